package guiElements;

import ida.interfaces.FileDialogAble;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * A subclass of the AWT FileDialog class which fullfills the FileDialogAble interface.
 */
public class FileDialog1 extends FileDialog implements FileDialogAble {
  /**
   * Constructor calls the FileDialog Constructor.
   * @param parent The parent frame.
   * @param title The title.
   * @param mode The mode (either FileDialog.SAVE or FileDialog.LOAD).
   */
  public FileDialog1(Frame parent, String title, int mode) {
    // mode goes straight to the AWT dialog; this class adds no behaviour of its own.
    super(parent, title, mode);
  }
}
