/*
 * Holds a catalog's identifier, short name, description and an ordered list of CatalogField
 * columns, filled through setters and addColumn. Columns keep insertion order, so getColumn(i)
 * returns the i-th added column. Equality and hash code depend only on the short name.
 */
package model.vector;

import java.io.Serializable;
import java.util.Vector;

public class Catalog implements Serializable
{
	static final long serialVersionUID = -3011197623760916353L;
	
	/** App qualified catalog name */
	private String          _id       = null;

	/** short name of the catalog */
	private String		_name     = null;
	
	/** description of the catalog */
	private String		_desc     = null;
	
	private Vector		_fields   = null;
	

	public Catalog ()
	{
		_fields = new Vector ();
	}
	
	public void
	addColumn (CatalogField colField)
	{
		_fields.addElement (colField);	
	}
	
	public void
	setId (String id)        
	{
		_id = id;
	}
	
	public void
	setName (String name)        
	{
		_name = name;
	}

	public void
	setDescription (String desc)        
	{
		_desc = desc;
	}
		
	public String
	getId ()
	{
		return (_id);
	}
	
	public String 
	getName()
	{
		return (_name);
	}

	public String
	getDescription ()
	{
		return (_desc);
	}
	
	public Vector getColumns()
	{
		// Returns the internal vector itself, so a caller's changes alter this catalog's columns.
		return (_fields);
	}

	public CatalogField getColumn (int i) throws ArrayIndexOutOfBoundsException
	{
		return ((CatalogField)_fields.get(i));
	}

	public boolean equals (Object obj)
	{
		if (!(obj instanceof Catalog))
		{
			return (false);
		}
		
		String otherName = ((Catalog)obj).getName();
		return (_name.equals (otherName));
	}

	public int hashCode ()
	{
		// A null name hashes to 0; equal names give equal hashes, consistent with equals.
		return (_name == null ? 0 : _name.hashCode ());
	}
}
