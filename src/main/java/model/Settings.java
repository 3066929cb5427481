/*
 * Named property table built on OrderedHashtable, with an optional list of QueryDescriptionItem
 * entries describing the settings. The description list is created on the first setDescription
 * call, so getDescription returns null until then.
 */
package model;

import java.io.Serializable;
import java.util.Vector;

import model.vector.OrderedHashtable;

/**
 * A class to store the settings for a particular component of the system.
 */
public class Settings extends OrderedHashtable implements Serializable {
	static final long serialVersionUID = -6127720027510069016L;
	protected String componentName;
	protected Vector descriptionVector=null;

	public Settings(String componentName) {
		super();
		this.componentName = componentName;
	}
	public void addProperty(String property,Object value) {
		put(property,value);
	}
	
	public boolean equals(Settings settings) {
		boolean toReturn = true;
		// Names count only when both are non-null. Then the sizes must match, as must the string
		// forms of the ordered keys and values, so the same entries in a different order are
		// unequal.
		if(getComponentName()!=null && settings.getComponentName()!=null && !getComponentName().equals(settings.getComponentName())) {
			toReturn=false;
		} else if (settings == null || (size()!=settings.size())) {
			toReturn=false;
		} else {
			if (!getOrderedKeys().toString().equals(settings.getOrderedKeys().toString()) || 
			    !getOrderedValues().toString().equals(settings.getOrderedValues().toString())) {
			    toReturn=false;
			}
		}
		return toReturn;
	}
	
	public String getComponentName () { return componentName; }
	
	public Vector getDescription(){
		return descriptionVector;
	}
	
	
	public void setDescription(Object key, Object value){
		setDescription(key,value,QueryDescriptionItem.TYPE_NORMAL_TEXT);
	}
	public void setDescription(Object key, Object value,int type){
		if (descriptionVector==null){
			descriptionVector = new Vector();
		}
		// The key and value must be Strings or null; otherwise the cast throws ClassCastException.
		descriptionVector.addElement(new QueryDescriptionItem((String)key,(String)value,type));
	}
	
	public void setProperty(Object property,Object value) {
		remove(property);
		put(property,value);
	}	
	

}
