package guiElements;

import ida.interfaces.ButtonAble;
import ida.interfaces.LabelAble;
import ida.interfaces.ListAble;
import ida.interfaces.SaveStateCapable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import model.Settings;

import util.StaticTools;

/**
 * This class implements an enhanced List with "All" and "None" buttons.
 */

public class FancyList extends Container implements ActionListener, SaveStateCapable {
    /**
     * top_panel holds the All button, the label and the None button; item_list sits below it in
     * this container.
     */
    protected LabelAble  inst_label;
    public    ButtonAble AllButton, NoneButton;
    protected ListAble   item_list;
    protected Container  top_panel;

    /**
     * Both flags start true. setDescriptionInSettings is only stored here, while saveRestoreNeeded
     * is read back through getSaveRestoreNeeded().
     */
    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;
    /**
     * Default Constructor.
     */
    public FancyList() {}

    /**
     * This constructor calls the 3 argument one, using contents = "" and
     * rows = 0.
     *
     * @param name The topmost label.
     * @param w The width in pixels of the list to be contained in the Component.
     * @param h The height in pixels of the list to be contained in the Component.
     */

    public FancyList(String name, int w, int h) {
        // Passes zero rows, then sets the minimum size, since item_list only exists once the
        // three-argument constructor has run.
        this(name, "", 0);
        item_list.setMinimumSize(new Dimension(w, h));
    }

    /**
     * This constructor used by all the others.
     *
     * @param name The topmost label.
     * @param contents A comma separated list of ids.
     * @param rows The number of rows in the contained List.
     */

    public FancyList(String name, String contents, int rows) {
        super();
        setLayout(new StackLayout(1, 0));

        inst_label = ComponentFactory.createLabel(name, ComponentFactory.LEFT);
        setName(name);

        AllButton = ComponentFactory.createButton("All", 1, 30);
        NoneButton = ComponentFactory.createButton("None", 1, 30);
        AllButton.addActionListener(this);
        NoneButton.addActionListener(this);

        top_panel = LPanel.createPanel();
        top_panel.setLayout(new StackLayout(0));
        top_panel.add((Component)AllButton);
        top_panel.add((Component)inst_label);
        top_panel.add((Component)NoneButton);

        // item_list must be created before setContents(), which reads it. On this empty list every
        // parsed item ends up selected.
        item_list = ComponentFactory.createResizableList(rows, true);
        item_list.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
        item_list.setFont(FontSet.FIXED);
        setContents(contents);

        add(top_panel);
        add((Component)item_list);
    }

    /**
     * This constructor calls the 3 argument one, but also explictly setting a
     * minimum size for the list to be contained in the Component.
     *
     * @param name The topmost label.
     * @param contents A comma separated list of ids.
     * @param rows The number of rows in the contained List.
     * @param w The width in pixels of the list to be contained in the Component.
     * @param h The height in pixels of the list to be contained in the Component.
     */

    public FancyList(String name, String contents, int rows, int w, int h) {
        this(name, contents, rows);
        item_list.setMinimumSize(new Dimension(w, h));
    }

    /**
     * This constructor calls the 3 argument one.
     *
     * @param v Vector containing items to be used as contents.
     */

    public FancyList(String name, Vector v, int w, int h) {
        // The row count is the vector size. The list is first filled with "", and then refilled
        // below with the joined elements.
        this(name, "", v.size());
        String contents = "";
        Enumeration e = v.elements();

        // Joins the elements' toString() values with commas and strips the trailing comma, so
        // ["a","b"] gives "a,b". An element whose text holds a comma splits into several items.
        while(e.hasMoreElements())
            contents = new StringBuffer(String.valueOf(contents)).append(e.nextElement().toString()).append(",").toString();

        if(contents.length() > 0)
            contents = contents.substring(0, contents.length() - 1);

        setContents(contents);
        item_list.setMinimumSize(new Dimension(w, h));
    }

