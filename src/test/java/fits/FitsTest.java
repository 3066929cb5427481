/*
 * Writes FITS files with nom.tam and reads them the way the analysis tool does. image() writes a
 * primary HDU with header cards, table() appends a hand-built ASCII table extension, and
 * spectrum() combines the two with ISO pointing cards. read() wraps each file in a FITSReader and
 * starts fits.Fits on its own thread, and an observer releases the waiting test when the thread
 * reports. The tests then check the type that was chosen, units, WCS, row orientation,
 * multi-wavelength grouping, spectral bands, raster points, PHT detectors and error messages.
 */
package fits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import coordinates.Coordinates;
import coordinates.Pixel;

import guiElements.ComponentFactory;

import image.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jipa.fits.FITSException;
import jipa.fits.FITSReader;
import jipa.fits.StatusNoGui;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.BinaryTable;
import nom.tam.fits.Header;
import nom.tam.util.BufferedDataOutputStream;

import org.junit.Test;

import pallete.ColorPallete;

import spectrum.Spectrum;
import spectrum.SubSpectrum;

// ISO survey products read as the analysis tool reads them: FITSReader files
// into fits.Fits, which makes images (FitsImage) and spectra (FitsSpectrum).
public class FitsTest {

  // a file with a primary image (or none) and the given header cards
  static File image(Object data, Object... cards) throws Exception {
    // When data is null, the dummy HDU gives a primary header with no data, which spectra need
    // because their data sits in extensions.
    BasicHDU<?> hdu = data == null ? BasicHDU.getDummyHDU() : nom.tam.fits.Fits.makeHDU(data);
    // Cards come as name/value pairs. A String value is written as text, an Integer as an int
    // card, and any other Number as a double, so 3.0 becomes a real card and 2 an integer card.
    for (int i = 0; i < cards.length; i += 2) {
      if (cards[i + 1] instanceof String) hdu.addValue((String) cards[i], (String) cards[i + 1], null);
      else if (cards[i + 1] instanceof Integer) hdu.addValue((String) cards[i], ((Integer) cards[i + 1]).intValue(), null);
      else hdu.addValue((String) cards[i], ((Number) cards[i + 1]).doubleValue(), null);
    }
    nom.tam.fits.Fits f = new nom.tam.fits.Fits();
    f.addHDU(hdu);
    // Each call makes its own temporary file, which is removed when the JVM exits.
    File file = File.createTempFile("h10-fits", ".fits");
    file.deleteOnExit();
    f.write(file);
    return file;
  }

  // an ISO spectrum: the primary header, then an ASCII table of right-justified
  // fields (E16.7; I16 for detectors), a FLAG column last
  static File spectrum(String instrument, String aot, String[] names, String[] units, double[][] cols)
      throws Exception {
    // INSTRA and INSTDEC are read back as the reference coordinates; the SWS test expects RA
    // 316.7575 from them.
    File file = image(null, "INSTRUME", instrument, "EOHAAOTN", aot, "INSTRA", 316.7575, "INSTDEC", 42.23611);
    table(file, names, units, cols);
    return file;
  }

