/*
 * Vector of retrievable observation keys tied to a user, built empty or from an existing Vector.
 * Implementations search by key, find positions, indexes, offsets and parents, and add keys.
 */
package interfaces.ui;

import java.util.Vector;

import model.vector.ObsKeys;
import model.vector.Offset;
import model.vector.RetrievableList;

public abstract class Retrievable extends Vector {

public static Retrievable getRetrievableList(UserDetails user) {
  return new RetrievableList(user);
}

public static Retrievable getRetrievableList(UserDetails user,Vector v) {
  return new RetrievableList(user,v);
}

/**
 * These add and contains overloads take ObsKeys, so a call whose argument is statically typed
 * Object goes to the inherited Vector method instead.
 */
public abstract boolean add(ObsKeys key);

public abstract boolean contains(ObsKeys key);

public abstract boolean containsKeys(ObsKeys key);

public abstract int findIndexList(ObsKeys key);

public abstract ObsKeys getObsKeys(ObsKeys key);

public abstract ObsKeys getObsKeys(int pos);

public abstract int getPosition(ObsKeys key);

public abstract Offset getOffset(int pos);

public abstract ObsKeys getParent(ObsKeys key);


}
