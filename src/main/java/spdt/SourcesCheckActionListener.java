package spdt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Inner class to serve as the listener of an ActionEvent.
 */

final class SourcesCheckActionListener implements ActionListener {
	SourcesCheckActionListener(SPDisplayTool t) {
		super();
		tool = t;
	}
		public void actionPerformed(ActionEvent event) {
		// The state is read when the event fires, so the canvas shows sources exactly while the
		// checkbox is checked.
		SPDisplayTool.imageCanvasOf(tool).setSourceDisplay(SPDisplayTool.sourcesCheckOf(tool).getState());
	}
	private final SPDisplayTool tool;
}
