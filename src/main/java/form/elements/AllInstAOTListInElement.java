/*
 * Shows four per-instrument lists (CAM, LWS, PHT, SWS), each in its own boxed panel, plus
 * checkboxes for CAM and LWS parallel data and PHT serendipity, and turns the lists' selections
 * into query constraints. The owning AOTConstrainor supplies list contents through the constructor
 * and setOptions. Any change to a parallel, staring, slewing or serendipity box calls its
 * reconfigureDetailedSelectables, which calls setOptions here in turn. getConstraints merges the
 * four lists' fields into one group, rewriting CAM entries into polarimetry and CAM99 fields, and
 * getState and setState keep the seven checkbox states.
 */
package form.elements;

import form.ConstrainsQuery;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.RigidPanel;
import guiElements.StackLayout;

import ida.interfaces.CheckBoxAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

/**
 * Allows the specification of a list of AOTs, selected by collection type.
 * (CAM, LWS, PHOTO, SWS)
 *
 * @see SingleInstAOTListInElement
 */
class AllInstAOTListInElement extends Container implements ConstrainsQuery, ActionListener {
	
	public static final String ANY = "Any";

	protected SingleInstAOTListInElement CAM_list;           //handle to the individual CAM element
	protected SingleInstAOTListInElement PHOT_list;          //handle to the individual PHOT element
	protected SingleInstAOTListInElement LWS_list;           //handle to the individual LWS element
	protected SingleInstAOTListInElement SWS_list;           //handle to the individual SWS element
	
	CheckBoxAble serendipityCheckbox = null;
	/**
	 * Public so AOTConstrainor can read them while rebuilding lists; each Staring/Slewing pair is
	 * shown only while its Inc Parallel box is checked.
	 */
	public CheckBoxAble camParallelCheckbox = null;
	public CheckBoxAble camParallelStaring = null;
	public CheckBoxAble camParallelSlewing = null;
	public CheckBoxAble lwsParallelCheckbox = null;
	public CheckBoxAble lwsParallelStaring = null;
	public CheckBoxAble lwsParallelSlewing = null;

	protected LabeledInput labeled_input;

	protected String defaultValue = AOTConstrainor.ANY;

	protected AOTConstrainor aotConstrainor;
	protected Container camParPanel;
	protected Container lwsParPanel;

	protected boolean obsInListMode = false;
	protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings = true;

