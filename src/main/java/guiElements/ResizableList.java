/*
 * A List1 whose minimum and preferred sizes both equal the size passed to setMinimumSize. Until a
 * size is set, or after null is passed, it falls back to the superclass minimum.
 */
package guiElements;

import java.awt.Dimension;

public class ResizableList extends List1
{
	Dimension fixedSize;
	
	public ResizableList()
	{
		super();
	}
  
  public ResizableList(int rows)
  {
  	super(rows);
  }
  
	public ResizableList(int rows, boolean multipleMode)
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
