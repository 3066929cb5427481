package spdt;

import ida.interfaces.CheckBoxAble;
import ida.interfaces.ChoiceAble;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pallete.ColorPallete;
import pallete.ColorPalleteObservable;

/**
 * Catches an ItemEvent thrown by a ColorPallete Chooser
 * and takes care about color adjustment in an ColorPallete
 * which is registered in an ColorPalleteObservable.
 */
public class ColorItemListener implements ItemListener {

  // fields
  private CheckBoxAble          histogramEqCheckBox;
  private ChoiceAble            colorChooser;
  private ColorPallete          pallete;
  private ColorPalleteObservable colorPalleteObservable;

  /**
   * Creates a new ColorItemListener object.
   *
   * @param p the ColorPallete
   * @param o the ColorPalleteObservable to update
   */
  public ColorItemListener(ColorPallete p, ColorPalleteObservable o) {
    pallete                = p;
    colorPalleteObservable = o;
    histogramEqCheckBox    = null;
    colorChooser           = null;
  }

  /**
   * Catches an ItemEvent thrown by a ColorPallete Chooser
   * and takes care about color adjustment in an ColorPallete
   * which is registered in an ColorPalleteObservable.
   */
  public void itemStateChanged(ItemEvent e) {
    // test whether the histogram equalization checkbox has been changed
    Object source = e.getSource();
    // Fires on both checking and unchecking. The current checkbox state is forwarded as it is.
    if ((histogramEqCheckBox != null) && (source == histogramEqCheckBox)) {
      colorPalleteObservable.setHistogramEq(3, histogramEqCheckBox.getState());
    }
    // a color pallete has been chosen
    if ((colorChooser != null) && (source == colorChooser) && (e.getStateChange() == ItemEvent.SELECTED) &&
        (colorChooser.getSelectedIndex() >= 0) &&
        (colorChooser.getSelectedIndex() <= pallete.getNumberOfColorPalletes())) {
      // Only SELECTED events reach this line. The chooser index is shifted down by one, so index 0
      // passes -1 and index k passes k-1. The test above admits indices 0 to
      // getNumberOfColorPalletes.
      colorPalleteObservable.setColorPallete(1, colorChooser.getSelectedIndex() - 1);
    }
  }

  /**
   * Sets the ChoiceAble for choosing a ColorPallete.
   *
   * @param c a ChoiceAble
   */
  public void setColorChooser(ChoiceAble c) {
    colorChooser = c;
  }

  /**
   * Sets the CheckBoxAble for the histogram equalization checkbox.
   *
   * @param hc a CheckBoxAble
   */
  public void setColorHEqCheckbox(CheckBoxAble hc) {
    histogramEqCheckBox = hc;
  }
}
