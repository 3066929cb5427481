/*
 * Builds real SPDisplayTool windows, reads their private fields by reflection, and disposes of
 * each tool in a finally block. The first test follows the colour choice into the
 * ColorPalleteObservable at start, on selection and after reset. The second writes two small FITS
 * images to temporary files and loads them through FITSReader. It then displays them and waits for
 * the tool's fits thread before checking the reset button.
 */
package spdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ida.interfaces.ButtonAble;
import ida.interfaces.ChoiceAble;

import java.io.File;
import java.util.Vector;

import jipa.fits.FITSReader;
import jipa.fits.StatusNoGui;

import nom.tam.fits.BasicHDU;

import org.junit.Test;

import pallete.ColorPallete;
import pallete.ColorPalleteObservable;

// The palette the tool draws with is the one its colour choice names (the
// choice lists "Any" first), at start, when chosen and after Reset.
public class SPDisplayToolTest {

  private static Object field(SPDisplayTool tool, String name) throws Exception {
    java.lang.reflect.Field f = SPDisplayTool.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(tool);
  }

  @Test
  public void paletteFollowsTheColourChoice() throws Exception {
    SPDisplayTool tool = new SPDisplayTool("ISO Data Archive");
    try {
      ColorPalleteObservable palette = (ColorPalleteObservable) field(tool, "colorPaletteObservable");
      ChoiceAble choice = (ChoiceAble) field(tool, "colorChoice");
      // At start, Heat must be selected with RED_TEMPERATURE in the palette; Gray maps to
      // BLACK_WHITE, and reset brings back Heat's palette.
      assertEquals("Heat", choice.getSelectedItemString());
      assertEquals(ColorPallete.RED_TEMPERATURE, palette.getColorPallete());
      choice.select("Gray");
      assertEquals(ColorPallete.BLACK_WHITE, palette.getColorPallete());
      tool.reset();
      assertEquals(ColorPallete.RED_TEMPERATURE, palette.getColorPallete());
    } finally {
      tool.dispose();
    }
  }

  // An INTEGRAL tool has no detector button; two image files still show as a
  // multi-wavelength image.
  @Test
  public void integralShowsAMultiWavelengthImage() throws Exception {
    SPDisplayTool tool = new SPDisplayTool("Integral");
    try {
      Vector readers = new Vector();
      for (double wave : new double[] {6.7, 14.3}) {
        // Each file holds a 2x2 float image with the same reference pixel, sky position and pixel
        // scale; only WAVELENG differs, 6.7 or 14.3.
        BasicHDU<?> hdu = nom.tam.fits.Fits.makeHDU(new float[][] {{1, 2}, {3, 4}});
        hdu.addValue("INSTRUME", "CAM", null);
        hdu.addValue("WAVELENG", wave, null);
        hdu.addValue("CRVAL1", 10.68471, null);
        hdu.addValue("CRVAL2", 41.26875, null);
        hdu.addValue("CRPIX1", 1.0, null);
        hdu.addValue("CRPIX2", 1.0, null);
        hdu.addValue("CDELT1", -0.001, null);
        hdu.addValue("CDELT2", 0.001, null);
        nom.tam.fits.Fits f = new nom.tam.fits.Fits();
        f.addHDU(hdu);
        File file = File.createTempFile("spdt-mw", ".fits");
        // deleteOnExit removes the files when the JVM ends, not when this test ends.
        file.deleteOnExit();
        f.write(file);
        readers.addElement(new FITSReader("file:" + file.getPath(), true, new StatusNoGui()));
      }
      tool.display(readers);
      // The display runs on the thread field of the tool's fits.Fits object, so the test joins
      // that thread before asserting; join gives up after 30 s even if the thread still runs.
      java.lang.reflect.Field thread = fits.Fits.class.getDeclaredField("thread");
      thread.setAccessible(true);
      ((Thread) thread.get(field(tool, "fits"))).join(30000);
      // An enabled reset button is what the test takes as the images having been shown.
      assertTrue(((ButtonAble) field(tool, "resetButton")).isEnabled());
    } finally {
      tool.dispose();
    }
  }
}
