package form.elements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Close button listener */
final class HPDPButtonWindowConstrainor$1 implements ActionListener {

	private final HPDPButtonWindowConstrainor owner;

	@Override
	public void actionPerformed(ActionEvent event)
	{
		owner.action();
	}

	HPDPButtonWindowConstrainor$1(HPDPButtonWindowConstrainor constrainor)
	{
		super();
		owner = constrainor;
	}
}
