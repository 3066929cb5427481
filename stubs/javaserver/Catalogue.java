/*
 * Stand-in for the archive's observation database: the ISO observations of observations.txt
 * (table "obs"), read once; column values for the query widgets ("all T.F", "minmax T.F").
 * Queries over it are evaluated by javaserver.Queries.
 */
package javaserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import model.fields.Field;

public class Catalogue {

  public static final String TABLE = "obs";
  /** Columns of observations.txt, then the derived ones. */
  public static final String[] COLUMNS = {"obsno", "target", "ra", "dec", "instrument", "aot", "start_date",
    "end_date", "exposure", "proposal", "observer", "status", "related", "days_after_proprietary"};

  /** Rows: column name -> value (Integer, Double, Float or String); blank columns are absent. */
  static Vector rows;

  public static synchronized Vector rows() {
    if (rows == null) {
      rows = new Vector();
      try {
        BufferedReader r = new BufferedReader(new InputStreamReader(JavaServer.data("observations.txt"), "UTF-8"));
        String[] names = null;
        for (String line; (line = r.readLine()) != null;) {
          if (line.startsWith("#") || line.trim().length() == 0) continue;
          String[] v = line.split("\\|", -1);
          if (names == null) { names = v; continue; }
          Hashtable row = new Hashtable();
          for (int i = 0; i < names.length && i < v.length; i++)
            if (v[i].trim().length() > 0) row.put(names[i], typed(names[i], v[i].trim()));
          row.put("days_after_proprietary", new Integer(daysAfterProprietary(row)));
          rows.addElement(row);
        }
        r.close();
      } catch (Exception e) {
        throw new RuntimeException("Cannot read observations.txt: " + e);
      }
    }
    return rows;
  }

  static Object typed(String column, String s) {
    if (column.equals("obsno")) return new Integer(s);
    if (column.equals("ra") || column.equals("dec")) return new Double(s);
    if (column.equals("exposure")) return new Float(s);
    return s;
  }

  /** Days since the proprietary year after the observation ended; 0 while still proprietary. */
  static int daysAfterProprietary(Hashtable row) {
    if (!"public".equals(row.get("status"))) return 0;
    long end = date((String) row.get("end_date")).getTime() + 365L * 86400000L;
    return (int) Math.max(1, (System.currentTimeMillis() - end) / 86400000L);
  }

  /** Parses the catalogue's and the query form's date forms (yyyy-mm-dd[ hh:mm[:ss]], also with / or T). */
  public static Date date(String s) {
    String t = s.trim().replace('/', '-').replace('T', ' ');
    String[] forms = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    for (int i = 0; i < forms.length; i++) {
      SimpleDateFormat f = new SimpleDateFormat(forms[i]);
      f.setTimeZone(TimeZone.getTimeZone("UTC"));
      f.setLenient(false);
      try {
        return f.parse(t);
      } catch (Exception e) {
      }
    }
    return null;
  }

  public static Object value(Hashtable row, String column) {
    return row.get(column);
  }

  public static Hashtable byObsno(int obsno) {
    for (int i = 0; i < rows().size(); i++) {
      Hashtable row = (Hashtable) rows().elementAt(i);
      if (((Integer) row.get("obsno")).intValue() == obsno) return row;
    }
    return null;
  }

  /** The distinct values of a column in the rows matching the field's secondary fields, sorted
   *  (empty for a column the catalogue does not hold). */
  static Vector distinct(Field f) {
    Vector v = new Vector();
    Vector sec = f.getAllSecondaryField();
    if (TABLE.equals(f.getUITableName()))
      rows: for (int i = 0; i < rows().size(); i++) {
        Hashtable row = (Hashtable) rows().elementAt(i);
        for (int j = 0; sec != null && j < sec.size(); j++) {
          Field s = (Field) sec.elementAt(j);
          if (s.getValue() != null && !String.valueOf(row.get(s.getUIName())).equals(s.getValue().toString())) continue rows;
        }
        Object o = row.get(f.getUIName());
        if (o != null && !v.contains(o)) v.addElement(o);
      }
    Collections.sort(v);
    return v;
  }

  /** Answer to "all T.F": the field with its possible values. */
  public static Field allValues(Field f) {
    Field a = new Field(f.getUITableName(), f.getUIName());
    a.setPossibleValues(distinct(f));
    return a;
  }

  /** Answer to "minmax T.F": the field with the smallest and largest value. */
  public static Field minMax(Field f) {
    Field a = new Field(f.getUITableName(), f.getUIName());
    a.setMinMAxValues(distinct(f));
    return a;
  }
}
