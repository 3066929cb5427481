/*
 * Builds a form for viewing and editing the current user's account details. A UserDetailsPanel
 * sits in a scroll pane between a title with an account and quota header and a row of Save, Clear
 * and Cancel buttons. Button clicks reach actionPerformed, which hands them to action. On Save,
 * action checks the required fields and writes them to the tracker's current user through
 * changeUserRegistration. showUser fills the header and the fields from a registration, and
 * Config.satelliteAcronym() decides which fields are required and sent.
 */
package login;

import guiElements.ColorSet;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.PageTitle;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.LabelAble;
import ida.interfaces.MaintainsUserIdentification;
import ida.interfaces.ScrollPaneAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import model.user.UserRegistration;

import util.Config;
import util.Inform;

public class UserDetailEditor extends Container implements ActionListener {
	protected Container  wrapperPanel;
	/**
	 * Asked for the user only at save time, so saving targets whoever is current then, not
	 * necessarily the user last passed to showUser.
	 */
	protected MaintainsUserIdentification userTracker;
	/**
	 * Only used by Cancel, to close this view.
	 */
	protected LoginOrRegisterForm      viewController;
	/**
	 * The account label and the quota label form the header; only showUser sets them.
	 */
	LabelAble accountLabel;
	LLabel            quotaLabel;
	UserDetailsPanel  detailsPanel;
	protected ButtonAble saveButton;
	protected ButtonAble clearButton;
	protected ButtonAble cancelButton;

