/*
 * Draws a zoomable, scrollable astronomical image and turns mouse input into zooming, centring,
 * region selection and readouts of pixel position, flux and sky coordinates. setImage and palette
 * updates forget the image size, and adjustForZoom then measures it again and sizes the scrollable
 * area. revalidate builds the optional RA/Dec grid to learn its extent, then sizes and centres the
 * canvas, rebuilds the source markers and repaints. paint draws the image through doPaint and then
 * overlays, in order, the selection rectangle, the green and blue circles, the grid and the source
 * crosses. Screen and image positions are linked by the scroll offset relativeX/relativeY and the
 * zoom factor. Sky conversions add or remove a half-pixel shift between the IDA and FITS pixel
 * systems.
 */
package image;

import coordinates.Coordinates;
import coordinates.CoordinatesException;
import coordinates.Pixel;

import graph.RTextLine;

import guiElements.CloseAbleFrame;

import ida.interfaces.ButtonAble;
import ida.interfaces.LabelAble;
import ida.interfaces.TextAreaAble;
import ida.interfaces.TextFieldAble;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import model.fields.Field;

import pallete.ColorPallete;

import util.AbstractFieldTools;

public class ImageCanvas extends ScrollCanvas implements Observer, ImageObserver {
  /**
   * With the default of 5 the grid holds 12 polylines (2*gridSize+2) of 6 points (gridSize+1)
   * each. Every point costs one sky-to-pixel conversion on each recompute.
   */
  static int gridSize = 5;  //change this if you need a bigger or smaller grid, but BEWARE: if too big it will run too slowly
  //limits of the area taken by the grid
  int minX = 1000, maxX = -1, minY = 1000, maxY = -1;
  /**
   * One row per grid polyline, in screen pixels: rows 0 to gridSize hold lines of constant RA, and
   * the rows after them hold lines of constant Dec. A null gridX marks the grid as stale, and
   * drawGridLabels rebuilds it only then.
   */
  private int[][] gridX, gridY;
  /**
   * Label for each grid row, indexed like gridX; consecutive labels may be cut down to the part
   * that changed.
   */
  private String[] gridLabels;
  /**
   * Recomputed by computeGrid: labels are hidden when the second and third points of the first
   * grid line lie less than 10 pixels apart (squared distance under 100).
   */
  private boolean showLabels = true;
  private ButtonAble waveFluxButton;
  /**
   * In this mode, and in circleMode, a press starts a selection instead of zooming or centring.
   */
  private boolean waveFluxMode = false;
  private boolean circleMode = false;
  /**
   * Whether paint draws the green (source) and the blue (background) circle. A press or drag on
   * the matching circle sets them, and setImage and reset clear them.
   */
  private boolean tipsChanged = false;
  private boolean secondTipsChanged = false;
  private boolean showGrid = false;
  /**
   * Screen points of the press and of the current drag end; paint outlines the rectangle between
   * them. waveFlux swaps their coordinates in place, so fluxStart becomes the top-left corner.
   */
  private Point fluxStart, fluxEnd;
  /**
   * Set on press from where it landed (a handle resizes, the circle body moves) and read during
   * the drag; every circle-mode press clears all four first.
   */
  private boolean draggingRadius1, draggingRadius2, draggingCentre1, draggingCentre2;
  /**
   * Green circle edited while sourceMode is true, blue circle otherwise; their positions are in
   * screen pixels.
   */
  private MyCircleTips circleTips1 = new MyCircleTips();
  private MyCircleTips circleTips2 = new MyCircleTips();
  /**
   * Fresh copies of centre and radius, taken each time the matching circle is painted.
   */
  private MyCircleTips savedTips1 = new MyCircleTips();
  private MyCircleTips savedTips2 = new MyCircleTips();
  /**
   * Image-pixel positions found as (relative position + screen coordinate) / zoom, rounded half
   * up; the circle labels show values built from them.
   */
  private Point dragStart = new Point();
  private Point dragEnd = new Point();
  /**
   * Outline colour of the flux rectangle, changed through setColor.
   */
  private Color color = Color.white;
  /**
   * Whether drag events update the selection; checked only in wave flux or circle mode.
   */
  protected boolean drag = false;
  /**
   * True while a button is held; paint and revalidate leave out the grid while it is held in wave
   * flux mode.
   */
  protected boolean down = false;
  /**
   * Drawn on every paint when set; setCoordinates replaces it, or clears it when given null.
   */
  private CoordinatesMarker coordinatesMarker;
  private ColorPallete colorPallete;
  /**
   * Keeps addColorObserver from registering this canvas with a palette more than once.
   */
  private boolean observingColor;
  private TextAreaAble statusArea;
  /**
   * Size of the AWT image in its own pixels, -1 while unknown. resetState sets -1, and
   * adjustForZoom or imageUpdate fill in the real values.
   */
  private int imageWidth, imageHeight;
  /**
   * Set by imageUpdate when frame bits or all bits arrive, cleared by resetState.
   */
  private boolean imageError;
  private boolean dimensionsSet;
  /**
   * Readout fields for pixel x, y, flux, RA and Dec. Each may stay null, and most writes check for
   * that.
   */
  private TextFieldAble xPixelLabel;
  private TextFieldAble yPixelLabel;
  private TextFieldAble valuePixelLabel;
  private TextFieldAble raValueLabel;
  private TextFieldAble decValueLabel;
  /**
   * Last mouse position seen by processMouseEvent, moved after a zoom so it stays on the same
   * image point; read through getMousePoint.
   */
  private Point mousePoint;
  private Component mouseComponent;
  /**
   * Labels that show the green and the blue circle as "(x,y,r)" in image pixels; writeTextToLabel
   * writes to them without a null check.
   */
  private LabelAble sourceValueLabel;
  private LabelAble backgroundValueLabel;
  /**
   * Selects which circle mouse input edits and which one shows its handles: true for the green
   * one, false for the blue one.
   */
  private boolean sourceMode;
  private TextFieldAble sourceText;
  /**
   * Vector of Vectors of Field records, which fillSources turns into sources placed on screen.
   */
  private Vector sourceInfo;
  /**
   * Maps a MyDimension built from a source's screen x and y to its Source; on hover the exact
   * cursor position is looked up in it.
   */
  private Hashtable sources;
  private boolean sourceDisplay = true;
  /**
   * Image on screen; many methods return early or do nothing while it is null.
   */
  private Image currentImage;

  /**
   * Readout labels start null and are attached later through the setters; sourceMode starts on the
   * green circle.
   */
  public ImageCanvas(TextAreaAble statusArea, Image image, ColorPallete colorPallete, Zoom zoom) {
    this.colorPallete = colorPallete;
    this.statusArea = statusArea;
    this.zoom = zoom;
    observingColor = false;
    imageWidth = -1;
    imageHeight = -1;
    setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    yPixelLabel = null;
    xPixelLabel = null;
    valuePixelLabel = null;
    raValueLabel = null;
    decValueLabel = null;
    mousePoint = new Point();
    mouseComponent = null;
    sourceValueLabel = null;
    backgroundValueLabel = null;
    sourceMode = true;
    // Mouse and motion events are enabled so AWT routes them to the overridden process methods
    // even when no listener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    // Runs last because it reaches adjustForZoom through resetState, which needs zoom, statusArea
    // and colorPallete already set. With a null image it only resets state.
    setImage(image);
  }

  public ImageCanvas(TextAreaAble statusArea, ColorPallete colorPallete, Zoom zoom) {
    // No image yet, so the canvas stays blank until setImage is called.
    this(statusArea, null, colorPallete, zoom);
  }

  public ImageCanvas(ColorPallete colorPallete, Zoom zoom) {
    // Also has no status area, so status messages are skipped.
    this(null, colorPallete, zoom);
  }

  /**
   * Give code in the same package the last mouse position and the component it came from.
   */
  static Point getMousePoint(ImageCanvas ic)
  {
    return ic.mousePoint;
  }

  static Component getMouseComponent(ImageCanvas ic)
  {
    return ic.mouseComponent;
  }

  /**
   * Only the first call registers; later calls do nothing, even with another palette. update then
   * receives that palette's notifications.
   */
  public synchronized void addColorObserver(ColorPallete colPal) {
    if (!observingColor) {
      colPal.addObserver(this);
      observingColor = true;
    }
  }

