/*
 * Vector of query constraints whose only factory returns a QueryVector.
 */
package interfaces.ui;

import java.util.Vector;

import model.vector.QueryVector;

public abstract class AbstractQueryVector extends Vector {
public static AbstractQueryVector getQueryVector() {
    return new QueryVector();
}
}
