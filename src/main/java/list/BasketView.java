/*
 * Builds the Shopping Basket screen: disabled buttons, an optional product choice, the product
 * display and a paged list view over the ShoppingList. Button and choice events reach
 * actionPerformed, which turns them into old-style Events for action() to dispatch by target.
 * Basket changes arrive through update(), which refreshes the list, re-enables the buttons and
 * reports any exception passed in. Saving and printing run on a new thread: the caller stores the
 * job code and the file fields, then starts the thread, and run() reads them, resets the code to
 * IDLE and clears the busy indicator.
 */
package list;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.PageTitle;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.ProductSelectorAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import list.entries.BasketEntryBuilder;

import model.AddException;
import model.Model;
import model.ShoppingList;
import model.user.UserException;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

import products.CustomDefinor;
import products.NotifiableOnConfirmation;
import products.ProductSelector;
import products.RequestConfirmationPage;

import util.Config;
import util.Inform;
import util.WriteFile;

/**
 *
 *  <P> This class is the Shopping Basket screen. It
 *
 *  - shows the basket list (an 'ObsListViewWithStatus' over the 'ShoppingList')
 *    and processes the updates of the 'ShoppingList' (Observer/Observable).
 *
 *  - lets the user choose the products to be retrieved, per type or per item,
 *    define the Custom product, mark and delete entries and submit a request
 *    through the 'RequestConfirmationPage'.
 *
 *  - gives access to saving and printing of the basket through 'WriteFile'
 *
 */


