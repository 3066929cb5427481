package spdt;

import coordinates.Coordinates;

import fits.Fits;

import form.elements.DecInElement;
import form.elements.RAInElement;

import graph.Markers;

import guiElements.CloseAbleFrame;
import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.HelpWindow;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.FileDialogAble;
import ida.interfaces.LabelAble;
import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;
import ida.interfaces.MenuItemAble;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.ScrollbarAble;
import ida.interfaces.TextAreaAble;
import ida.interfaces.TextFieldAble;

import image.DisplaysFitsFiles;
import image.Image;
import image.ImageCanvas;
import image.Zoom;
import image.ZoomActionListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.SwingUtilities;

import jipa.fits.FITSInterface;

import model.fields.Field;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ObsKeys;

import netscape.security.PrivilegeManager;

import pallete.ColorBar;
import pallete.ColorPallete;
import pallete.ColorPalleteObservable;

import print.PrintClass;

import spectrum.Conversion;
import spectrum.RasterPoint;
import spectrum.Spectrum;
import spectrum.SpectrumCanvas;

import util.Config;
import util.StaticTools;

/**
* The SPDisplayTool frame displays survey product images and spectra.
* It extends CloseAbleFrame, so it can be used as an application or
* from an applet.
*/
public class SPDisplayTool extends CloseAbleFrame implements Observer, Runnable, DisplaysFitsFiles {
  // To know if it is a APPLICATION or APPLET
  public  static boolean isApplication = false;

  public  static URL codeBase = null;
  // When color_bar is shown it is true
  private static boolean colorBarShown;
  // When displaying an image is true
  private static boolean showingImage;
  // If true, the Detector reset is enabled
  private static boolean detectorResetEnabled = true;
  // To determine if print warning is displayed
  private static boolean printWarningShown = false;
  // The help window
  private static HelpWindow helpFrame = null;
  // After addNotify it is true
  private boolean sizeAdjusted = false;
  // Preferred dimension
  private Dimension           preferredDimension = null;
  // Opening file dialog
  private FileDialogAble      openFileDialog;
  // The margins
  private Insets              margins;
  // The observation keys
  private ObsKeys             obsKeys;
  // The field used to filter the request
  private Field               field;
  // The General Panels
  private Container           northPanel,
                              headerPanel,
                              centerPanel,
                              southPanel,

                              // The info panels
                              infoPanel,
                              infoTopPanel,
                              infoCenterPanel,
                              infoBottomPanel,

  // Button Panels
                              buttonPanel,
                              topButtonPanel,
                              bottomButtonPanel;

  // Control Panels
  private PanelInBox          controlsBox;
  // The image panel
  private Container           imagePanel,
  // Zoom panels
                              zoomPanel,
                              zoomButtonsPanel,
                              zoomCheckPanel,
                              zoomRangePanel,
                              zoomXPanel,
                              zoomYPanel,
  // Color Panels
                              colorPanel,
                              colorTopRow,
                              colorMiddleRow,
                              colorBottomRow,
  // Wave Panel
                              wavePanel,
  // Raster panel
                              rasterPanel,
  // Wave vs Flux panel
                              waveFluxPanel,
  // Coordinates Panel
                              coordinatesPanel,
  // Detector panel
                              detectorPanel,
  // Info Box Panels
                              infoBoxPanel,
                              spectrumAxesPanel,
                              pixelInfoPanel;
  // The panels to contain the Image or Spectrum
  private ScrollPaneAble      imageScroll,
                              spectrumScroll;
  // Flipping card to swap image and spectrum
  private Container           canvasCardPanel;
  // The color bar
  private ColorBar            colorBar;
  // The status panel
  private Container           statusPanel;
  // The status information area
  private TextAreaAble        statusArea;
  // The Image canvas
  private ImageCanvas         imageCanvas;
  // The Spectrum canvas
  private SpectrumCanvas      spectrumCanvas;

  // Infobar labels and values
  // Displayed in the Notes Panel
  ///////////////////////////////
  // The reference coordinates
  private LabelAble           refCoordsLabel,     refCoordsValue;
  // The observation number
  private LabelAble           obsNumberLabel,     obsNumberValue = ComponentFactory.createLabel("",0);
  // The exposure number when using XMM server
  private LabelAble           exposureLabel,      exposureValue = ComponentFactory.createLabel("",0);
  // The type
  private LabelAble           typeLabel,          typeValue;
  // The target
  private LabelAble           targetLabel,        targetValue;
  // The filter
  private LabelAble           filterLabel,        filterValue;
  // The insturment when using XMM server
  private LabelAble           instrumentLabel,    instrumentValue = ComponentFactory.createLabel("",0);
  // The filter when using XMM or ISO server
  private LabelAble           filterLabel2,       filterValue2;
  ///////////////////////////////

  // Information panel for a raster Map
  //////////////////////////////////////////
  private LabelAble           pointsLabel,        pointsValue,
                              linesLabel,         linesValue;
  // A labelable to describe the fields
  private LabelAble           colorPaletteLabel,
  // The label of the low color scrollbar
                              lowIndexLabel,
  // The label of the high color scrollbar
                              highIndexLabel;
  // The values of the low and high color index
  private TextFieldAble       lowIndexValue,      highIndexValue;

  // Labels for the controlPanels
  ///////////////////////////////
  // Coordinates panel
  private LabeledComp         raInput,
                              decInput;
  // Detector panel
  private LabelAble           detectorLabel,
  // Raster panel for RGS
                              rasterLabel,
  // Spectrum axes panel
                              xAxisLabel;
  private TextFieldAble       xAxisField;
  private LabelAble           yAxisLabel;
  private TextFieldAble       yAxisField;
  // Pixel information
  private LabelAble           raLabel,            decLabel,
                              xLabel,             yLabel,
                              fluxLabel;
  private TextFieldAble       raField,            decField,
                              xField,             yField,
                              fluxField;
  // Control Buttons
  private ButtonAble          zoomButton,         colorButton,
                              coordinatesButton,  detectorButton,
                              waveButton,         rastersButton,
                              waveFluxButton,     lightCurveButton,
                              unitsButton,        resetButton;
  // Zoom Actions
  private ButtonAble          zoomInButton,
                              zoomOutButton,      zoomCentreButton;
  // Zoom Grid Check
  private CheckBoxAble        gridCheck;
  private CheckBoxAble        sourcesCheck;
  private CheckBoxAble        coordinatesGridCheck;
  private TextFieldAble       sourceField;
  private ButtonAble          wavelengthScaleButton,
                              fluxScaleButton,    markButton,
                              plotButton;
  // Choice for the color of the plot
  private ChoiceAble          penColorChoice;
  // Plot of Wave vs. Flux
  private WaveFluxPlot        waveFluxPlot;
  // Light Curve
  private Container           lightCurvePanel;
  // Units
  private Container           unitsPanel;
  private LabelAble           wavelengthUnitsLabel,
                              fluxUnitsLabel;
  private ChoiceAble          waveUnitsChoice,
                              fluxUnitsChoice;
  // Color Panel Elements
  private ChoiceAble          colorChoice,
  // Raster Panel Elements
                              rasterChoice,
  // Wavelength Panel Elements
                              waveChoice;
  private ScrollbarAble       lowIndexSlider,
                              highIndexSlider;
  private CheckBoxAble        histogramEqCheck;

  // Corresponding Elements on the SpectrumCanvas
  //////////////////////////////////////////
  private TextFieldAble       wavelengthMinField,
                              fluxMinField,
                              wavelengthMaxField,
                              fluxMaxField;
  // Detector Panel Elements
  private ChoiceAble          detectorChoice;
  //////////////////////////////////////////////
  RAInElement                 raInElement;
  DecInElement                decInElement;

  // The menu panel
  private Container           menuBarPanel;

  // The Menu Bar
  //////////////////////////////////////////////
  private MenuBarAble         menuBar;
  // The Menus for menuBar
  private MenuAble            fileMenu,           editMenu,
                              helpMenu;
  // The File menu fields
  private MenuItemAble        newItem,
                              viewHeaderItem,
                              openItem,
                              saveItem,
                              firstSeparatorItem,
                              printItem,
                              secondSeparatorItem,
                              exitItem;
  // The Edit menu fields
  private MenuItemAble        cutItem,
                              copyItem,
                              pasteItem;
  protected    MenuItemAble   aboutMenuItem;

  // Other objects
  ///////////////////////////////
  private Zoom                zoom;
  // Objects Observable by the color choice, color scrollbars,histogram eq

  private ColorPalleteObservable colorPaletteObservable;
  private ColorPallete        colorPallete;

  // Listeners
  //////////////////////////////////////////////
  private CoordinatesActionListener    coordinatesListener;
  private ControlActionListener        controlListener;
  private ZoomActionListener           zoomListener;
  private ColorItemListener            colorItemListener;
  private ColorAdjustmentListener      colorAdjustmentListener;
  private DetectorActionListener       detectorListener;
  private FileMenuActionListener       fileMenuListener;
  private SPDisplayTool$MainWindowListener           mainWindowListener;
  private SPDisplayTool$AboutActionListener          aboutListener;
  private RasterItemListener           rasterListener;
  private WavelengthItemListener       wavelengthListener;
  private WaveFluxActionListener       waveFluxListener;
  private LightCurveListener           lightCurveListener;
  private UnitsListener                unitsListener;
  /////////////////////////////////////////////

  // The Fits
  private                      Fits       fits;
  // List of fits used for multiwavelength images
  private                      Vector     fitsList;
  // The vector containing the source list
  private                      Vector     sourceList;
  // The Light Curve Panel
  private                      LightCurveFrame lightCurveFrame;

  // Mission IDs: 1 XMM, 2 ISO, 3 INTEGRAL
  // ISO is the default
  private static int   mission=2;
  private static String missionName="ISO";

  // userRegistration
  private static UserRegistration userRegistration = null;

  // savedWaveUnits and fluxUnits Strings
  private static String savedWaveUnits=null, savedFluxUnits=null;

  static Class spdtClass;

  /**
  * Creates a new object of SPDisplayTool class.
  */
  public SPDisplayTool() {
    // The cast selects the String overload; a bare null would match both the String and the
    // ObsKeys constructors.
    this( (String)null );
  }

  /**
  * Creates a new object of SPDisplayTool class.
  * @param serverName Server name on client
  */
  public SPDisplayTool( String serverName ) {
    this( null, serverName );
  }

  /**
  * Creates a new object of SPDisplayTool class.
  * @param obsKeys Accesser to the header information
  */
  public SPDisplayTool( ObsKeys obsKeys ) {
    this( obsKeys, null );
  }

