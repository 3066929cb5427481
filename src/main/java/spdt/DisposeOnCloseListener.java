package spdt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the display tool when its window is closing.
 */

final class DisposeOnCloseListener extends WindowAdapter {
	DisposeOnCloseListener(SPDisplayTool t) {
		super();
		tool = t;
	}
    /**
     * Only windowClosing is overridden; every other window event keeps the adapter's empty
     * handler.
     */
    public void windowClosing(WindowEvent event) {
        tool.dispose();
    }
private final SPDisplayTool tool;
}
