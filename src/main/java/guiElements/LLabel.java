/*
 * Draws one line of text on a filled background with a margin on every side, sizing itself from
 * the font's metrics. The constructor and setFont run initialise, which measures the text and
 * fixes the width, height, bounds and stored size. setText re-measures only the width and reuses
 * the line height and metrics from the last initialise. paint fills the stored size and places the
 * text by justification, and the minimum and preferred sizes both return that same stored size.
 */
package guiElements;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// --------------------------------------------------------------------------------------
// * LLabel
// --------------------------------------------------------------------------------------

/** A Label with margins around the text - a replacement for the awt Label **/
public class LLabel extends Component {
    // --------------------------------------------------------------------------------------
    // * Constants
    // --------------------------------------------------------------------------------------

    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    /**
     * Starting values copied into the appearance fields below when each instance is built.
     */
    protected boolean DEFAULT_WHETHER_BORDER = false;
    protected int DEFAULT_JUSTIFICATION = CENTER;
    protected int DEFAULT_MARGIN_WIDTH = 4;

    protected Color DEFAULT_BACKGROUND = ComponentFactory.DEFAULT_BACK_COLOR;
    protected Color DEFAULT_FOREGROUND = Color.black;
    protected Font DEFAULT_FONT = new Font("Helvetica", Font.PLAIN , 12);

    // --------------------------------------------------------------------------------------
    // * Instance variables
    // --------------------------------------------------------------------------------------

    // Appearance
    protected Color bground = DEFAULT_BACKGROUND;
    protected Color fground = DEFAULT_FOREGROUND;

    protected boolean drawBorder = DEFAULT_WHETHER_BORDER;

    protected int marginWidth = DEFAULT_MARGIN_WIDTH;

    // Specifications
    protected int width;
    protected int height;
    protected int ascent;
    protected int descent;
    protected int minWidth;


    // State variables
    protected int textWidth;
    protected int justification;
    protected boolean highLight;
    protected Font font;
    protected FontMetrics fm;
    protected String content;

    protected Dimension size; // size

    // --------------------------------------------------------------------------------------
    // * Constructors and initialisers
    // --------------------------------------------------------------------------------------
    public LLabel(String name) {
        this(name, LEFT);
    }

    public LLabel(String name, int just) {
        this(name, just, 0);
    }

    /**
     * The font field starts null, so setFont(DEFAULT_FONT) runs here, measuring once; the
     * initialise call below then measures again with the same font.
     */
    public LLabel(String name, int just, int minWidth) {
        content = name;
        justification = just;
        this.minWidth = minWidth;
        if (font == null) {
            font = DEFAULT_FONT;
            setFont(font);
        }
        font = font;
        initialise();
        repaint();
    }

    public Dimension getMinimumSize() {
        return minimumSize();
    }

    public Dimension getPreferredSize() {
        return preferredSize();
    }

    public String getText() {
        return content;
    }

    public void initialise() {
        // Everything sized here comes from these metrics, and setText later reuses them to measure
        // new text.
        fm = getFontMetrics(font);

        height = fm.getHeight();
        descent = fm.getDescent();
        ascent = fm.getAscent();
        // Text 50 pixels wide with margin 4 gives 58; with minWidth 80 the width becomes 80. A
        // line height of 15 gives a total height of 15 + 8 = 23.
        width = Math.max(fm.stringWidth(content) + marginWidth*2, minWidth);
        textWidth = fm.stringWidth(content);
        // Applies the stored bground colour, which also triggers a repaint.
        setBackground(bground);
        reshape(0, 0, width, height + marginWidth*2);
        size = new Dimension(width, height + marginWidth*2);
    }

    public Dimension minimumSize() {
        return size;
    }
    // --------------------------------------------------------------------------------------
    // * Graphical output
    // --------------------------------------------------------------------------------------

    // note this ignores drawBorder
    public void paint(Graphics g) {
        g.setFont(font);
        g.setColor(getBackground());
        // Fills the whole stored area first, so text that was wider before leaves nothing behind.
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(getForeground());

        // The baseline sits at margin plus ascent, so the top of the text starts one margin down;
        // justification values other than 0, 1 or 2 draw no text.
        if (justification == LEFT) {
            g.drawString(content, marginWidth, ascent + marginWidth);
        } else if (justification == CENTER) {
            // With width 80, textWidth 50 and margin 4, x = 4 + 15 = 19.
            g.drawString(content, marginWidth + (width - textWidth) / 2, marginWidth + ascent);
        } else if (justification == RIGHT) {
            // With width 80, textWidth 50 and margin 4, x = 26, so the text ends one margin short
            // of the right edge.
            g.drawString(content, width - textWidth - marginWidth, marginWidth + ascent);
        }
    }
    // --------------------------------------------------------------------------------------
    // * Aspect & content
    // --------------------------------------------------------------------------------------
    public Dimension preferredSize() {
        return minimumSize();
    }

    public void setBackground(Color color) {
        super.setBackground(color);
        repaint();
    }

    public void setFont(Font fn) {
        font = fn;
        initialise();
        repaint();
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        repaint();
    }

    /**
     * Only stores the value: paint uses it at once for text positions, but the size changes only
     * on the next setFont or setText.
     */
    public void setMarginWidth(int width) {
        marginWidth = width;
    }

    public void setText(String text) {
        // Skips the work when the text is the same reference or an equal string.
        if ((text == content) || ((content != null) && (content.equals(text)))) {
            return;
        }
        content = text;
        textWidth = fm.stringWidth(content);
        width = Math.max(textWidth + marginWidth*2, minWidth);
        size = new Dimension(width, height + marginWidth*2);
        // Marks the layout invalid so the container can pick up the new size at its next
        // validation.
        invalidate();
        repaint();
    }

    public void update(Graphics g) {}
}
