/*
 * A menu shown at coordinates relative to a component, with readable visibility.
 */
package ida.interfaces;

import java.awt.Component;

public interface PopupMenuAble extends MenuAble
{

  public abstract boolean isVisible();

  public abstract void setVisible(boolean flag);

  public abstract void show(Component component, int i, int j);
}
