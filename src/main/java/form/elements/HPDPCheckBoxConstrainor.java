/*
 * Shows one checkbox, created with no text, that adds a wildcard match on a database column when
 * ticked. The match is built from the label text. initialise must run before any other method,
 * because it creates the checkbox they all use. getConstraints, getState, setState and clear all
 * work only through that checkbox's ticked state.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ComponentFactory;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.CheckBoxAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

public class HPDPCheckBoxConstrainor extends Container implements ConstrainsQuery, ActionListener {


	public String ANY="Any";

	protected String db_table;
	protected String db_field;
        protected String labelString;

	protected String helpString;

	protected CheckBoxAble checkbox;
	protected LabeledInput labeled_input;

	protected boolean obsInListMode = false;

	// 'ANY' is selected by default
	protected String defaultValue = ANY;

  protected boolean saveRestoreNeeded = true;

	protected boolean setDescriptionInSettings = true;


	public HPDPCheckBoxConstrainor(String db_table, String db_field, String labelString, String helpString) {
		initialise(db_table,db_field,labelString,helpString);
	}

	/**
	 * Forwards the event to the AWT action handler.
	 */
	public void actionPerformed(ActionEvent ev) {
	  action(new Event(ev.getSource(), 0, null), null);
	}

	/**
	 * Clear the selection of the checkbox.
	 */
	public void clear() {

    	  checkbox.setState(false);

	}

	/**
	 * Get a vector of all the constraints we've selected.
	 */
	public QueryVector getConstraints() throws MeaninglessQueryException {

		QueryVector v = new QueryVector();

	        // An unticked box gives an empty QueryVector, so it adds no condition to the query.
	        if (!checkbox.getState() ) {
			return v;
		}
		Vector sv=null;

		// Wildcarded constraints.
			String str="%"+labelString+"%";
			sv= new ConstraintVector();
			sv.addElement(new Field(db_table, db_field, str));


	       // When ticked, the result holds exactly one ConstraintVector with one Field.
	       v.addElement(sv);
	       return v;

	}

  public boolean getSaveRestoreNeeded() {
    return saveRestoreNeeded;
  }

	public Settings getState() {
                Settings s = new Settings(getName());

            // The ticked state is stored under the checkbox's own label as key, and setState reads
            // it back with the same key, expecting a Boolean there.
            s.addProperty(checkbox.getLabel(),new Boolean(checkbox.getState()));

	// A description is written only when ticked, pairing the label with the word Selected.
	if (checkbox.getState()) {
	        s.setDescription(labelString, "Selected");


	  }
        return s;
	}

  public void initialise(String db_table, String db_field, String labelString, String helpString) {
		this.db_table = db_table;
		this.db_field = db_field;
		this.labelString=labelString;

		this.helpString = helpString;

		// The label is part of the name because several of these can share a table and column, as
		// every HPDP set checkbox uses HPDP_TABLE and TITLE. getState names its Settings after
		// this.
		setName("HPDPCheckBoxConstrainor_"+db_table+"_"+db_field+"_"+labelString);
		checkbox=ComponentFactory.createCheckBox("",false);

		setLayout(new StackLayout(0,0));
		add("Left", (Component)checkbox);
	}

        public void setDescriptionInSettings(boolean setDescriptionInSettings) {
	  this.setDescriptionInSettings = setDescriptionInSettings;
	}

  public void setModeObsInList() {

    obsInListMode = true;

  }

  public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
    this.saveRestoreNeeded = saveRestoreNeeded;
  }

	 public void setState(Settings settings) {
          checkbox.setState(((Boolean)settings.get(checkbox.getLabel())).booleanValue());
	}

}
