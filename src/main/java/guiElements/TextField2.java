/*
 * Swing text field with the same clipboard-backed Paste popup as the AWT field, plus narrowed
 * sizing and an automatic component name. Each constructor sets the minimum size from the narrowed
 * preferred size, applies a three-pixel top and bottom margin, builds the popup, and then names
 * the field from its class and a shared counter. The popup is shown with the clicked component as
 * invoker, but only while the clipboard holds non-empty text, and choosing Paste replaces the
 * field's whole text.
 */
package guiElements;

import ida.interfaces.MenuItemAble;
import ida.interfaces.PopupMenuAble;
import ida.interfaces.TextFieldAble;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public class TextField2 extends JTextField implements TextFieldAble,  ActionListener {

	PopupMenuAble popupMenu;
	/**
	 * Shared by all instances. Each setName call uses the current value and then increments it, so
	 * names are numbered in creation order.
	 */
	static int counter = 0;
	/**
	 * Static, so every field reads from the clipboard fetched by the latest addCopyPopup call.
	 */
	static Clipboard clipboard;

	public TextField2 () {
		super ();
		// This runs after the superclass constructor, so getPreferredSize already returns the
		// narrowed width defined below.
		setMinimumSize(getPreferredSize());
		setMargin(new Insets(3,0,3,0));
		addCopyPopup ();
		setName();
	}

	public TextField2 (int columns) {
		super (columns);
		setMinimumSize(getPreferredSize());
		setMargin(new Insets(3,0,3,0));
		addCopyPopup ();
		setName();
	}

	public TextField2 (String text) {
		super (text);
		setMinimumSize(getPreferredSize());
		setMargin(new Insets(3,0,3,0));
		addCopyPopup ();
		setName();
	}

	public TextField2 (String text, int columns) {
		super (text, columns);
		setMinimumSize(getPreferredSize());
		setMargin(new Insets(3,0,3,0));
		addCopyPopup ();
		setName();
	}

	public void actionPerformed(ActionEvent e) {
		if (!(e.getSource() instanceof MenuItemAble)) return;
		if (((MenuItemAble)e.getSource()).getLabel() == "Paste") {
			// On a failed string transfer the exception is swallowed and the text is left
			// unchanged.
			Transferable clipData = clipboard.getContents(this);
			try {
				setText((String)(clipData.getTransferData(DataFlavor.stringFlavor)));
			}
			catch (Exception exc) {};
		}
		return;
	}

	public void addCopyPopup () {
		// Enabling the mask makes processMouseEvent receive press and release events without any
		// listener.
		enableEvents (AWTEvent.MOUSE_EVENT_MASK);
		clipboard =  Toolkit.getDefaultToolkit ().getSystemClipboard ();
		popupMenu = ComponentFactory.createPopupMenu();
		MenuItemAble pasteItem = ComponentFactory.createMenuItem("Paste");
		pasteItem.addActionListener(this);
		popupMenu.add(pasteItem);
		return;
	} //addCopyPopup

	/*
	 * Make sure the width is not too big.
	 * 
	 */
	public Dimension getPreferredSize() {
		// Three quarters of the Swing preferred width, truncated to an integer: a 201-pixel width
		// gives 150. The height is unchanged.
		return new Dimension(super.getPreferredSize().width*75/100,super.getPreferredSize().height);
	}
	 
	/**
	 * The deprecated minimum-size query reports the same narrowed size as getPreferredSize.
	 */
	public Dimension minimumSize() { return getPreferredSize();}

	public Dimension preferredSize() { return super.preferredSize(); }

	public void processMouseEvent(MouseEvent event) {
		super.processMouseEvent(event);
		Point point = new Point(event.getX(), event.getY());
		String theString;
		switch((event.getID())) {
		     case MouseEvent.MOUSE_PRESSED:
			// The trigger is tested on both press and release because platforms report it on
			// different events.
			if (event.isPopupTrigger ()) {
				Transferable clipData = clipboard.getContents(this);
				theString = null;
				try { theString = (String)(clipData.getTransferData(DataFlavor.stringFlavor));}
				catch (Exception e) {};
				if ((theString != null) && (theString.length () > 0)) {
					popupMenu.show (event.getComponent (), event.getX (), event.getY ());
				}
			}
			break;
		     case MouseEvent.MOUSE_RELEASED:
			     if (event.isPopupTrigger ()) {
			     Transferable clipData = clipboard.getContents(this);
			     theString = null;
			     try { theString = (String)(clipData.getTransferData(DataFlavor.stringFlavor));}
			     catch (Exception e) {};
			     if ((theString != null) && (theString.length () > 0)) {
				     popupMenu.show (event.getComponent (), event.getX (), event.getY ());
			     }
			     }
			     break;
        }
        return;
    }

    public void setEchoCharacter(char ch) {
    return; // echo characters are not supported here
    }

    public void setName() {
    	// The name is the class's toString, an underscore and the counter, so the third field
    	// created ends in "_2".
    	super.setName((getClass().toString()+"_"+counter++));
	    
    }

    public void setSize(Dimension dimension) {
    	super.setSize(dimension);
    }

} // TextField2
