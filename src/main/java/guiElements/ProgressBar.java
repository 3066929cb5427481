package guiElements;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Progress bar where progress is represented as a real. This progress bar merely
 * paints onto a graphics object. No imposition of layout, border etc.
 */

class ProgressBar extends Canvas
{
	protected int width;
	protected int height;
	protected double progress;
	protected Image offscreen;
	
	public ProgressBar(int w, int h)
	{
		width = w;
		height = h;
		setBackground(Color.white);
	}
	
	public Dimension getMinimumSize()
	{
		return minimumSize();
	}
	
	public Dimension minimumSize()
	{
		return new Dimension(width, height);
	}
	
	/**
	 * Fills from the left with progress taken as a fraction of width, so 0.25 on a 200-wide bar
	 * fills 50 pixels. Zero or negative progress blanks the whole bar.
	 */
	public void paint(Graphics g)
	{
		if (progress > 0.0) {
			/* Draw "1" part of bar */
			g.setColor(Color.blue);
			g.fillRect(0,0, (int)(progress*width), height);
		} else {
			g.setColor(Color.white);
			g.fillRect(0,0, width, height);
		}
	}
	
	public void setProgress(double prog)
	{
		progress = prog;
		repaint();
	}
	
	/**
	 * Overridden so a repaint does not clear the background before painting.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
	
}
