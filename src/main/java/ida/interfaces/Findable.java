/*
 * Declares a searchable component that exposes its text, location and help key, can be
 * highlighted, and can be switched in or out of searching.
 */
package ida.interfaces;

import java.awt.Point;

public interface Findable 
{

	public abstract String getHelpKey();

	public abstract Point getLocation();
	
	public abstract String getFindableText();
	
	public abstract void setFindableText (String newText);

	public abstract void setIsFindable (boolean flag);
	
	public abstract void highLigth();
	
	public abstract boolean getIsFindable ();

}
