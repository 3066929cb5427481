// Stand-in for graph.G2Dint (the archive's copy of L. Brookshaw's graph
// library): a Canvas that draws its x and y axes, a dotted grid, the zero
// lines and each attached DataSet as a line and/or markers, inside the
// ranges the axes hold (minimum..maximum as the caller sets them).
package graph;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The library's G2Dint extends Graph2D and adds selecting the plot range with the mouse and
 * showing the pointer position in data units. This stub extends Canvas directly and only paints,
 * so it has neither feature.
 */
public class G2Dint extends Canvas {

  public Color gridcolor = Color.lightGray;
  public Color zerocolor = Color.orange;

  private Vector dataset = new Vector();
  private Vector axis = new Vector();
  private Markers markers = null;
  private Color graphBackground = null;

  public void attachDataSet(DataSet d) {
    dataset.addElement(d);
  }

  public void detachDataSets() {
    dataset.removeAllElements();
  }

  public Axis createXAxis() {
    Axis a = new Axis(Axis.HORIZONTAL);
    axis.addElement(a);
    return a;
  }

  public Axis createYAxis() {
    Axis a = new Axis(Axis.VERTICAL);
    axis.addElement(a);
    return a;
  }

  public void detachAxes() {
    for (int i = 0; i < axis.size(); i++) ((Axis) axis.elementAt(i)).detachAll();
    axis.removeAllElements();
  }

  public void setGraphBackground(Color c) {
    graphBackground = c;
  }

  public void setMarkers(Markers m) {
    markers = m;
  }

  private Axis firstAxis(boolean horizontal) {
    for (int i = 0; i < axis.size(); i++) {
      Axis a = (Axis) axis.elementAt(i);
      if (a.isHorizontal() == horizontal) return a;
    }
    return null;
  }

  public void paint(Graphics g) {
    Axis xAxis = firstAxis(true);
    Axis yAxis = firstAxis(false);
    Dimension size = getSize();
    int left = 10 + ((yAxis == null) ? 0 : yAxis.space(g));
    int bottom = 10 + ((xAxis == null) ? 0 : xAxis.space(g));
    Rectangle r = new Rectangle(left, 15, size.width - left - 25, size.height - bottom - 15);
    if (r.width <= 0 || r.height <= 0) return;
    if (graphBackground != null) {
      g.setColor(graphBackground);
      g.fillRect(r.x, r.y, r.width, r.height);
    }
    if (xAxis != null) xAxis.draw(g, r, gridcolor, zerocolor);
    if (yAxis != null) yAxis.draw(g, r, gridcolor, zerocolor);
    Color foreground = (getForeground() == null) ? Color.black : getForeground();
    for (int i = 0; i < dataset.size(); i++) {
      DataSet d = (DataSet) dataset.elementAt(i);
      Axis xa = (d.xaxis != null) ? d.xaxis : xAxis;
      Axis ya = (d.yaxis != null) ? d.yaxis : yAxis;
      if (xa == null || ya == null) continue;
      Graphics gc = g.create();
      if (d.clipping) gc.clipRect(r.x, r.y, r.width + 1, r.height + 1);
      int n = d.dataPoints();
      int[] xs = new int[n];
      int[] ys = new int[n];
      for (int p = 0; p < n; p++) {
        xs[p] = xa.getInteger(d.data[p * d.stride]);
        ys[p] = ya.getInteger(d.data[p * d.stride + 1]);
      }
      if (d.linestyle != 0) {
        gc.setColor((d.linecolor != null) ? d.linecolor : foreground);
        gc.drawPolyline(xs, ys, n);
      }
      if (d.marker > 0 && markers != null) {
        gc.setColor((d.markercolor != null) ? d.markercolor
                    : (d.linecolor != null) ? d.linecolor : foreground);
        for (int p = 0; p < n; p++) markers.draw(gc, d.marker, d.markerscale, xs[p], ys[p]);
      }
      gc.dispose();
    }
    g.setColor(Color.black);
    g.drawRect(r.x, r.y, r.width, r.height);
  }
}
