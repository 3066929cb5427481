/*
 * Registration card shown inside LoginOrRegisterForm. It collects a username, a password entered
 * twice and personal details from a UserDetailsPanel in a scroll pane. action checks the required
 * fields, relaxing the state and zipcode rules according to Config.satelliteAcronym, then calls
 * UserRegistration.register. After that the controller returns to the login card and logs the new
 * user in, and the observers supplied through setObservers receive "LOGIN". The controller calls
 * setObservers each time it opens this card.
 */
package login;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.PageTitle;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.TextFieldAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Observer;
import java.util.Vector;

import model.user.UserRegistration;

import util.Config;
import util.Inform;

public class RegisterForm extends Container implements ActionListener {

  /**
   * The owning form, used to return to the login card and to log the new user in.
   */
  protected LoginOrRegisterForm viewController;

  protected TextFieldAble userNameTF;
  protected TextFieldAble passwordTF1;
  protected TextFieldAble passwordTF2;

  protected Container     wrapperPanel;
  /**
   * Supplies every detail field that is validated and sent to register.
   */
  UserDetailsPanel userDetailsPanel;

  protected ButtonAble    registerButton;
  protected ButtonAble    clearButton;
  protected ButtonAble    cancelButton;

  // Vector of observers who are notified when the registration succeeds
  protected Vector        observers;

