package model;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import model.vector.OrderedHashtable;

//------------------------------------------------------------------------------
/**
*  This class holds attributues for a Panel that contains information
*  for a constrainor panel with tabs.
*/

public class FileTabbedPanelConstrainor extends  ObjectWithHashCode 
        implements Serializable
{
static final long serialVersionUID = -6213111037265010857L;


/**
 * A vector of containers, each of which may hold a constrainor description.
 */

protected Vector containerVector;

/**
 * an Lookup table where keys are tab names, and values are  vetors of containers
 * of a specified type.
 */
protected OrderedHashtable _tabs;

/**
 * _position is a String that identifies in which region of the layout of the panel
 * that holds the constrainor the constrainor should be placed.
 */
protected String _position;

protected OrderedHashtable toolTips;
protected Vector disableTabs;

/**
 * The width and height of the panel that holds the component to be constructed.
 */
protected int _width;
protected int _height;

public FileTabbedPanelConstrainor(int  width, int  height, String position)
{   _position = position;
    _width = width;
    _height = height;
    _tabs = new OrderedHashtable();
    toolTips = new OrderedHashtable();
    disableTabs = new Vector();
}

//------------------------------------------------------------------------------

public void addContainer(Object container, String tabName)
{
    // Containers for a tab that addTabPanel has not yet added are dropped, so tabs must be added
    // first.
    Object tabPanel = _tabs.get(tabName);
    if(tabPanel != null)
        ((Vector)tabPanel).addElement(container);
}

/**
 *  Specifies the tab names and their tool-tips
 */
public void addTabPanel(String tabName, boolean tag,String tip, Vector vect)
{
// A null vector becomes a fresh empty one, so addContainer can append to this tab. Adding a tab
// name again replaces its earlier containers.
if(vect == null)
    _tabs.put(tabName,new Vector());
else
    _tabs.put(tabName,vect);
    // A false tag lists the tab as disabled; the same name added twice is listed twice.
    if(!tag)
        disableTabs.addElement(tabName);
    // A null or empty tip leaves the tab with no tool-tip entry.
    if(tip != null && tip.length() > 0)
        toolTips.put(tabName,tip);
}

/**
 * returns the vector of containers
 */
public Vector getContainerVector(String tabName)
{
    // An unknown tab gets a new empty Vector that is not stored, so elements added to it never
    // reach the tabs.
    Object tabPanel = _tabs.get(tabName);
    if(tabPanel == null)
        return new Vector();
    else
        return (Vector)tabPanel;
}

public Vector getDisableTabs()
{
    return disableTabs;
}

public String getDisplayPosition()
{   return _position; }

public Dimension getSize()
{
    return new Dimension( _width, _height);
}

/**
 * Keys come from the OrderedHashtable of tabs that addTabPanel fills.
 */
public Enumeration getTabKeys()
{
    return _tabs.keys();
}

public Object getTabPanel(String tabName)
{
    return _tabs.get(tabName);
}

public OrderedHashtable  getToolTips()
{
    return toolTips;
}

}
