package guiElements;

import ida.interfaces.FileDialogAble;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A subclass of the Swing JFileChooser class which fullfills the FileDialogAble interface.
 */
public class FileDialog2 extends JFileChooser implements FileDialogAble {
  /**
   * Set only by the Frame constructor and otherwise null. show() uses it as the dialog's parent.
   */
  Component parentComponent = null;

  /**
   * Dummy Constructor calls the JFileChooser Constructor.
   */
  public FileDialog2() {
  }

  /**
   * Constructor calls the JFileChooser Constructor.
   * @param parent The parent frame.
   * @param title The title.
   * @param dialogType The dialog type.
   */
  public FileDialog2(Frame parent, String title, int dialogType) {
    parentComponent = parent;
    // The implicit no-argument JFileChooser constructor has already run. Any type other than
    // SAVE_DIALOG is shown as an open dialog.
    super.setDialogTitle(title);
    super.setDialogType(dialogType);
  }

  /**
   * Constructor calls the JFileChooser Constructor.
   * @param file The file.
   */
  public FileDialog2(File file) {
    super(file);
  }

  /**
   * Gets the directory.
   * @return The directory as a string.
   */
  public String getDirectory() {
    String directory = getCurrentDirectory().getAbsolutePath();
    // Always ends with a separator, so callers can append getFile() directly: "/tmp" becomes
    // "/tmp/".
    if (!directory.endsWith(File.separator)) {
      directory += File.separator;
    }
    return directory;
  }

  /**
   * Gets the file selected.
   * @return The file name.
   */
  public String getFile() {
    // Returns the bare name without a path, or null when nothing is selected or the dialog was
    // cancelled.
    if (super.getSelectedFile() == null) {
      return null;
    } else {
      return super.getSelectedFile().getName();
    }
  }

  /**
   * Empty method since it doesn't apply to Swing.
   */
  public void pack() {
  }

  /**
   * Sets the directory.
   * @param directory The directory as a string.
   */
  public void setDirectory(String directory) {
    setCurrentDirectory(new File(directory));
  }

  /**
   * Sets the file.
   * @param file The file name as a string.
   */
  public void setFile(String file) {
    super.setSelectedFile(new File(file));
  }

  /**
   * Sets the dialog visible, and blocks until the user cancels or selects.
   */
  public void show() {
    int result = 0;
    if (getDialogType() == JFileChooser.SAVE_DIALOG) {
      result = showSaveDialog(parentComponent);
    } else {
      result = showOpenDialog(parentComponent);
    }

    // Clearing the selection on cancel makes getFile() return null, as the AWT FileDialog does.
    if (result == JFileChooser.CANCEL_OPTION) {
      super.setSelectedFile(null);
    }
  }
}
