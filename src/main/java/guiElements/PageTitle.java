/*
 * Shows a title in the prominent font. The constructor swaps the superclass's text canvas for one
 * offset by minus (text width + 30) pixels.
 */
package guiElements;

import java.awt.FontMetrics;

public class PageTitle extends TaggedLabel {
	public PageTitle(final String s, final String s2) {
		super(s, -100, 2, s2, ColorSet.defaultLabelColor, null, FontSet.PROMINENT, true, 3);
		final FontMetrics fontMetrics = this.getFontMetrics(FontSet.PROMINENT);
		this.remove(this.canvas);
		this.canvas = new TaggedLabel$TextCanvas(this, s, ColorSet.defaultLabelColor, null, FontSet.PROMINENT, 2, -(fontMetrics.stringWidth(s) + 30), true,
				3);
		this.add(this.canvas);
	}
}
