/*
 * Exercises results lists and the shopping basket through Query, ShoppingList, RetrievableList,
 * ServerRequest and Model against a server started by StandIn.start(). startServer() registers one
 * user (or finds it already registered), logs it in and reads the view table once. Every test
 * builds new Query objects for that user, and the basket tests empty the user's basket first,
 * since it is kept on the server between tests. Marks are kept on the server, and tests wait a
 * second after marking before moving or deleting. Delivery is checked end to end: request ids are
 * polled through the Request Monitor query, then the tar.gz is fetched over FTP and its entries
 * are read.
 */
package model;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPTransferType;

import ida.interfaces.ObsCatSessionCoordinator;
import javaserver.StandIn;
import model.fields.Field;
import model.products.ProductSpecification;
import model.products.ProductVector;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.ResultsVector;
import model.vector.RetrievableList;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import org.junit.BeforeClass;
import org.junit.Test;


/**
 * Latest Results, the Shopping Basket, product requests, direct downloads and the Request
 * Monitor, through Query, ShoppingList and Model against the archive stand-in.
 * The catalogue's observations in obsno order; proprietary to this user: 45101212, 53800131, 69501906.
 */
public class ShoppingListTest {

  /**
   * The one user of every test except those that log in a guest or ISOUSER.
   */
  static UserRegistration user = new UserRegistration();
  /**
   * Read once from the view table. view() copies them, so no query changes the shared descriptor.
   */
  static DesiredFieldDescriptor observations, requests;

  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
    // The coordinator proxy answers false for a boolean return and null for any other.
    Model.setSessionCoordinator((ObsCatSessionCoordinator) Proxy.newProxyInstance(ShoppingListTest.class.getClassLoader(),
        new Class[] {ObsCatSessionCoordinator.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null));
    // Any exception from registering is ignored, for example when the name is already registered
    // by an earlier run. The login that follows is what must succeed.
    try {
      new UserRegistration().register("H8SUSER", "secret", "Test", "User", "ESAC", "Camino Bajo", "", "Madrid", "", "28692", "Spain",
          "h8s@localhost", "", "");
    } catch (Exception taken) {
    }
    user.login("H8SUSER", "secret");
    // Logs the session's access on the server before any query is made.
    new Query(user).logAccess();
    OrderedHashtable views = (OrderedHashtable) new ServerRequest().readViewTable();
    observations = (DesiredFieldDescriptor) views.get("Observations");
    requests = (DesiredFieldDescriptor) views.get("Requests");
  }

  /**
   * One RetrieveVector over result positions low to high inclusive, step 1, so (0, 3) is a page of
   * four.
   */
  static ViewVector view(DesiredFieldDescriptor d, int low, int high) {
    ViewVector v = new ViewVector();
    v.addElement(new RetrieveVector(new ObsView(low, high, 1), d.copy()));
    return v;
  }

  /** All observations, in pages of four. */
  static Query query() throws Exception {
    return query(user);
  }

  static Query query(UserRegistration user) throws Exception {
    Query q = new Query(user);
    q.setDefaultRetrieveVector(view(observations, 0, 3));
    q.setRetrieveVector(view(observations, 0, 3));
    // An empty QueryVector applies no constraint, so every observation is returned; the first test
    // counts 12.
    q.execute(new QueryVector());
    return q;
  }

  /** The user's requests as the Request Monitor shows them: "REQUEST_ID STATUS LOCATION" each. */
  static Vector monitor() throws Exception {
    Query m = new Query(user);
    // The default view is empty; only the requests view set next is retrieved.
    m.setDefaultRetrieveVector(new ViewVector());
    m.setRetrieveVector(view(requests, 0, 100));
    QueryVector q = new QueryVector();
    ConstraintVector mine = new ConstraintVector(), recent = new ConstraintVector();
    mine.addElement(new Field("request", "requestUserName", user.getUserID()));
    // Two constraints: the requests of this user, and a request time below 1 on the request log.
    recent.addElement(new Field("requestLog", "requestTime", new Integer(1), "<"));
    q.addElement(mine);
    q.addElement(recent);
    m.execute(q);
    Vector lines = new Vector();
    for (int i = 0; i < m.getNelements(); i++) {
      // The row is the first entry of element 1 of each result.
      Vector row = (Vector) ((Vector) m.getResults(i).elementAt(1)).firstElement();
      String[] names = {"REQUEST_ID", "STATUS", "LOCATION"};
      StringBuffer b = new StringBuffer();
      // Field 0 of the row is skipped. The three named fields are appended in the order of names,
      // whatever their order in the row, with a space before all but the first.
      for (int n = 0; n < names.length; n++)
        for (int f = 1; f < row.size(); f++)
          if (((Field) row.elementAt(f)).getName().equals(names[n])) b.append(n > 0 ? " " : "").append(((Field) row.elementAt(f)).getValue());
      lines.addElement(b.toString());
    }
    return lines;
  }

