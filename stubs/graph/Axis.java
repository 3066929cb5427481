// Stand-in for graph.Axis (the archive's copy of L. Brookshaw's graph
// library): a horizontal (x) or vertical (y) axis of a G2Dint. It shows the
// range minimum..maximum exactly as the caller sets it; resetRange() takes it
// from the attached data sets. force_end_labels also labels both ends.
package graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Vector;

public class Axis {

  /**
   * The library's Axis makes HORIZONTAL and VERTICAL public and also defines the positions LEFT,
   * RIGHT, TOP and BOTTOM. This stub has only the two orientations, and code outside package graph
   * cannot read them.
   */
  static final int HORIZONTAL = 0;
  static final int VERTICAL = 1;

  public double minimum = 0.0;
  public double maximum = 0.0;
  public boolean force_end_labels = false;
  public Color axiscolor = Color.black;

  private int orientation;
  private Vector dataset = new Vector();
  private String titleText = null;
  private Font titleFont = new Font("Helvetica", Font.PLAIN, 12);
  private Font labelFont = new Font("Helvetica", Font.PLAIN, 10);
  private Color titleColor = Color.black;
  private Color titleBackground = null;

  // pixels of minimum and maximum, set each time the axis is drawn
  private int pmin = 0;
  private int pmax = 1;

  /**
   * The library's Axis constructors are public and take an axis position, or no argument. This one
   * is package-private and takes only the orientation, so code outside package graph gets an axis
   * only through G2Dint.createXAxis or createYAxis.
   */
  Axis(int orientation) {
    this.orientation = orientation;
  }

  boolean isHorizontal() {
    return orientation == HORIZONTAL;
  }

  public void attachDataSet(DataSet d) {
    dataset.addElement(d);
    if (isHorizontal()) d.xaxis = this;
    else d.yaxis = this;
  }

  public void detachAll() {
    for (int i = 0; i < dataset.size(); i++) {
      DataSet d = (DataSet) dataset.elementAt(i);
      if (isHorizontal()) d.xaxis = null;
      else d.yaxis = null;
    }
    dataset.removeAllElements();
  }

  // data value at a pixel of the last drawing
  public double getDouble(int pixel) {
    return minimum + (pixel - pmin) * (maximum - minimum) / (pmax - pmin);
  }

  // pixel of a data value
  int getInteger(double value) {
    if (maximum == minimum) return pmin;
    double p = pmin + (value - minimum) * (pmax - pmin) / (maximum - minimum);
    return (int) Math.max(-1000000, Math.min(1000000, Math.round(p)));
  }

  // the range of the attached data; a single value gets a range around it
  public void resetRange() {
    double min = Double.NaN;
    double max = Double.NaN;
    for (int i = 0; i < dataset.size(); i++) {
      double[] r = ((DataSet) dataset.elementAt(i)).range(isHorizontal() ? 0 : 1);
      if (Double.isNaN(min) || r[0] < min) min = r[0];
      if (Double.isNaN(max) || r[1] > max) max = r[1];
    }
    if (Double.isNaN(min)) return;
    if (min == max) {
      double half = (min == 0.0) ? 1.0 : Math.abs(min) / 10;
      min -= half;
      max += half;
    }
    minimum = min;
    maximum = max;
  }

  public void setTitleText(String s) {
    titleText = s;
  }

  public void setTitleFont(Font f) {
    titleFont = f;
  }

  public void setLabelFont(Font f) {
    labelFont = f;
  }

  public void setTitleColor(Color c) {
    titleColor = c;
  }

  public void setTitleBackground(Color c) {
    titleBackground = c;
  }

  // label values: round steps of 1, 2 or 5 times a power of ten
  private double step() {
    double raw = (maximum - minimum) / 5;
    double power = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
    double n = raw / power;
    return ((n < 1.5) ? 1 : (n < 3.5) ? 2 : (n < 7.5) ? 5 : 10) * power;
  }

  private Vector labelValues() {
    Vector values = new Vector();
    if (!(maximum > minimum)) return values;
    double step = step();
    if (force_end_labels) values.addElement(new Double(minimum));
    double first = Math.ceil(minimum / step);
    for (int k = 0; k < 20 && (first + k) * step <= maximum; k++) {
      double v = (first + k) * step;
      if (force_end_labels && (v - minimum < step * 0.75 || maximum - v < step * 0.75)) continue;
      values.addElement(new Double(v));
    }
    if (force_end_labels) values.addElement(new Double(maximum));
    return values;
  }