  // appends an ASCII table extension with the given extra header cards
  static void table(File file, String[] names, String[] units, double[][] cols, Object... cards)
      throws Exception {
    Header h = new Header();
    h.addValue("XTENSION", "TABLE", null);
    h.addValue("BITPIX", 8, null);
    h.addValue("NAXIS", 2, null);
    // NAXIS1 is the row width in characters: 16 for each named column plus 6 for the I6 FLAG
    // column, so four names give 70.
    h.addValue("NAXIS1", 16 * names.length + 6, null);
    h.addValue("NAXIS2", cols[0].length, null);
    h.addValue("PCOUNT", 0, null);
    h.addValue("GCOUNT", 1, null);
    // TFIELDS counts the FLAG column on top of the named ones.
    h.addValue("TFIELDS", names.length + 1, null);
    // Extra cards are always read as integers, for example RASTX and RASTY for a raster point.
    // They are written before the column cards.
    for (int i = 0; i < cards.length; i += 2) h.addValue((String) cards[i], ((Integer) cards[i + 1]).intValue(), null);
    StringBuilder rows = new StringBuilder();
    for (int c = 0; c <= names.length; c++) {
      h.addValue("TTYPE" + (c + 1), c < names.length ? names[c] : "FLAG", null);
      // TBCOL is 1-based, so column c starts at 1 + 16c; after three names, FLAG starts at 49.
      h.addValue("TBCOL" + (c + 1), 1 + 16 * c, null);
      // LINE and DET hold whole numbers and use I16, every other named column uses E16.7, and FLAG
      // uses I6.
      h.addValue("TFORM" + (c + 1), c == names.length ? "I6" : names[c].matches("LINE|DET") ? "I16" : "E16.7", null);
      if (c < names.length && units[c] != null) h.addValue("TUNIT" + (c + 1), units[c], null);
    }
    for (int r = 0; r < cols[0].length; r++) {
      for (int c = 0; c < names.length; c++)
        rows.append(names[c].equals("LINE") || names[c].equals("DET") ? String.format("%16d", (int) cols[c][r])
          : String.format(Locale.US, "%16.7E", cols[c][r]));
      // Every row ends with a FLAG of 0, right-justified in six characters.
      rows.append("     0");
    }
    while (rows.length() % 2880 != 0) rows.append(' ');
    // The header is serialised in memory first, so it and the rows can be appended to the file in
    // order.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    BufferedDataOutputStream out = new BufferedDataOutputStream(bytes);
    h.write(out);
    out.flush();
    // Opening in append mode keeps the primary HDU and any earlier tables, so two calls give two
    // extensions, as the LWS raster test needs.
    FileOutputStream f = new FileOutputStream(file, true);
    f.write(bytes.toByteArray());
    f.write(rows.toString().getBytes("US-ASCII"));
    f.close();
  }

  /**
   * Each file is passed to its FITSReader as a file: URL. The readers go into a raw Vector, as the
   * Fits constructor takes them.
   */
  static Fits read(File... files) throws Exception {
    Vector readers = new Vector();
    for (int i = 0; i < files.length; i++)
      readers.addElement(new FITSReader("file:" + files[i].getPath(), true, new StatusNoGui()));
    Fits fits = new Fits(readers, new ColorPallete(), ComponentFactory.createTextArea("", 1, 20));
    final Object[] result = new Object[1];
    final CountDownLatch done = new CountDownLatch(1);
    // The observer's argument is stored for the waiting thread. A non-null argument is taken to be
    // the exception from reading and is rethrown below.
    fits.addObserver((o, arg) -> { result[0] = arg; done.countDown(); });
    fits.start();
    // The wait is bounded at 30 seconds; if it times out, result stays null and the Fits is
    // returned as it stands.
    done.await(30, TimeUnit.SECONDS);
    if (result[0] != null) throw (Exception) result[0];
    return fits;
  }

  @Test
  public void camImageKeepsItsWcsAndShowsNorthUp() throws Exception {
    // Each pixel holds 1 + 10y + x, so a value reveals its file row: row 3, column 2 holds 33.
    float[][] data = new float[4][5];
    for (int y = 0; y < 4; y++)
      for (int x = 0; x < 5; x++) data[y][x] = 1 + 10 * y + x;
    Fits fits = read(image(data, "INSTRUME", "CAM", "EOHAAOTN", "C01", "OBS_ID", "40001501",
      "BUNIT", "MJY/SR", "CRVAL1", 10.68471, "CRVAL2", 41.26875, "CRPIX1", 3.0, "CRPIX2", 2.5,
      "CDELT1", -0.0016667, "CDELT2", 0.0016667, "WAVELENG", 6.7));
    assertEquals(Fits.IMAGE, fits.getType());
    // BUNIT is written as "MJY/SR" and comes back in the mixed-case form "MJy/sr".
    assertEquals("MJy/sr", fits.getFluxUnits());
    assertEquals("40001501", fits.getObservationNumber());
    assertEquals("C01", fits.getAOT());
    Coordinates c = fits.getReferenceCoordinates();
    assertEquals(10.68471, c.getRaDegrees(), 1e-9);
    assertEquals(41.26875, c.getDecDegrees(), 1e-9);
    Image image = fits.getImage();
    assertEquals(5, image.getWidth());
    assertEquals(6.7, image.getWavelength(), 0);
    // FITS rows run from south to north: the top row shown is the file's last
    assertEquals(33, image.getFlux(new Pixel(2, 0)), 0);
    // Pixel(2, 3) is the bottom row shown, which is file row 0, so it holds 1 + 0 + 2 = 3;
    // Pixel(2, 0) reads file row 3, which holds 33.
    assertEquals(3, image.getFlux(new Pixel(2, 3)), 0);
  }

