package guiElements;

import ida.interfaces.IndicatorAble;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Busy indicator: a 10-pixel block bounces across the width, moving 8 pixels every 150 ms while
 * active. The thread starts in the constructor and never ends.
 */
public class Indicator extends LCanvas implements IndicatorAble, Runnable
{	protected int width;
	protected int incr = 8;
	protected int maxWidth;
	protected int maxHeight;
	protected Dimension size;
	protected Image image;
	
  	private boolean active = false;

	public Indicator(int w, int h)
	{	this(w, h, null);
	}

	public Indicator(int w, int h, Image image)
	{   this.image = image;
		size      = new Dimension(w, h);
		setBackground (Color.white);
		new Thread(this).start ();
	}

  	public synchronized void die()
  	{	setActive(false);
  	}

	public void finished()
	{	// Nothing to do.
	}

	public Dimension getMinimumSize()
	{	return minimumSize();
	}
  
  	public Dimension getPreferredSize()
	{	return preferredSize();
	} 

	public synchronized boolean isActive()
	{	return active;
	}
  
	/**
	 * One extra pixel each way so the raised 3D edge of the block fits.
	 */
	public Dimension minimumSize()
	{	return new Dimension(size.width + 1, size.height + 1);
	}
  
	public void paint(Graphics g)
	{	// Repaint the background.
		g.setColor (getBackground());
		g.fillRect (0, 0, size.width, size.height);
		g.setColor (Color.blue);
		g.fill3DRect (width, 0, 10, size.height, true);
	}
  
  	public Dimension preferredSize()
  	{	return minimumSize();
  	}
	
	// This is the run method, which animates the indicator.
	public synchronized void run()
	{
		while (true)
		{
	    	// Wait on condition.
	    	try 
			{	while (!active) wait ();
	    	}
	    	catch (InterruptedException x) 
			{	continue;
	    	}
	    
	    	while (active) 
			{
	    		// Update the position where to draw the rectangle.
	    		// If the new position reaches the right edge, make the
	    		// increment negative so that it moves to the left.
	       		if (width + 11 >= size().width)
				{	incr = -8;
		    		width = size().width - 11;
	    		}
	    	
	    		// If it reaches the left edge, make the increment
	    		// positive again.
	    		if (width <= 0)
				{	incr = 8;
		    		width = 0;
	    		}
	    		
	    		width += incr;
	    		repaint();
	
	    		// Wait before the next update.
	    		try 
				{	wait (150);
		    	}
		    	catch (InterruptedException x) 
				{ 
		    	}
	    	}
		}
	}
	
  	public synchronized void setActive(boolean active)
  	{
		this.active = active;
		// Wakes the run loop from either wait, so the change takes effect at once.
		notify();
	}

	public void setMinimumSize(int w, int h)
	{	// Nothing to do.
	}

	public void setProgress(long l)
	{	// Nothing to do.
	}

	public void setSize(long l)
	{	// Nothing to do.
	}
	
	public void setString(String string)
	{	// Nothing to do.
	}

	 public void setStringPainted(boolean flag)
	{	// Nothing to do.
	}
}
