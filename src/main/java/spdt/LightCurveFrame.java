/*
 * Builds a frame of controls for creating a spectrum or light curve. The controls cover the source
 * and background positions, binsize, background rate and low-energy thresholds, GTI filtering, a
 * SAS expression, and run and exit buttons. The constructor lays the controls out in a GridBag
 * panel, then creates one LightCurveListener and gives it references to them. That order is needed
 * because initialiseListener uses components that buildPanel creates. Later setters forward the
 * image canvas, labels, observation keys, status area and registration to the listener. Exit and
 * reset also need setImageCanvas and setControlActionListener to have been called.
 */
package spdt;

import guiElements.CloseAbleFrame;
import guiElements.ColorSet;
import guiElements.ComponentFactory;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.LabelAble;
import ida.interfaces.TextAreaAble;
import ida.interfaces.TextFieldAble;

import image.ImageCanvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;

import model.user.UserRegistration;
import model.vector.ObsKeys;

/*
 * Specifies the layout of the LightCurveFrame
 */
public class LightCurveFrame extends CloseAbleFrame {

    // Size of frame
    private int width;
    /**
     * The width is derived from this height, not set directly.
     */
    private int height=420;
    private double aspectRatio=1.618;
    /**
     * This value is overwritten by displayImageMethod with "MOS" or "PN".
     */
    private String instrument="Unknown";

    // Control panel
    private Panel controlPanel;

    // GUI componentss

    // Select spectrum/light curve
    private LabelAble createLabel; 
    private LabelAble instrumentLabel;

    private ChoiceAble createChoice;

    // Select source 
    private LabelAble sourceLabel;
    private LabelAble sourceValueLabel;

    private ChoiceAble positionChoice;

    // Select Background
    private LabelAble backgroundLabel;
    private LabelAble backgroundValueLabel;

    // Light curve specific parameters
    private LabelAble binsizeLabel;
    private TextFieldAble binsizeField;
    private LabelAble secondsLabel;

    // General SAS Expression 
    private LabelAble  generalExpressionLabel;
    private LabelAble  expressionLabel;
    private TextFieldAble expressionField;

    // Light curve parameters controlling background creation
    private LabelAble  lightCurveTitleLabel;
    private LabelAble  backgroundTitleLabel;
    private LabelAble  rateThresholdLabel;
    private TextFieldAble backgroundRateField;
    private LabelAble countsUnitLabel;
    private LabelAble lowEnergyLabel;
    private TextFieldAble backgroundLowEnergyField;
    private LabelAble eVLabel;
    private CheckBoxAble gtiCheckBox;

    // Buttons
    private ButtonAble runButton;
    private ButtonAble globalRunButton;
    private ButtonAble exitButton;

    // Classes used by this class
    private LightCurveListener lightCurveListener;
    private ControlActionListener controlListener;

    /**
     * Only displayImageMethod assigns this value, which resetLightCurvePanel writes back into the
     * rate field.
     */
    private String defaultRate;

    private ImageCanvas imageCanvas;

    // Gridbag parameters, used in addGridBag*() methods
    private Insets gridInsets=new Insets(1, 1, 1, 1);
    private Insets plainInsets=new Insets(1,1,1,1);
    /**
     * Title rows get 8 pixels of extra space above. All other sides keep the 1-pixel plain inset.
     */
    private Insets titleInsets=new Insets(8,1,1,1);

    /*
     * LightCurveFrame constructor
     */
    public LightCurveFrame(String title) {
	// 420 * 1.618 = 679.56, which the cast truncates to a width of 679.
	width = (int)(height*aspectRatio);
	setLayout(new GridBagLayout());
	setBackground(Color.lightGray);
	setSize(width, height);
	setVisible(false);
	setTitle(title);
	buildPanel();
	// initialiseListener must come after buildPanel, because it registers the listener on
	// components built there.
	initialiseListener();
    }

    /*
     * Accessor for the exit button, used by the exit button listener
     */
    static ButtonAble getExitButton(LightCurveFrame x) { return x.exitButton; }
    
    /*
     * utility methods
     */
    
    /*
     * Add component to panel using GridBagLayout. 
     */
    public void addGridBag(Panel sourcePanel, Component component, 
			   int gridx, int gridy, int gridwidth, int gridheight) {
	/*
	 * Define GridBagLayout constraints 
	 */
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
	// With weightx 1 the columns share extra width, and horizontal fill stretches each component
	// across its cells.
	gridBagConstraints.weightx=1;
        gridBagConstraints.insets = gridInsets;
	gridBagConstraints.gridx = gridx;
	gridBagConstraints.gridy = gridy;
	gridBagConstraints.gridwidth = gridwidth;
	gridBagConstraints.gridheight = gridheight;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = gridInsets;
	
	/*
	 * Finally, add the component to the panel
	 */
	sourcePanel.add(component, gridBagConstraints);	
    }
    /*
     * Supposed to be used to add Title components.
     * Adds extra space above the component.
     */
    public void addGridBagTitle(Panel sourcePanel, Component component, 
				int gridx, int gridy, int gridwidth, int gridheight){
	// The inset is restored to plainInsets afterwards, not to whatever value gridInsets held
	// before the call.
	gridInsets=titleInsets;
	addGridBag(sourcePanel, component, gridx, gridy, gridwidth, gridheight);
	gridInsets=plainInsets;
    }		       

