/*
 * Stand-in for the archive server's query evaluation: retrieveObservations turns the client's
 * QueryVector (an AND of ConstraintVectors, each an OR of Fields) into the stand-in's SQL
 * (generateSQL shows it, split at '#') and runs it over the catalogue; retrieveObservationsSQL
 * runs an edited one. Answers ResultsVectors per requested view, keeps each result in the
 * user's Session (stack position) for paging; simbad/ned resolve names from the catalogue's
 * targets; also answers readResolverHandler and holds fovDescriptor.
 * The SQL: select ... from obs where <condition> [order by col [asc|desc], ...]; conditions
 * use and/or/not, parentheses, = != <> < > <= >=, [not] like ('%' any text, '_' one character),
 * between, is [not] null, + - * /; strings compare without regard to case, numbers as numbers,
 * dates as dates (a date without a time compares by day); functions: distance(ra, dec) (arcsec
 * from the entry's J2000 pointing to ra, dec in degrees), halffov() (half the instrument's field
 * of view, arcsec), lon(frame), lat(frame) (the pointing in 'J2000', 'B1950', 'GALACTIC' or
 * 'ECLIPTIC', degrees), squeeze(text) (upper case, no blanks).
 */
package javaserver;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import interfaces.ui.UserDetails;
import model.fields.CMDBInfoContainer;
import model.fields.Coordinates;
import model.fields.DoubleField;
import model.fields.FOV;
import model.fields.Field;
import model.fields.Position;
import model.fields.resolvers.Resolver;
import model.user.UserRegistration;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.ObsView;
import model.vector.ObserVector;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.ResultsVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

public class Queries {

  /** A table the queries run over: its rows (column -> value) and the keys of its entries. */
  public static abstract class Table {
    public String name;
    public String[] columns;

    public Table(String name, String[] columns) {
      this.name = name;
      this.columns = columns;
    }

    public abstract Vector rows(UserDetails user);

    public abstract ObsKeys keys(Hashtable row, UserDetails user);

    /** The column a query names (column or table.column), or null when the table has none. */
    public String column(String name) {
      int dot = name.lastIndexOf('.');
      String c = name.substring(dot + 1);
      for (int i = 0; i < columns.length; i++)
        if (columns[i].equalsIgnoreCase(c) && (dot == -1 || name.substring(0, dot).equalsIgnoreCase(this.name)))
          return columns[i];
      return null;
    }

    /** The Fields the results show for a row: each column that has a value. */
    public Vector fields(Hashtable row) {
      Vector v = new Vector();
      for (int c = 0; c < columns.length; c++) {
        if (row.get(columns[c]) == null) continue;
        Field f = new Field(name, columns[c]);
        f.setValueNoResolve(row.get(columns[c]));
        v.addElement(f);
      }
      return v;
    }
  }

  /** Tables by the ObsKeys id of their entries; the catalogue is under Views.KEYS_ID. */
  public static Hashtable tables = new Hashtable();

  public static OrderedHashtable fovDescriptor = new OrderedHashtable();
  static CMDBInfoContainer resolverHandler;

  public Queries() {
    tables.put(Views.KEYS_ID, new Table(Catalogue.TABLE, Catalogue.COLUMNS) {
      public Vector rows(UserDetails user) {
        return Catalogue.rows();
      }

      public ObsKeys keys(Hashtable row, UserDetails user) {
        ObsKeys k = new ObsKeys(Views.obsKeys());
        String[] tags = {"obsno", "instrument", "aotname", "observer", "daysAfterProprietary", "defaultVOProduct"};
        for (int i = 0; i < tags.length; i++) {
          Field f = k.getField(tags[i]);
          f.setValueNoResolve(row.get(f.getUIName()));
        }
        k.getField("aotname").setValueNoResolve(row.get("instrument") + ((String) row.get("aot")).substring(1));
        if (user instanceof UserRegistration) k.setPropietary((UserRegistration) user);
        return k;
      }
    });
    fovDescriptor.put("CAM", new FOV("CAM", Position.TRAPEZ, 192f, 192f));
    fovDescriptor.put("PHT", new FOV("PHT", Position.TRAPEZ, 180f, 180f));
    fovDescriptor.put("SWS", new FOV("SWS", Position.TRAPEZ, 33f, 20f));
    fovDescriptor.put("LWS", new FOV("LWS", Position.CIRCLE, 84f, 84f));
    JavaServer.objects.put("fovDescriptor", fovDescriptor);
    OrderedHashtable status = new OrderedHashtable();
    status.put("Public", "public");
    status.put("Proprietary", "proprietary");
    Hashtable resolvers = new Hashtable();
    resolvers.put(Catalogue.TABLE + ".status", new Resolver(status));
    resolverHandler = new CMDBInfoContainer(resolvers, new Hashtable());
  }

