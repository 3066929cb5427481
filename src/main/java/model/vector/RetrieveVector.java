package model.vector;

import interfaces.ui.AbstractRetrieveVector;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.fields.Field;

/**
 * This class gathers the descriptor, selected view, selection and constrains
 * used to retrieve data, and sorts the fields of the basket into rows.
 */
public class RetrieveVector extends AbstractRetrieveVector implements Serializable {

	static final long serialVersionUID = -8831789937609163537L;

	/** The selected view */
	protected ObsView obsSelected;

	protected ObsList selection;

	/** Rows of fields (FieldVectors) */
	protected Vector rowVector;

	protected DesiredFieldDescriptor descriptor;

	protected transient Hashtable viewTable;

	/** fields to order by */
	protected transient Vector orderByFieldVector;

	protected transient Vector filterConstrains;

	// true for order by ascending
	protected boolean sortOrder = true;

	protected String[] selectedLevels;

	/**
	 * constructor
	 */
	public RetrieveVector() {
		// Leaves the view and the descriptor null; getKeys, getViewName and equals need a
		// descriptor.
		this(null, null);
	}

	/**
	 * Creates an object with the given descriptor
	 * 
	 * @param aDescriptor
	 */
	public RetrieveVector(DesiredFieldDescriptor aDescriptor) {

		// The view stays null, so sameObsView decides by descriptor alone.
		rowVector = new Vector();

		this.descriptor = aDescriptor;

	}

	/**
	 * Constructor
	 * 
	 * @param obsSelected
	 * @param descriptor
	 */
	public RetrieveVector(ObsView obsSelected, DesiredFieldDescriptor descriptor) {

		rowVector = new Vector();

		this.obsSelected = obsSelected;
		this.descriptor = descriptor;

	}

	/**
	 * Determines whether two retrieve vectors have the same descriptor and are
	 * therefore related.
	 * 
	 * @param retrieveVector
	 * @return
	 */
	public boolean equals(RetrieveVector retrieveVector) {
		// This overloads rather than overrides equals(Object), so it is used only when the
		// argument's static type is RetrieveVector.
		return descriptor.equals(retrieveVector.getDescriptor());
	}

	// **************************************************************************
	// METHODS
	// **************************************************************************

	/**
	 * fill the fields of the selected lines from the view table
	 */
	public void fillFields() {
		Vector fieldVector;
		Enumeration e2;

		// Does nothing until a view table is set through sortBasket(Hashtable). The table is
		// transient, so it is absent after deserialization.
		if (descriptor != null && viewTable != null) {
			OrderedHashtable selectedAllLines = ((DesiredFieldDescriptor) viewTable.get(descriptor.getViewName()))
					.getFieldHash();

			// Cleared first so repeated calls do not duplicate fields. Fields are appended in
			// selected-line order, and lines missing from the table are skipped.
			removeAllElements();
			for (int i = 0; i < descriptor.getSelectedLines().length; i++) {
				fieldVector = (Vector) selectedAllLines.get(descriptor.getSelectedLines()[i]);
				if (fieldVector != null) {
					e2 = fieldVector.elements();

					while (e2.hasMoreElements()) {
						addElement(e2.nextElement());
					}
				}
			}

		}
	}

	/**
	 * Loads the constrains of the unselected lines as filter constrains
	 */
	private void loadFilterConstrains() {

		// Constraints of the unselected lines act as filters; lines without constraints add
		// nothing.
		filterConstrains = new Vector();

		if (descriptor != null) {
			OrderedHashtable allConstrains = descriptor.getConstrainHash();

			Enumeration e1 = descriptor.getUnSelectedLines().elements();

			while (e1.hasMoreElements()) {
				Vector vector1 = (Vector) allConstrains.get((String) e1.nextElement());
				if (vector1 != null) {
					Enumeration e2 = vector1.elements();

					while (e2.hasMoreElements()) {
						filterConstrains.addElement(e2.nextElement());
					}
				}
			}

		}

	}

	/**
	 * access the DesiredFieldDescriptor
	 * 
	 * @return
	 */
	public DesiredFieldDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Returns the row holding the given field
	 * 
	 * @param field
	 * @return FieldVector or null if no row holds the field
	 */
	public FieldVector getFieldRow(Field field) {

		// The first row holding the field wins.
		Enumeration e = rowVector.elements();
		while (e.hasMoreElements()) {
			FieldVector fieldVector = (FieldVector) e.nextElement();
			if (fieldVector.isHolderOf(field)) {
				return fieldVector;
			}
		}
		return null;
	}

	/**
	 * Gets the vector with all filter constrains
	 * 
	 * @return
	 */
	public Vector getFilterConstrains() {

		// Built lazily and cached. setFilterConstrains replaces the cache, and because it is
		// transient it is rebuilt after deserialization.
		if (filterConstrains == null) {
			loadFilterConstrains();
		}
		return filterConstrains;
	}

	public ObsKeys getKeys() {
		return descriptor.getKeys();
	}

	/**
	 * accesses the obsview
	 * 
	 * @return
	 */
	public ObsView getObsView() {
		return obsSelected;
	}

	/**
	 * Access the orderByField vector
	 * 
	 * @return
	 */
	public Vector getOrderByField() {
		return orderByFieldVector;
	}

