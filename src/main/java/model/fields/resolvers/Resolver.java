/*
 * Maps between stored values and their keys using a pool of ordered tables: the pool holds one
 * default table under the DEFAULT_HASH key plus one table per Field, and the field hashtable
 * points at the table currently in use. The setResolverConstrain methods pick that table from the
 * pool and fall back to the default entry. resolve does a reverse lookup and returns the key or
 * keys whose value has the same string form as the input, while unResolve does a forward lookup by
 * key. When the active table is the pool's default entry by identity, both lookups try each pool
 * table in key order until one matches.
 */
package model.fields.resolvers;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import model.fields.Field;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;

public class Resolver implements Serializable, Cloneable 
{
	static final long serialVersionUID = -1631789937609163532L;
	/* java.io.Serializable, Cloneable
	 */
	
	//-------------------------------------------------------------------
	// Variables
	//-------------------------------------------------------------------
	public OrderedHashtable hashPool;
	
	/**
	 * Pool key for the unconstrained table; getConstraintFields treats every other pool key as a
	 * Field.
	 */
	public final String DEFAULT_HASH = "DEFAULT_HASH";
    
    /*
     * The actual hashtable being used.
     */
    protected OrderedHashtable hashtable= new OrderedHashtable();
    
	/**
	 * Rows of Fields last given to setResolverConstrain(QueryVector); rasterMNResolver reads its
	 * first row.
	 */
	protected QueryVector constraints=null;
    
	/**
	 * Transient, so it comes back false after deserialization.
	 */
	protected transient boolean neededByUI=false;
    
	/**
	 * When true, lookups that find nothing return the input, possibly cast, instead of null.
	 */
	protected boolean returnUnresolved=true;
    
	/** the system properties */
	protected static Properties properties;

	//-------------------------------------------------------------------
    // Constructor
	//-------------------------------------------------------------------
	public Resolver()
	{
		// No pool is created here, so resolve and unResolve return their argument unchanged until
		// a pool is set.
		neededByUI=false;
		returnUnresolved=true;
	}
	/**
	 * @param s
	 */
	public Resolver(OrderedHashtable s) 
	{
		this(s,false,true);
	}
	/**
	 * @param s
	 */
	public Resolver(OrderedHashtable s, boolean possibleBlanks,boolean unresolvedOk) 
	{
		// The given table becomes both the pool's default entry and the active table, so lookups
		// start unconstrained.
		hashPool=new OrderedHashtable();
		hashPool.put(DEFAULT_HASH,s);
		hashtable = s;
		neededByUI=possibleBlanks;
		returnUnresolved=unresolvedOk;
	}

	//-------------------------------------------------------------------
    // Methods
	//-------------------------------------------------------------------
	/**
	 * @param toCast
	 * @param castType
	 * @return
	 */
	public Object cast(Object toCast,Object castType)
	{
		// Converts toCast to the class of castType through its string form; Integer goes through
		// Double, so "3.7" gives 3, and a non-numeric string for a numeric type throws
		// NumberFormatException.
		if (castType instanceof Integer)
			return new Integer(new Double(toCast.toString()).intValue());
		else if (castType instanceof String)
			return new String(toCast.toString());
		else if (castType instanceof Float)
			return new Float(toCast.toString());
		else if (castType instanceof Double)
			return new Double(toCast.toString());
		else 
			return toCast;
	}
	
