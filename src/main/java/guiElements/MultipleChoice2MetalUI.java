/*
 * Combo box UI for the Metal look and feel, and the fallback in updateUI; createPopup asks the
 * owning MultipleChoice2 for its popup.
 */
package guiElements;

import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

final class MultipleChoice2MetalUI extends MetalComboBoxUI {

	MultipleChoice2MetalUI(MultipleChoice2 multipleChoice2) {
		this.owner = multipleChoice2;
	}

	protected ComboPopup createPopup() {
		return owner.createPopupForCombo();
	}
	
	private final MultipleChoice2 owner;
}