  /**
  * Creates a new object of SPDisplayTool class.
  * @param obsKeys Accesser to the header information
  * @param serverName Server name on client
  */
  public SPDisplayTool( ObsKeys obsKeys, String serverName ) {

    // mission and missionName are static, so building a new frame changes them for every existing
    // frame as well. A server name with none of the matched substrings keeps mission 2 but leaves
    // missionName at whatever an earlier instance set. "ISO " is matched with its trailing space.
    if (serverName == null) serverName = "ISO Data Archive 1.5";
    if (serverName.indexOf("XMM")!=-1){
      missionName = "XMM";
      mission=1;
    }else if (serverName.indexOf("ISO ")!=-1){
      missionName = "ISO";
      mission=2;
    }else if ((serverName.indexOf("ISDA")!=-1)||
              (serverName.indexOf("ISOC")!=-1)||
              (serverName.indexOf("Integral")!=-1)){
      missionName = "INTEGRAL";
      mission=3;
    }else{
      // default to ISO
      mission=2;
    }
    // Attring the fits Object to null
    fits                    = null;

    // Setting the observation Number
    this.obsKeys            = obsKeys;

    // Default values
    colorBarShown           = false;

    addWindowListener( new DisposeOnCloseListener(this) );

    // Creating the Zoom object
    zoom                    = new Zoom();
    // Objects Observable by the color choice, color scrollbars,histogram eq
    colorPaletteObservable  = new ColorPalleteObservable();
    colorPallete            = new ColorPallete( colorPaletteObservable );
    // Setting up the frame
    setLayout(new BorderLayout());
    northPanel              = LPanel.createPanel( new BorderLayout() );
    imagePanel              = LPanel.createPanel( new BorderLayout() );
    headerPanel             = LPanel.createPanel( new BorderLayout() );
    centerPanel             = LPanel.createPanel( new BorderLayout() );
    southPanel              = LPanel.createPanel( new BorderLayout() );

    northPanel.add(  "North",  headerPanel );
    northPanel.add(  "Center", centerPanel );
    northPanel.add(  "South",  southPanel  );
    add( "North", northPanel );
    add( "Center", imagePanel );

    setBackground(Color.lightGray);
    setSize(800, 850);
    // The overridden setVisible places the frame at 50,50. Showing the frame here creates its
    // peer, so addNotify runs against the 800x850 size set just before.
    setVisible(true);
    setTitle(getTitle()); // setting the title
    // The openFileDialog should not be created for applet mode
    if (isApplication) {
      openFileDialog        = ComponentFactory.createFileDialog( this, "Survey Product Display Tool - Open", FileDialog.LOAD );
    }
    // Registering the MainWindowListener
    mainWindowListener      = new SPDisplayTool$MainWindowListener(this, this);
    addWindowListener(mainWindowListener);
    // Creating the margins
    margins = new Insets(2, 2, 2, 2);

    // Creating the sub components

    // After all components have been created,
    // the menu bar is created

    createControls();

    // The order of these calls matters. createControls builds plotButton, sourceField and the
    // wavelength and flux range fields, and createInfoFields builds the pixel and axis fields;
    // createImageCanvas hands all of them to the canvases. createListeners comes last because it
    // wires every component made before it, and margins must already be set because
    // createImageCanvas sizes from them.
    createColorBar();
    createInfoFields();
    createImageCanvas();
    createStatusArea();
    createMenus();
    createListeners();

    // Setting the new object to the imageCanvas
    zoom.setImageCanvas(imageCanvas);

    // Need histogram Equalization set before imageCanvas

    colorPaletteObservable.setHistogramEq( 1, histogramEqCheck.getState() );

    // Setting the statusArea for the imageCanvas
    imageCanvas.setStatus(           statusArea );
    imageCanvas.setParentSPDT(       this       );

    // Setting the statusArea for the SpectrumCanvas
    spectrumCanvas.setStatus(        statusArea );

    // XMM only: the light curve frame reports to the status area
    if (mission == 1){
      lightCurveFrame.setStatus( statusArea );
    }

    // Setting the frame as visible
    setVisible(true);
    validate();
    show();
  }        // constructor

  /**
  * Returns the imageCanvas
  * @param sp current SPDisplayTool
  * @return imageCanvas
  */
  static ImageCanvas imageCanvasOf(SPDisplayTool sp) {
    return sp.imageCanvas;
  }

  /**
  * Returns the check box for displaying sources on the image
  * @param sp current SPDisplayTool
  * @return sourcesCheck check box
  */
  static CheckBoxAble sourcesCheckOf(SPDisplayTool sp) {
    return sp.sourcesCheck;
  }

  /**
   * Enables depicted components
   */
  private void showComponents() {
    // The counterpart of hideComponents: everything but the card panel is shown again. The menu
    // bar is reattached only when it is an AWT MenuBar.
    for( int i = 0; i < getComponentCount(); i++){
      if (!((getComponent(i)).equals(canvasCardPanel))) {
        getComponent(i).show();
      }
    }
    if (menuBar instanceof MenuBar) setMenuBar((MenuBar)menuBar);
    resize( 800, 850 );
    validate();
  }

    /**
     * Overrides the AddNotify method of the super class
     */
  public void addNotify() {
    Insets insets;
    Point  pnt;
    Dimension size;

    // Call the method of the super class
    size=getSize();
    super.addNotify();

    // Checking if the sizes have been actualized
    if ( sizeAdjusted ) return;

    // Real sizes adjustage
    insets = getInsets();

    // Taking away old information
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

    Component[] components = getComponents();
    for (int i = 0; i < components.length; i++) {
      pnt = components[i].getLocation();
      pnt.translate(getInsets().left, getInsets().top);
      components[i].setLocation(pnt);
    }
    sizeAdjusted = true;

  }

