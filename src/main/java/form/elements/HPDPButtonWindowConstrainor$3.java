package form.elements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Clear button listener */
final class HPDPButtonWindowConstrainor$3 implements ActionListener {

	private final HPDPButtonWindowConstrainor owner;

	@Override
	public void actionPerformed(ActionEvent event)
	{
		owner.clear();
	}

	HPDPButtonWindowConstrainor$3(HPDPButtonWindowConstrainor constrainor) 
	{
		super();
		owner = constrainor;
	}
}
