/*
 * A RigidPanel that paints its children and then draws a frame over them. The frame is a two-tone
 * border when borderEffect is set, or a plain foreground-coloured rectangle while boxEffect is
 * set. An optional title is drawn on top, and the insets reserve room for the frame and title.
 */
package guiElements;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class PanelInBox extends RigidPanel
{
	protected Insets          insets   = null;
	
	protected String     title;
	protected boolean    borderEffect = false;
	protected boolean    boxEffect = true;
	
	public PanelInBox()
	{
		super();
	}
	
	public PanelInBox(int width, int height)
	{
		super(width, height);
	}
	
	public PanelInBox(int top, int left, int bottom, int right)
	{
		this(new Insets(top, left, bottom, right));
	}
	
	public PanelInBox(Insets ins)
	{
		insets = ins;
	}
	
	/**
	 * The 20-pixel top inset leaves room for the title, which is drawn at baseline 15.
	 */
	public PanelInBox(String title)
	{
		this.title  = title;
		this.insets = new Insets(20, 2, 2, 2);
	}
	
	public Insets insets()
	{
		// With no insets given, a 2-pixel margin is used on every side. A new Insets object is
		// returned on each call.
		return insets != null ? insets : new Insets(2, 2, 2, 2);
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		Dimension size = size();
		
		if (borderEffect)
		{
			g.setColor(ComponentFactory.DEFAULT_BACK_COLOR.darker());
			g.drawRect(0, 0, size.width - 1, size.height - 1);
			g.setColor(ComponentFactory.DEFAULT_BACK_COLOR.brighter());
			g.drawLine(0, 0, size.width, 0);
			g.drawLine(0, 0, 0, size.height);
		}
		else if (boxEffect)
		{
			g.setColor(getForeground());
			g.drawRect(0, 0, size.width - 1, size.height - 1);
		}
		
		if (title!= null)
		{
			g.setFont(FontSet.PROMINENT);
			g.drawString(title, 8, 15);
		}
	}
	
	public void setBorderEffect(boolean effect)
	{
		borderEffect = effect;
	}
	
	public void setBoxEffect(boolean effect)
	{
		boxEffect = effect;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
}
