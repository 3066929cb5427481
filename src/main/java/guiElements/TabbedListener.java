package guiElements;

import java.util.EventListener;

/** <code>TabbedListener.java</code> is an event listener that interfaces with
 * EventListener and handles tab events.
 * 
 */
public interface TabbedListener extends EventListener {
   /**
    * TabbedPanel2 sends TAB_SHOWN here after each mouse release.
    */
   public void tabEvent(TabbedEvent e);
}
