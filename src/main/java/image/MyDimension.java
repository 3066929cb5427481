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
	if (this == x)
		return true;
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
	int width =  (int)getWidth();
	int height = (int)getHeight();

	while (width++%10 != 0);
	while (height++%10 != 0);

	return width + height*1000;
   }


}
