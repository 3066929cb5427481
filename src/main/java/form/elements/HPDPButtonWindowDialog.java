/*
 * Error card shown under the name "ERR" in the owner's frame. presentMsg passes the text to the
 * embedded UserMessageView, and dismissMsg flips the frame back to card "P", the scrolled
 * constrainor view the builder added.
 */
package form.elements;

import guiElements.LPanel;
import guiElements.StackLayout;
import guiElements.UserMessageView;

import ida.interfaces.PresentsUserMessages;

import java.awt.CardLayout;
import java.awt.Container;

class HPDPButtonWindowDialog extends Container
                                               implements PresentsUserMessages
{

	private final HPDPButtonWindowConstrainor owner;
	UserMessageView messageView;

	/* Error view shown as a card of the constrainor window */
	public HPDPButtonWindowDialog(HPDPButtonWindowConstrainor constrainor)
	{
		super();
		owner = constrainor; //caller
		messageView = new UserMessageView("", PresentsUserMessages.WARNING, this);
		setLayout(new StackLayout(1));
		//Simple Panel
		Container nestedMessagePanel = LPanel.createPanel();
		nestedMessagePanel.setLayout(new StackLayout(1));
		nestedMessagePanel.add(messageView);
		add("Fill", nestedMessagePanel);
	}
	//end constructor

	public void dismissMsg()
	{
		// Requires the owner's frame to use CardLayout and to already hold card "P", both set up
		// by initialise and the builder.
		CardLayout cl = (CardLayout)owner.carouselPanel.getLayout();
		cl.show(owner.carouselPanel, "P");
	}

	public void presentMsg(String message, int msgType)
	{
		messageView.newMessage(message, msgType, this);
	}
}