	public Resolver copy() throws CloneNotSupportedException {
    	
    	//make one and copy the top level contents from this one
    	OrderedHashtable temp = new OrderedHashtable();
         
        //enumerate over this clones contents
        Enumeration  keys = hashtable.getOrderedKeys().elements();
        Enumeration  values = hashtable.getOrderedValues().elements();
        
        //copy top-level ordered hashtable contents, leaving the contents alone
        while (keys.hasMoreElements() && values.hasMoreElements()) {
        	// Only the key/value pairs are copied; the value objects themselves are shared with
        	// this resolver.
        	temp.put(keys.nextElement(), values.nextElement());
        }
        
        Resolver r = new Resolver(temp, neededByUI, returnUnresolved);
        
        //the hash pool is shared with this resolver
        r.setHashPool(hashPool);	
        
    	// With the pool swapped for this one's, the copy's active table is not the pool's default
    	// entry by identity, so its lookups search only the copied table.
    	return r;
    }
    
    
	public OrderedHashtable getConstrainedHash(Field f){
		if (hashPool==null)
			return null;
		// Null when the field has no table of its own.
		return (OrderedHashtable)hashPool.get(f);
	}
	public Vector	getConstraintFields() {
		// Every key except the default one is cast to Field, and an empty result is returned as
		// null rather than an empty Vector.
		Vector fv = new Vector();
		Enumeration e = hashPool.keys();
		while (e.hasMoreElements()) {
			Object f = e.nextElement();
			if (!f.equals(DEFAULT_HASH))
				fv.addElement((Field)f);
		}
		return fv.size()>0?fv:null; 
	}
	public Vector getDistinctOrderedValues() {
		//go through hashPool, putting all values into a vector, but not putting any duplicates in.
		if (hashPool!=null) {
			Vector ret = new Vector();
			Enumeration keys = hashPool.getOrderedKeys().elements();
			while (keys.hasMoreElements()) {
				OrderedHashtable hash = (OrderedHashtable)hashPool.get(keys.nextElement());
				Enumeration values = hash.getOrderedValues().elements();
				while (values.hasMoreElements()) {
					Object val = values.nextElement();
					// A repeated value is moved to the end, so each value appears once at its last
					// position: tables [a,b] and [c,a] give [b,c,a].
					if (ret.contains(val)) {
						ret.removeElement(val);
					}
					ret.addElement(val);
				}
			}
			return ret;
		} else 
			return null;
	}
	public OrderedHashtable getHashPool() {
		return hashPool;
	}
	/**
	 * 
	 * @return
	 */
	public OrderedHashtable getHashtable(){
		return hashtable;
	}
	/**
	 * 
	 * @return
	 */
	public boolean getNeededByUI()
	{
		return neededByUI;
	}
	/**
	 * 
	 * @param name
	 * @return
	 */
	public int getPosition(Object name)
	{
		return hashtable.getPosition(name);
	}
	/**
	 * @return
	 */
	public QueryVector getResolverConstrain()
	{
		return constraints;	
	}
	/**
	 * @param toResolve
	 * @return
	 */
	public Object resolve(Object toResolve)
	{
		Vector found = new Vector();
		Object keyToReturn=null;
		if (hashPool!=null)
		{
			// Identity test: only the pool's own default table counts as unconstrained.
			if (hashtable==hashPool.get(DEFAULT_HASH)) //no constrain has been applied to me. try all hashes.
			{
				Enumeration on=hashPool.getOrderedKeys().elements();
				Object key=null;
				// Stops at the first pool table with any match, so later tables are not consulted.
				while (on.hasMoreElements() && found.size()==0)
				{
					key=on.nextElement();
					found = resolve((Hashtable)hashPool.get(key),toResolve);
				}
			}
			else
			{
				found = resolve(hashtable,toResolve);
			}
			// One match gives the key itself; several give the Vector of all matching keys.
			if (found.size()==1)
				keyToReturn = found.firstElement();
			else if (found.size()>0)
				keyToReturn = found;
			else
			{
				// keyToReturn is still null here, so the unresolved input comes back unchanged
				// rather than cast.
				if (returnUnresolved)
					keyToReturn = (keyToReturn!=null?cast(toResolve,keyToReturn):toResolve);
				else
					keyToReturn = null;
			}				
		}
		else
		{
			keyToReturn = toResolve;
		}
		return keyToReturn;
	}
	/**
	 * @param hash
	 * @param value
	 * @return
	 */
	private Vector resolve(Hashtable hash, Object value)
	{
		Vector find = new Vector();
		Hashtable h = hash;
		Enumeration k=h.keys();
		while (k.hasMoreElements())
		{
			Object e = k.nextElement();
			// Compares string forms, so Integer 5 matches a stored "5"; every matching key is
			// collected, not just the first.
			if (value.toString().equals(h.get(e).toString()))
			{
				find.addElement(e);
			}
		}
		return find;
	}
	/**
	 * @param f
	 * @param hash
	 */
	public void setConstrainedHash(Field f,OrderedHashtable hash){
		// Adds the table without changing the active one; setResolverConstrain selects it.
		if (hashPool==null)
			hashPool = new OrderedHashtable();
		hashPool.put(f,hash);
	}
	public void setDefaultHash(OrderedHashtable h) 
	{
		if (hashPool==null)
			hashPool = new OrderedHashtable();
		hashPool.put(DEFAULT_HASH, h);
		// Making the new default active means lookups again search the whole pool.
		hashtable = h;
	}
	public void setHashPool(OrderedHashtable h) 
	{
		hashPool = h;
	}
	/**
	 * 
	 * @param b
	 */
	public void setNeededByUI(boolean b)
	{
		neededByUI = b;
	}


