/*
 * Stand-in part of the archive's Java server: the Latest Results and the Shopping Basket,
 * kept per user on the server.
 * - Results: the user's stored query results (javaserver.Queries, one per stack position):
 *   retrieveSet, retrieveSetWithFilterChanged (paging and view changes), retrieveSingleObs
 *   (the entries of some observations, e.g. their related entries), mark, unMark, markAll,
 *   unMarkAll, removeMarked, moveNoPropietaryMarked (the marked public entries into the
 *   basket), getUsedKeys.
 * - Basket (Session "basket", laid out as a stored result plus "order", the entries in the
 *   order they came in): retrieveSetWithMiscObsList, getSBUsedKeys, markSB, unMarkSB,
 *   markAllSB, unMarkAllSB, removeMarkedSB, setCommonSpecification, setProductLevel.
 * - the view "Related Observations" (javaserver.Related) and the Related expand button.
 * Products, requests and downloads: javaserver.Requests.
 */
package javaserver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import interfaces.ui.UserDetails;
import model.fields.Field;
import model.products.ProductVector;
import model.user.UserRegistration;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.ObsView;
import model.vector.ObserVector;
import model.vector.ResultsVector;
import model.vector.RetrievableList;
import model.vector.RetrieveVector;

public class Results {

  static final String PROPRIETARY = "Some of the observations that you attemped to move to "
      + "the Shopping Basket are propietary.\n\nYou are not allowed to retrieve these observations until\n"
      + "they become public.\n\n";
  static final String ALREADY = "Some of the items that you attemped to move to your shopping basket "
      + "were already there. They will not be duplicated.\n\n";
  static final String NOT_RETRIEVABLE = "Some of the items that you attemped to move to "
      + "the Shopping Basket are not retrievable because of its nature.";

  public Results() throws Exception {
    Related.define();
    Index.set(types());
  }

  /** The client's index of kinds of entries, which a RetrievableList read here looks up: this server's own. */
  static class Index extends RetrievableList {
    static void set(Vector kinds) {
      indexVector = kinds;
    }
  }

  // ---------------------------------------------------------------- stored lists

  /** The kinds of entries (ObsKeys), in the order of the client's index of lists. */
  static Vector types() {
    return Views.keysTable().getOrderedValues();
  }

  /** The user's stored result at a stack position (as javaserver.Queries stores it). */
  static Hashtable entry(UserDetails user, Object position) throws Exception {
    Hashtable e = Queries.stackEntry(user, ((Integer) position).intValue());
    if (e == null) throw new Exception("No results kept for " + user.getUserID() + " at " + position);
    return e;
  }

  /** The basket of a user: laid out as a stored result, plus "order" (all its entries in order). */
  static Hashtable basket(UserDetails user) {
    Session s = Session.of(user);
    synchronized (s) {
      Hashtable b = (Hashtable) s.get("basket");
      if (b == null) {
        s.put("basket", b = new Hashtable());
        b.put("order", new Vector());
      }
      return b;
    }
  }

  static ObsList list(Hashtable entry, String id) {
    ObsList l = (ObsList) entry.get(id + " keys");
    return l != null ? l : new ObsList();
  }

  /** Makes a stored list hold these entries. */
  static void setList(Hashtable entry, String id, Vector keys) {
    ObsList l = (ObsList) entry.get(id + " keys");
    if (l == null) entry.put(id + " keys", l = new ObsList());
    int marked = 0;
    for (int i = 0; i < keys.size(); i++) if (((ObsKeys) keys.elementAt(i)).isMarked()) marked++;
    l.prepare(keys, keys.size());
    l.setMarkedNumber(marked);
  }

  static Vector keys(ObsList l) {
    Vector v = new Vector();
    for (Enumeration e = l.elements(); e.hasMoreElements();) v.addElement(e.nextElement());
    return v;
  }

  /** The row of a stored entry. */
  static Hashtable row(Hashtable entry, ObsKeys k) {
    return (Hashtable) ((Vector) entry.get(k.getId())).elementAt(k.getIndex());
  }

  static boolean mark(ObsList l, ObsKeys key, boolean on) {
    ObsKeys k = l.getObsKeys(key);
    if (k == null || k.isMarked() == on) return false;
    k.mark(on);
    l.setMarkedNumber(l.getMarkedNumber() + (on ? 1 : -1));
    return true;
  }

