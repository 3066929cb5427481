/*
 * Builds a panel where a logged-in user picks a mission, an instrument host and an instrument from
 * cascading lists, and keeps a table of notification subscriptions in step with the server. Each
 * list is filled from Field.getPossibleValues, constrained by the selections above it. The action
 * method routes every button and choice event: a mission change rebuilds the host list, a host
 * change rebuilds the instrument list, and Add and Delete call ServerRequest before touching the
 * table. setUserName is the entry point after the login changes; it clears the table and, for
 * users other than GUEST, reloads it through fillTable, getUserNameConstraint and loadResultRows.
 */
package login;

import guiElements.ComponentFactory;
import guiElements.HelpIntros;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.PageTitle;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.LabelAble;
import ida.interfaces.MaintainsUserIdentification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import model.Query;
import model.fields.Field;
import model.server.ServerRequest;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

public class ChangeNotificationForm extends Container implements ActionListener {
    protected MaintainsUserIdentification userTracker;
  protected LoginOrRegisterForm viewController;
  protected String userName;

  protected ButtonAble addButton;
  protected ButtonAble deleteButton;
  protected ButtonAble cancelButton;

  protected LabelAble missionLabel;
  protected LabelAble instHostLabel;
  protected LabelAble instrumentLabel;
  protected LabelAble notificationLabel;
  protected LabelAble labelWarning;
  protected ChoiceAble missionChoice;
  protected ChoiceAble instHostChoice;
  protected ChoiceAble instrumentChoice;

  protected Container wrapperPanel;

  protected Container cancelButtonPanel;

  protected Container notificationPanel;
  protected Container addNotificationPanel;
  protected Container deleteNotificationPanel;
  protected Container notificationLabelPanel;
  protected Container notificationSelectionPanel;
  protected Container notificationChangePanel;
  protected Container addButtonPanel;
  protected Container deleteButtonPanel;
  protected Container groupPanel;

  protected LabelAble tableLabelSelected;
  protected JTable table;
  protected DefaultTableModel model;

  protected transient ServerRequest javaServer;

