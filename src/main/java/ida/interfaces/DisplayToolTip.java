/*
 * Declares tooltip text access, the colours and font of the canvas that draws it, and
 * showToolTipThread to display it.
 */
package ida.interfaces;

import java.awt.Color;
import java.awt.Font;

public interface DisplayToolTip 
{
  public abstract String getToolTipText();
  
  public abstract void setToolTipText(String toolTip);

  public abstract void setToolTipCanvasBgColor(Color color);

  public abstract void setToolTipCanvasFgColor(Color color);

  public abstract void setToolTipCanvasFont(Font font);

  public abstract void showToolTipThread();

}
