/*
 * Collects the old password and the new one twice, checks them, and asks the current user object
 * to change the password. Button events arrive through actionPerformed, which forwards them to
 * action. OK validates the fields and calls changePassword, Clear empties the three fields, and
 * Cancel dismisses the view through the LoginOrRegisterForm controller.
 */
package login;

import guiElements.ComponentFactory;
import guiElements.HelpIntros;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.PageTitle;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.MaintainsUserIdentification;
import ida.interfaces.TextFieldAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import util.Inform;

public class ChangePasswordForm extends Container implements ActionListener {

  protected MaintainsUserIdentification userTracker;
  protected LoginOrRegisterForm viewController;

  protected TextFieldAble oldPasswordTF;
  protected TextFieldAble newPasswordTF1;
  protected TextFieldAble newPasswordTF2;

  protected ButtonAble proceedButton;
  protected ButtonAble clearButton;
  protected ButtonAble cancelButton;

  protected Container wrapperPanel;

public ChangePasswordForm(MaintainsUserIdentification userTracker, LoginOrRegisterForm viewController) { 
    super();
    this.userTracker = userTracker;
    this.viewController = viewController;

	HelpIntros intros = new HelpIntros();

	// Create textfields
	oldPasswordTF = ComponentFactory.createPassWordTextField(16);
	// Each password field masks its input with '*'.
	oldPasswordTF.setEchoCharacter('*');
	newPasswordTF1 = ComponentFactory.createPassWordTextField(16);
	newPasswordTF1.setEchoCharacter('*');
	newPasswordTF2 = ComponentFactory.createPassWordTextField(16);
	newPasswordTF2.setEchoCharacter('*');

	// Create panel for textfields
	Container changePasswordPanel = LPanel.createPanel();
	changePasswordPanel.setLayout(new StackLayout(1, 0));

	// Fill in the panel for textfields
	changePasswordPanel.add("Left",	new LabeledComp("Old Password", "Old Password", -150, (Component)oldPasswordTF, 0));
	changePasswordPanel.add("Left", new LabeledComp("New Password", "New Password", -150, (Component)newPasswordTF1, 0));
	changePasswordPanel.add("Left",	new LabeledComp("New Password (again)", "New Password(again)", -150, (Component)newPasswordTF2, 0));

	// Create panel for buttons
	Container buttonPanel = LPanel.createPanel();
	buttonPanel.setLayout(new StackLayout(0));

	// Fill in the buttons
	proceedButton = ComponentFactory.createButton("OK", this);
	buttonPanel.add("Center", (Component)proceedButton);
	clearButton = ComponentFactory.createButton("Clear", this);
	buttonPanel.add("Center", (Component)clearButton);
	cancelButton = ComponentFactory.createButton("Cancel", this);
	buttonPanel.add("Center", (Component)cancelButton);

	/* Put everything together */
    setLayout(new BorderLayout());
	wrapperPanel = LPanel.createPanel();
	wrapperPanel.setLayout(new BorderLayout());
	PageTitle changePasswordTitle = new PageTitle("Change Password", "Change Password");
	Container buttonPanelWrapper = LPanel.createPanel(); //allows for correct rendering
	buttonPanelWrapper.add(buttonPanel);
	Container middlePanel = LPanel.createPanel();
	middlePanel.setLayout(new StackLayout(1));
	middlePanel.add("Center", changePasswordPanel);
	wrapperPanel.add("North",changePasswordTitle);
	wrapperPanel.add("Center",  middlePanel);
	wrapperPanel.add("South", buttonPanelWrapper);
	add(wrapperPanel);
   	}

public boolean action(Event evt, Object arg) {

	boolean ok = true;
	// All three fields are read and trimmed on every event, so surrounding spaces are never sent
	// as part of a password, and a field holding only spaces counts as blank.
	String oldPassword = oldPasswordTF.getText().trim();
	String newPassword1 = newPasswordTF1.getText().trim();
	String newPassword2 = newPasswordTF2.getText().trim();

	if (evt.target.equals(proceedButton)) {
	 // A blank field makes action return false; a mismatch only shows an error and still returns
	 // true.
	 if (((oldPassword.length() == 0) || (newPassword1.length() == 0) || (newPassword2.length() == 0))) {
	   Inform.error("You have left some field blank");
	   ok = false;
       } else if (!newPassword1.equals(newPassword2))  {
	           Inform.error("Versions of new password inconsistent");
	       } else {
                 try {
                 Handlers.activityIndicator.indicateBusy(true,"Changing password...");
		 // On success the fields are cleared and the view dismissed before the notice is shown. On
		 // any exception the fields stay as typed and the message is shown. The busy indicator is
		 // switched off in both paths.
		 userTracker.getCurrentUser().changePassword(oldPassword, newPassword1);
		 clear();
		 viewController.dismissCurrentView();
		 Inform.notify("Password Change Completed Successfully.");
		 Handlers.activityIndicator.indicateBusy(false);
	         } catch (Exception e) {Inform.error("Password Change Failed \n\n" + e.getMessage()); Handlers.activityIndicator.indicateBusy(false);}
             }
					
	 }else if (evt.target.equals(clearButton)) {
	           clear(); 
       } else if (evt.target.equals(cancelButton)) {
		   viewController.dismissCurrentView(); 
           } else ok = false;

	return(ok);

   } 

public void actionPerformed( ActionEvent e){
	   // Wraps the source in an old-style Event so that action can dispatch on evt.target.
	   Event event = new Event(e.getSource(), 0, null);
		   this.action(event, null);
	    }
 
  /**
   * Delegates to clearPasswords, which sets all three fields to empty text.
   */
  public void clear () {
	clearPasswords();  
   }

public void clearPasswords() {
	oldPasswordTF.setText("");
	newPasswordTF1.setText("");
	newPasswordTF2.setText("");
	}
  }
