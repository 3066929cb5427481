/*
 * Holds menus and marks one of them as the help menu.
 */
package ida.interfaces;

public interface MenuBarAble 
{
  public abstract void add(MenuAble menuable);

  public abstract void setHelpMenu(MenuAble helpmenu);
}
