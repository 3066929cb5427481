/*
 * Combo box UI for the Aqua look and feel; its createPopup hands popup building to the owning
 * MultipleChoice2.
 */
package guiElements;

import apple.laf.AquaComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

final class MultipleChoice2AquaUI extends AquaComboBoxUI {

	MultipleChoice2AquaUI(MultipleChoice2 multipleChoice2) {
		this.owner = multipleChoice2;
	}

	protected ComboPopup createPopup() {
		return owner.createPopupForCombo();
	}
	
	private final MultipleChoice2 owner;
}
