package guiElements;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import javax.swing.plaf.basic.ComboPopup;

/**
 * The owner's popup replaces the Windows default, matching the other UIs.
 */
final class MultipleChoice2WindowsUI extends WindowsComboBoxUI {

	MultipleChoice2WindowsUI(MultipleChoice2 multipleChoice2) {
		this.owner = multipleChoice2;
	}

	protected ComboPopup createPopup() {
		return owner.createPopupForCombo();
	}
	
	private final MultipleChoice2 owner;
}
