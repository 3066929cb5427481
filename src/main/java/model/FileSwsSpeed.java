package model;

import java.io.Serializable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileSwsSpeed extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6752244437409788512L;
    protected String table, field, label, helpIntro, displayPosition;
    protected String layoutName, layoutConstructor;

    /**
     * Constructor for FileSwsSpeed.
     */
    public FileSwsSpeed(String table, String field, String label, String helpIntro, String displayPosition,
                String layoutName, String layoutConstructor) {
        // All values except helpIntro are stored as given; this type has no constraint, label size
        // or show-label flag.
        this.table = table;
        this.field = field;
        this.label = label;
        this.displayPosition = displayPosition;
        this.layoutName = layoutName;
        this.layoutConstructor = layoutConstructor;

        // Sets help intro
        if (helpIntro != null) {
            this.helpIntro = helpIntro;
        } else {
            // A null helpIntro is replaced by label, so getHelpIntro returns the label when no
            // help text was given, and null only if both are null.
            this.helpIntro = label;
        }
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
     * Returns the table.
     * 
     * @return String
     */
    public String getTable() {
        return table;
    }

}