 //parameters to be used in communication with the server
    protected Query query=null;
    protected DesiredFieldDescriptor descriptor = null;
    protected Vector viewList;
    protected ObsView obsView;

/**
 * Builds the three choices and fills them once, using the first mission and then the first host as
 * the starting constraints, then assembles the layout; the table stays empty until setUserName is
 * called.
 */
public ChangeNotificationForm(MaintainsUserIdentification userTracker, LoginOrRegisterForm viewController) {  super();
    this.userTracker = userTracker;
    this.viewController = viewController;

    //initialization for the ServerRequest object

    javaServer = new ServerRequest();
    
    // A current user must exist at construction time; the same id is read again in action and
    // setUserName.
    userName = userTracker.getCurrentUser().getUserID();

	HelpIntros intros = new HelpIntros();

	notificationPanel = LPanel.createPanel(new BorderLayout());
	addNotificationPanel = LPanel.createPanel(new FlowLayout());
	deleteNotificationPanel = LPanel.createPanel(new FlowLayout());
	notificationSelectionPanel = LPanel.createPanel(new StackLayout(1, 0));
	notificationChangePanel = LPanel.createPanel(new GridLayout(0, 1)); 
	groupPanel = LPanel.createPanel(new BorderLayout());

	cancelButtonPanel = LPanel.createPanel(new FlowLayout());
	addButtonPanel = LPanel.createPanel(new FlowLayout());	
	deleteButtonPanel= LPanel.createPanel(new FlowLayout());
	notificationLabelPanel = LPanel.createPanel(new FlowLayout());

       /* Create the mission, instrument host and instrument choices */
	missionChoice = ComponentFactory.createChoice();
	missionChoice.addActionListener(this);
	missionChoice.setAny(false);

	instHostChoice = ComponentFactory.createChoice();
	instHostChoice.addActionListener(this);
	instHostChoice.setAny(false);

	instrumentChoice = ComponentFactory.createChoice();
	instrumentChoice.addActionListener(this);
	instrumentChoice.setAny(false);
	String instrument = null;


	String instHost = null;
	String mission =null;
	Field missionField = new Field("NOTIFICATION","MISSION_NAME");
         // ACTIVE = 1 restricts every list on this form to activated entries.
         Field ficsMissionField = new Field("NOTIFICATION", "ACTIVE", "1");//returns all missions that are activated
      missionField.setSecondaryField(ficsMissionField);

      Field instHostField = new Field("NOTIFICATION", "INSTRUMENT_HOST_ID");
      Field instrumentField = new Field("NOTIFICATION", "INSTRUMENT_ID");

                Field ficsField= null;
		PanelInBox missionBox = new PanelInBox(new Insets(2, 10, 2, 10)); 
		missionBox.setLayout(new StackLayout(1, 0));
		try {//Populate the mission name entries
		    missionChoice.removeAll();
		    Enumeration e_name = missionField.getPossibleValues().elements();
		    while (e_name.hasMoreElements()) {
			mission = e_name.nextElement().toString();
			missionChoice.add(mission);
		        }
		   missionChoice.select(0);
		   // The first mission becomes the constraint for the initial host list; firstElement
		   // needs at least one mission to be returned.
		   mission = missionField.getPossibleValues().firstElement().toString();
		  

     instHostField.setSecondaryField( new Field("NOTIFICATION", "MISSION_NAME", mission));
     instHostField.setSecondaryField(new Field("NOTIFICATION", "ACTIVE", "1"));//returns all missions that are activated
//Populate the instrument host id entries
		   Enumeration e_hostId = instHostField.getPossibleValues().elements();
		   while (e_hostId.hasMoreElements()) {
		          instHost = e_hostId.nextElement().toString();
			  instHostChoice.add(instHost);
		          }
			// instHost stays null only when no host came back, so "All" becomes the sole entry and
			// select(0) has an item to pick.
			if (instHost == null){
			   instHostChoice.add("All");
			 } 
		   instHostChoice.select(0);
		   // Reading item 0 back yields either the first host or "All", which then feeds the
		   // instrument constraint below.
		   instHost = instHostChoice.getItem(0);//gets the value of instrument host select
		
		   Vector comb = new Vector();
		   comb.add( new Field("NOTIFICATION", "MISSION_NAME", mission));
		   comb.add( new Field("NOTIFICATION", "INSTRUMENT_HOST_ID", instHost));
		   comb.add( new Field("NOTIFICATION", "ACTIVE", "1"));//returns all missions that are activated

	   // The instrument list is constrained by mission, host and activity together through this
	   // three-field Vector.
	   instrumentField.setSecondaryField(comb);

//Populate the instrument id entries
		    instrumentChoice.removeAll();
		   Enumeration e_instrument = instrumentField.getPossibleValues().elements();
		   while (e_instrument.hasMoreElements()) {
		           instrument = e_instrument.nextElement().toString();
			   instrumentChoice.add(instrument);
		          }
			// As for hosts, "All" is the only entry when no instrument is returned.
			if (instrument == null){
			   instrumentChoice.add("All");
			 }
		   instrumentChoice.select(0);
		   
		   
    } catch (IOException d){ 
	} 

	addButton = ComponentFactory.createButton("Add", 1, 45);
	addButton.addActionListener(this);
	addButtonPanel.add((Component)addButton);
	
	/* Add fields to the panel */
	notificationSelectionPanel.add("left", new LabeledComp("Mission:", "Mission Name", -150, (Component)missionChoice, 0));
	notificationSelectionPanel.add("left", new LabeledComp("Instrument Host:", "Instrument Host Id", -150, (Component)instHostChoice, 0));
	notificationSelectionPanel.add("left", new LabeledComp("Instrument:", "Instrument Id", -150, (Component)instrumentChoice, 0));

	notificationLabel = ComponentFactory.createLabel("Notification List:", ComponentFactory.LEFT);
	
	deleteButton = ComponentFactory.createButton("Delete", 1, 45);
	deleteButton.addActionListener(this);
	deleteButtonPanel.add((Component)deleteButton);

	cancelButton = ComponentFactory.createButton("Dismiss", 1, 45);
	cancelButton.addActionListener(this);
	cancelButtonPanel.add((Component)cancelButton);

	/** Create Table */
	final String[] columnNames = { "Mission", "Instrument Host", "Instrument" };
	 // Columns are in mission, host, instrument order; Add, Delete and loadResultRows all rely on
	 // this order.
	 model = new DefaultTableModel();
	 model.addColumn(columnNames[0]);
	 model.addColumn(columnNames[1]);
	 model.addColumn(columnNames[2]);
	 table = new JTable(model);
	 table.setPreferredScrollableViewportSize(new Dimension(500, 100));

	JScrollPane scrollPane = new JScrollPane(table);
						      
	/* Fill in the notification panels */
    	notificationLabelPanel.add((Component)notificationLabel);
	notificationChangePanel.add(scrollPane);
	 addNotificationPanel.add(notificationSelectionPanel);
	 addNotificationPanel.add(addButtonPanel);
	 deleteNotificationPanel.add(notificationChangePanel);
	 deleteNotificationPanel.add(deleteButtonPanel);
	 groupPanel.add("North", notificationLabelPanel);
	 groupPanel.add("Center", deleteNotificationPanel);
	 notificationPanel.add("North", addNotificationPanel);
	 // North holds the selection area with Add, Center the notification table with Delete, and
	 // South the login warning.
	 notificationPanel.add("Center", groupPanel);
	 labelWarning = ComponentFactory.createLabel("For changing the notification list you must login before !!!", ComponentFactory.CENTER);
	 // The warning starts hidden and is shown only by setUserName for the GUEST user.
	 labelWarning.hide();
	 notificationPanel.add("South", (Component)labelWarning);
	 setLayout(new BorderLayout());

	/* Fill in the wrapper (for holding the title) */

	wrapperPanel = LPanel.createPanel();
	wrapperPanel.setLayout(new BorderLayout());
	PageTitle changeNotificationTitle = new PageTitle("Change Notification Setting", "Change Notification Setting");
	wrapperPanel.add("North",changeNotificationTitle);
	wrapperPanel.add("Center",  notificationPanel);
	wrapperPanel.add("South",  cancelButtonPanel);
	add(wrapperPanel);
}

/**
 * Dispatches on evt.target alone. Returns false when the target is none of this form's controls or
 * a server call throws IOException, and true otherwise.
 */
public boolean action(Event evt, Object arg) {

	boolean ok = true;

	if (evt.target.equals(cancelButton)) {
	   viewController.dismissCurrentView(); 

	} else if (evt.target.equals(addButton)) {
	   	    String mission = missionChoice.getSelectedItemString();
		    String instHost = instHostChoice.getSelectedItemString();
		    String instId = instrumentChoice.getSelectedItemString();
		    // The user id is read again here so that an Add always uses whoever is logged in now.
		    userName = userTracker.getCurrentUser().getUserID();
		    try{
		    // The row is appended only after the server call returns; an IOException returns false
		    // and leaves the table unchanged.
		    this.javaServer.changeNotification(userName,mission, instHost, instId);
		    } catch (IOException c){
                    return false;
		    }
		    model.addRow(new Object[]{mission, instHost, instId});
	} else if (evt.target.equals(deleteButton)) {
	    
	    	int tabIndex = -1;
	    	// JTable has no row sorter by default, so the selected view row is also the model row
	    	// read below; -1 means nothing is selected and nothing happens.
	    	int row =  table.getSelectedRow();

	    if(row != -1){
	    	Vector rowData = model.getDataVector().elementAt(row);
	     	String missionName = (String)rowData.elementAt(0);
		String instHostName = (String)rowData.elementAt(1);
		String instrumentName = (String)rowData.elementAt(2);
		try{
		   // Uses the userName field as last set by the constructor, an Add or setUserName; the
		   // table row is removed only if this call does not throw.
		   this.javaServer.removeNotification(userName, missionName, instHostName, instrumentName);
		     } catch (IOException f){
                                return false;
		     }
		  model.removeRow(row);

	    }

	} else if (evt.target.equals(missionChoice)) {
	        String missionChoiced = missionChoice.getSelectedItemString();
	      // A mission change rebuilds the host list for the newly selected mission.
	      updateInstrumentHost(missionChoiced);
	}  else if (evt.target.equals(instHostChoice)) {
            String missionChoice1 = missionChoice.getSelectedItemString();
	    String instrumentHost = instHostChoice.getSelectedItemString();
	    // A host change rebuilds the instrument list from the current mission and host.
	    updateInstrument(missionChoice1, instrumentHost);
	} else if (evt.target.equals(instrumentChoice)){
	  
	   }  else ok = false;

	   // Selecting an instrument reloads nothing, because its value is read at Add time, so ok
	   // stays true for it.
	   return ok;
 }

public void actionPerformed( ActionEvent e){
	   // Adapts the listener callback to action by wrapping only the source in an old-style Event;
	   // arg is null because action ignores it.
	   Event event = new Event(e.getSource(), 0, null);
		   this.action(event, null);
	    }

/**
 * Appends one table row per observation returned by query, covering the observation vectors from
 * the view's low limit up to its size.
 */
private void loadResultRows(Query query){

       	int obsLimit ;
	    Enumeration qEnum, obsEnum;
	    
	    obsLimit = this.obsView.getLowLimit();

	   for (int i=obsLimit; i < this.obsView.getSize(); i++) {   // iterate over observation vectors

		qEnum =  query.getResults(i).elements();  //process certain observation vector
		  
		
		  while (qEnum.hasMoreElements()) {
		   this.descriptor = (DesiredFieldDescriptor)qEnum.nextElement();
		    // Each results enumeration alternates a descriptor with a Vector of observation rows,
		    // so every pass takes two elements.
		    obsEnum =  ((Vector)qEnum.nextElement()).elements();
		    while (obsEnum.hasMoreElements()){  //process observation
		    	Vector row = (Vector)(obsEnum.nextElement());
			Vector valueRow = new Vector();
		        // The first and last elements are skipped; for a row of five Fields, j runs from 1
		        // to 3, giving three values for the three columns.
		        for(int j=1; j< (row.size()-1); j++){
		  	 	 String element = (String)(((Field)row.elementAt(j)).getValue());
		  	 	 valueRow.addElement(element);
			        }
			        model.addRow(valueRow);
			} 
			
		  
		    } //processing one query for one obs column.
            
						    
		}
		  this.validate();

		}

