/*
 * Holds ProductSpecifications in order and renders their value strings as a Vector or as
 * comma-joined text.
 */
package model.products;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ProductVector extends Vector implements Serializable {
	static final long serialVersionUID = -2831789937609163531L; /* java.io.Serializable */
	
	//-------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------
	
	/**
	 * Constructor
	 */
	public ProductVector() {
	}
	
	/**
	 * @param ps
	 */
	public ProductVector(ProductSpecification ps) {
		addElement(ps);
	}
	
	//-------------------------------------------------------------------
	// public methods
	//-------------------------------------------------------------------
	/**
	 * @param spec
	 * @return
	 */
	public boolean equals(ProductVector spec) {
		if (size() != spec.size()) {
			return false;
		} else {
			for (int i = 0; i < size(); i++) {
				// elementAt is typed Object, so this calls equals(Object) as inherited by
				// ProductSpecification, not its equals(ProductSpecification) overload.
				if (!elementAt(i).equals(spec.elementAt(i)))
					return false;
			}
		}
		return true;
	}

	/**
	 * @return short string value
	 */
	public String getShortValue() {
		String vals = "";
		Enumeration enm = elements();
		while (enm.hasMoreElements()) {
			// Takes the first character of each value: "Custom" and "ODF" give "C,O"; an empty
			// value string throws.
			vals += ((ProductSpecification) enm.nextElement()).getValue()
					.substring(0, 1) + ",";
		}
		// Drops the trailing comma; an empty vector yields the empty string.
		return vals.length() > 0 ? vals.substring(0, vals.length() - 1) : vals;
	}

	/**
	 * @return string value
	 */
	public String getStringValue() {
		String vals = "";
		Enumeration enm = elements();
		while (enm.hasMoreElements()) {
			vals += ((ProductSpecification) enm.nextElement()).getValue() + ",";
		}
		// Same joining as getShortValue but with whole values, so "Custom" and "ODF" give
		// "Custom,ODF".
		return vals.length() > 0 ? vals.substring(0, vals.length() - 1) : vals;
	}

	/**
	 * @return
	 */
	public Vector getValue() {
		Vector v = new Vector();
		Enumeration enm = elements();
		while (enm.hasMoreElements()) {
			v.addElement(((ProductSpecification) enm.nextElement()).getValue());
		}
		return v;
	}
}
