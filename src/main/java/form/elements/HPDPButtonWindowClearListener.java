/*
 * Clear button listener that calls the owner's clear, which empties every constrainor and restores
 * the button's unselected colour.
 */
package form.elements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Clear button listener */
final class HPDPButtonWindowClearListener implements ActionListener {

	private final HPDPButtonWindowConstrainor owner;

	@Override
	public void actionPerformed(ActionEvent event)
	{
		owner.clear();
	}

	HPDPButtonWindowClearListener(HPDPButtonWindowConstrainor constrainor) 
	{
		super();
		owner = constrainor;
	}
}