  /**
   * Compares the coordinates of all the elements of Fits to find whether they are the same or different
   * @return true or false
   */
  private boolean allSameCoordinates() {
    // Returns false when there is no multiwavelength set or it holds fewer than two images. The
    // first image's coordinates are compared with every image, itself included, using
    // Coordinates.equals.
    if (fits.getMultiWavelength() != null) {
      if (fits.getMultiWavelength().size()   <  2) return false;
      Coordinates sampleCoord = ( (Image) fits.getMultiWavelength().firstElement()).getRaDecValues();
      Enumeration fitsEnumeration = fits.getMultiWavelength().elements();
      while (fitsEnumeration.hasMoreElements()) {
        if (! ( sampleCoord.equals( ( (Image) fitsEnumeration.nextElement()).getRaDecValues()))) {
          return false;
        }
      }
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Equivalent of Class.forName(s).
   */
  static Class classForName( String s ) {
    try {
      return Class.forName(s);
    }
    catch( ClassNotFoundException e ) {
      // The checked exception is rethrown as an error so that this method can be called inside an
      // expression, as in the marker lookup in createImageCanvas.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
  * Shows or hide the previously created color bar.
  * It can only be called after createColorBar.
  * @param b true means show, false means hide
  */
  public void color_bar( boolean b ) {
    // Getting the state of b
    colorBarShown = b;
    // colorBar must already exist. pack resizes the frame to fit, with or without the bar.
    colorBar.setVisible((boolean) colorBarShown);
    pack();
  }

  /*
  * Creating the info panels
  */
  private void createInfoPanels() {
    // The Canvas Panel
    infoPanel           = LPanel.createPanel(new BorderLayout());
    // The Information Panels
    infoTopPanel        = LPanel.createPanel( new StackLayout(0) );
    infoCenterPanel     = LPanel.createPanel( new StackLayout(0) );
    infoBottomPanel     = LPanel.createPanel( new StackLayout(0) );

    headerPanel.add( "South", infoPanel );
  }

  /**
   * Displays the image or spectrum
   * @param pathVector Full Vector description
   */
  public void display( Vector pathVector ) {
    // Checking if path is valid
    if ( pathVector == null ) {
      return;
    }
    // The files shown are the ones File > Save writes
    fitsList = pathVector;
    // Sets the text
    statusArea.setText("Reading Survey Product.");
    setCursor( Cursor.WAIT_CURSOR );

    // The Fits object is created in a different
    // thread to avoid locks
    // Creating a Fits Object
    fits = new Fits(pathVector, colorPallete,statusArea);
    // The listening method is the update method
    fits.addObserver(this);
    // The thread is started
    fits.start();
  }        // display

  /**
   * Sets the fits object and refreshes all subcomponent
   */
  private void displayImage() {
    // The card panel holds one child at a time. The image scroll replaces the spectrum scroll
    // while the panel is hidden, and the panel is shown again at the end.
    canvasCardPanel.show(false);
    canvasCardPanel.remove((Component) spectrumScroll);
    canvasCardPanel.add("Center", (Component) imageScroll);
    showingImage=true;

    // The color bar is added back here because displaySpectrum removes it from imagePanel.
    imagePanel.add( "North", colorBar );
    imageCanvas.setImage( fits.getImage() );
    imageCanvas.revalidate();
    showingImage=true;

    zoomButton.setEnabled( true );
    colorButton.setEnabled( true );
    coordinatesButton.setEnabled(   true );
    if (detectorButton != null)
      detectorButton.setEnabled(      false);
    if (detectorButton != null)
      waveButton.setEnabled(          false);
    if (mission == 2)
      rastersButton.setEnabled(       false);

    // Wave/Flux is only offered when the fits holds at least two images with equal coordinates.
    waveFluxButton.setEnabled(      allSameCoordinates() );

    if (mission == 2)
      unitsButton.setEnabled(           false);
    resetButton.setEnabled(  true );

    if (mission == 1){
      // if it is times, lightcurve can be enabled
      String object  = this.instrumentValue.getText();
      // instrumentValue was filled by updateInfoPanels, which update runs before this method. The
      // light curve button is enabled only for the EPN, EMOS1 and EMOS2 instruments.
      if (object.equals("EPN") ||
        object.equals("EMOS1")||
        object.equals("EMOS2") ){
        lightCurveButton.setEnabled( true );
        lightCurveFrame.displayImageMethod(object);
      }
    }

    spectrumAxesPanel.setVisible(   false );
    pixelInfoPanel.setVisible(      true  );
    zoomButtonsPanel.setVisible(    true  );
    zoomCheckPanel.setVisible(      true  );
    zoomRangePanel.setVisible(      false );

    if (mission == 1){
      // For XMM the color index text and the adjustment range follow the image data range,
      // truncated to int. For example, a range of 0.7 to 812.9 gives 0 and 812.
      highIndexValue.setText( new Integer( fits.getImageMax().intValue())       .toString());
      lowIndexValue.setText( new Integer( fits.getImageMin().intValue())       .toString());

      colorAdjustmentListener.setMaximum(fits.getImageMax().intValue());
      colorAdjustmentListener.setMinimum(fits.getImageMin().intValue());

      imageCanvas.setGrid(gridCheck.getState());
    }else{
      imageCanvas.revalidate();
    }

    // Making sure the color bar is displayed & refreshing the container
    if ( !colorBarShown ) color_bar( true );

    canvasCardPanel.show(true);

    validate();
  }        // displayImage

  /**
   * Sets the multi wavelength and refreshes all subcomponent
   */
  private void displayMultiWavelength() {
    canvasCardPanel.show(false);
    canvasCardPanel.remove((Component) spectrumScroll);
    canvasCardPanel.add("Center", (Component) imageScroll);
    showingImage=true;
    // Set EnableComponents
    controlListener.setMultiWavelength( fits.getMultiWavelength() );
    // All three listeners receive the same multiwavelength set, so wave selection, controls and
    // the wave/flux plot act on the same images.
    wavelengthListener.setMultiWavelength( fits.getMultiWavelength() );
    waveFluxListener.setMultiWavelength( fits.getMultiWavelength() );

    // Empties the choice instance and removes all the entries
    waveChoice.removeAll();
    // Refill the Choice instance
    int index = 0;
    float wavelength;
    try {
      // Wavelengths of 10 or more are formatted with 2 decimals and smaller ones with 3, so short
      // wavelengths keep more precision.
      while ( index < fits.getMultiWavelength().getSize() ) {
        wavelength = (float) ( (Image) fits.getMultiWavelength().elementAt(index)).getWavelength();
        if ( wavelength >= 10 ) {
          waveChoice.add( StaticTools.floatString(wavelength,2) );
        }
        else {
          waveChoice.add( StaticTools.floatString(wavelength,3) );
        }
        index++;
      }
    }
    catch( ArrayIndexOutOfBoundsException e ) {
      statusArea.setText(e.getMessage());
      return;
    }
    // Try to select the first entry
    try {
      if ( rasterChoice.getItemCount() > 0 ) {
        waveChoice.select(0);
      }
      // updateInfoPanels creates filterValue for multiwavelength fits before this runs. The label
      // shows the selected wavelength text, and an empty choice ends in the caught
      // IllegalArgumentException.
      filterValue.setText(waveChoice.getItem(waveChoice.getSelectedIndex()));
    }
    catch( IllegalArgumentException e ) {
      // No entries, nothing to be done
    }
    rasterChoice.setFont( getFont() );

    // The new Image is displayed
    imageScroll.remove(imageCanvas);
    // The first image is shown, which matches selection index 0 of waveChoice. The canvas is taken
    // out of the scroll pane before the image is set and added back afterwards.
    imageCanvas.setImage( (Image) fits.getMultiWavelength().firstElement() );
    imageCanvas.setParentSPDT(this);
    imageScroll.addComponentToScroll(imageCanvas);
    // Changing the availability of the different buttons
    zoomButton.setEnabled(      true );
    colorButton.setEnabled(     true );
    coordinatesButton.setEnabled( true );
    if (detectorButton != null)
      detectorButton.setEnabled(  false);
    waveButton.setEnabled(      true );
    if (mission == 2)
      rastersButton.setEnabled(   false);
    waveFluxButton.setEnabled( allSameCoordinates() );
    if (mission == 2)
      unitsButton.setEnabled(           false);
    // The RESET button is always enabled
    resetButton.setEnabled(  true );
    // Setting the information and zoom panel in the correct mode
    spectrumAxesPanel.setVisible(   false );
    pixelInfoPanel.setVisible(      true  );
    zoomButtonsPanel.setVisible(    true  );
    zoomCheckPanel.setVisible(      true  );
    zoomRangePanel.setVisible(      false );

    // Validate and repaint
    imageCanvas.revalidate();
    canvasCardPanel.show(true);

    imageCanvas.revalidate();
    // Making sure the color bar is displayed & refreshing the container
    if ( !colorBarShown ) color_bar( true );

  }

  /**
   * Displays current Observation.
   * @param obsKeys The observation number
   */
  public void displayObservation(ObsKeys obsKeys) {
    this.displayObservation(obsKeys,null);
  }

  /**
   * Displays current Observation.
   * @param obsKeys The observation number
   * @param field model.fields.Field  use to filter output
   */
  public void displayObservation(ObsKeys obsKeys,Field field) {
    // The server request runs on a new thread through run. A null field means the request is made
    // without a filter.
    this.obsKeys=obsKeys;
    this.field=field;
    Thread t = new Thread(this);
    t.start();
  }

  /**
   * Enables depicted parameters after raster map is loaded
   */
  private void displayRasterMap() {
    // Setting the number of points and lines
    pointsValue.setText(String.valueOf(fits.getNumberOfPoints()));
    linesValue.setText(String.valueOf(fits.getNumberOfLines()));
    controlListener.setRasterMap( fits.getRasterMap() );
    rasterListener.setRasterMap(fits.getRasterMap());

    // fill the raster combo list
    rasterChoice.removeAll();
    int index = 0;
    try {
      // Each raster point's toString becomes one choice item, in map order, so the item index
      // equals the element index.
      while ( index < fits.getRasterMap().getSize() ) {
        rasterChoice.add( fits.getRasterMap().elementAt(index).toString() );
        index++;
      }
    }
    catch( ArrayIndexOutOfBoundsException e ) {
      statusArea.setText(e.getMessage());
      return;
    }

    try {
      if ( rasterChoice.getItemCount() > 0 ) {
        rasterChoice.select(0);
      }
    }
    catch( IllegalArgumentException e ) {
      // No entries, nothing to be done
    }
    rasterChoice.setFont( getFont() );

    // make available the wanted choices in the detector
    // selection combo box
    try {
      // The detector choices are taken from the first raster point's spectrum. An empty raster map
      // ends here through NoSuchElementException, with the message in the status area.
      if (detectorChoice != null)
        detectorChoice.reconfigure( ( (RasterPoint) fits.getRasterMap().firstElement() ).
                                          getSpectrum().getDetectorList().elements() );
    }
    catch( NoSuchElementException e ) {
      statusArea.setText(e.getMessage());
      return;
    }
    if (detectorChoice != null)
      detectorChoice.setFont(getFont());

    canvasCardPanel.show(false);
    canvasCardPanel.remove((Component) imageScroll);
    canvasCardPanel.add("Center", (Component) spectrumScroll);
    showingImage=false;

    // starting the spectrum curent displayed
    try {
      spectrumCanvas.setSpectrum( ( (RasterPoint) fits.getRasterMap().firstElement() ).getSpectrum() );
    }
    catch( NoSuchElementException e ) {
      statusArea.setText(e.getMessage());
      return;
    }
    // Changing the availability of the differen buttons
    zoomButton.setEnabled(      true  );
    colorButton.setEnabled(     false );
    coordinatesButton.setEnabled(   false );
    if (detectorButton != null)
      detectorButton.setEnabled(  true  );
    waveButton.setEnabled(      false );
    if (mission == 2)
      rastersButton.setEnabled(   true  );

    if (mission == 1){
      lightCurveButton.setEnabled(false);
    }

    if (mission == 2)
      unitsButton.setEnabled(     false );
    waveFluxButton.setEnabled( allSameCoordinates() );
    resetButton.setEnabled(  true  );
    // Setting the information and zoom panel in the correct mode
    spectrumAxesPanel.setVisible(   true  );
    pixelInfoPanel.setVisible(      false );
    zoomButtonsPanel.setVisible(    false );
    zoomCheckPanel.setVisible(      false );
    zoomRangePanel.setVisible(      true  );

    // Making sure the color bar is not displayed & refreshing the container
    canvasCardPanel.show(true);
    if ( !colorBarShown ) color_bar( false );
  }        // displayRasterMap

  /**
   * Displays the spectrum of the fits. For ISO the known axis units
   * are saved and set on the spectrum.
   */
  private void displaySpectrum() {
    fits.getSpectrum().getDetectorList().elements();
    Spectrum spectrum = fits.getSpectrum();

    // ISO only. The axis units are remembered and set on the spectrum only when both axes map to a
    // known unit. Otherwise both saved values stay null, and resetUnitsPanel then leaves the
    // choices alone.
    if (mission == 2){
      boolean newUnits = true;
      if (Conversion.getGeneralString(spectrum.getXAxisTitle()).equals("Unknown"))
        newUnits = false;
      if (Conversion.getGeneralString(spectrum.getYAxisTitle()).equals("Unknown"))
        newUnits = false;

      // The saved units are cleared on every ISO spectrum, so a spectrum with unknown axes does
      // not inherit the previous spectrum's units.
      savedWaveUnits = null;
      savedFluxUnits = null;

      if (newUnits) {
        savedWaveUnits = Conversion.getGeneralString(spectrum.getXAxisTitle());
        savedFluxUnits = Conversion.getGeneralString(spectrum.getYAxisTitle());

        spectrum.setWavelengthUnits(savedWaveUnits);
        spectrum.setFluxUnits(savedFluxUnits);
      }
    }

    displaySpectrum(spectrum);
  }
  /**
   * Displays the given spectrum and updates the units choices
   * @param spectrum Spectrum to display
   */
  public void displaySpectrum(Spectrum spectrum){
    canvasCardPanel.show(false);
    canvasCardPanel.remove((Component) imageScroll);
    canvasCardPanel.add("Center", (Component) spectrumScroll);
    // The color bar leaves imagePanel while a spectrum is shown; displayImage adds it back.
    imagePanel.remove( colorBar );

    // Setting the proper spectrum
    spectrumCanvas.setSpectrum(spectrum);
    showingImage=false;
    // Changing the availability of the different buttons
    zoomButton.setEnabled(          true  );
    colorButton.setEnabled(         false );
    coordinatesButton.setEnabled(   false );
    waveButton.setEnabled(          false );
    if (mission == 2)
      rastersButton.setEnabled(           false );

    if (mission == 1){
      lightCurveButton.setEnabled(         false );
    }

    if (mission == 2){
      unitsButton.setEnabled(             true  );
      unitsListener.setSpectrum(spectrum);

      boolean newUnits = true;
      if (Conversion.getGeneralString(spectrum.getXAxisTitle()).equals("Unknown"))
        newUnits = false;
      if (Conversion.getGeneralString(spectrum.getYAxisTitle()).equals("Unknown"))
        newUnits = false;

      // The unit choices are synchronised to the spectrum's axis titles with the units listener's
      // event execution switched off, and it is switched back on afterwards. Each choice is
      // selected only when it differs from the current item.
      if (newUnits) {
        unitsListener.setEventToBeExecuted(false);

        String waveVal = Conversion.getGeneralString(spectrum.getXAxisTitle());
        if (!(waveUnitsChoice.getItem(waveUnitsChoice.getSelectedIndex()).equals(waveVal)))
          waveUnitsChoice.select(waveVal);

        String fluxVal = Conversion.getGeneralString(spectrum.getYAxisTitle());
        if (!(fluxUnitsChoice.getItem(fluxUnitsChoice.getSelectedIndex()).equals(fluxVal)))
          fluxUnitsChoice.select(fluxVal);

        unitsListener.setEventToBeExecuted(true);
      }
      else unitsButton.setEnabled(false);
    }
    waveFluxButton.setEnabled( false );
    resetButton.setEnabled( true );
    // Setting the information and zoom panel in the correct mode
    spectrumAxesPanel.setVisible(   true         );
    pixelInfoPanel.setVisible(      false        );
    zoomButtonsPanel.setVisible(    false        );
    zoomCheckPanel.setVisible(      false        );
    zoomRangePanel.setVisible(      true );

    // Making sure the color bar is not displayed & refreshing the container
    canvasCardPanel.show(true);
    if ( colorBarShown ) color_bar( false );

    // Validate and repaint
    spectrumCanvas.repaint();
    repaint();
  }        // displaySpectrum

  /**
   * Releases the plot, canvases, light curve frame and fits, then closes the frame.
   */
  public void dispose() {
    // Disposing the wave vs. flux plot
    if ( waveFluxPlot != null ) {
      // The canvases, list and light curve references are dropped. userRegistration is static, so
      // clearing it here clears it for all frames. The fits is released through nullAll before the
      // frame closes.
      waveFluxPlot.dispose();
    }
    // Setting the waveFluxPlot to null
    waveFluxPlot         = null;
    imageCanvas      = null;
    spectrumCanvas      = null;
    fitsList         = null;
    // set userRegistration to null
    userRegistration     = null;

    lightCurveListener  = null;
    // Check if a lightCurve instance must be killed
    if ( mission == 1 ) {
      if (lightCurveFrame != null) {
        // Closing the lightCurveFrame properly
        lightCurveFrame.setVisible( false );
        lightCurveFrame = null;
      }
    }
    if ( fits   != null ) {
      // Closing the fits properly
      fits.nullAll();
      fits = null;
    }
    super.dispose();
  }

  /**
  * Whether the current display is image or spectrum
  * Looks to see if a spectrum or image is being displayed.
  * @return true if displaying an image  or
  *         false if displaying a spectrum
  */
  public boolean getImageOrSpectrum() {
    // showingImage is static, so the result reflects the last mode set by any frame.
    return showingImage;
  }

  /**
   * Returns the preferred dimension of the frame
   * @return preferredDimension
   */
  public Dimension getPreferredDimension() {
    return preferredDimension;
  }


  /**
   * Get title for this class
   * @return The title of the main Frame
   */
  public String getTitle() {
    return "Survey Product Display Tool";
  }

  /**
   *  Returns isApplication
   */
  public boolean isApplication() {
    return isApplication;
  }

  /**
  * Creates a colorBar object to be used in defined regions
  */
  private void createColorBar() {
    colorBar = new ColorBar();
    colorBar.setColorPallete(colorPallete);
    imagePanel.add("North", colorBar);
  }

  /**
   * Creates color panel
   */
  private void createColorPanel() {
    // Creating the objects to be added
    colorPanel=LPanel.createPanel(new BorderLayout());
    colorChoice = ComponentFactory.createChoice();
    colorChoice.add("Gray");
    colorChoice.add("Cool");
    colorChoice.add("Green/Red/Blue/White");
    colorChoice.add("Heat");
    colorChoice.add("Blue/Green/Red/Yellow");
    colorChoice.add("Standard Gamma II");
    colorChoice.add("Rainbow");
    colorChoice.add("Stripped Rainbow");

    try {
      // Selecting the default of the detector
      if (mission == 2)
        colorChoice.select("Heat");
      else if (mission == 1)
        colorChoice.select("Heat");
      else if (mission == 3)
        colorChoice.select("Cool");
      else
        colorChoice.select("Heat");
    }
    catch( IllegalArgumentException e ) {
      // No entries, nothing to be done
    }
    // The palette index passed on is one less than the selected choice position. For example,
    // "Heat" sits at position 3, so 2 is passed; "Cool" at position 1 gives 0.
    colorPaletteObservable.setColorPallete( 1, colorChoice.getSelectedIndex() - 1 );

    colorPaletteLabel       = ComponentFactory.createLabel("Color pallete:", ComponentFactory.LEFT);
    // Creating the two scrollbars
    lowIndexSlider = ComponentFactory.createScrollBar(
                          0, colorPaletteObservable.getLowColorIndex(), 1, 0, 256 );
    lowIndexSlider.setPreferredSize(new Dimension(150, 20));

    lowIndexLabel           = ComponentFactory.createLabel("Low Index:", ComponentFactory.LEFT);
    highIndexLabel          = ComponentFactory.createLabel("High Index:", ComponentFactory.LEFT);

    highIndexSlider = ComponentFactory.createScrollBar(
                          0, colorPaletteObservable.getHighColorIndex(), 1, 0, 256 );
    highIndexSlider.setPreferredSize(new Dimension(150, 20));

    // Creating the CheckBox
    histogramEqCheck        = ComponentFactory.createCheckBox("Histogram Eq.", true);
    // Creating the textfields
    lowIndexValue         = ComponentFactory.createTextField( 5 );
    lowIndexValue.setBackground(Color.white);
    // The textfields are not editable
    lowIndexValue.setEditable( false );
    highIndexValue        = ComponentFactory.createTextField( 5 );
    highIndexValue.setBackground(Color.white);

    highIndexValue.setEditable( false );

    // Creating and adding the sub containers
    colorTopRow             = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT));
    colorMiddleRow          = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT));
    colorBottomRow          = LPanel.createPanel(new FlowLayout(FlowLayout.LEFT));

    colorTopRow.add( (Component) colorPaletteLabel       );

    colorTopRow.add( (Component) colorChoice              );
    colorTopRow.add( (Component) histogramEqCheck      );

    colorMiddleRow.add( (Component) lowIndexLabel           );
    colorMiddleRow.add( (Component) lowIndexSlider          );


    colorMiddleRow.add( (Component) lowIndexValue           );

    colorBottomRow.add( (Component) highIndexLabel          );
    colorBottomRow.add( (Component) highIndexSlider         );

    colorBottomRow.add( (Component) highIndexValue          );

    colorPanel.add("North",  colorTopRow   );
    colorPanel.add("Center", colorMiddleRow);
    colorPanel.add("South",  colorBottomRow);
    controlsBox.add( "Color", colorPanel );
  }

