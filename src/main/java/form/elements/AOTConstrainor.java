/*
 * Builds a form section with three data-category checkboxes above an AllInstAOTListInElement, and
 * turns checkbox changes into new option lists for that child. A checkbox event reaches action,
 * which calls reconfigureDetailedSelectables. That method reads these boxes and the child's public
 * parallel and serendipity boxes, builds one comma-separated name list per instrument, and pushes
 * them back through setOptions. The child calls the same method when its own boxes change, so both
 * classes share one rebuild path.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.CheckBoxAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import model.Settings;
import model.vector.QueryVector;

/**
 * Allows the selection of various AOTs.  Uses the AllInstAOTListInElement to 
 * allow specification of a list of AOT names that should be searched for.
 *
 * @see SingleInstAOTListInElement
 */
public class AOTConstrainor extends Container implements ConstrainsQuery, ActionListener{

	/**
	 * Checkbox indicating standard data is to be included
	 */
	protected CheckBoxAble standardCheckbox;

	/**
	 * Checkbox indicating Non-Standard data is to be included
	 */
	protected CheckBoxAble calibrationCheckbox;
	
	/**
	 * Checkbox indicating Engineering Data is to be included
	 */
	protected CheckBoxAble engineeringCheckbox;
	
	public static final String ANY = "Any";

	/**
	 * Child holding the four per-instrument lists; reconfigureDetailedSelectables reads its public
	 * checkbox fields directly, so they must be non-null after construction.
	 */
	AllInstAOTListInElement aotListElement = null;
	protected boolean obsInListMode = false;

	protected LabeledInput labeled_input;

	protected String defaultValue = ANY;

	protected Container primaryCheckboxPanel;

	protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings = true;

	/**
	 * Only Standard Data starts checked, and the lists given to the child equal the standard names
	 * reconfigureDetailedSelectables builds for that state, so no rebuild is run here; instNum
	 * keeps the component name, which getState uses for its Settings, distinct.
	 */
	public AOTConstrainor(String instNum) {
    	setName( "AOTConstrainor"+instNum);

		/*State Bar*/
		primaryCheckboxPanel = LPanel.createPanel();

		standardCheckbox =
			ComponentFactory.createLCheckBox("Standard Data", true, this);
		primaryCheckboxPanel.add((Component)standardCheckbox);

		calibrationCheckbox =
			ComponentFactory.createLCheckBox("Non-Standard Data", false, this);
		primaryCheckboxPanel.add((Component)calibrationCheckbox);
		
		engineeringCheckbox =
			ComponentFactory.createLCheckBox("Engineering Data", false, this);
		primaryCheckboxPanel.add((Component)engineeringCheckbox);
		

		aotListElement = new AllInstAOTListInElement (this, 
													  "CAM01,CAM03,CAM04",
													  "LWS01,LWS02,LWS03,LWS04",
													  "PHT03,PHT04,PHT05,PHT17,PHT18,PHT19,PHT22,PHT25,PHT32,PHT37,PHT38,PHT39,PHT40",
													  "SWS01,SWS02,SWS06,SWS07",true,true,true);

		this.setLayout( new StackLayout(1, 0));
		this.add("Left Flush", new LabeledInput("Obs Type", "Obs Type", null, null, primaryCheckboxPanel));
		this.add("Left Flush", aotListElement);
	}

	/**
	 * Reacts only to the three category checkboxes and returns false for any other target; a match
	 * rebuilds the child's option lists.
	 */
	public boolean action(Event evt, Object source) {
		if (!evt.target.equals(standardCheckbox) && !evt.target.equals(calibrationCheckbox) && !evt.target.equals(engineeringCheckbox))
			return false;

		reconfigureDetailedSelectables();
		return true;
	}
	
	/**
	 * Wraps the listener event into an old-style Event with id 0 so both event paths share the
	 * target check in action.
	 */
	public void actionPerformed(ActionEvent e) {
		action(new Event(e.getSource(),0,null), null);
	}

	/**
	 * Restores the constructor defaults, resets the child's boxes, selects every list, then
	 * rebuilds the options to match the restored checkboxes.
	 */
	public void clear() {
		standardCheckbox.setState(true);
		calibrationCheckbox.setState(false);
		engineeringCheckbox.setState(false);
		aotListElement.clear();
		aotListElement.selectAllLists();

		reconfigureDetailedSelectables();
	}

	/**
	 * An empty result, for example when no list has anything selected, is reported as a
	 * MeaninglessQueryException with a user-facing message.
	 */
	public QueryVector getConstraints() throws MeaninglessQueryException{
		if (aotListElement.getConstraints().size() == 0)
			throw new MeaninglessQueryException("At least one AOT must be selected.");

		return aotListElement.getConstraints();
	}

