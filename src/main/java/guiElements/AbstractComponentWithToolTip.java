/*
 * Shows delayed tooltips for AWT containers by handing them to a ToolTipDisplayer that is either
 * found among the component's ancestors or set once for all instances through the static setter.
 * processMouseEvent records the screen bounds, passes colours and font to the displayer, and
 * starts a daemon worker thread for each qualifying enter or move event. Each worker blocks on
 * this object's monitor until setShowToolTip(true) notifies it, and then asks the displayer to
 * show the text. Exit, press and move events clear the flag, and clearing it hides a showing
 * canvas. The flag, bounds and timestamp are shared between the event thread and these workers.
 */
package guiElements;

import ida.interfaces.ToolTipDisplayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.event.MouseEvent;

public abstract class AbstractComponentWithToolTip extends Container
{

  protected String toolTipText = null;
  protected boolean showToolTip = false;
  /**
   * Static, so a displayer found by any instance, or set through setToolTipDisplayer, is used by
   * every instance; the ancestor search in processMouseEvent runs only while it is still null.
   */
  protected static ToolTipDisplayer toolTipDisplayer = null;
  protected Font font = new Font("SansSerif", Font.PLAIN, 13);
  protected Color bgColor = new Color(255, 255, 185);
  protected Color fgColor = Color.blue;
  protected int waitingTime = 700;
  /**
   * Holds the most recently started worker; a new event overwrites it, and a worker sets it back
   * to null when it finishes.
   */
  protected Thread tooTipThread;
  /**
   * Time of the last enter or move event; showToolTipThread compares it with the current time and
   * shows only after more than 700 ms of quiet.
   */
  protected long timeinMilliseconds;

  /**
   * Screen bounds captured on the event thread before the flag is raised, so the worker can pass
   * them to showToolTipCanvas.
   */
  protected int thisXPosition, thisYPosition, thisWidth, thisHeight;

  public String getToolTipText()
  {
    return this.toolTipText;
  }

