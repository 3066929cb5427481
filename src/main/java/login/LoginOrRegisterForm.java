/*
 * Builds the login and account-maintenance panel, which keeps a login card and several account
 * forms in a CardLayout and switches between them when buttons are pressed. Clicks reach action
 * either directly or through actionPerformed, and action dispatches on the event target. A
 * successful login goes through loginUser, which asks UserRegistration to log in, enables the
 * account buttons and gives the registration to the session coordinator. Registered Observers then
 * receive "LOGIN" and the list is replaced. The register form gets a copy of this observer list so
 * that a registration can notify the same observers.
 */
package login;

import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.PageTitle;
import guiElements.StackLayout;
import guiElements.StatusLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.TextFieldAble;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Observer;
import java.util.Vector;

import model.user.UserRegistration;

import util.Config;
import util.Inform;

public class LoginOrRegisterForm extends Container implements ActionListener {

  /**
   * Session coordinator that supplies the current user, closes the modal and receives the newly
   * logged-in user; the password, notification and detail forms share it.
   */
  protected ObsCatSessionCoordinator userTracker;

  protected TextFieldAble userNameTF;
  protected TextFieldAble passwordTF;
  protected LLabel         messageLabel;

  protected ButtonAble   loginButton;
  /**
   * Logs in like loginButton, but loginUser is told not to dismiss the modal, so the panel stays
   * open.
   */
  protected ButtonAble   loginNoDismissButton;
  protected ButtonAble   registerButton;
  protected ButtonAble   changePasswordButton;
  protected ButtonAble   changeNotificationButton;
  protected ButtonAble   viewEditDetailsButton;
  protected ButtonAble   clearButton;
  protected ButtonAble   dismissButton;

  protected Container             principalView;
  protected RegisterForm          registerView;
  protected ChangePasswordForm    passwordView;
  protected ChangeNotificationForm notificationView;
  protected UserDetailEditor      viewEditDetailsView;

  /**
   * Last component passed to switchToShowing.
   */
  protected Component viewShowing = null;

  /**
   * CardLayout container whose card names "P", "R", "C", "N" and "D" must match the tags chosen in
   * switchToShowing.
   */
  protected Container  mainViewCarousel;
  protected StatusLabel status;

  // Vector of observers who are notified when the user is logged-in
  protected Vector observers;

  public LoginOrRegisterForm(ObsCatSessionCoordinator userTracker) {
	this.userTracker = userTracker;
	observers = new Vector();
    // Must run before the carousel is built: it creates principalView, status and all buttons, and
    // reads userTracker to decide which buttons start enabled.
    constructPrincipleView();
    registerView = new RegisterForm(this);
    passwordView = new ChangePasswordForm(userTracker, this);
    // The notification form is only built when the acronym is "PSA"; its button is created under
    // the same condition, so the "N" card is only reachable then.
    if (Config.satelliteAcronym().equals("PSA")) {
      notificationView = new ChangeNotificationForm(userTracker, this);
    }
    viewEditDetailsView = new UserDetailEditor(userTracker, this);
    mainViewCarousel = LPanel.createPanel();
    mainViewCarousel.setLayout(new CardLayout());
    mainViewCarousel.add("P", principalView);
    mainViewCarousel.add("R", registerView);
    mainViewCarousel.add("C", passwordView);
    if (Config.satelliteAcronym().equals("PSA")) {
      mainViewCarousel.add("N", notificationView);
    }
    mainViewCarousel.add("D", viewEditDetailsView);
    setLayout(new BorderLayout());
    add("Center", mainViewCarousel);
    // Starts on the login card.
    switchToShowing(principalView);
  }

