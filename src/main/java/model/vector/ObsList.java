package model.vector;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
*
* Class modeling a list of ObsKeys instances.
*
*/

public class ObsList implements Serializable {

   static final long serialVersionUID =  7836457086009088446L;

   protected boolean grouped;

   /**
    * When true, size() reports the size counter instead of the vector length; prepare and setSize
    * set it.
    */
   protected boolean prepared = false;

   protected int markedNumber;

   /**
    * Counter kept by the add, insert and remove methods; it can differ from obsVector.size() once
    * prepare or setSize has set it.
    */
   protected int size;

   /**
    * When set, this takes precedence over the first element as the source for getId, getMultiple
    * and getObsKeys.
    */
   protected ObsKeys keys;

   protected Vector obsVector;

   /**
   *
   * Instantiates an empty ObsList object.
   *
   */

   public ObsList() {
      grouped = true;
      obsVector = new Vector();
      markedNumber = 0;
   }

   /**
   *
   * Adds the n elements of vector obsVector.
   *
   */

   public void add(Vector obsVector) {
      for(
         Enumeration e = obsVector.elements();
         e.hasMoreElements();
      ) this.add((ObsKeys)e.nextElement());
   }

   /**
   *
   * Adds the n elements of vector obsVector
   *  starting at index.
   *
   */

   public void add(Vector obsVector, int index) {
      // index advances per element so the batch keeps its order, but only elements routed to
      // addElement(o, index) use it; see add(ObsKeys, int).
      for(
         Enumeration e = obsVector.elements();
         e.hasMoreElements();
      ) this.add((ObsKeys)e.nextElement(), index++);
   }

   /**
   *
   * Adds the n elements of vector obsVector to this instance of
   *  ObsList.
   *
   * @param        obsVector a vector of ObsKeys instances.
   * @param        order a boolean used to order the data, true
   *               if data are time-ordered packets.
   */

   public void add(Vector obsVector, boolean order) {

      for(
         Enumeration e = obsVector.elements();
         e.hasMoreElements();
      ) this.add((ObsKeys)e.nextElement(), order);
   }

   /**
   *
   * Adds an ObsKeys object to this ObsList, with the order boolean
   *  set to false, if it is not already contained.
   *
   * @param        o an ObsKeys instance.
   * @return       true if o has been added successfully.
   *
   */

   public boolean add(ObsKeys o) {
      return this.add(o, false);
   }

   /**
   *
   * Adds an ObsKeys object at the specified index position.
   *
   * @param        o an ObsKeys instance.
   * @param        index a position index.
   * @return       true if o has successfully been added to the ObsList.
   *
   */

   public boolean add(ObsKeys o, int index) {
      // If the new object is not already contained in the ObsList:
      if (obsVector.indexOf(o) == -1) {
         // Only keys whose id equals that of a default-constructed ObsKeys are placed at index;
         // every other key goes after its run of equal values, and index is ignored.
         if (o.getId().equals((new ObsKeys()).getId())) addElement(o, index);
         else this.addByPosition(o);
         return true;
      }
      return false;
   }

   /**
   *
   * Adds an ObsKeys object to this ObsList if it is not already contained.
   *
   * @param        o an object of ObsKeys class.
   * @param        order a boolean used to order the data, true
   *               if data are time-ordered packets.
   * @return       true if o has been added successfully.
   *
   */

   public boolean add(ObsKeys o, boolean order) {
      return this.add(o, order, true);
   }

   /**
   *
   * Adds an ObsKeys object to this ObsList.
   *
   * @param        o an object of ObsKeys class.
   * @param        order a boolean used to order the data if true.
   * @param        checkPosition a boolean set to true if we want to verify
   *               the object is not already contained in the list.
   * @return       true if o has been added successfully.
   *
   */

