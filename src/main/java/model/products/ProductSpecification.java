/*
 * Describes a requested data product by a value string and observation keys, with defaults taken
 * from a ProductDescriptor shared by all instances. The first construction fetches that descriptor
 * from the server and builds the CUSTOM and RAW_DATA presets; later constructions reuse it.
 */
package model.products;

import interfaces.ui.ProductDetails;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import model.server.ServerRequest;
import model.vector.ObsKeys;
import model.vector.ProductDescriptor;

import util.Inform;

/**
 * A ProductSpecification specifies the type of data product requested by a
 * user.
 */
public class ProductSpecification extends ProductDetails implements
		Serializable {
	static final long serialVersionUID = -2531789937609163531L; /* java.io.Serializable */

	// -------------------------------------------------------------------
	// IO Instance
	// -------------------------------------------------------------------
	protected String value;

	private Vector extraParams;

	private Vector gtiParams;
	
	public static ProductDescriptor productDescriptor = null;

	// commonly used productspecifications
	public static ProductSpecification CUSTOM;
	public static ProductSpecification RAW_DATA;

	// key - used to reference instance variables
	protected ObsKeys keys;

	// -------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public ProductSpecification() {
		if (productDescriptor == null) {
			try {
				// The descriptor is assigned before the presets are built, so their nested this()
				// calls skip the fetch; on IOException it stays null, value defaults to null, and
				// the next construction retries.
				productDescriptor = (ProductDescriptor) (new ServerRequest()
						.readProductDescriptor());
				CUSTOM = new ProductSpecification("Custom");
				RAW_DATA = new ProductSpecification("ODF");
			} catch (IOException e) {
				Inform.error(e);
				e.printStackTrace();
			}
		}
		keys = new ObsKeys();
		value = (productDescriptor == null) ? null
				: (String) productDescriptor.getDefault(keys);
	}

	/**
	 * 
	 * @param value
	 */
	public ProductSpecification(String value) {
		this();
		this.value = value;
	}

	public ProductSpecification(ObsKeys keys) {
		this();
		this.keys = keys;
		// this() already computed a default for a fresh ObsKeys, so it is recomputed here for the
		// given keys.
		this.value = (productDescriptor == null) ? null
				: (String) productDescriptor.getDefault(this.keys);
	}

	// -------------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------------
	/**
	 * Compares the value field and the size of two ProductSpecifications.
	 * 
	 * @return boolean of equality
	 */
	public boolean equals(ProductSpecification ps) {
		// Overloads rather than overrides equals(Object), so callers comparing through an Object
		// reference do not reach it; a null value throws NullPointerException.
		return (value.equals(ps.getValue()) && size() == ps.size());
	}

	public Vector getExtraParams() {
		return extraParams;
	}

	/**
	 * 
	 * @return Vector;
	 */
	public Vector getFileList() {
		Vector names = new Vector(size());
		Enumeration opt = elements();
		while (opt.hasMoreElements()) {
			names.addElement(opt.nextElement());
		}
		return names;
	}

	public Vector getGtiParams() {
		return gtiParams;
	}

	/**
	 * @return Vector of ProductLevels.
	 */
	public Vector getProductLevels() {
		// The descriptor must already be loaded; product levels are stored in it under the keys'
		// id.
		return (Vector) productDescriptor.get(keys.getId());
	}

	/**
	 * 
	 * @return
	 */
	public String getValue() {
		return value;
	}

	public void setExtraParams(Vector extraParams) {
		this.extraParams = extraParams;
	}

	public void setGtiParams(Vector gtiParams) {
		this.gtiParams = gtiParams;
	}

	
}
