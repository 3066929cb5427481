package guiElements;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import util.StaticTools;

/**
 * The label canvas.
 */

public class TaggedLabel$TextCanvas extends LCanvas {
            
        /**
         * the label owning this canvas
         */
        
        private final TaggedLabel owner;
        
        /**
         * the background color.
         */
        
        protected Color bgused;
        
        /**
         * the default background color, restored by resetColor.
         */
        
        protected Color bground;
        
        /**
         * the foreground color drawn.
         */
        
        protected Color fground;
        
        /**
         * to indicate whether drawing a border.
         */
        
        protected boolean drawBorder;
        
        /**
         * the space reserved to margin in pixels.
         */
        
        protected int marginWidth;
        
        /**
         * the text to draw.
         */
        
        protected String label;

        /**
         * extra text displayed as tooltip, if set
         */

        protected String details;

        /**
         * the width of this label, in pixels.
         */
        
        protected int width;
        
        /**
         * the character height of this label's font.
         */
        
        protected int height;
        
        /**
         * the font ascent.
         */
        
        protected int ascent;
        
        /**
         * the character part below the base line.
         */
        
        protected int descent;
        
        /**
         * the width of text only, in pixel.
         */
        
        protected int textWidth;
        
        /**
         * the justification.
         */
        
        protected int justification;
        
        /**
         * if highlighted.
         */
        
        protected boolean highLight;
        
        /**
         * the font.
         */
        
        protected Font font;
        
        /**
         * font metrics.
         * It is dependent by font.
         */
        
        protected FontMetrics fm;
        
        /**
         * name of label, if set.
         */
        
        protected String name;

        private Rectangle leftButtonBounds;
        private Rectangle rightButtonBounds;
        private boolean leftButtonPushed;
        private boolean rightButtonPushed;
        private int scrollOffset;
        private boolean rightButtonVisible;
        private boolean leftButtonVisible;
        private boolean rightButtonDrawn;
        private boolean leftButtonDrawn;

        /**
         * Keeps the raw width argument; its sign selects how calculateSize interprets it.
         */
        protected int given_width;
            
        /**
         * Constructs a centered instance of this class with default font, foreground, border and margin.
         * @param owner the label owning this canvas.
         * @param label	 text of the label.
         * @param bground the uderlying color.
         * @param num the width: a number of characters if positive, pixels if negative, the text width if 0.
         */
        public TaggedLabel$TextCanvas(TaggedLabel owner, String label, Color bground, int num) {
            this(owner, label, bground, null, null, TaggedLabel.CENTER, num, TaggedLabel.DEFAULT_WHETHER_BORDER, TaggedLabel.DEFAULT_MARGIN_WIDTH);
        }
        
        /**
         * Constructs an instance of this class.
         * The height is set based on the font.
         * @param owner the label owning this canvas.
         * @param label	 text of the label.
         * @param bground the uderlying color.
         * @param fground the color used for the text.
         * @param font the font used.
         * @param justDetails the justification of string in text. See LEFT, RIGHT, CENTER.
         * @param num the width: a number of characters if positive, pixels if negative, the text width if 0.
         * @param drawBorder if a borded is drawn.
         * @param marginWidth the space reserved to margin. In pixel.
         */
        public TaggedLabel$TextCanvas
            (
                TaggedLabel owner,
                String label, Color bground, Color fground, Font font, int justDetails,
                int num, boolean drawBorder, int marginWidth
            ) {
            this.owner = owner;
            this.bgused = TaggedLabel.DEFAULT_BACKGROUND;
            this.bground = TaggedLabel.DEFAULT_BACKGROUND;
            this.fground = TaggedLabel.DEFAULT_FOREGROUND;
            this.drawBorder = TaggedLabel.DEFAULT_WHETHER_BORDER;
            this.marginWidth = TaggedLabel.DEFAULT_MARGIN_WIDTH;
            details = null;
            name = null;
            scrollOffset = 0;
            rightButtonVisible = false;
            leftButtonVisible = false;
            rightButtonDrawn = false;
            leftButtonDrawn = false;

            setLayout(new FlowLayout());
            
            given_width = num;
            if (bground != null) {
                this.bground = bground;
                this.bgused = bground;
            }
            if (fground != null) this.fground = fground;
            
            this.label = label;
            this.drawBorder = drawBorder;
            this.justification = justDetails;
            this.marginWidth = (marginWidth >= 0 ? marginWidth : TaggedLabel.DEFAULT_MARGIN_WIDTH);

            // Without a font the default is applied through setFont, which already sizes and
            // reshapes. label and given_width must be set before this point because calculateSize
            // reads them.
            if (font == null) {
                font = TaggedLabel.DEFAULT_FONT;
                setFont(font);
            }
            this.font = font;
            calculateSize();
            setBackground(bgused);
            // The component is the text area plus the margin on each side: width 100 and margin 4
            // give 108 pixels.
            reshape(
                0,
                0,
                this.width + 2*this.marginWidth,
                this.height + 2*this.marginWidth
            );
            repaint();
        }

