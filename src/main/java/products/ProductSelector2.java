/*
 * Builds a drop-down of download product levels for one observation, filled from its
 * ProductSpecification: a ProductLevel entry is listed when visible from the relevant places, and
 * a LabelData entry is resolved from the observation's field values. The shopping-list constructor
 * lists only products and preselects the stored choice. The other constructors put a placeholder
 * first and store the list in the static levelsTable under the observation id. Choosing "event
 * list" opens a frame that feeds parameters back through the add and remove methods, and item
 * events reach the superclass only when the selection is not the placeholder.
 */
package products;

import guiElements.FontSet;
import guiElements.MultipleChoice2;

import ida.interfaces.ProductSelectorAble;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.LabelData;
import model.ShoppingList;
import model.fields.Field;
import model.products.ProductLevel;
import model.products.ProductSpecification;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

import util.Config;
import util.Inform;

/**
 * Description: This class creates a MultipleChoice2 component with
 *              download options the user has when requesting
 *              observation data. The selected option is contained in 
 *              the shopping list.
 *
 */
public class ProductSelector2 extends MultipleChoice2 implements ProductSelectorAble {

	/**
	 * Placeholder first entry of the non-shopping list; the text below replaces it when the
	 * satellite acronym is "IDA".
	 */
	public static final String RETRIEVE = "Retrieve";
	public static final String RETRIEVE_OTHER = "Retrieve Other Products";
	
	/** Hashtable of levels	*/
	public static OrderedHashtable levelsTable = new OrderedHashtable();

	/**
	 * The observation whose product levels are listed; getObsKeys hands it out.
	 */
	protected ObsKeys obs;

	/**
	 * The sub levels of the super level.
	 */
	private Hashtable subLevels;
	
	/**
	 * The help of the sub levels.
	 */	 
	private OrderedHashtable subLevelsHelp;	
	
	/** The event list definor, a user interface */
	private Frame eventFrame;
	
	/** Vector of extra parameters from the event list definor user interface */
	private Vector extraParams;
	
	/** Vector of gti parameters from the event list definor user interface */
	private Vector gtiParams;
	
	/**
	 * Full item list as built by a constructor; enableLevel rebuilds the visible items from it,
	 * and a size of 1 lets the placeholder be forwarded as a real selection.
	 */
	private Vector levels = null;
	/**
	 * Cached Class of ProductSelectorAble, filled on first use when the event list frame is
	 * created.
	 */
	static Class productSelectorAbleClass;

	/**
	 * Constructs a product selector whose selection is taken from the shopping list.
	 * @param shopping the shopping list
	 * @param obs the observation keys
	 * @param l ActionListener action listener
	 */
	public ProductSelector2(ShoppingList shopping, ObsKeys obs,
			ActionListener l) throws Exception {
		super(l);
		setAny(false);
		this.obs = obs;

		// Maps a super level name to the vector of its sub level names.
		subLevels = new Hashtable();
		if (obs != null) {
			// The component name carries the observation id, e.g. "productShoppingSel_" followed
			// by obs.getId().
			setName("productShoppingSel_" + obs.getId());

			Vector v = new ProductSpecification(obs).getProductLevels();
			ProductLevel pl = null;
			LabelData ld = null;
			Vector tempProds = new Vector();
			for (int i = 0; i < v.size(); i++) {
				if (v.elementAt(i) instanceof ProductLevel) {
					pl = (ProductLevel) v.elementAt(i);
					if (pl.getSubLevels().size() > 0) {
						subLevels.put(pl.getName(),
								pl.getSubLevels());
						// Each level with sub levels overwrites this, so only the last such
						// level's help is kept.
						subLevelsHelp = pl.getSubLevelsHelp();
					}
					// This path lists levels visible from 1 or 2; no placeholder is added here.
					if (pl.isVisibleFrom(1) || pl.isVisibleFrom(2)) {
						tempProds.addElement(pl.getName());
						String prodHelp = pl.getHelp();
						if (prodHelp != null && prodHelp.length() > 0) {
							addHelpForItem(pl.getName(), prodHelp);
						}
					}
				} else if (v.elementAt(i) instanceof LabelData) {
					ld = (LabelData) v.elementAt(i);
					Vector fields = null;

					fields = new Vector();
					// Copies each label field that has a non-null value on the observation, with
					// the value as a string, to form the lookup key.
					for (Enumeration e = ld.getFieldVector().elements(); e
							.hasMoreElements();) {
						Field f = (Field) e.nextElement();
						if (obs.getField(f).getValue() != null) {
							fields
									.addElement(new Field(f.getTableName(), f
											.getName(), obs.getField(f)
											.getValue().toString()));
						}
					}
					// The LabelData lookup runs only when at least one field had a value; a Vector
					// result adds each of its elements as a separate item.
					if (fields.size() > 0) {
						Object o = ld.getObject(fields);

						if (o instanceof Vector) {
							for (Enumeration e = ((Vector) o).elements(); e
									.hasMoreElements();) {
								tempProds.addElement(e.nextElement());
							}
						} else {
							tempProds.addElement(ld.getObject(fields)
									.toString());
						}
					}
				}
			}

			reconfigure(tempProds.elements());
			levels = tempProds;
			// Preselects the first element of the product specification stored in the shopping
			// list for this observation.
			if (shopping.getProductSpecification(obs) != null) {
				Object o = shopping.getProductSpecification(obs).getValue()
						.firstElement();

				String selection = o.toString();

				// A sub level selection is shown as its super level
				if (getItems().indexOf(selection) == -1) {
					Enumeration e = subLevels.keys();
					Enumeration e1 = subLevels.elements();

					while (e.hasMoreElements()) {
						if (((Vector) e1.nextElement()).indexOf(selection) != -1) {
							selection = (String) e.nextElement();
							break;
						}
						e.nextElement();
					}
				}
				selectNoEvent(selection);
			}
		}
		// Remove levels having sub levels from multiple selection
		for (Enumeration e = subLevels.keys(); e.hasMoreElements();) {
			removeFromMultiple((String) e.nextElement());
		}
	}

