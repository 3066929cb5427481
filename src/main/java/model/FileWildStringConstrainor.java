package model;

import java.io.Serializable;

//------------------------------------------------------------------------------

/**
*  The class holds
*  attributues for a wild string constrainor panel
*/

public class FileWildStringConstrainor   extends  ObjectWithHashCode
													implements Serializable
{static final long serialVersionUID = -6777782337209569552L;

/**
 * Instance data
 */

protected String table;
protected String field;
protected String label;
protected int labelSize;
protected String  helpIntro;
protected int  numChars;
protected String displayPosition;
protected String layoutName;
protected String layoutConstructor;
protected boolean showLabel;
protected String constrainTable;
protected String constrainField;
protected String constrainValue;

/**
 * The constructor glues together the parts of the constrainor.
 *
 * table
 * The table where the field is to be found.
 *
 * field
 * The name of the field that the wildcard string constrains.
 *
 * label
 * The label shown on the panel.
 *
 * labelSize
 * The space, in characters, left for the label.
 *
 * numCharsString
 * The number of characters to be shown for the field; 6 when null.
 *
 * helpIntro
 * The help text; the label is used when it is null.
 *
 * displayPosition
 * Identifies in which region of the layout of the panel that holds the
 * component the constrainor panel should be placed.
 *
 * layoutName
 * Identifies the layout manager of the panel that holds the constrainor panel.
 *
 * layoutConstructor
 * Identifies the layout constructor of the panel that holds the constrainor panel.
 *
 * showLabelString
 * "True" (in any case) if the label should be displayed on the panel
 */

public FileWildStringConstrainor(String table,
                               String field,
                               String label,
                               int labelSize,
                               String numCharsString,
                               String helpIntro,
                               String displayPosition,
                               String layoutName,
                               String layoutConstructor,
                               String showLabelString,
                               String constrainTable,
                               String constrainField,
                               String constrainValue)
{   this.table = table;
    this.field = field;
    this.label = label;
    // labelSize is an int and is kept as given, with no default.
    this.labelSize = labelSize;
    this.displayPosition = displayPosition;
    this.layoutName = layoutName;
    this.layoutConstructor = layoutConstructor;
    this.constrainTable = constrainTable;
    this.constrainField = constrainField;
    this.constrainValue = constrainValue;
    // A null help text falls back to the label; both are null only when the label is null.
    if(helpIntro != null)
	    this.helpIntro = helpIntro;
	else
	    this.helpIntro = label;
	// The count is parsed with Integer, so "12" gives 12 while "" or "abc" throws
	// NumberFormatException; null gives 6. The showLabelString test below needs a non-null string,
	// and only "true" in any case sets showLabel.
	if(numCharsString != null)
        this.numChars = new Integer(numCharsString).intValue();
    else
        this.numChars = 6;
    // Make the Boolean from the associated string code
    if(showLabelString.equalsIgnoreCase("True"))
        this.showLabel = true;
    else
        this.showLabel = false;
}

//------------------------------------------------------------------------------
/**
 * Accessor methods
 */
public String getConstrainField()
{return constrainField;}

public String getConstrainTable()
{return constrainTable;}

public String getConstrainValue()
{return constrainValue;}

public String getDisplayPosition()
{   return displayPosition; }

public String getField()
{return field;}

public String getHelpIntro()
{   return helpIntro; }

public String getLabel()
{   return label;   }

public int getLabelSize()
{   return labelSize;   }

public String getLayoutConstructor()
{   return layoutConstructor;   }

public String getLayoutName()
{   return layoutName;  }

public int getNumChars()
{return numChars;}

public boolean getShowLabel()
{return showLabel;}

public String getTable()
{return table;}

}
