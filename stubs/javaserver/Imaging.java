/*
 * Stand-in part of the archive's Java server: the requests of the image and spectrum jobs.
 * - getFITSFile [ObsKeys, (Field), Boolean]: TRUE, the bytes of each FITS file of the
 *   observation; FALSE, each file loaded into a jipa.fits.FITSReader (sent serialized).
 * - getComplexFITSFile: the bytes of the files.
 * - getIrasConfig: the IRAS (ISSA) access settings, a model.server.IrasConfig.
 * - the properties the postage stamps read (ds9Options, fitsDisabled, ds9Disabled,
 *   visToolDisabled, downSourceImgDisabled) and aioURL, the address of the HTTP product
 *   server (javaserver.ImagingHttp) that Aladin and VOSpec load products from.
 * - the table POSTCARDS (columns postcard and icon, GIF bytes; rendered by
 *   javaserver.ImagingPostcard) for retrieveInfo, the catalogue column default_vo_product
 *   (csli, swaa, lsan, psp), and the view's level "Postage Stamps" with the icon of each entry.
 * The files are made by javaserver.ImagingFits from the catalogue entry of the observation.
 */
package javaserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jipa.fits.FITSReader;
import jipa.fits.StatusNoGui;

import model.LabelData;
import model.fields.Field;
import model.server.IrasConfig;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.RetrieveVector;

public class Imaging {

  public static final String TABLE = "POSTCARDS";
  public static final String LEVEL = "Postage Stamps";

  /** Where the files read by the FITS readers are written. */
  static File dir;
  /** Postcard and icon by observation number. */
  static Hashtable postcards = new Hashtable();

  public Imaging() throws Exception {
    Hashtable p = JavaServer.properties;
    p.put("aioURL", ImagingHttp.start());
    // ds9 arguments for each file: fileName stands for the file's path
    p.put("ds9Options", "fileName -scale zscale -zoom to fit");
    p.put("fitsDisabled", "");
    p.put("ds9Disabled", "");
    p.put("visToolDisabled", "");
    p.put("downSourceImgDisabled", "");
    for (int i = 0; i < Catalogue.rows().size(); i++) {
      Hashtable row = (Hashtable) Catalogue.rows().elementAt(i);
      row.put("default_vo_product", observation(row.get("obsno").toString()).voProduct());
    }
    Details.SOURCES.put(TABLE, new Details.Source() {
      public Vector records(Hashtable obs) throws Exception {
        return JavaServer.one(postcards(obs.get("obsno").toString()));
      }
    });
    // the icon line of the results, with a check box to select entries for Aladin or VOSpec
    Field icon = new Field(TABLE, "icon", true, true, null, false);
    Vector fields = new Vector();
    fields.addElement(icon);
    LabelData label = new LabelData(" ", "100", "100", "100", "100", null, null, "Postage stamp",
      "util.FieldTools.generateIcon");
    label.addField(icon);
    Vector line = new Vector();
    line.addElement(label);
    DesiredFieldDescriptor view = Views.observations();
    view.addField(LEVEL, true, true, fields);
    view.addLabel(LEVEL, true, true, line);
    view.setDefaultSelection();
  }

  /** The postcard and the icon of an observation (POSTCARDS columns postcard, icon). */
  static synchronized Hashtable postcards(String obsno) throws Exception {
    Hashtable r = (Hashtable) postcards.get(obsno);
    if (r == null) {
      ImagingFits obs = observation(obsno);
      r = new Hashtable();
      r.put("postcard", ImagingPostcard.postcard(obs));
      r.put("icon", ImagingPostcard.icon(obs));
      postcards.put(obsno, r);
    }
    return r;
  }

  /** Adds to the results line of an entry the images (icons) of the levels the RetrieveVector selects. */
  public static void addImages(Vector line, ObsKeys keys, RetrieveVector rv) {
    Vector fields = Details.fields(rv);
    Vector images = new Vector();
    for (int i = 0; i < fields.size(); i++)
      if (((Field) fields.elementAt(i)).isImage()) images.addElement(fields.elementAt(i));
    if (images.size() == 0) return;
    try {
      Vector row = Details.row(keys, images);
      row.removeElementAt(0);
      line.addAll(row);
    } catch (Exception e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  /** The products of a catalogue observation. */
  public static ImagingFits observation(String obsno) throws Exception {
    Hashtable row = null;
    try {
      row = Catalogue.byObsno(Integer.parseInt(obsno.trim()));
    } catch (NumberFormatException e) {
    }
    if (row == null) throw new Exception("Observation " + obsno + " is not in the archive");
    return new ImagingFits(row.get("obsno").toString(), (String) row.get("target"),
      ((Number) row.get("ra")).doubleValue(), ((Number) row.get("dec")).doubleValue(),
      (String) row.get("instrument"), (String) row.get("aot"), ((Number) row.get("exposure")).doubleValue());
  }

  public Vector getFITSFile(Vector request) throws Exception {
    ImagingFits obs = observation(((ObsKeys) request.elementAt(1)).getValue());
    Vector files = obs.files();
    if (((Boolean) request.lastElement()).booleanValue()) return files;
    Vector readers = new Vector();
    for (int i = 0; i < files.size(); i++) readers.addElement(reader(obs.fileName(i), (byte[]) files.elementAt(i)));
    return readers;
  }

  public Vector getComplexFITSFile(Vector request) throws Exception {
    return observation(((ObsKeys) request.elementAt(1)).getValue()).files();
  }

  public Vector getIrasConfig(Vector request) {
    return JavaServer.one(new IrasConfig());
  }

  /** A FITS reader loaded from the bytes, written to a file of the given name. */
  static synchronized FITSReader reader(String name, byte[] bytes) throws Exception {
    if (dir == null) {
      dir = java.nio.file.Files.createTempDirectory("ida-fits").toFile();
      dir.deleteOnExit();
    }
    File f = new File(dir, name);
    FileOutputStream out = new FileOutputStream(f);
    out.write(bytes);
    out.close();
    f.deleteOnExit();
    StatusNoGui status = new StatusNoGui();
    FITSReader reader = new FITSReader("file:" + f.getPath(), true, status);
    if (status.getSeverity() == StatusNoGui.ERROR) throw new Exception(status.getText());
    return reader;
  }
}
