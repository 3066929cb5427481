/*
 * Stand-in part of the archive's Java server: product requests, direct downloads and the
 * request table of the Request Monitor.
 * - the products of an observation: Basic_Science, its auto-analysis files (made by
 *   javaserver.ImagingFits); Raw_Data, its edited raw data (raw readouts as FITS); Custom, the
 *   kinds of files chosen with Define Custom ("customDefinitionFile", one list per instrument);
 *   Default, the kind's default level of "productDefinitions".
 * - getProductSize (MB of the files of the user's basket), getBandWidth, checkOTFWarning;
 *   submitRequest: from the basket (FTP or CDROM; compression UL loose, UT tar, GZ gzip tar,
 *   CO compress(1) tar) or of one observation (DIRECT; GZ gzip tar, LOOSE the file, or a tar of
 *   several); the request id starts with the user id; the files are written by a worker into
 *   the FTP area (javaserver.FtpArea, pub/<id>, or cdrom/<id>) and the request's volume is
 *   taken from the user's quota. getDirectDownloadURL waits for the files and answers
 *   [ftp URL, directory, file]; deleteDirectDownloadURL, cancelDirectDownload and
 *   errorDirectDownload end a direct download.
 * - the request table ("request"; a query names its columns as request.x or requestLog.x;
 *   requestLog.requestTime is the hours since submission) as the entries of the view
 *   "Requests" (fields REQUEST_QUEUE.*, coloured by status), which only the Request Monitor uses.
 */
package javaserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import interfaces.ui.UserDetails;
import model.LabelData;
import model.fields.Field;
import model.products.ProductVector;
import model.user.UserRegistration;
import model.vector.CustomDescriptor;
import model.vector.CustomItem;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.OrderedHashtable;
import model.vector.ProductDescriptor;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.BinaryTable;
import nom.tam.fits.Fits;
import nom.tam.fits.Header;

public class Requests {

  public static final String KEYS_ID = "requestKeys";
  public static final String VIEW = "Requests";
  public static final String TABLE = "request";

  /** The kinds of product file of each instrument: instrument, auto-analysis, edited raw data. */
  static final String[][] KINDS = {{"CAM", "cmap", "cier"}, {"PHT", "psp", "pper"}, {"SWS", "swaa", "sper"}, {"LWS", "lsan", "lier"}};

  /** Request table columns. */
  static final String[] COLUMNS = {"requestNo", "requestId", "requestUserName", "requestStatus", "requestTime", "submitted",
    "media", "compression", "observations", "products", "size", "directory", "message"};
  /** What the Request Monitor shows: column, REQUEST_QUEUE field, title, width (its rows keep 870 pixels: about 115 characters). */
  static final String[][] SHOWN = {
    {"requestId", "REQUEST_ID", "Request ID", "16"},
    {"submitted", "SUBMITTED", "Submitted (UTC)", "19"},
    {"requestStatus", "STATUS", "Status", "10"},
    {"media", "MEDIA", "Media", "6"},
    {"size", "SIZE_MB", "Size (MB)", "9"},
    {"message", "MESSAGE", "Message", "14"},
    {"directory", "LOCATION", "Location", "40"},
  };
  /** The colour of each status in the Request Monitor. */
  static final String[][] STATUS = {
    {"QUEUED", "16777088"}, {"PROCESSING", "16777088"}, {"READY", "16777088"},
    {"COMPLETED", "12648384"}, {"DELIVERED", "12648384"},
    {"FAILED", "16761024"}, {"CANCELLED", "16761024"},
  };

  static CustomDescriptor custom;
  static ObsKeys keys;
  /** The requests (rows of the request table), oldest first. */
  static Vector requests = new Vector();
  /** Request id -> the worker writing its files. */
  static Hashtable workers = new Hashtable();
  static int sequence;

