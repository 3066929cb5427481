/*
 * Stand-in part of the archive's Java server (with javaserver.Results): the related
 * observations of the catalogue (its column related) as a second kind of result entry and a
 * second catalogue of the results, "Related Observations" (table "related"): one entry per
 * observation and related observation, keyed by both numbers, so that it nests under the
 * observation. A query's conditions on the catalogue apply to the observation; the entry shows
 * the related observation. Each observation entry gets the button "Related Obs." that expands
 * its related entries (ida.ObsCat.showExpandKeys); it is enabled when the observation has some.
 */
package javaserver;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import interfaces.ui.UserDetails;
import model.FileButton;
import model.LabelData;
import model.fields.Field;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

public class Related {

  public static final String KEYS_ID = "relKeys";
  public static final String VIEW = "Related Observations";
  public static final String TABLE = "related";

  /** The columns of the related observation an entry shows: column, title, width. */
  static final String[][] SHOWN = {
    {"obsno", "Related Observation", "9"},
    {"target", "Target Name", "14"},
    {"instrument", "Instrument", "4"},
    {"aot", "AOT", "4"},
    {"start_date", "Start Time (UTC)", "19"},
    {"exposure", "Exposure (s)", "7"},
    {"status", "Status", "11"},
  };

  static ObsKeys keys;

  static synchronized void define() throws Exception {
    if (keys != null) return;
    Field obs = new Field(Catalogue.TABLE, "obsno"), rel = new Field(TABLE, "obsno");
    Vector key = new Vector();
    key.addElement(obs);
    key.addElement(rel);
    OrderedHashtable tags = new OrderedHashtable();
    tags.put("obsid", rel);
    tags.put("obsno", rel);
    keys = new ObsKeys(key, (Vector) key.clone(), new Vector(), new Vector(), tags, KEYS_ID, 1, VIEW, "-", false, false, false,
        true, false);
    Views.keysTable().put(KEYS_ID, keys);

    DesiredFieldDescriptor view = new DesiredFieldDescriptor(VIEW, Views.keysTable(), keys, true, false, 0xC0E0C0, false);
    Vector line = new Vector();
    for (int i = 0; i < SHOWN.length; i++) {
      LabelData l = new LabelData(" ", SHOWN[i][2], null, SHOWN[i][2], null, null, null, SHOWN[i][1], null);
      l.addField(new Field(TABLE, SHOWN[i][0]));
      line.addElement(l);
    }
    view.addLabel(view.getFixed(), true, false, line);
    view.setDefaultSelection();
    Views.addView(VIEW, view);

    String[] columns = new String[Catalogue.COLUMNS.length + SHOWN.length];
    System.arraycopy(Catalogue.COLUMNS, 0, columns, 0, Catalogue.COLUMNS.length);
    for (int i = 0; i < SHOWN.length; i++) columns[Catalogue.COLUMNS.length + i] = TABLE + "." + SHOWN[i][0];
    Queries.tables.put(KEYS_ID, new Queries.Table(TABLE, columns) {
      public Vector rows(UserDetails user) {
        return Related.rows();
      }

      public ObsKeys keys(Hashtable row, UserDetails user) {
        ObsKeys k = new ObsKeys(keys);
        ((Field) k.getKeyFields().elementAt(0)).setValueNoResolve(row.get("obsno"));
        ((Field) k.getKeyFields().elementAt(1)).setValueNoResolve(row.get(TABLE + ".obsno"));
        return k;
      }

      /** The observation's columns by their own name or as obs.column; the related one's as related.column. */
      public String column(String name) {
        int dot = name.indexOf('.');
        String table = dot == -1 ? Catalogue.TABLE : name.substring(0, dot), c = name.substring(dot + 1);
        for (int i = 0; i < columns.length; i++) {
          if (table.equalsIgnoreCase(TABLE) ? columns[i].equalsIgnoreCase(TABLE + "." + c)
              : table.equalsIgnoreCase(Catalogue.TABLE) && columns[i].equalsIgnoreCase(c)) return columns[i];
        }
        return null;
      }

      public Vector fields(Hashtable row) {
        Vector v = new Vector();
        for (int i = 0; i < SHOWN.length; i++) {
          Object value = row.get(TABLE + "." + SHOWN[i][0]);
          if (value == null) continue;
          Field f = new Field(TABLE, SHOWN[i][0]);
          f.setValueNoResolve(value);
          v.addElement(f);
        }
        return v;
      }
    });

    Vector buttons = new Vector();
    buttons.addElement(new FileButton("Related Obs.", "ida.ObsCat.showExpandKeys", FileButton.RELATED, null, null,
        Catalogue.TABLE + ".related", "90", "Show or hide the observations related to this one", "true", "true", null, null, null,
        keys, "false", null, null, null));
    Details.addButtons(Views.observations(), "fixed", "vertical", buttons);
  }

  static Vector rows;

  /** One row per observation and related observation: the observation's columns and the related one's as related.column. */
  static synchronized Vector rows() {
    if (rows == null) {
      rows = new Vector();
      for (int i = 0; i < Catalogue.rows().size(); i++) {
        Hashtable obs = (Hashtable) Catalogue.rows().elementAt(i);
        if (obs.get("related") == null) continue;
        for (StringTokenizer t = new StringTokenizer(obs.get("related").toString(), " ,;"); t.hasMoreTokens();) {
          Hashtable rel = Catalogue.byObsno(Integer.parseInt(t.nextToken()));
          if (rel == null) continue;
          Hashtable row = (Hashtable) obs.clone();
          for (int j = 0; j < SHOWN.length; j++)
            if (rel.get(SHOWN[j][0]) != null) row.put(TABLE + "." + SHOWN[j][0], rel.get(SHOWN[j][0]));
          rows.addElement(row);
        }
      }
    }
    return rows;
  }
}
