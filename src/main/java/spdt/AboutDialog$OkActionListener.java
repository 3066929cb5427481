package spdt;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog when its OK button is pressed.
 */
class AboutDialog$OkActionListener implements ActionListener
{
  private final AboutDialog owner;
  private Dialog dialog;

  /**
   * Creates a new AboutDialog$OkActionListener object.
   *
   * @param aThis the dialog owning the OK button
   * @param d the dialog to hide
   */
  public AboutDialog$OkActionListener(AboutDialog aThis, Dialog d) {
    owner = aThis;
    dialog = d;
  }

  public void actionPerformed(ActionEvent ae) {
    // Reacts only to the owner's OK button. Actions from any other source routed here leave the
    // dialog showing.
    if (ae.getSource() == owner.aboutOkButton) {
      try {
        dialog.setVisible(false);
      } catch (Exception ignored) {}
    }
  }
}
