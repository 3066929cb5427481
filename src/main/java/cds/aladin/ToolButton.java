/*
 * Paints one toolbox button with AWT: a background and bevel chosen by its state, a vector icon
 * chosen by its type, and the tool's short name along the bottom. The type is an index shared by
 * TOOL_NAMES, TOOL_TIPS and the OFFSET_X/OFFSET_Y tables. The icon shapes are static point arrays
 * that makePolygon shifts into place. paint treats state 1, state -1 and every other value
 * differently for the fill, the bevel and a one-pixel shift of icon and label, and toggle swaps 1
 * and -1. Button size is static, so setSize applies to every button and must run before painting.
 */
package cds.aladin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Toolbox button: draws the icon and the label of one tool
 */
public final class ToolButton {

  static final Color BLACK = Color.black, GRAY = Color.gray;
    /**
     * Read from Aladin once, when this class is initialised, so later changes to the Aladin field
     * are not seen here.
     */
    static final Color PRESSED_COLOR = Aladin.COLOR_BUTTON_PRESSED;
    static final Color ENABLED_COLOR = Aladin.COLOR_BUTTON_ENABLED;

  Aladin aladin;
  ToolPanel panel;
  /**
   * Shared by every button and read on each paint for the fill, the bevel, icon centring and label
   * placement.
   */
  static int buttonHeight;
  static int buttonWidth;
  int type;
  /**
   * The state last painted. It starts at -1 while state starts at 0, so the first unforced paint
   * still draws.
   */
  int lastState;
  int state;
  /**
   * A type listed here gets its name centred in the large font instead of placed at the bottom in
   * the small font.
   */
  static final int[] NONE_IDS = { };

    /**
     * Indexed by tool type; paint writes a name only for types below this length.
     */
    static final String[] TOOL_NAMES = { "selec", "draw", "text", "tag",
            "dist", "del", "mglss", "prop", "zoom", "hist", "pad", "rgb",
            "cont", "filter", "sync", "blink", "rsamp" };
    static final String[] TOOL_TIPS = {
            "View and object selector - click and drag with or without the Shift key",
            "Overplot drawer - click or drag to append lines",
            "Overplot text editor - click and type text",
            "Overplot marker - click on a position",
            "Overplot measurer and cut graph - click or drag to set a cut graph",
            "Clear/remove current selected elements (graph.overlays, views or planes)",
            "Activate the magnifying glass - provides the pixel value/range",
            "Show properties of the selected plane",
            "Zoom forwards or backwards (with Shift key) on the current field",
            "Color map fixer", "Open the pad - to cut-and-paste, memorize",
            "Create an RGB image", "Create an isocontour plane",
            "Create a filter plane",
            "Automatical pan synchronization (only in multiview mode)",
            "Create a blinking sequence",
            "Resample an image according to another astrometrical solution" };

  /**
   * Reads the panel from aladin.toolPanel once, here, rather than on each use.
   */
  protected ToolButton(int type, Aladin aladin) {
    this.aladin = aladin;
    this.panel = aladin.toolPanel;
    this.type = type;
    state = 0;
    lastState = -1;
  }
  
    /**
     * Swaps an active button between 1 and -1 and returns true. In state 0 it changes nothing and
     * returns false. The new state is drawn on the next paint, because it then differs from
     * lastState.
     */
    protected boolean toggle() {
        if (state == 0) {
            return false;
        }
        state = -state;
        return true;
    }

    /**
     * Unset table entries, such as type 12, are also 0.
     */
    int getOffsetX() {
        return type < OFFSET_X.length ? OFFSET_X[type] : 0;
    }

    int getOffsetY() {
        return type < OFFSET_Y.length ? OFFSET_Y[type] : 0;
    }

    /**
     * Always forces a repaint, ignoring lastState.
     */
    protected void draw(Graphics g, int x, int y, boolean focus) {
        paint(g, x, y, true, focus);
    }

