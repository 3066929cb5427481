/*
 * Declares a progress indicator driven by long size and progress values. It has an optional
 * painted string, an active flag, and calls to finish, hide or end it.
 */
package ida.interfaces;

public interface IndicatorAble 
{
  public abstract void die();

  public abstract void finished();

  public abstract void hide();

  public abstract boolean isActive();

  public abstract void setActive(boolean flag);

  public abstract void setMinimumSize(int i, int j);

  public abstract void setProgress(long l);

  public abstract void setSize(long l);

  public abstract void setString(String s);

  public abstract void setStringPainted(boolean flag);
}