  /**
  * Adds the control buttons in the centerPanel
  */
  private void createControls() {
    buttonPanel             = LPanel.createPanel(new BorderLayout());
    topButtonPanel          = LPanel.createPanel(new StackLayout(0));
    bottomButtonPanel       = LPanel.createPanel( new StackLayout(0) );
    int x = 20;
    int y = 100;
    // Creating the true Buttons
    zoomButton              = ComponentFactory.createButton( "Zoom",       1, y);
    zoomButton.setEnabled( false );
    colorButton             = ComponentFactory.createButton( "Color",      1, y);
    colorButton.setEnabled( false );

    coordinatesButton       = ComponentFactory.createButton( "Coords",      1, y);
    coordinatesButton.setEnabled( false );

    // Creating the detector button
    if (mission == 2)
      detectorButton        = ComponentFactory.createButton( "Detector",  1, y);
    if (mission == 1)
      detectorButton        = ComponentFactory.createButton( "Instrument",  1, y);

    if (detectorButton != null )
      detectorButton.setEnabled( false );
    // Creating the Raster button only for ISO

    if (mission == 2) {
      rastersButton         = ComponentFactory.createButton( "Rasters",   1, y);
      rastersButton.setEnabled( false );
    }

    waveButton              = ComponentFactory.createButton( "Wave",    1, y);
    waveButton.setEnabled( false );

    waveFluxButton          = ComponentFactory.createButton( "Wave/Flux", 1, y);
    waveFluxButton.setEnabled( false );

    if (mission == 1){
      lightCurveButton      = ComponentFactory.createButton( "Spectra/Light", 1, y);
      lightCurveButton.setEnabled( false );
    }

    if (mission == 2){
      unitsButton          = ComponentFactory.createButton( "Units", 1, y);
      unitsButton.setEnabled( false );
    }

    resetButton             = ComponentFactory.createButton( "Reset",   1, y);
    resetButton.setEnabled( false );

    // Adding the controls box
    // PanelInBox
    controlsBox             = new PanelInBox();
    controlsBox.setLayout(new CardLayout());

    // Adding all the objects to the panels
    topButtonPanel.add(     "left",  (Component) zoomButton      );
    topButtonPanel.add(     "left",  (Component) colorButton     );
    topButtonPanel.add(     "left",  (Component) coordinatesButton      );

    if (detectorButton != null)
      bottomButtonPanel.add(  "left",  (Component) detectorButton  );
    // The wave, raster, units and wave/flux buttons are placed only for ISO. XMM adds the light
    // curve button to the top row instead.
    if (mission == 2)
      bottomButtonPanel.add(  "left",  (Component) waveButton      );
    if (mission == 2)
      bottomButtonPanel.add(  "left",  (Component) rastersButton   );
    if (mission == 1)
      topButtonPanel.add(  "left",  (Component) lightCurveButton   );
    if (mission == 2)
      bottomButtonPanel.add(  "left",  (Component) unitsButton   );
    if (mission == 2)
      bottomButtonPanel.add(  "left",  (Component) waveFluxButton  );

    topButtonPanel.add(     "left",  (Component) resetButton     );

    buttonPanel.add(        "North", topButtonPanel  );
    buttonPanel.add(        "South", bottomButtonPanel  );
    centerPanel.add( "North", buttonPanel   );
    // Hiding the control panel
    centerPanel.show(false);
    centerPanel.setVisible(false);
    // Adding the centerPanel
    centerPanel.add( "Center", controlsBox );
    // Creating the other panels which depending on controlsBox were not existing
    createInfoPanels();
    createZoomPanel();
    createColorPanel();
    createCoordinatesPanel();
    createWavePanel();
    createRasterPanel();
    createWaveFluxPanel();
    // For INTEGRAL no detector label is made, so detectorListener and detectorChoice stay null.
    createDetectorChoice();
    if (mission == 1)
      createLightCurve();
    if (mission == 2)
      createUnitsPanel();
  }

  /**
   * Creates coordinate panel
   */
  private void createCoordinatesPanel() {
    coordinatesPanel=LPanel.createPanel(new FlowLayout(FlowLayout.LEFT));

    raInElement = new RAInElement();           // visual part of ra component
    raInput = new LabeledComp( "Ra", "RA", 0,
                              raInElement, ColorSet.defaultLabelColor, 0);
    raInput.setBounds(0, 0, 150, 30);
    decInElement = new DecInElement();
    decInput = new LabeledComp( "Dec", "Dec", 0,
                               decInElement, ColorSet.defaultLabelColor,0);
    decInput.setBounds(152, 0, 160, 30);

    markButton = ComponentFactory.createButton("Mark", 1, 45);
    coordinatesGridCheck = ComponentFactory.createCheckBox("Coordinates Grid", true);
    // The coordinates grid defaults to on for XMM and off otherwise.
    if (mission == 1)
      coordinatesGridCheck.setState( true );
    else
      coordinatesGridCheck.setState( false );

    coordinatesPanel.add(               (Component) raInput              );
    coordinatesPanel.add(               (Component) decInput             );
    coordinatesPanel.add(               (Component) markButton              );
    coordinatesPanel.add(               (Component) coordinatesGridCheck          );

    // Add to controlsBox
    controlsBox.add( "Coords", coordinatesPanel );

  }

  /**
  * Adds information fields and labels, sets the initial information values, and adds the info box
  * into the southPanel container.
  */
  private void createInfoFields() {
    // Info Box, spectralAxes, and pixelInfo
    infoBoxPanel            = LPanel.createPanel( );
    spectrumAxesPanel       = LPanel.createPanel( );

    // spectrumAxesPanel labels and field
    xAxisLabel              = ComponentFactory.createLabel( "X-axis:", 0, 70 );
    xAxisField              = ComponentFactory.createTextField( 15 );
    xAxisField.setBackground( Color.white );

    yAxisLabel              = ComponentFactory.createLabel( "Y-axis:", 0, 28 );
    yAxisField              = ComponentFactory.createTextField( 15 );
    yAxisField.setBackground( Color.white );

    // Adding the labels to the spectrumAxesPanel

    spectrumAxesPanel.add(              (Component) xAxisLabel                );
    spectrumAxesPanel.add(              (Component) xAxisField               );
    spectrumAxesPanel.add(              (Component) yAxisLabel                );
    spectrumAxesPanel.add(              (Component) yAxisField               );
    spectrumAxesPanel.setVisible(       false                       );

    // pixelInfoPanel labels and field
    pixelInfoPanel     = LPanel.createPanel(new FlowLayout());

    raLabel = ComponentFactory.createLabel("Ra:", 0);
    raField = ComponentFactory.createTextField(15);
    raField.setBackground(Color.white);
    raField.setEditable( false );

    decLabel             = ComponentFactory.createLabel("Dec:", 0);
    decField           = ComponentFactory.createTextField(15);
    decField.setBackground(Color.white);
    decField.setEditable( false );

    xLabel       = ComponentFactory.createLabel("X:", 0);
    xField         = ComponentFactory.createTextField(5);                xField.setBackground(Color.white);
    xField.setEditable( false );

    yLabel             = ComponentFactory.createLabel("Y:", 0);
    yField           = ComponentFactory.createTextField(5);
    yField.setBackground(Color.white);
    yField.setEditable( false );

    fluxLabel           = ComponentFactory.createLabel("Flux", 0);
    fluxField         = ComponentFactory.createTextField(15);
    fluxField.setBackground(Color.white);
    fluxField.setEditable( false );

    // Adding the labels to the pixelInfoPanel
    pixelInfoPanel.add( (Component) raLabel            );
    pixelInfoPanel.add( (Component) raField          );
    pixelInfoPanel.add( (Component) decLabel            );
    pixelInfoPanel.add( (Component) decField          );
    pixelInfoPanel.add( (Component) xLabel            );
    pixelInfoPanel.add( (Component) xField          );
    pixelInfoPanel.add( (Component) yLabel            );
    pixelInfoPanel.add( (Component) yField          );
    pixelInfoPanel.add( (Component) fluxLabel            );
    pixelInfoPanel.add( (Component) fluxField          );

    pixelInfoPanel.setVisible(      true                                  );




    // Adding the panels to the infoBoxPanel
    infoBoxPanel.add(                   pixelInfoPanel                        );
    infoBoxPanel.add(                   spectrumAxesPanel                     );

    // Adding the panels to the information panel
    southPanel.add( "South", infoBoxPanel );
  }

  /**
   * Creates detector panel
   */
  private void createDetectorChoice() {
    detectorPanel=LPanel.createPanel();

    if (mission == 2){
      detectorLabel=ComponentFactory.createLabel( "Detector", 0, 60  );
      detectorPanel.setName("Detector");
    }
    if (mission == 1){
      detectorLabel=ComponentFactory.createLabel( "Instrument", 0, 60  );
      detectorPanel.setName("Instrument");
    }
    if (detectorLabel != null){

      detectorListener = new DetectorActionListener();

      detectorChoice = ComponentFactory.createMultipleChoice(detectorListener);
      detectorChoice.setEnabled( true );
      detectorChoice.setAny(  false );
      detectorChoice.setMultiple( true );
      detectorChoice.selectNoEvent("MULTIPLE");

      detectorPanel.add( (Component) detectorLabel  );
      detectorPanel.add( (Component) detectorChoice );

      // add detectorPanel to controlsBox
      controlsBox.add( "Detector", detectorPanel );
    }
  }        // createDetectorChoice

