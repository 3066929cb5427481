/*
 * Drives a panel that requests light curves or spectra from an event list. It is wired up through
 * its setters and receives every action event from the panel. The run buttons build a
 * ProductVector of ProductSpecification steps (evselect, tabgtigen, especget), each carrying
 * key=value parameter strings, and submit it through a ShoppingList. Choice and checkbox events
 * switch which fields are editable and keep the filter expression in a three-index cache keyed by
 * create choice, instrument and position choice. recalculateExpressionExternal must run first,
 * because it allocates the cache that itemStateChanged and recalculateExpression read and write.
 */
package spdt;

import guiElements.CloseAbleFrame;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.LabelAble;
import ida.interfaces.TextAreaAble;
import ida.interfaces.TextFieldAble;

import image.ImageCanvas;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import model.ShoppingList;
import model.products.ProductSpecification;
import model.products.ProductVector;
import model.user.UserRegistration;
import model.vector.ObsKeys;

public class LightCurveListener implements ActionListener {

    /**
     * Its selected item decides the product: "Spectrum" leads to especget, and any other item
     * leads to evselect light curves.
     */
    private ChoiceAble createChoice = null;
    /**
     * Compared against "MOS", "PN" and "Unknown". "Unknown" stops the choice handlers, and any
     * other value maps to instrument index 2.
     */
    private String instrument = null;
    private ChoiceAble positionChoice = null;
	private LabelAble sourceValueLabel = null;
	private LabelAble backgroundValueLabel = null;
    private LabelAble obsnoValueLabel;
    private LabelAble instrumentValueLabel;
	private LabelAble exposureValueLabel;
    private UserRegistration userRegistration;
    private TextFieldAble expressionTextField = null;
    /**
     * Remembered expression text per [create][instrument][position] index. A null entry means the
     * combination has no saved text yet and gets a default. An empty string means the field keeps
     * whatever text it already has.
     */
    private String[][][] expressionCache = null;
    private TextFieldAble binsizeTextField;
    private TextFieldAble backgroundRateTextField;
	private TextFieldAble backgroundLowEnergyTextField;
	private CheckBoxAble gtiFilteringCheckBox;
	private ButtonAble runButton;
	private ButtonAble globalRunButton;
    private ImageCanvas imageCanvas = null;
    private TextAreaAble status = null;
    private ObsKeys obsKeys;
    private CloseAbleFrame parent;
    private Panel lightCurvePanel;
    /**
     * A value of -1 means no selection has been recorded yet, so the first handled event has no
     * previous combination to save.
     */
    private int previousCreateIndex = -1;
    private int previousInstrumentIndex = -1;
    private int previousPositionIndex = -1;

    /**
     * The run actions happen before the choice handling, and itemStateChanged is called for every
     * source, including the run buttons. It ignores sources it does not recognise, apart from
     * saving and restoring the expression.
     */
    public void actionPerformed(ActionEvent e) {
        Object target = e.getSource();
        if (target == runButton) runButton_Action();
        else if (target == globalRunButton) globalRunButton_Action();
        itemStateChanged((Object)e.getSource());
    }

    /**
     * Submits the prepared steps for the observation in obsKeys, using FTP delivery and TAR
     * packaging, and reports the returned request ID in both the status area and a dialog. Any
     * exception only produces a status message; nothing is rethrown.
     */
    public void execute_Shopping(ProductVector productVector) {
        try {
            ShoppingList shoppingList = new ShoppingList(userRegistration);

            // Add the ObsKeys object to shopping list to be retrieved
            shoppingList.addToRetrieve(obsKeys);

            // Set the output product level to the ProductSpecification vector specified
            obsKeys.setProductLevel(productVector);

            // This call returns the ID of the product request
            String requestId = shoppingList.requestDataProducts("FTP","TAR",
			   new java.util.Vector<String>(),new java.util.Vector<String>(),"O",true);

            status.setText(new StringBuffer("Your Product Request ID is ").append(requestId).toString());
            show_window(requestId,new StringBuffer("Your Product Request ID is ").append(requestId)
                                                 .append("\n").append("You will receive an e-mail when your processing has finished.")
                                                 .toString());
            shoppingList = null;

        }
        catch (Exception exception) {
            status.setText("Problems creating request");

        }
    }

