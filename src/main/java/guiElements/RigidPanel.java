/*
 * A StackLayout container whose minimum and preferred sizes both equal a fixed size when one is
 * given, otherwise the Container's own minimum. Children are added under the "Center Flush"
 * constraint.
 */
package guiElements;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public class RigidPanel extends Container
{
	Dimension fixedSize;
	
	/**
	 * Construct a RigidPanel with no constraints on its size
	 */
	public RigidPanel()
	{
		super();
		setLayout(new StackLayout(1, 0));
	}
	
	public RigidPanel(int width, int height)
	{
		super();
		setLayout(new StackLayout(1, 0));
		fixedSize = new Dimension(width, height);
	}
	
	public RigidPanel(int width, int height, Component comp)
	{
		this(width, height);
		add("Center Flush", comp);
	}
	
	public Dimension getMinimumSize()
	{
		return minimumSize();
	}
	
	public Dimension getPreferredSize()
	{
		return preferredSize();
	}
	
	public Dimension minimumSize()
	{
		return (fixedSize != null ? fixedSize : super.minimumSize());
	}
	
	public Dimension preferredSize()
	{
		return minimumSize();
	}
	
	/**
	 * Replaces every child with comp, then calls validate so the new child is laid out at once.
	 */
	public void setComponent(Component comp)
	{
		removeAll();
		add("Center Flush", comp);
		validate();
	}
	
	public void setMinimumSize(Dimension d)
	{
		fixedSize = d;
	}
}
