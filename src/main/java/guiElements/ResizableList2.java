/*
 * Gives List2 the same behaviour: minimum and preferred sizes both return the stored fixedSize.
 * When fixedSize is null, both fall back to List2's own minimum.
 */
package guiElements;

import java.awt.Dimension;

public class ResizableList2 extends List2
{
	Dimension fixedSize;
	
	public ResizableList2()
	{
		super();
	}
  
  public ResizableList2(int rows)
  {
  	super(rows);
  }
  
	public ResizableList2(int rows, boolean multipleMode)
	{
		super(rows, multipleMode);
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
		return fixedSize != null ? fixedSize : super.minimumSize();
	}
	
	public Dimension preferredSize()
	{
		return minimumSize();
	}
	
	public void setMinimumSize(Dimension d)
	{
		fixedSize = d;
	}
}
