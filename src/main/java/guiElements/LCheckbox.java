/*
 * Draws a lightweight checkbox: a small 3D box, an optional text label and an optional
 * left-pointing arrow to the right of the label. Mouse handling is done directly in
 * processMouseEvent, enabled in the base constructor, rather than through mouse listeners. A press
 * toggles the state. A release notifies every registered ActionListener. The state, disabled and
 * staysSelected fields decide what a click does. size, fixed by the constructors and setDrawArrow,
 * drives both painting and the reported layout size.
 */
package guiElements;

import ida.interfaces.CheckBoxAble;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

// ---------------------------------------------------------------------------
// * LCheckBox
// ---------------------------------------------------------------------------

public class LCheckbox extends Component implements CheckBoxAble {
  // ---------------------------------------------------------------------------
  // * constants
  // ---------------------------------------------------------------------------

  protected Color DEFAULT_BACKGROUND = ComponentFactory.DEFAULT_BACK_COLOR;
  protected Color DEFAULT_FOREGROUND = Color.black;

  // ---------------------------------------------------------------------------
  // * variables
  // ---------------------------------------------------------------------------
  protected Color bground = DEFAULT_BACKGROUND;
  protected Color fground = DEFAULT_FOREGROUND;

  /**
   * True draws the box sunken; false draws it raised.
   */
  protected boolean state = false; // current state
  /**
   * When set, a release always leaves the box checked, so clicking a checked box unchecks it on
   * press and rechecks it on release.
   */
  protected boolean staysSelected = false;
  protected boolean disabled = false;
  protected boolean drawArrow = false;
  protected String label = null; // label string
  protected Dimension boxSize; // size of box
  /**
   * Shares the boxSize object when no label constructor runs, giving 10x10.
   */
  protected Dimension size; // total size (box + label)

  protected Vector listeners; // callbacks
  // ---------------------------------------------------------------------------
  // * constructors
  // ---------------------------------------------------------------------------

  public LCheckbox() {
    this(false);
  }

  public LCheckbox(ActionListener cb) {
    this(null, false, cb);
  }

  public LCheckbox(ActionListener cb, boolean state) {
    this(null, state, cb);
  }

  // construct using the metrics of the given font

  public LCheckbox(String text, Font labelFont, boolean state, ActionListener cb) {
    // The state-only constructor runs first so boxSize and the listener vector exist before the
    // size and callback are set here.
    this(state);
    label = text;
    setFont(labelFont);
    FontMetrics fm = getFontMetrics(labelFont);
    // The extra 20 covers the 10-pixel box, the 5-pixel gap before the text and some slack; a
    // label 50 pixels wide gives 70x16.
    size = new Dimension(fm.stringWidth(label) + 20, 16);
    addActionListener(cb);
  }

  // construct using the metrics of the given font and a given width
  public LCheckbox(String text, Font labelFont, boolean state, ActionListener cb, int minWidth) {
    this(text, labelFont, state, cb);
    // Only the width is replaced, so minWidth can also shrink the box below the measured label
    // width.
    size = new Dimension(minWidth, size.height);
  }

  // construct using a given width
  public LCheckbox(String text, ActionListener cb, int minWidth) {
    this(text, cb);
    size = new Dimension(minWidth, size.height);
  }

  public LCheckbox(String text, ActionListener cb) {
    this(text, false, cb);
  }

  public LCheckbox(String text, boolean state, ActionListener cb) {
    this(state);
    label = text;
    // The width is measured with a fixed 15-point Serif font, not the component font that paint
    // uses.
    FontMetrics fm = getFontMetrics(new Font("Serif", Font.PLAIN, 15));
    size = new Dimension((label == null ? 0 : fm.stringWidth(label)) + 20, 16);
    addActionListener(cb);
  }

