package guiElements;

import ida.interfaces.ChoiceAble;
import ida.interfaces.SaveStateCapable;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

import model.Settings;
import model.vector.OrderedHashtable;

import util.StaticTools;

/**
 *  A drop down box which lets the user select one or more items from the list
 * out of which the pull down menu is built. It is made up of the combo box and
 * an instance of the ListFrame2 which is used upon selection of the MULTIPLE
 * option. This option allows the user to select more than one choice out of the items.
 */
public class MultipleChoice2 extends JComboBox implements ChoiceAble, ItemListener, PopupMenuListener, ActionListener, SaveStateCapable {
    public final static String MULTIPLE = "MULTIPLE";
    public final static String ANY = "Any";
    public final static String DONE = "DONE";
    public final static String MULTIPLE_HELP = "Select on this option to select multiple values";
    public final static String ANY_HELP = "Select on this option to ignore these values in the query";
    protected ListFrame2 frame;
    protected static Frame parentFrame = null;
    protected JList jList;
    protected boolean anyEnabled = true;
    protected boolean multipleEnabled = true;
    protected Vector items;
    protected Vector noMultiple;
    protected Vector listeners;
    protected static int counter = 0;
    protected String choiceSelected = "";
    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;
    protected boolean firstMultiple = false;
    protected String mainToolTipText = "";
    protected boolean itemsShowing = false;
    protected OrderedHashtable helpforItems;
    static Point lastToolTipLocation = null;
    static String lastToolTipText = null;
    static int lastMouseY = 0;
    static JToolTip toolTip = new JToolTip();
    private int lastSelectedIndex;

    /**Constructs an empty MultipleChoice object*/
    public MultipleChoice2() {
    	this.installRenderer();
        items = new Vector();
        noMultiple = new Vector();
        addItem(MULTIPLE);
        listeners = new Vector();
        setOpaque(true);
        addItemListener(this);
        addPopupMenuListener(this);
        putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
        addActionListener(this);
        addHelpForItem(MULTIPLE, MULTIPLE_HELP);
        addHelpForItem(ANY, ANY_HELP);
        setName();
    }

    /**Constructs the MultipleChoice2 object with an ActionListener*/
    public MultipleChoice2(ActionListener al) {
        this();
        addActionListener(al);
    }

    /**Constructs the MultipleChoice2 object the action listener and items for the list */
    public MultipleChoice2(ActionListener al, Enumeration items) {
        this(items);
        addActionListener(al);
    }

    /**Constructs a MultipleChioce2 object with a listing of items*/
    public MultipleChoice2(Enumeration items) {
        this(items, true, true);
    }

    /**Constructs a MultipleChoice2 object with a list of items, a flag to add the
     * option to select any and a flag to add the option to select multiple items
     * @param items The items which the list will contain
     * @param addAnyOption Flag to add the ANY option to the list
     * @param addMultipleOption Flag to add the MULTIPLE option to the list
     */
    public MultipleChoice2(Enumeration items, boolean addAnyOption, boolean addMultipleOption) {
    	this.installRenderer();
        this.items = new Vector();
        noMultiple = new Vector();
        anyEnabled = addAnyOption;
        multipleEnabled = addMultipleOption;
        if (addAnyOption) {
            addNoRemove(ANY);
        }
        while (items.hasMoreElements()) {
            addNoRemove(items.nextElement().toString());
        }
        // With ANY present, more than 3 entries means at least three real items; without ANY, more
        // than 2 also means at least three.
        if (addMultipleOption && ((addAnyOption && this.items.size() > 3) || (!addAnyOption && this.items.size() > 2))) {
            addNoRemove(MULTIPLE);
        }
        listeners = new Vector();
        addItemListener(this);
        addActionListener(this);
        addPopupMenuListener(this);
        setOpaque(true);
        putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
        addHelpForItem(MULTIPLE, MULTIPLE_HELP);
        addHelpForItem(ANY, ANY_HELP);
        setName();
    }

