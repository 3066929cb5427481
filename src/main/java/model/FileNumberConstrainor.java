package model;

import java.io.Serializable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileNumberConstrainor extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6213456337209569552L;
    protected String table, field, label, helpIntro, defaultValue, displayPosition;
    protected String constrainTable, constrainField, constrainValue;
    /**
     * min and max are kept as text and are not parsed or compared here, so min above max or
     * non-numeric text passes through unchanged.
     */
    protected String max, min, layoutName, layoutConstructor;
    protected int numChars;
    protected boolean showLabel;
    protected int labelSize;

    /**
     * Constructor for FileNumberConstrainor.
     */
    public FileNumberConstrainor(String table, String field, String label, int labelSize, String numCharsText,
                String min, String max, String helpIntro, String displayPosition, String layoutName,
                String layoutConstructor, String showLabelText, String defaultValue, String constrainTable,
                String constrainField, String constrainValue) {
        this.table = table;
        this.field = field;
        this.label = label;
        this.labelSize = labelSize;
        this.min = min;
        this.max = max;
        this.displayPosition = displayPosition;
        this.layoutName = layoutName;
        this.layoutConstructor = layoutConstructor;
        // defaultValue is kept as text and not checked against min or max.
        this.defaultValue = defaultValue;
        // The constraint values are null when this field has no constraint.
        this.constrainTable = constrainTable;
        this.constrainField = constrainField;
        this.constrainValue = constrainValue;

        // Sets if the label will show or not
        if (showLabelText.equalsIgnoreCase("True")) {
            this.showLabel = true;
        } else {
            this.showLabel = false;
        }

        // Sets help intro
        if (helpIntro != null) {
            // When helpIntro is null the label text is used instead, so getHelpIntro is null only
            // if both are null.
            this.helpIntro = helpIntro;
        } else {
            this.helpIntro = label;
        }

        // Null gives the default of 6 characters; otherwise the text must be a decimal int, so
        // "10" gives 10, and text such as "ten" makes the constructor throw NumberFormatException.
        if (numCharsText != null) {
            this.numChars = new Integer(numCharsText).intValue();
        } else {
            this.numChars = 6;
        }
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
     * Returns the labelSize.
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
     * Returns the max.
     * 
     * @return String
     */
    public String getMax() {
        return max;
    }

    /**
     * Returns the min.
     * 
     * @return String
     */
    public String getMin() {
        return min;
    }

    /**
     * Returns the numChar.
     * 
     * @return int
     */
    public int getNumChars() {
        return numChars;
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

}
