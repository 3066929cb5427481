/*
 * Vector of view entries whose factory returns a ViewVector; implementations compare it with
 * another ViewVector by constraints alone or by full equality.
 */
package interfaces.ui;

import java.util.Vector;

import model.vector.ViewVector;

public abstract class AbstractView extends Vector {
public static AbstractView getViewVector() {
    return new ViewVector();
}
  
public abstract boolean hasSameConstrains(ViewVector view);

public abstract boolean equals(ViewVector view);
}
