/*
 * Stand-in for the archive server's view table ("displayController"): the result views the
 * client shows, built from the project's DesiredFieldDescriptor, ObsKeys and LabelData.
 * One view, "Observations", over the catalogue table obs; other handlers extend it through
 * observations() (levels, buttons) and keysTable() / addView() (more kinds of entries).
 */
package javaserver;

import java.util.Vector;

import model.LabelData;
import model.fields.Field;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

public class Views {

  public static final String KEYS_ID = "obsKeys";
  public static final String VIEW = "Observations";

  static OrderedHashtable displayController;
  static OrderedHashtable keysTable;
  static ObsKeys obsKeys;
  static DesiredFieldDescriptor observations;

  /** Columns of the fixed level: catalogue column, title, width. */
  static final String[][] COLUMNS = {
    {"obsno", "Observation Id", "9"},
    {"target", "Target Name", "14"},
    {"ra", "RA (J2000, deg)", "10"},
    {"dec", "Dec (J2000, deg)", "10"},
    {"instrument", "Instrument", "4"},
    {"aot", "AOT", "4"},
    {"start_date", "Start Time (UTC)", "19"},
    {"exposure", "Exposure (s)", "7"},
    {"observer", "Observer", "9"},
    {"status", "Status", "11"},
  };

  public Views() {
    JavaServer.objects.put("displayController", displayController());
  }

  public static synchronized OrderedHashtable displayController() {
    if (displayController == null) {
      keysTable = new OrderedHashtable();
      keysTable.put(KEYS_ID, obsKeys());
      observations = new DesiredFieldDescriptor(VIEW, keysTable, obsKeys(), true, true, 0xC0C0FF, true);
      Vector line = new Vector();
      for (int i = 0; i < COLUMNS.length; i++) {
        LabelData l = new LabelData(" ", COLUMNS[i][2], null, COLUMNS[i][2], null, null, null, COLUMNS[i][1], null);
        l.addField(new Field(Catalogue.TABLE, COLUMNS[i][0]));
        line.addElement(l);
      }
      observations.addLabel(observations.getFixed(), true, false, line);
      observations.setDefaultSelection();
      displayController = new OrderedHashtable();
      displayController.put(VIEW, observations);
    }
    return displayController;
  }

  /** The keys of an observation: obs.obsno, with the columns the client reads by tag. */
  public static synchronized ObsKeys obsKeys() {
    if (obsKeys == null) {
      Field obsno = new Field(Catalogue.TABLE, "obsno");
      Vector keys = new Vector();
      keys.addElement(obsno);
      Vector prep = new Vector();
      prep.addElement(obsno);
      Vector retrieve = new Vector();
      OrderedHashtable tags = new OrderedHashtable();
      tags.put("obsid", obsno);
      tags.put("obsno", obsno);
      String[][] byTag = {{"instrument", "instrument"}, {"aotname", "aot"}, {"observer", "observer"},
        {"daysAfterProprietary", "days_after_proprietary"}, {"defaultVOProduct", "default_vo_product"}};
      for (int i = 0; i < byTag.length; i++) {
        Field f = new Field(Catalogue.TABLE, byTag[i][1]);
        retrieve.addElement(f);
        tags.put(byTag[i][0], f);
      }
      Vector byTime = new Vector();
      obsKeys = new ObsKeys(keys, prep, retrieve, byTime, tags, KEYS_ID, 0, VIEW, "-", true, false, true, true, false);
    }
    return obsKeys;
  }

  public static DesiredFieldDescriptor observations() {
    displayController();
    return observations;
  }

  /** The index of the kinds of entries (ObsKeys by id); the client reads it from the first view. */
  public static OrderedHashtable keysTable() {
    displayController();
    return keysTable;
  }

  public static void addView(String name, DesiredFieldDescriptor view) {
    displayController().put(name, view);
  }
}
