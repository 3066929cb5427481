/*
 * Serializable pairing of a line number with a Vector of description items. Both are held exactly
 * as passed, so callers share the Vector with this object.
 */
package model;

import java.io.Serializable;
import java.util.Vector;

public class QueryDescription implements Serializable{
	static final long serialVersionUID = -6128820021664439016L;
	private int lineNumber;
	private Vector descriptionsItems;
	
	public QueryDescription(int lineNumber, Vector descriptionsItems) {
		this.lineNumber = lineNumber;
		this.descriptionsItems = descriptionsItems;
	}
	public Vector getDescription() {
		return descriptionsItems;
	}
	public int getLineNumber() {
		return lineNumber;
	}
	public void setDescription(Vector descriptionsItems) {
		this.descriptionsItems = descriptionsItems;
	}
	public void setLineNumber(int i) {
		lineNumber = i;
	}

}