    /**
     * Builds the event-list file name from the instrument, observation and exposure labels. For
     * example, instrument "EPN", obsno "0101" and exposure "S003" give
     * "P0101PNS003PIEVLI0000.FTZ". For any other instrument the status warns, but a name is still
     * returned with empty instrument parts, and callers carry on with it.
     */
    public String getEventsString() {
        String eventsFileStart="";
        String eventsFileEnd="";
        String instrumentId = instrumentValueLabel.getText();

        if (instrumentId.equals("EMOS1")) {
            eventsFileStart="M1";
            eventsFileEnd="M";
      }
        else if (instrumentId.equals("EMOS2")) {
            eventsFileStart="M2";
            eventsFileEnd="M";
      }
      else if (instrumentId.equals("EPN")) {
            eventsFileStart="PN";
            eventsFileEnd="P";
      }
        else status.setText("This utility can only be used on an EPIC exposure");
      String obsno   = obsnoValueLabel.getText();
      String expno   = exposureValueLabel.getText();
      String e       = "P"+obsno+eventsFileStart+expno+eventsFileEnd+"IEVLI0000.FTZ";
      return e;
    }

    /**
     * Requests a single evselect over the whole event list with no source or background region, so
     * no picks on the image are needed. It keeps only PI>10000 single-pixel events and writes the
     * rate curve to "<obsno>_bkg.lcu", using the bin size from the text field.
     */
    public void globalRunButton_Action() {
      String obsno   = obsnoValueLabel.getText();
      String e       = getEventsString();
      ProductVector productVector = new ProductVector();
      
      {
        Vector extraParams = new java.util.Vector();
        extraParams.addElement(new StringBuffer("table=").append(e).append(":EVENTS").toString());
        extraParams.addElement("expression=PI>10000" + "&&PATTERN==0");
        extraParams.addElement("withrateset=yes");
        extraParams.addElement(new StringBuffer("rateset=").append(obsno).append("_bkg.lcu").toString());
        extraParams.addElement(new StringBuffer("timebinsize=").append(binsizeTextField.getText()).toString());
        extraParams.addElement("makeratecolumn=yes");
        ProductSpecification productSpecification = new ProductSpecification("evselect");
        productSpecification.setExtraParams(extraParams);
        productVector.addElement(productSpecification);
      }

      execute_Shopping(productVector);

    }

    /**
     * Returns until the create choice, instrument, position choice and expression field are set,
     * and also for an "Unknown" instrument. Otherwise it updates which fields are enabled for the
     * source that fired, saves the expression for the previous combination and loads the one for
     * the new combination.
     */
    public void itemStateChanged(Object thisChoice) {
        // Check that all variables have been set
	boolean previousValuesSet = true;
        if (    (createChoice == null)
	     || (instrument == null)
	     || (positionChoice == null)
	     || (expressionTextField == null) ) return;
        else if (instrument.equals("Unknown")) return;
        if (previousCreateIndex == -1) previousValuesSet = false;
        if (previousInstrumentIndex == -1) previousValuesSet = false;
        if (previousPositionIndex == -1) previousValuesSet = false;
        // Repaint the Panel
        lightCurvePanel.repaint();

        // Get the currently selected Create Choice, Instrument and Position Choice
        int createChoiceSelectedIndex = createChoice.getSelectedIndex();
        // Maps the instrument to a cache index: MOS becomes 0, PN becomes 1 and any other value
        // becomes 2.
        int instrumentSelectedIndex = 2;
        if (instrument.equals("MOS")) instrumentSelectedIndex = 0;
        if (instrument.equals("PN"))  instrumentSelectedIndex = 1;
        int     positionChoiceSelectedIndex = positionChoice.getSelectedIndex();

        // Dynamically update the GUI so that the only selectable
        // options are those allowed for the current variable
        // settings
        if (thisChoice == createChoice) {
            Object currentItem = createChoice.getItem(createChoice.getSelectedIndex());
            if (currentItem.equals("Spectrum")) {
                binsizeTextField.setEditable(false);
                gtiFilteringCheckBox.setEnabled(true);
                // In spectrum mode the background fields become editable only when GTI filtering
                // is already checked. Otherwise their editable state is left as it was.
                if (gtiFilteringCheckBox.getState()) {
                    backgroundRateTextField.setEditable(true);
                    backgroundLowEnergyTextField.setEditable(true);
                }
                runButton.setText("Create Spectrum");
                globalRunButton.setEnabled(false);
            }
            else {
                binsizeTextField.setEditable(true);
                backgroundRateTextField.setEditable(false);
                backgroundLowEnergyTextField.setEditable(false);
                gtiFilteringCheckBox.setEnabled(false);
                runButton.setText("Create Light Curve");
				globalRunButton.setEnabled(true);
            }
        }
        if ((thisChoice == positionChoice) && (imageCanvas != null)) {
            Object currentItem = positionChoice.getItem(positionChoice.getSelectedIndex());
            // Tells the canvas whether the next pick sets the source region; any other position
            // item means the background region.
            if (currentItem.equals("Select Source")) imageCanvas.setSourceBoolean(true);
            else imageCanvas.setSourceBoolean(false);
            imageCanvas.repaint();
        }
	if (thisChoice == gtiFilteringCheckBox) {
	    if (gtiFilteringCheckBox.getState()) {
		backgroundRateTextField.setEditable(true);
	        backgroundLowEnergyTextField.setEditable(true);
        }
	    else {
                backgroundRateTextField.setEditable(false);
		backgroundLowEnergyTextField.setEditable(false);
	    }
        }
	// Set the current expression from the previous settings.
	if (previousValuesSet) {
	    // Saves any edits under the old combination, so switching back restores them. For example,
	    // after editing with indices [0][0][1] and then changing create to index 1, the text is
	    // stored at [0][0][1], and [1][0][1] is then restored or filled with its default.
	    expressionCache[previousCreateIndex][previousInstrumentIndex][previousPositionIndex] = expressionTextField.getText();
	}
	// Record the new settings for next iteration
	previousCreateIndex      = createChoiceSelectedIndex;
	previousInstrumentIndex  = instrumentSelectedIndex;
	previousPositionIndex    = positionChoiceSelectedIndex;

	// Reset the expression text field to a default value, or previously cached value
	recalculateExpression(createChoiceSelectedIndex,instrumentSelectedIndex,positionChoiceSelectedIndex);
    }

