/*
 * Declares the text field operations callers use: text, font, colours, tooltip, editability,
 * sizing, key and focus listeners, and an echo character for masked input.
 */
package ida.interfaces;

import java.awt.Dimension;

public interface TextFieldAble {
    void setToolTipText(String s);

    void setFont(java.awt.Font aFont);

    void setForeground(java.awt.Color col);

    void setBackground(java.awt.Color col);

    void addFocusListener(java.awt.event.FocusListener focusListener);

    Dimension preferredSize();

    void setEditable(boolean f);

    void setText(String text);

    String getText();

    void addKeyListener(java.awt.event.KeyListener k);

    void setEchoCharacter(char password);

    void setSize(Dimension dim);

    /**
     * Both preferredSize and getPreferredSize are declared, matching the old and new
     * java.awt.Component names.
     */
    Dimension getPreferredSize();

    Dimension minimumSize();
}
