package guiElements;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.MemoryImageSource;

/**
 * Draws img, which is either image itself, its highlighted copy, or a scaled copy for printing.
 * image always holds the unfiltered source.
 */
public class ImageCanvas extends LCanvas
{	public Image img;
	public Image image;
	
	// Semi highlight image.
	protected Image filteredImage;
	
	// Flag telling if image should highlight while the mouse
	// is over it or not.
	protected boolean highLight;
	protected boolean flip = false;
	public Dimension minSize;
	protected int w, h;

	boolean trackSize;

	AwaitsImage awaiter;

	public ImageCanvas()
	{	// Nothing to do.
	}

	public ImageCanvas(Image image, int w, int h, boolean trackSize, boolean highLight, AwaitsImage awaiter)
	{
		if (image != null)
		{	setImage(image, w, h, trackSize, highLight, awaiter);
		}
	}
	public ImageCanvas(Image image, int w, int h, boolean trackSize, boolean highLight, AwaitsImage awaiter, boolean flip)
	{
		this.flip = flip;
		if (image != null)
		{	setImage(image, w, h, trackSize, highLight, awaiter);
		}
	}

	// This is to produce meaningfull image when no image has been
	// supplied.
	public static Image fadeImage(int w, int h)
	{
    	// Red rises from top to bottom and blue from left to right. w and h must both be at least
    	// 2, or the divisor is zero. For example, h = 3 gives red rows 0, 127 and 255.
    	int pixels[] = new int[w * h];
    	int k = 0;
    	
		int r,g,b;
    	
    	for (int y = 0; y < h; y++)
		{
    		r = 255 * y/(h - 1);
    		
    		for (int x = 0; x < w; x++)
			{
    			b = 255 * x/(w - 1);
    			
      		pixels[k++] = 0xFF000000 | (r << 16) | b;
    		}
    	}
    	MemoryImageSource source = new MemoryImageSource(w, h, pixels, 0, w);
        return Toolkit.getDefaultToolkit().createImage(source);
  }
  
  public Dimension getImageSize()
  {
  	if (img != null)
  		return new Dimension(img.getWidth(this), img.getHeight(this));
  	// 10x10 placeholder used while no image is set.
  	return new Dimension(10, 10);
  }

  public synchronized Dimension getMinimumSize()
  {
    return minimumSize();
  }
  
  public Dimension getPreferredSize()
  {
    return preferredSize();
  }

  public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
  {
		// Once the image is complete the awaiter is told. Before that, trackSize lets the minimum
		// size follow the dimensions as soon as both are known.
		if ((flags & ALLBITS) != 0)
		{
      	// Ask the awaiter to note the image arrival.
      	if (awaiter != null)
				awaiter.imageLoaded (img, 0);

      	// Repaint the image (without getting the background).
      	repaint();
    	}
    	else if (trackSize && (flags & WIDTH) != 0 && (flags & HEIGHT) != 0)
		{
      	// Change minimum size to that of the image.
      	this.w = w;
      	this.h = h;
      	minSize = new Dimension(w, h);
    	}
    	return true;
  	}
  
  public synchronized Dimension minimumSize()
  {
  	return minSize;
  }
  
  public void paint(Graphics g)
  {
  	if (img != null)
		{
		if (flip)
		{
		// The source corners are swapped vertically, so the image is drawn upside down.
		g.drawImage (img, 
				     0, img.getHeight(this), // points: top left and bottom right 
				     img.getWidth(this), 0, // of the first rectangle
				     0, 0,                  // points: top left and bottom right 
				     img.getWidth(this), img.getHeight(this), // of the second rectangle
				     this);
		} else
		{
		g.drawImage (img, 0, 0, this);
		}
	}
  }

  public Dimension preferredSize()
  {
    return minimumSize();
  }

	/**
	 * These events only arrive because setImage enables MOUSE_EVENT_MASK. Highlighting needs a
	 * filtered image, which exists only when a real image was supplied.
	 */
	public void processMouseEvent ( MouseEvent event)
	{	switch (event.getID())
		{	// Mouse has entered the image.
			case MouseEvent.MOUSE_ENTERED :

				// Highlight image.
				if (highLight && filteredImage != null)
				{	img = filteredImage;
					repaint ();
				}
				break;

			// Mouse has left the image.
			case MouseEvent.MOUSE_EXITED :

				// Put image back to normal (if was not already).
				if (highLight && img != null)
				{	img = image;
					repaint ();
				}
				break;
		}
		super.processMouseEvent (event);
	}

	public void removeScale()
	{	if (img != image)
		{	img = image;
			repaint();
		}
	}

	public void scaleForPrinting()
	{
		// Scale only if the display image is larger than
		// the printable size.
		if (img.getWidth(this) > 600 || img.getHeight(this) > 800)
		{
			// Scale in horizontal direction.
			if (img.getWidth(this) > 600)
			{
				// scale image to hor. size 
				int width  = 600;
				int height = (int)(width * ((double)image.getHeight(this))/img.getWidth(this));
				
				img = image.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);
	    
		
				// Wait until image has been produced.
				while (img.getWidth(this) != width && img.getHeight(this) != height) {}
			}
			// Scale in vertical direction.
			if (img.getHeight(this) > 800)
			{
				// scale image to vert. size
				int height = 800;
				int width = (int)(height * ((double)image.getWidth(this))/image.getHeight(this));
				img = image.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);

				// Wait until image has been produced.
				while(img.getWidth(this) != width && img.getHeight(this) != height) {}
			}
			repaint ();
		}
	}

	/**
	 * A null image falls back to a fade of w by h. The darkened highlight copy is made only for a
	 * supplied image. minSize starts at w by h until trackSize updates it.
	 */
	public void setImage(
		Image image, int w, int h, boolean trackSize, boolean highLight, AwaitsImage awaiter)
	{	
		// If we have a null image create a color fade image.
		if (image != null)
			this.image = image;
	    else
            this.image = fadeImage(w, h);

		this.img = this.image;
		this.highLight = highLight;
	
    	// Create semi highlight image.
    	if (highLight && image != null)
		{
    		HighlightFilter filter = new HighlightFilter (false, 40);
    		filteredImage = createImage (new FilteredImageSource (image.getSource(), filter));
 		}

		this.w = w;
		this.h = h;
		this.trackSize = trackSize;
		this.awaiter = awaiter;

		minSize = new Dimension(w, h);

		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void sizeToImage()
	{
		// getWidth and getHeight return -1 while the image is still loading.
		w = img.getWidth(this);
		h = img.getHeight(this);
	
		minSize = new Dimension(w, h);
	}
}
