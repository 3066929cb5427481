/*
 * Declares a file dialog whose directory and file name can be preset and read back after show.
 */
package ida.interfaces;

public interface FileDialogAble 
{
  public abstract String getDirectory();

  public abstract String getFile();

  public abstract void pack();

  public abstract void setDirectory(String s);

  public abstract void setFile(String s);

  public abstract void show();
}