   public boolean add(ObsKeys o, boolean order, boolean checkPosition) {

      boolean yes = true;
      // Duplicates here are judged by getBigIntValue, not equals, unlike add(ObsKeys, int), which
      // uses indexOf.
      if (checkPosition) {
         long hash = o.getBigIntValue();
         for(
            Enumeration e = obsVector.elements();
            e.hasMoreElements();
         ) {
            if (hash == ((ObsKeys)e.nextElement()).getBigIntValue()) {
               yes = false;
               break;
            }
         }
      }
      // If the object is not already contained in the ObsList:
      if (!checkPosition || yes) {
         // Keys with no order-by-time fields are grouped by value unless order is set;
         // time-ordered keys, or any key when order is true, are appended so arrival order is
         // kept.
         if (!order && o.getOrderByTimeField().size() <= 0) this.addByPosition(o);
         else this.addElement(o);
         return true;
      }
      return false;
   }

   /**
   *
   * Adds all the elements of an additional ObsList instance
   *  to this instance of ObsList.
   *
   * @param        obsList another ObsList instance.
   *
   */

   public void add(ObsList obsList) {
      this.add(obsList, false);
   }

   /**
   *
   * Adds the n elements of obsList starting at index.
   *
   */

   public void add(ObsList obsList, int index) {
      for(
         Enumeration e = obsList.elements();
         e.hasMoreElements();
      ) this.add((ObsKeys)e.nextElement(), index++);
   }

   /**
   *
   * Adds all the elements of an additional ObsList instance
   *  to this instance of ObsList.
   *
   * @param        obsList another ObsList instance.
   * @param        order a boolean used to order the data, true
   *               if data are time-ordered packets.
   */

   public void add(ObsList obsList, boolean order) {

      for(
         Enumeration e = obsList.elements();
         e.hasMoreElements();
      ) this.add((ObsKeys)e.nextElement(), order);
   }

   /**
   *
   * Adds an ObsKeys object to this ObsList before the first element
   *  having a null offset or not following it in increasing or
   *  decreasing offset value.
   *
   * @param        o an object of ObsKeys class.
   * @param        increasingOffset a boolean set to true if
   *               the offsets are in increasing order.
   */

   public void addByOffset(ObsKeys o, boolean increasingOffset) {
      int i = 0;
      if (increasingOffset) {
         // The enumeration and i advance together, so nextElement() and elementAt(i) read the same
         // element. The scan stops at the first element with a null offset, at index 0 if o has no
         // offset, or at the first offset not below o's. Example: offsets 1, 3, 5 and o at 4
         // insert at index 2.
         for (
            Enumeration e = obsVector.elements();
            e.hasMoreElements() && (((ObsKeys)e.nextElement()).getOffset() != null
            && o.getOffset() != null && ((ObsKeys)obsVector.elementAt(i)).getOffset().getOffsetValue() < o.getOffset().getOffsetValue());
            ++i
         );
      }
      else {
         // Mirror of the increasing case: the scan stops at the first offset not above o's.
         for (
            Enumeration e = obsVector.elements();
            e.hasMoreElements() && (((ObsKeys)e.nextElement()).getOffset() != null
            && o.getOffset() != null && ((ObsKeys)obsVector.elementAt(i)).getOffset().getOffsetValue() > o.getOffset().getOffsetValue());
            ++i
         );
      }
      insertElementAt(o, i);
   }

   /**
   *
   * Adds an ObsKeys object to this ObsList after the elements
   *  having the same value.
   *
   * @param        o an object of ObsKeys class.
   *
   */

   public void addByPosition(ObsKeys o) {

      // The first loop leaves i just past the first element equal in value to o, or at the length
      // when there is none; the second loop skips the rest of that run. Example: values 7, 4, 4, 9
      // with o of 4 insert at index 3; o of 5 is appended.
      int i = 0;
      while (i < obsVector.size() && (((ObsKeys)obsVector.elementAt(i++)).getBigIntValue() != o.getBigIntValue()));
      while (i < obsVector.size() && (((ObsKeys)obsVector.elementAt(i)).getBigIntValue() == o.getBigIntValue())) i++;
      // addElement(o, i) records i on o only; later elements keep their old stored index, which
      // getPosition checks before trusting it.
      if (i != obsVector.size()) this.addElement(o, i);
      else this.addElement(o);
   }

   /**
   *
   * Adds the specified ObsKeys object at the end of this ObsList.
   *
   * @param        o an ObsKeys instance.
   *
   */