	/** Convenience constructor, same as the next constructor with popupWide false. */
	public ProductSelector2(ObsKeys obs, ActionListener l) throws Exception {
		this(obs, false, l);
	}     

	/**
	 * Constructs a product selector listing the product levels of the given observation.
	 */
	public ProductSelector2(ObsKeys obs, boolean popupWide, ActionListener l)
			throws Exception {
		super(l);
		// obs is dereferenced here, so this constructor cannot take a null observation.
		setName("productSel_" + obs.getIntValue());

		this.obs = obs;

		subLevels = new Hashtable();

		// The font changes only for the wide popup; the acronym "ISDA" picks the small font.
		if (popupWide) {
			if (Config.satelliteAcronym().equals("ISDA")) {
				setFont(FontSet.SMALL);
			} else {
				setFont(FontSet.MEDIUM);
			}			
		}
		setAny(false);
		
		if (levels == null) {
			levels = new Vector();
			
			if (!Config.satelliteAcronym().equals("IDA")) {
				levels.addElement("Retrieve");
			} else {
				levels.addElement("Retrieve Other Products");
			}
			
			LabelData ld = null;
			Vector fields = null;
			Object o = null;
			
			for (Enumeration e = new ProductSpecification(obs)
					.getProductLevels().elements(); e.hasMoreElements();) {
				o = e.nextElement();

				if (o instanceof ProductLevel) {
					ProductLevel pl = (ProductLevel) o;

					if (pl.getSubLevels().size() > 0) {
						subLevels.put(pl.getName(), pl.getSubLevels());
						subLevelsHelp = pl.getSubLevelsHelp();
					}
					// The wide popup lists levels visible from 0 or 2 instead of 1 or 2.
					if (popupWide) {
						if (pl.isVisibleFrom(0)
								|| pl.isVisibleFrom(2)) {
							levels.addElement(pl.getName());
							String prodHelp = pl.getHelp();
							if (prodHelp != null && prodHelp.length() > 0) {
								addHelpForItem(pl.getName(), prodHelp);
							}
						}
					} else {
						if (pl.isVisibleFrom(1)
								|| pl.isVisibleFrom(2)) {
							levels.addElement(pl.getName());
							String prodHelp = pl.getHelp();
							if (prodHelp != null && prodHelp.length() > 0) {
								addHelpForItem(pl.getName(), prodHelp);
							}
						}
					}
				} else if (o instanceof LabelData) {
					ld = (LabelData) o;

					fields = null;
					fields = new Vector();

					// The field scan uses its own enumeration, so later levels are still read
					for (Enumeration fe = ld.getFieldVector().elements(); fe
							.hasMoreElements();) {
						Field fi = (Field) fe.nextElement();

						if (obs.getField(fi).getValue() != null) {
							fields
									.addElement(new Field(fi.getTableName(), fi
											.getName(), obs.getField(fi)
											.getValue().toString()));
						}
					}
					if (fields.size() > 0) {
						o = ld.getObject(fields);
						if (o instanceof Vector) {
							for (Enumeration f = ((Vector) o).elements(); f
									.hasMoreElements();) {
								levels.addElement(f.nextElement());
							}
						} else {
							levels.addElement(ld.getObject(fields).toString());
						}
					}

				}
			}
			// Stores the list under the observation id, replacing any earlier list for that id.
			levelsTable.put(obs.getId(), levels);
		}
		// The tooltip drops the last character of the description, so the description must be
		// non-empty.
		setToolTipText("Direct Download of Data Products for this " + obs.getDescription().substring(0,obs.getDescription().length() - 1));
		reconfigure(levels.elements());
		// Remove levels having sub levels from multiple selection
		for (Enumeration e = subLevels.keys(); e.hasMoreElements();) {
			removeFromMultiple((String) e.nextElement());
		}
	}

      /** Adds an extra parameter used when downloading. */
      public void addExtraParam(String param) {
      	System.out.println("addExtraParam 2: " + param);
      	// The vector is created on first add; duplicates are kept.
      	if (extraParams == null) {
      		extraParams = new Vector();
      		extraParams.addElement(param);
      	} else {
      		extraParams.addElement(param);
      	}
      }
      
