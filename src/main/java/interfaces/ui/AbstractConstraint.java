/*
 * Abstract vector of constraints whose static factory always returns a ConstraintVector; each
 * implementation lists its fields through getFields.
 */
package interfaces.ui;

import java.util.Vector;

import model.vector.ConstraintVector;

public abstract class AbstractConstraint extends Vector {
public static AbstractConstraint getConstraintVector() {
    return new ConstraintVector();
}
  
public abstract Vector getFields();
}
