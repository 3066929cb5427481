/*
 * Wraps a Swing JList in a scroll pane and offers an AWT List-style API over it: string items in
 * listModel, selection by index, and item listeners. Selections pass through NoSelectionModel,
 * which reads the disableItems vector and refuses to select a single disabled item. The renderer
 * installed by setRenderer reads helpforItems for tooltip text and disableItems to grey rows out,
 * so changes to either show up the next time rows are painted. Item listeners are wrapped in
 * ItemListenerAdapter, and removeItemListener finds those wrappers again by the identity of the
 * wrapped listener.
 */
package guiElements;

import ida.interfaces.ListAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import model.vector.OrderedHashtable;

public class List2 extends JScrollPane implements ListAble, ItemSelectable {

	DefaultListModel listModel = new DefaultListModel();
	/**
	 * Gets this before jList is assigned; that works because the model only stores the reference
	 * and reads owner fields later, when a selection is made.
	 */
	NoSelectionModel selectionModel = new NoSelectionModel(this);

	JList jList = new JList();

	/**
	 * Maps item text to tooltip text and is created on first use; disableItems below holds item
	 * strings, matched with equals, that are drawn disabled.
	 */
	protected OrderedHashtable helpforItems;
	protected Vector disableItems;

	public List2() {
		super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jList.setModel(listModel);
		jList.setSelectionModel(selectionModel);
		setViewportView(jList);
		// Runs last so the renderer goes onto the jList whose model and selection model are
		// already set.
		setRenderer();
	}

	public List2(int visibleRows) {
		this();
		jList.setVisibleRowCount(visibleRows);
		setAutoscrolls(true);
	}

	public List2(int visibleRows, boolean isMultipleMode) {
		this();
		jList.setVisibleRowCount(visibleRows);
		if ( isMultipleMode ) {
			jList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		else {
			jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}

	public void addHelpForItem(String itemString, String helpForThisItem) {
		if ( helpforItems == null ) {
			helpforItems = new OrderedHashtable();
		}
		helpforItems.remove(itemString);
		helpforItems.put(itemString, helpForThisItem);
	}

	public void addHelpHashTable(OrderedHashtable helpforThisItems) {
		if ( helpforItems == null ) {
			helpforItems = new OrderedHashtable();
		}
		// A null or empty table adds nothing, though the help table is still created.
		if ( helpforThisItems != null && helpforThisItems.size() > 0 ) {
			helpforItems.add(helpforThisItems);
		}
	}

	public void addItem(String item) {
		synchronized (listModel) {
			listModel.addElement(item);
		}
	}

  public void addItemListener(ItemListener listener) {
		if ( listener == null ) return;
		// Each call adds a new adapter, so registering one listener twice delivers every event
		// twice; removeItemListener removes all adapters for it.
		jList.addListSelectionListener(new ItemListenerAdapter(listener));
	}

  public int countItems() {
		return listModel.getSize();
	}

	public synchronized
    void deselect(int index) {
		int[] selected = jList.getSelectedIndices();
		if ( jList.isSelectedIndex(index) ) {
			// Copies every selected index except the one being removed, e.g. selection {1,3,5}
			// with deselect(3) gives {1,5}; an unselected index changes nothing.
			int[] actualIndices = new int[jList.getSelectedIndices().length - 1];
			for (int i=0, k=0; i < selected.length; i++) {
				if ( index != selected[i] ) {
					actualIndices[k++] = selected[i];
				}
			}
			jList.setSelectedIndices(actualIndices);
		}
	}

  public void enable(boolean state) {
		super.enable(state);
		// The super constructor can call this override before the field initializers have run, so
		// jList may still be null here; the same check guards setBackground, setEnabled and
		// setFont.
		if ( jList != null ) jList.setEnabled(state);
	}

	public FontMetrics getFontMetrics(Font font) {
		FontMetrics fm = null;

		// Returns null rather than the scroll pane's metrics while jList is unset or the font is
		// null.
		if ( jList != null && font != null ) { 
			fm = jList.getFontMetrics(font);
		}
		return fm;
	}

  public String getItem(int index) {
		return listModel.getElementAt(index).toString();
	}

  public int getItemCount() {
		return listModel.getSize();
	}

  public String[] getItems() {
		String[] items = new String[listModel.getSize()];
		// copyInto needs every element to be a String, which holds as long as items come in
		// through addItem.
		listModel.copyInto(items);
		return items;
	}

	public Object[] getSelectedObjects() {
		return getSelectedItems();
	}

	public Object getJList() {
		return jList;
	}

	public int getSelectedIndex() {
		return jList.getSelectedIndex();
	}

	public int[] getSelectedIndexes() {
		return jList.getSelectedIndices();
	}

  public String getSelectedItem() {
		int index = getSelectedIndex();
		// Uses the lowest selected index, so with several rows selected only the first is
		// returned.
		if ( index == -1 ) return null;
		return listModel.getElementAt(index).toString();
	}

  public String[] getSelectedItems() {
		Object[] values = jList.getSelectedValues();
		String[] items = new String[jList.getSelectedValues().length];

		for ( int i=0; i < values.length; i++ ) {
			items[i] = values[i].toString();
		}

		return items;
	}

	public boolean isIndexSelected(int index) {
		return jList.isSelectedIndex(index);
	}

  public void makeVisible(int index) {
		jList.ensureIndexIsVisible(index);
	}

  public Dimension minimumSize() {
		Dimension actualViewportSize = jList.getPreferredScrollableViewportSize();
		// Preferred viewport size plus the current scrollbar sizes plus 5 pixels, e.g. viewport
		// 100x80 with 15-pixel bars gives 120x95; before layout the bars may still measure 0.
		Dimension minSize = new Dimension( (actualViewportSize.width +
												super.getVerticalScrollBar().getSize().width + 5),
																			 (actualViewportSize.height +
												super.getHorizontalScrollBar().getSize().height) );

		return minSize;
	}

  public void removeItemListener(ItemListener listener) {
		ListSelectionListener[] listeners = jList.getListSelectionListeners();
		for ( int i=0; i < listeners.length; i++ ) {
			// Compared by identity, not equals.
			if ( listeners[i] instanceof ItemListenerAdapter && ((ItemListenerAdapter) listeners[i]).listener == listener ) {
				jList.removeListSelectionListener(listeners[i]);
			}
		}
	}

  /**
   * Clears the items only; help texts and disabled entries are keyed by string, so they still
   * apply to items re-added with the same text.
   */
  public void removeAll() {
		listModel.clear();
	}

  public void removeHelpForItem(String itemString) {
		if ( helpforItems != null ) {
			helpforItems.remove(itemString);
		} 
	}

  public void select(int index) {
		if ( ! jList.isSelectedIndex(index) ) {
			int[] selection = jList.getSelectedIndices();
			// Room for one more index; since index is not selected, the loop copies all current
			// indices and index goes last, e.g. {1,5} with select(3) gives {1,5,3}.
			int[] actualIndices = new int[jList.getSelectedIndices().length + 1];
			int k = 0;
			for (int i = 0; i < selection.length; i++) {
				if ( index != selection[i] ) {
					actualIndices[k++] = selection[i];
				}
			}
			actualIndices[k] = index;
			// JList applies this index by index as one-item intervals, so NoSelectionModel drops a
			// disabled index here.
			jList.setSelectedIndices(actualIndices);
		}
	}

  public void setBackground(Color color) {
		super.setBackground(color);
		if ( jList != null ) jList.setBackground(color);
	}

  public void setEnabled(boolean state) {
		super.setEnabled(state);
		if ( jList != null ) jList.setEnabled(state);
	}

  public void setFont(Font font) {
		super.setFont(font);
		if ( jList != null ) jList.setFont(font);
	}

  public void setItemEnabled(String item, boolean isEnabled) {
		if ( isEnabled == false ) {
			if ( disableItems == null ) disableItems = new Vector();
			// Duplicates are skipped, so one removeElement when re-enabling clears the item; the
			// change takes effect at the next repaint.
			if ( disableItems.indexOf(item) == -1 ) disableItems.addElement(item);
		} else {
			if ( disableItems != null ) disableItems.removeElement(item);
		}
	}

	public void setRenderer() {
		jList.setCellRenderer(new DefaultListCellRenderer() {
			private int lastToolTipIndex = -1;

      public Component getListCellRendererComponent(JList list,
									Object value, int index, boolean isSelected,
												boolean hasFocus) {
				setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
				setIcon(null);
				setFont(list.getFont());
				// The cast requires every item to be a String.
				setText((String)value);

				if ( helpforItems != null ) {
					// The tooltip is set on the list itself, not per row; a lookup is done when a
					// different row is rendered than the last one that set help text, or when the
					// list has no tooltip yet.
					if ( (lastToolTipIndex != index) ||
						 ( ( list.getToolTipText() == null ) ||
						   ( list.getToolTipText().length() == 0 ) ) ) {
						String helpText = (String) helpforItems.get( (String)value );
						if ( helpText != null && helpText.length() > 0 ) {
							list.setToolTipText(helpText);
							lastToolTipIndex = index;
						} else {
							// Rows without help text clear the list's tooltip.
							list.setToolTipText("");
						}
					}
				} else {
					list.setToolTipText("");
				}
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				}
				else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}

				// A disabled item is drawn disabled even in an enabled list; other rows follow the
				// list's state.
				if ( disableItems != null && disableItems.indexOf(value) != -1 ) {
					setEnabled(false);
				} else {
					setEnabled(list.isEnabled());
				}
				return this;
			}
    });
	}

