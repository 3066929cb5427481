package model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class defines a ConfigurationFile, which is
 * a vector of Settings, together with optional
 * model settings.
 */

public class ConfigurationFile extends Vector implements Serializable {

/* the following is used to verify that the file being read was saved by
current version of application. This is to insure that there is no
conflits between how saving is being done, and how reading is being done.
Read the java.io.Serializable documentation for more info.
*/
	static final long serialVersionUID = -6129920021514469016L;
  
	protected Settings modelSettings = null;
  
	/**
	 * This overloads rather than overrides Object.equals, so collections and hash lookups never
	 * call it; only a ConfigurationFile-typed argument reaches it.
	 */
	public boolean equals(ConfigurationFile table) {

		if (table==null || this.size()!=table.size()) 	return false;
		// Model settings must be either absent on both sides or equal.
		if (table.getModelSettings()!=null && 
				modelSettings == null) return false;
		if (modelSettings != null && !modelSettings.equals(table.getModelSettings()) ) return false;
		    
		Settings tableSettings;
		Settings thisSettings;
		// The sizes already match, so advancing both enumerations off this one never runs the
		// other out; the order counts, so the same Settings in another order are unequal.
		for (Enumeration e1=table.elements(), e2=this.elements(); e2.hasMoreElements(); ) {
			tableSettings =(Settings)e1.nextElement();
			thisSettings =(Settings)e2.nextElement();							
			if (!thisSettings.equals(tableSettings)) return false;
		}
		return true;
	}
		
	/**
	 * Flattens every element's descriptions into one vector in element order, skipping null
	 * entries and null description lists.
	 */
	public Vector getDescription() {
		Vector descriptions = new Vector();	
		for (Enumeration e=elements(); e.hasMoreElements();) {
			Settings settings = (Settings) e.nextElement();
			if (settings==null) continue;
			Vector sdescriptions = settings.getDescription();
			if (sdescriptions==null) continue;
			for (Enumeration e1 = sdescriptions.elements(); e1.hasMoreElements();) 
					descriptions.add(e1.nextElement());	
		}			
		return descriptions;
	}
	
	public Settings getModelSettings() { return modelSettings;}
	
	public boolean hasModelSettings() { return modelSettings!=null;}
	
	public void setModelSettings(Settings settings) { modelSettings = settings;}

}