    /**
     * Outlines the FRAME rectangle first, then the INNER diamond over it. With clear set, the
     * diamond is filled white before its outline, so it hides the frame lines it covers. Without
     * clear, only outlines are drawn and white is never set.
     */
    protected void drawFrame(Graphics g, Color color, int x, int y,
            boolean clear) {
        g.setColor(color);
        g.drawPolygon(makePolygon(FRAME_X, FRAME_Y, x, y));

        if (clear) {
            g.setColor(Color.white);
        }

        Polygon p = makePolygon(INNER_X, INNER_Y, x, y);
        if (clear) {
            g.fillPolygon(p);
            // Restores the outline colour after the white fill.
            g.setColor(color);
        }
        g.drawPolygon(p);
    }

    protected void showTip() {
        // Types past the end of TOOL_TIPS get an empty status line instead of an index error.
        if (type >= TOOL_TIPS.length) {
            aladin.status.setText("");
        } else {
            aladin.status.setText(TOOL_TIPS[type]);
        }
    }

    /**
     * Static, so one size holds for all buttons.
     */
    protected static void setSize(int width, int height) {
        buttonWidth = width;
        buttonHeight = height;
    }

  protected void setState(int state) {this.state = state; }
  /**
   * Builds x.length points, so y must have at least that many entries, then moves each point by
   * the offsets. Example: SELECT point (10,10) with offsets (13,3) becomes (23,13).
   */
  protected static Polygon makePolygon(int[] x, int[] y, int offsetX, int offsetY) {
    Polygon p = new Polygon(x, y, x.length);
    for (int i = 0; i < p.npoints; i++) {
      p.xpoints[i] += offsetX;
      p.ypoints[i] += offsetY;
    }
    return p;
  }

  // Icon offsets, indexed by tool type
  static final int[] OFFSET_X = new int[17];
  static {
    // paint subtracts this from the button centre, so a larger value moves the icon left. Types 12
    // and 14 keep the default 0.
    OFFSET_X[0] = 7;
    OFFSET_X[1] = 6;
    OFFSET_X[2] = 12;
    OFFSET_X[3] = 9;
    OFFSET_X[4] = 13;
    OFFSET_X[5] = 10;
    OFFSET_X[6] = 10;
    OFFSET_X[7] = 12;
    OFFSET_X[8] = 8;
    OFFSET_X[9] = 12;
    OFFSET_X[10] = 13;
    OFFSET_X[11] = 5;
    OFFSET_X[13] = -6;
    OFFSET_X[15] = 12;
    OFFSET_X[16] = 12;
  }

  static final int[] OFFSET_Y = new int[17];
  static {
    // paint subtracts this as well, so a larger value moves the icon up. Type 12 keeps 0, and type
    // 4 uses 2, which draws the ruler lower.
    OFFSET_Y[0] = 11;
    OFFSET_Y[1] = 10;
    OFFSET_Y[2] = 10;
    OFFSET_Y[3] = 10;
    OFFSET_Y[4] = 2;
    OFFSET_Y[5] = 10;
    OFFSET_Y[6] = 10;
    OFFSET_Y[7] = 10;
    OFFSET_Y[8] = 10;
    OFFSET_Y[9] = 11;
    OFFSET_Y[10] = 9;
    OFFSET_Y[11] = 8;
    OFFSET_Y[13] = 9;
    OFFSET_Y[14] = 2;
    OFFSET_Y[15] = 10;
    OFFSET_Y[16] = 10;
  }

