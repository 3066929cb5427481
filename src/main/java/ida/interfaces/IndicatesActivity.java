/*
 * Declares a busy indicator that can be switched on or off, optionally with a description, and
 * queried.
 */
package ida.interfaces;

public interface IndicatesActivity 
{

  public abstract void indicateBusy(boolean busy);

  public abstract void indicateBusy(boolean busy, String todo);

  public abstract boolean isBusy();
  
}
