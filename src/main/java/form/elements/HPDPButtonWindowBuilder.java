/*
 * Fills the constrainor window of an HPDPButtonWindowConstrainor and wraps it in a scroll pane,
 * shown as card "P" of the owner's frame. initialise runs this on a thread and joins it, so the
 * window is complete once initialise returns.
 */
package form.elements;

import guiElements.ComponentFactory;

import ida.interfaces.Handlers;

import java.awt.Component;
import java.awt.Container;

/* Distributes the constrainors over the window and builds its scroll pane */
final class HPDPButtonWindowBuilder
	implements Runnable
{

	private final HPDPButtonWindowConstrainor owner;

	@Override
	public void run()
	{
		TargetConstrainor targetConstrainor = null;
		for(int i = 0; i < owner.constrainors.size(); i++)
		{
			Component constrainor = (Component)owner.constrainors.elementAt(i);
			// TargetConstrainor instances span the full width above the boxed two columns; all
			// others alternate left and right through addComponent.
			if(constrainor instanceof TargetConstrainor){
				owner.windowToOpen.add("Wide", constrainor);
			}else{
				owner.addComponent(constrainor);
			}
		}

		Handlers.activityIndicator.indicateBusy(false);
		owner.openButtonSelectedColor = owner.toggleButton.getBackground().darker();

		owner.windowToOpen.add("Left Wide", owner.constrainorsPanel);
		owner.windowToOpen.add(owner.buttonWrapper);

		owner.scrollPane = ComponentFactory.createScrollPane(
					 owner.windowToOpen, ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED, 
					 ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		owner.scrollPane.setVUnitIncrement(10);
		owner.carouselPanel.add("P", (Container)owner.scrollPane);
	}

	HPDPButtonWindowBuilder(HPDPButtonWindowConstrainor constrainor)
	{
		super();
		owner = constrainor;
	}
}
