package model.vector;

import interfaces.ui.AbstractView;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * The views (catalogues) to retrieve: a Vector of RetrieveVectors, one per
 * view, the first one being the key view. It travels to the server in every
 * retrieve request.
 */
public class ViewVector extends AbstractView implements Serializable {

	/**
	 * Kept fixed so instances serialised on one side still deserialise on the other after
	 * recompiling.
	 */
	static final long serialVersionUID = -8831789937609163538L;

	/**
	 * The keys of the key view (the first element)
	 * 
	 * @return
	 */
	public ObsKeys getMainKeys() {
		// Assumes at least one element, the key view.
		return ((RetrieveVector) firstElement()).getKeys();
	}

	/**
	 * Returns the element retrieving the same view (same keys id) as the given
	 * one, or the given one when there is none
	 * 
	 * @param retrieveVector
	 * @return
	 */
	public RetrieveVector getRetrieveVector(RetrieveVector retrieveVector) {
		// Matches by keys id only; the first match wins.
		String id = retrieveVector.getKeys().getId();
		for (Enumeration e = elements(); e.hasMoreElements();) {
			RetrieveVector rv = (RetrieveVector) e.nextElement();
			if (rv.getKeys().getId().equals(id))
				return rv;
		}
		return retrieveVector;
	}

	/**
	 * Determines whether an element retrieves the same view (same keys id) as
	 * the given one
	 * 
	 * @param retrieveVector
	 * @return
	 */
	public boolean containsRetrieveVector(RetrieveVector retrieveVector) {
		String id = retrieveVector.getKeys().getId();
		for (Enumeration e = elements(); e.hasMoreElements();) {
			if (((RetrieveVector) e.nextElement()).getKeys().getId().equals(id))
				return true;
		}
		return false;
	}

	/**
	 * Two view vectors are equal when they hold the same number of retrieve
	 * vectors and these are equal one by one (same descriptors)
	 */
	public boolean equals(ViewVector view) {
		// This overloads equals(Object) rather than overriding it, so hashing and collection
		// lookups still use the inherited method. Order matters because elements are compared by
		// position.
		if (size() != view.size())
			return false;
		Enumeration e2 = view.elements();
		for (Enumeration e = elements(); e.hasMoreElements();) {
			if (!((RetrieveVector) e.nextElement()).equals((RetrieveVector) e2.nextElement()))
				return false;
		}
		return true;
	}

	/**
	 * Two view vectors have the same constrains when their retrieve vectors
	 * have the same constrains one by one
	 */
	public boolean hasSameConstrains(ViewVector view) {
		// Order-sensitive like equals: the elements are compared by position.
		if (size() != view.size())
			return false;
		Enumeration e2 = view.elements();
		for (Enumeration e = elements(); e.hasMoreElements();) {
			if (!((RetrieveVector) e.nextElement()).hasSameConstrains((RetrieveVector) e2.nextElement()))
				return false;
		}
		return true;
	}
}
