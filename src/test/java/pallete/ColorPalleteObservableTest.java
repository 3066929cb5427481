/*
 * Changes only a ColorPalleteObservable and reads each effect from a ColorPallete built on it. The
 * palette is never called again between steps, so it must pick up every setting, and the reset,
 * from the observable by itself.
 */
package pallete;

import static org.junit.Assert.*;

import org.junit.Test;

/** The display tool's colour controls change the observable; the palette rebuilds its colours from it. */
public class ColorPalleteObservableTest {

  @Test
  public void settingsReachThePaletteAndResetRestoresThem() {
    ColorPalleteObservable settings = new ColorPalleteObservable();
    ColorPallete palette = new ColorPallete(settings);
    assertEquals(150, palette.getBarIndexColorModel().getRed(150)); // grey ramp

    // With indices 100 to 200 stretched over the full range, 50 lies below it and reads 0, 250
    // lies above and reads 255, and the midpoint 150 reads 127.
    settings.setLowColorIndex(1, 100);
    settings.setHighColorIndex(1, 200);
    assertEquals(0, palette.getBarIndexColorModel().getRed(50));
    assertEquals(127, palette.getBarIndexColorModel().getRed(150));
    assertEquals(255, palette.getBarIndexColorModel().getRed(250));

    settings.setColorPallete(1, ColorPallete.BLUE_WHITE);
    assertEquals(0, palette.getBarIndexColorModel().getRed(150));

    settings.setHistogramEq(3, false);
    assertEquals(3, palette.getAddressee());
    assertFalse(palette.isHistogramEq());

    settings.reset();
    assertEquals(150, palette.getBarIndexColorModel().getRed(150));
    assertTrue(palette.isHistogramEq());
    assertEquals(1, palette.getAddressee());
  }
}