  /**
  * Refills the information panels with the data of the current fits
  * and validates them.
  */
  private void updateInfoPanels() {
    // Erease the header inform on top
    infoPanel.removeAll();
    infoTopPanel.removeAll();
    infoCenterPanel.removeAll();
    infoBottomPanel.removeAll();

    // For the type
    if (fits.getType() != "") {
      typeLabel   = ComponentFactory.createLabel("Survey Product type:", ComponentFactory.CENTER);
      typeValue  = ComponentFactory.createLabel(fits.getType(), ComponentFactory.CENTER);
      typeValue.setBackground(Color.white);
      infoTopPanel.add( "left", (Component) typeLabel        );
      infoTopPanel.add( "left", (Component) typeValue        );
    }

    // For the Target
    if (fits.getObject() != "") {
      targetLabel   = ComponentFactory.createLabel("Target name:", ComponentFactory.CENTER);
      targetValue  = ComponentFactory.createLabel( fits.getObject(), ComponentFactory.CENTER);
      targetValue.setBackground(Color.white);
      infoTopPanel.add( "left", (Component) targetLabel        );
      infoTopPanel.add( "left", (Component) targetValue        );
    }

    // For the RefCoords
    if (fits.getReferenceCoordinates() != null) {
      refCoordsLabel   = ComponentFactory.createLabel("Reference coords.:", ComponentFactory.CENTER);
      refCoordsValue = ComponentFactory.createLabel( fits.getReferenceCoordinates().toString(), ComponentFactory.CENTER);
      refCoordsValue.setBackground(Color.white);
      infoTopPanel.add( "left", (Component) refCoordsLabel        );
      infoTopPanel.add( "left", (Component) refCoordsValue        );
    }

    String strObs;
    if (obsKeys != null) {
      strObs=obsKeys.getFormattedValue();
      // Only XMM has a light curve frame to receive the keys.
      if (mission == 1)
        lightCurveFrame.setObsKeys(obsKeys);
    } else {
      strObs="";
    }

    // For Observation Number
    if (fits.getObservationNumber() != "") {
      obsNumberLabel   = ComponentFactory.createLabel("Observation number:", ComponentFactory.CENTER);
      // obsNumberValue is updated in place, not recreated, because createLightCurve handed this
      // same label object to the light curve frame. A new label here would no longer be the one
      // the frame holds. exposureValue and the XMM instrumentValue are treated the same way.
      obsNumberValue.setText(fits.getObservationNumber());
      obsNumberValue.setBackground(Color.white);
      infoCenterPanel.add( "left", (Component) obsNumberLabel      );
      infoCenterPanel.add( "left", (Component) obsNumberValue      );
      // ISO: fall back to the formatted observation keys
    } else if (mission == 2 && !strObs.equals("")) {
      obsNumberLabel   = ComponentFactory.createLabel("Observation number:", ComponentFactory.CENTER);
      obsNumberValue.setText(strObs);
      obsNumberValue.setBackground(Color.white);
      infoCenterPanel.add( "left", (Component) obsNumberLabel      );
      infoCenterPanel.add( "left", (Component) obsNumberValue      );
    }

    // For the Wavelength part
    if (fits.getWavelength() != "" || fits.isMultiWavelength()) {
      filterLabel   = ComponentFactory.createLabel("Filter:", ComponentFactory.CENTER);
      filterValue  = ComponentFactory.createLabel(fits.getWavelength(), ComponentFactory.CENTER);
      filterValue.setBackground(Color.white);
      infoCenterPanel.add( "left", (Component) filterLabel            );
      infoCenterPanel.add( "left", (Component) filterValue            );
      // filterValue is a new label on every update, so the wavelength listener must be given the
      // new one.
      wavelengthListener.setWaveValueLabel( filterValue );
    }

    // For Exposure, ONLY if XMM
    String optExposureNumberString="";
    // Exposure, instrument and filter rows are shown only for a single file or when no file list
    // is known.
    if( (fitsList== null) || (fitsList != null  && fitsList.size() == 1)) {

      // For XMM only there is an exposure number
      if (mission == 1) {
        // if its null, may have problems
        if (obsKeys != null){
        optExposureNumberString= (String)obsKeys.getFieldValue("expno");
        if (optExposureNumberString != null) {
          // There should be always a value but for demo application
          exposureLabel   = ComponentFactory.createLabel("Exposure number:", ComponentFactory.CENTER);
          exposureValue.setText(optExposureNumberString);
          exposureValue.setBackground(Color.white);
          infoBottomPanel.add( "left", (Component) exposureLabel          );
          infoBottomPanel.add( "left", (Component) exposureValue            );
        }
        }

      }

      // For the Instrument part; for ISO the AOT or observing mode is shown instead
      if( fits.getInstrument() != null){
        if (mission == 1) {
          instrumentLabel = ComponentFactory.createLabel("Instrument:",     ComponentFactory.CENTER);
          instrumentValue.setText(fits.getInstrument().toString());
          instrumentValue.setBackground(Color.white);
          infoBottomPanel.add( "left", (Component) instrumentLabel    );
          infoBottomPanel.add( "left", (Component) instrumentValue        );

        } else if (( mission == 2 ) && ((fits.getAOT() != null) || (fits.getObsMode() != null)) ) {  // if
          // For the AOT part
          String strAOTobsMode="";

          // try the AOT first
          if ((fits.getAOT()!=null) && !fits.getAOT().equals(""))
            strAOTobsMode= (String)fits.getAOT().toString();

          // otherwise use the observation mode
          if (strAOTobsMode.equals("") &&
              (fits.getObsMode()!=null) &&
              !fits.getObsMode().equals(""))
            strAOTobsMode = (String)fits.getObsMode().toString();

          // only if it is not "", put label up
          if (! strAOTobsMode.equals("")) {

            // CAM modes that do not start with C are shown as "CAM//"
            if ( (fits.getInstrument() != null) &&
                  (fits.getInstrument().toString().equals("CAM")) &&
                  (!strAOTobsMode.substring(0,1).equals("C")) )
              strAOTobsMode = "CAM//";

            instrumentLabel = ComponentFactory.createLabel("AOT:" , ComponentFactory.CENTER );
            instrumentValue     = ComponentFactory.createLabel(strAOTobsMode, 0 );
            instrumentValue.setBackground(Color.white);
            infoBottomPanel.add( "left", (Component)instrumentLabel );
            infoBottomPanel.add( "left", (Component)instrumentValue );
          }
        }
      }

      if (fits.getFilter() != "") {
        filterLabel2   = ComponentFactory.createLabel("Filter:", ComponentFactory.CENTER);
        filterValue2  = ComponentFactory.createLabel( fits.getFilter(), 0 );
        filterValue2.setBackground(Color.white);
        infoBottomPanel.add( "left", (Component) filterLabel2        );
        infoBottomPanel.add( "left", (Component) filterValue2          );
      }
    }

    // ONLY if raster map: Appending Points and lines Information
    if (fits.isRasterMap()) {
      pointsLabel   = ComponentFactory.createLabel("Number of points (M):", ComponentFactory.CENTER);
      pointsValue           = ComponentFactory.createLabel(String.valueOf(fits.getNumberOfPoints()), ComponentFactory.CENTER);
      pointsValue.setBackground(Color.white);
      linesLabel      = ComponentFactory.createLabel("Number of lines (N):", ComponentFactory.CENTER);
      linesValue   = ComponentFactory.createLabel(String.valueOf(fits.getNumberOfLines()), ComponentFactory.CENTER);
      linesValue.setBackground(Color.white);
      infoBottomPanel.add( "left", (Component) pointsLabel        );
      infoBottomPanel.add( "left", (Component) pointsValue          );
      infoPanel.add(   (Component) linesLabel        );
      infoPanel.add(   (Component) linesValue          );
    }

    // append all 3 sub-panels
    infoPanel.add( "North",  infoTopPanel    );
    infoPanel.add( "Center", infoCenterPanel);
    infoPanel.add( "South",  infoBottomPanel );

    // Validating the Notes panel
    infoPanel.invalidate();
    infoPanel.repaint();
    infoPanel.doLayout();
    infoPanel.validate();
  }        // updateInfoPanels



  /**
   * Creates the light curve card and the hidden frame. The frame shares the observation, exposure
   * and instrument value labels with the info panel.
   */
  private void createLightCurve() {
    createLightCurvePanel();
    lightCurveFrame = new LightCurveFrame( "Light Curve/Spectrum generation" );

    lightCurveFrame.setObsnoValueLabel( obsNumberValue);
    lightCurveFrame.setExposureValueLabel( exposureValue );
    lightCurveFrame.setInstrumentValueLabel( instrumentValue );
    // The frame can just be hidden
    lightCurveFrame.setVisible(false);
  }        // createLightCurve

  /**
   * Creates light curve panel
   */
  private void createLightCurvePanel() {
    lightCurvePanel=LPanel.createPanel();

    // add lightCurvePanel to controlsBox
    controlsBox.add( "LightCurve", lightCurvePanel );
  }

  /**
   * Creates menu
   */
  private void createMenus() {
    // Creating all the objects
    // The FileMenu components
    newItem                 = ComponentFactory.createMenuItem( "New",              "VK_N" );
    newItem.setEnabled( false );
    viewHeaderItem              = ComponentFactory.createMenuItem( "View FITS header",              "VK_H" );
    openItem                = ComponentFactory.createMenuItem( "Open",             "VK_O" );
    saveItem                = ComponentFactory.createMenuItem( "Save",             "VK_S" );
    firstSeparatorItem      = ComponentFactory.createMenuItem( "-"                          );
    printItem               = ComponentFactory.createMenuItem( "Print",            "VK_P" );
    secondSeparatorItem     = ComponentFactory.createMenuItem( "-"                          );
    exitItem                = ComponentFactory.createMenuItem( "Exit",             "VK_Q" );
    fileMenu                = ComponentFactory.createMenu( "File" );

    // Adding the items to the fileMenu
    fileMenu.add( (MenuItemAble) viewHeaderItem              );
    fileMenu.add( (MenuItemAble) openItem              );
    fileMenu.add( (MenuItemAble) saveItem              );
    fileMenu.add( (MenuItemAble) printItem                 );
    fileMenu.add( (MenuItemAble) exitItem                  );

    // The Edit Menu Components
    cutItem                  = ComponentFactory.createMenuItem( "Cut",    "VK_X" );
    cutItem.setEnabled( false );

    copyItem                 = ComponentFactory.createMenuItem( "Copy",   "VK_C" );
    copyItem.setEnabled( false );

    pasteItem                = ComponentFactory.createMenuItem( "Paste",  "VK_V" );
    pasteItem.setEnabled( false );

    editMenu                 = ComponentFactory.createMenu( "Edit"                       );
    editMenu.add( (MenuItemAble) cutItem         );
    editMenu.add( (MenuItemAble) copyItem        );
    editMenu.add( (MenuItemAble) pasteItem      );

    // The Help menu components
    aboutMenuItem           = ComponentFactory.createMenuItem( "About..."                    );
    helpMenu                = ComponentFactory.createMenu( "Help"                       );
    helpMenu.add( (MenuItemAble) aboutMenuItem   );

    // The menuBar
    menuBar           = ComponentFactory.createMenuBar();
    menuBar.add( (MenuAble) fileMenu        );
    menuBar.add( (MenuAble) helpMenu   );
    menuBar.setHelpMenu(helpMenu);

    // The menuBarPanel
    if (Config.javaVersionAsFloat() >= 1.3f) {
      menuBarPanel = LPanel.createPanel(new StackLayout(0));
      menuBarPanel.add("Fill", (Component) menuBar);
      headerPanel.add("North", menuBarPanel);
    }
    else {
      setMenuBar((MenuBar)menuBar);
    }
  }


  /**
   * Creates raster panel
   */
  private void createRasterPanel() {
    rasterPanel             = LPanel.createPanel( );

    rasterChoice          = ComponentFactory.createChoice( );
    rasterChoice.setFont( getFont() );

    rasterLabel             = ComponentFactory.createLabel("Raster point:", 0, 74);

    rasterPanel.add(                    (Component) rasterChoice              );
    rasterPanel.add(                    (Component) rasterLabel              );

    // add rasterPanel to controlsBox
    controlsBox.add( "Raster", rasterPanel);
  }

