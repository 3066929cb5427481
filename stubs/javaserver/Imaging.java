/*
 * Stand-in part of the archive's Java server: the requests of the image and spectrum jobs.
 * - getFITSFile [ObsKeys, (Field), Boolean]: TRUE, the bytes of each FITS file of the
 *   observation; FALSE, each file loaded into a jipa.fits.FITSReader (sent serialized).
 * - getComplexFITSFile: the bytes of the files.
 * - getIrasConfig: the IRAS (ISSA) access settings, a model.server.IrasConfig.
 * - the properties the postage stamps read (ds9Options, fitsDisabled, ds9Disabled,
 *   visToolDisabled, downSourceImgDisabled) and aioURL, the address of the HTTP product
 *   server (javaserver.ImagingHttp) that Aladin and VOSpec load products from.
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

import model.server.IrasConfig;
import model.vector.ObsKeys;

public class Imaging {

  /** Where the files read by the FITS readers are written. */
  static File dir;

  public Imaging() throws IOException {
    Hashtable p = JavaServer.properties;
    p.put("aioURL", ImagingHttp.start());
    // ds9 arguments for each file: fileName stands for the file's path
    p.put("ds9Options", "fileName -scale zscale -zoom to fit");
    p.put("fitsDisabled", "");
    p.put("ds9Disabled", "");
    p.put("visToolDisabled", "");
    p.put("downSourceImgDisabled", "");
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
