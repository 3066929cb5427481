package util;

import guiElements.ComponentFactory;

import ida.interfaces.FileDialogAble;

import java.awt.Frame;

/**
 * Asks the user for a file to open (a LOAD file dialog). The full name is
 * null when the dialog is cancelled.
 */
public class ReadFile {
  protected String fullName;

  public ReadFile(Frame parent) {
    FileDialogAble dialog = ComponentFactory.createFileDialog(parent, "Open File", ComponentFactory.FILE_DIALOG_LOAD);
    dialog.show();
    if (dialog.getFile() != null)
      fullName = dialog.getDirectory() + dialog.getFile();
  }

  public String getFullName() {
    return fullName;
  }
}
