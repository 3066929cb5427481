/*
 * Forwards action events from the owning LightCurveFrame's exit button to that frame's exitFrame
 * and ignores all other sources.
 */
package spdt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LightCurveFrame$SymAction implements ActionListener {

    private final LightCurveFrame owner;

    /**
     * The owner is fixed at construction, and its exit button is read through a static accessor on
     * each event.
     */
    LightCurveFrame$SymAction(LightCurveFrame x) { owner=x; }
    
    public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();
	if( source == (Object)(LightCurveFrame.getExitButton(owner))) {
	    owner.exitFrame(event);
	}
    }
    
}