  void paint(Graphics g, int x, int y, boolean forceRepaint, boolean focus) {
    // lastState is updated before drawing, so a later unforced call with the same state returns at
    // once.
    if (!forceRepaint && lastState == state) return;
    lastState = state;
    Color white = Color.white;
    // When true, a state-0 button gets the enabled or focus fill, a black outline and a black
    // foreground instead of gray.
    boolean allToolsOff = ToolStateRegistry.isHighlighted(type);

    // Example: width 40, height 30, x=y=0, type 0 in state 1 gives offsetX = 20-7 = 13 and offsetY
    // = 1+10-11+3 = 3. The state term moves the icon down a pixel in state 1 and up a pixel in
    // state -1.
    int offsetX = x + buttonWidth / 2 - getOffsetX();
    int offsetY = y + state + buttonHeight / 3 - getOffsetY() + 3;

    // Gray only for state 0 without allToolsOff. Both focus outcomes give black.
    Color foreground = (state == 0 && !allToolsOff) ? GRAY : focus ? BLACK : BLACK;
    // State -1 fills two pixels in from each edge and state 1 one pixel in. Any other state fills
    // nearly the whole button with the background colour, or with the enabled or focus colour when
    // allToolsOff is set.
    if (state == -1) {
            g.setColor(PRESSED_COLOR);
      g.fillRect(x + 2, y + 2, buttonWidth - 4, buttonHeight - 4);
    } else if (state == 1) {
            // Inside this branch state is already 1, so only focus picks the colour.
            g.setColor(focus && state == 1 ? Aladin.COLOR_BUTTON_FOCUS : ENABLED_COLOR);
      g.fillRect(x + 1, y + 1, buttonWidth - 3, buttonHeight - 3);
    } else {
      if (allToolsOff) { g.setColor( focus?Aladin.COLOR_BUTTON_FOCUS:ENABLED_COLOR ); }
      else g.setColor( Aladin.COLOR_BUTTON_BACKGROUND );
      g.fillRect(x + 1, y + 1, buttonWidth - 1, buttonHeight - 1);
    }

    // State 1 gets white top and left edges with dark gray bottom and right edges. Any other
    // nonzero state swaps the two colours.
    if (state != 0) {
      g.setColor(state == 1 ? Color.white : Color.darkGray);
      g.drawLine(x + 1, y + 1, x + buttonWidth - 2, y + 1);
      g.drawLine(x + 1, y + 1, x + 1, y + buttonHeight - 2);
      g.setColor(state == 1 ? Color.darkGray : Color.white);
      g.drawLine(x + buttonWidth - 2, y + 1, x + buttonWidth - 2,
              y + buttonHeight - 2);
      g.drawLine(x + buttonWidth - 2, y + buttonHeight - 2, x + 1,
              y + buttonHeight - 2);
    } else if (allToolsOff) {
      g.setColor(BLACK);
      g.drawRect(x + 1, y + 1, buttonWidth - 2, buttonHeight - 2);
    }

    // Cases follow the TOOL_NAMES indices. Type 10 and unknown types fall to default and get only
    // their name.
    switch (type) {
    case 12:
      // contours
      g.setColor(foreground);
      // Three nested ellipses, each larger one starting further up and to the left.
      g.drawOval(offsetX - 4, offsetY - 5, 5, 4);
      g.drawOval(offsetX - 9, offsetY - 7, 12, 8);
      g.drawOval(offsetX - 11, offsetY - 9, 19, 14);
      break;
    case 13:
      // filter
      boolean on = state == 1;
      // Drawn 20 pixels left of the usual origin; on is true only in state 1.
      ToggleIcon.draw(g, offsetX - 20, offsetY, on, true, foreground);
      break;
        case 4:
            // rule
            Polygon poly = makePolygon(DIST_X, DIST_Y, offsetX, offsetY);
            g.setColor(white);
            g.fillPolygon(poly);
            g.setColor(foreground);
            g.drawPolygon(poly);
            g.setColor(white);

            // Top ends of 14 white strokes in columns offsetX+5 to offsetX+18. Each stroke runs
            // from offsetY+ty[i]-8 down to offsetY+3. The end strokes (ty 11) are single pixels,
            // and the middle ones (ty 2) span offsetY-6 to offsetY+3.
            int[] ty = new int[] { 11, 10, 9, 7, 5, 3, 2, 2, 3, 5, 7, 9, 10, 11 };
            for (int i = 0; i < ty.length; i++) {
                g.drawLine(offsetX + i + 5, offsetY + ty[i] - 8, offsetX + i + 5,
                        offsetY + 3);
            }
            break;
    case 0:
      // select arrow
      poly = makePolygon(SELECT_X, SELECT_Y, offsetX, offsetY);
      g.setColor(white);
      g.fillPolygon(poly);
      g.setColor(foreground);
      g.drawPolygon(poly);
      break;
    case 1:
      // draw line and arrow
      g.setColor(white);
      poly = makePolygon(DRAW_X, DRAW_Y, offsetX, offsetY);
      g.fillPolygon(poly);
      g.setColor(foreground);
      g.drawPolygon(poly);
      // The head is filled with the foreground colour set just above, unlike the white body.
      poly = makePolygon(DRAW_HEAD_X, DRAW_HEAD_Y, offsetX, offsetY);
      g.fillPolygon(poly);
      g.drawPolygon(poly);
      // DRAW_LINE_X/Y hold endpoint pairs, so their length must be even. The four entries give
      // segments (3,12)-(15,0) and (17,2)-(5,14).
      for (int i = 0; i < DRAW_LINE_X.length; i += 2) {
        g.drawLine(DRAW_LINE_X[i] + offsetX, DRAW_LINE_Y[i] + offsetY,
                DRAW_LINE_X[i + 1] + offsetX, DRAW_LINE_Y[i + 1] + offsetY);
      }
      break;
    case 2:
      // T
      poly = makePolygon(TEXT_X, TEXT_Y, offsetX, offsetY);
      g.setColor(white);
      g.fillPolygon(poly);
      g.setColor(foreground);
      g.drawPolygon(poly);
      // The TEXT_LINE points are collinear and the last repeats the first, so this outline is one
      // horizontal segment from x 8 to 15 at y 10.
      g.drawPolygon(makePolygon(TEXT_LINE_X, TEXT_LINE_Y, offsetX, offsetY));
      break;
        case 3:
            // tag
            g.setColor(foreground);
            // Two filled bars cross at the centre: TAG runs horizontally (x 0-18, y 8-10) and
            // TAG_HOLE vertically (x 8-10, y 0-18).
            g.fillPolygon(makePolygon(TAG_X, TAG_Y, offsetX, offsetY));
            g.fillPolygon(makePolygon(TAG_HOLE_X, TAG_HOLE_Y, offsetX, offsetY));
            break;
    case 5:
      // dust bin
      g.setColor(foreground);
      // DEL traces an X-shaped outline, filled and outlined in the same colour.
      poly = makePolygon(DEL_X, DEL_Y, offsetX, offsetY);
      g.fillPolygon(poly);
      g.drawPolygon(poly);
      break;
      
    case 6:
      // magnifying glass
      g.setColor(foreground);
      // The handle is drawn first, so the white lens drawn next covers its upper corners (12,9)
      // and (10,11).
      Polygon p = makePolygon(MAG_X, MAG_Y, offsetX, offsetY);
      g.fillPolygon(p);
      g.drawPolygon(p);
      g.setColor(white);
      g.fillOval(offsetX, offsetY, 13, 13);
      g.setColor(foreground);
      g.drawOval(offsetX, offsetY, 13, 13);
      break;
    case 7:
      // properties
      g.setColor(foreground);
      // A solid 23-by-18 block. The white hole below leaves a 5-pixel top band and 2-pixel
      // borders.
      g.fillPolygon(makePolygon(PROP_X, PROP_Y,
              offsetX, offsetY));
      g.setColor(white);
      g.fillPolygon(makePolygon(PROP_HOLE_X, PROP_HOLE_Y, offsetX, offsetY));
      // A small white square at x 1-3, y 1-3 in the top band.
      g.fillPolygon(makePolygon(PROP_LINE_X, PROP_LINE_Y, offsetX, offsetY));
      g.setColor(foreground);
      // Zero-length lines plot single pixels. The result is a dot at x 3 followed by a rule, on
      // rows 7 and 9 inside the white hole.
      g.drawLine(offsetX + 3, offsetY + 7, offsetX + 3, offsetY + 7);
      g.drawLine(offsetX + 6, offsetY + 7, offsetX + 14, offsetY + 7);
      g.drawLine(offsetX + 3, offsetY + 9, offsetX + 3, offsetY + 9);
      g.drawLine(offsetX + 6, offsetY + 9, offsetX + 12, offsetY + 9);
    break;
    case 8:
      // zoom
      g.setColor(foreground);
      // ZOOM outlines a Z: a top bar (y 0-2) and a bottom bar (y 13-15) joined by a diagonal.
      p = makePolygon(ZOOM_X, ZOOM_Y, offsetX, offsetY);
      g.fillPolygon(p);
      g.drawPolygon(p);
    break;
    case 9:
      // color map
      g.setColor(foreground);
      // Each RGB_RECTS entry is {x, y, width, height}, and every bar ends at y 16 (9+7, 0+16,
      // ...), so the bars stand on the axis drawn next. The count 5 must match the table.
      for( int i=0; i<5; i++ ) { g.fillRect(RGB_RECTS[i][0]+offsetX,RGB_RECTS[i][1]+offsetY,RGB_RECTS[i][2],RGB_RECTS[i][3] ); }
      // FILTER_LINE_A/B are {x1, y1, x2, y2}: a vertical axis at x 0 and a horizontal axis at y 16
      // out to x 24.
      g.drawLine( FILTER_LINE_A[0]+offsetX, FILTER_LINE_A[1]+offsetY, FILTER_LINE_A[2]+offsetX, FILTER_LINE_A[3]+offsetY );
      g.drawLine( FILTER_LINE_B[0]+offsetX, FILTER_LINE_B[1]+offsetY, FILTER_LINE_B[2]+offsetX, FILTER_LINE_B[3]+offsetY );
      g.setColor( Color.white );
      // RGB_LINE_SIZES gives x and CONT_Y gives y for each vertex, so the white polyline runs
      // (1,15), (15,9), (25,0). CONT_Y must be at least as long as RGB_LINE_SIZES.
      for( int i=0; i<RGB_LINE_SIZES.length-1; i++ ) {
        g.drawLine( RGB_LINE_SIZES[i]+offsetX, CONT_Y[i]+offsetY, RGB_LINE_SIZES[i+1]+offsetX, CONT_Y[i+1]+offsetY );
      }
    break;
    case 11:
      // RGB
      if (state != 0) {
      g.setColor(Color.red);
      g.fillOval(offsetX - 4, offsetY - 3, 11, 11);
      g.setColor(Color.green);
      g.fillOval(offsetX + 4, offsetY - 3, 11, 11);
      g.setColor(Color.blue);
      g.fillOval(offsetX, offsetY + 4, 11, 11);
      }
      g.setColor(foreground);
      g.drawOval(offsetX - 4, offsetY - 3, 11, 11);
      g.drawOval(offsetX + 4, offsetY - 3, 11, 11);
      g.drawOval(offsetX, offsetY + 4, 11, 11);
    break;
    case 14:
      // sync crosshair
      g.setColor(foreground);
      // Each arm runs from 3 to 8 pixels from the centre, leaving the middle empty.
      int arm = 8;
      g.drawLine(offsetX - arm, offsetY, offsetX - 3, offsetY);
      g.drawLine(offsetX + 3, offsetY, offsetX + arm, offsetY);
      g.drawLine(offsetX, offsetY - arm, offsetX, offsetY - 3);
      g.drawLine(offsetX, offsetY + 3, offsetX, offsetY + arm);
    break;
    case 15:
      // blink film strip
      g.setColor(foreground);
      // A dark strip with three white windows, leaving dark dividers at x 5-7 and 18-20.
      g.fillRect(offsetX + 1, offsetY + 2, 23, 13);
      g.setColor(white);
      g.fillRect(offsetX + 1, offsetY + 5, 4, 7);
      g.fillRect(offsetX + 8, offsetY + 5, 10, 7);
      g.fillRect(offsetX + 21, offsetY + 5, 3, 7);
      // Perforations: single white pixels at x 1, 3, ..., 23 on rows offsetY+3 and offsetY+13,
      // both inside the dark strip.
      for (int i = 0; i < 12; i++) {
        g.drawLine(offsetX + i * 2 + 1, offsetY + 3, offsetX + i * 2 + 1, offsetY + 3);
        g.drawLine(offsetX + i * 2 + 1, offsetY + 13, offsetX + i * 2 + 1, offsetY + 13);
      }
    break;
    case 16:
      // resample
      drawFrame(g, foreground, offsetX, offsetY, true);
    break;
    default:
    break;
    }

        if (type < TOOL_NAMES.length) {
            // White only when focused in state 1, to contrast with the focus fill. The label moves
            // with the icon through dy = state.
            g.setColor((focus && state == 1) ? Color.white : foreground);
            int dx = 0;
            int dy = state;
            int i;
            // The loop has an empty body and leaves i at the index of type in NONE_IDS, or at
            // NONE_IDS.length when type is absent.
            for (i = 0; i < NONE_IDS.length && type != NONE_IDS[i]; i++);
            if (i < NONE_IDS.length) {
                g.setFont(Aladin.LARGE_FONT);
                int ws = g.getFontMetrics().stringWidth(TOOL_NAMES[type]);
                // Centred horizontally, with its baseline at buttonHeight/2 + 1.
                g.drawString(TOOL_NAMES[type], dx + x + buttonWidth / 2 - ws / 2,
                        dy + y + buttonHeight / 2 + 6 - 5);
            } else {
                g.setFont(Aladin.SMALL_FONT);
                int ws = g.getFontMetrics().stringWidth(TOOL_NAMES[type]);
                // Baseline 4 pixels above the bottom, centred but 2 pixels left. Example: width 40
                // and a 20-pixel name start at x+8.
                g.drawString(TOOL_NAMES[type],
                        dx + x + buttonWidth / 2 - ws / 2 - 2, dy + y
                                + buttonHeight - 4);
            }
        }
    }

