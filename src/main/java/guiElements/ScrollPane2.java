/*
 * Puts a Swing JScrollPane behind the ScrollPaneAble interface, mapping scroll position, centring
 * and unit increments onto its viewport and scroll bars.
 */
package guiElements;

import ida.interfaces.ScrollPaneAble;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JScrollPane;

/**
 * Implementation of a <code>ScrollPaneAble</code> that descends from
 * a <code>JScrollPane</code> (created by reflection in ComponentFactory).
 */
public class ScrollPane2 extends JScrollPane implements ScrollPaneAble
{
	public ScrollPane2(int vsbPolicy, int hsbPolicy)
	{
		super(vsbPolicy, hsbPolicy);
	}

	public ScrollPane2(Component view, int vsbPolicy, int hsbPolicy)
	{
		super(view, vsbPolicy, hsbPolicy);
	}

	public void addComponentToScroll(Component component)
	{
		setViewportView(component);
	}

	/**
	 * A JScrollPane's own children are its viewport and scroll bars, so a component shown inside
	 * the viewport has to be removed from the viewport; any other component goes to the usual
	 * container removal.
	 */
	public void remove(Component component)
	{
		if (component != null && component.getParent() == getViewport())
			getViewport().remove(component);
		else
			super.remove(component);
	}

	public Dimension getHorizontalScrollBarSize()
	{
		return getHorizontalScrollBar().getPreferredSize();
	}

	public Dimension getVerticalScrollBarSize()
	{
		return getVerticalScrollBar().getPreferredSize();
	}

	public Point getScrollPosition()
	{
		return getViewport().getViewPosition();
	}

	public void setScrollPosition(int x, int y)
	{
		getViewport().setViewPosition(new Point(x, y));
	}

	/**
	 * Moves the view so the point (x, y) sits in the middle of the visible area, with coordinates
	 * below zero raised to zero. Example: extent 200x100 and centre (50, 300) give (-50, 250),
	 * which becomes (0, 250).
	 */
	public void setCentreTo(double x, double y)
	{
		Dimension extent = getViewport().getExtentSize();
		Point p = new Point((int) (x - extent.width / 2.0), (int) (y - extent.height / 2.0));
		if (p.x < 0) p.x = 0;
		if (p.y < 0) p.y = 0;
		setScrollPosition(p.x, p.y);
	}

	public void setVUnitIncrement(int unit)
	{
		getVerticalScrollBar().setUnitIncrement(unit);
	}

	public void setHUnitIncrement(int unit)
	{
		getHorizontalScrollBar().setUnitIncrement(unit);
	}
}
