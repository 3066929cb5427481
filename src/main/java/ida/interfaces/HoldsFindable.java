/*
 * Declares a named panel that reports whether it is initialised and can initialise itself. It can
 * also be opened, and it reports its location and the components whose state should be saved.
 */
package ida.interfaces;

import java.awt.Component;
import java.awt.Point;

public interface HoldsFindable 
{

	public abstract boolean isInitialised();

	public abstract void initialiseComponent();
	
	public abstract String getPanelName ();
	
	public abstract void setPanelName (String panel);	

	public abstract void open();
	
	public abstract boolean isOpen();
	
	public abstract Point getLocation();
	
	public abstract Component[] getComponentsToSave();	

}
