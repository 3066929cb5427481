package model.vector;

import java.util.Enumeration;
import java.util.Vector;

import model.fields.Field;

/**
*
* Vector of model.fields.Field object instances, to which a Field
* is added only if no matching Field, by type or by value, is
* already contained.
*
*/

public class FieldVector extends Vector {

   /**
   *
   * Adds a model.fields.Field object to the Vector if no instance of model.fields.Field
   * with the same table and field name is already in the Vector.
   *
   * @param        f a model.fields.Field instance.
   *
   */

   public void addByType(Field f) {

      // Duplicates are judged by composed name alone, so a second Field with the same name but a
      // different value is dropped and only the first is kept.
      boolean yes = true;
      for (
         Enumeration e = this.elements();
         e.hasMoreElements();
      ) {
         Field test = (Field)e.nextElement();
         if (test.getComposedName().equals(f.getComposedName())) {
            yes = false;
            break;
         }
      }
      if (yes) this.addElement(f);
   }

   /**
   *
   * Adds an model.fields.Field object to the Vector
   *  if this instance is not contain in the Vector.
   *
   * @param        f an model.fields.Field instance.
   *
   */

   public void addByValue(Field f) {

      // Duplicates are judged by Field.equals, so the same type may appear more than once with
      // different values.
      boolean yes = true;
      for (
         Enumeration e = this.elements();
         e.hasMoreElements();
      ) {
         Field test = (Field)e.nextElement();
         if (test.equals(f)) {
            yes = false;
            break;
         }
      }
      if (yes) this.addElement(f);
   }

   /**
   *
   * Does the first Field of this Vector have the same table name as f
   * and, if f has a secondary field, the same secondary field?
   *
   * @param        f an model.fields.Field instance.
   * @return       true if the first Field of this Vector has the same table
   *               name as f and a matching secondary field, if f has one.
   *
   */

   public boolean isHolderOf(Field f) {
      // Only the first element is consulted, so an empty vector makes firstElement throw
      // NoSuchElementException. A null secondary field in f matches any secondary field.
      return (((Field)this.firstElement()).getTableName().equals(f.getTableName())
            && (f.getSecondaryField() == null
            || f.getSecondaryField().equals(((Field)this.firstElement()).getSecondaryField())));
   }

   /**
   *
   * Is the first instance of this Vector of the same table and field
   * name as in f?
   *
   * @param        f an model.fields.Field instance.
   * @return       true if the first instance of this Vector is of the same
   *               table and field name as in f.
   *
   */

   public boolean isTypeOf(Field f) {
      // An empty vector throws NoSuchElementException from firstElement.
      return ((Field)this.firstElement()).getComposedName().equals(f.getComposedName());
   }

}
