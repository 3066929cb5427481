/*
 * Listens for actions and, when the source is the tool's about menu item, opens an AboutDialog
 * over the given parent frame.
 */
package spdt;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SPDisplayTool$AboutActionListener implements ActionListener {
	private final SPDisplayTool tool;
	Frame parentFrame;

	public SPDisplayTool$AboutActionListener(SPDisplayTool t, Frame parentFrame) {
		super();
		tool = t;
		this.parentFrame = parentFrame;
	}

	public void actionPerformed(ActionEvent event) {
		// The source is compared by identity, so other sources are ignored.
		if (event.getSource() == tool.aboutMenuItem) {
			try {
				new AboutDialog(parentFrame, true).setVisible(true);
			} catch (Exception e) {
			}

		}
	};
}
