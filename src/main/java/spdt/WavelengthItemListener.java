/*
 * Shows the image picked in a wavelength choice list. When the selection changes, itemStateChanged
 * takes the image at the selected index from the MultiWavelength set, puts it on the image canvas
 * and writes its wavelength to a label. The canvas, wavelength set and label are supplied through
 * setters after construction. Until a wavelength set is given, selection events are ignored.
 */
package spdt;

import ida.interfaces.ChoiceAble;
import ida.interfaces.LabelAble;
import ida.interfaces.TextAreaAble;

import image.Image;
import image.ImageCanvas;
import image.MultiWavelength;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import util.StaticTools;

public class WavelengthItemListener
    extends Component
    implements ItemListener {
  private ChoiceAble choice;
  private ImageCanvas imageCanvas;
  private LabelAble waveValueLabel;
  private MultiWavelength multiWavelength;
  private TextAreaAble errorArea;

  public WavelengthItemListener(ChoiceAble choice, TextAreaAble errorArea) {
    this.choice = choice;
    this.errorArea = errorArea;
    imageCanvas = null;
    multiWavelength = null;
  }

  /**
   * Acts only on events from the stored choice whose selected index lies in [0, size). The canvas
   * and label must already be set, because they are used without a null check.
   */
  public void itemStateChanged(ItemEvent event) {
    Object target = event.getSource();
    if (choice != null && multiWavelength != null
        && target == choice
        && choice.getSelectedIndex() < multiWavelength.getSize()
        && choice.getSelectedIndex() >= 0) {
      try {
        imageCanvas.setImage( (Image) multiWavelength.
                             elementAt(choice.getSelectedIndex()));
        float wave = (float) (( (Image) multiWavelength.elementAt(choice.
            getSelectedIndex())).getWavelength());
        // Wavelengths of 10 or more get two decimals and smaller ones three, so 12.5 is formatted
        // with 2 and 2.2 with 3.
        if (wave >= 10) {
          waveValueLabel.setText(StaticTools.floatString(wave, 2));
        }
        else {
          waveValueLabel.setText(StaticTools.floatString(wave, 3));
        }
      }
      catch (ArrayIndexOutOfBoundsException ex) {
		if(errorArea!=null) {
        		errorArea.setText(ex.getMessage());
		}
        return;
      }
    }
  }

  public void setImageCanvas(ImageCanvas in) {
    imageCanvas = in;
  }

  public void setMultiWavelength(MultiWavelength in) {
    multiWavelength = in;
  }

  public void setWaveValueLabel(LabelAble in) {
    waveValueLabel = in;
  }
}
