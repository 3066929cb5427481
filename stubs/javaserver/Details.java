/*
 * Stand-in part of the archive's Java server: the descriptions of an observation (details,
 * publications, relations, user-reduced data), its files, and the archives of Query Other Archives.
 * - retrieveInfo [(Integer,) ObsList, RetrieveVector(, user)]: one row [ObsKeys, Field...] per
 *   observation, with the fields the RetrieveVector holds and those of the levels its descriptor
 *   selects; the fields of one table come as one block per record of that table. The tables are
 *   the catalogue ("obs"), OBS_TABLE (the catalogue under the names the client's descriptions
 *   read, plus details.txt) and the tables of details.txt; other handlers add tables to SOURCES.
 * - setHasBeenUsed, removeHasBeenUsed: the buttons used on each entry, kept per user.
 * - retrieveChain, retrieveOverlapping; insertConcatChain, insertOverlap, insertHPDPSet (these
 *   also put the observations into the user's stored result, javaserver.Queries);
 *   retrieveHPDPFullCatalog, displayHPDPCatalogue, saveHPDPCatalogue; getObsFile.
 * - the displayController's button groups and description levels of the observation view, the
 *   properties ads, adsKey, UserRedData*, ftpHost (host:port of javaserver.FtpArea), linkAndViewableURL,
 *   and archiveList.
 * - the HPDP files (HPDP_FILES_TABLE.FILE_PATH urd/x/y.fits), written into the FTP area as hpdp/x/y.fits:
 *   the observation's spectrum (javaserver.ImagingFits); FILE_SIZE is their real size.
 */
package javaserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import interfaces.ui.UserDetails;
import model.DataFile;
import model.FileArchiveItem;
import model.FileButton;
import model.FileButtonGroup;
import model.LabelData;
import model.fields.Coordinates;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.ResultsVector;
import model.vector.RetrieveVector;

public class Details {

  /** A table served by another handler: its records (column -> value) for a catalogue entry. */
  public interface Source {
    Vector records(Hashtable observation) throws Exception;
  }

  /** Tables served by other handlers, by name. */
  public static Hashtable SOURCES = new Hashtable();

  /** The tables of details.txt: name -> Vector {String[] columns, Vector rows}. */
  static Hashtable tables;

  /** Observations closer than this (arcsec) overlap. */
  static final double OVERLAP = 300;

