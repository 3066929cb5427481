package model;

import java.io.Serializable;

//------------------------------------------------------------------------------
/**
*  This class holds attributues for a TargetConstrainorPanel
*/
public class FileTargetConstrainor extends  ObjectWithHashCode
                                   implements Serializable
{static final long serialVersionUID = -6213115887289266552L;

/**
 * Fields:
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
 * positionClass
 * The name of the position class used by the panel.
 *
 * displayCoordUnitsButton
 * A boolean that specifies whether the button for choosing
 * coordinate units should be displayed on the panel
 */

/**
 * Instance data
 */

protected String displayPosition;
protected String layoutName;
protected String layoutConstructor;
protected String positionClass;
protected boolean displayCoordUnitsButton;


/**
 * The constructor
 */

public FileTargetConstrainor(String displayPosition,
                              String layoutName,
                              String layoutConstructor,
                              String positionClass,
                              String displayCoordUnits)
{
    // These strings are kept as given, nulls included; no defaults are filled in here.
    this.displayPosition = displayPosition;
    this.layoutName = layoutName;
    this.layoutConstructor = layoutConstructor;
    this.positionClass = positionClass;
    // displayCoordUnits must not be null, or the call throws NullPointerException. The match
    // ignores case, so "TRUE" also gives true; any other text gives false.
    if(displayCoordUnits.equalsIgnoreCase("true"))
       this.displayCoordUnitsButton = true;
    else
        this.displayCoordUnitsButton = false;
}
//------------------------------------------------------------------------------
/**
 * Accessor methods
 */
public boolean getDisplayCoordUnitsButton()
{return displayCoordUnitsButton;}

public String getDisplayPosition()
{   return displayPosition; }

public String getLayoutConstructor()
{   return layoutConstructor;   }

public String getLayoutName()
{   return layoutName;  }

public String getPositionClass()
{return positionClass;}

}
