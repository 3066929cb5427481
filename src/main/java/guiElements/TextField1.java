/*
 * AWT text field with a popup menu holding a single Paste item, which replaces the field's whole
 * text with the string on the system clipboard. Every constructor calls addCopyPopup, which
 * enables mouse events, stores the clipboard in a shared static field and attaches the menu.
 * processMouseEvent shows the menu on a popup trigger, but only while the clipboard holds
 * non-empty text. actionPerformed then does the paste. Tool tips are ignored.
 */
package guiElements;

import ida.interfaces.MenuItemAble;
import ida.interfaces.PopupMenuAble;
import ida.interfaces.TextFieldAble;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class TextField1 extends TextField implements TextFieldAble,  ActionListener {

  PopupMenuAble popupMenu;

  /**
   * Static, so all instances share one clipboard reference, which each addCopyPopup call sets
   * again.
   */
  static Clipboard clipboard;

  public TextField1 () {
    super ();
    addCopyPopup ();
    }

  public TextField1 (int columns) {
    super (columns);
    addCopyPopup ();
    }

  public TextField1 (String text) {
    super (text);
    addCopyPopup ();
    }

  public TextField1 (String text, int columns) {
    super (text, columns);
    addCopyPopup ();
  }

 public void actionPerformed(ActionEvent e) {
   if (!(e.getSource() instanceof MenuItemAble)) return;
     if (((MenuItemAble)e.getSource()).getLabel() == "Paste") {
	// Paste replaces the entire text rather than inserting at the caret. If the contents are not a
	// string, the exception is swallowed and the text stays as it was.
	Transferable clipData = clipboard.getContents(this);
	try {
	    setText((String)(clipData.getTransferData(DataFlavor.stringFlavor)));
	    }
	catch (Exception exc) {};
	}
	return;
     }

    public void addCopyPopup () {
      // Enabling the mask lets processMouseEvent receive mouse events even when no mouse listener
      // is registered.
      enableEvents (AWTEvent.MOUSE_EVENT_MASK);
      clipboard =  Toolkit.getDefaultToolkit ().getSystemClipboard ();
      popupMenu = ComponentFactory.createPopupMenu();
      MenuItemAble pasteItem = ComponentFactory.createMenuItem("Paste");
      pasteItem.addActionListener(this);
      popupMenu.add(pasteItem);
      // The AWT popup is added to the field so that it can be shown with this component as its
      // parent.
      add((PopupMenu) popupMenu);
      return;
    } //addCopyPopup

 public void processMouseEvent(MouseEvent event) {
   super.processMouseEvent(event);
   Point point = new Point(event.getX(), event.getY());
   String theString;
    switch((event.getID())) {
       case MouseEvent.MOUSE_PRESSED:
	// Both press and release are checked because platforms differ in which of the two reports the
	// popup trigger.
	if (event.isPopupTrigger ()) {
	    Transferable clipData = clipboard.getContents(this);
	    theString = null;
	    try { theString = (String)(clipData.getTransferData(DataFlavor.stringFlavor));}
	    catch (Exception e) {};
	    // The menu appears only when there is something to paste; an empty or non-text clipboard
	    // shows nothing.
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

  public void setToolTipText(String tip) {
    return; // tool tips are not supported here
  }
} // class
