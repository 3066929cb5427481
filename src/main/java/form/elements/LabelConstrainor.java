/*
 * A grid of True/False/Any choices, one for each possible value of a database field, that turns
 * the user's picks into one "and"-joined constraint group. The seven-argument constructor reads
 * the values from Field.getPossibleValues and builds one ChoiceAble per value, named after that
 * value. It then splits the choices across two columns. getConstraints walks choiceVector in
 * creation order and builds equality Fields on the not-in table and field. A True pick and a False
 * pick differ only in the Field's final boolean flag. getState and setState keep each choice's
 * selection in a Hashtable keyed by the choice name, stored under the "choices" property.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;
import form.PanelReconfiguration;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.LabeledInput;

import ida.interfaces.ChoiceAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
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

public class LabelConstrainor extends Container
	implements ConstrainsQuery, ActionListener {

    /**
     * The label that clear selects, and that getState treats as "no pick" when deciding which
     * descriptions to record.
     */
    public String          ANY                    = "Any";
    protected LabeledInput labeled_input;
    protected Field        field;
    protected String db_table;
    protected String        db_name;
    protected String db_not_in_table;
    protected String        db_not_in_name;
    protected Hashtable hash;
    protected PanelReconfiguration		parentPanel;

    protected Vector choiceVector = new Vector();

    protected Vector labelVector = new Vector();

    protected int          maxLabelSize      = 0;
    /**
     * Static, so every instance offers the same True/False items to each choice it creates.
     */
    protected static Vector choiceValues     = new Vector();

    static {
	choiceValues.addElement("True");
	choiceValues.addElement("False");
    }

    protected ChoiceAble    choice;
    protected Container	leftWrapperPanel;
    protected Container	rightWrapperPanel;
    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;
    protected boolean obsInListMode = false;

    protected String defaultValue = ANY;


    protected String constrainTable;

    protected String constrainField;

    protected String constrainValue;

    /**
     * Creates only the two column panels. Layouts and choices are set up by the seven-argument
     * constructor, which calls this first.
     */
    public LabelConstrainor(){

		leftWrapperPanel = 	LPanel.createPanel();
		rightWrapperPanel = 	LPanel.createPanel();
    }

    public LabelConstrainor(String _db_table, String _db_name)
	throws IOException {

    	// Uses the same table and field for the values list and for the constraint, with no
    	// secondary constraint.
    	this(_db_table, _db_name, _db_table, _db_name, null, null, null);

    }

    public LabelConstrainor(String _db_table, String _db_name,
		  	    String _db_not_in_table, String _db_not_in_name,
			    String _constrainTable, String _constrainField, String _constrainValue)
	throws IOException {

	this();

	// The ""+ prefix makes a null table appear as "null" instead of failing. Null constraint parts
	// are appended the same way.
	setName(new StringBuffer(""+_db_table).append("_").append(_db_name).append("_").append(_db_not_in_table)
				.append("_").append(_db_not_in_name)
				.append("_").append(_constrainTable).append("_").append(_constrainField).toString());

        db_table          = _db_table;
        db_name           = _db_name;
        db_not_in_table   = _db_not_in_table;
        db_not_in_name    = _db_not_in_name;
        constrainTable     = _constrainTable;
        constrainValue    = _constrainValue;
		constrainField = _constrainField;

    	field=new Field(db_table,db_name);


		leftWrapperPanel.setLayout(new GridLayout(0, 1,5,5));
		rightWrapperPanel.setLayout(new GridLayout(0, 1,5,5));

		this.setLayout(new GridLayout(0, 2,20,20));

		Vector vector=field.getPossibleValues();
		int sizeVector=vector.size();

		// The first pass finds the longest value text so that every LabeledInput receives the same
		// maxLabelSize. For example, values "A", "BCD" and "EF" give 3.
		for(int i=0;i< sizeVector; i++) {
			Object elem=vector.elementAt(i);
			String value=elem.toString();
			int length=value.length();
			if(length>maxLabelSize)
			maxLabelSize=length;
		}

		for(int i=0;i< sizeVector; i++) {
			Object elem=vector.elementAt(i);
			String value=elem.toString();

			choice= ComponentFactory.createMultipleChoice(this,
                                              choiceValues.elements());

			choiceVector.addElement(choice);
			// The choice name is the field value. getConstraints, getState and setState all use it
			// as the key, so two equal values would share one Hashtable entry.
			choice.setName(value);
			choice.setAny(true);
        	choice.setMultiple(false);
			choice.setSaveRestoreNeeded(false);

			labeled_input =
		    new LabeledInput(value, value, value, maxLabelSize, null,
					  ColorSet.defaultLabelColor, (Component) choice);

        	labeled_input.setFont(FontSet.FIXED);

			// Integer division decides the column. With 5 values, 5/2 is 2, so i=0 and i=1 go to
			// rightWrapperPanel and i=2 to 4 go to leftWrapperPanel. The right panel is added
			// first below, so the first values appear in the first column.
			if((i+1)>sizeVector/2)
			leftWrapperPanel.add(labeled_input);
			else
			rightWrapperPanel.add(labeled_input);
		}

		this.add(rightWrapperPanel);
		this.add(leftWrapperPanel);

	this.validate();
    }

     /**
      * Passes the event's source on to the AWT action(Event, Object) handler.
      */
     public void actionPerformed(ActionEvent ev) { action(new Event(ev.getSource(), 0, null), null); }

    public void clear() {

	Enumeration en = choiceVector.elements();
	while (en.hasMoreElements()) {
	    ChoiceAble choice = (ChoiceAble) en.nextElement();
	    choice.select(ANY);
	}

    }

    public QueryVector getConstraints()throws MeaninglessQueryException {

	QueryVector		result = new QueryVector();
	ChoiceAble		choice;
	ComponentFactory.createMultipleChoice();
	Field 			field;
	ConstraintVector	c = new ConstraintVector();

	c.setFieldOperator("and");

	Enumeration en = choiceVector.elements();
	while (en.hasMoreElements()) {
	    choice = (ChoiceAble) en.nextElement();
	    String value=choice.getName();

	    	// Only "True" and "False" produce a Field. A choice left at Any adds nothing.
	    	if (choice.getSelectedItemString().equals("True")) {
			field=new Field(db_not_in_table, db_not_in_name, value, "=", false);

			// A secondary Field is attached only when both the constraint table and the constraint
			// field are set. constrainValue may still be null.
			if ((constrainTable!= null) && (constrainField!= null)) {
				Field	f = new Field(constrainTable, constrainField, constrainValue);
				field.setSecondaryField(f);
				c.setObsInListMode(true);
			}
			c.addElement(field);
	    } else if (choice.getSelectedItemString().equals("False")) {
			field=new Field(db_not_in_table, db_not_in_name, value, "=", true);

			if ((constrainTable!= null) && (constrainField!= null)) {
				Field	f = new Field(constrainTable, constrainField, constrainValue);
				field.setSecondaryField(f);
				c.setObsInListMode(true);
			}
			c.addElement(field);
	    }
	}

	//if there are constraints in this component add it to the
	//list of constraints
	if (c.size() > 0)
	    result.addElement(c);
	return result;
    }

    public boolean getSaveRestoreNeeded() {
	return saveRestoreNeeded;
    }

    public Settings getState() {

	Hashtable	hash = new Hashtable();
	Enumeration en;
	Settings	settings=null;

	// Returns null when saving is switched off.
	if (saveRestoreNeeded) {
	    settings = new Settings(this.getName());

		en = choiceVector.elements();
	    while(en.hasMoreElements()) {
		ChoiceAble co = (ChoiceAble) en.nextElement();
		hash.put(co.getName(), co.getSelectedItems());
		// A description is recorded only for choices not left at Any.
		if (! co.getSelectedItemString().equals(ANY))
		    settings.setDescription(co.getName(), co.getSelectedItemString());
	    }

	    settings.addProperty("choices", hash);
	}
	return settings;
    }

     public void setDescriptionInSettings(boolean flag){

		setDescriptionInSettings = flag;
	}

    public void setModeObsInList(){

        obsInListMode = true;
    }
    public void setPanelReconfiguration(PanelReconfiguration obj) {
        this.parentPanel = obj;
    }

    public void setSaveRestoreNeeded(boolean flag) {

	saveRestoreNeeded = flag;
    }
    public void setState(Settings settings)  {

	// The settings must carry a "choices" Hashtable. Without it, hash is null and the lookup below
	// throws.
	Hashtable	hash = (Hashtable) settings.get("choices");

	Enumeration en = choiceVector.elements();
	while (en.hasMoreElements()) {
	    ChoiceAble co = (ChoiceAble) en.nextElement();
	    Vector state = (Vector) hash.get(co.getName());

	    // A non-empty saved selection is reselected. A missing or empty entry resets the choice to
	    // ANY only when defaultValue is something other than ANY; otherwise the current selection
	    // is kept.
	    if (state != null && state.size() > 0)
		co.select(state);
	    else
			if(state == null || state.size() == 0)
		    	if(!defaultValue.equals(ANY))
					co.select(ANY);

	}
    }
}
