package model;

import java.io.Serializable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileDependency extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6264227777209222352L;
    /**
     * All source and target values start as null and only change through addSource and addTarget,
     * so getters return null until the matching add method has run.
     */
    protected String _stable = null, _sfield = null, _stype = null;
    protected String _ttable = null, _tfield = null, _ttype = null, _tposition = null;

    /**
     * Constructor for FileDependency.
     */
    public FileDependency() {
    }

    /**
     * This method adds the source
     * 
     * @param table
     * @param field
     * @param type
     */
    public void addSource(String table, String field, String type) {
        // Calling addSource again replaces all three source values; only one source is kept.
        _stable = table;
        _sfield = field;
        _stype = type;
    }

    /**
     * This method adds the target
     * 
     * @param table
     * @param field
     * @param type
     * @param position
     */
    public void addTarget(String table, String field, String type, String position) {
        // Likewise addTarget overwrites all four target values, and a null argument clears the
        // matching value.
        _ttable = table;
        _tfield = field;
        _ttype = type;
        _tposition = position;
    }

    /**
     * This method gets the field at the source of the dependency.
     * 
     * @return String
     */
    public String getSourceField() {
        return _sfield;
    }

    /**
     * This method gets the table at the source of the dependency.
     * 
     * @return String
     */
    public String getSourceTable() {
        return _stable;
    }

    /**
     * This method gets the specific type for the source field or null if it is not of special type
     * 
     * @return String
     */
    public String getSourceType() {
        // Also null when addSource was called with a null type.
        return _stype;
    }

    /**
     * This method gets the display position for the target field.
     * 
     * @return String
     */
    public String getTargetDisplayPosition() {
        return _tposition;
    }

    /**
     * This method gets the field at the target of the dependency.
     * 
     * @return String
     */
    public String getTargetField() {
        return _tfield;
    }

    /**
     * This method gets the table at the target of the dependency.
     * 
     * @return String
     */
    public String getTargetTable() {
        return _ttable;
    }

    /**
     * This method gets the specific type for the target field or null if it is not of special type
     * 
     * @return String
     */
    public String getTargetType() {
        return _ttype;
    }

}
