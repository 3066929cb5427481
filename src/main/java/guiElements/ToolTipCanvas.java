/*
 * Paints multi-line tool-tip text on an AWT canvas that is sized to fit the text. calculateShape
 * splits the text at newlines, measures the widest line, counts the lines with the current font
 * metrics, and stores a size that includes the margins. paint draws each line with the same line
 * step. Setters for the font, margins, minimum width and text rerun calculateShape once text is
 * present. The colour and border setters only change fields that paint reads. Size queries return
 * the stored size, not the actual bounds.
 */
package guiElements;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class ToolTipCanvas extends Canvas {

	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	/**
	 * Despite its name, paint checks this flag to decide whether to draw the border, and the
	 * constructors and setBorder change it.
	 */
	protected boolean DEFAULT_WHETHER_BORDER = false;
	protected int DEFAULT_MARGIN_WIDTH = 2;     /* number of pixels of margin (offset from top-left corner) */
	protected int DEFAULT_MARGIN_HEIGHT = 2;
	protected Color DEFAULT_BACKGROUND = ComponentFactory.DEFAULT_BACK_COLOR;
	protected Color DEFAULT_FOREGROUND = Color.black;
	protected java.awt.Font DEFAULT_FONT = new java.awt.Font("SansSerif",java.awt.Font.PLAIN,13);

	protected Color bground = DEFAULT_BACKGROUND;
	protected Color fground = DEFAULT_FOREGROUND;
	protected boolean drawBorder = DEFAULT_WHETHER_BORDER;
	protected int marginWidth = DEFAULT_MARGIN_WIDTH;     /* number of pixels of margin (offset from top-left corner) */
	protected int marginHeight = DEFAULT_MARGIN_HEIGHT;
	/* Calculated: height of the canvas based on the number of lines of text and font size */
	protected int width, height;
	protected int ascent;
	protected int descent;
	/**
	 * Lower bound on the drawn width before margins are added; zero unless a constructor or
	 * setMinWidth sets it.
	 */
	protected int minWidth;

	/* Calculated: space needed to draw the tool-tip text in the given font */
	protected int textWidth;
	protected int textHeight;
	protected java.awt.Font font = DEFAULT_FONT;
	protected java.awt.FontMetrics fm;
	protected String toolTipText;
	/**
	 * Set by calculateShape or setSize and returned by getSize; it stays null until one of them
	 * runs, which the no-argument constructor does not do.
	 */
	protected Dimension size;
	
	
	public ToolTipCanvas() {
		super();
	}
	
	public ToolTipCanvas(String text) {
		this(text,0);
	}
	
	public ToolTipCanvas(String text, int minWidth) {
		super();
		this.toolTipText = text;
		this.minWidth = minWidth;
		calculateShape();
		repaint();
	}

	public ToolTipCanvas(String text, int minWidth, java.awt.Font font) {
		this(text,minWidth);
		setFont(font);
	}

	public ToolTipCanvas(String text, int minWidth, java.awt.Font font, boolean border) {
		this(text,minWidth);
		setFont(font);
		// Assigned after the chained constructor has measured the text; the flag affects painting
		// only.
		DEFAULT_WHETHER_BORDER = border;
	}
	
	
	public ToolTipCanvas(String text, int minWidth, boolean border) {
		this(text,minWidth);
		DEFAULT_WHETHER_BORDER = border;
	}
	
	public ToolTipCanvas(String text, java.awt.Font font) {
		this(text);
		setFont(font);
	}
	
	public ToolTipCanvas(String text, boolean border) {
		this(text,0);
		DEFAULT_WHETHER_BORDER = border;
	}
	
	public void calculateShape() {
		java.util.StringTokenizer st;
		// These locals shadow the fields. The line count starts at one, so text without newlines
		// is one line tall.
		int width = 0, height = 1;
		String token, lastToken = "", lastDrawn = "";
		fm = getFontMetrics(font);
		descent = 0;
		ascent = 0;
		// Because delimiters are returned, "a\n\nb" yields the tokens a, newline, newline, b.
		st = new java.util.StringTokenizer(toolTipText,"\n",true); // return tokens as well
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (token.equals("\n")) {
				// A run of newlines counts once, so "a\n\nb" gives a height of 2 lines, which
				// matches paint, since paint skips newline tokens. A trailing newline still adds a
				// line.
				if (!token.equals(lastToken)) {
					height += 1;
				}
			}
			int stringWidth = fm.stringWidth(token);
			if (stringWidth > width) {
				width = stringWidth;
			}
			lastToken = token;
		}
		// Adds 20 pixels of padding, with minWidth as a floor: a widest line of 80 and a minWidth
		// of 50 give 100.
		this.width = Math.max(width+20,minWidth);
		this.textWidth = width;
		this.textHeight = fm.getHeight();
		// Each line gets ascent plus descent plus 2 pixels; with an ascent of 12 and a descent of
		// 3, two lines take 34 pixels.
		this.height = height * (fm.getAscent() + fm.getDescent() + 2);  /* adjust for leading (line spacing) */
		setBackground(bground);
		// Margins are added on both sides: a width of 100 with a margin of 2 gives 104.
		size = new Dimension(this.width+marginWidth*2,this.height+marginHeight*2);
		resize(size);
	}
	
	public java.awt.Color getBackground() {
		return bground;
	}
	
	public Dimension getMinimumSize() { return minimumSize(); }

	public Dimension getPreferredSize() { return preferredSize(); }
	
	
	public java.awt.Dimension getSize() {
		return size;
	}
	
	public String getToolTipText() {
		return this.toolTipText;
	}
	
	public Dimension minimumSize() {
		// One pixel wider and taller than the stored size; preferredSize and getPreferredSize
		// return this same value.
		return new java.awt.Dimension(size.width+1, size.height+1);
	}
	
	public void paint(java.awt.Graphics g) {
		java.util.StringTokenizer st;
		String token;
		g.setFont(font);
		g.setColor(bground);
		g.clearRect(0,0,size.width-1,size.height-1);
		g.fillRect(0,0,size.width,size.height);
		g.setColor(fground);
		st = new java.util.StringTokenizer(toolTipText,"\n",true); // return tokens as well
		// The first baseline sits one full line step down, and text is drawn at x 10, half of the
		// 20-pixel padding added to the width.
		int pos = fm.getAscent() + fm.getDescent() + 2;  /* move down a little from the top edge */
		while(st.hasMoreTokens()) {
			token = st.nextToken();
			if (token.equals("\n")) {
			}
			else {
				g.drawString(token,10,pos);
				// Uses the same step as calculateShape, so the drawn lines fit within the computed
				// height.
				pos += fm.getAscent() + fm.getDescent() + 2; /* add extra room between lines */
			}
		}
		if (DEFAULT_WHETHER_BORDER) {
			// The border follows the actual bounds rather than the stored size.
			g.drawRect(0,0,getBounds().width-1,getBounds().height-1);
		}
	}

	public Dimension preferredSize() { return minimumSize(); }
	
	public void setBackground (java.awt.Color c) {
		// Only the field that paint fills with is changed; the AWT background setter is not
		// called.
		bground = c;
	}
	
	public void setBorder(boolean b) {
		DEFAULT_WHETHER_BORDER = b;
	}
	
	public void setFont(java.awt.Font font) {
		this.font = font;
		if (toolTipText != null) calculateShape();  /* if text already loaded */
	}
	
	public void setForeground(java.awt.Color c) {
		fground = c;
	}
	
	public void setMarginHeight(int margin) {
		marginHeight = margin;
		if (toolTipText != null) calculateShape();  /* if text already loaded */
	}
	
	public void setMarginWidth(int margin) {
		marginWidth = margin;
		if (toolTipText != null) calculateShape();  /* if text already loaded */
	}
	
	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
		if (toolTipText != null) calculateShape();  /* if text already loaded */
	}
	
	public void setSize(Dimension size) {
		this.size = size;
	}
	
	public void setToolTipText(String text) {
		toolTipText = text;
		if (toolTipText != null) calculateShape();  /* if text already loaded */
	}
	
	/**
	 * The empty body replaces the default clear-and-paint behaviour, so drawing happens only when
	 * paint itself is called.
	 */
	public void update(java.awt.Graphics g) {
	}
	
	
} //class
