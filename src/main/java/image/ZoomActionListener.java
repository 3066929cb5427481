package image;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.TextFieldAble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import spectrum.SpectrumCanvas;

/**
 * The zoom action listener, which listen on the events from the buttons and grid check box
 */
public class ZoomActionListener implements ActionListener {
  /**
   * The zoom object which contains the information of the zoom.
   */
  private Zoom zoom;
  /**
   * Check box for the grid. has an influence on the <code>spectrumGridCheckBox</code>.
   */
  private CheckBoxAble gridCheckBox;
  /**
   * Check box for the spectrum grid. This check box needs to be same as the <code>gridCheckBox</code>. So in this
   * action listener clas it is synchronized with <code>gridCheckBox</code>
   */
  private CheckBoxAble spectrumGridCheckBox;
  /**
   * Zoom in button
   */
  private ButtonAble zoomInButton;
  /**
   * Zoom out button
   */
  private ButtonAble zoomOutButton;
  /**
   * Centre image button
   */
  private ButtonAble zoomCentreButton;
  /**
   * Button for the spectrum to scale the wavelength between the text fields <code>wavelengthMinTextField</code> and
   * <code>wavelengthMaxTextField</code>
   */
  private ButtonAble wavelengthScaleButton;
  /**
   * Button for the spectrum to scale the flux between the text fields <code>fluxMinTextField</code> and
   * <code>fluxMaxTextField</code>
   */
  private ButtonAble fluxScaleButton;
  /**
   * Text field in the <code>SpectrumPane</code> which indicates the minimum wavelength of the spectrum
   */
  private TextFieldAble wavelengthMinTextField;
  /**
   * Text field in the <code>SpectrumPane</code> which indicates the maximum wavelength of the spectrum
   */
  private TextFieldAble wavelengthMaxTextField;
  /**
   * Text field in <code>SpectrumPane</code> which indicates the minimum flux of the spectrum
   */
  private TextFieldAble fluxMinTextField;
  /**
   * Text field in <code>SpectrumPane</code> which indicates the maximum flux of the spectrum
   */
  private TextFieldAble fluxMaxTextField;
  /**
   * <code>ImageCanvas</code> in which the image is placed. Which will contain the zoom canvas.
   */
  private ImageCanvas imageCanvas;
  /**
   * <code>SpectrumCanvas</code> in which the spectrum is placed.
   */
  private SpectrumCanvas spectrumCanvas;

  /**
   * Constructor for the zoom action listener to initialize the zoom components.<br/>
   * Most of the references are set to <i>null</i>. They need to be set to other values by different
   * <code>setSomethimg</code> methods.
   *
   * @param zoom the zoom object, which contains the information of the zoom.
   */
  public ZoomActionListener(Zoom zoom) {
    this.zoom = zoom;
    zoomInButton = null;
    zoomOutButton = null;
    wavelengthScaleButton = null;
    fluxScaleButton = null;
    wavelengthMinTextField = null;
    wavelengthMaxTextField = null;
    fluxMinTextField = null;
    fluxMaxTextField = null;
    imageCanvas = null;
    spectrumCanvas = null;
  }

  /**
   * Will listen on the buttons and grid check box for actions and execute the actions<br/>
   * The <code>source</code> of the action is compared with each of the components and the matching actions are
   * performed.
   *
   * @param ae The action event
   */
  public void actionPerformed(ActionEvent ae) {
    // The source checks below are independent ifs, not else-if. A component registered in several
    // roles runs every matching branch.
    Double minValue = null;
    Double maxValue = null;
    Object source = ae.getSource();
    // When the source is the grid in the image canvas
    if ((source == gridCheckBox) && (imageCanvas != null)) {
      spectrumGridCheckBox.setState(gridCheckBox.getState());
      imageCanvas.setGrid(gridCheckBox.getState());
    }

    // When the source is the zoom in button. Perform a zoom in into the image on the canvas
    if ((zoomInButton != null) && (source == zoomInButton)) {
      // The zoom is changed first so that revalidating and recentring both work on the new zoom.
      // At the 32 or 0.125 limit the zoom stays put, but the canvas is still revalidated and
      // recentred.
      zoom.incrementZoom();
      if (imageCanvas != null) {
        imageCanvas.revalidate();
        imageCanvas.setCentreMedium();
      }
    }

    // When the source is the zoom out button. Perform a zoom out of the image on the canvas
    if ((zoomOutButton != null) && (source == zoomOutButton)) {
      zoom.decrementZoom();
      if (imageCanvas != null) {
        imageCanvas.revalidate();
        imageCanvas.setCentreMedium();
      }
    }

    // When the source is the zoom centre button. Centre the image on the canvas
    if ((zoomCentreButton != null) &&
        (source == zoomCentreButton))
    {
      // The centre button leaves the zoom unchanged and only repeats the revalidate-and-recentre
      // step.
      if (imageCanvas != null) {
        imageCanvas.revalidate();
        imageCanvas.setCentreMedium();
      }
    }

    // When the source is the wavelength scale button in the spectrum pane
    if ((wavelengthScaleButton != null) && (source == wavelengthScaleButton)) {
      // Try to parse the minimum wavelength
      if (wavelengthMinTextField != null) {
        // Double parsing trims surrounding whitespace, so " 2.5 " gives 2.5, while text such as
        // "abc" gives null. A bound that is null because the field is unset or the text does not
        // parse is passed on as null.
        try {
          minValue = new Double(wavelengthMinTextField.getText());
        }
        catch (NumberFormatException e) {
          minValue = null;
        }
      }
      // Try to parse the maximum wavelength
      if (wavelengthMaxTextField != null) {
        try {
          maxValue = new Double(wavelengthMaxTextField.getText());
        }
        catch (NumberFormatException e) {
          maxValue = null;
        }
      }
      // Scale the graph on the wavelength between min and max value
      spectrumCanvas.scaleWavelength(minValue, maxValue);
    }

    // When the source is the flux scale button in the spectrum pane
    if ((fluxScaleButton != null) && (source == fluxScaleButton)) {
      // Try to parse the minimum flux value
      if (fluxMinTextField != null) {
        try {
          minValue = new Double(fluxMinTextField.getText());
        }
        catch (NumberFormatException e) {
          minValue = null;
        }
      }
      // Try to parse the maximum flux value
      if (fluxMaxTextField != null) {
        try {
          maxValue = new Double(fluxMaxTextField.getText());
        }
        catch (NumberFormatException e) {
          maxValue = null;
        }
      }
      // Scale the graph on flux, between min and max value
      spectrumCanvas.scaleFlux(minValue, maxValue);
    }
  }

