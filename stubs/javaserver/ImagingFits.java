/*
 * Stand-in part of the archive's Java server (with javaserver.Imaging): the ISO products of one
 * catalogue observation, made as FITS with nom-tam-fits.
 * - CAM: a float image with WCS keywords (CTYPE, CRVAL = the observation's RA/Dec, CRPIX, CDELT,
 *   CROTA2), FILTER, WAVELENG and BUNIT; an observation shorter than 2000 s was taken with
 *   several filters and is one cube, a plane per filter (LAMBDAn in metres, FILTERn).
 * - SWS, LWS, PHT: a primary header (INSTRUME, EOHAAOTN, INSTRA/INSTDEC, no data) and an ASCII
 *   table extension as the archive wrote it: fixed-width, right-justified fields, wavelength,
 *   flux, error and detector columns (SWS WAVE/FLUX/STDEV/LINE, LWS WAVE/FLUX/STDEV/DET,
 *   PHT LAMBDA/FLUX_SRC/FLUX_SPB/STDEV), then a FLAG column. An LWS observation longer than
 *   2500 s is a raster (ATTRNPTS points on ATTRNLNS lines, one extension per point with
 *   RASTX/RASTY).
 * - the VO products served over HTTP (csli: the CAM image; swaa, lsan, psp: binary tables
 *   with the column names util.FieldTools gives VOSpec).
 * The sky, the continuum and the lines are computed from the observation (its number seeds
 * the noise), so every observation has its own data.
 */
package javaserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.BinaryTable;
import nom.tam.fits.Fits;
import nom.tam.fits.FitsException;
import nom.tam.fits.Header;
import nom.tam.util.BufferedDataOutputStream;

public class ImagingFits {

  /** CAM pixel size in degrees (6 arcsec). */
  static final double PIXEL = 6.0 / 3600.0;
  /** CAM filters of a multi-filter observation: name, wavelength in microns. */
  static final String[] FILTERS = {"LW4", "LW2", "LW7", "LW3"};
  static final double[] LAMBDAS = {6.0, 6.7, 9.6, 14.3};
  /** Points of an LWS raster. */
  static final int RASTER = 3;

  public String obsno, target, instrument, aot;
  public double ra, dec, exposure;

  public ImagingFits(String obsno, String target, double ra, double dec,
                     String instrument, String aot, double exposure) {
    this.obsno = obsno;
    this.target = target;
    this.ra = ra;
    this.dec = dec;
    this.instrument = instrument;
    this.aot = aot;
    this.exposure = exposure;
  }

  /** The AOT name as the results show it: instrument and AOT number (SWS01, PHT22 ...). */
  public String aotName() {
    return instrument + aot.substring(1);
  }

  /** True for an LWS observation longer than 2500 s: a raster of RASTER points on one line. */
  public boolean isRaster() {
    return instrument.equals("LWS") && exposure > 2500;
  }

  /** True for a CAM observation taken with several filters (one cube). */
  public boolean isCube() {
    return instrument.equals("CAM") && exposure < 2000;
  }

  /** The product name of the observation's default VO product. */
  public String voProduct() {
    if (instrument.equals("CAM")) return "csli";
    if (instrument.equals("SWS")) return "swaa";
    if (instrument.equals("LWS")) return "lsan";
    return aot.equals("P40") ? "psp/P40" : "psp";
  }

  /** The survey product file(s) of the observation, each the bytes of one FITS file. */
  public Vector files() throws IOException {
    Vector v = new Vector();
    v.addElement(instrument.equals("CAM") ? image() : spectrum());
    return v;
  }

  /** A file name for the i-th survey product file. */
  public String fileName(int i) {
    String kind = instrument.equals("CAM") ? "cmap" : instrument.equals("SWS") ? "swaa"
      : instrument.equals("LWS") ? "lsan" : "psp";
    return obsno + "_" + kind + (i > 0 ? "_" + i : "") + ".fits";
  }

