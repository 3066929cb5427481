package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;
import form.PanelReconfiguration;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.HelpProvider;
import guiElements.HelpWindow;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.LastHelpProviderWithFocus;
import guiElements.StackLayout;

import ida.interfaces.ChoiceAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import util.Inform;

/**
 * <P>A simple constrainor element that uses a multiplechoice menu.</P>
 *
 * <P>When more than half of the items in the choice menu are selected, the query is built from the items
 * <B>not</B> selected, each of them excluded with "!=". Otherwise the selected items are matched directly.
 *
 * <PRE><B>Design Pattern:</B> Element suffix
 * @see form.ConstrainsQuery
 * </PRE>
 */

public class ChoiceConstrainor
	extends Container
	implements ConstrainsQuery, HelpProvider, ActionListener,FocusListener {

	protected ChoiceAble choice;
	protected boolean obsInListMode = false;
	protected Field field;

	protected String db_table;
	protected String db_name;
	protected String helpString;
	public String ANY = "Any";
	protected String labelString;
	protected String defaultValue = ANY;
	protected String extraName;           // name of extra entry to add to field possible values list.
	protected String extraDbName;         // db field name to use for above extra field value mapping
	protected String extraDbValue;        // db field value to use for above extra field value mapping
	protected String helpKey;
	protected String constrainTable;
	protected String constrainField;
	protected String constrainValue;
	protected Vector choiceValues;
	protected Hashtable hash;
	protected PanelReconfiguration parentPanel;
	protected LabeledInput labeled_input;
	protected ConstraintVector suppConstraints;
	protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings = true;
	protected Container wrapperPanel;

	/**
	 * Constructs a ChoiceConstrainor Element.  The ChoiceConstrainor
	 * reconfigures the parent panel when ever the choice is modified.
	 *
	 * @param parentPanel the panel to reconfigure upon modification of the focus item.
	 * @param db_table the table to use in generating a query.
	 * @param db_name the field name to use in generating a query.
	 * @param labelString the label to use for the choice menu.
	 */
	public ChoiceConstrainor(
		PanelReconfiguration parentPanel,
		String db_table,
		String db_name,
		String labelString)
		throws IOException {

		this(db_table, db_name, labelString);
		this.parentPanel = parentPanel;
	}
	/**
	 * Constructs the ChoiceConstrainor without a label.
	 *
	 * @param db_table the table to use in generating a query.
	 * @param db_name the field name to use in generating a query.
	 */
	public ChoiceConstrainor(String db_table, String db_name) throws IOException {
		this(db_table, db_name, null, null, (String) null);
	}
	/**
	 * Constructs the ChoiceConstrainor, using the label as help text too.
	 *
	 * @param db_table the table to use in generating a query.
	 * @param db_name the field name to use in generating a query.
	 * @param labelString the label to use for the choice menu.
	 */
	public ChoiceConstrainor(String db_table, String db_name, String labelString)
		throws IOException {

		this(db_table, db_name, labelString, labelString);
	}
	/**
	 * Constructs the ChoiceConstrainor, using the label as help text too.
	 * Note that the first gap argument is used as the vertical gap.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		int vgap,
		int hgap)
		throws IOException {

		this(db_table, db_name, labelString, labelString, hgap, vgap);
	}
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		int length,
		String helpString,
		int hgap,
		int vgap)
		throws IOException {

		this(db_table, db_name, labelString, length, helpString, hgap, vgap, null, null, null);
	}
	/**
	 * Constructs the ChoiceConstrainor with hooks to supplementary constraints.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		int length,
		String helpString,
		String constrainTable,
		String constrainField,
		String constrainValue)
		throws IOException {

		this(db_table,
			db_name,
			labelString,
			length,
			helpString,
			5,
			5,
			constrainTable,
			constrainField,
			constrainValue);

	}
	/**
	 * Constructs the ChoiceConstrainor with hooks to supplementary constraints.
	 *
	 * @param db_table the table to use in generating a query.
	 * @param db_name the field name to use in generating a query.
	 * @param labelString the label to use for the choice menu.
	 * @param helpString the actual text used in a help window.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		int length,
		String helpString,
		int hgap,
		int vgap,
		String constrainTable,
		String constrainField,
		String constrainValue)
		throws IOException {

		try {
			this.constrainTable = constrainTable;
			this.constrainValue = constrainValue;
			this.constrainField = constrainField;

			this.db_table = db_table;
			this.db_name = db_name;

			field = new Field(db_table, db_name);
			if (constrainTable != null && constrainField != null) {
				Field constrainingField = new Field(constrainTable, constrainField, constrainValue);
				field.setSecondaryField(constrainingField);
			}
			this.helpString = helpString;
			this.helpKey = db_table + "." + db_name;
			this.labelString = labelString;

			choice = ComponentFactory.createMultipleChoice(this, field.getPossibleValues().elements());
			choice.setSaveRestoreNeeded(false);
			choice.setName("Choice" + labelString + db_table + db_name);
			choice.addFocusListener(this);

			setLayout(new StackLayout(0, 0));
			setName("ChoiceConstrainor" + labelString + db_table + db_name);

			labeled_input =
				new LabeledInput(
					labelString,
					helpKey,
					helpString,
					length,
					null,
					ColorSet.defaultLabelColor,
					(Component) choice);

			wrapperPanel = LPanel.createPanel();
			wrapperPanel.setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
			wrapperPanel.add(labeled_input);
			add(wrapperPanel);

			Vector subjects = new Vector();
			subjects.addElement("On Choice Syntax");
			HelpWindow.setMinMax(this.helpKey, helpString, subjects);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructs a ChoiceConstrainor Element with a vector of values.
	 *
	 * @param db_table the table to use in generating a query.
	 * @param db_name the db field name to use in generating a query.
	 * @param labelString the label for the choice menu.
	 * @param helpString the actual text used in a help window.
	 * @param choiceValues the vector containing the choice values.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		int length,
		String helpString,
		Vector choiceValues) {

		this(db_table, db_name, labelString, length, helpString,
			 choiceValues, null, null, null);
	}
	/**
	 * Constructs a ChoiceConstrainor Element with a vector of values and
	 * a hook to supplementary constraints.
	 *
	 * @param db_table the table to use in generating a query.
	 * @param db_name the db field name to use in generating a query.
	 * @param labelString the label for the choice menu.
	 * @param helpString the actual text used in a help window.
	 * @param choiceValues the vector containing the choice values.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		int length,
		String helpString,
		Vector choiceValues,
		String constrainTable,
		String constrainField,
		String constrainValue) {

		try {
			this.constrainTable = constrainTable;
			this.constrainValue = constrainValue;
			this.constrainField = constrainField;
			this.db_table = db_table;
			this.db_name = db_name;
			field = new Field(db_table, db_name);
			if (constrainTable != null && constrainField != null) {
				Field constrainingField = new Field(constrainTable, constrainField, constrainValue); 
				field.setFieldConstrain(constrainingField);
			}
			this.choiceValues = choiceValues;
			this.helpString = helpString;
			this.helpKey = db_table + "." + db_name;

			setLayout(new StackLayout(0, 0));
			wrapperPanel = LPanel.createPanel();
			wrapperPanel.setLayout(new StackLayout(0, 0));

			setName("ChoiceConstrainor" + labelString + db_table + db_name);
			choice = ComponentFactory.createMultipleChoice(this, choiceValues.elements());
			choice.setSaveRestoreNeeded(false);
			choice.setName("Choice" + labelString + db_table + db_name);
			wrapperPanel.add("Left", (Component) choice);
			choice.addFocusListener(this);

			labeled_input =
				new LabeledInput(
					labelString,
					helpKey,
					helpString,
					length,
					null,
					ColorSet.defaultLabelColor,
					(Component) choice);
			wrapperPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			wrapperPanel.add(labeled_input);
			add(wrapperPanel);

			Vector subjects = new Vector();
			subjects.addElement("On Choice Syntax");
			HelpWindow.setMinMax(helpKey, helpString, subjects);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Constructs the ChoiceConstrainor.
	 *
	 * @param db_table the table to use in generating a query.
	 * @param db_name the field name to use in generating a query.
	 * @param labelString the label to use for the choice menu.
	 * @param helpString the actual text used in a help window.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		String helpString)
		throws IOException {

		this(db_table, db_name, labelString, helpString, 5, 5);
	}
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		String helpString,
		int hgap,
		int vgap)
		throws IOException {

		this(db_table, db_name, labelString, 0, helpString, hgap, vgap);
	}
	/**
	 * Constructs the constrainor without a label, using the field's possible values.
	 *
	 * @param db_table the table to use in generating a query.
	 * @param db_name the field name to use in generating a query.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String constrainTable,
		String constrainField,
		String constrainValue)
		throws IOException {

		try {
			this.constrainTable = constrainTable;
			this.constrainValue = constrainValue;
			this.constrainField = constrainField;
			this.db_table = db_table;
			this.db_name = db_name;
			field = new Field(db_table, db_name);
			if (constrainTable != null && constrainField != null) {
				Field constrainingField = new Field(constrainTable, constrainField, constrainValue);
				field.setSecondaryField(constrainingField);
			}
			setName("ChoiceConstrainor" + db_table + db_name);
			setLayout(new StackLayout(0, 0));
			wrapperPanel = LPanel.createPanel();
			wrapperPanel.setLayout(new StackLayout(0, 0));
			choice = ComponentFactory.createMultipleChoice(this, field.getPossibleValues().elements());
			choice.setSaveRestoreNeeded(false);
			choice.setName("Choice" + db_table + db_name);
			wrapperPanel.add("Left", (Component) choice);
			add("Left", wrapperPanel);
			choice.addFocusListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructs a ChoiceConstrainor Element, using the label as help text too.
	 *
	 * @param db_table the db table name to use in generating a query.
	 * @param db_name the field name to use in generating a query.
	 * @param labelString the label for the choice menu.
	 * @param choices the vector of match-able values for a tied database name.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		Vector choices) {

		this(db_table, db_name, labelString, labelString, choices);
	}
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		String helpString,
		Vector choices) {

		this(db_table, db_name, labelString, 0, helpString, choices);
	}

	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		int length,
		String helpString,
		Hashtable hash) {

		this(db_table, db_name, labelString, length, helpString, hash, null, null, null);

	}
	/**
	 * Constructs a ChoiceConstrainor Element with a hashtable of values.
	 *
	 * @param db_table the table to use in generating a query.
	 * @param db_name the db field name to use in generating a query.
	 * @param labelString the label for the choice menu.
	 * @param helpString the actual text used in a help window.
	 * @param hash the hashtable which links the choice menu values
	 *        with the field object or db field value to use when
	 *        querying the database.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		int length,
		String helpString,
		Hashtable hash,
		String constrainTable,
		String constrainField,
		String constrainValue) {

		try {
			this.db_table = db_table;
			this.db_name = db_name;
			this.hash = hash;
			this.constrainTable = constrainTable;
			this.constrainValue = constrainValue;
			this.constrainField = constrainField;
			this.helpString = helpString;
			this.helpKey = db_table + "." + db_name;

			setName("ChoiceConstrainor" + labelString + db_table + db_name);
			setLayout(new StackLayout(0, 0));
			wrapperPanel = LPanel.createPanel();
			wrapperPanel.setLayout(new StackLayout(0, 0));
			choice =  ComponentFactory.createMultipleChoice(this, hash.keys());
			choice.setSaveRestoreNeeded(false);
			wrapperPanel.add("Left", ((Component) choice));
			choice.addFocusListener(this);

			labeled_input =
				new LabeledInput(
					labelString,
					helpKey,
					helpString,
					length,
					null,
					ColorSet.defaultLabelColor,
					(Component) choice);

			wrapperPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			wrapperPanel.add(labeled_input);
			add(wrapperPanel);

			Vector subjects = new Vector();
			subjects.addElement("On Choice Syntax");
			HelpWindow.setMinMax(helpKey, helpString, subjects);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Constructs the constrainor with the given label.
	 *
	 * @param db_table the db table name to use in generating a query.
	 * @param db_name the field name to use in generating a query.
	 * @param labelString the label for the choice menu.
	 * @param helpString the actual text used in a help window.
	 * @param choices the hashtable which links the choice menu value with a field object.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String labelString,
		String helpString,
		Hashtable choices) {

		this(db_table, db_name, labelString, 0, helpString, choices);
	}
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String helpString,
		Hashtable hash) {

		this(db_table, db_name, helpString, hash, null, null, null);
	}
	/**
	 * Constructs the constrainor without a label.
	 *
	 * @param db_table the db table name to use in generating a query.
	 * @param db_name the field name to use in generating a query.
	 * @param helpString the actual text used in a help window.
	 * @param hash the hashtable which links the choice menu value with a field object.
	 */
	public ChoiceConstrainor(
		String db_table,
		String db_name,
		String helpString,
		Hashtable hash,
		String constrainTable,
		String constrainField,
		String constrainValue) {

		try {
			this.db_table = db_table;
			this.db_name = db_name;
			this.hash = hash;
			this.constrainTable = constrainTable;
			this.constrainValue = constrainValue;
			this.constrainField = constrainField;
			this.helpString = helpString;
			this.helpKey = db_table + "." + db_name;

			setName("ChoiceConstrainor" + db_table + db_name);
			choice = ComponentFactory.createMultipleChoice(this, hash.keys());
			choice.setSaveRestoreNeeded(false);
			choice.setName("Choice" + db_table + db_name);
			choice.addFocusListener(this);

			setLayout(new StackLayout(0, 0));
			wrapperPanel = LPanel.createPanel();
			wrapperPanel.setLayout(new StackLayout(0, 0));
			wrapperPanel.add("Left", (Component) choice);
			add("Left", wrapperPanel);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Responds when the user selects an item from the multiple choice menu.
	 * Causes the parent panel to be reconfigured.
	 */
	public boolean action(Event event, Object arg) {
		if (event.target.equals(choice) && parentPanel != null) {
			parentPanel.reconfigure();
			return true;

		}
		else {
			return false;
		}
	}
	public void actionPerformed(ActionEvent action) {
		action(new Event(action.getSource(), 0, null), null);
	}
	public void add(String item) {
		choice.add(item);
	}
	public void addActionListener(ActionListener listener) {
		choice.addActionListener(listener);
	}
	/**
	 * @param item is the actual text item to insert into the choice menu
	 * @param position is the position location within the choice menu items
	 * to insert into.
	 */
	public void addElement(String item, int position) {
		Vector prevItems = choice.getItems();
		prevItems.insertElementAt(item, position);
		choice.reconfigure(prevItems.elements());
	}
	/**
	 * Gives a hook to supplementary constraints in the case where a single database request
	 * needs to be performed.
	 */
	public void addSupplementaryConstraints(ConstraintVector constraints) {
		this.suppConstraints = constraints;
	}
	/**
	 * Clears the ChoiceConstrainor and resets it to a default value.
	 * Default is ANY.
	 *
	 * @see setDefaultValue.
	 */
	public void clear() {
		choice.select(defaultValue);
	}

	public void focusGained(FocusEvent event) {
		setLastHelpProviderWithFocus();
	}
	public void focusLost(FocusEvent event) {
	}
	public ChoiceAble getChoice() {
		return choice;
	}
	/**
	 * Generates the QueryVector object that is used in the query by the resolver.
	 */
	public QueryVector getConstraints() throws MeaninglessQueryException {
		QueryVector container = new QueryVector();
		Vector items = choice.getSelectedItems();
		if (items.size() > 0) {
			if (items.size() > (choice.countItems() / 2)) {	
				Enumeration itemsEnum = choice.getUnSelectedItems().elements();
				while (itemsEnum.hasMoreElements()) {
					String item = (String) itemsEnum.nextElement();
					ConstraintVector constr = new ConstraintVector(obsInListMode);
					if (hash != null) {
						Object val = hash.get(item);
						if (val instanceof Field) {
							// an unselected item is excluded: its field with the operator reversed
							val = ((Field) val).copy();
							((Field) val).reverseOperator();
							if (constrainTable != null && constrainField != null) {
								Field constrainField = new Field(this.constrainTable, this.constrainField, this.constrainValue);
								((Field) val).setSecondaryField(constrainField);
								constr.setObsInListMode(true);
							}
							constr.addElement(val);
						}	
						else {
							Field field = new Field(db_table, db_name, val, "!=");
							if (constrainTable != null && constrainField != null) {
								Field constrainField = new Field(this.constrainTable, this.constrainField, this.constrainValue);
								field.setSecondaryField(constrainField);
								constr.setObsInListMode(true);
							}
							constr.addElement(field);
						}
					}
					else {
						Field field = new Field(db_table, db_name, item, "!=");
						if (constrainTable != null && constrainField != null) {
							Field constrainField = new Field(this.constrainTable, this.constrainField, this.constrainValue);
							field.setSecondaryField(constrainField);
							constr.setObsInListMode(true);
						}
						constr.addElement(field);
					}
					container.addElement(constr);
					if (suppConstraints != null)
						container.addElement(suppConstraints);
				}
			}
			else {
				ConstraintVector constr = new ConstraintVector(obsInListMode);
				Enumeration itemsEnum = items.elements();
				while (itemsEnum.hasMoreElements()) {
					String item = (String) itemsEnum.nextElement();
					if (hash != null) {
						Object val = hash.get(item);
						if (val instanceof Field) {
							if (constrainTable != null && constrainField != null) {
								Field constrainField = new Field(this.constrainTable, this.constrainField, this.constrainValue);
								((Field) val).setSecondaryField(constrainField);
								constr.setObsInListMode(true);
							}
							constr.addElement(val);
						}	
						else {
							Field field = new Field(db_table, db_name, hash.get(item));
							if (constrainTable != null && constrainField != null) {
								Field constrainField = new Field(this.constrainTable, this.constrainField, this.constrainValue);
								field.setSecondaryField(constrainField);
								constr.setObsInListMode(true);
							}
							constr.addElement(field);
						}
					}
					else {
						Field field;
						if (extraName != null && item.equalsIgnoreCase(extraName)) {
							field = new Field(db_table, extraDbName, extraDbValue);
						}
						else {
							field = new Field(db_table, db_name, item);
						}
						if (constrainTable != null && constrainField != null) {
							Field constrainField = new Field(this.constrainTable, this.constrainField, this.constrainValue);
							field.setSecondaryField(constrainField);
							constr.setObsInListMode(true);
						}
						constr.addElement(field);
					}
				}
				container.addElement(constr);
				if (suppConstraints != null)
					container.addElement(suppConstraints);
			}
			return container;
		}
		else {
			return container;
		}
	}
	public String getDescriptionText() {
		StringBuffer buf = new StringBuffer();
		Vector selections = choice.getSelectedItems();
		for (int i = 0; i < selections.size(); i++) {
			if (i > 0)
				buf.append(", ");
			buf.append(selections.elementAt(i).toString());
		}
		return buf.toString();
	}
	public String getHelpKey() {
		return helpKey;
	}
	public String getHelpKeyInHelpContents() {
		return helpString;
	}
	public String getHelpProviderLabel() {
		return labelString;
	}
	/**
	 *  Returns the ChoiceConstrainor's label.
	 */
	public String getLabel() {
		return labeled_input.getLabel();
	}
	/**
	 * Gets the LabeledInput associated with the ChoiceConstraioner.
	 */
	public LabeledInput getLabeledInput() {
		return labeled_input;
	}
	/**
	 * Gets the flag indicating whether the ChoiceConstrainor is relevant 
	 * for save/restore.
	 */
	public boolean getSaveRestoreNeeded() {
		return saveRestoreNeeded;
	}
	/**
	 * Returns the selected constraints.
	 * If no selections have been made, all of the items are returned.
	 */
	public ConstraintVector getSelectedConstraints() throws MeaninglessQueryException {
		ConstraintVector constr = new ConstraintVector(obsInListMode);
		Vector items = choice.getSelectedItems();
		if (items.size() == 0)
			items = choice.getItems();
		Enumeration itemsEnum = items.elements();
		while (itemsEnum.hasMoreElements()) {
			String item = (String) itemsEnum.nextElement();
			if (hash != null) {
				Object val = hash.get(item);
				if (val instanceof Field) {
					if (constrainTable != null && constrainField != null) {
						Field constrainField = new Field(this.constrainTable, this.constrainField, this.constrainValue);
						((Field) val).setSecondaryField(constrainField);
						constr.setObsInListMode(true);
					}
					constr.addElement(val);
				}	
				else {
					Field field = new Field(db_table, db_name, hash.get(item));
					if (constrainTable != null && constrainField != null) {
						Field constrainField = new Field(this.constrainTable, this.constrainField, this.constrainValue);
						field.setSecondaryField(constrainField);
						constr.setObsInListMode(true);
					}
					constr.addElement(field);
				}
			}
			else {
				Field field = new Field(db_table, db_name, item);
				if (constrainTable != null && constrainField != null) {
					Field constrainField = new Field(this.constrainTable, this.constrainField, this.constrainValue);
					field.setSecondaryField(constrainField);
					constr.setObsInListMode(true);
				}
				constr.addElement(field);
			}
		}
		return constr;
	}
	/**
	 * Returns the selected item.
	 */
	public String getSelectedItem() {
		return choice.getSelectedItemString();
	}
	/**
	 * Returns the selected items from the multiple choice menu.
	 */
	public Vector getSelectedItems() {
		return choice.getSelectedItems();
	}
	/**
	 * Gets the ChoiceConstrainor's state.
	 */
	public Settings getState() {
		Vector selectedItems = choice.getSelectedItems();
		Settings settings = null;
		if ( saveRestoreNeeded ) {
			settings = new Settings(getName());
			settings.addProperty("selectedItems", selectedItems);
			if (selectedItems.size() > 0 && setDescriptionInSettings == true && labeled_input != null) {
				settings.setDescription(labeled_input.getLabel(), getDescriptionText() );
			} 
		} 
		return settings;
	}
	/**
	 * Hides the Label associated with the ChoiceConstrainor.
	 */
	public void hideLabel() {
		labeled_input.hideLabel();
	}
	/**
	 * Reconfigures the possible values of the ChoiceConstrainor according to the
	 * constraints coming from the other components in the parent panel.
	 */
	public void reconfigure(QueryVector criteria) {
		field.setResolverConstrain(criteria);
		try {
			choice.reconfigure( field.getPossibleValues().elements() );
		}
		 catch ( IOException ex ) {
			Inform.error( ex.getMessage() );
		}
	}
	/**
	 * Selects a single item.
	 */
	public void select(String item) {
		choice.select(item);
	}
	/**
	 * Selects a vector of multiple items.
	 */
	public void select(Vector items) {
		choice.select(items);
	}
	/**
	 * Sets the ChoiceConstrainor's options to Any|None.
	 * @param which true - any, false - none.
	 */
	public void setAny(boolean which) {
		choice.setAny(which);
		if (hash != null) {
			choice.reconfigure(hash.keys());
		}
		else if (choiceValues != null)
			choice.reconfigure(choiceValues.elements());
		if (which)
			ANY = "Any";
		else
			ANY = choice.getItem(0);
	}
	/**
	 * Sets the db extra field name.
	 */	
	public void setDbExtraField(String dbExtraField) {
		extraDbName = dbExtraField;
	}
	/**
	 * Sets the default value for the ChoiceConstrainor.
	 * Default is ANY.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
		clear();
	}
	public void setDescriptionInSettings( boolean newSetting ) {
		setDescriptionInSettings = newSetting;
	}
	/**
	 * Not implemented.
	 */	
	public void setExtra( boolean useBlank ) {

	}
	/**
	 * Sets the helpKey for this HelpProvider into the static holder.
	 */
	public void setLastHelpProviderWithFocus() {
		LastHelpProviderWithFocus.setLastHelpProviderWithFocus(this);
	}
	public void setModeObsInList() {
		obsInListMode = true;
	}

	public void setMultiple( boolean isMultiple ) {
		choice.setMultiple( isMultiple );
	}

	public void setNameExtraField(String nameExtraField) {
		extraName = nameExtraField;
		Vector options = choice.getItems();
		options.add(nameExtraField);
		choice.reconfigure(options.elements());
	}
	/**
	 * Sets the PanelReconfiguration class.
	 */
	public void setPanelReconfiguration(PanelReconfiguration parentPanel) {
		this.parentPanel = parentPanel;
	} 
	/**
	 * Resets the possible choices available in the multiple choice menu.
	 *
	 * @param items a vector of Strings which are the new choices
	 */
	public void setPossibleValues(Vector items) {
		choice.reconfigure(items.elements());
	}
	/**
	 * Sets whether the state of the ChoiceConstrainor is saved and restored.
	 * Normally set to true.
	 *
	 * @param saveRestoreNeeded true/false value to turn on or off changes monitoring.
	 */
	public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
		this.saveRestoreNeeded = saveRestoreNeeded;
	}
	/**
	 * Sets the ChoiceConstrainor's state.
	 *
	 * @param settings the set of properties defining the state.
	 */
	public void setState(Settings settings) {
		Vector selectedItems = (Vector) settings.get("selectedItems");
		// check that the size of the restorable items vector container is >0
		if (selectedItems.size() > 0) {
			choice.select(selectedItems);
			choice.notifyListeners( new ActionEvent( choice, 0, (String) selectedItems.firstElement() ) );
		} else if (selectedItems.size()==0 && !defaultValue.equals(ANY)) {
			choice.select(ANY);
		}
		Object obj = null;
	}
	/**
	 * Sets the db extra values.
	 */
	public void setValueExtraField(String valueExtraField) {
		extraDbValue = valueExtraField;
	}
}
