package model.vector;

import interfaces.ui.AbstractObsView;

import java.io.Serializable;

/**
*
* Class modelling a Browser view, extending the
*  interfaces.ui.AbstractObsView class.
*
*/

public class ObsView extends AbstractObsView implements Serializable {

   static final long serialVersionUID = -8831789937609163539L;

   protected int lowLimit;

   protected int highLimit;

   protected int increment;

   /**
   *
   * Instantiates a new ObsView object.
   *
   */

   public ObsView(int low, int high, int inc) {
      lowLimit = low;
      highLimit = high;
      increment = inc;
   }

   /**
   *
   * Are two ObsView instances equal in value?
   *
   * @param        o the ObsView object to test the equality with.
   * @return       true if this ObsView is equal to o.
   *
   */

   public boolean equals(ObsView o) {
      return (lowLimit == o.getLowLimit() && highLimit == o.getHighLimit()
            && increment == o.getIncrement());
   }

   /**
   *
   * Gets the highLimit field of this ObsView object.
   *
   * @return       highLimit.
   *
   */

   public int getHighLimit() {
      return highLimit;
   }

   /**
   *
   * Gets the increment field of this ObsView object.
   *
   * @return       increment.
   *
   */

   public int getIncrement() {
      return increment;
   }

   /**
   *
   * Gets the lowLimit field of this ObsView object.
   *
   * @return       lowLimit.
   *
   */

   public int getLowLimit() {
      return lowLimit;
   }

   /**
   *
   * Computes the size of the selection.
   *
   * @return       computed size of the selection.
   *
   */

   public int getSize() {
      // Number of positions from lowLimit to highLimit inclusive at step increment, using integer
      // division. Example: 0, 10, 3 gives 13 / 3 = 4, namely 0, 3, 6, 9. An increment of 0 throws
      // ArithmeticException.
      return (highLimit - lowLimit + increment) / increment;
   }

}