  @Test
  public void shortImageRangeIsItsData() throws Exception {
    Fits fits = read(image(new short[][] {{1, 2}, {3, 40}}, "INSTRUME", "CAM"));
    // For short data, the minimum and maximum are the smallest and largest stored values, 1 and
    // 40.
    assertEquals(1, fits.getImageMin().intValue());
    assertEquals(40, fits.getImageMax().intValue());
  }

  @Test
  public void cubeOrSeveralFilesMakeAMultiWavelengthImage() throws Exception {
    // Plane p holds 1 + p + x + y, so the two planes differ by one everywhere.
    float[][][] cube = new float[2][3][3];
    for (int p = 0; p < 2; p++)
      for (int y = 0; y < 3; y++)
        for (int x = 0; x < 3; x++) cube[p][y][x] = 1 + p + x + y;
    // LAMBDA cards are in metres, yet the second plane's wavelength is read back as 14.3, in
    // micrometres.
    Fits fits = read(image(cube, "INSTRUME", "CAM", "LAMBDA1", 6.7e-6, "FILTER1", "LW2",
      "LAMBDA2", 14.3e-6, "FILTER2", "LW3", "CDELT1", -0.001, "CDELT2", 0.001));
    assertEquals(Fits.MW_IMAGE, fits.getType());
    assertEquals(2, fits.getMultiWavelength().getSize());
    Image second = (Image) fits.getMultiWavelength().elementAt(1);
    assertEquals(14.3, second.getWavelength(), 1e-9);
    assertEquals("LW3", second.getFilter());

    float[][] plane = {{1, 2}, {3, 4}};
    // Two single-plane files whose WAVELENG values differ also give a multi-wavelength image,
    // ordered as the files were passed.
    fits = read(image(plane, "INSTRUME", "CAM", "WAVELENG", 6.7, "CDELT1", -0.001, "CDELT2", 0.001),
      image(plane, "INSTRUME", "CAM", "WAVELENG", 14.3, "CDELT1", -0.001, "CDELT2", 0.001));
    assertEquals(Fits.MW_IMAGE, fits.getType());
    assertEquals(14.3, ((Image) fits.getMultiWavelength().elementAt(1)).getWavelength(), 0);
  }

  @Test
  public void swsSpectrumHasASubSpectrumPerBand() throws Exception {
    // The LINE column holds 1, 1, 2, so the three points split into two sub-spectra. Band 1 holds
    // the first two points, whose second point is 3.0 µm at -12.5 Jy.
    Fits fits = read(spectrum("SWS", "S01", new String[] {"WAVE", "FLUX", "STDEV", "LINE"},
      new String[] {"um", "Jy", "Jy", null},
      new double[][] {{2.5, 3.0, 5.0}, {10, -12.5, 20}, {0.1, 0.1, 0.2}, {1, 1, 2}}));
    assertEquals(Fits.SPECTRUM, fits.getType());
    Spectrum s = fits.getSpectrum();
    // The unit "um" is shown as µm in the axis title.
    assertEquals("Wavelength [\u00b5m]", s.getXAxisTitle());
    assertEquals("Flux [Jy]", s.getYAxisTitle());
    assertEquals(2, s.getSize());
    SubSpectrum band1 = s.subSpectrumAt(0);
    assertEquals("1", band1.getDetector().toString());
    assertEquals(2, band1.getSize());
    assertEquals(3.0, band1.getData().getWavelength(1), 0);
    assertEquals(-12.5, band1.getData().getFlux(1), 0);
    assertEquals(316.7575, fits.getReferenceCoordinates().getRaDegrees(), 1e-9);
  }

