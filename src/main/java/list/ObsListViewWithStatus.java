/*
 * Extends the list view with a status line above the entries and a strip for moving through a
 * stack of stored queries. That strip holds two arrow buttons and, when Config reports Java 1.3 or
 * later, a query combo box that is built and driven only through reflection. Arrow clicks and
 * combo selections move the model's stack position, then displayFromStack reloads that entry on a
 * new thread. Afterwards reconfigureButtons enables each arrow by the new position and refreshes
 * the combo. The status label is rebuilt after flush and each paging review. Observable updates
 * add, change or remove a search-centre label for position-constrained queries.
 */
package list;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.LabelAble;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import model.Model;
import model.Query;
import model.QueryDescription;
import model.ShoppingList;
import model.fields.Coordinates;
import model.fields.Position;
import model.vector.ObsKeys;

import util.Config;

public class ObsListViewWithStatus extends ObsListView implements ItemListener  {
	
	//own class fields
	protected LabelAble centerOutput;
	protected PanelInBox statusPanel;
	
	protected Container topStackPanel;
	protected ButtonAble navigationRightButton;
	protected ButtonAble navigationLeftButton;
	protected Container arrowPanel;
	protected java.awt.Component jComboBox;
	protected Class jComboBoxClass;
	
	//cached class objects for the reflective method lookups
	static Class vectorClass, itemListenerClass, dimensionClass, stringClass, coordinatesClass, objectClass;
	
	/**
	 * The coordinator is stored before initialise and the status update. update_displayed_status
	 * needs statusPanel from initialise and topPanel, which is used only after super.initialise,
	 * so this order must be kept.
	 */
	public ObsListViewWithStatus(ObsCatSessionCoordinator sessionCoordinator,
								 Model model, ObsEntryGenerator entryGenerator, Object listener, int numberStoredQueries) {
		
		this.sessionCoordinator = sessionCoordinator;
		initialise( model, entryGenerator, listener, numberStoredQueries);
		update_displayed_status();	     
	    
    }
    
    /**
     * With no coordinator, displayFromStack skips loading the stored configuration file and only
     * asks the model to redisplay.
     */
    public ObsListViewWithStatus(Model model, ObsEntryGenerator entryGenerator, Object listener, int numberStoredQueries) {
    	this(null, model, entryGenerator, listener, numberStoredQueries);
    }
    
    
    /**
     * Checks both the last digit and the tens digit, so the teens always get "th". For example 1
     * gives "1st", 11 gives "11th", 22 gives "22nd" and 113 gives "113th".
     */
    protected String OrdinalString(int i) {
    	int i1 = i % 10;
		int i2 = (i/10)%10;
		
		String s="th"; //most likely
		
		if (i1 == 1 && i2 != 1)  
			s = "st";   
		else if (i1 == 2  && i2 != 1)
			s = "nd";
		else if (i1 == 3  && i2 != 1)
			s = "rd";
		
		return new StringBuffer().append(Integer.toString(i))
							 	 .append(s).toString();
    }
    
