/*
 * Declares a menu item with text, a tooltip, an enabled flag, action listeners and a keyboard
 * shortcut given as a string.
 */
package ida.interfaces;

import java.awt.event.ActionListener;

public interface MenuItemAble 
{

  public abstract void addActionListener(ActionListener actionlistener);

  public abstract String getLabel();

  public abstract void setEnabled(boolean flag);

  public abstract void setShortcut(String shortcut);

  public abstract void setText(String s);

  public abstract void setToolTipText(String s);
}
