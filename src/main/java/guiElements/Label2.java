/*
 * Shows text through a single JLabel wrapped in a JPanel with a 1x1 GridLayout, so the label fills
 * the panel. The label gets a 3-pixel empty border. Text, font and font metrics are forwarded to
 * the inner label, while setForeground does nothing.
 */
package guiElements;

import ida.interfaces.LabelAble;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Label2 extends JPanel implements LabelAble {
  JLabel label;

  public Label2() {
    super(new GridLayout(1, 1, 0, 0));

    label = new JLabel();
    label.setBorder(new EmptyBorder(3, 3, 3, 3));
    add(label);
  }

  public Label2(String label) {
    super(new GridLayout(1, 1, 0, 0));

    this.label = new JLabel(label);
    this.label.setBorder(new EmptyBorder(3, 3, 3, 3));
    add(this.label);
  }

  public Label2(String label, int alignment) {
    super(new GridLayout(1, 1, 0, 0));

    this.label = new JLabel(label, alignment);
    this.label.setBorder(new EmptyBorder(3, 3, 3, 3));
    add(this.label);
  }

  public Label2(String label, int alignment, int width) {
    super(new GridLayout(1, 1, 0, 0));

    this.label = new JLabel(label, alignment);
    this.label.setBorder(new EmptyBorder(3, 3, 3, 3));
    // The given width becomes the label's minimum width; the height is the label's preferred
    // height, including its border.
    this.label.setMinimumSize(new Dimension(width, this.label.getPreferredSize().height));
    add(this.label);
  }

  public FontMetrics getFontMetrics(Font font) {
    FontMetrics fm = null;
    // Returns null while label is unset or for a null font, instead of the panel's own metrics.
    if ((label != null) && (font != null)) {
      fm = label.getFontMetrics(font);
    }

    return fm;
  }

  public String getText() {
    return label.getText();
  }

  public void setFont(Font font) {
    // The null check on label covers calls made before the label is created, such as during the
    // JPanel constructor.
    if ((label != null) && (font != null)) {
      label.setFont(font);
    }
  }

  /**
   * Foreground colour requests are ignored for both the panel and the label.
   */
  public void setForeground(Color color) {}

  public void setText(String text) {
    label.setText(text);
  }
}