   public final synchronized void addElement(Object o) {
      ((ObsKeys)o).setIndex(obsVector.size());
      // The index was stored before the add, so it equals this element's position.
      ++size;
      obsVector.addElement(o);
   }

   /**
   *
   * Adds at the specified insertion point a passed object.
   *
   * @param        o an ObsKeys instance.
   * @param        index the insertion position.
   *
   */

   public void addElement(ObsKeys o, int index) {
      insertElementAt(o, index);
      o.setIndex(index);
   }

   /**
   *
   * Checks if there is an element in this ObsList equal to
   *  the specified element.
   *
   * @param        test an ObsKeys instance.
   * @return       true if test is contained in this ObsList.
   *
   */

   public boolean contains(ObsKeys test) {
      // getPosition returns the vector length when test is absent.
      return (this.getPosition(test) != obsVector.size());
   }

   /**
   *
   * Checks if there is an element in this ObsList with same class
   *  of ObsKeys instances and id as the specified element.
   *
   * @param        test an ObsKeys instance.
   * @return       true if test is contained in this ObsList.
   *
   */

   public boolean containsWithClass(ObsKeys test) {
      // getPositionWithClass reports absence as -1, not as the length.
      return (this.getPositionWithClass(test) != -1);
   }

   /**
   *
   * Returns the element at the specified position of the vector of ObsKeys instances.
   *
   * @param        index elements of the vector are indexed from 0 to n-1.
   * @return       the or null object at this index.
   *
   */

   public final synchronized Object elementAt(int index) {
      // Indexes past the end give null; a negative index still throws from Vector.
      if (index < obsVector.size()) return obsVector.elementAt(index);
      return null;
   }

   /**
   *
   * Returns an enumerator per the vector instances.
   *
   * @return an enumeration of the components of this vector.
   *
   */

   public final synchronized Enumeration elements() {
      return obsVector.elements();
   }

   /**
   *
   * Returns the number of valued fields in this Vector.
   *
   * @return       the number of valued fields in this Vector.
   *
   */

   public final int filledSize() {
      return obsVector.size();
   }

   /**
   *
   * Gets the first element of this ObsList.
   *
   * @return       the first  or null element of this ObsList.
   *
   */

   public final synchronized Object firstElement() {
      return (obsVector.size() > 0) ? obsVector.firstElement() : null;
   }

   /**
   *
   * Gets the sum of the values of the ObsKeys instances in this ObsList.
   *
   * @return       the sum of the values.
   *
   */

   public int getHash() {

      // The total does not depend on element order; an empty list gives 0.
      int greateLong = 0;
      for (
         Enumeration e = obsVector.elements();
         e.hasMoreElements();
      ) greateLong += ((ObsKeys)e.nextElement()).getBigIntValue();
      return greateLong;
   }

   /**
   *
   * Gets the Instrument Id per this ObsList.
   *
   * @return       the instrument identifier.
   *
   */

   public String getId() {
      // Precedence: the keys set by setObsKeys, then the first element, then null for an empty
      // list.
      return (keys != null) ? keys.getId() : (obsVector.size() > 0 ?
         ((ObsKeys)obsVector.firstElement()).getId() : null);
   }

   /**
   *
   * Gets a Vector of Integers containing the values per ObsList.
   *
   * @return       the Vector of values of this ObsList.
   *
   */

   public Vector getIntVector() {

      Vector v = new Vector();
      for (
         Enumeration e = obsVector.elements();
         e.hasMoreElements();
      ) v.addElement(new Integer(((ObsKeys)e.nextElement()).getBigIntValue()));
      return v;
   }

   /**
   *
   * Gets the last position of the first run of instances equal to ts,
   *  or the size of this ObsList if none is contained.
   *
   * @param        ts the test ObsKeys object.
   *
   */