    /*
     * Sets the light curve parameters
     * which are different for each
     * instrument.
     */

    public void displayImageMethod(String data){
	// EMOS1 and EMOS2 select MOS with a 0.35 counts/s default rate. Every other value, including
	// unknown names, selects PN with 1.0.
	if( data.equals("EMOS1") || data.equals("EMOS2")){
	    instrument = "MOS";
	    defaultRate = "0.35";
	    backgroundRateField.setText(defaultRate);
	    
	}
	else{
	    instrument = "PN";
	    defaultRate = "1.0";
	    backgroundRateField.setText(defaultRate);
	}
	// The listener gets the instrument first, so the expression it recalculates uses the new
	// value.
	lightCurveListener.setInstrument(instrument);
	lightCurveListener.recalculateExpressionExternal();
    }

    /*
     * Method to respond to an exit action
     */

    void exitFrame(ActionEvent event) { 
	// This hides the frame, then restores panel defaults, then resets the control listener. It
	// fails if setImageCanvas or setControlActionListener was never called.
	setVisible(false);
	resetLightCurvePanel();
	controlListener.reset();
    }

    /*
     * Initialise listener and assign 
     * Class references
     */
    public void initialiseListener() {
	
	// initialise declaration
	lightCurveListener = new LightCurveListener();
	
	/*
	 * assign reference
	 */
	lightCurveListener.setParent(this);
	
	// assign reference
	lightCurveListener.setLightCurvePanel(controlPanel);
	
	// assign reference
	lightCurveListener.setSourceValueLabel(sourceValueLabel);
	
	// assign reference
	lightCurveListener.setBackgroundValueLabel(backgroundValueLabel);
	
	// assign reference
	lightCurveListener.setCreateChoice(createChoice);
	// The listener keeps references to these components and reads or updates them itself when
	// events arrive.
	lightCurveListener.setPositionChoice(positionChoice);
	// assign reference
	lightCurveListener.setExpressionTextField(expressionField);
	
	// assign reference
	lightCurveListener.setBinsizeValue(binsizeField);
	
	// assign reference
	lightCurveListener.setRunButton(runButton);
	// The global run button starts disabled. It is handed to the listener, which receives its
	// events.
	lightCurveListener.setGlobalRunButton(globalRunButton);

	lightCurveListener.setBackgroundRateTextField(backgroundRateField);
	lightCurveListener.setBackgroundLowEnergyTextField(backgroundLowEnergyField);
	lightCurveListener.setGtiFilteringCheckBox(gtiCheckBox);
	
	// Assign the action listener
	createChoice.addActionListener(lightCurveListener);
	// Together with createChoice, the one listener receives events from both choices, the GTI box
	// and both run buttons. The exit button instead uses the LightCurveFrame$SymAction added in
	// buildPanel.
	positionChoice.addActionListener(lightCurveListener);
	gtiCheckBox.addActionListener(lightCurveListener);
	runButton.addActionListener(lightCurveListener);
	globalRunButton.addActionListener(lightCurveListener);
    }

