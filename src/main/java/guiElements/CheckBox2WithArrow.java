/*
 * Panel that puts a CheckBox2 on the left and a label holding a left-arrow icon on the right, laid
 * out by StackLayout, and forwards the CheckBoxAble calls to the inner checkbox. The arrow is
 * toggled by hiding or showing the icon label, not by changing the checkbox icon. Listeners,
 * enabled state, label, state, font and background are delegated, so callers can treat the panel
 * as the checkbox itself.
 */
package guiElements;

import ida.interfaces.CheckBoxAble;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CheckBox2WithArrow extends JPanel implements CheckBoxAble
{

  protected CheckBox2 jCheckBox;

  protected JLabel iconLabel;

  protected JPanel wrapper;

  /**
   * Per instance, so each panel loads its own copy of the icon when it is constructed.
   */
  ImageIcon arrowIcon = null;

  static String leftArrowIconPath = "icons/LeftArrow.gif";

  public CheckBox2WithArrow()
  {
    super();
    // The "Left" and "Right" strings passed to add below are the constraints StackLayout receives.
    this.setLayout(new StackLayout(0, 0));

    this.jCheckBox = new CheckBox2();
    this.add("Left", jCheckBox);
    if (this.arrowIcon == null)
    {
      this.arrowIcon = ComponentFactory.createIcon(
          CheckBox2WithArrow.leftArrowIconPath, this.getClass(), this);
    }
    this.iconLabel = new JLabel(this.arrowIcon);
    this.iconLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    this.setVisible(true);

    this.wrapper = new JPanel();
    this.wrapper.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.wrapper.add(this.iconLabel);
    this.add("Right", this.wrapper);

  }

  public CheckBox2WithArrow(String label)
  {
    this();
    this.jCheckBox.setText(label);
    // The minimum width is the checkbox's minimum width plus the arrow icon width, and the panel
    // keeps its own minimum height.
    this.setMinimumSize(new Dimension(this.jCheckBox.getMinimumSize().width
        + this.arrowIcon.getIconWidth(), this.getMinimumSize().height));

  }

  public CheckBox2WithArrow(String label, boolean state)
  {
    this(label);
    this.jCheckBox.setSelected(state);
  }

  public void addActionListener(ActionListener listener)
  {
    this.jCheckBox.addActionListener(listener);
  }

  public void addItemListener(ItemListener listener)
  {
    this.jCheckBox.addItemListener(listener);
  }

  /**
   * Overrides the deprecated Component.enable so that it affects only the inner checkbox; the
   * panel itself stays enabled.
   */
  public void enable(boolean b)
  {
    this.jCheckBox.setEnabled(b);
  }

  public String getLabel()
  {
    return this.jCheckBox.getLabel();
  }

  public boolean getState()
  {
    return this.jCheckBox.isSelected();
  }

  public boolean isEnabled()
  {
    return this.jCheckBox.isEnabled();
  }

  /**
   * The null checks matter because JPanel's constructor installs look-and-feel colours through
   * setBackground before wrapper and jCheckBox are assigned.
   */
  public void setBackground(Color color)
  {
    super.setBackground(color);
    if (this.wrapper != null)
    {
      this.wrapper.setBackground(color);
    }
    if ((this.jCheckBox != null) && (color != null))
    {
      this.jCheckBox.setBackground(color);
    }
  }

  public void setDrawArrow(boolean b)
  {

    if (b)
    {
      this.iconLabel.setVisible(true);
    } else if (!b)
    {
      this.iconLabel.setVisible(false);
    }
    // Lays the panel out again after the label's visibility change.
    this.validate();
  }

  public void setEnabled(boolean b)
  {
    this.jCheckBox.setEnabled(b);
  }

  /**
   * Same null guard as setBackground, since the look-and-feel also sets the font during superclass
   * construction.
   */
  public void setFont(Font font)
  {
    super.setFont(font);
    if ((this.jCheckBox != null) && (font != null))
    {
      this.jCheckBox.setFont(font);
    }
  }

  public void setState(boolean state)
  {
    this.jCheckBox.setSelected(state);
  }

}