  static void markAll(Hashtable entry, boolean on) {
    for (Enumeration t = types().elements(); t.hasMoreElements();) {
      ObsList l = list(entry, ((ObsKeys) t.nextElement()).getId());
      for (Enumeration e = l.elements(); e.hasMoreElements();) ((ObsKeys) e.nextElement()).mark(on);
      l.setMarkedNumber(on ? l.size() : 0);
    }
  }

  /** Takes the marked entries out of each list of a stored result; answers them. */
  static Vector removeMarked(Hashtable entry) {
    Vector removed = new Vector();
    for (Enumeration t = types().elements(); t.hasMoreElements();) {
      String id = ((ObsKeys) t.nextElement()).getId();
      Vector keep = new Vector();
      for (Enumeration e = list(entry, id).elements(); e.hasMoreElements();) {
        ObsKeys k = (ObsKeys) e.nextElement();
        if (k.isMarked() || removed.contains(k)) removed.addElement(k); // entries nested under a removed one go too
        else keep.addElement(k);
      }
      if (entry.get(id + " keys") != null) setList(entry, id, keep);
    }
    return removed;
  }

  /** Notes entries taken out of a stored result (a filter change must not bring them back). */
  static void removed(Hashtable entry, Vector keys) {
    for (int i = 0; i < keys.size(); i++) {
      ObsKeys k = (ObsKeys) keys.elementAt(i);
      Vector r = (Vector) entry.get(k.getId() + " removed");
      if (r == null) entry.put(k.getId() + " removed", r = new Vector());
      r.addElement(new Integer(k.getIndex()));
    }
  }

  /** Sets the proprietary flag of an entry with an observer for the user asking. */
  static void flag(ObsKeys k, UserDetails user) {
    if (user instanceof UserRegistration && k.getField("observer") != null) k.setPropietary((UserRegistration) user);
  }

  /** The ResultsVectors of the views asked for (an ObsView: the selected views) over a stored result. */
  static Vector page(Hashtable entry, Object views, UserDetails user) throws Exception {
    Vector answer = new Vector();
    synchronized (entry) {
      for (Enumeration e = Queries.views(views).elements(); e.hasMoreElements();) {
        RetrieveVector rv = (RetrieveVector) e.nextElement();
        Queries.fill(entry, rv.getKeys().getId(), user);
        for (Enumeration k = list(entry, rv.getKeys().getId()).elements(); k.hasMoreElements();)
          flag((ObsKeys) k.nextElement(), user); // as the user now logged in sees them
        answer.addElement(Queries.results(entry, rv));
      }
    }
    return answer;
  }

  // ---------------------------------------------------------------- Latest Results

  public Vector retrieveSet(Vector request) throws Exception {
    UserDetails user = (UserDetails) request.elementAt(3);
    return JavaServer.one(page(entry(user, request.elementAt(1)), request.elementAt(2), user));
  }

  /** The key view's list made again from the query's rows without those the unselected constraint levels filter out. */
  public Vector retrieveSetWithFilterChanged(Vector request) throws Exception {
    UserDetails user = (UserDetails) request.elementAt(3);
    Hashtable entry = entry(user, request.elementAt(1));
    Vector views = (Vector) request.elementAt(2);
    RetrieveVector main = (RetrieveVector) views.firstElement();
    String id = main.getKeys().getId();
    synchronized (entry) {
      Queries.fill(entry, id, user);
      Queries.Table t = (Queries.Table) Queries.tables.get(id);
      Vector rows = (Vector) entry.get(id), removed = (Vector) entry.get(id + " removed");
      Hashtable old = new Hashtable();
      for (Enumeration e = list(entry, id).elements(); e.hasMoreElements();) {
        ObsKeys k = (ObsKeys) e.nextElement();
        old.put(new Integer(k.getIndex()), k);
      }
      Vector keep = new Vector();
      for (int i = 0; t != null && i < rows.size(); i++) {
        Hashtable row = (Hashtable) rows.elementAt(i);
        if ((removed != null && removed.contains(new Integer(i))) || filtered(t.fields(row), main.getFilterConstrains())) continue;
        ObsKeys k = (ObsKeys) old.get(new Integer(i));
        if (k == null) {
          k = t.keys(row, user);
          k.setIndex(i);
        }
        keep.addElement(k);
      }
      setList(entry, id, keep);
    }
    return JavaServer.one(page(entry, views, user));
  }