    /**
     * All components are created first and then placed on a grid nine columns wide. Labels span
     * columns 0-2, and values or fields start at column 3.
     */
    private void buildPanel() {

	/*
	 * Initialise control panels
	 */
        controlPanel = new Panel();
	controlPanel.setLayout(new GridBagLayout());
	// The panel is given the same bounds as the frame's computed size.
	controlPanel.setBounds(0,0,width,height);
	
	/*
	 * Panel colums
	 */
	createLabel = ComponentFactory.createLabel("Create:",ComponentFactory.CENTER);
	createLabel.setBackground(ColorSet.defaultLabelColor);
	createLabel.setText("Create:");

	/*
	 * Panel rows
	 */
	createChoice = ComponentFactory.createChoice();
	createChoice.add("Spectrum");
	createChoice.add("Light Curve");

	/*
	 * Panel rows
	 */	
	instrumentLabel = ComponentFactory.createLabel("Instrument:",ComponentFactory.CENTER);
	instrumentLabel.setBackground(ColorSet.defaultLabelColor);
	instrument = "Unknown";
       	
	/*
	 * Panel rows
	 */
	
	// Create the source label
	sourceLabel = ComponentFactory.createLabel("Source:",ComponentFactory.CENTER);
	sourceLabel.setBackground(ColorSet.defaultLabelColor);
	
	// Create source value label
	sourceValueLabel = ComponentFactory.createLabel("(,,)",ComponentFactory.LEFT,120);
	sourceValueLabel.setBackground(Color.white);

       	positionChoice  = ComponentFactory.createChoice();
	// The two entries choose whether a canvas selection sets the source or the background
	// position.
	positionChoice.add("Select Source");
	positionChoice.add("Select Background");

	/*
	 * Panel rows
	 */
	
	// Create the background label
	backgroundLabel = ComponentFactory.createLabel("Background:",ComponentFactory.LEFT);
	backgroundLabel.setBackground(ColorSet.defaultLabelColor);
	
	// Create background value label
	backgroundValueLabel = ComponentFactory.createLabel("(,,)",ComponentFactory.LEFT,120);
	backgroundValueLabel.setBackground(Color.white);

	// Create the expression labels
	generalExpressionLabel = ComponentFactory.createLabel("General SAS expression",ComponentFactory.LEFT);
	generalExpressionLabel.setBackground(ColorSet.secondaryLabelColor);
    	
	expressionLabel = ComponentFactory.createLabel("Expression:",ComponentFactory.LEFT);
	expressionLabel.setBackground(ColorSet.defaultLabelColor);

	expressionField = ComponentFactory.createTextField(40);
	expressionField.setText("");
	
	runButton = ComponentFactory.createButton("Create Spectrum");
	globalRunButton = ComponentFactory.createButton("Create Global Light Curve");
	// The global run button starts disabled, and resetLightCurvePanel disables it again.
	globalRunButton.setEnabled(false);
	
	exitButton = ComponentFactory.createButton("Exit");

	// The exit button has its own listener, so LightCurveListener never sees exit events.
	LightCurveFrame$SymAction exitListener = new LightCurveFrame$SymAction(this);
	exitButton.addActionListener(exitListener);
	
	// Headings and unit labels 
	lightCurveTitleLabel = ComponentFactory.createLabel("Light Curve Specific Parameters",ComponentFactory.LEFT);
	lightCurveTitleLabel.setBackground(ColorSet.secondaryLabelColor);

	binsizeLabel = ComponentFactory.createLabel("Binsize:",ComponentFactory.LEFT);
	binsizeLabel.setBackground(ColorSet.defaultLabelColor);
	binsizeField = ComponentFactory.createTextField(10);
	// The default binsize is 16 seconds, and resetLightCurvePanel restores this value.
	binsizeField.setText("16");
	
	secondsLabel = ComponentFactory.createLabel("(s)",ComponentFactory.LEFT);

	backgroundTitleLabel = ComponentFactory.createLabel("Background Parameters (only for spectra and GTI filtering enabled)",ComponentFactory.LEFT);
	backgroundTitleLabel.setBackground(ColorSet.secondaryLabelColor);

	rateThresholdLabel = ComponentFactory.createLabel("Rate Threshold:",ComponentFactory.LEFT);
	rateThresholdLabel.setBackground(ColorSet.defaultLabelColor);

	backgroundRateField = ComponentFactory.createTextField(10);
	// The rate field stays empty until displayImageMethod fills in the instrument default.
	backgroundRateField.setText("");
	
	countsUnitLabel = ComponentFactory.createLabel("(counts/s)",ComponentFactory.LEFT);
	gtiCheckBox = ComponentFactory.createCheckBox("GTI filtering", false);
	
	lowEnergyLabel = ComponentFactory.createLabel("Low-energy Threshold:",ComponentFactory.LEFT);
	lowEnergyLabel.setBackground(ColorSet.defaultLabelColor);

	backgroundLowEnergyField = ComponentFactory.createTextField(10);
	// The low-energy threshold defaults to 10000 eV, and resetLightCurvePanel restores this value.
	backgroundLowEnergyField.setText("10000");
	
	eVLabel = ComponentFactory.createLabel("(eV)",ComponentFactory.LEFT);

	/*
	 * Add the componets to the control panel
	 */
	addGridBag(controlPanel,(Component)createLabel, 0, 1, 3, 1);
	// Row 0 is left unused. Each label-value pair shares a row, with the value spanning columns
	// 3-8.
	addGridBag(controlPanel,(Component)createChoice, 3, 1, 6, 1);
	
	addGridBag(controlPanel,(Component)positionChoice, 3, 2, 6, 1);
	addGridBag(controlPanel,(Component)sourceLabel, 0, 3, 3, 1);
	addGridBag(controlPanel,(Component)sourceValueLabel, 3, 3, 6, 1);
	
	addGridBag(controlPanel,(Component)backgroundLabel, 0, 4, 3, 1);
	addGridBag(controlPanel,(Component)backgroundValueLabel, 3, 4, 6, 1);
  	

	// Section titles span all nine columns and get extra space above.
	addGridBagTitle(controlPanel,(Component)lightCurveTitleLabel,0,5,9,1);

	addGridBag(controlPanel,(Component)binsizeLabel, 0, 6, 3, 1);
	addGridBag(controlPanel,(Component)binsizeField, 3, 6, 4, 1); 
	addGridBag(controlPanel,(Component)secondsLabel, 7, 6, 1, 1); 

	addGridBagTitle(controlPanel,(Component)backgroundTitleLabel,0,7,9,1);

	addGridBag(controlPanel,(Component)rateThresholdLabel, 0, 8, 3, 1);
	addGridBag(controlPanel,(Component)backgroundRateField, 3, 8, 4, 1); 
	addGridBag(controlPanel,(Component)countsUnitLabel, 7, 8, 1, 1); 
	// The GTI checkbox sits in column 8, right after the counts/s unit on the rate row.
	addGridBag(controlPanel,(Component)gtiCheckBox, 8, 8, 1, 1); 

	addGridBag(controlPanel,(Component)lowEnergyLabel, 0, 9, 3, 1);
	addGridBag(controlPanel,(Component)backgroundLowEnergyField, 3, 9, 4, 1); 
	addGridBag(controlPanel,(Component)eVLabel, 7, 9, 2, 1); 

	addGridBagTitle(controlPanel,(Component)generalExpressionLabel, 0, 10, 9, 1);

	addGridBag(controlPanel,(Component)expressionLabel, 0, 11, 3, 1);
	addGridBag(controlPanel,(Component)expressionField, 3, 11, 6, 1);

	// The three buttons share row 12 at three columns each. They use title insets for extra space
	// above.
	addGridBagTitle(controlPanel,(Component)runButton, 0, 12, 3, 1);
	addGridBagTitle(controlPanel,(Component)globalRunButton, 3, 12, 3, 1);
	addGridBagTitle(controlPanel,(Component)exitButton, 6, 12, 3, 1);

	// Add the panel to the frame
	add(controlPanel);	
	
	// The GTI box starts off, and the background fields and binsize start read-only. Reset
	// restores the same state for the background fields and the GTI box, but leaves binsize
	// editability unchanged.
	gtiCheckBox.setState(false);
	backgroundRateField.setEditable(false);
	backgroundLowEnergyField.setEditable(false);
	binsizeField.setEditable(false);
	controlPanel.repaint();
    }
	