  /**
   * Loads the current user's subscriptions through a 100-row ObsView, one retrieve vector per
   * selected notification descriptor, and a USERNAME constraint; the query runs only if at least
   * one descriptor was selected.
   */
  protected void fillTable(String userName) { 

            int rowsPerBuffer = 100;
	    this.obsView = new ObsView(0, rowsPerBuffer, 1);
	    this.query = new Query();

	    try {

	       QueryVector currentQuery;
		RetrieveVector currentRetrieve;
		ViewVector retrieveMainVector;
		ViewVector retrieveDefaultVector;

            /* get view list with those that are activated  */
	    	this.viewList = getNotificationViewDescriptors(); 
		retrieveMainVector = new ViewVector();
		 /*pick out from view list the ones that are sellected*/
		for (int i=0; i<this.viewList.size(); i++){
		  if (((DesiredFieldDescriptor)(this.viewList.elementAt(i))).getSelected()){
		      this.descriptor = ((DesiredFieldDescriptor)(this.viewList.elementAt(i)));
		      // Each selected descriptor becomes one RetrieveVector bound to the shared obsView.
		      currentRetrieve = new RetrieveVector(this.obsView, this.descriptor.copy());
		      retrieveMainVector.addElement(currentRetrieve);		
		  }
		}
		retrieveDefaultVector = new ViewVector();  //keys with nothing in them, i.e. deselected.
		query.setDefaultRetrieveVector(retrieveDefaultVector);
		query.setRetrieveVector(retrieveMainVector);

	        currentQuery = new QueryVector();
		
		// The constraint is built from userTracker, not from the userName argument.
		currentQuery.add(getUserNameConstraint());
		
		if(retrieveMainVector.size() > 0)
		   {
		    query.execute(currentQuery);
		    this.loadResultRows(query);

		  }
	      } catch (Exception e) {
		 // Any failure, including the view-table read in getNotificationViewDescriptors, is
		 // printed, and the table keeps whatever rows were already added.
		 e.printStackTrace();
	      }

	      return ;
  }

/**
 * Wraps one ConstraintVector holding NOTIFICATION_USER.USERNAME equal to the current user in a
 * QueryVector; it also refreshes the userName field.
 */
protected QueryVector getUserNameConstraint(){


    //returns the query vector which indicates constraint in a certain field value

    QueryVector currentQuery = new QueryVector();


    /* create constraint vector */

    Vector currentConstraintContext = new ConstraintVector();

    userName = userTracker.getCurrentUser().getUserID();
    currentConstraintContext.addElement(new Field("NOTIFICATION_USER", "USERNAME",  userName));
    currentQuery.addElement(currentConstraintContext);

return currentQuery;
}

private Vector getNotificationViewDescriptors() throws IOException{
	Vector notifyViews = new Vector();
	DesiredFieldDescriptor field = null;
	String notification = null;
	 OrderedHashtable ht = null;
	// A separate ServerRequest reads the view table; iterating its ordered keys keeps the
	// descriptors in the table's order.
	ht  = (OrderedHashtable) (new ServerRequest()).readViewTable();
	Vector keys =  ht.getOrderedKeys();				      
						        
 	for(int i = 0; i < keys.size(); i++){
	       field = (DesiredFieldDescriptor)ht.get((String)keys.elementAt(i));
	       notification = field.getKeys().getComposedName();
	       // Only descriptors whose key composes to NOTIFICATION.NOTIFICATION_ID are kept.
	       if(notification.equals("NOTIFICATION.NOTIFICATION_ID")){
		 notifyViews.addElement(field);
	       }
	    }
	return(notifyViews);
    }
 /**
 * Refreshes the current user name and reloads the notification table for it.
 */
  public void setUserName() {
      userName = userTracker.getCurrentUser().getUserID();
      int numRows = this.model.getRowCount();  //get number of rows of notification list in table

      //clear all notification list entries listed in table set up
      for (int i=numRows-1; i>=0; i--){
		// Rows are removed from the end so the remaining indices stay valid; for example, with 3
		// rows it removes 2, then 1, then 0.
		model.removeRow(i);
	    }
      
      // GUEST gets disabled buttons, the warning and no table load; any other user gets both
      // buttons enabled and a fresh fillTable.
      if (userName.equals("GUEST")){
	      this.addButton.setEnabled(false);
	      this.deleteButton.setEnabled(false);
	      this.labelWarning.show();
	
       } else{
	       this.labelWarning.hide();
	       this.addButton.setEnabled(true);
	       this.deleteButton.setEnabled(true);
	       this.fillTable(userName);	
		
		}
     
	this.validate();

	}

