/*
 * Checks FITSReader on a FITS file written once per class with nom-tam-fits: a 2x3x4 short cube
 * with INSTRUME and BLANK cards, a binary table of a float and a double column, and an ASCII table
 * of a double and an int column. Each test loads a fresh reader through load(), which fails with
 * the status text if loading did not succeed, and then checks headers, typed data, sub-array
 * selection and a serialization round trip.
 */
package jipa.fits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import nom.tam.fits.AsciiTable;
import nom.tam.fits.BasicHDU;
import nom.tam.fits.BinaryTable;
import nom.tam.fits.Fits;

import org.junit.BeforeClass;
import org.junit.Test;

// FITSReader reading a file written with nom-tam-fits: a CAM cube as the
// primary image, a binary table and an ASCII table.
public class FITSReaderTest {

  private static File file;

  @BeforeClass
  public static void writeFile() throws Exception {
    // Each pixel holds 100*plane + 10*y + x, so a value shows where it came from: plane 1, y 2, x
    // 3 is 123.
    short[][][] cube = new short[2][3][4];
    for (int p = 0; p < 2; p++)
      for (int y = 0; y < 3; y++)
        for (int x = 0; x < 4; x++) cube[p][y][x] = (short) (100 * p + 10 * y + x);
    BasicHDU<?> image = Fits.makeHDU(cube);
    image.addValue("INSTRUME", "CAM", null);
    // Only the primary HDU gets a BLANK card.
    image.addValue("BLANK", -32768, null);
    BinaryTable binary = new BinaryTable();
    binary.addColumn(new float[] {2.5f, 3.0f, 3.5f});
    binary.addColumn(new double[] {10.0, 20.0, 30.0});
    AsciiTable ascii = new AsciiTable();
    ascii.addColumn(new double[] {45.5, 46.25});
    ascii.addColumn(new int[] {7, 8});
    Fits fits = new Fits();
    fits.addHDU(image);
    fits.addHDU(Fits.makeHDU(binary));
    fits.addHDU(Fits.makeHDU(ascii));
    file = File.createTempFile("h5-fitsreader", ".fits");
    file.deleteOnExit();
    fits.write(file);
  }

  private static FITSReader load() throws Exception {
    StatusNoGui status = new StatusNoGui();
    // The path is given in file: URL form; the status text is used as the failure message if
    // loading did not succeed.
    FITSReader reader = new FITSReader("file:" + file.getPath(), true, status);
    assertTrue(status.getText(), reader.isLoaded());
    return reader;
  }

  @Test
  public void readsImageAndBinaryTable() throws Exception {
    FITSReader reader = load();
    assertEquals(3, reader.getHDUCnt());
    // The reader reports 3 for the image, 2 for the binary table and 1 for the ASCII table.
    assertEquals(3, reader.getHDUType(0));
    assertEquals(2, reader.getHDUType(1));
    assertEquals(1, reader.getHDUType(2));
    assertEquals("CAM", reader.getStringValue(0, "INSTRUME"));
    assertEquals("none", reader.getStringValue(0, "FILTER", "none"));
    // NAXIS1 is the fastest axis, x, of length 4.
    assertEquals(4, reader.getIntValue(0, "NAXIS1"));
    assertEquals(-32768, reader.getBlankValue(0));
    // With no BLANK card the value is 0.
    assertEquals(0, reader.getBlankValue(1));
    // plane 1 of the cube, flattened
    short[] plane = (short[]) reader.getData(0, new int[][] {{1, 1}, {-1, -1}, {-1, -1}});
    // {1,1} picks plane 1 and {-1,-1} takes a whole axis, giving 3*4 = 12 values from 100 to 123.
    assertEquals(12, plane.length);
    assertEquals(100, plane[0]);
    assertEquals(123, plane[11]);
    // Type codes follow the TFORM letters: F for float, D for double.
    assertArrayEquals(new char[] {'F', 'D'}, reader.getTypes(1));
    assertArrayEquals(new double[] {10.0, 20.0, 30.0},
      (double[]) reader.getBinaryColumn(1, 1), 0.0);
    assertTrue(reader.getHeader(0)[0].startsWith("SIMPLE  ="));
  }

  // FitsSpectrum cuts ASCII columns out of the raw rows by TBCOL
  @Test
  public void asciiTableGivesRawRows() throws Exception {
    FITSReader reader = load();
    // TBCOL is 1-based: start is the 0-based first byte of column 1, and end is the byte just
    // before column 2 begins.
    int start = reader.getIntValue(2, "TBCOL1") - 1;
    int end = reader.getIntValue(2, "TBCOL2") - 2;
    // {-1,-1} takes every row and the second pair the byte range, so the result is each row's
    // slice in turn; row 2's slice at offset width holds 46.25.
    byte[] column = (byte[]) reader.getData(2, new int[][] {{-1, -1}, {start, end}});
    int width = end - start + 1;
    assertEquals(2 * width, column.length);
    assertEquals(46.25, Double.parseDouble(new String(column, width, width).trim()), 0.0);
  }

  // the archive sends loaded readers to the client
  @Test
  public void loadedReaderCrossesSerialization() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    // The round trip checks that a deserialized reader still answers header and data calls.
    out.writeObject(load());
    out.close();
    FITSReader reader = (FITSReader) new ObjectInputStream(
      new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals(3, reader.getHDUCnt());
    assertEquals("CAM", reader.getStringValue(0, "INSTRUME"));
    short[] image = (short[]) reader.getData(0, new int[][] {{0, 0}, {-1, -1}, {-1, -1}});
    // Plane 0, y 2, x 3 gives 23.
    assertEquals(23, image[11]);
    assertArrayEquals(new float[] {2.5f, 3.0f, 3.5f},
      (float[]) reader.getBinaryColumn(1, 0), 0.0f);
  }
}
