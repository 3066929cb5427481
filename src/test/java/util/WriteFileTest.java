/*
 * Each test starts answerDialog before constructing WriteFile, because the constructor only
 * returns once its SAVE dialog has been answered. The helper thread polls the windows, finds the
 * JFileChooser, and approves a target or cancels on the event thread. A chosen file gives a path
 * and a stream that writes there; a cancel leaves both null. The 30 s timeouts end a test whose
 * dialog is never answered.
 */
package util;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Saving through the SAVE file dialog, answered by a helper thread standing in for the user (needs a display). */
public class WriteFileTest {

  /**
   * Depth-first search of the component tree; it returns the first JFileChooser found, or null.
   */
  static JFileChooser findChooser(Component c) {
    if (c instanceof JFileChooser)
      return (JFileChooser) c;
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents()) {
        JFileChooser found = findChooser(child);
        if (found != null)
          return found;
      }
    return null;
  }

  /** Waits for the file dialog, then saves as <code>target</code>, or cancels when it is null. */
  static void answerDialog(final File target) {
    new Thread() {
      public void run() {
        while (true) {
          for (Window w : Window.getWindows()) {
            // Windows that are not showing are skipped.
            final JFileChooser chooser = w.isShowing() ? findChooser(w) : null;
            if (chooser != null) {
              // The chooser is changed on the event dispatch thread, as Swing requires. The
              // polling thread then returns at once, so each call answers one dialog only.
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  if (target == null)
                    chooser.cancelSelection();
                  else {
                    chooser.setSelectedFile(target);
                    chooser.approveSelection();
                  }
                }
              });
              return;
            }
          }
          try {
            Thread.sleep(50);
          } catch (InterruptedException e) {
            return;
          }
        }
      }
    }.start();
  }

  @Test(timeout = 30000)
  public void savesTheTextInTheChosenFile() throws Exception {
    File target = new File(Files.createTempDirectory("h3a").toFile(), "results1.txt");
    answerDialog(target);
    // The suggested name results0.txt gives way to the file chosen in the dialog, which
    // getFilePath must report.
    WriteFile file = new WriteFile(null, "results0.txt");
    assertEquals(target.getPath(), file.getFilePath());
    file.write("line 1\n");
    file.close();
    assertEquals("line 1\n", new String(Files.readAllBytes(target.toPath())));
  }

  @Test(timeout = 30000)
  public void givesNoStreamWhenTheDialogIsCancelled() throws Exception {
    answerDialog(null);
    WriteFile file = new WriteFile(null, "results0.txt");
    assertNull(file.getFileOutputStream());
    assertNull(file.getFilePath());
  }
}