@SuppressWarnings({"serial","unchecked"})
public class BasketView extends Container implements
Observer, Runnable, ContainsObsList, ActionListener, NotifiableOnConfirmation {

	protected Container controlPanel;
	protected ButtonAble requestButton;
	protected ButtonAble customButton;
	protected ButtonAble markAllButton;
	protected ButtonAble deleteButton;
	protected ChoiceAble productChoice;

	protected ObsListView listView;
	protected BasketView$ProductDisplay productDisplay;
	protected RequestConfirmationPage confirmationPage;

	// Job codes read by run(); IDLE marks that no job is pending.
	static protected final int IDLE = -1,SAVE_RESULTS=0, PRINT_RESULTS=3, SAVE_RESULTS_FITS=4, SAVE_RESULTS_SCWS=5;
	// Written by the calling thread before the worker starts and read by run() on the worker
	// thread.
	protected int action = IDLE;

	protected ShoppingList basketList;
	protected ObsEntryGenerator entryGenerator;
	protected ObsCatSessionCoordinator sessionCoordinator;

	protected Container wrapperPanel;

	// The file, field selection and header flag are stored by saveResults/saveResultsSCWs for
	// run() to read; a null field selection is passed on to the list view as it is.
	protected WriteFile file;
	protected OrderedHashtable selectedFieldsToSave = null;
	protected boolean saveHeaders = true;

	public BasketView(ShoppingList basketList,ObsCatSessionCoordinator sessionCoordinator,Object owner) throws Exception {
		this.sessionCoordinator = sessionCoordinator;
		this.basketList = basketList;

		// Every button starts disabled; reviewButtonEnabling turns them on once the list has been
		// displayed.
		requestButton = ComponentFactory.createButton ("Submit Request",100,this);
		requestButton.setEnabled(false);
		markAllButton = ComponentFactory.createButton (" Mark All ",75,this);
		markAllButton.setEnabled(false);
		deleteButton = ComponentFactory.createButton ("Delete Selected",100,this);
		deleteButton.setEnabled(false);
		customButton = ComponentFactory.createButton ("Define Custom",100,this);
		customButton.setEnabled(false);

		controlPanel = LPanel.createPanel();
		controlPanel.setLayout(new StackLayout(0));
		controlPanel.add((Component)requestButton);
		controlPanel.add((Component)markAllButton);
		controlPanel.add((Component)deleteButton);

		// With no owner given, this view stands in as the owner handed to the list view.
		if(owner == null) owner = this;
		entryGenerator = new BasketEntryBuilder();
		entryGenerator.setObsButtonHandler(sessionCoordinator);

		//the products to be retrieved: default or chosen per type in the product display
		Container productPanel = LPanel.createPanel();
		productPanel.setLayout(new StackLayout(0));
		// The product choice exists only when the satellite acronym is "IDA"; otherwise
		// productChoice stays null and the product display is always shown.
		if (Config.satelliteAcronym().equals("IDA")) {
			productChoice = ComponentFactory.createMultipleChoice(this);
			productChoice.setName("productChoice");
			productChoice.setAny(false);
			productChoice.setMultiple(false);
			productChoice.add("Retrieve Default");
			productChoice.add(ProductSelector.RETRIEVE_OTHER);
			productChoice.select("Retrieve Default");
			productPanel.add((Component)productChoice);
		}
		productDisplay = new BasketView$ProductDisplay(this);
		// When the choice exists it starts on "Retrieve Default", so the per-type display starts
		// hidden.
		productDisplay.setVisible(productChoice == null);
		productPanel.add(productDisplay);
		productPanel.add((Component)customButton);

		Container subpanel = LPanel.createPanel();
		subpanel.setLayout(new StackLayout(1,1));
		if (Config.satelliteAcronym().equals("IDA")) {
			subpanel.add("Wide",new PageTitle("Shopping Basket","Shopping Basket"));
		}
		subpanel.add(controlPanel);
		subpanel.add("Left",productPanel);
		listView = new ObsListViewWithStatus(sessionCoordinator,basketList,entryGenerator,owner,25) {
			// the buttons follow the basket once the list has been refreshed
			protected void finishDisplay() {
				super.finishDisplay();
				reviewButtonEnabling();
			}
		};
		((ObsListViewWithStatus)listView).setNavigationButtonsVisible(false);

		setLayout(new BorderLayout());
		wrapperPanel = LPanel.createPanel();
		wrapperPanel.setLayout(new BorderLayout(2,2));
		wrapperPanel.add("North",subpanel);
		wrapperPanel.add("Center",listView);

		add(wrapperPanel);
	}

	// Returns true once the event's target matches one of the controls and has been handled, false
	// for any other target.
	public boolean action(Event e,Object arg) {

		if(e.target.equals(requestButton)) {
			if(sessionCoordinator.userHasLoggedIn()){
				// The confirmation page is built once and reused; newRequest resets it for the
				// current user and basket on every submit.
				if(confirmationPage == null)
					confirmationPage = new RequestConfirmationPage(sessionCoordinator.getCurrentUser(),basketList,this);
				confirmationPage.newRequest(sessionCoordinator.getCurrentUser(),basketList,this);
				sessionCoordinator.switchToModal(confirmationPage);
			}
			else
				sessionCoordinator.displayLoginForm("You need to login in first in order to submit a request.");
			return true;
		}

		if(e.target.equals(customButton)) {
			sessionCoordinator.switchToModal(new CustomDefinor(Model.getCustomProduct(),this));
			return true;
		}

		if(e.target.equals(deleteButton)) {
			basketList.removeMarked();
			return true;
		}

		if(e.target.equals(markAllButton)) {

			// The label doubles as the toggle state, so " Mark All " (with its spaces) must match
			// the text set here and in reviewButtonEnabling.
			if(markAllButton.getLabel().equals(" Mark All ")) {
				listView.markAll();
				markAllButton.setText("Unmark All");
			} else {
				// Unmarking is applied to both the basket and the list view, while marking goes
				// through the list view only.
				basketList.unMarkAll();
				listView.unMarkAll();
				markAllButton.setText(" Mark All ");
			}

			reviewButtonEnabling();
			return true;
		}

		// When there is no choice, productChoice is null and equals(null) is false, so this branch
		// is never taken.
		if(e.target.equals(productChoice)) {
			productDisplay.setVisible(!"Retrieve Default".equals(productChoice.getSelectedItemString()));
			// Each selector is re-evaluated after a switch, so the products follow the default or
			// per-type choice.
			for (Enumeration en = BasketView$ProductDisplay.getSelectors(productDisplay).elements(); en.hasMoreElements();)
				productDisplay.changeProducts((ProductSelectorAble)en.nextElement());
			if(!productDisplay.isVisible()) customButton.setEnabled(false);
			validate();
			return true;
		}
		return false;
	}

	/**
	 * Directs the ActionListener events through the Event technique
	 */
	public void actionPerformed(ActionEvent event) {
		// Events are funnelled into action() with id 0 and no argument, so both event styles share
		// one dispatch; its return value is ignored.
		action(new Event(event.getSource(),0,null),null);
	}

	/**
	 * Called by the CustomDefinor when the user accepts the Custom definition.
	 */
	public void defineCustom(boolean urd, boolean calg, boolean sat) {
		basketList.setCalGAndSatellite(calg,sat);
	}

	public void deselectAllIcons() {
		listView.deselectAllIcons();
	}

	/**
	 * Called by the CustomDefinor when it is closed.
	 */
	public void dismissCustom() {
		sessionCoordinator.dismissModal();
		sessionCoordinator.customDefined();
	}

	public Vector getNamesForCustomToSave(ObsKeys obsKeys) {
		return listView.getNamesForCustomToSave(obsKeys);
	}

	public ObsListView getObsView() {
		return listView;
	}

	public void printResults() {
		action = PRINT_RESULTS;
		new Thread(this).start();
		Handlers.activityIndicator.indicateBusy(true,"Printing results ...");
	}

	public void productRequestAborted() {
		sessionCoordinator.dismissModal();
	}

	public void productRequestConfirmed(String message) {
		sessionCoordinator.dismissModal();
		if(message.trim().length() > 0)
			Inform.notify("Your request has been submitted.\n\nRequest ID: "+message);
	}

	/**
	 * Rebuilds the product choices and redisplays the basket.
	 */
	public void refresh() {
		// A failure while building the product choice is reported, and the list is still
		// repaginated and refreshed afterwards.
		try {
			productDisplay.setChoice();
			if(!productDisplay.isVisible()) customButton.setEnabled(false);
		}catch(Exception e){
			e.printStackTrace();
			Inform.error("Exception caught when building the product choice.\nMessage: "+e.getMessage());
		}
		listView.repaginateAndRefresh();
		productDisplay.refreshPerItem();
		validate();
	}

	/**
	 * Enables or disables the buttons according to the content of the basket.
	 */
	public void reviewButtonEnabling() {
		// Delete needs at least one marked entry. Mark All and Submit need at least one displayed
		// entry. All three are disabled while the model is busy.
		deleteButton.setEnabled((basketList.getMarkedNumber() > 0) && !basketList.isModelBusy());
		markAllButton.setEnabled((basketList.getObsDisplay() > 0) && !basketList.isModelBusy());
		requestButton.setEnabled((basketList.getObsDisplay() > 0) && !basketList.isModelBusy());
		// Example: 3 entries with all 3 marked give "Unmark All"; 0 marked gives " Mark All ",
		// even when the basket is empty.
		if( basketList.getMarkedNumber() > 0 && basketList.getMarkedNumber() == basketList.getAllElements() ){
			markAllButton.setText("Unmark All");
		}else markAllButton.setText(" Mark All ");
	}

	// Being synchronized, two started jobs on this view run one after the other. Only IOException
	// is caught; after a normal end or a caught IOException the code returns to IDLE and the busy
	// indicator is cleared.
	public synchronized void run(){
		try{
			if(action == PRINT_RESULTS)
				listView.printResults();
			else if(action == SAVE_RESULTS){
				// The stream is closed only after the whole list has been written.
				listView.saveResults(file.getFileOutputStream(),selectedFieldsToSave,saveHeaders);
				file.close();
			}
			else if(action == SAVE_RESULTS_FITS)
				listView.saveResultsAsFits();
			else if(action == SAVE_RESULTS_SCWS){
				listView.saveResultsSCWs(file.getFileOutputStream());
				file.close();
			}
		}catch (IOException e){
			e.printStackTrace();
			Inform.error("The results could not be written to the file.\nMessage: "+e.getMessage());
		}
		action = IDLE;
		Handlers.activityIndicator.indicateBusy(false);
	}

	public void saveResults(WriteFile file){
		// Saves every field with headers.
		saveResults(file,null,true);
	}

	public void saveResults(WriteFile file,OrderedHashtable selectedFieldsToSave, boolean saveHeaders){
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

	public void saveResultsSCWs(WriteFile file){
		this.file=file;
		action = SAVE_RESULTS_SCWS;
		new Thread(this).start();
		Handlers.activityIndicator.indicateBusy(true,"Saving list of SCWs...");
	}

	/**
	 *
	 *  Processes the updates of the basket and reports the errors received.
	 *
	 */
	public void update(Observable mm,Object arg){
		// The list is updated before the buttons are reviewed, so the enabling uses the new
		// counts.
		listView.update(mm,arg);
		reviewButtonEnabling();
		// The specific exception types are tested before the general Exception case, so each gets
		// its own message: a warning for AddException, an error for UserException, and an error
		// plus a stack trace for the rest.
		if(arg instanceof AddException) {
			Inform.warning(((AddException)arg).getMessage());
		}else if(arg instanceof UserException) {
			Inform.error(((Exception)arg).getMessage());
		}else if(arg instanceof Exception) {
			((Exception)arg).printStackTrace();
			String title = "Exception encountered by applet back-end.";
			String msg = ((Exception)arg).getMessage();
			Inform.error(title+"\n"+"Message: "+msg);
		}
	}
}
