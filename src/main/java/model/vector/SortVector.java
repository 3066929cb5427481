package model.vector;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parent class of any class that needs a comparable vector
 */
public class SortVector extends Vector implements Serializable {

	static final long serialVersionUID = 4170259563205808313L;

	/** RETRIEVE ORDER FALSE IS DESC AND TRUE IS ASC **/
	protected boolean sortOrder;

	/**
	 * constructor
	 */
	public SortVector() {
		sortOrder = true;
	}

	/**
	 * Set the sort Order
	 * 
	 * @param aBoolean
	 *            true corresponds to ascending order and false to descending
	 */
	public SortVector(boolean aBoolean) {
		sortOrder = aBoolean;
	}

	/**
	 * calculate the hash code of an array
	 * 
	 * @param array
	 * @return
	 */
	public int arrayHashCode(Object array[]) {
		int hash = 0;
		// Sum of element hashes with null counted as 0, so element order does not matter.
		for (int i = 0; i < array.length; i++)
			hash += (array[i] != null) ? array[i].hashCode() : 0;
		return hash;
	}

	/**
	 * return true if the order is ascending
	 * 
	 * @return
	 */
	public boolean getSortOrder() {
		return sortOrder;
	}

	public int hashCode() {
		int hash = 0;

		Field fieldArray[] = new Field[getClass().getDeclaredFields().length];
		// Only the runtime class's own fields are read. For a subclass, fields declared in
		// SortVector or its parents are not hashed, and neither are the vector's elements.
		Field fields[] = getClass().getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {
			try {
				Object aValue = fields[i].get(this);

				// Transient and static fields are skipped, matching equals.
				if (aValue != null && !Modifier.isTransient(fields[i].getModifiers())
						&& !Modifier.isStatic(fields[i].getModifiers()))
					if (aValue instanceof Object[]) {
						// Arrays use an element sum and plain Hashtables a key-value sum; an
						// OrderedHashtable keeps its own hashCode.
						hash += arrayHashCode((Object[]) aValue);
					} else if (aValue instanceof Hashtable && !(aValue instanceof OrderedHashtable))
						hash += hashTableHashCode((Hashtable) aValue);
					else
						hash += fields[i].get(this).hashCode();
			} catch (Exception iae) {

				// A field that cannot be read is reported and left out of the hash.
				iae.printStackTrace();
			}

		}

		return hash;
	}

	public boolean equals(Object obj) {
		// super.equals compares the elements, and the exact class must also match.
		if (!super.equals(obj) || obj.getClass() != getClass())
			return false;

		Field fields[] = getClass().getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isTransient(fields[i].getModifiers()) || Modifier.isStatic(fields[i].getModifiers()))
				continue;
			try {
				Object a = fields[i].get(this);
				Object b = fields[i].get(obj);

				if (a instanceof Object[] && b instanceof Object[]) {
					if (!Arrays.equals((Object[]) a, (Object[]) b))
						return false;
				} else if (a == null ? b != null : !a.equals(b))
					return false;
			} catch (Exception iae) {

				// An unreadable field is reported and treated as equal.
				iae.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Calculates the hash code of a hashtable from its keys and values
	 * 
	 * @param hastable
	 * @return
	 */
	public int hashTableHashCode(Hashtable hastable) {
		int hash = 0;
		for (Enumeration e1 = hastable.keys(); e1.hasMoreElements();) {
			Object key = e1.nextElement();
			// Order-independent sum over entries; a null value adds 0.
			hash += key.hashCode() + (hastable.get(key) != null ? hastable.get(key).hashCode() : 0);
		}

		return hash;
	}

}