      public void addGtiParam(String param) {
      	if (gtiParams == null) {
      		gtiParams = new Vector();
      		gtiParams.addElement(param);
      	} else {
      		gtiParams.addElement(param);
      	}
      }
      
      /**
       * Turns a missing class into a NoClassDefFoundError.
       */
      static Class classForName(String s) {
      	try {
			return Class.forName(s);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
      }

      /**
       * @param enable boolean enable or disable the given level
       * @param level String level to enable or disable
       */
      public void enableLevel(boolean enable, String level) {
      	// Disabling rebuilds the items from levels minus every entry equal to level, leaving
      	// levels itself unchanged; e.g. levels [Retrieve, A, B] with A disabled shows [Retrieve,
      	// B], and enabling A again finds it missing and restores [Retrieve, A, B].
      	if (!enable) {
			Vector tempProds = new Vector();
			for (int i = 0; i < levels.size(); i++) {
				if (!level.equals((String) levels.elementAt(i))) {
					tempProds.addElement(levels.elementAt(i));
				}
			}
			reconfigure(tempProds.elements());
      	} else {
      		if (items.indexOf(level) == -1) {
      			reconfigure(levels.elements());
      		}
      	}
		
		// The placeholder is removed from multiple selection after every rebuild.
		if (!Config.satelliteAcronym().equals("IDA")) {
			removeFromMultiple("Retrieve");
		} else {
			removeFromMultiple("Retrieve Other Products");
		}

		// The font is set to small whether a level was enabled or disabled.
		setFont(FontSet.SMALL);
	}
	
	public Vector getExtraParams() {
		return extraParams;
	}
	
	public Vector getGtiParams() {
		return gtiParams;
	}
	
	public ObsKeys getObsKeys() {
		return obs;
	}
	
	public synchronized Vector getSelectedItems() {
		Vector v = new Vector();
		// The placeholder text is removed from the returned selection, so callers see only
		// products.
		v = super.getSelectedItems();
		
		if (!Config.satelliteAcronym().equals("IDA")) {
			v.removeElement("Retrieve");
		} else {
			v.removeElement("Retrieve Other Products");
		}
		
		return v;
	}
	
	public Hashtable getSubLevels() {
		return subLevels;
	}
	
	/**
	 * Stays null when no product level had sub levels.
	 */
	public OrderedHashtable getSubLevelsHelp() {
		return subLevelsHelp;
	}
	
	/**
	 * Fires this component state changed.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED events with a non-null selection are forwarded, and the placeholder only
		// when it is the sole entry in levels.
		if (!Config.satelliteAcronym().equals("IDA")) {
			if (e.getStateChange() == ItemEvent.SELECTED 
			&& getSelectedItem() != null
			&& (!getSelectedItem().equals("Retrieve") || levels.size() == 1)) {
				super.itemStateChanged(e);
			}
		} else {
			if (e.getStateChange() == ItemEvent.SELECTED 
			&& getSelectedItem() != null
			&& (!getSelectedItem().equals("Retrieve Other Products") || levels.size() == 1)) {
				super.itemStateChanged(e);
			}
		}

		// The event list frame is created reflectively once, through a constructor taking
		// ProductSelectorAble with this selector as argument, and is shown again on later
		// selections.
		if (getSelectedItem() != null && getSelectedItem().equals("event list")) {
			//Add extra parameters.
			if (eventFrame == null) {
				try {
					eventFrame = (Frame) Class.forName("products.EventListDefinor")
							.getConstructor(
									new Class[] {productSelectorAbleClass != null ? productSelectorAbleClass : (productSelectorAbleClass = classForName("ida.interfaces.ProductSelectorAble"))})
							.newInstance(new Object[] {this});
				} catch (Exception ex) {
					// A failed creation is reported through Inform.error.
					Inform.error(ex.getMessage());
				}
			}
			eventFrame.show();
		}		
	}

	/**
	 * Passes the frame's close event on to this component's listeners.
	 */
	public void processCloseFrame(ActionEvent e) {
		notifyListeners(e);
	}

	/**
	 * Deal with events that occur when the combo box selection changes.
	 */

	public void processItemEventNoFrame(ItemEvent e) {
		// Same placeholder filter as itemStateChanged, but without the state-change and null
		// checks and without opening the event list frame.
		if (!Config.satelliteAcronym().equals("IDA")) {
			if (!getSelectedItem().equals("Retrieve") || levels.size() == 1) {					
					super.itemStateChanged(e);
			}
		} else {
			if (!getSelectedItem().equals("Retrieve Other Products") || levels.size() == 1) {
					super.itemStateChanged(e);
			}
		}
	}
	
	/**
	 * Deletes an extra parameter.
	 * @param param the extra parameter
	 */
	public void removeExtraParam(String param) {
		// Removing before anything was added does nothing.
		if (extraParams != null) {
			extraParams.removeElement(param);
		}
	}
	
	public void removeGtiParam(String param) {
		if (gtiParams != null) {
			gtiParams.removeElement(param);
		}
	}	
}
