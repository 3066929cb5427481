/*
 * Checks how the archive turns a QueryVector into a selection, through ServerRequest calls made as
 * the guest user. Fields inside one ConstraintVector are ORed and separate ConstraintVectors are
 * ANDed, as the expected sets show. Comparison operators, ranges, % wildcards, date pairs, cone
 * and galactic box searches, hand-edited SQL, and SIMBAD and NED name lookups are each checked.
 * found() runs the query over a single view of rows 0..99 and returns the obsno values as a sorted
 * set string.
 */
package model.server;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;

import javaserver.StandIn;
import model.fields.Coordinates;
import model.fields.DoubleField;
import model.fields.Field;
import model.fields.Position;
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


/** The query rules the archive applies to the client's QueryVector, through ServerRequest against the stand-in. */
public class QueryRulesTest {

  static ViewVector views = new ViewVector();
  static UserRegistration guest = new UserRegistration();

  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
    // The first descriptor of the view table, in its stored order, defines the fields every query
    // returns.
    DesiredFieldDescriptor d = (DesiredFieldDescriptor) ((OrderedHashtable) new ServerRequest().readViewTable()).getOrderedValues().firstElement();
    // Rows 0..99 cover the whole 12-observation catalogue in one page.
    views.addElement(new RetrieveVector(new ObsView(0, 99, 1), d.copy()));
    guest.login("guest", "");
  }

  /** The observations found, as "obsno" numbers in ascending order. */
  static String found(Object[] orFields) throws IOException {
    QueryVector q = new QueryVector();
    ConstraintVector c = new ConstraintVector();
    for (int i = 0; i < orFields.length; i++) c.addElement(orFields[i]);
    q.add(c);
    return found(q);
  }

  static String found(QueryVector q) throws IOException {
    // The same view is passed as default and current; element 0 of the reply holds the results,
    // each row starting with its ObsKeys.
    ResultsVector r = (ResultsVector) new ServerRequest().retrieveObservations(0, q, views, views, guest, true).firstElement();
    // A TreeSet sorts and drops duplicates, and its toString gives the [a, b] form the tests
    // compare against.
    TreeSet s = new TreeSet();
    for (Enumeration e = r.elements(); e.hasMoreElements();)
      s.add(((ObsKeys) ((Vector) e.nextElement()).firstElement()).getField("obsno").getValue());
    return s.toString();
  }

  @Test
  public void operatorsRangesAndWildcards() throws Exception {
    assertEquals("[40001501, 53800131, 69501906]", found(new Object[] {new Field("obs", "instrument", "CAM")}));
    assertEquals("[33800604, 65900422, 68701515]", found(new Object[] {new Field("obs", "exposure", "6500", ">")}));
    assertEquals("[60500107, 69501906]", found(new Object[] {new Field("obs", "exposure", "1262", "<=")}));
    // The Object casts choose the constructor taking a low and a high value over the one taking a
    // value and an operator.
    assertEquals("[19501102, 33800605, 40001502, 68701822]", found(new Object[] {new Field("obs", "exposure", (Object) "2230", (Object) "2700")}));
    // Lower-case orion matches the upper-case ORION targets.
    assertEquals("[68701515, 68701822, 69501906]", found(new Object[] {new Field("obs", "target", "%orion%")}));
    // Negation finds the other 9 of 12, counted by commas.
    assertEquals(9, found(new Object[] {new Field("obs", "target", "%orion%", "!=")}).split(",").length);
    // Both fields sit in one vector, so they are ORed: the CAM set plus ORION BAR, 68701822.
    assertEquals("[40001501, 53800131, 68701822, 69501906]", found(new Object[] {new Field("obs", "instrument", "CAM"),
        new Field("obs", "target", "orion bar")}));
  }

  @Test
  public void andOfOrsAndDates() throws Exception {
    QueryVector q = new QueryVector();
    ConstraintVector instruments = new ConstraintVector();
    instruments.addElement(new Field("obs", "instrument", "CAM"));
    instruments.addElement(new Field("obs", "instrument", "LWS"));
    ConstraintVector exposure = new ConstraintVector();
    exposure.addElement(new Field("obs", "exposure", "3000", ">"));
    q.add(instruments);
    q.add(exposure);
    // The selection is (CAM or LWS) and exposure > 3000.
    assertEquals("[40001501, 45101212]", found(q));
    // A single date and a date range are each checked against the start_date and end_date pair.
    assertEquals("[33800604, 33800605]", found(new Object[] {new DoubleField("obs", "start_date", "end_date", "1996-10-20")}));
    assertEquals("[40001501, 40001502, 45101212, 53800131]",
        found(new Object[] {new DoubleField("obs", "start_date", "end_date", "1996-12-01", "1997-05-09")}));
  }

  @Test
  public void coneAndBoxSearches() throws Exception {
    // Right ascension in degrees divided by 15 gives hours.
    Coordinates m31 = new Coordinates(10.68471 / 15, 41.26875);
    // With radius 0, two observations are still found at this position.
    assertEquals("[40001501, 40001502]", found(new Object[] {new Position(m31, new Float(0))}));
    // 300" north of M 31: within 205" plus half the field of view of CAM (192"), not of PHT (180")
    Coordinates north = new Coordinates(10.68471 / 15, 41.26875 + 300 / 3600.0);
    assertEquals("[40001501]", found(new Object[] {new Position(north, new Float(205))}));
    Coordinates lb0 = new Coordinates(120, -23, Coordinates.GALACTIC, Coordinates.EPOCH_2000);
    Coordinates lb1 = new Coordinates(122, -20, Coordinates.GALACTIC, Coordinates.EPOCH_2000);
    // A galactic box from l 120, b -23 to l 122, b -20 finds the same two.
    assertEquals("[40001501, 40001502]", found(new Object[] {new Position(lb0, lb1)}));
  }

  @Test
  public void editedSqlAndNameResolution() throws Exception {
    ServerRequest s = new ServerRequest();
    String sql = s.generateSQL(new QueryVector(), views, views);
    // The generated SQL ends its where clause with a # placeholder; the text before it is reused
    // with a hand-written condition.
    assertTrue(sql, sql.indexOf(" from obs where #") != -1);
    Vector r = s.retrieveObservations(0, sql.substring(0, sql.indexOf('#')) + " obs.observer = 'isouser' and not obs.status = 'public'",
        new QueryVector(), views, views, guest, true);
    // Exactly one observation matches the hand-written condition.
    assertEquals(1, ((ResultsVector) r.firstElement()).size());
    try {
      s.retrieveObservations(0, sql.substring(0, sql.indexOf('#')) + " obs.nothing = 1", new QueryVector(), views, views, guest, true);
      fail("no error");
    } catch (IOException e) {
      // An unknown column comes back as an IOException with this message.
      assertEquals("SQL: unknown column obs.nothing", e.getMessage());
    }
    // ngc7027 gives a reply without '|', Orion from NED gives three '|'-separated parts, and Vega
    // gives an empty string.
    assertEquals(1, s.simbad("ngc7027", "2000", "Equatorial", "0").split("\\|").length);
    assertEquals(3, s.ned("Orion").split("\\|").length);
    assertEquals("", s.simbad("Vega", "2000", "Equatorial", "0"));
  }
}
