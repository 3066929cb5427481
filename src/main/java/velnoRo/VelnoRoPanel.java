package velnoRo;

import form.MeaninglessQueryException;
import form.ObsCatForm;

import guiElements.AwaitsImage;
import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.PageTitle;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.SaveStateCapable;

import interfaces.ui.AbstractCoordinates;
import interfaces.ui.PositionInterface;
import interfaces.ui.QueryMonitor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JButton;

import model.Model;
import model.Query;
import model.QueryDescription;
import model.Settings;
import model.fields.Coordinates;
import model.fields.Field;
import model.fields.Position;
import model.vector.QueryVector;

import util.Config;
import util.Inform;
import guiElements.FontSet;
import ida.interfaces.LabelAble;
import ida.interfaces.ListAble;
import java.util.Enumeration;

/**
 * Panel permitting selection of Query parameters. Comprises a
 * CardLayout with the following views:
 * <ul>
 * <li> View listing candidate positions to choose from
 * <li> View showing form
 * <li> View showing SQL statement
 * </ul>
 */

public class VelnoRoPanel extends Container
	implements QueryMonitor, ActionListener, SaveStateCapable, ItemListener, AwaitsImage
{
	
		/**
		 * Panel listing the candidate positions, from which the user picks one.
		 */
		
protected class PositionResolver extends Container implements ActionListener {
        protected LabelAble label;
        protected VelnoRoPanel interogator;
        protected ListAble positionList;
        protected ButtonAble okayButton;
        protected ButtonAble resolverCancelButton;
        protected Container resolverWrapperPanel;
	private final VelnoRoPanel owner;
        
protected PositionResolver (VelnoRoPanel owner) {
  this.owner = owner;
  
                setLayout ( new StackLayout(1));
                
                resolverWrapperPanel =
                              LPanel.createPanel();
                resolverWrapperPanel.setLayout (new StackLayout(1, 5));

                label= ComponentFactory.createLabel ("Resolver returned multiple positions.            ", ComponentFactory.CENTER);
                resolverWrapperPanel.add ((Component)label);
                resolverWrapperPanel.add ((Component)ComponentFactory.createLabel ("Please choose one.", ComponentFactory.CENTER));
                positionList = ComponentFactory.createList (10, false);
                positionList.setFont(FontSet.FIXED);
                resolverWrapperPanel.add ("Fill Wide", (Component)positionList);
                Container buttonContainer =LPanel.createPanel();
                buttonContainer.setLayout ( new StackLayout(0));
                
                okayButton = ComponentFactory.createButton ("OK", 30, this);
                resolverCancelButton = ComponentFactory.createButton ("Cancel Query", 150, this);
                resolverCancelButton.setBackground (ColorSet.stopButtonColor);
                buttonContainer.add("Center", (Component)okayButton);
                buttonContainer.add("Center", (Component)resolverCancelButton);
                resolverWrapperPanel.add(buttonContainer);
                add ("Fill Wide", resolverWrapperPanel);
  }
  public boolean action (Event e, Object what) {
		if(e.target.equals(okayButton)) {
		    // The index is stored before the view changes. selectPosition stops waiting as soon as
		    // this list is no longer showing, so switching first would let it read -1 and return
		    // null instead of the choice.
		    owner.setResolvedIndex(positionList.getSelectedIndex());
                    Handlers.activityIndicator.indicateBusy(true, "Query continuing.");
                    owner.switchToShowing (owner.formPanel);
                } else if(e.target.equals(resolverCancelButton)) {
                    // Switching away without storing an index makes a waiting selectPosition
                    // return null.
                    owner.switchToShowing (owner.formPanel);
                    try {
		        // Same order as the main Cancel button: the buttons are reset even if cancel
		        // throws.
		        owner.reconfigureButtons(false);
		        owner.matchesList.cancel();
		    } catch (Exception ex) {
			    ex.printStackTrace();
			    Inform.error ("SQLException thrown trying to cancel query. Exception Message: "+ex.getMessage()) ;
		    }
  		    return true;
                }
                return false;
  }
  public void actionPerformed(ActionEvent e) {
	  // call old action.
  	  action (new Event (e.getSource(), 0, null), null);
  }       
 	public void fillTargets(Vector positions, Vector labels, int service, VelnoRoPanel interogator) {
	  this.interogator = interogator;
	  if (service == Position.USE_SIMBAD) {
		  label.setText ("SIMBAD returned multiple positions.");
	  } else {
		  if (service == Position.USE_NED) {
		  label.setText ("NED returned multiple positions.");
	  	  } else {
  		  label.setText ("Name resolution returned multiple positions");
	  	  }
	  }
                positionList.removeAll();
		Enumeration e = positions.elements();
		Enumeration namel = labels.elements();
		Coordinates current;
		String currentName;
		String positionString;
		// positions and labels are walked in step, so labels needs at least as many elements as
		// positions; otherwise nextElement throws NoSuchElementException.
		while (e.hasMoreElements()) {
		  current = (Coordinates)e.nextElement();
		  currentName = (String)namel.nextElement();
		  positionString = "";
                  try {
                      Method householdMethod = 
			 Class.forName("util.FieldTools").
                	    getMethod("coordinateString", 
			    new Class[] {Coordinates.class});
                      positionString = 
			(String)householdMethod.
			    invoke(null, new Object[] {current});
                  } catch (Throwable ex) {
			  ex.printStackTrace();
                  }
                  positionList.addItem (positionString+" : "+currentName);
                 }
		 // Preselecting the first candidate means OK alone picks index 0.
		 positionList.select(0);
	
	}
    }
	
	public	static final
	String	timeoutMessage	=
		new StringBuffer()
			.append( "Your query timed out. Please contact Helpdesk at " )
			.append( Config.helpDeskEmail() )
			.append( "\n" )
			.append( "Indicating the type of query you were executing" )
			.toString();
	
	public	static final
	String	timeoutMessageIDA	=
		"Your query timed out. Please contact Helpdesk at http://support.example/esupport/ \n" +
		"Indicating the type of query you were executing";
	public static final
	String LEFT_NAVIGATOR_DISABLE = "Previous Query";
	public static final
	String RIGHT_NAVIGATOR_DISABLE = "Next Query";
	public static final
	String	RETURN_TO_FORM = "Return to Form";
	public static final
	String	VIEW_EDIT_SQL = "View/Edit SQL";
	
	public static final
	String	SEPARATOR = "SEPARATOR";
	
	// Protected data structures
	
	protected
	Component	jComboBox;
	
	protected
	Class	jComboBoxClass;
	
	private
	boolean	saveRestoreNeeded = true;
	
	protected
	boolean	setDescriptionInSettings = true;
	
	private String name;
	
	protected
	Container	sql_view_panel;
	
	protected
	ButtonAble		executeButton;
	protected
	ButtonAble		mapButton;
	protected
	Container		arrowPanel;
	protected
	ButtonAble		navigationRightButton;
	protected
	ButtonAble		navigationLeftButton;
	protected
	boolean	foundAnyTarget;
	protected
	ButtonAble		toggleButton;
	protected
	ButtonAble		cancelButton;
	protected
	Container		controlBar;
	protected
	Query	matchesList;
	protected
	QueryVector	constraints;
	protected
	Container	formPanel;
	protected
	ObsCatForm	form;
	protected
	SQLEditPanel	sql_view;
	protected
	PositionResolver	targetList;
	protected
	Container	mainViewCarousel;
	protected
	Container view_showing = null;
	protected
	int	positionSelected = -1;
	
	protected
	ObsCatSessionCoordinator	coordinator;

	static Class objectClass;
	static Class dimensionClass;
	static Class vectorClass;
	static Class itemListenerClass;
	static Class stringClass;
	static Class coordinatesClass;

	/**
	 * Constructor. Sets up main areas within this container, populates with sub-containers.
	 *
	 * @param matchesList datastructure handling all aspects of query execution
	 *					  (referenced in multiple places for listening, updating, etc.)
	 * @param coordinator object coordinating the session
	 */
	
	public VelnoRoPanel(Query matchesList, ObsCatSessionCoordinator coordinator)
	{
		name = "VelnoRoPanel";
			// Save a reference to my Query: loaded as need for all query functionality
		
		this.matchesList = matchesList;
		
			// Save a reference to the ObsCatSessionCoordinator

		this.coordinator = coordinator;
		
			// Register with Field as user informer

		Field.addUserInformer(this);
		
			// Set layout for this container: just a simple Flowlayout.
		
		setLayout(new FlowLayout());
		
		// Section: Configure control bar
		
		// Set up the ' Execute Query ' button
		
		executeButton = ComponentFactory.createButton("Execute Query", 230, this);

		// Set up the map browser button
		mapButton = ComponentFactory.createButton("MEX Map Browser", 270, this);

		cancelButton = ComponentFactory.createButton("Cancel Query", 120, this);
		toggleButton = ComponentFactory.createButton(VIEW_EDIT_SQL, 120, this);
		
		// Initially, can't cancel: no query running yet
		
		cancelButton.setEnabled(false);
		
		// Section: configure arrows and buttons
		
		// Initialisation: Navigation-Left button
		
		navigationLeftButton = ComponentFactory.createArrowButton(20, 20, 0, this);
		navigationLeftButton.setToolTipText(LEFT_NAVIGATOR_DISABLE);
		if (! Config.isJava2()) {
			navigationLeftButton.setBackground(ColorSet.defaultOutputColor);
		}
		else {
			navigationLeftButton.setBackground(ColorSet.defaultLabelColor);
		}
		navigationLeftButton.setEnabled(false);
		
		// Initialisation: Navigation-Right button
		
		navigationRightButton = ComponentFactory.createArrowButton(20, 20, 1, this);
		if (! Config.isJava2()) {
			navigationRightButton.setBackground(ColorSet.defaultOutputColor);
		}
		else {
			navigationRightButton.setBackground(ColorSet.defaultLabelColor);
		}
		navigationRightButton.setToolTipText(RIGHT_NAVIGATOR_DISABLE);
		navigationRightButton.setEnabled(false);
		
		arrowPanel = new PanelInBox();
		arrowPanel.setLayout(new StackLayout(0, 0));
		arrowPanel.add("Center", (Component)navigationLeftButton);
		arrowPanel.add("Center", (Component)navigationRightButton);
		
		// The query dropdown is created by reflection, only on Java 1.3 and later
		
		if ( Config.javaVersionAsFloat() >= 1.3f ) try
		{
			jComboBoxClass = Class.forName( "guiElements.SteppedComboBox" );
			// The static Class fields are filled on first use and shared by all instances.
			jComboBox = (Component)( jComboBoxClass.getConstructor( vectorClass != null ? vectorClass : ( vectorClass = classForName( "java.util.Vector" ) ), Boolean.TYPE ).newInstance( new Vector(), new Boolean( true ) ) );
			Method addItemListenerMethod = jComboBoxClass.getMethod( "addItemListener", itemListenerClass != null ? itemListenerClass : ( itemListenerClass = classForName( "java.awt.event.ItemListener" ) ) );
			Method setMaxRowCountMethod = jComboBoxClass.getMethod( "setMaximumRowCount", Integer.TYPE );
			Method setEnabledMethod = jComboBoxClass.getMethod( "setEnabled", Boolean.TYPE );
			Method setPreferredSizeMethod = jComboBoxClass.getMethod( "setPreferredSize", dimensionClass != null ? dimensionClass : ( dimensionClass = classForName( "java.awt.Dimension" ) ) );
			Method setMinimumSizeMethod = jComboBoxClass.getMethod( "setMinimumSize", dimensionClass != null ? dimensionClass : ( dimensionClass = classForName( "java.awt.Dimension" ) ) );
			Method setMaximumSizeMethod = jComboBoxClass.getMethod( "setMaximumSize", dimensionClass != null ? dimensionClass : ( dimensionClass = classForName( "java.awt.Dimension" ) ) );
			Method setToolTipTextMethod = jComboBoxClass.getMethod( "setToolTipText", stringClass != null ? stringClass : ( stringClass = classForName( "java.lang.String" ) ) );
			addItemListenerMethod.invoke( jComboBox, this );
			setMaxRowCountMethod.invoke( jComboBox, new Integer(20) );
			// The dropdown is twice as wide as the arrow button and 3 pixels taller; a 20 by 20
			// arrow gives 40 by 23.
			setPreferredSizeMethod.invoke( jComboBox, new Dimension( navigationRightButton.getPreferredSize().width*2, navigationRightButton.getPreferredSize().height+3 ) );
			setMinimumSizeMethod.invoke( jComboBox, new Dimension( navigationRightButton.getPreferredSize().width*2, navigationRightButton.getPreferredSize().height+3 ) );
			setMaximumSizeMethod.invoke( jComboBox, new Dimension( navigationRightButton.getPreferredSize().width*2, navigationRightButton.getPreferredSize().height+3 ) );
			setToolTipTextMethod.invoke( jComboBox, new StringBuffer( "Select Query \n" ).append( "Note: Only the last " ).append( matchesList.getMaxNoQueriesInStack() ).append( " queries are kept in the stack" ).toString() );
			setEnabledMethod.invoke( jComboBox, new Boolean( false ) );
			arrowPanel.add( "Center", jComboBox );
		}
		catch ( Exception fromReflection )
		{
			// A failure leaves the dropdown out of the arrow panel; the rest of the panel is still
			// built.
			fromReflection.printStackTrace();
		}		
		
		/* arrowPanel is placed in its own container within the control bar. */
		
		Container arrowContainer = LPanel.createPanel();
		arrowContainer.setLayout(new StackLayout(0));
		arrowContainer.add("Center", arrowPanel);
		
		// Create the control bar and place the arrows and buttons in it.
		
		controlBar = LPanel.createPanel();
		controlBar.setLayout(new StackLayout(0));
		controlBar.add("Center", arrowContainer);
		controlBar.add( (Component)executeButton );
		// The JButton cast is reached only where Config.isJava2() holds. mapButton is created and
		// handled in action under every configuration, but it is placed in the bar only here.
		if ( Config.satelliteAcronym().equals("PSA") && Config.isJava2() )
		{
			controlBar.add("Center", (Component)mapButton );
			((JButton)mapButton).setIcon( ComponentFactory.createIcon( "images/mapIcon.jpg", coordinator.getClass(), this ) );
		}
		controlBar.add( (Component)cancelButton );
		controlBar.add( (Component)toggleButton );
		
		// Section: set up header view: Name of View with control bar underneath.
		
		PageTitle title = new PageTitle("Query Specification", "Query Specification");
		Container headerPanel = LPanel.createPanel();
		headerPanel.setLayout( new StackLayout( 1, 1 ) );
		headerPanel.add("Wide", title);
		headerPanel.add("Wide", controlBar);
		
		// Section: Create and populate main panel views: form view, SQL View, position selection view
		
		// Section: set up the 'default' view: the form for specifying query parameters
		
		try {
			
			// Create form object -- responsible for management of fields on form
			
			form = new ObsCatForm(coordinator);
			
			
			// Create panel in which form will be made to display
			
			formPanel = LPanel.createPanel();
			formPanel.setLayout(new StackLayout(1));
			formPanel.add("Top Fill", form);
		} catch (Exception e) {
			Inform.error(e);
		}
		
		// Section: create and configure view panel showing SQL

		sql_view = new SQLEditPanel();
		sql_view_panel = LPanel.createPanel();
		sql_view_panel.setLayout(new StackLayout(1));
		sql_view_panel.add("Center", sql_view);
		
		// Section: create and configure view panel listing candidate positions

		targetList = new PositionResolver(this);
			Container targetPanel = LPanel.createPanel();
		targetPanel.setLayout(new StackLayout(1));
		targetPanel.add("Width=660", targetList);
		
		// Create the CardLayout container for all these containers and add them in below.
		
		mainViewCarousel = LPanel.createPanel();
		mainViewCarousel.setLayout(new CardLayout());
		// These card names must match the mapping in switchToShowing.
		mainViewCarousel.add("Q", formPanel);
		mainViewCarousel.add("R", sql_view_panel);
		mainViewCarousel.add("L", targetPanel);
		
		// Section: initially, display form to use querying.
	
		setLayout(new BorderLayout(0,0));
		add(BorderLayout.NORTH, headerPanel);
		add(BorderLayout.CENTER, mainViewCarousel);
		// This sets view_showing. The handlers and getState call view_showing.equals, so it must
		// be set before any event arrives.
		switchToShowing(formPanel);
	
	}
	
	public boolean action( Event evt , Object whatever )
	{
		if ( evt.target.equals(executeButton) ) {
			handleExecute();
			return true;
		}
		else if ( evt.target.equals(toggleButton) ) {
			try {
				handleToggle();
			} catch (form.MeaninglessQueryException myEx) {
				Inform.warning("Query parameters judged meaningless/contradictory: " + myEx.getMessage());
			}
			return true;
		}
		
		// If either of navigation arrows has been pushed in,
		// move to that entry in the query stack and display it.

		else if (evt.target.equals(navigationRightButton) || evt.target.equals(navigationLeftButton)) {
			if (evt.target.equals(navigationRightButton)) {
				matchesList.moveStackForward();
			}
			else {
				matchesList.moveStackBackward();
			}
			displayFromStack();
		}
		else if ( evt.target.equals(cancelButton) )
		{
				// If cancelling query, then obviously no longer busy.
			try
			{
				// Buttons are reset before cancel, so they leave the busy state even if cancel
				// throws.
				reconfigureButtons(false);
				matchesList.cancel();
				// Leaving the resolver view also ends the wait in selectPosition, which then
				// returns null.
				if ( view_showing.equals(targetList) ) switchToShowing(formPanel);
			} catch (Exception e) {
				e.printStackTrace();
				Inform.error("SQLException thrown trying to cancel query. Exception Message: " + e.getMessage());
			}
			return true;
		}
		else if ( evt.target.equals(mapButton) )
		{
			coordinator.launchMapBrowser();
		}
		return false;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// action reads only the Event's target; the id and argument are placeholders.
		action( new Event( e.getSource() , 0 , null ) , null );
	}
	
	public void changeSortCriteria( String algorithm )
	{
		form.changeSortCriteria( algorithm );
	}	// changeSortCriteria
	
	/**
	 * NoClassDefFoundError is an Error, so the catch (Exception) blocks around the reflective
	 * calls do not catch it, and a missing class propagates out.
	 */
	static Class classForName( String name )
	{
		try
		{
			return Class.forName( name );
		}
		catch( ClassNotFoundException nof )
		{
			throw new NoClassDefFoundError( nof.getMessage() );
		}
	}
	
	public void clearAllConstraints()
	{
		form.clearAllConstraints();
	}	// clearAllConstraints
	
	public synchronized void displayFromStack()
	{
		// The stack entry is loaded on a new thread. synchronized covers only starting that
		// thread, not the load.
		new Thread( new StackPositionLoader( this ) ).start();
		
	}	// displayFromStack
	
	/**
	 * This name is the key of the Settings built in getState; setName changes it.
	 */
	public String getName()
	{
		return name;
	}	// getName
	
	protected synchronized int getResolvedIndex()
	{
		return positionSelected;
	}	// getResolvedIndex
	
	public boolean getSaveRestoreNeeded()
	{
		return saveRestoreNeeded;
	}	// getSaveRestoreNeeded
	
	public Settings getState()
	{
			// create settings into which to place components
		
		Settings settings = new Settings( getName() );
		
		// The stored value is the toggle button's label in the view that was showing, so
		// RETURN_TO_FORM marks the SQL view.
		if ( view_showing.equals(sql_view) )
		{
			settings.addProperty( "viewShowing" , RETURN_TO_FORM );
			settings.addProperty( "prefixSQL"   , sql_view.getPrefixSQL() );
			settings.addProperty( "editableSQL" , sql_view.getEditableSQL() );
		}
		else
		{
			settings.addProperty( "viewShowing" , VIEW_EDIT_SQL );
		}
		
			// return the settings just built
		
		return settings;
	}	// getState
	
		// Handle the Execute Button Event
	
	public void handleExecute()
	{
		if ( view_showing.equals(formPanel) )
		{
				// Parse parameters supplied for the SQL
			
			constraints = processConstraints();
			// null means processConstraints has already reported the problem.
			if ( constraints != null )
			{
				try
				{
					// showResolutionError reads this flag to choose between continuing and
					// cancelling, so it is cleared before each form query.
					foundAnyTarget = false;
					reconfigureButtons(true);
					matchesList.execute(constraints, this);
					Handlers.activityIndicator.indicateBusy( true, "Conducting Query" );
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Inform.error("Exception thrown on attempting to execute query; please report. Exception Message: " + e.getMessage());
				}
			}
		}  else {
			
				// the SQL can be edited, so only execute it
				// if the editable part is not empty
			
			String  prefix = sql_view.getPrefixSQL();
			String  suffix = sql_view.getEditableSQL();
			String  rhs    = suffix.trim();
			// Only the editable part is checked. A part made only of whitespace counts as empty,
			// and nothing runs.
			boolean ok     = ( rhs.length() != 0 );
			
			if ( ok ) {
					// Execute SQL directly
				
				Handlers.activityIndicator.indicateBusy( true, "Conducting Query" );
				try {
					reconfigureButtons(true);
					// The fixed prefix and the edited part are joined by a single space.
					matchesList.execute(prefix + " " + suffix, this);
				} catch (IOException rad) {
					Inform.error("SQLException thrown: please revise query. Exception Message: "+ rad.getMessage());
				} catch (Exception meh) {
					String msg = "Unexpected exception thrownException Message: " + meh.getMessage();
					Inform.error(msg);
				} // inner try-catch
			}
		}
	}	// handleExecute
	
		// Handle the Toggle Button event
		
	public void handleToggle()
		throws form.MeaninglessQueryException
	{
		
		if ( view_showing.equals(formPanel) )
		{
				// Parse parameters supplied for the SQL
			
			constraints = processConstraints();
			if ( constraints != null )
			{
					// Ask the query to concoct the SQL statement;
					// the result arrives through threadTerminated(String)
				
				try {
					// Buttons stay disabled until threadTerminated reports the generated SQL or a
					// failure.
					reconfigureButtons(true);
					matchesList.getSQL( constraints , this );
					Handlers.activityIndicator.indicateBusy( true, "Concocting SQL" );
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Inform.error("Exception thrown on attempting to execute query; please report. Exception Message: " + e.getMessage());
				}
			}
		}  else {
				// Demand switch back to form input
			
			switchToShowing(formPanel);
		}
	}	    // handleToggle
	
	/**
	 * Image loading is of no interest to this panel.
	 *
	 * @param image the Image concerned
	 * @param tag   the user tag
	 */
	
	public void imageLoaded(Image image, int tag)
	{
	}
	
	/**
	 * Handler for selection of a query in the dropdown: displays the chosen query from the stack.
	 */
	
	public void itemStateChanged(ItemEvent e)
	{
		try
		{
			Method getSelectedIndexMethod = jComboBoxClass.getMethod( "getSelectedIndex" );
				// Only handle this event if there is a query in the stack
			
			if ( matchesList.getStackSize() > 0 )
			{
				int selectedIndex = ((Integer)getSelectedIndexMethod.invoke( jComboBox ) ).intValue();
				// -1 means nothing is selected, as right after the items are removed.
				if ( selectedIndex != -1 )
				{
					int oldIndex = matchesList.getCurrentPositionInStack();
					
					// reconfigureCombo selects the current stack position programmatically while
					// this listener is attached. This check turns that event into a no-op instead
					// of a reload.
					if ( selectedIndex != oldIndex )
					{
						matchesList.setCurrentPositionInStack(selectedIndex);
						displayFromStack();
					}
				}
			}
		}
		catch ( Exception crash )
		{
			crash.printStackTrace();
		}
	}
	
    public void loadConfiguration() {
    	
    	if ( Config.javaVersionAsFloat() >= 1.3f )
    	{
    		try
    		{
		    	
					// Refill the dropdown with the descriptions of all queries in the stack

				int stackIndex = matchesList.getCurrentPositionInStack();
				Method addItemMethod = jComboBoxClass.getMethod( "addItem", objectClass != null ? objectClass : ( objectClass = classForName( "java.lang.Object" ) ) );
				Method removeAllItemsMethod = jComboBoxClass.getMethod( "removeAllItems" );
				Method setSelectedIndexMethod = jComboBoxClass.getMethod( "setSelectedIndex", Integer.TYPE );
				Method removeItemListenerMethod = jComboBoxClass.getMethod( "removeItemListener", itemListenerClass != null ? itemListenerClass : ( itemListenerClass = classForName( "java.awt.event.ItemListener" ) ) );
				Method addItemListenerMethod = jComboBoxClass.getMethod( "addItemListener", itemListenerClass );
					// The refill is no choice of the user: itemStateChanged must not move in the stack meanwhile
				removeItemListenerMethod.invoke( jComboBox, this );
				removeAllItemsMethod.invoke( jComboBox );	
				if ( matchesList.getStackSize() > 0 )
				{
					
					for ( int i = 0; i < matchesList.getStackSize() ; i++ )
					{
						// Entries are numbered from 1, so stack index 0 shows as query 1.
						QueryDescription description =
							new QueryDescription( (i+1) , matchesList.getConfigurationFileFromStack(i).getDescription());
						
						addItemMethod.invoke( jComboBox, description );
					}
					setSelectedIndexMethod.invoke( jComboBox, new Integer( stackIndex ) );
				}
				addItemListenerMethod.invoke( jComboBox, this );
    		}
    		catch ( Exception crash )
    		{
    			crash.printStackTrace();
    		}
    	}
    }	// loadConfiguration
	
	public QueryVector processConstraints()
	{
		try {
			return form.gatherConstraints();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Inform.error("Error parsing input values: " + e.getMessage());
		} catch (form.MeaninglessQueryException myEx) {
			Inform.error("Query parameters judged meaningless/contradictory: " + myEx.getMessage());
		}
		// Callers take null as "do not run the query".
		return null;
	}	// processConstraints
	
	/**
	 * Called when a query update has completed; resets the buttons
	 * if it was this panel's query.
	 *
	 * @param query the Model whose update has completed
	 */
	
	public void queryUpdateCompleted(Model query)
	{
		// Only completion of this panel's own Query resets the buttons.
		if (query == matchesList)
		{
			reconfigureButtons(false);
		}
	}	// queryUpdateCompleted
	
	public synchronized void reconfigureButtons(boolean cancelable)
	{
		// The dropdown follows the same busy state as the buttons and is updated first.
		reconfigureCombo(cancelable);
		// Any Throwable in the busy settings is dropped, and the buttons keep whatever state was
		// set before it.
		if ( cancelable ) try
		{
			
				// Can cancel, and busy, and can't navigate, and can't toggle.
			
			cancelButton.setEnabled(true);
			executeButton.setEnabled(false);
			navigationRightButton.setEnabled(false);
			navigationRightButton.setToolTipText(
				new StringBuffer()
					.append( RIGHT_NAVIGATOR_DISABLE )
					.append( "\nNote: Only the last " )
					.append( matchesList.getMaxNoQueriesInStack() )
					.append( " are kept in the stack" )
					.toString()
			);
			navigationLeftButton.setEnabled(false);
			navigationLeftButton.setToolTipText(
				new StringBuffer()
					.append( LEFT_NAVIGATOR_DISABLE )
					.append( "\nNote: Only the last " )
					.append( matchesList.getMaxNoQueriesInStack() )
					.append( " are kept in the stack" )
					.toString()
			);
			
			toggleButton.setEnabled(false);
			
		} catch (Throwable am) { /* ignored */ }
		else
		{
				// Not busy, so can't cancel
			
			cancelButton.setEnabled(false);

				// Now, re-enable use of ExecuteQuery button

			executeButton.setEnabled(true);

				// Now examine whether can navigate to different position in stack
				// with respect of Left navigation arrow

			if	(	
					(
						matchesList != null
						&&
						matchesList.getCurrentPositionInStack() > 0
					)
				)
			{
				navigationLeftButton.setEnabled(true);
				navigationLeftButton.setToolTipText(
					new StringBuffer()
						.append( LEFT_NAVIGATOR_DISABLE )
						.append( ". Currently in position " )
						.append( matchesList.getCurrentPositionInStack() + 1 )
						.append( " out of " )
						.append( matchesList.getStackSize() )
						.append( "\nNote: Only the last " )
						.append( matchesList.getMaxNoQueriesInStack() )
						.append( " queries are kept in the stack" )
						.toString()
				);
				
			} else {
				navigationLeftButton.setEnabled(false);
				navigationLeftButton.setToolTipText(LEFT_NAVIGATOR_DISABLE);
			}

				// Now examine whether can navigate to different position in stack
				// with respect of Right navigation arrow
			
			if	(	
					(matchesList != null)
					&&
					(matchesList.getCurrentPositionInStack() <
						(matchesList.getStackSize() - 1))
				)
			{
				navigationRightButton.setEnabled(true);
				navigationRightButton.setToolTipText(
					new StringBuffer()
						.append( RIGHT_NAVIGATOR_DISABLE )
						.append( ". Currently in position " )
						.append( matchesList.getCurrentPositionInStack()+1 )
						.append( " out of " )
						.append( matchesList.getStackSize() )
						.append( "\nNote: Only the last " )
						.append( matchesList.getMaxNoQueriesInStack() )
						.append( " queries are kept in the stack" )
						.toString()
				);
			} else {
				navigationRightButton.setEnabled(false);
				navigationRightButton.setToolTipText(RIGHT_NAVIGATOR_DISABLE);
			}
			
				// Can REGARDLESS of mode toggle (back) to the form

			toggleButton.setEnabled(true);
			
		}
		
	}	// reconfigureButtons
	
	public void reconfigureCombo(boolean cancelable)
	{
		if ( cancelable )
		{
			if ( Config.javaVersionAsFloat() >= 1.3f )
			{
				try
				{
					jComboBoxClass.getMethod( "setEnabled", Boolean.TYPE ).invoke( jComboBox, new Boolean( false ) );
					}
				catch ( Exception crash )
				{
					crash.printStackTrace();
				}
			} 
		}
		else
		{
			if ( Config.javaVersionAsFloat() >= 1.3f )
			{
				try
				{
					Method addItemMethod = jComboBoxClass.getMethod( "addItem", objectClass != null ? objectClass : ( objectClass = classForName( "java.lang.Object" ) ) );
					Method getItemCountMethod = jComboBoxClass.getMethod( "getItemCount" );
					Method getItemAtMethod = jComboBoxClass.getMethod( "getItemAt", Integer.TYPE );
					Method setSelectedIndexMethod = jComboBoxClass.getMethod( "setSelectedIndex", Integer.TYPE );
					Method setEnabledMethod = jComboBoxClass.getMethod( "setEnabled", Boolean.TYPE );
					Method setPopupWidthMethod = jComboBoxClass.getMethod( "setPopupWidth", Integer.TYPE );
					int numberInCombo     = ( ( Integer )getItemCountMethod.invoke( jComboBox ) ).intValue();
					int currentPositionInStack = matchesList.getCurrentPositionInStack();
				
					if ( matchesList.getStackSize() > 0 )
					{
						// numberInCombo is counted before any add, so a stack that grew by one
						// gains only its current query. For example, 3 queries, 2 entries and
						// position 2 add entry 3. Only one entry is added per call.
						if ( currentPositionInStack+1 > numberInCombo )
				        {
							// Current query not yet in the combo: add its description
						QueryDescription description =
							new QueryDescription( (currentPositionInStack+1) , matchesList.getConfigurationFileFromStack(currentPositionInStack).getDescription());
				            addItemMethod.invoke( jComboBox, description );
				        }
							// Else, refresh the descriptions already in the combo
				        else
				        {
				        	
							// Bounded by both counts, so neither getItemAt nor
							// getConfigurationFileFromStack goes past its end.
							for ( int i = 0; i < numberInCombo && i < matchesList.getStackSize(); i++ )
				            {
				                ((QueryDescription)( getItemAtMethod.invoke( jComboBox, new Integer( i ) ) ) ).setDescription( matchesList.getConfigurationFileFromStack(i).getDescription() );
	    						}
	    					}
						if (numberInCombo > currentPositionInStack)
	    					{
	    						// Resync combo selection with the stack position
	    						
	    						setSelectedIndexMethod.invoke( jComboBox, new Integer( currentPositionInStack ) );
	    					}
				    }
					
					// With more than one query in the stack, enable the dropdown
					
					if(matchesList.getStackSize() > 1)
					{
						Method setPreferredSizeMethod = jComboBoxClass.getMethod( "setPreferredSize", dimensionClass != null ? dimensionClass : ( dimensionClass = classForName( "java.awt.Dimension" ) ) );

						// Widen the combo, keeping the popup at its former width
						
						Dimension shrinkWidth = jComboBox.getPreferredSize();
						
						setPreferredSizeMethod.invoke( jComboBox, new Dimension( 800 , shrinkWidth.height ) );
	                    setPopupWidthMethod.invoke( jComboBox, new Integer( shrinkWidth.width ) );
	                    
		                setEnabledMethod.invoke( jComboBox, new Boolean( true ) );
				        
					}
				}
				catch ( Exception crash )
				{
					crash.printStackTrace();
				}
			}
		}
	}	// reconfigureCombo
	
		/**
		 * Lets the user choose one of several candidate positions, waiting until
		 * a choice is made or another view is shown.
		 *
		 * @param targets the candidate positions
		 * @param descriptions descriptions of the candidates
		 * @param kind passed on to the target list
		 */
		
	public AbstractCoordinates selectPosition( Vector targets, Vector descriptions, int kind )
	{
		// Reset first, so that a choice left over from an earlier resolution cannot end the wait
		// at once.
		setResolvedIndex(-1);
		targetList.fillTargets( targets, descriptions, kind, this );
		
		switchToShowing(targetList);
		Handlers.activityIndicator.indicateBusy( false, "Awaiting user input." );
		int sleepLength = 100;
		// The wait ends only when the OK handler stores an index or another card is shown, and
		// both happen in button handlers. This method must therefore run on a thread other than
		// the one that delivers those actions, or the loop never ends. It polls every 100 ms.
		while ( getResolvedIndex() < 0 && view_showing.equals(targetList) )
		{
			try
			{
				Thread.sleep( sleepLength );
			} catch ( InterruptedException evenInManipulatingIt ) {
			}
		}
		// The index is still -1 when the view changed without a choice, as after Cancel Query, or
		// after OK with no row selected. The caller then gets null.
		if ( getResolvedIndex() < 0 ) return null;
		return (Coordinates)targets.elementAt( getResolvedIndex() );
	}	// selectPosition
	
	public void setDescriptionInSettings( boolean value )
	{
		setDescriptionInSettings = value;
	}	// setDescriptionInSettings
	
	public void setName( String newName )
	{
		name = newName;
	}	// setName
	
	protected synchronized void setResolvedIndex( int value )
	{
		positionSelected = value;
	}	// setResolvedIndex
	
		/**
		 * Turns saving and restoring of this panel's state on or off.
		 *
		 * @param value whether state should be saved and restored
		 */
		
	public void setSaveRestoreNeeded( boolean value )
	{
		saveRestoreNeeded = value;
	}	// setSaveRestoreNeeded
	
	public void setScrollAtPosition( int x , int y )
	{
		form.setScrollAtPosition( x , y );
	}	// setScrollAtPosition
	
	public void setState( Settings settings )
	{
			// restore the view that was showing when the state was saved
		
		if ( settings.get( "viewShowing" ).toString().equals( RETURN_TO_FORM ) )
		{
				// SQL view was showing, so restore the SQL
			
			if ( view_showing.equals(formPanel) )
			{
				sql_view.setSQL
				(
					settings.get( "prefixSQL" ).toString().trim()
					+ "# "
					+ settings.get( "editableSQL" ).toString().trim()
				);
				switchToShowing(sql_view);
				reconfigureButtons(false);
			}
		}
		else
		{
				// not wanting SQL, switch to form
			
			if ( view_showing.equals(sql_view) )
			{
				try
				{
					// From the SQL view, handleToggle only switches back to the form; it throws
					// only on its form path.
					handleToggle();
				} catch (form.MeaninglessQueryException myEx) {
					Inform.warning("Query parameters judged meaningless/contradictory: " + myEx.getMessage());
				}
			}
		}
	}	// setState
	
		/**
		 * Not used by this implementation.
		 */
		
	public void showPosition( AbstractCoordinates target, int kind )
	{
	}	// showPosition
	
		/**
		 * Reports a resolved position in the activity indicator.
		 */
		
	public void showPosition( PositionInterface target, int systemFlag )
	{
		String simplecoords = "";
			try
			{
				simplecoords = (String)( Class.forName( "util.FieldTools" ).getMethod( "coordinateString", coordinatesClass != null ? coordinatesClass : ( coordinatesClass = classForName( "model.fields.Coordinates" ) ) ).invoke( null, target.getCoordinates() ) );
			}
			catch ( Throwable crash )
			{
				crash.printStackTrace();
			}
		String position = "";
		
			// We want the PSA specific coordinates in the output
		
		if ( Config.satelliteAcronym().equals("PSA") )
		{			
			// Under PSA the target is cast to Position, so it must be one.
			position = simplecoords + " (";
			position = position + ((Position)target).getName() + ", ";
			position = position + ((Position)target).getBody() + ", ";
			if( ((Position)target).searchByFeatureRadius() ) {
				position = position + ((Position)target).getFeatureRadius() + "Km, ";
			}
			// This drops the trailing ", " after the last part: "X (n, b, 5.0Km, " becomes "X (n,
			// b, 5.0Km)".
			position = position.substring(0, position.length() - 2) + ")";
		} else {
			position = simplecoords + " (J2K)";
		}
		String query_prefix = "";
		if ( systemFlag == Position.USE_SIMBAD )
			query_prefix = "SIMBAD";
		else if ( systemFlag == Position.USE_NED ) {
			query_prefix = "NED";
		} 
		Handlers.activityIndicator.indicateBusy(true, "Position resolved: " + position + " " + query_prefix );
		// showResolutionError reads this to decide whether the query may continue after a failure.
		foundAnyTarget = true;
	}
	
		/** 
		 * Describe the error returned by the Position Resolver. If no target was
		 * found so far, the query is cancelled.
		 *
		 * @param target - the position that was attempted to be resolved
		 * @param where - database (NED/SIMBAD) through which the position was attempted to be resolved
		 */
		
	public void showResolutionError( String target, int where )
	{
		showResolutionError( target , where , "" );
	}
	
	public void showResolutionError( String target, int where, String rawOutput )
	{
		// After a user cancel, a resolver failure is expected, so nothing is reported.
		if ( ! matchesList.lastActionCancel() )
		{
			
			String suffix = "";
			if ( where == Position.USE_SIMBAD ) {
				suffix = " through SIMBAD";
			} else if ( where == Position.USE_NED ) {
				suffix = " through NED";
			}
			StringBuffer message = new StringBuffer()
				.append( "Failed to identify ").append( target )
				.append( suffix )
				.append( "." );
			if ( rawOutput.length() > 0 )
			{
				message
					.append( "\nThe resolver produced the following output:\n\n" )
					.append( rawOutput );
			}
			
			// If an earlier position was resolved (showPosition sets the flag), the query goes on
			// with a warning; if none was, it is cancelled.
			if ( foundAnyTarget )
			{
				Inform.warning( message.toString() );
				Handlers.activityIndicator.indicateBusy( true, "Query continuing." );
			} else {
				Inform.error( message.toString() );
				try {
					matchesList.cancel();
				} catch (Exception e) {
					Inform.error("SQLException thrown trying to cancel query. Exception Message: " + e.getMessage());
				}
			}
		}
		
	}	// showResolutionError
	
		/**
		 * The position supplied by the user is being resolved by SIMBAD or NED.
		 * @param where - database (NED/SIMBAD) through which the position is currently being resolved
		 */
	
	public void showResolutionInitiated( int where )
	{
		String source = "target database.";
		if ( where == Position.USE_SIMBAD )
		{
			source = "SIMBAD";
		} else if ( where == Position.USE_NED ) {
			source = "NED";
		}
		Inform.progress( new StringBuffer().append( "Consulting " ).append( source ).toString() );
	}
	
	/**
	 * Reports an identified SSO target.
	 */
	
	public void showSSO( String ssoName ) {
		
		Inform.progress( new StringBuffer().append("SSO Target Identified: ").append(ssoName).toString() );
		
	}
	
	/** 
	 * Set the new view to be displayed to the user in the card layout.
	 * @param newView_showing new panel for the user
	 */
	
	protected void switchToShowing(Container newView_showing)
	{
		String index = null;
		// Only these three containers map to a card. sql_view and targetList are compared by
		// identity, although the cards hold their wrapper panels.
		if (newView_showing == formPanel) {
			index = "Q";
		} else if (newView_showing == sql_view) {
			index = "R";
		} else if (newView_showing == targetList) {
			index = "L";
		}
		
		((CardLayout)(mainViewCarousel.getLayout())).show(mainViewCarousel, index);
		
		view_showing = newView_showing;
		
		if (view_showing.equals(sql_view)) {
			
			// SQL is showing: the button leads back to the form
			
			toggleButton.setText("Return to Form");
			
		} else {
			
			// Otherwise the button leads to the SQL
			
			toggleButton.setText("View/Edit SQL");
		}
		
		// Demand invalidation of the arrow area so it can be laid out again

		arrowPanel.invalidate();
		
		// Re-lay out the main frame
		
		coordinator.packMainFrame();
		
	}	// switchToShowing
	
	public void syncResultsDisplayChoice( Vector settings )
	{
		form.updateResultsDisplayChoice( settings );
	}
	
		/**
		 * Called when a query or command thread terminates.
		 *
		 * @param e the exception the thread terminated with, or null
		 */
	
	public void threadTerminated(Exception e)
	{
		
			// If exception exists on the thread being terminated,
			// then treat like a Cancel (from the user's point of view),
			// demand information on exception status.
			
			if (e != null)
			{
					// Now, demand stop of the query.
					// Treat like cancel.
				
				try
				{
					// Reset before cancel, so the buttons recover even if cancel throws.
					reconfigureButtons(false);
					matchesList.cancel();
				} catch (Exception ex) {
					ex.printStackTrace();
					Inform.error("SQLException thrown trying to cancel query. Exception Message: " + ex.getMessage());
				}
				
				Inform.error("Query terminated with exception. Message: \n\n"+ e.getMessage());
				e.printStackTrace(System.out);
				Handlers.activityIndicator.indicateBusy( false );
			}
			
			// No exception exists, so straightforwardly demand reconfiguring buttons to end-of-query state
			
			else
			{
				reconfigureButtons(false);
			}
	}	// threadTerminated
	
	/**
	 * This receives the SQL requested in handleToggle and re-enables the buttons disabled there.
	 */
	public void threadTerminated(String newSQL)
	{
			// Put new SQL into SQL-viewing panel
		
		sql_view.setSQL(newSQL);
		
			// Demand switch to viewing/editing panel
		
		switchToShowing(sql_view);
	
			// Tidy up buttons
		
		reconfigureButtons(false);
		
			// clear out indication of query activity
		
		Handlers.activityIndicator.indicateBusy( false );
		
	}	// threadTerminated
	
}	// class VelnoRoPanel