  public Requests() throws Exception {
    FtpArea.start();
    custom = new CustomDescriptor();
    for (int i = 0; i < KINDS.length; i++) {
      custom.addInstrument(KINDS[i][0], KINDS[i][0]);
      custom.addItem(KINDS[i][0], new CustomItem("Auto-analysis results (" + KINDS[i][1].toUpperCase() + ")", KINDS[i][1], "Basic_Science"));
      custom.addItem(KINDS[i][0], new CustomItem("Edited raw data (" + KINDS[i][2].toUpperCase() + ")", KINDS[i][2], "Raw_Data"));
    }
    JavaServer.objects.put("customDefinitionFile", custom);
    File note = new File(FtpArea.dir("pub"), "cdrom.txt");
    FileOutputStream out = new FileOutputStream(note);
    out.write(("ISO archive CD-ROMs are written in ISO 9660 format without Rock Ridge extensions.\n"
        + "On Linux: mount -t iso9660 -o ro /dev/cdrom /mnt; on Solaris: mount -F hsfs -o ro /dev/dsk/c0t6d0s0 /mnt\n").getBytes("UTF-8"));
    out.close();
    JavaServer.properties.put("cdRomWarningURL", FtpArea.url("pub/cdrom.txt"));
    view();
  }

  // ---------------------------------------------------------------- products

  static String[] kinds(String instrument) throws Exception {
    for (int i = 0; i < KINDS.length; i++) if (KINDS[i][0].equals(instrument)) return KINDS[i];
    throw new Exception("No products for instrument " + instrument);
  }

  /** The files of an observation for the products asked (none: the default), name -> bytes. */
  static OrderedHashtable files(Hashtable row, ProductVector products, Vector customFiles) throws Exception {
    ImagingFits obs = Imaging.observation(row.get("obsno").toString());
    String[] kind = kinds(obs.instrument);
    Vector levels = products == null ? new Vector() : products.getValue(), wanted = new Vector();
    if (levels.isEmpty()) levels.addElement("Default");
    for (int i = 0; i < levels.size(); i++) {
      String level = (String) levels.elementAt(i);
      if (level.equals("Default"))
        level = (String) ((ProductDescriptor) JavaServer.objects.get("productDefinitions")).getDefault(Views.obsKeys());
      if (level.equals("Basic_Science")) wanted.addElement(kind[1]);
      else if (level.equals("Raw_Data")) wanted.addElement(kind[2]);
      else if (level.equals("Custom")) {
        for (int j = 0; customFiles != null && j + 1 < customFiles.size(); j += 2)
          if (obs.instrument.equals(customFiles.elementAt(j))) wanted.addAll(custom.getFiles(obs.instrument, (Vector) customFiles.elementAt(j + 1)));
      } else throw new Exception("No product " + level);
    }
    OrderedHashtable files = new OrderedHashtable();
    if (wanted.contains(kind[1])) {
      Vector f = obs.files();
      for (int i = 0; i < f.size(); i++) files.put(obs.fileName(i), f.elementAt(i));
    }
    if (wanted.contains(kind[2])) files.put(obs.obsno + "_" + kind[2] + ".fits", rawData(obs));
    return files;
  }

  /**
   * The edited raw data: the detector readouts in ADU before calibration. CAM: a cube of four
   * readouts of the array (bias, gain, the detector's slow response and noise); the
   * spectrometers and PHT: a table of two readouts per spectral point (time, detector, ADU).
   */
  static byte[] rawData(ImagingFits obs) throws Exception {
    Random noise = new Random(obs.obsno.hashCode() * 7L);
    if (obs.instrument.equals("CAM")) {
      float[][] sky = obs.plane(1, 32);
      int[][][] adu = new int[4][32][32];
      for (int r = 0; r < 4; r++)
        for (int y = 0; y < 32; y++)
          for (int x = 0; x < 32; x++)
            adu[r][y][x] = (int) Math.round(1000 + 4 * sky[y][x] * (1 - 0.3 * Math.exp(-r)) + noise.nextGaussian() * 3);
      BasicHDU hdu = Fits.makeHDU(adu);
      obs.describe(hdu.getHeader());
      hdu.getHeader().addValue("BUNIT", "ADU", "");
      hdu.getHeader().addValue("NREADS", 4, "readouts of the array");
      return ImagingFits.write(hdu, null, null);
    }
    double[][] s = obs.spectrumData();
    double max = 0;
    for (int i = 0; i < s[1].length; i++) max = Math.max(max, Math.abs(s[1][i]));
    int n = s[0].length * 2;
    double[] time = new double[n];
    int[] det = new int[n], adu = new int[n];
    for (int i = 0; i < n; i++) {
      time[i] = i * obs.exposure / n;
      det[i] = (int) s[3][i / 2];
      adu[i] = (int) Math.round(300 + 20000 * s[1][i / 2] / (max == 0 ? 1 : max) + noise.nextGaussian() * 20);
    }
    BinaryTable t = new BinaryTable();
    t.addColumn(time);
    t.addColumn(det);
    t.addColumn(adu);
    BasicHDU table = Fits.makeHDU(t);
    Header h = table.getHeader();
    h.addValue("TTYPE1", "TIME", "seconds from the start");
    h.addValue("TTYPE2", "DET", "detector");
    h.addValue("TTYPE3", "ADU", "readout");
    h.addValue("EXTNAME", "ERD", "edited raw data");
    BasicHDU primary = ImagingFits.primary();
    obs.describe(primary.getHeader());
    return ImagingFits.write(primary, table, null);
  }

