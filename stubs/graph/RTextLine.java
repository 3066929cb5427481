// Stand-in for graph.RTextLine (the archive's copy of L. Brookshaw's graph
// library): one line of text drawn at a rotation (degrees, anticlockwise).
// draw(g, x, y) starts the text's baseline at (x, y); on graphics that
// cannot rotate (print graphics) the text is drawn level.
package graph;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class RTextLine {

  private String text;
  private Font font;
  private int rotation = 0;
  private Component component = null;

  public RTextLine(String text, Font font) {
    this.text = text;
    this.font = font;
  }

  // the component whose font is used when none was given
  public void setDrawingComponent(Component c) {
    component = c;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setRotation(int degrees) {
    rotation = degrees;
  }

  public void draw(Graphics g, int x, int y) {
    if (text == null) return;
    Graphics gc = g.create();
    if (font != null) gc.setFont(font);
    else if (component != null) gc.setFont(component.getFont());
    if (gc instanceof Graphics2D) {    // print graphics cannot rotate
      ((Graphics2D) gc).translate(x, y);
      ((Graphics2D) gc).rotate(-Math.toRadians(rotation));
      gc.drawString(text, 0, 0);
    } else {
      gc.drawString(text, x, y);
    }
    gc.dispose();
  }
}