    /**
     * Handles the button-pressed events.
     */

    public boolean action(Event evt, Object arg) {
        // Used by both event models. It returns true only for the All and None buttons; any other
        // source is reported on stdout and not handled.
        if(evt.target.equals(AllButton)) {
            selectAll();
            return true;
        } else
        if(evt.target.equals(NoneButton)) {
            deselectAll();
            return true;
        }

        System.out.println("Unexpected Action");

        return false;
    }

    /**
     * Defines the behaviour on button pressed.
     *
     * @param act ActionEvent
     */

    public void actionPerformed(ActionEvent act) {
        // Wraps the Swing-style event in an old AWT Event with id 0, so both paths share action().
        // The return value is dropped.
        Event evt = new Event(act.getSource(), 0, null);
        action(evt, null);
    }

    /**
     * Allows a comma separated list of items to be added to the list after its
     * creation.
     *
     * @param items A comma separated string of items to add to the list.
     */

    protected void addItems(String items) {
        String item;
        // StringTokenizer skips empty tokens, so ",a,,b," adds just "a" and "b". Duplicates are
        // added again.
        StringTokenizer st = new StringTokenizer(items, ",");
        while(st.hasMoreTokens()) {
            item = st.nextToken();
            item_list.addItem(item);
            // The item just added is the last index, and each one is selected as it arrives.
            if(!item_list.isIndexSelected(item_list.getItemCount() - 1))
                item_list.select(item_list.getItemCount() - 1);
        }
    }

    /**
     * Removes any current selection.
     */

    public void clear() {
    	// Only removes the selection; the items stay in the list.
    	deselectAll();
    }

    /**
     * Utility method used to determine whether the string s is contained in the
     * array sa.
     *
     * @return boolean True if s in sa
     */

    private boolean containsItem(String[] sa, String s) {
        int i;
        for(i = 0; i < sa.length; i++)
            if(sa[i].equals(s))
                break;

        // False for an empty array.
        return i != sa.length;
    }

    /**
     * Count the number of strings in the list.
     */

    public int countItems() {
    	return item_list.countItems();
    }

    /**
     * Deselect the item with given index.
     *
     * @param index The index of item to deselect.
     */

    public void deselect(int index) {
        if(item_list.isIndexSelected(index))
            item_list.deselect(index);
    }

    /**
     * Deselect the item item.
     *
     * @param item The name of item to deselect.
     */

    public void deselect(String item) {
        // Only the first item with this text is deselected; later duplicates keep their state.
        for(int i = 0; i < item_list.countItems(); i++)
            if(item_list.getItem(i).equals(item)) {
                deselect(i);
                break;
            }
    }

    /**
     * Deselects all items.
     */

    public void deselectAll() {
    	int n = item_list.countItems();
        for(int i = 0; i < n; i++)
            if(item_list.isIndexSelected(i))
                item_list.deselect(i);
    }

    /**
     * Returns the string representing the item with given index.
     *
     * @param index The index of the required item.
     */

