package model;

import java.io.Serializable;

//------------------------------------------------------------------------------
/**
*  This class holds attributues for a TwinNumberConstrainorPanel
*/

public class FileTwinNumberConstrainor  extends ObjectWithHashCode 
                                        implements Serializable
{static final long serialVersionUID = -6187682311209569552L;

/**
 * Instance data
 */

protected String table;
protected String lowField;
protected String upField;
protected String label;
protected String  helpIntro;
protected int  numChars;
protected String min;
protected String max;
protected String displayPosition;
protected String layoutName;
protected String layoutConstructor;
protected String constrainTable;
protected String constrainField;
protected String constrainValue;

/**
 * The constructor glues together all the parts of the TwinNumberConstrainorPanel.
 *
 * table
 * The table where the fields are to be found.
 *
 * lowField
 * The name of the field giving the lower endpoint of the range.
 *
 * upField
 * The name of the field giving the upper endpoint of the range.
 *
 * label
 * The label shown on the panel.
 *
 * numCharsString
 * The number of characters to be shown for each field; 6 when null.
 *
 * min, max
 * The smallest and largest accepted values.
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
 */


public FileTwinNumberConstrainor(String table,
                                  String lowField,
                                  String upField,
                                  String label,
                                  String numCharsString,
                                  String min,
                                  String max,
                                  String helpIntro,
                                  String displayPosition,
                                  String layoutName,
                                  String layoutConstructor,
                                  String constrainTable,
                                  String constrainField,
                                  String constrainValue)

{   this.table = table;
    this.lowField = lowField;
    this.upField = upField;
    this.label = label;
    // min and max stay strings; they are not parsed here, and min is not checked to be below max.
    this.min = min;
    this.max = max;
    this.displayPosition = displayPosition;
    this.layoutName = layoutName;
    this.layoutConstructor = layoutConstructor;
    // The constrain table, field and value are kept as given and may be null.
    this.constrainTable = constrainTable;
    this.constrainField = constrainField;
    this.constrainValue = constrainValue;
    // A null help text falls back to the label; both are null only when the label is null.
    if(helpIntro != null)
	    this.helpIntro = helpIntro;
	else
	    this.helpIntro = label;
	// The count is parsed with Integer, so "12" gives 12 while "", " 12" or "abc" throws
	// NumberFormatException from the constructor; null gives 6.
	if(numCharsString != null)
        this.numChars = new Integer(numCharsString).intValue();
    else
        this.numChars = 6;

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

public String getHelpIntro()
{   return helpIntro; }

public String getLabel()
{   return label;   }

public String getLayoutConstructor()
{   return layoutConstructor;   }

public String getLayoutName()
{   return layoutName;  }

public String getLowField()
{return lowField;}

public String getMax()
{return max;}

public String getMin()
{return min;}

public int getNumChars()
{return numChars;}

public String getTable()
{return table;}

public String getUpField()
{return upField;}

}
