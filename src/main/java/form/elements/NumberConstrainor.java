/*
 * Reads the trimmed text of the input when getConstraints is called and splits a comma list with
 * StaticTools.parseMultiple. Each piece goes through StaticTools.parseOperator. Pieces with the
 * operator ".." go to generateRangeField, and the rest go to generateValueField. Both compare
 * against fMin and fMax and throw, so a single bad piece fails the whole call. Every constructor
 * fills fMin and fMax before initialise, which prints their values in the tooltip. setMinMax runs
 * after initialise because it needs labelString and helpKey.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.HelpProvider;
import guiElements.HelpWindow;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.LastHelpProviderWithFocus;
import guiElements.StackLayout;

import ida.interfaces.TextFieldAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import util.Config;
import util.StaticTools;

// A NumberConstrainor places a numeric text input on a form. Its text is turned
// into a constraint on a single value, a list of values or a range (a .. b) of a
// database field. Minimum and maximum bounds are kept so that values beyond them
// can be rejected.
// When constrainTable and constrainField are set, every generated field gets a
// secondary field on that table and column.
public class NumberConstrainor extends Container implements ConstrainsQuery, HelpProvider,
        FocusListener {

    /**
     * Both constrainTable and constrainField must be non-null for a secondary Field to be
     * attached, and that applies to the bound fields too, built from these three values.
     */
    protected String constrainTable;
    protected String constrainField;
    protected String constrainValue;

    protected LabeledInput labeled_input;
    protected String labelString;
    protected String db_table;
    protected String db_field;
    /**
     * Text that clear puts back; when null, clear empties the field.
     */
    protected String defaultValue;
    /**
     * Starting mode for each ConstraintVector made in getConstraints; setModeObsInList turns it on
     * for later calls.
     */
    protected boolean obsInListMode = false;
    /**
     * Set by initialise to "table.field"; it is also the key under which setMinMax registers the
     * bounds with HelpWindow.
     */
    protected String helpKey = null;
    protected String helpString = null;
    /**
     * Lower and upper bound fields on the same table and column; every value and range is compared
     * with them, and their values show up in the tooltip and messages.
     */
    protected Field fMin;
    protected Field fMax;
    /**
     * Message texts for the bound and format checks, both built by setMinMax.
     */
    protected String beyondBoundsMessage;
    protected String formatMessage;
    /**
     * The text entry that is parsed, cleared, saved and restored.
     */
    protected TextFieldAble input_tf;
    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;
    /**
     * Holds the labeled input and is the one child added to this container.
     */
    protected Container wrapperPanel;

    /**
     * The label doubles as the help text. With three null strings this resolves to the string-help
     * constructor with secondary fields, which passes checkMinMax true, so bounds come from the
     * field's own minimum and maximum.
     */
    public NumberConstrainor(String db_table, String db_field, String labelString)
            throws IOException {
        this(db_table, db_field, labelString, 0, 6, labelString, null, null, null);
    }

    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, double min, double max, String helpString) {
        this(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, min, max,
                helpString, null, null, null);
    }

    /**
     * Bounds are wrapped as Double and get the same secondary field as the fields built later,
     * before initialise and setMinMax run.
     */
    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, double min, double max, String helpString,
            String constrainTable, String constrainField, String constrainValue) {
        this.constrainTable = constrainTable;
        this.constrainValue = constrainValue;
        this.constrainField = constrainField;
        fMin = new Field(db_table, db_field, new Double(min));
        fMax = new Field(db_table, db_field, new Double(max));
        if (constrainTable != null && constrainField != null) {
            fMin.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
            fMax.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
        }

        // Must follow the assignment of fMin and fMax, because initialise reads their values for
        // the tooltip.
        initialise(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, helpString);
        // Needs helpKey and labelString, which initialise has just set.
        setMinMax();
    }

    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, float min, float max, String helpString) {
        this(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, min, max,
                helpString, null, null, null);
    }

    /**
     * Float bounds are widened to double and stored as Double, as in the double version.
     */
    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, float min, float max, String helpString,
            String constrainTable, String constrainField, String constrainValue) {
        this.constrainTable = constrainTable;
        this.constrainValue = constrainValue;
        this.constrainField = constrainField;
        fMin = new Field(db_table, db_field, new Double(min));
        fMax = new Field(db_table, db_field, new Double(max));
        if (constrainTable != null && constrainField != null) {
            fMin.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
            fMax.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
        }

        initialise(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, helpString);
        setMinMax();
    }

    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, int min, int max, String helpString) {
        this(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, min, max,
                helpString, null, null, null);
    }

    /**
     * Integer bounds are kept as Integer values in the bound fields.
     */
    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, int min, int max, String helpString,
            String constrainTable, String constrainField, String constrainValue) {
        this.constrainTable = constrainTable;
        this.constrainValue = constrainValue;
        this.constrainField = constrainField;
        fMin = new Field(db_table, db_field, new Integer(min));
        fMax = new Field(db_table, db_field, new Integer(max));
        if (constrainTable != null && constrainField != null) {
            fMin.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
            fMax.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
        }

        initialise(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, helpString);
        setMinMax();
    }

    /**
     * Goes to the int constructor with fixed bounds 0 and 64 instead of asking the field for its
     * range.
     */
    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, String helpText) throws IOException {
        this(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, 0, 64, helpText,
                null, null, null);
    }

    /**
     * Keeps the bound check on by passing checkMinMax true.
     */
    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, String helpText, String constrainTable,
            String constrainField, String constrainValue) throws IOException {
        this(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, helpText, true,
                constrainTable, constrainField, constrainValue);
    }

    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, String helpText, boolean checkMinMax)
            throws IOException {
        this(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, helpText,
                checkMinMax, null, null, null);
    }

    /**
     * A throwaway Field, given the secondary field when one is configured, supplies the minimum
     * and maximum. These are then wrapped in fresh bound fields that get their own secondary
     * field.
     */
    public NumberConstrainor(String db_table, String db_field, String labelString,
            int labelAlignment, int columnsInTextEntry, String helpText, boolean checkMinMax,
            String constrainTable, String constrainField, String constrainValue)
            throws IOException {
        this.constrainTable = constrainTable;
        this.constrainValue = constrainValue;
        this.constrainField = constrainField;
        Field fDummy = new Field(db_table, db_field);
        if (constrainTable != null && constrainField != null) {
            fDummy.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
        }
        fMin = new Field(db_table, db_field, fDummy.getMinValue());
        fMax = new Field(db_table, db_field, fDummy.getMaxValue());
        if (constrainTable != null && constrainField != null) {
            fMin.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
            fMax.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
        }
        initialise(db_table, db_field, labelString, labelAlignment, columnsInTextEntry, helpText);
        // When checkMinMax is false, setMinMax is not called, so the messages are not built and
        // nothing is registered with HelpWindow.
        if (checkMinMax)
            setMinMax();
    }

    /**
     * Same as the checked string-help constructor, with label alignment 0.
     */
    public NumberConstrainor(String db_table, String db_field, String labelString,
            int columnsInTextEntry, String helpText, String constrainTable, String constrainField,
            String constrainValue) throws IOException {
        this(db_table, db_field, labelString, 0, columnsInTextEntry, helpText, true, constrainTable,
                constrainField, constrainValue);
    }

    public void clear() {
        if (defaultValue != null) {
            input_tf.setText(defaultValue);
        } else {
            input_tf.setText("");
        }
    }

    /**
     * Registers this component with LastHelpProviderWithFocus each time the text field gains
     * focus.
     */
    public void focusGained(FocusEvent e) {
        setLastHelpProviderWithFocus();
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * Builds one two-valued field for an "a .. b" piece. The ends are ordered first, so "9 .. 5"
     * becomes 5 to 9. The range is accepted when it overlaps the bounds. With bounds 0 and 64, "10
     * .. 70" passes, since 10 is not above 64 and 70 is not below 0. "70 .. 80" is rejected, since
     * 70 is above 64.
     */
    protected Field generateRangeField(String fieldValue1, String fieldValue2)
            throws MeaninglessQueryException {
        Field field1;
        Field field2;
        field1 = new Field(db_table, db_field, fieldValue1);
        field2 = new Field(db_table, db_field, fieldValue2);
        if (constrainTable != null && constrainField != null) {
            field1.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
            field2.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
        }
        Field swapField;
        // A failing comparison means an end could not be read as a number; it is rethrown as
        // NumberFormatException with formatMessage in front.
        try {
            if (field1.greater(field2)) {
                swapField = field1;
                field1 = field2;
                field2 = swapField;
            }
        } catch (Exception e) {
            throw new NumberFormatException(formatMessage + e.getMessage());
        }
        if (!(field1.greater(fMax)) && !(field2.smaller(fMin))) {
            // The returned field carries both ends, low end first, and gets the secondary field
            // separately from the two temporary ones.
            Field field = new Field(db_table, db_field, field1.getValue(), field2.getValue());
            if (constrainTable != null && constrainField != null) {
                field.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
            }
            return field;
        } else {
            throw new MeaninglessQueryException(beyondBoundsMessage);
        }
    }

    protected Field generateValueField(String fieldValue) throws MeaninglessQueryException {
        return generateValueField(fieldValue, "=");
    }

    /**
     * Builds a single-value field with the given operator and rejects it when it compares greater
     * than fMax or smaller than fMin. With bounds 0 and 64, "70" fails and "64" passes.
     */
    protected Field generateValueField(String fieldValue, String operator)
            throws MeaninglessQueryException {
        Field field;
        field = new Field(db_table, db_field, fieldValue, operator);
        if (constrainTable != null && constrainField != null) {
            field.setSecondaryField(new Field(constrainTable, constrainField, constrainValue));
        }
        try {
            if ((field.greater(fMax)) || (field.smaller(fMin))) {
                throw new MeaninglessQueryException(beyondBoundsMessage);
            } else
                return field;
        } catch (MeaninglessQueryException e) {
            throw e;
        } catch (Exception e) {
            throw new NumberFormatException(formatMessage + e.getMessage());
        }
    }

    /**
     * Blank input returns an empty QueryVector, so an empty box adds no condition. Otherwise all
     * pieces share one ConstraintVector, added as the single element. Any piece carrying a
     * secondary field switches that vector into obs-in-list mode.
     */
    public QueryVector getConstraints() throws MeaninglessQueryException {
        QueryVector queryVector = new QueryVector();
        Vector output;
        String input = input_tf.getText().trim();
        Field field;
        ConstraintVector constraint;
        if (input.length() == 0)
            return queryVector;
        // A non-null result is treated as a comma list. Each element is parsed alone: element 0 is
        // the value, element 1 the operator, and for ".." element 2 is the upper end.
        if ((output = StaticTools.parseMultiple(input, ",")) != null) {
            constraint = new ConstraintVector(obsInListMode);
            Vector expr;
            for (Enumeration e = output.elements(); e.hasMoreElements();) {
                expr = StaticTools.parseOperator((String) (e.nextElement()));
                if (((String) expr.elementAt(1)).equals("..")) {
                    field = generateRangeField((String) expr.elementAt(0), (String) expr
                            .elementAt(2));
                    if (field.getSecondaryField() != null)
                        constraint.setObsInListMode(true);
                    constraint.addElement(field);
                } else {
                    field = generateValueField((String) expr.elementAt(0), (String) expr.elementAt(1));
                    if (field.getSecondaryField() != null)
                        constraint.setObsInListMode(true);
                    constraint.addElement(field);
                }
            }
            queryVector.addElement(constraint);
            return queryVector;
        }
        // A single expression gets the same parse and dispatch as one list piece.
        Vector expr = StaticTools.parseOperator(input);
        constraint = new ConstraintVector(obsInListMode);
        if (((String) expr.elementAt(1)).equals("..")) {
            field = generateRangeField((String) expr.elementAt(0), (String) expr.elementAt(2));
            if (field.getSecondaryField() != null)
                constraint.setObsInListMode(true);
            constraint.addElement(field);
        } else {
            field = generateValueField((String) expr.elementAt(0), (String) expr.elementAt(1));
            if (field.getSecondaryField() != null)
                constraint.setObsInListMode(true);
            constraint.addElement(field);
        }
        queryVector.addElement(constraint);
        return queryVector;
    }

    public String getHelpKey() {
        return helpKey;
    }

    public String getHelpKeyInHelpContents() {
        return this.helpString;
    }

    public String getHelpProviderLabel() {
        return labelString;
    }

    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }

    /**
     * The "text" property is always stored, even when empty; a description line is added only for
     * non-empty text. The Settings name is the component name set in initialise.
     */
    public Settings getState() {
        Settings settings = new Settings(getName());
        if (input_tf.getText().length() > 0)
            settings.setDescription(labelString, input_tf.getText());
        settings.addProperty("text", input_tf.getText());
        return settings;
    }

    public void hideLabel() {
        labeled_input.hideLabel();
    }

    /**
     * Builds the tree: the text field sits in a centred FlowLayout panel, wrapped by a
     * LabeledInput, inside wrapperPanel, inside this container. It also stores table, column,
     * label and help text, and names the component "NumberConstrainor" plus the label.
     */
    public void initialise(String db_table, String db_field, String labelString, int labelAlignment,
            int columnsInTextEntry, String helpText) {

        setLayout(new StackLayout(0, 0));

        wrapperPanel = LPanel.createPanel();
        wrapperPanel.setLayout(new StackLayout(0, 0));
        input_tf = ComponentFactory.createTextField(columnsInTextEntry);
        // Focus on the text field reaches focusGained, which updates the last help provider.
        input_tf.addFocusListener(this);
        setName("NumberConstrainor" + labelString);
        this.db_table = db_table;
        this.db_field = db_field;
        this.labelString = labelString;
        this.helpString = helpText;
        helpKey = db_table + "." + db_field;

        Container toPlace;
        toPlace = LPanel.createPanel();
        toPlace.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        toPlace.add((Component) input_tf);
        labeled_input = new LabeledInput(this.labelString, helpKey, this.helpString, labelAlignment,
                null, ColorSet.defaultLabelColor, toPlace);
        labeled_input.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        // Reads fMin and fMax, so they must be set before initialise runs.
        String toolTipText = "Accepted values are between  " + fMin.getValue() + " and "
                + fMax.getValue();
        // Under Java 2 the tooltip goes on the text field itself; otherwise it goes on the labeled
        // input.
        if (Config.isJava2())
            input_tf.setToolTipText(toolTipText);
        else
            labeled_input.setToolTipText(toolTipText);
        wrapperPanel.add(labeled_input);
        // Replaces the StackLayout set above, so wrapperPanel ends up with a FlowLayout.
        wrapperPanel.setLayout(new FlowLayout());
        add(wrapperPanel);
    }

    /**
     * Shows the value at once and keeps it for clear.
     */
    public void setDefaultValue(String value) {
        defaultValue = value;
        input_tf.setText(value);
    }

    public void setDescriptionInSettings(boolean descriptionInSettings) {
        this.setDescriptionInSettings = descriptionInSettings;
    }

    public void setLastHelpProviderWithFocus() {
        LastHelpProviderWithFocus.setLastHelpProviderWithFocus(this);
    }

    /**
     * Builds the messages from label and bounds. For example, label "Orbit" with bounds 0 and 64
     * gives "Orbit beyond range. 0 - 64 accepted.". It then hands HelpWindow, under helpKey, a
     * vector holding a heading and the two bound values.
     */
    protected void setMinMax() {
        beyondBoundsMessage = labelString + " beyond range. " + fMin.getValue() + " - "
                + fMax.getValue() + " accepted.";
        formatMessage = labelString + " not a parsable value (or range).";
        Vector copyright = new Vector();
        copyright.addElement("On Number Syntax");
        copyright.addElement(fMin.getValue());
        copyright.addElement(fMax.getValue());
        HelpWindow.setMinMax(helpKey, helpString, copyright);
    }

    /**
     * Affects only constraints built after the call.
     */
    public void setModeObsInList() {
        obsInListMode = true;
    }

    public void setSaveRestoreNeeded(boolean need) {
        saveRestoreNeeded = need;
    }

    /**
     * Expects the "text" property written by getState; the stored text replaces the field's
     * content.
     */
    public void setState(Settings s) {
        input_tf.setText(s.get("text").toString());
    }
}