  /** The observations of the user's basket with their products: [row, ProductVector] each. */
  static Vector basket(UserDetails user) throws Exception {
    Hashtable basket = Results.basket(user);
    Vector items = new Vector();
    synchronized (basket) {
      for (Enumeration e = ((Vector) basket.get("order")).elements(); e.hasMoreElements();) {
        ObsKeys k = (ObsKeys) e.nextElement();
        items.addElement(new Object[] {Results.row(basket, k), Results.products(basket, k)});
      }
    }
    if (items.isEmpty()) throw new Exception("The Shopping Basket of " + user.getUserID() + " is empty");
    return items;
  }

  static OrderedHashtable files(Vector items, Vector customFiles) throws Exception {
    OrderedHashtable all = new OrderedHashtable();
    for (int i = 0; i < items.size(); i++) {
      Object[] item = (Object[]) items.elementAt(i);
      OrderedHashtable f = files((Hashtable) item[0], (ProductVector) item[1], customFiles);
      for (Enumeration e = f.keys(); e.hasMoreElements();) {
        Object name = e.nextElement();
        all.put(name, f.get(name));
      }
    }
    return all;
  }

  static double megabytes(OrderedHashtable files) {
    long bytes = 0;
    for (Enumeration e = files.elements(); e.hasMoreElements();) bytes += ((byte[]) e.nextElement()).length;
    return Math.round(bytes / 1048576.0 * 1000) / 1000.0;
  }

  // ---------------------------------------------------------------- requests

  /** The volume (MB) of the files the user's basket asks for. */
  public Vector getProductSize(Vector request) throws Exception {
    return JavaServer.one(new Double(megabytes(files(basket((UserDetails) request.elementAt(1)), (Vector) request.elementAt(4)))));
  }

  /** 4 MB of data that does not compress: the client estimates its bandwidth from the time it takes to read them. */
  public Vector getBandWidth(Vector request) {
    byte[] b = new byte[4 << 20];
    new Random().nextBytes(b);
    return JavaServer.one(b);
  }

  /** Warns of Custom products asked without custom files (they would bring nothing). */
  public Vector checkOTFWarning(Vector request) {
    Vector reply = JavaServer.one("checked");
    ObsList list = (ObsList) request.elementAt(2);
    for (Enumeration e = list.elements(); e.hasMoreElements();) {
      ProductVector p = ((ObsKeys) e.nextElement()).getProductLevel();
      if (p != null && p.getValue().contains("Custom")) {
        reply.addElement("Some entries ask for Custom products: the files chosen with Define Custom\n"
            + "are the only ones they will bring.");
        break;
      }
    }
    return reply;
  }

