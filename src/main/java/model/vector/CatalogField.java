package model.vector;

import java.io.Serializable;

/**
 * Describes one catalog column: its short name, its user interface texts, and flags for search,
 * selection, right ascension and declination.
 */
public class CatalogField implements Serializable
{
	static final long serialVersionUID = -3011197613760916353L;
	
	/** short name of the field */
	private String _name       = null;
	
	/** short name in the user interface */
	private String _UIname     = null;

	/** description of the field in the user interface */
	private String _UIdesc     = null;
	
	/** unit name */
	private String _UIunit     = null;
	
	/** format for printing value */
	private String _UIfmt     = null;
	
	/** constant flag to mark field as UI (user interface) searchable */
	private boolean _UIsearchable  = false;

	/** constant flag to mark field as UI (user interface)
		selectable in the Field Selection Dialog Box */
	private boolean _UIselection   = false;

	/** constant flag for a Right ascension value indicant */
	private boolean _isRA   = false;

	/** constant flag for a Declinaison value indicant */
	private boolean _isDec   = false;

	public CatalogField ()
	{
	}
	
	public void
	setName (String name)
	{
		_name = name;
	}

	public void
	setUIName (String name)
	{
		_UIname = name;
	}

	public void setUIDescription (String desc ){ _UIdesc = desc;}
	public void setUIUnit (String unit ) { _UIunit = unit;}
	public void setUIFmt (String fmt){ _UIfmt = fmt;}
	public void setUISearchableFlag (boolean yesno)   { _UIsearchable = yesno;}
	public void setUISelectionFlag (boolean yesno)   {_UIselection = yesno;}
		
	public String 
	getName()
	{
		return (_name);
	}

	public String getUIName () { return (_UIname);   }
	public String getUIDescription () { return (_UIdesc); }
	public String getUIUnit () {return (_UIunit); }
	public String getUIFmt () {return (_UIfmt); }
 
	/**
	 * The RA and Dec flags are independent, and nothing here stops both being set.
	 */
	public void setRAFlag(boolean yesno){_isRA = yesno;}
	public boolean isRA(){return ( _isRA );}

	public void setDecFlag(boolean yesno){_isDec = yesno;}
	public boolean isDec(){return ( _isDec );}

	public boolean getUISearchableFlag () {return (_UIsearchable);}
	public boolean getUISelectionFlag ()  {return (_UIselection); }

	/**
	 * Equality and hashCode use the short name only. Two fields with different labels or flags
	 * therefore count as the same column wherever equals is used, such as Vector.indexOf or
	 * contains.
	 */
	public boolean equals (Object obj)
	{
		if (!(obj instanceof CatalogField))
		{
			return (false);
		}
		
		String otherName = ((CatalogField)obj).getName();
		return (_name.equals (otherName));
	}	

	public int hashCode ()
	{
		return (_name == null ? 0 : _name.hashCode ());
	}
}
