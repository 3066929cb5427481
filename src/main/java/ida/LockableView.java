package ida;

import java.awt.Component;

/**
 * This Class is used to associate if a view can be treated as locked
 * A locked view cannot be changed by manually removing the entries from the list
 */

class LockableView {
  /**
   * Public and not final, so callers may lock or unlock later.
   */
  public boolean locked;
  public Component comp;

  public LockableView (Component comp, boolean locked){
    this.locked = locked;
    this.comp = comp;
  }
}