   public boolean getSaveRestoreNeeded() {
	   return saveRestoreNeeded;
   }

	public Settings getState() {
		Settings s = new Settings(getName() );
		s.addProperty("standardCheckbox",       new Boolean(standardCheckbox.getState()));
		s.addProperty("calibrationCheckbox",    new Boolean(calibrationCheckbox.getState()));
		s.addProperty("engineeringCheckbox",    new Boolean(engineeringCheckbox.getState()));
		return s;
	}

	/**
	 * Lists are built in a fixed order: standard, engineering, non-standard, then parallel and
	 * serendipity entries. Each group ends with a comma and the last one is cut; with only
	 * Non-Standard Data checked, camList becomes CAM05/CAM99POL,CAM99. A list with no checked
	 * source stays empty.
	 */
	protected void reconfigureDetailedSelectables() {
		String camList = "";
		String lwsList = "";
		String phtList = "";
		String swsList = "";

		// Never changed below, so setOptions always leaves the child's optional boxes enabled.
		boolean camParData       = true;
		boolean lwsParData       = true;
		boolean serendipityData  = true;


		if (standardCheckbox.getState()) {
			camList += "CAM01,CAM03,CAM04,";
			lwsList += "LWS01,LWS02,LWS03,LWS04,";
			phtList += "PHT03,PHT04,PHT05,PHT17,PHT18,PHT19,PHT22,PHT25,PHT32,PHT37,PHT38,PHT39,PHT40,";
			swsList += "SWS01,SWS02,SWS06,SWS07,";
		}

		if (engineeringCheckbox.getState()) {
			camList += "CAM60,CAM61,CAM62,CAM63" + "," ;
			lwsList += "LWS22,LWS23,LWS70,LWS71,LWS72,LWS76,LWS||" + "," ;
			phtList += "PHT80,PHT81,PHT82,PHT83,PHT84" + "," ;
			swsList += "SWS90,SWS91,SWS92,SWS93,SWS94,SWS95,SWS96,SWS97,SWS98"  + "," ;
		} 

		if (calibrationCheckbox.getState()) {
			camList += "CAM05/CAM99POL,CAM99" + "," ;
			lwsList += "LWS99" + "," ;
			phtList += "PHT50,PHT51,PHT99" + "," ;
			swsList += "SWS99" + "," ;
		}

		if (aotListElement.camParallelCheckbox.getState()) {
			if (aotListElement.camParallelStaring.getState())
				camList += "CAM//" + ",";
			if (aotListElement.camParallelSlewing.getState()) 
				camList += "CAM\\\\" + ",";
		}

		if (aotListElement.lwsParallelCheckbox.getState()) {
			if (aotListElement.lwsParallelStaring.getState())
				lwsList += "LWS//" + ",";
			if (aotListElement.lwsParallelSlewing.getState()) 
				lwsList += "LWS\\\\" + ",";
		}

		// No trailing comma, so a PHT list holding nothing else is exactly PHT77.
		if (aotListElement.serendipityCheckbox.getState())
			phtList += "PHT77";

		if (camList.endsWith(","))
			camList = camList.substring(0, camList.length() - 1);
		if (lwsList.endsWith(","))
			lwsList = lwsList.substring(0, lwsList.length() - 1);
		if (phtList.endsWith(","))
			phtList = phtList.substring(0, phtList.length() - 1);
		if (swsList.endsWith(","))
			swsList = swsList.substring(0, swsList.length() - 1);

		aotListElement.setOptions(camList, lwsList, phtList, swsList,
								  camParData,
								  lwsParData,
								  serendipityData);
	}

    public void setDescriptionInSettings(boolean b) {
	 this.setDescriptionInSettings = b;
    }

   public void setModeObsInList(){
	   obsInListMode= true;
   } 
   
   public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
	   this.saveRestoreNeeded = saveRestoreNeeded;
   }

	/**
	 * Each key must be present with a Boolean value, as getState writes them; the rebuild then
	 * brings the child's lists in line with the restored boxes.
	 */
	public void setState(Settings s) {
		standardCheckbox.setState(((Boolean) s.get("standardCheckbox") ).booleanValue() );    
		calibrationCheckbox.setState(((Boolean) s.get("calibrationCheckbox") ).booleanValue() );    
		engineeringCheckbox.setState(((Boolean) s.get("engineeringCheckbox") ).booleanValue() );    
		reconfigureDetailedSelectables();
	}
}
