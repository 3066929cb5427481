package util;

import guiElements.ComponentFactory;

import ida.interfaces.FileDialogAble;

import java.awt.Frame;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Asks the user where to save a file (a SAVE file dialog offering the default
 * name) and opens it for writing. When the dialog is cancelled, the stream
 * and the path are null.
 */
public class WriteFile {
  protected String filePath;
  protected FileOutputStream out;

  public WriteFile(Frame parent, String defaultName) throws IOException {
    FileDialogAble dialog = ComponentFactory.createFileDialog(parent, "Save File", ComponentFactory.FILE_DIALOG_SAVE);
    dialog.setFile(defaultName);
    dialog.show();
    if (dialog.getFile() != null) {
      filePath = dialog.getDirectory() + dialog.getFile();
      // The file is created, or truncated, as soon as the dialog returns a name.
      out = new FileOutputStream(filePath);
    }
  }

  public FileOutputStream getFileOutputStream() {
    return out;
  }

  public String getFilePath() {
    return filePath;
  }

  public void write(String s) throws IOException {
    // Call this only after a file was chosen, because out stays null after a cancel. getBytes uses
    // the platform's default charset.
    out.write(s.getBytes());
  }

  public void close() throws IOException {
    // After a cancel, close does nothing.
    if (out != null)
      out.close();
  }
}
