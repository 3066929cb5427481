/*
 * Container that shows one user message as a heading label, a read-only coloured text area and a
 * Dismiss button, stacked vertically. The constructor builds these parts once, and newMessage
 * reuses them, replacing the text, heading and colour and possibly the coordinator. A Dismiss
 * click goes from actionPerformed into the event-style action method, which asks the coordinator
 * to dismiss the message. The three colours are static, so every view shares them.
 */
package guiElements;

import ida.interfaces.ButtonAble;
import ida.interfaces.LabelAble;
import ida.interfaces.PresentsUserMessages;
import ida.interfaces.TextAreaAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import util.StaticTools;

public class UserMessageView extends Container implements ActionListener {

	public static final int LINE_WIDTH = 100;
	public static final int TEXT_AREA_WIDTH = 70;
	/**
	 * Only newMessage cuts messages to this length; the constructor passes the full text.
	 */
	public static final int MAX_MESSAGE_LENGTH = 10000;

	protected PresentsUserMessages messageCoordinator;
	protected LabelAble label;
	protected TextAreaAble messageTextArea;
	protected Container buttonPanel;
	protected ButtonAble dismissButton;
	/**
	 * Shared by every view. setColors affects later setBackColor calls, not areas that are already
	 * coloured.
	 */
	protected static Color notificationColor = Color.green;
	protected static Color warningColor = Color.yellow;
	protected static Color errorColor = Color.red;
	protected Container wrapperPanel;

	public UserMessageView(String message, int iconNum, PresentsUserMessages messageCoordinator) {
		this.setLayout(new StackLayout(1,10));
		wrapperPanel = LPanel.createPanel();
		wrapperPanel.setLayout(new StackLayout(0,10));

		this.messageCoordinator = messageCoordinator;

		// Null and empty messages are replaced with visible placeholder text, so the area never
		// appears blank.
		if (message == null) {
			message = "MESSAGE NULL - PLEASE REPORT.";    
		} //if
		else if (message.length() == 0) {
			message = "MESSAGE EMPTY - PLEASE REPORT.";    
		} //if
		messageTextArea = ComponentFactory.createTextArea(StaticTools.split(message,LINE_WIDTH),10,TEXT_AREA_WIDTH);
		messageTextArea.setEditable(false);
		// iconNum 0 means notification and 1 means warning; any other value, including negatives,
		// means error.
		if (iconNum == 0) {
			add((Component)(label=ComponentFactory.createLabel("Message",ComponentFactory.CENTER)));    
			messageTextArea.setBackColor(notificationColor);
		} //if
		else if (iconNum == 1) {
			add((Component)(label=ComponentFactory.createLabel("Warning",ComponentFactory.CENTER)));
			messageTextArea.setBackColor(warningColor);
		} //if
		else {
			add((Component)(label=ComponentFactory.createLabel("Error",ComponentFactory.CENTER)));
			messageTextArea.setBackColor(errorColor);
		} //else
		this.invalidate();
		this.validate();
		wrapperPanel.add((Component)messageTextArea);
		add(wrapperPanel);
		buttonPanel = LPanel.createPanel();
		buttonPanel.setLayout(new StackLayout(0));
		dismissButton = ComponentFactory.createButton("Dismiss",1,60);
		dismissButton.addActionListener(this);
		buttonPanel.add((Component)dismissButton);
		add(buttonPanel);
	}   //UserMessageView

	public boolean action(Event e, Object arg){
		// The target is the source of the ActionEvent. Dismissal happens only when a coordinator
		// exists, but the click counts as handled either way.
		if (e.target.equals(dismissButton)){
			if (messageCoordinator != null) {
				messageCoordinator.dismissMsg();
			} //if
			return true;
		} //if
		else if (e.target.equals(messageTextArea)){
			return true;
		}
		return false;   
	} //action

	public void actionPerformed(ActionEvent e) {
		// Wraps the Swing event source in an AWT Event with id 0, so one action method handles
		// both paths.
		this.action(new Event(e.getSource(), 0, null), null);
	}

	public void newMessage(String message, int iconNum, PresentsUserMessages messageCoordinator) {
		// The new coordinator receives later Dismiss clicks.
		this.messageCoordinator = messageCoordinator; //might be different

		if (message==null) {
			message = "MESSAGE NULL - PLEASE REPORT."; //probably never needed   
		} //if
		else if (message.length() == 0) {
			message = "MESSAGE EMPTY - PLEASE REPORT.";    
		} //if
		if (message.length() > MAX_MESSAGE_LENGTH)
			message = message.substring(0,MAX_MESSAGE_LENGTH);  //just go partway
		messageTextArea.setText(StaticTools.split(message,LINE_WIDTH));
		if (iconNum == 0) {
			label.setText("Message");
			messageTextArea.setBackColor(notificationColor);
		} //if
		else if (iconNum == 1) {
			label.setText("Warning");
			messageTextArea.setBackColor(warningColor);
		} //if
		else {
			label.setText("Error");
			messageTextArea.setBackColor(errorColor);
		} //else
		return;
	} //newMessage

	public static void setColors(Color notificationColorP, Color warningColorP, Color errorColorP) {
		// A null argument keeps the current colour, so each colour can be changed on its own.
		if (notificationColorP != null) notificationColor = notificationColorP;
		if (warningColorP != null) warningColor = warningColorP;
		if (errorColorP != null) errorColor = errorColorP;
		return;
	} //setColors

} //class
