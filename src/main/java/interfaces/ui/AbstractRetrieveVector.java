/*
 * Vector of values to retrieve for a given observation view and field descriptor. Both factories
 * construct a RetrieveVector from the pair.
 */
package interfaces.ui;

import java.util.Vector;

import model.vector.DesiredFieldDescriptor;
import model.vector.ObsView;
import model.vector.RetrieveVector;

public abstract class AbstractRetrieveVector extends Vector {
public static AbstractRetrieveVector getRetrieveVector(AbstractObsView view, AbstractDescriptor descriptor) {
    // Downcasts both abstract arguments, so any other implementation of AbstractObsView or
    // AbstractDescriptor throws ClassCastException.
    return new RetrieveVector((ObsView) view, (DesiredFieldDescriptor) descriptor);
}

public static AbstractRetrieveVector getRetrieveVector(ObsView obsview, DesiredFieldDescriptor descriptor) {
    return new RetrieveVector(obsview,descriptor);
}
}
