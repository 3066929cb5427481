/*
 * Run on its own thread, flashes a RegionSizeInElement's label green and back to the given colour
 * twenty times, 300 ms per phase, then focuses the label.
 */
package form.elements;

import java.awt.Color;

/**
 * helper class that lets the label of a RegionSizeInElement blink
 */

final class LabelBlinker implements Runnable {
	private final java.awt.Color c;
	private final RegionSizeInElement owner;

	LabelBlinker(java.awt.Color c, RegionSizeInElement e) {
		this.c = c;
		this.owner = e;
	}

	 
	public void run() {
		int i = 0;
		while (i++ < 20) {
			try {
				owner.label.setColor(java.awt.Color.green);

				Thread.sleep(300);
				owner.label.setColor(c);
				Thread.sleep(300);
			} catch (Exception ex) {
			}
		}

		owner.label.setColor(c);
		owner.label.requestFocus();
	}
}