  /**
   * Builds the grid when gridX or gridY is null, then draws it in red with labels. A null Graphics
   * only builds it, which revalidate uses to learn the grid bounds before sizing the canvas.
   * Nothing happens while the image has no reference coordinates.
   */
  private void drawGridLabels(Graphics g) throws Exception {
    try {
      if (currentImage.getReferenceCoordinates() == null) return; // WCS not read; return immediately without updating grid

      if(gridX==null||gridY==null){//it wont recalculate the grid if already existent
        gridX = new int[gridSize * 2 + 2][gridSize + 1];
        gridY = new int[gridSize * 2 + 2][gridSize + 1];
        gridLabels = new String[2 * gridSize + 2];
        computeGrid();
      }
      // A build-only call from revalidate ends here.
      if (g == null) return;
      if(g == null || gridX == null || gridY == null) return;
      g.setColor(Color.red);
      // Labels use 11-point Courier through RTextLine so they can be drawn rotated.
      Font f = new Font("Courier",Font.PLAIN,11);
      RTextLine l = new RTextLine("",f);
      l.setDrawingComponent(this);
      for(int i=0;i<gridSize*2+2;i++){
        // Each row is drawn as one polyline through all its points.
        g.drawPolyline(gridX[i],gridY[i],gridX[i].length);
        if(showLabels){
          // RA rows: when the first segment rises more than it runs, the label is rotated 90 and
          // placed at the end with the larger y, moved 5 right and 90 down. Otherwise it is drawn
          // flat at the end with the smaller x, moved 90 left and 5 down. For a line from (100,50)
          // to (102,300), the rotated label goes to (107,390).
          if(i<gridSize+1){
            l.setText(gridLabels[i]);
            if(Math.abs(gridY[i][0]-gridY[i][1]) > Math.abs(gridX[i][0]-gridX[i][1])){
              l.setRotation(90);
              if(gridY[i][0] > gridY[i][gridSize]){
                l.draw(g,gridX[i][0]+5,gridY[i][0]+90);
              }else{
                l.draw(g,gridX[i][gridSize]+5,gridY[i][gridSize]+90);
              }
            }else{
              l.setRotation(0);
              if(gridX[i][0] < gridX[i][gridSize]){
                l.draw(g,gridX[i][0]-90,gridY[i][0]+5);
              }else{
                l.draw(g,gridX[i][gridSize]-90,gridY[i][gridSize]+5);
              }
            }
          }else{
            // Dec rows use the same placement, except when the first segment's rise equals its
            // run: the label is then rotated here, while for RA rows it is drawn flat.
            l.setText(gridLabels[i]);
            if(Math.abs(gridY[i][0]-gridY[i][1]) < Math.abs(gridX[i][0]-gridX[i][1])){
              l.setRotation(0);
              if(gridX[i][0] < gridX[i][gridSize]){
                l.draw(g,gridX[i][0]-90,gridY[i][0]+5);
              }else{
                l.draw(g,gridX[i][gridSize]-90,gridY[i][gridSize]+5);
              }
            }else{
              l.setRotation(90);
              if(gridY[i][0] > gridY[i][gridSize]){
                l.draw(g,gridX[i][0]+5,gridY[i][0]+90);
              }else{
                l.draw(g,gridX[i][gridSize]+5,gridY[i][gridSize]+90);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // Any failure, including one thrown out of computeGrid, is printed, and the grid stays as
      // far as it was filled.
      System.out.println("Exception in: " + this.getClass().getName());
      e.printStackTrace();
    }
  }

  /**
   * Finds the sky bounding box of the image from its four corners. It then fills gridX and gridY
   * with up to gridSize+1 RA lines and gridSize+1 Dec lines stepped across that box, converting
   * each point back to screen pixels with the current zoom and scroll offset. It also sets the
   * labels, widens minX/maxX/minY/maxY and decides showLabels. gridX, gridY and gridLabels must
   * already be allocated.
   */
  private void computeGrid()
  {
    //in order to deal with the wcs rotation do this:
    Pixel p1 = getRelativePosition();
    // p1 to p4 are the four image corners: the same base point plus 0 or the image width, and plus
    // 0 or the image height.
    p1.x += -relativeX;
    p1.y += -relativeY;
    Coordinates low,high;
    Coordinates p1Coords = pixelToCoordinates(p1);
    Pixel p2 = getRelativePosition();
    p2.x += -relativeX+currentImage.getWidth();
    p2.y += -relativeY;
    Coordinates p2Coords = pixelToCoordinates(p2);
    Pixel p3 = getRelativePosition();
    p3.x += -relativeX;
    p3.y += -relativeY+currentImage.getHeight();
    Coordinates p3Coords = pixelToCoordinates(p3);
    Pixel p4 = getRelativePosition();
    p4.x += -relativeX+currentImage.getWidth();
    p4.y += -relativeY+currentImage.getHeight();
    Coordinates p4Coords = pixelToCoordinates(p4);
    try{
      // low takes the smallest RA and Dec of the corners and high the largest. Both carry the
      // image's reference point, rotation and step, so later points built the same way can be
      // mapped back with toPixel.
      low = new Coordinates(Math.min(Math.min(p1Coords.getRaRadians(),p2Coords.getRaRadians()),
      Math.min(p3Coords.getRaRadians(),p4Coords.getRaRadians())),
      Math.min(Math.min(p1Coords.getDecRadians(),p2Coords.getDecRadians()),
      Math.min(p3Coords.getDecRadians(),p4Coords.getDecRadians())),
      currentImage.getReferenceCoordinates(),360-currentImage.getRotation(),
      currentImage.getReferencePixel(),currentImage.getStep(),0);
      high = new Coordinates(Math.max(Math.max(p1Coords.getRaRadians(),p2Coords.getRaRadians()),
      Math.max(p3Coords.getRaRadians(),p4Coords.getRaRadians())),
      Math.max(Math.max(p1Coords.getDecRadians(),p2Coords.getDecRadians()),
      Math.max(p3Coords.getDecRadians(),p4Coords.getDecRadians())),
      currentImage.getReferenceCoordinates(),360-currentImage.getRotation(),
      currentImage.getReferencePixel(),currentImage.getStep(),0);
      //paint grid without limit:
      double raStep, decStep;
      // Spacing between lines: a span of 0.01 rad with gridSize 5 gives 0.002 rad, or six lines
      // counting both ends.
      raStep = (high.getRaRadians()-low.getRaRadians())/(gridSize);
      decStep = (high.getDecRadians()-low.getDecRadians())/(gridSize);
      String lastLabelHour = "##",lastLabelDeg="##",lastLabelMin="##";
      //to simplify its paiting, it will loop throuth all ra values on the interval
      int row = 0; //current grid rown to be drawn
      // A span over pi means the corners lie on both sides of RA 0, so the box is taken the short
      // way round. For corners at 0.1 and 6.2 rad, low becomes 6.2 and high 0.1 + 2pi, about
      // 6.383, a span of about 0.183 rad.
      if(raStep*gridSize > Math.PI){
        double rahelper = low.getRaRadians();
        low = new Coordinates(high.getRaRadians(),low.getDecRadians(),
        currentImage.getReferenceCoordinates(),360-currentImage.getRotation(),
        currentImage.getReferencePixel(),currentImage.getStep(),0);
        high = new Coordinates(rahelper+Math.PI*2,high.getDecRadians(),
        currentImage.getReferenceCoordinates(),360-currentImage.getRotation(),
        currentImage.getReferencePixel(),currentImage.getStep(),0);
        raStep = (high.getRaRadians()-low.getRaRadians())/(gridSize);
      }
      Coordinates currentPixelCoords = low;
      double currRa = 0,currDec=0;
      // RA rows run from high down to low. The 1e-5 margin keeps rounding from dropping the last
      // line, and the row check stops at the end of the array. Within a row Dec steps upward, one
      // column per step.
      for(currRa=high.getRaRadians(); currRa>=low.getRaRadians()-1e-5 && row<gridX.length;currRa-=raStep){ //loop in ra
        int col = 0; //currentcolumnin grid
        for(currDec = low.getDecRadians(); currDec<=high.getDecRadians()+1e-5 && col<gridX[row].length;currDec+=decStep){
          currentPixelCoords = new Coordinates(currRa,currDec,currentImage.getReferenceCoordinates(),
          360-currentImage.getRotation(),currentImage.getReferencePixel(),currentImage.getStep(),0);
          Pixel p = currentPixelCoords.toPixel();
          p.x -= .5;  // Convert from FITS to IDA pixel coordinate system
          p.y -= .5;
          // Scale to screen as image pixel times zoom minus the scroll offset: FITS x 10.5 becomes
          // 10, then 20 at zoom 2, then 25 with relativeX -5.
          p.x=-relativeX+p.x*zoom.getZoom();
          p.y=-relativeY+p.y*zoom.getZoom();
          gridX[row][col] = (int)p.x;
          gridY[row][col] = (int)p.y;
          col++;
        }
        // Widen the grid bounds so revalidate can make room for lines that run past the image.
        updateBounds(gridX[row],gridY[row]);
        // The label comes from the row's last point. If it starts with the previous label's text
        // before "h", only the part after "h" is kept, behind three spaces. Otherwise the minutes
        // prefix is tried the same way, with five spaces. If neither matches, the whole string is
        // used.
        String currentLabel = currentPixelCoords.getRaString();
        if(currentLabel.startsWith(lastLabelHour)){
          gridLabels[row] = "   "+currentLabel.substring(currentLabel.indexOf("h")+1,currentLabel.length());
        }else if(currentLabel.startsWith(lastLabelMin)){
          gridLabels[row] = "     "+currentLabel.substring(currentLabel.indexOf("m")+1,currentLabel.length());
        }else{
          gridLabels[row] = currentLabel;
        }
        row++;
        // Keep this row's prefixes for the next row. A label without "m" or "h" makes substring
        // throw, and that exception reaches the catch in drawGridLabels.
        lastLabelMin = currentLabel.substring(0,currentLabel.indexOf("m"));
        lastLabelHour = currentLabel.substring(0,currentLabel.indexOf("h"));
      }
      // Dec rows follow the RA rows in the same arrays, each stepping RA upward from low to high.
      // Their labels are shortened the same way using the "d" and "'" markers.
      for(currDec = low.getDecRadians(); currDec<=high.getDecRadians()+1e-5;currDec+=decStep){
        int col = 0;
        for(currRa=low.getRaRadians(); currRa<=high.getRaRadians()+1e-5;currRa+=raStep){
          currentPixelCoords = new Coordinates(currRa,currDec,currentImage.getReferenceCoordinates(),
          360-currentImage.getRotation(),currentImage.getReferencePixel(),currentImage.getStep(),0);
          Pixel p = currentPixelCoords.toPixel();
          p.x -= .5;  // Convert from FITS to IDA pixel coordinate system
          p.y -= .5;
          p.x=-relativeX+p.x*zoom.getZoom();
          p.y=-relativeY+p.y*zoom.getZoom();
          gridX[row][col] = (int)p.x;
          gridY[row][col] = (int)p.y;
          col++;
        }
        updateBounds(gridX[row],gridY[row]);
        String currentLabel = currentPixelCoords.getDecString();
        if(currentLabel.startsWith(lastLabelDeg)){
          gridLabels[row] = "   "+currentLabel.substring(currentLabel.indexOf("d")+1,currentLabel.length());
        }else if(currentLabel.startsWith(lastLabelMin)){
          gridLabels[row] = "     "+currentLabel.substring(currentLabel.indexOf("'")+1,currentLabel.length());
        }else{
          gridLabels[row] = currentLabel;
        }
        // Save the prefixes before moving to the next row, as in the RA loop.
        lastLabelMin = currentLabel.substring(0,currentLabel.indexOf("'"));
        lastLabelDeg = currentLabel.substring(0,currentLabel.indexOf("d"));
        row++;
      }
    }catch(CoordinatesException ex){
      System.out.println("Exception in: " + this.getClass().getName());
      ex.printStackTrace();
    }
    //we define a variable to determine if the label must be hidden
    if(Math.pow(gridX[0][2] - gridX[0][1],2) + Math.pow(gridY[0][2] - gridY[0][1],2) < 100)
      showLabels = false;
    else showLabels = true;
  }//ends computeGrid

  /**
   * Clears the canvas to white, draws the current image at the scroll offset scaled by zoom, then
   * draws the coordinates marker. endX and endY, the screen position of the image's far corner,
   * bound the blank fill drawn while the image size is unknown or the AWT image is missing.
   */
  public void doPaint(Graphics g, int endX, int endY) {
    boolean memoryError = false;
    // The status reads "Updating image..." during the draw and is cleared at the end unless a zoom
    // ran out of memory.
    if (statusArea != null) statusArea.setText("Updating image...");
    Color c = getBackground();
    g.setColor(Color.white);
    g.fillRect(0,0,getSize().width,getSize().height);
    if (currentImage != null) {
      if (currentImage.getImage() != null) {
        // At zoom 5.0 (within 0.001) the AWT image is drawn at its own size. Any other zoom scales
        // it to the image's width and height times zoom. The background colour c fills transparent
        // pixels.
        if (imageWidth >= 0 && imageHeight >= 0)
          if (Math.abs(zoom.getZoom() - 5.0) < 0.001)
            g.drawImage(currentImage.getImage(), (int) -relativeX, (int) -relativeY, c, this);
          else // zoom different from 5.0
            try {
              // Scaling a large image can exhaust memory. The error is caught so the message can
              // be shown after the marker is drawn.
              g.drawImage(currentImage.getImage(), (int) -relativeX, (int) -relativeY,
                          (int) (currentImage.getWidth() * zoom.getZoom()),
                          (int) (currentImage.getHeight() * zoom.getZoom()), c, this);
            } catch (OutOfMemoryError oome) { memoryError = true; }
        else { // is imageWidth < 0 or imageHeight < 0 ?
          // Size still unknown: ask the AWT image again, with this canvas as observer, and paint a
          // blank area this time.
          imageWidth = currentImage.getImage().getWidth(this);
          imageHeight = currentImage.getImage().getHeight(this);
          g.fillRect(0, 0, endX, endY);
        }
      } else { // if (currentImage.getImage() == null)
        g.fillRect(0, 0, endX, endY);
      }
    }
    // The marker receives the current zoom and scroll offset on each paint, so it follows zooming
    // and scrolling.
    if (coordinatesMarker != null) {
      coordinatesMarker.setZoom(zoom);
      coordinatesMarker.setCentrePixel(new Pixel(-relativeX, -relativeY));
      coordinatesMarker.draw(g);
    }
    if (memoryError) {
      if (statusArea != null) statusArea.setText("Not enough memory available to zoom.");
      return;
    }
    if (statusArea == null) return;
    statusArea.setText("");
    if (statusArea.getText().equals("Not enough memory available to zoom."))
      statusArea.setText("Applet Running.");
  }

  /**
   * Sizes the scrollable area for a new zoom. It waits for the image size, scales that size by the
   * new and the previous zoom, and sets the virtual dimension. It then stores the zoom and records
   * it as previous, so setZoom can skip a repeat. With imageWidth 200, new zoom 2 and previous
   * zoom 1, startX is 400, pstartX is 200, and the local pixel shifts by 100.
   */
  private void adjustForZoom(Zoom zoom) {
    int endX = 0, endY = 0;
    int pendX = 0, pendY = 0;
    int startX = 0, startY = 0;
    int pstartX = 0, pstartY = 0;
    Pixel pixel = getRelativePosition();
    if (currentImage == null) return;
    // Loops until the AWT image reports both sizes, so the caller blocks until then.
    while (imageWidth < 0 || imageHeight < 0) {
      imageWidth = currentImage.getImage().getWidth(this);
      imageHeight = currentImage.getImage().getHeight(this);
    }

    startX = (int) (imageWidth * zoom.getZoom());
    startY = (int) (imageHeight * zoom.getZoom());
    pstartX = (int) (imageWidth * this.zoom.getPreviousZoom());
    pstartY = (int) (imageHeight * this.zoom.getPreviousZoom());

    if (startX != pstartX) pixel.x += (startX - pstartX) / 2;
    if (startY != pstartY) pixel.y += (startY - pstartY) / 2;
    dimensionsSet = false;
    setVirtualDimension(startX, startY);
    // The zoom is recorded as previous only after sizing, because the step above reads the old
    // previous value.
    this.zoom = zoom;
    this.zoom.setPreviousZoom(zoom.getZoom());
  }

  /**
   * Writes d as a mantissa rounded to scale decimals and a power of ten. The exponent is log10
   * truncated toward zero, taken one lower for negative logarithms. For 0.05: -1.30 truncates to
   * -1, then -2, the mantissa is 5.0, giving "5.0e-2". 1234 gives exponent 3 and "1.234e+3".
   */
  private String formatScientific(double d, int scale) {
    String str = "", str2 = "";
    int numZeros = 0;
    numZeros = (int) (Math.log(d) / Math.log(10));
    // (int) truncates toward zero, so negative logarithms need one more step down. Values from 0.1
    // to 1 keep exponent 0 and a mantissa below 1, so 0.5 gives "0.5e0".
    if (numZeros < 0) numZeros--;
    if (numZeros > 0) str2 += "+";
    double el = d / Math.pow(10, numZeros);
    el = roundToScale(el, scale);
    // A zero mantissa, as for d = 0, is written with exponent 1.
    if (el == 0) numZeros = 1;
    str += el + "e" + str2 + numZeros;
    return str;
  }

  /**
   * Forgets the image size, so adjustForZoom measures it again and resizes the scrollable area for
   * the current zoom.
   */
  private void resetState() {
    if (statusArea != null) statusArea.setText("Updating image...");
    imageError = false;
    dimensionsSet = false;
    imageWidth = -1;
    imageHeight = -1;
    if (statusArea != null) statusArea.setText("");
    adjustForZoom(zoom);
  }

  /**
   * Rebuilds sources from sourceInfo when it holds at least one set; otherwise the previous map is
   * kept. In each set, every field matching the first field's table and UI names starts a record:
   * that field holds RA, the next holds Dec, and the one after holds the name. The first later
   * pair of non-null values gives the uncertainty text. Each record is placed at its screen
   * position using the current zoom and scroll offset.
   */
  @SuppressWarnings("unchecked")
  public void fillSources() throws Exception {
    if (sourceInfo != null && sourceInfo.size() > 0) {
      sources = new Hashtable();
      Enumeration e1 = sourceInfo.elements();
      while (e1.hasMoreElements()) {
        Vector set = (Vector) e1.nextElement();
        if (set.size() > 0) {
          Field field = new Field(((Field) set.firstElement()).getUITableName(),
          ((Field) set.firstElement()).getUIName());
          // findFieldIndex gives the next matching position from the start index, and a negative
          // result ends the loop.
          int h = AbstractFieldTools.findFieldIndex(field,set,0);
          while (h >= 0) {
            // RA and Dec values must be Numbers. A match needs two more fields after it, or
            // elementAt throws out to the caller.
            Number rasNum = (Number) (((Field) set.elementAt(h)).getValue());
            Number decNum = (Number) (((Field) set.elementAt(h + 1)).getValue());
            model.fields.Coordinates coords = new model.fields.Coordinates(rasNum, decNum);
            String sourceName = ((Field) set.elementAt(h + 2)).getValue().toString();
            String uncertainty = "", temp;
            // count + 1 stays below size, so both fields of a pair exist. The first pair with both
            // values set becomes "value±error", and setting count to size ends the scan.
            for (int count = h + 3; count + 1 < set.size(); count++) {
              if (((Field) set.elementAt(count)).getValue() != null &&
              ((Field) set.elementAt(count + 1)).getValue() != null) {
                temp = AbstractFieldTools.formatNumber(((Field) set.elementAt(count)).getValue(),"#####0.#",false);
                temp += '\u00b1';
                temp += AbstractFieldTools.formatNumber(((Field) set.elementAt(count + 1)).getValue(),"#####0.#",false);
                uncertainty = temp;
                count = set.size();
              }
            }
            // Same sky-to-screen path as the grid: project with the image's reference, shift half
            // a pixel to IDA, scale by zoom and subtract the scroll offset.
            Pixel pixel = (new Coordinates(coords.getRasRad(), coords.getDecRad(),
            currentImage.getReferenceCoordinates(),360 - currentImage.getRotation(),
            currentImage.getReferencePixel(), currentImage.getStep(), 0)).toPixel();
            pixel.x -= .5;  // Convert from FITS to IDA pixel coordinate system
            pixel.y -= .5;
            int x = (int) (-relativeX + pixel.x * zoom.getZoom());
            int y = (int) (-relativeY + pixel.y * zoom.getZoom());
            // The key holds the exact screen point, so a hover finds this source only through a
            // MyDimension built from the same x and y.
            sources.put(new MyDimension(x, y), new Source(x, y, sourceName, uncertainty));
            h = AbstractFieldTools.findFieldIndex(field,set,h + 1);
          }
        }
      }
    }
  }

  /**
   * Maps a screen-offset pixel to an image point as (reference pixel + pixel) / zoom, rounded half
   * up for positive values. With reference x 10, pixel x 30 and zoom 2 this gives 20, and
   * getPixelFromImagePoint turns 20 back into 30.
   */
  public Point getImagePointFromPixel(Pixel pixel) {
    Point point = new Point();
    Pixel referencePixel = currentImage.getReferencePixel();
    point.x = (int) ((referencePixel.x + pixel.x) / zoom.getZoom() + 0.5);
    point.y = (int) ((referencePixel.y + pixel.y) / zoom.getZoom() + 0.5);
    return point;
  }

  /**
   * Null until both sizes are known. The mouse code calls this inside try blocks because it uses
   * the result directly.
   */
  public Dimension getImageSize() {
    if (currentImage == null || imageWidth < 0 || imageHeight < 0) return null;
    return new Dimension(imageWidth, imageHeight);
  }

  /**
   * Inverse of getImagePointFromPixel, without rounding: point times zoom minus the reference
   * pixel.
   */
  public Pixel getPixelFromImagePoint(Point point) {
    Pixel pixel = new Pixel();
    Pixel referencePixel = currentImage.getReferencePixel();
    pixel.x = -referencePixel.x + point.x * zoom.getZoom();
    pixel.y = -referencePixel.y + point.y * zoom.getZoom();
    return pixel;
  }

  /**
   * Turns an IDA pixel into sky coordinates using the image's reference coordinates, rotation,
   * reference pixel and step; the half-pixel shift moves it into the FITS system. Returns null
   * without an image.
   */
  private Coordinates pixelToCoordinates(Pixel pixel) {
    double[] step = null;
    Coordinates referenceCoordinates = null;
    double rotation = 0.0;
    Pixel referencePixel = null;
    Pixel offsetPixel = null;
    Coordinates coordinates = null;

    if (currentImage != null) {
      referenceCoordinates = currentImage.getReferenceCoordinates();
      // Rotation is passed as 360 minus the image's value, as everywhere else in this class.
      rotation = 360 - currentImage.getRotation();
      referencePixel = currentImage.getReferencePixel();
      step = currentImage.getStep();
      offsetPixel = new Pixel(referenceCoordinates, rotation, referencePixel, step);
      // Convert from IDA to FITS pixel coordinate system
      offsetPixel.x = pixel.x + .5;
      offsetPixel.y = pixel.y + .5;
      coordinates = offsetPixel.toCoordinates();
      return coordinates;
    }
    return null;
  }

  /**
   * Returning true marks every old-style AWT 1.0 event as handled, so postEvent passes none of
   * them to the parent. Mouse input arrives through processMouseEvent instead.
   */
  public boolean handleEvent(Event event) {
    return true;
  }

  /**
   * Image-loading callback. Updates for another image only repaint their area. For the current
   * image, once width and height are reported, the size is stored, the canvas re-centred and the
   * virtual area set. Frame or all bits, or an error, return false so the producer sends no more
   * updates.
   */
  public boolean imageUpdate(java.awt.Image image, int infoflags, int x, int y, int w, int h) {
    boolean rtn = true;
    boolean repaintNow = false;
    if (image != currentImage.getImage()) {
      repaint(100, x, y, image.getWidth(this), image.getHeight(this));
    } else {
      if ((infoflags & WIDTH) != 0 && (infoflags & HEIGHT) != 0) {
        if (scrollPanel != null) {
          imageWidth = w;
          imageHeight = h;
          // Centre on the larger of the scaled image and the grid extent plus 200, as revalidate
          // does.
          int a = (int) (currentImage.getWidth() * zoom.getZoom());
          int b = (int) (currentImage.getHeight() * zoom.getZoom());
          centre(Math.max(a,maxX-minX+200),Math.max(b,maxY-minY+200),(int) (imageWidth * zoom.getZoom()), (int) (imageHeight * zoom.getZoom()));

          if (imageWidth > 0 && imageHeight > 0)
            setVirtualDimension((int) (imageWidth * zoom.getZoom()), (int) (imageHeight * zoom.getZoom()));
        }
        repaintNow = true;
      }
      // A complete frame or image is final, so repaint and tell the producer to stop.
      if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {
        imageError = true;
        repaintNow = true;
        rtn = false;
      }
      if ((infoflags & ERROR) != 0) rtn = false;
      if (repaintNow)
        repaint(100, x, y, getSize().width, getSize().height);
    }
    return rtn;
  }

  /**
   * Paints in layers: image and marker, selection rectangle, circles, grid, then source crosses on
   * top. Without a Graphics or an image nothing is drawn, not even the white background.
   */
  public void paint(Graphics g) {
    int tempAlpha = 0;
    if (g == null || currentImage == null) return;
    if (currentImage != null) doPaint(g, (int) (-relativeX + currentImage.getWidth() * zoom.getZoom()), (int) (-relativeY + currentImage.getHeight() * zoom.getZoom()));
    // The rectangle appears only once a press has set both ends.
    if (waveFluxMode && fluxStart != null && fluxEnd != null) {
      // redraw the image under the selection rectangle
      g.drawImage(currentImage.getImage(), (int) -relativeX,
                  (int) -relativeY, (int) (currentImage.getWidth() * zoom.getZoom()),
                  (int) (currentImage.getHeight() * zoom.getZoom()), this);
      g.setColor(color);
      g.drawRect(Math.min(fluxStart.x, fluxEnd.x), Math.min(fluxStart.y, fluxEnd.y),
                 Math.abs(fluxEnd.x - fluxStart.x), Math.abs(fluxEnd.y - fluxStart.y));
    }
    // A circle is drawn only after input has set its flag. Only the circle of the current mode
    // shows its handles, and a copy of its centre and radius is kept.
    if (circleMode){
      if(tipsChanged){
        circleTips1.initialiseTips();
        circleTips1.showTips = sourceMode;
        circleTips1.draw(g, Color.green);
        savedTips1 = new MyCircleTips(circleTips1.center, circleTips1.getRadius());
      }
      if(secondTipsChanged){
        circleTips2.initialiseTips();
        circleTips2.showTips = !sourceMode;
        circleTips2.draw(g, Color.blue);
        savedTips2 = new MyCircleTips(circleTips2.center, circleTips2.getRadius());
      }
    }
    // The grid is left out while a wave flux selection is being dragged.
    if(showGrid && !(waveFluxMode && down )){
      try
      {
        drawGridLabels(g);
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
    // Sources are drawn last, so their crosses sit above the image and the grid.
    if (sourceDisplay) {
      drawSources(g);
    }
  }

  /**
   * Draws a white cross with an open centre for each source. Its arms are 4*zoom long and start
   * 3*zoom from the point, so at zoom 2 the left arm runs from x-14 to x-6.
   */
  private void drawSources(Graphics g) {
    if (sources != null) {
      g.setColor(Color.white);
      int length = (int)(4.0 * zoom.getZoom());
      int offset = (int)(3.0 * zoom.getZoom());
      Enumeration e1 = sources.elements();
      while (e1.hasMoreElements()) {
        Source source = (Source) e1.nextElement();
        g.drawLine(source.getX() - offset - length, source.getY(), source.getX() - offset, source.getY());
        g.drawLine(source.getX() + offset + length, source.getY(), source.getX() + offset, source.getY());
        g.drawLine(source.getX(), source.getY() - offset - length, source.getX(), source.getY() - offset);
        g.drawLine(source.getX(), source.getY() + offset + length, source.getX(), source.getY() + offset);
      }
    }
  }

  /**
   * Empty, so key events given to this canvas reach neither the default handling nor its key
   * listeners. Arrow keys arrive through the listener that setParentSPDT adds to the frame.
   */
  protected void processKeyEvent(KeyEvent e) {
  }

  /**
   * Handles mouse and motion events while an image is shown (processMouseMotionEvent forwards
   * here). A press zooms or centres in normal mode, and starts or edits a selection in wave flux
   * or circle mode. A move over the image updates the readouts, the hovered source and the cursor.
   * A release enables the flux button, a drag updates the selection, and any event inside the
   * image refreshes the readouts.
   */
  public void processMouseEvent(MouseEvent e) {
    if (currentImage != null) {
      int x = e.getX();
      int y = e.getY();
      mousePoint.setLocation(x, y);
      mouseComponent = e.getComponent();
      // Each event gives focus to the parent frame, which carries the arrow-key listener from
      // setParentSPDT.
      getParentSPDT().requestFocus();
      int id = e.getID();
      if (id == MouseEvent.MOUSE_PRESSED) {
        down = true;
        if(!waveFluxMode && !circleMode){ //no notifier mode

          // Meta without Alt zooms out (AWT reports Meta down for a right-button press); Alt
          // without Meta centres on the point; any other press zooms in.
          if (id == MouseEvent.MOUSE_PRESSED && !e.isAltDown() && e.isMetaDown()) {
            if (x >= 0 && x < getSize().width && y >= 0 && y < getSize().height) {
            }
            Pixel pixel = getRelativePosition();
            pixel.x = (pixel.x + x) / zoom.getZoom();
            pixel.y = (pixel.y + y) / zoom.getZoom();
            try {
              if (!(pixel.x < 0) && !(pixel.x >= getImageSize().width) &&
              !(pixel.y < 0) && !(pixel.y >= getImageSize().height)) {
              }
            } catch (Exception exception) { exception.printStackTrace(); }

            double z = zoom.getZoom();
            double rel_x = relativeX;
            double rel_y = relativeY;
            zoom.decrementZoom();
            // revalidate resizes and re-centres the canvas for the new zoom, so relativeX and
            // relativeY are read again afterwards.
            revalidate();
            double new_z = zoom.getZoom();

            // Adjust (x, y) to keep that point center of screen after image
            // is re-sized.  mouse+relativeXY =     point
            // zoom * point                   =     new point
            //                                =     zoom * (mouse + relativeXY)
            // new point - relativeXY         =     new mouse position
            x = (int)( (x + (int) rel_x) * (new_z / z) ) - (int) relativeX;
            y = (int)( (y + (int) rel_y) * (new_z / z) ) - (int) relativeY;
            mousePoint.setLocation(x, y);
            scrollPanel.setCentreTo(x, y);
          } else if (id == MouseEvent.MOUSE_PRESSED && e.isAltDown() && !e.isMetaDown()) {
            if (x >= 0 && x < getSize().width && y >= 0 && y < getSize().height) {
            }
            Pixel pixel = getRelativePosition();
            pixel.x = (pixel.x + x) / zoom.getZoom();
            pixel.y = (pixel.y + y) / zoom.getZoom();
            try {
              if (!(pixel.x < 0) && !(pixel.x >= getImageSize().width) &&
              !(pixel.y < 0) && !(pixel.y >= getImageSize().height)) {
              }
            } catch (Exception exception) { exception.printStackTrace(); }

            // Centre the view on the clicked point without changing the zoom.
            scrollPanel.setCentreTo(x , y);
          } else { // any other press zooms in

            if (x >= 0 && x < getSize().width && y >= 0 && y < getSize().height) {
            }
            Pixel pixel = getRelativePosition();
            pixel.x = (pixel.x + x) / zoom.getZoom();
            pixel.y = (pixel.y + y) / zoom.getZoom();
            try {
              if (!(pixel.x < 0) && !(pixel.x >= getImageSize().width) &&
              !(pixel.y < 0) && !(pixel.y >= getImageSize().height)) {
              }
            } catch (Exception exception) { exception.printStackTrace(); }

            double z = zoom.getZoom();
            double rel_x = relativeX;
            double rel_y = relativeY;
            zoom.incrementZoom();
            revalidate();
            double new_z = zoom.getZoom();

            // Adjust (x, y) to keep that point center of screen after image
            // is re-sized.  mouse+relativeXY =     point
            // zoom * point                   =     new point
            //                                =     zoom * (mouse + relativeXY)
            // new point - relativeXY         =     new mouse position
            x = (int)( (x + (int) rel_x) * (new_z / z) ) - (int) relativeX;
            y = (int)( (y + (int) rel_y) * (new_z / z) ) - (int) relativeY;
            mousePoint.setLocation(x, y);
            scrollPanel.setCentreTo(x, y);
            repaint();
          }
        }
        else{ //saving flux mode and circle mode
          //if the click is in a position with no image, the drag will be false,
          // no matter whether the circleMode is on or not
          if (x < -relativeX || x >= -relativeX + currentImage.getWidth() * zoom.getZoom() ||
          y < -relativeY || y >= -relativeY + currentImage.getHeight() * zoom.getZoom())
            drag = false;
          // If in notifier mode, fluxStart and fluxEnd need to be
          // set initially, and then again after the mouse is dragged.
          // Even if dragged 0 pixels away, fluxStart = fluxEnd needs
          // to be established.
          requestFocus();
          Pixel pixel = getRelativePosition();
          dragStart= new Point((int) ((pixel.x + x) / zoom.getZoom() + 0.5),
          (int) ((pixel.y + y) / zoom.getZoom() + 0.5));
          // The end starts equal to the start, so a release with no drag still has both points
          // set.
          dragEnd=dragStart;
          fluxStart= new Point(x, y);
          // fluxEnd starts 10*zoom pixels to the left (20 at zoom 2), so a press without a drag
          // still gives a circle of about 10 image pixels.
          fluxEnd= new Point(x - (int) (10 * zoom.getZoom() + 0.5), y);
          if(circleMode){

            pixel = getRelativePosition();
            // For circles, dragEnd is the image pixel of that first fluxEnd.
            dragEnd= new Point((int) ((pixel.x + fluxEnd.x) / zoom.getZoom() + 0.5),
            (int) ((pixel.y + fluxEnd.y) / zoom.getZoom() + 0.5));
            MyCircle circulo = new MyCircle(dragStart,dragEnd);
            draggingRadius1 = false;
            draggingRadius2 = false;
            draggingCentre1 = false;
            draggingCentre2 = false;
            // isOnTips returns -1 off the handles; otherwise its result is used as a cursor type.
            if(sourceMode){
              /*a click off the green tips starts a new circle, or moves the
              current one if it lands on it; a click on the tips resizes it*/
              if(circleTips1.isOnTips(fluxStart)==-1){
                tipsChanged = true;
                if(!circleTips1.isOnCircle(fluxStart))
                  circleTips1 = new MyCircleTips(fluxStart,fluxEnd);
                else{
                  draggingCentre1 = true;
                  // A move keeps the radius, converted from screen to image pixels by dividing by
                  // zoom.
                  circulo = new MyCircle(dragStart,circleTips1.getRadius()/zoom.getZoom());
                  circleTips1.setCenter(fluxStart);
                }
                writeTextToLabel(sourceValueLabel,circulo);
              }
              else
                draggingRadius1 = true;
            }else{
              /*a click off the blue tips starts a new circle, or moves the
              current one if it lands on it; a click on the tips resizes it*/
              if(circleTips2.isOnTips(fluxStart)==-1){
                secondTipsChanged=true;
                if(!circleTips2.isOnCircle(fluxStart))
                  circleTips2 = new MyCircleTips(fluxStart, fluxEnd);
                else{
                  draggingCentre2 = true;
                  circulo = new MyCircle(dragStart,circleTips2.getRadius()/zoom.getZoom());
                  circleTips2.setCenter(fluxStart);
                }
                writeTextToLabel(backgroundValueLabel,circulo);
              }
              else
                draggingRadius2 = true;
            } //ends else, no source Mode
            // Repaint so the new or moved circle shows at once.
            repaint();
          }//ends if circlemode
          drag = true;
        }
      }

      // Hover over the image only: source name, readouts and cursor shape.
      if (id == MouseEvent.MOUSE_MOVED && !(x < -relativeX) && !(x >= -relativeX + currentImage.getWidth() * zoom.getZoom())
      && !(y < -relativeY) && !(y >= -relativeY + currentImage.getHeight() * zoom.getZoom())) {

        if (sources != null && sourceDisplay) {

          // sourceText is written without a null check, so it must be set before sources are
          // shown.
          Source s = (Source) sources.get(new MyDimension(x, y));
          if (s != null) {

            sourceText.setText("XMM Source: " + s.getName() + "     Total Counts: " + s.getCounts());
          } else { sourceText.setText(""); }
        }
        Pixel pixel = getRelativePosition();
        pixel.x = (pixel.x + x) / zoom.getZoom();
        pixel.y = (pixel.y + y) / zoom.getZoom();
        try {
          if (!(pixel.x < 0) && !(pixel.x >= getImageSize().width) &&
          !(pixel.y < 0) && !(pixel.y >= getImageSize().height)) {
          }
        } catch (Exception exception) { exception.printStackTrace(); }
        // showFlux and showCoordinates receive the unrounded image pixel (screen position +
        // relative position) / zoom.
        showFlux(pixel);
        showCoordinates(pixel);
        Point po = new Point(x,y);

        // Change cursor if necessary for circle selection updating
        if(sourceMode){
          setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          if(circleTips1.isOnTips(po)!=-1)
            setCursor(Cursor.getPredefinedCursor(circleTips1.isOnTips(po)));
          else if(circleTips1.isOnCircle(po))
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }else{
          setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          if(circleTips2.isOnTips(po)!=-1)
            setCursor(Cursor.getPredefinedCursor(circleTips2.isOnTips(po)));
          else if(circleTips2.isOnCircle(po))
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
      }

      // A release ends the press. It enables the flux button only when both selection ends lie
      // inside the canvas: x and y above 0 and no greater than its width and height.
      if (id == MouseEvent.MOUSE_RELEASED) {

        down = false;
        if (waveFluxButton != null && fluxStart != null && fluxEnd != null) {

          if (fluxStart.x > 0 && fluxStart.x <= getSize().width &&
          fluxStart.y > 0 && fluxStart.y <= getSize().height &&
          fluxEnd.x > 0 && fluxEnd.x <= getSize().width &&
          fluxEnd.y > 0 && fluxEnd.y <= getSize().height) {

            waveFluxButton.setEnabled(true);
          } else {

            waveFluxButton.setEnabled(false);
          }
          repaint();
        }
      }

      // A drag follows the mouse only in a selection mode after a press.
      if (id == MouseEvent.MOUSE_DRAGGED && (waveFluxMode||circleMode) && drag) {
        // Save the drag dimensions every time the mouse is dragged.
        fluxEnd.x = x;
        fluxEnd.y = y;
        // Clamp the end to the drawn image: left and top to the first pixel, right and bottom to
        // the last. With the image at screen x 10 to 110 (relativeX -10, width 100, zoom 1), x 150
        // becomes 109 and x 0 becomes 10.
        if (fluxEnd.x < -relativeX) fluxEnd.x = (int) -relativeX;
        if (fluxEnd.y < -relativeY) fluxEnd.y = (int) -relativeY;
        if (fluxEnd.x > -relativeX + currentImage.getWidth() * zoom.getZoom())
          fluxEnd.x = (int) (-relativeX + currentImage.getWidth() * zoom.getZoom()) - 1;
        if (fluxEnd.y > -relativeY + currentImage.getHeight() * zoom.getZoom())
          fluxEnd.y = (int) (-relativeY + currentImage.getHeight() * zoom.getZoom()) - 1;
        if(circleMode){
          Pixel pixel = getRelativePosition();
          dragEnd = new Point((int) ((pixel.x + x) / zoom.getZoom() + 0.5),
          (int) ((pixel.y + y) / zoom.getZoom() + 0.5));
          if(sourceMode){
            // resize or move the green circle, depending on where the drag started
            if(draggingRadius1){
              // Radius drag: dragStart becomes the circle centre in image pixels, the label shows
              // the circle from that centre to the pointer, and the drawn radius follows the
              // clamped end.
              dragStart = new Point((int) ((pixel.x + circleTips1.center.x) / zoom.getZoom() + 0.5), (int) ((pixel.y + circleTips1.center.y) / zoom.getZoom() + 0.5));
              MyCircle circulo = new MyCircle(dragStart,dragEnd);
              writeTextToLabel(sourceValueLabel,circulo);
              tipsChanged = true;
              circleTips1.setRadius(fluxEnd);
              repaint();
            }
            else if(draggingCentre1){
              // Centre drag: the circle moves to the clamped end and keeps its radius.
              MyCircle circulo = new MyCircle(dragEnd,circleTips1.getRadius()/zoom.getZoom());
              writeTextToLabel(sourceValueLabel,circulo);
              tipsChanged = true;
              circleTips1.setCenter(fluxEnd);
              repaint();
            }
          }else{
            // resize or move the blue circle, depending on where the drag started
            if(draggingRadius2) {
              dragStart = new Point((int) ((pixel.x + circleTips2.center.x) / zoom.getZoom() + 0.5), (int) ((pixel.y + circleTips2.center.y) / zoom.getZoom() + 0.5));
              MyCircle circulo = new MyCircle(dragStart,dragEnd);
              writeTextToLabel(backgroundValueLabel,circulo);
              secondTipsChanged = true;
              circleTips2.setRadius(fluxEnd);
              repaint();
            }
            else if(draggingCentre2){
              MyCircle circulo = new MyCircle(dragEnd,circleTips2.getRadius()/zoom.getZoom());
              writeTextToLabel(backgroundValueLabel,circulo);
              secondTipsChanged = true;
              circleTips2.setCenter(fluxEnd);
              repaint();
            }
          }//ends else, no source Mode
        }//ends if circle mode is on
        else repaint();
      }
      // Runs for every event type, so a press or drag over the image also refreshes the readouts.
      if (!(x < -relativeX) && !(x >= -relativeX + currentImage.getWidth() * zoom.getZoom())
      && !(y < -relativeY) && !(y >= -relativeY + currentImage.getHeight() * zoom.getZoom())) {
        Pixel pixel = getRelativePosition();
        pixel.x = (pixel.x + x) / zoom.getZoom();
        pixel.y = (pixel.y + y) / zoom.getZoom();
        showFlux(pixel);
        showCoordinates(pixel);
      }
    }
    // Hand the event on to the superclass after this canvas has handled it.
    super.processMouseEvent(e);
  }

  /**
   * Motion events go through the same handler, so moves and drags share the state above.
   */
  public void processMouseMotionEvent(MouseEvent e) { processMouseEvent(e); }

  /**
   * Draws the whole AWT image scaled into the square that bounds the circle, and only when the
   * circle has handles.
   */
  public void refreshImage(Graphics g, MyCircleTips circleTips){
    if(circleTips==null) return;
    if(!circleTips.hasTips) return;
    g.drawImage(currentImage.getImage(),(int)(circleTips.center.x- circleTips.getRadius()),
    (int)(circleTips.center.y- circleTips.getRadius()),
    (int)(2*circleTips.getRadius()),
    (int)(2*circleTips.getRadius()),
    getBackground(),this);
  }

  /**
   * Hides both circles and, when an image is shown, rebuilds the layout.
   */
  public void reset() {

    tipsChanged = false;
    secondTipsChanged=false;
    if (currentImage != null)
      revalidate();

  }

  /**
   * A null gridX is enough for drawGridLabels to rebuild the grid on its next call.
   */
  private void resetGridBounds(){
    gridX=null;minX=1000;maxX=-1;minY=1000;maxY=-1;
  }

  //Method to zoom circleTips.
  public MyCircleTips resizeCircle(MyCircleTips circleTips, double oldZoom, double newZoom) {
    if(!circleTips.hasTips)
      return circleTips;
    // Prints the centre and both zooms to standard output, before and after the change.
    System.out.println("antes/"+circleTips.center.x+"/"+circleTips.center.y+"/"+newZoom+"/"+oldZoom);
    Pixel rel = currentImage.getReferencePixel();
    Point newCenter = new Point((int)(( (rel.x+(double)circleTips.center.x) * newZoom / oldZoom - rel.x)),
    (int)( (rel.y+circleTips.center.y) * newZoom / oldZoom - rel.y));
    double newRadius = circleTips.getRadius() * newZoom/oldZoom;
    circleTips.setCenter(newCenter);
    circleTips.setRadius(newRadius);

    System.out.println("despues/"+circleTips.center.x+"/"+circleTips.center.y+"/"+newZoom+"/"+oldZoom);
    return circleTips;
  }

  /**
   * Recomputes the layout for the current zoom, grid and image. The grid is built first so its
   * bounds can size the canvas. The canvas then takes the larger of the scaled image and the grid
   * extent plus 200, is centred and gets its virtual size. The grid is then dropped so the next
   * paint rebuilds it, and the sources are replaced before the repaint. Needs an image, since
   * currentImage is read without a check.
   */
  public void revalidate() {
    // A wait cursor is shown during the recompute; the default and crosshair cursors come back at
    // the end.
    if (getParentSPDT() != null) { // show a wait cursor while recomputing
      getParentSPDT().setCursor(Cursor.WAIT_CURSOR);
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    resetGridBounds();
    if(showGrid && !(waveFluxMode && down )){
      try
      {
        drawGridLabels(null);
      }catch(Exception e) {
        e.printStackTrace();
      }
    }
    double currentZoom = zoom.getZoom();
    int viewWidth = (int) (currentImage.getWidth() * currentZoom);
    int viewHeight = (int) (currentImage.getHeight() * currentZoom);
    // An image 300 wide at zoom 2 gives 600 and a grid from x -50 to 700 gives 950, so the canvas
    // becomes 950 wide. With no grid the bounds keep their start values, so maxX-minX+200 is -801
    // and the scaled image wins.
    int theWidth = Math.max(viewWidth,maxX-minX+200);
    int theHeight=Math.max(viewHeight,maxY-minY+200);
    resize(new Dimension(theWidth,theHeight));
    centre(theWidth,theHeight,(int) (currentImage.getWidth() * currentZoom),(int) (currentImage.getHeight() * currentZoom));
    setVirtualDimension((int) (imageWidth * zoom.getZoom()),
    (int) (imageHeight * zoom.getZoom()));
    scrollPanel.validate();
    // Grid positions depend on the offsets that centre just changed, so they are dropped and
    // rebuilt on paint.
    resetGridBounds();
    try {
      // Source positions are in screen pixels, so they are rebuilt for the new zoom and offset.
      fillSources();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    repaint();
    if(getParentSPDT()!=null){ // restore the cursors
      getParentSPDT().setCursor(Cursor.DEFAULT_CURSOR);
      setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }
  }

  /**
   * Rounds d to scale decimals with half-up rounding on its exact binary value, so 1.2346 becomes
   * 1.235. NaN or infinity, which BigDecimal rejects, and a failed rescale return 0.
   */
  private double roundToScale(double d, int scale) {
    BigDecimal big;
    try {
      big = new BigDecimal(d);
    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
      return 0;
    }
    try {
      big = big.setScale(scale, BigDecimal.ROUND_HALF_UP);
    } catch (ArithmeticException ae) {
      return 0;
    } catch (IllegalArgumentException iae) {
      return 0;
    }
    return big.doubleValue();
  }

  public void setBackgroundValueLabel(LabelAble backgroundValueLabel) {
    this.backgroundValueLabel = backgroundValueLabel;
  }

  /**
   * Scrolls so that the middle of the scaled image is at the centre of the view.
   */
  public void setCentreMedium() {
    if (currentImage == null) return;
    double x = -relativeX + currentImage.getWidth() * zoom.getZoom() / 2;
    double y = -relativeY + currentImage.getHeight() * zoom.getZoom() / 2;
    scrollPanel.setCentreTo(x, y);
  }

  /**
   * Only switches the mode; existing circles stay until setImage or reset clears them.
   */
  public void setCircle(boolean circleMode) {
    this.circleMode = circleMode;

  }

  /**
   * Repaint so the rectangle takes the new colour.
   */
  public void setColor(Color newColor) {
    color = newColor;
    repaint();
  }

  public void setColorPallete(ColorPallete cPal) {
    colorPallete = cPal;
  }

  /**
   * Places a marker at the given sky position in the image's coordinate system; null removes it.
   * The marker radius is the mean of the image width and height, 300 for a 400 by 200 image. On a
   * conversion error the message goes to the status area and nothing is repainted. With no image
   * the marker stays as it was.
   */
  public void setCoordinates(Coordinates coordinates) {
    Coordinates referenceCoordinates;
    Pixel referencePixel;
    double[] step;
    if (coordinates == null) coordinatesMarker = null;
    else {
      if (currentImage != null) {
        referenceCoordinates = currentImage.getReferenceCoordinates();
        double rotation = 360 - currentImage.getRotation();
        referencePixel = currentImage.getReferencePixel();
        step = currentImage.getStep();
        try {
          Coordinates cpConverter = new Coordinates(coordinates.getRaRadians(), coordinates.getDecRadians(),
          referenceCoordinates, rotation, referencePixel, step, 0);
          int radius = (currentImage.getWidth() + currentImage.getHeight())/2;
          coordinatesMarker = new CoordinatesMarker(cpConverter,radius);
        } catch (CoordinatesException ce) { if (statusArea != null) statusArea.setText(ce.getMessage()); return; }
      }
    }
    repaint();
  }

  public void setDecValueLabel(TextFieldAble decValueLabel) {
    this.decValueLabel = decValueLabel;
  }

  /**
   * revalidate is needed because the grid changes the canvas size and the virtual height.
   */
  public void setGrid(boolean grid){
    showGrid = grid;
    revalidate();
  }

  /**
   * Shows a new image: clears both circles, reads its size (the width through
   * getImage(colorPallete)), then drops the grid and resizes for the current zoom. If that call
   * throws ImageException, the message is shown and the method returns with the image set but the
   * layout unchanged.
   */
  public void setImage(Image image) {
    tipsChanged = false;
    secondTipsChanged = false;
    currentImage = image;
    if (statusArea != null) statusArea.setText("Updating image...");
    try {
      if (currentImage != null) {
        // getWidth(null) returns -1 while the size is unknown; resetState below sets both sizes to
        // -1 again, and adjustForZoom waits for the real values.
        imageWidth = currentImage.getImage(colorPallete).getWidth(null);
        imageHeight = currentImage.getImage().getHeight(null);
      }
    } catch (ImageException ie) {
      if (statusArea != null)
        statusArea.setText(ie.getMessage());
      return;
    }
    if (statusArea != null) statusArea.setText("");
    resetGridBounds();
    resetState();
    repaint();
  }

  /**
   * Widens minX/maxX/minY/maxY over every point of one grid row; x and y must have the same
   * length.
   */
  private void updateBounds(int[] x, int[] y){
    for(int i=0;i<x.length;i++){
      minX = (x[i]<minX)?x[i]:minX;
      maxX = (x[i]>maxX)?x[i]:maxX;
      minY = (y[i]<minY)?y[i]:minY;
      maxY = (y[i]>maxY)?y[i]:maxY;
    }
  }

  /**
   * Each call adds another arrow-key listener to the frame, so setting the same frame twice makes
   * it react twice.
   */
  public void setParentSPDT(CloseAbleFrame parent){
    super.setParentSPDT(parent);
    // register arrow-key handling on the new parent frame
    parent.addKeyListener(new ImageCanvas$ArrowKeys(this));
  }

  /**
   * Writes the sky position of an IDA pixel to the RA and Dec fields. Without reference
   * coordinates both read "Undefined". That path writes without null checks, so both fields must
   * be set first.
   */
  private void showCoordinates(Pixel pixel) {
    Coordinates referenceCoordinates = null;
    double rotation = 0.0;
    Pixel referencePixel = null;
    Pixel offsetPixel = null;
    Coordinates coordinates = null;
    double[] step = null;

    if (currentImage != null) {
      referenceCoordinates = currentImage.getReferenceCoordinates();
      if (referenceCoordinates == null) {
        raValueLabel.setText("Undefined");
        decValueLabel.setText("Undefined");
        return;
      }

      rotation = 360 - currentImage.getRotation();
      referencePixel = currentImage.getReferencePixel();
      step = currentImage.getStep();
    }
    else return;

    offsetPixel = new Pixel(referenceCoordinates, rotation, referencePixel, step); // Convert from IDA to FITS pixel coordinate system
    offsetPixel.x = pixel.x + .5;
    offsetPixel.y = pixel.y + .5;
    coordinates = offsetPixel.toCoordinates();

    if (raValueLabel != null) raValueLabel.setText(coordinates.getRaString());
    if (decValueLabel != null) decValueLabel.setText(coordinates.getDecString());
  }

  public void setRaValueLabel(TextFieldAble raValueLabel) {
    this.raValueLabel = raValueLabel;
  }

  /**
   * Takes effect on the next press, move and paint.
   */
  public void setSourceBoolean(boolean truth){
    this.sourceMode = truth;

  }

  public void setSourceDisplay(boolean flag) {
    sourceDisplay = flag;
    repaint();
  }

  /**
   * fillSources reads it on the next revalidate.
   */
  public void setSourceInfo(Vector v) {
    sourceInfo = v;
  }

  public void setSourceText(TextFieldAble sourceText) {
    this.sourceText = sourceText;
  }

  public void setSourceValueLabel(LabelAble sourceValueLabel) {
    this.sourceValueLabel = sourceValueLabel;
  }

  public void setStatus(TextAreaAble status) {
    statusArea = status;
  }

  public void setValuePixelLabel(TextFieldAble valuePixelLabel) {
    this.valuePixelLabel = valuePixelLabel;
  }

  /**
   * Sets the scrollable size to the scaled image plus the scroll offset, with 200 extra rows for
   * grid labels when the grid is on. With relativeX -20 and width 600 the virtual width is 620. A
   * zero width or height resets the zoom instead.
   */
  public void setVirtualDimension(int width, int height) {
    if (width == 0 || height == 0) {
      zoom.reset();
      return;
    }
    if(showGrid) height+=200;
    virtualDimension = new Dimension((int) -relativeX + width, (int) -relativeY + height);
    invalidate();
    scrollPanel.validate();
  }

  public void setWaveFlux(boolean flag) {
    waveFluxMode = flag;
  }

  public void setWaveFluxButton(ButtonAble waveFluxButton) {
    this.waveFluxButton = waveFluxButton;
  }

  public void setXPixelValueLabel(TextFieldAble xPixelLabel) {
    this.xPixelLabel = xPixelLabel;
  }

  /**
   * Writes the flux at an image pixel with a sign, in formatScientific form with 3 decimals, or
   * "Undefined" for NaN, together with the pixel x and y rounded half up. Flux -0.05 shows as "
   * -5.0e-2". Zero also gets the " -" sign, because only positive values get a space.
   */
  private void showFlux(Pixel pixel) {
    String str = "";
    double flux = 0.0;

    if (currentImage == null) str = "";
    else {
      flux = currentImage.getFlux(pixel);

      if (!new Double(flux).toString().equals("NaN")) {
        String sign = (flux > 0) ? " " : " -";
        str = sign + new String(formatScientific(Math.abs(flux), 3));
        while (str.length() < 4) str = " " + str;
      } else str = "Undefined";
    }

    if (xPixelLabel != null) xPixelLabel.setText(String.valueOf((int) (pixel.x + 0.5)));
    if (yPixelLabel != null) yPixelLabel.setText(String.valueOf((int) (pixel.y + 0.5)));

    if (valuePixelLabel != null) valuePixelLabel.setText(str);
  }

  public void setYPixelValueLabel(TextFieldAble yPixelLabel) {
    this.yPixelLabel = yPixelLabel;
  }

  /**
   * A zoom equal to the one last applied is ignored, and without an image nothing changes.
   */
  public void setZoom(Zoom zoom) {
    if (currentImage == null) return;
    if (zoom.getZoom() == this.zoom.getPreviousZoom()) return; // already in effect
    adjustForZoom(zoom);
  }

  /**
   * Palette callback. It acts only when the stored palette's addressee is 3 or 1, and reads that
   * value before the palette is replaced by arg, which must be a ColorPallete. The image is asked
   * for its AWT image with the new palette, then the size, layout and grid are recomputed.
   */
  public void update(Observable obj, Object arg) {
    int addressee;

    if (currentImage == null) return;
    addressee = colorPallete.getAddressee();
    if (addressee != 3 && addressee != 1) return;
    resetGridBounds();
    if (statusArea != null) statusArea.setText("Updating image...");
    colorPallete = (ColorPallete) arg;
    try {
      currentImage.getImage(colorPallete);
    } catch (ImageException ie) {
      if (statusArea != null) statusArea.setText(ie.getMessage());
      return;
    }
    resetState();
    if (statusArea != null) statusArea.setText("");
    revalidate();
  }

  /**
   * Averages flux over the screen rectangle between fluxStart and fluxEnd, both ends included.
   * Each screen pixel is sampled at its image position, so at zoom 2 each image pixel counts about
   * four times, and a 3 by 3 screen rectangle gives 9 samples. NaN values are skipped; if all are
   * NaN the result is 0/0, which is NaN. A null image means the current one, and a press must have
   * set both points.
   */
  public double waveFlux(Image newImage) {
    int startX, startY;
    int t;
    double flux, sum;
    int count;

    if (newImage == null) newImage = currentImage;
    sum = 0;
    count = 0;
    // Sort the corners in place so the loops run upward; the stored selection changes too.
    if (fluxStart.x > fluxEnd.x) {
      t = fluxStart.x;
      fluxStart.x = fluxEnd.x;
      fluxEnd.x = t;
    }
    if (fluxStart.y > fluxEnd.y) {
      t = fluxStart.y;
      fluxStart.y = fluxEnd.y;
      fluxEnd.y = t;
    }
    for (startX = fluxStart.x; startX <= fluxEnd.x; startX++) {
      for (startY = fluxStart.y; startY <= fluxEnd.y; startY++) {
        Pixel pixel = getRelativePosition();
        pixel.x = (pixel.x + startX) / zoom.getZoom();
        pixel.y = (pixel.y + startY) / zoom.getZoom();
        if (!(pixel.x >= getImageSize().width) && !(pixel.y < 0) && !(pixel.y >= getImageSize().height)) {
        }
        flux = newImage.getFlux(pixel);
        if (!new Double(flux).toString().equals("NaN")) {
          sum += flux;
          count++;
        }
      }
    }
    sum /= (double) count;
    return sum;
  }

  /**
   * Writes the circle as "(x,y,r)" with the radius rounded half up: centre (12,34) and radius 5.6
   * give "(12,34,6)".
   */
  public void writeTextToLabel(LabelAble label, MyCircle circulo) {
    label.setText("("+circulo.center.x+","+circulo.center.y+","+(int)(circulo.getRadius()+.5)+")");
  }
}
