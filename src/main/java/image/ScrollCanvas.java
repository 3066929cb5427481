package image;

import coordinates.Pixel;

import guiElements.CloseAbleFrame;
import guiElements.LCanvas;

import ida.interfaces.ScrollPaneAble;

import java.awt.Dimension;

/**
 * Designed to be placed in a <code>ScrollPaneAble</code> subclass
 */
public class ScrollCanvas extends LCanvas {
	/**
	 * Align left
	 */
	public static final int LEFT = 0;
	/**
	 * Align centre
	 */
	public static final int CENTRE = 1;
	/**
	 * Align IDA pixel so that it is in the centre of the scroll panel.
	 */
	public static final int PIXEL = 2;
	/**
	 * The position is kept as two doubles, and getRelativePosition builds a new Pixel on every
	 * call. Editing the returned Pixel changes nothing until it is passed back to
	 * setRelativePosition.
	 */
	protected double relativeX = 0D, relativeY = 0D;
	protected Dimension virtualDimension;
	protected ScrollPaneAble scrollPanel;
	private CloseAbleFrame parentSPDT;
	private Pixel centrePixel;
	private Dimension defaultSize;
	protected int centre;
	protected Zoom zoom;

	/**
	 * Calls <code>this(CENTRE, null, false)</code>
	 */
	public ScrollCanvas() {
		this(CENTRE, null, false);
	}

	/**
	 * Calls <code>this(centre, centrePixel, false)</code>
	 * 
	 * @param centre
	 *            relative position for alignment
	 * @param centrePixel
	 *            pixel to center
	 */
	public ScrollCanvas(int centre, Pixel centrePixel) {
		this(centre, centrePixel, false);
	}

	/**
	 * Constructor
	 * 
	 * @param centre
	 *            relative position for alignment<br/>
	 *            <ul>
	 *            <li><code>LEFT</code></li>
	 *            <li><code>CENTRE</code></li>
	 *            <li><code>PIXEL</code></li>
	 *            </ul>
	 * @param centrePixel
	 *            pixel for alignment
	 * @param construction
	 *            not used
	 */
	public ScrollCanvas(int centre, Pixel centrePixel, boolean construction) {
		this.centre = centre;
		this.centrePixel = centrePixel;
		// Minimum and preferred size both return this object itself, so the canvas reports 0x0
		// until virtualDimension is changed. A caller that mutates the returned Dimension resizes
		// the canvas.
		virtualDimension = new Dimension(0, 0);
		defaultSize = new Dimension(400, 300);
	}

	/**
	 * Centre the Ida layer
	 * 
	 * @param width_snap
	 *            width of snapshot
	 * @param height_snap
	 *            height of snapshot
	 * @param width_objective
	 *            width of the objective, in screen pixels
	 * @param height_objective
	 *            height of the objective, in screen pixels
	 */
	protected void centre(int width_snap, int height_snap, int width_objective, int height_objective) {
		Pixel pixel = getRelativePosition();
		// If the parent has not been laid out yet, its width or height is 0. The frame's preferred
		// size is used instead, so setParentSPDT must have been called before this point.
		int w = getParent().getWidth(), h = getParent().getHeight();
		if (w <= 0) w = parentSPDT.getPreferredSize().width;
		if (h <= 0) h = parentSPDT.getPreferredSize().height;
		// Example with CENTRE: w=500, width_snap=300, width_objective=300 gives x = -(500-300)/2 =
		// -100. When the snapshot is wider, width_snap=800 and width_objective=400 give x = -200.
		if (w > width_snap) {
			// Only CENTRE offsets here; LEFT and PIXEL both pin the axis to 0.
			if (centre == CENTRE) pixel.x = -(w - width_objective) / 2;
			else pixel.x = 0;
		} else {
			pixel.x = -(width_snap - width_objective) / 2;
		}
		if (h > height_snap) {
			if (centre == CENTRE) pixel.y = -(h - height_objective) / 2;
			else pixel.y = 0;
		} else {
			pixel.y = -(height_snap - height_objective) / 2;
		}
		setRelativePosition(pixel);
	}

	/**
	 * Return the relative position for alignment
	 */
	public int getCentre() {
		return centre;
	}

	/**
	 * Return the IDA centre pixel
	 */
	public Pixel getCentrePixel() {
		return centrePixel;
	}

	/**
	 * Both getMinimumSize and getPreferredSize resolve to virtualDimension through the overridden
	 * methods below.
	 */
	public synchronized Dimension getMinimumSize() {
		return minimumSize();
	}

	/**
	 * Return the parent frame
	 */
	public CloseAbleFrame getParentSPDT() {
		return parentSPDT;
	}

	public Dimension getPreferredSize() {
		return preferredSize();
	}

	synchronized public Pixel getRelativePosition() {
		return new Pixel(relativeX, relativeY);
	}

	public Dimension getVirtualDimension() {
		return virtualDimension;
	}

	/**
	 * Invalidate the Ida layer
	 */
	public void invalidate() {
		super.invalidate();
		// scrollPanel stays null until setScrollPanel is called, hence the check.
		if (scrollPanel != null) scrollPanel.invalidate();
	}

	@Override
	public synchronized Dimension minimumSize() {
		return getVirtualDimension();
	}

	@Override
	public Dimension preferredSize() {
		return getVirtualDimension();
	}

	/**
	 * Set the centre
	 * 
	 * @param centre
	 *            see <code>getCentre()</code>
	 * @param centrePixel
	 *            see <code>getCentrePixel()</code> (may be <i>null</i>)
	 */
	public void setCentre(int centre, Pixel centrePixel) {
		this.centre = centre;
		this.centrePixel = centrePixel;
		invalidate();
		// Unlike invalidate, this call has no null check, so setScrollPanel must have been called
		// first.
		scrollPanel.validate();
	}

	/**
	 * Set the parent frame, used when the parent has no size yet
	 */
	public void setParentSPDT(CloseAbleFrame parentSPDT) {
		this.parentSPDT = parentSPDT;
	}

	synchronized protected void setRelativePosition(Pixel p) {
		relativeX = p.x;
		relativeY = p.y;
	}

	public void setScrollPanel(ScrollPaneAble scrollPanel) {
		this.scrollPanel = scrollPanel;
	}

	/**
	 * Sets the zoom object
	 */
	public void setZoom(Zoom zoom) {
		this.zoom = zoom;
	}
}
