/*
 * Shows a java.awt.List in a frame with Done, All and Clear buttons and reports completion to a
 * caller's listener. Button clicks reach actionPerformed, which wraps the source into an old-style
 * Event and hands it to action. All selects every unselected row and Clear deselects every
 * selected row, one call at a time. Done hides the frame and sends an ActionEvent whose source is
 * this frame to the listener passed to the constructor.
 */
package guiElements;

import ida.interfaces.ListFrameAble;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  This Class is an implementation of interface ListFrameAble.
 *  <p>
 *  ListFrame implements the java.awt.Frame class. It provides a dialog where
 *  you can inspect a list. It's fairly simple. There is also a ListFrame2
 *  class which extends javax.swing.JDialog. You can use that if you can't
 *  use java.awt.List.
 *
 * @see    ida.interfaces.ListFrameAble
 * @see    guiElements.ListFrame2
 */
public class ListFrame extends Frame implements ActionListener, ListFrameAble {

    protected List list;
    protected ActionListener actionListener;
    protected LButton doneButton;
    protected LButton allButton;
    protected LButton clearButton;
    /**
     * Snapshot of the list's selection taken at construction; All and Clear do not update it.
     */
    protected int[] selected;
// Constructors -------------------------------------------------------------


    public ListFrame(List thisList, ActionListener a) {
        
        super();
        
        setLayout(new BorderLayout(10, 10));
        list = thisList;
        selected = list.getSelectedIndexes();
        
        actionListener = a;
        
        // Adding the list here moves it out of any container it was in before.
        add("Center", list);
        
        Container panel = LPanel.createPanel();
        
        panel.setLayout(new GridLayout(0, 3));
        
        doneButton  = new LButton("Done", 1, 40);
        allButton   = new LButton("All", 1, 40);
        clearButton = new LButton("Clear", 1, 40);
        doneButton.addActionListener(this);
        allButton.addActionListener(this);
        clearButton.addActionListener(this);
        panel.add(doneButton);
        panel.add(allButton);
        panel.add(clearButton);
        add("South", panel);
    }
    
// Implemented Interfaces ---------------------------------------------------


    public boolean action(Event event, Object arg) {
        
        if (event.target == doneButton) {
            
            hide();
            // The listener is called without a null check, so the constructor must receive a
            // non-null one.
            actionListener.actionPerformed(new ActionEvent(this, 0, ""));
        }
        else {
            if (event.target == allButton) {
                
                // countItems is re-read each pass; in single-select mode each select replaces the
                // previous one, leaving the last row selected.
                for (int i = 0; i < list.countItems(); i++) {
                    if (!list.isIndexSelected(i)) {
                        list.select(i);
                    }
                }
                
                // Every path of this method returns false.
                return false;
            }
            else if (event.target == clearButton) {
                
                for (int i = 0; i < list.countItems(); i++) {
                    if (list.isIndexSelected(i)) {
                        list.deselect(i);
                    }
                }
                
                return false;
            }
            else {
                return false;
            }
        }
        
        return false;
    }
    
    
    public void actionPerformed(ActionEvent event) {
        
        Object source = event.getSource();
        
        // Only the event's target is used by action, so id 0 and a null argument are enough.
        action(new Event(source, 0, null), null);
    }
}
