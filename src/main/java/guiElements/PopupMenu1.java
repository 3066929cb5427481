/*
 * An AWT popup menu behind PopupMenuAble. Its add and remove methods cast their arguments, so only
 * AWT Menu and MenuItem objects may be passed.
 */
package guiElements;

import ida.interfaces.MenuAble;
import ida.interfaces.MenuItemAble;
import ida.interfaces.PopupMenuAble;

import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.PopupMenu;

public class PopupMenu1 extends PopupMenu implements PopupMenuAble
{
	public PopupMenu1()
	{
		super();
	}
	
	public PopupMenu1(String label)
	{
		super(label);
	}
	
	public void add(MenuAble menu)
	{
		super.add((Menu) menu);
	}
	
	public void add(MenuItemAble item)
	{
		super.add((MenuItem) item);
	}
	
	/**
	 * Reports the menu as hidden and ignores setVisible; the menu is shown only through show.
	 */
	public boolean isVisible()
	{
		return false;
	}
	
	public void remove(MenuItemAble item)
	{
		super.remove((MenuComponent) item);
	}
	
	public void setVisible(boolean status)
	{
	}
	
	public void show(Component origin, int x, int y)
	{
		// A null origin is skipped rather than passed to PopupMenu.show.
		if (origin != null)
			super.show(origin, x, y);
	}
}
