package list.entries;

import java.util.Vector;

import list.ObsEntryGenerator;

import model.Model;
import model.vector.DesiredFieldDescriptor;

public class BasketEntryBuilder implements ObsEntryGenerator {

	/**
	 * Flag indicates if the product level selection menu is
	 * enabled.
	 */
	protected boolean productSpecificationAllowed = false;
	protected Object obsButtonHandler;
	
	/** Sets the product specification flag to true. */
	public void allowProductSpecification() {
		productSpecificationAllowed = true;
	}
	
	public ObsEntry generate (Model aModel, DesiredFieldDescriptor aDescriptor, Vector display_fields, Object highlightColor) throws Exception {
		// The highlight color and the product specification flag are not passed to the entry. It
		// only gets the handler last given to setObsButtonHandler, or null if none was set.
		return new BasketObsEntryPPO(obsButtonHandler, aModel, aDescriptor, display_fields);
	}

	/** Sets the product specification flag to false. */
	public void inhibitProductSpecification() {
		productSpecificationAllowed = false;
	}
	
	/**
	 * Returns true if product specification is allowed.
	 */
	public boolean productSpecificationAllowed() {
		return productSpecificationAllowed;
	}
	
	public void setObsButtonHandler(Object obsButtonHandler) 
	{this.obsButtonHandler= obsButtonHandler;}
	
}
