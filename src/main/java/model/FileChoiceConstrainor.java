package model;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import model.vector.OrderedHashtable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileChoiceConstrainor extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6758782937409769512L;
    protected boolean setMultiple;
    protected String table, field, label, helpIntro, layoutName, layoutConstructor, defaultValue, displayPosition;
    protected String possibleValues;
    protected String constrainTable, constrainField, constrainValue, nameExtraField, dbExtraField, valueExtraField;
    /**
     * setAny and setExtra start as true and false, but the only constructor always overwrites both
     * from its arguments.
     */
    protected boolean showLabel, setAny = true, setExtra = false;
    /**
     * possibleValuesVector stays null when the constructor gets a null possibleValues;
     * possibleValuesHashtable stays null until addtHashtable is called.
     */
    protected Vector possibleValuesVector;
    protected OrderedHashtable possibleValuesHashtable;
    protected int labelSize;

    /**
     * Constructor for FileChoiceConstrainor.
     * 
     * @param table
     * @param field
     * @param label
     * @param labelSize
     * @param helpIntro
     * @param possibleValues
     * @param setMultiple
     * @param defaultValue
     * @param displayPosition
     * @param layoutName
     * @param layoutConstructor
     * @param showLabelText
     * @param constrainTable
     * @param constrainField
     * @param constrainValue
     * @param setAny
     * @param setExtra
     * @param nameExtraField
     * @param dbExtraField
     * @param valueExtraField
     */
    public FileChoiceConstrainor(String table, String field, String label, int labelSize, String helpIntro,
                String possibleValues, boolean setMultiple, String defaultValue, String displayPosition,
                String layoutName, String layoutConstructor, String showLabelText, String constrainTable,
                String constrainField, String constrainValue, boolean setAny, boolean setExtra, String nameExtraField,
                String dbExtraField, String valueExtraField) {
        // Every argument is stored as given, except helpIntro, which is replaced below by label
        // when null, and showLabelText, which is turned into a boolean.
        this.table = table;
        this.field = field;
        this.label = label;
        this.labelSize = labelSize;
        this.helpIntro = helpIntro;
        this.possibleValues = possibleValues;
        this.setMultiple = setMultiple;
        this.defaultValue = defaultValue;
        this.layoutName = layoutName;
        this.layoutConstructor = layoutConstructor;
        this.displayPosition = displayPosition;
        this.constrainTable = constrainTable;
        this.constrainField = constrainField;
        this.constrainValue = constrainValue;
        this.setAny = setAny;
        this.setExtra = setExtra;
        this.nameExtraField = nameExtraField;
        this.dbExtraField = dbExtraField;
        this.valueExtraField = valueExtraField;

        // showLabelText must not be null, or equalsIgnoreCase throws NullPointerException. Only
        // "true" in any letter case sets showLabel; any other text, such as "yes", clears it.
        if (showLabelText.equalsIgnoreCase("True")) {
            this.showLabel = true;
        } else {
            this.showLabel = false;
        }

        // Sets help intro
        if (helpIntro != null) {
            this.helpIntro = helpIntro;
        } else {
            this.helpIntro = label;
        }

        // A null possibleValues leaves possibleValuesVector null, and getPossibleValues passes
        // that null on to callers.
        if (possibleValues != null) {
            // Only one delimiter is used, picked in the order bar, comma, ampersand. For "a|b,c"
            // the result is the two elements "a" and "b,c", since the comma is not split once a
            // bar is found.
            if (possibleValues.indexOf("|") != -1) {
                possibleValuesVector = getPossibleValuesVector(possibleValues, "|");
            } else if (possibleValues.indexOf(",") != -1) {
                possibleValuesVector = getPossibleValuesVector(possibleValues, ",");
            } else if (possibleValues.indexOf("&") != -1) {
                possibleValuesVector = getPossibleValuesVector(possibleValues, "&");
            } else {
                // No delimiter found, so the whole string becomes a one-element vector.
                possibleValuesVector = getPossibleValuesVector(possibleValues);
            }
        }
    }

    /**
     * This method sets the possible values hashtable.
     * 
     * @param hashtable the hashtable
     */
    public void addtHashtable(OrderedHashtable hashtable) {
        // Keeps a reference to the given table, not a copy, and replaces any earlier one.
        possibleValuesHashtable = hashtable;
    }

    /**
     * This method gets the constraint field or NULL if does not exist.
     * 
     * @return String
     */
    public String getConstrainField() {
        return constrainField;
    }

    /**
     * This method gets the constraint table or NULL if does not exist.
     * 
     * @return String
     */
    public String getConstrainTable() {
        return constrainTable;
    }

    /**
     * This method gets the constraint value or null if doesn't have a constraint.
     * 
     * @return String
     */
    public String getConstrainValue() {
        return constrainValue;
    }

    /**
     * This method gets the dbExtraField that is the database field of an extra option
     * 
     * @return String
     */
    public String getDbExtra() {
        return dbExtraField;
    }

    /**
     * Returns the defaultValue.
     * 
     * @return String
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the this button display position in it's panel.
     * 
     * @return String
     */
    public String getDisplayPosition() {
        return displayPosition;
    }

    /**
     * Returns the field.
     * 
     * @return String
     */
    public String getField() {
        return field;
    }

    /**
     * Returns the hashtable for the object.
     * 
     * @return Hashtable
     */
    public Hashtable getHashtable() {
        // Null until addtHashtable has been called.
        return possibleValuesHashtable;
    }

    /**
     * Returns the helpIntro.
     * 
     * @return String
     */
    public String getHelpIntro() {
        return helpIntro;
    }

    /**
     * Returns the label.
     * 
     * @return String
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns label size.
     * 
     * @return int
     */
    public int getLabelSize() {
        return labelSize;
    }

    /**
     * Returns the layoutConstructor.
     * 
     * @return String
     */
    public String getLayoutConstructor() {
        return layoutConstructor;
    }

    /**
     * Returns the layoutName.
     * 
     * @return String
     */
    public String getLayoutName() {
        return layoutName;
    }

    /**
     * This method gets the nameExtraField. This is the extra option name that is going to be displayed for the user.
     * 
     * @return String
     */
    public String getNameExtra() {
        return nameExtraField;
    }

    /**
     * This method gets the vector with the possible values or NULL if doesn't have one.
     * 
     * @return Vector
     */
    public Vector getPossibleValues() {
        return possibleValuesVector;
    }

    /**
     * This method builds a vector holding the single possible value.
     * 
     * @return Vector
     */
    protected Vector getPossibleValuesVector(String possibleValues) {
        Vector vector = new Vector();
        vector.addElement(possibleValues);

        return vector;
    }

    /**
     * This method builds a vector with the possible values split by the given delimiter.
     * 
     * @return Vector
     */
    protected Vector getPossibleValuesVector(String possibleValues, String delimeter) {
        // StringTokenizer treats each character of delimeter as a separator and skips empty
        // tokens, so "a||b" gives [a, b] and a string made only of delimiters gives an empty
        // vector.
        Vector vector = new Vector();
        StringTokenizer st = new StringTokenizer(possibleValues, delimeter);
        while (st.hasMoreTokens()) {
            vector.addElement(st.nextToken());
        }
        return vector;
    }

    /**
     * Returns the setMultiple.
     * 
     * @return boolean
     */
    public boolean getSetMultiple() {
        return setMultiple;
    }

    /**
     * Returns the showLabel.
     * 
     * @return boolean
     */
    public boolean getShowLabel() {
        return showLabel;
    }

    /**
     * Returns the table.
     * 
     * @return String
     */
    public String getTable() {
        return table;
    }

    /**
     * This method gets the valueExtraField This is the extra value option that is going to be passed to the database.
     * 
     * @return String
     */
    public String getValueExtra() {
        return valueExtraField;
    }

    /**
     * This method tells if user wants an any field
     * 
     * @return boolean true if the user wants to set an any field
     */
    public boolean isAnyToDisplay() {
        return setAny;
    }

    /**
     * This method tells if user wants an extra field
     * 
     * @return boolean true if the user wants to set an extra field
     */
    public boolean isExtraToDisplay() {
        return setExtra;
    }
}
