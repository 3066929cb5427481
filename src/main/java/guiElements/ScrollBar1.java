/*
 * An AWT scrollbar behind ScrollbarAble. The maximum-size, minimum-size and tooltip setters do
 * nothing.
 */
package guiElements;

import ida.interfaces.ScrollbarAble;

import java.awt.Dimension;
import java.awt.Scrollbar;

/**
 * Implementation of a <code>ScrollbarAble</code> that descends from
 * a <code>Scrollbar</code>.
 */
public class ScrollBar1 extends Scrollbar implements ScrollbarAble
{
	public ScrollBar1()
	{
		super();
	}
	
	public ScrollBar1(int orientation)
	{
		super(orientation);
	}
	
	public ScrollBar1(int orientation, int value, int visible, int min, int max)
	{
		super(orientation, value, visible, min, max);
	}
	public void setMaximumSize(Dimension d) {}
	public void setMinimumSize(Dimension d) { }

	/**
	 * The given Dimension becomes the bar's actual size, which a layout manager may later
	 * override.
	 */
	public void setPreferredSize(Dimension d) { super.setSize(d); }
	
	public void setToolTipText(String tip) { }
}