  public Vector readResolverHandler(Vector request) {
    return JavaServer.one(resolverHandler);
  }

  // ---------------------------------------------------------------- requests

  public Vector retrieveObservations(Vector request) throws Exception {
    QueryVector q = (QueryVector) request.elementAt(2);
    return run(request, 3, where(q) + orderBy(q));
  }

  public Vector retrieveObservationsSQL(Vector request) throws Exception {
    String sql = ((String) request.elementAt(2)).replaceAll("\\s+", " ");
    String lower = sql.toLowerCase();
    int from = lower.indexOf(" from "), where = lower.indexOf(" where ");
    if (from == -1) throw new Exception("SQL: no from clause in " + sql);
    Vector views = views(request.elementAt(4));
    String table = sql.substring(from + 6, where == -1 ? sql.length() : where).trim();
    if (!table.equalsIgnoreCase(table(views).name)) throw new Exception("SQL: unknown table " + table);
    return run(request, 4, where == -1 ? "1 = 1" : sql.substring(where + 7));
  }

  public Vector generateSQL(Vector request) throws Exception {
    QueryVector q = (QueryVector) request.elementAt(1);
    Table t = table(views(request.elementAt(2)));
    StringBuffer select = new StringBuffer("select ");
    for (int i = 0; i < t.columns.length; i++)
      select.append(i > 0 ? ", " : "").append(t.name).append('.').append(t.columns[i]);
    return JavaServer.one(select + " from " + t.name + " where #" + where(q) + orderBy(q));
  }

  public Vector setPositionInStack(Vector request) {
    Session.of((UserDetails) request.elementAt(1)).put("positionInStack", request.elementAt(2));
    return JavaServer.one("position " + request.elementAt(2));
  }

  public Vector removeObsList(Vector request) {
    Session.of((UserDetails) request.elementAt(1)).remove("stack");
    return JavaServer.one("results removed");
  }

  public Vector simbad(Vector request) {
    return JavaServer.one(resolve((String) request.elementAt(1), "1950".equals(request.elementAt(2))));
  }

  public Vector ned(Vector request) {
    return JavaServer.one(resolve((String) request.elementAt(1), false));
  }

