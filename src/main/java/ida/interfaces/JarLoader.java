/*
 * Declares loading of classes from named jars and loading a second jar from a default or given
 * location. It also declares an archive search by table, column and value, and showing URLs.
 */
package ida.interfaces;

import java.net.URL;

public interface JarLoader 
{

  public abstract Object loadClass(String jarName)
      throws Exception;

  public abstract void loadSecondJar();

  public abstract void loadSecondJar(String jarDir, String jarName);

  public abstract void searchEsaArchives(String tableName, String column, String value,
      String srcFileName);

  public abstract void showURL(URL url);

  public abstract void showURL(URL url, String dirname);
}
