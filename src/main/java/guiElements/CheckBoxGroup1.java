/*
 * AWT CheckboxGroup exposed under the CheckBoxGroupAble type, with no added behaviour.
 */
package guiElements;

import ida.interfaces.CheckBoxGroupAble;

import java.awt.CheckboxGroup;

public class CheckBoxGroup1 extends CheckboxGroup implements CheckBoxGroupAble
{

  public CheckBoxGroup1()
  {
    super();
  }

}
