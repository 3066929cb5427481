package model.vector;

import interfaces.ui.AbstractConstraint;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import model.fields.Field;

/** 
 * This class is a vector of the fieldDescriptor (field and other ConstrainVector)
 * or a subVector of Constrain. The vector regroupe the fieldDescriptor ina manner
 * to define the algebric construction of page.
 */
public class ConstraintVector extends AbstractConstraint implements Serializable
{
	/** version for serialization */
	static final long serialVersionUID = -4731884937609163531L;
	/** True if it is and "or" logic between the "featuresInList" */
	private boolean obsInListMode;
	/** The field logic operator "Or" (Default) or "And" */
	private String fieldOperator="or";
	/** The constrain logic operator "And" (Default) or "Or" */
	private String constraintOperator="and";
	/** The initial constrain logic operator */
	private static String initialConstraintOperator="and";

	public ConstraintVector()
	{
		this(false);
	}
	
	/**
	 * The constraint operator is read from the static initial value here, so
	 * setInitialConstraintOperator affects only vectors built afterwards.
	 */
	public ConstraintVector(boolean obsInListMode)
	{
		super();
		constraintOperator = initialConstraintOperator;
		this.obsInListMode=obsInListMode;
	}
	
	/**
	 * Add the content of another Vector into this one
	 * @param other
	 */		
	public void add(ConstraintVector other)
	{
		// Elements of other are added one by one. Its nested vectors stay nested, and other itself
		// does not become a child.
		Enumeration enu= other.elements();
		while(enu.hasMoreElements())
			addElement(enu.nextElement());
	}
	
	/**
	 * Adds vector as one nested child, unlike add.
	 */
	public void addConstrainVector(ConstraintVector vector)
	{
		addElement(vector);
	}
	
	/** Adds to leaves every element of node that is not itself a ConstraintVector, descending into nested ones. */
	private void collectLeaves(Vector leaves, ConstraintVector node)
	{
		Enumeration enu = node.elements();
		while(enu.hasMoreElements())
		{
			Object obj = enu.nextElement();
			if(obj instanceof ConstraintVector)
				collectLeaves(leaves, (ConstraintVector)obj);
			else
				leaves.addElement(obj);
		}
	}
	
	
	public String getConstraintOperator()
	{
		return constraintOperator;
	}
	
	public Vector getConstraintVectors()
	{
		Vector objects = new Vector();
		Enumeration enu = elements();
		while(enu.hasMoreElements())
		{
			Object obj = enu.nextElement();
			if(obj instanceof ConstraintVector)
				objects.addElement(obj);
		}
		return objects;		
	}

	
	public String getFieldOperator()
	{
		return fieldOperator;
	}

	/**
	 * Returns only direct children of type Field; nested vectors are not searched.
	 */
	public Vector getFields()
	{
		Vector objects = new Vector();
		Enumeration enu = elements();
		while(enu.hasMoreElements())
		{
			Object obj = enu.nextElement();
			if(obj instanceof Field)
				objects.addElement(obj);
		}
		return objects;		
	}

	/**
	 * Returns every non-vector element at any depth, depth-first, in element order.
	 */
	public Vector getFieldsRecursive()
	{
		Vector fields = new Vector();
		collectLeaves(fields, this);
		return fields;
	}


	public boolean isModeObsInList()
	{
		return obsInListMode;
	}
	
	/**
	 * Removes obs from this vector and from its direct child vectors only; deeper levels keep it.
	 */
	public void removeField(Object obs)
	{
		removeElement(obs);
		Enumeration enu = elements();
		while(enu.hasMoreElements())
		{
			Object obj = enu.nextElement();
			if(obj instanceof ConstraintVector)
			{
				((ConstraintVector)obj).removeElement(obs);
			}
		}
	}
	
	public void setConstraintOperator(String constraintOperator)
	{
		this.constraintOperator = constraintOperator;
	}

	/**
	 * Only direct Field children receive the constraint.
	 */
	public void setFieldConstrain(Field fieldConstrain)
	{
		Enumeration enu = elements();
		while(enu.hasMoreElements())
		{
			Object obj = enu.nextElement();
			if(obj instanceof Field)
				((Field)obj).setFieldConstrain(fieldConstrain);
		}
	}
		
	public void setFieldOperator(String fieldOperator)
	{
		this.fieldOperator = fieldOperator;
	}
	
	/**
	 * Shared by all instances; see the constructor.
	 */
	public static void setInitialConstraintOperator(String s)
	{
		initialConstraintOperator=s;
	}
	
	public void setObsInListMode(boolean obsInListMode)
	{
		this.obsInListMode = obsInListMode;
	}
}
