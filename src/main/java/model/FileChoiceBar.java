/*
 * Holds the table and field behind a choice bar, with its label, units, integer width, help
 * introduction, display position and layout name and constructor. Every value is set once in the
 * constructor and returned unchanged by the getters.
 */
package model;

import java.io.Serializable;

public class FileChoiceBar extends ObjectWithHashCode implements Serializable {

	static final long serialVersionUID = -6752282937409788512L;
	
	protected String table;
	protected String field;
	protected String label;
	protected String units;
	protected int width;
	protected String helpIntro;
	protected String displayPosition;
    protected String layoutName;
    protected String layoutConstructor;
	
    public FileChoiceBar(String table, String field, String label, 
    				String units, int width, String helpIntro,
    				String displayPosition, 
    				String layoutName, String layoutConstructor) {
    	this.table = table; this.field = field;
    	this.label = label; this.units = units; this.width=width;
    	this.displayPosition = displayPosition;
    	this.layoutName = layoutName; this.layoutConstructor = layoutConstructor;
    	// A null helpIntro falls back to the label, so getHelpIntro is non-null whenever a label
    	// was given.
    	if (helpIntro!=null) this.helpIntro = helpIntro;
    	else this.helpIntro = label;
    }
    
    public String getDisplayPosition() {return displayPosition;}
    public String getField() { return field;}
    public String getHelpIntro() { return helpIntro; }
	public String getLabel() { return label;}
	public String getLayoutConstructor() { return layoutConstructor;}
	public String getLayoutName() { return layoutName;}
	public String getTable() { return table;}
	public String getUnits() { return units;}
	public int getWidth() { return width;}
}
