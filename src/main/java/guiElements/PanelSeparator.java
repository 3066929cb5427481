/*
 * A flow-layout container on the default background. While active, it paints an etched rule across
 * its top: a darker line at y 0 and a brighter one at y 1.
 */
package guiElements;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;

public class PanelSeparator extends Container
{
	protected Insets insets;
	protected boolean active = true;
	
	public PanelSeparator()
	{
		super();
		setLayout(new FlowLayout());
		setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
	}
	
	/**
	 * With insets unset, a 2-pixel margin is used on every side.
	 */
	public Insets insets()
	{
		return insets != null ? insets : new Insets(2, 2, 2, 2);
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		if (active)
		{
			Dimension size = size();
			
		  g.setColor(ComponentFactory.DEFAULT_BACK_COLOR.darker());
		  g.drawLine(0, 0, size.width, 0);
		  g.setColor(ComponentFactory.DEFAULT_BACK_COLOR.brighter());
		  g.drawLine(0, 1, size.width, 1);
		}
	}
	
	public void setActive(boolean active)
	{
		this.active = active;
	}
}