  /**
  * Creates ImageCanvas for drawing the image
  */
  private void createImageCanvas() {
    imageCanvas              = new ImageCanvas(colorPallete, zoom);
    imageCanvas.addColorObserver(colorPallete);
    imageCanvas.setBackground(Color.white);
    imageCanvas.setDecValueLabel(decField);
    imageCanvas.setRaValueLabel(raField);
    imageCanvas.setValuePixelLabel( fluxField );
    imageCanvas.setXPixelValueLabel( xField );
    imageCanvas.setYPixelValueLabel( yField );
    imageCanvas.setWaveFluxButton( plotButton );
    imageCanvas.setSourceText( sourceField );

    // Generating the SpectrumCanvas
    spectrumCanvas        = new SpectrumCanvas(mission);
    try {
      // Any failure while enabling the privilege or reading the markers is only printed; the
      // spectrum canvas then has no markers set.
      PrivilegeManager.enablePrivilege( "UniversalPropertyRead" );
      // spdtClass caches the class so that it is looked up by name only once. marker.txt is read
      // as a resource next to this class.
      spectrumCanvas.setMarkers(new Markers((spdtClass!=null?spdtClass: (spdtClass=SPDisplayTool.classForName("spdt.SPDisplayTool"))).getResourceAsStream("marker.txt")));
    } catch(Exception e) {
      System.out.println("Failed to create Marker URL!");
    }


    // The spectrum canvas is the frame width less twice each side margin, by 348 pixels high. With
    // 2-pixel margins that is 800 - 4 - 4 = 792.
    spectrumCanvas.setSize( 800 - 2 * margins.left - 2 * margins.right, 348 );
    spectrumCanvas.setBackground         ( Color.white                               );
    spectrumCanvas.setWavelengthValueLabel( xAxisField );
    spectrumCanvas.setFluxValueLabel(       yAxisField );

    // Setting the zoom parameters
    spectrumCanvas.setWavelengthMinTextField( wavelengthMinField );
    spectrumCanvas.setFluxMinTextField( fluxMinField );
    spectrumCanvas.setWavelengthMaxTextField( wavelengthMaxField );
    spectrumCanvas.setFluxMaxTextField( fluxMaxField );


    imageScroll           = ComponentFactory.createScrollPane(
                                  null,
                                  ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
                                  ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED );

    // At most 550 pixels high for the image area, leaving 300 pixels of the screen for the rest of
    // the frame. For example, a 768-pixel-high screen gives mh = 468, so the scroll pane is 456
    // high and 796 wide.
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    int mh=550;
    if ((mh+300) > d.height)
    mh=d.height-300;

    // Keep 300 pixels of the screen height for the rest of the frame
    imageScroll.setSize(    800 - margins.left - margins.right,
    mh-12 );
    // getPreferredDimension returns this same image area size.
    preferredDimension = new Dimension(800 - margins.left - margins.right, mh-12);

    imageScroll.setDoubleBuffered(true);

    imageScroll.addComponentToScroll(   imageCanvas                     );
    imageCanvas.setScrollPanel(imageScroll);

    spectrumScroll  = ComponentFactory.createScrollPane(
                                  null,
                                  ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
                                  ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED );

    imageScroll.setSize(    800 - margins.left - margins.right,
    mh-12 );
    spectrumScroll.setDoubleBuffered(true);
    spectrumScroll.addComponentToScroll( spectrumCanvas );

    canvasCardPanel=LPanel.createPanel();
    canvasCardPanel.setLayout(new BorderLayout());

    canvasCardPanel.add("Center", (Component) imageScroll);
    canvasCardPanel.show(false);
    imagePanel.add(   "Center", canvasCardPanel );
    // The frame starts in image mode, with the image scroll already placed in the card panel.
    showingImage=true;

    try {
        Thread.sleep( 1000 );
    } catch( Exception e ) { e.printStackTrace(); }
  }        // createImageCanvas

  /**
  * Creates the status bar
  */
  private void createStatusArea() {
    statusArea           = ComponentFactory.createTextArea("Applet running", 2, 60 );
    statusArea.setEditable(              false       );
    statusArea.setBackColor(             Color.white );

    statusPanel           = LPanel.createPanel(new BorderLayout());

    statusPanel.add("Center", (Component) statusArea);
    add("South", statusPanel);
  }

  /**
   * Creates units panel
   */
  private void createUnitsPanel() {
    unitsPanel               = LPanel.createPanel( );

    wavelengthUnitsLabel         = ComponentFactory.createLabel("WaveLength Units:" ,0,120);
    wavelengthUnitsLabel.setBackground(ColorSet.defaultLabelColor);
    waveUnitsChoice              = ComponentFactory.createChoice( );
    // displaySpectrum and resetUnitsPanel select these items by name, using strings from
    // Conversion.getGeneralString, so the names must match those strings exactly.
    waveUnitsChoice.add(new String("m"));
    waveUnitsChoice.add(new String("\u00b5m"));
    waveUnitsChoice.add(new String("Angstroms"));
    waveUnitsChoice.add(new String("cm"));
    waveUnitsChoice.add(new String("Hz"));
    waveUnitsChoice.add(new String("cm^-1"));

    fluxUnitsLabel         = ComponentFactory.createLabel("Flux Units:      " ,0,120);
    fluxUnitsLabel.setBackground(ColorSet.defaultLabelColor);
    fluxUnitsChoice              = ComponentFactory.createChoice( );
    // Flux unit names must also match the strings selected by name in displaySpectrum and
    // resetUnitsPanel.
    fluxUnitsChoice.add(new String("Jy"));
    fluxUnitsChoice.add(new String("MJy"));
    fluxUnitsChoice.add(new String("W/cm2/\u00b5m"));
    fluxUnitsChoice.add(new String("W/m2/\u00b5m"));
    fluxUnitsChoice.add(new String("erg/s/cm2/\u00b5m"));
    fluxUnitsChoice.add(new String("erg/s/m2/\u00b5m"));

    unitsPanel.add(                  (Component) wavelengthUnitsLabel        );
    unitsPanel.add(                  (Component) waveUnitsChoice                    );
    unitsPanel.add(                  (Component) fluxUnitsLabel        );
    unitsPanel.add(                  (Component) fluxUnitsChoice                    );

    // add unitsPanel to controlsBox
    controlsBox.add( "Units" , unitsPanel );
  }        // createUnitsPanel

  /**
   * Creates wave vs. flux panel
   */
  private void createWaveFluxPanel() {
    waveFluxPanel           = LPanel.createPanel( );

    // Starts disabled; the same button is handed to the image canvas in createImageCanvas.
    plotButton            = ComponentFactory.createButton( "Plot", 1,50);
    plotButton.setEnabled( false );

    //  Color choice for Wavelength vs Flux Panel
    penColorChoice        = ComponentFactory.createChoice( );
    penColorChoice.add("White");
    penColorChoice.add("Black");
    penColorChoice.add("Blue");
    penColorChoice.add("Red");
    penColorChoice.add("Yellow");

    // add pen color choice
    waveFluxPanel.add(    new LabeledComp("Pen Color","Pen Color",
                              0,
                              (Component)penColorChoice, ColorSet.defaultLabelColor, 0)            );
    // add plot button
    waveFluxPanel.add(    new LabeledComp("Wave vs. Flux","Wave vs. Flux",
                              0,
                              (Component)plotButton, ColorSet.defaultLabelColor, 0)            );

    // The wave vs. flux plot window
    waveFluxPlot          = new WaveFluxPlot();

    // add waveFluxPanel to controlsBox
    controlsBox.add( "WaveFlux", waveFluxPanel);
  }        // createWaveFluxPanel

  /**
   * Creates wave panel
   */
  private void createWavePanel() {
    wavePanel               = LPanel.createPanel( );

    waveChoice              = ComponentFactory.createChoice( );
    waveChoice.setFont( getFont() );

    filterLabel                = ComponentFactory.createLabel("X-axis:", 0, 74   );

    wavePanel.add(                      (Component) waveChoice                );
    wavePanel.add(                      (Component) filterLabel                );

    // add wavePanel to controlsBox
    controlsBox.add( "Wave", wavePanel );
  }

  /**
   * Creates zoom panel
   */
  private void createZoomPanel() {
    zoomPanel               = LPanel.createPanel( new BorderLayout()  );
    zoomButtonsPanel        = LPanel.createPanel(new StackLayout(0));
    zoomCheckPanel          = LPanel.createPanel(new StackLayout(0));

    int y=100;
    // Zoom buttons
    zoomInButton            = ComponentFactory.createButton( "In",          1, y);
    zoomOutButton           = ComponentFactory.createButton( "Out",         1, y);
    zoomCentreButton        = ComponentFactory.createButton( "Centre",      1, y);

    String zoomTitle = "100%";
    if (zoom !=  null)
      zoomTitle =
        new StringBuffer(
          new Integer( (int) (zoom.getZoom()*100)).toString()).append("%").toString();

    gridCheck      = ComponentFactory.createCheckBox("Coordinates Grid", true);
    sourcesCheck   = ComponentFactory.createCheckBox("Show Sources", true);
    sourceField    = ComponentFactory.createTextField(60);
    sourceField.setEditable(false);
    sourceField.setBackground(Color.white);

    sourcesCheck.addActionListener(new SourcesCheckActionListener(this));

    // The grid and source check boxes default to on for XMM. For other missions the grid is off
    // and the sources box keeps its initial state.
    if (mission == 1){
      gridCheck.setState( true );
      sourcesCheck.setState( true );
    }else
      gridCheck.setState( false );


    // adds zoom buttons
    zoomButtonsPanel.add( "left",  (Component) zoomInButton     );
    zoomButtonsPanel.add( "left",  (Component) zoomOutButton    );
    zoomButtonsPanel.add( "left",  (Component) zoomCentreButton );

    // Adds zoom check panel
    if (mission != 3)
      zoomButtonsPanel.add( "left",  (Component) gridCheck        );

    // The source check box and source text field are placed only for XMM.
    if (mission == 1) {
      zoomCheckPanel.add( "left", (Component) sourcesCheck  );
      zoomCheckPanel.add( "left", (Component) sourceField   );
    }

    // adds zoom and grid panel
    zoomButtonsPanel.setVisible( true );
    zoomCheckPanel.setVisible( true );

    // Creating the zoomRangePanel (wavelength, flux and scale bottons)
    zoomRangePanel          = LPanel.createPanel( new BorderLayout() );

    // setting labels and buttons for flux

    fluxMinField   = ComponentFactory.createTextField(10);
    fluxMinField.setBackground(Color.white);

    Container flux= LPanel.createPanel(new StackLayout(0));
    flux.add((Component) fluxMinField);

    String yl = new String( "Y min.");
    LabeledInput inputFlux= new LabeledInput( yl, yl, null,ColorSet.defaultLabelColor,flux);

    // setting labels and buttons for wavelength
    wavelengthMinField   = ComponentFactory.createTextField(10);
    wavelengthMinField.setBackground(Color.white);
    Container wlen= LPanel.createPanel(new StackLayout(0));
    wlen.add((Component) wavelengthMinField);
    String xl = new String( "X min.");
    LabeledInput inputWavelen= new LabeledInput(xl, xl,null,ColorSet.defaultLabelColor,wlen);
    wavelengthMaxField   = ComponentFactory.createTextField(10);
    wavelengthMaxField.setBackground(Color.white);

    Container wlen2= LPanel.createPanel(new StackLayout(0));
    wlen2.add((Component) wavelengthMaxField);
    String xl2 = new String( "X max.");
    LabeledInput inputWavelen2= new LabeledInput(xl2, xl2,null,ColorSet.defaultLabelColor,wlen2);

    fluxMaxField   = ComponentFactory.createTextField(10);
    fluxMaxField.setBackground(Color.white);
    Container flux2=  LPanel.createPanel(new StackLayout(0));
    flux2.add((Component) fluxMaxField);

    String yl2 = new String( "Y max.");
    LabeledInput inputFlux2= new LabeledInput(yl2, yl2,null,ColorSet.defaultLabelColor,flux2);

    // the scale buttons
    wavelengthScaleButton             = ComponentFactory.createButton("X-Zoom", 1, 45);
    fluxScaleButton                   = ComponentFactory.createButton("Y-Zoom", 1, 45);

    zoomXPanel = LPanel.createPanel( new StackLayout(0) );
    zoomYPanel = LPanel.createPanel( new StackLayout(0) );

    // add components
    zoomXPanel.add(  inputWavelen    );
    zoomXPanel.add(  inputWavelen2   );
    zoomXPanel.add( (Component) wavelengthScaleButton   );

    zoomYPanel.add(  inputFlux       );
    zoomYPanel.add(  inputFlux2      );
    zoomYPanel.add( (Component) fluxScaleButton         );


    // Adding the zoomRangePanels
    zoomRangePanel.add(    "North",  zoomXPanel      );
    zoomRangePanel.add(    "Center", zoomYPanel      );

    // add zoom panel
    zoomPanel.add(        "North",  zoomButtonsPanel   );
    zoomPanel.add(        "Center", zoomCheckPanel     );
    zoomPanel.add(        "South",  zoomRangePanel     );

    // add to the controls box
    controlsBox.add( "Zoom", zoomPanel );
  }

