/*
 * Runs the client's menus end to end on a display. A JavaServer is started, a page of start
 * parameters naming a user and a position is written to a temporary directory, and the IDA main
 * class is launched on it. Frames are then polled until an ObsCat shows the results of its first
 * search. The tests run in name order and share that one client and directory, so each one builds
 * on the state the one before left. Each save action opens a JFileChooser: answer() starts a
 * thread that waits for the chooser and approves a file in dir, and content() polls that file
 * until the expected text appears.
 */
package ida;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import javaserver.JavaServer;
import model.ConfigurationFile;
import model.Settings;

import nom.tam.fits.BasicHDU;
import nom.tam.fits.BinaryTableHDU;
import nom.tam.fits.Fits;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The menus as a user meets them (needs a display): the client started from a page naming a user and a
 * position, against the stand-in; file dialogs answered by a helper thread standing in for the user.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

  /**
   * Found by walking the open frames; it stays null until the client's window exists.
   */
  static ObsCat obsCat;
  /**
   * Holds the start page and every file the tests save.
   */
  static File dir;

  @BeforeClass
  public static void startTheClient() throws Exception {
    // The port start() returns is written into the page as both the main and the backup server
    // port.
    String port = String.valueOf(JavaServer.start(0));
    dir = Files.createTempDirectory("h11").toFile();
    File page = new File(dir, "ida.html");
    // The start parameters, written as applet-style param tags: server, user and password, and a
    // position given as ra and dec.
    String[][] params = {{"applet_class", "ida.ObsCat"}, {"frame_title", "ISO Data Archive"}, {"javaServerHost", "localhost"},
      {"javaServerPort", port}, {"javaServerBckUp", port}, {"userName", "ISOUSER"}, {"passWord", "infrared"},
      {"ra", "05 35 14.5"}, {"dec", "-05 22 30"}};
    StringBuffer html = new StringBuffer();
    // Each pair becomes one param line. Values are written without escaping, so none may contain a
    // double quote.
    for (int i = 0; i < params.length; i++)
      html.append("<param name=\"" + params[i][0] + "\" value=\"" + params[i][1] + "\">\n");
    Files.write(page.toPath(), html.toString().getBytes());
    // IDA is in the unnamed package, which cannot be imported from a named package, so its main is
    // looked up and invoked by reflection.
    Class.forName("IDA").getMethod("main", String[].class).invoke(null, (Object) new String[] {page.toURI().toString()});
    // Waits up to 60 s until the client is found and its results display reports 3, the value a_
    // and b_ expect after the start-up search.
    for (long end = System.currentTimeMillis() + 60000; obsCat == null || obsCat.resultsModel.getObsDisplay() != 3;) {
      assertTrue("the client started and searched", System.currentTimeMillis() < end);
      Thread.sleep(200);
      Frame[] frames = Frame.getFrames();
      // Stops scanning frames once the client is found. Later passes only poll the results
      // display.
      for (int i = 0; obsCat == null && i < frames.length; i++)
        obsCat = (ObsCat) find(frames[i], ObsCat.class, null);
    }
  }

  /** The first component of the class (and with the name or text, if given) in the tree. */
  static Component find(Component c, Class type, String name) {
    // Matches on class, and on either no name at all, the component's name, or a button's trimmed
    // text.
    if (type.isInstance(c) && (name == null || name.equals(c.getName())
        || (c instanceof AbstractButton && name.equals(((AbstractButton) c).getText().trim()))))
      return c;
    // Components that are not containers have no children; the search is depth-first and returns
    // the first match.
    Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (int i = 0; i < children.length; i++) {
      Component found = find(children[i], type, name);
      if (found != null) return found;
    }
    return null;
  }

  /** Waits for a showing component of the class and name in any window. */
  static Component showing(Class type, String name) throws Exception {
    // Polls every 50 ms for up to 20 s. Only windows that are showing are searched, so hidden
    // dialogs left over from earlier steps are not found.
    for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        Component c = windows[i].isShowing() ? find(windows[i], type, name) : null;
        if (c != null) return c;
      }
    }
    throw new AssertionError("no " + type.getName() + " shown");
  }

  /** The user saves as the given file in the next file dialog. */
  static File answer(String name) {
    // The target path is returned at once; the file itself appears only after the save that
    // follows completes.
    final File target = new File(dir, name);
    new Thread() {
      public void run() {
        try {
          // Runs in its own thread because the save call that opens the dialog is made afterwards
          // on the test thread.
          final JFileChooser chooser = (JFileChooser) showing(JFileChooser.class, null);
          // The chooser is changed on the event dispatch thread, where Swing components must be
          // touched.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              chooser.setSelectedFile(target);
              // Approving stands for the user pressing Save with the file selected.
              chooser.approveSelection();
            }
          });
        } catch (Exception e) {
        }
      }
    }.start();
    return target;
  }

  /** The file's content once it holds the text. */
  static String content(File f, String text) throws Exception {
    // Polls every 100 ms for up to 20 s, and a missing file reads as empty. If the text never
    // arrives, the last content read is returned and the caller's assertions fail.
    String s = "";
    for (long end = System.currentTimeMillis() + 20000; s.indexOf(text) == -1 && System.currentTimeMillis() < end; Thread.sleep(100))
      s = f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    return s;
  }

  @Test
  public void a_startParametersLogInAndSearch() {
    // The user name from the page was used to log in.
    assertEquals("ISOUSER", obsCat.getCurrentUser().getUserID());
    assertEquals(3, obsCat.resultsModel.getObsDisplay());
  }

  @Test
  public void b_configurationComesBackWithItsResults() throws Exception {
    // The helper thread is started before the save, so it is already waiting when the dialog
    // opens.
    File file = answer("ida.conf");
    obsCat.saveConfigurationAndResults("");
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
    ConfigurationFile saved = (ConfigurationFile) in.readObject();
    in.close();
    assertTrue(saved.hasModelSettings());
    // Model settings are cleared from the saved copy, so the equality check covers the rest
    // against a freshly built configuration.
    saved.setModelSettings(null);
    assertTrue(saved.equals(obsCat.createConfigurationFile()));

    obsCat.searchView.clearAllConstraints();
    Settings none = new Settings(obsCat.resultsModel.getName());
    // An empty state stack with position -1 resets the results, so the display reads 0 and the
    // configuration differs from the saved one.
    none.addProperty("positionInStack", "-1");
    none.addProperty("stateStack", new Vector());
    obsCat.resultsModel.setState(none);
    assertFalse(saved.equals(obsCat.createConfigurationFile()));
    assertEquals(0, obsCat.resultsModel.getObsDisplay());

    // Loading the saved file brings back both the configuration and the results display of 3.
    obsCat.loadConfigurationFile(file.getPath());
    assertTrue(saved.equals(obsCat.createConfigurationFile()));
    assertEquals(3, obsCat.resultsModel.getObsDisplay());
    file = answer("reloaded.txt");
    obsCat.saveResultsLine("");
    // Waits for one observation number, then checks that another row is also present in the
    // reloaded results.
    assertTrue(content(file, "69501906").indexOf("\n68701515 |ORION KL") != -1);
  }

  @Test
  public void c_savesResultsAsText() throws Exception {
    File file = answer("results.txt");
    obsCat.saveResults("");
    String s = content(file, "69501906");
    assertTrue(s.indexOf("-SUMMARY OF OBSERVATIONS-") != -1 && s.indexOf("Obs2 = Target Name") != -1);
    // The header block ends with a line of dashes after the last column title.
    assertTrue(s.indexOf("Obs10      \n-----") != -1);
    // Every column is padded and separated by "|", each row on its own line.
    assertTrue(s.indexOf("\n68701822 |ORION BAR     |83.83375  |-5.42139  |LWS |L01 |1997-10-05 02:48:00|2660.0 |ORIONSFR |public     \n") != -1);
  }

  @Test
  public void d_savesResultsOneLineAnEntry() throws Exception {
    File file = answer("lines.txt");
    obsCat.saveResultsLine("");
    String s = content(file, "69501906");
    // The header line is followed directly by the first row, with no separator line.
    assertTrue(s.indexOf("|Obs10      \n68701515 |ORION KL      |83.81042  |") != -1);
    assertTrue(s.indexOf("\n69501906 |ORION PEAK 1  |") != -1 && s.indexOf("-----") == -1);
  }

  @Test
  public void e_savesTheChosenFields() throws Exception {
    // The custom save first opens a dialog listing the fields. The file dialog comes only after
    // that, so answer() is called once the table shows.
    obsCat.saveResultsLineCustom("");
    final JTable table = (JTable) showing(JTable.class, "Observations");
    File file = answer("custom.txt");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Unticks column 2 from row 2 onward, keeping only the first two fields. The work runs on
        // the event dispatch thread and the test waits for it.
        for (int r = 2; r < table.getRowCount(); r++) table.setValueAt(Boolean.FALSE, r, 2);
        ((JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, table)).setValue("Save");
      }
    });
    // Only Observation Id and Target Name are written, so the coordinate value must be absent.
    String s = content(file, "69501906");
    assertTrue(s.indexOf("\nObservation Id|Target Name\n68701515 |ORION KL      \n") != -1);
    assertEquals(-1, s.indexOf("83.81042"));
  }

  @Test
  public void f_savesResultsAsHtml() throws Exception {
    File file = answer("results.html");
    obsCat.saveResultsHTML("");
    // Waits for the closing tag, which means the whole page has been written.
    String s = content(file, "</BODY></HTML>");
    assertTrue(s.startsWith("<HTML>") && s.indexOf("<TD width=9% BGCOLOR=\"#ffffff\">\"Observation Id\"") != -1);
    assertTrue(s.indexOf(">ORION PEAK 1&nbsp;") != -1);
  }

  @Test
  public void g_savesTheFitsCatalogue() throws Exception {
    File file = answer("results.fits");
    obsCat.saveResultsFITS("");
    // The file is written in the background. Polling every 300 ms, it waits until the size is the
    // same on two reads, at least two 2880-byte FITS blocks, and a multiple of 2880. size starts
    // at -1, so the first pass never ends the loop.
    for (long end = System.currentTimeMillis() + 20000, size = -1; size != file.length() || size < 2 * 2880 || size % 2880 != 0; Thread.sleep(300)) {
      assertTrue(System.currentTimeMillis() < end);
      size = file.length();
    }
    BasicHDU[] hdus = new Fits(file).read();
    // HDU 0 is the primary header; the catalogue is the binary table in HDU 1.
    BinaryTableHDU table = (BinaryTableHDU) hdus[1];
    assertArrayEquals(new int[] {68701515, 68701822, 69501906}, (int[]) table.getColumn("obsno"));
    assertEquals("ORION PEAK 1", ((String[]) table.getColumn("target"))[2].trim());
  }

  @Test
  public void h_savesTheBasket() throws Exception {
    // Found by button text within the results view and clicked on the event dispatch thread.
    final AbstractButton moveAll = (AbstractButton) find(obsCat.resultsView, AbstractButton.class, "Move All to Basket");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        moveAll.doClick();
      }
    });
    // the warning on the proprietary observation left in the results comes first, or just after the basket shows
    boolean warned = false;
    // Loops until a warning has been dismissed and the basket view is showing, whichever of the
    // two comes first, with a limit of 20 s.
    for (long end = System.currentTimeMillis() + 20000; !warned || obsCat.viewShowing != obsCat.basketView; Thread.sleep(100)) {
      assertTrue(System.currentTimeMillis() < end);
      final AbstractButton dismiss = (AbstractButton) find(obsCat.viewShowing, AbstractButton.class, "Dismiss");
      if (dismiss != null && dismiss.isShowing()) {
        warned = true;
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            dismiss.doClick();
          }
        });
      }
    }
    // saveResultsLine now saves the basket, since the basket view is the one showing.
    File file = answer("basket.txt");
    obsCat.saveResultsLine("");
    String s = content(file, "68701822");
    // The proprietary entry stayed in the results and is absent from the basket.
    assertTrue(s.indexOf("\n68701515 |ORION KL      |") != -1 && s.indexOf("ORION PEAK 1") == -1);
  }
}