    /**Passes the action on to the other listeners, or selects the first item
     * when nothing is selected in the multiple list
     */
    public void actionPerformed(ActionEvent ev) {
        // Does nothing until a multiple list has been built.
        if (jList == null) {
            return;
        }
        // With nothing chosen in the multiple list the choice falls back to the first entry,
        // selected later on the event thread.
        if (jList.getSelectedIndices().length == 0) {
            select(0);
            return;
        }
        Enumeration list = listeners.elements();
        while (list.hasMoreElements()) {
            ActionListener al = (ActionListener) list.nextElement();
            if (al != this) {
                al.actionPerformed(new ActionEvent(this, 0, ""));
            }
        }
    }

    /**Adds an item to the list
     * @param item The name of the item to be added to the list
     */
    synchronized public void add(String item) {
        addItem(item);
    }

    /**Adds an actionListener to the list of ActionListeners which are notified on an
     * item selection in this choice list
     * @param al The ActionListener to be added to the list of listeners
     */
    public void addActionListener(ActionListener al) {
        // Listeners are kept only in this vector and are not registered with JComboBox itself, so
        // they hear of changes only through the loops here, which skip this object. The vector
        // must exist before the first call, which is why both constructors create it before
        // addActionListener(this).
        listeners.addElement(al);
    }

    /**Adds help for this item in the pop-up list
     * @param item The name of the item in the list
     * @param help The 1 line description of the item
     */
    public void addHelpForItem(String item, String help) {
        // Help for MULTIPLE and ANY is registered even when those options are not in the list.
        if (helpforItems == null) {
            helpforItems = new OrderedHashtable();
        }
        helpforItems.put(item, help);
    }

    /**Adds an OrderedHashTable of items and Strings to be used as a 1 line description
     * for the items as a help to the user to selection
     * @param helpTb OrderedHashTable of Strings as keys and Strings which are 1 line descriptions
     * for the keys items
     */
    public void addHelpHashTable(OrderedHashtable helpTb) {
        if (helpforItems == null) {
            helpforItems = new OrderedHashtable();
        }
        if (helpTb != null && helpTb.size() > 0) {
            helpforItems.add(helpTb);
        }
    }

    /**Adds an item to this choice grouping
     * @param item The name of the item to add to this choice grouping
     */
    public synchronized void addItem(String item) {
        items.addElement(item);
        super.addItem(item);
        // Reference check on the constant; the recursive addItem(MULTIPLE) is what ends the cycle.
        // Whenever multipleEnabled is true, adding any item also appends MULTIPLE even if it was
        // absent, since removing a missing item does nothing.
        if (item != MULTIPLE && multipleEnabled) {
            //cycle through MULTIPLE to keep it at the bottom of the list
            remove(MULTIPLE);
            addItem(MULTIPLE);
        }
        // Dropping jList makes the next getSelectedItems or select rebuild it; syncList then has
        // no earlier list to copy from, so any multiple selection is lost.
        jList = null;
    }

    /**Adds an ItemListener to the list of listeners notified of change in this choice group
     * @param l The item listener to be added to the existing listeners
     */
    public synchronized void addItemListener(ItemListener l) {
        super.addItemListener(l);
    }

    /**Adds an item which cannot be used with the MULTIPLE option
     * @param item The name of the item to be added
     */
    public synchronized void addItemNoMultiple(String item) {
        addItem(item);
        // Items in noMultiple stay in the combo but are left out of the multiple list by syncList.
        noMultiple.addElement(item);
        if (item != MULTIPLE) {
            //cycle through MULTIPLE to keep it at the bottom of the list
            remove(MULTIPLE);
            addItem(MULTIPLE);
        }
    }

    /**Adds an item without attempting to remove and add back the MULTIPLE item
     * @param item The name of the item to be added
     */
    public synchronized void addNoRemove(String item) {
        items.addElement(item);
        super.addItem(item);
        jList = null;
    }