  /**
   * Load fits from server based on current observation.
   * @return Vector of fits files for one observation
   */
  private Vector loadFits() {
    // Creating a new Request for the server
    ServerRequest serverRequest = null;
    String observationNumber = null;

    if (obsKeys == null) {
      return null;
    }
    serverRequest = new ServerRequest();
    // The detector selection is excluded from this reset by switching the flag off around the call
    // and back on afterwards. Every other panel is reset before the new observation is loaded.
    detectorResetEnabled = false;
    reset();
    detectorResetEnabled = true;

    observationNumber = obsKeys.getFormattedValue();
    // Drops the last character of the formatted observation value for the status messages. For
    // example, a nine-character value gives eight characters.
    String strObs = observationNumber.substring(0,observationNumber.length()-1);

    statusArea.setText(new StringBuffer("Loading Survey Product for observation number ").append(strObs).append(".").toString());
    setCursor(java.awt.Cursor.WAIT_CURSOR);

    // Creating a Vector to store the sources
    sourceList = new Vector();
    fitsList = null;

    try {
      if (field != null){
        fitsList = (Vector)serverRequest.readFits(obsKeys, field);
      } else {
        // nothing changed from before
        fitsList = (Vector)serverRequest.readFits(obsKeys);
      }

      // extract obsKeys from vector for XMM, if it exists and there are still fits left
      if ((mission == 1)&&
          (fitsList.size()>1)&&
          (fitsList.elementAt(0) instanceof ObsKeys)){
        this.obsKeys = (ObsKeys)fitsList.elementAt(0);
        fitsList.removeElementAt(0);
      }

    } catch( IOException e ) {
      e.printStackTrace();
      setCursor( Cursor.DEFAULT_CURSOR );
      statusArea.setText(e.getMessage());
      return null;
    }

    // The complete process of reading the Fits
    // can be stopped if there are problems

    // Looking if there is some error
    setCursor( Cursor.DEFAULT_CURSOR );
    if (fitsList == null) {
      // The observation could not be loaded, finishing the program
      statusArea.setText(new StringBuffer("Survey Product for observation number ").append(strObs).append(" can not be loaded.").toString());
      return null;
    }

    if (fitsList.size() < 1) {
      // The observation could not be loaded, finishing the program

      statusArea.setText(new StringBuffer("Survey Product for observation number ").append(strObs).append(" can not be loaded.").toString());
      return null;
    }

    // Extracting the Vector object (data on the sources) from the fitsList object
    for(int i = 0; i < fitsList.size(); i++) {
      if (fitsList.elementAt(i) instanceof Vector) {
        sourceList.addElement(fitsList.elementAt(i));
      }
    }

    // If no files contain a sourcs vector, disable the
    // source control
    if (sourceList == null ||
        sourceList.size() == 0 ||
        ((Vector)sourceList.firstElement()).size() == 0
       ) {
      sourcesCheck.setEnabled(false);
      zoomCheckPanel.remove((Component) sourceField);
    }

    // The source list is added to the canvas
    imageCanvas.setSourceInfo(sourceList);
    // Erasing the information of the sourceList from the fitsList to avoid problems with the HDUs
    for(int i = 0; i < fitsList.size(); i++) {
      if (fitsList.elementAt(i) instanceof Vector) {
        fitsList.removeElementAt(i);
        i--;
      }
    }

    // Looking for everything is correct
    for(int i = 0; i < fitsList.size(); i++) {
      try {
        // Error cheking
        if (fitsList.elementAt(i) instanceof FITSInterface) {
          if ( ((FITSInterface)fitsList.elementAt(i)).getStatus().getSeverity() == 4) {
            statusArea.setText(((FITSInterface)fitsList.elementAt(i)).getStatus().getText());
            return null;
          }
        }
        else {
          statusArea.setText(((Exception)fitsList.elementAt(i)).getMessage());
          return null;
        }
      }
      catch( ArrayIndexOutOfBoundsException e ) {
        // This Exception will only be launched is there is a corruption
        // in the files

        statusArea.setText(new StringBuffer("Survey Product for observation number ").append(strObs).append(" can not be loaded.").toString());
        return null;
      }
      statusArea.setText(((FITSInterface)fitsList.elementAt(i)).getStatus().getText());
    }
    return fitsList;
  }        // loadFits

  /**
   * Main method for application mode
   * @param args Arguments
   */
  public static void main( String args[] ) {
    // Application mode must be set before construction, because the constructor creates the file
    // dialog only in application mode.
    SPDisplayTool.isApplication = true;
    try {
      SPDisplayTool spMainThread=new SPDisplayTool();
    } catch ( Throwable e ) {
      System.err.println( e );
      e.printStackTrace();
      System.exit( 1 );
    }
  }

  /**
   * Packs the main frame in event dispatching thread of Java 2
   */
  public void packMainFrame() {
    // On Java 2 validation is queued on the event dispatching thread; otherwise it runs directly.
    if (Config.isJava2()) {
      /* must run in event dispatching thread */
      SwingUtilities.invokeLater(new MainFrameValidator(this));
    }
    else{
      validate();
    }
  }

  /**
   * Prints the current frame
   */
  public void print(){
    // For printing, every child except the card panel is hidden and an AWT menu bar is removed.
    // showComponents reverses this and returns the frame to 800x850.
    hideComponents();

    Component targetComponent = (Component)imageScroll;

    // The card panel holds one child. For an image, the canvas itself is printed and the frame is
    // enlarged to the canvas's virtual size plus 300 each way; for example, 1000x800 becomes
    // 1300x1100.
    if (canvasCardPanel.getComponent(0) == imageScroll) {

      targetComponent = (Component)imageCanvas;
      resize(new Dimension( (int)(imageCanvas.getVirtualDimension().width
        + 300 ),
        (int)(imageCanvas.getVirtualDimension().height
        + 300 )  ) );
    }

    if (canvasCardPanel.getComponent(0) == spectrumScroll) {

      targetComponent = (Component)spectrumScroll;
    }

    validate();
    PrintClass.print(targetComponent, this);

    showComponents();
  }

  /**
   * Adds all the listeners to the different components
   */
  private void createListeners() {
    // Before any listener is added, let's create the listener methods
    coordinatesListener   = new CoordinatesActionListener(statusArea);

    coordinatesListener.setRaInElement(raInElement);
    coordinatesListener.setDecInElement(decInElement);

    coordinatesListener.setSearchButton(    (ButtonAble) markButton      );
    coordinatesListener.setImageCanvas(         imageCanvas      );
    coordinatesListener.setZoomGrid((CheckBoxAble) gridCheck, (CheckBoxAble) coordinatesGridCheck);

    // FileMenuListener
    fileMenuListener      = new FileMenuActionListener(this, statusArea);
    fileMenuListener.setFileMenuExit( exitItem );
    fileMenuListener.setFileMenuHead( viewHeaderItem );
    fileMenuListener.setFileMenuOpen( openItem );
    fileMenuListener.setFileMenuPrint( printItem );
    fileMenuListener.setOpenFileDialog( openFileDialog );
    fileMenuListener.setFileMenuSave( saveItem );

    // ZoomActionListener
    zoomListener          = new ZoomActionListener(zoom);
    zoomListener.setZoomInButton(       zoomInButton    );
    zoomListener.setZoomOutButton(      zoomOutButton   );
    zoomListener.setZoomCentreButton( zoomCentreButton );
    zoomListener.setZoomGrid((CheckBoxAble)gridCheck, (CheckBoxAble)coordinatesGridCheck);
    zoomListener.setImageCanvas(              imageCanvas     );
    zoomListener.setWavelengthScaleButton( wavelengthScaleButton  );
    zoomListener.setFluxScaleButton( fluxScaleButton );
    zoomListener.setWavelengthMinTextField( wavelengthMinField );
    zoomListener.setWavelengthMaxTextField( wavelengthMaxField );
    zoomListener.setFluxMinTextField( fluxMinField );
    zoomListener.setFluxMaxTextField( fluxMaxField );
    zoomListener.setSpectrumCanvas( spectrumCanvas );

    // ColorItemListener
    colorItemListener = new ColorItemListener( colorPallete,colorPaletteObservable );
    colorItemListener.setColorChooser( colorChoice );
    colorItemListener.setColorHEqCheckbox( histogramEqCheck );

    // ColorAdjustListener
    colorAdjustmentListener = new ColorAdjustmentListener( colorPaletteObservable, mission );
    colorAdjustmentListener.setColorHighIndexSlider( highIndexSlider );
    colorAdjustmentListener.setColorLowIndexSlider( lowIndexSlider );

    colorAdjustmentListener.setColorHighIndexValueLabel((TextFieldAble)highIndexValue);
    colorAdjustmentListener.setColorLowIndexValueLabel((TextFieldAble)lowIndexValue);

    //Detector
    if ( detectorListener  != null ) {
      detectorListener.setSpectrumCanvas( spectrumCanvas );
      detectorListener.setDetectorChooser( detectorChoice );
    }

    // ControlListener
    controlListener = new ControlActionListener();
    controlListener.setControlsInnerPanel( controlsBox, mission );
    controlListener.setColorButton(       colorButton          );
    controlListener.setColorPalleteObservable( colorPaletteObservable);
    controlListener.setColorPanel( colorPanel );
    controlListener.setCoordinatesButton( coordinatesButton );
    controlListener.setCoordinatesPanel( coordinatesPanel );
    controlListener.setDetectorButton( detectorButton );
    controlListener.setDetectorPanel( detectorPanel );
    controlListener.setWaveFluxButton( waveFluxButton );
    controlListener.setWaveFluxPanel( waveFluxPanel );
    controlListener.setLightCurveButton( lightCurveButton );
    controlListener.setLightCurvePanel( lightCurvePanel );
    controlListener.setLightCurveFrame( lightCurveFrame );
    controlListener.setUnitsButton( unitsButton );
    controlListener.setUnitsPanel( unitsPanel );
    controlListener.setStatus(            statusArea           );
    controlListener.setResetButton(       resetButton          );
    controlListener.setRasterPanel( rasterPanel );
    controlListener.setRasterButton( rastersButton );
    controlListener.setWavelengthButton( waveButton );
    controlListener.setWavelengthPanel( wavePanel );
    controlListener.setWaveFluxPanel( waveFluxPanel );
    controlListener.setZoom(                   zoom                 );
    controlListener.setZoomButton(        zoomButton           );
    controlListener.setZoomPanel( zoomPanel );
    controlListener.setParent( this );
    controlListener.setImageCanvas(           imageCanvas          );
    controlListener.setSpectrumCanvas(        spectrumCanvas       );

    //AboutActionListener
    aboutListener = new SPDisplayTool$AboutActionListener( this, this );

    // RasterItemListener
    rasterListener         = new RasterItemListener(rasterChoice, statusArea);
    rasterListener.setSpectrumCanvas( spectrumCanvas  );
    rasterListener.setDetectorChoice( detectorChoice );

    // WavelengthItemListener
    wavelengthListener      = new WavelengthItemListener(waveChoice, statusArea);
    wavelengthListener.setImageCanvas(imageCanvas );
    wavelengthListener.setWaveValueLabel( filterValue );

    // WaveFluxActionListener
    waveFluxListener         = new WaveFluxActionListener(this, statusArea, penColorChoice);
    waveFluxListener.setImageCanvas(imageCanvas);
    waveFluxListener.setWaveFluxPlot(waveFluxPlot);

    // Connecting the control button to the WinControlListener
    zoomButton.addActionListener(                 controlListener );
    colorButton.addActionListener(                controlListener );
    coordinatesButton.addActionListener(          controlListener );
    // Listeners are attached only to the buttons this mission created; the others are null.
    if (mission == 2)
      rastersButton.addActionListener(            controlListener );
    if (mission == 1)
      lightCurveButton.addActionListener(         controlListener );

    if (mission == 2)
      unitsButton.addActionListener(              controlListener );

    // The wave/flux and wave buttons get the control listener only for XMM and ISO.
    if (mission == 2 || mission == 1){
      waveFluxButton.addActionListener(           controlListener );
      waveButton.addActionListener(               controlListener );
    }

    resetButton.addActionListener(                controlListener );

    if (detectorButton != null )
      detectorButton.addActionListener(           controlListener );

    // Adding the listener to the buttons for zoom in, zoom out, and zoom centre.
    zoomInButton.addActionListener(               zoomListener    );
    zoomOutButton.addActionListener(              zoomListener    );
    zoomCentreButton.addActionListener(           zoomListener    );
    gridCheck.addActionListener(                  zoomListener    );
    coordinatesGridCheck.addActionListener(       coordinatesListener     );
    wavelengthScaleButton.addActionListener(      zoomListener    );
    fluxScaleButton.addActionListener(            zoomListener    );

    // ButtonActions
    histogramEqCheck.addItemListener(             colorItemListener         );
    colorChoice.addItemListener( colorItemListener );

    lowIndexSlider.addAdjustmentListener( colorAdjustmentListener );
    highIndexSlider.addAdjustmentListener( colorAdjustmentListener );
    // Adding listener to the mark button
    markButton.addActionListener(      coordinatesListener  );
    // RASTER ActionListener
    rasterChoice.addItemListener( rasterListener );
    // WAVELENGTH ActionListener
    waveChoice.addItemListener( wavelengthListener );
    // WAVE VS FLUX BUTTON and Color ActionListener
    plotButton.addActionListener( waveFluxListener );
    penColorChoice.addItemListener( waveFluxListener);
                          // Adding listeners to file menu and help menu
    viewHeaderItem.addActionListener(fileMenuListener);
    openItem.addActionListener(fileMenuListener);
    exitItem.addActionListener(fileMenuListener);
    aboutMenuItem.addActionListener( aboutListener );
    saveItem.addActionListener(fileMenuListener);
    printItem.addActionListener(fileMenuListener);


    // LightCurve Connections
    if (mission == 1) {
      lightCurveFrame.setImageCanvas( imageCanvas );
      lightCurveFrame.setControlActionListener( controlListener );
    }

   // UnitsListener
    if (mission == 2) {
      // The units listener exists only for ISO, so every other use of it is guarded by mission 2.
      unitsListener= new UnitsListener();
      unitsListener.setSPDisplayTool(this);
      unitsListener.setWaveUnitsChoice((ChoiceAble)waveUnitsChoice);
      unitsListener.setFluxUnitsChoice((ChoiceAble)fluxUnitsChoice);
      waveUnitsChoice.addItemListener( unitsListener );
      fluxUnitsChoice.addItemListener( unitsListener );
    }
  }        // createListeners

