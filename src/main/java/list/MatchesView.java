/*
 * Shows the latest query results as a paged observation list under a row of control buttons, and
 * moves marked observations from the results model into the basket model. Clicks reach one
 * dispatcher, action(Event,Object), either directly through AWT or wrapped by actionPerformed.
 * Printing, the four save formats and the post-login list refresh are requested by storing a code
 * in the shared action field and starting a thread on run(), which branches on that code and
 * resets it to IDLE. When the model notifies its observers, update() carries moved entries to the
 * receiver view, refreshes the list and buttons, and reports any exception passed as the argument.
 */
package list;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.PageTitle;
import guiElements.RigidPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.MenuItemAble;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.PopupMenuAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;

import list.entries.BasketEntryBuilder;
import list.entries.MatchObsEntry;

import model.AddException;
import model.Model;
import model.server.ServerRequest;
import model.user.UserException;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

import util.Config;
import util.Inform;
import util.WriteFile;

/**
 *
 *  <P> This class
 *
 *  - provides methods 'update(...)' and 'setRegistered()' to process updates from
 *    the 'Model' (through the Observer/Observable interfaces) and the arrival
 *    of proprietary information after the user has registered.
 *
 *  - gives support for moving observations to the basket.
 *
 *  - gives access to saving and printing of the results through 'WriteFile'
 *
 *  - contains also the user interface for the above and the buttons
 *    launching Aladin and VOSpec
 *
 */