  /**
   * Returns true when the target is one of this form's buttons. A non-null what is used as the
   * password, as sent by the Enter key in the password field; otherwise the field is read.
   */
  public boolean action(Event evt, Object what) {
    // fits user?
    if (evt.target.equals(loginButton) || evt.target.equals(loginNoDismissButton)) {
      String intUserName = userNameTF.getText().trim();
      String intUserPasswd =  what != null ?
          what.toString().trim() : passwordTF.getText().trim();
      // A 9-character name such as "ABCDEFGHI" is rejected here before any login attempt.
      if (intUserName.length() > 8) {
        Inform.error("Login Failed \n\nusername can not exceed 8 characters\n" +
                     "please make sure you typed your username correctly");
      }
      else if ( (intUserName.length() == 0) || (intUserPasswd.length() == 0)) {
        Inform.error("You must fill in the username field and the password field.");
      }
      else {
        // The third argument is true only for "Login & proceed". On failure it returns without
        // notifying, so the observers stay registered for another try.
        if (!loginUser(intUserName, intUserPasswd, evt.target.equals(loginButton)))
          return true;
        Enumeration enumeration = observers.elements();
        while (enumeration.hasMoreElements())
          ( (Observer) enumeration.nextElement()).update(null, "LOGIN");
        // Replacing the list means each observer gets one "LOGIN" per registration and must be
        // added again through setObserver.
        observers = new Vector();
        return true;
      }
    }
    // go to register form?
    else if (evt.target.equals(registerButton)) {
      switchToShowing(registerView);
      // The register form appends these observers to its own list, so a successful registration
      // notifies them as well.
      registerView.setObservers(observers);
      return true;
    }
    // go to change password form?
    else if (evt.target.equals(changePasswordButton)) {
      // Cleared first so input left from an earlier visit is not shown.
      passwordView.clear();
      switchToShowing(passwordView);
      return true;
    }
    // go to notification change form?
    else if (evt.target.equals(changeNotificationButton)) {
      switchToShowing(notificationView);
      notificationView.setUserName();
      return true;
    }
    // go to edit user form?
    else if (evt.target.equals(viewEditDetailsButton)) {
      // Details are loaded before the card is shown; the button is only enabled once a user is
      // current.
      viewEditDetailsView.showUser(userTracker.getCurrentUser());
      switchToShowing(viewEditDetailsView);
      return true;
    }
    // a button that clears the forms?
    else if (evt.target.equals(clearButton)) {
      clear();
      return true;
    }
    // a button that dismisses the modal form?
    else if (evt.target.equals(dismissButton)) {
      // Dismissing notifies observers with the same "LOGIN" message as a login does, then drops
      // them.
      userTracker.dismissModal();
      Enumeration enumeration = observers.elements();
      while (enumeration.hasMoreElements())
        ( (Observer) enumeration.nextElement()).update(null, "LOGIN");
      observers = new Vector();
      return true;
    }
    // False marks the event as not handled by this form.
    return false;
  }

  public void actionPerformed(ActionEvent evt) {
    // Wraps the source in an Event with a null argument, so action reads the password from the
    // field.
    action(new Event(evt.getSource(), 0, null), null);
  }

  public void checkStatus() {
    status.checkStatus();
  }

  /**
   * Only the login card's fields are reset; the sub-forms keep their contents.
   */
  public void clear() {
    messageLabel.setText("");
    userNameTF.setText("");
    passwordTF.setText("");
  }

