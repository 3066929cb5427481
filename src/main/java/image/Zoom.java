package image;

/**
 * The zoom object which contains the needed zoom information. ZoomLevel values can go from 0.125 to 32.
 */
public class Zoom {
  /**
   * The factor for the zoom
   */
  public static final double FACTOR = 2D;
  /**
   * The max value of the zoom in percentage
   */
  public static final double MAX_VALUE = 3200D;
  /**
   * The min value of the zoom in percentage
   */
  public static final double MIN_VALUE = 12.5D;
  /**
   * The default _value of the zoom
   */
  public static final double DEFAULT = 1D;
  /**
   * The Image canvas
   */
  private ImageCanvas imageCanvas;
  /**
   * The current zoom percentage
   */
  private double zoomPercentage;
  /**
   * The current amount of zoom
   */
  private double zoom;
  /**
   * Keep the previous amount of zoom
   */
  private double previousZoom;

  /**
   * Calls <code>this(DEFAULT)</code>
   */
  public Zoom() {
    this(DEFAULT);
  }

  /**
   * Constructor
   *
   * @param zoom The current amount of zoom
   */
  public Zoom(double zoom) {
    this.zoom = zoom;
    // The clamp keeps zoom within [0.125, 32], which is MIN_VALUE and MAX_VALUE divided by 100.
    // For example, Zoom(50) gives zoom 32 and percentage 3200.
    if (this.zoom < 0.125D) {
      this.zoom = 0.125D;
    }
    if (this.zoom > 32D) {
      this.zoom = 32D;
    }
    // Incrementing, decrementing and resetting never touch previousZoom; only setPreviousZoom
    // changes it after construction.
    this.previousZoom = this.zoom;
    zoomPercentage = this.zoom * 100D;
    imageCanvas = null;
  }

  /**
   * Decrease the amount of zoom
   */
  public void decrementZoom() {
    // Starting at 1, three halvings reach 0.125 (0.5, 0.25, 0.125), and further calls stay at
    // 0.125.
    zoom /= FACTOR;
    if (zoom < 0.125D) {
      zoom = 0.125D;
    }
    zoomPercentage = zoom * 100D;
    if (imageCanvas != null) {
      // The canvas is notified only after zoom and zoomPercentage are both updated, so it reads
      // matching values.
      imageCanvas.setZoom(this);
    }
  }

  /**
   * Returns previous zoom
   */
  public double getPreviousZoom() {
    return previousZoom;
  }

  /**
   *
   * @return Amount of zoom
   */
  public double getZoom() {
    return zoom;
  }

  /**
   *
   * @return Percentage of zoom
   */
  public double getZoomPercentage() {
    return zoomPercentage;
  }

  /**
   * Increases the amount of zoom
   */
  public void incrementZoom() {
    zoom *= FACTOR;
    if (zoom > 32D) {
      zoom = 32D;
    }
    zoomPercentage = zoom * 100D;
    if (imageCanvas != null) {
      imageCanvas.setZoom(this);
    }
  }

  /**
   * Resets the zoom to it default zoom _value
   */
  public void reset() {
    zoom = DEFAULT;
    zoomPercentage = zoom * 100D;
    if (imageCanvas != null) {
      imageCanvas.setZoom(this);
    }
  }

  /**
   * Set the image canvas which referes to this zoom object
   *
   * @param imageCanvas the image canvas which contains this zoom object
   */
  public void setImageCanvas(ImageCanvas imageCanvas) {
    this.imageCanvas = imageCanvas;
  }

  /**
   * Set the previous zoom value
   *
   * @param zoom the previous value of the zoom
   */
  public void setPreviousZoom(double zoom) {
    previousZoom = zoom;
  }

  @Override
  public String toString() {
    // This gives the zoom factor, not the percentage; 1.0 means 100%.
    return String.valueOf(zoom);
  }
}
