/*
 * A Swing list of a descriptor's selectable items that keeps the descriptor's selected-items array
 * matching the list's selection. The constructor preselects the descriptor's defaults. After that,
 * a selection listener pushes each change into the descriptor, calls changeRetrieve on the
 * ObsListView and records the indices as the saved selection. selectViews applies selections made
 * by the program but restores the saved selection afterwards. clearConstrainViews returns to the
 * saved selection, or to the defaults if none was saved.
 */
package list;

import guiElements.ComponentFactory;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import model.vector.DesiredFieldDescriptor;
import model.vector.OrderedHashtable;

import util.Config;

public class JListWithDescriptor extends JList
{
    /**
     * Shared by all instances, so each list gets a distinct component name.
     */
    protected static int counter=0;
    protected DesiredFieldDescriptor descriptor;
    protected ObsListView listView;
    ListModel listModel;
    private int[] savedSelection;
    static
    {
	try
	{
	    if((System.getProperty("os.name")!=null) &&
	       (System.getProperty("os.name").indexOf(Config.MACINTOSH) !=-1))
	    {
		// no special handling on Mac OS
	    }
	}
	catch(java.lang.Exception sE)
	{
	    sE.printStackTrace();
	}	
    }

    public JListWithDescriptor(int nRow, ObsListView listview, 
			       DesiredFieldDescriptor descriptor)
    {
	super(descriptor.getSelectableDescriptorsVector());
	super.setVisibleRowCount(nRow);
	this.descriptor=descriptor;
	listView=listview;
	listModel=getModel();
	setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
	int size=listModel.getSize();
	Vector defaultVector=this.descriptor.getDefaultSelection();
	int defSize=defaultVector.size();
	// Sized to the default count and filled in model order, not in the order of the defaults
	// vector.
	int[] selectedInt=new int[defSize];
	int index=0;
	for(int i=0;i<size;i++)
	    if(defaultVector.indexOf(listModel.getElementAt(i))!= -1)
		selectedInt[index++]=i;
	setName();
	// Runs before the listener is added, so the descriptor is synchronized by hand on the next
	// line and changeRetrieve is not called.
	setSelectedIndices(selectedInt);
	synchronizeDescriptor();
	// keep the descriptor in sync and remember the last user selection
	addListSelectionListener(new ListSelectionListener()
	{
	    public void valueChanged(ListSelectionEvent event)
	    {
		synchronizeDescriptor();
		listView.changeRetrieve();
		setSavedSelection(getSelectedIndices());
	    }
	});	
    }

    public void setName()
    {
	// With counter at 0, the name becomes "class list.JListWithDescriptor_0", because
	// Class.toString prefixes "class ".
	super.setName(getClass().toString()+"_"+(counter++));
    }

    void  setSavedSelection(int[] selectedInt)
    {
	savedSelection=selectedInt;
    }

    public void clearConstrainViews()
    {
	// Stays null until the listener has fired at least once.
	if(savedSelection!=null)
	{
	    setSelectedIndices(savedSelection);
	    synchronizeDescriptor();
	}
	else
	    selectDefault();
    }

    public boolean contains(String item)
    {
	int i;
	int size=listModel.getSize();
	for(i=0;i<size;++i)
	    if(listModel.getElementAt(i).toString().equals(item))
		break;
	// True only when the loop stopped early on a match.
	return (i!=size);
    }

    public void deselect(int index)
    {
	if(isSelectedIndex(index))
	{
	    int[] oldSelect=getSelectedIndices();
	    // One slot shorter is enough because the index is known to be selected.
	    int[] newSelect=new int[oldSelect.length-1];
	    int pos=0;
	    for(int i=0;i<oldSelect.length;i++)
		if(oldSelect[i]!=index)
		    newSelect[pos++]=oldSelect[i];
	    setSelectedIndices(newSelect);
	}
    }

    public void deselectAll()
    {
	super.setSelectedIndices(new int[0]);
    }

    public DesiredFieldDescriptor getDescriptor()
    {
         return descriptor;
    }

    public Dimension minimumSize()
    {
         return super.getMinimumSize();
    }

    public Dimension preferredSize()
    {
	return super.getPreferredSize();
    }

    public void select(int index)
    {
	if(!isSelectedIndex(index))
	{
	    int[] oldSelect=getSelectedIndices();
	    int[] newSelect=new int[oldSelect.length+1];
	    System.arraycopy(oldSelect,0,newSelect,0,oldSelect.length);
	    newSelect[newSelect.length-1]=index;
	    setSelectedIndices(newSelect);
	}
    }

    public boolean select(String item)
    {
	int i;
	int size=listModel.getSize();
	for(i=0;i<size;i++)
	    if(listModel.getElementAt(i).equals(item))
	    {
		select(i);
		break;
	    }
	return (i != size);
    }

    public void selectDefault()
    {
	Vector defaultVector=descriptor.getDefaultSelection();
	int[] selectedInt=new int[defaultVector.size()];
	int index=0;
	for(int i=0;i<listModel.getSize();i++)
	    if(defaultVector.indexOf(listModel.getElementAt(i))!= -1)
		selectedInt[index++]=i;
	// Unlike the constructor, this does not synchronize the descriptor directly; that happens only
	// through the listener, if the selection actually changes.
	super.setSelectedIndices(selectedInt);
    }

    public boolean selectViews(Vector desiredViews)
    {
	boolean returnValue=false;
	int[] userSelection=savedSelection;
	int desiredSize=desiredViews.size();
	OrderedHashtable constrainHash=descriptor.getConstrainHash();
	int i;
	for(i=0;i<desiredSize;++i)
	{
	    if(contains((String)desiredViews.elementAt(i)))
		break;
	}
	// If any desired view is in this list, every item with an entry in the constrain hash is
	// deselected first, so the new views replace the old constrained ones instead of adding to
	// them.
	if(i!=desiredSize)
	{
	    for(i=0;i<listModel.getSize();i++)
		if(constrainHash.get(listModel.getElementAt(i))!=null)
		    deselect(i);
	}
	for(Enumeration e=desiredViews.elements();e.hasMoreElements();)
	    if(select((String)e.nextElement()))
		returnValue=true;
	savedSelection=userSelection;
	synchronizeDescriptor();
	return returnValue;
    }

    public void synchronizeDescriptor()
    {
	Object[] selectedItems=getSelectedValues();
	// Slot 0 holds the fixed value, and the selected items follow in list order. For example, two
	// selected items give an array of length 3.
	String[] selectedStr=new String[selectedItems.length+1];
	selectedStr[0]=descriptor.getFixed();
	for(int j=0;j<selectedItems.length;j++)
	    selectedStr[j+1]=selectedItems[j].toString();
	descriptor.setSelectedItems(selectedStr);
    }

}