  /** True when a row's fields hold the value of one of the filter constraints. */
  static boolean filtered(Vector fields, Vector filters) {
    for (int i = 0; i < filters.size(); i++) {
      Field c = (Field) filters.elementAt(i);
      for (int j = 0; j < fields.size(); j++) {
        Field f = (Field) fields.elementAt(j);
        if (f.isTypeOf(c) && c.getValue() != null && String.valueOf(f.getValue()).trim().equalsIgnoreCase(c.getValue().toString().trim()))
          return true;
      }
    }
    return false;
  }

  /** The entries of each view that belong to the given observations (the same key values). */
  public Vector retrieveSingleObs(Vector request) throws Exception {
    UserDetails user = (UserDetails) request.elementAt(4);
    Hashtable entry = entry(user, request.elementAt(1));
    Vector given = new Vector();
    for (Enumeration l = ((Vector) request.elementAt(2)).elements(); l.hasMoreElements();)
      given.addAll(keys((ObsList) l.nextElement()));
    Vector answer = new Vector();
    synchronized (entry) {
      for (Enumeration e = Queries.views(request.elementAt(3)).elements(); e.hasMoreElements();) {
        RetrieveVector rv = (RetrieveVector) e.nextElement();
        String id = rv.getKeys().getId();
        Queries.fill(entry, id, user);
        Vector matching = new Vector();
        for (Enumeration k = list(entry, id).elements(); k.hasMoreElements();) {
          ObsKeys key = (ObsKeys) k.nextElement();
          for (int i = 0; i < given.size(); i++)
            if (key.equals((ObsKeys) given.elementAt(i))) {
              matching.addElement(key);
              break;
            }
        }
        Hashtable part = new Hashtable();
        part.put(id, entry.get(id));
        setList(part, id, matching);
        answer.addElement(Queries.results(part, rv));
      }
    }
    return JavaServer.one(answer);
  }

  public Vector mark(Vector request) throws Exception {
    return mark(request, true);
  }

  public Vector unMark(Vector request) throws Exception {
    return mark(request, false);
  }

  Vector mark(Vector request, boolean on) throws Exception {
    ObsKeys key = (ObsKeys) request.elementAt(3);
    Hashtable entry = entry((UserDetails) request.elementAt(2), request.elementAt(1));
    synchronized (entry) {
      mark(list(entry, key.getId()), key, on);
    }
    return JavaServer.one(key.getValue() + (on ? " marked" : " unmarked"));
  }

  public Vector markAll(Vector request) throws Exception {
    return markAll(request, true);
  }

  public Vector unMarkAll(Vector request) throws Exception {
    return markAll(request, false);
  }

  Vector markAll(Vector request, boolean on) throws Exception {
    Hashtable entry = entry((UserDetails) request.elementAt(2), request.elementAt(1));
    synchronized (entry) {
      markAll(entry, on);
    }
    return JavaServer.one(on ? "all marked" : "all unmarked");
  }

  /** Deletes the marked entries; answers, for each kind of entry, the size of its list and its marked entries. */
  public Vector removeMarked(Vector request) throws Exception {
    Hashtable entry = entry((UserDetails) request.elementAt(2), request.elementAt(1));
    Vector sizes = new Vector();
    synchronized (entry) {
      removed(entry, removeMarked(entry));
      for (Enumeration t = types().elements(); t.hasMoreElements();) {
        ObsList l = list(entry, ((ObsKeys) t.nextElement()).getId());
        sizes.addElement(new Integer(l.size()));
        sizes.addElement(new Integer(l.getMarkedNumber()));
      }
    }
    return sizes;
  }