    /**Adds a PopupMenuListener to the list of listeners that are notified of an
     * opening or closing event of the pop-up menu of items
     * @param pml The PopupMenuListener to be added to this object
     */
    public void addPopupMenuListener(PopupMenuListener pml) {
        // the popup menu is expected to be the first accessible child of the UI
        ((JPopupMenu) getUI().getAccessibleChild(this, 0)).addPopupMenuListener(pml);
    }

    /**For lists of more than 40 items outside of Windows, closes the multiple frame
     * and selects ANY when the frame is showing, otherwise selects MULTIPLE and
     * opens the frame
     */
    protected void checkFrameDisplay() {
        // Acts only for lists of more than 40 items where os.name lacks "Windows"; each call
        // toggles, a visible frame closing to ANY, otherwise MULTIPLE opening.
        if (items.size() > 40 && System.getProperty("os.name").indexOf("Windows") == -1) {
            if (frame != null && frame.isVisible()) {
                select(ANY);
                frame.dispose();
            } else {
                select(MULTIPLE);
                checkMultiple();
            }
        }
    }

    public boolean checkMultiple() {
        // Identity comparison: it matches only because the model holds the MULTIPLE constant
        // itself, as added by addItem and addNoRemove. syncList always assigns frame, so it exists
        // for pack.
        if (super.getSelectedItem().toString() == MULTIPLE) {
            syncList();
            frame.pack();
            // The frame is shown only while the popup is open; otherwise it is just built and
            // packed.
            if (isPopupVisible()) {
                // place the multiple frame to the right of the combo box
                frame.setLocation(getLocationOnScreen().x + getSize().width, getLocationOnScreen().y);
                frame.show();
            }
            return true;
        } else if (frame != null) {
            frame.dispose();
        }
        return false;
    }

    public boolean containsItem(String item) {
        int i = 0;
        // Matches by toString equality; the loop ends at getItemCount when nothing matches.
        while (i < getItemCount() && !getItemAt(i).toString().equals(item)) {
            i++;
        }
        return i != getItemCount();
    }

    /**Counts the number of items in the list
     * @return The number of items in the list
     */
    public int countItems() {
        return super.getItemCount();
    }

    /**Builds the popup used by the look and feel specific combo box UIs*/
    public ComboPopup createPopupForCombo() {
        MultipleChoice2Popup popup = new MultipleChoice2Popup(this, this);
        popup.setOpaque(true);
        popup.getAccessibleContext().setAccessibleParent(this);
        return popup;
    }

	/**Finds the outermost Frame containing this object and keeps it as the parent frame*/
    public void findParentFrame() {
        // The loop runs to the top, so the outermost Frame wins.
        Component p = getParent();
        while (p != null) {
            if (p instanceof Frame) {
                parentFrame = (Frame) p;
            }
            p = p.getParent();
        }
    }

    /**Returns a comma separated description of what has been selected
     * @return The 1 line description of selection for this object
     */
    public String getDescriptionText() {
        StringBuffer desc = new StringBuffer();
        Enumeration vals = getSelectedItems().elements();
        int i = 0;
        while (vals.hasMoreElements()) {
            // The separator goes before every item but the first, e.g. "a, b, c".
            if (i++ > 0) {
                desc.append(", ");
            }
            desc.append(vals.nextElement().toString());
        }
        return desc.toString();
    }

    /**Returns the item at the indicated position
     * @param pos The position of the item to return
     * @return The string of the item at the position given
     */
    public String getItem(int pos) {
        return (String) getItemAt(pos);
    }

    public Vector getItems() {
        Vector noAnyMultiple = new Vector();
        Enumeration all = items.elements();
        while (all.hasMoreElements()) {
            String item = (String) all.nextElement();
            if (item.equals(MULTIPLE) || item.equals(ANY)) {
                continue;
            }
            noAnyMultiple.addElement(item);
        }
        return noAnyMultiple;
    }

