/*
 * Checks the query form built from the server's definitions: widgets are filled through their
 * saved state, as the query history does, and gatherConstraints() is read back as a QueryVector of
 * ConstraintVectors, one per filled widget in form order. A single form is built once in
 * buildForm() and shared by all tests. Each test starts from clearAllConstraints(), so anything
 * else a test changes (a folded section, the target mode) is put back in a finally block. One test
 * runs a full query and waits for the monitor proxy's threadTerminated callback, which sets the
 * shared ended and done fields.
 */
package form;

import static org.junit.Assert.*;

import form.elements.ChoiceConstrainor;

import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.SaveStateCapable;

import interfaces.ui.QueryMonitor;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Vector;

import javaserver.StandIn;
import model.Query;
import model.Model;
import model.Settings;
import model.fields.Coordinates;
import model.fields.Field;
import model.fields.Position;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;


/** The query form built from the stand-in's definitions: the constraints it gathers, and a query made with it. */
public class ObsCatFormTest {

  /**
   * Shared by every test; it is built once because construction waits for the first folding
   * section to open.
   */
  static ObsCatForm form;
  /**
   * Set by the proxy when threadTerminated(Exception) arrives; the query test requires it to stay
   * null.
   */
  static Exception ended;
  /**
   * Set once by the proxy and not cleared anywhere here, so only the first query run can be
   * awaited through it.
   */
  static boolean done;

