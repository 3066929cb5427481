package spdt;

import static org.junit.Assert.assertEquals;

import ida.interfaces.ChoiceAble;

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
}
