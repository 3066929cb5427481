package guiElements;

import ida.interfaces.TextAreaAble;

import java.awt.Color;
import java.awt.TextArea;

/**
 * Extends <code>TextArea</code> keeping its own background color.
 */

public class TextAreaWithColor extends TextArea implements TextAreaAble {
	private Color backColor;
	
    public TextAreaWithColor () {
        super();
    }

    public TextAreaWithColor (int rows, int cols) {
        super(rows, cols);
    }

    public TextAreaWithColor (String text) {
        super(text);
    }

    public TextAreaWithColor (String text, int rows, int cols) {
        super(text, rows, cols);
    }

    public TextAreaWithColor (String text, int rows, int cols,
      int scrollbars) {
        super(text, rows, cols, scrollbars);
    }

	/**
	 * Returns the color set with <code>setBackColor</code>, or the factory default color if none was set.
	*/
	public Color getBackground() {
		// Reports the color stored by setBackColor rather than the peer's, and
		// ComponentFactory.DEFAULT_BACK_COLOR while none is set.
		if (backColor == null)
			return ComponentFactory.DEFAULT_BACK_COLOR;
		return backColor;
	}

	public void requestFocus() {
	  super.requestFocus();
	}
	
	/**
	* Sets the background color. The area is made editable while the color is set,
	* then the original value of the editable property is restored.
	*/
	public void setBackColor (Color c) {
		boolean e;
		
		e = this.isEditable();
		setEditable(true);
		// backColor is assigned first so getBackground reports the new color from here on.
		backColor = c;
		setBackground(c);
		setEditable(e);
	}
	
    /**
     * These selection setters leave the current selection unchanged.
     */
    public void setSelectionEnd (int selectionEnd) {
    }

    public void setSelectionStart (int selectionStart) {
    }

    public void setSelectionVisible (boolean visible) {
    }
	
	/**
	 * Overrides to do nothing.
	*/
    public void setVisible(boolean b) {
   	}

}
