package model.vector;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
*
* Vector of ObsKeys instances selected from an ObsList.
*
*/

public class ObserVector extends Vector {

   /**
   *
   * Creates a copy of all the elements of the specified obsList.
   *
   * @param        o a list of observations.
   *
   */

   public ObserVector(ObsList o) {
      for(
         Enumeration e = o.elements();
         e.hasMoreElements();
      ) this.addElement(e.nextElement());
   }

   /**
   *
   * Creates a selection of the specified obsList by a sequential view.
   *
   * @param        o a list of observations.
   * @param        view a sequential view of the ObsList.
   *
   */

   public ObserVector(ObsList o, ObsView view) {

      if (view.getLowLimit() < 0 || view.getIncrement() <= 0)
         throw new RuntimeException("Invalid selection for ObsList with "
            + o.size() + " entries: [" + view.getLowLimit() + "," + view.getHighLimit()
            + "," + view.getIncrement() + "]");
      int i = view.getLowLimit();
      while (i <= view.getHighLimit() && i < o.size()) {
         this.addElement((ObsKeys)o.elementAt(i));
         i += view.getIncrement();
      }
      if (view.getHighLimit() >= o.size() &&
         i - view.getIncrement() != o.size() - 1 && o.size() > 0) {
         this.addElement((ObsKeys)o.lastElement());
      }
   }

   /**
   *
   * Fills in the values of the ObsVector elements.
   *
   */

   public void fillValues(PreparedStatement ps) throws SQLException {

      int index = 1;
      for(
         Enumeration e = this.elements();
         e.hasMoreElements();
      ) index += ((ObsKeys)e.nextElement()).fillStmt(ps, index);
   }

   /**
   *
   * Gets the position of the ObsKeys parameter in this ObsVector.
   *
   * @param        o the test ObsKeys object.
   * @return       the corresponding position.
   *
   */

   public int getPosition(ObsKeys o) {
      int posit = 0;
      for(
         Enumeration e = this.elements();
         e.hasMoreElements() && !((ObsKeys)e.nextElement()).equals(o);
         posit++
      );
      return posit;
   }

   /**
   *
   * Gets the position of the ObsKeys parameter in this ObsVector
   *  searcing for starting at the first element indexed by start.
   *
   * @param        o the test ObsKeys object.
   * @param        start the position to start to check with.
   * @return       the corresponding position.
   *
   */

   public int getPosition(ObsKeys o, int start) {

      int posit = 0;
      if (start < this.size()) {
         // Checking the element at start first:
         if (o.equals((ObsKeys)this.elementAt(start))) return start;
      }
      else {
         ObsKeys oobs = null;
         for(int i = 0; i < start && i < this.size(); ++i) {
            oobs = (ObsKeys)this.elementAt(i);
            if (oobs.equals(o)) return i;
         }
      }

      posit = start;
      while (posit < this.size()) {
         if (((ObsKeys)this.elementAt(posit)).equals(o)) return posit;
         posit++;
      }
      for (posit = this.size() - 1; posit >=0; --posit) {
         if (((ObsKeys)this.elementAt(posit)).equals(o)) return posit;
      }
      return -1;
   }

   /**
   *
   * Is the ObsKeys instance at index i accessible?
   *
   * @param        i the element index.
   * @return       true if the element is accessible.
   *
   */

   public boolean isAccessible(int i) throws Exception {
      return ((ObsKeys)this.elementAt(i)).isAccessible();
   }

}
