/*
 * Drives the wrapper form through its private fields, reached by reflection, and through its click
 * handlers called with a null event. fill() enters one spectrum's title, file, column names and
 * flux unit, then presses Add. The save test writes the VOTable to a temporary file and compares
 * its rows as exact text; a daemon thread closes any modal dialog so the save does not block. The
 * reset test checks that every listed text field reads empty afterwards.
 */
package obdavan.vospec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

// The wrapper form as its main shows it: two spectra added, the VOTable
// wrapper saved; Reset empties the unit fields.
public class VOSpecWrapperTest {

  /**
   * Looks only at fields declared by VOSpecWrapper itself; setAccessible lets a private one be
   * read, and a name the class lacks throws NoSuchFieldException.
   */
  private static Object field(VOSpecWrapper w, String name) throws Exception {
    java.lang.reflect.Field f = VOSpecWrapper.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(w);
  }

  private static void fill(VOSpecWrapper w, String title, String file, String wave, String flux,
                           String fluxUnit) throws Exception {
    ((JTextField) field(w, "descriptionText")).setText(title);
    ((JTextField) field(w, "fileTextField")).setText(file);
    ((JTextField) field(w, "waveTextField")).setText(wave);
    ((JTextField) field(w, "fluxTextField")).setText(flux);
    ((JComboBox) field(w, "fluxComboBox")).setSelectedItem(fluxUnit);
    // Passing null for the mouse event works only as long as the handler does not read its event.
    w.addButtonMouseClicked(null);
  }

  @Test
  public void savesOneRowPerSpectrum() throws Exception {
    VOSpecWrapper w = new VOSpecWrapper();
    File out = new File(Files.createTempDirectory("h10-wrapper").toFile(), "wrapper.votable");
    fill(w, "NGC 7027 SWS", "file:/data/swaa.fits", "SWAAWAVE", "SWAAFLUX", "Jy");
    fill(w, "NGC 7027 LWS", "file:/data/lsan.fits", "LSANWAV", "LSANFLX", "W/cm2/um");
    ((JTextField) field(w, "wrapperNameText")).setText(out.getPath());
    // the "Wrapper created" message is modal: close it when it shows
    Thread closer = new Thread() {
      public void run() {
        // Every 100 ms, disposes of each showing modal JDialog; an interrupt during the sleep ends
        // the thread.
        while (true) {
          Window[] all = Window.getWindows();
          for (int i = 0; i < all.length; i++)
            if (all[i] instanceof JDialog && all[i].isShowing() && ((JDialog) all[i]).isModal())
              all[i].dispose();
          try { Thread.sleep(100); } catch (InterruptedException e) { return; }
        }
      }
    };
    // As a daemon it can never hold the JVM open. An interrupt that arrives between sleeps stays
    // set, so the next sleep throws at once and run returns.
    closer.setDaemon(true);
    closer.start();
    w.saveButtonMouseClicked(null);
    closer.interrupt();
    String votable = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    assertTrue(votable, votable.startsWith("<?xml version=\"1.0\"?>") && votable.endsWith("</VOTABLE>\n"));
    // Only the text from the first <TR> up to </TABLEDATA> is compared; the header is covered just
    // by the startsWith/endsWith check.
    String rows = votable.substring(votable.indexOf("<TR>"), votable.indexOf("</TABLEDATA>"));
    // One row per spectrum, in the order added. Only the flux-dependent cells differ between the
    // rows: Jy gives "L MT-2" and "1E-6 1E-26", while W/cm2/um gives "L ML-1T-3" and "1E-6
    // 1.0E10".
    assertEquals("<TR>\n<TD>NGC 7027 SWS</TD>\n<TD> </TD>\n<TD> </TD>\n<TD>SWAAWAVE SWAAFLUX</TD>\n"
      + "<TD>micron Jy</TD>\n<TD>L MT-2</TD>\n<TD>1E-6 1E-26</TD>\n<TD>spectrum/fits</TD>\n"
      + "<TD><![CDATA[file:/data/swaa.fits]]></TD>\n</TR>\n"
      + "<TR>\n<TD>NGC 7027 LWS</TD>\n<TD> </TD>\n<TD> </TD>\n<TD>LSANWAV LSANFLX</TD>\n"
      + "<TD>micron W/cm2/um</TD>\n<TD>L ML-1T-3</TD>\n<TD>1E-6 1.0E10</TD>\n<TD>spectrum/fits</TD>\n"
      + "<TD><![CDATA[file:/data/lsan.fits]]></TD>\n</TR>\n", rows);
    // Saving is expected to leave the form disposed.
    assertTrue(!w.isDisplayable());
  }

  @Test
  public void resetEmptiesTheForm() throws Exception {
    VOSpecWrapper w = new VOSpecWrapper();
    ((JComboBox) field(w, "fluxComboBox")).setSelectedItem("W/cm2/um");
    w.resetButtonMouseClicked(null);
    // A flux unit is chosen first so Reset has more to clear than the typed fields; each listed
    // field must read back as the empty string, and a failure names the field.
    String[] cleared = {"fileTextField", "waveTextField", "fluxTextField", "waveText", "fluxText", "dimW1", "dimF2"};
    for (int i = 0; i < cleared.length; i++)
      assertEquals(cleared[i], "", ((JTextField) field(w, cleared[i])).getText());
    w.dispose();
  }
}
