/*
 * Holds shared AWT font constants, and initialize adjusts the mutable FIXED font so that it
 * measures as monospaced and stays narrow. FIXED and its two bold variants are static fields that
 * initialize reassigns, so it should run before code reads them.
 */
package guiElements;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

public class FontSet extends Component {

	public static final Font BIG         = new Font("SansSerif", Font.PLAIN, 12);
	public static final Font MEDIUM      = new Font("SansSerif", Font.PLAIN, 10);
	public static final Font SMALL       = new Font("SansSerif", Font.PLAIN, 9);
	public static final Font MSMALL      = new Font("SansSerif", Font.PLAIN, 8);
	public static final Font VSMALL      = new Font("SansSerif", Font.PLAIN, 7);

	public static Font FIXED = new Font("Monospaced", Font.PLAIN, 12);
	public static Font FIXED_SEMIPROMINENT = new Font("Monospaced", Font.BOLD, 13);
	public static Font FIXED_PROMINENT = new Font("Monospaced", Font.BOLD, 15);

	public static final Font SEMIPROMINENT = new Font("Dialog", Font.BOLD, 12);
	public static final Font PROMINENT   = new Font("Serif", Font.BOLD, 14);
	public static final Font VPROMINENT  = new Font("Serif", Font.BOLD, 24);

  /**
   * Treats a font as monospaced when a run of eight narrow glyphs and a run of eight wide glyphs
   * measure the same width.
   */
  public static boolean isFixed(Font f) {
	  FontMetrics fm = ComponentFactory.createLabel("", ComponentFactory.LEFT).getFontMetrics(f);
	  if(fm.stringWidth(".:;'|ilj") == fm.stringWidth("%#@WZ-+=")) {
		  return true;
	  }
	  else {
		  return false;
	  }
  }

  public void initialize(){
   
    if(!isFixed(FIXED)) {
			Font[] f = new Font[4];
      f[0] = new Font("Monospaced", Font.BOLD, 12);
      f[1] = new Font("Symbol", Font.PLAIN, 12);
      f[2] = new Font("Courier", Font.PLAIN, 12);
      f[3] = new Font("fixed", Font.PLAIN, 12);
			for(int i=0; i<f.length; i++) {
				// The first candidate that passes replaces FIXED and returns, so the width loop
				// below never runs in that case.
				if(isFixed(f[i])) {
					FIXED = f[i];
		 			return;
				}
      }
    }

    // shrink the fixed font until the sample text fits in 115 pixels
    while(getFontMetrics(FIXED).stringWidth(".:;'|ilj%#@WZ-+=") > 115) {
    	FIXED = new Font(FIXED.getName(), FIXED.getStyle(), FIXED.getSize() - 1);
    	// The bold variants follow the new family but always keep sizes 13 and 15, whatever size
    	// FIXED shrinks to.
    	FIXED_SEMIPROMINENT = new Font(FIXED.getName(), Font.BOLD, 13);
    	FIXED_PROMINENT = new Font(FIXED.getName(), Font.BOLD, 15);
    }
	}
}
