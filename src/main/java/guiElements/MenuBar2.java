package guiElements;

import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 *  This Class is an implementation of interface MenuBarAble.
 *  <p>
 *  If you need your own implementation to javax.swing.JMenuBar, use this class
 *  and add own methods to it.
 *
 * @see    ida.interfaces.MenuBarAble
 * @see    guiElements.MenuBar1
 */
public class MenuBar2 extends JMenuBar implements MenuBarAble {


	/**
	 * Shared by all instances so each bar gets a distinct name.
	 */
	private static int instanceCount = 0;

	// Constructors ---------------------------------------------------------

	public MenuBar2() {
		// The first bar is named JMenuBar_0, the next JMenuBar_1, and so on.
		super.setName("JMenuBar_"+instanceCount++);
	}

	// Implemented Interfaces -----------------------------------------------


	public void add(MenuAble a) {
		super.add((JMenu) a);
	}


	/**
	 * Adds horizontal glue so that menus added afterwards are pushed to the right.
	 */
	public void setHelpMenu(MenuAble a) {
		// The argument itself is never added here.
		super.add(Box.createHorizontalGlue());
	}
 }
