package guiElements;

import ida.interfaces.MenuAble;
import ida.interfaces.MenuItemAble;

import java.awt.Menu;
import java.awt.MenuComponent;
import java.awt.MenuItem;

/**
 *  This Class is an implementation of interface MenuAble.
 *  <p>
 *  If you need your own implementation to java.awt.Menu, use this class and 
 *  add own methods to it.
 *
 * @see    ida.interfaces.MenuAble
 * @see    guiElements.MenuItem1
 */
public class Menu1
    extends Menu
    implements MenuAble {

// Constructors -------------------------------------------------------------


    public Menu1() {
        super();
    }
    
    
    public Menu1(String s) {
        
        super(s);
    }
    
// Implemented Interfaces ---------------------------------------------------


    public void add(MenuAble a) {
        
        // The argument must really be a java.awt.Menu; since Menu extends MenuItem, it becomes a
        // submenu.
        super.add((Menu) a);
    }
    
    
    public void add(MenuItemAble a) {
        
        // Any other MenuItemAble than a java.awt.MenuItem makes the cast throw ClassCastException.
        super.add((MenuItem) a);
    }
    
    
    public void remove(MenuItemAble a) {
        
        super.remove((MenuComponent) a);
    }
}
