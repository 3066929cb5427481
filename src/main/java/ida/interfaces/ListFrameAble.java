/*
 * Declares a frame holding a list that can be packed, placed by move or setLocation, shown,
 * queried and disposed.
 */
package ida.interfaces;

import java.awt.Dimension;

public interface ListFrameAble 
{

  public abstract void dispose();

  public abstract Dimension getSize();

  public abstract boolean isShowing();

  public abstract void move(int i, int j);

  public abstract void pack();

  public abstract void setLocation(int i, int j);

  public abstract void show();
}
