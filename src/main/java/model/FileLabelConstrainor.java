package model;

import java.io.Serializable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileLabelConstrainor extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6752282937409788333L;
    /**
     * tableToUseModeNotInObs and nameToUseModeNotInObs are stored beside table and field; this
     * class only holds them, and choosing which pair to use is left to the caller.
     */
    protected String table, field, displayPosition, tableToUseModeNotInObs, nameToUseModeNotInObs;
    protected String constrainTable, constrainField, constrainValue;

    /**
     * Constructor for FileLabelConstrainor.
     * 
     * @param table
     * @param field
     * @param tableToUseModeNotInObs
     * @param nameToUseModeNotInObs
     * @param displayPosition
     * @param constrainTable
     * @param constrainField
     * @param constrainValue
     */
    public FileLabelConstrainor(String table, String field, String tableToUseModeNotInObs, String nameToUseModeNotInObs,
                String displayPosition, String constrainTable, String constrainField, String constrainValue) {
        // No field is defaulted or checked; unlike the other constrainors there is no label, help
        // text or label flag to derive.
        this.table = table;
        this.field = field;
        this.tableToUseModeNotInObs = tableToUseModeNotInObs;
        this.nameToUseModeNotInObs = nameToUseModeNotInObs;
        this.displayPosition = displayPosition;
        // constrainTable, constrainField and constrainValue are null when the label has no
        // constraint, as their getters state.
        this.constrainTable = constrainTable;
        this.constrainField = constrainField;
        this.constrainValue = constrainValue;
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
     * This method gets the display position of the label.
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
     * This method gets the name to use if the data mode not in obs
     * 
     * @return String
     */
    public String getNameToUseModeNotInObs() {
        return nameToUseModeNotInObs;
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
     * This method gets the table to use if the data mode not in obs
     * 
     * @return String
     */
    public String getTableToUseModeNotInObs() {
        // Null when the caller gave none; no fallback to table is applied.
        return tableToUseModeNotInObs;
    }

}
