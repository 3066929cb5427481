/*
 * Lays out panels of fixed minimum and preferred size under StackLayout constraint words, calling
 * layoutContainer directly, and compares the resulting bounds and preferred sizes.
 */
package guiElements;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

/** Placement under the constraint words the screens use. */
public class StackLayoutTest {

  static JComponent box(int w, int h) {
    JPanel p = new JPanel(null);
    p.setMinimumSize(new Dimension(w, h));
    p.setPreferredSize(new Dimension(w, h));
    return p;
  }

  static void layOut(Container parent, int w, int h) {
    parent.setSize(w, h);
    parent.getLayout().layoutContainer(parent);
  }

  @Test
  public void verticalStackPacksTopLeftStretchesWideAndFill() {
    Container c = new JPanel(new StackLayout(1, 0));
    Component row = box(50, 20), wide = box(40, 30), fill = box(10, 10);
    c.add("Top left", row);
    c.add("Wide", wide);
    // "Top left" keeps 50x20 at the origin, "Wide" stretches to the full width of 200, and "Fill"
    // takes the remaining height, 300 - 20 - 30 = 250.
    c.add(fill, "Fill");
    layOut(c, 200, 300);
    assertEquals(new Rectangle(0, 0, 50, 20), row.getBounds());
    assertEquals(new Rectangle(0, 20, 200, 30), wide.getBounds());
    assertEquals(new Rectangle(0, 50, 200, 250), fill.getBounds());
  }

  @Test
  public void weightsShareTheSpaceLeftAlongAHorizontalStack() {
    Container bar = new JPanel(new StackLayout(0));
    Component label = box(10, 10), progress = box(100, 15), buttons = box(10, 10);
    bar.add("Wide*1", label);
    bar.add("Center", progress);
    bar.add("Wide*4", buttons);
    // The preferred width is 2 + 10 + 4 + 100 + 4 + 10 + 2 = 132, and the height is 15 + 2 + 2 =
    // 19.
    assertEquals(new Dimension(132, 19), bar.getPreferredSize());
    layOut(bar, 612, 30);
    // Of 612, the margins and gaps use 12 and the centre uses 100, leaving 500. This is shared 1 :
    // 4, giving 100 and 400, and each box is centred vertically: (30 - 10) / 2 = 10 and (30 - 15)
    // / 2 = 7.
    assertEquals(new Rectangle(2, 10, 100, 10), label.getBounds());
    assertEquals(new Rectangle(106, 7, 100, 15), progress.getBounds());
    assertEquals(new Rectangle(210, 10, 400, 10), buttons.getBounds());
  }

  @Test
  public void spareSpaceGoesBeforeCentredAndRightComponents() {
    Container c = new JPanel(new StackLayout(0, 0));
    Component left = box(50, 10), right = box(50, 10), hidden = box(80, 10);
    // a widget of the old kind, sized through minimumSize() only (its UI ignores that)
    Component old = new JLabel() {
      public Dimension minimumSize() {
        return new Dimension(50, 20);
      }
    };
    c.add("Left", left);
    c.add(old);
    c.add(hidden);
    c.add("Right", right);
    hidden.setVisible(false);
    layOut(c, 300, 20);
    assertEquals(0, left.getX());
    // The hidden box takes no space. The unconstrained widget is sized from minimumSize() as 50x20
    // and ends centred at (300 - 50) / 2 = 125, while Right sits at 300 - 50 = 250.
    assertEquals(new Rectangle(125, 0, 50, 20), old.getBounds());
    assertEquals(250, right.getX());
    // The preferred size counts only the three visible components: 50 + 50 + 50 = 150 wide and 20
    // high.
    assertEquals(new Dimension(150, 20), c.getPreferredSize());
  }
}
