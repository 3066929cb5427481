// Stand-in for graph.DataSet (the archive's copy of L. Brookshaw's graph
// library): a list of points, each `stride` doubles long, x first and y
// second, drawn by a G2Dint as a line and/or markers. data.length is always
// dataPoints()*stride.
package graph;

import java.awt.Color;

public class DataSet {

  protected double[] data;
  protected int stride;

  public int linestyle = 1;         // 0 no line, 1 line through the points
  public Color linecolor = null;
  public int marker = 0;            // 1-based marker of Markers, 0 none
  public double markerscale = 1.0;
  public Color markercolor = null;
  public boolean clipping = true;   // keep the drawing inside the axes
  public int error = 0;             // the point carries an error value
  public int channel = 0;           // the point carries channel values

  Axis xaxis = null;
  Axis yaxis = null;

  public DataSet() {
    data = new double[0];
    stride = 2;
  }

  public DataSet(double[] d, int nPoints) throws Exception {
    this(d, nPoints, 2);
  }

  public DataSet(double[] d, int nPoints, int stride) throws Exception {
    if (stride < 2) throw new Exception("Invalid stride " + stride);
    this.stride = stride;
    data = new double[nPoints * stride];
    System.arraycopy(d, 0, data, 0, data.length);
  }

  public void append(double[] d, int nPoints) throws Exception {
    double[] longer = new double[data.length + nPoints * stride];
    System.arraycopy(data, 0, longer, 0, data.length);
    System.arraycopy(d, 0, longer, data.length, nPoints * stride);
    data = longer;
  }

  public double[] getPoint(int index) {
    double[] point = new double[stride];
    System.arraycopy(data, index * stride, point, 0, stride);
    return point;
  }

  public int dataPoints() {
    return data.length / stride;
  }

  public void deleteData() {
    data = new double[0];
  }

  // smallest and largest value of column 0 (x) or 1 (y), NaN when empty
  double[] range(int column) {
    double min = Double.NaN;
    double max = Double.NaN;
    for (int i = column; i < data.length; i += stride) {
      if (Double.isNaN(data[i])) continue;
      if (Double.isNaN(min) || data[i] < min) min = data[i];
      if (Double.isNaN(max) || data[i] > max) max = data[i];
    }
    return new double[] {min, max};
  }
}
