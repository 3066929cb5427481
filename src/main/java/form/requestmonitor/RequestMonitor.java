package form.requestmonitor;

import form.PanelReconfiguration;
import form.elements.ChoiceConstrainor;
import form.elements.WildStringCostrainor;

import guiElements.CloseAbleFrame;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.PageTitle;
import guiElements.PanelInBox;
import guiElements.RigidPanel;
import guiElements.StackLayout;
import guiElements.StatusLabel;
import guiElements.TaggedLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.Handlers;
import ida.interfaces.IndicatorAble;
import ida.interfaces.MaintainsUserIdentification;
import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;
import ida.interfaces.MenuItemAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import model.Query;
import model.fields.Field;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Config;
import util.Inform;

/** This is the main window class of Request Monitor Tool.
 * The user is allowed to view its outstanding requests.
 * 
 */
public class RequestMonitor extends CloseAbleFrame implements Runnable
  ,MaintainsUserIdentification
  ,PanelReconfiguration
  ,ActionListener {
  // Static Constants
  protected static final String CLOSE = "Close";
  // The label used to indicate that the server is busy
  static final      TaggedLabel loadingLabel    = new TaggedLabel("Loading Requests ...",25,2,"",Color.white,4);
  // At what time interval (in minutes) the request monitor updates
  // its request status automatically
  protected static final int          AUTO_UPDATE_TIME  = 10;  //minutes
  protected static       int          WIDTH             = 900;
  protected static       int          HEIGHT            = 600;
  MenuAble            fileMenu;
  MenuItemAble        closeMenuItem;
  // ************* Request Display parameters ****************
  protected ChoiceConstrainor timeChoice;
  protected ChoiceConstrainor statusChoice = null;
  protected ChoiceConstrainor typeChoice;
  // To type desired request ID
  protected WildStringCostrainor requestNumberConstrainor;
  protected ButtonAble refreshButton;
  // to indicate if only the requests submitted by current user will be shown
  protected CheckBoxAble userRequest;
  protected CheckBoxAble autoUpdate;
  // to display the kind of operation that is being carried out at that time
  protected StatusLabel status;
  // ToolBar parameters
  protected PageTitle pageTitle;
  // Other parameters
  protected boolean busy = false;
  protected ServerRequest javaServer;
  // the view where requests are shown
  protected RequestView requestView;
  // to store the temporal constraints options
  protected OrderedHashtable timeValues;
  // to store the current Registered User
  protected static UserRegistration currentUser;
  // to store Field Vectors of related tables
  protected static Vector fieldsVector;
  protected ViewVector retrieveVectors;
  protected Query  query = null;
  protected DesiredFieldDescriptor descriptor = null;
  protected Vector selectableDescriptors;
  // to store the different views
  protected Vector viewsCheckBoxes;  // to store all CheckBoxes
  protected Vector viewList;  // to store user selectable views
  protected Vector usedKeys;
  protected ObsView obsView = new ObsView(0,100,1);
  protected IndicatorAble indicator;
  protected Container headerPanel;
  protected Container titlePanel;
  protected Container indicatorWindow;
  // This thread controls Automatic updates
  protected Thread actionThread;
  // set by updateRequest while a refresh is running, so that it is not lost
  protected boolean refreshRequested = false;
  /** This is the default constructor. It generates the main menu, panels
   * checkboxes and the main RequestView window.
   */
  public RequestMonitor() throws Exception  {
	super("Request Monitor");
	query = new Query();
	// Loaded first because the view check boxes below are built from it. This is a server call,
	// and its IOException aborts construction.
	viewList = loadMonitorDescriptors();
	// write panel parameters
	setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
	Handlers.activityIndicator.indicateBusy(true,"Instantiating Monitor Tool");
	indicator = ComponentFactory.createIndicator(200,12);
	indicator.setActive(false);
	// Generate menu elements
	closeMenuItem = ComponentFactory.createMenuItem(CLOSE);
	closeMenuItem.addActionListener(this);
	fileMenu = ComponentFactory.createMenu("File");
	fileMenu.add(closeMenuItem);
	// Generate the proper panels
	// One panel hosting all parameters to be set by user
	setLayout(new BorderLayout(0,3));
	requestNumberConstrainor = new WildStringCostrainor(
	  "request","requestId","Request ID",11,"Request ID");
	statusChoice = new ChoiceConstrainor(
	  "request","requestStatus","Retrieval Status","Retrieval Status");
	statusChoice.setPanelReconfiguration(this);
	timeChoice = generateTimeChoice();
	refreshButton = ComponentFactory.createButton("Refresh",new Dimension(70,50),this);
	refreshButton.setFont(FontSet.SEMIPROMINENT);
	refreshButton.setSize(new Dimension(70,50));
	userRequest = ComponentFactory.createLCheckBox("Show Only my Requests",false,this);
	autoUpdate = ComponentFactory.createLCheckBox("Auto Update (Every "+RequestMonitor.AUTO_UPDATE_TIME+" minutes) ",true,this);
	// Enabled by setCurrentUser once a real user logs in.
	userRequest.setEnabled(false); // by default only wait for login
	Container parsPanel = LPanel.createPanel();
	parsPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
	parsPanel.add(requestNumberConstrainor);
	// typeChoice exists only for XSA; refresh tests the same condition before using it.
	if (Config.satelliteAcronym().equals("XSA")) {
	  typeChoice = new ChoiceConstrainor("request","requestType","Type","TYPE");
	  parsPanel.add(typeChoice);
	}
	parsPanel.add(statusChoice);
	parsPanel.add(timeChoice);
	// This is just a temporal Container to group a bit
	Container viewButtonPanel = LPanel.createPanel();
	viewButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,0));
	Container viewPanel = new PanelInBox(5,10,5,0);
	((PanelInBox)viewPanel).setBorderEffect(true);
	viewPanel.setLayout(new StackLayout(1,0));
	viewPanel.add("Left",(Component)userRequest);
	viewPanel.add("Left",(Component)autoUpdate);
	viewButtonPanel.add(viewPanel);
	// to group not to leave just one element if it is the case
	if (viewList.size() > 1) {
	  // With one view or none, no check boxes are made and viewsCheckBoxes stays null.
	  Container requestViewsPanel = new PanelInBox(5,10,5,0);
	  ((PanelInBox)requestViewsPanel).setBorderEffect(true);
	  requestViewsPanel.setLayout(new StackLayout(1,0));
	  viewsCheckBoxes = new Vector();
	  for (int i=0 ;i<viewList.size();i++) {
		DesiredFieldDescriptor desc = (DesiredFieldDescriptor)viewList.elementAt(i);
		CheckBoxAble view = ComponentFactory.createLCheckBox(desc.getViewName(),false,this);
		viewsCheckBoxes.addElement(view);
		// Only selected views are ticked; the rest keep the false state given at creation.
		if ( ((DesiredFieldDescriptor)viewList.elementAt(i)).getSelected() )
		  view.setState(desc.getSelected());
		requestViewsPanel.add("Left",(Component)view);
	  }
	  viewButtonPanel.add(requestViewsPanel);
	}
	Container refreshPanel = LPanel.createPanel();
	refreshPanel.setLayout(new StackLayout(0));
	refreshPanel.add("Left Center",(Component)refreshButton);
	refreshPanel.add(new RigidPanel(5,5));
	Container paramsPanel = LPanel.createPanel();
	paramsPanel.setLayout(new StackLayout(1));
	paramsPanel.add(parsPanel);
	viewButtonPanel.add(refreshPanel);
	paramsPanel.add(viewButtonPanel);
	  // add shadow effect
	Container header = new PanelInBox();
	header.setLayout(new BorderLayout());
	header.add("Center",paramsPanel);
	if (System.getProperty("browser")!=null && System.getProperty("browser").equals(Config.EXPLORER))
	  WIDTH += 50;
	// Add Containers to host all functionality
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	// The view is kept 150 px inside the screen and 30 px inside the frame size. With WIDTH 900 on
	// a 1024x768 screen this gives 870x570 for the view and 874x600 for the frame.
	requestView = new RequestView(
	  new Dimension(Math.min(screen.width-150,WIDTH-30),Math.min(screen.height-150,HEIGHT-30)),this);
	// include the title of the page and controllers
	pageTitle = new PageTitle("Request Monitor","Request Monitor");
	// Include an indicator
	indicatorWindow = LPanel.createPanel();
	indicatorWindow.setLayout(new StackLayout(0,0));
	indicatorWindow.add((Component)indicator);
	indicatorWindow.add(loadingLabel);
	// give proper layout to tool bar
	// Pack it all together
	titlePanel = LPanel.createPanel();
	titlePanel.setLayout(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.insets = new Insets(5,5,5,5);
	constraints.gridx = 2;
	constraints.gridy = 0;
	constraints.gridwidth =1;
	constraints.weightx = 1.0;
	constraints.anchor = GridBagConstraints.EAST;
	pageTitle.setLayout(new StackLayout(0,0));
	Container pageTitleSizer = LPanel.createPanel(new FlowLayout(FlowLayout.RIGHT));
	pageTitleSizer.add("Right",pageTitle);
	titlePanel.add(pageTitleSizer,constraints);
	// add the Indicator as the last component
	constraints.weightx = 0.0;
	constraints.gridx = 3;
	constraints.gridy = 0;
	constraints.gridwidth = 2;
	titlePanel.add(indicatorWindow,constraints);
	headerPanel = LPanel.createPanel();
	headerPanel.setLayout(new BorderLayout(10,10));
    MenuBarAble mb = ComponentFactory.createMenuBar();
    mb.add(fileMenu);
	// From Java 1.3 the menu bar is placed in the header as a component. On older runtimes it must
	// be an AWT MenuBar set on the frame, and the title panel moves to the top.
	if (Config.javaVersionAsFloat() >= 1.3F) {
	  // Generate the main menu
	  headerPanel.add("North",(Component)mb);
	  headerPanel.add("Center",titlePanel);
	  headerPanel.add("South",header);
	}
	else {
	  // Generate the main menu
      setMenuBar((MenuBar)mb);
	  headerPanel.add("North",titlePanel);
	  headerPanel.add("South",header);
	}
	add("North",headerPanel);
	add("Center",requestView);
	resize(new Dimension(Math.min(screen.width-150,WIDTH),Math.min(screen.height-150,HEIGHT)));
	// start thread
	actionThread = new Thread(this);
	// actionThread is assigned before start, so run finds its own thread on the first test. The
	// thread starts waiting; the first refresh comes from updateRequest (login or the button) or,
	// with auto update ticked, after the first interval.
	actionThread.start();
	validate();
	show();
	Handlers.activityIndicator.indicateBusy(false);
	// wait a bit to finish showing before refreshing
	try {
	  Thread.sleep(1000);
	}
	catch (InterruptedException ie) {}
  }
  // Methods
  public boolean action(Event event,Object what) {
    // Clicks are ignored while a refresh runs; indicateBusy also disables the refresh button then.
    if (event.target instanceof ButtonAble && !isBusy()) {
      updateRequest();
      return true;
    }
    else if (event.target instanceof MenuItemAble) {
      if ( ((MenuItemAble)event.target).getLabel() == RequestMonitor.CLOSE ) {
        this.dispose();
        return true;
      }
    }
    else if (event.target instanceof CheckBoxAble) {
      // Only view check boxes change the display and trigger a refresh; the user and auto update
      // boxes are read at the next refresh or wait. Every check box falls through to return false.
      if (!event.target.equals(userRequest) && !event.target.equals(autoUpdate)) {
      	requestView.changeDisplay();
      	// update view descriptor just if it is a view CheckBox
        setViewSelected(
          ((CheckBoxAble)event.target).getLabel()
          ,((CheckBoxAble)event.target).getState());
      	updateRequest();
      }
    }
	return false;
  }
  public void actionPerformed(ActionEvent e) {
	// Bridges the listener model to action(Event,Object) with id 0 and a null argument, since
	// action reads only the target.
	action(new Event(e.getSource(),0,null),null);
  }
  // Set view to update
  private void setViewSelected(String viewName ,boolean selected) {
    // set newly selected flag to proper view
    for (int i=0 ;i<viewList.size() ;i++) {
	  // Matching ignores case and stops at the first view with that name.
	  if ( ((DesiredFieldDescriptor)viewList.elementAt(i)).getViewName().equalsIgnoreCase(viewName) ) {
		((DesiredFieldDescriptor)viewList.elementAt(i)).setSelected(selected);
		break;
	  }
	}	
  }
  public void dispose() {
	// Clearing actionThread makes run leave its loop at its next wake-up.
	actionThread = null;
    super.dispose();
  }
  // This method creates the component to limit the selection in time of the requests
  protected ChoiceConstrainor generateTimeChoice() {
    // The values are strings parsed by getTimeConstraints: hours for the hour labels, days for the
    // "day" labels. No entry is "Any", so a time constraint is always applied.
    timeValues = new OrderedHashtable();
    timeValues.put("Submitted in the last hour","1");
    timeValues.put("Submitted in the last 12h","12");
    timeValues.put("Submitted in the last 24h","24");
    timeValues.put("Submitted in the last 2 days","2");
    timeValues.put("Submitted in the last 3 days","3");
    timeValues.put("Submitted in the last 4 days","4");
    timeValues.put("Submitted in the last 5 days","5");
    timeValues.put("Submitted in the last 6 days","6");
    timeValues.put("Submitted in the last 7 days","7");
    timeValues.put("Submitted in the last 30 days","30");
    timeValues.put("Submitted in the last 60 days","60");
	Vector choiceVector = new Vector();
    Enumeration altnEnum = timeValues.keys();
	while(altnEnum.hasMoreElements()) {
      choiceVector.addElement(altnEnum.nextElement());
	}
	ChoiceConstrainor chc = new ChoiceConstrainor("requestLog","requestTime","Select Requests",choiceVector);
	chc.setPanelReconfiguration(this);
	chc.setMultiple(false);
	// The text must match one of the keys above exactly.
	chc.select("Submitted in the last hour");
    return(chc);
  }
  public UserRegistration getCurrentUser() {
	return(currentUser);
  }
  protected QueryVector getTimeConstraints() {
	QueryVector query = new QueryVector();
	// The constraint vector is added even when empty, so the result always holds one entry;
	// getUserConstraints instead adds nothing when its box is clear.
	ConstraintVector conVector = new ConstraintVector();
	// generate time constraints
	if ( !timeChoice.getSelectedItem().equals("Any") ) {
	  // Parse the number of hours if needed
	  int hours = 1;
	  // Labels containing "day" hold a count of days, the others a count of hours. For "Submitted
	  // in the last 2 days" the stored "2" becomes 48 hours, and "Submitted in the last 12h" gives
	  // 12. Hour labels must not contain "day".
	  if (timeChoice.getSelectedItem().indexOf("day") != -1) {
        String str = (String)timeValues.get(timeChoice.getSelectedItem());
        hours = (new Integer(str).intValue())*24;
	  }
      else {
        hours = (new Integer((String)timeValues.get(timeChoice.getSelectedItem()))).intValue();
	  }
	  conVector.addElement(new Field("requestLog","requestTime",new Integer(hours),"<"));
	}
	query.addElement(conVector);
	return(query);
  }
  protected QueryVector getUserConstraints() {
	QueryVector query = new QueryVector();
	if ( userRequest.getState() ) {
	  ConstraintVector conVector = new ConstraintVector();
	  conVector.addElement(new Field("request","requestUserName",currentUser.getUserID()));
	  query.addElement(conVector);
	}
	return(query);
  }
  private Vector loadMonitorDescriptors() throws IOException {
	Vector viewList = new Vector();
	String response = null;
	// Only descriptors whose keys are flagged for the request monitor are kept, in the order given
	// by getOrderedKeys.
	Object object = new ServerRequest().readViewTable();
	OrderedHashtable selectableViews = (OrderedHashtable)object;
	Vector altn = selectableViews.getOrderedKeys();
	for (int j=0 ;j<altn.size() ;j++) {
	  DesiredFieldDescriptor desc = ((DesiredFieldDescriptor)selectableViews.get((String)altn.elementAt(j)));
	  // check if view has to be used in request monitor and store views
	  if ( (desc.getKeys()).getUseInRequestMonitor() ) {
		viewList.addElement(desc);
	  }
	}
	return(viewList);
  }
  // **************** methods to control the status of the monitor **********
  public void indicateBusy(boolean state) {
    // Called from the action thread around each refresh.
    busy = state;
    if (busy) {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      loadingLabel.setText("Loading Requests ...  ");
      indicator.setActive(true);
      refreshButton.setEnabled(false);
    }
    else {
      setCursor(Cursor.getDefaultCursor());
      loadingLabel.setText("Idle ...  ");
      indicator.setActive(false);
      refreshButton.setEnabled(true);
    }
  }
  public boolean isBusy() {
    return(busy);
  }
  public void paint(Graphics g) {
    super.paint(g);
	// The cursor is reset on every paint so it follows the busy flag.
	if ( isBusy() )
	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	else
	  setCursor(Cursor.getDefaultCursor());
  }
  /** This method is used as a call back function to reconfigure the
   * different elements when ever there is a change in the values they
   * contain.
   */
  public void reconfigure() {
  }
  public void refresh() {
	try {
	  // generate view for Query
	  retrieveVectors = new ViewVector();
	  // descriptor is left pointing at the last selected view; updateDescriptors writes to it.
	  for (int i=0 ;i<viewList.size();i++) {
		if ( ((DesiredFieldDescriptor)viewList.elementAt(i)).getSelected() ) {
		  descriptor = (DesiredFieldDescriptor)viewList.elementAt(i);
		  retrieveVectors.addElement(new RetrieveVector(obsView,descriptor.copy()));
		}
	  }
	  query.setDefaultRetrieveVector(new ViewVector());
	  query.setRetrieveVector(retrieveVectors);
	  // generate constraints
	  QueryVector constraints = new QueryVector();
	  // Constraints are combined in this order: user, time, type (XSA only), status, request
	  // number.
	  constraints.add(getUserConstraints());
	  constraints.add(getTimeConstraints());
	  if (Config.satelliteAcronym().equals("XSA"))
		constraints.add(typeChoice.getConstraints());
	  constraints.add(statusChoice.getConstraints());
	  constraints.add(requestNumberConstrainor.getConstraints());
	  constraints.setSortCriteriaField(retrieveVectors.getMainKeys().getOrderByTimeField());
	  constraints.setSortOrder(retrieveVectors.getMainKeys().getSortOrder());
	  // Execute query
	  if (retrieveVectors.size() > 0)
		query.execute(constraints);
	  // generate RequestView by displaying requests 
	  requestView.refresh(query,viewList,obsView);
	  return;
	}
	catch (OutOfMemoryError ome) {
	  // Out of memory closes the monitor after informing the user; dispose also ends the action
	  // thread loop.
	  ome.printStackTrace();
	  Inform.error("Request Monitor Message:\nA java.lang.OutOfMemoryError has been thrown\nby your Java Virtual Machice. Probably the reason\nwas that you requested too many Requests in the Request\nMonitor and it could not handle it");
	  dispose();
	}
	catch (Exception e) {
	  // Errors whose message contains "Request Cancelled" are dropped silently. Others clear the
	  // busy state and are reported, using the exception itself when it has no message.
	  if ( e.getMessage() == null || e.getMessage().indexOf("Request Cancelled") == -1 ) {
		indicateBusy(false);
		e.printStackTrace();
		if (e.getMessage() != null)
		  Inform.error(new StringBuffer("Request Monitor Message:\n").append(e.getMessage()).toString());
		else {
		  Inform.error(new StringBuffer("Request Monitor Message:\n").append(e).toString());
		}
	  }
	}
  }
  public void run() {
	Thread mTh = Thread.currentThread();
	// The loop runs only while this thread is still the one stored in actionThread; dispose clears
	// it so the loop ends at its next wake-up.
	while (mTh == actionThread) {
	  // Only the wait is synchronized. refresh runs outside the lock, so updateRequest, called
	  // from event handlers, does not block for the length of a query.
	  synchronized(this) {
		try {
		  if (!refreshRequested && autoUpdate.getState()) {
			// 10 minutes times 60 times 1000 gives 600000 ms, and a notify from updateRequest ends
			// the wait early. The autoUpdate state is read only here, before each wait, so ticking
			// the box does not wake a thread already blocked below.
			wait(AUTO_UPDATE_TIME*60*1000);
		  }
		  else if (!refreshRequested) {
			// Without auto update the thread sleeps until updateRequest notifies it.
			wait();  //only wait for call from the refresh button
		  }
		}
		catch (InterruptedException e) {
		  // Returns to the loop test, so an interrupt after dispose ends the thread without
		  // refreshing.
		  continue;
		}
		// Cleared while holding the lock and before refreshing. A call to updateRequest during the
		// refresh sets the flag again, so the next pass skips the wait; without the flag that
		// notify would find no waiter and be lost.
		refreshRequested = false;
	  }
	  // Checked again after waking, because dispose may have cleared actionThread during the wait,
	  // and a closed monitor must not query.
	  if (mTh == actionThread) {
		indicateBusy(true);
		refresh();
		indicateBusy(false);
	  }
	}
  }
  public void setCurrentUser(UserRegistration user) {
	// currentUser is static, so every monitor in the process shares it.
	currentUser = user;
	query.setRegistered(currentUser);
	// The database account counts as not logged in, so for it the box keeps its previous state. A
	// refresh is requested in every case.
	if ( userHasLoggedIn() ) {
	  userRequest.setEnabled(true);
	  userRequest.setState(true);
	}
	// force refresh after login
	updateRequest();
  }
  public void updateDescriptors() {
	if(query != null) {
	  // update view descriptor just if it is a view CheckBox
	  Vector selectedViews = new Vector();
	  for (int i=0 ;i<viewsCheckBoxes.size();i++) {
		CheckBoxAble view = (CheckBoxAble)viewsCheckBoxes.elementAt(i);
		if ( view.getState() )
		  selectedViews.addElement(view.getLabel());
	  }
		// Generate the list of selected items
		String[] items = new String[selectedViews.size()];
		for (int i=0 ;i<selectedViews.size();i++)
		  items[i] = selectedViews.elementAt(i).toString();
		// just set the items the user has selected
		descriptor.setSelectedItems(items);
	}
  }
  public synchronized void updateRequest() {
	refreshRequested = true;
	// notify must be called while owning this object's monitor, hence the synchronized method; the
	// only waiter is the action thread in run.
	notify();
  }
  public boolean userHasLoggedIn() {
	// False when there is no user, and for the database account, compared in upper case.
	return ( currentUser != null && 
			 !currentUser.getUserID().equals(Config.dataBaseUser.toUpperCase()) );
  }
}