  public void constructPrincipleView() {
    userNameTF = ComponentFactory.createTextField(8);

    messageLabel = new LLabel(
        "                                                                                                 ",
        1);
    messageLabel.setFont(FontSet.PROMINENT);

    passwordTF = ComponentFactory.createPassWordTextField(16);
    passwordTF.setEchoCharacter('*');
    // Pressing Enter in the password field acts like "Login & proceed" and passes the typed text
    // as the password.
    passwordTF.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == '\n') {
          action(new Event(loginButton, 0, null), passwordTF.getText());
        }
      }
    });

    // login buttons
    Container loginButtons = LPanel.createPanel();
    loginButton = ComponentFactory.createButton("Login & proceed", this);
    loginButtons.add((Component) loginButton);
    loginNoDismissButton = ComponentFactory.createButton("Login & stay here", this);
    loginButtons.add((Component) loginNoDismissButton);

    // panel with the message label
    Container messageRow = LPanel.createPanel(new StackLayout(0));
    messageRow.add("Left", messageLabel);

    // panel with user name field, password field and login buttons
    Container fieldsPanel = LPanel.createPanel(new StackLayout(1));

    Container loginRow = LPanel.createPanel();
    fieldsPanel.add("Left", new LabeledComp("User Name", "User Name", -100, (Component) userNameTF, 0));
    fieldsPanel.add("Left", new LabeledComp("Password", "Password (Login)", -100, (Component) passwordTF, 0)
        );
    fieldsPanel.add(loginButtons);

    Container mainContent = LPanel.createPanel();
    mainContent.setLayout(new StackLayout(1));

    Component l = (Component) ComponentFactory.createLabel(
        "If you already have an account you can login", ComponentFactory.LEFT);
    mainContent.add(l);

    // The help line depends on the acronym: "IDA" gets fixed text, every other value uses
    // Config.helpDeskEmail().
    if (Config.satelliteAcronym().equals("IDA")) {
      l = (Component) ComponentFactory.createLabel("In case of questions or problems please contact  " +
                                       " the ISO Helpdesk at http://iso.esac.esa.int/esupport/",
                                       ComponentFactory.LEFT);
    }
    else {
      l = (Component) ComponentFactory.createLabel("In case of questions or problems please contact  " +
                                       Config.helpDeskEmail(), ComponentFactory.LEFT);
    }
    mainContent.add(l);

    Container r = LPanel.createPanel();
    // status is assigned here, and checkStatus and show depend on it.
    r.add(status = new StatusLabel(400,20));
    mainContent.add(r);

    mainContent.add(messageRow);
    mainContent.add(fieldsPanel);

    l = (Component) ComponentFactory.createLabel("Otherwise you can...", ComponentFactory.LEFT);
    mainContent.add(l);

    registerButton = ComponentFactory.createButton("Register As New User", this);
    mainContent.add( (Component) registerButton);

    mainContent.add(LPanel.createPanel());

    l = (Component) ComponentFactory.createLabel("Once logged-in you can...", ComponentFactory.LEFT);
    mainContent.add(l);

    viewEditDetailsButton = ComponentFactory.createButton("View/Edit Current User's Details",
                                                          this);
    // Buttons start enabled only if a user is already current at construction; otherwise loginUser
    // enables them later.
    viewEditDetailsButton.setEnabled(userTracker.getCurrentUser() != null);
    mainContent.add( (Component) viewEditDetailsButton);

    l = (Component) ComponentFactory.createLabel("Or you can...", ComponentFactory.LEFT);
    mainContent.add(l);

    changePasswordButton = ComponentFactory.createButton("Change Your Password", this);
    changePasswordButton.setEnabled(userTracker.getCurrentUser() != null);
    mainContent.add( (Component) changePasswordButton);

    // Same "PSA" test as in the constructor, and loginUser checks it again before touching this
    // button.
    if (Config.satelliteAcronym().equals("PSA")) {
      changeNotificationButton = ComponentFactory.createButton(
          "Change Your Notification Setting", this);
      changeNotificationButton.setEnabled(userTracker.getCurrentUser() != null);
      mainContent.add( (Component) changeNotificationButton);
    }

    mainContent.add(LPanel.createPanel());

    Container clearButtons = LPanel.createPanel();
    clearButtons.setLayout(new StackLayout(0));
    clearButton = ComponentFactory.createButton("Clear", this);
    clearButtons.add("Center", (Component) clearButton);

    dismissButton = ComponentFactory.createButton("Dismiss", this);
    clearButtons.add("Center", (Component) dismissButton);

    PageTitle title = new PageTitle("Login, Registration & Account Maintenance",
        "Login, Registration & Account Maintenance");

    Container bottomPanel = LPanel.createPanel();
    bottomPanel.add(clearButtons);

    // The login card puts the title at the top, the main content in the centre and Clear/Dismiss
    // at the bottom.
    principalView = LPanel.createPanel();
    principalView.setLayout(new BorderLayout());
    principalView.add("North", title);
    principalView.add("Center", mainContent);
    principalView.add("South", bottomPanel);
  }

  /**
   * Called by the sub-forms, for example on register cancel or after a registration, to return to
   * the login card.
   */
  public void dismissCurrentView() {
    switchToShowing(principalView);
  }

  /**
   * Shows the busy indicator, then calls login, which throws on failure. A failure is reported
   * with the exception message, clears the indicator and returns false, which action uses to skip
   * notifying observers. RegisterForm also calls this method to log a new user in.
   */
  public boolean loginUser(String user, String p, boolean dismissModal) {
    try {
      Handlers.activityIndicator.indicateBusy(true, "Logging in...");
      UserRegistration r = new UserRegistration();
      r.login(user, p);
      Handlers.activityIndicator.indicateBusy(false);
      changePasswordButton.setEnabled(true);
      if (Config.satelliteAcronym().equals("PSA")) {
        changeNotificationButton.setEnabled(true);
      }
      viewEditDetailsButton.setEnabled(true);
      clear();
      if (dismissModal) {
        userTracker.dismissModal();
      }
      // The coordinator receives the registration only after login and all UI updates succeed.
      userTracker.setCurrentUser(r);
      return true;
    }
    catch (Exception e) {
      Inform.error("Login Failed\n\n" + e.getMessage());
      Handlers.activityIndicator.indicateBusy(false);
      return false;
    }
  }

  /**
   * Reads the current user first, then logs in as "guest" with dismissal, then logs out the
   * earlier registration. loginUser handles its own errors, so logout of the old user still runs
   * if the guest login fails.
   */
  public void logout() {
    try {
      Handlers.activityIndicator.indicateBusy(true, "Logging out...");
      UserRegistration r = userTracker.getCurrentUser();
      loginUser("guest", "aaaaaaa", true);
      r.logout();
      Handlers.activityIndicator.indicateBusy(false);
    }
    catch (Exception e) {
      Inform.error("Login Failed\n\n" + e.getMessage());
      Handlers.activityIndicator.indicateBusy(false);
    }
  }

  public void setMessage(String message) {
    messageLabel.setText(message);
  }

  /**
   * Duplicates are not filtered, so an observer added twice gets "LOGIN" twice.
   */
  public void setObserver(Observer o) {
    if (observers == null) {
      observers = new Vector();
    }
    observers.add(o);
  }

  /**
   * Refreshes the status label each time the panel is shown.
   */
  public void show() {
    status.checkStatus();
    super.show();
  }

  /**
   * Show the component passed in. The components has to be one of the
   * components of this form.
   * @param component The component to be shown
   */
  protected void switchToShowing(Component component) {
    // tag stays null for a component that is not one of the five cards.
    String tag = null;
    if (component == principalView) {
      tag = "P";
    }
    else if (component == registerView) {
      tag = "R";
    }
    else if (component == passwordView) {
      tag = "C";
    }
    else if (component == notificationView) {
      tag = "N";
    }
    else if (component == viewEditDetailsView) {
      tag = "D";
    }
    ( (CardLayout) mainViewCarousel.getLayout()).show(mainViewCarousel, tag);
    viewShowing = component;
    // Re-lays out the container after the visible card changes.
    validate();
  }

}