  /** The VO product of the given name (csli, swaa, lsan, psp, psp/P40). */
  public byte[] voFile(String name) throws IOException {
    if (name.equals("csli") && instrument.equals("CAM")) return image();
    if (!(voProduct() + "/").startsWith(name + "/"))
      throw new IOException("No product " + name + " for observation " + obsno);
    double[][] s = spectrumData();
    String wave = "LAMBDA", flux = "FLUX_SRC", waveUnit = "um", fluxUnit = "Jy";
    if (instrument.equals("SWS")) { wave = "SWAAWAVE"; flux = "SWAAFLUX"; }
    if (instrument.equals("LWS")) { wave = "LSANWAV"; flux = "LSANFLX"; fluxUnit = "W/cm2/um"; }
    try {
      BinaryTable t = new BinaryTable();
      t.addColumn(s[0]);
      t.addColumn(s[1]);
      t.addColumn(s[2]);
      BasicHDU hdu = Fits.makeHDU(t);
      Header h = hdu.getHeader();
      h.addValue("TTYPE1", wave, "wavelength");
      h.addValue("TUNIT1", waveUnit, "");
      h.addValue("TTYPE2", flux, "flux");
      h.addValue("TUNIT2", fluxUnit, "");
      h.addValue("TTYPE3", "STDEV", "flux error");
      h.addValue("TUNIT3", fluxUnit, "");
      h.addValue("EXTNAME", name.toUpperCase(Locale.US), "");
      return write(primary(), hdu, null);
    } catch (FitsException e) {
      throw new IOException(e.getMessage());
    }
  }

  // ------------------------------------------------------------------ images

  /** The CAM image (or cube) as FITS. */
  public byte[] image() throws IOException {
    try {
      BasicHDU hdu = isCube() ? Fits.makeHDU(cube()) : Fits.makeHDU(plane(1, 48));
      Header h = hdu.getHeader();
      describe(h);
      int n = isCube() ? 32 : 48;
      h.addValue("BUNIT", "MJY/SR", "surface brightness");
      h.addValue("CTYPE1", "RA---TAN", "");
      h.addValue("CTYPE2", "DEC--TAN", "");
      h.addValue("CRPIX1", (n + 1) / 2.0, "reference pixel");
      h.addValue("CRPIX2", (n + 1) / 2.0, "reference pixel");
      h.addValue("CRVAL1", ra, "RA of the reference pixel (deg)");
      h.addValue("CRVAL2", dec, "Dec of the reference pixel (deg)");
      h.addValue("CDELT1", -PIXEL, "pixel size (deg)");
      h.addValue("CDELT2", PIXEL, "pixel size (deg)");
      h.addValue("CROTA2", 0.0, "rotation (deg)");
      if (isCube()) {
        for (int i = 0; i < FILTERS.length; i++) {
          h.addValue("FILTER" + (i + 1), FILTERS[i], "filter of plane " + (i + 1));
          h.addValue("LAMBDA" + (i + 1), LAMBDAS[i] * 1e-6, "wavelength of plane " + (i + 1) + " (m)");
        }
      } else {
        h.addValue("FILTER", "LW2", "filter");
        h.addValue("WAVELENG", 6.7, "wavelength (microns)");
      }
      return write(hdu, null, null);
    } catch (FitsException e) {
      throw new IOException(e.getMessage());
    }
  }

  /** One image plane n x n in MJy/sr at the given filter weight: sky, the target and two field sources. */
  float[][] plane(double weight, int n) {
    Random r = new Random(obsno.hashCode() * 31L + n);
    float[][] p = new float[n][n];
    double c = (n - 1) / 2.0;
    for (int y = 0; y < n; y++) {
      for (int x = 0; x < n; x++) {
        double v = 12 + 0.05 * (x + y)
          + weight * 180 * gauss(x - c, y - c, 2.2)
          + weight * weight * 60 * gauss(x - c * 0.45, y - c * 1.5, 1.6)
          + 35 / weight * gauss(x - c * 1.6, y - c * 0.6, 1.3)
          + r.nextGaussian() * 0.8;
        p[y][x] = (float) v;
      }
    }
    return p;
  }

  /** A plane per filter; the target brightens with wavelength. */
  float[][][] cube() {
    float[][][] c = new float[FILTERS.length][][];
    for (int i = 0; i < c.length; i++) c[i] = plane(LAMBDAS[i] / 6.7, 32);
    return c;
  }

  static double gauss(double dx, double dy, double sigma) {
    return Math.exp(-(dx * dx + dy * dy) / (2 * sigma * sigma));
  }

  // ----------------------------------------------------------------- spectra

