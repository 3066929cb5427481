/*
 * Popup for a MultipleChoice2 combo box that builds its rows as a MultipleChoice2PopupList, so row
 * tool tips are placed by that list class. The popup appears only while the owner is visible. When
 * Config reports a Java version below 1.3, it sizes the scroller, syncs the selection and places
 * the popup itself as a heavyweight popup in the enclosing Frame. Otherwise it defers to
 * BasicComboPopup.show.
 */
package guiElements;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

import util.Config;

final class MultipleChoice2Popup extends BasicComboPopup {
		
	JList toolTipList;

	MultipleChoice2Popup(MultipleChoice2 multipleChoice2, JComboBox box) {
		super( box );

		// In createPopupForCombo the owner and the box are the same combo box, passed twice.
		this.owner = multipleChoice2;
		toolTipList = null;
	}


    		/**
    		 * Called while BasicComboPopup builds the popup; the list reads the combo box model
    		 * directly, so its rows always match the combo items.
    		 */
    		protected JList createList() {
    			// the list keeps its tool tips in place while moving over its rows
    			toolTipList = new MultipleChoice2PopupList(comboBox.getModel());
    			
            		toolTipList.setOpaque(true);
            		// The suffix comes from the static counter shared with MultipleChoice2, e.g.
            		// the list class name followed by _7.
            		toolTipList.setName(toolTipList.getClass().toString()+"_"+MultipleChoice2.counter++);
            		return toolTipList;
    		}
    		
    		
    		
    		public void show() {
    		 	// A hidden owner gets no popup at all.
    		 	if (!owner.isVisible()) {
    		 		return;
    		 	}
    		
    		 	// Below 1.3 the popup is laid out manually; 1.3 and later use the base show.
    		 	if (Config.javaVersionAsFloat() < 1.3f) {                  			
    		 	
    			        Dimension              popupSize;
    			    	Rectangle              popupBounds;
    			        Component parent;
    			    	Point loc;
    			    	Point p;
    			    	
                	    // Width matches the combo box, height fits maximumRowCount rows, and the
                	    // bounds start just below the box.
                	    popupSize = comboBox.getSize();
                    	    popupSize.setSize( popupSize.width,
                    	                    getPopupHeightForRowCount( comboBox.getMaximumRowCount()));
                    	    popupBounds = computePopupBounds( 0,
                              	                              comboBox.getBounds().height,
                              	                              popupSize.width,
                              	                              popupSize.height);
                    	    // Equal minimum, preferred and maximum sizes keep the scroller from
                    	    // growing or shrinking.
                    	    scroller.setMaximumSize( popupBounds.getSize() );
                    	    scroller.setPreferredSize( popupBounds.getSize() );
                            scroller.setMinimumSize( popupBounds.getSize() );
                            list.invalidate();
                            int selectedIndex = comboBox.getSelectedIndex();
                            // An index of -1 means the combo has no selection, so the list is
                            // cleared instead.
                            if ( selectedIndex == -1 ) {
                                     list.clearSelection();
                            } else {
                                     list.setSelectedIndex(selectedIndex);
                            }
                            list.ensureIndexIsVisible(list.getSelectedIndex());
                            setLightWeightPopupEnabled( false );
                           
            	    popupSize.setSize( popupSize.width, popupSize.height );
                   
                    loc = comboBox.getLocationOnScreen();
                   
                    // find the enclosing Frame to show the popup in
                    for (parent = comboBox.getParent();
                   	!(parent instanceof Frame) && (parent != null);
                   	parent = parent.getParent()) {
            	    }                 	    			
            	    // The screen point just below the combo is converted into the Frame's
            	    // coordinates, which show(parent, x, y) expects.
            	    p = new Point(loc.x, loc.y + comboBox.getSize().height);
    		    	SwingUtilities.convertPointFromScreen(p, parent);			    	
                   
                    show( parent , p.x , p.y );
                   
    		} else {
    		 	super.show();
    			}
    		}
    			 

	
	private final MultipleChoice2 owner;
}