  public void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);

    // Walks up the parent chain to the first ancestor that implements ToolTipDisplayer; if none
    // does, the field stays null and the method returns just below without showing anything.
    if ((this.toolTipText != null) && (this.toolTipDisplayer == null))
    {
      Component parent = this.getParent();
      while (parent != null)
      {
        if (parent instanceof ToolTipDisplayer)
        {
          this.toolTipDisplayer = (ToolTipDisplayer) parent;
          break;
        } else
        {
          parent = parent.getParent();
        }
      }
    }

    if (this.toolTipDisplayer == null)
      return;

    switch (e.getID())
    {
    case MouseEvent.MOUSE_EXITED:
      this.setShowToolTip(false);
      break;
    // Hides any visible tooltip first, then starts the worker that shows as soon as the flag is
    // raised, so moving inside the component skips the 700 ms delay used on entering.
    case MouseEvent.MOUSE_MOVED:
      this.setShowToolTip(false);
      this.repaint();
      if ((this.toolTipText != null) && (toolTipText.length() > 0))
      {
        this.timeinMilliseconds = System.currentTimeMillis();
        this.tooTipThread = new Thread(new Runnable()
        {
          public void run()
          {
            showCurrentToolTipThread();
          } // run()
        }); // new Runnable()

        this.tooTipThread.setDaemon(true);
        this.tooTipThread.start();

        // Colours and font go to the shared displayer on every event, so the component that
        // handled the latest event decides how the canvas looks.
        this.toolTipDisplayer.setToolTipCanvasBgColor(this.bgColor);
        this.toolTipDisplayer.setToolTipCanvasFgColor(this.fgColor);
        this.toolTipDisplayer.setToolTipCanvasFont(this.font);

        try
        {
          // getLocationOnScreen throws IllegalComponentStateException while the component is not
          // showing; in that case the catch runs instead and the bounds keep their previous
          // values.
          this.thisXPosition = this.getLocationOnScreen().x;
          this.thisYPosition = this.getLocationOnScreen().y;
          this.thisWidth = this.getSize().width;
          this.thisHeight = this.getSize().height;
          this.setShowToolTip(true);
          this.repaint();
        } catch (IllegalComponentStateException exc)
        {
          // component is not on screen: show and immediately hide again
          this.setShowToolTip(true);
          this.setShowToolTip(false);
        }
      }

      break;
    case MouseEvent.MOUSE_PRESSED:
      this.setShowToolTip(false);
      break;

    // Entering starts showToolTipThread, which adds the 700 ms delay and the timestamp check,
    // unlike the move case.
    case MouseEvent.MOUSE_ENTERED:
      if ((this.toolTipText != null) && (toolTipText.length() > 0))
      {
        this.timeinMilliseconds = System.currentTimeMillis();
        this.tooTipThread = new Thread(new Runnable()
        {
          public void run()
          {
            showToolTipThread();
          } // run()
        }); // new Runnable()

        this.tooTipThread.setDaemon(true);
        this.tooTipThread.start();

        this.toolTipDisplayer.setToolTipCanvasBgColor(this.bgColor);
        this.toolTipDisplayer.setToolTipCanvasFgColor(this.fgColor);
        this.toolTipDisplayer.setToolTipCanvasFont(this.font);

        try
        {
          this.thisXPosition = this.getLocationOnScreen().x;
          this.thisYPosition = this.getLocationOnScreen().y;
          this.thisWidth = this.getSize().width;
          this.thisHeight = this.getSize().height;
          this.setShowToolTip(true);
        } catch (IllegalComponentStateException exc)
        {
          // component is not on screen: show and immediately hide again
          this.setShowToolTip(true);
          this.setShowToolTip(false);
        }
      } // if ((toolTipText != null) && (toolTipText.length() > 0))
      break;
    } // switch (e.getID())
  }

  /**
   * Synchronized because notifyAll needs the monitor that the workers wait on; only true wakes
   * them, while false also hides the canvas if the displayer reports it showing.
   */
  public synchronized void setShowToolTip(boolean b)
  {
    this.showToolTip = b;
    if ((!this.showToolTip) && (this.toolTipDisplayer != null)
        && (this.toolTipDisplayer.isToolTipCanvasShowing()))
    {
      this.toolTipDisplayer.hideToolTipCanvas();
    }
    if (b)
    {
      this.notifyAll();
    }
  }

  public void setToolTipCanvasBgColor(Color c)
  {
    this.bgColor = c;
  }

  public void setToolTipCanvasFgColor(Color c)
  {
    this.fgColor = c;
  }

  public void setToolTipCanvasFont(Font f)
  {
    this.font = f;
  }

  public static void setToolTipDisplayer(ToolTipDisplayer t)
  {
    AbstractComponentWithToolTip.toolTipDisplayer = t;
  }

  public void setToolTipText(String text)
  {
    this.toolTipText = text;
  }

  public void setWaitingTime(int t)
  {
    this.waitingTime = t;
  }

  public synchronized void showCurrentToolTipThread()
  {
    try
    {
      // The loop re-checks the flag, so a wakeup that finds it false goes back to waiting.
      while (!this.showToolTip)
        this.wait();

      if ((this.showToolTip) && (this.toolTipText != null)
          && (this.toolTipText.length() > 0))
      {
        this.toolTipDisplayer.showToolTipCanvas(this.toolTipText,
            thisXPosition, thisYPosition, thisWidth, thisHeight, this);
      }

      this.tooTipThread = null;

    } catch (InterruptedException e)
    {
    }

  }

  public synchronized void showToolTipThread()
  {
    try
    {
      while (!this.showToolTip)
      {
        this.wait();
      }

      // This wait releases the monitor for up to 700 ms, so setShowToolTip can change the flag
      // meanwhile, and a notifyAll ends the wait early; that is why the elapsed time is checked
      // again below.
      this.wait(700L);

      if ((this.showToolTip))
      {
        // Example: entered at t=1000 and checked at t=1750 gives 750 > 700, so the canvas is shown
        // unless a later event reset the timestamp or a canvas is already showing.
        if (((System.currentTimeMillis() - this.timeinMilliseconds) > 700L)
            && (!this.toolTipDisplayer.isToolTipCanvasShowing())
            && (this.toolTipText != null) && (this.toolTipText.length() > 0))
        {
          this.toolTipDisplayer.showToolTipCanvas(this.toolTipText,
              thisXPosition, thisYPosition, thisWidth, thisHeight, this);
        }
      }

      this.tooTipThread = null;

    } catch (InterruptedException e)
    {
    }

  }

}
