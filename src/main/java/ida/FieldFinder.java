/*
 * Runnable behind the "Find Field" action. It waits until the shared findables are ready, then
 * asks in a modal dialog for a search text and whether to search field labels, help texts, or
 * both. After a confirmed, non-empty search, ObsCat fills foundElements, and the outcome is shown
 * as a list of matches, a jump to the single match, or a "No fields found" warning.
 */
package ida;

import guiElements.ComponentFactory;
import guiElements.LPanel;

import ida.interfaces.CheckBoxAble;
import ida.interfaces.Findable;
import ida.interfaces.HoldsFindable;
import ida.interfaces.TextFieldAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JOptionPane;

import util.StaticTools;

final class FieldFinder implements Runnable {

    private final ObsCat obsCat;
	private final Container container;

	FieldFinder(final ObsCat obsCat, final Container container) {
		this.obsCat = obsCat;
		this.container = container;
	}

	public void run() {
    
	    synchronized(ObsCat.getFindables()) {
    
	        // Polls the ready flag every 100 ms, so this loop ends even if no thread calls notify
	        // on the findables.
	        while(!ObsCat.getFindablesReady()) {
	            try {
	                // wait on the lock that is held, releasing it meanwhile
	                ObsCat.getFindables().wait(100);
		        } catch (final Exception e){}
	        }
	            
	        final Container checkBoxPanel = LPanel.createPanel();
	            
	        final CheckBoxAble labelBox = ComponentFactory.createCheckBox("Search in the Field Label text", true);
	        final CheckBoxAble helpBox = ComponentFactory.createCheckBox("Search in the Field Help text", false);
	            
	        checkBoxPanel.add((Component)labelBox);
	        checkBoxPanel.add((Component)helpBox);
	            
		    final TextFieldAble textBox = ComponentFactory.createTextField(8);
		    ((Component)textBox).setName("Text To Search");
	    
		    final Object[] parameters = new Object[3];
		    parameters[0]="Enter the Text To Search";
		    parameters[1]=textBox;
	        parameters[2]=checkBoxPanel;
		    final JOptionPane optionPane = new JOptionPane(parameters, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		    
		    final Dialog dialog = optionPane.createDialog(container, "Find Field");
	        StaticTools.nameComponents(optionPane);
			StaticTools.nameComponents(dialog);
			
			optionPane.setName("Text To Search");
			dialog.show();
		
		    final Object value = optionPane.getValue();
		    // Counts as cancelled when no button was pressed, because the value is then not an
		    // Integer, and also when Cancel was pressed.
		    final boolean cancel = !(value instanceof Integer) || ((Integer)value).intValue() == JOptionPane.CANCEL_OPTION;
		    
		    final String search = textBox.getText();
		    
	        // An empty search text does nothing, even after OK.
	        if (!cancel && search.length() > 0) {
	            
	            // Both boxes may be ticked; the two searches then run one after the other before
	            // foundElements is read.
	            if (labelBox.getState())
	                obsCat.findFieldsInLabels(search);
	                
	            if (helpBox.getState())
	                obsCat.findFieldsInHelp(search);
	            
	            // More than one match opens the selection table, exactly one match goes straight
	            // to that field, and none shows a warning.
	            if (obsCat.foundElements.size() > 1)
	                obsCat.showMulipleFoundFields(obsCat.foundElements);
	            else if (obsCat.foundElements.size() > 0) {
	                // With a single entry, its key is the field and its value is the holder that
	                // contains it.
	                final Findable field = (Findable)obsCat.foundElements.keys().nextElement();
	                obsCat.showFoundField(field, (HoldsFindable)obsCat.foundElements.get(field));
                }else{
	                ComponentFactory.showWarningMessage(container, "No fields found");
			    }
            }
		}
	}

}