    /**
     * This restores the labels, fields and buttons to their initial values and clears the canvas
     * selection. It needs imageCanvas to be set.
     */
    public void resetLightCurvePanel(){
	sourceValueLabel.setText("(,,)");
	backgroundValueLabel.setText("(,,)");
	backgroundRateField.setText(defaultRate);
	backgroundLowEnergyField.setText("10000");
	gtiCheckBox.setState(false);
	backgroundRateField.setEditable(false);
	backgroundLowEnergyField.setEditable(false);
	globalRunButton.setEnabled(false);
	// Source selection is switched back on before the canvas is reset.
	imageCanvas.setSourceBoolean(true);
	imageCanvas.reset();
	binsizeField.setText("16");
    }
    /*
     * Set methods used internally
     */
    public  void setControlActionListener(ControlActionListener controlActionListener){
	this.controlListener = controlActionListener;
    }
    
    /**
     * This and the other forwarding setters rely on lightCurveListener, which the constructor
     * creates.
     */
    public  void setExposureValueLabel(LabelAble exposureValueLabel){
	lightCurveListener.setExposureValueLabel(exposureValueLabel);
    }

    /**
     * The canvas receives the same label objects the frame shows, so the positions it records
     * appear in this panel.
     */
    public void setImageCanvas(ImageCanvas imageCanvas){
	this.imageCanvas = imageCanvas;
	lightCurveListener.setImageCanvas(imageCanvas);
	imageCanvas.setSourceValueLabel(sourceValueLabel);
	imageCanvas.setBackgroundValueLabel(backgroundValueLabel);
	imageCanvas.setSourceBoolean(true);
    }
    
    public  void setInstrumentValueLabel(LabelAble instrumentValueLabel){
	lightCurveListener.setInstrumentValueLabel(instrumentValueLabel);
    }
    
    public  void setObsKeys(ObsKeys obsKeys){
	lightCurveListener.setObsKeys(obsKeys);
    }
    
    public  void setObsnoValueLabel(LabelAble obsnoValueLabel){
	lightCurveListener.setObsnoValueLabel(obsnoValueLabel);
    }
    
    public  void setStatus(TextAreaAble status){
	lightCurveListener.setStatus(status);
    }
 
    public  void setUserRegistration(UserRegistration userRegistration){
	lightCurveListener.setUserRegistration(userRegistration);
    }
}
