/*
 * Holds the display settings for a tagged label panel. The constructor takes every setting as a
 * string, converts numbers and flags once, and fills in defaults for missing values. The getters
 * then return the stored values unchanged. Colors, font and layout stay as text naming Java
 * constants or classes, and nothing in this class resolves them.
 */
package model;

import java.io.Serializable;

//------------------------------------------------------------------------------
/**
*  This class holds attributues for a TaggedLabelPanel
*/
public class FileTaggedLabel extends  ObjectWithHashCode implements Serializable
{
static final long serialVersionUID = -6777712331000469252L;


/**
 * Instance data
 */

protected String label;
protected int size;
protected int justification;
protected String helpText;
protected String displayPosition;
protected String backgroundColor;
protected String foregroundColor;
protected String font;
protected String layoutName;
protected String layoutConstructor;
protected int margin;
protected boolean visible;
protected boolean useHelpInFocusOwner;


/**
 * The constructor glues together the parts of the label, filling in
 * defaults for missing values.
 */

public FileTaggedLabel(String label,
                       String sizeString,
                       String justificationString,
                       String helpText,
                       String backgroundColor,
                       String foregroundColor,
                       String font,
                       String marginString,
                       String displayPosition,
                       String layoutName,
                       String layoutConstructor,
                       String visibleString,
                       String useHelpString)
{   this.label = label;
    this.displayPosition = displayPosition;
    this.layoutName = layoutName;
    this.layoutConstructor = layoutConstructor;

	// When no help text is given, the label itself becomes the help text; if the label is also
	// null, helpText stays null.
	if(helpText != null)
	    this.helpText = helpText;
	else
	    this.helpText = label;

    // The color defaults are stored as the text of a constant's name, for example
    // "java.awt.Color.white", not as a Color object.
    if(backgroundColor != null)
		    this.backgroundColor = backgroundColor;
	else
		this.backgroundColor = "java.awt.Color.white";

		if(foregroundColor != null)
		    this.foregroundColor = foregroundColor;
	else
		this.foregroundColor = "java.awt.Color.black";

		if(font != null)
		this.font = font;
	else
		this.font = "guiElements.FontSet.SEMIPROMINENT";

	// Null numbers get defaults of size 6, justification 2 and margin 2. Otherwise the string is
	// parsed as a decimal integer, so "10" gives 10, and text that is not a number throws
	// NumberFormatException out of the constructor.
	if(sizeString != null)
        this.size = new Integer(sizeString).intValue();
    else
        this.size = 6;

    if(justificationString != null)
		this.justification = new Integer(justificationString).intValue();
	else
		this.justification = 2;

    if(marginString != null)
		this.margin = new Integer(marginString).intValue();
	else
		this.margin = 2;

	// Make the Boolean from the associated strings
    if(visibleString.equalsIgnoreCase("True"))
        this.visible = true;
    else
        this.visible = false;

    // Both flag strings must be non-null, because equalsIgnoreCase is called on them. Only "true"
    // in any letter case gives true, for example "TRUE"; any other text, such as "yes", gives
    // false.
    if(useHelpString.equalsIgnoreCase("True"))
        this.useHelpInFocusOwner = true;
    else
        this.useHelpInFocusOwner = false;

}

//------------------------------------------------------------------------------
/**
 * Accessor methods
 */
public String getBackgroundColor()
{return backgroundColor;}

public String getDisplayPosition()
{   return displayPosition; }

public String getFont()
{return font;}

public String getForegroundColor()
{return foregroundColor;}

public String getHelpText()
{return helpText;}

public int getJustification()
{return justification;}

public String getLabel()
{   return label;   }

public String getLayoutConstructor()
{   return layoutConstructor;   }

public String getLayoutName()
{   return layoutName;  }

public int getMargin()
{ return margin;}

public int getSize()
{return size;}

public boolean getUseHelpInFocusOwner()
{return useHelpInFocusOwner;}

public boolean getVisible()
{return visible;}


}