  /** The levels of the observation view: name -> its fields (TABLE.FIELD). */
  static final String[][] LEVELS = {
    {"fullDescription",
      "OBS_TABLE.OBSID_FIELD", "OBS_TABLE.TARGET_NAME_FIELD", "OBS_TABLE.INSTRUMENT_FIELD", "OBS_TABLE.AOTNAME_FIELD",
      "OBS_TABLE.RA_FIELD", "OBS_TABLE.DEC_FIELD", "OBS_TABLE.FOV", "OBS_TABLE.REV_FIELD", "OBS_TABLE.TDT_FIELD",
      "OBS_TABLE.OSN_FIELD", "OBS_TABLE.OBSRV_FIELD", "OBS_TABLE.PROP_FIELD", "OBS_TABLE.UTC_START", "OBS_TABLE.UTC_END",
      "OBS_TABLE.PRODUCT_QUALITY", "OBS_TABLE.UTC_OTT",
      "WL_TABLE_DISPLAY.WL_LOWERBOUND_FIELD", "WL_TABLE_DISPLAY.WL_UPPERBOUND_FIELD",
      "PLANNING_TABLE.LINK_OR_CONCAT", "PLANNING_TABLE.PREVIOUS_OBS", "PLANNING_TABLE.NEXT_OBS",
      "PLANNING_TABLE.FIXED_OR_PERIODIC", "PLANNING_TABLE.FIXED_TIME_TEXT", "PLANNING_TABLE.SOLAR_SYS",
      "PLANNING_TABLE.RA_FIELD", "PLANNING_TABLE.DEC_FIELD", "PLANNING_TABLE.ORG_RA", "PLANNING_TABLE.ORG_DEC",
      "PLANNING_TABLE.ORG_EPOCH", "PLANNING_TABLE.ORG_PMRA", "PLANNING_TABLE.ORG_PMDEC", "PLANNING_TABLE.OTT",
      "PLANNING_TABLE.TDT", "LINKED_OBS.LINK_TEXT",
      "APH_TABLE.POINTING_MODE", "APH_TABLE.OTF_THRESHOLD", "APH_TABLE.RASTER_M_FIELD", "APH_TABLE.RASTER_N_FIELD",
      "APH_TABLE.RASTER_DM_FIELD", "APH_TABLE.RASTER_DN_FIELD", "APH_TABLE.RASTER_OFLG_FIELD",
      "APH_TABLE.RASTER_ORNT_FIELD", "APH_TABLE.RASTER_TIME_SLEW1", "APH_TABLE.RASTER_TIME_SLEW2",
      "APH_TABLE.RASTER_TIME_SLEW3", "POF_EXTRACT.ICS_NAME", "POF_EXTRACT.ICS_COMMENT",
      "CAM_COMPACT_TABLE.*", "CAM_MEASUREMENTS_TABLE.*", "PHT_COMPACT_TABLE.*", "SWS_COMPACT_TABLE.*",
      "LWS_EXTRAS_TABLE.*", "LWS_COMPACT_TABLE.*", "LWS_LSAN_TABLE.*", "LWS_MEASUREMENTS_TABLE.*",
      "LWS_LSPD_HDR_TABLE.*", "PHT_CAL_DETAIL.*", "SWS_CAL_DETAIL.*"},
    {"planningDescription",
      "OBS_TABLE.OBSID_FIELD", "OBS_TABLE.TARGET_NAME_FIELD", "OBS_TABLE.INSTRUMENT_FIELD", "OBS_TABLE.AOTNAME_FIELD",
      "OBS_TABLE.RA_FIELD", "OBS_TABLE.DEC_FIELD", "OBS_TABLE.FOV", "OBS_TABLE.REV_FIELD", "OBS_TABLE.TDT_FIELD",
      "OBS_TABLE.OSN_FIELD", "OBS_TABLE.OBSRV_FIELD", "OBS_TABLE.PROP_FIELD", "OBS_TABLE.UTC_START", "OBS_TABLE.UTC_END",
      "OBS_TABLE.PRODUCT_QUALITY", "WL_TABLE_DISPLAY.WL_LOWERBOUND_FIELD", "WL_TABLE_DISPLAY.WL_UPPERBOUND_FIELD",
      "PLANNING_TABLE.*", "LINKED_OBS.LINK_TEXT", "POF_EXTRACT.ICS_NAME", "POF_EXTRACT.ICS_COMMENT"},
    {"publicationsDescription",
      "PUB_INFO_TABLE.YEAR", "PUB_INFO_TABLE.PUB_ID", "PUB_INFO_TABLE.CODE", "PUB_INFO_TABLE.TITLE",
      "PUB_INFO_TABLE.JOURNAL", "PUB_INFO_TABLE.VOLUME", "PUB_INFO_TABLE.PAGE", "PUB_INFO_TABLE.HAS_ABSTRACT",
      "PUB_INFO_TABLE.PROCEEDING_TITLE", "PUB_INFO_TABLE.EDITORS",
      "PUB_AUTHOR_TABLE.CODE", "PUB_AUTHOR_TABLE.POSITION", "PUB_AUTHOR_TABLE.AUTHOR"},
    {"relationsDescription",
      "OBS_TABLE.OBSID_FIELD", "OBS_TABLE.AOTNAME_FIELD", "OBS_TABLE.RA_FIELD", "OBS_TABLE.DEC_FIELD",
      "OBS_TABLE.UTC_START", "OBS_TABLE.UTC_END", "PLANNING_TABLE.LINK_OR_CONCAT"},
    {"userReducedDataDescription",
      "HPDP_FILES_TABLE.FILE_PATH", "HPDP_FILES_TABLE.FILE_SIZE", "HPDP_FILES_TABLE.POSTCARD",
      "HPDP_FILES_TABLE.ATLAS", "HPDP_FILES_TABLE.HPDPID",
      "HPDP_TABLE.CODE", "HPDP_TABLE.TITLE", "HPDP_TABLE.SETID", "HPDP_TABLE.AUTHORS", "HPDP_TABLE.SOFTWARE",
      "HPDP_TABLE.DATE", "HPDP_TABLE.CAVEATS", "HPDP_TABLE.REDSTEPS", "HPDP_TABLE.FILE_INFO", "HPDP_TABLE.ABSTRACT",
      "HPDP_TABLE.HPDPID", "CATALOGUES.SETID", "OBS_TABLE.DEFAULT_DATASET"},
  };

  /** The directory of the files shown in the browser (linkAndViewableURL). */
  static File viewable;

  /** The catalogue views and saves asked for: [user, catalogue, "D" or "S"]. */
  public static Vector catalogueLog = new Vector();