	/**
	 * Returns the rows of fields
	 * 
	 * @return
	 */
	public Enumeration getRows() {
		return rowVector.elements();
	}

	/**
	 * access the selection
	 * 
	 * @return
	 */
	public ObsList getSelection() {
		return selection;
	}

	/**
	 * Retrieves the order by in which the fields should be sorted asc or desc
	 * 
	 * @return
	 */
	public boolean getSortOrder() {
		return sortOrder;
	}

	/**
	 * Returns the view name of the descriptor
	 * 
	 * @return
	 */
	public String getViewName() {
		return descriptor.getViewName();
	}

	/**
	 * Determines whether a certain retrieveVector has the save constrains ins
	 * value and operator
	 *
	 * compares in order by values and operators
	 * 
	 * @return
	 */
	public boolean hasSameConstrains(RetrieveVector vector2) {

		Field field1;
		Field field2;

		Vector constrainVector1 = getFilterConstrains();
		Vector constrainVector2 = vector2.getFilterConstrains();

		if (constrainVector1.size() != constrainVector2.size())
			return false;

		boolean hasSameConstrains = true;

		// Compared pairwise in order, so the same constraints in another order count as different.
		Enumeration en1 = constrainVector1.elements();
		Enumeration en2 = constrainVector2.elements();
		while (en1.hasMoreElements()) {
			field1 = (Field) en1.nextElement();
			field2 = (Field) en2.nextElement();

			if (!field1.equalsIgnoreOperator(field2)) {
				hasSameConstrains = false;
				break;
			}

		}

		return hasSameConstrains;
	}

	/**
	 * Determines whether the same view is retrieved from two retrieve vectors
	 * 
	 * @param otherRetrieveVector
	 * @return
	 */
	public boolean sameObsView(RetrieveVector otherRetrieveVector) {
		boolean sameView = descriptor.equals(otherRetrieveVector.getDescriptor());
		if (sameView) {
			ObsView thisObsView = getObsView();
			ObsView otherObsView = otherRetrieveVector.getObsView();

			// If either view is null, the descriptor match alone decides.
			if (thisObsView != null && otherObsView != null) {

				sameView = thisObsView.equals(otherObsView);
			}
		}

		return sameView;
	}

	// **************************************************************************
	// SETTERS
	// **************************************************************************

	/**
	 * sets the filterConstrains
	 * 
	 * @param filterConstrains
	 */
	public void setFilterConstrains(Vector filterConstrains) {
		this.filterConstrains = filterConstrains;
	}

	/**
	 * Sets the order by vector
	 * 
	 * @param orderByField
	 */
	public void setOrderByField(Vector orderByField) {
		this.orderByFieldVector = orderByField;
	}

	/**
	 * Sets orderBy field
	 * 
	 * @param orderByField
	 */
	public void setOrderByField(Field orderByField) {
		orderByFieldVector = new Vector();
		orderByFieldVector.addElement(orderByField);
	}

	public void setSelectedLevels(String[] selectedLevels) {

		this.selectedLevels = selectedLevels;
		// Changing the levels rebuilds the rows at once.
		sortBasket();
	}

	/**
	 * Sets the selection and clears the selected view
	 */
	public void setSelection(ObsList selection) {
		// A selection and a selected view are alternatives, so setting a selection clears the
		// view.
		obsSelected = null;
		this.selection = selection;
	}

	/**
	 * Sets the sort order
	 * 
	 * @param sortOrder
	 */
	public void setSortOrder(boolean sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Sets the selected view
	 * 
	 * @param obsSelected
	 */
	public void setView(ObsView obsSelected) {
		this.obsSelected = obsSelected;
	}

	// **************************************************************************
	// UTIL
	// **************************************************************************

	/**
	 * Fills the fields and sorts them into rows
	 */
	public void sortBasket() {

		FieldVector fieldVector;
		Field field;

		// Without a view table, fillFields keeps the current elements and rows are built from
		// them.
		fillFields();
		rowVector.removeAllElements();

		// now the fields are sorted according to rows
		for (Enumeration e = elements(); e.hasMoreElements();) {
			field = (Field) e.nextElement();
			fieldVector = getFieldRow(field);

			// A field that no row holds starts a new row, so rows follow the order of first
			// appearance.
			if (fieldVector == null) {
				fieldVector = new FieldVector();
				rowVector.addElement(fieldVector);
			}
			fieldVector.addElement(field);
		}

	}

	/**
	 * Sets the view table, fills the fields, sorts them into rows and then
	 * clears the fields
	 */
	public void sortBasket(Hashtable viewTable) {
		this.viewTable = viewTable;
		FieldVector fieldVector;
		Field field;

		fillFields();
		rowVector.removeAllElements();
		// now the fields are sorted according to rows
		for (Enumeration e = elements(); e.hasMoreElements();) {
			field = (Field) e.nextElement();
			fieldVector = getFieldRow(field);

			if (fieldVector == null) {
				fieldVector = new FieldVector();
				rowVector.addElement(fieldVector);
			}
			fieldVector.addElement(field);
		}
		// Afterwards only rowVector keeps the fields; this vector is left empty.
		removeAllElements();
	}
}