	/**
	 * sets the system properties.
	 */
	public static void setProperties(Properties props) {
		properties = props;
	}
	
	
	/**
	 * @param f
	 */
	public synchronized void setResolverConstrain(Field f)
	{
		// The else below pairs with the f!=null test, so a null pool changes nothing and a null
		// field selects the default table; a field with no table also falls back to the default.
		if (hashPool!=null)
			if (f!=null)
			{
				hashtable =(OrderedHashtable)hashPool.get(f);
				if (hashtable == null)
					hashtable = (OrderedHashtable)hashPool.get(DEFAULT_HASH);
			}
		else
			hashtable =(OrderedHashtable)hashPool.get(DEFAULT_HASH);
	}
	/**
	 * @param cons
	 */
	public synchronized void setResolverConstrain(QueryVector cons)

	{
		constraints = cons;
		// Cleared first so the loops below stop at the first Field that has its own table; with no
		// pool it stays null.
		hashtable = null;
		if (constraints!=null && constraints.size() > 0 && hashPool!=null)
		{
			Enumeration e = cons.elements();
			// Rows are Vectors of Fields scanned in order: for [[f1,f2],[f3]] where only f2 and f3
			// have tables, f2's table is chosen.
			while (e.hasMoreElements() && hashtable == null)
			{
				Vector qe = (Vector)e.nextElement();
				Enumeration e2 = qe.elements();
				while (e2.hasMoreElements() && hashtable == null)
				{
					Field f = (Field)e2.nextElement();
						hashtable =(OrderedHashtable)hashPool.get(f);
				}
			}
			if (hashtable == null)
				hashtable = (OrderedHashtable)hashPool.get(DEFAULT_HASH);
		}
		else if(hashPool!=null)
		{
			hashtable = (OrderedHashtable)hashPool.get(DEFAULT_HASH);
		}
	}
	public void setShowUnresolved(boolean unresolved)
	{
		returnUnresolved = unresolved;
	}
	/**
	 * @param resolved
	 * @return
	 */
	public Object unResolve(Object resolved)
	{
		Object unresolved=null;
		if (hashPool!=null)
		{
			// As in resolve, this identity test decides whether every pool table is tried.
			if (hashtable == hashPool.get(DEFAULT_HASH))
			{
				Enumeration on=hashPool.getOrderedKeys().elements();
				Object key=null;
				OrderedHashtable searched=null;
				while (on.hasMoreElements() && unresolved==null)
				{
					key = on.nextElement();
					searched = (OrderedHashtable)hashPool.get(key);
					// The argument is used as a key, and the loop ends at the first table holding
					// it.
					unresolved = searched.get(resolved);
				}
			}
			else
			{
				unresolved = hashtable.get(resolved);
			}
			if (unresolved!=null)
				return unresolved;
			else if (returnUnresolved && hashtable.elements().hasMoreElements())
			{
				// With nothing found, the input is cast to the class of the active table's first
				// value, so "4.0" becomes Integer 4 when that value is an Integer.
				unresolved = hashtable.elements().nextElement();
				return cast(resolved,unresolved);
			}
			else if (returnUnresolved)
				return resolved;
			else
				return null;
		}
		else
			return resolved;
	}
}
