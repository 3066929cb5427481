/*
 * Declares a check box with a boolean state, item and action listeners, a font, a tooltip and an
 * arrow-drawing switch.
 */
package ida.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

public interface CheckBoxAble 
{
  public abstract void addActionListener(ActionListener actionlistener);

  public abstract void addItemListener(ItemListener itemlistener);

  /**
   * Both the older enable(boolean) and setEnabled must be implemented, and likewise minimumSize
   * and getMinimumSize.
   */
  public abstract void enable(boolean flag);
  
  public abstract void setEnabled(boolean flag);

  public abstract Font getFont();

  public abstract String getLabel();

  public abstract Dimension getMinimumSize();

  public abstract boolean getState();
  
  public abstract boolean isEnabled();

  public abstract Dimension minimumSize();

  public abstract Dimension preferredSize();

  public abstract void setBackground(Color color);

  public abstract void setDrawArrow(boolean flag);

  public abstract void setFont(Font font);

  /**
   * Sets the checked state that getState reads back.
   */
  public abstract void setState(boolean flag);
  
  public abstract void setToolTipText(String tooltiptext) ;

}
