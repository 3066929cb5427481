/*
 * Combo box UI for the Motif look and feel; createPopup returns the popup built by the owning
 * MultipleChoice2 through createPopupForCombo.
 */
package guiElements;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

final class MultipleChoice2MotifUI extends MotifComboBoxUI {

	MultipleChoice2MotifUI(MultipleChoice2 multipleChoice2) {
		this.owner = multipleChoice2;
	}

	protected ComboPopup createPopup() {
		return owner.createPopupForCombo();
	}
	
	private final MultipleChoice2 owner;
}
