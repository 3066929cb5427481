/*
 * Declares the text-area operations callers use: setting, appending and reading text, selection
 * and caret positions, editability, font, colour and cursor, plus key, focus and mouse listeners.
 */
package ida.interfaces;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

public interface TextAreaAble {
    void addKeyListener(KeyListener keyListener);

    void addFocusListener(FocusListener focusListener);


    void setSelectionStart(int i);

    void setSelectionEnd(int i);

    void requestFocus();

    void setText(String str);

    void setEditable(boolean f);

    void select(int i, int k);

    void setVisible(boolean f);

    void setSelectionVisible(boolean f);

    void setFont(java.awt.Font font);


    String getText();

    int getSelectionStart();

    /**
     * Background colour is set through setBackColor here, whereas TextFieldAble uses
     * setBackground.
     */
    void setBackColor(java.awt.Color col);

    void setCaretPosition(int pos);

    void setCursor(java.awt.Cursor crsr);

    void addMouseListener(java.awt.event.MouseListener m);

    void appendText(String txt);

    int getCaretPosition();
}
