package image;

import java.awt.Dimension;

public class MyDimension extends Dimension
{
   public MyDimension(int width, int height)
   {
	super(width, height);
   }

   //Dimension methods overriding
   public boolean equals(Object x)
   {
	// Widths and heights within 4 of each other compare equal, so this equality is not transitive.
	if (this == x)
		return true;
	// Only MyDimension instances compare equal; a plain Dimension of the same size does not.
	if (!(x instanceof MyDimension) || x == null)
		return false;

	if (Math.abs(getWidth()-((Dimension)x).getWidth()) < 5 &&
	    Math.abs(getHeight()-((Dimension)x).getHeight()) < 5 )
	{
		return true;
	}
	else
	{
		return false;
	}

   }


   public int hashCode()
   {
	// Equality allows a tolerance, so any two dimensions may be equal;
	// only a constant hash code is consistent with equals.
	return 0;
   }


}