  public Details() throws Exception {
    tables();
    DesiredFieldDescriptor view = Views.observations();
    for (int i = 0; i < LEVELS.length; i++) {
      Vector fields = new Vector();
      for (int j = 1; j < LEVELS[i].length; j++) {
        String name = LEVELS[i][j];
        String table = name.substring(0, name.indexOf('.'));
        if (name.endsWith(".*")) {
          String[] columns = columns(table);
          for (int k = 1; k < columns.length; k++) fields.addElement(new Field(table, columns[k]));
        } else {
          fields.addElement(new Field(table, name.substring(name.indexOf('.') + 1)));
        }
      }
      view.addField(LEVELS[i][0], false, false, fields);
    }
    Vector row = new Vector();
    row.addElement(button("Details", "showDetails", "Observation details: summary, planning, instrument set-up and files", null, null, "true", null));
    row.addElement(button("Publications", "showPublications", "Papers based on the observation", null, null, "true", null));
    row.addElement(button("Related", "showRelated", "The chain of the observation and the observations of the same sky region", null, null, "true", null));
    row.addElement(button("HPDP", "showHPDP", "Highly processed (user-reduced) data of the observation", null, null, "true", null));
    row.addElement(button("Abstract", "showObsFile", "The abstract of the observation's proposal", "ABS", null, "true", null));
    row.addElement(button("Other Archives", "searchOtherAchives", "Search the observation's position in other archives", null, null, "false", null));
    addButtons(view, "fixed", "vertical", row);
    Vector details = new Vector();
    details.addElement(button("Articles", "showArticles", "Papers based on the observation", null, null, "false", null));
    details.addElement(button("Planning DB", "showDbFile", "The planning database entry of the observation", null, null, "false", "planningDescription"));
    details.addElement(button("Quality Report", "showObsHtmlFile", "The product quality report, in the browser", "QUALITY", null, "false", null));
    addButtons(view, "fullDescription", "horizontal", details);

    viewable = java.nio.file.Files.createTempDirectory("ida-viewable").toFile();
    viewable.deleteOnExit();
    Hashtable p = JavaServer.properties;
    p.put("ads", System.getProperty("ida.ads", "https://ui.adsabs.harvard.edu/abs/"));
    p.put("adsKey", System.getProperty("ida.adsKey", "/abstract"));
    p.put("linkAndViewableURL", viewable.toURI().toString());
    p.put("UserRedDataTechDir", viewable.toURI().toString());
    p.put("UserRedDataPostcards", viewable.toURI().toString());
    p.put("UserRedDataAtlases", viewable.toURI().toString());
    p.put("UserRedDataFtpDir", "/hpdp/");
    p.put("UserRedDataFtpUser", "anonymous");
    p.put("UserRedDataFtpPwd", "ida@localhost");
    FtpArea.start();
    p.put("ftpHost", "127.0.0.1:" + FtpArea.port);
    Vector files = (Vector) tables().get("HPDP_FILES_TABLE");
    for (int i = 1; i < files.size(); i++) {
      Hashtable f = (Hashtable) files.elementAt(i);
      String path = (String) f.get("FILE_PATH");
      byte[] data = Imaging.observation(f.get("obsno").toString()).spectrum();
      FileOutputStream out = new FileOutputStream(new File(FtpArea.dir("hpdp" + path.substring(path.indexOf('/'), path.lastIndexOf('/'))),
        path.substring(path.lastIndexOf('/') + 1)));
      out.write(data);
      out.close();
      f.put("FILE_SIZE", new Integer(data.length));
    }
    JavaServer.objects.put("archiveList", archiveList());
  }

  static FileButton button(String label, String method, String toolTip, String type, String filter, String displayFile,
      String level) {
    return new FileButton(label, "ida.ObsCat." + method, type != null ? type : FileButton.OBSERVATION, filter, null, null,
        "90", toolTip, "true", null, null, null, null, null, displayFile, null, null, level);
  }

  /** Adds a group of buttons to a level of the view's button groups ("fixed": the entries). */
  static void addButtons(DesiredFieldDescriptor view, String level, String layout, Vector buttons) {
    Vector groups = view.getButtonGroups(view.getViewName() + level);
    if (groups == null) view.addButtonGroup(view.getViewName(), level, groups = new Vector());
    FileButtonGroup group = new FileButtonGroup(layout);
    group.addButtonSet(buttons);
    groups.addElement(group);
  }

  /** The archives of Query Other Archives: four groups of FileArchiveItems (type "1".."4"). */
  static OrderedHashtable archiveList() {
    String[][] items = {
      {"1", "XMM-Newton Science Archive", "ESA", "https://nxsa.esac.esa.int/nxsa-web/", "X-ray observations of XMM-Newton"},
      {"1", "INTEGRAL Science Data Archive", "ESA", "https://www.isdc.unige.ch/integral/archive", "Gamma-ray observations of INTEGRAL"},
      {"1", "ESA Sky", "ESA_EXT", "https://sky.esa.int/", "All ESA missions on the sky"},
      {"2", "SIMBAD", "SIMBAD", "https://simbad.cds.unistra.fr/simbad/sim-coo?Coord=COORDS_SIP_KEY&Radius=RADIUS_SIP_KEY&Radius.unit=arcmin", "Objects around the position"},
      {"2", "NED", "NED", "https://ned.ipac.caltech.edu/conesearch?search_type=Near%20Position%20Search&in_csys=Equatorial&in_equinox=J2000&ra=LONG_SIP_KEY&dec=LAT_SIP_KEY&radius=RADIUS_SIP_KEY", "Extragalactic objects around the position"},
      {"2", "VizieR", "VIZIER", "https://vizier.cds.unistra.fr/viz-bin/VizieR?-c=COORDS_SIP_KEY&-c.rm=RADIUS_SIP_KEY", "Catalogues around the position"},
      {"2", "IRSA", "IRSA", "https://irsa.ipac.caltech.edu/frontpage/", "NASA/IPAC Infrared Science Archive"},
      {"2", "IRAS", "IRAS", "https://irsa.ipac.caltech.edu/cgi-bin/Gator/nph-query?catalog=iraspsc&objstr=COORDS_SIP_KEY&spatial=Cone&radius=RADIUS_SIP_KEY", "IRAS point sources"},
      {"2", "2MASS", "2MASS", "https://irsa.ipac.caltech.edu/cgi-bin/Gator/nph-query?catalog=fp_psc&objstr=COORDS_SIP_KEY&spatial=Cone&radius=60", "2MASS point sources"},
      {"3", "MAST", "MAST", "https://archive.stsci.edu/cgi-bin/dss_search?v=poss2ukstu_red&r=COORDS_SIP_KEY&e=J2000", "HST and optical surveys"},
      {"3", "ESO Archive", "ESO", "https://archive.eso.org/wdb/wdb/eso/eso_archive_main/query?ra=LONG_SIP_KEY&dec=LAT_SIP_KEY&box=00+RADIUS_SIP_KEY+00", "ESO telescopes"},
      {"3", "CADC", "CADC", "https://www.cadc-ccda.hia-iha.nrc-cnrc.gc.ca/en/search/?Plane.position.bounds@Shape1Resolver.value=ALL&Plane.position.bounds=LONG_SIP_KEY%20LAT_SIP_KEY", "Canadian Astronomy Data Centre"},
      {"4", "HEASARC", "HEASARC", "https://heasarc.gsfc.nasa.gov/cgi-bin/W3Browse/w3query.pl?Entry=COORDS_SIP_KEY&Radius=RADIUS_SIP_KEY", "High-energy missions"},
      {"4", "ROSAT All-Sky Survey", "RASS", "https://heasarc.gsfc.nasa.gov/cgi-bin/W3Browse/w3query.pl?Entry=LONG_SIP_KEY,LAT_SIP_KEY&Radius=RADIUS_SIP_KEY", "ROSAT sources"},
    };
    String[] groups = {"ESA Archives", "Infrared and Multi-wavelength Archives", "Optical Archives", "High-Energy Archives"};
    OrderedHashtable list = new OrderedHashtable();
    for (int g = 0; g < groups.length; g++) {
      OrderedHashtable group = new OrderedHashtable();
      for (int i = 0; i < items.length; i++)
        if (items[i][0].equals(String.valueOf(g + 1)))
          group.put(items[i][1], new FileArchiveItem(items[i][1], items[i][4], items[i][3], items[i][0], items[i][2]));
      list.put(groups[g], group);
    }
    return list;
  }

