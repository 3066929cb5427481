/*
 * A JList used as the popup's rows that places row tool tips from static state kept in
 * MultipleChoice2. A new location is worked out only when none is cached or the tip text has
 * changed. Otherwise the cached point is reused, so the tip stays put while the mouse moves over
 * rows with the same text.
 */
package guiElements;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;

import util.Config;

final class MultipleChoice2PopupList extends JList {

	MultipleChoice2PopupList(ListModel listmodel) {
		super(listmodel);
	}


             			// reuses the last location while the tool tip text stays the same
             			public Point getToolTipLocation(MouseEvent e) {
	            			// Example: tip height 20 and a mouse moved down 5 pixels since the
	            			// last Y gives an offset of 10, so y is e.getY() minus 30. Any other
	            			// move gives 25, so y is e.getY() minus 45.
	            			if (MultipleChoice2.lastToolTipLocation == null
	            					|| MultipleChoice2.lastToolTipText == null
	            					|| !MultipleChoice2.lastToolTipText.equals(getToolTipText(e))  )
	            			{
		            			MultipleChoice2.toolTip.setTipText(getToolTipText(e));
		            			int toolTipHeight = MultipleChoice2.toolTip.getUI().
		            				getPreferredSize(MultipleChoice2.toolTip).height;
		            			// On 1.2 x is the source's screen position; on other versions x is
		            			// its location in its parent.
		            			if (Config.javaVersionAsFloat() == 1.2f) {
		            				MultipleChoice2.lastToolTipLocation = new Point(
		            					((JComponent)e.getSource()).getLocationOnScreen().x,
		            					e.getY() - (toolTipHeight + 
		            					(( e.getY() - MultipleChoice2.lastMouseY > 0 && Math.abs(e.getY() - MultipleChoice2.lastMouseY) < 20) ? 10: 25)));
		            			} else
		            				MultipleChoice2.lastToolTipLocation = new Point(
		            					((JComponent)e.getSource()).getLocation().x,
		            					e.getY() - (toolTipHeight + 
		            					(( e.getY() - MultipleChoice2.lastMouseY > 0 && Math.abs(e.getY() - MultipleChoice2.lastMouseY) < 20) ? 10: 25)));
		            			MultipleChoice2.lastToolTipText = getToolTipText(e);
		            			MultipleChoice2.lastMouseY = e.getY();
    		        	    	          }
		            		// A new Point is returned, so callers never hold the cached object.
		            		return new Point(MultipleChoice2.lastToolTipLocation.x, MultipleChoice2.lastToolTipLocation.y);
	            		}



}
