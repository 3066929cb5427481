/*
 * Declares a push button that offers more than plain AWT: a minimum width, a margin height, a
 * toggle with an open state, a has-been-used marker and tooltip control. ObservationButton drives
 * the toggle and the used marker through it.
 */
package ida.interfaces;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public interface ButtonAble 
{

  /**
   * Text alignment values; CENTER is the one passed when observation buttons are created.
   */
  public static final int LEFT = 0;
  public static final int CENTER = 1;
  public static final int RIGHT = 2;
  /**
   * Arrow directions reuse the values 0 and 1 of LEFT and CENTER, so a bare int cannot tell which
   * set it came from.
   */
  public static final int ARROW_LEFT = 0;
  public static final int ARROW_RIGHT = 1;

  public abstract void addActionListener(ActionListener actionlistener);

  public abstract void addMouseListener(MouseListener mouselistener);

  public abstract void disable();

  public abstract void enable();

  public abstract void enable(boolean flag);

  public abstract Color getBackground();

  public abstract String getLabel();

  public abstract boolean getOpen();

  public abstract Dimension getPreferredSize();

  public abstract String getText();

  public abstract void hide();

  public abstract boolean isEnabled();

  /**
   * ObservationButton.processMouseEvent polls this to wait until a press ends.
   */
  public abstract boolean isPressed();

  public abstract void processMouseEvent(MouseEvent mouseevent);

  public abstract void setBackground(Color color);

  public abstract void setEnabled(boolean flag);

  public abstract void setFont(Font font);

  public abstract void setForeground(Color color);

  public abstract void setHasBeenUsed(boolean flag);

  public abstract void setHasToggle(boolean flag);

  public abstract void setMarginHeight(int i);

  public abstract void setMinWidth(int i);

  public abstract void setOpen(boolean flag);

  public abstract void setShowToolTip(boolean flag);

  public abstract void setShowUse(boolean flag);

  public abstract void setSize(Dimension dimension);

  public abstract void setText(String s);

  public abstract void setToolTipText(String s);

  public abstract void show();
}
