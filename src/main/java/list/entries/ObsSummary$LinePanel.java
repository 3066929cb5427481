/*
 * Container that lays out one line of components with StackLayout orientation 0 and a default gap
 * of 1. addFirst, addIntermediate and addLast place a component under the "Left", "Center" and
 * "Right" constraints.
 */
package list.entries;

import guiElements.StackLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

class LinePanel extends Container {
        public LinePanel() {this.setLayout(new StackLayout(0, 1)); }
        public LinePanel(int gap) {this.setLayout(new StackLayout(0, gap)); }
        public void addFirst(Component component) {
            add("Left", component); }      
        public void addIntermediate(Component component) {
            add("Center", component); }
        public void addLast(Component component) {
            add("Right", component); }
        public Dimension getPreferredSize() {return super.getPreferredSize(); }
    }
