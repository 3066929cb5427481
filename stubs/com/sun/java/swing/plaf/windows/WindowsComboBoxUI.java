// Stand-in for com.sun.java.swing.plaf.windows.WindowsComboBoxUI (Windows
// look and feel, absent on Linux): the plain Basic combo box UI.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {
}
