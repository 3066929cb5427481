package guiElements;

import ida.interfaces.LabelAble;
import ida.interfaces.ListAble;
import ida.interfaces.ListFrameAble;
import ida.interfaces.ScrollbarAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import util.StaticTools;

/**
 * A LabeledBar enables selection from a range of Strings:
 * int, double, String, etc
 */
public class LabeledBar extends Container implements ActionListener,
		AdjustmentListener {
	/*
	 * We contain:
	 * 1. a Bar, 
	 * 2. the current selection
	 * 3. a List
	 * 4. a ListFrame
	 * <br> The List is shown in the ListFrame when the MULTIPLE item
	 * is selected.
	 */
	public static final String ANY = "Any";
	public static final String MULTIPLE = "MULTIPLE";
	protected static final String EMPTY_LABEL = "########################";
	protected Dimension minimumSize;
	protected static Frame parentFrame = null;
	protected Vector items;
	protected ScrollbarAble bar;
	protected LabelAble barLabel;
	protected ListFrameAble frame;
	protected ListAble list;
	protected String units; // add appropriate units on the value
	PanelInBox barPanel = null;
	protected String mainToolTipText = "";
	
	boolean eventEnabled = true;

	public LabeledBar(Dimension minimumSize, String units) {
		this(minimumSize);
		this.units = units;
	}

	public LabeledBar(Dimension minimumSize) {
		this.minimumSize = minimumSize;
		items = new Vector();
		// The starting range of 0 to 100 lasts only until addItem(ANY) below replaces it with one
		// step per item.
		bar = ComponentFactory.createScrollBar(
		
				ComponentFactory.SCROLL_BAR_HORIZONTAL, 0, 10, 0, 100);
		barLabel = ComponentFactory.createLabel(EMPTY_LABEL,
				ComponentFactory.CENTER, this.minimumSize.width);
		// for LabeledBar, we us a grid layout rows/cols, hgap, vgap
		barLabel.setFont(new Font("Helvetica", Font.PLAIN, 11));
		setLayout(new GridLayout(0, 1, 0, 0));
		barPanel = new PanelInBox();
		barPanel.setLayout(new GridLayout(0, 1, 0, 0));
		barPanel.add((Component) bar);
		barPanel.add((Component) barLabel);
		add(barPanel);
		// This has to come after barLabel exists, because addItem reads the label text. It makes
		// ANY always item 0.
		addItem(ANY);
		bar.addAdjustmentListener(this);
	}

	/**
	 * When the list ends up with no selection, the bar is rebuilt at value 0 and inserted at index
	 * 0 so it stays above the label. The new bar needs this class added as its listener again.
	 */
	public void actionPerformed(ActionEvent e) {
		if (list != null) {
			bar.setToolTipText(getTextToDisplay());
			if (list.getSelectedItems().length == 0) {
				barPanel.remove((Component) bar);
				bar = ComponentFactory.createScrollBar(
						ComponentFactory.SCROLL_BAR_HORIZONTAL, 0, 10, 0, 100);
				bar.addAdjustmentListener(this);
				bar.setValues(0, 1, 0, items.size());
				barPanel.add((Component) bar, 0);
				validate();
			}
		}
	}

	public void addItem(String item) {
		items.addElement(item);
		// Visible amount 1 and maximum items.size() give each item one step. Every add also resets
		// the value to 0.
		bar.setValues(0, 1, 0, items.size()); // range of [0,items.length]
		// Only the first item added, ANY, replaces the placeholder text. Later adds leave the
		// label unchanged.
		if (barLabel.getText().equals(EMPTY_LABEL)) {
			barLabel.setText((String) items.elementAt(bar.getValue()));
		}
	}

	public void adjustmentValueChanged(AdjustmentEvent event) {
		/*
		 * Assumes that everytime the user ends his dragging (ie mouse up) the
		 * value should be updated, and when the user increments/decrements he
		 * wants to see the corresponding number
		 */
		Boolean val;
		
			// Reflection keeps this working where AdjustmentEvent has no getValueIsAdjusting. Any
			// failure counts as not adjusting, so every event is then handled.
			try {
				val = (Boolean) event.getClass().getMethod(
						"getValueIsAdjusting", new Class[] {}).invoke(event,
						new Object[] {});
			}catch(Exception ex)		{
				val=new Boolean(false);
			}
		if (val.booleanValue() == false) {
			bar.setToolTipText(getTextToDisplay());
			if (eventEnabled) {
				handleEvent(new Event(bar, 0, ""));
			}
		}
		// This reset makes a suppressed event suppress at most one delivery.
		eventEnabled = true;
	}

	/** Selects the first item. */
	public void clear() {
		setValue(0);
	}

	/** Returns the number of items in the choice. */
	public int countItems() {
		return items.size();
	}

	/**
	 * The loop does not stop at the first Frame, so the outermost Frame wins. parentFrame is
	 * static and shared by every LabeledBar.
	 */
	public void findParentFrame() {
		// need to set parentFrame;
		Component c = getParent();
		while (c != null) {
			if (c instanceof Frame) {
				parentFrame = (Frame) c;
			}
			c = c.getParent();
		}
	}

	public int[] getListSelectedIndexes() {
		int[] selected = null;
		if (list != null)
			selected = list.getSelectedIndexes();
		return selected;
	}

	public Dimension getMinimumSize() {
		// must use this delegator as bardimension is messed up by the scrolling
		// stuff
		return minimumSize();
	}

	/**
	 * Returns a string that represents the item that is currently selected in
	 * this choice.
	 */
	public String getSelectedItem() {
		return (String) items.elementAt(bar.getValue());
	}

	/**
	 * Returns a vector of string(s) that represents the items that are
	 * currently selected
	 */
	public Vector getSelectedItems() {
		String item = (String) items.elementAt(bar.getValue());
		Vector sels = new Vector();
		// This is an identity comparison. It matches the ANY and MULTIPLE constants and equal
		// literals, which Java interns, but not equal strings built at runtime.
		if (item == LabeledBar.MULTIPLE) {
			// syncList leaves list non-null and keeps the previous selection indexes.
			syncList();
			for (int i = 0; i < list.getSelectedItems().length; i++) {
				sels.addElement(list.getSelectedItems()[i]);
			}
		} else if (item == LabeledBar.ANY) {
			// leave list of sels empty ...
		} else {
			sels.addElement(item);
		}
		return sels;
	}

	public synchronized String getSelectedItemsString() {
		String[] sels = null;
		if (list != null) {
			sels = list.getSelectedItems();
		}
		if (sels != null && sels.length > 0) {
			StringBuffer result = new StringBuffer(
					"<font color=black><U>Selected Items</U>:<br>");
			for (int i = 0; i < sels.length; i++) {
				result.append("<font color=blue>");
				result.append(sels[i] + "<br>");
			}
			return result.toString();
		}
		return "";
	}

	public String getTextToDisplay() {
		String pre = "<html>";
		String post = "</html>";
		// With 70 or more selected items the selection is left out of the tooltip. Only the main
		// text is shown, or null if it is empty.
		if (items.elementAt(bar.getValue()).toString().equals("MULTIPLE")
				&& list != null
				&& list.getSelectedIndexes().length < 70) {
			String text;
			if (mainToolTipText != null && mainToolTipText.length() > 0) {
				text = mainToolTipText + "<br>" + getSelectedItemsString();
			} else {
				text = getSelectedItemsString();
			}
			text = pre + text + post;
			return text;
		} else {
			if (mainToolTipText != null && mainToolTipText.length() > 0) {
				return pre + mainToolTipText + post;
			}
		}

		return null;
	}

	public String getToolTipText() {
		return getTextToDisplay();
	}

	public String getToolTipText(MouseEvent e) {
		return getTextToDisplay();
	}

	/**
	 * Returns a vector of string(s) that represents the items that are
	 * <em>not</em>currently selected
	 */
	public synchronized Vector getUnSelectedItems() {
		Vector result = new Vector();
		Vector selected = getSelectedItems();
		Enumeration elements = items.elements();
		while (elements.hasMoreElements()) {
			String elem = (String) elements.nextElement();
			if (elem != LabeledBar.ANY && elem != LabeledBar.MULTIPLE) {
				if (selected.indexOf(elem) == -1) {
					result.addElement(elem);
				}
			}
		}
		return result;
	}

	public int getValue() {
		return bar.getValue();

	}

	/**
	 * A bar value at or past the item count is reset to 0, and the maximum becomes items.size() -
	 * 1.
	 */
	public boolean handleEvent(Event event) {
		if (event.target.equals(bar)) {
			// handle changes in the bar
			if (bar.getValue() >= items.size()) {
				// i don't trust the bar
				bar.setValues(0, 1, 0, items.size() - 1); // own our own
			}
						
			refreshLabel();
		}
		
		if (getSelectedItem() == LabeledBar.MULTIPLE) {
			
			//map from this to the frame coords
			if ((frame != null) && frame.isShowing()) {
				
				return true;

			} else {
				// syncList(true) always creates a new frame, so frame is non-null for pack()
				// below.
				syncList();
				frame.pack(); // set the size to pref

				/*
				 * Cap the location of frame to visible screen
				 */
				Component temp = this;
				// Summing the locations of every parent up to the window gives coordinates on the
				// screen.
				Point loc = getLocation();
				int x = loc.x;
				int y = loc.y;
				/*
				 * Need to get all x's and y's up to window
				 */
				while ((temp = temp.getParent()) != null) {
					loc = temp.getLocation();
					x += loc.x;
					y += loc.y;
				}
				x = x + getSize().width;

				// The frame is kept on screen. For example, on a 1024-wide screen with a 300-wide
				// frame, x = 900 becomes 724. For height, an extra 20 pixels are left at the
				// bottom.
				if ((x + frame.getSize().width) > Toolkit.getDefaultToolkit()
						.getScreenSize().width)
					x = Toolkit.getDefaultToolkit().getScreenSize().width
							- frame.getSize().width;

				if ((y + frame.getSize().height) > Toolkit.getDefaultToolkit()
						.getScreenSize().height)
					y = Toolkit.getDefaultToolkit().getScreenSize().height
							- frame.getSize().height - 20;
				// If the frame is larger than the screen, it is pinned to the top-left edge.
				x = Math.max(x, 0);
				y = Math.max(y, 0);
				frame.move(x, y);
				frame.show();
				return true;
			}
		} else {
			// Choosing any item other than MULTIPLE closes the list frame. The selections stay in
			// list.
			if (frame != null) {
				frame.dispose();
				frame=null;
			}
			return true;// do nothing
		}
	}

	public Dimension minimumSize() {
		return minimumSize;
	}

	public void refreshLabel() {
		String temp = (String) items.elementAt(bar.getValue());
		// A value with exactly one dot is cut after 3 decimals without rounding. For example,
		// "3.14159" becomes "3.141", while "3.141" is left as is.
		if (temp.indexOf(".") == temp.lastIndexOf(".")
				&& (temp.indexOf(".") != -1)
				&& (temp.indexOf(".") + 4 < temp.length())) {
			// select only rounded values
			temp = temp.substring(0, temp.indexOf(".") + 4);
		}
		// Units are never added to ANY or MULTIPLE. This is also an identity comparison.
		if (units != null && temp != ANY && temp != MULTIPLE) {
			temp = temp + " " + units;
		}
		barLabel.setText(temp);
	}

	/** Removes all of the items from the choice. */
	public void removeAll() {
		// This overrides Container.removeAll. Only the item Vector is emptied; child components,
		// the bar range and the label are kept.
		items.removeAllElements();
	}

	/**
	 * Selects the specified indexes.
	 */
	public void setListSelectedIndexes(int indexes[]) {
		if ((list != null) && (indexes != null)) {
			list.setSelectedIndices(indexes);
		}
	}

	/**
	 * Passing false does nothing. Passing true twice adds MULTIPLE twice.
	 */
	public void setMultiple(boolean mult) {
		if (mult == true) {
			addItem(MULTIPLE);
		}
		return;
	}

	public void setToolTipText(String text) {
		mainToolTipText = text;
		// text must not be null. mainToolTipText keeps the raw text, and only the bar tooltip gets
		// the HTML form with <br> in place of newlines.
		if (text.indexOf("\n") != -1) {
			String temp = StaticTools.replaceAll(text, "\n", "<br>");
			bar.setToolTipText("<html>" + temp + "</html>");
		} else
			bar.setToolTipText(text);
	}

	/** Selects the specified index item. */
	public void setValue(int index) {
		setValue(index, true);
	}

	/**
	 * handleEvent is skipped only if the adjustment event arrives while eventEnabled is false. The
	 * label then shows the raw item, without units or truncation.
	 */
	public void setValue(int index, boolean withEvent) {
		eventEnabled = withEvent;
		bar.setValue(index);
		eventEnabled = true;
		barLabel.setText((String) items.elementAt(bar.getValue()));
	}

	/** Selects the specified index item, changes only the bar */
	public void setValueNoEvent(int index) {
		setValue(index, false);
	}

	public void syncList() {
		syncList(true);
	}

	/**
	 * The list is rebuilt from items without ANY and MULTIPLE. Old selection indexes are applied
	 * to the new list, so they count positions without those two markers.
	 */
	public void syncList(boolean refreshListFrame) {
		int[] selected = null;
		if (list != null) {
			selected = list.getSelectedIndexes();
		}
		list = ComponentFactory.createList(20, true);
		Enumeration elements = items.elements();
		while (elements.hasMoreElements()) {
			String temp = (String) elements.nextElement();
			if (temp != ANY && temp != MULTIPLE) {
				list.addItem(temp);
			}
		}
		if (selected != null) {
			for (int i = 0; i < selected.length; i++) {
				list.select(selected[i]);
			}
		}

		if (refreshListFrame) {
			// The parent frame is only looked up while this component is showing, and only once
			// for all instances.
			if (this.isShowing() && parentFrame == null) {
				findParentFrame();
			}
			boolean wasShowing = false;
			if (frame != null) {
				wasShowing = frame.isShowing();
				frame.dispose();
			}
			frame = ComponentFactory.createListFrame(LabeledBar.parentFrame,
					list, this);
			// getLocationOnScreen needs the component to be showing, so placement is skipped
			// otherwise.
			if (this.isShowing())
				frame.setLocation(getLocationOnScreen().x + getSize().width,
						getLocationOnScreen().y);
			if (wasShowing) {
				frame.pack();
				frame.show();
			}
		}
	}

}