    /**Returns the flag to save or restore this choice list. The default is true for
     * saving and restoring this choice
     * @return The value of the flag to save and restore this list from the settings
     */
    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }

    /**Returns a string of the selection
     * @return The item selected
     */
    public String getSelectedItemString() {
        if (super.getSelectedItem() != null) {
            return super.getSelectedItem().toString();
        }
        return null;
    }

    /**Returns a vector of all of the selected items
     * @return The vector of the user selected items
     */
    public Vector getSelectedItems() {
        Vector list = new Vector();
        // Identity comparison with the constant, as in checkMultiple. ANY and no selection both
        // give an empty vector; setState turns an empty vector back into ANY.
        if (super.getSelectedItem() != null && super.getSelectedItem().toString() == MULTIPLE) {
            if (jList == null) {
                syncList();
            }
            if (jList != null) {
                for (int i = 0; i < jList.getSelectedIndices().length; i++) {
                    list.addElement(jList.getSelectedValues()[i]);
                }
            }
        } else if (super.getSelectedItem() != null
                && !super.getSelectedItem().equals(ANY)
                && super.getSelectedItem() != null) {
            list.addElement(super.getSelectedItem().toString());
        }
        return list;
    }

    /**Returns a string of all the selected items from the MULTIPLE submenu,
     *  formatted as HTML
     * @return The list of selected items, formatted as HTML
     */
    synchronized public String getSelectedItemsString() {
        Vector items = getSelectedItems();
        if (items.size() > 0) {
            // Font tags are left open; the caller wraps the result in html tags.
            StringBuffer buf = new StringBuffer("<font color=black><U>Selected Items</U>:<br>");
            for (int i = 0; i < items.size(); i++) {
                buf.append("<font color=blue>");
                buf.append(items.elementAt(i) + "<br>");
            }
            return buf.toString();
        }
        return "";
    }

    public Settings getState() {
        // Returns null when saving is turned off.
        Settings savedSettings = null;
        if (saveRestoreNeeded) {
            savedSettings = new Settings(getName());
            savedSettings.addProperty("selectedItems", getSelectedItems());
        }
        return savedSettings;
    }

    /**Returns the text for this object as the selection in the pull down menu.
     * If the menu currently has MULTIPLE selected, it returns a line for each item
     * selected by the multiple option.
     * @return The text for this object as the selection in the pull down menu
     */
    public String getTextToDisplay() {
        String text;
        if (getSelectedItemString() != null && getSelectedItemString().equals(MULTIPLE)){
            String tipText;
        	if (mainToolTipText != null && mainToolTipText.length() > 0) {
        		tipText = mainToolTipText + "<br>" + getSelectedItemsString();
        	} else {
        		tipText = getSelectedItemsString();
        	}
            
            text = "<html>" + tipText + "</html>";
        } else if (mainToolTipText != null && mainToolTipText.length() > 0) {
        	text = "<html>" + mainToolTipText + "</html>";
        } else {
            // null means no tooltip is shown.
            text = null;
        }
        return text;
    }

    public String getToolTipText() {
        return getTextToDisplay();
    }

    public String getToolTipText(MouseEvent e) {
        return getTextToDisplay();
    }

    /**Returns a vector of all items not selected
     * @return The vector of all items not selected
     */
    public Vector getUnSelectedItems() {
        Vector list = new Vector();
        Vector selected = getSelectedItems();
        Enumeration all = items.elements();
        while (all.hasMoreElements()) {
            String item = (String) all.nextElement();
            if (!item.equals(ANY) && !item.equals(MULTIPLE) && selected.indexOf(item) == -1) {
                list.addElement(item);
            }
        }
        return list;
    }

    /**Handles the change in the status of the interaction with the list. The other
     * listeners are notified when an item other than MULTIPLE is selected
     * @param ev The ItemEvent which generated this notification
     */
    public void itemStateChanged(ItemEvent ev) {
        // While the popup is open the selection is cleared to -1, which arrives here with a null
        // item; returning early keeps lastSelectedIndex at the index held before the popup opened,
        // so it can be restored.
        if (super.getSelectedItem() == null) {
            return;
        } else {
            lastSelectedIndex = super.getSelectedIndex();
        }
        if (ev.getStateChange() == ItemEvent.SELECTED) {
            // Listeners are told only when the list is on screen and the choice is not MULTIPLE;
            // for MULTIPLE, checkMultiple builds the multiple frame instead.
            if (isShowing() && !checkMultiple()) {
                Enumeration list = listeners.elements();
                while (list.hasMoreElements()) {
                    ActionListener al = (ActionListener) list.nextElement();
                    if (al != this) {
                        al.actionPerformed(new ActionEvent(this, 0, ""));
                    }
                }
            }
        }
        choiceSelected = super.getSelectedItem().toString();
        // Goes through super so mainToolTipText keeps the caller's text and is not replaced by the
        // composed HTML.
        super.setToolTipText(getTextToDisplay());
    }

    /**A method necessary for the multipleChoice list class to notify all
     * listeners on any selection
     * @param ev The ActionEvent needed to send on to the listeners
     */
    public void notifyListeners(ActionEvent ev) {
        Enumeration list = listeners.elements();
        while (list.hasMoreElements()) {
            ActionListener l = (ActionListener) list.nextElement();
            if (l != this) {
                l.actionPerformed(new ActionEvent(this, 0, ""));
            }
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        itemsShowing = false;
    	// A cancelled popup always returns to the index held before it opened.
    	setSelectedIndex(lastSelectedIndex);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        itemsShowing = false;
        // Closing the popup without a choice leaves the index at -1 set when it opened; the
        // earlier index is put back.
        if (getSelectedIndex() == -1) {
        	setSelectedIndex(lastSelectedIndex);
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        lastSelectedIndex = getSelectedIndex();
    	// cleared here; the previous index is restored if nothing is chosen
    	setSelectedIndex(-1);
        itemsShowing = true;
    }

    /**Reconfigures the items in the list
     * @param items The set of items to place in the list
     */
    public void reconfigure(Enumeration items) {
        // Captured before removeAll, which clears the current selection; select restores it by
        // value, dropping items no longer present.
        Vector selectedItems = getSelectedItems();
        removeAll();
        if (anyEnabled) {
            addNoRemove(ANY);
        }
        while (items.hasMoreElements()) {
            addNoRemove(items.nextElement().toString());
        }
        // MULTIPLE is appended with ANY plus at least three items, or without ANY with at least
        // two items.
        if (multipleEnabled && ((anyEnabled && this.items.size() > 3) || (!anyEnabled && this.items.size() > 1))) {
            addNoRemove(MULTIPLE);
        }
        syncList();
        select(selectedItems);
    }

    /**Removes an item from the list
     * @param pos The integer position of the item to be removed from the list
     */
    public synchronized void remove(int pos) {
        if (pos != -1) {
            // items and the combo model are kept in the same order, so one position indexes both.
            items.removeElementAt(pos);
            if (getModel().getElementAt(pos) != null) {
                removeItemAt(pos);
            }
        }
        jList = null;
    }

    /**Removes a specific item from the list
     * @param item The String of the item to be removed from the list
     */
    synchronized public void remove(String item) {
        // Only the first matching entry is removed; an absent item gives -1, which removes nothing
        // but still drops jList.
        int pos = items.indexOf(item);
        remove(pos);
    }

    /**Removes all ActionListeners from this list*/
    public void removeActionListeners() {
        listeners.removeAllElements();
    }

    synchronized public void removeAll() {
        super.removeAllItems();
        if (items != null && items.size() > 0) {
            items.removeAllElements();
        }
    }

    /**Removes an item from the set of choices which is used for the selection of multiple items
     * @param item The item to be removed from the choice list for multiple selection
     */
    synchronized public void removeFromMultiple(String item) {
        // The item stays in the combo; it is only left out of the multiple list from the next
        // syncList on.
        noMultiple.addElement(item);
    }

    /**Removes a help string for this item from the list of help items
     * @param item The name of the item where the help is being removed
     */
    public void removeHelpForItem(String item) {
        if (helpforItems != null) {
            helpforItems.remove(item);
        }
    }

    /**Removes a previously added PopupMenuListener from this object
     * @param pml The PopupMenuListener to be removed from this object
     */
    public void removePopupMenuListener(PopupMenuListener pml) {
        // see note in addPopupMenuListener method
        ((JPopupMenu) getUI().getAccessibleChild(this, 0)).removePopupMenuListener(pml);
    }

    /**Selects the item at the given position later on the event thread. If MULTIPLE
     * is currently selected, the multiple option list is synchronised
     * @param pos The position to select in the list
     */
    public void select(int pos) {
        // The combo selection changes later on the event thread, so the checks below still see the
        // previous selection.
        SwingUtilities.invokeLater(new MultipleChoice2IndexSelector(pos, this));

        if (getSelectedItem().toString() == MULTIPLE) {
            syncList();
        } else if (jList != null) {
            jList.setSelectedIndex(pos);
        }
    }

    /**Selects the item indicated by the given string
     * @param item The string item to select in the list
     */
    public void select(String item) {
        if (containsItem(item) && !getSelectedItemString().equals(item)) {
            setSelectedItem(item);
        }
        if (getSelectedItem() == MULTIPLE) {
            syncList();
        }
        // As in itemStateChanged, super keeps mainToolTipText unchanged.
        super.setToolTipText(getTextToDisplay());
    }

    /**Selects the items indicated by the passed in vector.  If there is more than one element
     * in the vector, this selects those items in the multiple option list and selects MULTIPLE,
     * otherwise it will just select the item
     * @param items The vector of items to select
     */
    public void select(Vector items) {
        // More than one item goes through MULTIPLE; an empty vector, or a single item not in the
        // list, leaves the selection unchanged.
        if (items.size() > 1) {
            if (jList == null) {
                syncList();
            }
            // pos is sized by the number of requested items; only those found in the multiple list
            // are recorded, then trimmed into found. Example: items [b, d] against a list [a, b,
            // c, d] gives found {1, 3}; ANY and items kept out of the multiple list are never
            // found.
            int[] pos = new int[items.size()];
            int i = 0;
            for (int j = 0; j < jList.getModel().getSize(); j++) {
                if (items.indexOf(jList.getModel().getElementAt(j)) != -1) {
                    pos[i++] = j;
                }
            }
            int[] found = new int[i];
            System.arraycopy(pos, 0, found, 0, i);
            jList.setSelectedIndices(found);
            // The indices are set first so that syncList, run when MULTIPLE becomes selected,
            // copies them into the rebuilt list.
            select(MULTIPLE);
        } else if (items.size() > 0 && containsItem((String)items.firstElement())) {
            select((String) items.firstElement());
        }
    }

    synchronized public void selectNoEvent(String item) {
        select(item);
    }

    /**Sets whether the option ANY can be selected in this list
     * which is the entire set of items selected
     * @param anyEnabled The flag to set if the option ANY is available to be chosen
     */
    public void setAny(boolean anyEnabled) {
        this.anyEnabled = anyEnabled;
        // Disabling removes ANY in place; enabling when it is absent rebuilds the list, which puts
        // ANY first and keeps the selection. Other cases change only the flag.
        int anyPos = items.indexOf(ANY);
        if (anyPos != -1) {
            if (!this.anyEnabled) {
                remove(anyPos);
            }
        } else if (this.anyEnabled) {
            reconfigure(getItems().elements());
        }
    }

    public void setDescriptionInSettings(boolean setDescription) {
        setDescriptionInSettings = setDescription;
    }

    /**Sets whether the option MULTIPLE can be selected in this list
     * which is the option a selection of multiple items in this field
     * @param multipleEnabled The flag to set if the option MULTIPLE is available to be chosen
     */
    public void setMultiple(boolean multipleEnabled) {
        this.multipleEnabled = multipleEnabled;
        if (!multipleEnabled) {
            // Removing an absent MULTIPLE does nothing.
            remove(MULTIPLE);
        }
    }

    public void setName() {
        // The name is the class name plus a static counter shared by every instance and also
        // advanced by syncList, so it depends on how many lists were built before; getState keys
        // saved settings by this name.
        super.setName(getClass().toString() + "_" + counter++);
    }

    private void installRenderer() {
		setRenderer(new MultipleChoice2Renderer(this));
	}

    public void setSaveRestoreNeeded(boolean saveRestore) {
        saveRestoreNeeded = saveRestore;
    }

    public void setState(Settings newSettings) {
        // Expects the Vector stored by getState under "selectedItems".
        Vector selectedItems = (Vector) newSettings.get("selectedItems");
        // An empty saved vector with ANY disabled leaves the current selection as it is.
        if (selectedItems.size() > 0) {
            select(selectedItems);
        } else if (selectedItems.size() == 0 && anyEnabled) {
            select(ANY);
        }
    }

    /**Sets the tool tip text for this object*/
    public void setToolTipText(String text) {
        mainToolTipText = text;
        // Newlines become HTML breaks, e.g. "a\nb" is shown as "<html>a<br>b</html>";
        // mainToolTipText keeps the raw text.
        if (text != null && text.indexOf("\n") != -1) {
            text = StaticTools.replaceAll(text, "\n", "<br>");
            super.setToolTipText("<html>" + text + "</html>");
        } else {
            super.setToolTipText(text);
        }
    }

    /**Syncs the items in the multiple window to the full list of items*/
    synchronized public void syncList() {
        int[] selectedIndices = null;
        if (jList != null) {
            // Selection is copied by position, so it carries over only when items have not changed
            // since the last rebuild, because any change sets jList to null first.
            selectedIndices = jList.getSelectedIndices();
        }
        Vector modList = new Vector();
        Enumeration all = items.elements();
        while (all.hasMoreElements()) {
            String item = (String) all.nextElement();
            if (!item.equals(ANY) && !item.equals(MULTIPLE) && noMultiple.indexOf(item) == -1) {
                modList.addElement(item);
            }
        }
        jList = new JList(modList);
        jList.setName(jList.getClass().toString() + "_" + counter++);
        // At most 10 rows are shown; an empty list gives 0.
        jList.setVisibleRowCount(Math.min(modList.size(), 10));
        if (selectedIndices != null) {
            jList.setSelectedIndices(selectedIndices);
        }
        if (frame != null && frame.isVisible()) {
            // One multiple frame per list: the old one is disposed before a new one replaces it.
            frame.dispose();
        }
        // The parent frame is static and shared by all instances; it is looked up once, and only
        // when this list is on screen, since before that the parent chain may not reach a Frame.
        if (isShowing() && parentFrame == null) {
            findParentFrame();
        }
        frame = new ListFrame2(parentFrame, jList, this);
        if (isShowing()) {
            // place the multiple frame to the right of the combo box
            frame.setLocation(getLocationOnScreen().x + getSize().width, getLocationOnScreen().y);
        }
    }
        
    
    public void updateUI() {
    	String lafName = UIManager.getLookAndFeel().getName().toLowerCase();
    	        	
    	// The first substring match decides; any look and feel matching none of motif, windows or
    	// mac gets the Metal UI.
    	if (lafName.indexOf("motif") != -1
    	) {
	        setUI(new MultipleChoice2MotifUI(this));
    	} else if (lafName.indexOf("windows") != -1
    	) {
	        setUI(new MultipleChoice2WindowsUI(this));
    	} else if (lafName.indexOf("mac") != -1
    	) {
	        setUI(new MultipleChoice2AquaUI(this));
    	} else {
	        setUI(new MultipleChoice2MetalUI(this));
    	}
    }
}
