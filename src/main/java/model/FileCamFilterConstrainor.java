/*
 * Holds the table, detector name and filter name for a camera filter choice, together with its
 * label, help introduction, display position and layout name and constructor. The constructor sets
 * every field once, and the getters return them unchanged.
 */
package model;

import java.io.Serializable;

public class FileCamFilterConstrainor extends ObjectWithHashCode implements Serializable {

	static final long serialVersionUID = -6751112937409788512L;
	
	protected String table;
	protected String detectorName;
	protected String filterName;
	protected String label;
	protected String helpIntro;
	protected String displayPosition;
    protected String layoutName;
    protected String layoutConstructor;
	
    public FileCamFilterConstrainor(String table, String detectorName, String filterName,
    				String label, String helpIntro,
    				String displayPosition, 
    				String layoutName, String layoutConstructor) {
    	this.table = table; this.detectorName = detectorName; this.filterName = filterName;
    	this.label = label;
    	this.displayPosition = displayPosition;
    	this.layoutName = layoutName; this.layoutConstructor = layoutConstructor;
    	// A null helpIntro falls back to the label, so getHelpIntro is non-null whenever a label
    	// was given.
    	if (helpIntro!=null) this.helpIntro = helpIntro;
    	else this.helpIntro = label;
    }
    
    public String getDetectorName() { return detectorName;}
    public String getDisplayPosition() {return displayPosition;}
    public String getFilterName() { return filterName;}
    public String getHelpIntro() { return helpIntro; }
	public String getLabel() { return label;}
	public String getLayoutConstructor() { return layoutConstructor;}
	public String getLayoutName() { return layoutName;}
	public String getTable() { return table;}
}
