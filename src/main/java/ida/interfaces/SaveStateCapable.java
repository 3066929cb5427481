/*
 * Declares a named component whose state can be captured into Settings and restored, with a flag
 * for whether a save and restore is needed.
 */
package ida.interfaces;

import model.Settings;

public interface SaveStateCapable 
{
  
  public abstract String getName () ;

  public abstract Settings getState ();
  
  public abstract void setState(Settings settings) ;

  public abstract void setDescriptionInSettings(boolean setState);

  public abstract boolean getSaveRestoreNeeded ();
  
  public abstract void setSaveRestoreNeeded (boolean needed);
  
}
