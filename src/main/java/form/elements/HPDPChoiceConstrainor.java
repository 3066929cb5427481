/*
 * Wraps a multiple-selection choice and turns the user's selection into query constraints. Its
 * items come from a column's possible values, a caller-given list, or the keys of a hash.
 * getConstraints builds one ConstraintVector with a Field per selected item, mapping each item
 * through the hash when there is one. Selecting an item reaches action through actionPerformed,
 * which lets a registered PanelReconfiguration rebuild the form; that panel can call reconfigure
 * to narrow this column's values by other constraints. getState and setState save and restore the
 * selection, and setAny rebuilds the list and redefines which item counts as Any.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;
import form.PanelReconfiguration;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.HelpWindow;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.ChoiceAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import util.Inform;

public class HPDPChoiceConstrainor extends Container implements ConstrainsQuery, ActionListener {


	/**
	 * Not final: setAny changes it to the first item when the Any entry is dropped, and clear and
	 * setState then select that item.
	 */
	public String ANY="Any";

	protected Field field;
	protected String db_table;
	protected String db_name;

	protected ChoiceAble choice;
	protected LabeledInput labeled_input;

  protected PanelReconfiguration parentPanel;

  protected boolean obsInListMode = false;

	// 'ANY' is selected by default
	protected String defaultValue = ANY;

  protected boolean saveRestoreNeeded = true;

	protected boolean setDescriptionInSettings = true;



    // Values offered by the choice; with a hash, the displayed keys map to
    // the values stored in the QueryVector.
    protected Vector choiceValues;
    protected Hashtable hash;



	/**
	 * Only this constructor stores a parent panel; otherwise setPanelReconfiguration must be
	 * called for action to trigger reconfiguration.
	 */
	public HPDPChoiceConstrainor(PanelReconfiguration parentPanel, String db_table, String db_name, String labelString) throws IOException {
		this(db_table, db_name, labelString);
		this.parentPanel = parentPanel;
	}



	/**
	 * No label is built, so getState never writes a description for this form.
	 */
	public HPDPChoiceConstrainor(String db_table, String db_name) throws IOException {
		this.db_table = db_table;
		this.db_name = db_name;
		field = new Field(db_table, db_name);
		setName("HPDPChoiceConstrainor_"+db_table+"_"+db_name);
		setLayout(new StackLayout(0,0));
		choice = ComponentFactory.createMultipleChoice(this,field.getPossibleValues().elements());
		add("Left", (Component)choice);
	}

	public HPDPChoiceConstrainor(String db_table, String db_name, String labelString) throws IOException {
		this(db_table, db_name, labelString, labelString);
	}

	public HPDPChoiceConstrainor(String db_table, String db_name, String labelString, int hGap, int vGap) throws IOException {
		this(db_table, db_name, labelString,labelString, vGap, hGap);
	}

	public HPDPChoiceConstrainor(String db_table, String db_name, String labelString, int hGap, int vGap, String helpString) throws IOException {
		this(db_table, db_name, labelString, helpString, hGap, vGap, 5, 5);
	}

	public HPDPChoiceConstrainor(String db_table, String db_name, String labelString, String helpString) throws IOException {
		this(db_table, db_name, labelString, helpString, 5, 5);
	}

	/**
	 * Wraps the choice in a LabeledInput carrying the help text and lays it out left-aligned with
	 * the given gaps.
	 */
	public HPDPChoiceConstrainor(String db_table, String db_name, String labelString, String helpString, int hGap, int vGap) throws IOException {
		this.db_table = db_table;
		this.db_name = db_name;
		field = new Field(db_table, db_name);
		setName("HPDPChoiceConstrainor_"+db_table+"_"+db_name);
		choice = ComponentFactory.createMultipleChoice(this,field.getPossibleValues().elements());

		labeled_input = new LabeledInput(labelString, helpString, null, ColorSet.defaultLabelColor, (Component)choice);

		setLayout(new FlowLayout(FlowLayout.LEFT, hGap, vGap));
        add(labeled_input);

		// Registers the help text with HelpWindow together with a list holding the single entry On
		// Choice Syntax.
		Vector vs=new Vector();
		vs.addElement("On Choice Syntax");
		HelpWindow.setMinMax(helpString, vs);
	}

	public HPDPChoiceConstrainor(String db_table, String db_name, String labelString, String helpString, int labelWidth, int nCols, int hGap, int vGap) throws IOException {
		this.db_table = db_table;
		this.db_name = db_name;
		field = new Field(db_table, db_name);
		setName("HPDPChoiceConstrainor_"+db_table+"_"+db_name);
		choice = ComponentFactory.createMultipleChoice(this,field.getPossibleValues().elements());

		labeled_input = new LabeledInput(labelString, helpString, null, ColorSet.defaultLabelColor, (Component)choice);

		setLayout(new FlowLayout(FlowLayout.LEFT, hGap, vGap));
		add(labeled_input);

		Vector vs=new Vector();
		vs.addElement("On Choice Syntax");
		HelpWindow.setMinMax(helpString, vs);
	}

	/**
	 * The caller's vector is kept so that setAny can rebuild the item list from it.
	 */
	public HPDPChoiceConstrainor(String db_table, String db_name, String labelString, String helpString, Vector choiceValues) {
		this.db_table = db_table;
		this.db_name = db_name;

		field = new Field(db_table, db_name);

		this.choiceValues = choiceValues;
		setName("HPDPChoiceConstrainor_"+db_table+"_"+db_name);
		setLayout(new StackLayout(0,0));
		choice = ComponentFactory.createMultipleChoice(this, choiceValues.elements());

		add("Left", (Component)choice);

		labeled_input = new LabeledInput(labelString, helpString, null, ColorSet.defaultLabelColor, (Component)choice);

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		add(labeled_input);

		Vector vs=new Vector();
		vs.addElement("On Choice Syntax");
		HelpWindow.setMinMax(helpString, vs);

	}

	/**
	 * Shows the hash keys as items; getConstraints looks up each selected key so the query uses
	 * the mapped value, not the displayed text.
	 */
	public HPDPChoiceConstrainor(String db_table, String db_name, String labelString, Hashtable hash) {
		this.db_table = db_table;
		this.db_name = db_name;
		this.hash = hash;
		setName("HPDPChoiceConstrainor_"+db_table+"_"+db_name);
		choice = ComponentFactory.createMultipleChoice(this, hash.keys());
		setLayout(new StackLayout(0,0));
		add("Left", (Component)choice);
	}

	public HPDPChoiceConstrainor(String table, String name, String labelString, Vector choiceValues) {
		this(table, name, labelString, labelString, choiceValues);
	}

   /**
	* Reconfigures the parent panel when the choice changes.
	*/
  public boolean action(Event e, Object arg)   {

    	// Returns true only for events from this choice when a parent panel is set; any other
    	// event is left unhandled.
    	if (e.target.equals(choice) && parentPanel != null) {
			parentPanel.reconfigure();
			return true;
		}
		return false;
  }




  /**
   * Forwards the event to the action handler.
   */
  public void actionPerformed(ActionEvent ev) {
    // The ActionEvent's source becomes the Event target, which action then compares with the
    // choice.
    action(new Event(ev.getSource(), 0, null), null);
  }


	public void add(String el_name) {
	  choice.add(el_name);
	}

	/**
	 * Clear the selection of the choice.
	 */
	public void clear() {

	  choice.select(ANY);

	}

	/**
	 * Get a vector of all the constraints we've selected.
	 */
	public QueryVector getConstraints() throws MeaninglessQueryException {

		QueryVector v = new QueryVector();

		Vector sv;
		String sel = null;
		Vector selectedItems = choice.getSelectedItems();
		// With nothing selected the QueryVector stays empty. For example, selecting A and B with a
		// hash mapping A to 1 and B to 2 gives one ConstraintVector with Fields valued 1 and 2.
		if (selectedItems.size()>0) {
			sv = new ConstraintVector();
			Enumeration e = selectedItems.elements();
			while (e.hasMoreElements()) {
        sel = (String)e.nextElement();
        if (hash != null) {
          sv.addElement(new Field(db_table, db_name, hash.get(sel)));
        } else {
          sv.addElement(new Field(db_table, db_name, sel));
        }
      }
			v.addElement(sv);
	    return v;
		} else {
            return v;
		}
	}

  public String getDescriptionText() {

    StringBuffer sb = new StringBuffer();
    Vector selectedItems = choice.getSelectedItems();
    // Joins the items with a comma and space, so A and B give A, B, and no selection gives an
    // empty string.
    for (int i = 0; i < selectedItems.size(); i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(selectedItems.elementAt(i).toString());
    }
    return sb.toString();
  }

  public boolean getSaveRestoreNeeded() {
    return saveRestoreNeeded;
  }

	public String getSelectedItem() {
		return choice.getSelectedItemString();
	}

	public Vector getSelectedItems() {
    return choice.getSelectedItems();
  }

  public Settings getState() {


    Vector selectedItems = choice.getSelectedItems();

    Settings s = null;
    // Returns null when saving is switched off, so callers must handle a null Settings.
    if(saveRestoreNeeded) {
      s = new Settings(getName());
      s.addProperty("selectedItems",selectedItems);

      // A description is set only if something is selected, descriptions are enabled, and a
      // labelled constructor created labeled_input.
      if (selectedItems.size()>0 && setDescriptionInSettings && labeled_input != null) {
	s.setDescription(labeled_input.getLabel(), getDescriptionText());
      }
    }

    return s;
  }

  /**
   * Restricts the possible values of the choice to those
   * matching the given constraints.
   */
  public void reconfigure(QueryVector constraints) {

      // The resolver constraint must be set before getPossibleValues is called, so that the new
      // list reflects the other constraints.
      field.setResolverConstrain(constraints);

      try {
	choice.reconfigure(field.getPossibleValues().elements());
      } catch (IOException e) {
	Inform.error(e.getMessage());
      }

  }

  public void select(String sel) {
    choice.select(sel);
  }

  /**
   * To include the 'ANY' word in combo boxes.
   */
  public void setAny(boolean any) {

    choice.setAny(any);

    // Rebuilding the list lets the Any entry appear or disappear; a choice filled from the
    // column's values is not rebuilt here.
    if (hash != null) {
      choice.reconfigure(hash.keys());
    } else if (choiceValues != null) {
      choice.reconfigure(choiceValues.elements());
    }

    if (any) {
      ANY = "Any";
    } else {
      // Without Any, the first item becomes the fallback that clear and setState select.
      ANY=choice.getItem(0);
    }
  }

  public void setDescriptionInSettings(boolean setDescriptionInSettings) {
	  this.setDescriptionInSettings = setDescriptionInSettings;
  }

  public void setModeObsInList() {

    obsInListMode = true;

  }

  public void setMultiple(boolean multiple) {
	  choice.setMultiple(multiple);
  }

  public void setPanelReconfiguration(PanelReconfiguration parentPanel) {
    this.parentPanel = parentPanel;
  }

  public void setPossibleValues(Vector items)
    {
	    choice.reconfigure(items.elements());
	}

  public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
    this.saveRestoreNeeded = saveRestoreNeeded;
  }

  public void setState(Settings settings) {

    Vector selectedItems = (Vector)settings.get("selectedItems");
    // An empty saved selection selects ANY only when ANY differs from defaultValue. After
    // setAny(false), defaultValue is still Any while ANY is the first item, so that first item
    // gets selected.
    if (selectedItems.size()  > 0 ) {
	choice.select(selectedItems);
    } else if (selectedItems.size()  == 0 && !(defaultValue.equals(ANY))) {

      select(ANY);
    }
  }


}