   public int getLastPosition(ObsKeys ts) {

      int posit = 0;
      boolean check = false;
      for (Enumeration e = obsVector.elements();
         e.hasMoreElements();
      ) {
         ObsKeys test = (ObsKeys)e.nextElement();
         if (ts.equals(test)) check = true;
         if (check && !ts.equals(test)) {
            posit--;
            break;
         }
         posit++;
      }
      // Example: with six elements, ts matching positions 2 and 3 returns 3; matching positions 4
      // and 5 returns 5; no match returns 6.
      return (posit == obsVector.size() && check) ? posit - 1 : posit;
   }

   /**
   *
   * Gets the number of marked ObsKeys instances in this ObsList.
   *
   * @return       the number of marked instances in this ObsList.
   *
   */

   public int getMarkedNumber() {
      return markedNumber;
   }

   /**
   *
   * Gets the Boolean Multiple field of this ObsList.
   *
   * @return       the Boolean Multiple field of this ObsList.
   *
   */

   public boolean getMultiple() {
      return (keys != null) ? keys.getMultiple() : (obsVector.size() > 0 ?
         ((ObsKeys)obsVector.firstElement()).getMultiple() : false);
   }

   /**
   *
   * Gets the number of the instrument packets per this
   *  ObsList.
   *
   * @param        o the ObsKeys parameter.
   * @return       the number of elements in this ObsList.
   *
   */

   public int getNelements(ObsKeys o) {
      // Returns the size counter whatever o is.
      return (size != 0) ? size : 0;
   }

   /**
   *
   * Gets the number of the instrument packets having the same
   *  id in this ObsList.
   *
   * @param        o the ObsKeys parameter.
   * @return       the number of the instrument packets having the same
   *               id in this ObsList.
   *
   */

   public int getNelementsMiscList(ObsKeys o) {

      int counter = 0;
      for (Enumeration e1 = this.elements(); e1.hasMoreElements();) {
         ObsKeys test = (ObsKeys)e1.nextElement();
         // Counts by id only, whatever the value or class.
         if (test.getId().equals(o.getId()))
            ++counter;
      }
      return counter;
   }

   /**
   *
   * Gets the model.vector.ObsKeys private object.
   *
   * @return       the model.vector.ObsKeys private object.
   *
   */

   public ObsKeys getObsKeys() {
      return (keys != null) ? keys : (obsVector.size() > 0 ? ((ObsKeys)obsVector.firstElement()) : null);
   }

   /**
   *
   * Gets the ObsKeys object of the specified instance.
   *
   * @param        o the test ObsKeys object.
   * @return       the corresponding ObsKeys object.
   *
   */

   public ObsKeys getObsKeys(ObsKeys o) {

      // getPosition returns the length when o is absent, which maps to null here.
      int index = this.getPosition(o);
      return (index < obsVector.size()) ? (ObsKeys)obsVector.elementAt(index) : null;
   }

   /**
   *
   * Gets the offset of a given ObsList's instance.
   *
   * @param        index the position of the model.vector.ObsKeys instance.
   * @return       the aperture offset object.
   *
   */

   public Offset getOffset(int index) {
      return ((ObsKeys)obsVector.elementAt(index)).getOffset();
   }

   /**
   *
   * Gets the position in the ObsList of the instance o.
   *
   * @param        o an ObsKeys instance.
   * @return       the position.
   *
   */

   public int getPosition(ObsKeys o) {

      // The stored index is only a hint. It is used when it still points at an equal element;
      // otherwise a linear scan runs, returning the vector length when o is absent.
      int index = o.getIndex();
      if (index != -1 && index < obsVector.size()
         && o.equals((ObsKeys)obsVector.elementAt(index))) return index;
      index = 0;
      for(
         Enumeration e = obsVector.elements();
         e.hasMoreElements() && !o.equals((ObsKeys)e.nextElement());
         ++index
      );
      return index;
   }

   /**
   *
   * Gets the position in the ObsList of the instance o, starting
   *  to search after the index specified.
   *
   * @param        o an ObsKeys instance.
   * @param        start the starting curson position.
   * @return       the position.
   *
   */

   public int getPosition(ObsKeys o, int start) {

      int i = start;
      int counter = 0;
      while (
         i < obsVector.size() && !(o.equals((ObsKeys)obsVector.elementAt(i)))
      ) i++;
      // Nothing was found from start onward, so a full search from 0 covers earlier positions and
      // returns the length when o is absent.
      if (i == obsVector.size()) i = this.getPosition(o);
      return i;
   }

