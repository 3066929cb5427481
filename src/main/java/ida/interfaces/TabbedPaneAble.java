/*
 * Declares a tabbed container addressed by string labels. Each tab is added with a label, an id, a
 * component and a footnote label. Tabs are then shown, queried or enabled by label, with action
 * listeners and TabbedListener callbacks attached.
 */
package ida.interfaces;

import guiElements.TabbedListener;

import java.awt.Component;
import java.awt.Dimension;

public interface TabbedPaneAble {
    void setSize(Dimension dim);

    void addTabbedListener(TabbedListener tabbedListener);

    void addTab(String cardLabel, Object cardId, java.awt.Component comp, String footnoteLabel);

    boolean isShowing(String obj);

    String getCurrentTab();

    java.awt.Component[] getComponents();

    java.awt.Component show(String cardLabel);

    java.awt.Component add(String cardLabel, Component c);

    void setEnabled(String str, boolean f);

    void actionPerformed(java.awt.event.ActionEvent evt);

    void addActionListener(java.awt.event.ActionListener a);
}
