/*
 * Mouse listener that opens the help section of the field in the selected row of the found-fields
 * table kept in obsCat.pendingComponent. Any click reads the row's index entry and maps it back to
 * a Findable through its position in the hashtable.
 */
package ida;

import guiElements.SortedJTable;

import ida.interfaces.Findable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import model.vector.OrderedHashtable;

final class FieldHelpListener extends MouseAdapter {

    private final OrderedHashtable hashtable;
	private final ObsCat obsCat;

	FieldHelpListener(final OrderedHashtable hashtable, final ObsCat obsCat) {
		this.hashtable = hashtable;
		this.obsCat = obsCat;
	}

	public void mouseClicked(final MouseEvent e) {
		                    
	    // The index entry, not the row number, is used, because the table is sorted by name and
	    // row order no longer matches hashtable positions.
	    final int selectedField = ((Integer)((SortedJTable)obsCat.pendingComponent).getValueAt(((SortedJTable)obsCat.pendingComponent).getSelectedRow(), 0)).intValue();
	    final Findable field = (Findable)hashtable.getKeyAtPosition(selectedField);
	               
	    obsCat.helpWindow.displaySection(field.getFindableText(), field.getHelpKey(), field.getHelpKey());
	    obsCat.helpWindow.show();
		            
	}

}
