/*
 * Lets FullDescription feed a record's data to its presenter and read back text.
 */
package fullDescription;

import java.util.Vector;

public interface PresentsObsDetails {
	
	public String getContents ();
	public void newObs (String level, Vector data);
}
