package guiElements;

import java.awt.AWTEvent;
import java.awt.Component;

/** <code>TabbedEvent</code> represents a shown/hidden event on a tab.
 */
public class TabbedEvent extends AWTEvent {
   /**
    * Kept as the event's type, not as its AWT id; any other value is stored too, and toString then
    * gives just the tab.
    */
   public static final int TAB_SHOWN    = 0;
   public static final int TAB_HIDDEN   = 1;
   public static final int TAB_DETACHED = 2;
   public static final int TAB_RETACHED = 3;
   public static final int TAB_ADDED = 4;
   public static final int TAB_REMOVED   = 5;
   
   private int type;
   private String tab;
   private Component component;

   /** Constructor.
    * @param type what kind of event type
    * @param source what generated that event
    * @param tab the tab involved
    * @param component the component involved
    */
   public TabbedEvent(int type, Object source, String tab, Component component) {
      // All kinds share one id above the AWT reserved range, so tell them apart by getType().
      super(source, AWTEvent.RESERVED_ID_MAX+1);
      this.type      = type;
      this.tab       = tab;
      this.component = component;	
   }

   /** Returns the component involved.
    * @return the component involved
    */
   public Component getComponent() {
      return component;
   }

   /** Returns the tab involved.
    * @return the tab involved
    */
   public String getTab() {
      return tab;
   }

   /** Returns the type of this event.
    * @return the type of this event
    */
   public int getType() {
      return type;
   }

   /** Returns the string representation of this event.
    * @return the string representation of this event
    */
   public String toString() {
      String returnString = "";

      switch (type) {
      case TAB_SHOWN:
         returnString += "shown ";
         break;
      case TAB_HIDDEN:
         returnString += "hidden ";
         break;
      case TAB_DETACHED:
         returnString += "detached ";
         break;	
      case TAB_RETACHED:
         returnString += "retached ";
         break;	
      case TAB_ADDED:
         returnString += "added ";
         break;	
      case TAB_REMOVED:
         returnString += "removed ";
         break;	
      default:
      }
      // A null tab appears as "null".
      returnString += tab;

      return returnString;	
    }

}