  /**
   * Moves the marked entries that the user may retrieve into the basket; the others stay,
   * unmarked. Answers the size of each results list, of each basket list, the basket's total
   * and, when some stayed, them and why.
   */
  public Vector moveNoPropietaryMarked(Vector request) throws Exception {
    UserDetails user = (UserDetails) request.elementAt(2);
    if (user == null || user.getUserID().equalsIgnoreCase("GUEST")) throw new Exception("User has not registered yet");
    Hashtable entry = entry(user, request.elementAt(1)), basket = basket(user);
    ObsList stayed = new ObsList();
    String why = "";
    Vector reply = new Vector();
    synchronized (entry) {
      synchronized (basket) {
        Vector moved = new Vector();
        for (Enumeration t = types().elements(); t.hasMoreElements();) {
          String id = ((ObsKeys) t.nextElement()).getId();
          Vector keep = new Vector();
          for (Enumeration e = list(entry, id).elements(); e.hasMoreElements();) {
            ObsKeys k = (ObsKeys) e.nextElement();
            if (moved.contains(k)) { // nested under a moved entry: goes with it
              moved.addElement(k);
              continue;
            }
            if (!k.isMarked()) {
              keep.addElement(k);
              continue;
            }
            String problem = null; // by the flags the client was last served
            if (!k.isAccessible()) problem = PROPRIETARY;
            else if (!k.areRetrievable() || !k.isRetrievable()) problem = NOT_RETRIEVABLE;
            else if (!add(basket, k, row(entry, k), user)) problem = ALREADY;
            if (problem == null) {
              moved.addElement(k);
              continue;
            }
            k.unMark();
            keep.addElement(k);
            stayed.insertElementAt(k, stayed.size()); // not add: it renumbers k, whose index is its row
            if (why.indexOf(problem) == -1) why += problem;
          }
          if (entry.get(id + " keys") != null) setList(entry, id, keep);
        }
        removed(entry, moved);
        for (Enumeration t = types().elements(); t.hasMoreElements();)
          reply.addElement(new Integer(list(entry, ((ObsKeys) t.nextElement()).getId()).size()));
        for (Enumeration t = types().elements(); t.hasMoreElements();)
          reply.addElement(new Integer(list(basket, ((ObsKeys) t.nextElement()).getId()).size()));
        reply.addElement(new Integer(((Vector) basket.get("order")).size()));
      }
    }
    if (stayed.size() > 0) {
      reply.addElement(stayed);
      reply.addElement(why);
    }
    return reply;
  }

  /** The first entry of each kind in the user's current result. */
  public Vector getUsedKeys(Vector request) throws Exception {
    UserDetails user = (UserDetails) request.elementAt(1);
    Object position = Session.of(user).get("positionInStack");
    Vector stack = (Vector) Session.of(user).get("stack");
    Hashtable entry = entry(user, position != null ? position : new Integer(stack == null ? 0 : stack.size() - 1));
    return JavaServer.one(used(entry));
  }

  static Vector used(Hashtable entry) {
    Vector v = new Vector();
    for (Enumeration t = types().elements(); t.hasMoreElements();) {
      ObsList l = list(entry, ((ObsKeys) t.nextElement()).getId());
      if (l.filledSize() > 0) v.addElement(l.firstElement());
    }
    return v;
  }

  // ---------------------------------------------------------------- Shopping Basket

  /** Puts an entry into the basket unless it holds it already. */
  static boolean add(Hashtable basket, ObsKeys key, Hashtable row, UserDetails user) {
    String id = key.getId();
    ObsList l = list(basket, id);
    if (l.getObsKeys(key) != null) return false;
    Vector rows = (Vector) basket.get(id);
    if (rows == null) basket.put(id, rows = new Vector());
    ObsKeys k = ((Queries.Table) Queries.tables.get(id)).keys(row, user);
    k.setIndex(rows.size());
    rows.addElement(row);
    Vector keys = keys(l);
    keys.addElement(k);
    setList(basket, id, keys);
    ((Vector) basket.get("order")).addElement(k);
    return true;
  }