  // ---------------------------------------------------------------- the tables

  static synchronized Hashtable tables() throws Exception {
    if (tables == null) {
      Hashtable t = new Hashtable();
      BufferedReader r = new BufferedReader(new InputStreamReader(JavaServer.data("details.txt"), "UTF-8"));
      String[] columns = null;
      Vector rows = null;
      for (String line; (line = r.readLine()) != null;) {
        if (line.startsWith("#") || line.trim().length() == 0) continue;
        if (line.startsWith("[")) {
          columns = null;
          rows = new Vector();
          t.put(line.substring(1, line.indexOf(']')), rows);
          continue;
        }
        String[] v = line.split("\\|", -1);
        if (columns == null) {
          columns = v;
          rows.addElement(columns);
          continue;
        }
        Hashtable row = new Hashtable();
        for (int i = 0; i < columns.length && i < v.length; i++)
          if (v[i].trim().length() > 0) row.put(name(columns[i]), typed(columns[i], v[i].trim().replace("\\n", "\n")));
        rows.addElement(row);
      }
      r.close();
      tables = t;
    }
    return tables;
  }

  static String name(String column) {
    return column.indexOf(':') == -1 ? column : column.substring(0, column.indexOf(':'));
  }

  static Object typed(String column, String s) {
    String type = column.indexOf(':') == -1 ? "" : column.substring(column.indexOf(':') + 1);
    if (type.equals("S")) return s;
    if (type.equals("F")) return new Float(s);
    if (type.equals("D")) return new Double(s);
    if (s.matches("-?\\d{1,9}")) return new Integer(s);
    if (s.matches("-?\\d*\\.\\d+")) return new Double(s);
    return s;
  }

  /** The column names of a details.txt table (without the type suffixes). */
  static String[] columns(String table) throws Exception {
    Vector rows = (Vector) tables().get(table);
    if (rows == null) throw new Exception("No table " + table);
    String[] c = (String[]) ((String[]) rows.firstElement()).clone();
    for (int i = 0; i < c.length; i++) c[i] = name(c[i]);
    return c;
  }

  /** The catalogue entry of an observation number. */
  static Hashtable observation(Object obsno) throws Exception {
    Hashtable row = null;
    try {
      row = Catalogue.byObsno(Integer.parseInt(obsno.toString().trim()));
    } catch (NumberFormatException e) {
    }
    if (row == null) throw new Exception("Observation " + obsno + " is not in the archive");
    return row;
  }

  /** OBS_TABLE: the catalogue entry under the client's names, with the details.txt columns. */
  static Hashtable obsTable(Hashtable obs) throws Exception {
    Hashtable r = new Hashtable();
    int obsno = ((Integer) obs.get("obsno")).intValue();
    put(r, "OBSNO", obs.get("obsno").toString());
    put(r, "DEFAULT_VO_PRODUCT", obs.get("default_vo_product"));
    put(r, "OBSID_FIELD", obs.get("obsno"));
    put(r, "TARGET_NAME_FIELD", obs.get("target"));
    put(r, "INSTRUMENT_FIELD", obs.get("instrument"));
    put(r, "AOTNAME_FIELD", obs.get("instrument") + ((String) obs.get("aot")).substring(1));
    put(r, "RA_FIELD", new Float(((Number) obs.get("ra")).doubleValue() / 15));
    put(r, "DEC_FIELD", new Float(((Number) obs.get("dec")).floatValue()));
    put(r, "REV_FIELD", new Integer(obsno / 100000));
    put(r, "TDT_FIELD", new Integer(obsno / 100 % 1000));
    put(r, "OSN_FIELD", new Integer(obsno % 100));
    put(r, "OBSRV_FIELD", obs.get("observer"));
    put(r, "PROP_FIELD", obs.get("proposal"));
    put(r, "UTC_START", obs.get("start_date"));
    put(r, "UTC_END", obs.get("end_date"));
    Vector extra = rows("OBS_TABLE", obs);
    if (extra.size() > 0) r.putAll((Hashtable) extra.firstElement());
    return r;
  }

