package spdt;

import guiElements.ListFrame;

import java.awt.AWTEvent;
import java.awt.Choice;
import java.awt.Component;
import java.awt.List;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * MultipleChoice.java
 *
 * A Choice menu with an "ANY" entry and a "MULTIPLE" entry that opens
 * a list window for selecting several items.
 */

public class MultipleChoice extends Choice implements ActionListener {
    public final static String MULTIPLE = "MULTIPLE";
    public String ANY = "Any";
    public final static String DONE = "DONE";

    protected ListFrame frame;
    protected List list;
    protected boolean anyEnabled = true;
    protected Vector items = new Vector();
    protected Vector listeners;
    private boolean suppressEvents;
    private static long lastPressTime = 0, lastReleaseTime = 0;
    

    /**
     * Create an empty MultipleChoice menu
     */

    public MultipleChoice() {
        addItem(MULTIPLE);
        listeners = new Vector();
	enableEvents(AWTEvent.ITEM_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Create an empty MultipleChoice menu with ActionListener attached
     */

    public MultipleChoice(ActionListener al) {
        this();
        addActionListener(al);
    }

    /**
     * Create a MultipleChoice menu with ActionListener attached and
     * initial contents
     */

    public MultipleChoice(ActionListener al, Enumeration e) {
        this(e);
        addActionListener(al);
    }

    public MultipleChoice(ActionListener al, Enumeration e, String any) {
        this(e, any);
        addActionListener(al);
    }

    public MultipleChoice(Enumeration e) {

        //Add the choices to the menu
        addNoRemove(ANY);
        while (e.hasMoreElements()) {
            addNoRemove(e.nextElement().toString());
        }
        if (items.size() > 1) { //If there are nore than 1 nonblank items
            addNoRemove(MULTIPLE);
        }      //add an option for multiple technique
        listeners = new Vector();
	enableEvents(AWTEvent.ITEM_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public MultipleChoice(Enumeration e, String any) {
        ANY = any;
        addNoRemove(ANY);
        while (e.hasMoreElements()) {
            addNoRemove(e.nextElement().toString());
        }
        if (items.size() > 1) { //If there are nore than 1 nonblank items
            addNoRemove(MULTIPLE);
        }      //add an option for multiple technique
        listeners = new Vector();
	enableEvents(AWTEvent.ITEM_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Send events to listeners
     */

    public void actionPerformed(ActionEvent e) {
        suppressEvents = false;
        if (list != null) {
            //If there are no items selected in the List select ANY
            if (list.getSelectedItems().length == 0) {
                select(0);
                return;
            }
            Enumeration en = listeners.elements();
            while (en.hasMoreElements()) {
                ((ActionListener) en.nextElement()).actionPerformed(new
                    ActionEvent(this, 0, ""));
            }
        }
    }

    public synchronized void add(String s) {
        addItem(s);
    }

    /**
     * Attach ActionListener to list of listeners
     * notified on theClick of OK button
     */

    public void addActionListener(ActionListener al) {
        listeners.addElement(al);
    }

    public synchronized void addItem(String s) {
	items.addElement(s);
        super.addItem(s);
        if (s != MULTIPLE) {
	    remove(MULTIPLE); // add multiple to end of list
	    addItem(MULTIPLE);
        }
	list = null;
    }

    /**
     * Adds the item to the menu only, not to the item list.
     */

    public synchronized void addItemNoMultiple(String s) {
        super.addItem(s);
        if (s != MULTIPLE) {
	    if (containsItem(MULTIPLE)) // add multiple to end of list
		super.remove(MULTIPLE);
	    items.removeElement(MULTIPLE);
	    addItem(MULTIPLE);
        }
    }

    /**
     * Add item to list without removing multiple, or checking for it.
     * For use in reconfiguring the list.
     * Caller responsible for making sure MULTIPLE is added at end.
     */

    public synchronized void addNoRemove(String s) {
	items.addElement(s);
        super.addItem(s);
	list = null;
    }

    /**
     * If there are over 40 entries and the system is not Windows,
     * make display a list instead
     */

    protected void checkFrameDisplay() {
        if((items.size()>40) && 
           (System.getProperty("os.name").indexOf("Windows")==-1)) {
            if(frame!=null && frame.isVisible()) {
                select(ANY);
                frame.dispose();
            } else {
                select(MULTIPLE);
                checkMultiple();
            }
        }
    }

    public boolean checkMultiple() {
        if (super.getSelectedItem() == MULTIPLE) { //If user has checked the
            syncList();  //"MULTIPLE" option.
            frame.pack();
            frame.resize(Math.max(this.getSize().width+20,frame.getSize().width),frame.getSize().height);
            while(frame.getSize().height > 
                  Toolkit.getDefaultToolkit().getScreenSize().height) {
                frame.resize(Math.max(this.getSize().width+20,frame.getSize().width),
                             frame.getSize().height-200);
            }
            Component cmp = this;
            int x = getLocation().x;
            int y = getLocation().y;
            while((cmp=cmp.getParent())!=null) {
                x += cmp.getLocation().x;
                y += cmp.getLocation().y;
            }
            x = x + getSize().width;
            if(x+frame.getSize().width > 
               Toolkit.getDefaultToolkit().getScreenSize().width) 
                x = Toolkit.getDefaultToolkit().getScreenSize().width - 
                    frame.getSize().width;
            if(y+frame.getSize().height >
               Toolkit.getDefaultToolkit().getScreenSize().height)
                y = Toolkit.getDefaultToolkit().getScreenSize().height -
                    frame.getSize().height;
            frame.move(x,y);

            frame.show();         //Show the List window
            return true;
        }
        if (frame != null )  //The "MULTIPLE" option has not been selected
            frame.dispose();                     //displayed.  It should be got rid of.
        return false;
    }

    public boolean containsItem(String item) {   //Determine whether this item 
        int i=0;                                  //is in the list of items
        while ((i<getItemCount()) && (!getItem(i).equals(item)))
            i++;
        return (i != getItemCount());
    }

    public synchronized Vector getItems() {
	Vector clone = new Vector();
	Enumeration e = items.elements();
	while (e.hasMoreElements()) {
	    String s = (String) e.nextElement();
	    if (!s.equals(MULTIPLE) && !s.equals(ANY)) {
		clone.addElement(s);
	    }
	}
	return clone;
    }

    /**
     * Return a vector containing items selected from list
     */

    public synchronized Vector getSelectedItems() {
	Vector selectedItems = new Vector();
        if (super.getSelectedItem() == MULTIPLE) {  //If the user has elected MULTIPLE
            syncList();         //list items
	    for(int i = 0;i<list.getSelectedItems().length;i++) //selected from the list
		selectedItems.addElement(list.getSelectedItems()[i]);
	    return selectedItems;     //of elements
        }
	if(super.getSelectedItem()!=ANY) {//add the selected item
	    selectedItems.addElement(super.getSelectedItem());
	}
	return selectedItems;
    }

    /**
     * return a vector containing the items which are NOT
     * currently selected by the choice
     */

    public synchronized Vector getUnSelectedItems() {
	Vector unSelectedItems = new Vector();
	Vector selectedItems = getSelectedItems(); // empty if ANY
	Enumeration e = items.elements();
	while (e.hasMoreElements()) {
	    String item = (String) e.nextElement();
	    if (item != ANY &&
		item != MULTIPLE &&
		selectedItems.indexOf(item) == -1) 
		unSelectedItems.addElement(item);
	}
	return unSelectedItems;
    }

    protected void processItemEvent(ItemEvent e) {
	if (!suppressEvents) {
	    if (!checkMultiple()) {
		Enumeration en = listeners.elements();
		while (en.hasMoreElements()) {
		    ((ActionListener) en.nextElement()).actionPerformed
			(new ActionEvent(this, 0, ""));
		}
	    } // else, the item will be handled from list frame
	} 
        suppressEvents = false;
    }

    public void processMouseEvent(MouseEvent e) { //For Linux, use this to
//put up the list window.
        if(e.getID()==MouseEvent.MOUSE_ENTERED) {
            if((frame != null) && frame.isVisible()) {
                checkFrameDisplay();
                lastPressTime = new Date().getTime()+20000;
            } else {
                lastPressTime = new Date().getTime();
            }
        } else if(e.getID()==MouseEvent.MOUSE_EXITED) {
            lastReleaseTime = new Date().getTime();
            if((lastReleaseTime-lastPressTime)>1000) {
                checkFrameDisplay();
            }
        }    
    }

    /**
     * Change the list
     */

    public void reconfigure(Enumeration e) {
        removeAll();
        if (anyEnabled) {
            addNoRemove(ANY);
        }
        while (e.hasMoreElements()) {
            addNoRemove(e.nextElement().toString());
        }
        if (items.size() > 1) { 
            addNoRemove(MULTIPLE);
        }
	list = null;
	syncList();
    }

    /**
     * removes the item at position i
     */

    public synchronized void remove(int i) {
	if (i!=-1) {
	    items.removeElementAt(i);
	    super.remove(i);
	}
	list = null; 
    }

    /**
     * removes the item with name s
     */

    public synchronized void remove(String s) {
	remove(items.indexOf(s));
    }

    /**
     * Remove all action listeners
     */

    public void removeActionListeners() {
        listeners.removeAllElements();
    }

    /**
     * Remove all of the entries
     */

    public synchronized void removeAll() {
        super.removeAll();
	items.removeAllElements();
	list = null;
    }

    /**
     * Removes the item from the item list only, leaving the menu unchanged.
     */
    
    public synchronized void removeFromMultiple(String s) {
        items.removeElement(s);
    }

    /**
     * Select a specific item tagged with index i
     * keep consistent with selections of the list
     */

    public synchronized void select(int i) {
        if (super.getItemCount()==0) {
            return;
        }
        super.select(i);
        if(getSelectedItem()==MULTIPLE) {
	    syncList();
	}
    }

    /**
     * Select a specific item tagged with the string s
     * keep consistent with selections of list
     */

    public synchronized void select(String s) {
	if (containsItem(s))
	    super.select(s);
	if (getSelectedItem()==MULTIPLE)
	    syncList();
    }

    /**
     * Select a vector of items
     */

    public synchronized void select(Vector v) {
	if (v.size()>1) {
	    selectNoEvent(MULTIPLE); // avoid events when setting list
	    for (int i = 0; list != null && i < list.getItemCount(); i++) list.deselect(i);
	    Enumeration e = v.elements();
	    while (e.hasMoreElements()) {
		String s = (String) e.nextElement();
		if (items.indexOf(s)!=-1)
		    selectInList(s); 
	    }
	} else {
	    if (v.size()>0 && items.indexOf((String) v.firstElement())!=-1)
		selectNoEvent((String) v.firstElement());
	}
    }

    /**
     * opertaes on the actual list
     * s must be one of the items on the list;
     * keep consistent with selection in select(Vector v);
     */

    protected void selectInList(String s) {
	if (list != null) {
	    String [] list_items = list.getItems();
	    int i=0;
	    while (i<list_items.length) {
		if (list_items[i].equals(s)) {
		    list.select(i);
		    return;
		} else
		    i++;
	    }
	}
    }

    /**
     * Set the selected item but don't send an
     * event.
     */
    
    public synchronized void selectNoEvent(String s) {
	suppressEvents = true;
        if (containsItem(s)) {
            super.select(s);
        }
        if(getSelectedItem()==MULTIPLE) {
	    syncList();
	}
	suppressEvents = false;
    }

    /**
     * Determine whether or not to put up "ANY" in list
     */
    
    public void setAny (boolean b) {
	anyEnabled = b;
    }

    /**
     * Determine whether or not to include "MULTIPLE" option.
     */

    public void setMultiple(boolean b) {
        if (!b) {
	    remove(MULTIPLE);
	}
    }

    /*
     * Change contents of list
     */

    public void syncList() {
        int [] indicies = null;
	if (list!=null) { // in case menu changed, must keep old indices
	    indicies = list.getSelectedIndexes();
	}
        list = new List(super.countItems()-1,true);
	Enumeration e = items.elements();
	while (e.hasMoreElements()) {
	    String s = (String) e.nextElement();
	    if (s!=ANY && s!=MULTIPLE)
		list.add(s);
	}
	if (indicies!=null) 
	    for (int i=0; i<indicies.length; i++) {
		list.select(indicies[i]);
	    } 
        if (frame!=null)
            frame.dispose();
        frame = new ListFrame(list,this);
    }
}
