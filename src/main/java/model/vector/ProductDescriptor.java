/*
 * Keeps per-id entries in the inherited ordered table, where getLevels reads an entry as a Vector,
 * plus a separate Hashtable of defaults keyed by the same ids.
 */
package model.vector;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class ProductDescriptor extends OrderedHashtable implements Serializable {
  static final long serialVersionUID = -3331789937479863534L;

  protected Hashtable dafaultTable = new Hashtable();
  /**
   * Set after the superclass constructor has created the vectors, so both names refer to the same
   * storage.
   */
  protected Vector valueVector = super.valueVector;
  protected Vector keyVector = super.keyVector;

  public Object getDefault(ObsKeys obsKeys) {
    return dafaultTable.get(obsKeys.getId());
  }

  public Vector getLevels(ObsKeys obsKeys) {
    return (Vector) get(obsKeys.getId());
  }

  public void setDefault(Object id, Object value) {
    dafaultTable.put(id, value);
  }

}