  /** The names and first bytes of the files of a gzip tar. */
  static String tar(File gz) throws Exception {
    // The whole archive is decompressed into memory before it is parsed.
    InputStream in = new GZIPInputStream(new FileInputStream(gz));
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    in.transferTo(b);
    byte[] t = b.toByteArray();
    StringBuffer s = new StringBuffer();
    // Each entry has a 512-byte header: the name in bytes 0 to 99 and the size in octal at byte
    // 124. Parsing stops at the end of the data or at a header whose first byte is zero, which is
    // how tar's end blocks begin.
    for (int at = 0; at + 512 <= t.length && t[at] != 0;) {
      int size = Integer.parseInt(new String(t, at + 124, 11, "US-ASCII"), 8);
      // Adds "name:" and the first six bytes of the entry's data, which follow right after its
      // header.
      s.append(new String(t, at, 100, "US-ASCII").trim()).append(':').append(new String(t, at + 512, 6, "US-ASCII")).append(' ');
      // The data is padded to whole 512-byte blocks. A size of 2880 gives (2880 + 511) / 512 * 512
      // = 3072, so the next header is 512 + 3072 bytes further on.
      at += 512 + (size + 511) / 512 * 512;
    }
    return s.toString().trim();
  }

  /** Fetches a file of the archive's FTP area as a direct download does. */
  static File fetch(String url, String dir, String name) throws Exception {
    URL u = new URL(url);
    FTPClient ftp = new FTPClient(u.getHost(), u.getPort());
    // Anonymous login, with the user id followed by "@" as the password.
    ftp.login("anonymous", user.getUserID() + "@");
    // Binary transfer keeps the gzip bytes unchanged.
    ftp.setType(FTPTransferType.BINARY);
    ftp.chdir(dir);
    File local = File.createTempFile("h8s", ".tar.gz");
    ftp.get(local.getPath(), name);
    ftp.quit();
    return local;
  }

  @Test
  public void resultsPagesMarksAndDeletion() throws Exception {
    Query q = query();
    assertEquals(12, q.getNelements());
    // Marks every one of the 12 observations, including those outside the page shown.
    q.markAll();
    q.retrieve(view(observations, 8, 11));
    ObsKeys kept = q.getObsKeys(0);
    assertEquals("65900422", kept.getValue());
    // Position 8, shown only on the later page, is still marked, so marks are not limited to the
    // page retrieved.
    assertTrue("marks are kept on the server for the other pages", kept.isMarked());
    q.unMark(kept);
    Thread.sleep(1000);
    // Eleven marked entries are deleted; the unmarked one is left, and it is first again on page 0
    // to 3.
    q.removeMarked();
    assertEquals(1, q.getNelements());
    q.retrieve(view(observations, 0, 3));
    assertEquals("65900422", q.getObsKeys(0).getValue());
  }

  @Test
  public void keysRemovedFromAListThatHasNoViewsYetAreGone() throws Exception {
    ObsKeys key = query().getObsKeys(0);
    // The list has no views yet. A key added and then removed must leave findList empty.
    RetrievableList list = new RetrievableList(user);
    list.add(key);
    ObsList removed = new ObsList();
    removed.addElement(key, 0);
    list.remove(removed);
    assertEquals(0, list.findList(key).size());
  }