  /**
   * Set the maximum flux text field
   *
   * @param fluxMaxTextField represents the maximum flux as an input for the flux scaling
   */
  public void setFluxMaxTextField(TextFieldAble fluxMaxTextField) {
    this.fluxMaxTextField = fluxMaxTextField;
  }

  /**
   * Set the minimum flux text field
   *
   * @param fluxMinTextField represents the minimum flux as an input for the flux scaling
   */
  public void setFluxMinTextField(TextFieldAble fluxMinTextField) {
    this.fluxMinTextField = fluxMinTextField;
  }

  /**
   * Set the button for scaling the spectrum in flux
   *
   * @param fluxScaleButton will scale the flux from the spectrum between the values of the minimum and
   *                        maximum flux text fields
   */
  public void setFluxScaleButton(ButtonAble fluxScaleButton) {
    this.fluxScaleButton = fluxScaleButton;
  }

  /**
   * Set the image canvas which contains the zoom canvas
   *
   * @param imageCanvas contains the zoom canvas
   */
  public void setImageCanvas(ImageCanvas imageCanvas) {
    this.imageCanvas = imageCanvas;
  }

  /**
   * Set the spectrum canvas which contains the graph
   *
   * @param spectrumCanvas contains the graph
   */
  public void setSpectrumCanvas(SpectrumCanvas spectrumCanvas) {
    this.spectrumCanvas = spectrumCanvas;
  }

  /**
   * Set the maximum wavelength text field
   *
   * @param wavelengthMaxTextField represents the maximum wavelength as an input for the wavelength scaling.
   */
  public void setWavelengthMaxTextField(TextFieldAble wavelengthMaxTextField) {
    this.wavelengthMaxTextField = wavelengthMaxTextField;
  }

  /**
   * Set the minimum wavelength text field
   *
   * @param wavelengthMinTextField represents the minimum wavelength as an input for the wavelength scaling.
   */
  public void setWavelengthMinTextField(TextFieldAble wavelengthMinTextField) {
    this.wavelengthMinTextField = wavelengthMinTextField;
  }

  /**
   * Set the button for scaling the spectrum in wavelength
   *
   * @param wavelengthScaleButton will scale the wavelength from the spectrum between the values of the
   *                              minimum and maximum wavelength text fields
   */
  public void setWavelengthScaleButton(ButtonAble wavelengthScaleButton) {
    this.wavelengthScaleButton = wavelengthScaleButton;
  }

  /**
   * @param zoomCentreButton the zoom centre button to centre the image.
   */
  public void setZoomCentreButton(ButtonAble zoomCentreButton) {
    this.zoomCentreButton = zoomCentreButton;
  }

  /**
   * @param gridCheckBox       check box for the grid. has an influence on the <code>spectrumGridCheckBox</code>.
   * @param zoomGridCheckBoxes Check box for the grid. check box for the spectrum grid. This check box needs to be same as
   *                           the <code>gridCheckBox</code>. So in this action listener clas it is synchronized with
   *                           <code>gridCheckBox</code>
   */
  public void setZoomGrid(CheckBoxAble gridCheckBox, CheckBoxAble zoomGridCheckBoxes) {
    this.gridCheckBox = gridCheckBox;
    this.spectrumGridCheckBox = zoomGridCheckBoxes;
  }

  /**
   * @param zoomInButton is the button which is used to zoom the image
   */
  public void setZoomInButton(ButtonAble zoomInButton) {
    this.zoomInButton = zoomInButton;
  }

  public void setZoomOutButton(ButtonAble zoomOutButton) {
    this.zoomOutButton = zoomOutButton;
  }
}
