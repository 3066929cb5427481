/*
 * Checks the calls a session makes at start and the protocol's error path, each through a fresh
 * ServerRequest. A guest login is logged first, then the view table, menu descriptor and help
 * content are read in turn. Each result is cast down to the client type it should hold, so a wrong
 * type fails the test as surely as a failed assert. The second test shows the two ways a failure
 * comes back: an unknown request throws IOException, while a missing object or property comes back
 * as a message string.
 */
package model.server;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Hashtable;

import javaserver.StandIn;
import model.FileMenuItem;
import model.Model;
import model.help.HelpContent;
import model.user.UserRegistration;
import model.vector.DesiredFieldDescriptor;
import model.vector.OrderedHashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import util.PmaVersion;

/** The start's server requests and the protocol's error path, through ServerRequest against the stand-in. */
public class ServerRequestTest {

  /**
   * Runs once for the whole class, so both tests share what StandIn.start sets up instead of
   * starting it again per test.
   */
  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
  }

  @Test
  public void theStartReadsItsObjects() throws Exception {
    ServerRequest s = new ServerRequest();
    UserRegistration guest = new UserRegistration();
    guest.login("guest", "");
    s.logAccess(guest);
    // An empty statusMessage right after logAccess is what the test accepts as a logged access.
    assertEquals("", s.getProperty("statusMessage"));
    DesiredFieldDescriptor view = (DesiredFieldDescriptor) ((OrderedHashtable) s.readViewTable()).getOrderedValues().firstElement();
    assertEquals("obsKeys", ((model.vector.ObsKeys) view.getKeysTable().getOrderedValues().firstElement()).getId());
    OrderedHashtable file = (OrderedHashtable) ((OrderedHashtable) s.readMenuDescriptor()).get("File");
    String method = ((FileMenuItem) file.get("Exit")).getActionMethod();
    // Keeps the text after the last dot of the Exit item's action method (for "a.b.c", "c") and
    // looks up a public method of that name taking one String on ida.ObsCat; if the menu names a
    // method that class lacks, getMethod throws NoSuchMethodException and the test fails.
    Class.forName("ida.ObsCat").getMethod(method.substring(method.lastIndexOf('.') + 1), String.class);
    assertTrue(s.readHelpContent().containsKey("On Context"));
    // The version the client is built as must match the latest version that Model reports.
    assertEquals(new PmaVersion().getVersion(), new Model().getLatestVersion());
  }

  @Test
  public void errorsReachTheCaller() throws Exception {
    ServerRequest s = new ServerRequest();
    try {
      s.query("noSuchRequest");
      fail("no error");
    } catch (IOException e) {
      assertEquals("not supported", e.getMessage());
    }
    // Unlike an unknown request, a missing object or property does not throw: the error text is
    // the returned value.
    assertEquals("Object not found in table", s.query("readObject", "noSuchObject"));
    assertEquals("Property not found in table", s.getProperty("noSuchProperty"));
  }
}