  @Test
  public void aLoginGivesTheResultsTheNewUsersProprietaryFlags() throws Exception {
    UserRegistration guest = new UserRegistration(), owner = new UserRegistration();
    guest.login("guest", "");
    Query q = query(guest);
    // The results were fetched while logged in as guest, so they carry the guest's access flags.
    q.retrieve(view(observations, 4, 7));
    owner.login("ISOUSER", "infrared");
    q.setRegistered(owner);
    ShoppingList basket = new ShoppingList(owner);
    q.setRcpList(basket);
    q.mark(q.getObsKeys(2));
    Thread.sleep(1000);
    try {
      // The move is refused while the client still holds the guest's flags for the marked entry.
      q.moveNoPropietaryMarked(-1);
      fail("the client was served the guest's flags: it stays");
    } catch (AddException expected) {
    }
    // Fetching the page again after setRegistered brings the new user's flags.
    q.retrieve(view(observations, 4, 7));
    assertEquals("53800131", q.getObsKeys(2).getValue());
    assertTrue("ISOUSER's own observation", q.getObsKeys(2).isAccessible());
    // Entry 1 of the page is proprietary to another user and stays inaccessible.
    assertFalse(q.getObsKeys(1).isAccessible());
    q.mark(q.getObsKeys(2));
    Thread.sleep(1000);
    q.moveNoPropietaryMarked(-1);
    assertEquals(1, basket.getNelements());
  }

  /** Empties the user's basket as its Mark All and Delete Selected do. */
  static ShoppingList emptyBasket() throws Exception {
    ShoppingList basket = new ShoppingList(user);
    // markAll then removeMarked deletes every entry the basket holds on the server.
    basket.markAll();
    basket.removeMarked();
    return basket;
  }

  @Test
  public void basketRequestDeliveredByFtp() throws Exception {
    emptyBasket();
    Query q = query();
    q.retrieve(view(observations, 4, 7));
    // Entries 0 and 3 of the page 4 to 7, that is positions 4 and 7.
    q.mark(q.getObsKeys(0));
    q.mark(q.getObsKeys(3));
    Thread.sleep(1000);
    ShoppingList basket = new ShoppingList(user);
    q.setRcpList(basket);
    q.moveNoPropietaryMarked(-1);
    // Both are moved: 12 results become 10 and the basket holds 2.
    assertEquals(10, q.getNelements());
    assertEquals(2, basket.getNelements());
    assertEquals(2, ((ResultsVector) basket.retrieveFull(view(observations, 0, 24)).firstElement()).size());
    // Standard products delivered by FTP as gzip; the returned id starts with the user id and "_".
    String id = basket.requestDataProducts("FTP", "GZ", new Vector(), new Vector(), ShoppingList.REQUEST_STANDARD_PRODUCTS);
    assertTrue(id, id.startsWith("H8SUSER_"));
    String line = "";
    // Polls the monitor up to 50 times at 100 ms, about 5 s, until this request's line reads
    // COMPLETED.
    for (int i = 0; i < 50 && !line.startsWith(id + " COMPLETED"); i++) {
      Thread.sleep(100);
      Vector lines = monitor();
      for (int j = 0; j < lines.size(); j++) if (((String) lines.elementAt(j)).startsWith(id)) line = (String) lines.elementAt(j);
    }
    // The location is the last word of the line, and the line must be exactly id, COMPLETED and
    // that location.
    String url = line.substring(line.lastIndexOf(' ') + 1);
    assertEquals(id + " COMPLETED " + url, line);
    // The FTP directory is the URL's path; the archive is named after the request id.
    File f = fetch(url, new URL(url).getPath(), id + ".tar.gz");
    assertEquals("40001502_psp.fits:SIMPLE 60500107_psp.fits:SIMPLE", tar(f));
  }

  @Test
  public void directDownloadOfOneObservation() throws Exception {
    Query q = query();
    ObsKeys k = q.getObsKeys(0);
    ProductVector raw = new ProductVector();
    raw.addElement(new ProductSpecification("Raw_Data"));
    // Only the raw data level is asked for this one observation.
    k.setProductLevel(raw);
    String id = Model.requestDirectDownload(k);
    // The reply holds the URL, directory and file name, in that order.
    Vector url = new ServerRequest().getDirectDownloadURL(id);
    File f = fetch((String) url.elementAt(0), (String) url.elementAt(1), (String) url.elementAt(2));
    assertEquals("19501102_lier.fits:SIMPLE", tar(f));
    // Deleting the download URL turns the request's status to DELIVERED in the monitor.
    new ServerRequest().deleteDirectDownloadURL(id);
    assertTrue(monitor().contains(id + " DELIVERED"));
  }

