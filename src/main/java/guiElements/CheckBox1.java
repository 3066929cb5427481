/*
 * AWT Checkbox adapted to CheckBoxAble: mouse releases become ActionEvents sent to its own
 * listener list, and the arrow and tooltip calls do nothing.
 */
package guiElements;

import ida.interfaces.CheckBoxAble;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class CheckBox1 extends Checkbox implements CheckBoxAble
{

  protected Vector listeners = new Vector();

  public CheckBox1()
  {
    super();
  }

  public CheckBox1(String label)
  {
    super(label);
  }

  public CheckBox1(String label, CheckboxGroup group, boolean state)
  {
    super(label, group, state);
  }

  public CheckBox1(String label, boolean state)
  {
    super(label, state);
  }

  public void addActionListener(ActionListener listener)
  {
    listeners.addElement(listener);
  }


  /**
   * super.processMouseEvent is not called, so AWT mouse listeners on this checkbox get none of
   * these events; every release fires an ActionEvent with id 0 and an empty command to each
   * listener in the order they were added.
   */
  public void processMouseEvent(MouseEvent e)
  {

    switch (e.getID())
    {
    case MouseEvent.MOUSE_PRESSED:
      break;
    case MouseEvent.MOUSE_RELEASED:

      Enumeration enU = listeners.elements();
      while (enU.hasMoreElements())
      {
        ((ActionListener) enU.nextElement()).actionPerformed(new ActionEvent(
            this, 0, ""));
      }
    }
  }

  public void setDrawArrow(boolean selection)
  {
    return;
  }

  public void setToolTipText(String text)
  {
    return;
  }

}
