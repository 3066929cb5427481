/*
 * Closing the window goes through the same validation as Close, so on an error the window stays
 * open and shows the error card.
 */
package form.elements;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/* Closing the window acts like the Close button */
final class HPDPButtonWindowClosingAdapter extends WindowAdapter {

	private final HPDPButtonWindowConstrainor owner;

	@Override
	public void windowClosing(WindowEvent event)
	{
		owner.action();
	}

	HPDPButtonWindowClosingAdapter(HPDPButtonWindowConstrainor constrainor)
	{
		super();
		owner = constrainor;
	}
}