    /**
     * A cached non-empty text is put back in the field. A cached empty string leaves the field
     * unchanged. A null entry falls through to the defaults, which are chosen by instrument and by
     * whether a spectrum is being created.
     */
    public void recalculateExpression(int createChoiceSelectedIndex,int instrumentSelectedIndex,int positionChoiceSelectedIndex) {
        if (    (createChoice == null)
             || (instrument == null)
             || (positionChoice == null)
             || (expressionTextField == null) ) return;
	if (expressionCache[createChoiceSelectedIndex][instrumentSelectedIndex][positionChoiceSelectedIndex] != null) {
	    if (!expressionCache[createChoiceSelectedIndex][instrumentSelectedIndex][positionChoiceSelectedIndex].equals("")) {
	        expressionTextField.setText(expressionCache[createChoiceSelectedIndex][instrumentSelectedIndex][positionChoiceSelectedIndex]);
	    }
	    return;
	}
        String exp="";
        if (instrument.equals("MOS")) {
            Object currentItem = createChoice.getItem(createChoice.getSelectedIndex());
            if (currentItem.equals("Spectrum")) {
                // Spectrum defaults carry no PI range. The light-curve defaults add an energy
                // window, 100 to 10000 for MOS and 100 to 15000 for the other instruments.
                exp="(PATTERN<=12)";
            }
            else exp="(PATTERN<=12) && (#XMMEA_EM) && (PI in [100:10000])";
        }
        else {
            Object currentItem = createChoice.getItem(createChoice.getSelectedIndex());
            if (currentItem.equals("Spectrum")) {
                exp="(PATTERN<=4) && (FLAG==0)";
            }
            else exp="(PATTERN<=4) && (FLAG==0) && (PI in [100:15000])";
        }
	expressionTextField.setText(exp);
    }

    /**
     * Unlike the other handlers, it does not require the expression field to be set before doing
     * its work.
     */
    public void recalculateExpressionExternal() {
        if (    (createChoice == null)
             || (instrument == null)
             || (positionChoice == null) ) return;
        // Exit for illegal modes
        else if (instrument.equals("Unknown")) return;
        // Get the currently selected Create Choice, Instrument and Position Choice
        int createChoiceSelectedIndex = createChoice.getSelectedIndex();
        // Same instrument-to-index mapping as in itemStateChanged, so both methods address the
        // same cache entries.
        int instrumentSelectedIndex = 2;
        if (instrument.equals("MOS")) instrumentSelectedIndex = 0;
        if (instrument.equals("PN"))  instrumentSelectedIndex = 1;
        int     positionChoiceSelectedIndex = positionChoice.getSelectedIndex();
        // Clear the Expression Cache which will contain all previous
        // legal combinations
	expressionCache = new String[2][2][2];
	// Reset the expression text field to a default value, or previously cached value
	recalculateExpression(createChoiceSelectedIndex,instrumentSelectedIndex,positionChoiceSelectedIndex);
    }