        static boolean isLeftButtonDrawn(TaggedLabel$TextCanvas canvasP) {
            return canvasP.leftButtonDrawn;
        }

        static boolean isRightButtonDrawn(TaggedLabel$TextCanvas canvasP) {
            return canvasP.rightButtonDrawn;
        }
        
        /**
         * A given_width of 0 uses the text width. A positive value uses the width of the label as
         * returned by StaticTools.padString for that many characters. A negative value means that
         * many pixels, so -150 gives 150. textWidth is always the width of the label itself.
         */
        public void calculateSize() {
            fm = getFontMetrics(font);
            height = fm.getHeight();
            descent = fm.getDescent();
            ascent = fm.getAscent();
            if (given_width == 0) {
                textWidth = fm.stringWidth(label);
                width = textWidth;
            }
            else {
                textWidth = fm.stringWidth(label);
                if (given_width > 0) {
                    width = fm.stringWidth(StaticTools.padString(label, given_width, false));
                } else {
                    width = -given_width;
                }
            }
        }
        
        /**
         * Gets the color used for background.
         * @return the color.
         */
        public Color getBgusedColor() {
            return this.bgused;
        }
        
        /**
         * Gets the default background color.
         * @return the color.
         */
        public Color getColor() {
            return this.bground;
        }
        
        public String getDetails(){
            return details;
        }
        
        public Rectangle getLeftButtonBounds() {
            return leftButtonBounds;
        }

        /**
         * Gets the maximum number of characters of the owning label.
         * @return max number of characters.
         */
        public int getMaxNumChars() {
            return owner.maxNumChars;
        }

        /**
         * Returns the minimum possible size.
         * @return the minimum size.
         * @see #minimumSize
         */
        public Dimension getMinimumSize() {
            return minimumSize();
        }
        
        /**
         * Gets the name of label, if set.
         * @return name.
         */
        
        public String getName() {
            return name;
        }
        
        /**
         * Gets the number of characters of the owning label. 
         * @return number of characters.
         */
        public int getNumChars() {
            return owner.numChars;
        }

        public Rectangle getRightButtonBounds() {
            return rightButtonBounds;
        }

        /**
         * Pads text if necessary and returns it.
         * @return text.
         */
        public String getText() {
            // Spaces are appended while the index, starting at label length minus one, stays below
            // owner.numChars. A negative or small character count therefore adds nothing to a
            // non-empty label.
            String padding = "";
            for (int i=label.length() - 1; i < owner.numChars; i++)
                padding += " ";
            return label + padding;
        }
        
        /**
         * Highlights this label onto mouse enter.
         * Drawing the background with an highlight color.
         * @param b to set or reset highlighted.
         * @see #paint
         */
        public void highLight(boolean b) {
            highLight = b;
            repaint();
        }

        /**
         * Returns the minimum possible size.
         * @return the minimum size.
         * @see #preferredSize
         */
        public Dimension minimumSize() {
            return new Dimension(width + 2 * marginWidth, height + 2 * marginWidth);
        }

        /**
         * The result is also stored in leftButtonVisible, which isRightButtonNeeded reads.
         */
        private boolean isLeftButtonNeeded() {
            if (scrollOffset > 0)
                leftButtonVisible = true;
            else
                leftButtonVisible = false;
            return leftButtonVisible;
        }

        /**
         * Compares the room left for text (width plus 7, minus the widths of the buttons currently
         * visible) with the pixel width of the text from scrollOffset on. It also refreshes
         * leftButtonVisible through isLeftButtonNeeded. Button bounds are read only when the
         * matching flag is set, so they must already exist by then.
         */
        private boolean isRightButtonNeeded() {
            if (width + 7 - (rightButtonVisible ? rightButtonBounds.width: 0)
                    - (isLeftButtonNeeded() ? leftButtonBounds.width: 0) < fm.stringWidth(label.substring(scrollOffset)))
                rightButtonVisible = true;
            else
                rightButtonVisible = false;
            return rightButtonVisible;
        }

