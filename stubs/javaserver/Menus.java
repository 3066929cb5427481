/*
 * Stand-in part of the archive's Java server: the requests behind ObsCat's menus and the self-update.
 * - getResultsAsFitsURL [userId, ObsList]: writes the FITS catalogue of the list's observations
 *   (a binary table of the catalogue columns, made with nom-tam-fits) into the FTP area and answers
 *   [ftp URL, directory, file name], fetched by products.FITSResultsRetrieve (anonymous login, "pub");
 *   deleteResultsAsFitsURL [url]: removes that file.
 * - writeFile [content, Boolean zip]: writes the content (gzipped when zip) to a file and answers
 *   its location; the page publication.jsp, served by the stand-in's HTTP server (javaserver.ImagingHttp), lists the
 *   observations of that file ("obslist") for the user ("user"). The property "Submit a Publication..."
 *   (the showUrl menu item of that label) holds its address.
 * - getXSAUpdate: the bytes of the client jar named by -Dida.clientJar (default target/ida.jar).
 * - setState [user, Settings]: a loaded configuration's stack of queries becomes the user's stored
 *   results (javaserver.Queries), each query run again; a state saved without results keeps none.
 * The FITS catalogues are written under pub/fits of the FTP area (javaserver.FtpArea).
 */
package javaserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.BinaryTable;
import nom.tam.fits.Fits;
import nom.tam.util.BufferedDataOutputStream;

import interfaces.ui.UserDetails;
import model.QueryAndResultsState;
import model.Settings;
import model.vector.ObsKeys;
import model.vector.ObsList;

public class Menus implements HttpHandler {

  public static final String PUBLICATION = "Submit a Publication...";
  static final String PAGE = "/ida/jsp/publication.jsp";
  /** The catalogue columns of the FITS catalogue. */
  static final String[] FITS_COLUMNS = {"obsno", "target", "ra", "dec", "instrument", "aot", "start_date",
    "end_date", "exposure", "proposal", "observer", "status"};

  static File written;
  static int counter;

  public Menus() throws IOException {
    written = Files.createTempDirectory("ida-written").toFile();
    written.deleteOnExit();
    JavaServer.properties.put(PUBLICATION, ImagingHttp.serve(PAGE, this));
  }

  public Vector getResultsAsFitsURL(Vector request) throws Exception {
    ObsList list = (ObsList) request.elementAt(2);
    Object[] columns = new Object[FITS_COLUMNS.length];
    for (int c = 0; c < columns.length; c++) {
      String name = FITS_COLUMNS[c];
      columns[c] = name.equals("obsno") ? (Object) new int[list.size()] : name.equals("ra") || name.equals("dec")
        ? (Object) new double[list.size()] : name.equals("exposure") ? (Object) new float[list.size()] : new String[list.size()];
    }
    for (int i = 0; i < list.size(); i++) {
      Hashtable row = Catalogue.byObsno(Integer.parseInt(((ObsKeys) list.elementAt(i)).getValue().trim()));
      for (int c = 0; c < columns.length; c++) {
        Object v = row.get(FITS_COLUMNS[c]);
        if (columns[c] instanceof int[]) ((int[]) columns[c])[i] = ((Number) v).intValue();
        else if (columns[c] instanceof double[]) ((double[]) columns[c])[i] = ((Number) v).doubleValue();
        else if (columns[c] instanceof float[]) ((float[]) columns[c])[i] = v == null ? Float.NaN : ((Number) v).floatValue();
        else ((String[]) columns[c])[i] = v == null ? "" : v.toString();
      }
    }
    BinaryTable table = new BinaryTable();
    for (int c = 0; c < columns.length; c++) table.addColumn(columns[c]);
    BasicHDU hdu = Fits.makeHDU(table);
    for (int c = 0; c < columns.length; c++) hdu.getHeader().addValue("TTYPE" + (c + 1), FITS_COLUMNS[c], "");
    hdu.getHeader().addValue("EXTNAME", "RESULTS", "entries of the client's list");
    Fits fits = new Fits();
    fits.addHDU(hdu);
    String name = "resultsFITS_" + request.elementAt(1) + "_" + (++counter) + ".fits";
    FtpArea.start();
    BufferedDataOutputStream out = new BufferedDataOutputStream(new FileOutputStream(new File(FtpArea.dir("pub/fits"), name)));
    fits.write(out);
    out.close();
    Vector url = new Vector();
    url.addElement(FtpArea.url("pub/fits/" + name));
    url.addElement("/pub/fits");
    url.addElement(name);
    return JavaServer.one(url);
  }

  public Vector deleteResultsAsFitsURL(Vector request) throws Exception {
    new File(FtpArea.root, new URL((String) request.elementAt(1)).getPath()).delete();
    return JavaServer.one(new Vector());
  }

  public Vector writeFile(Vector request) throws IOException {
    boolean zip = Boolean.TRUE.equals(request.elementAt(2));
    File f = new File(written, "obslist" + (++counter) + (zip ? ".txt.gz" : ".txt"));
    f.deleteOnExit();
    OutputStream out = new FileOutputStream(f);
    if (zip) out = new GZIPOutputStream(out);
    out.write(request.elementAt(1).toString().getBytes("UTF-8"));
    out.close();
    return JavaServer.one(f.getPath());
  }

  public Vector getXSAUpdate(Vector request) throws IOException {
    InputStream in = new FileInputStream(System.getProperty("ida.clientJar", "target/ida.jar"));
    byte[] jar = in.readAllBytes();
    in.close();
    return JavaServer.one(jar);
  }

  public Vector setState(Vector request) {
    Settings settings = (Settings) request.elementAt(2);
    Vector states = (Vector) settings.get("stateStack"), stack = new Vector();
    for (int i = 0; i < states.size(); i++) {
      QueryAndResultsState state = (QueryAndResultsState) states.elementAt(i);
      Hashtable entry = new Hashtable();
      entry.put("condition", state.getViewVector().isEmpty() ? "1 = 0"
        : Queries.where(state.getQueryVector()) + Queries.orderBy(state.getQueryVector()));
      stack.addElement(entry);
    }
    Session s = Session.of((UserDetails) request.elementAt(1));
    synchronized (s) {
      s.put("stack", stack);
      s.put("positionInStack", new Integer(settings.get("positionInStack").toString()));
    }
    return JavaServer.one("state of " + stack.size() + " queries");
  }

  /** publication.jsp?obslist=<location written by writeFile>[&user=<id>]: the form's page. */
  public void handle(HttpExchange exchange) throws IOException {
    Hashtable query = ImagingHttp.query(exchange);
    StringBuffer page = new StringBuffer("<html><head><title>Publications Submission Form</title></head><body>\n");
    page.append("<h1>Publications Submission Form</h1>\n<p>User: ").append(query.get("user") != null ? query.get("user") : "not logged in").append("</p>\n");
    String list = (String) query.get("obslist");
    if (list != null && new File(list).getParentFile().equals(written)) {
      InputStream in = new FileInputStream(list);
      if (list.endsWith(".gz")) in = new GZIPInputStream(in);
      page.append("<p>Observations:</p>\n<ul>\n");
      for (StringTokenizer t = new StringTokenizer(new String(in.readAllBytes(), "UTF-8"), "\n"); t.hasMoreTokens();)
        page.append("<li>").append(t.nextToken()).append("</li>\n");
      page.append("</ul>\n");
      in.close();
    }
    page.append("</body></html>\n");
    byte[] body = page.toString().getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
    exchange.sendResponseHeaders(200, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }
}
