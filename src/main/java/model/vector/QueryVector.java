/*
 * Holds an ordered list of ConstraintVector elements that together form a query, plus the sort
 * criteria and sort direction for its results. Callers can merge queries, find the constraint
 * vector that holds a position field, and have position fields resolve their targets before use.
 * Two queries are equal only when they constrain the same fields with the same values in the same
 * order. All lookups walk each constraint vector's getFieldsRecursive() result.
 */
package model.vector;

import interfaces.ui.AbstractQueryVector;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import model.fields.Field;
import model.fields.Position;

public class QueryVector extends AbstractQueryVector implements Serializable {
  static final long serialVersionUID = -8531788937609163531L;

  /**
   * Fields the results are sorted by; the direction flag below defaults to true.
   */
  private Vector sortCriteriaField = new Vector();

  private boolean sortOrder = true;

  public void add(ConstraintVector constVector) {
    addElement(constVector);
  }

  /**
   * Appends the other query's constraint vectors in their own order; it does not check for
   * duplicates.
   */
  public void add(QueryVector queryVector) {

    for (Enumeration e =  queryVector.elements(); e.hasMoreElements();) {
      addElement(e.nextElement());

    }

  }

  /**
   * Returns the last constraint vector that holds a Position field, because each later match
   * overwrites posConst. Returns null if none does or if the query is empty.
   */
  public ConstraintVector getPositionConstraint() {
    ConstraintVector posConst = null;

    for (Enumeration q = elements(); q.hasMoreElements();) {
      ConstraintVector cVector = (ConstraintVector) q.nextElement();

      for (Enumeration e = cVector.getFieldsRecursive().elements(); e.hasMoreElements();) {
        e.nextElement();
      }

      Enumeration fields = cVector.getFieldsRecursive().elements();

      while (fields.hasMoreElements())
        if (fields.nextElement() instanceof Position)
          posConst = cVector;

    }

    return posConst;
  }

  public Vector getSortCriteriaField() { return sortCriteriaField; }

  public boolean getSortOrder() { return sortOrder; }

  // Return if queryVector has same constraint(s) as current QueryVector
  public boolean hasSameConstraintsAs(QueryVector queryVector) {
    // A different number of constraint vectors implies different number of constraints
    if (size() != queryVector.size()) return false;

    // If we are constraining the same fields, we have the same constraint vectors
    Enumeration cConstVector1 = elements(); //Constraint Vector 1
    // The sizes are already equal, so both enumerations run out together.
    Enumeration cConstVector2 = queryVector.elements(); //Constraint Vector 2

    while (cConstVector1.hasMoreElements()) {

      ConstraintVector cVector1 = (ConstraintVector) cConstVector1.nextElement();
      ConstraintVector cVector2 = (ConstraintVector) cConstVector2.nextElement();

      // A different number of fields implies the same constraints isn't constrain the same fields
      if (cVector1.size() != cVector2.size()) return false;

      // Fields are compared pairwise by position, so the same fields listed in a different order
      // count as different constraints.
      Enumeration fields1 = cVector1.getFieldsRecursive().elements();
      Enumeration fields2 = cVector2.getFieldsRecursive().elements();

      while (fields1.hasMoreElements() && fields2.hasMoreElements()) {
        Field field1 = (Field) fields1.nextElement();
        Field field2 = (Field) fields2.nextElement();

        if (!(field1.getComposedName().equals(field2.getComposedName()))) return false;

        // Constraint values must match as well
        if (!field1.getValue().equals(field2.getValue())) return false;

      }

      // Any field left over on either side means the two field lists differ in length.
      if (fields1.hasMoreElements() || fields2.hasMoreElements()) return false;

    }

    return true;
  }

  /**
   * Calls resolve() on each Position field in every constraint vector and leaves other field types
   * untouched.
   */
  public void resolveTargets() {

    for (Enumeration e = elements(); e.hasMoreElements();) {
      ConstraintVector constraint = (ConstraintVector) e.nextElement();
      Enumeration fields = constraint.getFieldsRecursive().elements();

      while (fields.hasMoreElements()) {
        Field field = (Field) fields.nextElement();
         //Only position fields should have targets
        if (field instanceof Position) field.resolve();

      }

    }

  }

  /**
   * Keeps the caller's vector itself, so later changes to it alter this query's sort criteria.
   */
  public void setSortCriteriaField(Vector sortCriteriaField) { this.sortCriteriaField = sortCriteriaField; }

  /**
   * Replaces any earlier criteria with a single field.
   */
  public void setSortCriteriaField(model.fields.Field field) {
    sortCriteriaField = new Vector();
    sortCriteriaField.addElement(field);
  }

  public void setSortOrder(boolean sortOrder) { this.sortOrder = sortOrder; }

}
