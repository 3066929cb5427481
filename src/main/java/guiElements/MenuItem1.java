package guiElements;

import ida.interfaces.MenuItemAble;

import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.lang.reflect.Field;

/**
 *  This Class is an implementation of interface MenuItemAble.
 *  <p>
 *  If you need your own implementation to java.awt.MenuItem, use this class
 *  and add own methods to it.
 *
 * @see    ida.interfaces.MenuItemAble
 * @see    guiElements.MenuItem2
 */
public class MenuItem1
    extends MenuItem
    implements MenuItemAble {
    /**
     * KeyEvent class, cached after the first lookup by setShortcut.
     */
    static Class keyEventClass;
// Constructors -------------------------------------------------------------


    public MenuItem1() {
        super();
    }
    
    
    public MenuItem1(String label) {
        super(label);
    }
    
    
    public MenuItem1(String label, MenuShortcut shortcut) {
        super(label, shortcut);
    }
    
// Methods ------------------------------------------------------------------


    /**
     * Loads a class, turning the checked ClassNotFoundException into a
     * NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
// Implemented Interfaces ---------------------------------------------------


    /**
     * Sets the shortcut from the name of a KeyEvent constant, e.g. "VK_S".
     */
    public void setShortcut(String shortcut) {
        
        try {
            Class cl = (keyEventClass != null)
                    ? keyEventClass
                    : (keyEventClass = classForName("java.awt.event.KeyEvent"));
            
            // Reads the static int constant of that name. An unknown name or a non-int field ends
            // in the empty catch and leaves the shortcut unchanged.
            Field field = cl.getField(shortcut);
            MenuShortcut ms = new MenuShortcut(field.getInt(null));
            super.setShortcut(ms);
        }
        catch (Exception ex) {}
    }
    
    public void setText(String label) {
        
        super.setLabel(label);
    }
    
    
    /**
     * java.awt.MenuItem has no tooltip, so the text is ignored.
     */
    public void setToolTipText(String Text) {
    }

}
