// Stand-in for graph.Markers (the archive's copy of L. Brookshaw's graph
// library): the marker shapes a G2Dint draws at data points, read from a
// text file (spdt/marker.txt). Format, one item a line:
//   # comment            (blank lines are skipped too)
//   start                begins the next marker (the first is marker 1)
//   m x y                moves the pen to (x, y)
//   l x y                draws a line from the pen to (x, y)
//   end                  ends the marker
// x and y are pixels from the data point, y upwards, at markerscale 1.
package graph;

import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class Markers {

  // one Vector of {draw (0 or 1), x, y} steps per marker
  private Vector markers = new Vector();

  public Markers(InputStream in) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    Vector marker = null;
    String line;
    while ((line = reader.readLine()) != null) {
      StringTokenizer tokens = new StringTokenizer(line);
      if (!tokens.hasMoreTokens() || line.trim().startsWith("#")) continue;
      String word = tokens.nextToken();
      if (word.equals("start")) {
        marker = new Vector();
      } else if (word.equals("end") && marker != null) {
        markers.addElement(marker);
        marker = null;
      } else if ((word.equals("m") || word.equals("l")) && marker != null
                 && tokens.countTokens() == 2) {
        marker.addElement(new double[] {word.equals("l") ? 1 : 0,
          Double.parseDouble(tokens.nextToken()),
          Double.parseDouble(tokens.nextToken())});
      } else {
        throw new IOException("Bad marker line: " + line);
      }
    }
    reader.close();
  }

  // draws marker m (1-based) centred on (x, y)
  void draw(Graphics g, int m, double scale, int x, int y) {
    if (m < 1 || m > markers.size()) return;
    Vector marker = (Vector) markers.elementAt(m - 1);
    int penX = x;
    int penY = y;
    for (int i = 0; i < marker.size(); i++) {
      double[] step = (double[]) marker.elementAt(i);
      int toX = x + (int) Math.round(step[1] * scale);
      int toY = y - (int) Math.round(step[2] * scale);
      if (step[0] == 1) g.drawLine(penX, penY, toX, toY);
      penX = toX;
      penY = toY;
    }
  }
}