@SuppressWarnings({"serial","unchecked"})
public class MatchesView extends Container implements
Observer, Runnable, ContainsObsList, ActionListener,java.awt.event.MouseListener {

	static final protected RuntimeException QMex = new RuntimeException("Unexpected QueryMonitor call");
	protected Container controlPanel;
	protected ButtonAble MoveButton;
	protected ButtonAble MoveAllButton;
	protected ButtonAble DeleteButton;
	protected ButtonAble markAllButton;
	protected ButtonAble refreshButton;
	protected ButtonAble aladinButton;
	protected ButtonAble vospecButton;
	protected ButtonAble mapButton;


	protected ObsListView listView;
	protected ObsListView receiverView;

	// Job codes for run(); IDLE means no job, and any code run() does not match cancels a
	// requested save.
	static protected final int IDLE = -1,SAVE_RESULTS=0, UPDATE_LIST=1, SAVE_RESULTS_HTML=2, PRINT_RESULTS=3,
	SAVE_RESULTS_FITS=4, SAVE_RESULTS_SCWS=5;
	// Written by the request methods just before they start a thread, and read by run() on that
	// thread.
	protected int action = IDLE;

	//pop-up menus
	private PopupMenuAble aladinPopupMenu, vospecPopupMenu;

	//MenuItems
	private MenuItemAble loadIconsAladinItem, deselectItem, launchAladinItem, loadSpectraVospecItem, launchVospecItem;

	Model model,basketModel;
	protected ObsEntryGenerator entryGenerator;
	protected ObsCatSessionCoordinator sessionCoordinator;

	// Set by setRegistered() while this view is hidden, so that the next Refresh List click
	// rebuilds the list instead of only repaginating it.
	protected boolean refreshNeeded = false;
	protected Container wrapperPanel;


	// The output file, field selection and header flag are stored by the save methods for the
	// thread that later writes the file.
	protected WriteFile file;
	protected OrderedHashtable selectedFieldsToSave = null;
	protected boolean saveHeaders = true;
	// A Move or Move All click made before login; run() replays it after an UPDATE_LIST job.
	protected Event delayedEvent;

	public MatchesView(Model model,Model basketModel,ObsCatSessionCoordinator sessionCoordinator,Object owner){
		this.sessionCoordinator = sessionCoordinator;
		// A static setter, so the coordinator applies to the MatchObsEntry class as a whole, not
		// only to this view's entries.
		MatchObsEntry.setSessionCoordinator(sessionCoordinator);
		this.model = model;
		this.basketModel = basketModel;

		MoveAllButton = ComponentFactory.createButton ("Move All to Basket",75,this);
		// Every action button except Refresh starts disabled, and reviewButtonEnabling() switches
		// them on once the model holds observations.
		MoveAllButton.setEnabled(false);
		markAllButton = ComponentFactory.createButton ("Unmark All",75,this);
		markAllButton.setEnabled(false);
		MoveButton = ComponentFactory.createButton ("Move Selected to Basket",200,this);
		MoveButton.setEnabled(false);
		DeleteButton = ComponentFactory.createButton ("Delete Selected",100,this);
		DeleteButton.setEnabled(false);
		refreshButton = ComponentFactory.createButton ("Refresh List",100,this);

		// Outside PSA, mapButton stays null, so the map test in action() never matches.
		if (Config.satelliteAcronym().equals("PSA")) {
			mapButton = ComponentFactory.createButton("MEX Map Browser",270,this);
		}

		controlPanel = LPanel.createPanel();
		controlPanel.setLayout(new StackLayout(0));
		controlPanel.add((Component)MoveButton);
		controlPanel.add((Component)MoveAllButton);
		controlPanel.add((Component)markAllButton);
		controlPanel.add((Component)DeleteButton);
		controlPanel.add((Component)refreshButton);
		
		//add the MexMap Browser button to the controlPanel UI 
		if (Config.satelliteAcronym().equals("PSA") && Config.isJava2()) {
			controlPanel.add((Component)mapButton);
			((JButton)mapButton).setIcon(ComponentFactory.createIcon("images/mapIcon.jpg", sessionCoordinator.getClass(), this));
		}
		
		//Aladin support for XSA
		if (Config.satelliteAcronym().equals("XSA")){
			createComponentsForAladin();	
		}
		
		//VOSpec and Aladin support for IDA
		try {
			if (Config.satelliteAcronym().equals("IDA")) {
				// VOSpec appears only if the running JVM version is at least the server's
				// VOSpecMinJVM property. An exception from this lookup also skips the Aladin call
				// on the next line.
				if(Config.javaVersionAsFloat()>=new Float((new ServerRequest().getProperty("VOSpecMinJVM")).toString()).floatValue()) createComponentsForVOSpec();
				createComponentsForAladin();
			}
		}catch(Exception e){e.printStackTrace();}

		// The owner passed to the list view falls back to this container.
		if(owner == null) owner = this;
		entryGenerator = new BasketEntryBuilder();
		entryGenerator.setObsButtonHandler(sessionCoordinator);
		// The basket entry builder is used here with product specification switched off.
		entryGenerator.inhibitProductSpecification();
		
		Container subpanel = LPanel.createPanel();
		subpanel.setLayout(new StackLayout(1,1));
        if (Config.satelliteAcronym().equals("IDA")) {
        	subpanel.add("Wide",new PageTitle("Latest Results","Latest Results"));
        }
		subpanel.add(controlPanel);
		listView = new ObsListViewWithStatus(sessionCoordinator,this.model,entryGenerator,owner,25);

		setLayout(new BorderLayout());
		wrapperPanel = LPanel.createPanel();
		wrapperPanel.setLayout(new BorderLayout(2,2));
		wrapperPanel.add("North",subpanel);
		wrapperPanel.add("Center",listView);

		add(wrapperPanel);
	}

	// Returns true for clicks on this view's buttons and menu items, and false otherwise. The map
	// button branch launches the browser and then also reaches the final return false.
	public boolean action(Event e,Object arg) {

		if(e.target.equals(MoveButton)) {
			if(sessionCoordinator.userHasLoggedIn()){
				Handlers.activityIndicator.indicateBusy(true,new StringBuffer("Moving Marked ").append(model.getKeyView().getDescription()).toString());

				// The displayed component stays locked until reviewButtonEnabling() finds the
				// model no longer busy, normally on the next update().
				model.moveMarked(basketModel);
				sessionCoordinator.lockDisplayedComponent(true);
				reviewButtonEnabling();
			}
			else{
				// Without login, the click is kept and the login form is shown. run() replays the
				// click after the UPDATE_LIST job that setRegistered() starts.
				delayedEvent = e;
				sessionCoordinator.displayLoginForm("You need to login in first in order to retrieve observations.");
			}
			reconfigureButtons();
			return true;
		}
		if(e.target.equals(MoveAllButton)){
			if(sessionCoordinator.userHasLoggedIn()) {
				try {
					Handlers.activityIndicator.indicateBusy(true,new StringBuffer("Moving All ").append(model.getKeyView().getDescription()).toString());
					// Everything is marked first, and update() later moves the list view's marked
					// entries to the receiver view for a Move All.
					model.markAll();
					model.moveAll(basketModel);
					sessionCoordinator.lockDisplayedComponent(true);
					reviewButtonEnabling();
				}catch(AddException ae) {
					ae.printStackTrace();
					Inform.warning(ae.getMessage());
					reviewButtonEnabling();
				}catch(Exception ex){
					ex.printStackTrace();
					Inform.error(("Exception caught when attempting to move observations.")+"\n"+"Message: "+ex.getMessage());
				}
			}
			else{
				delayedEvent = e;
				sessionCoordinator.displayLoginForm("You need to login in first in order to retrieve observations.");
			}
			reconfigureButtons();
			return true;
		}
		if(e.target.equals(DeleteButton)) {
			model.removeMarked();
			reconfigureButtons();
			return true;
		}

		if( e.target.equals(markAllButton)) {

			// The toggle is driven by the label text. " Mark All " has surrounding spaces, and
			// reviewButtonEnabling() writes the same two strings, so they must stay identical.
			if(markAllButton.getLabel().equals(" Mark All ")) {
				model.markAll();
				listView.markAll();
				markAllButton.setText("Unmark All");
			} else {
				model.unMarkAll(); 
				listView.unMarkAll();
				markAllButton.setText(" Mark All ");
			}

			reviewButtonEnabling();
			return true;
		}

		if(e.target.equals(refreshButton)) {
			// A full rebuild happens only after a login seen while hidden; otherwise the list is
			// just repaginated.
			if(refreshNeeded) {
				listView.updateList();
				refreshNeeded = false;
			}else listView.repaginateAndRefresh();
			reconfigureButtons();
			return true;
		}

		if(e.target.equals(mapButton)) {
			sessionCoordinator.launchMapBrowser();
		}else
			if((e.target.equals(aladinButton))){
				aladinPopupMenu.show((Component)aladinButton,0,((Component)aladinButton).getSize().height);
				return true;
			}else
				if((e.target.equals(vospecButton))){
					vospecPopupMenu.show((Component)vospecButton,0,((Component)vospecButton).getSize().height);
					return true;
				}else //the next is to manage events from the Aladin and VOSpec menus
					if (e.target instanceof MenuItemAble){
						// Menu items are told apart by label, so these strings must match those
						// given to createMenuItem. Both deselect labels clear the selected icons.
						if (((MenuItemAble)e.target).getLabel()=="Deselect all selected Icons" ||
								((MenuItemAble)e.target).getLabel()=="Deselect all selected Spectra") sessionCoordinator.deselectAllIcons();
						else if (((MenuItemAble)e.target).getLabel()=="Load selected Icons into Aladin") sessionCoordinator.openSelectedIconsWithAladin();
						else if (((MenuItemAble)e.target).getLabel()=="Launch Aladin") sessionCoordinator.openIconsWithAladin(null);
						else if (((MenuItemAble)e.target).getLabel()=="Load selected spectra into VOSpec") sessionCoordinator.openSelectedIconsWithVOSpec(true);
						else if (((MenuItemAble)e.target).getLabel()=="Launch VOSpec") sessionCoordinator.openIconsWithVOSpec(null,true);
						return true;
					}
		return false;
	}

	/**
	 * Directs the ActionListener events through the Event technique
	 */
	public void actionPerformed(ActionEvent event) {
		// Only the event source is kept, as the target; action() reads nothing else from the
		// Event.
		action(new Event(event.getSource(),0,null),null);
	}

	public void cancelSavePrint() {
		listView.cancelSaveRequested(true);
	}

	/**
	 * create the button and pop-up menu used for Aladin
	 */
	public void createComponentsForAladin(){

		aladinButton = ComponentFactory.createButton("ALADIN",ComponentFactory.CENTER);
		// On Java 2 the menu is toggled by mousePressed(); otherwise the click goes through
		// action(), which only shows it.
		if(Config.isJava2()) {aladinButton.addMouseListener(this);}
		else aladinButton.addActionListener(this);
		aladinButton.setBackground(ColorSet.actionButtonColor);
		aladinButton.setToolTipText("Click on this button to:\n* Launch Aladin\n* Load the icons selected into Aladin\n* or\n* Deselect all the icons");

		aladinPopupMenu = ComponentFactory.createPopupMenu();
		launchAladinItem = ComponentFactory.createMenuItem("Launch Aladin");
		deselectItem = ComponentFactory.createMenuItem("Deselect all selected Icons");
		loadIconsAladinItem = ComponentFactory.createMenuItem("Load selected Icons into Aladin");
		launchAladinItem.addActionListener(this);
		loadIconsAladinItem.addActionListener(this);
		deselectItem.addActionListener(this);

		aladinPopupMenu.add(launchAladinItem);
		aladinPopupMenu.add(loadIconsAladinItem);
		aladinPopupMenu.add(deselectItem);
		// Below 1.3 the menu is cast to an AWT PopupMenu and attached to this container.
		if(Config.javaVersionAsFloat()<1.3F)this.add((PopupMenu)aladinPopupMenu);

		controlPanel.add(new RigidPanel(20,5));
		controlPanel.add("Right", (Component)aladinButton);
	}

	/**
	 * create the button and pop-up menu used for VOSpec
	 */
	public void createComponentsForVOSpec(){
		vospecButton = ComponentFactory.createButton("VOSpec",ComponentFactory.CENTER);
		if(Config.isJava2()) {vospecButton.addMouseListener(this);}
		else vospecButton.addActionListener(this);
		vospecButton.setBackground(ColorSet.actionButtonColor);
		vospecButton.setToolTipText(" Click on this button to launch VOSpec\n"
				+" VOSpec is a tool to display and handle VO compatible espectra\n");

		vospecPopupMenu = ComponentFactory.createPopupMenu();
		launchVospecItem = ComponentFactory.createMenuItem("Launch VOSpec");
		// This reassigns the field shared with the Aladin menu, but the Aladin deselect item keeps
		// its listener and stays in its menu.
		deselectItem = ComponentFactory.createMenuItem("Deselect all selected Spectra");
		loadSpectraVospecItem = ComponentFactory.createMenuItem("Load selected spectra into VOSpec");
		launchVospecItem.addActionListener(this);
		loadSpectraVospecItem.addActionListener(this);
		deselectItem.addActionListener(this);

		vospecPopupMenu.add(launchVospecItem);
		vospecPopupMenu.add(loadSpectraVospecItem);
		vospecPopupMenu.add(deselectItem);
		if(Config.javaVersionAsFloat()<1.3F)this.add((PopupMenu)vospecPopupMenu);

		controlPanel.add(new RigidPanel(20,5));
		controlPanel.add("Right", (Component)vospecButton);
	}

	public void deselectAllIcons() {
		listView.deselectAllIcons();
	}

	public Vector getNamesForCustomToSave(ObsKeys obsKeys) {
		return listView.getNamesForCustomToSave(obsKeys);
	}

	public ObsListView getObsView() {
		return listView;
	}

	public void loadConfiguration() {
		((ObsListViewWithStatus)listView).loadConfiguration();
	}

	/**
	 * MouseListener showing or hiding the Aladin and VOSpec pop-up menus
	 */
	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	// A press on a button hides its menu if it is showing and shows it just below the button
	// otherwise.
	public void mousePressed(MouseEvent e) {
		if (e.getSource().equals(aladinButton)){
			if(!aladinPopupMenu.isVisible()) aladinPopupMenu.show((Component)aladinButton,0,((Component)aladinButton).getSize().height);
			else aladinPopupMenu.setVisible(false);
		}
		if (e.getSource().equals(vospecButton)){
			if(!vospecPopupMenu.isVisible()) vospecPopupMenu.show((Component)vospecButton,0,((Component)vospecButton).getSize().height);
			else vospecPopupMenu.setVisible(false);
		}
	}
	public void mouseReleased(MouseEvent e) { }

	public void printResults() {
		// The job code is set before the thread starts, because run() reads it as soon as it
		// begins.
		action = PRINT_RESULTS;
		new Thread(this).start();
		Handlers.activityIndicator.indicateBusy(true,"Printing results ...");
	}

	public void reconfigureButtons() {
		((ObsListViewWithStatus)listView).reconfigureButtons();
	}
	/**        
	 * Enables or disables the buttons according to the content of the model.
	 */
	public void reviewButtonEnabling() {
		// Delete and Move need at least one marked observation, Move All and Mark All need at
		// least one displayed observation, and all four stay off while the model is busy.
		DeleteButton.setEnabled((model.getMarkedNumber() > 0) && !model.isModelBusy());
		MoveButton.setEnabled((model.getMarkedNumber() > 0)&& !model.isModelBusy());
		MoveAllButton.setEnabled((model.getObsDisplay() > 0) && !model.isModelBusy());
		markAllButton.setEnabled((model.getObsDisplay() > 0) && !model.isModelBusy());
		if(!model.isModelBusy()) sessionCoordinator.lockDisplayedComponent(false);
		// For example, 10 marked out of 10 keeps "Unmark All", and so does 0 out of 0 on an empty
		// model.
		if( model.getMarkedNumber() == model.getAllElements() ){
			markAllButton.setText("Unmark All");
		}else markAllButton.setText(" Mark All ");
	}
	// The save branches pass the writing to a further thread, so this method reaches the end, sets
	// IDLE and clears the busy indicator before the file is written. The inner thread clears them
	// again when it finishes.
	public synchronized void run(){
		if(action == PRINT_RESULTS)
			listView.printResults();
		else
			if(action == SAVE_RESULTS){
				new Thread(new Runnable(){
					public synchronized void run(){
						// Reads the file and options stored by saveResults(), which a newer save
						// request may have replaced in the meantime.
						listView.saveResults(file.getFileOutputStream(),selectedFieldsToSave,saveHeaders);
						try{
							file.close();
						} catch (IOException e){e.printStackTrace();}
						action = IDLE;
						Handlers.activityIndicator.indicateBusy(false);
					}
				}).start();
			}
			else
				if(action == SAVE_RESULTS_HTML){
					new Thread(new Runnable(){
						public synchronized void run(){
							listView.saveResultsAsHtml(file.getFileOutputStream());
							try{
								file.close();
							}catch (IOException e){e.printStackTrace();}
							Handlers.activityIndicator.indicateBusy(false);
						}
					}).start();
					action = IDLE;
				}
				else {
					if(action == UPDATE_LIST){
						listView.updateList();
						//Replays the event that was delayed until the user logged in.
						if (delayedEvent != null) {
							// Replays the click stored before login, now that the user is logged
							// in.
							action(delayedEvent,null);
							delayedEvent = null;
						}
					}
					else{
						if(action == SAVE_RESULTS_FITS) {
							new Thread(new Runnable(){
								public synchronized void run(){
									listView.saveResultsAsFits();
									action = IDLE;
									Handlers.activityIndicator.indicateBusy(false);
								}
							}).start();
						}
						else if(action == SAVE_RESULTS_SCWS) {
							new Thread(new Runnable(){
								public synchronized void run(){
									listView.saveResultsSCWs(file.getFileOutputStream());
									try{
										file.close();
									}catch (IOException e){e.printStackTrace();}
									action = IDLE;
									Handlers.activityIndicator.indicateBusy(false);
								}
							}).start();
						}else
							listView.cancelSaveRequested(false);
					}
				}
		// Resets after every branch, including the UPDATE_LIST replay, whose action() call does
		// not start a job.
		action = IDLE;
		Handlers.activityIndicator.indicateBusy(false);
	}

	public void saveResults(WriteFile file){
	    // The default save writes all fields and includes headers.
	    saveResults(file,null,true);
    }  

	public void saveResults(WriteFile file,OrderedHashtable selectedFieldsToSave, boolean saveHeaders){
		// The fields are stored before the thread starts so that run() and its inner thread can
		// read them.
		this.file=file;
		action = SAVE_RESULTS;
		this.selectedFieldsToSave = selectedFieldsToSave;
		this.saveHeaders = saveHeaders;
		new Thread(this).start();
		Handlers.activityIndicator.indicateBusy(true,"Saving results into file...");
	}

	public void saveResultsAsFits(){
		action = SAVE_RESULTS_FITS;
		new Thread(this).start();
		Handlers.activityIndicator.indicateBusy(true,"Saving results into FITS file...");
	}

	public void saveResultsAsHtml(WriteFile file){ 
		this.file=file;
		action = SAVE_RESULTS_HTML;
		new Thread(this).start();
		Handlers.activityIndicator.indicateBusy(true,"Saving results into file...");
	}

	public void saveResultsSCWs(WriteFile file){
		this.file=file;
		action = SAVE_RESULTS_SCWS;
		new Thread(this).start();
		Handlers.activityIndicator.indicateBusy(true,"Saving list of SCWs...");
	}

	public void setReceiverView(ObsListView receiverView) {
		this.receiverView = receiverView;
	}

	public void setRegistered(){
		// Nothing is refreshed when no observations are displayed.
		if(model.getObsDisplay() > 0) {
			if(isVisible()){ 
				action = UPDATE_LIST;
				new Thread(this).start();
				Handlers.activityIndicator.indicateBusy(true,"Updating Propietary Information...");
			}
			else refreshNeeded = true;
		}
	}

	/**
	 *
	 *  Processes the model updates: moves the marked entries to the receiver view
	 *  and reports the errors received.
	 *
	 */
	public void update(Observable mm,Object arg){

		// Marked entries are moved only after the model reports its last action, and the receiver
		// view is flushed so it shows them.
		if(model.lastActionMoveMarked()) {
			listView.moveMarked(receiverView);
			receiverView.flush();
		}

		if(model.lastActionMoveAll()) {
			listView.moveMarked(receiverView);
			receiverView.flush();
			sessionCoordinator.moveAllCompleted();
		}

		// Executes and then cancels the model's last action, which is checked above, before the
		// list view processes the same notification.
		model.lastActionExecute();


		model.lastActionCancel();

		listView.update(mm,arg);
		reviewButtonEnabling();
		if(arg instanceof AddException) {
			Inform.warning(((AddException)arg).getMessage());
		}else if(arg instanceof UserException) { 
			Inform.error(((Exception)arg).getMessage());
		}else if(arg instanceof Exception) { 
			// This exact message about duplicates in the basket is shown as a warning, and any
			// other plain exception is shown as a back-end error.
			if("Some of the observations that you attemped to move to your shopping basket were already there. They will not be duplicated.".equals(((Exception)arg).getMessage())) {
				Inform.warning(((Exception)arg).getMessage());
			}else{
				((Exception)arg).printStackTrace();
				String title = "Exception encountered by applet back-end.";
				String msg = ((Exception)arg).getMessage();
				Inform.error(title+"\n"+"Message: "+msg); 
			}
		}
	}
}
