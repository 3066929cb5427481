/*
 * Declares a text label with colours, font, visibility, the invalidate and validate layout calls,
 * and font metrics for measuring text.
 */
package ida.interfaces;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

public interface LabelAble 
{

  public abstract Color getBackground();
  public abstract FontMetrics getFontMetrics(Font font);
  public abstract String getText();
  public abstract void hide();
  public abstract void invalidate();
  public abstract void setBackground(Color color);
  public abstract void setFont(Font font);
  public abstract void setForeground(Color color);
  public abstract void setText(String s);
  public abstract void show();
  public abstract void validate();
}