        /**
         * Paints label.
         * @param g the graphic space
         * @see #highLight
         * @see #bgused
         */
        public void paint(Graphics g) {

            // Highlighting turns black into gray and brightens other colors. A color that
            // brighter() leaves unchanged, such as white, is darkened instead. The chosen color
            // becomes the component background, which the arrow buttons then fill with.
            if (highLight) {
                if (bgused.equals(Color.black))
                    setBackground(Color.gray);
                else if (!bgused.equals(bgused.brighter()))
                    setBackground(bgused.brighter());
                else
                    setBackground(bgused.darker());
            }
            else
                setBackground(bgused);
            g.setColor(getBackground());
            g.fillRect(0, 0, size().width, size().height);
            
            g.setFont(font);
            g.setColor(fground);
            // The border is one pixel smaller than the area because drawRect covers width + 1 by
            // height + 1 pixels.
            if (drawBorder)
                g.drawRect
                (0, 0, width + 2 * marginWidth - 1, height + 2 * marginWidth - 1);
            // Text is drawn from scrollOffset on, with its baseline at marginWidth + ascent. The
            // offset uses textWidth of the whole label: with width 120 and textWidth 80, CENTER
            // starts at marginWidth + 20. Any other justification value draws no text.
            if (justification == TaggedLabel.LEFT)
                g.drawString(label.substring(scrollOffset), marginWidth, marginWidth + ascent);
            else if (justification == TaggedLabel.CENTER)
                g.drawString(label.substring(scrollOffset), marginWidth + (width - textWidth) / 2, marginWidth + ascent);
            else if (justification == TaggedLabel.RIGHT)
                g.drawString(label.substring(scrollOffset), marginWidth + (width - textWidth), marginWidth + ascent);

            paintArrowButtons(g, getSize());
        }

        public void paintArrowButtons(Graphics g, Dimension size) {
            int d, d2;
            Insets insets = getInsets();
            d = 0;
            d2 = 0;
            // Both buttons sit 22 pixels from the right edge, 10 by 14 each with a 1 pixel gap.
            // For a width of 200 the left one starts at x 178 and the right one at x 189.
            int xNew = size.width - 22;
            int yNew = insets.top;
            // The left button is handled first so that leftButtonBounds exists before
            // isRightButtonNeeded reads its width. Once a button has been drawn it keeps being
            // painted even when no longer needed, until setText clears the drawn flags.
            if (isLeftButtonNeeded() || leftButtonDrawn) {
                if (leftButtonBounds == null)
                    leftButtonBounds = new Rectangle();
                leftButtonBounds.setBounds(xNew, yNew, 10, 14);
                paintLeftButton(g, leftButtonBounds);
            }
            if (isRightButtonNeeded() || rightButtonDrawn) {
                if (rightButtonBounds == null)
                    rightButtonBounds = new Rectangle();
                rightButtonBounds.setBounds(xNew + 10 + 1, yNew, 10, 14);
                paintRightButton(g, rightButtonBounds);
            }
        }

        public void paintLeftButton(Graphics g, Rectangle rect) {
            Point cs;
            g.setColor(getBackground());
            // Clears everything from the button's left edge rightwards, so no text shows beside or
            // behind the button.
            g.fillRect(rect.x, getBounds().y - 1, getSize().width,getSize().height - 2);
            g.draw3DRect(rect.x, rect.y, rect.width, rect.height, !leftButtonPushed);
            g.setColor(Color.black);
            cs = new Point(rect.x + rect.width / 2, rect.y + rect.height / 2);
            cs.x += leftButtonPushed ? 1: 0 ;
            cs.y += leftButtonPushed ? 1: 0;
            // The arrow points left: a 7 pixel column at cs.x + 1 narrows to a single pixel at
            // cs.x - 2. A pushed button draws sunken and shifts the arrow one pixel down and
            // right.
            g.drawLine(cs.x + 1, cs.y - 3, cs.x + 1, cs.y + 3);
            g.drawLine(cs.x, cs.y - 2, cs.x, cs.y + 2);
            g.drawLine(cs.x - 1, cs.y - 1, cs.x - 1, cs.y + 1);
            g.drawLine(cs.x - 2, cs.y, cs.x - 2, cs.y);
            // This flag enables the hit tests for the button in TaggedLabel.processMouseEvent.
            leftButtonDrawn = true;
        }