  // TOOLS BITMAPS

  // Selection tool -------------------------------------------------
  static final int[] SELECT_X = new int[8];
  static {
    // Unset entries stay 0, so the arrow outline is (0,0), (10,10), (5,10), (9,17), (7,18),
    // (3,11), (0,14), (0,0), closing where it starts.
    SELECT_X[1] = 10;
    SELECT_X[2] = 5;
    SELECT_X[3] = 9;
    SELECT_X[4] = 7;
    SELECT_X[5] = 3;
  }
  static final int[] SELECT_Y = new int[8];
  static {
    SELECT_Y[1] = 10;
    SELECT_Y[2] = 10;
    SELECT_Y[3] = 17;
    SELECT_Y[4] = 18;
    SELECT_Y[5] = 11;
    SELECT_Y[6] = 14;
  }

  // Draw tool --------------------------------------------
  static final int[] DRAW_X = new int[] { 3, 14, 15, 17, 18, 7, 5, 4, 3, 3 };
  /**
   * Sized from DRAW_X, which static initialisation order requires to be declared first. Unset
   * zeros give the y values 11, 0, 0, 2, 4, 15, 14, 13, 12, 11.
   */
  static final int[] DRAW_Y = new int[DRAW_X.length];
  static {
    DRAW_Y[0] = 11;
    DRAW_Y[3] = 2;
    DRAW_Y[4] = 4;
    DRAW_Y[5] = 15;
    DRAW_Y[6] = 14;
    DRAW_Y[7] = 13;
    DRAW_Y[8] = 12;
    DRAW_Y[9] = 11;
  }
  static final int[] DRAW_HEAD_X = new int[7];
  static {
    // With the unset zeros, the head runs (0,18), (3,11), (3,12), (4,13), (5,14), (7,15), (0,18).
    DRAW_HEAD_X[1] = 3;
    DRAW_HEAD_X[2] = 3; 
    DRAW_HEAD_X[3] = 4;
    DRAW_HEAD_X[4] = 5;
    DRAW_HEAD_X[5] = 7;
  }
  static final int[] DRAW_HEAD_Y = new int[] { 18, 11, 12, 13, 14, 15, 18 };
  static final int[] DRAW_LINE_X = new int[] { 3, 15, 17, 5 };
  static final int[] DRAW_LINE_Y = new int[] { 12, 0, 2, 14 };

