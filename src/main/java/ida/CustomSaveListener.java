/*
 * Reacts to value changes of a save dialog's option pane. When the first option is chosen and at
 * least one catalogue is selected in the custom save table, it asks for an output file and writes
 * the results of whichever view is showing. The separator, the selected fields and the header flag
 * all come from that same table.
 */
package ida;

import guiElements.CustomSaveTable;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Vector;

import list.entries.ObsSummary;

import model.vector.OrderedHashtable;

import util.WriteFile;

final class CustomSaveListener implements PropertyChangeListener {

    private final ObsCat obsCat;
	private final String[] options;

	CustomSaveListener(final String[] options, final ObsCat obsCat) {
		this.options = options;
		this.obsCat = obsCat;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		
	    if (evt.getNewValue() != null &&
	        evt.getNewValue().equals(options[0])) {
		    
	        final Vector catalogues = ((CustomSaveTable)obsCat.customSaveTable).getSelectedCatlogues();
		    if (catalogues == null || catalogues.size() <= 0)
		        				return;
		    
		    try {
		        // The counter is incremented after use, so successive saves get default names such
		        // as results0.txt and then results1.txt, even if a dialog was cancelled.
		        final WriteFile file = new WriteFile((Frame) ObsCat.parentFrame, "results" + ObsCat.fileCounter++ + ".txt");
		    
		        // Nothing is written when the file dialog yields no output stream.
		        if (file.getFileOutputStream() != null) {
					
					// The separator is set statically on ObsSummary before either view saves, so
					// it holds for every entry written.
					ObsSummary.setSeparator(((CustomSaveTable)obsCat.customSaveTable).getSeparator());
					final OrderedHashtable selectedFields = ((CustomSaveTable)obsCat.customSaveTable).getSelectedFields();

					final boolean headersNeeded = ((CustomSaveTable)obsCat.customSaveTable).headersNeeded();
					// Compared with equals, so the basket is saved only when its view is the one
					// showing; any other view falls back to the results view.
					if (obsCat.viewShowing.equals(obsCat.basketView)) {
						obsCat.basketView.saveResults(file, selectedFields, headersNeeded);
					}else{
		        		obsCat.resultsView.saveResults(file, selectedFields, headersNeeded);
					}
		        }
		    }catch (final IOException e) {
			}
		}
	}

}