  /**
   * Hides depicted components
   */
  private void hideComponents() {
    for( int i = 0; i < getComponentCount(); i++){
      if (!((getComponent(i)).equals(canvasCardPanel))) {
        getComponent(i).hide();
      }
    }
    if (menuBar instanceof MenuBar) remove((MenuBar)menuBar);
  }

  /**
   * Sets all the parameters to the default values
   */
  public void reset() {
    // The color choice is set again after the panel resets, and the observable then receives
    // histogram equalization on and the palette index.
    if (zoom  != null)zoom.reset();
    resetZoomPanel();
    resetColorPanel();
    resetCoordinatesPanel();
    if (detectorResetEnabled)
      resetDetectorPanel();
    resetWavePanel();
    resetRasterPanel();
    if (mission == 1)
      lightCurveFrame.resetLightCurvePanel();

    // reset controlListener
    controlListener.reset();

    try {
      // Selecting the default of the detector
      if (mission == 2)
        colorChoice.select("Heat");
      else if (mission == 1)
        colorChoice.select("Heat");
      else if (mission == 3)
        colorChoice.select("Cool");
      else
        colorChoice.select("Heat");
    }
    catch( IllegalArgumentException e ) {
      // No entries, nothing to be done
    }
    histogramEqCheck.setState( true );
    colorPaletteObservable.setHistogramEq( 1, histogramEqCheck.getState() );
    // Same rule as in createColorPanel: the palette index is the choice position minus one.
    colorPaletteObservable.setColorPallete( 1, colorChoice.getSelectedIndex() - 1 );

  }

  /**
   * Sets the Color parameters to the default
   */
  public void resetColorPanel() {
    // Sliders and index texts come from the observable. For XMM with data loaded, the texts and
    // the adjustment range are then replaced by the image data range.
    histogramEqCheck.setState(colorPaletteObservable.isHistogramEq());
    lowIndexSlider.setValue(  colorPaletteObservable.getLowColorIndex() );
    highIndexSlider.setValue( colorPaletteObservable.getHighColorIndex() );
    if (mission == 2)
      colorChoice.select("Heat");
    else if (mission == 1)
        colorChoice.select("Heat");
      else if (mission == 3)
        colorChoice.select("Cool");
      else
        colorChoice.select("Heat");
    // Same rule as in createColorPanel: the palette index is the choice position minus one.
    colorPaletteObservable.setColorPallete( 1, colorChoice.getSelectedIndex() - 1 );
    lowIndexValue.setText(      new StringBuffer(" ").append( colorPaletteObservable.getLowColorIndex() ).toString()  );
    highIndexValue.setText(     new StringBuffer(" ").append( colorPaletteObservable.getHighColorIndex()).toString() );

    // set colorScrollbar Highs/Mins
    if (mission == 1  && fits!= null) {

      highIndexValue.setText( new Integer(fits.getImageMax().intValue()).toString());
      lowIndexValue.setText( new Integer(fits.getImageMin().intValue()).toString());

      colorAdjustmentListener.setMaximum(fits.getImageMax().intValue());
      colorAdjustmentListener.setMinimum(fits.getImageMin().intValue());
    }

  }

  /**
   * Sets back the Coordinates field
   */
  public void resetCoordinatesPanel() {
    // set RA and Dec fields to be empty
    raInElement.clear();
    decInElement.clear();
  }

  /**
   * Resets detectors choice
   */
  public void resetDetectorPanel() {
    detectorChoice.selectNoEvent("MULTIPLE");
  }

  /**
   * Sets obsKeys to null
   */
  public void resetObsno() {
    // Setting the obsno to null
    this.obsKeys=null;
  }

  /**
   * Sets raster map to first element
   */
  public void resetRasterPanel() {
    try {
      if ( rasterChoice.getItemCount() > 0 ) {
        rasterChoice.select(0);
      }
    }
    catch( IllegalArgumentException e ) {
      // No entries, nothing to be done
    }
    rasterChoice.setFont( getFont() );
  }

  /**
   * Sets back the default values of the units choice
   */
  public void resetUnitsPanel() {
    // Only for ISO, and only when both units were saved by displaySpectrum. The choices are
    // restored with the listener's event execution switched off.
    if (mission == 2)
    if (savedWaveUnits != null && savedFluxUnits != null){
      unitsListener.setEventToBeExecuted(false);
      waveUnitsChoice.select(savedWaveUnits);
      fluxUnitsChoice.select(savedFluxUnits);
      unitsListener.setEventToBeExecuted(true);
    }
  }

  /**
   * Selects the first element
   */
  public void resetWavePanel() {
    try {
      if ( waveChoice.getItemCount() > 0 ) {
        waveChoice.select(0);
      }
    }
    catch( IllegalArgumentException e ) {
      // No entries, nothing to be done
    }
    waveChoice.setFont( getFont() );
  }

  /**
   * Resets the zoom parameters
   */
  public void resetZoomPanel() {
    String instrument = new String();

    wavelengthMinField.setText("");
    wavelengthMaxField.setText("");
    fluxMinField.setText("");
    fluxMaxField.setText("");
  }

  /**
   * This thread loads the fits object.
   */
  public void run() {
    // loadFits returns null on failure, which display ignores. Any Throwable is printed so the
    // loading thread ends without affecting the frame.
    try {
      //If some error occurs Vector only contains exception else
      //loadFits exits succesfully
      this.display(this.loadFits());
    } catch ( Throwable t ) {
      t.printStackTrace();
    }
  }        // run

  /**
   * Sets the variable helpFrame to the HelpWindow
   */
  public void setHelpFrame( HelpWindow help ) {
    helpFrame = help;
  }

  /**
   * Sets the registration of the user for the light curve system.
   * Only active for XMM and if the ID is different from GUEST.
   * @param userReg Registration that identifies a registered user.
   */
  public void setUserRegistration(UserRegistration userReg) {
    // Only XMM stores the registration. It is passed on only when it is non-null and its user ID
    // is not GUEST; the field is static, so it is shared by all frames.
    if (mission == 1) {
      // Sets the registration of the user
      userRegistration=userReg;

    // if valid user, pass the registration on
      if( (userRegistration != null) &&
        (!userRegistration.getUserID().equals( "GUEST" )) ) {

        controlListener.setUserRegistration(userRegistration);
        if (lightCurveFrame != null)
          lightCurveFrame.setUserRegistration(userRegistration);
      }
    }
  }

  /**
   * Sets the frame as visible at a fixed location
   * @param flag If true visible, otherwise invisible
   */
  public void setVisible( boolean flag ) {
    if (flag) {
      // Every time the frame is shown, it is moved to 50,50.
      setLocation( 50, 50 );
    }
    super.setVisible( flag );
  }

  /**
   * Shows the print warning section of the help window once
   */
  public static void showPrintWarning() {
    // Shown at most once per run, because the flag is static; it does nothing until a help frame
    // is set.
    if (! printWarningShown && helpFrame != null) {
      printWarningShown = true;

      helpFrame.displaySection("Print Warning");
      helpFrame.show();
    }
  }

  /**
   * Called by the Fits thread once the survey product has been read.
   * @param observable The object which has sent the event
   * @param obj Object sent along with the event
   * @see Fits
   */
  public void update( Observable observable, Object obj ) {
    // Setting the cursor to the default
    setCursor(java.awt.Cursor.DEFAULT_CURSOR);

    // Checking if there is some problem
    if ( obj != null ) {
      // A non-null argument from the Fits thread is always treated as an Exception, and its
      // message is shown instead of any data.
      statusArea.setText(((Exception)obj).getMessage());
      return;
    }
    // Checking if the fits object is read
    if ( !fits.isRead() ) {
      statusArea.setText(new StringBuffer("Cannot read Survey Product for observation number ").append(obsKeys.getFormattedValue()).toString());
      return;
    }

    // Setting the status
    statusArea.setText("Applet Running.");

    // The flux units shown in the flux label
    String fluxUnits = fits.getFluxUnits();

    // Only the flux label drops the "Primary Array" unit text; the plot still receives the unit
    // string exactly as the fits reports it.
    if (fluxUnits.equals("Primary Array")) fluxUnits="";
    waveFluxPlot.setFluxUnits(fits.getFluxUnits());
    fluxLabel.setText(new StringBuffer("Flux[ ").append(fluxUnits).append(" ]:").toString());

    // set Vector to fileMenuListener
    fileMenuListener.setFitsList(fitsList);
    fileMenuListener.setFits(fits);

    // Updating the information panels
    updateInfoPanels();
    // Resetting the zoom
    if ( zoom != null ) zoom.reset();

    // A synthetic event from the zoom button is sent to the control listener, as if the user had
    // pressed Zoom.
    ActionEvent tmpEvent    = new ActionEvent( (Object) zoomButton, 0, "" );
    controlListener.actionPerformed(tmpEvent);

    // Checking if the file is an image or a spectrum
    if ( fits.isImage() ) {
      if ( !fits.isMultiWavelength() ) {
        zoomPanel.setVisible(true);
        displayImage();
      }
      else {
        displayMultiWavelength();
      }
    }
    else if ( fits.isSpectrum() ) {
      // If the object is a spectrum and NOT RasterMap
      // The spectrum just gets displayed
      if ( !fits.isRasterMap() ) {
        displaySpectrum();
      }
      else {
        displayRasterMap();
      }
    }
    else {
      statusArea.setText(new StringBuffer("Cannot interprete Survey Product for observation number ").append(obsKeys.getFormattedValue()).toString());
      return;
    }
    // Showing the center panel
    centerPanel.show(true);
    centerPanel.setVisible(true);
    try {
      // Any failure while filling sources is reported in the status area and does not stop the
      // final resize.
      imageCanvas.fillSources();
    } catch(Exception e) {
      statusArea.setText(e.getMessage());
      e.printStackTrace();
    }

    // Resizing the frame
    resize( 800, 850 );
    // Validating the Container
    validate();
  }        // update
}        // SPDisplayTool
