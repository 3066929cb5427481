package model.vector;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class defines the CustomItem to use in a CustomDescriptor.
 * @see model.vector.CustomDescriptor
 */

public class CustomItem implements Serializable
{
	/** version for serialization */
	static final long serialVersionUID = -5658789937479763532L;

	/** The name of the CustomItem.*/
	protected String name;

	/** the value of the item.*/
	protected Vector valueVector;
	
	protected String set;
	
	/**
	 * Constructor of CustomItem Class.
	 * @param itemName the item name.
	 * @param value the item value, comma separated for several values.
	 * @param itemSet the data set of the item.
	 */
	public  CustomItem(String itemName,String value,String itemSet)
	{
		name=itemName;
		set=itemSet;

		valueVector=new Vector();
		// value must not be null. With a comma, each part is trimmed and empty parts are dropped:
		// "a, b," gives "a" and "b". Without a comma, the value is kept untrimmed.
		if(value.indexOf(",")!=-1)
		{
			StringTokenizer st=new StringTokenizer(value,",");
			while(st.hasMoreTokens())
				valueVector.addElement(st.nextToken().trim());
			
		}
		else
			valueVector.addElement(value);			
	}

	/**
	 * Sums element hashes, so order does not matter and null elements count as zero.
	 */
	public int arrayHashCode(Object[] array)
	{
		int ret=0;
		for(int i=0;i<array.length;i++)
		{
			ret+=(array[i]!=null?array[i].hashCode():0);
		}
		return ret;
	}
	/**
	 * Return the name of the item.
	 * @return a string value.
	 */
	public String getName()
	{
		return name;
	}			

	public String getSet()
	{
		return set;
	}

	/**
	 * Return the values of the item.
	 * @return a vector of values.
	 */
	public Vector getValue(){return valueVector;}

	/**
	 * Sums the hashes of every field declared by the runtime class, static ones included. A
	 * subclass hashes only the fields it declares itself. Changing valueVector changes the hash.
	 */
	public int hashCode()
	{
		int hashCode=0;
		java.lang.reflect.Field fields[]=new java.lang.reflect.Field[this.getClass().getDeclaredFields().length];
    		Field[] classFields = this.getClass().getDeclaredFields();
    		for(int i=0;i<classFields.length;i++)  
    		{
      			try 
      			{
      				Object property=classFields[i].get(this);
      				if(property!=null)
				{
					if(property instanceof Object[])
					{
						hashCode+=arrayHashCode((Object[])property);
					}
	  				else if(property instanceof Hashtable && !(property instanceof OrderedHashtable))
      					{
        					hashCode+=hashTableHashCode((Hashtable)property);
        				}
        				else
        				{
        					hashCode+=classFields[i].get(this).hashCode();
        				}
				}
      			}
      			catch(Exception e)
      			{
        			e.printStackTrace();
      			}
		}
    		return hashCode;
    	} 
    	
    	/**
    	 * Adds key hash plus value hash for each entry, so iteration order does not matter.
    	 */
    	public int hashTableHashCode(Hashtable ht)
    	{
    		int hashCode=0;
		Enumeration enu=ht.keys();
    		while(enu.hasMoreElements())
    		{
    			Object o=enu.nextElement();
			hashCode+=o.hashCode()+(ht.get(o)!=null?ht.get(o).hashCode():0);
		}
		
    		return hashCode;
    	}  		

}
