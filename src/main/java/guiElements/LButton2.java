/*
 * A Swing JButton with the same public API as LButton, where JButton handles painting, clicks and
 * action listeners. The class keeps LButton's toggle-open and used flags. paintComponent turns
 * them into currentBground, which getBackground returns to Swing's painter. calculateShape runs on
 * every size query and pushes the result into Swing's minimum and preferred size. setName adds a
 * static counter to every name.
 */
package guiElements;

import ida.interfaces.ButtonAble;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import util.StaticTools;

public class LButton2 extends JButton implements ButtonAble {

	
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	/**
	 * Shared background for an open toggle button.
	 */
	static final Color openColor = new Color(130,130,130);
	protected boolean DEFAULT_WHETHER_BORDER = false;
	protected int DEFAULT_JUSTIFICATION = CENTER;
	protected int DEFAULT_MARGIN_WIDTH = 2;
	protected int DEFAULT_MARGIN_HEIGHT = 2;
	protected Color DEFAULT_BACKGROUND = ComponentFactory.DEFAULT_BACK_COLOR;
	protected Color DEFAULT_FOREGROUND = Color.black;
	protected Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 13);

	protected Color bground = DEFAULT_BACKGROUND;
	protected Color fground = DEFAULT_FOREGROUND;
	protected Color currentBground = DEFAULT_BACKGROUND;
	protected boolean drawBorder = DEFAULT_WHETHER_BORDER;
	protected int marginWidth = DEFAULT_MARGIN_WIDTH;
	protected int marginHeight = DEFAULT_MARGIN_HEIGHT;
	protected int width, height;
	protected int ascent, descent;
	/**
	 * -1 means the height follows the font; the Dimension constructor replaces it with a fixed
	 * height.
	 */
	protected int fixedHeight = -1;
	protected int minWidth;
	protected int textWidth, textHeight;
	protected int justification;
	protected Font font = DEFAULT_FONT;
	protected FontMetrics fm;
	protected String content;
	protected boolean pressed = false, disabled = false, highLight;
	protected boolean showUse = false;
	protected boolean hasBeenUsed = false;
	protected boolean hasToggle = false, buttonOpen = false;

	protected Dimension size;

	protected Vector listeners;

	/**
	 * Static and never reset, so names keep increasing across all instances.
	 */
	private static int nameCounter = 0;

	static int index = 0;

	public LButton2(String content) {
		this(content,LEFT);
	}
	
	public LButton2(String content, int justification) {
		this(content, justification, 0);
	}

	public LButton2(String content, int justification, int minWidth) {
		super(content);
		this.minWidth = minWidth;

		// Justification only sets the component's Y alignment used by layout managers (0, 1 or
		// 0.5); the text position is left to JButton.
		if (justification == LEFT) super.setAlignmentY(0.0f);
		else if (justification == RIGHT) super.setAlignmentY(1.0f);
		else if (justification == CENTER) super.setAlignmentY(0.5f);

		// Starts from the look-and-feel colours and font set up by JButton.
		bground = super.getBackground();
		currentBground = super.getBackground();
		fground = super.getForeground();
		font = super.getFont();
		super.setOpaque(true);
		super.setBorder(BorderFactory.createRaisedBevelBorder());

		this.content = content;

		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		setName(content);
	}

	public LButton2(String content, int justification, int minWidth, Font font) {
		this(content, justification, minWidth);
		setFont(font);
	}

	public LButton2(String content, int justification, Font font) {
		this(content, justification);
		setFont(font);
	}

	public LButton2(String content, int justification, ActionListener x) {
		// As in LButton, the int argument becomes minWidth and the text is centered.
		this(content, CENTER, justification);
		super.addActionListener(x);
	}

	public LButton2(String content, Dimension size, ActionListener x) {
		this(content, CENTER, size.width);
		this.size = size;
		// The given height is used on every later calculateShape, while the width acts only as a
		// minimum.
		fixedHeight = size.height;
		super.addActionListener(x);
	}

	public LButton2(String content, ActionListener x) {
		this(content, CENTER);
		super.addActionListener(x);
	}

	public void calculateShape() {
		fm = super.getFontMetrics(font);
		descent = 0;
		ascent = 0;
		// E.g. text 40 px wide with minWidth 0 gives width 50, and margins 2 give size 54 wide;
		// Swing gets 55.
		width = Math.max(fm.stringWidth(content) + 10 , minWidth); // add some dead space
		textWidth = fm.stringWidth(content);
		textHeight = fm.getHeight();	
		if (fixedHeight != -1) height = fixedHeight;
		else height = textHeight;
		size = new Dimension(width  + 2 * marginWidth, height  + 2 * marginHeight);
		// Storing the result in the superclass lets layouts that read JComponent's size hints see
		// it.
		super.setMinimumSize(new Dimension(size.width + 1, size.height + 1));
		super.setPreferredSize(new Dimension(size.width + 1, size.height + 1));
	}

	public Color getBackground() {
		// Value chosen by the last paintComponent call; before the first paint it is the initial
		// look-and-feel background.
		return currentBground;
	} 

	public String getLabel() {
		return getText();
	}

	public Dimension getMinimumSize() {
		// Recomputing on every query makes font, margin and minWidth changes take effect without
		// calling calculateShape explicitly.
		calculateShape();
		return new Dimension(size.width + 1, size.height + 1);
	}

	public boolean getOpen() {
		return buttonOpen;
	}

	public Dimension getPreferredSize() {
		calculateShape();
		return new Dimension(size.width + 1, size.height + 1);
	}


	public String getText() {
		return content;
	}

	public void hide() {
		super.setVisible(false);
	}

	public boolean isPressed() {
		return pressed;
	}

	public Dimension minimumSize() {
		calculateShape();
		return new Dimension(size.width + 1, size.height + 1); // one too wide
	}

	protected void paintComponent(Graphics g) {
		// The colour is chosen before super.paintComponent, which fills the background from
		// getBackground, so it picks up this value.
		if (buttonOpen && hasToggle) {
			currentBground = openColor;
		}
		else if (showUse && hasBeenUsed) currentBground = bground.brighter();
		else currentBground = bground;
		super.paintComponent(g);
	}
	
	
	public Dimension preferredSize() {
		calculateShape();
		// Returns the preferred size that calculateShape has just stored.
		return super.getPreferredSize();
	}

	public void processMouseEvent(MouseEvent e) {
		// JButton fires the action listeners itself here; the switch only updates the flags.
		super.processMouseEvent(e);
		switch(e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				// buttonOpen flips on every press, before the disabled check.
				buttonOpen = !buttonOpen;
				if (disabled) return;
				pressed = true;			
				hasBeenUsed = true;
			case MouseEvent.MOUSE_RELEASED :
				if (pressed) {
					pressed = false;
				}
			case MouseEvent.MOUSE_EXITED :
				if (pressed) {
					pressed = false;
				}
		}
	}

	public void setBackground(Color bground) {
		// The base colour is kept, and paintComponent derives currentBground from it on each
		// paint.
		this.bground = bground;
		super.setBackground(bground);
	}

	public void setFont(Font font) {
		this.font = font;
		super.setFont(font);
	}

	public void setHasBeenUsed(boolean value) {
		hasBeenUsed = value;
	}

	public void setHasToggle(boolean value) {
		hasToggle = value;
		// Repaints only while the button is showing on screen.
		if (isShowing()) repaint();
	}

	public void setMarginHeight(int marginHeight) {
		// The margin and minWidth setters only store the value; it takes effect at the next size
		// query.
		this.marginHeight = marginHeight;
	}

	public void setMarginWidth( int marginWidth) {
		this.marginWidth = marginWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public void setName(String valueName) {
		// E.g. two buttons named "OK" become "OK_0" and "OK_1".
		super.setName(valueName+"_"+(nameCounter++));
	}

	public void setOpen(boolean value) {
		buttonOpen = value;
		if (isShowing()) repaint();
	}

	public void setShowToolTip(boolean b) {
	}

	public void setShowUse(boolean value) {
		showUse = value;
	}

	public void setSize(Dimension size) {
		this.size = size;
		// Updates both the stored size and the Swing bounds.
		super.setSize(size);
	}

	public void setText(String text) {
		// Same check as LButton: same reference or equal text is skipped, and changed text is
		// passed on to JButton.
		if (text != content && (content == null || !content.equals(text))) {
			content = text;
			super.setText(text);
		}
	}
	
	public void setToolTipText(String text) {
		// Single-line or null text is passed through as is; multi-line text is wrapped as HTML,
		// e.g. "a\nb" becomes "<html>a<br>b</html>".
		if (text == null || text.indexOf("\n")==-1) super.setToolTipText(text);
		else {
			//replace by breaks
			text = StaticTools.replaceAll(text,"\n","<br>");
			super.setToolTipText("<html>"+text+"</html>");
		}
	}

	public void show() {
		super.setVisible(true);
	}
	
}
