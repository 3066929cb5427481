/*
 * A circle with an integer Point center and a double radius, used for drawing outlines and for hit
 * tests. Flags record whether center and radius have been set, and isOnCircle only tests once both
 * are. The radius can be given directly or taken as the distance from the center to a second
 * point, such as a drag position.
 */
package image;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class MyCircle
{
    private double radius;
    public  Point center = null;
    private boolean centerSet = false;
    private boolean radiusSet = false;


   /*
    * Constructors
    */

   public MyCircle()
   {
   }


   /**
    * Takes the source's Point reference, not a copy, so moving that Point moves both circles.
    */
   public MyCircle(MyCircle toCircle)
   {
	this();
	setCenter(toCircle.center);
	setRadius(toCircle.radius);
	centerSet = true;
	radiusSet = true;
   }


   public MyCircle(Point center)
   {
	this();
	this.center = center;
	centerSet = true;
	radiusSet = false;
   }


   public MyCircle(Point center, double radius)
   {
	this(center);
	setRadius(radius);
	centerSet = true;
	radiusSet = true;
   }


   /**
    * The radius is the distance from center to ongoing; for center (0,0) and ongoing (3,4) it is
    * 5.0.
    */
   public MyCircle(Point center, Point ongoing)
   {
	this(center);
	setRadius(ongoing);
	centerSet = true;
	radiusSet = true;
   }


   /*
    * Methods
    */

   public double calculateRadius(Point point)
   {
	return calculateRadius(center, point);
   }


   public double calculateRadius(Point pointA, Point pointB)
   {
	// Coordinate differences are squared in int arithmetic before the square root is taken.
	return Math.sqrt( (pointA.x-pointB.x)*(pointA.x-pointB.x) +
			  (pointA.y-pointB.y)*(pointA.y-pointB.y));
   }


   public void draw(Graphics g, Color color)
   {
	g.setColor(color);
	// The bounding box starts at center minus radius and has side 2r, truncated; for center
	// (50,50) and r 10.5 it is (39,39,21,21).
	g.drawOval((int)(center.x-getRadius()), (int)(center.y-getRadius()), (int)(2*getRadius()), (int)(2*getRadius()));
   }



   public Point getCenter()
   {
	return center;
   }


   public double getRadius()
   {
	return radius;
   }


   /**
    * A point counts when its distance is at or below the radius, so inside points match too; the
    * result is false until both center and radius are set.
    */
   public boolean isOnCircle(Point point)
   {
	if (centerSet && radiusSet)
	{
		if (calculateRadius(center, point) <= radius)
		{
		   return true;
		}
	}
	else
	{
		return false;
	}
	return false;
   }


   public void setCenter(Point center)
   {
	this.center = center;
	centerSet = true;
   }


   public void setRadius(double radius)
   {
	this.radius = radius;
	radiusSet = true;
   }


   /**
    * Needs the center set first, since the distance is measured from it.
    */
   public void setRadius(Point ongoing)
   {
	radius = calculateRadius(ongoing);
	radiusSet = true;
   }


}