        private void paintRightButton(Graphics g, Rectangle rect) {
            Point cs;
            g.setColor(getBackground());
            g.fillRect(rect.x, getBounds().y - 1, getSize().width,getSize().height - 2);
            g.draw3DRect(rect.x, rect.y, rect.width, rect.height, !rightButtonPushed);
            g.setColor(Color.black);
            cs = new Point(rect.x + rect.width / 2, rect.y + rect.height / 2);
            cs.x += rightButtonPushed ? 1: 0 ;
            cs.y += rightButtonPushed ? 1: 0;
            g.drawLine(cs.x - 1, cs.y - 3, cs.x - 1, cs.y + 3);
            g.drawLine(cs.x, cs.y - 2, cs.x, cs.y + 2);
            g.drawLine(cs.x + 1, cs.y - 1, cs.x + 1, cs.y + 1);
            g.drawLine(cs.x + 2, cs.y, cs.x + 2, cs.y);
            rightButtonDrawn = true;
        }

        /**
         * Returns the preferred size of this canvas.
         * @return size of this canvas.
         * @see #paint
         */
        
        public Dimension preferredSize() {
            return new Dimension(width + 2 * marginWidth, height + 2 * marginWidth);
        }

        private void resetScroll() {
            rightButtonDrawn = false;
            leftButtonDrawn = false;
            scrollOffset = 0;
        }

        /**
         * Resets color of this canvas. 
         * Re-drawing the background with the basic color.
         * @see #paint
         * @see #highLight
         */    
        
        public void resetColor() {
            bgused = bground;
            repaint();
        }

         /**
         * Sets a new justification, used at the next painting.
         */
        
        public void setAlingment(int just) {
            this.justification = just;
        }


        /**
         * Sets a color to this canvas. 
         * Re-drawing the background with the selected color.
         * @param bg	the color to set.
         * @see #highLight
         * @see #paint
         * @see #bgused
         */
        public void setColor(Color bg) {
            bgused = bg;
            repaint();
        }

/**
 * Non-empty details scale each channel of the current bgused to 93 percent, so 255 becomes 237,
 * and the tooltip takes the resulting color. The scaling starts from whatever bgused holds, so
 * each further call darkens again. Null or empty details are only stored.
 */
public void setDetails(String str) {
            details = str;
            if (details != null && details.length() > 0) {
                    setColor(
                        new Color
                        (
                            Math.max((int) (bgused.getRed() * 0.93), 0),
                            Math.max((int) (bgused.getGreen() * 0.93), 0),
                            Math.max((int) (bgused.getBlue() * 0.93), 0)
                        )
                    );
                    TaggedLabel.applyToolTipBgColor(owner, bgused);
                    TaggedLabel.applyToolTipFgColor(owner, fground);
                    TaggedLabel.applyToolTipFont(owner, FontSet.FIXED);
                    TaggedLabel.applyToolTipText(owner, this.details);
            }
        }
        
        /**
         * Sets foreground color.
         * @param fg	the color to set.
         */
        public void setFgColor(Color fg) {
            fground = fg;
        }
        
        /**
         * Sets a new font. 
         * With new FontMetrics, it calculate new height and width, and resizes
         * @param fnt the font to set.
         * @see #calculateSize
         */
        
        public void setFont(Font fnt) {
        
            font = fnt;
            calculateSize();
            reshape(
                0,
                0,
                width + 2*marginWidth,
                height + 2*marginWidth
            );
            repaint();
        }
        
        /**
         * Steps back four characters per press, never below 0. A release only clears the pushed
         * state.
         */
        public void setLeftButtonPushed(boolean pushed) {
            leftButtonPushed = pushed;
            if (pushed) {
                if (scrollOffset > 0)
                    scrollOffset = Math.max(scrollOffset - 4, 0);
            }
        }
        
        /**
         * Sets a name to this label.
         * @param n the name as a string.
         */
        
        public void setName(String n) {
            name = n;
        }

        /**
         * Advances four characters per press only while the text still overflows, capped at the
         * label length so substring stays in range.
         */
        public void setRightButtonPushed(boolean pushed) {
            rightButtonPushed = pushed;
            if (pushed) {
                if (isRightButtonNeeded())
                    scrollOffset = Math.min(scrollOffset + 4, label.length());
            }
        }
        
        /**
         * A null text is stored as empty. Only textWidth is recomputed; width and the component
         * size stay as they were, and scrolling restarts from the first character.
         */
        public void setText(String t) {
            if (t == null) t = "";
            this.label = t;
            textWidth = fm.stringWidth(t);
            resetScroll();
            repaint();
        }
    }