    public String getItem(int index) {
        return item_list.getItem(index);
    }

    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }

    /**
     * Returns the currently selected items.
     *
     * @return string[] The selected items.
     */

    public String[] getSelected() {
    	return item_list.getSelectedItems();
    }

   /**
    * Returns the currently selected items.
    *
    * @return string[] The selected items.
    */

    public String[] getSelectedItems() {
        return item_list.getSelectedItems();
    }

    public Settings getState() {
    	Settings s = new Settings(getName());
        // "selectedItems" is written only when something is selected. With nothing selected,
        // setState() finds no vector and leaves every item deselected. "enable" is always written.
        if(item_list.getSelectedItems().length > 0) {
            s.addProperty("selectedItems", StaticTools.arrayToVector(item_list.getSelectedItems()));
        }
        s.addProperty("enable", new Boolean(isEnabled()));

        return s;
    }

    /**
     * Determines if the item at index is selected.
     *
     * @param index The index of the item.
     * @return boolean Is the item selected?
     */

    public boolean isIndexSelected(int index) {
        return item_list.isIndexSelected(index);
    }

    /**
     * Determines if the string item is selected in the List.
     *
     * @param item The item name.
     * @return boolean Is the item selected?
     */

    public boolean isSelected(String item) {
        // Same scan as containsItem(), applied to the current selection.
        String[] sa = item_list.getSelectedItems();
        int i;
        for(i = 0; i < sa.length; i++)
            if(sa[i].equals(item))
                break;

        return i != sa.length;
    }

    public void makeVisible(int index) {
        item_list.makeVisible(index);
    }

    /**
     * Selects the item with given index.
     *
     * @param index The index of item to select.
     */

    public void select(int index) {
        item_list.select(index);
    }

    /**
     * Selects all items.
     */

    public void selectAll() {
    	int n = item_list.countItems();
        for(int i = 0; i < n; i++)
            if(!item_list.isIndexSelected(i))
                item_list.select(i);
    }

    /**
     * Sets the contents of the contained List.
     *
     * @param contents A string of comma separated ids.
     */

    public void setContents(String contents) {
        // The old selection (sa1) and the old items (sa2) are captured before removeAll() discards
        // them. Items that existed before but were not selected end up deselected; new items and
        // previously selected ones end up selected. Example: with a, b, c present and b selected,
        // the contents "b,c,d" leave b and d selected and c not.
        String[] sa1 = item_list.getSelectedItems();
        String[] sa2 = item_list.getItems();

        item_list.removeAll();
        addItems(contents);

        String[] sa3 = item_list.getItems();

        for(int i = 0; i < sa3.length; i++)
            if(!containsItem(sa1, sa3[i]) && containsItem(sa2, sa3[i])) {
                if(item_list.isIndexSelected(i))
                    item_list.deselect(i);
            } else if(!item_list.isIndexSelected(i)) {
                    item_list.select(i);
                }
    }

    /**
     * Sets the contents of the contained List.
     *
     * @param v Vector containing items to set as contents.
     */

    public void setContents(Vector v) {
        String[] sa1 = item_list.getSelectedItems();
        String[] sa2 = item_list.getItems();
        item_list.removeAll();

        Enumeration e = v.elements();
        while(e.hasMoreElements()) {
            // Elements must be Strings, or the cast throws ClassCastException. Unlike addItems(),
            // nothing is selected here; the loop below does it.
            String t = (String)e.nextElement();
            item_list.addItem(t);
        }

        String[] sa3 = item_list.getItems();

        for(int i = 0; i < sa3.length; i++)
            if(!containsItem(sa1, sa3[i]) && containsItem(sa2, sa3[i])) {
                if(item_list.isIndexSelected(i))
                    item_list.deselect(i);
            } else if(!item_list.isIndexSelected(i)) {
                    item_list.select(i);
                }
    }


    public void setDescriptionInSettings(boolean setDescriptionInSettings) {
    	this.setDescriptionInSettings = setDescriptionInSettings;
    }

    public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
        this.saveRestoreNeeded = saveRestoreNeeded;
    }

    public void setState(Settings s) {
    	Vector v;

    	// Clears first, so only the stored items end up selected. Stored names missing from the
    	// list are ignored, and only the first match of each is selected.
    	deselectAll();
        v = (Vector) s.get("selectedItems");
        if(v != null) {
            for(int i = 0; i < v.size(); i++) {
            	String st = (String)v.elementAt(i);
                int j = 0;
                while(j < item_list.countItems())
                    if(item_list.getItem(j).equals(st)) {
                        if(!item_list.isIndexSelected(j))
                            item_list.select(j);
                        break;
                    } else
                        j++;
            }
        }

        // Expects a Boolean under "enable", as getState() always writes one; if it is absent, the
        // unboxing throws NullPointerException.
        setEnabled(((Boolean)s.get("enable")).booleanValue());
    }
}