    public void actionPerformed(ActionEvent e) {
    	// The superclass handles its own buttons first; only the two navigation arrows are handled
    	// below.
    	super.actionPerformed(e);
  		
  		if (e.getSource().equals(navigationRightButton) || e.getSource().equals(navigationLeftButton) ) {
  			
  			// The right arrow moves the stack forward and the left one moves it backward. Either
  			// way the entry at the new position is then reloaded.
  			if (e.getSource().equals(navigationRightButton) )
  				model.moveStackForward();
  			else
  				model.moveStackBackward();
  			
  			displayFromStack();
  			
  		}
  		
  		
    }
    
   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError. That is an Error, so
    * catch (Exception) blocks let it through, while the catch (Throwable) blocks in
    * reconfigureCombo and update still catch it.
    */
   static Class loadClass(String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
    
    
    //reloads the currently selected stack entry on a background thread
    public synchronized void displayFromStack() {

    	// The lock is held only while the thread is created and started. The loading below runs
    	// after this method has returned.
    	new Thread(  new Runnable() {
    		
    		public void run() {
			   	
				
				// Both arrows and the combo stay disabled while loading. reconfigureButtons at the
				// end enables them again to match the new position.
				navigationLeftButton.setEnabled(false);
				navigationRightButton.setEnabled(false);
				
				if (Config.javaVersionAsFloat() >= 1.3f) {
					try {
						Method method = jComboBoxClass.getMethod("setEnabled", Boolean.TYPE);
						// Any failure while disabling the combo is ignored, so loading still goes
						// on.
						method.invoke(jComboBox,new Object[] {new Boolean(false)});
					}
					catch (Exception e) {	}
				}
				
				Handlers.activityIndicator
					.indicateBusy(true, "Loading Query Parameters...");
				
				// The stored configuration for the current position is loaded before the model
				// redisplays. This way the query parameters match the entries being listed.
				if (sessionCoordinator != null)
					sessionCoordinator.loadConfigurationFile(model.getConfigurationFileFromStack(model.getCurrentPositionInStack()), false);
				
				Handlers.activityIndicator
					.indicateBusy(true, "Loading List Of Entries...");
				
				model.displayFromStack();
				
				Handlers.activityIndicator
					.indicateBusy(false);
				
				
				// Runs after the busy indicator is cleared. It uses the position that
				// model.displayFromStack left in place.
				reconfigureButtons();
				
			   }
    	}).start();

    }
  
    
    public void displayItems(ObsKeys startKeys, ObsKeys endKeys, boolean previous, boolean forward) {
    	super.displayItems(startKeys, endKeys, previous, forward);
    	// After each display the combo is refreshed, so a newly run query can be added as an
    	// entry.
    	reconfigureCombo();
    }
    
    public void flush() {
    	super.flush();
    	update_displayed_status();
    }
  
  	/**
  	 * topStackPanel and statusPanel are built before super.initialise, and topPanel is touched
  	 * only after it. Each later insert at index 0 places arrowPanel first and topStackPanel
  	 * second.
  	 */
  	protected void initialise(Model m, ObsEntryGenerator entryGenerator, Object listener, int numberStoredQueries) {
  		topStackPanel = LPanel.createPanel();
  		topStackPanel.setLayout( new StackLayout(1));
  		
  		statusPanel = new PanelInBox();
  		statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
  		
  		
  		navigationLeftButton = ComponentFactory.createArrowButton(20, 20, 0, this);
  		navigationLeftButton.setToolTipText("Previous Query");
  		// The arrows get one background colour when Config.isJava2 is false and another when it is
  		// true.
  		if (!Config.isJava2()) { 
  			navigationLeftButton.setBackground(ColorSet.defaultOutputColor);
  		}
  		else {
  			navigationLeftButton.setBackground(ColorSet.defaultLabelColor);
  		}
  		// Both arrows start disabled. reconfigureButtons enables them once the stack has entries
  		// on either side of the current position.
  		navigationLeftButton.setEnabled(false);
  		
  		navigationRightButton = ComponentFactory.createArrowButton(20, 20, 1, this);
  		if (!Config.isJava2()) { 
  			navigationRightButton.setBackground(ColorSet.defaultOutputColor);
  		}
  		else {
  			navigationRightButton.setBackground(ColorSet.defaultLabelColor);
  		}
  		navigationRightButton.setToolTipText("Next Query");
  		navigationRightButton.setEnabled(false);
  		
  		arrowPanel = new PanelInBox();
  		arrowPanel.setLayout(new StackLayout(0, 0));
  		arrowPanel.add("Center", (java.awt.Component)navigationLeftButton);
  		arrowPanel.add((java.awt.Component)navigationRightButton);
  		
  		
   		if(Config.javaVersionAsFloat() >= 1.3f) {
   		
   			try {
   			
    			
   				// The combo class is looked up by name, so on older runtimes this whole block is
   				// skipped. It is built from an empty Vector plus the flag true.
   				jComboBoxClass = Class.forName("guiElements.SteppedComboBox");
   				jComboBox =	  (java.awt.Component)jComboBoxClass.getConstructor(
   					new Class[] {vectorClass != null ? vectorClass : (vectorClass = loadClass("java.util.Vector")), 
				Boolean.TYPE}).newInstance(
						new Object[] {new Vector(), new Boolean(true) }) ;
   				Method addItemListenerMethod = jComboBoxClass.getMethod("addItemListener", 
				new Class[] {itemListenerClass != null ? itemListenerClass : (itemListenerClass = loadClass("java.awt.event.ItemListener"))});
   				Method setMaximumRowCountMethod = jComboBoxClass.getMethod("setMaximumRowCount", new Class[]{Integer.TYPE});
   				Method setEnabledMethod = jComboBoxClass.getMethod("setEnabled", new Class[]{Boolean.TYPE});
   				Method setPreferredSizeMethod = jComboBoxClass.getMethod("setPreferredSize", new Class[]{dimensionClass != null ? dimensionClass : (dimensionClass = loadClass("java.awt.Dimension"))});
   				Method setMinimumSizeMethod = jComboBoxClass.getMethod("setMinimumSize", new Class[]{dimensionClass != null ? dimensionClass : (dimensionClass = loadClass("java.awt.Dimension"))});
   				Method setMaximumSizeMethod = jComboBoxClass.getMethod("setMaximumSize", new Class[]{dimensionClass != null ? dimensionClass : (dimensionClass = loadClass("java.awt.Dimension"))});
   				Method setToolTipTextMethod = jComboBoxClass.getMethod("setToolTipText", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
   				
   				setToolTipTextMethod.invoke(jComboBox, new Object[] {"Select Query \n" +
   												"Note: Only the last "+ m.getMaxNoQueriesInStack() 
								  				+ " queries are kept in the stack"});
				
				
   				// Registers this view as the combo's ItemListener, so user selections arrive at
   				// itemStateChanged.
   				addItemListenerMethod.invoke(jComboBox, new Object[] {this}); 
   				setMaximumRowCountMethod.invoke(jComboBox, new Object[] {new Integer(20)});   				
   				
   				// Fixes all three sizes to twice the arrow's preferred width and 3 pixels more
   				// than its height. A 20x20 arrow, for example, gives 40x23.
   				setPreferredSizeMethod.invoke(jComboBox, new Object[] {
   					new Dimension(2*navigationRightButton.getPreferredSize().width, navigationRightButton.getPreferredSize().height+3)});
				
   				setMinimumSizeMethod.invoke(jComboBox, new Object[] {
   					new Dimension(2*navigationRightButton.getPreferredSize().width, navigationRightButton.getPreferredSize().height+3)});
   				setMaximumSizeMethod.invoke(jComboBox, new Object[] {
   					new Dimension(2*navigationRightButton.getPreferredSize().width, navigationRightButton.getPreferredSize().height+3)});
						
   				// The combo starts disabled. reconfigureCombo enables it once the stack holds more
   				// than one query.
   				setEnabledMethod.invoke(jComboBox, new Object[] {new Boolean(false)});
				  
				
   				// The combo is added only after every reflective call above has succeeded. A
   				// failure leaves the arrow panel without it and prints the trace.
   				arrowPanel.add(jComboBox); 	
   			}
   			catch (Exception e) {
   				e.printStackTrace();
   			}
   		}
  		
  		
  		
  		topStackPanel.add(statusPanel);
  		super.initialise(m, entryGenerator, listener, numberStoredQueries);
  		
  		
    	topPanel.setLayout(new StackLayout(0));
    	topPanel.add(topStackPanel, 0);
    	topPanel.add(arrowPanel, 0);
   }
  	
  	/**
  	 * Acts only when the stack is non-empty. Index -1 (no selection) is ignored, and so is the
  	 * index already current, so a selection that only reflects the current position does not
  	 * trigger another reload.
  	 */
  	public void itemStateChanged(ItemEvent e) {
    	try {
    		Method getSelectedIndexMethod = jComboBoxClass.getMethod("getSelectedIndex", new Class[] {});
    		if (model.getStackSize() > 0) {
    			Integer i = (Integer)getSelectedIndexMethod.invoke(jComboBox, new Object[] {});
    			
    			if (i.intValue() != -1 && i.intValue() != model.getCurrentPositionInStack()) {
    				model.setCurrentPositionInStack(i.intValue());
    				displayFromStack();
    			}
    		}
    	}
    	catch (Exception  ee) {
    		ee.printStackTrace();
    	}
    }
  
  	/**
  	 * Rebuilds the combo from scratch with one QueryDescription per stack entry, numbered from 1.
  	 * It then selects the entry at the model's current position.
  	 */
  	public void loadConfiguration( ) {  		
  		if (Config.javaVersionAsFloat() >= 1.3f) {
  			try {
  				// The position is read before the refill, so the selection can be put back
  				// afterwards.
  				int currentPosition = model.getCurrentPositionInStack();
  				
  				Method addItemMethod = jComboBoxClass.getMethod("addItem", new Class[] {objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"))} );
  				Method removeAllItemsMethod = jComboBoxClass.getMethod("removeAllItems", new Class[] {}); 
  				Method setSelectedIndexMethod = jComboBoxClass.getMethod("setSelectedIndex", new Class[] {Integer.TYPE}); 
  				Method removeItemListenerMethod = jComboBoxClass.getMethod("removeItemListener", new Class[] {itemListenerClass != null ? itemListenerClass : (itemListenerClass = loadClass("java.awt.event.ItemListener"))});
  				Method addItemListenerMethod = jComboBoxClass.getMethod("addItemListener", new Class[] {itemListenerClass});
  				
  				// the refill is no choice of the user: itemStateChanged must not move in the stack meanwhile
  				removeItemListenerMethod.invoke(jComboBox, new Object[] {this});
  				removeAllItemsMethod.invoke(jComboBox, new Object[] {});    				
  				
  				if (model.getStackSize() > 0) {
  					
  					for (int i=0;i<model.getStackSize();i++) {
  						QueryDescription qd = new QueryDescription(i+1, 
  														(model.getConfigurationFileFromStack(i)).getDescription());
  						addItemMethod.invoke(jComboBox, new Object[] {qd});
  							
  					}
  					setSelectedIndexMethod.invoke(jComboBox, new Object[] {new Integer(currentPosition)});
  				}
  				// The listener is attached again even when the stack is empty, so later user
  				// choices still reach itemStateChanged.
  				addItemListenerMethod.invoke(jComboBox, new Object[] {this});
  				
  			}
  			catch (Exception e) {
  				e.printStackTrace();
  			}
  		}
  	}
  
    /**
     * The left arrow is enabled when the position is above 0, and the right arrow when it is below
     * the last index. With 3 queries at position 0, left is off and right is on with "position 1
     * out of 3". At position 2, left is on and right is off.
     */
    public void reconfigureButtons() {
    	if (model != null && model.getCurrentPositionInStack() > 0 ) {
    		navigationLeftButton.setEnabled(true);
    		navigationLeftButton.setToolTipText( "Previous Query. Currently in position "+(model.getCurrentPositionInStack()+1)+" out of "
    											+model.getStackSize()+"\nNote: Only the last "+ model.getMaxNoQueriesInStack() 
								  				+ " are kept in the stack" );
    	} 
    	else  {
    		navigationLeftButton.setEnabled(false);
    		navigationLeftButton.setToolTipText("Previous Query");
    	}
    	
    	// With an empty stack, getStackSize()-1 is -1, so the right arrow stays disabled.
    	if ( model != null && model.getCurrentPositionInStack() < model.getStackSize()-1) {
    		navigationRightButton.setEnabled(true);
    		navigationRightButton.setToolTipText( "Next Query. Currently in position "+(model.getCurrentPositionInStack()+1)+" out of "
    											+model.getStackSize()+"\nNote: Only the last "+ model.getMaxNoQueriesInStack() 
								  				+ " queries are kept in the stack" ); 	
    	}
    	else {
    		navigationRightButton.setEnabled(false); 
    		navigationRightButton.setToolTipText("Next Query");
    	}
    	
    	reconfigureCombo();
  	}
  
    /**
     * Updates the combo step by step rather than rebuilding it. When the current position lies
     * past the last item, a single entry for that position is appended. Otherwise the descriptions
     * of existing items are refreshed in place.
     */
    public void reconfigureCombo() {
  		if (Config.javaVersionAsFloat() >= 1.3f) {
  		
  			try {
  				Method addItemMethod = jComboBoxClass.getMethod("addItem", new Class[] {objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"))
										});
  				Method getItemCountMethod = jComboBoxClass.getMethod("getItemCount", new Class[] {});
  				Method getItemAtMethod = jComboBoxClass.getMethod("getItemAt", new Class[] {Integer.TYPE});
  				Method setSelectedIndexMethod = jComboBoxClass.getMethod("setSelectedIndex", new Class[] {Integer.TYPE}); 
  				Method setEnabledMethod = jComboBoxClass.getMethod("setEnabled", new Class[]{Boolean.TYPE});
  				Method setPopupWidthMethod = jComboBoxClass.getMethod("setPopupWidth", new Class[]{Integer.TYPE});
  				
  				
  				// itemCount is read once, before any append. With 2 items at position 2, entry "3"
  				// is appended, but the selection check below (2 > 2) fails, so nothing is selected
  				// in this call.
  				int itemCount = ((Integer)getItemCountMethod.invoke(jComboBox, new Object[] {})).intValue();
				int currentPosition = model.getCurrentPositionInStack();
				
				
				if (model.getStackSize() > 0) {
					if (currentPosition+1 > itemCount) {
						//add queries
						QueryDescription qd = new QueryDescription(currentPosition+1, 
								(model.getConfigurationFileFromStack(currentPosition)).getDescription());
						addItemMethod.invoke(jComboBox, new Object[] {qd});
				
					} else {
						//set new descriptions	
						for (int i=0; i<itemCount && i<model.getStackSize(); i++) {
							QueryDescription qd  = (QueryDescription)getItemAtMethod.invoke(jComboBox, new Object[] {new Integer(i)});
							qd.setDescription((model.getConfigurationFileFromStack(i)).getDescription());
							
						}	
					}
					if (itemCount > currentPosition) {
						// select the current stack position
						setSelectedIndexMethod.invoke(jComboBox, new Object[] {new Integer(model.getCurrentPositionInStack())});
					}
				}
				
				
				// The combo is widened and enabled only with more than one query. Its preferred
				// width becomes 800 and its popup width becomes the old preferred width.
				if (model.getStackSize() > 1) {
					Method setPreferredSizeMethod = jComboBoxClass.getMethod("setPreferredSize", new Class[]{dimensionClass != null ? dimensionClass : (dimensionClass = loadClass("java.awt.Dimension"))});
					
					Dimension d = ((java.awt.Component)jComboBox).getPreferredSize();
					
					
					setPreferredSizeMethod.invoke(jComboBox, new Object[] {new Dimension(800, d.height)});
					setPopupWidthMethod.invoke(jComboBox, new Object[] {new Integer(d.width)});	
					setEnabledMethod.invoke(jComboBox, new Object[] {new Boolean(true)});	
				}
				
				
				
				
        	} 
   			catch (Throwable e) {
   				e.printStackTrace();
   			}
   		}
  	 	
  	    
	}
  
    /**
     * Every time the paging buttons are reviewed, the status line is rebuilt too.
     */
    protected void reviewPagingButtonEnabling() {
    	super.reviewPagingButtonEnabling();
    	update_displayed_status();
    }
			  
  	public void setNavigationButtonsVisible(boolean visible) {
		// Hides or shows the whole arrow panel, which includes the combo when it exists.
		arrowPanel.setVisible(visible);
	}
	

	
	/**
	 * The search-centre label is handled only for a Query model that is constrained by a non-null
	 * Position. In any other case an existing label is removed. After that the model's
	 * lastActionRetrieve runs before the superclass update.
	 */
	public void update(Observable o, Object arg) {
		
		if (model instanceof Query && 
		   ((Query)model).constrainedByPosition() && ((Query)model).getPosition() != null ) {
		    	
		    	Position p = ((Query)model).getPosition();
				Coordinates c = p.getCoordinates();
				
				// For equatorial or galactic coordinates the old label is removed and a new one
				// appended with the formatted centre. For any other type one label is reused with
				// a fixed message.
				if (c.getType() == Coordinates.EQUATORIAL ||
			    	c.getType() == Coordinates.GALACTIC) {
			    
			    	if (centerOutput != null) {
			    		topStackPanel.remove((java.awt.Component)centerOutput);
			    	}
			    	
			    	String s = "Search Centre: ";
			    	
   				try {
   					// util.FieldTools.coordinateString is found and called reflectively. If that
   					// fails, the label keeps just the "Search Centre: " prefix.
   					Method getFieldToolMethod = Class.forName("util.FieldTools").getMethod("coordinateString", new Class[] {coordinatesClass != null ? coordinatesClass : (coordinatesClass = loadClass("model.fields.Coordinates"))});
   					
   					s += (String)getFieldToolMethod.invoke(null, new Object[] {c});	
   				
   				} catch (Throwable e) {
   					e.printStackTrace();
   				} 
			    	// The suffix names the epoch: B1950 for that epoch, or J2000 otherwise. When
			    	// Config.satelliteAcronym is "PSA" and the epoch is not B1950, the suffix
			    	// lists the name, body and feature radius instead.
			    	if (c.getEpoch() == Coordinates.EPOCH_1950) s = s+" (B1950)";
			    	else 
			    	if (Config.satelliteAcronym().equalsIgnoreCase("PSA")) {
			    		s = s+" (";
			    		s = (p.getName() != null ? s+p.getName()+", " : s);
			    		s = s+p.getBody()+", ";
			    		s = (p.searchByFeatureRadius() ? s+p.getFeatureRadius()+"Km, " : s);
			    		// Drops the trailing ", ". The body is always appended, so one is always
			    		// there. For example, with no name, body "Mars" and no radius, " (Mars, "
			    		// becomes " (Mars" and then " (Mars)".
			    		s = s.substring(0, s.length()-2);
			    		 
			    		s = s+")";
			    	}
			    	else s = s+" (J2000)";
			    	
			    	centerOutput = ComponentFactory.createLabel(s, ComponentFactory.LEFT);
			    	topStackPanel.add((java.awt.Component)centerOutput);
	  				
			    }
			    else {
			    	if (centerOutput == null) {
			    		centerOutput = ComponentFactory.createLabel("", ComponentFactory.LEFT);
			    		topStackPanel.add((java.awt.Component)centerOutput);
			    	}
			    	centerOutput.setText("Region of search not Equatorial");
			    }
			    
			}
			else  {
		    	if (centerOutput != null) {
		    		topStackPanel.remove((java.awt.Component)centerOutput);
		    		centerOutput = null;
		    	}
		    }
		
		model.lastActionRetrieve();
		super.update(o, arg);
		
	}

	protected void update_displayed_status()  {
		// The status panel is emptied and refilled with one centred label on every call.
		statusPanel.removeAll();
		
		String s; Color c;
		
		if (model.getObsDisplay() != 0) {
			
			String firstStr = OrdinalString(firstDisplayed); 
		
			String lastStr = OrdinalString(lastDisplayed); 
			String incrStr = Integer.toString(increment); 
			String numberStr = Integer.toString(model.getObsDisplay());
			// With increment 1 the text reads, for example, "Observations 150. Shown: 1st  and
			// each until and including  20th". With increment 5 the middle reads "and 1 in every 5
			// until".
			String untilStr = (increment == 1? "and each until and including" : 
				new StringBuffer().append("and 1 in every ").append(incrStr).append(" until").toString() );
			
			//shopping list
			if (model instanceof ShoppingList) {
				String listString = ""; int countknownTypes = 0;
				for (Enumeration e = ((ShoppingList)model).getKeyList().elements(); e.hasMoreElements();) {
					ObsKeys k = (ObsKeys)e.nextElement();
					int numberOfEntries = ((ShoppingList)model).getNelements(k);
					countknownTypes = countknownTypes + numberOfEntries;
					// A key with more than one entry adds its count and description. A key with
					// one entry drops the description's last character. A key with none is
					// skipped.
					if (numberOfEntries > 1) { 
							listString = listString+ Integer.toString(numberOfEntries) + " " +k.getDescription() +", ";}
					else { 
							if (numberOfEntries > 0)
								listString = listString + Integer.toString(numberOfEntries)+ " " + k.getDescription().substring(0, k.getDescription().length()-1) +", ";
					}
					
				}
				// Strips the final ", ", which assumes at least one key has entries. If none does,
				// listString is empty and substring(0, -2) throws StringIndexOutOfBoundsException.
				listString=listString.substring(0, listString.length()-2);
				// A comma means more than one kind of entry, so the total is added. For example, 3
				// and 1 entries give "(4 Items)" and "Item" wording in the range.
				if (listString.indexOf(",") != -1) {
					listString=listString+" ("+(new Integer(countknownTypes)).toString()+" Items)" ;
					listString=listString+". Shown: "+firstStr+" Item"+"  "+ untilStr +"  "+lastStr;
				} else {
					listString=listString+". Shown: "+firstStr+"  "+ untilStr +"  "+lastStr;
				}
				
				s = listString; c = ColorSet.prominentOutputColor;
			} else {
				s = model.getKeyView().getDescription() + " "+
						numberStr + ". Shown: " + firstStr + "  " + untilStr + "  " + lastStr; 
				c = ColorSet.prominentOutputColor;
			}	
			
		}
		else {
			// A display count of 0 replaces all counts and ranges with a fixed empty message.
			s = "List Currently Empty";	c = ColorSet.prominentOutputColor; 
		}
		
		LabelAble l = ComponentFactory.createLabel(s, ComponentFactory.CENTER);
		l.setBackground(c);
		l.setFont(new Font("Helvetica", Font.PLAIN, 11));
		statusPanel.add((java.awt.Component)l);
		// topPanel is validated so that the freshly added label is laid out.
		topPanel.validate();
	}
	
	
	protected void validateAndShow() {
		// Tooltips on both arrows are switched off before the superclass shows the view.
		navigationLeftButton.setShowToolTip(false);
		navigationRightButton.setShowToolTip(false);
		super.validateAndShow();
	}
	
}
