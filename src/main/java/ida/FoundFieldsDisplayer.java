/*
 * Runnable that shows the matches of a field search in a sortable table and lets the user jump to
 * one of them. It waits until the shared findables are ready, builds rows with
 * ObsCat.getDataForTable, and stores the table in obsCat.pendingComponent, where this class's
 * listeners and FieldHelpListener read it. Each row carries a hidden index column holding the
 * position of its field in the hashtable, so rows map back to fields after sorting. The non-modal
 * dialog navigates on a double click or on its first option button.
 */
package ida;

import guiElements.ComponentFactory;
import guiElements.SortedJTable;

import ida.interfaces.Findable;
import ida.interfaces.HoldsFindable;
import ida.interfaces.ScrollPaneAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import model.vector.OrderedHashtable;

import util.StaticTools;

final class FoundFieldsDisplayer implements Runnable {

    private final Container container;
	private final ObsCat obsCat;
	private final OrderedHashtable hashtable;

	FoundFieldsDisplayer(final OrderedHashtable hashtable, final ObsCat obsCat, final Container container) {
		this.hashtable = hashtable;
		this.obsCat = obsCat;
		this.container = container;
	}

	public void run() {
                
	    synchronized(ObsCat.getFindables()) {
                
	        // Polls the ready flag every 100 ms, so no notify is needed to end the wait.
	        while(!ObsCat.getFindablesReady()) {
	            try {
	                // wait on the lock that is held, releasing it meanwhile
	                ObsCat.getFindables().wait(100);
		        } catch (final Exception e){}
	        }
	                
	        // Each row is a Vector whose entries follow the columns named below: index, field
	        // name, a JButton, and location.
	        final Vector data = obsCat.getDataForTable(hashtable);

	        final Vector columnNames = new Vector();
	        columnNames.add("index");
	        columnNames.add("Field Name");
	        columnNames.add("");
	        columnNames.add("Location");
	                
	        // The icon of the first row's button sets the row height and the width of the button
	        // column.
	        final JButton tmpBut = (JButton)((Vector)data.elementAt(0)).elementAt(2);
	        final int butWidth = tmpBut.getIcon().getIconWidth();
	        final int butHeight = tmpBut.getIcon().getIconHeight();
	                
	        obsCat.pendingComponent = new SortedJTable(data, columnNames);
	        ((SortedJTable)obsCat.pendingComponent).setPreferredScrollableViewportSize(new Dimension(400, 300));
	        
	        // For example, an 18-pixel-high icon gives rows 16 pixels high; any icon 15 pixels
	        // high or less gives 15.
	        if (butHeight > 15)
	            ((SortedJTable)obsCat.pendingComponent).setRowHeight(butHeight - 2);
	        else
		        ((SortedJTable)obsCat.pendingComponent).setRowHeight(15);
	        
	        
	        // A 20-pixel-wide icon caps the button column at 20 pixels, while an icon 15 pixels
	        // wide or less gets 30.
	        if (butWidth > 15)
		        ((SortedJTable)obsCat.pendingComponent).getColumnModel().getColumn(2).setMaxWidth(butWidth);
	        else
		        ((SortedJTable)obsCat.pendingComponent).getColumnModel().getColumn(2).setMaxWidth(30);
	                
	        
	        ((SortedJTable)obsCat.pendingComponent).setDefaultRenderer(ObsCat.buttonClass != null ? ObsCat.buttonClass : (ObsCat.buttonClass = ObsCat.classForName("javax.swing.JButton")), new DefaultTableCellRenderer() {

	            // Cells whose value is a component, such as the row buttons, are drawn as that
	            // component itself instead of as text.
	            public Component getTableCellRendererComponent(
	                                    final JTable table, final Object value,
	                                    final boolean isSelected, final boolean hasFocus,
	                                    final int row, final int column) {
	            	if(value instanceof JButton) {
	            		return (JButton) value;
	            	}else if(value instanceof Component) {
	            	    return (Component)value;
	            	} else {
	        	        return ((SortedJTable)obsCat.pendingComponent).getDefaultRenderer(ObsCat.buttonClass != null ? ObsCat.buttonClass : (ObsCat.buttonClass = ObsCat.classForName("javax.swing.JButton"))).getTableCellRendererComponent(table, value,
	        	                                                       isSelected, hasFocus, row, column);
	            	}
	            }
	        });
	        ((SortedJTable)obsCat.pendingComponent).sortAllRowsBy(1, true);
	        ((SortedJTable)obsCat.pendingComponent).hideColumn(0);
	        ((SortedJTable)obsCat.pendingComponent).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	                
	        // adjust the Name and Location column sizes
	        ((SortedJTable)obsCat.pendingComponent).fixColumnWidth(1, 50);
	        ((SortedJTable)obsCat.pendingComponent).fixColumnWidth(3, 70);

	        // select the first row
	        ((SortedJTable)obsCat.pendingComponent).getSelectionModel().setSelectionInterval(0,0);
	                
	        // The first option is both the button label and the value the property listener below
	        // compares against, and the hint text quotes it too.
	        final String[] options = { "Go to Selected Field", "Cancel"};
	
	        // disable automatic column resizing
	        ((SortedJTable)obsCat.pendingComponent).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        
	        // create the Scroll pane for the table
            final ScrollPaneAble scrollPane = ComponentFactory.createScrollPane(obsCat.pendingComponent,
															             ComponentFactory.VERTICAL_SCROLLBAR_ALWAYS,
															             ComponentFactory.HORIZONTAL_SCROLLBAR_ALWAYS);

			// set the view pane appropriately
			final int w = ((SortedJTable)obsCat.pendingComponent).getPreferredSize().width;
			// The scroll pane is made wide enough for the whole table plus the vertical bar and
			// the borders; for example, 400 + 15 + 1 + 1 gives 417. Its preferred height is kept.
			final int vbarWidth = ((JScrollPane)scrollPane).getVerticalScrollBar().getPreferredSize().width;
			final Insets insets = ((JScrollPane)scrollPane).getInsets();
	        scrollPane.setPreferredSize(new Dimension(w + vbarWidth + insets.left + insets.right, scrollPane.preferredSize().height));

	        //Create an array of the text and components to be displayed.
	        final Object[] array =
	        {"Double click on a row or Select a row and click on the \"" + options[0] + "\" button ",
	         scrollPane };
	                        
	        //Create the option pane with the custom buttons.
	        final JOptionPane optionPane = new JOptionPane(array,
	                                                JOptionPane.PLAIN_MESSAGE,
	                                                JOptionPane.YES_NO_CANCEL_OPTION,
	                                                null,
	                                                options,
	                                                null);
	                                                                
	        StaticTools.nameComponents(optionPane);
	        
	        // The dialog is non-modal, so show returns at once and the listeners below are
	        // attached while it is already open; the fixed 800 by 400 size replaces the packed
	        // one.
	        final JDialog dialog  = optionPane.createDialog(container, "Select Field");
			dialog.setResizable(true);
			dialog.setModal(false);
	        dialog.setSize(800,400);
			dialog.show();
	                                                                
	        ((SortedJTable)obsCat.pendingComponent).addMouseListener(new MouseAdapter() {

	            public void mouseClicked(final MouseEvent e) {
	        		        
	        		// A row index of -1, meaning nothing is selected, or one past the end of the
	        		// table, is ignored.
	        		final int selectedRow = ((SortedJTable)obsCat.pendingComponent).getSelectedRow();
	        		        
	        	    if(selectedRow >= ((SortedJTable)obsCat.pendingComponent).getRowCount() ||
	        	       selectedRow < 0)
	        	        return;
	        		        
	        	    // Only double clicks navigate; single clicks just change the selection.
	        	    if(e.getClickCount() >= 2) {
	                            
	        	        // Reads the selected row's index entry, the position of its field in the
	        	        // hashtable, so the lookup stays right however the rows are sorted.
	        	        final int selectedField = ((Integer)((SortedJTable)obsCat.pendingComponent).getValueAt(selectedRow, 0)).intValue();
	        	        final Findable findable = (Findable)hashtable.getKeyAtPosition(selectedField);
	                                        
	                    // The dialog is hidden before navigating, so the found field is not
	                    // covered by it.
	                    dialog.hide();
	                    obsCat.showFoundField(findable, (HoldsFindable)hashtable.get(findable));
	        		                        
	        		}
	        		    
	        	}
	        });
	        // Pressing an option button sets the pane's value and fires this listener; pressing
	        // Cancel sets a different value, so nothing happens for it.
	        optionPane.addPropertyChangeListener(new PropertyChangeListener() {

	            public void propertyChange(final PropertyChangeEvent evt) {
	            	
	            	if (evt.getNewValue() != null &&
	                    evt.getNewValue().equals(options[0])) {
	            	    // Uses the current selection, which starts on the first row because that
	            	    // row was selected during setup.
	            	    final int selectedField = ((Integer)((SortedJTable)obsCat.pendingComponent).getValueAt(((SortedJTable)obsCat.pendingComponent).getSelectedRow(), 0)).intValue();
	            	    final Findable findable = (Findable)hashtable.getKeyAtPosition(selectedField);
	            	    obsCat.showFoundField(findable, (HoldsFindable)hashtable.get(findable));		
	            	}
	            }
	        });
	    }
	}

}
