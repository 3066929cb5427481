/*
 * Close button listener routed through the owner's action, which hides the window only when every
 * constrainor yields valid constraints.
 */
package form.elements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Close button listener */
final class HPDPButtonWindowCloseListener implements ActionListener {

	private final HPDPButtonWindowConstrainor owner;

	@Override
	public void actionPerformed(ActionEvent event)
	{
		owner.action();
	}

	HPDPButtonWindowCloseListener(HPDPButtonWindowConstrainor constrainor)
	{
		super();
		owner = constrainor;
	}
}