	public UserDetailEditor(MaintainsUserIdentification userTracker,
	                        LoginOrRegisterForm viewController) {

		this.userTracker = userTracker;
		this.viewController = viewController;

		detailsPanel = new UserDetailsPanel(ColorSet.secondaryLabelColor);
		ScrollPaneAble sp =
			guiElements.ComponentFactory.createScrollPane(detailsPanel,
				guiElements.ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED, 
				guiElements.ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		Container detailPan = guiElements.LPanel.createPanel();
		detailPan.setLayout(new BorderLayout(0,0));
		// The three empty panels pad the scroll pane at the top and on both sides.
		detailPan.add("North", guiElements.LPanel.createPanel());
		detailPan.add( "West", guiElements.LPanel.createPanel());
		detailPan.add( "East", guiElements.LPanel.createPanel());
		detailPan.add("Center", (Container) sp);

		Container namePan = guiElements.LPanel.createPanel();
		namePan.setLayout(new StackLayout(1));
		accountLabel = guiElements.ComponentFactory.createLabel("-----No User Specified------", guiElements.ComponentFactory.CENTER);
		quotaLabel = new LLabel("------------------No User Specified-------------------", 0, 400);
		namePan.add((Component) accountLabel);
		namePan.add(quotaLabel);

		Container topPanel = guiElements.LPanel.createPanel();
		topPanel.setLayout( new BorderLayout() );
		topPanel.add("North", namePan);
		topPanel.add("Center", detailPan);

		Container bottomPanel = guiElements.LPanel.createPanel();
		bottomPanel.setLayout(new StackLayout(0));
		saveButton = guiElements.ComponentFactory.createButton("Save", this);
		bottomPanel.add("Center", (Component) saveButton);
		clearButton = guiElements.ComponentFactory.createButton("Clear", this);
		bottomPanel.add("Center", (Component) clearButton);
		cancelButton = guiElements.ComponentFactory.createButton("Cancel", this);
		bottomPanel.add("Center", (Component) cancelButton);

		setLayout(new BorderLayout());	
		wrapperPanel = LPanel.createPanel();
		wrapperPanel.setLayout(new BorderLayout());
		PageTitle title = new PageTitle("Account Details", "User Details" );
		Container tmp = guiElements.LPanel.createPanel();
		tmp.add(bottomPanel);
		wrapperPanel.add("North", title);
		wrapperPanel.add("Center",topPanel);
		wrapperPanel.add("South",tmp);
		add(wrapperPanel);

	}

	/**
	 * Returns false when the target is none of the three buttons or a required field is empty, and
	 * true otherwise, including when no user is logged in or the save fails.
	 */
	public boolean action(Event ae, Object eventArg) {
		if(ae.target.equals(saveButton)){
			// Outside XSA an empty state is given length 4, so state is only required under XSA.
			int stateLen = detailsPanel.state().length();
			if(!Config.satelliteAcronym().equals("XSA")){
				if( stateLen == 0)
					stateLen = 4;
			}

			int zipLen = detailsPanel.zipcode().length();
			// Under IDA the panel does not show state or zip, so both count as filled and cannot
			// block saving.
			if(Config.satelliteAcronym().equals("IDA")){

				stateLen = zipLen = 4;
			}

			// Any empty required field stops the save, and the first one in message order is
			// reported. For example, name "Ann" with an empty surname shows "Surname missing" and
			// returns false. Zip is checked before country in the messages.
			if(detailsPanel.name().length() == 0 || detailsPanel.surname().length() == 0 || detailsPanel.email().length() == 0 ||
					detailsPanel.addr1().length() == 0 || detailsPanel.town().length() == 0  || 
					stateLen == 0 || detailsPanel.country().length() == 0  || zipLen == 0 ) {
				if(detailsPanel.name().length() == 0){
					Inform.error("Name missing. This must be given.");
				} else if(detailsPanel.surname().length() == 0){
					Inform.error("Surname missing. This must be given.");
				} else if(detailsPanel.email().length() == 0){
					Inform.error("Email address missing. This must be given.");
				} else if(detailsPanel.addr1().length() == 0){
					Inform.error("Address missing. This must be given.");
				} else if(detailsPanel.town().length() == 0){
					Inform.error("Town missing. This must be given.");
				} else if( stateLen == 0){
					Inform.error("State missing. This must be given.");
				} else if(zipLen == 0){
					Inform.error("Zipcode missing. This must be given.");
				} else if(detailsPanel.country().length() == 0){
					Inform.error("Country missing. This must be given.");
				} 
				else Inform.error("Field missing.");
				return false;
			} else {

				// Validation runs before this check, so an empty form reports a missing field even
				// when nobody is logged in.
				UserRegistration user = userTracker.getCurrentUser();
				if (user == null) {
					Inform.error("You must be logged in to set a users details.");
					return true;
				}

				try {
					// Every path after this, on success or on exception, turns the busy indicator
					// off again.
					Handlers.activityIndicator.indicateBusy(true, "Changing details...");

					// Under IDA, institute, state and zip are sent as empty strings; other
					// satellites send all twelve values in the same argument order.
					if(Config.satelliteAcronym().equals("IDA"))
						user.changeUserRegistration(
							detailsPanel.name(), detailsPanel.surname(), "", 
							detailsPanel.addr1(), detailsPanel.addr2(), detailsPanel.town(),
							"", "", detailsPanel.country(),
							detailsPanel.email(), detailsPanel.phone(), detailsPanel.fax()
						);
					else
						user.changeUserRegistration(
							detailsPanel.name(), detailsPanel.surname(), detailsPanel.institute(), 
							detailsPanel.addr1(), detailsPanel.addr2(), detailsPanel.town(),
							detailsPanel.state(), detailsPanel.zipcode(), detailsPanel.country(),
							detailsPanel.email(), detailsPanel.phone(), detailsPanel.fax()
						);

					// Reloads only the fields from the changed user; the header labels are not
					// refreshed.
					detailsPanel.showUser(user);
					Inform.notify("Details successfully saved.");
					Handlers.activityIndicator.indicateBusy(false);

				} catch(Exception e) {
					// The success notice comes after the call, so a failing change shows only this
					// error.
					Inform.error("Save Failed\n\n" + e.getMessage());
					Handlers.activityIndicator.indicateBusy(false);
				}

			}
			return true;
		} else if(ae.target.equals(clearButton)) {
			clear();
			return true;
		} else if(ae.target.equals(cancelButton)) {
			viewController.dismissCurrentView();
			return true;
		} else return false;

}

/**
 * Wraps the event source as the target of an old-style Event so action can compare it with the
 * buttons; the boolean result is dropped.
 */
public void actionPerformed(ActionEvent ae) {
	action(new Event(ae.getSource(), 0, null), null);
}

	/**
	 * Empties the input fields only; the header labels keep their text.
	 */
	public void clear() {
		detailsPanel.clear();
	}

	/**
	 * user must be non-null, since getUserID is called on it at once.
	 */
	public void showUser(UserRegistration user ) {


		accountLabel.setText("Details For Account " + user.getUserID());
		// PSA hides the quota line by blanking it.
		if(Config.satelliteAcronym().equals("PSA")) {
			quotaLabel.setText("");
		} else {
			try {
				DecimalFormat formatter;
				// This cast holds only if the default locale's number format is a DecimalFormat; a
				// ClassCastException is caught below.
				formatter = (DecimalFormat)NumberFormat.getInstance();
				// Gives at least one integer digit and one or two decimals, so 3 → "3.0" and 1.234
				// → "1.23". The decimal separator follows the default locale.
				formatter.applyPattern("#0.0#");
				quotaLabel.setText("Quota Remaining (MBytes): " + formatter.format(user.getRemainingQuota()) + 
					                 " from " + formatter.format(user.getQuota()));
			} catch(Exception e) {
				// If this fails, the quota label keeps its old text, but the fields below are
				// still filled.
				Inform.error("Could not read quota.\n\n" + e.getMessage());
			}
		}
		detailsPanel.showUser(user );

		return ;
	}

}
