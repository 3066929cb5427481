/*
 * Abstract window over observations described by low and high limits, a size and an increment. The
 * no-argument factory is the same as calling getObsView(0, 1, 1).
 */
package interfaces.ui;

import model.vector.ObsView;

public abstract class AbstractObsView {
public static AbstractObsView getObsView() {
    return new ObsView(0, 1, 1);
}

public static AbstractObsView getObsView(int lstart, int lfinish, int div) {
    return new ObsView(lstart, lfinish, div);
}

public abstract int getLowLimit();

public abstract int getHighLimit();

public abstract int getSize();

public abstract int getIncrement();

public abstract boolean equals(ObsView obs);
}
