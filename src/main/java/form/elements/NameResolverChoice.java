/*
 * A single-selection drop-down that chooses how target names or coordinates are resolved.
 * Constructor flags pick one of two option sets. With the TDT option there is a "TDT List" entry,
 * three target-list entries and four coordinate-system entries. Without it there are three
 * resolver entries, and the third is labelled "Given by Proposer" or "Target Name". The query
 * methods map the selected label to constants from Position and Coordinates. State is the selected
 * label, stored under "choiceValues".
 */
package form.elements;

import guiElements.ComponentFactory;

import ida.interfaces.ChoiceAble;
import ida.interfaces.SaveStateCapable;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import model.Settings;
import model.fields.Coordinates;
import model.fields.Position;

public class NameResolverChoice extends Container
implements SaveStateCapable{

    protected String usersNameToBeUsed = "Given by Proposer";

    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;
    protected ChoiceAble choice;

    public NameResolverChoice(){

    // Defaults to the short three-entry list with the "Given by Proposer" label.
    this(false);
    }
    public NameResolverChoice(boolean useTDTOption){

	     this(useTDTOption, false);
    	}
	public NameResolverChoice(boolean useTDTOption, boolean forTargetName){
		choice 	= ComponentFactory.createMultipleChoice();

		choice.setMultiple(false);
       		choice.setAny(false);
       		choice.setSaveRestoreNeeded(false);

       		// Replaces the third short-list label. getResolver, useRadius and useResolver compare
       		// against this field, so they follow the change.
       		if(forTargetName)
       			usersNameToBeUsed = "Target Name";

       		// "TDT List" is added before the other TDT-mode entries, so it comes first in the
       		// list.
       		if(useTDTOption)
		       	choice.add("TDT List");

			if(useTDTOption){

				choice.add("Target List for SIMBAD");
	    		choice.add("Target List for NED");
	    		choice.add("Target List Given by Proposer");
				choice.add("Target coordinates in Equatorial J2000 System");
				choice.add("Target coordinates in Equatorial B1950 System");
				choice.add("Target coordinates in Galactic System");
				choice.add("Target coordinates in Ecliptic System");
    		}else{

				choice.add("for SIMBAD");
     			choice.add("for NED");
     			choice.add(usersNameToBeUsed);
     		}

     		this.setLayout(new FlowLayout());
     		this.add((Component) choice);
	}
	public ChoiceAble getChoiceAble(){
		return choice;
	    }

	/**
	 * Only the B1950 entry gives EPOCH_1950. Every other selection gives EPOCH_2000, including
	 * J2000 and entries that are not coordinates.
	 */
	public int getCoordinatesEpoch(){

		if(choice.getSelectedItemString() == "Target coordinates in Equatorial B1950 System")

			return Coordinates.EPOCH_1950;
		return Coordinates.EPOCH_2000;
	    }
	/**
	 * J2000 and B1950 both map to EQUATORIAL and the Galactic entry maps to GALACTIC. Anything
	 * else falls through to ECLIPTIC, including resolver entries such as "for SIMBAD".
	 */
	public int getCoordinatesType(){

		if(choice.getSelectedItemString() == "Target coordinates in Equatorial J2000 System"||
			choice.getSelectedItemString() == "Target coordinates in Equatorial B1950 System")
			return Coordinates.EQUATORIAL;

		else if(choice.getSelectedItemString() == "Target coordinates in Galactic System")
			return Coordinates.GALACTIC;
		else
			return Coordinates.ECLIPTIC;
	    }
	/**
	 * Selections that match no resolver label, such as "TDT List" or a coordinate entry, fall back
	 * to USE_SIMBAD.
	 */
	public int getResolver(){

		if((choice.getSelectedItemString() == "for SIMBAD")||
	   	(choice.getSelectedItemString() == "Target List for SIMBAD"))
	   	return Position.USE_SIMBAD;

		if((choice.getSelectedItemString() == "for NED")||
	   	(choice.getSelectedItemString() == "Target List for NED"))
	   	return Position.USE_NED;

		if((choice.getSelectedItemString() == usersNameToBeUsed)||
	   	(choice.getSelectedItemString() == "Target List Given by Proposer"))
	   	return Position.USE_NAME;

		return Position.USE_SIMBAD;

	}
    public boolean getSaveRestoreNeeded(){
	return saveRestoreNeeded;
    }
    public Settings getState(){

	// Saved whether or not saveRestoreNeeded is set. Callers check that flag themselves.
	Settings	settings=new Settings(this.getName());
	settings.addProperty("choiceValues", choice.getSelectedItemString());

	return settings;
    }

    public void setDescriptionInSettings(boolean flag){

		setDescriptionInSettings = flag;
	}

    public void setSaveRestoreNeeded(boolean flag){

	this.saveRestoreNeeded = flag;
    }
    public void setState(Settings settings){

	// Expects a "choiceValues" entry. A missing key makes get return null, and toString then
	// throws.
	choice.select(settings.get("choiceValues").toString());
    }
    /**
     * Returns false for the TDT list and for name-as-given entries. Returns true for the SIMBAD
     * and NED entries and for every coordinate-system entry.
     */
    public boolean useRadius(){

		if((choice.getSelectedItemString() == "TDT List")||
			(choice.getSelectedItemString() == usersNameToBeUsed)||
			(choice.getSelectedItemString() == "Target Name")||
			(choice.getSelectedItemString() == "Target List Given by Proposer"))
			return false;

		return true;
    }
    /**
     * Returns true for all six resolver labels. Returns false for "TDT List" and for the
     * coordinate-system entries.
     */
    public boolean useResolver(){

		return((choice.getSelectedItemString() == "for SIMBAD")||
	   		(choice.getSelectedItemString() == "Target List for SIMBAD")||
	   		(choice.getSelectedItemString() == "for NED")||
	   		(choice.getSelectedItemString() == "Target List for NED")||
	   		(choice.getSelectedItemString() == usersNameToBeUsed)||
	   		(choice.getSelectedItemString() == "Target List Given by Proposer"));

    }
    public boolean useTDT(){

		if(choice.getSelectedItemString() == "TDT List")
			return true;

    	return false;

    }
}
