package guiElements;

import ida.interfaces.TabbedPaneAble;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/** <code>TabbedPanel2.java</code> implements a JTabbedPane.
 */
public class TabbedPanel2   extends JTabbedPane implements TabbedPaneAble,
        ActionListener {
    /**
     * Holds both kinds of listener in registration order; duplicates are not filtered, so adding
     * one twice notifies it twice.
     */
    protected Vector listeners = new Vector();

    /**
     * public constructor
     */
    public TabbedPanel2() {
        // we want mouse events
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /** implementation of the ActionListener interface.
     * @param e an event on this TabbedPane
     */
    public void actionPerformed(ActionEvent e) {
        // The incoming event is ignored; each listener gets a fresh event for the current tab.
        Enumeration ls = listeners.elements();
        Object listener = null;
        String tab = "";
        while (ls.hasMoreElements()) {
            listener = ls.nextElement();
            // Checked first, so a listener implementing both interfaces gets only tabEvent.
            if (listener instanceof TabbedListener) {
                tab = getCurrentTab();
                ((TabbedListener) listener).tabEvent(
                        new TabbedEvent(TabbedEvent.TAB_SHOWN, this, tab, this));
            } else if (listener instanceof ActionListener) {
                ((ActionListener) listener).actionPerformed(
                        new ActionEvent(this, 0, ""));
            }
        }
    }

    /** add an ActionListener to this TabbedPanel2.
     * @param listener a TabbedListener or an ActionListener
     */
    public void addActionListener(ActionListener listener) {
        listeners.addElement(listener);
    }

    /** add a tab to this TabbedPane.
     * @param title the title of the tab
     * @param disabledIcon an icon for the tab
     * @param component the component for the tab
     * @param tip the tooltip for the tab
     */
    public void addTab(String title, Object disabledIcon, Component component,
                       String tip) {
        // A non-Icon object throws ClassCastException; the object becomes the tab's regular icon.
        super.addTab(title, (Icon) disabledIcon, component, tip);
    }

    /** add a TabbedListener to this TabbedPanel2.
     * @param listener a TabbedListener
     */
    public void addTabbedListener(TabbedListener listener) {
        listeners.addElement(listener);
    }

    /** return the current tab.
     * @return the name of the current tab
     */
    public String getCurrentTab() {
        if (super.getSelectedIndex() != -1) {
            return super.getTitleAt(super.getSelectedIndex());
        } else {
            // Returned when no tab is selected, including on an empty pane.
            return "Any";
        }
    }

    /** tell whether the specified tab is the selected one.
     * @param tab the name of the tab to test
     * @return true if the tab is showing, false otherwise
     */
    public boolean isShowing(String tab) {
        if (super.getSelectedIndex() != -1) {
            return super.getTitleAt(super.getSelectedIndex()).equals(tab);
        } else {
            return false;
        }
    }

    /** handle a mouse event.
     * @param e a MouseEvent
     */
    public void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        // Fires on every release over the pane, after super has dispatched the event, even when
        // the tab did not change.
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            this.actionPerformed(
                    new ActionEvent(this, 0, getCurrentTab()));
        }
    }

    /** enable/disable a tab.
     * @param name the name of the tab to enable/disable
     * @param state true for enable, false for disable
     */

    public void setEnabled(String name, boolean state) {
        int index;

        try {
            index = super.indexOfTab(name);
            // An unknown name gives index -1, which throws here and is ignored.
            super.setEnabledAt(index, state);
        } catch (IndexOutOfBoundsException iobe) {
        }
    }

    /** show the tab with the given title.
     * @param title a tab title to show
     */
    public Component show(String title) {
        // An unknown title gives -1, which clears the selection; the method always returns null.
        super.setSelectedIndex(super.indexOfTab(title));
        return null;
    }
}
