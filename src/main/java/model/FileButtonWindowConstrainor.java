package model;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class defines the size and location of a button window. 
 */

public class FileButtonWindowConstrainor extends ObjectWithHashCode implements Serializable {

	/* the following is used to verify that the file being read was saved by
	current version of application. This is to insure that there is no
	conflits between how saving is being done, and how reading is being done.
	Read the java.io.Serializable documentation for more info.
	   */
	static final long serialVersionUID = -6213111037201222557L;
      

	protected String labelName;
	protected String helpText;
	protected  int labelJustification;
	protected String backgroundColor;
	protected  String foregroundColor;
	protected  String font;
	protected  int size;
	protected  int margin; 
	protected  String displayPosition;
	/**
	 * Starts empty and only grows; addContainer appends without checking for duplicates.
	 */
	protected  Vector containerVector = new Vector();
	protected  boolean showLabelInButton;
	
	/**
	 * Colour and font defaults are stored as qualified names, not resolved objects. Numeric
	 * strings must parse as integers. showLabel has no null check and must be given; "true" in any
	 * case turns it on.
	 */
	public FileButtonWindowConstrainor(String labelName, String helpText, String backColor, String foreColor, 
			String fontType, String size, String justification, String margin, String displayPosition, String showLabel) {
		   
		this.labelName = labelName;
		this.helpText = helpText; this.displayPosition = displayPosition;
		
		if (backColor!=null) backgroundColor = backColor;
		else backgroundColor = "guiElements.ColorSet.secondaryLabelColor";
		
		if (foreColor!=null) foregroundColor =foreColor;
		else foregroundColor= "java.awt.Color.black";
		
		if (fontType!=null) font = fontType;
		else font= "guiElements.FontSet.SEMIPROMINENT";
		
		// Defaults when absent: size 6, justification 2, margin 2.
		if (size!=null) this.size = new Integer(size).intValue();
		else this.size = 6;

		if (justification!=null) this.labelJustification = new Integer(justification).intValue();
		else labelJustification = 2;
		
		if (margin!=null) this.margin = new Integer(margin).intValue();
		else this.margin = 2;
		
		if (showLabel.equalsIgnoreCase("true")) showLabelInButton = true;
		else showLabelInButton = false;
		
		}
	    
	public void addContainer(Object container) { containerVector.addElement(container);}
	public String getBackgroundColor() { return backgroundColor;}
	public Vector getContainerVector() { return containerVector;}
	public String getDisplayPosition() { return displayPosition;}
    public String  getFont() { return  font;}
    public String getForegroundColor() { return foregroundColor;}
    public String getHelpText() { return helpText;}
   public  int getJustification() { return labelJustification;}
	public String getLabelName() { return labelName;}
	public int getMargin() { return margin;}
	public boolean  getShowLabelInButton() { return showLabelInButton;}
	public int getSize() { return size;}

}
