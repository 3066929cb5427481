/*
 * Declares a menu whose add accepts either another menu or an item, so menus can nest.
 */
package ida.interfaces;

public interface MenuAble 
{
  public abstract void add(MenuAble menuable);

  public abstract void add(MenuItemAble menuitemable);

  public abstract void addSeparator();

  public abstract void remove(MenuItemAble menuitemable);

  public abstract void setEnabled(boolean flag);


}
