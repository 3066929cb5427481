/*
 * A Swing popup menu behind PopupMenuAble. Its add and remove methods cast their arguments to
 * JMenu or JMenuItem, so only Swing menu objects may be passed.
 */
package guiElements;

import ida.interfaces.MenuAble;
import ida.interfaces.MenuItemAble;
import ida.interfaces.PopupMenuAble;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenu2 extends JPopupMenu implements PopupMenuAble
{
	public PopupMenu2()
	{
		super();
	}
	public PopupMenu2(String label)
	{
		super(label);
	}
	
	public void add(MenuAble menu)
	{
		super.add((JMenu) menu);
	}
	
	public void add(MenuItemAble item)
	{
		super.add((JMenuItem) item);
	}
	
	
	public void remove(MenuItemAble item)
	{
		super.remove((JMenuItem) item);
	}
	
	public void show(Component origin, int x, int y)
	{
		// Unlike PopupMenu1, this passes a null origin straight to JPopupMenu.show.
		super.show(origin, x, y);
	}
}
