/*
 * Extends the circle with four small handle circles at the corners of its bounding square, each
 * with a quarter of the main radius. draw adds an L-shaped mark at each corner when showTips is
 * set. isOnTips maps a point to the matching AWT resize cursor constant, so a caller can choose a
 * cursor and resize direction. The handles are computed from the current center and radius only by
 * initialiseTips; constructors without a radius leave hasTips false and create no handles.
 */
package image;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;

public class MyCircleTips extends MyCircle
{
   /**
    * In screen coordinates with y pointing down: 0 is top-left, 1 bottom-left, 2 top-right and 3
    * bottom-right, matching the cursor order in isOnTips.
    */
   private MyCircle tips[] = new MyCircle[4];
   public boolean hasTips;
   public boolean showTips;


   /*
    * Constructors
    */

   public MyCircleTips()
   {
	hasTips = false;
	showTips = false;
   }


   public MyCircleTips(MyCircle circle)
   {
	super(circle);
	initialiseTips();
	hasTips = true;
	showTips = true;
   }


   public MyCircleTips(Point center)
   {
	super(center);
	hasTips = false;
	showTips = false;

   }


   public MyCircleTips(Point center, double radius)
   {
	super(center, radius);
	initialiseTips();
	hasTips = true;
	showTips = true;

   }


   public MyCircleTips(Point center, Point ongoing)
   {
	super(center, ongoing);
	initialiseTips();
	hasTips = true;
	showTips = true;

   }

   /*
    * Methods
    */

   public void draw(Graphics g, Color color)
   {
	super.draw(g ,color);

	//Draw Tips
	if (showTips)
	{

		// Each corner gets two strokes, as long as the handle radius, pointing toward the inside
		// of the square. For center (100,100) and radius 40, handle 0 sits at (60,60) with radius
		// 10 and draws to (70,60) and (60,70).
		g.drawLine(tips[0].center.x, tips[0].center.y, (int)(tips[0].center.x+tips[0].getRadius()), tips[0].center.y);
		g.drawLine(tips[0].center.x, tips[0].center.y, tips[0].center.x, (int)(tips[0].center.y+tips[0].getRadius()));

		g.drawLine(tips[1].center.x, tips[1].center.y, (int)(tips[1].center.x+tips[1].getRadius()), tips[1].center.y);
		g.drawLine(tips[1].center.x, tips[1].center.y, tips[1].center.x, (int)(tips[1].center.y-tips[1].getRadius()));

		g.drawLine(tips[2].center.x, tips[2].center.y, (int)(tips[2].center.x-tips[2].getRadius()), tips[2].center.y);
		g.drawLine(tips[2].center.x, tips[2].center.y, tips[2].center.x, (int)(tips[2].center.y+tips[2].getRadius()));

		g.drawLine(tips[3].center.x, tips[3].center.y, (int)(tips[3].center.x-tips[3].getRadius()), tips[3].center.y);
		g.drawLine(tips[3].center.x, tips[3].center.y, tips[3].center.x, (int)(tips[3].center.y-tips[3].getRadius()));
	}

   }


   /**
    * Must be called again after the center or radius changes, or the handles keep their old
    * positions.
    */
   public void initialiseTips()
   {
	// Corner coordinates are truncated to int, so a fractional radius shifts the handles by under
	// a pixel.
	Point p1 = new Point((int)(center.x - getRadius()), (int)(center.y - getRadius()));
	tips[0] = new MyCircle(p1, getRadius()/4);
	p1 = new Point((int)(center.x - getRadius()), (int)(center.y + getRadius()));
	tips[1] = new MyCircle(p1, getRadius()/4);
	p1 = new Point((int)(center.x + getRadius()), (int)(center.y - getRadius()));
	tips[2] = new MyCircle(p1, getRadius()/4);
	p1 = new Point((int)(center.x + getRadius()), (int)(center.y + getRadius()));
	tips[3] = new MyCircle(p1, getRadius()/4);
   }


   /**
    * Handles are checked in index order, so where handles overlap the lower index wins; -1 means
    * no handles or no hit.
    */
   public int isOnTips(Point p)
   {
	if (!hasTips)
	{
		return -1;
	}

	if (tips[0].isOnCircle(p))
	{
		return Frame.NW_RESIZE_CURSOR;
	}
	if (tips[1].isOnCircle(p))
	{
		return Frame.SW_RESIZE_CURSOR;
	}
	if (tips[2].isOnCircle(p))
	{
		return Frame.NE_RESIZE_CURSOR;
	}
	if (tips[3].isOnCircle(p))
	{
		return Frame.SE_RESIZE_CURSOR;
	}
	return -1;
   }

}