  // Text line --------------------------------------------
  static final int[] TEXT_X = new int[] { 0, 1, 17, 18, 18, 19, 14, 15, 15, 2,  3, 0  };
  static final int[] TEXT_Y = new int[] { 16,16, 0,  0,  16, 16, 16, 16, 3, 16, 16, 16 };
  static final int[] TEXT_LINE_X = new int[] { 8, 15, 8 };
  static final int[] TEXT_LINE_Y = new int[] { 10,10, 10 };

  // Tag manager --------------------------------------
  static final int[] TAG_X = new int[] { 0, 18, 18, 0, 0 };
  static final int[] TAG_Y = new int[] { 10, 10, 8, 8, 10 };
  static final int[] TAG_HOLE_X = new int[] { 10, 10, 8, 8, 10 };
  static final int[] TAG_HOLE_Y = new int[] { 0, 18, 18, 0, 0 };
  
  // Rule --------------------------------------
  static final int[] DIST_X = new int[] { 0, 5, 3, 21, 19, 24, 19, 21, 3, 5, 0 };
  static final int[] DIST_Y = new int[] { 5, 0, 4,  4,  0,  5, 10,  6, 6, 10, 5 };
   
   // Cut --------------------------------------
   static final int[] CUT_X = new int[] { DIST_X[0], DIST_X[0] };
   static final int[] CUT_Y = new int[] { DIST_Y[1], DIST_Y[6] };
   static final int[] CUT_ALT_X = new int[] { DIST_X[5], DIST_X[5] };
   static final int[] CUT_ALT_Y = new int[] { DIST_Y[1], DIST_Y[6] };