	public void setSelectedIndices(int[] indices) {
		jList.setSelectedIndices(indices);
	}

	/**
	 * Passes each finished change of the list's selection on to an item listener.
	 */
	class ItemListenerAdapter implements ListSelectionListener {

		private final ItemListener listener;

		ItemListenerAdapter(ItemListener listener) {
			this.listener = listener;
		}

		public void valueChanged(ListSelectionEvent e) {
			// Fires only once an adjustment such as a mouse drag has finished; the item is the
			// lowest selected one, and the state is DESELECTED when nothing is selected.
			if ( !e.getValueIsAdjusting() ) {
				listener.itemStateChanged(new ItemEvent(List2.this, ItemEvent.ITEM_STATE_CHANGED, getSelectedItem(),
						getSelectedIndex() == -1 ? ItemEvent.DESELECTED : ItemEvent.SELECTED));
			}
		}
	}

	/**
	 * Selection model that refuses to select a single disabled item.
	 */
	static class NoSelectionModel extends DefaultListSelectionModel {

		private final List2 owner;

		NoSelectionModel(List2 owner) {
			this.owner = owner;
		}

		public void setSelectionInterval(int index0, int index1) {
			// Only one-item intervals are checked, so a range such as 0 to 4 that spans a disabled
			// item is still selected whole.
			if ( index0 == index1 && owner.disableItems != null &&
				 owner.disableItems.indexOf(owner.jList.getModel().getElementAt(index0)) != -1 ) {
				return;
			}
			super.setSelectionInterval(index0, index1);
		}

		public void addSelectionInterval(int index0, int index1) {
			if ( index0 == index1 && owner.disableItems != null &&
				 owner.disableItems.indexOf(owner.jList.getModel().getElementAt(index0)) != -1 ) {
				return;
			}
			super.addSelectionInterval(index0, index1);
		}
  }
}
