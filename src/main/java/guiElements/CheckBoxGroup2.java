/*
 * Swing ButtonGroup exposed under the CheckBoxGroupAble type, with no added behaviour.
 */
package guiElements;

import ida.interfaces.CheckBoxGroupAble;

import javax.swing.ButtonGroup;

public class CheckBoxGroup2 extends ButtonGroup implements CheckBoxGroupAble
{

  public CheckBoxGroup2()
  {
    super();
  }

}