    /**
     * Checks that both regions are picked and that the GTI fields are filled. It then converts the
     * picked regions and builds the GTI steps when requested, followed by the spectrum or
     * light-curve steps, and submits them all.
     */
    public void runButton_Action() {
        // Check that a source position has been selected
	if (sourceValueLabel.getText().equals("(,,)")) {
            status.setText("Source position must be selected on the Image");
            show_window("Source Position","You need to specify the source\nposition on the Image");
            return;
        }
      	if (backgroundValueLabel.getText().equals("(,,)")) {
            status.setText("Background position must be selected on the Image");
            show_window("Background position","You need to specify the background\nposition on the Image");
            return;
        }
	// Check that if a GTI is specified that the parameters have
	// been set
	if (gtiFilteringCheckBox.getState()) {
            // Only emptiness is checked here; the text is pasted unparsed into the filter
            // expressions below.
            if (   (backgroundLowEnergyTextField.getText().equals(""))
		|| (backgroundRateTextField.getText().equals("")) ) {
                status.setText("GTI parameters not fulfilled");
		show_window("GTI parameters","You have not specified the background\nrate and/or the background low-energy threshold");
                return;
	    }
	}
	// Get OBSNO
        String obsno   = obsnoValueLabel.getText();
	// Get the events file name
	String e       = getEventsString();
        String instrumentId = instrumentValueLabel.getText();
        // Convert the positions picked on the image: Y is flipped about 648
        // and all values are scaled by a factor of 80.
	// Expected format (x,y,r)
	// Source position
        String src = sourceValueLabel.getText().substring(1,sourceValueLabel.getText().length()-1);
	StringTokenizer st1 = new StringTokenizer(src,",");
	int xs1 = (int) ( ( new Integer(st1.nextToken()).intValue()  + 0.5 ) );
	int ys1 = (int) ( ( new Integer(st1.nextToken()).intValue()  + 0.5 ) );
	int rs1 = (int) ( ( new Integer(st1.nextToken()).intValue()  + 0.5 ) );
	// Multiply by Factor
	int xs = 80*xs1;
	// Example: a source picked at (100,200,10) gives xs=8000, ys=80*(648-200)=35840 and rs=800.
	int ys = 80*(648-ys1);
	int rs = 80*rs1;

	// Background position
        String bkg = backgroundValueLabel.getText().substring(1,backgroundValueLabel.getText().length()-1);
	StringTokenizer st2 = new StringTokenizer(bkg,",");
	int xb1 = (int) ( ( new Integer(st2.nextToken()).intValue()  + 0.5 ) );
	int yb1 = (int) ( ( new Integer(st2.nextToken()).intValue()  + 0.5 ) );
	int rb1 = (int) ( ( new Integer(st2.nextToken()).intValue()  + 0.5 ) );
	// Multiply by Factor
	int xb = 80*xb1;
	int yb = 80*(648-yb1);
	int rb = 80*rb1;
        int createChoiceSelectedIndex   = createChoice.getSelectedIndex();
        int instrumentSelectedIndex     = 2;
        if (instrument.equals("MOS"))  instrumentSelectedIndex = 0;
        if (instrument.equals("PN"))   instrumentSelectedIndex = 1;
        ProductVector productVector = new ProductVector();
	// evselect Object creation
        // Check that GTI filtering is required and if so add this extra Product Specification step
	String evselectExtraInput = "";
	// With GTI filtering, two steps go in first. evselect builds a background rate curve
	// "<obsno>_gtibkg.lcu" with bin size 10 from single-pixel events above the low-energy
	// threshold. tabgtigen then turns the periods where RATE is below the rate threshold into
	// "<obsno>_temp.gti".
	if (gtiFilteringCheckBox.getState()) {
	    {
		Vector extraParams = new java.util.Vector();
		extraParams.addElement(new StringBuffer("table=").append(e).append(":EVENTS").toString());
		// EPN events are screened with FLAG==0, and every other instrument label uses the
		// #XMMEA_EM flag expression.
		if (instrumentId.equals("EPN")) extraParams.addElement("expression=(FLAG==0)&&(PI>" + backgroundLowEnergyTextField.getText() + ")&&(PATTERN==0)");
		else extraParams.addElement("expression=#XMMEA_EM&&(PI>" + backgroundLowEnergyTextField.getText() + ")&&(PATTERN==0)");
		extraParams.addElement("withrateset=yes");
		extraParams.addElement(new StringBuffer("rateset=").append(obsno).append("_gtibkg.lcu").toString());
		extraParams.addElement("timebinsize=10");
		extraParams.addElement("maketimecolumn=yes");
		extraParams.addElement("makeratecolumn=yes");
		ProductSpecification productSpecification = new ProductSpecification("evselect");
		productSpecification.setExtraParams(extraParams);
		productVector.addElement(productSpecification);
	    }
	    {
		Vector extraParams = new java.util.Vector();
		extraParams.addElement(new StringBuffer("table=").append(obsno).append("_gtibkg.lcu").toString());
		extraParams.addElement("expression=RATE<" + backgroundRateTextField.getText());
		extraParams.addElement(new StringBuffer("gtiset=").append(obsno).append("_temp.gti").toString());
		ProductSpecification productSpecification = new ProductSpecification("tabgtigen");
		productSpecification.setExtraParams(extraParams);
		productVector.addElement(productSpecification);
	    }
	    // For obsno "0101" this appends "&&gti(0101_temp.gti,TIME)". Only the spectrum expressions
	    // below use it.
	    evselectExtraInput = "&&gti("+obsno+"_temp.gti,TIME)";
	}
	// Object dependent on type of product creation
        Object currentItem = createChoice.getItem(createChoice.getSelectedIndex());
	String dataProductName = "";
	if (currentItem.equals("Spectrum")) dataProductName = "especget";
	else dataProductName = "evselect";
	if (dataProductName.equals("especget")) {
	    Vector extraParams = new java.util.Vector();
	    // The file stem includes the scaled source centre, for example "0101_8000_35840", so
	    // different source picks give different output names.
	    extraParams.addElement(new StringBuffer("filestem=").append(obsno).append("_").append(xs).append("_").append(ys).toString());
	    // especget uses the "(X,Y) IN circle(x,y,r)" form, while the evselect light curves below
	    // use "circle(x,y,r,X,Y)".
	    extraParams.addElement(new StringBuffer("srcexp=").append(expressionTextField.getText()).append(evselectExtraInput).append("&& ((X,Y) IN circle(").append(xs).append(",").append(ys).append(",").append(rs).append("))").toString());
	    extraParams.addElement(new StringBuffer("backexp=").append(expressionTextField.getText()).append(evselectExtraInput).append("&& ((X,Y) IN circle(").append(xb).append(",").append(yb).append(",").append(rb).append("))").toString());
	    extraParams.addElement(new StringBuffer("table=").append(e).append(":EVENTS").toString());
	    ProductSpecification productSpecification = new ProductSpecification(dataProductName);
	    productSpecification.setExtraParams(extraParams);
	    productVector.addElement(productSpecification);
	}
	else {
		Vector extraParams = new java.util.Vector();
		extraParams.addElement(new StringBuffer("table=").append(e).append(":EVENTS").toString());
		extraParams.addElement(new StringBuffer("expression=").append(expressionTextField.getText()).append(" && (circle(").append(xs).append(",").append(ys).append(",").append(rs).append(",X,Y))").toString());
		extraParams.addElement("withrateset=yes");
		// The rate set name takes the scaled centre plus a "src" or "bkg" suffix, for example
		// "0101_8000_35840_src.lcu", so the source and background curves do not collide.
		extraParams.addElement(new StringBuffer("rateset=").append(obsno).append("_").append(xs).append("_").append(ys).append("_").append("src.lcu").toString());
		extraParams.addElement(new StringBuffer("timebinsize=").append(binsizeTextField.getText()).toString());
		extraParams.addElement("makeratecolumn=yes");
		extraParams.addElement("maketimecolumn=yes");

		Vector extraParams2 = new java.util.Vector();
		extraParams2.addElement(new StringBuffer("table=").append(e).append(":EVENTS").toString());
		extraParams2.addElement(new StringBuffer("expression=").append(expressionTextField.getText()).append(" && (circle(").append(xb).append(",").append(yb).append(",").append(rb).append(",X,Y))").toString());
        extraParams2.addElement("withrateset=yes");
        extraParams2.addElement(new StringBuffer("rateset=").append(obsno).append("_").append(xb).append("_").append(yb).append("_").append("bkg.lcu").toString());
        extraParams2.addElement(new StringBuffer("timebinsize=").append(binsizeTextField.getText()).toString());
        extraParams2.addElement("makeratecolumn=yes");
        extraParams2.addElement("maketimecolumn=yes");

        {
            // The source step is added before the background step, after any GTI steps added
            // above.
            ProductSpecification productSpecification = new ProductSpecification(dataProductName);
            productSpecification.setExtraParams(extraParams);
            productVector.addElement(productSpecification);
        }

        {
            ProductSpecification productSpecification = new ProductSpecification(dataProductName);
            productSpecification.setExtraParams(extraParams2);
            productVector.addElement(productSpecification);
        }
    }
    
    // Steps run in the order they were added, so the GTI file exists before the steps that filter
    // on it.
    execute_Shopping(productVector);

}
    /**
     * Each setter only stores the reference. Callers must set every field before the first event,
     * because the run actions use them without null checks.
     */
    public void setBackgroundLowEnergyTextField(TextFieldAble backgroundLowEnergyTextField ) { this.backgroundLowEnergyTextField = backgroundLowEnergyTextField; }
    public void setBackgroundRateTextField(TextFieldAble backgroundRateTextField ) { this.backgroundRateTextField = backgroundRateTextField; }
    public void setBackgroundValueLabel(LabelAble backgroundValueLabel) { this.backgroundValueLabel = backgroundValueLabel; }
    public void setBinsizeValue(TextFieldAble binsizeTextField) { this.binsizeTextField= binsizeTextField; }
    public void setCreateChoice(ChoiceAble createChoice) { this.createChoice   = createChoice; }
    public void setExposureValueLabel(LabelAble exposureValueLabel) { this.exposureValueLabel= exposureValueLabel; }
    public void setExpressionTextField         (TextFieldAble expressionTextField) { this.expressionTextField = expressionTextField; }
    public void setGlobalRunButton(ButtonAble globalRunButton) { this.globalRunButton = globalRunButton; }
    public void setGtiFilteringCheckBox(CheckBoxAble gtiFilteringCheckBox ) { this.gtiFilteringCheckBox = gtiFilteringCheckBox; }
    public void setImageCanvas(ImageCanvas imageCanvas) { this.imageCanvas = imageCanvas; }
    /**
     * Changing the instrument does not recompute the expression; recalculateExpressionExternal or
     * a choice event does that.
     */
    public void setInstrument(String instrument)  { this.instrument  = instrument; }
    public void setInstrumentValueLabel(LabelAble instrumentValueLabel) { this.instrumentValueLabel = instrumentValueLabel; }
    public void setLightCurvePanel(Panel lightCurvePanel) { this.lightCurvePanel= lightCurvePanel; }
    public void setObsKeys(ObsKeys obsKeys)  { this.obsKeys = obsKeys; }
    public void setObsnoValueLabel(LabelAble obsnoValueLabel) { this.obsnoValueLabel= obsnoValueLabel; }
    /**
     * Used only as the owner frame of the dialogs opened by show_window.
     */
    public void setParent(CloseAbleFrame parent) { this.parent = parent; }
    public void setPositionChoice(ChoiceAble positionChoice) { this.positionChoice = positionChoice; }
    public void setRunButton(ButtonAble runButton) { this.runButton = runButton; }
    public void setSourceValueLabel(LabelAble sourceValueLabel) { this.sourceValueLabel = sourceValueLabel; }
    public void setStatus      (TextAreaAble status) { this.status      = status; }
    public void setUserRegistration(UserRegistration userRegistration)  { this.userRegistration = userRegistration; }
    /**
     * Any exception thrown while opening the dialog is printed and swallowed, so a failed dialog
     * never stops the request that triggered it.
     */
    public void show_window(String title,String message) { try { new AboutDialog(parent,title,message,true).setVisible(true); } catch (Exception exception) { exception.printStackTrace();}  }

}
