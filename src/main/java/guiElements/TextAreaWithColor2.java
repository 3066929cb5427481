/*
 * Wraps a Swing text area in a scroll pane whose vertical and horizontal bars appear only when
 * needed, and presents the area's text, caret, selection, listeners, font and colour through the
 * TextAreaAble methods. Each constructor builds the inner text area, gives it a five-pixel margin
 * and sets it as the viewport view. Most methods then forward to that inner area rather than to
 * the scroll pane. The colour passed to setBackColor is remembered, so getBackground reports it
 * and falls back to the factory default until one is set.
 */
package guiElements;

import ida.interfaces.TextAreaAble;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextAreaWithColor2 extends JScrollPane implements TextAreaAble{

	/**
	 * The inner area that every constructor creates; key, mouse, text, caret and selection calls
	 * act on it, not on the scroll pane.
	 */
	private JTextArea textArea;
	/**
	 * The last colour given to setBackColor; it stays null until then, and getBackground maps null
	 * to the factory default.
	 */
	private Color backColor; 
		
	public TextAreaWithColor2 (){
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
		textArea = new JTextArea();
		textArea.setMargin(new Insets(5,5,5,5));     
		textArea.setSize(400,400);    
		textArea.setDoubleBuffered(true);
		setViewportView(textArea);
		return; 
	} //textAreaWithColor

	public TextAreaWithColor2 (int rows, int columns){
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
		// The requested column count is divided by 1.2 and truncated, so 60 requested columns
		// become 50.
		textArea = new JTextArea(rows, (int)(columns/1.2));
		textArea.setMargin(new Insets(5,5,5,5));        
		setViewportView(textArea);
		textArea.setDoubleBuffered(true);
		// In this constructor the size is set on the scroll pane, whereas the other constructors
		// size the inner text area.
		setSize(400,400);  
		return;
	} //textAreaWithColor

	public TextAreaWithColor2 (String text){
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
		textArea = new JTextArea(text);
		textArea.setMargin(new Insets(5,5,5,5));     
		textArea.setSize(400,400);    
		textArea.setDoubleBuffered(true);
		setViewportView(textArea);
		return; 
	} //textAreaWithColor

	public TextAreaWithColor2(String text, int rows, int columns) {
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
		textArea = new JTextArea(text, rows, (int)(columns/1.2));
		textArea.setMargin(new Insets(5,5,5,5));        
		textArea.setSize(400,400);
		textArea.setDoubleBuffered(true);
		setViewportView(textArea);
		return;
	} //textAreaWithColor

	  /**
	   * Interface methods
	   */
  public void addFocusListener(FocusListener fl) {
    // Focus listeners go to the scroll pane, while key and mouse listeners go to the inner text
    // area.
    super.addFocusListener(fl);
    return; 
  } // addFocusListener
  
   public void addKeyListener (KeyListener kl) {
     if (textArea != null) textArea.addKeyListener(kl); 
     return;
   } //addKeyListener
    
    public void addMouseListener (MouseListener ml){
      textArea.addMouseListener(ml);
      return; 
    } //addMouseListener

 public void appendText (String text) {
   if (textArea != null) textArea.append(text);
   return;
 } // appendText

 public Color getBackground() {
  if (backColor == null) return ComponentFactory.DEFAULT_BACK_COLOR;
  return backColor;
 } // getBackground

 public int getCaretPosition () { return textArea.getCaretPosition(); } //getCaretPosition

 public int getSelectionStart () { return textArea.getSelectionStart(); } //getSelectionStart

 public String getText() {return textArea.getText();} // getText
  
 /**
  * Adds the current width of the vertical bar and the current height of the horizontal bar to the
  * area's preferred viewport size, leaving room for both bars. A bar that has not been laid out
  * yet adds its current size, which can be zero.
  */
 public Dimension minimumSize(){
    Dimension dim = textArea.getPreferredScrollableViewportSize();
    return new Dimension (dim.width + super.getVerticalScrollBar().getSize().width,dim.height
	      +super.getHorizontalScrollBar().getSize().height);
}
    
  public void requestFocus() {
    if (textArea != null) textArea.requestFocus();
    return;
  } // requestFocus

  public void select (int selectionStart, int selectionEnd){
    if (textArea != null)textArea.select(selectionStart, selectionEnd);
    return;
  } // select

  public void setBackColor (Color color) {
        // The prior editable state is saved and then restored after the background is applied, so
        // a read-only area is still read-only afterwards.
        boolean keep = textArea.isEditable();
        textArea.setEditable(true);
        backColor = color;
        textArea.setBackground (backColor);
        textArea.setEditable(keep);
        return;
  } // setBackColor

  public void setCaretPosition (int position){
    if (textArea != null) {textArea.setCaretPosition(position);}
    return;
  } // setCaretPosition

  public void setCursor (Cursor cursor) {
    super.setCursor (cursor);
    if (textArea != null) textArea.setCursor(cursor);
    return;
  } // setCursor

  public void setEditable (boolean editable){
    if (textArea != null) textArea.setEditable(editable);
    return;
  } // setEditable

  public void setFont (Font font) {
    super.setFont(font);
    if (textArea!= null) textArea.setFont(font);
    return;
  } // setFont

  public void setSelectionEnd (int selectionEnd) {
    if (textArea != null) textArea.setSelectionEnd(selectionEnd);
    return;
  } // setSelectionEnd

  public void setSelectionStart (int selectionStart) {
      if (textArea != null) textArea.setSelectionStart(selectionStart);
      return;
  } // setSelectionStart

  public void setSelectionVisible (boolean visible) {
    // Acts on the caret, so only the highlight is shown or hidden; the selected range does not
    // change.
    if (textArea != null)textArea.getCaret().setSelectionVisible(visible);
    return;
  } // setSelectionVisible


  public void setText (String text) {
        if (textArea != null) textArea.setText(text);
        return;
  } // setText
  
  public void setVisible (boolean visible) {
        // Only the caret is shown or hidden; the scroll pane and the text area keep their
        // visibility.
        if (textArea != null) textArea.getCaret().setVisible(visible);
        return;
  }
	
} //class
