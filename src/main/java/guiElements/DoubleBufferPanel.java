/*
 * Paints its children into an off-screen image, then copies it to the screen in one draw;
 * invalidate drops the image so the next paint makes one at the new size.
 */
package guiElements;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;

public class DoubleBufferPanel extends Container
{
	Image buffer;
	
	public void invalidate()
	{
		super.invalidate();
		buffer = null;
	}

	public void paint(Graphics g)
	{
		try
		{
			if (buffer == null)
				buffer = createImage(size().width, size().height);
			Graphics gc = buffer.getGraphics();
			gc.setClip(0, 0, size().width, size().height);
			super.paint(gc);
			g.drawImage(buffer, 0, 0, null);
			gc.dispose();
		}
		catch (Throwable t)
		{
		}
	}

	public void update(Graphics g)
	{
		paint(g);
	}
}