  /** The catalogue targets called by a name: "ra dec (epoch) NAME" entries separated by |; "" when none. */
  static String resolve(String name, boolean b1950) {
    String wanted = squeeze(name);
    Vector exact = new Vector(), partial = new Vector();
    for (Enumeration e = Catalogue.rows().elements(); e.hasMoreElements();) {
      Hashtable row = (Hashtable) e.nextElement();
      String target = (String) row.get("target");
      Coordinates c = new Coordinates(((Number) row.get("ra")).doubleValue() / 15, ((Number) row.get("dec")).doubleValue());
      String entry = (b1950 ? c.getEquatorialRas(Coordinates.EPOCH_1950) * 15 : c.getRas() * 15) + " "
          + (b1950 ? c.getEquatorialDec(Coordinates.EPOCH_1950) : c.getDec()) + " (" + (b1950 ? "B1950" : "J2000") + ") " + target;
      String s = squeeze(target);
      Vector hits = s.equals(wanted) ? exact : s.indexOf(wanted) != -1 || like(s, wanted) ? partial : null;
      if (hits != null && !hits.contains(entry)) hits.addElement(entry);
    }
    Vector hits = exact.size() > 0 ? exact : partial;
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < hits.size(); i++) b.append(i > 0 ? "|" : "").append(hits.elementAt(i));
    return b.toString();
  }

  // ---------------------------------------------------------------- results

  /** Runs the condition for the views of request element v and answers their ResultsVectors. */
  Vector run(Vector request, int v, String condition) throws Exception {
    int position = ((Integer) request.elementAt(1)).intValue();
    UserDetails user = (UserDetails) request.elementAt(v + 1);
    Vector views = views(request.elementAt(v));
    Hashtable entry = new Hashtable();
    entry.put("condition", condition);
    Vector answer = new Vector();
    for (int i = 0; i < views.size(); i++) {
      RetrieveVector rv = (RetrieveVector) views.elementAt(i);
      fill(entry, rv.getKeys().getId(), user);
      answer.addElement(results(entry, rv));
    }
    Session s = Session.of(user);
    if (user != null) Users.used(user.getUniqueID(), user.getUserID());
    synchronized (s) {
      Vector stack = (Vector) s.get("stack");
      if (stack == null) s.put("stack", stack = new Vector());
      // a query outside the stack (position -1: the Request Monitor's) is kept apart
      if (position < 0) s.put("unstacked", entry);
      else if (((Boolean) request.elementAt(v + 2)).booleanValue()) {
        while (stack.size() > position) stack.removeElementAt(0);
        stack.setSize(position);
        stack.addElement(entry);
      } else {
        if (position >= stack.size()) stack.setSize(position + 1);
        stack.setElementAt(entry, position);
      }
    }
    return JavaServer.one(answer);
  }

  /** The user's stored result at a stack position: ObsKeys id -> rows, id + " keys" -> ObsList. */
  public static Hashtable stackEntry(UserDetails user, int position) {
    if (position < 0) return (Hashtable) Session.of(user).get("unstacked");
    Vector stack = (Vector) Session.of(user).get("stack");
    return stack == null || position >= stack.size() ? null : (Hashtable) stack.elementAt(position);
  }

  /** Selects, once, the rows of a kind of entry for a stored result (by its condition) and their keys. */
  public static void fill(Hashtable entry, String id, UserDetails user) throws Exception {
    if (entry.get(id) != null) return;
    Table t = (Table) tables.get(id);
    Vector rows = t == null ? new Vector() : select(t, (String) entry.get("condition"), t.rows(user));
    entry.put(id, rows);
    entry.put(id + " keys", keys(t, rows, user));
  }

  /** The page of a stored result that a RetrieveVector asks for (all of it when it has no ObsView). */
  public static ResultsVector results(Hashtable entry, RetrieveVector rv) {
    String id = rv.getKeys().getId();
    Vector rows = (Vector) entry.get(id);
    ObsList all = (ObsList) entry.get(id + " keys");
    if (rows == null) {
      rows = new Vector();
      all = new ObsList();
    }
    ResultsVector r = new ResultsVector(all, rv, new Vector());
    Vector page = rv.getObsView() != null ? new ObserVector(all, rv.getObsView()) : new ObserVector(all);
    Table t = (Table) tables.get(id);
    for (int i = 0; i < page.size() && i < r.size(); i++) {
      Hashtable row = (Hashtable) rows.elementAt(((ObsKeys) page.elementAt(i)).getIndex());
      Vector line = (Vector) r.elementAt(i);
      line.addAll(t.fields(row));
      Imaging.addImages(line, (ObsKeys) page.elementAt(i), rv);
      Details.addSummary(line, (ObsKeys) page.elementAt(i), rv);
    }
    r.fillMatchesTable();
    return r;
  }

  static ObsList keys(Table t, Vector rows, UserDetails user) {
    Vector keys = new Vector();
    for (int i = 0; t != null && i < rows.size(); i++) {
      ObsKeys k = t.keys((Hashtable) rows.elementAt(i), user);
      k.setIndex(i);
      keys.addElement(k);
    }
    ObsList list = new ObsList();
    list.prepare(keys, keys.size());
    return list;
  }

  /** The requested views: a ViewVector, or for an ObsView the selected views of the displayController. */
  static Vector views(Object o) {
    if (o instanceof ViewVector) return (Vector) o;
    Vector v = new ViewVector();
    for (Enumeration e = Views.displayController().elements(); e.hasMoreElements();) {
      DesiredFieldDescriptor d = (DesiredFieldDescriptor) e.nextElement();
      // as the client's default views: the selectable catalogues selected
      if (d.getSelectable() && d.getSelected()) v.addElement(new RetrieveVector((ObsView) o, d.copy()));
    }
    return v;
  }

  static Table table(Vector views) throws Exception {
    Table t = (Table) tables.get(((RetrieveVector) views.firstElement()).getKeys().getId());
    if (t == null) throw new Exception("No table for " + ((RetrieveVector) views.firstElement()).getViewName());
    return t;
  }

  /** The rows of a table meeting a condition ([order by ...] at its end), in that order or by key. */
  public static Vector select(final Table t, String condition, Vector rows) throws Exception {
    String lower = condition.toLowerCase();
    int o = lower.lastIndexOf("order by");
    final Vector order = new Vector();
    Where w = new Where(t, "1 = 1");
    if (o != -1 && lower.substring(o).indexOf('\'') == -1) {
      String[] items = condition.substring(o + 8).trim().split("\\s*,\\s*");
      for (int i = 0; i < items.length; i++) {
        String[] by = items[i].trim().split("\\s+");
        by[0] = w.column(by[0]);
        order.addElement(by);
      }
      condition = condition.substring(0, o);
    }
    w = new Where(t, condition);
    Vector selected = new Vector();
    for (int i = 0; i < rows.size(); i++) {
      if (JavaServer.cancelled()) throw new Exception("Request Cancelled");
      if (w.test((Hashtable) rows.elementAt(i))) selected.addElement(rows.elementAt(i));
    }
    Collections.sort(selected, new Comparator() {
      public int compare(Object a, Object b) {
        for (int i = 0; i < order.size(); i++) {
          String[] by = (String[]) order.elementAt(i);
          Object x = ((Hashtable) a).get(by[0]), y = ((Hashtable) b).get(by[0]);
          int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : Where.compare(x, y);
          if (c != 0) return by.length > 1 && by[1].equalsIgnoreCase("desc") ? -c : c;
        }
        return Where.compare(((Hashtable) a).get(t.columns[0]), ((Hashtable) b).get(t.columns[0]));
      }
    });
    return selected;
  }

  // ---------------------------------------------------------------- QueryVector -> SQL

  public static String where(QueryVector q) {
    StringBuffer b = new StringBuffer();
    for (Enumeration e = q.elements(); e.hasMoreElements();) {
      ConstraintVector c = (ConstraintVector) e.nextElement();
      String s = sql(c);
      if (s == null) continue;
      if (b.length() > 0) b.append(' ').append(c.getConstraintOperator()).append(' ');
      b.append(s);
    }
    return b.length() > 0 ? b.toString() : "1 = 1";
  }

  static String orderBy(QueryVector q) {
    StringBuffer b = new StringBuffer();
    for (Enumeration e = q.getSortCriteriaField().elements(); e.hasMoreElements();) {
      Field f = (Field) e.nextElement();
      b.append(b.length() > 0 ? ", " : " order by ").append(f.getUIComposedName()).append(q.getSortOrder() ? "" : " desc");
    }
    return b.toString();
  }

  /** A ConstraintVector: its Fields and nested ConstraintVectors joined by its field operator (or). */
  static String sql(ConstraintVector c) {
    StringBuffer b = new StringBuffer();
    for (Enumeration e = c.elements(); e.hasMoreElements();) {
      Object o = e.nextElement();
      String s = o instanceof ConstraintVector ? sql((ConstraintVector) o) : sql((Field) o);
      if (s == null) continue;
      if (b.length() > 0) b.append(' ').append(c.getFieldOperator()).append(' ');
      b.append(s);
    }
    return b.length() > 0 ? "(" + b + ")" : null;
  }

  static String sql(Field f) {
    String s;
    if (f instanceof Position) s = sql((Position) f);
    else if (f.getValue() == null) return null;
    else if (f instanceof DoubleField) {
      String low = f.getUIComposedName(), up = ((DoubleField) f).getComposedName(2);
      Object a = f.getValue(), b = f.getValue(2) != null ? f.getValue(2) : a;
      s = "(" + low + " <= " + literal(b) + " and " + up + " >= " + literal(a) + ")";
    } else if (f.getValue(2) != null) {
      s = "(" + f.getUIComposedName() + " >= " + literal(f.getValue()) + " and " + f.getUIComposedName() + " <= "
          + literal(f.getValue(2)) + ")";
    } else {
      String op = f.getOperator() == null ? "=" : f.getOperator();
      boolean wild = f.getValue() instanceof String && f.getValue().toString().indexOf('%') != -1;
      if (wild && op.equals("=")) op = "like";
      else if (wild && (op.equals("!=") || op.equals("<>"))) op = "not like";
      s = f.getUIComposedName() + " " + op + " " + literal(f.getValue());
    }
    Vector sec = f.getAllSecondaryField();
    for (int i = 0; s != null && sec != null && i < sec.size(); i++) {
      String t = sql((Field) sec.elementAt(i));
      if (t != null) s = "(" + s + " and " + t + ")";
    }
    return s;
  }

  static final String[] FRAMES = {"J2000", "GALACTIC", "ECLIPTIC"};

  /** By name: the target column; by coordinates: a cone (J2000) or a box in the corners' frame. */
  static String sql(Position p) {
    if (p.useObjectName())
      return p.getValue() == null ? null : "squeeze(" + Catalogue.TABLE + ".target) like squeeze(" + literal(p.getValue()) + ")";
    if (Position.TRAPEZ.equals(p.geometry) && p.position1 != null && p.position3 != null) {
      Coordinates a = p.position1, c = p.position3;
      String frame = a.getType() == Coordinates.EQUATORIAL ? (a.getEpoch() == Coordinates.EPOCH_1950 ? "B1950" : "J2000")
          : FRAMES[a.getType()];
      double k = a.getType() == Coordinates.EQUATORIAL ? 15 : 1;
      double lon0 = a.getRas() * k, lon1 = c.getRas() * k;
      double lat0 = Math.min(a.getDec(), c.getDec()), lat1 = Math.max(a.getDec(), c.getDec());
      String lon = "lon('" + frame + "')", lat = "lat('" + frame + "')";
      // a first corner east of the second one: the box crosses longitude 0
      return "((" + lon + " >= " + lon0 + (lon0 > lon1 ? " or " : " and ") + lon + " <= " + lon1 + ") and " + lat + " >= "
          + lat0 + " and " + lat + " <= " + lat1 + ")";
    }
    Coordinates c = p.getCoordinates();
    if (c == null) return "1 = 0";
    c = c.getCoordinates(Coordinates.EQUATORIAL, Coordinates.EPOCH_2000);
    return "distance(" + c.getRas() * 15 + ", " + c.getDec() + ") <= " + p.getRadius()
        + ("aperture_zero".equals(field(p, "fovShape")) ? "" : " + halffov()");
  }

  static Object field(Object o, String name) {
    try {
      java.lang.reflect.Field f = Position.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
    } catch (Exception e) {
      return null;
    }
  }

  static String literal(Object v) {
    if (v instanceof Number) return v.toString();
    if (v instanceof Date) v = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v);
    return "'" + v.toString().replaceAll("'", "''") + "'";
  }

  static String squeeze(String s) {
    return s.replaceAll("\\s+", "").toUpperCase();
  }

  static boolean like(String s, String pattern) {
    StringBuffer re = new StringBuffer();
    for (int i = 0; i < pattern.length(); i++) {
      char ch = pattern.charAt(i);
      re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
    }
    return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(s).matches();
  }

  // ---------------------------------------------------------------- the condition interpreter

  /** A where-condition read once and evaluated on each row. */
  static class Where {
    Table table;
    Vector tokens = new Vector();
    int at;
    Hashtable row;

    Where(Table table, String condition) throws Exception {
      this.table = table;
      for (int i = 0; i < condition.length();) {
        char c = condition.charAt(i);
        if (Character.isWhitespace(c)) { i++; continue; }
        int j = i + 1;
        if (c == '\'') {
          StringBuffer s = new StringBuffer();
          for (;; j++) {
            if (j >= condition.length()) throw new Exception("SQL: unterminated string");
            char d = condition.charAt(j);
            if (d == '\'' && j + 1 < condition.length() && condition.charAt(j + 1) == '\'') { s.append(d); j++; }
            else if (d == '\'') { j++; break; }
            else s.append(Character.isWhitespace(d) ? ' ' : d);
          }
          tokens.addElement(new StringBuffer(s));
        } else if (Character.isLetterOrDigit(c) || c == '_' || c == '.') {
          while (j < condition.length() && (Character.isLetterOrDigit(condition.charAt(j)) || "_.".indexOf(condition.charAt(j)) != -1
              || (Character.isDigit(c) && "eE".indexOf(condition.charAt(j - 1)) != -1 && "+-".indexOf(condition.charAt(j)) != -1))) j++;
          tokens.addElement(condition.substring(i, j));
        } else {
          if (j < condition.length() && "<>!".indexOf(c) != -1 && "=>".indexOf(condition.charAt(j)) != -1) j++;
          tokens.addElement(condition.substring(i, j));
        }
        i = j;
      }
    }

    boolean test(Hashtable row) throws Exception {
      this.row = row;
      at = 0;
      boolean b = or();
      if (at < tokens.size()) throw new Exception("SQL: unexpected " + tokens.elementAt(at));
      return b;
    }

    Object peek() {
      return at < tokens.size() ? tokens.elementAt(at) : "";
    }

    boolean is(String word) {
      return !(peek() instanceof StringBuffer) && ((String) peek()).equalsIgnoreCase(word);
    }

    boolean take(String word) {
      if (!is(word)) return false;
      at++;
      return true;
    }

    void expect(String word) throws Exception {
      if (!take(word)) throw new Exception("SQL: " + word + " expected at " + (peek().toString().length() > 0 ? peek() : "the end"));
    }

    boolean or() throws Exception {
      boolean b = and();
      while (take("or")) b = and() | b;
      return b;
    }

    boolean and() throws Exception {
      boolean b = not();
      while (take("and")) b = not() & b;
      return b;
    }

    boolean not() throws Exception {
      if (take("not")) return !not();
      if (is("(")) {
        int back = at;
        at++;
        try {
          boolean b = or();
          expect(")");
          if (!isOperator()) return b;
        } catch (Exception e) {
        }
        at = back;
      }
      return comparison();
    }

    boolean isOperator() {
      return is("=") || is("!=") || is("<>") || is("<") || is(">") || is("<=") || is(">=") || is("like") || is("between")
          || is("is") || is("+") || is("-") || is("*") || is("/");
    }

    boolean comparison() throws Exception {
      Object a = expr();
      if (take("is")) {
        boolean not = take("not");
        expect("null");
        return (a == null) != not;
      }
      boolean not = take("not");
      if (take("like")) {
        Object p = expr();
        return a != null && p != null && like(a.toString(), p.toString()) != not;
      }
      if (take("between")) {
        Object lo = expr();
        expect("and");
        Object hi = expr();
        return a != null && lo != null && hi != null && (compare(a, lo) >= 0 && compare(a, hi) <= 0) != not;
      }
      if (not) throw new Exception("SQL: like or between expected after not");
      String op = peek().toString();
      if (!(is("=") || is("!=") || is("<>") || is("<") || is(">") || is("<=") || is(">="))) throw new Exception("SQL: comparison expected at " + (op.length() > 0 ? op : "the end"));
      at++;
      Object b = expr();
      if (a == null || b == null) return false;
      int c = compare(a, b);
      return op.equals("=") ? c == 0 : op.equals("<") ? c < 0 : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : op.equals(">=") ? c >= 0 : c != 0;
    }

    Object expr() throws Exception {
      Object a = term();
      while (is("+") || is("-")) {
        boolean plus = take("+");
        if (!plus) at++;
        Object b = term();
        a = a == null || b == null ? null : new Double(number(a) + (plus ? 1 : -1) * number(b));
      }
      return a;
    }

    Object term() throws Exception {
      Object a = atom();
      while (is("*") || is("/")) {
        boolean times = take("*");
        if (!times) at++;
        Object b = atom();
        a = a == null || b == null ? null : new Double(times ? number(a) * number(b) : number(a) / number(b));
      }
      return a;
    }

    Object atom() throws Exception {
      Object t = peek();
      if (t instanceof StringBuffer) { at++; return t.toString(); }
      String s = (String) t;
      if (take("-")) { Object a = atom(); return a == null ? null : new Double(-number(a)); }
      if (take("(")) { Object a = expr(); expect(")"); return a; }
      if (s.length() == 0) throw new Exception("SQL: value expected at the end");
      at++;
      if (Character.isDigit(s.charAt(0)) || s.charAt(0) == '.') {
        try {
          return new Double(s);
        } catch (NumberFormatException e) {
          throw new Exception("SQL: bad number " + s);
        }
      }
      if (take("(")) {
        Vector args = new Vector();
        if (!take(")")) {
          do args.addElement(expr()); while (take(","));
          expect(")");
        }
        return function(s.toLowerCase(), args);
      }
      if (!Character.isLetter(s.charAt(0))) throw new Exception("SQL: unexpected " + s);
      return row.get(column(s));
    }

    /** The table's column a name (column or table.column) stands for. */
    String column(String name) throws Exception {
      String c = table.column(name);
      if (c == null) throw new Exception("SQL: unknown column " + name);
      return c;
    }

    Object function(String f, Vector args) throws Exception {
      for (int i = 0; i < args.size(); i++) if (args.elementAt(i) == null) return null;
      if (f.equals("squeeze") && args.size() == 1) return squeeze(args.elementAt(0).toString());
      Object ra = row.get("ra"), dec = row.get("dec");
      if (ra == null || dec == null) return null;
      Coordinates c = new Coordinates(number(ra) / 15, number(dec));
      if (f.equals("distance") && args.size() == 2)
        return new Double(c.distance(new Coordinates(number(args.elementAt(0)) / 15, number(args.elementAt(1)))));
      if (f.equals("halffov") && args.size() == 0) {
        FOV fov = (FOV) fovDescriptor.get(String.valueOf(row.get("instrument")));
        return new Double(fov == null ? 0 : Math.max(fov.getWz(), fov.getWy()) / 2);
      }
      if ((f.equals("lon") || f.equals("lat")) && args.size() == 1) {
        String frame = args.elementAt(0).toString().toUpperCase();
        int type = frame.equals("GALACTIC") ? Coordinates.GALACTIC : frame.equals("ECLIPTIC") ? Coordinates.ECLIPTIC : Coordinates.EQUATORIAL;
        int epoch = frame.equals("B1950") ? Coordinates.EPOCH_1950 : Coordinates.EPOCH_2000;
        if (type == Coordinates.EQUATORIAL && !frame.equals("J2000") && !frame.equals("B1950")) throw new Exception("SQL: unknown frame " + frame);
        double k = type == Coordinates.EQUATORIAL ? 15 : 1;
        return new Double(f.equals("lon") ? c.getRas(type, epoch) * k : c.getDec(type, epoch));
      }
      throw new Exception("SQL: unknown function " + f + " with " + args.size() + " arguments");
    }

    static double number(Object o) throws Exception {
      Double d = numeric(o);
      if (d == null) throw new Exception("SQL: not a number: " + o);
      return d.doubleValue();
    }

    static Double numeric(Object o) {
      if (o instanceof Number) return new Double(((Number) o).doubleValue());
      try {
        return new Double(o.toString().trim());
      } catch (NumberFormatException e) {
        return null;
      }
    }

    /** Numbers as numbers, dates as dates (by day when one has no time), other text without regard to case. */
    static int compare(Object a, Object b) {
      Double x = numeric(a), y = numeric(b);
      if (x != null && y != null) return x.compareTo(y);
      String s = a.toString().trim(), t = b.toString().trim();
      Date d = Catalogue.date(s), e = Catalogue.date(t);
      if (d != null && e != null) {
        long u = d.getTime(), v = e.getTime();
        if (s.length() <= 10 || t.length() <= 10) {
          u -= Math.floorMod(u, 86400000L);
          v -= Math.floorMod(v, 86400000L);
        }
        return u < v ? -1 : u > v ? 1 : 0;
      }
      return s.compareToIgnoreCase(t);
    }
  }
}
