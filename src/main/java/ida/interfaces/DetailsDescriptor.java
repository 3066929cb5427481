/*
 * Base panel whose methods all have empty bodies, so a subclass overrides only the operations it
 * supports and any other call does nothing. Both newDescription variants may throw.
 */
package ida.interfaces;

import java.awt.Container;

import model.Model;
import model.vector.ObsKeys;

import util.WriteFile;

public abstract class DetailsDescriptor extends Container
{
  
  public void newDescription(ObsKeys obsKeys, ObsCatSessionCoordinator mainFrame)
      throws Exception {}

  public void newDescription(ObsKeys obsKeys, Model model, ObsCatSessionCoordinator mainFrame)
      throws Exception {}

  public void printResults() {}

  public void saveResults(WriteFile obsfile) {}

  public void showDbFile(String dbfile, ObsKeys obsKeyVector) {}
}
