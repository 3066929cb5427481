/*
 * Shows a JList in a modal, resizable dialog with Done, All and Clear buttons wired to
 * actionPerformed. The list is placed in a new scroll pane, which takes it out of its previous
 * parent, such as a List2's viewport. All and Clear replace the whole selection through
 * setSelectedIndices. Done hides the dialog, which lets a blocked show call return, and then
 * notifies the optional listener.
 */
package guiElements;

import ida.interfaces.ButtonAble;
import ida.interfaces.ListAble;
import ida.interfaces.ListFrameAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 *  This Class is an implementation of interface ListFrameAble.
 *  <p>
 *  ListFrame2 extends the javax.swing.JDialog class. It provides a dialog where
 *  you can inspect a list. It's fairly simple. You can use it if you can't
 *  use java.awt.List.  Take a look at the ListFrame class if you want to use
 *  java.awt.
 *
 * @see    ida.interfaces.ListFrameAble
 * @see    guiElements.ListFrame
 */
public class ListFrame2 extends JDialog implements ActionListener, ListFrameAble {

		protected JList list;
		protected ActionListener actionListener;

    protected ButtonAble doneButton;
    protected ButtonAble allButton;
    protected ButtonAble clearButton;

		protected JDialog dialog;

// Constructors -------------------------------------------------------------

		public ListFrame2(Frame f, ListAble aList, ActionListener a) {
			// Relies on getJList returning a JList, as List2 does; any other type throws
			// ClassCastException.
			this(f, (JList) aList.getJList());
			actionListener = a;
		}


		public ListFrame2(Frame f, JList aList) {
			// true makes the dialog modal, so showing it blocks the caller until Done hides it.
			super(f, true);

			try {
				getContentPane().setLayout(new BorderLayout(10, 10));

				list = aList;

				JScrollPane jScrollPane = new JScrollPane();
				// Setting the list as the view moves it out of whatever container held it before.
				jScrollPane.setViewportView(list);
				getContentPane().add("Center", jScrollPane);

				Container panel = LPanel.createPanel();

				panel.setLayout(new GridLayout(0, 3));

				doneButton  = ComponentFactory.createButton("Done", 1, 40);
				allButton   = ComponentFactory.createButton("All", 1, 40);
				clearButton = ComponentFactory.createButton("Clear", 1, 40);
				doneButton.addActionListener(this);
				allButton.addActionListener(this);
				clearButton.addActionListener(this);

				panel.add((Component)doneButton);
				panel.add((Component)allButton);
				panel.add((Component)clearButton);
				getContentPane().add("South", panel);

				super.setResizable(true);

			} catch(Exception ex) {
					// A failure is only printed, so the dialog may be left partly built.
					ex.printStackTrace();
			}
		}

		public ListFrame2(Frame f, JList aList, ActionListener a) {
			this(f, aList);
			actionListener = a;
		}

// Methods ------------------------------------------------------------------

    public void actionPerformed(ActionEvent event) {

			if ( event.getSource() == doneButton ) {
				hide();
				// The listener is optional here because the two-argument constructor leaves it
				// null.
				if ( actionListener != null ) {
					actionListener.actionPerformed(new ActionEvent(this, 0, ""));
				}
			} else if (event.getSource() == allButton) {
				int[] index = new int[list.getModel().getSize()];
				// Builds {0, 1, ..., n-1}; in single-selection mode only the last index stays
				// selected.
				for (int i=0; i < index.length; i++) index[i] = i;
				list.setSelectedIndices(index);
			} else if ( event.getSource() == clearButton ) {
				// An empty array clears the selection.
				list.setSelectedIndices(new int[0]);
			}
    }

		 public Dimension minimumSize() {
			 return super.minimumSize();
		 }

}