  static void put(Hashtable h, String key, Object value) {
    if (value != null) h.put(key, value);
  }

  /** The rows of a details.txt table that belong to an observation (see details.txt). */
  static Vector rows(String table, Hashtable obs) throws Exception {
    Vector all = (Vector) tables().get(table);
    Vector rows = new Vector();
    if (all == null) return rows;
    String[] columns = columns(table);
    if (java.util.Arrays.asList(columns).contains("obsno")) {
      for (int i = 1; i < all.size(); i++)
        if (obs.get("obsno").equals(((Hashtable) all.elementAt(i)).get("obsno"))) rows.addElement(all.elementAt(i));
      return rows;
    }
    Vector keys = keyValues(columns[0], obs);
    for (int k = 0; k < keys.size(); k++)
      for (int i = 1; i < all.size(); i++)
        if (keys.elementAt(k).equals(((Hashtable) all.elementAt(i)).get(columns[0]))) rows.addElement(all.elementAt(i));
    return rows;
  }

  /** An observation's values of a column: in OBS_TABLE and in the tables with obsno, in order. */
  static Vector keyValues(String column, Hashtable obs) throws Exception {
    Vector values = new Vector();
    Object o = obsTable(obs).get(column);
    if (o != null) values.addElement(o);
    for (Enumeration e = tables().keys(); e.hasMoreElements();) {
      String table = (String) e.nextElement();
      if (table.equals("OBS_TABLE") || !java.util.Arrays.asList(columns(table)).contains("obsno")) continue;
      Vector rows = rows(table, obs);
      for (int i = 0; i < rows.size(); i++) {
        Object v = ((Hashtable) rows.elementAt(i)).get(column);
        if (v != null && !values.contains(v)) values.addElement(v);
      }
    }
    return values;
  }

  /** The records of any table for an observation. */
  static Vector records(String table, Hashtable obs) throws Exception {
    if (table.equals(Catalogue.TABLE)) return JavaServer.one(obs);
    if (table.equals("OBS_TABLE")) return JavaServer.one(obsTable(obs));
    Source s = (Source) SOURCES.get(table);
    return s != null ? s.records(obs) : rows(table, obs);
  }

  /** The row of an observation: its keys, then per table one block of the fields per record. */
  static Vector row(ObsKeys keys, Vector fields) throws Exception {
    Hashtable obs = observation(keys.getValue());
    Vector row = new Vector();
    row.addElement(keys);
    Vector done = new Vector();
    for (int i = 0; i < fields.size(); i++) {
      String table = ((Field) fields.elementAt(i)).getUITableName();
      if (done.contains(table)) continue;
      done.addElement(table);
      Vector block = new Vector();
      for (int j = i; j < fields.size(); j++)
        if (((Field) fields.elementAt(j)).getUITableName().equals(table)) block.addElement(fields.elementAt(j));
      Vector records = records(table, obs);
      for (int r = 0; r < records.size(); r++)
        for (int j = 0; j < block.size(); j++) {
          Field f = (Field) block.elementAt(j);
          Object v = ((Hashtable) records.elementAt(r)).get(f.getUIName());
          Field out;
          if (f.isImage()) {
            out = f.createInstanceFromResolved(v);
          } else {
            out = new Field(table, f.getUIName());
            out.setValueNoResolve(v);
          }
          row.addElement(out);
        }
    }
    return row;
  }

  /** The fields of OBS_TABLE every results line of an observation carries (Query Other Archives reads them). */
  static final String[] SUMMARY = {"TARGET_NAME_FIELD", "RA_FIELD", "DEC_FIELD"};

