package model;

import java.io.Serializable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileHiddenConstrainor extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6724712312300479282L;
    /**
     * values is kept as one raw string; unlike the choice constrainor, it is not split into a
     * vector here.
     */
    protected String table, field, values;

    /**
     * Constructor for FileHiddenConstrainor.
     */
    public FileHiddenConstrainor(String table, String field, String values) {

        // Nothing is checked, so any of the three may be null.
        this.table = table;
        this.field = field;
        this.values = values;
    }

    /**
     * This method gets the field of the hidden constrainor.
     * 
     * @return String
     */
    public String getField() {
        return field;
    }

    /**
     * This method gets the table of the hidden constrainor.
     * 
     * @return String
     */
    public String getTable() {
        return table;
    }

    /**
     * This method gets the values of the hidden constrainor.
     * 
     * @return String.
     */
    public String getValues() {
        return values;
    }
}
