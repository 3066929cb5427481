package guiElements;

import ida.interfaces.MenuItemAble;

import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import util.StaticTools;

/**
 * This Class is an implementation of interface MenuItemAble.
 * <p>
 * If you need your own implementation to javax.swing.JMenuItem, use this class
 * and add own methods to it.
 *
 * @see ida.interfaces.MenuItemAble
 * @see guiElements.MenuItem1
 */
public class MenuItem2 extends JMenuItem implements MenuItemAble {

  static Class keyEventClass;

  // Constructors ----------------------------------------------------------
  public MenuItem2() {
    super();
  }

  public MenuItem2(String label) {
    super(label);
    // The label doubles as the component name for lookup by name.
    super.setName(label);
  }

  public MenuItem2(String label, MenuShortcut shortcut) {
    this(label);
    // The shortcut key becomes a mnemonic here, not an accelerator.
    super.setMnemonic(shortcut.getKey());
  }

  // Methods ----------------------------------------------------------------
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

  // Implemented Interfaces ------------------------------------------------
  /**
   * Sets a Ctrl accelerator from the name of a KeyEvent constant, e.g. "VK_S".
   */
  public void setShortcut(String shortcut) {
    try {
      Class cl = (keyEventClass != null)
              ? keyEventClass
              : (keyEventClass = classForName("java.awt.event.KeyEvent"));
      // An unknown constant name throws and is swallowed below, leaving the accelerator unchanged.
      Field field = cl.getField(shortcut);
      // Always combined with Ctrl, so "VK_S" gives Ctrl+S.
      KeyStroke ms = KeyStroke.getKeyStroke(field.getInt(null),
              KeyEvent.CTRL_MASK);
      super.setAccelerator(ms);
    } catch (Exception ex) {
    }
  }

  public void setToolTipText(String Text) {

    // Swing tooltips show one line for plain text, so a multi-line text is wrapped as HTML, e.g.
    // "a\nb" becomes "<html>a<br>b</html>". Null and single-line text are passed on as given.
    if (Text != null && Text.indexOf("\n") != -1) {
      String htmlText = StaticTools.replaceAll(Text, "\n", "<br>");
      StringBuffer spBuf = new StringBuffer("<html>");
      spBuf.append(htmlText);
      spBuf.append("</html>");
      super.setToolTipText(spBuf.toString());

    } else {
      super.setToolTipText(Text);

    }
  }
}
