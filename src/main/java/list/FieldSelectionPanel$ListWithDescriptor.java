package list;

import model.vector.DesiredFieldDescriptor;
import model.vector.OrderedHashtable;

/**
 * Extension of the List class which has an associated desired field descriptor
 * which actual defines what is in the List. It allows something be treated in
 * a consistent manner. It also provides utility methods for making it easy
 * to synchronizeDescriptor the descriptor in the list with the information held
 * in the descriptor.
 */
class FieldSelectionPanel$ListWithDescriptor extends java.awt.List {

	private final FieldSelectionPanel panel;


	/** Descriptor defining the items of this list. */
	protected DesiredFieldDescriptor descriptor;

	/**
	 * Selection restored by clearConstrainViews. null means the defaults are restored instead.
	 */
	private String[] lastSelection;







	/**
	 * Constructor for this object.
	 */
	public FieldSelectionPanel$ListWithDescriptor( FieldSelectionPanel panel, int rows, boolean multipleMode, DesiredFieldDescriptor des) {

		super(rows, multipleMode);

		this.panel = panel;

		descriptor = des;
		java.util.Enumeration enumeration;

		for (enumeration=descriptor.getSelectableDescriptors();enumeration.hasMoreElements();) {
			addItem((String)enumeration.nextElement());
		}

		int countItems = countItems();
		java.util.Vector s = descriptor.getDefaultSelection();

		for (int index=0;index<countItems;index++) {
			deselect(index);
			if (s.indexOf(getItem(index)) != -1) {
				// Multiple mode is switched on whenever a default item matches, even for a list
				// built single-select, so that several defaults can be selected.
				setMultipleMode(true);
				select(index);
			} else if (FieldSelectionPanel.JVMVersion < 1.3f) {
				makeVisible(index);
			} else {
				// Scrolls so that four rows above the item stay in view. Index 10 makes index 6
				// visible, and Math.max keeps the index from going below 0.
				makeVisible(Math.max(0, index-4));
			}
		}

		// The descriptor is updated once all defaults are selected, before the listener is
		// attached.
		synchronizeDescriptor();

		addItemListener(new FieldSelectionPanel$ListItemListener(this));
	}



	/**
	 * Returns the panel owning the given list.
	 */
	static FieldSelectionPanel getPanel(FieldSelectionPanel$ListWithDescriptor list) {
		return list.panel;
	}



	/**
	 * Stores the last selection of the given list.
	 */
	static void setLastSelection(FieldSelectionPanel$ListWithDescriptor list, String[] selection) {
		list.lastSelection = selection;
	}







	public void clearConstrainViews() {
		if (lastSelection != null) {
			deselectAll();
			for (int i=0;i<lastSelection.length;i++) {
				select(lastSelection[i]);
			}
			synchronizeDescriptor();
		} else {
			// The descriptor is not updated by selectDefault.
			selectDefault();
		}
	}



	/**
	 * Return whether a List contains the particular String.
	 * @param s The string which is being looked for.
	 */
	public boolean contains(String s) {

		int i;

		for (i=0;i<countItems();i++) {
			if (getItem(i).equals(s)) {
				break;
			}
		}

		// i only reaches countItems() when no item matched.
		return (i != countItems());
	}



	/**
	 * Deselect all of the items listed.
	 */
	public void deselectAll() {
		for (int i=0;i<countItems();i++) {
			deselect(i);
		}
	}



	public DesiredFieldDescriptor getDescriptor() {
		return descriptor;
	}



	/**
	 * Select a particular view in the List.
	 * @param view The string of the view which is to selected.
	 * @return Whether the view was selected. This will be true if the
	 * 			view is actually in the list and it was able to be selected.
	 */
	public boolean select(String view) {

		int i;

		for (i=0;i<countItems();i++) {
			if (getItem(i).equals(view)) {
				// Only the first item with this text is selected.
				select(i);
				break;
			}
		}

		return (i != countItems());
	}



	/**
	 * Selects default panels.
	 */
	public void selectDefault() {

		// Unlike the constructor, this does not switch on multiple mode or update the descriptor.
		java.util.Vector s = descriptor.getDefaultSelection();

		for (int index=0;index<countItems();index++) {
			deselect(index);
			if (s.indexOf(getItem(index)) != -1) {
				select(index);
			} else if (FieldSelectionPanel.JVMVersion < 1.3f) {
				makeVisible(index);
			} else {
				makeVisible(Math.max(0, index-4));
			}
		}
	}



	/**
	 * Select the given views in the list.
	 * @return boolean indicating whether any of the views was selected.
	 */
	public boolean selectViews(java.util.Vector views) {

		boolean bool = false;
		OrderedHashtable restrictionTable = descriptor.getConstrainHash();

		// See if any of the input views are in the list.
		int i;

		for (i=0;i<views.size();i++)
			if (contains((String)views.elementAt(i)))
				break;

		// Constrained items are deselected only when at least one input view is in the list.
		// Otherwise the current selection is kept and only extended.
		if (i != views.size()) {
			for (int index=0;index<countItems();index++) {
				if (restrictionTable.get(getItem(index)) != null)
					deselect(index);
			}
		}

		// Select the actual views in the list.
		java.util.Enumeration enumeration;

		for (enumeration=views.elements();
				enumeration.hasMoreElements();) {
			// Views that are not in the list are ignored.
			if (select((String)enumeration.nextElement()))
				bool = true;
		}

		// Synchronise descriptor with new setting.
		synchronizeDescriptor();

		return bool;
	}



	/**
	 * Method which synchronizes the descriptor with what is in the
	 * List. This method means that list and descriptor match in
	 * ordering.
	 */
	public void synchronizeDescriptor() {

		String[] strings = getSelectedItems();
		String[] newStrings = new String[strings.length+1];

		// The fixed item always comes first. With fixed "A" and selection ["B","C"] the descriptor
		// gets ["A","B","C"], and with no selection just ["A"].
		newStrings[0] = descriptor.getFixed();
		for (int index=0;index<strings.length;index++)
			newStrings[index + 1] = strings[index];

		descriptor.setSelectedItems(newStrings);
	}



}