  /** Adds to a results line [ObsKeys, fields...] of an observation the SUMMARY fields. */
  public static void addSummary(Vector line, ObsKeys keys, RetrieveVector rv) {
    if (!Views.KEYS_ID.equals(rv.getKeys().getId())) return;
    Vector fields = new Vector();
    for (int i = 0; i < SUMMARY.length; i++) fields.addElement(new Field("OBS_TABLE", SUMMARY[i]));
    try {
      Vector row = row(keys, fields);
      row.removeElementAt(0);
      line.addAll(row);
    } catch (Exception e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  /** The fields a RetrieveVector asks for: its own, then those of the levels its descriptor selects. */
  static Vector fields(RetrieveVector rv) {
    Vector fields = new Vector();
    for (int i = 0; i < rv.size(); i++) fields.addElement(rv.elementAt(i));
    DesiredFieldDescriptor d = rv.getDescriptor();
    if (d == null || d.getSelectedLines() == null) return fields;
    DesiredFieldDescriptor own = (DesiredFieldDescriptor) Views.displayController().get(d.getViewName());
    for (int i = 0; own != null && i < d.getSelectedLines().length; i++) {
      String level = d.getSelectedLines()[i];
      Vector v = (Vector) own.getFieldHash().get(level);
      if (v == null && own.getLabelHash().get(level) != null) {
        v = new Vector();
        for (Enumeration e = ((Vector) own.getLabelHash().get(level)).elements(); e.hasMoreElements();) {
          Vector lf = ((LabelData) e.nextElement()).getFieldVector();
          if (lf != null) v.addAll(lf);
        }
      }
      if (v != null) fields.addAll(v);
    }
    return fields;
  }

  // ---------------------------------------------------------------- requests

  public Vector retrieveInfo(Vector request) throws Exception {
    int at = request.elementAt(1) instanceof Integer ? 2 : 1;
    ObsList list = (ObsList) request.elementAt(at);
    Vector fields = fields((RetrieveVector) request.elementAt(at + 1));
    ResultsVector rows = new ResultsVector();
    for (Enumeration e = list.elements(); e.hasMoreElements();) rows.addElement(row((ObsKeys) e.nextElement(), fields));
    return JavaServer.one(rows);
  }

  public Vector retrieveChain(Vector request) throws Exception {
    return JavaServer.one(keys(chain(observation(((ObsKeys) request.elementAt(1)).getValue())), null));
  }

  public Vector retrieveOverlapping(Vector request) throws Exception {
    return JavaServer.one(keys(overlap(observation(((ObsKeys) request.elementAt(1)).getValue())), null));
  }

  public Vector insertConcatChain(Vector request) throws Exception {
    return insert(request, chain(observation(((ObsKeys) request.elementAt(3)).getValue())));
  }

  public Vector insertOverlap(Vector request) throws Exception {
    return insert(request, overlap(observation(((ObsKeys) request.elementAt(3)).getValue())));
  }

  public Vector insertHPDPSet(Vector request) throws Exception {
    QueryVector q = (QueryVector) request.elementAt(4);
    Vector found = new Vector();
    for (Enumeration e = Catalogue.rows().elements(); e.hasMoreElements();) {
      Hashtable obs = (Hashtable) e.nextElement();
      if (matches(q, obs)) found.addElement(obs);
    }
    Hashtable own = observation(((ObsKeys) request.elementAt(3)).getValue());
    if (!found.contains(own)) found.insertElementAt(own, 0);
    return insert(request, found);
  }

  public Vector retrieveHPDPFullCatalog(Vector request) throws Exception {
    String set = request.elementAt(1).toString().trim();
    Object obsno = observation(((ObsKeys) request.elementAt(2)).getValue()).get("obsno");
    Vector all = (Vector) tables().get("HPDP_CATALOGUE");
    Vector lines = new Vector();
    int mark = 0;
    for (int i = 1; i < all.size(); i++) {
      Hashtable row = (Hashtable) all.elementAt(i);
      if (!set.equals(row.get("SETID"))) continue;
      lines.addElement(row.get("LINE"));
      if (obsno.equals(row.get("obsno"))) mark = lines.size();
    }
    if (lines.isEmpty()) throw new Exception("No catalogue " + set);
    Vector reply = JavaServer.one(lines);
    reply.addElement(new Integer(mark));
    return reply;
  }

  public Vector displayHPDPCatalogue(Vector request) {
    return log(request);
  }

  public Vector saveHPDPCatalogue(Vector request) {
    return log(request);
  }

  static Vector log(Vector request) {
    UserDetails user = (UserDetails) request.elementAt(2);
    String[] entry = {user == null ? "GUEST" : user.getUserID(), (String) request.elementAt(1), (String) request.elementAt(3)};
    catalogueLog.addElement(entry);
    return JavaServer.one(entry[2] + " " + entry[1] + " logged");
  }

  /** The buttons a user has used on an entry (their memory): [user, ObsKeys, action]. */
  public Vector setHasBeenUsed(Vector request) {
    Vector used = used((UserDetails) request.elementAt(1), (ObsKeys) request.elementAt(2));
    synchronized (used) {
      if (!used.contains(request.elementAt(3))) used.addElement(request.elementAt(3));
    }
    return JavaServer.one(used.clone());
  }

  public Vector removeHasBeenUsed(Vector request) {
    Vector used = used((UserDetails) request.elementAt(1), (ObsKeys) request.elementAt(2));
    used.removeElement(request.elementAt(3));
    return JavaServer.one(used.clone());
  }

  /** The actions used on an entry, kept in the user's Session ("used": entry id and key -> actions). */
  public static Vector used(UserDetails user, ObsKeys keys) {
    Session s = Session.of(user);
    synchronized (s) {
      Hashtable all = (Hashtable) s.get("used");
      if (all == null) s.put("used", all = new Hashtable());
      String entry = keys.getId() + " " + keys.getValue();
      Vector used = (Vector) all.get(entry);
      if (used == null) all.put(entry, used = new Vector());
      return used;
    }
  }

  public Vector getObsFile(Vector request) throws Exception {
    ObsKeys keys = (ObsKeys) request.elementAt(1);
    FileButton button = (FileButton) request.elementAt(2);
    Hashtable obs = observation(keys.getValue());
    Hashtable o = obsTable(obs);
    String type = button.getType(), obsno = obs.get("obsno").toString();
    StringBuffer text = new StringBuffer();
    int start = 0, end = 0;
    String name = type.toLowerCase() + "_" + obsno + ".txt";
    if (type.equals("ABS")) {
      Vector p = rows("PROPOSALS", obs);
      if (p.isEmpty()) throw new Exception("File not found (filter: " + type + ")");
      Hashtable prop = (Hashtable) p.firstElement();
      text.append("Proposal:  ").append(o.get("PROP_FIELD")).append("\nTitle:     ").append(prop.get("TITLE"))
          .append("\nObserver:  ").append(prop.get("PI")).append("\n\nAbstract\n\n").append(prop.get("ABSTRACT")).append('\n');
      name = "abs_" + o.get("PROP_FIELD") + ".txt";
    } else if (type.equals("POF") || type.equals("ICSF") || type.equals("POF_ICS")) {
      // the observations of the proposal, this one selected
      for (Enumeration e = Catalogue.rows().elements(); e.hasMoreElements();) {
        Hashtable other = (Hashtable) e.nextElement();
        if (!other.get("proposal").equals(obs.get("proposal"))) continue;
        if (other == obs) start = text.length();
        if (!type.equals("ICSF")) pof(text, other);
        if (!type.equals("POF")) ics(text, other);
        if (other == obs) end = text.length();
      }
      name = type.toLowerCase() + "_" + o.get("PROP_FIELD") + ".txt";
    } else if (type.equals("RRP")) {
      text.append("Reconstructed pointing of TDT ").append(obsno).append("\n\n");
      record(text, (Hashtable) records("APH_TABLE", obs).firstElement());
      text.append("RA_J2000 (deg)  ").append(obs.get("ra")).append("\nDEC_J2000 (deg) ").append(obs.get("dec")).append('\n');
    } else if (type.equals("ISR")) {
      text.append("Instrument station report, revolution ").append(o.get("REV_FIELD")).append("\n\n");
      for (Enumeration e = Catalogue.rows().elements(); e.hasMoreElements();) {
        Hashtable other = (Hashtable) e.nextElement();
        if (!obsTable(other).get("REV_FIELD").equals(o.get("REV_FIELD"))) continue;
        if (other == obs) start = text.length();
        text.append(other.get("obsno")).append("  ").append(obsTable(other).get("AOTNAME_FIELD")).append("  ")
            .append(other.get("start_date")).append(" - ").append(other.get("end_date")).append("  ").append(other.get("target")).append('\n');
        if (other == obs) end = text.length();
      }
    } else if (type.equals("QUALITY")) {
      text.append("<html><head><title>Quality report ").append(obsno).append("</title></head><body><h1>Quality report of ")
          .append(obsno).append("</h1><table>");
      String[][] rows = {{"TARGET_NAME_FIELD", "Target"}, {"AOTNAME_FIELD", "AOT"}, {"UTC_START", "Start (UTC)"},
        {"UTC_END", "End (UTC)"}, {"PRODUCT_QUALITY", "Quality"}, {"BKRP_VALID", "Scientifically validated"}};
      for (int i = 0; i < rows.length; i++)
        text.append("<tr><td>").append(rows[i][1]).append("</td><td>").append(o.get(rows[i][0]) == null ? "" : o.get(rows[i][0])).append("</td></tr>");
      text.append("</table></body></html>\n");
      name = "quality_" + obsno + ".html";
      FileOutputStream out = new FileOutputStream(new File(viewable, name));
      out.write(text.toString().getBytes("UTF-8"));
      out.close();
    } else {
      // a named file: the CAM FAQ, or the calibration file of the observation named in <INST>_CAL_DETAIL
      String file = type.equals("CAM_FAQ") ? type : null;
      Vector cal = rows(o.get("INSTRUMENT_FIELD") + "_CAL_DETAIL", obs);
      for (int i = 0; file == null && i < cal.size(); i++) {
        Hashtable c = (Hashtable) cal.elementAt(i);
        file = (String) (c.get(type + "_FILE") != null ? c.get(type + "_FILE") : c.get(type));
      }
      Vector files = (Vector) tables().get("FILES");
      for (int i = 1; file != null && i < files.size(); i++)
        if (file.equals(((Hashtable) files.elementAt(i)).get("NAME"))) text.append(((Hashtable) files.elementAt(i)).get("TEXT")).append('\n');
      if (text.length() == 0) throw new Exception("File not found (filter: " + type + ")");
      name = file.toLowerCase() + ".txt";
    }
    return JavaServer.one(new DataFile(name, text.toString(), start, end, obsno, o.get("REV_FIELD").toString(),
        o.get("PROP_FIELD").toString()));
  }

  /** The proposal observation file block of an observation. */
  static void pof(StringBuffer text, Hashtable obs) throws Exception {
    Hashtable o = obsTable(obs);
    text.append("OBSERVATION ").append(obs.get("obsno")).append('\n');
    text.append("  TARGET   ").append(obs.get("target")).append("\n  AOT      ").append(o.get("AOTNAME_FIELD")).append('\n');
    text.append("  RA       ").append(obs.get("ra")).append("\n  DEC      ").append(obs.get("dec")).append('\n');
    Vector p = records("PLANNING_TABLE", obs);
    if (p.size() > 0) record(text, (Hashtable) p.firstElement());
    Vector a = records("APH_TABLE", obs);
    if (a.size() > 0) record(text, (Hashtable) a.firstElement());
    text.append("END\n");
  }

  /** The instrument command sequences (ICS) of an observation. */
  static void ics(StringBuffer text, Hashtable obs) throws Exception {
    Vector ics = records("POF_EXTRACT", obs);
    text.append("ICS ").append(obs.get("obsno")).append('\n');
    for (int i = 0; i < ics.size(); i++)
      text.append("  ").append(((Hashtable) ics.elementAt(i)).get("ICS_NAME")).append("  ")
          .append(((Hashtable) ics.elementAt(i)).get("ICS_COMMENT")).append('\n');
  }

  static void record(StringBuffer text, Hashtable r) {
    Vector keys = new Vector(r.keySet());
    java.util.Collections.sort(keys);
    for (int i = 0; i < keys.size(); i++)
      if (!keys.elementAt(i).equals("obsno")) text.append("  ").append(keys.elementAt(i)).append(" = ").append(r.get(keys.elementAt(i))).append('\n');
  }

  // ---------------------------------------------------------------- relations

  /** The linked or concatenated chain of an observation (itself alone when it has none), in order. */
  static Vector chain(Hashtable obs) throws Exception {
    Hashtable first = obs;
    for (int n = 0; n < 100; n++) {
      Object previous = planning(first, "PREVIOUS_OBS");
      if (previous == null || previous.toString().equals("0")) break;
      first = observation(previous);
    }
    Vector chain = new Vector();
    for (Hashtable o = first; o != null && !chain.contains(o);) {
      chain.addElement(o);
      Object next = planning(o, "NEXT_OBS");
      o = next == null || next.toString().equals("0") ? null : observation(next);
    }
    return chain;
  }

  static Object planning(Hashtable obs, String column) throws Exception {
    Vector p = rows("PLANNING_TABLE", obs);
    return p.isEmpty() ? null : ((Hashtable) p.firstElement()).get(column);
  }

  /** The observations within OVERLAP of an observation's pointing (itself first). */
  static Vector overlap(Hashtable obs) {
    Vector found = new Vector();
    found.addElement(obs);
    Coordinates c = coordinates(obs);
    for (Enumeration e = Catalogue.rows().elements(); e.hasMoreElements();) {
      Hashtable other = (Hashtable) e.nextElement();
      if (other != obs && c.distance(coordinates(other)) <= OVERLAP) found.addElement(other);
    }
    return found;
  }

  static Coordinates coordinates(Hashtable obs) {
    return new Coordinates(((Number) obs.get("ra")).doubleValue() / 15, ((Number) obs.get("dec")).doubleValue());
  }

  /** Whether an observation meets a QueryVector: every ConstraintVector has a Field some record meets. */
  static boolean matches(QueryVector q, Hashtable obs) throws Exception {
    for (Enumeration e = q.elements(); e.hasMoreElements();) {
      boolean any = false;
      for (Enumeration f = ((ConstraintVector) e.nextElement()).elements(); !any && f.hasMoreElements();) {
        Field field = (Field) f.nextElement();
        Vector records = records(field.getUITableName(), obs);
        for (int i = 0; !any && i < records.size(); i++) {
          Object v = ((Hashtable) records.elementAt(i)).get(field.getUIName());
          any = v != null && field.getValue() != null && v.toString().trim().equals(field.getValue().toString().trim());
        }
      }
      if (!any) return false;
    }
    return true;
  }

  /** The entries' keys for catalogue rows. */
  static Vector keys(Vector rows, UserDetails user) {
    Queries.Table t = (Queries.Table) Queries.tables.get(Views.KEYS_ID);
    Vector keys = new Vector();
    for (int i = 0; i < rows.size(); i++) keys.addElement(t.keys((Hashtable) rows.elementAt(i), user));
    return keys;
  }

  /** Puts observations in place of one in the user's stored result (as the client's Model does) and answers their keys. */
  static Vector insert(Vector request, Vector rows) {
    int position = ((Integer) request.elementAt(1)).intValue();
    UserDetails user = (UserDetails) request.elementAt(2);
    ObsKeys journal = (ObsKeys) request.elementAt(3);
    Vector keys = keys(rows, user);
    Hashtable entry = Queries.stackEntry(user, position);
    if (entry != null) {
      synchronized (entry) {
        Vector stored = (Vector) entry.get(Views.KEYS_ID);
        ObsList all = (ObsList) entry.get(Views.KEYS_ID + " keys");
        for (int i = 0; i < rows.size(); i++) {
          int index = stored.indexOf(rows.elementAt(i));
          if (index == -1) {
            stored.addElement(rows.elementAt(i));
            index = stored.size() - 1;
          }
          ((ObsKeys) keys.elementAt(i)).setIndex(index);
        }
        Vector list = new Vector();
        for (Enumeration e = all.elements(); e.hasMoreElements();) list.addElement(e.nextElement());
        for (int i = 0; i < keys.size(); i++)
          if (!journal.equals(keys.elementAt(i))) list.removeElement(keys.elementAt(i));
        int at = list.indexOf(journal);
        if (at == -1) at = list.size();
        else list.removeElementAt(at);
        for (int i = 0; i < keys.size(); i++) list.insertElementAt(keys.elementAt(i), at + i);
        all.prepare(list, list.size());
      }
    }
    return JavaServer.one(keys);
  }
}