  /** The spectrum as FITS: a primary header and one ASCII table extension. */
  public byte[] spectrum() throws IOException {
    try {
      double[][] s = spectrumData();
      String waveCol = "WAVE", fluxCol = "FLUX", fluxUnit = "Jy", detCol = "LINE";
      if (instrument.equals("LWS")) { fluxUnit = "W/cm2/um"; detCol = "DET"; }
      String[] names, units;
      double[][] cols;
      if (instrument.equals("PHT")) {
        double[] spb = new double[s[1].length];
        for (int i = 0; i < spb.length; i++) spb[i] = s[1][i] * 1.6;
        names = new String[] {"LAMBDA", "FLUX_SRC", "FLUX_SPB", "STDEV", "FLAG"};
        units = new String[] {"um", "Jy", "Jy", "Jy", ""};
        cols = new double[][] {s[0], s[1], spb, s[2], new double[s[0].length]};
      } else {
        names = new String[] {waveCol, fluxCol, "STDEV", detCol, "FLAG"};
        units = new String[] {"um", fluxUnit, fluxUnit, "", ""};
        cols = new double[][] {s[0], s[1], s[2], s[3], new double[s[0].length]};
      }
      BasicHDU primary = primary();
      describe(primary.getHeader());
      primary.getHeader().addValue("INSTRA", ra, "RA of the instrument aperture (deg)");
      primary.getHeader().addValue("INSTDEC", dec, "Dec of the instrument aperture (deg)");
      if (instrument.equals("PHT")) primary.getHeader().addValue("NBCKS", 0, "background positions");
      if (!isRaster()) return write(primary, null, asciiTable(names, units, cols, 0));
      // a raster: one extension per point, the flux falling off along the line
      primary.getHeader().addValue("ATTRNPTS", RASTER, "raster points per line (M)");
      primary.getHeader().addValue("ATTRNLNS", 1, "raster lines (N)");
      ByteArrayOutputStream points = new ByteArrayOutputStream();
      for (int p = 1; p <= RASTER; p++) {
        double[][] c = new double[cols.length][];
        for (int i = 0; i < cols.length; i++) c[i] = (double[]) cols[i].clone();
        for (int i = 0; i < c[1].length; i++) {
          double fall = Math.pow(0.55, p - 1) * (1 + 0.4 * (p - 1) * Math.sin(c[0][i] / 15));
          c[1][i] *= fall;
          c[2][i] *= fall;
        }
        points.write(asciiTable(names, units, c, p));
      }
      return write(primary, null, points.toByteArray());
    } catch (FitsException e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * wavelength, flux, error and detector of each point: SWS 2.4-45 um in 4 bands, LWS
   * 43-197 um on 10 detectors (W/cm2/um), PHT 60-200 um photometry on C100 and C200.
   */
  double[][] spectrumData() {
    Random r = new Random(obsno.hashCode());
    double[] grid, det;
    double[][] lines;
    if (instrument.equals("SWS")) {
      double[] bands = {2.38, 4.08, 12.0, 29.0, 45.2};
      grid = new double[400];
      det = new double[grid.length];
      for (int i = 0; i < grid.length; i++) {
        grid[i] = 2.38 * Math.pow(45.2 / 2.38, i / (grid.length - 1.0));
        for (int b = 0; b < 4; b++) if (grid[i] >= bands[b]) det[i] = b + 1;
      }
      lines = new double[][] {{10.51, 30}, {12.81, 80}, {15.55, 55}, {18.71, 40}, {25.89, 25}, {34.81, 35}};
    } else if (instrument.equals("LWS")) {
      grid = new double[300];
      det = new double[grid.length];
      double[] start = {43, 51, 64, 84, 103, 120, 142, 160, 171, 181};
      for (int i = 0; i < grid.length; i++) {
        grid[i] = 43 + 154 * i / (grid.length - 1.0);
        for (int d = 0; d < 10; d++) if (grid[i] >= start[d]) det[i] = d;
      }
      lines = new double[][] {{51.81, 20}, {57.32, 25}, {63.18, 60}, {88.36, 30}, {145.5, 15}, {157.7, 40}};
    } else {
      grid = new double[] {60, 80, 100, 120, 150, 170, 200};
      det = new double[grid.length];
      lines = new double[0][];
    }
    double[] flux = new double[grid.length];
    double[] err = new double[grid.length];
    double temp = 120 + Math.abs(obsno.hashCode() % 90);
    // a dust continuum (Jy) at the temperature of the source, 200 Jy at its peak, and the lines
    double peak = 5100 / temp;
    for (int i = 0; i < grid.length; i++) {
      double w = grid[i];
      double v = 200 * Math.pow(peak / w, 3) * (Math.exp(14388 / (peak * temp)) - 1)
        / (Math.exp(14388 / (w * temp)) - 1) + 2;
      for (int l = 0; l < lines.length; l++)
        v += lines[l][1] * Math.exp(-Math.pow((w - lines[l][0]) / (lines[l][0] / 150), 2));
      v *= 1 + r.nextGaussian() * 0.02;
      flux[i] = v;
      err[i] = Math.abs(v) * 0.03 + 0.1;
      if (instrument.equals("LWS")) {
        // Jy to W/cm2/um: F_lambda = F_nu c / lambda^2
        double f = 1e-26 * 2.99792458e8 / (w * w * 1e-12) * 1e-4 * 1e-6;
        flux[i] *= f;
        err[i] *= f;
      }
    }
    return new double[][] {grid, flux, err, det};
  }

  /**
   * An ASCII table extension with the given columns (E16.7; detectors and flags as I6), each
   * field right-justified; for raster point p (from 1) with its line and point (RASTX, RASTY).
   */
  static byte[] asciiTable(String[] names, String[] units, double[][] cols, int p) throws FitsException, IOException {
    int rows = cols[0].length;
    int[] width = new int[cols.length];
    int rowLen = 0;
    for (int c = 0; c < cols.length; c++) {
      boolean integer = names[c].equals("LINE") || names[c].equals("DET") || names[c].equals("FLAG");
      width[c] = integer ? 6 : 16;
      rowLen += width[c];
    }
    Header h = new Header();
    h.addValue("XTENSION", "TABLE", "ASCII table extension");
    h.addValue("BITPIX", 8, "");
    h.addValue("NAXIS", 2, "");
    h.addValue("NAXIS1", rowLen, "characters per row");
    h.addValue("NAXIS2", rows, "rows");
    h.addValue("PCOUNT", 0, "");
    h.addValue("GCOUNT", 1, "");
    h.addValue("TFIELDS", cols.length, "");
    int col = 1;
    for (int c = 0; c < cols.length; c++) {
      h.addValue("TTYPE" + (c + 1), names[c], "");
      h.addValue("TBCOL" + (c + 1), col, "");
      h.addValue("TFORM" + (c + 1), width[c] == 6 ? "I6" : "E16.7", "");
      if (units[c].length() > 0) h.addValue("TUNIT" + (c + 1), units[c], "");
      col += width[c];
    }
    if (p > 0) {
      h.addValue("RASTX", 1, "raster line");
      h.addValue("RASTY", p, "raster point");
    }
    StringBuffer data = new StringBuffer();
    for (int i = 0; i < rows; i++) {
      for (int c = 0; c < cols.length; c++) {
        if (width[c] == 6)
          data.append(String.format(Locale.US, "%6d", (int) cols[c][i]));
        else
          data.append(String.format(Locale.US, "%16.7E", cols[c][i]));
      }
    }
    while (data.length() % 2880 != 0) data.append(' ');
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    BufferedDataOutputStream out = new BufferedDataOutputStream(bytes);
    h.write(out);
    out.flush();
    bytes.write(data.toString().getBytes("US-ASCII"));
    return bytes.toByteArray();
  }

  // ------------------------------------------------------------------ common

  /** A primary HDU without data. */
  static BasicHDU primary() {
    return BasicHDU.getDummyHDU();
  }

  /** The keywords every product carries. */
  void describe(Header h) throws FitsException {
    h.addValue("ORIGIN", "ESA", "");
    h.addValue("TELESCOP", "ISO", "");
    h.addValue("INSTRUME", instrument, "");
    h.addValue("EOHAAOTN", aot, "AOT");
    h.addValue("OBJECT", target, "target name");
    h.addValue("OBS_ID", obsno, "observation number");
    h.addValue("EXPTIME", exposure, "exposure (s)");
  }

  /** The FITS bytes of a primary HDU, an optional second HDU and optional extension bytes. */
  static byte[] write(BasicHDU primary, BasicHDU second, byte[] extension) throws FitsException, IOException {
    Fits f = new Fits();
    f.addHDU(primary);
    if (second != null) f.addHDU(second);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    BufferedDataOutputStream out = new BufferedDataOutputStream(bytes);
    f.write(out);
    out.flush();
    if (extension != null) bytes.write(extension);
    return bytes.toByteArray();
  }
}
