/*
 * Window adapter built with the display tool and a parent frame, which it keeps for the lifetime
 * of the listener.
 */
package spdt;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SPDisplayTool$MainWindowListener extends WindowAdapter {
	private final SPDisplayTool tool;

	private Frame parentFrame;

	public SPDisplayTool$MainWindowListener(SPDisplayTool t, Frame parentFrame) {
		super();
		tool = t;
		this.parentFrame = parentFrame;
	}

	public void windowClosing(WindowEvent event) {
		 
		Object source = event.getSource(); 
	}
}