	/**
	 * Every list starts fully selected and both parallel sub-panels start hidden, matching the
	 * unchecked Inc Parallel boxes. Any exception while building is printed and swallowed, so
	 * fields assigned after the failing step remain null.
	 */
	public AllInstAOTListInElement (AOTConstrainor parent,
									String camItems,
									String lwsItems,
									String photItems,
									String sswItems,
									boolean camParEnabled,
									boolean lwsParEnabled,
									boolean serendipityEnabled) {
		super();

		try {
			
			aotConstrainor = parent;
	    
			setName( "AllInstAOTListInElement_" + parent.getName());
			CAM_list = new SingleInstAOTListInElement("CAM", "CAM", camItems, 5);   
			LWS_list  = new SingleInstAOTListInElement("LWS", "LWS", lwsItems, 5);
			PHOT_list = new SingleInstAOTListInElement("PHT", "PHT", photItems, 5);
			SWS_list = new SingleInstAOTListInElement("SWS", "SWS", sswItems, 5);   
			
			selectAllLists();

			Container AOT_CatPanel_1 = new PanelInBox();
			AOT_CatPanel_1.setLayout( new StackLayout(1));

			Container AOT_CatPanel_2 = new PanelInBox();
			AOT_CatPanel_2.setLayout( new StackLayout(1));

			Container AOT_CatPanel_3 = new PanelInBox();
			AOT_CatPanel_3.setLayout( new StackLayout(1));

			Container AOT_CatPanel_4 = new PanelInBox();
			AOT_CatPanel_4.setLayout( new StackLayout(1));

			AOT_CatPanel_1.add(CAM_list);
			AOT_CatPanel_2.add(LWS_list);
			AOT_CatPanel_3.add(PHOT_list);
			AOT_CatPanel_4.add(SWS_list);

			Container fillerPanel = new RigidPanel();
			fillerPanel.setLayout(new GridLayout());
			AOT_CatPanel_4.add("Fill", fillerPanel);

			
			camParallelCheckbox = ComponentFactory.createLCheckBox("Inc Parallel", false, this);
			camParallelSlewing = ComponentFactory.createLCheckBox("Slewing", false, this);
			camParallelCheckbox.enable(camParEnabled);
			AOT_CatPanel_1.add((Component)camParallelCheckbox);
			camParallelStaring = ComponentFactory.createLCheckBox("Staring", true, this);
			
			camParPanel = LPanel.createPanel(new StackLayout(1));
			camParPanel.add("Top Right Wide", (Component)camParallelStaring);
			camParPanel.add("Top Right Wide", (Component)camParallelSlewing);

			AOT_CatPanel_1.add(camParPanel);

			// Hidden until camParallelCheckbox is checked; action, clear and setState toggle it.
			camParPanel.hide();


			lwsParallelCheckbox = ComponentFactory.createLCheckBox("Inc Parallel", false, this);
			lwsParallelCheckbox.enable(lwsParEnabled);
			AOT_CatPanel_2.add((Component)lwsParallelCheckbox);
			lwsParallelStaring = ComponentFactory.createLCheckBox("Staring", true, this);
			lwsParallelSlewing = ComponentFactory.createLCheckBox("Slewing", false, this);
			lwsParPanel = LPanel.createPanel(new StackLayout(1));
			lwsParPanel.add("Top Right Wide", (Component)lwsParallelStaring);
			lwsParPanel.add("Top Right Wide", (Component)lwsParallelSlewing);

			AOT_CatPanel_2.add(lwsParPanel);

			lwsParPanel.hide();


			serendipityCheckbox = ComponentFactory.createLCheckBox("Inc Serendipity", false, this);
			serendipityCheckbox.enable(serendipityEnabled);
			AOT_CatPanel_3.add((Component)serendipityCheckbox);


			this.setLayout( new StackLayout(0));
			this.add("Top", AOT_CatPanel_1);
			this.add("Top", AOT_CatPanel_2);
			this.add("Top", AOT_CatPanel_3);
			this.add("Top Fill", AOT_CatPanel_4);

			this.validate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An Inc Parallel box shows or hides its Staring/Slewing panel, revalidates the ancestors and
	 * rebuilds the lists; the sub-boxes and serendipity only rebuild. It returns true only for the
	 * sub-box and serendipity targets.
	 */
	public boolean action(Event evt, Object source) {

		if (evt.target.equals(camParallelCheckbox)) {
			if (camParallelCheckbox.getState())
				camParPanel.show();
			else
				camParPanel.hide();
			
			// The panel's visibility changed, so enclosing layouts must be recomputed before the
			// new size appears.
			parentValidate();				      
			
			aotConstrainor.reconfigureDetailedSelectables();
		}

		if (evt.target.equals(lwsParallelCheckbox)) {
			if (lwsParallelCheckbox.getState())
				lwsParPanel.show();
			else
				lwsParPanel.hide();
			
			parentValidate();				      
			
			aotConstrainor.reconfigureDetailedSelectables();
		}

		if (evt.target.equals(camParallelStaring) ||
			evt.target.equals(camParallelSlewing) ||
			evt.target.equals(lwsParallelStaring) ||
			evt.target.equals(lwsParallelSlewing) ||
			evt.target.equals(serendipityCheckbox)) {

			aotConstrainor.reconfigureDetailedSelectables();
			return true;
		}

		return false;
	}
	
	/**
	 * Funnels listener events into action through an old-style Event with id 0 and no argument.
	 */
	public void actionPerformed(ActionEvent e) {
		action(new Event(e.getSource(),0,null), null);
	}

	/**
	 * Puts the seven boxes back to their construction defaults and hides both sub-panels; list
	 * contents and selection are left to the caller, and AOTConstrainor.clear resets those itself.
	 */
	public void clear() {
		serendipityCheckbox.setState(false);
		camParallelCheckbox.setState(false);
		lwsParallelCheckbox.setState(false);

		camParallelStaring.setState(true);
		camParallelSlewing.setState(false);
		lwsParallelStaring.setState(true);
		lwsParallelSlewing.setState(false);

		camParPanel.hide();
		lwsParPanel.hide();	      

		parentValidate();				      
	}

	/**
	 * Fields from the LWS, PHT and SWS lists are copied unchanged into one ConstraintVector. Each
	 * CAM field is sorted first: a value equal to CAM99 sets doCam99, a value parsing to the
	 * integer 1 sets doPolarimetry, and anything else, including values that do not parse as
	 * numbers, is kept as it is.
	 */
	public QueryVector getConstraints() {
		boolean doPolarimetry = false;
		boolean doCam99 = false;
		Vector notPhotometryVector = new ConstraintVector();
		Vector CAM_alt = CAM_list.getConstraints();
		Vector C_alt  = LWS_list.getConstraints();
		Vector S_alt  = PHOT_list.getConstraints();
		Vector Sd_alt  = SWS_list.getConstraints();		
		
		for (int i = 0; i < CAM_alt.size(); i++) {
			try {
				Field f = (Field)CAM_alt.elementAt(i);
				if (f.getValue().equals("CAM99"))
					doCam99 = true;
				else if ((new Integer(f.getValue().toString())).intValue() == 1) {
					doPolarimetry = true;
				} else
					notPhotometryVector.addElement(CAM_alt.elementAt(i));
			} catch (NumberFormatException nfe) {
				notPhotometryVector.addElement(CAM_alt.elementAt(i));
			}
		}

		// Both flags give AOTNAME_FIELD CAM05 and CAM99; polarimetry alone gives CAMPOL 1; CAM99
		// alone gives AOTNAME_FIELD CAM99 plus a separate CAMPOL 0 group below. Example: selected
		// values CAM01 and CAM99 produce the group [the CAM01 field, AOTNAME_FIELD=CAM99] followed
		// by the group [CAMPOL=0].
		if (doPolarimetry && doCam99) {
			notPhotometryVector.addElement(new Field("OBS_TABLE", "AOTNAME_FIELD", "CAM05"));
			notPhotometryVector.addElement(new Field("OBS_TABLE", "AOTNAME_FIELD", "CAM99"));
		} else if (doPolarimetry && !doCam99) {
			notPhotometryVector.addElement(new Field("OBS_TABLE", "CAMPOL", "1"));
		} else if (!doPolarimetry && doCam99) {
			notPhotometryVector.addElement(new Field("OBS_TABLE", "AOTNAME_FIELD", "CAM99"));
		}

		for (int i = 0; i < C_alt.size(); i++)
			notPhotometryVector.addElement(C_alt.elementAt(i));

		for (int i = 0; i < S_alt.size(); i++)
			notPhotometryVector.addElement(S_alt.elementAt(i));

		for (int i = 0; i < Sd_alt.size(); i++)
			notPhotometryVector.addElement(Sd_alt.elementAt(i));


		// The merged group is added only when non-empty, so with nothing selected and no CAM99 the
		// result has no elements, which AOTConstrainor.getConstraints rejects.
		QueryVector ret = new QueryVector();
		if (notPhotometryVector.size() > 0)
			ret.addElement(notPhotometryVector);

		if (!doPolarimetry && doCam99) {
			Vector v = new ConstraintVector();
			v.addElement(new Field("OBS_TABLE", "CAMPOL", "0"));
			ret.addElement(v);
		}

		return ret;
	}

   public boolean getSaveRestoreNeeded() {
	   return saveRestoreNeeded;
   }

	public Settings getState() {
		Settings s = new Settings(getName() );
		s.addProperty("serendipityCheckbox",       new Boolean(serendipityCheckbox.getState()));
		s.addProperty("camParallelCheckbox",       new Boolean(camParallelCheckbox.getState()));
		s.addProperty("lwsParallelCheckbox",       new Boolean(lwsParallelCheckbox.getState()));
		s.addProperty("camParallelStaring",       new Boolean(camParallelStaring.getState()));
		s.addProperty("camParallelSlewing",       new Boolean(camParallelSlewing.getState()));
		s.addProperty("lwsParallelStaring",       new Boolean(lwsParallelStaring.getState()));
		s.addProperty("lwsParallelSlewing",       new Boolean(lwsParallelSlewing.getState()));
		return s;
	}

	/**
	 * Validates each ancestor from the grandparent up to the root. Because it starts from
	 * getParent(), it must be called only after this component has been added to a container.
	 */
	protected void parentValidate() {
		Container c = this.getParent();
		do {
			c = c.getParent();
			if (c != null)
				c.validate();
		} while (c != null);
	}

	public void selectAllLists() {
		CAM_list.selectAll();
		LWS_list.selectAll();
		PHOT_list.selectAll();		
		SWS_list.selectAll();
	}

    public void setDescriptionInSettings(boolean b) {
	 this.setDescriptionInSettings = b;
    }

   public void setModeObsInList(){
	   obsInListMode= true;
   }    
   
   /**
    * Replaces each list's items with the comma-separated names. Each optional box is unchecked
    * when its flag is false, with setState called only if the value actually changes, and its
    * enabled state then follows the flag.
    */
   public void setOptions(String camItems, String lwsItems, String photItems, String sswItems,
						  boolean camParEnabled,
						  boolean lwsParEnabled,
						  boolean serendipityEnabled) {
		
		CAM_list.setContents(camItems);
		LWS_list.setContents(lwsItems);
		PHOT_list.setContents(photItems);
		SWS_list.setContents(sswItems);

		boolean newState = camParallelCheckbox.getState() && camParEnabled;
		if (newState != camParallelCheckbox.getState())
			camParallelCheckbox.setState(newState);
		camParallelCheckbox.enable(camParEnabled);

		newState = lwsParallelCheckbox.getState() && lwsParEnabled;
		if (newState != lwsParallelCheckbox.getState())
			lwsParallelCheckbox.setState(newState);
		lwsParallelCheckbox.enable(lwsParEnabled);

		newState = serendipityCheckbox.getState() && serendipityEnabled;
		if (newState != serendipityCheckbox.getState())
			serendipityCheckbox.setState(newState);
		serendipityCheckbox.enable(serendipityEnabled);
	}

   public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
	   this.saveRestoreNeeded = saveRestoreNeeded;
   }

	/**
	 * Each of the seven keys must hold a Boolean, as getState writes them. Sub-panel visibility
	 * then follows the restored Inc Parallel boxes, the owner rebuilds the lists, and the
	 * ancestors are revalidated.
	 */
	public void setState(Settings s) {
		serendipityCheckbox.setState(((Boolean) s.get("serendipityCheckbox") ).booleanValue() );    
		camParallelCheckbox.setState(((Boolean) s.get("camParallelCheckbox") ).booleanValue() );    
		lwsParallelCheckbox.setState(((Boolean) s.get("lwsParallelCheckbox") ).booleanValue() );    
		camParallelStaring.setState(((Boolean) s.get("camParallelStaring") ).booleanValue() );    
		camParallelSlewing.setState(((Boolean) s.get("camParallelSlewing") ).booleanValue() );    
		lwsParallelStaring.setState(((Boolean) s.get("lwsParallelStaring") ).booleanValue() );    
		lwsParallelSlewing.setState(((Boolean) s.get("lwsParallelSlewing") ).booleanValue() );    

		if (camParallelCheckbox.getState())
			camParPanel.show();
		else
			camParPanel.hide();

		if (lwsParallelCheckbox.getState())
			lwsParPanel.show();
		else
			lwsParPanel.hide();

		aotConstrainor.reconfigureDetailedSelectables();
		parentValidate();      
	}
}
