package fullDescription;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import guiElements.files.CatalogFileWindow;
import ida.interfaces.ButtonAble;
import ida.interfaces.DisplaysFiles;
import ida.interfaces.Handlers;
import ida.interfaces.IndicatesActivity;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.TextAreaAble;
import javaserver.StandIn;
import model.DataFile;
import model.FileButton;
import model.Model;
import model.fields.Field;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.ResultsVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import org.junit.BeforeClass;
import org.junit.Test;


/** The observation descriptions (details, files, publications, relations, user-reduced data) against the stand-in. */
public class DescriptionsTest {

  /** The calls the descriptions make on the session coordinator and the file displayer: "name arguments". */
  static Vector calls = new Vector();
  /**
   * boolean methods return true only for userHasLoggedIn, so the descriptions see a logged-in
   * user. toString gives "coordinator", and every other method returns null.
   */
  static Object coordinator = Proxy.newProxyInstance(DescriptionsTest.class.getClassLoader(),
      new Class[] {ObsCatSessionCoordinator.class, DisplaysFiles.class}, new InvocationHandler() {
        public Object invoke(Object p, Method m, Object[] a) {
          synchronized (calls) {
            // A call without arguments is stored as the name and a space. Otherwise the list form
            // is used, for example "displayFile [model.DataFile...".
            calls.addElement(m.getName() + " " + (a == null ? "" : java.util.Arrays.asList(a).toString()));
            // notifyAll wakes a call() that is waiting for this entry.
            calls.notifyAll();
          }
          return m.getReturnType() == boolean.class ? Boolean.valueOf(m.getName().equals("userHasLoggedIn"))
            : m.getName().equals("toString") ? "coordinator" : null;
        }
      });
  static ObsCatSessionCoordinator session = (ObsCatSessionCoordinator) coordinator;
  static UserRegistration guest = new UserRegistration();

  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
    guest.login("guest", "");
    // Logs the guest in with an empty password and records the access before any description is
    // asked for.
    new ServerRequest().logAccess(guest);
    Handlers.activityIndicator = (IndicatesActivity) coordinator;
  }

  /** The keys of an observation found by a query. */
  static ObsKeys keys(String obsno) throws Exception {
    ViewVector views = new ViewVector();
    // The first view of the server's view table is used, over rows 0 to 9.
    DesiredFieldDescriptor d = (DesiredFieldDescriptor) ((OrderedHashtable) new ServerRequest().readViewTable()).getOrderedValues().firstElement();
    views.addElement(new RetrieveVector(new ObsView(0, 9, 1), d.copy()));
    QueryVector q = new QueryVector();
    ConstraintVector c = new ConstraintVector();
    c.addElement(new Field("obs", "obsno", obsno));
    q.add(c);
    // The first element of the first result row is taken as the observation's keys.
    ResultsVector r = (ResultsVector) new ServerRequest().retrieveObservations(0, q, views, views, guest, true).firstElement();
    return (ObsKeys) ((Vector) r.firstElement()).firstElement();
  }

  /** The first call starting with a prefix, waited for. */
  static String call(String prefix) throws InterruptedException {
    synchronized (calls) {
      // Scans the recorded calls, then waits up to 200 ms, releasing the lock so the proxy can add
      // entries, until 10 seconds have passed. A matching entry is removed, so a later call() will
      // not find it again.
      for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; calls.wait(200))
        for (int i = 0; i < calls.size(); i++)
          if (calls.elementAt(i).toString().startsWith(prefix)) return calls.remove(i).toString();
    }
    // When nothing matches, it returns "no " plus the prefix, so the failing assertion shows what
    // was missing.
    return "no " + prefix;
  }

  static void labels(Component c, Vector into) {
    // Collects the labels of c and of every ButtonAble below it, depth-first.
    if (c instanceof ButtonAble) into.addElement(((ButtonAble) c).getLabel());
    if (c instanceof Container) for (int i = 0; i < ((Container) c).getComponentCount(); i++) labels(((Container) c).getComponent(i), into);
  }

  static TextAreaAble area(Component c) {
    // Returns the first TextAreaAble found depth-first, or null if there is none.
    if (c instanceof TextAreaAble) return (TextAreaAble) c;
    for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++)
      if (area(((Container) c).getComponent(i)) != null) return area(((Container) c).getComponent(i));
    return null;
  }

  @Test
  public void detailsShowTheObservationItsFilesAndItsDatabaseLevels() throws Exception {
    ObsKeys k = keys("40001501");
    FullDescription d = new FullDescription();
    d.newDescription(k, session);
    String text = d.od.getContents();
    // The details are fixed-width text; these checks match the label columns exactly, padding
    // included.
    assertTrue(text, text.indexOf("Inst/AOT          :CAM01") != -1 && text.indexOf("Next Observation     :40001502") != -1);
    assertTrue(text, text.indexOf("Number of Points (M)          :              4") != -1);
    Vector labels = new Vector();
    labels(d, labels);
    assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList(new String[] {"POF", "CAM F&Q", "Articles", "Planning DB"})));
    // showDbFile replaces the panel's text with the planning database entry.
    d.showDbFile("planningDescription", k);
    assertTrue(d.od.getContents().indexOf("Detector                        :\n") != -1);
    assertTrue(d.od.getContents().indexOf("CCAMRAST raster of 4 x 4 points") != -1);
  }

  @Test
  public void anObservationFileIsShownOrReportedMissing() throws Exception {
    ObsKeys k = keys("40001502");
    // POF exists for 40001502 and reaches displayFile; CUS4_ICPT does not exist and is reported
    // through fileFetchError.
    new DataFile(k, new FileButton("POF", null, "POF", null, "POF", null, "40", "false"), (DisplaysFiles) coordinator);
    assertTrue(call("displayFile").startsWith("displayFile [model.DataFile"));
    new DataFile(k, new FileButton("CUS4_ICPT", null, "CUS4_ICPT", null, "CUS4_ICPT", null, "40", "false"), (DisplaysFiles) coordinator);
    assertTrue(call("fileFetchError").endsWith("File not found (filter: CUS4_ICPT)]"));
  }

  @Test
  public void publicationsListThePapersWithTheirAbstractLinks() throws Exception {
    Publications p = new Publications();
    p.newDescription(keys("33800604"), session);
    assertEquals(2, p.textAreasTextVector.size());
    assertTrue(p.textAreasTextVector.firstElement().toString().indexOf("Authors\tKessler, M.F.; Steinz, J.A.; Anderegg, M.E.\n") != -1);
    // Pressing the first button sends showURL with the paper's abstract link and the window title.
    p.action(new Event(p.buttonVector.firstElement(), 0, null), null);
    assertEquals("showURL [https://ui.adsabs.harvard.edu/abs/1996A%26A...315L..27K/abstract, ISO Abstract]", call("showURL"));
  }

  @Test
  public void publicationsShownAgainKeepOnlyTheirOwnTexts() throws Exception {
    Publications p = new Publications();
    p.newDescription(keys("33800604"), session);
    // Describing the same observation twice still leaves two texts, so the second call replaces
    // the first one's texts rather than adding to them.
    p.newDescription(keys("33800604"), session);
    assertEquals(2, p.textAreasTextVector.size());
  }

  @Test
  public void relationsShowTheChainAndTheSameSkyRegion() throws Exception {
    RelationsDescription r = new RelationsDescription();
    r.newDescription(keys("33800604"), new Model(), session);
    assertEquals("Is a member of the following linked chain", r.chainLabel.getText());
    // (?s) lets .* span line breaks, so the two chain lines can hold any text between their
    // markers.
    assertTrue(area(r.detailsChain).getText().matches("(?s)\n33800604 \\[.*SWS01.*\n33800605 \\[.*LWS01.*"));
    r.newDescription(keys("68701822"), new Model(), session);
    // 68701822 belongs to no chain, so the chain panel is hidden. Its overlap list splits into
    // four lines.
    assertFalse(r.chainPanel.isVisible());
    assertEquals(4, area(r.detailsOverlap).getText().split("\n").length);
  }

  @Test
  public void userReducedDataOpensItsCatalogueAtTheObservation() throws Exception {
    UserReducedData u = new UserReducedData();
    u.newDescription(keys("68701515"), new Model(), session);
    Object catalogue = null;
    // Finds the button whose label is the catalogue constant.
    for (int i = 0; i < u.buttonVector.size(); i++)
      if (((ButtonAble) u.buttonVector.elementAt(i)).getLabel().equals(UserReducedData.HPDP_BUTTON_CATALOGUE)) catalogue = u.buttonVector.elementAt(i);
    u.action(new Event(catalogue, 0, null), null);
    Frame[] frames = Frame.getFrames();
    // The newest frame is taken to be the catalogue window opened by the button.
    CatalogFileWindow w = (CatalogFileWindow) frames[frames.length - 1];
    String all = area(w).getText();
    // The selection start marks the line of observation 68701515.
    assertTrue(all, all.substring(area(w).getSelectionStart()).startsWith("68701515  ORION KL          5.SA"));
    w.dispose();
  }

  @Test(timeout = 60000)
  public void userReducedDataDownloadsTheDataSetByFtp() throws Exception {
    UserReducedData u = new UserReducedData();
    u.newDescription(keys("68701515"), new Model(), session);
    java.io.File target = new java.io.File(java.nio.file.Files.createTempDirectory("hp").toFile(), "urd.fits");
    // answerDialog in util.WriteFileTest is private, which is why setAccessible is needed. It is
    // given the target file before the data button is pressed.
    Method answer = Class.forName("util.WriteFileTest").getDeclaredMethod("answerDialog", java.io.File.class);
    answer.setAccessible(true);
    answer.invoke(null, target);
    for (int i = 0; i < u.buttonVector.size(); i++)
      if (((ButtonAble) u.buttonVector.elementAt(i)).getLabel().equals(UserReducedData.HPDP_BUTTON_DATA))
        u.action(new Event(u.buttonVector.elementAt(i), 0, null), null);
    Frame[] frames = Frame.getFrames();
    products.HPDPRetrieve r = (products.HPDPRetrieve) frames[frames.length - 1];
    Vector labels = new Vector();
    // Polls every 100 ms until a Dismiss button appears, which ends the transfer; the test timeout
    // bounds the wait.
    while (!labels.contains("Dismiss")) {
      Thread.sleep(100);
      labels.clear();
      labels(r, labels);
    }
    nom.tam.fits.BasicHDU[] hdus = new nom.tam.fits.Fits(target).read();
    assertEquals("68701515", hdus[0].getHeader().getStringValue("OBS_ID"));
    assertEquals(javaserver.Imaging.observation("68701515").spectrum().length, target.length());
    r.dispose();
  }
}
