/*
 * Runs the account jobs end to end. Each test registers a fresh name and logs in with a new
 * UserRegistration. It then changes something and logs in again with another instance, so a change
 * only passes if it was stored rather than just kept in the first object. Failed logins are read
 * through failure(), which turns the thrown message into a value, so one test can assert several
 * outcomes in a row. The last test drives LoginOrRegisterForm through a local subclass, with a
 * proxy session whose every method returns null.
 */
package model.user;

import static org.junit.Assert.*;

import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Event;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javaserver.StandIn;
import login.LoginOrRegisterForm;

import org.junit.BeforeClass;
import org.junit.Test;


/** The account jobs of the Login/Register panel, through UserRegistration and ServerRequest against the stand-in. */
public class UserRegistrationTest {

  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
  }

  static String newName() {
    // Names are "U" plus the nanosecond clock modulo 10,000,000, so at most seven digits. The
    // tests need them to differ from earlier runs, because registering a name twice fails with
    // "already taken"; two calls that give the same remainder would collide.
    return "U" + (System.nanoTime() % 10000000);
  }

  /**
   * Null means login succeeded; otherwise it returns the message of the exception login threw.
   */
  static String failure(UserRegistration r, String user, String password) {
    try {
      r.login(user, password);
      return null;
    } catch (Exception e) {
      return e.getMessage();
    }
  }

  @Test
  public void registerThenLoginWithTheDetails() throws Exception {
    String name = newName();
    new UserRegistration().register(name, "secret", "Ada", "Lovelace", "", "1 Main St", "", "London", "", "",
        "UK", "ada@example.org", "123", "");
    UserRegistration r = new UserRegistration();
    r.login(name, "secret");
    assertEquals("Lovelace", r.getSurname());
    assertEquals("London", r.getCity());
    assertEquals("Incorrect user name or password", failure(new UserRegistration(), name, "wrong"));
    // MAPGUEST must log in with an empty password and no exception.
    assertNull(failure(new UserRegistration(), "MAPGUEST", ""));
    try {
      new UserRegistration().register(name, "other", "B", "C", "", "a", "", "b", "", "", "c", "b@c.d", "", "");
      fail("a taken name was registered");
    } catch (Exception e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf("already taken") != -1);
    }
  }

  @Test
  public void changePasswordTwiceAndLogout() throws Exception {
    String name = newName();
    new UserRegistration().register(name, "first", "A", "B", "", "a", "", "b", "", "", "c", "a@b.c", "", "");
    UserRegistration r = new UserRegistration();
    r.login(name, "first");
    r.changePassword("first", "second");
    r.changePassword("second", "third");
    // After two changes only the latest password works; the one in between is refused.
    assertNotNull(failure(new UserRegistration(), name, "second"));
    assertNull(failure(new UserRegistration(), name, "third"));
    r.logout();
  }

  @Test
  public void editDetailsAndReadTheQuota() throws Exception {
    String name = newName();
    new UserRegistration().register(name, "pw", "A", "B", "", "a", "", "b", "", "", "c", "a@b.c", "", "");
    UserRegistration r = new UserRegistration();
    r.login(name, "pw");
    r.changeUserRegistration("Grace", "Hopper", "", "2 Navy Rd", "", "Arlington", "", "", "USA", "grace@example.org", "555", "");
    UserRegistration again = new UserRegistration();
    again.login(name, "pw");
    assertEquals("Hopper", again.getSurname());
    assertEquals("grace@example.org", again.getEmail());
    // Nothing has been used yet, so the remaining quota must equal the whole quota, within 0.001.
    assertEquals(again.getBkrpQuota(), again.getRemainingQuota(), 0.001);
  }

  @Test
  public void theLoginFormTellsTheWaitingObserverOnlyAfterTheLoginThatSucceeds() throws Exception {
    final ObsCatSessionCoordinator session = (ObsCatSessionCoordinator) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] {ObsCatSessionCoordinator.class}, (p, m, a) -> null);
    Handlers.activityIndicator = session;
    class Form extends LoginOrRegisterForm {
      Form() { super(session); }
      /**
       * Sets the user name field, then hands action an Event aimed at loginButton with the
       * password as its second argument.
       */
      void login(String password) {
        userNameTF.setText("ISOUSER");
        action(new Event(loginButton, 0, null), password);
      }
    }
    Form form = new Form();
    Vector told = new Vector();
    form.setObserver((o, arg) -> told.addElement(arg));
    form.login("wrong");
    // The wrong password must leave the observer untold; the correct one then sends exactly one
    // argument, whose text is LOGIN.
    assertTrue(told.isEmpty());
    form.login("infrared");
    assertEquals("[LOGIN]", told.toString());
  }
}
