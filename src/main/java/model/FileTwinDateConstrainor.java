package model;

import java.io.Serializable;

//------------------------------------------------------------------------------
/**
*  This class holds attributues for a TwinDateConstrainorPanel
*/

public class FileTwinDateConstrainor   extends  ObjectWithHashCode
													implements Serializable
{static final long serialVersionUID = -6187682311209777552L;

/**
 * Instance data
 */

protected String table;
protected String lowField;
protected String upField;
protected String label;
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
 * The constructor glues together the parts of the TwinDateConstrainorPanel.
 *
 * table
 * The table where the fields are to be found.
 *
 * lowField
 * The name of the field giving the lower endpoint of the date range.
 *
 * upField
 * The name of the field giving the upper endpoint of the date range.
 *
 * label
 * The label shown on the panel.
 *
 * helpIntro
 * The help text; the label is used when it is null.
 *
 * numChars
 * The number of characters to be shown for each date field.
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

public FileTwinDateConstrainor(String table,
                               String lowField,
                               String upField,
                               String label,
                               int numChars,
                               String helpIntro,
                               String displayPosition,
                               String layoutName,
                               String layoutConstructor,
                               String showLabelString,
                               String constrainTable,
                               String constrainField,
                               String constrainValue)
{   this.table = table;
    this.lowField = lowField;
    this.upField = upField;
    this.label = label;
    // numChars arrives already as an int, so there is no default of 6 here as in the number and
    // wild string forms; zero or negative values are kept.
    this.numChars = numChars;
    this.displayPosition = displayPosition;
    this.layoutName = layoutName;
    this.layoutConstructor = layoutConstructor;
    // The constrain table, field and value are kept as given and may be null.
    this.constrainTable = constrainTable;
    this.constrainField = constrainField;
    this.constrainValue = constrainValue;
    // A null help text falls back to the label. The showLabelString test that follows needs a
    // non-null string, and only "true" in any case sets showLabel.
    if(helpIntro != null)
	    this.helpIntro = helpIntro;
	else
	    this.helpIntro = label;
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

public int getNumChars()
{return numChars;}

public boolean getShowLabel()
{return showLabel;}

public String getTable()
{return table;}
public String getUpField()
{return upField;}

}
