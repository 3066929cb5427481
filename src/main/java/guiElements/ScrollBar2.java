/*
 * A Swing scrollbar behind ScrollbarAble. It forwards minimum and preferred sizes to JScrollBar
 * but ignores setMaximumSize.
 */
package guiElements;

import ida.interfaces.ScrollbarAble;

import java.awt.Dimension;

import javax.swing.JScrollBar;

/**
 * Implementation of a <code>ScrollbarAble</code> that descends from
 * a <code>JScrollBar</code>.
 */
public class ScrollBar2 extends JScrollBar implements ScrollbarAble
{
	public ScrollBar2()
	{
		super();
	}
	
	public ScrollBar2(int orientation)
	{
		super(orientation);
	}
	
	/**
	 * Arguments must satisfy min <= value <= value + extent <= max, or the Swing range model
	 * throws IllegalArgumentException. Callers must also handle the declared Exception.
	 */
	public ScrollBar2(int orientation, int value, int extent, int min, int max) throws Exception
	{
		super(orientation, value, extent, min, max);
	}
	
	public void setMaximumSize(Dimension d)
	{
	}
	
	public void setMinimumSize(Dimension d)
	{
		super.setMinimumSize(d);
	}
	
	public void setPreferredSize(Dimension d)
	{
		super.setPreferredSize(d);
	}
}
