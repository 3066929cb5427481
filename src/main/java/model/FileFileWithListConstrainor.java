package model;

import java.io.Serializable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileFileWithListConstrainor extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6777782337209569552L;
    protected String table, field, label, helpIntro, layoutName, layoutConstructor, displayPosition;
    protected String constrainTable, constrainField, constrainValue;
    protected int numChars;
    protected boolean showLabel;
    protected int labelSize;

    /**
     * Constructor for FileFileWithListConstrainor.
     */
    public FileFileWithListConstrainor(String table, String field, String label, int labelSize, String numCharsText,
                String helpIntro, String displayPosition, String layoutName, String layoutConstructor,
                String showLabelText, String constrainTable, String constrainField, String constrainValue) {
        this.table = table;
        this.field = field;
        this.label = label;
        this.labelSize = labelSize;
        this.displayPosition = displayPosition;
        this.layoutName = layoutName;
        this.layoutConstructor = layoutConstructor;
        // The constraint table, field and value are stored as given and may be null when there is
        // no constraint.
        this.constrainTable = constrainTable;
        this.constrainField = constrainField;
        this.constrainValue = constrainValue;

        // Sets help intro
        if (helpIntro != null) {
            this.helpIntro = helpIntro;
        } else {
            this.helpIntro = label;
        }

        // A null numCharsText gives the default width of 6. Any other text must be a decimal int
        // such as "12"; otherwise new Integer throws NumberFormatException and the object is not
        // built.
        if (numCharsText != null) {
            this.numChars = new Integer(numCharsText).intValue();
        } else {
            this.numChars = 6;
        }

        // showLabelText must not be null, or a NullPointerException is thrown. Only "true" in any
        // letter case sets showLabel.
        if (showLabelText.equalsIgnoreCase("True")) {
            this.showLabel = true;
        } else {
            this.showLabel = false;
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
     * Returns the label size.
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
     * Returns the numChar.
     * 
     * @return int
     */
    public int getNumChars() {
        // Either the parsed numCharsText or 6; text such as "-3" is accepted as is.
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