  // Delete  --------------------------------------
  static final int[] DEL_X = new int[] { 2, 9, 16, 17, 10, 17, 16,  9, 2, 1,  8, 1, 2 };
  static final int[] DEL_Y = new int[] { 0, 7,  0,  1,  8, 15, 16,  9, 16,15, 8, 1, 0 };
  
  // MAG  --------------------------------------
  static final int[] MAG_X = new int[] { 12, 19, 17, 10, 12 };
  static final int[] MAG_Y = new int[] { 9, 16, 18, 11,  9 };

  // PROP  --------------------------------------
  static final int[] PROP_X = new int[] { 0, 23, 23, 0, 0 };
  static final int[] PROP_Y = new int[] { 0, 0, 18, 18, 0 };
  /**
   * Evaluates to x 2 and 21, y 5 and 16.
   */
  static final int[] PROP_HOLE_X = new int[] { PROP_X[0]+2, PROP_X[1]-2, PROP_X[2]-2, PROP_X[3]+2, PROP_X[0]+2 };
  static final int[] PROP_HOLE_Y = new int[] { PROP_Y[0]+5, PROP_Y[1]+5, PROP_Y[2]-2, PROP_Y[3]-2, PROP_Y[0]+5 };
  static final int[] PROP_LINE_X = new int[] { 1, 1, 3, 3, 1 };
  static final int[] PROP_LINE_Y = new int[] { 1, 3, 3, 1, 1 };

  // frame, zoom and color map --------------------------------------
  static final int[] FRAME_X = new int[] { 5, 15, 15, 5 };
  static final int[] FRAME_Y = new int[] { 13, 13, 3, 3 };
  static final int[] INNER_X = new int[] { 6, 12, 18, 12 };
  static final int[] INNER_Y = new int[] { 6, 0, 6, 12 };
  static final int[] ZOOM_X = new int[] { 0, 11, 11, 2, 11, 11, 0, 0, 9, 0, 0 };
  static final int[] ZOOM_Y = new int[] { 0, 0, 2, 13, 13, 15, 15, 13, 2, 2, 0 };
  
  static final int[] FILTER_LINE_A = new int[] {0,0,0,16 };
  static final int[] FILTER_LINE_B = new int[] {0,16,24,16 };
  static final int[][] RGB_RECTS = new int[][] { { 3,9,4,7 }, { 6,3,4,13 }, {9,0,4,16 }, { 12,2,4,14 }, { 15,7,4,9 } };
  static final int[] RGB_LINE_SIZES = new int[] { 1, 15, 25 };
  static final int[] CONT_Y = new int[] { 15, 9, 0 };
}
