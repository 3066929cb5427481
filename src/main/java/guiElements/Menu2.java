package guiElements;

import ida.interfaces.MenuAble;
import ida.interfaces.MenuItemAble;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 *  This Class is an implementation of interface MenuAble.
 *  <p>
 *  If you need your own implementation to javax.swing.JMenu, use this class
 *  and add own methods to it.
 *
 * @see    ida.interfaces.MenuAble
 * @see    guiElements.MenuItem2
 */
public class Menu2 extends JMenu implements MenuAble {

// Constructors -------------------------------------------------------------

		public Menu2() {
			super();
		}


    public Menu2(String s) {
	super(s);
	// The label doubles as the component name, so the menu can be found by its name.
	super.setName(s);
    }

// Implemented Interfaces ---------------------------------------------------

		public void add(MenuAble a) {
			// Only JMenu instances are accepted; anything else throws ClassCastException.
			super.add((JMenu) a);
		}

		public void add(MenuItemAble a) {
			super.add((JMenuItem) a);
    }


		public void remove(MenuItemAble a) {
			super.remove((JMenuItem) a);
    }

}