  /** The basket page the view vector asks for: [its ResultsVectors, the page's entries (size: the whole basket)]. */
  public Vector retrieveSetWithMiscObsList(Vector request) throws Exception {
    Vector views = (Vector) request.elementAt(1);
    Hashtable basket = basket((UserDetails) request.elementAt(2));
    Vector answer = new Vector();
    ObsList page = new ObsList();
    synchronized (basket) {
      Vector order = (Vector) basket.get("order");
      ObsList all = new ObsList();
      all.prepare(order, order.size());
      ObsView view = ((RetrieveVector) views.firstElement()).getObsView();
      Vector shown = view == null ? new ObserVector(all) : new ObserVector(all, view);
      page.prepare(shown, order.size());
      int types = 0;
      for (Enumeration t = types().elements(); t.hasMoreElements();)
        if (list(basket, ((ObsKeys) t.nextElement()).getId()).size() > 0) types++;
      for (Enumeration e = views.elements(); e.hasMoreElements();) {
        RetrieveVector rv = (RetrieveVector) e.nextElement();
        String id = rv.getKeys().getId();
        if (types > 1 && view != null) {
          // the page's entries of this kind, as a range of the kind's own list
          ObsList l = list(basket, id);
          int first = -1, n = 0;
          for (int i = 0; i < shown.size(); i++) {
            ObsKeys k = (ObsKeys) shown.elementAt(i);
            if (!k.getId().equals(id)) continue;
            if (first == -1) first = l.getPosition(k);
            n++;
          }
          rv.setView(new ObsView(Math.max(first, 0), Math.max(first, 0) + n - 1, 1));
        }
        answer.addElement(Queries.results(basket, rv));
      }
    }
    Vector reply = new Vector();
    reply.addElement(answer);
    reply.addElement(page);
    return reply;
  }

  public Vector getSBUsedKeys(Vector request) {
    Hashtable basket = basket((UserDetails) request.elementAt(1));
    synchronized (basket) {
      return JavaServer.one(used(basket));
    }
  }

  public Vector markSB(Vector request) {
    return markSB(request, true);
  }

  public Vector unMarkSB(Vector request) {
    return markSB(request, false);
  }

  Vector markSB(Vector request, boolean on) {
    ObsKeys key = (ObsKeys) request.elementAt(2);
    Hashtable basket = basket((UserDetails) request.elementAt(1));
    synchronized (basket) {
      mark(list(basket, key.getId()), key, on);
    }
    return JavaServer.one(key.getValue() + (on ? " marked" : " unmarked"));
  }

  public Vector markAllSB(Vector request) {
    return markAllSB(request, true);
  }

  public Vector unMarkAllSB(Vector request) {
    return markAllSB(request, false);
  }

  Vector markAllSB(Vector request, boolean on) {
    Hashtable basket = basket((UserDetails) request.elementAt(1));
    synchronized (basket) {
      markAll(basket, on);
    }
    return JavaServer.one(on ? "all marked" : "all unmarked");
  }

  /** Deletes the marked basket entries; answers the size of each basket list. */
  public Vector removeMarkedSB(Vector request) {
    Hashtable basket = basket((UserDetails) request.elementAt(1));
    Vector sizes = new Vector();
    synchronized (basket) {
      ((Vector) basket.get("order")).removeAll(removeMarked(basket));
      for (Enumeration t = types().elements(); t.hasMoreElements();)
        sizes.addElement(new Integer(list(basket, ((ObsKeys) t.nextElement()).getId()).size()));
    }
    return sizes;
  }

  /** The products chosen for all basket entries of a kind: they replace the per-entry choices. */
  public Vector setCommonSpecification(Vector request) {
    ProductVector products = (ProductVector) request.elementAt(2);
    ObsKeys kind = (ObsKeys) request.elementAt(3);
    Hashtable basket = basket((UserDetails) request.elementAt(1));
    synchronized (basket) {
      basket.put("products " + kind.getId(), products);
      for (Enumeration e = list(basket, kind.getId()).elements(); e.hasMoreElements();)
        ((ObsKeys) e.nextElement()).setProductLevelServer(null);
    }
    return JavaServer.one(kind.getId() + ": " + products.getStringValue());
  }

  /** The products chosen for one basket entry. */
  public Vector setProductLevel(Vector request) throws Exception {
    ObsKeys key = (ObsKeys) request.elementAt(2);
    Hashtable basket = basket((UserDetails) request.elementAt(1));
    synchronized (basket) {
      ObsKeys k = list(basket, key.getId()).getObsKeys(key);
      if (k == null) throw new Exception("Entry " + key.getValue() + " is not in the basket");
      k.setProductLevelServer(key.getProductLevel());
    }
    return JavaServer.one(key.getValue() + ": " + (key.getProductLevel() == null ? "" : key.getProductLevel().getStringValue()));
  }

  /** The products of a basket entry: its own, else those chosen for its kind, else null (the default). */
  static ProductVector products(Hashtable basket, ObsKeys k) {
    return k.getProductLevel() != null ? k.getProductLevel() : (ProductVector) basket.get("products " + k.getId());
  }
}
