/*
 * Stand-in for the archive server's configuration: the properties the client reads (logAccess,
 * getProperty), the archive version, the product definitions, the menus (whose items name real
 * ida.ObsCat methods) and the help (HelpFile from help.html beside the server, retrieveHPDPHelp).
 * Settings: -Dida.statusMessage (status line, default none), -Dida.latestVersion (the version the
 * archive reports; default util.PmaVersion's, so the client is up to date).
 */
package javaserver;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import model.FileMenuItem;
import model.fields.Field;
import model.help.HelpContent;
import model.products.ProductLevel;
import model.vector.OrderedHashtable;
import model.vector.ProductDescriptor;

import util.PmaVersion;

public class Setup {

  /** Extra help topics answered by retrieveHPDPHelp (heading -> text). */
  public static Hashtable hpdpHelp = new Hashtable();

  public Setup() throws Exception {
    Hashtable p = JavaServer.properties;
    p.put("statusMessage", System.getProperty("ida.statusMessage", ""));
    p.put("queriesSaveInStack", "20");
    p.put("VOSpecMinJVM", "1.5");
    p.put("serverTimeZone", "UTC");

    Hashtable o = JavaServer.objects;
    Field version = new Field("archive_version", "version");
    Vector v = new Vector();
    v.addElement(System.getProperty("ida.latestVersion", new PmaVersion().getVersion()));
    version.setPossibleValues(v);
    o.put(Field.ALL + " archive_version.version", version);
    o.put("productDefinitions", productDefinitions());
    o.put("menuDescriptor", menus());
    InputStream in = JavaServer.data("help.html");
    o.put("HelpFile", new HelpContent(new String(in.readAllBytes(), "UTF-8")));
    in.close();
  }

  /** Product levels of each kind of observation (ObsKeys id). */
  static ProductDescriptor productDefinitions() {
    ProductDescriptor d = new ProductDescriptor();
    Vector levels = new Vector();
    levels.addElement(new ProductLevel("Basic_Science", "Standard processed data and auto-analysis results"));
    levels.addElement(new ProductLevel("Raw_Data", "Edited raw data with the calibration files"));
    ProductLevel custom = new ProductLevel("Custom", "The files chosen with Define Custom");
    custom.setVisibility(ProductLevel.SHOPPING_BASKET_ONLY);
    levels.addElement(custom);
    d.put(Views.KEYS_ID, levels);
    d.setDefault(Views.KEYS_ID, "Basic_Science");
    return d;
  }

  static final String NOT_IN_FORM = "velnoRo.VelnoRoPanel,login.LoginOrRegisterForm";

  static OrderedHashtable menus() {
    OrderedHashtable file = new OrderedHashtable();
    item(file, "Load Configuration...", "loadConfiguration", null, "Restore the query form and results saved in a file");
    item(file, "Save Configuration...", "saveConfiguration", null, "Save the query form in a file");
    item(file, "Save Configuration and Results...", "saveConfigurationAndResults", null, "Save the query form and the results in a file");
    file.put("separator1", "-");
    item(file, "Save Results...", "saveResults", NOT_IN_FORM, "Save the entries shown, one field a line");
    item(file, "Save Results as Lines...", "saveResultsLine", NOT_IN_FORM, "Save the entries shown, one entry a line");
    item(file, "Save Results Custom...", "saveResultsLineCustom", NOT_IN_FORM, "Save chosen columns of the entries shown");
    item(file, "Save Results as HTML...", "saveResultsHTML", NOT_IN_FORM + ",list.BasketView", "Save the entries shown as an HTML table");
    item(file, "Save Results as FITS...", "saveResultsFITS", NOT_IN_FORM, "Save the entries shown as a FITS table");
    item(file, "Print Results...", "printResults", NOT_IN_FORM, "Print the entries shown");
    file.put("Cancel Save/Print", new FileMenuItem("Cancel Save/Print", "ida.ObsCat.cancelSavePrint", null, "", "true",
        "Stop saving or printing"));
    file.put("separator2", "-");
    item(file, "Exit", "exit", null, "Close the archive");
    OrderedHashtable tools = new OrderedHashtable();
    item(tools, "Find Field...", "findField", null, "Find a field of the query form by its name");
    item(tools, "List Fields...", "listFields", null, "List the fields of the query form");
    item(tools, Menus.PUBLICATION, "showUrl", null, "Tell the archive of a paper based on the entries shown");
    OrderedHashtable menus = new OrderedHashtable();
    menus.put("File", file);
    menus.put("Tools", tools);
    return menus;
  }

  static void item(OrderedHashtable menu, String label, String method, String disableInViews, String toolTip) {
    menu.put(label, new FileMenuItem(label, "ida.ObsCat." + method, null, disableInViews, "false", toolTip));
  }

  public Vector retrieveHPDPHelp(Vector request) {
    return JavaServer.one(hpdpHelp.clone());
  }
}
