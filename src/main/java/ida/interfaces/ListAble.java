/*
 * Declares a scrolling list with help text for each item, single and multiple selection by index,
 * and items that can be enabled or disabled by their text.
 */
package ida.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ItemListener;

import model.vector.OrderedHashtable;

public interface ListAble
{
  public abstract void addHelpForItem(String s, String s1);

  public abstract void addHelpHashTable(OrderedHashtable orderedhashtable);

  public abstract void addItem(String s);

  public abstract void addItemListener(ItemListener itemlistener);

  public abstract int countItems();

  public abstract void deselect(int i);

  public abstract void enable(boolean flag);

  public abstract Font getFont();

  public abstract FontMetrics getFontMetrics(Font font);

  public abstract String getItem(int i);

  public abstract int getItemCount();

  public abstract String[] getItems();
  
  /**
   * The underlying list component is returned as Object, so callers must cast it to the type they
   * expect.
   */
  public abstract Object getJList();
  
  public abstract int getSelectedIndex();

  /**
   * getSelectedIndexes reads several selections at once and setSelectedIndices writes them; select
   * and deselect work on a single index.
   */
  public abstract int[] getSelectedIndexes();

  public abstract String getSelectedItem();

  public abstract String[] getSelectedItems();

  public abstract boolean isIndexSelected(int i);

  public abstract void makeVisible(int i);

  public abstract void removeAll();

  public abstract void removeHelpForItem(String s);

  public abstract void select(int i);

  public abstract void setBackground(Color color);

  public abstract void setEnabled(boolean flag);

  public abstract void setFont(Font font);

  /**
   * Items are addressed by their text here, unlike the index-based selection calls.
   */
  public abstract void setItemEnabled(String s, boolean flag);
  
  public abstract void setMinimumSize(Dimension dim);

  public abstract void setSelectedIndices(int i[]);
  
}