  /**
   * A product request: [user, "FTP"|"CDROM", compression, calg, aux, custom files, MB] for the
   * basket, or [user, ObsList of one entry, "DIRECT", "GZ"|"LOOSE", calg, aux, custom files].
   */
  public Vector submitRequest(Vector request) throws Exception {
    UserRegistration user = (UserRegistration) request.elementAt(1);
    if (user.getUserID().equalsIgnoreCase("GUEST")) throw new Exception("User has not registered yet");
    boolean direct = request.elementAt(2) instanceof ObsList;
    Vector items = new Vector();
    String media, compression;
    Vector customFiles = (Vector) request.elementAt(direct ? 7 : 6);
    if (direct) {
      media = "DIRECT";
      compression = (String) request.elementAt(4);
      ObsKeys k = (ObsKeys) ((ObsList) request.elementAt(2)).firstElement();
      Hashtable row = Catalogue.byObsno(Integer.parseInt(k.getValue()));
      if (row == null) throw new Exception("Observation " + k.getValue() + " is not in the archive");
      items.addElement(new Object[] {row, k.getProductLevel()});
    } else {
      media = (String) request.elementAt(2);
      compression = (String) request.elementAt(3);
      items = basket(user);
    }
    OrderedHashtable files = files(items, customFiles);
    double mb = megabytes(files);
    Users.Account account = Users.account(user.getUserID());
    synchronized (account) {
      if (mb > account.remaining)
        throw new Exception("The request needs " + mb + " MB, more than the " + account.remaining + " MB left of your quota");
      account.remaining -= mb;
    }
    final Hashtable r = new Hashtable();
    synchronized (requests) {
      String id;
      do id = user.getUserID().toUpperCase() + "_" + new java.text.DecimalFormat("000000").format(++sequence);
      while (new File(FtpArea.root, "pub/" + id).exists() || new File(FtpArea.root, "cdrom/" + id).exists());
      r.put("requestNo", new Integer(sequence));
      r.put("requestId", id);
      r.put("requestUserName", user.getUserID().toUpperCase());
      r.put("requestStatus", "QUEUED");
      r.put("time", new Long(System.currentTimeMillis()));
      SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      f.setTimeZone(TimeZone.getTimeZone("UTC"));
      r.put("submitted", f.format(new Date()));
      r.put("media", media);
      r.put("compression", compression);
      r.put("observations", new Integer(items.size()));
      StringBuffer products = new StringBuffer();
      for (int i = 0; i < items.size(); i++) {
        ProductVector p = (ProductVector) ((Object[]) items.elementAt(i))[1];
        String s = p == null || p.isEmpty() ? "Default" : p.getStringValue();
        if (("," + products + ",").indexOf("," + s + ",") == -1) products.append(products.length() > 0 ? "," : "").append(s);
      }
      r.put("products", products.toString());
      r.put("size", new Double(mb));
      requests.addElement(r);
    }
    final OrderedHashtable written = files;
    Thread worker = new Thread("request " + r.get("requestId")) {
      public void run() {
        deliver(r, written);
      }
    };
    workers.put(r.get("requestId"), worker);
    worker.start();
    return JavaServer.one(r.get("requestId"));
  }

  /** Writes a request's files into the FTP area. */
  static void deliver(Hashtable r, OrderedHashtable files) {
    String id = (String) r.get("requestId"), media = (String) r.get("media"), compression = (String) r.get("compression");
    r.put("requestStatus", "PROCESSING");
    try {
      String path = (media.equals("CDROM") ? "cdrom/" : "pub/") + id;
      File dir = FtpArea.dir(path);
      if (compression.equals("UL") || (compression.equals("LOOSE") && files.size() == 1)) {
        for (Enumeration e = files.keys(); e.hasMoreElements();) {
          String name = (String) e.nextElement();
          write(new File(dir, name), (byte[]) files.get(name));
        }
        if (media.equals("DIRECT")) r.put("file", files.keys().nextElement());
      } else {
        byte[] tar = tar(files);
        String name = id + ".tar";
        if (compression.equals("GZ")) {
          ByteArrayOutputStream b = new ByteArrayOutputStream();
          GZIPOutputStream z = new GZIPOutputStream(b);
          z.write(tar);
          z.close();
          tar = b.toByteArray();
          name += ".gz";
        } else if (compression.equals("CO")) {
          tar = new Compress().compress(tar);
          name += ".Z";
        }
        write(new File(dir, name), tar);
        r.put("file", name);
      }
      r.put("directory", FtpArea.url(path));
      r.put("requestStatus", media.equals("DIRECT") ? "READY" : "COMPLETED");
    } catch (Exception e) {
      e.printStackTrace();
      r.put("requestStatus", "FAILED");
      r.put("message", String.valueOf(e.getMessage()));
    }
  }

  /** compress(1) (.Z): LZW with codes of 9 to 16 bits, written from the low bit in blocks of a code width's bytes. */
  static class Compress {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] block = new byte[16];
    /**
     * Code 256 is kept free as the CLEAR code of compress(1), but this stub never writes it. Once
     * the table reaches 65536 codes it stops growing and is never reset. compress(1) in block mode
     * (flag 0x80 of the third header byte, set in 0x90) instead writes CLEAR and starts a new
     * table when the ratio falls. Without CLEAR codes the stream is still valid for uncompress,
     * but large inputs may come out bigger than compress(1) would make them.
     */
    int at, bits = 9, next = 257, max = 511;