   /**
   *
   * Gets the position in the ObsList of the instance o of the same class.
   *
   * @param        o an ObsKeys instance.
   * @return       the position.
   *
   */

   public int getPositionWithClass(ObsKeys o) {

      // Same hint-then-scan lookup as getPosition, but using equalsWithClass.
      int index = o.getIndex();
      if (index != -1 && index < obsVector.size()
         && o.equalsWithClass((ObsKeys)obsVector.elementAt(index))) return index;
      index = 0;
      for(
         Enumeration e = obsVector.elements();
         e.hasMoreElements() && !(o.equalsWithClass((ObsKeys)e.nextElement()));
         ++index
      );
      return (index == obsVector.size()) ? -1 :index;
   }

   /**
   *
   * Returns a sublist of observations/packets from this list.
   *
   * @param        start the first item of the sublist.
   * @param        end the last element (included in the list).
   *
   */

   public ObsList getSubList(int start, int end) {

      // end is inclusive and clamped to the list length. addElement resets each copied key's
      // stored index to its place in the sublist, and those keys are the same objects held by this
      // list.
      ObsList obsl = new ObsList();
      for (int i = start; i <= end && i < obsVector.size(); ++i)
         obsl.addElement(obsVector.elementAt(i));
      return obsl;
   }

   /**
   *
   * Initialises this ObsList.
   *
   */

   public void initialise() {
      // grouped, prepared and keys are left as they are, so a prepared list still reports the
      // counter, now 0.
      size = 0;
      markedNumber = 0;
      obsVector.removeAllElements();
   }

   /**
   *
   * Inserts the specified object as a component in this vector at the
   *  specified index.
   *
   * @param o the ObsKeys instance.
   * @param index where to insert the new element.
   *
   */

   public final synchronized void insertElementAt(Object o, int index) {
      obsVector.insertElementAt(o, index);
      ++size;
   }

   /**
   *
   * Gets the boolean grouped field of this ObsList.
   *
   * @return       the grouped field of this ObsList.
   *
   */

   public boolean isGrouped() {
      return grouped;
   }

   /**
   *
   * Gets the last element of this ObsList.
   *
   * @return       the last or null element of this ObsList.
   *
   */

   public final synchronized Object lastElement() {
      return (obsVector.size() > 0) ? obsVector.lastElement() : null;
   }

   /**
   *
   * Sets the Boolean marked field of the specified instance
   *  of this ObsList and increments or decrements markedNumber.
   *
   * @param o the ObsKeys instance to mark or unmark.
   * @param status the new marked status.
   *
   */

   public void mark(ObsKeys o, boolean status) {
      (this.getObsKeys(o)).mark(status);
      // The counter moves on every call, so it stays accurate only when status differs from the
      // key's current state.
      if (status) ++markedNumber;
      else --markedNumber;
   }

   /**
   *
   * Sets the Boolean marked field of all the instances of
   *  this ObsList and increments markedNumber accordingly.
   *
   */

   public void markAll() {
      for(
         Enumeration e = obsVector.elements();
         e.hasMoreElements();
      ) ((ObsKeys)e.nextElement()).mark();
      // Uses the size counter, which after prepare or setSize may differ from the number of
      // elements held.
      markedNumber = size;
   }

   /**
   *
   * Prepares this ObsList instance, giving also a size
   *  parameter to speed up the size method.
   *
   */

   public void prepare(Vector v, int s) {
      // Elements are copied into a new vector, so later changes to v do not reach this list; s
      // becomes size() however many elements v holds.
      size = s;
      obsVector = new Vector();
      for(
         Enumeration e = v.elements();
         e.hasMoreElements();
      ) obsVector.addElement(e.nextElement());
      prepared = true;
   }

   /**
   *
   * Removes the object at the specified position of this ObsList.
   *
   * @param        index the index of the object to remove.
   * @return       null.
   *
   */

