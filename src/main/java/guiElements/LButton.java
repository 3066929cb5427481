/*
 * A lightweight AWT button that paints its own 3D box and text and keeps its own pressed,
 * disabled, toggle-open and used flags. calculateShape derives the size field from font metrics,
 * minimum width and margins. That field drives the minimum and preferred size and the painted
 * area. Mouse events update the flags, and a release after a press sends an ActionEvent to every
 * listener in its own vector.
 */
package guiElements;

import ida.interfaces.ButtonAble;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class LButton extends AbstractComponentWithToolTip implements ButtonAble {
	
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;


	/**
	 * Instance fields rather than constants; the fields below take their starting values from
	 * them.
	 */
	protected boolean DEFAULT_WHETHER_BORDER = false;
	protected int DEFAULT_JUSTIFICATION = CENTER;
	protected int DEFAULT_MARGIN_WIDTH = 2;
	protected int DEFAULT_MARGIN_HEIGHT = 2;
	protected Color DEFAULT_BACKGROUND = ComponentFactory.DEFAULT_BACK_COLOR;
	protected Color DEFAULT_FOREGROUND = Color.black;
	protected Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 13);
	
	protected Color bground = DEFAULT_BACKGROUND;
	protected Color fground = DEFAULT_FOREGROUND;
	protected boolean drawBorder = DEFAULT_WHETHER_BORDER;
	protected int marginWidth = DEFAULT_MARGIN_WIDTH;
	protected int marginHeight = DEFAULT_MARGIN_HEIGHT;
	protected int width, height;
	protected int ascent, descent;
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
	
	/**
	 * Painted and reported size, including margins; recomputed by calculateShape and overwritten
	 * directly by setSize(Dimension) and one constructor.
	 */
	protected Dimension size;

	protected Vector listeners;


	public LButton(String content) {
		this(content,LEFT);
	}
	
	public LButton(String content, int justification) {
		this(content,justification,0);
	}

	public LButton(String content, int justification, int minWidth) {
		this.content = content;
		this.justification = justification;
		this.minWidth = minWidth;
		this.font = font;

		// Runs before listeners exists, and subclasses that override calculateShape are called
		// here before their own fields are set.
		calculateShape();
		repaint();
		
		listeners = new Vector();
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		setWaitingTime(1100);
	} 
	
	public LButton(String content, int justification, int minWidth, Font font) {
		this(content,justification,minWidth);
		setFont(font);
	}
	
	public LButton(String content, int justification, Font font) {
		this(content,justification);
		setFont(font);
	}
	
	public LButton(String content, int justification, ActionListener x) {
		// The int argument is passed on as minWidth, and the text is centered.
		this(content,CENTER,justification);
		addActionListener(x);
	}
	
	public LButton(String content,Dimension size, ActionListener x) {
		this(content,CENTER,size.width);
		// Replaces the size just computed; any later calculateShape, e.g. from setFont or setText,
		// replaces it again.
		this.size = size;
		addActionListener(x);
	} 
	
	public LButton(String content, ActionListener x) {
		this(content,CENTER);
		addActionListener(x);
	}

	public void addActionListener(ActionListener x) {
		listeners.addElement(x);
	}

	public void calculateShape() {
		fm = getFontMetrics(font);
		descent = 0;
		ascent = 0;
		// The 10 pixels pad the text, e.g. text 40 px wide with minWidth 0 gives width 50 and,
		// with margins 2, size.width 54.
		width = Math.max(fm.stringWidth(content) + 10 , minWidth); // add some dead space
		textWidth = fm.stringWidth(content);
		textHeight = fm.getHeight();	
		height = textHeight;
		setBackground(bground);
		size = new Dimension(width  + 2 * marginWidth, height  + 2 * marginHeight);
	}
	
	public void disable() {
		disabled = true;
		repaint();
	}
	
	public void enable() {
		disabled = false;
		repaint();
	}


	public Color getBackground() {
		return bground;
	} 

	public String getLabel() {
		return getText();
	}
	
	public Dimension getMinimumSize() {
		return minimumSize();
	}
	
	public boolean getOpen() {
		return buttonOpen;
	}
	
	public Dimension getPreferredSize() {
		return preferredSize();
	}
	
	public String getText() {
		return content;
	}

	public boolean isEnabled() {
		return !disabled;
	}
	
	public boolean isPressed() {
		return pressed;
	}

	public Dimension minimumSize() {
		// Both minimum and preferred size are the stored size plus one pixel each way.
		return new Dimension(size.width + 1, size.height + 1); // one too wide
	}

	public void paint(Graphics g) {
		g.setFont(font);
		if (buttonOpen && hasToggle) g.setColor(new Color(130,130,130));
		else if (showUse && hasBeenUsed) g.setColor(bground.brighter());
		else g.setColor(bground);
		g.fill3DRect(0,0, size.width, size.height, !pressed);
		// Disabled and pressed buttons draw their text in the darker background shade.
		if (disabled || pressed) g.setColor(bground.darker());
		else g.setColor(fground);
		// The baseline is half the component height plus a quarter of the text height, e.g. 20 and
		// 16 give 14; centered x is (50 - 40) / 2 + 2 = 7.
		if (justification == LEFT) g.drawString(content, marginWidth, (getSize().height / 2) + (textHeight / 4));
		else if (justification == CENTER) g.drawString(content, ((width - textWidth) / 2) + marginWidth,  (getSize().height / 2) + (textHeight / 4));
		else if (justification == RIGHT) g.drawString(content, (marginWidth + (width - textWidth)), (getSize().height / 2) + (textHeight / 4));
	} // paint
	
	// Intentionally empty: the background is not cleared before painting.
	public void update(Graphics g) {
	}
	
	public Dimension preferredSize() {
		return minimumSize();
	}
	
	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		switch(e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				// The toggle state flips on every press, even on a disabled button, before the
				// disabled check returns.
				buttonOpen = !buttonOpen;
				if (disabled) return;
				pressed = true;
				hasBeenUsed = true;
				repaint();
				if (toolTipDisplayer != null) toolTipDisplayer.hideToolTipCanvas();
				break;
				
			case MouseEvent.MOUSE_RELEASED :
				// Listeners fire only when the press was recorded here, so a press on a disabled
				// button or one cancelled by leaving the button sends nothing.
				if (pressed) {
					pressed = false;
					repaint();
					Enumeration e2 = listeners.elements();
					// Each listener gets a new ActionEvent with id 0 and the button text as its
					// command.
					while (e2.hasMoreElements()) {
						((ActionListener)e2.nextElement()).actionPerformed(
							new ActionEvent(this, 0, content));
					}
				}
				break;

			case MouseEvent.MOUSE_EXITED :
				// Leaving the button while it is held cancels the press, so the later release
				// fires no action.
				if (pressed) {
					pressed = false;
					repaint();
				}
				break;
		}
	}
	
	/**
	 * Keeps the colour in its own field for painting and getBackground; the superclass background
	 * is not set here.
	 */
	public void setBackground(Color bground) {
		this.bground = bground;
		repaint();
	}
	
	public void setEnabled(boolean value) {
		if (value) enable();
		else disable();
	}
	
	public void setFont(Font font) {
		this.font = font;
		calculateShape();
		repaint();
	}
	
	public void setForeground(Color fground) {
		this.fground = fground;
		repaint();
	}	
	
	public void setHasBeenUsed(boolean value) {
		hasBeenUsed = value;
	}
	
	public void setHasToggle(boolean value) {
		hasToggle = value;
		repaint();
	}
	
	public void setMarginHeight(int marginHeight) {
		this.marginHeight = marginHeight;
		// Margins change size but do not repaint.
		calculateShape();
	}
	
	public void setMarginWidth( int marginWidth) {
		this.marginWidth = marginWidth;
		calculateShape();
	}
	
	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
		calculateShape();
		repaint();
	}
	
	public void setOpen(boolean value) {
		buttonOpen = value;
		repaint();
	}
	
	public void setShowUse(boolean value) {
		showUse = value;
	}
	
	/**
	 * Only the painted and reported size change; the component's bounds are left to the layout.
	 */
	public void setSize(Dimension size) {
		this.size = size;
	}
	
	public void setText(String text) {
		// Same reference or equal text returns early; a new null text is stored, and changed text
		// recomputes the shape without repainting.
		if (text == content || (content != null && content.equals(text))) return;
		content = text;
		calculateShape();
	}
	
}
