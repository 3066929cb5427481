package spdt;

import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the dialog when its window is closed.
 */
class AboutDialog$DialogWindowListener extends WindowAdapter
{
  private final AboutDialog owner;
  private Dialog dialog;

  /**
   * Creates a new AboutDialog$DialogWindowListener object.
   *
   * @param aThis the dialog whose window events are handled
   * @param d the dialog to hide
   */
  public  AboutDialog$DialogWindowListener(AboutDialog aThis, Dialog d) {
    owner = aThis;
    dialog = d;
  }

  public void windowClosing(WindowEvent e) {
    // Only a close on the owning dialog hides anything. Window events from any other source
    // reaching this listener are ignored.
    if (e.getSource() == owner) {
      try {
        dialog.setVisible(false);
      } catch (Exception ignored) {}
    }
  }
}