   public Object remove(int index) {
      // Out-of-range indexes are ignored, including the length that getPosition returns for an
      // absent key; the return value is always null.
      if (index < obsVector.size())
         this.removeElementAt(index);
      return null;
   }

   /**
   *
   * Removes all the input vector elements from this ObsList.
   *
   * @param        v the vector of objects of class ObsKeys.
   *
   */

   public void remove(Vector v) {
      for(
         Enumeration e = v.elements();
         e.hasMoreElements();
      ) this.remove((ObsKeys)e.nextElement());
   }

   /**
   *
   * Removes the element t from this ObsList.
   *
   * @param        t the ObsKeys instance to remove.
   *
   */

   public void remove(ObsKeys t) {
      this.remove(this.getPosition(t));
   }

   /**
   *
   * Removes all the elements from this ObsList instance.
   *
   */

   public void removeAll() {
      initialise();
   }

   /**
   *
   * Removes all components from this vector and sets its size to 0.
   *
   */

   public final synchronized void removeAllElements() {
      size = 0;
      markedNumber = 0;
      obsVector.removeAllElements();
   }

   /**
   *
   * Removes the first occurrence of an argument from this ObsList.
   *
   * @param o the ObsKeys object to remove.
   * @return true if the object remove operation is successful.
   *
   */

   public final synchronized boolean removeElement(Object o) {
      boolean success = obsVector.removeElement(o);
      if (success) {
         // The counter never goes below 0.
         if (size > 0) --size;
         if (((ObsKeys)o).isMarked()) --markedNumber;
      } return success;
   }

   /**
   *
   * Deletes the component at the specified index of this vector.
   *
   * @param index the index of the object to remove.
   *
   */

   public final synchronized void removeElementAt(int index) {
      if (size > 0) --size;
      // The marked flag must be read before removal, while the element is still at index.
      if (((ObsKeys)obsVector.elementAt(index)).isMarked()) --markedNumber;
      obsVector.removeElementAt(index);
   }

   /**
   *
   * Removes the entries marked as true from this ObsList.
   *
   * @return       the vector of the deleted entries.
   *
   */

   public Vector removeMarked() {

      Vector check = new Vector();
      // Marked keys are collected first and removed afterwards, because removing from obsVector
      // during this enumeration would shift later elements under it.
      for(
         Enumeration e = obsVector.elements();
         e.hasMoreElements();
      ) {
         ObsKeys k = (ObsKeys)e.nextElement();
         if (k.isMarked()) check.addElement(k);
      }
      for(
         Enumeration e = check.elements();
         e.hasMoreElements();
      ) this.remove((ObsKeys)e.nextElement());
      return check;
   }

   /**
   *
   * Sets the boolean grouped field of this ObsList.
   *
   */

   public void setGrouped(boolean isgrouped) {
      this.grouped = isgrouped;
   }

   /**
   *
   * Sets the markedNumber field of this ObsList.
   *
   * @param num the number of marked ObsKeys instances
   *               in this ObsList.
   *
   */

   public void setMarkedNumber(int num) {
      this.markedNumber = num;
   }

   /**
   *
   * Sets the model.vector.ObsKeys private object.
   *
   */

   public void setObsKeys(ObsKeys k) {
      keys = k;
   }

   /**
   *
   * Sets the prepared field of this Vector to the specified value.
   *
   * @param        ready the prepared field value.
   *
   */

   public synchronized void setPrepared(boolean ready) {
      prepared = ready;
   }

   /**
   *
   * Sets the size of this ObsList instance.
   *
   */

   public synchronized void setSize(int n) {
      // Setting a size switches size() to report this value instead of the vector length.
      prepared = true;
      size = n;
   }

   /**
   *
   * Gets the size of this ObsList instance.
   *
   * @return       the size of this ObsList instance.
   *
   */

   public final int size() {
      return (prepared) ? size : obsVector.size();
   }

   /**
   *
   * Resets the Boolean marked field of all the instances of
   *  this ObsList.
   *
   */

   public void unMarkAll() {
      for(
         Enumeration e = obsVector.elements();
         e.hasMoreElements();
      ) ((ObsKeys)e.nextElement()).unMark();
      markedNumber = 0;
   }

}
