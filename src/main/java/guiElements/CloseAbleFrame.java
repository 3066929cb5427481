/*
 * AWT Frame with the factory's default background that disposes itself on a window-close request,
 * because a plain Frame ignores that request.
 */
package guiElements;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CloseAbleFrame extends Frame
{

  public CloseAbleFrame()
  {
    super();
    this.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // dispose releases the window's native resources but does not end the application.
        CloseAbleFrame.this.dispose();
      }
    });

  }

  public CloseAbleFrame(String title)
  {
    super(title);
    this.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        CloseAbleFrame.this.dispose();
      }
    });
  }

}
