/*
 * Hashtable subtype whose factory returns an OrderedHashtable. Implementations expose keys and
 * values as ordered Vectors and must re-implement keys and elements, which are re-declared
 * abstract here.
 */
package interfaces.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.vector.OrderedHashtable;

public abstract class AbstractOrderedHash extends Hashtable {
public static AbstractOrderedHash getOrderedHash() {
    return new OrderedHashtable();
}
  
public abstract Vector getOrderedKeys();

public abstract Vector getOrderedValues();

public abstract Enumeration keys();

public abstract Enumeration elements();
}