  @Test
  public void moveKeepsProprietaryAndBasketEntriesAndRefusesGuests() throws Exception {
    emptyBasket();
    Query q = query();
    q.retrieve(view(observations, 4, 7));
    ObsKeys open = q.getObsKeys(0), proprietary = q.getObsKeys(1);
    ServerRequest server = new ServerRequest();
    // Marks are sent straight to the server, without going through the query's own lists.
    new ServerRequest().mark(-1, user, open);
    new ServerRequest().mark(-1, user, proprietary);
    Thread.sleep(1000);
    Vector first = server.moveNoPropietaryMarked(-1, user);
    // n is the number of keys in the query. The reply is read at 0, 2n, 2n + 1 and its last
    // element.
    int n = q.getKeyList().size();
    // 11 left, one fewer than the 12 observations: the open entry moved and the proprietary one
    // stayed.
    assertEquals(11, ((Integer) first.elementAt(0)).intValue());
    assertTrue(((Integer) first.elementAt(2 * n)).intValue() >= 1);
    assertEquals(1, ((model.vector.ObsList) first.elementAt(2 * n + 1)).size());
    // The closing message names the proprietary entry kept back.
    assertTrue(((String) first.lastElement()).indexOf("propietary") != -1);

    q = query();
    q.markAll();
    Vector again = server.moveNoPropietaryMarked(-1, user);
    // Entries already in the basket are reported by message, not moved twice.
    assertTrue(((String) again.lastElement()).indexOf("already there") != -1);

    UserRegistration guest = new UserRegistration();
    guest.login("guest", "");
    try {
      // A guest has no basket, so the server call throws IOException.
      server.moveNoPropietaryMarked(-1, guest);
      fail("a guest has no basket");
    } catch (java.io.IOException expected) {
    }
  }

  @Test
  public void entriesLeftByMoveAllShowTheirOwnRows() throws Exception {
    emptyBasket();
    Query q = query();
    q.setRcpList(new ShoppingList(user));
    q.markAll();
    Thread.sleep(1000);
    try {
      // Marking all and moving throws AddException while proprietary entries remain.
      q.moveNoPropietaryMarked(-1);
      fail("the proprietary entries stay");
    } catch (AddException expected) {
    }
    q.retrieve(view(observations, 0, 3));
    // Only the proprietary entries are left, three of them, on the first page.
    assertEquals(3, q.getNelements());
    for (int i = 0; i < 3; i++) {
      Vector row = (Vector) ((Vector) q.getResults(i).elementAt(1)).firstElement();
      // Each row's field 1 matches its own key, so rows are not shifted after the move.
      assertEquals(q.getObsKeys(i).getValue(), String.valueOf(((Field) row.elementAt(1)).getValue()));
    }
  }

  /** Moves entry i of a new query into the basket, as Move Selected does; answers the query. */
  static Query move(ShoppingList basket, int i) throws Exception {
    // A new query over all observations, so index i refers to the full list of 12.
    Query q = query();
    q.setRcpList(basket);
    q.mark(q.getObsKeys(i));
    Thread.sleep(1000);
    q.moveNoPropietaryMarked(-1);
    // Refreshes the basket, so its count and order reflect the move.
    basket.retrieveFull(view(observations, 0, 24));
    return q;
  }

  @Test
  public void anEntryDeletedFromTheBasketIsMovedAgain() throws Exception {
    emptyBasket();
    ShoppingList basket = new ShoppingList(user);
    move(basket, 1);
    move(basket, 0);
    // Entries are listed in the order they were moved: entry 1 first, then entry 0.
    assertEquals("19501102", basket.getObsKeys(1).getValue()); // in the order they came in
    basket.mark(basket.getObsKeys(1));
    Thread.sleep(1000);
    basket.removeMarked();
    assertEquals(1, basket.getNelements());
    // The deleted entry can be moved in again; entry 0 is the first result again, and the basket
    // goes back to two.
    Query q = move(basket, 0);
    assertEquals("33800604", q.getObsKeys(0).getValue());
    assertEquals(2, basket.getNelements());
  }
}
