package model;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class defines a vector of file buttons and
 * their layout.
 */

public class FileButtonGroup extends ObjectWithHashCode implements Serializable {

	/* the following is used to verify that the file being read was saved by
	 current version of application. This is to insure that there is no
	 conflits between how saving is being done, and how reading is being done.
	 Read the java.io.Serializable documentation for more info.
	    */
	static final long serialVersionUID = -6651755537478763032L;

	/**
	 * Stored as given; the no-argument constructor uses "vertical".
	 */
	protected String layout;
    protected Vector buttonsVector;
    
    public FileButtonGroup() {this("vertical");}
    
    public FileButtonGroup(String layout) {
    	this.layout = layout;
 	}
    
    /**
     * Replaces any earlier set rather than appending; until it is called, getButtonVector returns
     * null.
     */
    public void addButtonSet(Vector buttonsVector) {
    	this.buttonsVector = buttonsVector;
    }
    
    public Vector getButtonVector() { return buttonsVector;}
    
    public String getLayout() { return layout;}

}