  /** Answers every call of the interface with false, 0 or null (the main window and the query monitor). */
  static Object quiet(Class c) {
    // One handler serves whichever interface is passed. The proxy implements only that interface.
    return Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c}, new InvocationHandler() {
      public Object invoke(Object proxy, Method m, Object[] args) {
        // Only the threadTerminated overload whose first parameter is an Exception is recorded.
        // The argument is stored before done is raised, so a thread polling done sees ended
        // already set.
        if (m.getName().equals("threadTerminated") && m.getParameterTypes()[0] == Exception.class) {
          ended = (Exception) args[0];
          done = true;
        }
        // A boolean or int return cannot be null, because the proxy unboxes it, so those get false
        // and 0. Every other return type, void included, gets null.
        return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? (Object) new Integer(0) : null;
      }
    });
  }

  /**
   * The same quiet proxy is installed as activity indicator, model session coordinator and jar
   * loader before the form is constructed. Any of these callbacks made while the form builds
   * therefore lands on the proxy.
   */
  @BeforeClass
  public static void buildForm() throws Exception {
    StandIn.start();
    ObsCatSessionCoordinator coordinator = (ObsCatSessionCoordinator) quiet(ObsCatSessionCoordinator.class);
    Handlers.activityIndicator = coordinator;
    Model.setSessionCoordinator(coordinator);
    FoldingPanel.setJarLoader(coordinator);
    form = new ObsCatForm(coordinator);
    // The first section opens on its own after construction. It is polled every 50 ms with no time
    // limit, so a server that never answers hangs the run here.
    FoldingSection target = (FoldingSection) form.foldingSections.firstElement();
    while (!target.isOpen()) Thread.sleep(50);
    // Starts at 1 because section 0 is already open. Unfolding the rest makes their widgets give
    // constraints, which the folding test relies on.
    for (int i = 1; i < form.foldingSections.size(); i++)
      ((FoldingSection) form.foldingSections.elementAt(i)).UnFold();
  }

  @Before
  public void clear() {
    // Empties every widget before each test, so constraints from an earlier test do not leak into
    // the shared form.
    form.clearAllConstraints();
  }

  /**
   * Depth-first search by component name through the whole tree; it returns the first match, or
   * null when none is found. A matching component that is not SaveStateCapable throws
   * ClassCastException.
   */
  static SaveStateCapable widget(Container c, String name) {
    Component[] all = c.getComponents();
    for (int i = 0; i < all.length; i++) {
      if (name.equals(all[i].getName())) return (SaveStateCapable) all[i];
      // Descends into nested containers and returns a hit found anywhere below this child.
      if (all[i] instanceof Container && widget((Container) all[i], name) != null) return widget((Container) all[i], name);
    }
    return null;
  }

  /** Fills a widget as the query history does: through its saved state. */
  static void fill(String name, String property, Object value) {
    // No widget with that name gives a NullPointerException on the next line.
    SaveStateCapable w = widget(form, name);
    // The current state is read first, so every property other than the one set keeps its value
    // when the state is written back.
    Settings s = w.getState();
    s.setProperty(property, value);
    w.setState(s);
  }

  /**
   * Always keeps a and drops a null b or c, so items("PHT", null, null) gives the one-element
   * vector [PHT].
   */
  static Vector items(String a, String b, String c) {
    Vector v = new Vector();
    v.addElement(a);
    if (b != null) v.addElement(b);
    if (c != null) v.addElement(c);
    return v;
  }

  /**
   * Asserts that constraint i of the query holds exactly one field, and returns that field.
   */
  static Field only(QueryVector q, int i) {
    ConstraintVector c = (ConstraintVector) q.elementAt(i);
    assertEquals(1, c.size());
    return (Field) c.firstElement();
  }

  @Test
  public void aQueryByTargetNameAndInstrument() throws Exception {
    // Two widgets filled: the target name and one instrument.
    fill("TargetConstrainormodel.fields.Positionfalse", "nameTextField", "NGC 1068");
    fill("ChoiceConstrainorInstrumentobsinstrument", "selectedItems", items("PHT", null, null));
    QueryVector q = form.gatherConstraints();

    ServerRequest s = new ServerRequest();
    UserRegistration guest = new UserRegistration();
    guest.login("guest", "");
    ViewVector views = new ViewVector();
    // Takes the first view of the ordered view table. copy() keeps the retrieve vector from
    // sharing the table's descriptor.
    DesiredFieldDescriptor d = (DesiredFieldDescriptor) ((OrderedHashtable) s.readViewTable()).getOrderedValues().firstElement();
    // The view covers result positions 0 to 99 with step 1, enough for every row this query
    // returns.
    views.addElement(new RetrieveVector(new ObsView(0, 99, 1), d.copy()));
    Query query = new Query();
    query.setRegistered(guest);
    query.setDefaultRetrieveVector(views);
    query.setRetrieveVector(views);
    query.initialise();
    QueryMonitor monitor = (QueryMonitor) quiet(QueryMonitor.class);
    Field.addUserInformer(monitor);
    // The query runs on another thread and reports its end through threadTerminated on the monitor
    // proxy. The polling loop below waits on that report, with no time limit.
    query.execute(q, monitor);
    while (!done) Thread.sleep(50);
    // No exception was reported by the query thread.
    assertNull(ended);
    assertEquals(1, query.getNelements());
    // Exactly one observation matches both the name and the instrument.
    assertEquals(new Integer(60500107), query.getObsKeys(0).getField("obsno").getValue());
  }

  @Test
  public void eachWidgetGivesItsConstraintAndFoldedSectionsNone() throws Exception {
    fill("TargetConstrainormodel.fields.Positionfalse", "nameTextField", "NGC 1068");
    fill("ChoiceConstrainorInstrumentobsinstrument", "selectedItems", items("CAM", "PHT", "SWS"));
    fill("NumberConstrainorExposure (s)", "text", "> 3000");
    fill("WildStringCostrainorObserver", "text", "Iso, orion");
    QueryVector q = form.gatherConstraints();
    // The four filled widgets give four ConstraintVectors in form order: target, instrument,
    // exposure, observer.
    assertEquals(4, q.size());
    Position target = (Position) only(q, 0);
    assertEquals("NGC 1068", target.getValue());
    assertFalse(target.useObjectName());
    ConstraintVector instruments = (ConstraintVector) q.elementAt(1);
    // Each chosen item becomes its own field in one ConstraintVector; element 2 is the third item,
    // SWS.
    assertEquals(3, instruments.size());
    Field instrument = (Field) instruments.elementAt(2);
    // The composed name joins table and column as obs.instrument, and the operator is =.
    assertEquals("obs.instrument = SWS", instrument.getUIComposedName() + " " + instrument.getOperator() + " " + instrument.getValue());
    Field exposure = only(q, 2);
    assertEquals("obs.exposure > 3000", exposure.getUIComposedName() + " " + exposure.getOperator() + " " + exposure.getValue());
    ConstraintVector observers = (ConstraintVector) q.elementAt(3);
    // "Iso, orion" is split at the comma and lower-cased, and each part is wrapped in % wildcards,
    // giving "%iso%" and "%orion%".
    assertEquals("%iso%", ((Field) observers.elementAt(0)).getValue());
    assertEquals("%orion%", ((Field) observers.elementAt(1)).getValue());

    // The "a .. b" form gives a single field carrying both ends: getValue() is 500 and getValue(2)
    // is 2000.
    fill("NumberConstrainorExposure (s)", "text", "500 .. 2000");
    exposure = only(form.gatherConstraints(), 2);
    assertEquals(new Integer(500), exposure.getValue());
    assertEquals(new Integer(2000), exposure.getValue(2));

    // Folding section 1 removes its widget's constraint, so the count drops from 4 to 3.
    FoldingSection section = (FoldingSection) form.foldingSections.elementAt(1);
    section.Fold();
    try {
      assertEquals(3, form.gatherConstraints().size());
    } finally {
      // Unfolded again even when the assertion fails, so later tests see every section.
      section.UnFold();
    }
  }

  @Test
  public void mostItemsChosenExcludeTheOthersAlsoWhereAnItemStandsForAField() throws Exception {
    Hashtable hash = new Hashtable();
    String[] instruments = {"CAM", "PHT", "SWS", "LWS"};
    Vector chosen = new Vector();
    for (int i = 0; i < instruments.length; i++) {
      hash.put(instruments[i], instruments[i]);
      chosen.addElement(instruments[i]);
    }
    // One item maps to a Field instead of a string, so choosing it or excluding it works on that
    // field.
    Field calibrated = new Field("obs", "calibrated", "yes");
    hash.put("Calibrated", calibrated);
    ChoiceConstrainor choice = new ChoiceConstrainor("obs", "instrument", "Instrument", 10, "Instrument", hash, null, null, null);
    // All four instruments are chosen out of five items, so the constrainor gives the one item
    // left out, negated, instead of the four chosen.
    choice.getChoice().select(chosen);
    Field excluded = only(choice.getConstraints(), 0);
    assertEquals("obs.calibrated != yes", excluded.getUIComposedName() + " " + excluded.getOperator() + " " + excluded.getValue());
    // The Field held in the table keeps "=", so the != constraint was made on a copy and not on
    // the shared field.
    assertEquals("=", calibrated.getOperator());
  }

  @Test
  public void aTargetListLineWithADegreeMarkerGivesItsCoordinates() throws Exception {
    // A temporary target list with one line in hours-minutes-seconds and degrees-minutes-seconds.
    File list = File.createTempFile("targets", ".txt");
    list.deleteOnExit();
    FileWriter w = new FileWriter(list);
    w.write("10h20m30s 20d30m40s\n");
    w.close();
    // Equatorial mode is switched on before the list file is set.
    fill("TargetConstrainormodel.fields.Positionfalse", "equatorialCheckbox", Boolean.TRUE);
    try {
      fill("TargetConstrainormodel.fields.Positionfalse", "targetListFile", list.getPath());
      Coordinates c = ((Position) only(form.gatherConstraints(), 0)).getCoordinates();
      // 10h20m30s is 10 + 20/60 + 30/3600 = 10.341667, and 20d30m40s is 20 + 30/60 + 40/3600 =
      // 20.511111. Both are checked within 1e-4.
      assertEquals(10 + 20 / 60.0 + 30 / 3600.0, c.getRas(), 1e-4);
      assertEquals(20 + 30 / 60.0 + 40 / 3600.0, c.getDec(), 1e-4);
    } finally {
      // Back to name mode even on failure, so later tests fill the target by name as before.
      fill("TargetConstrainormodel.fields.Positionfalse", "nameCheckbox", Boolean.TRUE);
    }
  }

  @Test
  public void anEmptyFormOrAValueOutOfRangeIsMeaningless() throws Exception {
    try {
      // After clear() no widget holds a value, so gathering throws at once.
      form.gatherConstraints();
      fail("no exception");
    } catch (MeaninglessQueryException e) {
      assertEquals("no constraint given. Please fill in at least one field of the form.", e.getMessage());
    }
    // A range outside the accepted bounds is rejected, and the message names the widget's label
    // and its accepted limits.
    fill("NumberConstrainorExposure (s)", "text", "9000 .. 9999");
    try {
      form.gatherConstraints();
      fail("no exception");
    } catch (MeaninglessQueryException e) {
      assertEquals("Exposure (s) beyond range. 1140.0 - 6542.0 accepted.", e.getMessage());
    }
  }
}
