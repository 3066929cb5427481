/*
 * Swing JCheckBox adapted to CheckBoxAble, with AWT-style getLabel, getState and setState
 * accessors. Each instance gets a unique component name from a shared counter. Arrow mode shows a
 * left-arrow icon that is loaded once and cached for all instances, and multi-line tooltip text is
 * turned into HTML.
 */
package guiElements;

import ida.interfaces.CheckBoxAble;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

import util.StaticTools;

public class CheckBox2 extends JCheckBox implements CheckBoxAble
{

  static String leftArrowIconPath = "icons/LeftArrow.gif";
  static ImageIcon leftArrowIcon = null;
  
  /**
   * Shared by all instances and incremented once per construction; for example, the third box
   * built gets a name ending in _2.
   */
  static int nameCounter = 0;

  public CheckBox2()
  {
    super();
    setName();
  }

  public CheckBox2(String label)
  {
    super(label);
    setName();
  }

  public CheckBox2(String label, boolean state)
  {
    super(label, state);
    setName();
  }

  public String getLabel()
  {
    return super.getText();
  }

  public boolean getState()
  {
    return super.isSelected();
  }

  public Dimension minimumSize()
  {
    return super.getMinimumSize();
  }

  public Dimension perferredSize()
  {
    return super.getPreferredSize();
  }

  public void setDrawArrow(boolean b)
  {
    
    // Only sets the icon and margin when no icon is set, so repeated true calls change nothing;
    // false only clears an icon that is present.
    if ((b) && ((this.getIcon() == null)))
    {
      if (CheckBox2.leftArrowIcon == null)
      {
        CheckBox2.leftArrowIcon = ComponentFactory.createIcon(CheckBox2.leftArrowIconPath,
            this.getClass(), this);
      }
      this.setMargin(new Insets(5, 5, 5, 5));
      this.setHorizontalTextPosition(SwingConstants.LEFT);
      this.setIcon(CheckBox2.leftArrowIcon);
    }
    else if ((!b) && (this.getIcon() != null))
    {
      this.setIcon(null);
    }

    this.repaint();
  }
  
  public void setName()
  {
    super.setName(this.getClass().toString() + "_"
        + String.valueOf(nameCounter++));
    
  }
  
  public void setState(boolean state)
  {
    // setSelected is called only when the requested state differs from the current one.
    if (state != super.isSelected())
    {
      super.setSelected(state);
    }
  }

  public void setToolTipText(String text)
  {

    // Example: "a\nb" becomes "<html>a<br>b</html>", which Swing renders on two lines; null or
    // single-line text is passed through unchanged.
    if (text != null && text.indexOf("\n") != -1)
    {
      String replace = "\n";
      String replacement = "<br>";
      text = StaticTools.replaceAll(text, replace, replacement);
      super.setToolTipText("<html>" + text + "</html>");
    } else
    {
      super.setToolTipText(text);
    }
  }

}
