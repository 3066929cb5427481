/*
 * Declares a drop-down choice that can switch to multiple selection, carry help text for each
 * item, and save or restore its state through SaveStateCapable. Selection can be set by index, by
 * text or by a vector of items. It can be read back as one index, one string, or vectors of the
 * selected and unselected items.
 */
package ida.interfaces;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import model.vector.OrderedHashtable;

public interface ChoiceAble extends SaveStateCapable
{
  public static final String MULTIPLE = "MULTIPLE";
  public static final String ANY = "Any";
  public static final String DONE = "DONE";

  public abstract void add(String s);

  public abstract void addActionListener(ActionListener actionlistener);

  public abstract void addFocusListener(FocusListener focuslistener);

  public abstract void addHelpForItem(String s, String s1);

  /**
   * Help can be attached one item at a time or as a whole OrderedHashtable.
   */
  public abstract void addHelpHashTable(OrderedHashtable orderedhashtable);

  public abstract void addItemListener(ItemListener itemlistener);

  public abstract void addItemNoMultiple(String s);

  public abstract void addNoRemove(String s);

  /**
   * countItems and getItemCount are both declared, so an implementation must supply both.
   */
  public abstract int countItems();

  public abstract void disable();

  public abstract void enable();

  public abstract String getItem(int i);

  public abstract int getItemCount();

  public abstract Vector getItems();

  public abstract int getSelectedIndex();

  public abstract String getSelectedItemString();

  public abstract Vector getSelectedItems();

  public abstract Vector getUnSelectedItems();

  public abstract boolean isEnabled();

  /**
   * Takes a ready-made ActionEvent, so callers can fire the listeners directly.
   */
  public abstract void notifyListeners(ActionEvent actionevent);

  /**
   * Takes an Enumeration of items, so the source is consumed in a single pass.
   */
  public abstract void reconfigure(Enumeration enumeration);  

  public abstract void remove(String s);

  public abstract void removeAll();

  public abstract void removeFromMultiple(String s);

  public abstract void removeHelpForItem(String s);

  public abstract void select(int i);

  public abstract void select(String s);

  public abstract void select(Vector vector);

  public abstract void selectNoEvent(String s);

  public abstract void setAny(boolean flag);

  public abstract void setEnabled(boolean flag);

  public abstract void setFont(Font font);

  public abstract void setMultiple(boolean flag);

  public abstract void setName(String s);

  public abstract void setToolTipText(String s);
}
