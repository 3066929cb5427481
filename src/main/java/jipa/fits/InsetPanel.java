/*
 * A panel that keeps its children a fixed distance from each edge and can paint a sunken-looking
 * frame in that margin. The width and height of the given Dimension become the left/right and
 * top/bottom insets, which insets reports to the layout manager. The paint method fills the panel
 * and draws the frame only when it is enabled and both insets are at least 2.
 */
package jipa.fits;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

// --------------------------- Class InsetPanel ----------------------------

/**
 *  Panel providing an inset around its contents.
 *  Optionally, draws an edge around the inset.
 */

public class InsetPanel extends Panel {
  public static final  String CLASSNAME = "InsetPanel";

  public static  boolean         DEBUG = false;
  
  private int           horizontalInset = 0;            // horizontal inset
  private int           verticalInset = 0;              // vertical inset
  private boolean       drawBorder = false;             // draw border ?

  // -------------------------- Constructors ---------------------------------
  
  /**
   *  Constructor.
   */

  public InsetPanel() { this(new Dimension(5,5), false); }
  public InsetPanel(Dimension dimensions) { this(dimensions, false); }

  public InsetPanel(Dimension dimensions, boolean drawBorder) {
    super();

    // Width sets the left and right insets and height sets the top and bottom ones. The
    // no-argument constructor uses 5 by 5 with no border.
    this.horizontalInset = dimensions.width;
    this.verticalInset = dimensions.height;

    this.drawBorder = drawBorder;
  }

  // -------------------------- Event Handler --------------------------------

  public boolean handleEvent(Event evt) {
    if (DEBUG)
	System.out.println("InsetPanel.handleEvent: event=" + evt.toString());

    return super.handleEvent(evt);
  }

  // -------------------------- Insets --------------------------------

  public Insets insets() {

    // Insets are ordered top, left, bottom, right, so the vertical value pads the top and bottom.
    return new Insets(this.verticalInset, this.horizontalInset,
      this.verticalInset, this.horizontalInset);
  }
  

  // -------------------------- Overloaded Paint --------------------------------

  /**
   *  Paint the background and, if enabled, the border around the inset.
   */

  public void paint(Graphics g) 
  {
    Dimension   areaSz = size();

    // Paint background

    g.setColor(getBackground());
    // The whole area is filled first, so update can skip clearing without leaving old pixels.
    g.fillRect(0, 0, areaSz.width, areaSz.height);


    // The frame's outer lines sit at inset minus 2, so an inset below 2, or a disabled border,
    // skips the frame.
    if (!this.drawBorder ||
        this.horizontalInset < 2 ||
        this.verticalInset < 2)  return;

    //  Paint frame

    g.setColor(Color.lightGray);
    // Gray and white lines on the right and bottom, with black lines on the top and left, give a
    // sunken edge. For example, in a 100 by 50 panel with insets 5 and 3, the black lines run
    // along y=1, y=2, x=3 and x=4. The gray lines run along x=95 and y=47, and the white lines
    // along x=96 and y=48.
    g.drawLine(areaSz.width-this.horizontalInset, this.verticalInset-2,
      areaSz.width-this.horizontalInset, areaSz.height - this.verticalInset);
    g.drawLine(this.horizontalInset-2, areaSz.height-this.verticalInset,
      areaSz.width-this.horizontalInset, areaSz.height - this.verticalInset);

    g.setColor(Color.white);
    g.drawLine(areaSz.width-this.horizontalInset+1,
      this.verticalInset-2,
      areaSz.width-this.horizontalInset+1,
      areaSz.height-this.verticalInset+1);
    g.drawLine(this.horizontalInset-2,
      areaSz.height-this.verticalInset+1,
      areaSz.width-this.horizontalInset+1,
      areaSz.height-this.verticalInset+1);

    g.setColor(Color.black);
    g.drawLine(this.horizontalInset-2, this.verticalInset-2,
      areaSz.width-this.horizontalInset-1, this.verticalInset-2);
    g.drawLine(this.horizontalInset-1, this.verticalInset-1,
      areaSz.width-this.horizontalInset-1, this.verticalInset-1);
    g.drawLine(this.horizontalInset-2, this.verticalInset-2,
      this.horizontalInset-2, areaSz.height-this.verticalInset-1);
    g.drawLine(this.horizontalInset-1, this.verticalInset-1,
      this.horizontalInset-1, areaSz.height-this.verticalInset-1);
	
    return;
  }

  // -------------------------- Overloaded Update ------------------------------

  /**
   *  Paint directly without clearing the component first.
   *
   *  @param g         Graphics object
   */

  public void update(Graphics g) {
    // Calling paint directly skips the default clear, which paint makes unnecessary by filling the
    // background itself.
    paint(g);
  }
}
