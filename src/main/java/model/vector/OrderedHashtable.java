package model.vector;

import interfaces.ui.AbstractOrderedHash;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps keys and values in two parallel vectors, so insertion order is kept and the key at index i
 * always belongs to the value at index i.
 */
public class OrderedHashtable extends AbstractOrderedHash implements Serializable {
  static final long serialVersionUID = -2831789937609163532L;

  protected Vector valueVector;
  protected Vector keyVector;
  private boolean uniqueKeys = true; //defines if each key can only have one value

  public OrderedHashtable() {
    valueVector     = new Vector();
    keyVector       = new Vector();
  }

  /**
   * Copies entries in the other table's order through put, so keys already present are dropped
   * while uniqueKeys is true.
   */
  public void add(OrderedHashtable newTable) {
    OrderedHashtable values = new OrderedHashtable();
    Enumeration keys = newTable.keys();
    Enumeration elements = newTable.elements();

    while (keys.hasMoreElements() && elements.hasMoreElements())
      put(keys.nextElement(), elements.nextElement());
  }

  /**
   * Sums element hash codes, so order does not matter and nulls count as 0; for {a, null, b} the
   * result is a.hashCode() + b.hashCode().
   */
  public int arrayHashCode(Object[] array) {
    int code = 0;

    for (int i = 0; i < array.length; i ++)
      code = code + ((array[i] != null) ? array[i].hashCode() : 0);

    return code;
  }

  public synchronized void clear() {
    keyVector.removeAllElements();
    valueVector.removeAllElements();
  }

  public Object clone() {
    OrderedHashtable clone = new OrderedHashtable();
    // The flag is copied before the entries so that duplicate keys survive the copy when the
    // source allows them.
    clone.setUniqueKeys(uniqueKeys);
    Enumeration keys = keys();
    Enumeration elements = elements();

    while (keys.hasMoreElements() && elements.hasMoreElements())
      clone.put(keys.nextElement(), elements.nextElement());

    return clone;
  }

  public synchronized boolean contains(Object value) {
    return valueVector.indexOf(value) != -1;
  }

  public synchronized boolean containsKey(Object key) {
    return keyVector.indexOf(key) != -1;
  }

  public synchronized Enumeration elements() { return valueVector.elements(); }

  /**
   * Equality here rests only on the reflective hashCode below, not on comparing entries.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof OrderedHashtable)) return false;

    return hashCode() == obj.hashCode();
  }

  public synchronized Object get(Object key) {
    int index = keyVector.indexOf(key);

    if (index != -1) return valueVector.elementAt(index);

    return null;
  }

  public synchronized Object getKey(Object value) {
    int index = valueVector.indexOf(value);

    if (index != -1) return keyVector.elementAt(index);

    return null;
  }

   public synchronized Object getKeyAtPosition(int index) {
     Object key = null;

     if (index < keyVector.size())
       key = keyVector.elementAt(index);

     return key;
  }

  /**
   * These return the live vectors, so changes through them alter this table directly.
   */
  public Vector getOrderedKeys() { return keyVector; }
  public Vector getOrderedValues() { return valueVector; }

  public synchronized int getPosition(Object value) {
    return valueVector.indexOf(value);
  }

  // Returns the value of the first key whose toString() output contains str, or an empty string
  public synchronized Object getWithPartialKey(String str) {
 
    for (int i = 0; i < keyVector.size(); i ++) {
      if (keyVector.elementAt(i).toString().indexOf(str) != -1)
        return valueVector.elementAt(i);
    }

    return "";
  }

  /**
   * Only fields declared by the runtime class are summed, and static or transient ones are
   * skipped, so a subclass hashes its own fields and not the inherited vectors.
   */
  public int hashCode() {
    int code = 0;
    Field[] classFields = new Field[getClass().getDeclaredFields().length];
    classFields = getClass().getDeclaredFields();

    for (int i = 0; i < classFields.length; i++) {
      try {
        if ((!Modifier.isTransient(classFields[i].getModifiers())) && //Select non dynamic fields (no transient)
            (!Modifier.isStatic(classFields[i].getModifiers())) && 
            (classFields[i].get(this) != null)) {
          Object obj = classFields[i].get(this);

          if (obj instanceof Object[])
            code = code + arrayHashCode((Object[]) obj);
          else if ((obj instanceof Hashtable) && !(obj instanceof OrderedHashtable))
            code = code + hashTableHashCode((Hashtable) obj);
          else code = code + classFields[i].get(this).hashCode();
        }

      } catch (Exception exc) {
        // A field that cannot be read is reported and left out of the sum.
        exc.printStackTrace();
      }

    }

    return code;
  }

  /**
   * Adds each key's hash plus its value's hash, so the result does not depend on enumeration
   * order.
   */
  public int hashTableHashCode(Hashtable table) {
    int code = 0;

    for (Enumeration e = table.keys(); e.hasMoreElements();) {
      Object key = e.nextElement();

      code = code + key.hashCode() + ((table.get(key) != null) ? table.get(key).hashCode() : 0);
    }

    return code;
  }

  public synchronized Enumeration keys() { return keyVector.elements(); }

  /**
   * Inserts in this Hashtable the value specified by a given object with a specified
   * key.
   * @param key Object The key for this element
   * @param value Object The value for this element
   * @return Object If the key was succesfully added, it returns the added key.
   * return null in other case.
   */
  public synchronized Object put(Object key, Object value) {
    if (valueVector == null)
      valueVector = new Vector();

    if (keyVector == null)
      keyVector = new Vector();

    // With uniqueKeys off the same key can be stored more than once, and get then returns the
    // value of the earliest entry.
    if ((keyVector.indexOf(key) != -1) && uniqueKeys) return null; //cannot add these fields

    valueVector.addElement(value);
    keyVector.addElement(key);

    return key;
  }

  /**
   * Removes from the Hashtable the value specified by a given key
   * @param key Object The key for the value to remove
   * @return Object The previous value of the specified key, null
   * if is empty
   */
  public synchronized Object remove(Object key) {
    // The value is read before removal because the index it comes from is gone afterwards; only
    // the first entry with this key is removed.
    Object obj = get(key);

    int index = keyVector.indexOf(key);

    if (index != -1) {
      keyVector.removeElementAt(index);
      valueVector.removeElementAt(index);
    }

    return obj;
  }

  public void setUniqueKeys(boolean uniqueKeys) { this.uniqueKeys = uniqueKeys; }

  public int size() { return keyVector.size(); }

  /**
   * Returns a String representation of the Hashtable.
   * @return String
   */
  public String toString() {
    // One entry gives "{[a, 1] \n}"; an empty table gives "{}".
    StringBuffer value = new StringBuffer("{"); //Initial parenthesis

    if (keyVector != null) {
      value.append("[");

      for (int i = 0; i < keyVector.size(); i++) {
        value.append(keyVector.elementAt(i).toString().toCharArray());
        value.append(", ");

        if (valueVector.elementAt(i) != null) value.append(valueVector.elementAt(i).toString().toCharArray());
        else value.append("null");

        value.append("] \n");
      }

    }

    value.append("}"); //Closing parenthesis

    return value.toString();
  }

}