  private String label(double v) {
    double step = step();
    double big = Math.max(Math.abs(minimum), Math.abs(maximum));
    if (step < 1e-3 || big >= 1e6) return new DecimalFormat("0.0##E0").format(v);
    int places = Math.max(0, (int) -Math.floor(Math.log(step) / Math.log(10)));
    if (v != minimum && v != maximum) return new BigDecimal(v).setScale(places, BigDecimal.ROUND_HALF_UP).toString();
    return new BigDecimal(v).setScale(places + 2, BigDecimal.ROUND_HALF_UP).toString();
  }

  // pixels needed beside the plot for the labels and the title
  int space(Graphics g) {
    FontMetrics lm = g.getFontMetrics(labelFont);
    int titleSpace = (titleText == null) ? 0 : g.getFontMetrics(titleFont).getHeight() + 4;
    if (isHorizontal()) return 8 + lm.getHeight() + titleSpace;
    int width = 0;
    Vector values = labelValues();
    for (int i = 0; i < values.size(); i++)
      width = Math.max(width, lm.stringWidth(label(((Double) values.elementAt(i)).doubleValue())));
    return 10 + width + titleSpace;
  }

  // draws the axis along the bottom or left side of the plot area r, with
  // grid lines in gridcolor and the zero line in zerocolor
  void draw(Graphics g, Rectangle r, Color gridcolor, Color zerocolor) {
    if (isHorizontal()) {
      pmin = r.x;
      pmax = r.x + r.width;
    } else {
      pmin = r.y + r.height;
      pmax = r.y;
    }
    FontMetrics lm = g.getFontMetrics(labelFont);
    Vector values = labelValues();
    int labelWidth = 0;
    g.setFont(labelFont);
    for (int i = 0; i < values.size(); i++) {
      double v = ((Double) values.elementAt(i)).doubleValue();
      int p = getInteger(v);
      String s = label(v);
      labelWidth = Math.max(labelWidth, lm.stringWidth(s));
      if (gridcolor != null) {
        g.setColor(gridcolor);
        for (int d = 0; d < (isHorizontal() ? r.height : r.width); d += 4) {
          if (isHorizontal()) g.drawLine(p, r.y + d, p, r.y + d + 1);
          else g.drawLine(r.x + d, p, r.x + d + 1, p);
        }
      }
      g.setColor(axiscolor);
      if (isHorizontal()) {
        g.drawLine(p, r.y + r.height, p, r.y + r.height + 4);
        g.drawString(s, p - lm.stringWidth(s) / 2, r.y + r.height + 6 + lm.getAscent());
      } else {
        g.drawLine(r.x - 4, p, r.x, p);
        g.drawString(s, r.x - 6 - lm.stringWidth(s), p + lm.getAscent() / 2);
      }
    }
    if (zerocolor != null && minimum < 0 && maximum > 0) {
      g.setColor(zerocolor);
      int p = getInteger(0.0);
      if (isHorizontal()) g.drawLine(p, r.y, p, r.y + r.height);
      else g.drawLine(r.x, p, r.x + r.width, p);
    }
    g.setColor(axiscolor);
    if (isHorizontal()) g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
    else g.drawLine(r.x, r.y, r.x, r.y + r.height);
    if (titleText == null) return;
    FontMetrics tm = g.getFontMetrics(titleFont);
    int width = tm.stringWidth(titleText);
    int x, y;
    if (isHorizontal()) {
      x = r.x + (r.width - width) / 2;
      y = r.y + r.height + 8 + lm.getHeight() + tm.getAscent();
      if (titleBackground != null) {
        g.setColor(titleBackground);
        g.fillRect(x, y - tm.getAscent(), width, tm.getHeight());
      }
    } else {
      x = r.x - 10 - labelWidth - tm.getDescent();
      y = r.y + (r.height + width) / 2;
      if (titleBackground != null) {
        g.setColor(titleBackground);
        g.fillRect(x - tm.getAscent(), y - width, tm.getHeight(), width);
      }
    }
    g.setColor(titleColor);
    RTextLine title = new RTextLine(titleText, titleFont);
    title.setRotation(isHorizontal() ? 0 : 90);
    title.draw(g, x, y);
  }
}