  public RegisterForm(LoginOrRegisterForm controller) {
    setLayout(new BorderLayout());
    wrapperPanel = LPanel.createPanel();

    this.viewController = controller;

    userNameTF = ComponentFactory.createTextField(8);

    passwordTF1 = ComponentFactory.createPassWordTextField(16);
    passwordTF1.setEchoCharacter('*');

    passwordTF2 = ComponentFactory.createPassWordTextField(16);
    passwordTF2.setEchoCharacter('*');

    Container fieldsRow = LPanel.createPanel();
    fieldsRow.setLayout(new StackLayout(1, 0));

    Container r = LPanel.createPanel();
    r.setLayout(new StackLayout(0));
    r.add("Left", new LabeledComp("User Name", "User Name", -100, (Component) userNameTF, 0));
    r.add("Left", (Component) ComponentFactory.createLabel("(e.g. JSMITH for John Smith)",
					       ComponentFactory.LEFT));
    fieldsRow.add("Left", r);

    fieldsRow.add("Left",
                  new LabeledComp("Password", "Password (Registration)", -100,
                                  (Component) passwordTF1, 0));
    fieldsRow.add("Left", new LabeledComp("Confirm Password",
                                          "Password(again) - Registration", -100,
                                          (Component) passwordTF2, 0));

    Container l = LPanel.createPanel();
    l.add(fieldsRow);

    userDetailsPanel = new UserDetailsPanel( ColorSet.secondaryLabelColor );

    ScrollPaneAble sp;
    sp = ComponentFactory.createScrollPane(userDetailsPanel,
                                        ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
                                        ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    Container center = LPanel.createPanel();
    // user detail panel should take all available vertical space
    center.setLayout(new StackLayout(1));
    center.add("Top Fill", (Container) sp);

    Container northpanel = LPanel.createPanel();
    northpanel.setLayout(new StackLayout(1, 0));

    Container sourceRow = LPanel.createPanel();
    sourceRow.setLayout(new StackLayout(0, 0));

    LLabel nameLabel = new LLabel("You MUST fill in all the fields labeled with this color");
    nameLabel.setFont(FontSet.SEMIPROMINENT);
    sourceRow.add(nameLabel);
    // The swatch uses the default label colour, which the sentence before it points to.
    sourceRow.add(new TaggedLabel("  ", LabeledComp.defaultLabelColor
                                       ));


    northpanel.add(sourceRow);
    northpanel.add(l);

    Container content = LPanel.createPanel();
    content.setLayout(new BorderLayout());
    content.add("North", northpanel);
    content.add("Center", center);

    Container r2 = LPanel.createPanel();
    r2.setLayout(new StackLayout(0));
    registerButton = ComponentFactory.createButton("Register", this);
    r2.add("Center", (Component) registerButton);
    clearButton = ComponentFactory.createButton("Clear", this);
    r2.add("Center", (Component) clearButton);
    cancelButton = ComponentFactory.createButton("Cancel", this);
    r2.add("Center", (Component) cancelButton);

    wrapperPanel.setLayout(new BorderLayout());

    PageTitle header = new PageTitle("User Registration", "User Registration");

    Container southPanel = LPanel.createPanel();
    southPanel.add(r2);

    wrapperPanel.add("North", header);
    wrapperPanel.add("Center", content);
    wrapperPanel.add("South", southPanel);

    add(wrapperPanel);
  }

  public boolean action(Event evt, Object what) {
    // All three fields are read and trimmed for every event, including Clear and Cancel.
    String intUserName = userNameTF.getText().trim();
    String intUserPasswd1 = passwordTF1.getText().trim();
    String intUserPasswd2 = passwordTF2.getText().trim();

    if (evt.target.equals(registerButton)) {
      // Unless the acronym is "XSA", an empty state gets length 4 so it passes; with "XSA" an
      // empty state stays 0 and is reported as missing.
      int stateLen = userDetailsPanel.state().length();
      if (!Config.satelliteAcronym().equals("XSA") && (stateLen==0)) {
	stateLen = 4; // just pass it
      }
      int zipsLen = userDetailsPanel.zipcode().length();
      // Under "IDA" neither state nor zipcode is required.
      if (Config.satelliteAcronym().equals("IDA")) {
	stateLen = 4; // just pass it
	zipsLen = 4;
      }

      // A username containing a space fails here as well, for example "J SMITH".
      if ( (intUserName.length() == 0) ||
          (userDetailsPanel.email().length() == 0) ||
          (intUserPasswd1.length() == 0) ||
          (intUserPasswd2.length() == 0) ||
          (userDetailsPanel.name().length() == 0) ||
          (userDetailsPanel.surname().length() == 0) ||
          (userDetailsPanel.addr1().length() == 0) ||
          (userDetailsPanel.town().length() == 0) ||
          (stateLen == 0) ||
          (userDetailsPanel.country().length() == 0) ||
          (zipsLen == 0) ||
          (intUserName.indexOf(" ") != -1)) {

        // Only the first problem in this order is reported; it checks country after zipcode, which
        // differs from the condition above.
        if (intUserName.length() == 0) {
          Inform.error("Username missing. This must be given.");
        }
        else if (intUserName.indexOf(" ") != -1) {
          Inform.error("Blank spaces are not allowed in the Username.");
        }
        else if (userDetailsPanel.email().length() == 0) {
          Inform.error("Email address missing. This must be given.");
        }
        else if ( (intUserPasswd1.length() == 0) || (intUserPasswd2.length() == 0)) {
          Inform.error("Password missing. This must be entered twice.");
        }
        else if ( (intUserPasswd1.length() == 0) || (intUserPasswd2.length() == 0)) {
          Inform.error("Password missing. This must be entered twice.");
        }
        else if (userDetailsPanel.name().length() == 0) {
          Inform.error("Name missing. This must be given.");
        }
        else if (userDetailsPanel.surname().length() == 0) {
          Inform.error("Surname missing. This must be given.");
        }
        else if (userDetailsPanel.addr1().length() == 0) {
          Inform.error("Address missing. This must be given.");
        }
        else if (userDetailsPanel.town().length() == 0) {
          Inform.error("Town missing. This must be given.");
        }
        else if (stateLen == 0) {
          Inform.error("State missing. This must be given.");
        }
        else if (zipsLen == 0) {
          Inform.error("Zipcode missing. This must be given.");
        }
        else if (userDetailsPanel.country().length() == 0) {
          Inform.error("Country missing. This must be given.");
        }
        else {
          Inform.error("Field missing.");
        }
      }
      else {
        // The comparison uses trimmed values, so " abc" and "abc" match. On a mismatch nothing is
        // sent.
        if (intUserPasswd1.equals(intUserPasswd2)) {
          try {
            Handlers.activityIndicator.indicateBusy(true, "Registering...");

            UserRegistration r = new UserRegistration();
            // state and zipcode are passed as typed, even when their length checks were
            // overridden. institute, addr2, phone and fax are optional.
            r.register(intUserName, intUserPasswd1, userDetailsPanel.name(),
                       userDetailsPanel.surname(),
                       userDetailsPanel.institute(),
                       userDetailsPanel.addr1(), userDetailsPanel.addr2(),
                       userDetailsPanel.town(), userDetailsPanel.state(),
                       userDetailsPanel.zipcode(), userDetailsPanel.country(),
                       userDetailsPanel.email(), userDetailsPanel.phone(),
                       userDetailsPanel.fax());

            // After registering, this clears the passwords, shows the login card, logs in with the
            // new credentials and dismisses the modal, then shows the notice. loginUser reports
            // its own failure, so the notice and the observer update still follow.
            clearPasswords();
            viewController.dismissCurrentView();
            viewController.loginUser(intUserName, intUserPasswd1, true);
            Inform.notify("Registration Completed Successfully.");

            Enumeration enumeration = observers.elements();
            while (enumeration.hasMoreElements()) {
              ( (Observer) enumeration.nextElement()).update(null, "LOGIN");
            }
            // Replacing the list means each observer is notified once.
            observers = new Vector();
            Handlers.activityIndicator.indicateBusy(false);
          }
          catch (Exception inform) {
            inform.printStackTrace();
            Inform.error(inform);
            Handlers.activityIndicator.indicateBusy(false);
          }
        }
        else {
          Inform.error("Versions of password inconsistent");
        }
        // Returns true whether or not the passwords matched or registration succeeded.
        return true;
      }
    }
    else if (evt.target.equals(clearButton)) {
      clear();
      return true;
    }
    else if (evt.target.equals(cancelButton)) {
      viewController.dismissCurrentView();
      return true;
    }
    // Reached for unknown targets and also after a missing-field error.
    return false;
  }

  public void actionPerformed(ActionEvent evt) {
    action(new Event(evt.getSource(), 0, null), null);
  }

  /**
   * Resets the credentials and the whole detail panel.
   */
  public void clear() {
    clearPasswords();
    userNameTF.setText("");
    userDetailsPanel.clear();
  }

  /**
   * Keeps the passwords out of the fields if the card is opened again.
   */
  public void clearPasswords() {
    passwordTF1.setText("");
    passwordTF2.setText("");
  }

  /**
   * Elements are appended, not deduplicated, so an observer passed in twice is notified twice.
   */
  public void setObservers(Vector actionlisteners) {
    if (observers == null) {
      observers = new Vector();
    }
    Enumeration enumeration = actionlisteners.elements();
    while (enumeration.hasMoreElements()) {
      observers.add(enumeration.nextElement());
    }
  }

}