    byte[] compress(byte[] in) {
      out.write(0x1f);
      out.write(0x9d);
      out.write(0x90);
      if (in.length == 0) return out.toByteArray();
      Hashtable table = new Hashtable();
      int ent = in[0] & 0xff;
      for (int i = 1; i < in.length; i++) {
        int c = in[i] & 0xff;
        Integer key = new Integer(c << 16 | ent), found = (Integer) table.get(key);
        if (found != null) {
          ent = found.intValue();
          continue;
        }
        output(ent);
        ent = c;
        if (next < 65536) table.put(key, new Integer(next++));
      }
      output(ent);
      if (at > 0) out.write(block, 0, (at + 7) / 8);
      return out.toByteArray();
    }

    void output(int code) {
      for (int b = 0; b < bits; b++, at++) if ((code >> b & 1) != 0) block[at >> 3] |= 1 << (at & 7);
      if (at == bits * 8) flush();
      if (next > max) {
        // a wider code: the rest of the block is left unused
        if (at > 0) flush();
        bits++;
        max = bits == 16 ? 65536 : (1 << bits) - 1;
      }
    }

    void flush() {
      out.write(block, 0, bits);
      java.util.Arrays.fill(block, (byte) 0);
      at = 0;
    }
  }

  static void write(File f, byte[] data) throws IOException {
    FileOutputStream out = new FileOutputStream(f);
    out.write(data);
    out.close();
  }

  /** A tar archive (POSIX ustar) of the files. */
  static byte[] tar(OrderedHashtable files) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    long now = System.currentTimeMillis() / 1000;
    for (Enumeration e = files.keys(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      byte[] data = (byte[]) files.get(name), h = new byte[512];
      put(h, 0, name);
      put(h, 100, "0000644");
      put(h, 108, "0000000");
      put(h, 116, "0000000");
      put(h, 124, octal(data.length, 11));
      put(h, 136, octal(now, 11));
      put(h, 148, "        ");
      h[156] = '0';
      put(h, 257, "ustar");
      put(h, 263, "00");
      put(h, 265, "ida");
      put(h, 297, "ida");
      long sum = 0;
      for (int i = 0; i < 512; i++) sum += h[i] & 0xff;
      put(h, 148, octal(sum, 6));
      h[154] = 0;
      out.write(h);
      out.write(data);
      out.write(new byte[(512 - data.length % 512) % 512]);
    }
    out.write(new byte[1024]);
    return out.toByteArray();
  }

  static void put(byte[] h, int at, String s) {
    for (int i = 0; i < s.length(); i++) h[at + i] = (byte) s.charAt(i);
  }

  static String octal(long n, int digits) {
    String s = Long.toOctalString(n);
    while (s.length() < digits) s = "0" + s;
    return s;
  }

  static Hashtable request(Object id) throws Exception {
    synchronized (requests) {
      for (int i = 0; i < requests.size(); i++)
        if (((Hashtable) requests.elementAt(i)).get("requestId").equals(id)) return (Hashtable) requests.elementAt(i);
    }
    throw new Exception("No request " + id);
  }

  /** Waits for a direct download's files; answers [ftp URL of the file, its directory, its name]. */
  public Vector getDirectDownloadURL(Vector request) throws Exception {
    Hashtable r = request(request.elementAt(1));
    Thread worker = (Thread) workers.get(r.get("requestId"));
    if (worker != null) worker.join();
    if (!"READY".equals(r.get("requestStatus"))) throw new Exception("Request " + r.get("requestId") + " is " + r.get("requestStatus") + " " + r.get("message"));
    Vector v = new Vector();
    String path = "pub/" + r.get("requestId");
    v.addElement(FtpArea.url(path + "/" + r.get("file")));
    v.addElement(path);
    v.addElement(r.get("file"));
    return JavaServer.one(v);
  }

  /** The direct download is over: its files are deleted. */
  public Vector deleteDirectDownloadURL(Vector request) throws Exception {
    return end(request.elementAt(1), "DELIVERED", null);
  }

  public Vector cancelDirectDownload(Vector request) throws Exception {
    return end(request.elementAt(1), "CANCELLED", "cancelled by the user");
  }

  public Vector errorDirectDownload(Vector request) throws Exception {
    return end(request.elementAt(1), "FAILED", (String) request.elementAt(2));
  }

  static Vector end(Object id, String status, String message) throws Exception {
    Hashtable r = request(id);
    Thread worker = (Thread) workers.remove(r.get("requestId"));
    if (worker != null) worker.join();
    synchronized (r) {
      if (message != null || "READY".equals(r.get("requestStatus"))) {
        r.put("requestStatus", status);
        if (message != null) r.put("message", message);
      }
      r.remove("directory");
      File dir = new File(FtpArea.root, "pub/" + r.get("requestId"));
      File[] files = dir.listFiles();
      for (int i = 0; files != null && i < files.length; i++) files[i].delete();
      dir.delete();
    }
    return JavaServer.one(new Vector());
  }

  // ---------------------------------------------------------------- the Request Monitor's table

  static void view() {
    Field no = new Field("REQUEST_QUEUE", "REQUEST_NO");
    Vector key = new Vector();
    key.addElement(no);
    OrderedHashtable tags = new OrderedHashtable();
    tags.put("obsid", no);
    keys = new ObsKeys(key, (Vector) key.clone(), new Vector(), new Vector(), tags, KEYS_ID, 2, VIEW, "-", false, false, false, true, true);
    Views.keysTable().put(KEYS_ID, keys);
    // not among the results' catalogues: only the Request Monitor shows it
    DesiredFieldDescriptor view = new DesiredFieldDescriptor(VIEW, Views.keysTable(), keys, false, true, 0xE0E0E0, false);
    Vector line = new Vector();
    for (int i = 0; i < SHOWN.length; i++) {
      LabelData l = new LabelData(" ", SHOWN[i][3], null, SHOWN[i][3], null, null, null, SHOWN[i][2], null);
      l.addField(new Field("REQUEST_QUEUE", SHOWN[i][1]));
      line.addElement(l);
    }
    view.addLabel(view.getFixed(), true, false, line);
    OrderedHashtable colours = new OrderedHashtable();
    for (int i = 0; i < STATUS.length; i++) {
      Vector v = (Vector) colours.get(STATUS[i][1]);
      if (v == null) colours.put(STATUS[i][1], v = new Vector());
      v.addElement(new Field("REQUEST_QUEUE", "STATUS", STATUS[i][0]));
    }
    for (Enumeration e = colours.keys(); e.hasMoreElements();) {
      String colour = (String) e.nextElement();
      view.addConstrain(colour, true, false, (Vector) colours.get(colour));
    }
    view.setDefaultSelection();
    Views.addView(VIEW, view);

    Field status = new Field(TABLE, "requestStatus");
    Vector values = new Vector();
    for (int i = 0; i < STATUS.length; i++) values.addElement(STATUS[i][0]);
    status.setPossibleValues(values);
    JavaServer.objects.put(Field.ALL + " " + TABLE + ".requestStatus", status);

    Queries.tables.put(KEYS_ID, new Queries.Table(TABLE, COLUMNS) {
      public Vector rows(UserDetails user) {
        synchronized (requests) {
          long now = System.currentTimeMillis();
          for (int i = 0; i < requests.size(); i++) {
            Hashtable r = (Hashtable) requests.elementAt(i);
            r.put("requestTime", new Double((now - ((Long) r.get("time")).longValue()) / 3600000.0));
          }
          return (Vector) requests.clone();
        }
      }

      public ObsKeys keys(Hashtable row, UserDetails user) {
        ObsKeys k = new ObsKeys(keys);
        ((Field) k.getKeyFields().firstElement()).setValueNoResolve(row.get("requestNo"));
        return k;
      }

      /** request.x and requestLog.x name the column x. */
      public String column(String name) {
        int dot = name.indexOf('.');
        String table = dot == -1 ? TABLE : name.substring(0, dot), c = name.substring(dot + 1);
        if (!table.equalsIgnoreCase(TABLE) && !table.equalsIgnoreCase("requestLog")) return null;
        for (int i = 0; i < columns.length; i++) if (columns[i].equalsIgnoreCase(c)) return columns[i];
        return null;
      }

      public Vector fields(Hashtable row) {
        Vector v = new Vector();
        for (int i = 0; i < SHOWN.length; i++) {
          if (row.get(SHOWN[i][0]) == null) continue;
          Field f = new Field("REQUEST_QUEUE", SHOWN[i][1]);
          f.setValueNoResolve(row.get(SHOWN[i][0]));
          v.addElement(f);
        }
        return v;
      }
    });
  }
}
