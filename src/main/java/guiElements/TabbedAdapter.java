/*
 * Empty TabbedListener, so subclasses override tabEvent only as needed.
 */
package guiElements;

public class TabbedAdapter implements TabbedListener{
  public void  tabEvent(TabbedEvent tabEvent){}
}
