package guiElements;

import ida.interfaces.LabelAble;

import java.awt.Dimension;
import java.awt.Label;

public class Label1 extends Label implements LabelAble {
  int fixedWidth = -1; // -1 means that the exact size is not given

  public Label1() {
    super();
  }

  public Label1(String label) {
    super(label);
  }

  public Label1(String label, int alignment) {
    super(label, alignment);
  }

  public Label1(String label, int alignment, int width) {
    super(label, alignment);
    fixedWidth = width;
  }

  public Dimension getSize() {
    if (fixedWidth == -1) // -1 means that the exact size is not given
    {
      return (super.getSize());
    } else {
      // Only the width is fixed. The height still comes from the real component size.
      return new Dimension(fixedWidth, super.getSize().height);
    }
  }
}
