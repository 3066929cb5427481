package guiElements;

import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;

import java.awt.Menu;
import java.awt.MenuBar;

/**
 *  This Class is an implementation of interface MenuBarAble.
 *  <p>
 *  If you need your own implementation to java.awt.MenuBar, use this class and
 *  add own methods to it.
 *
 * @see    ida.interfaces.MenuBarAble
 * @see    guiElements.MenuBar2
 */
public class MenuBar1 extends MenuBar implements MenuBarAble {

// Implemented Interfaces ---------------------------------------------------


    public void add(MenuAble a) {

	// Argument must be a java.awt.Menu or the cast throws ClassCastException.
	super.add((Menu) a);
    }


    public void setHelpMenu(MenuAble a) {

	// AWT places the help menu itself; the cast needs a java.awt.Menu.
	super.setHelpMenu((Menu)a);
    }
}
