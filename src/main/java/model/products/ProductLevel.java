package model.products;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.vector.OrderedHashtable;

/**
 * A named level with ordered sub-level names, optional per-sub-level tooltips and a visibility
 * setting.
 */
public class ProductLevel implements Serializable {

	static final long serialVersionUID = -3331729933479863534L;

	/**
	 * isVisibleFrom compares exactly, so a RESULTS_AND_SHOPPING_BASKET level is not visible from
	 * RESULTS_ONLY.
	 */
	public static final int RESULTS_ONLY = 0;
	public static final int SHOPPING_BASKET_ONLY = 1;
	public static final int RESULTS_AND_SHOPPING_BASKET = 2;
	
	private Vector subLevels = new Vector();
	private int visiblity = RESULTS_AND_SHOPPING_BASKET;
	private String name;
	
	private String toolTip;
	private OrderedHashtable sublevelsHelp = null;;
	
	/**
	 * Constructor
	 * 
	 * @param name
	 *            of level
	 */
	public ProductLevel(String name) {
		this.name = name;
	}

	/**
	 * Constructor
	 * @param name
	 * @param toolTip
	 */
	public ProductLevel(String name, String toolTip) {
		this(name);
		this.toolTip = toolTip;
	}

	/**
	 * @param name
	 */
	public void addSubLevel(String name)
	{
		subLevels.addElement(name);
	}
	/**
	 * @param name
	 * @param tooltip
	 */
	public void addSubLevel(String name,String tooltip)
	{
		// The tooltip table is created on first use and stays null until then. A repeated name is
		// appended again, and its tooltip replaced.
		addSubLevel(name);
		if (sublevelsHelp==null)
			sublevelsHelp = new OrderedHashtable();
		sublevelsHelp.put(name,tooltip);
	}

	 
    /**
     * Returns a hash code for an array.  The value depends on the contents of the
     * array rather than on its identity.
     * 
     * @param items
     *        The array
     * 
     * @return The hash code for the array.
     */
    public int arrayHashCode(final Object[] items) 
    {
        // An order-independent sum with nulls counting 0, so {a,b} and {b,a} give the same code.
        int code = 0;
        
        for (int i = 0; i < items.length ; i++)
        {
            code += (items[i] != null ? items[i].hashCode() : 0);
        }
        
        return code;
    }
	/**
	 * Equality uses the name only. Sub-levels, tooltips and visibility are ignored, matching
	 * hashCode.
	 */
	public boolean equals(Object t){
		if (t==this)
			return true;
		else if (t instanceof ProductLevel)
			return getName().equals(((ProductLevel)t).getName()); 		
		return false;		
	}

	/**
	 * @return
	 */
	public String getHelp()
	{
		return toolTip;
	}

	/**
	 * @return
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return
	 */
	public Vector getSubLevels()
	{
		return subLevels;
	}
	
	/**
	 * @return
	 */
	public OrderedHashtable getSubLevelsHelp()
	{
		return sublevelsHelp;
	}

	/**
	 * Returns the hash code of the name, consistent with equals.
	 */
	public int hashCode() {
	    return (name != null ? name.hashCode() : 0);
	}

	 /**
     * Returns a hash code for a Hashtable.  The value depends on the contents of the
     * Hashtable rather than on its identity.
     * 
     * @param hashMap
     *        The Hashtable
     * 
     * @return The hash code for the Hashtable.
     */
    public int hashTableHashCode(Hashtable hashMap) 
    {
        // Sums key and value hashes, so the result does not depend on enumeration order. A null
        // value counts 0.
        int code = 0;
        Object key;
        
        for (Enumeration enum_ = hashMap.keys(); enum_.hasMoreElements();)
        {
        	key = enum_.nextElement();
        	code = code + key.hashCode() + (hashMap.get(key) != null ? hashMap.get(key).hashCode() : 0);
        }
        
        return code;
    }

	/**
	 * @param level
	 * @return
	 */
	public boolean isVisibleFrom(int level){
		return (visiblity==level?true:false);
	}

	/**
	 * @param visibility
	 */
	public void setVisibility(int visibility)
	{
		this.visiblity = visibility;
	}
	/**
	 * @return
	 */
	public String toString()
	{
		return name;
	}
	
	
}
