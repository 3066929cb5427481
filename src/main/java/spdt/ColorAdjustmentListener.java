package spdt;

import ida.interfaces.ScrollbarAble;
import ida.interfaces.TextFieldAble;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import pallete.ColorPalleteObservable;

/**
 * Catches an AdjustmentEvent thrown by a Scrollbar and takes care
 * about color adjustment in an ColorPallete which is registered in
 * an ColorPalleteObservable.
 */
public class ColorAdjustmentListener implements AdjustmentListener {

  // fields
  private int                   minimum;
  private int                   maximum;
  private ScrollbarAble         lowSlider;
  private ScrollbarAble         highSlider;
  private TextFieldAble         lowValueLabel;
  private TextFieldAble         highValueLabel;
  private ColorPalleteObservable colorPalleteObservable;
  /**
   * This field is static, so the mode passed to the most recent constructor applies to every
   * instance.
   */
  private static int             scaleMode;

  /**
   * Creates a new ColorAdjustmentListener object.
   *
   * @param o the ColorPalleteObservable to update
   * @param val the scale mode (1 scales the label values to minimum..maximum)
   */
  public ColorAdjustmentListener(ColorPalleteObservable o, int val) {
    colorPalleteObservable = o;
    lowSlider              = null;
    highSlider             = null;
    scaleMode = val;
  }

  /**
   * Catches an AdjustmentEvent thrown by a Scrollbar and takes care
   * about color adjustment in an ColorPallete which is registered in
   * an ColorPalleteObservable.
   */
  public void adjustmentValueChanged(AdjustmentEvent e) {
    double help = 0;
    // test whether low scrollbar has been activated
    Object source = e.getSource();
    // The low and high branches are independent. A slider set as both low and high triggers both
    // branches.
    if ((lowSlider != null) && (source == lowSlider)) {
      // update ColorPallete
      if (colorPalleteObservable != null) {
        colorPalleteObservable.setLowColorIndex(1, lowSlider.getValue());
      }
      // update slider value label
      if (lowValueLabel != null) {
        // Any exception here is swallowed and the label keeps its old text. The pallete has
        // already been updated by then.
        try {
          if (scaleMode == 1){
            // Maps the slider range getMinimum to getMaximum - 1 linearly onto minimum to maximum.
            // With 0 to 1000 and a slider from 0 to 256, the step is 1000/255, so a value of 51
            // shows 200.
            help = (double) (maximum - minimum) / (lowSlider.getMaximum() - 1 - lowSlider.getMinimum());
            help = help * (lowSlider.getValue() - lowSlider.getMinimum());
            help = help + minimum;
            // Adding 0.5 and casting rounds half up for non-negative results. The cast truncates
            // toward zero.
            lowValueLabel.setText(" " + (int) (help + 0.5));
          }
          else {
            lowValueLabel.setText(" " + lowSlider.getValue());
          }
        } catch (Exception ex) {
        }
      }
    }
    // test whether high scrollbar has been activated
    if ((highSlider != null) && (source == highSlider))
    {
      // update ColorPallete
      if (colorPalleteObservable != null) {
        colorPalleteObservable.setHighColorIndex(1, highSlider.getValue());
      }
      // update slider value label
      if (highValueLabel != null) {
        try {
          if (scaleMode == 1){
            // Uses the same scaling as the low slider, applied to the high slider's own range.
            help = (double) (maximum - minimum) / (highSlider.getMaximum() - 1 - highSlider.getMinimum());
            help = help * (highSlider.getValue() - highSlider.getMinimum());
            help = help + minimum;
            highValueLabel.setText(" " + (int) (help + 0.5));
          }
          else {
            highValueLabel.setText(" " + highSlider.getValue());
          }
        } catch (Exception ex) {
        }
      }
    }
  }

  /**
   * Sets the Scrollbar for the high Index of the ColorPallette.
   *
   * @param s a Scrollbar
   */
  public void setColorHighIndexSlider(ScrollbarAble s) {
    highSlider = s;
  }

  /**
   * Sets the TextField for the high Index of the ColorPallette.
   *
   * @param t a TextField to put the value in
   */
  public void setColorHighIndexValueLabel(TextFieldAble t) {
    highValueLabel = t;
  }

  /**
   * Sets the Scrollbar for the low Index of the ColorPallette.
   *
   * @param s a Scrollbar
   */
  public void setColorLowIndexSlider(ScrollbarAble s) {
    lowSlider = s;
  }

  /**
   * Sets the TextField for the low Index of the ColorPallette.
   *
   * @param t a TextField to put the value in
   */
  public void setColorLowIndexValueLabel(TextFieldAble t) {
    lowValueLabel = t;
  }

  /**
   * Sets the maximum of the scaled label values.
   *
   * @param a the maximum
   */
  public void setMaximum(int a) {
    maximum = a;
  }

  /**
   * Sets the minimum of the scaled label values.
   *
   * @param a the minimum
   */
  public void setMinimum(int a) {
    minimum = a;
  }
}
