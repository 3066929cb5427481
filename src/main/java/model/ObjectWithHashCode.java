/*
 * Supplies a reflection-based hashCode to subclasses. It sums the hashes of the non-static,
 * non-transient, non-null fields declared by the object's runtime class, passing arrays to
 * arrayHashCode and plain Hashtables to hashTableHashCode so that their contents count.
 */
package model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;

import model.vector.OrderedHashtable;

public class ObjectWithHashCode {
	public int arrayHashCode(Object[] fieldArray) {
		int toReturn =0;
		for (int j=0;j<fieldArray.length;j++) {									
			toReturn+= (fieldArray[j]!=null)?fieldArray[j].hashCode():0;
		}
		return toReturn;
	}
public int hashCode() {
	int toReturn =0;
	Field[] f = new Field[getClass().getDeclaredFields().length];
	f = getClass().getDeclaredFields();
	// Fields inherited from superclasses are left out, since getDeclaredFields covers only the
	// runtime class itself.
	for (int i=0;i<f.length;i++) {
		try {
			if (!Modifier.isTransient(f[i].getModifiers()) &&
				!Modifier.isStatic(f[i].getModifiers()) &&
				f[i].get(this)!=null){
			
				Object fieldValue = f[i].get(this);
				// Summing makes the result independent of element and entry order; an
				// OrderedHashtable uses its own hashCode.
				if (fieldValue instanceof Object[]) {
					toReturn+=arrayHashCode((Object[])fieldValue);
				} else if (fieldValue instanceof Hashtable && !(fieldValue instanceof OrderedHashtable)) {
					toReturn+=hashTableHashCode((Hashtable)fieldValue);
				} else { 
					toReturn+=f[i].get(this).hashCode();				
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	return toReturn;
}

public int hashTableHashCode(Hashtable hashTable) {
	int toReturn =0;
	for (Enumeration k=hashTable.keys();k.hasMoreElements();) {
		Object key = k.nextElement();
		toReturn+=key.hashCode()+((hashTable.get(key)!=null)?hashTable.get(key).hashCode():0);				
	}
	return toReturn;
}

}