  public LCheckbox(boolean state) {
    this.state = state;

    boxSize = new Dimension(10, 10);
    size = boxSize;

    listeners = new Vector();
    // Needed for processMouseEvent to receive presses and releases even though no MouseListener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  // ---------------------------------------------------------------------------
  // * public methods
  // ---------------------------------------------------------------------------
  // update(Graphics) doesn't call paint(Graphics)
  public void update(Graphics g) {}

  public void addActionListener(ActionListener cb) {
    // Listeners are notified in the order they were added.
    listeners.addElement(cb);
  }

  public void addItemListener(ItemListener il) {}

  public void disable() {
    disabled = true;
    repaint();
  }

  public void enable() {
    disabled = false;
    repaint();
  }

  public String getLabel() {
    return label;
  }

  /**
   * Returns the live vector, so changes made by the caller affect later notifications.
   */
  public Vector getListeners() {
    return listeners;
  }

  public Dimension getMinimumSize() {
    return minimumSize();
  }

  public Dimension getPreferredSize() {
    return preferredSize();
  }

  public boolean getState() {
    return state;
  }

  public Dimension minimumSize() {
    int w = 0;
    if (drawArrow) {
      w = 40;
    }
    // Adds 5 pixels of height, so a 70x16 checkbox reports 70x21.
    return new Dimension(size.width, size.height + 5);
  }

  public void paint(Graphics g) {
    // Centres the box vertically: with height 16 and box 10, top is 8 - 5 = 3.
    int top = (size.height / 2) - (boxSize.height / 2);

    g.setColor(bground);
    // The raised flag is the inverse of state, so a checked box appears pressed in.
    g.fill3DRect(0, top, boxSize.width, boxSize.height, !state);
    if (label != null) {
      if (disabled) {
        // A disabled label is drawn in a darker shade of the background instead of the foreground
        // colour.
        g.setColor(bground.darker());
      } else {
        g.setColor(fground);
      }
      // The text starts 5 pixels past the box, and its baseline is at half the height plus 5 (13
      // for height 16).
      g.drawString(label, boxSize.width + 5, (size.height / 2) + 5);
    }

    if (drawArrow) {
      // draw arrow
      FontMetrics fm = getFontMetrics(getFont());
      // The arrow tip sits at the label width plus 20, level with the vertical centre.
      Point p = new Point(fm.stringWidth(label) + 20, size.height / 2);

      // These five lines shrink from 9 pixels tall to 1, forming a triangle whose point faces
      // left.
      g.drawLine(p.x + 4, p.y - 4, p.x + 4, p.y + 4);
      g.drawLine(p.x + 3, p.y - 3, p.x + 3, p.y + 3);
      g.drawLine(p.x + 2, p.y - 2, p.x + 2, p.y + 2);
      g.drawLine(p.x + 1, p.y - 1, p.x + 1, p.y + 1);
      g.drawLine(p.x, p.y, p.x, p.y);
      // Three adjacent lines make a 3-pixel-thick shaft running right from the triangle.
      g.drawLine(p.x + 4, p.y, p.x + size.width - fm.stringWidth(label), p.y);
      g.drawLine(p.x + 4, p.y - 1, p.x + size.width - fm.stringWidth(label), p.y - 1);
      g.drawLine(p.x + 4, p.y + 1, p.x + size.width - fm.stringWidth(label), p.y + 1);
    }
  }

  public Dimension preferredSize() {
    return minimumSize();
  }

  public void processMouseEvent(MouseEvent me) {
    switch (me.getID()) {
      case MouseEvent.MOUSE_PRESSED:
        // While disabled, presses and releases are ignored entirely, so no toggle and no
        // notification happen.
        if (disabled) {
          return;
        }
        // Toggling on press gives immediate visual feedback; listeners hear about it only on
        // release.
        state = !state;
        repaint();
        break;
      case MouseEvent.MOUSE_RELEASED:
        if (disabled) {
          return;
        }
        if (staysSelected) {
          state = true;
          repaint();
        }
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
          ((ActionListener) e.nextElement()).actionPerformed(new ActionEvent(this, 0, ""));
        }
        break;
    }
  }

  public void setBackground(Color color) {
    super.setBackground(color);
    bground = color;
    repaint();
  }

  public void setDrawArrow(boolean b) {
    drawArrow = b;

    if (b) {
      // Each call with true adds another 40 pixels, and calling with false does not shrink the
      // width back.
      size = new Dimension(size.width + 40, size.height);
    }

    repaint();
  }

  public void setEnabled(boolean b) {
    if (b) {
      enable();
    } else {
      disable();
    }
  }

  public void setForeground(Color color) {
    super.setForeground(color);
    fground = color;
    repaint();
  }

  public void setLabel(String text) {
    // The size is not recalculated, so a longer label keeps the width computed at construction.
    label = text;
  }

  public void setState(boolean state) {
    this.state = state;
    repaint();
  }

  public void setStaysSelected(boolean b) {
    staysSelected = b;
  }

  public void setToolTipText(String tip) {}
}