  /**
   * Rebuilds the instrument list with an "and" of mission, activity and host, adding "All" when
   * nothing comes back; an IOException leaves the list as cleared.
   */
  public void updateInstrument(String mission, String host){
           String instrument = null;
	   Field instrumentField = new Field("NOTIFICATION", "INSTRUMENT_ID");
		      
           Vector comb = new Vector();
		   comb.add( new Field("NOTIFICATION", "MISSION_NAME", mission));
		   comb.add( new Field("NOTIFICATION", "ACTIVE", "1"));//returns all missions that are activated
		   comb.add( new Field("NOTIFICATION", "INSTRUMENT_HOST_ID", host));

              
	                this.instrumentChoice.removeAll();
	                instrumentField.setSecondaryOperator("and");
                        instrumentField.setSecondaryField(comb);
	  	    try{
		     Enumeration e_instrument = instrumentField.getPossibleValues().elements();
		     while (e_instrument.hasMoreElements()) {
		           instrument = e_instrument.nextElement().toString();
			   this.instrumentChoice.add(instrument);
		     }
		   if (instrument == null){
			   this.instrumentChoice.add("All");
		   }
		    
		    this.instrumentChoice.select(0);
		   
		   } catch (IOException e){ 
		   }
        this.validate();
	}



  /**
   * Rebuilds the host list constrained by mission and activity, and returns the first entry (a
   * host or "All"), or null if the lookup throws.
   */
  public String updateInstrumentHost(String mission){
                Field hostField = new Field("NOTIFICATION", "INSTRUMENT_HOST_ID");
		      
                Vector comb = new Vector();
		        comb.add( new Field("NOTIFICATION", "MISSION_NAME", mission));
		        comb.add( new Field("NOTIFICATION", "ACTIVE", "1"));//returns all missions that are activated

		        hostField.setSecondaryOperator("and");
				hostField.setSecondaryField(comb);

		String instHost = null;
	
        instHostChoice.removeAll();
	    try{ 
		    Enumeration e_hostId = hostField.getPossibleValues().elements();
		    while (e_hostId.hasMoreElements()) {
	                instHost = e_hostId.nextElement().toString();
		        instHostChoice.add(instHost);
		     }
		    if (instHost == null){
	    	  instHostChoice.add("All");
		    } 
		 instHostChoice.select(0);
		 instHost = this.instHostChoice.getItem(0);//gets the value of instrument host select
		
		} catch (IOException e){ 
	            
	      }

       this.validate();
       return instHost;

	}




}