  @Test
  public void lwsRasterHasASpectrumPerPointAndDetectorsByNumber() throws Exception {
    String[] names = {"WAVE", "FLUX", "STDEV", "DET"};
    String[] units = {"um", "W/cm2/um", "W/cm2/um", null};
    // ATTRNPTS and ATTRNLNS are set to 2 and 1, and each table carries its own RASTX/RASTY, giving
    // two raster points.
    File file = image(null, "INSTRUME", "LWS", "EOHAAOTN", "L01", "ATTRNPTS", 2, "ATTRNLNS", 1);
    table(file, names, units, new double[][] {{45, 60}, {3e-17, 2e-17}, {1e-18, 1e-18}, {0, 4}}, "RASTX", 1, "RASTY", 1);
    table(file, names, units, new double[][] {{45, 60}, {1e-17, 5e-18}, {1e-18, 1e-18}, {0, 4}}, "RASTX", 1, "RASTY", 2);
    Fits fits = read(file);
    assertEquals(Fits.RM_SPECTRUM, fits.getType());
    assertEquals(2, fits.getRasterMap().getSize());
    Spectrum second = ((spectrum.RasterPoint) fits.getRasterMap().elementAt(1)).getSpectrum();
    assertEquals("Flux [W/cm2/\u00b5m]", second.getYAxisTitle());
    // the detector choice names detectors by number
    SubSpectrum det4 = second.getSubSpectrum(new detector.Detector("4"));
    assertEquals(5e-18, det4.getData().getFlux(0), 1e-30);
  }

  @Test
  public void phtDetectorFollowsTheWavelength() throws Exception {
    String[] names = {"LAMBDA", "FLUX_SRC", "FLUX_SPB"};
    String[] units = {"um", "Jy", "Jy"};
    // 60 µm falls to C100 and 170 µm to C200, so both detectors are listed.
    Fits fits = read(spectrum("PHT", "P22", names, units, new double[][] {{60, 170}, {5, 7}, {8, 9}}));
    assertEquals("[C100, C200]", fits.getSpectrum().getDetectorList().toString());
    try {
      // A table whose only wavelength is 110 µm is rejected with a FITSException carrying this
      // exact message.
      read(spectrum("PHT", "P22", names, units, new double[][] {{110}, {5}, {8}}));
      fail("110 um is neither C100 nor C200");
    } catch (FITSException e) {
      assertEquals("Invalid wavelength 110.0for a C100/C200", e.getMessage());
    }
  }

  @Test
  public void isoSpectrumNeedsAnAsciiTable() throws Exception {
    // The extension is written as a binary table rather than ASCII, and reading stops at extension
    // 1.
    BinaryTable table = new BinaryTable();
    table.addColumn(new double[] {2.5});
    nom.tam.fits.Fits f = new nom.tam.fits.Fits();
    BasicHDU<?> primary = BasicHDU.getDummyHDU();
    primary.addValue("INSTRUME", "SWS", null);
    primary.addValue("EOHAAOTN", "S01", null);
    f.addHDU(primary);
    f.addHDU(nom.tam.fits.Fits.makeHDU(table));
    File file = File.createTempFile("h10-fits", ".fits");
    file.deleteOnExit();
    f.write(file);
    try {
      read(file);
      fail("a binary table is not an ISO spectrum");
    } catch (FITSException e) {
      assertEquals("The extension 1 is not an ascii extension.", e.getMessage());
    }
  }
}
