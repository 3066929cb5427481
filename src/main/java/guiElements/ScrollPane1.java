/*
 * An AWT scroll pane behind ScrollPaneAble. The size setters and setDoubleBuffered do nothing, and
 * unit increments go to the pane's horizontal and vertical Adjustables.
 */
package guiElements;

import ida.interfaces.ScrollPaneAble;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.ScrollPane;

/**
 * Implementation of a <code>ScrollPaneAble</code> that descends from
 * a <code>ScrollPane</code>.
 */
public class ScrollPane1 extends ScrollPane implements ScrollPaneAble
{
	public ScrollPane1 ()
	{
		super();
	}
	
	public ScrollPane1(int scrollbarDisplayPolicy)
	{
		super(scrollbarDisplayPolicy);
	}
	
	public ScrollPane1(Component comp, int sPolicy)
	{
		super(sPolicy);
		add(comp);
	}
	
	public void addComponentToScroll(Component component)
	{
		super.add(component);
	}
	public Dimension getHorizontalScrollBarSize()
	{
		// Returns the horizontal bar's height as the Dimension's width, with 0 as its height.
		// getVerticalScrollBarSize does the same with the vertical bar's width.
		return new Dimension(super.getHScrollbarHeight(), 0);
	}
	public Dimension getVerticalScrollBarSize()
	{
		return new Dimension(super.getVScrollbarWidth(), 0);
	}
	
	/**
	 * Scrolls so that (x, y) sits at the viewport centre, clamping negative offsets to 0. For
	 * example, a 200x100 viewport centred on (50, 300) scrolls to (0, 250).
	 */
	public void setCentreTo(double x, double y)
	{
		Point p = new Point();
		int h = super.getViewportSize().height;
		p.setLocation((int)(x-super.getViewportSize().width/2.0), (int)(y-h/2.0));
		
		if (p.x < 0) p.setLocation(0,p.y);

		if (p.y < 0) p.setLocation(p.x, 0);
		
		super.setScrollPosition(p.x,p.y);
	}

	public void setDoubleBuffered(boolean status)
	{
	}

	public void setHUnitIncrement(int unit)
	{
		getHAdjustable().setUnitIncrement(unit);
	}
	
	public void setMaximumSize(Dimension d)
	{
	}
	
	public void setMinimumSize(Dimension d)
	{
	}
	
	public void setPreferredSize(Dimension d)
	{
	}

	public void setVUnitIncrement(int unit)
	{
		getVAdjustable().setUnitIncrement(unit);
	}
}
