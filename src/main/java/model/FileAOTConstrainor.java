/*
 * Holds a help introduction, a display position, and a layout name and constructor string, all set
 * once by the constructor and read back through getters. Every value is stored as given, null
 * included.
 */
package model;

import java.io.Serializable;

public class FileAOTConstrainor extends ObjectWithHashCode implements Serializable {

	static final long serialVersionUID = -6752282937411188512L;
	
	protected String helpIntro;
	protected String displayPosition;
    protected String layoutName;
    protected String layoutConstructor;
	
    public FileAOTConstrainor(String helpIntro, String displayPosition, 
    				String layoutName, String layoutConstructor) {
   
    	this.displayPosition = displayPosition;
    	this.layoutName = layoutName; this.layoutConstructor = layoutConstructor;
    	this.helpIntro = helpIntro;
    }
    
    public String getDisplayPosition() {return displayPosition;}
    public String getHelpIntro() { return helpIntro; }  
	public String getLayoutConstructor() { return layoutConstructor;}
	public String getLayoutName() { return layoutName;}

}
