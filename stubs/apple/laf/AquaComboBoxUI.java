// Stand-in for apple.laf.AquaComboBoxUI (Mac OS look and feel, absent on
// Linux): the plain Basic combo box UI.
package apple.laf;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class AquaComboBoxUI extends BasicComboBoxUI {
}
