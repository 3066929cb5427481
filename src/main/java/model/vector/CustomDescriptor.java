package model.vector;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements a hashtable of custom options (see the SIMBAD or VIZIER INSTRUMENT 
 * interfaces).
 */
public class CustomDescriptor extends OrderedHashtable implements Serializable,Cloneable
{
	
	/** version for serialization */
	static final long serialVersionUID = -3331789937479863534L;

	/** Table of custom options.*/
	protected OrderedHashtable instTable;
	/**
	 * Groups the same items by set name. Items with a null set are kept only in the main table.
	 */
	protected OrderedHashtable dataSetTable=new OrderedHashtable();
	/**
	 * Contructor of CustomDecriptor class.
	 */
	public CustomDescriptor()
	{
		instTable=new OrderedHashtable();
	}

	/**
	 * Add a custom option for the CustomItems.
	 * @param keyName the name of the custom item.
	 * @param optIn the instrument option.
	 */
	public void addInstrument(String keyName,String optIn)
	{
		instTable.put(keyName,optIn);
	}
	
	/**
	 * Put a customItem into the hashtable.
	 * @param keyName the name of the research.
	 * @param item An item.
	 */
	public void addItem(String keyName,CustomItem item)
	{
		// The main table maps each key to a Vector of items, created on first use.
		Vector items=(Vector)get(keyName);
		if(items==null) put(keyName,items=new Vector());
		items.addElement(item);

		if(item.getSet()!=null)
		{
			Vector set=(Vector)dataSetTable.get(item.getSet());
			if(set==null) dataSetTable.put(item.getSet(),set=new Vector());
			set.addElement(item);
		}
		// keep the "Others" data set at the end of the ordered table
		Object o=dataSetTable.get("Others");
		if(o!=null)
		{
			// This runs after every add, so a set created later still ends up before Others.
			dataSetTable.remove("Others");
			dataSetTable.put("Others",o);;
		}
			
	}

	/**
	 * Searches all keys in table order and returns the first item with that name, or null.
	 */
	public CustomItem getCustomItem(String itemName)
	{
		CustomItem itemReturn = null;
		
		Enumeration enu=elements();
		while(enu.hasMoreElements())
		{
			Vector v = (Vector)enu.nextElement();
			Enumeration en=v.elements();
			while (en.hasMoreElements())
			{
				itemReturn = (CustomItem)en.nextElement();
				if(itemReturn.getName().equals(itemName)) return itemReturn;					
			}			
		}
		return null;
	}
	
	public OrderedHashtable getDataSets()
	{
		return dataSetTable;
	}

	/**
	 * Return a Vector of custom items for a particular itemName.
	 * @param query the query name (i.e. SIMBAD or VIZIER).
	 * @param itemName the parameter name.
	 * @return a vector containing the custom items.
	 */
	private Vector getFiles(String query,String itemName)
	{
		Vector v=new Vector();
		// query must already have items. The first item named itemName gives its own value Vector;
		// otherwise an empty one is returned.
		Enumeration enu=((Vector)get(query)).elements();
		while(enu.hasMoreElements())
		{
			CustomItem item=(CustomItem)enu.nextElement();
			if(item.getName().equals(itemName))
			{
				v=item.getValue();
				break;
			}
		}
		return v;
	}




	/**
	 * Return a Vector of custom items for a set of itemName.
	 * @param query the query name (i.e. SIMBAD or VIZIER).
	 * @param itemName the parameter names.
	 * @return a vector containing the custom items.
	 */
	public Vector getFiles(String query,Vector itemName)
	{
		Vector v=new Vector(),w;
		Enumeration enu=itemName.elements();
		while(enu.hasMoreElements())
		{
			w=getFiles(query,(String)enu.nextElement());
			Enumeration enu2=w.elements();
			while(enu2.hasMoreElements())v.addElement(enu2.nextElement());
		}
		return v;
	}

	/**
	 * Return a Vector of instrument options.
	 * @param query the query name (i.e. SIMBAD or VIZIER).
	 * @return a vector containing the instrument option.
	 */
	public Vector getInstruments(String query)
	{
		// Splits on commas without trimming and drops empty tokens: "a, b" gives "a" and " b". A
		// missing query gives an empty vector.
		Vector v=new Vector();
		String s=(String)instTable.get(query);
		if(s!=null)
		{
			if(s.indexOf(",")!=-1)
			{
				StringTokenizer st=new StringTokenizer(s,",");
				while(st.hasMoreTokens()) v.addElement(st.nextToken());
			}
			else
				v.addElement(s);
		}
		return v;
	}

	/**
	 * Return a vector of the custom items names
	 * for the itemName parameter.
	 * @param itemName the parameter name.
	 * @return a vector containing the custom items names.
	 */
	public Vector getItemList(String itemName)
	{
		// itemName must be a key that has items.
		Vector v=(Vector)get(itemName);
		Vector back=new Vector();
		Enumeration enu=v.elements();
		while(enu.hasMoreElements()) 
			back.addElement(((CustomItem) enu.nextElement()).getName());
		return back;
	}
}
