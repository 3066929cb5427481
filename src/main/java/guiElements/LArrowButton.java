/*
 * A button that draws a filled arrow instead of text, reusing LButton's colours, press state and
 * listener handling. The width and height fix the arrow area, and direction picks left or right.
 */
package guiElements;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

public class LArrowButton extends LButton 
{
	public static final int ARROW_LEFT = 0;
	public static final int ARROW_RIGHT = 1;
	
	private int direction;
	private Rectangle bounds; 
	
	public LArrowButton() {
		this(ARROW_RIGHT);
	} 
	
	public LArrowButton(int direction) {
		this(200, 100, direction);
	}
	
	public LArrowButton(int width, int height, int direction) {
		// LButton's constructor already runs the overridden calculateShape while width and height
		// are still 0, so the shape is computed again below.
		super("", CENTER, width);
		this.height = height;
		this.width = width;
		this.direction = direction; 
		setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		calculateShape();
	}
	
	public LArrowButton(int width, int height, int direction, ActionListener x) {
		this(width,height,direction);
		addActionListener(x);
	}
	
	public void calculateShape() {
		setBackground(bground);
		size = new Dimension(width  + 2 * marginWidth, height  + 2 * marginHeight);
	}

	public void paint(Graphics g) {
		g.setFont(font);
		if (buttonOpen && hasToggle) g.setColor(new Color(130,130,130));
		else if (showUse && hasBeenUsed) g.setColor(bground.brighter());
		else g.setColor(bground);
		g.fill3DRect(0,0, size.width, size.height, !pressed);
		if (disabled) g.setColor(bground.darker());
		else if (pressed) g.setColor(bground.brighter());
		else g.setColor(fground);

		// The arrow area starts at 0,0 and ignores the margins.
		bounds = new Rectangle(width, height);
		
		if (direction == ARROW_LEFT) paintLeftButton(g);
		else paintRightButton(g); 
		
	}

	/* paint the left arrow as a stack of vertical lines */
	public void paintLeftButton(Graphics g) {
		// Half-height minus one keeps the arrow inside the height, e.g. 200x100 gives w = min(100,
		// 49) = 49 and xcenter = (200 - 49) / 2 = 75; vertical lines then widen from the tip at x
		// 75 to x 124.
		int w = Math.min(bounds.width/2,bounds.height/2-1);
		int xcenter = bounds.x + (bounds.width - w)/2;
		int ycenter = bounds.y + bounds.height/2;
		for (int i = 0 ; i <= w ; i++)
			g.drawLine(xcenter+i,ycenter-i,xcenter+i,ycenter+i);
	}
	
	private void paintRightButton(Graphics g) {
		int w = Math.min(bounds.width/2,bounds.height/2-1);
		// Mirror of the left arrow: for 200x100, xcenter = 200 - 75 = 125 and lines widen leftward
		// from the tip at 125 to x 76.
		int xcenter = bounds.x + bounds.width - (bounds.width - w)/2;
		int ycenter = bounds.y + bounds.height/2;
		for (int i = 0 ; i <= w ; i++)
			g.drawLine(xcenter-i,ycenter-i,xcenter-i,ycenter+i);
	}
	
}
