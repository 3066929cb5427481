/*
 * Represents one observation as ordered vectors of database fields (the full list, the key fields
 * used in prepared statements, the retrieve fields and the order-by-time fields), plus a tag table
 * that maps names to those same Field objects. A template set, taken from RetrievableList defaults
 * or built by the server, is turned into an empty set by the copy constructor, and newObsKeys then
 * fills that set from a JDBC ResultSet or from a value vector. SQL from, select, where and
 * order-by text is built from the key fields, and fillStmt binds their values in key-field order.
 * Equality, ordering and hashing pack key values into a number. The propietary flag is worked out
 * by comparing observer fields with a UserRegistration, and the static registration is passed on
 * every server request.
 */
package model.vector;

import interfaces.ui.AbstractObservation;
import interfaces.ui.DBField;
import interfaces.ui.UserDetails;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.fields.Field;
import model.products.ProductVector;
import model.server.ServerRequest;
import model.user.UserRegistration;

import util.Config;

/**
 * It holds all the information about an observation
 *
 */
public class ObsKeys extends AbstractObservation implements Serializable {
    
    /**
     * Fixed serialVersionUID: deserialization rejects a stream whose class carries a different
     * value.
     */
    static final long serialVersionUID = -8831789937609163531L;
    
    /**
     * Cached results of getIntValue() and getBigIntValue(), with -1 meaning not yet computed. A
     * real result of -1 is recomputed on every call. Once a value is cached it is kept, even after
     * key values change.
     */
    protected int intValue = -1;
    protected int bigIntValue = -1;
    /**
     * Ordering index; it stays -1 until setIndex is called.
     */
    protected int index = -1;
    /** fieldList is the whole list of fields in this observation */
    protected Vector fieldList;
    /** fieldListPrep is the just the fields used in the prepared statement */
    protected Vector fieldListPrep;
    /**
     * Retrieve fields, filled by setRetrieveFields or fillRetrieveFields. getField(Field) and
     * getFieldValue(Field) search them before fieldList.
     */
    protected Vector fieldRetrieve;
    /**
     * When this vector is non-empty, isGrouped returns true.
     */
    protected Vector fieldOrderByTime;
    /**
     * Maps tag names such as "obsid", "observer" or "obsno" to Field objects. Because copyTags
     * reuses objects already held in the vectors, setting a value through getField(String)
     * normally also changes the field inside the vectors.
     */
    protected OrderedHashtable tagTable;
    /**
     * True means not accessible, because isAccessible returns its negation. It starts true and is
     * recomputed by setPropietary.
     */
    protected boolean propietary = true;
    /**
     * When set, equals and greater compare a same-class set by its first shared key column only.
     */
    protected boolean multiple = false;
    protected String id;
    protected Integer position;
    protected String description;
    protected String separator;
    /**
     * When false, both setPropietary(UserRegistration...) overloads set propietary to false
     * without checking any fields.
     */
    protected Boolean allPropietary = new Boolean(true);
    protected Boolean retrievable = new Boolean(true);
    protected Boolean sortOrder = new Boolean(true);
    protected Boolean useInRequestMonitor = new Boolean(false);
    protected boolean selectedFlag;
    protected Offset off;
    /**
     * Count of result columns matched by the last loadFromResultSet or setRetrieveFields. It is
     * transient, so it is not serialized.
     */
    protected transient int usedResults;
    protected Integer pointingMatches;
    
    /**
     * The template this set was copied from; only the copy constructor sets it. It is transient,
     * so it is lost on serialization, yet SQLSelectPrep and fillStmt read it when they rebuild a
     * null fieldListPrep.
     */
    protected transient ObsKeys obs;
    protected transient int[] fieldPosition;
    protected transient int[] resultPosition;
    protected Float offSetValue;
    protected Float ras;
    protected Float dec;
    
    protected ProductVector productLevel;
    
    /**
     * Shared by every instance and set through setRegistered. It is passed to every ServerRequest
     * call, so it must be set before the String constructors, setHasBeenUsed, removeHasBeenUsed or
     * setProductLevel contact the server. Being static, it is not serialized.
     */
    protected static UserDetails registration;
    
    /**
     * Names of actions already applied to this observation. It is created on the first
     * setHasBeenUsed call.
     */
    protected Vector actionsUsed;
    
    /**
     * Builds a set from the default keys
     */
    public ObsKeys() {
        // fieldList is filled first, so the later copyFieldsInto and copyTags calls find those
        // same Field objects in the pool and reuse them. This keeps the vectors and the tag table
        // pointing at one object per field; reordering these calls would leave them holding
        // separate copies.
        ObsKeys o = RetrievableList.getDefaultKeys();
        fieldList = new Vector();
        fieldListPrep = new Vector();
        fieldRetrieve = new Vector();
        fieldOrderByTime = new Vector();
        tagTable = new OrderedHashtable();
        copyFieldsInto(fieldList, o.fieldList);
        copyFieldsInto(fieldListPrep, o.fieldListPrep);
        copyFieldsInto(fieldRetrieve, o.fieldRetrieve);
        copyFieldsInto(fieldOrderByTime, o.fieldOrderByTime);
        copyTags(tagTable, o.tagTable);
        id = o.id;
        position = o.position;
        description = o.description;
        separator = o.separator;
        propietary = o.propietary;
        multiple = o.multiple;
        allPropietary = o.allPropietary;
        retrievable = o.retrievable;
        sortOrder = o.sortOrder;
        useInRequestMonitor = o.useInRequestMonitor;
        selectedFlag = false;
    }
    
    /**
     * It generates an ObsKeys from a key value
     */
    public ObsKeys(Object keyValue) {
        // Relies on the default template's tag table having an "obsid" entry to receive the key
        // value.
        this();
        getField("obsid").setValue(keyValue);
    }
    
    /**
     * it returns an ObsKeys from the id
     */
    public ObsKeys(String id) throws Exception {
        // this() fills the tag table and settings from the defaults. The three field vectors are
        // then replaced by the ones the server built for the id, while tagTable keeps the entries
        // created by this().
        this();
        // ask server
        ServerRequest r = new ServerRequest();
        ObsKeys o = r.buildObsKeys(id,registration);
        fieldList = o.getFieldList();
        fieldListPrep = o.getKeyFields();
        fieldRetrieve = o.getRetrieveFields();
        this.setPropietary(o.getPropietary());
    }
    
    /**
     * it returns an ObsKeys from the id and the vector
     */
    public ObsKeys(String id, Vector v) throws Exception {
        // ask server
        ServerRequest r = new ServerRequest();
        // This constructor does not call this(), so tagTable, id, position, description and
        // separator keep their initial null values. Only the three vectors and propietary come
        // from the server's set.
        ObsKeys o = r.buildObsKeys(id,v,registration);
        fieldList = o.getFieldList();
        fieldListPrep = o.getKeyFields();
        fieldRetrieve = o.getRetrieveFields();
        this.setPropietary(o.getPropietary());
    }
    
    public ObsKeys(Vector fieldList, Vector fieldListPrep, Vector fieldRetrieve, Vector fieldOrderByTime, OrderedHashtable tagTable, String id, int pos, String description, String separator, boolean prop, boolean multiple, boolean retrievable, boolean sortOrder, boolean useInRequestMonitor) {
        // Stores the given vectors and table by reference, without copying them. prop also becomes
        // allPropietary, so a non-propietary set is never re-checked by
        // setPropietary(UserRegistration).
        this.fieldList = fieldList;
        this.fieldListPrep = fieldListPrep;
        this.fieldRetrieve = fieldRetrieve;
        this.fieldOrderByTime = fieldOrderByTime;
        this.tagTable = tagTable;
        this.id = id;
        position = new Integer(pos);
        this.description = description;
        this.separator = separator;
        propietary=prop;
        this.multiple = multiple;
        this.allPropietary = new Boolean(prop);
        this.retrievable = new Boolean(retrievable);
        this.sortOrder = new Boolean(sortOrder);
        this.useInRequestMonitor = new Boolean(useInRequestMonitor);
        selectedFlag = false;
    }
    
    /**
     * Builds an empty set from a non empty one
     */
    public ObsKeys(ObsKeys o) {
        // fieldList gets value-less copies of the template's fields. The prep, retrieve and order
        // lists and the tags are then found by type inside that new fieldList, so they share its
        // objects and also start empty. Only entries with no match are copied with copy().
        // sortOrder and useInRequestMonitor are not taken from o and keep their initial values.
        obs = o;
        fieldList = new Vector();
        for (int i=0; i<o.fieldList.size(); i++) {
            fieldList.addElement(((Field)o.fieldList.elementAt(i)).copyNoValue());
        }
        fieldListPrep = new Vector();
        fieldRetrieve = new Vector();
        fieldOrderByTime = new Vector();
        tagTable = new OrderedHashtable();
        copyFieldsInto(fieldListPrep, o.fieldListPrep);
        copyFieldsInto(fieldRetrieve, o.fieldRetrieve);
        copyFieldsInto(fieldOrderByTime, o.fieldOrderByTime);
        copyTags(tagTable, o.tagTable);
        id = o.id;
        position = o.position;
        description = o.description;
        separator = o.separator;
        propietary = o.propietary;
        multiple = o.multiple;
        allPropietary = o.allPropietary;
        retrievable = o.retrievable;
        selectedFlag = false;
    }
    
    /**
     * SQL query i.e table1,table2,table3
     */
    public String SQLFrom() {
        return SQLFrom("");
    }
    
    /**
     * SQL query i.e table1,table3,table3 excluding those in the exclude string
     */
    public String SQLFrom(String exclude) {
        // Collects the distinct table names of the key fields in order, joined by commas. Both the
        // duplicate check and exclude work on text, so every excluded name must be followed by a
        // comma. Example: exclude "obs," with key tables obs, det, obs gives "det". It returns ""
        // when no table remains.
        String sql = "";
        String ts = "";
        
        Vector fields = getKeyFields();
        Enumeration e = fields.elements();
        while (e.hasMoreElements()) {
            String tabn = ((Field)e.nextElement()).getTableName();
            if ( (ts.indexOf(tabn + ",") == -1) && (exclude.indexOf(tabn + ",") == -1)) {
                ts = ts + tabn + ",";
            }
        }
        if (ts.length() > 0) {
            sql = ts.substring(0,ts.length() - 1);
        }
        return sql;
    }
    
    /**
     * Linear scan that returns true when any element isTypeOf the given field; an empty vector
     * gives false.
     */
    private boolean hasMatchingField(Vector fields, Field field) {
        int i = 0;
        while ( (i < fields.size()) && (!((Field)fields.elementAt(i)).isTypeOf(field))) {
            i++;
        }
        return (i != fields.size());
    }
    
    /**
     * returns the fields of the given vector that match a key field
     */
    public Vector getKeyFieldList(Vector fields) {
        // A null argument means no filter, and the full key list is returned.
        if (fields == null) {
            return getKeyFields();
        }
        Vector keyF = new Vector();
        // firstElement throws NoSuchElementException on an empty key list, so an empty key list
        // fails here instead of giving an empty result.
        getFirstField();
        // The result holds the caller's Field objects, not this set's, in the caller's order.
        for(int i = 0; i < fields.size(); i++) {
            Field f1 = (Field)fields.elementAt(i);
            if (hasMatchingField(getKeyFields(),f1)) {
                keyF.addElement(f1);
            }
        }
        return keyF;
    }
    
    /**
     * SQL Select. Gets the values in the form composedName1,composedName2,...
     */
    public String SQLSelect() {
        // Lists the composed name of every field in fieldList. Cutting the trailing comma makes
        // substring throw StringIndexOutOfBoundsException when fieldList is empty.
        String sql = "";
        Vector fields = fieldList;
        Enumeration e = fields.elements();
        while (e.hasMoreElements()) {
            sql += ((Field)e.nextElement()).getComposedName() + ",";
        }
        sql = sql.substring(0,sql.length() -1);
        return sql;
    }
    
    /**
     * SQL Select. Gets the values in the form composedName1,composedName2,...
     */
    public String SQLSelectPrep() {
        // A null fieldListPrep is rebuilt from the first n fields of fieldList, where n is the
        // template's key count. This needs obs, which only the copy constructor sets.
        if (fieldListPrep == null) {
            fieldListPrep = new Vector();
            for (int i = 0; i < obs.fieldListPrep.size(); i++) {
                fieldListPrep.addElement(fieldList.elementAt(i));
            }
        }
        String sql = "";
        Enumeration e = fieldListPrep.elements();
        while (e.hasMoreElements()) {
            sql += ((Field)e.nextElement()).getComposedName() + ",";
        }
        sql = sql.substring(0,sql.length() -1);
        return sql;
    }
    
    /**
     * Lists the fieldList columns and then the retrieve columns, in the same order that
     * getBuildFields returns them.
     */
    public String SQLSelectRetrieve() {
        String sql = "";
        Vector fields = fieldList;
        Enumeration e = fields.elements();
        while (e.hasMoreElements()) {
            sql += ((Field)e.nextElement()).getComposedName() + ",";
        }
        fields = getRetrieveFields();
        e = fields.elements();
        while (e.hasMoreElements()) {
            sql += ((Field)e.nextElement()).getComposedName() + ",";
        }
        sql = sql.substring(0,sql.length() -1);
        return sql;
    }
    
    /**
     * returns the fields of the list followed by the retrieve fields
     */
    public Vector getBuildFields() {
        // The new vector shares the Field objects; it does not copy them.
        Vector v = new Vector();
        Enumeration e = fieldList.elements();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        e = getRetrieveFields().elements();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        return v;
    }
    
    /**
     * returns the field stored under the given tag
     */
    public DBField getDBField(String name) {
        // Same lookup as getField(String), typed as DBField. An unknown tag gives whatever the
        // table returns for a missing key.
        return (Field)tagTable.get(name);
    }
    
    /**
     * description of the observation
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * SQL Where
     */
    public String SQLWhere() {
        // Only the first key field contributes. The last five characters, the length of " and ",
        // are cut from SQLKey's result.
        String where = getFirstField().SQLKey("and");
        return where.substring(0,where.length() - 5);
    }
    
    /**
     * Packs the key values into an int. Each key that holds a value adds its value times a weight;
     * the weight starts at 1 and is multiplied by 100000 after each such key. Example: keys 12 and
     * 3 give 12 + 3*100000 = 300012. The weight leaves the int range at the third such key and
     * wraps around.
     */
    public int getBigIntValue() {
        if (bigIntValue != -1) return bigIntValue;
        int pot = 1;
        bigIntValue = 0;
        for (int i = 0; i<getKeyFields().size(); i++) {
            Field f = (Field)getKeyFields().elementAt(i);
            if ((f != null) && (f.getValue() != null)) {
                if (f.getValue() instanceof Number) {
                    bigIntValue += pot*((Number)f.getValue()).intValue();
                } else {
                    try {
                        BigDecimal bigInteger = new BigDecimal(f.getValue().toString());
                        bigIntValue += pot*bigInteger.intValue();
                    } catch (Exception e) {
                        // not numeric: use the concatenated character codes
                        char codigos[];
                        // Reached when the value is not a Number and its text is not numeric. The
                        // value is cast to String, and its decimal character codes are joined, so
                        // "AB" becomes "6566" and adds 6566 times the weight.
                        codigos = ((String)f.getValue()).toCharArray();
                        String cod = "";
                        for (int x=0; x<codigos.length; x++) {
                            cod = cod + (new Integer(codigos[x])).toString();
                        }
                        BigDecimal val = new BigDecimal(cod);
                        bigIntValue += pot*val.intValue();
                    }
                }
                // The weight grows only after a key that holds a value, so a null key does not
                // shift the weight of later keys.
                pot *= 100000;
            }
        }
        return(bigIntValue);
    }
    
    /**
     * gets the bigint for the fields in the value
     */
    public long getBigIntValue(Vector fields) {
        // Same packing, but in long and without a cache. The values come from this set's key
        // fields that share a column with each given field, taken in the given vector's order.
        // Fields without a counterpart or a value are skipped. equals, greater and hashCode use
        // this method.
        long bigIntValue  = 0;
        long pot = 1;
        Enumeration e  = fields.elements();
        while (e.hasMoreElements()) {
            Field f = findSameColumn(getKeyFields(),(Field)e.nextElement());
            if ((f != null) && (f.getValue() != null)) {
                if (f.getValue() instanceof Number) {
                    bigIntValue += pot*((Number)f.getValue()).intValue();
                } else {
                    try {
                        BigDecimal bigInteger = new BigDecimal(f.getValue().toString());
                        bigIntValue += pot*bigInteger.intValue();
                    } catch (Exception ex) {
                        char codigos[];
                        codigos = ((String)f.getValue()).toCharArray();
                        String cod = "";
                        for (int x=0; x<codigos.length; x++) {
                            cod = cod + (new Integer(codigos[x])).toString();
                        }
                        BigDecimal val = new BigDecimal(cod);
                        bigIntValue += pot*val.intValue();
                    }
                }
                pot *= 100000;
            }
        }
        return(bigIntValue);
    }
    
    /**
     * SQL Where
     */
    public String SQLWhereWithKeys() {
        // Builds the same text as SQLWhere: the first key's condition with its trailing " and "
        // removed.
        String where = getFirstField().SQLKey("and");
        return where.substring(0,where.length() - 5);
    }
    
    public String SQLWherePrep() {
        // Joins the SQLKeyPrep text of every prepared key field, cuts the last five characters and
        // wraps the result in parentheses. An empty fieldListPrep leaves only "(", which makes
        // substring throw.
        String sql = "(";
        for (int i = 0; i < fieldListPrep.size(); i++) {
            Field f = (Field)fieldListPrep.elementAt(i);
            sql = sql + f.SQLKeyPrep("and");
        }
        sql = sql.substring(0,sql.length() - 5);
        sql = sql + ")";
        return sql;
    }
    
    public String SQLWherePrep(Vector fields) {
        String sql = "(";
        // This local variable hides the field of the same name. The linked fields picked for these
        // pairs replace the key fields in the clause.
        Vector fieldList = getKeyFieldListForLinked(fields);
        for (int i = 0; i < fieldList.size(); i++) {
            Field f = (Field)fieldList.elementAt(i);
            sql = sql + f.SQLKeyPrep("and");
        }
        sql = sql.substring(0,sql.length() - 5);
        sql = sql + ")";
        return sql;
    }
    
    /**
     * SQL Where for a given obsno
     */
    public String SQLWhereWithObsno(String obsno) {
        // The obsno value is written into this set's own field and stays there after the call.
        Field f = getField("obsno");
        f.setValue(obsno);
        String where = f.SQLKey("and");
        return where.substring(0,where.length() - 5);
    }
    
    /**
     * whether it is possible to retrieve elements from this obsKeys
     */
    public boolean areRetrievable() {
        return retrievable.booleanValue();
    }
    
    /**
     * Sums the element hash codes, with null counting as 0, so the result does not depend on
     * element order.
     */
    public int arrayHashCode(Object [] arr) {
        int hashCode = 0;
        for (int i=0; i<arr.length; i++) {
            int hashAns = arr[i]!=null?arr[i].hashCode():0;
            hashCode = hashCode + hashAns;
        }
        return hashCode;
    }
    
    /**
     * whether a given field is in the key fields
     */
    public boolean containsKey(Field key) {
        // Matches by isTypeOf, not by value.
        return hasMatchingField(getKeyFields(),key);
    }
    
    public boolean equals(AbstractObservation obsKeys) {
        // Compares the packed values of the key columns that both sets share and that have a value
        // on at least one side. Only this set's multiple flag decides whether just the first
        // shared column is used. Two sets with no shared keys both pack to 0, so they are equal.
        if ((obsKeys != null) && (obsKeys instanceof ObsKeys)) {
            Vector commonKeys = commonFields(getKeyFields(),((ObsKeys)obsKeys).getKeyFields());
            if ((this.getClass() == obsKeys.getClass()) && multiple && (commonKeys.size() > 0)) {
                Object first = commonKeys.firstElement();
                commonKeys = new Vector();
                commonKeys.addElement(first);
            }
            return getBigIntValue(commonKeys) == ((ObsKeys)obsKeys).getBigIntValue(commonKeys);
        }
        return false;
    }
    
    public boolean equals(Object o) {
        // The identity check avoids packing values when an object is compared with itself.
        if (this == o) return true;
        if (o instanceof AbstractObservation) {
            return equals((AbstractObservation)o);
        }
        return false;
    }
    
    /**
     * equals, also requiring the same id when both ids are set
     */
    public boolean equalsWithClass(AbstractObservation obsKeys) {
        // The argument is cast to ObsKeys, so any other AbstractObservation throws
        // ClassCastException. The ids are compared only when both are non-null.
        return ((id == null) || (((ObsKeys)obsKeys).getId() == null) || id.equals(((ObsKeys)obsKeys).getId()))
                && equals(obsKeys);
    }
    
    /**
     * Returns the first element that isTypeOf field; a null vector or no match gives null.
     */
    private Field findTypeMatch(Vector fields, Field field) {
        Field ret = null;
        if (fields != null) {
            Enumeration eFields = fields.elements();
            while (eFields.hasMoreElements()) {
                Field fAux = (Field)eFields.nextElement();
                if (fAux.isTypeOf(field)) {
                    ret = fAux;
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * Copies values in fields
     */
    public void copyFully(ObsKeys source) {
        // Copies only values, matched by column, into fields this set already has. Source fields
        // with no counterpart are ignored, and no field is added.
        copyValues(fieldList,source.getFieldList());
        copyValues(fieldListPrep,source.getKeyFields());
        copyValues(fieldRetrieve,source.getRetrieveFields());
        setPropietary(source.getPropietary());
    }
    
    /**
     * If either vector is null, nothing is copied.
     */
    private void copyValues(Vector destFields, Vector sourFields) {
        if ((destFields == null) || (sourFields == null)) return;
        Enumeration e = sourFields.elements();
        while(e.hasMoreElements()) {
            Field f = (Field)e.nextElement();
            Field ff = findSameColumn(destFields,f);
            if (ff != null) {
                ff.setValue(f.getValue());
            }
        }
    }
    
    /**
     * Copies fields preserving values and keeping the vector order
     */
    private void copyFieldsInto(Vector destFields, Vector sourFields) {
        // For each source field, any field of this set that isTypeOf it is added, so vectors share
        // one object per field. A field is copied only when no such object exists yet.
        if ((destFields == null) || (sourFields == null)) return;
        Enumeration e = sourFields.elements();
        while(e.hasMoreElements()) {
            Field f = (Field)e.nextElement();
            Field ff = null;
            // The pool is searched in this order, so a match in fieldList wins over one in
            // fieldListPrep, and that one over fieldRetrieve. A vector still being filled is part
            // of the pool.
            Vector pool[] = {fieldList, fieldListPrep, fieldRetrieve};
            int k = 0;
            while ((k < pool.length) && (ff == null)) {
                if (pool[k] != null) {
                    ff = findTypeMatch(pool[k],f);
                }
                k++;
            }
            if (ff != null) {
                // reuse the field already held by this set
                destFields.addElement(ff);
            } else {
                Field ffield = f.copy();
                destFields.addElement(ffield);
            }
        }
    }
    
    /**
     * Walks the keys and the elements together and pairs them by position. Each tag gets this
     * set's matching field, or else a copy. A null source leaves destFields unchanged.
     */
    private void copyTags(OrderedHashtable destFields, OrderedHashtable sourFields) {
        if (sourFields == null) return;
        Enumeration e = sourFields.keys();
        Enumeration e1 = sourFields.elements();
        while(e.hasMoreElements()) {
            String key = (String)e.nextElement();
            Field f = (Field)e1.nextElement();
            Field ff = null;
            Vector pool[] = {fieldList, fieldListPrep, fieldRetrieve};
            int k = 0;
            while ((k < pool.length) && (ff == null)) {
                ff = findTypeMatch(pool[k],f);
                k++;
            }
            if (ff != null) {
                destFields.put(key,ff);
            } else {
                destFields.put(key,f.copy());
            }
        }
    }
    
    /**
     * The probe is built from the UI table and UI name of refField. A retrieve field is returned
     * only when it holds a value; otherwise the search moves on to fieldList. A null refField
     * gives null.
     */
    public Field getField(Field refField) {
        if (refField == null) return null;
        Field ret = findTypeMatch(fieldRetrieve,new Field(refField.getUITableName(),refField.getUIName()));
        if ((ret == null) || (ret.getValue() == null)) {
            ret = findTypeMatch(fieldList,new Field(refField.getUITableName(),refField.getUIName()));
        }
        return ret;
    }
    
    public Vector getFieldList() {
        return fieldList;
    }
    
    /**
     * returns the field stored under the given tag
     */
    public Field getField(String id) {
        // Looks up by tag name, not by column. For the (String, Vector) constructor tagTable is
        // null.
        return (Field)tagTable.get(id);
    }
    
    public String getUITableName() {
        // Uses the first key field, so it throws when the key list is empty.
        return getFirstField().getUITableName();
    }
    
    /**
     * returns the resolved value of the field
     */
    public Object getFieldResolved(String composedName) {
        // Returns null both for an unknown tag and for a field without a resolved value.
        Field f = (Field)tagTable.get(composedName);
        return ((f != null) && (f.getResolvedValue() != null))?f.getResolvedValue():null;
    }
    
    public Object getFieldResolved(Field refField) {
        // Uses the same retrieve-then-fieldList search as getField(Field), but decides on the
        // resolved value instead of the raw value.
        Field ret = findTypeMatch(fieldRetrieve,new Field(refField.getUITableName(),refField.getUIName()));
        if ((ret == null) || (ret.getResolvedValue() == null)) {
            ret = findTypeMatch(fieldList,new Field(refField.getUITableName(),refField.getUIName()));
        }
        return ((ret != null) && (ret.getResolvedValue() != null))?ret.getResolvedValue():null;
    }
    
    /**
     * returns the value of the field passed as argument
     */
    public Object getFieldValue(String composedName) {
        // Returns null both for an unknown tag and for a field without a value.
        Field f = (Field)tagTable.get(composedName);
        return ((f != null) && (f.getValue() != null))?f.getValue():null;
    }
    
    public Object getFieldValue(Field refField) {
        // A retrieve field whose value is null does not hide a fieldList field with the same name
        // and table, because the search falls back to fieldList.
        if (refField == null) return null;
        Field ret = findTypeMatch(fieldRetrieve,new Field(refField.getUITableName(),refField.getUIName()));
        if ((ret == null) || (ret.getValue() == null)) {
            ret = findTypeMatch(fieldList,new Field(refField.getUITableName(),refField.getUIName()));
        }
        return ((ret != null) && (ret.getValue() != null))?ret.getValue():null;
    }
    
    /**
     * returns the first field that identifies the observation
     */
    public Field getFirstField() {
        // firstElement throws NoSuchElementException when the key list is empty. Every
        // single-field accessor below goes through this method.
        return (Field)getKeyFields().firstElement();
    }
    
    public String getComposedName() {
        return getFirstField().getComposedName();
    }
    
    /**
     * the table name of the first field that identifies the observation
     */
    public String getTableName() {
        return getFirstField().getTableName();
    }
    
    /**
     * the name of the first field that identifies the observation
     */
    public String getName() {
        return getFirstField().getName();
    }
    
    /**
     * the value of the first field that identifies the observation
     */
    public String getValue() {
        // Throws NullPointerException when the first key field has no value.
        return getFirstField().getValue().toString();
    }
    
    /**
     * the formatted value of the first field that identifies the observation
     */
    public String getFormattedValue() {
        return getValue();
    }
    
    /**
     * whether the propietary check applies to this set
     */
    public boolean getAllPropietary() {
        // Unboxes the wrapper, so it throws if allPropietary has been left null.
        return allPropietary.booleanValue();
    }
    
    /**
     * whether it has been used in this action
     */
    public boolean getHasBeenUsed(String action) {
        if (actionsUsed == null) {
            return false;
        }
        // indexOf uses equals, so actions are matched by string content.
        return actionsUsed.indexOf(action) != -1;
    }
    
    /**
     * the id of this set
     */
    public String getId() {
        return id;
    }
    
    /**
     * it returns the value of the observation index for ordering
     */
    public int getIndex() {
        return index;
    }
    
    /**
     * Same scheme as getBigIntValue(Vector), but in int with a weight of 1000 per key that holds a
     * value and no cache. Example: 12 and 3 give 12 + 3*1000 = 3012.
     */
    public int getIntValue(Vector fields) {
        int intValue = 0;
        int pot = 1;
        Enumeration e  = fields.elements();
        while (e.hasMoreElements()) {
            Field f = findSameColumn(getKeyFields(),(Field)e.nextElement());
            if ((f != null) && (f.getValue() != null)) {
                if (f.getValue() instanceof Number) {
                    intValue += pot*((Number)f.getValue()).intValue();
                } else {
                    try {
                        BigDecimal bigInteger = new BigDecimal(f.getValue().toString());
                        intValue += pot*bigInteger.intValue();
                    } catch (Exception ex) {
                        char codigos[];
                        codigos = ((String)f.getValue()).toCharArray();
                        String cod = "";
                        for (int x=0; x<codigos.length; x++) {
                            cod = cod + (new Integer(codigos[x])).toString();
                        }
                        BigDecimal val = new BigDecimal(cod);
                        intValue += pot*val.intValue();
                    }
                }
                pot *= 1000;
            }
        }
        return(intValue);
    }
    
    /**
     * returns the integer value of the observation for ordering
     */
    public int getIntValue() {
        // Cached in intValue. It weighs every key field by 1000, so key values of 1000 or more
        // overlap the next key's slot: 1000 and 0 pack the same as 0 and 1.
        if (intValue != -1) return intValue;
        int pot = 1;
        intValue = 0;
        for (int i = 0; i<getKeyFields().size(); i++) {
            Field f = (Field)getKeyFields().elementAt(i);
            if ((f != null) && (f.getValue() != null)) {
                if (f.getValue() instanceof Number) {
                    intValue += pot*((Number)f.getValue()).intValue();
                } else {
                    try {
                        BigDecimal bigInteger = new BigDecimal(f.getValue().toString());
                        intValue += pot*bigInteger.intValue();
                    } catch (Exception e) {
                        char codigos[];
                        codigos = ((String)f.getValue()).toCharArray();
                        String cod = "";
                        for (int x=0; x<codigos.length; x++) {
                            cod = cod + (new Integer(codigos[x])).toString();
                        }
                        BigDecimal val = new BigDecimal(cod);
                        intValue += pot*val.intValue();
                    }
                }
                pot *= 1000;
            }
        }
        return(intValue);
    }
    
    /**
     * Keeps the fields of the first vector, as those objects, that have a same-column partner in
     * the second vector, found through a probe built from UI table and UI name. At least one side
     * must hold a value.
     */
    private Vector commonFields(Vector fields,Vector fields2) {
        Vector v  = new Vector();
        Enumeration e  = fields.elements();
        while (e.hasMoreElements()) {
            Field f = (Field)e.nextElement();
            Field f2 = findSameColumn(fields2,new Field(f.getUITableName(),f.getUIName()));
            if ((f2 != null) && ((f.getValue() != null) || (f2.getValue() != null))) {
                v.addElement(f);
            }
        }
        return v;
    }
    
    public Vector getOrderByTimeField() {
        return fieldOrderByTime;
    }
    
    public int getNumberOfAnds() {
        // Counts the occurrences of "and" in SQLWhere's text, moving one character past each hit.
        // For example, "a=1 and b=2" gives 1. It returns at least 1, even when no "and" is
        // present.
        String where = this.SQLWhere();
        int x = 0;
        int i = 0;
        while ((i = where.indexOf("and",i)) != -1) {
            x++;
            i++;
        }
        return x > 0?x:1;
    }
    
    /**
     * The vector holds pairs of key field and linked field. It returns the linked
     * fields whose key is a key field of this set, once per key and in order.
     */
    public Vector getKeyFieldListForLinked(Vector fieldForLinks) {
        // A null argument returns the key fields themselves.
        if (fieldForLinks == null) {
            return  getKeyFields();
        }
        Vector fields = new Vector();
        Vector keySource = new Vector();
        // Called for the NoSuchElementException it throws on an empty key list.
        getFirstField();
        // Walks the vector in steps of two. Example: [k1,l1,k2,l2,k1,l3], with k1 and k2 as keys,
        // gives [l1,l2], because the second k1 pair is skipped. An odd length whose last element
        // matches a key makes elementAt(i + 1) throw.
        for(int i = 0; i < fieldForLinks.size(); i = i + 2) {
            Field f1 = (Field)fieldForLinks.elementAt(i);
            if (hasMatchingField(getKeyFields(),f1)) {
                Field f2 = (Field)fieldForLinks.elementAt(i + 1);
                if (!hasMatchingField(keySource,f1)) {
                    keySource.addElement(f1);
                    fields.addElement(f2);
                }
            }
        }
        return fields;
    }
    
    /**
     * returns the key fields
     */
    public Vector getKeyFieldListForLinked() {
        return getKeyFieldListForLinked(null);
    }
    
    /**
     * the list of fields that identify the observation
     */
    public Vector getKeyFields() {
        // fieldListPrep takes precedence; fieldList is used only when fieldListPrep is null.
        return fieldListPrep != null?fieldListPrep:fieldList;
    }
    
    /**
     * whether this set is multiple
     */
    public boolean getMultiple() {
        return multiple;
    }
    
    /**
     * it returns the Offset of this observation if it is set
     */
    public Offset getOffset() {
        return off;
    }
    
    /**
     * the number of pointing matches
     */
    public int getPointingMatch() {
        // Created on demand as 0, so the count is never null after this call.
        if (pointingMatches == null) {
            pointingMatches = new Integer(0);
        }
        return this.pointingMatches.intValue();
    }
    
    public int getPosition() {
        // Throws NullPointerException when position was never set, as after the (String, Vector)
        // constructor.
        return position.intValue();
    }
    
    /**
     * returns level and type of product at the server
     */
    public ProductVector getProductLevel() {
        return productLevel;
    }
    
    public boolean getPropietary() {
        return propietary;
    }
    
    /**
     * it returns the fields that it is possible to retrieve
     */
    public Vector getRetrieveFields() {
        return fieldRetrieve;
    }
    
    /**
     *  the separator that has to be used to identify this set
     */
    public String getSeparator() {
        return separator;
    }
    
    /**
     * whether to sort the results in ascendent order
     */
    public boolean getSortOrder() {
        return sortOrder.booleanValue();
    }
    
    /**
     * returns the whether to be shown in request monitor
     */
    public boolean getUseInRequestMonitor() {
        return useInRequestMonitor.booleanValue();
    }
    
    /**
     * the number of result columns used in the last load
     */
    public int getUsedResults() {
        return usedResults;
    }
    
    public boolean greater(AbstractObservation obsKeys) {
        // Packs values the same way as equals(AbstractObservation), but returns true when this
        // set's value is strictly larger. The cast makes an argument that is not an ObsKeys throw.
        Vector commonKeys = commonFields(getKeyFields(),((ObsKeys)obsKeys).getKeyFields());
        if ((this.getClass() == obsKeys.getClass()) && multiple && (commonKeys.size() > 0)) {
            Object first = commonKeys.firstElement();
            commonKeys = new Vector();
            commonKeys.addElement(first);
        }
        return getBigIntValue(commonKeys) > ((ObsKeys)obsKeys).getBigIntValue(commonKeys);
    }
    
    public int hashCode() {
        // observations that are equal (see equals) share the value of their first key
        Vector firstKey = new Vector();
        // An empty key list hashes to 0. The long is cast to int, which drops its high bits.
        if (getKeyFields() != null && getKeyFields().size() > 0) firstKey.addElement(getKeyFields().firstElement());
        return (int) getBigIntValue(firstKey);
    }
    
    public int hashTableHashCode(Hashtable x) {
        // Sums the hash codes of keys and values, with null values counting as 0, so the result
        // does not depend on entry order.
        int ans = 0;
        Enumeration e = x.keys();
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            ans = ans + obj.hashCode() + (x.get(obj)!=null?x.get(obj).hashCode():0);
        }
        return ans;
    }
    
    public void unMark() {
        selectedFlag = false;
    }
    
    public boolean isAccessible() {
        // Accessible exactly when propietary is false.
        return(! propietary);
    }
    
    public boolean isGrouped() {
        // Throws NullPointerException when fieldOrderByTime is null, as after the (String, Vector)
        // constructor.
        return getOrderByTimeField().size() > 0;
    }
    
    public boolean isMarked() {
        return(selectedFlag);
    }
    
    /**
     * whether it is possible to retrieve elements from this obsKeys
     */
    public boolean isRetrievable() {
        // Always returns true; areRetrievable reads the retrievable flag instead.
        return(true);
    }
    
    public void mark() {
        selectedFlag = true;
    }
    
    public void mark(boolean value) {
        selectedFlag = value;
    }
    
    public ObsKeys newObsKeys(ResultSet result) throws SQLException {
        return newObsKeys(result,null,false);
    }
    
    public ObsKeys newObsKeys(ResultSet result, Vector siaFields) throws SQLException {
        return newObsKeys(result,siaFields,false);
    }
    
    public ObsKeys newObsKeys(ResultSet result, boolean preserveIndex) throws SQLException {
        return newObsKeys(result,null,preserveIndex);
    }
    
    public ObsKeys newObsKeys(ResultSet result, Vector sias, boolean preserveIndex) throws SQLException {
        // The new set is an empty copy of this template, filled from the ResultSet's current row.
        // The cursor must already be positioned on that row.
        ObsKeys o = new ObsKeys(this);
        o.loadFromResultSet(result,sias,preserveIndex);
        return o;
    }
    
    
    public ObsKeys newObsKeys(Vector result, int index) {
        // The new set is an empty copy of this template, filled by fillPrepValues. index points
        // just past the ObsKeys held in result.
        ObsKeys o = new ObsKeys(this);
        o.fillPrepValues(result,index);
        return o;
    }
    
    /**
     * order by clause over the key fields
     */
    public String orderBy() {
        // Example: keys a.x and b.y give " order by a.x,b.y". An empty key list leaves " order
        // by", with its last character cut.
        Vector fields = getKeyFields();
        String sql = " order by ";
        Enumeration e = fields.elements();
        while (e.hasMoreElements()) {
            sql += ((Field)e.nextElement()).getComposedName() + ",";
        }
        return sql.substring(0,sql.length() - 1);
    }
    
    /**
     * order by clause over the name of the first key field
     */
    public String orderByNoTable() {
        // Uses the bare column name of the first key field, without its table.
        return " order by " + getName();
    }
    
    private void loadFromResultSet(ResultSet result, Vector siaFields, boolean preserveIndex) throws SQLException {
        ResultSetMetaData meta = result.getMetaData();
        int count = meta.getColumnCount();
        int i = 1;
        usedResults = 0;
        // preserveIndex takes every column in fieldList order. Otherwise the fields walked are
        // siaFields when given, or else the prepared keys, and a column is used only when its name
        // equals the field name at the same position.
        Vector fields = preserveIndex?fieldList:((siaFields != null)?siaFields:fieldListPrep);
        Enumeration e = fields.elements();
        // Stops at whichever runs out first, the fields or the columns.
        while ((e.hasMoreElements()) && (i <= count)) {
            Field f = (Field)e.nextElement();
            if (preserveIndex || meta.getColumnName(i).equalsIgnoreCase(f.getName())) {
                usedResults++;
                Object value = result.getObject(i);
                // The value always goes to the fieldList entry at the column's position, whichever
                // list was walked. The walked list's order must therefore match the first columns
                // of fieldList. Example: a match at column 2 sets fieldList element 1.
                Field r = (Field)fieldList.elementAt(i - 1);
                // Stores the raw value; unlike setRetrieveFields, it does not resolve it.
                r.setValueNoResolve(value);
                if (value == null) {
                    // Keeps the column's SQL type for null values, so that fillStmt can later bind
                    // a typed null.
                    r.setSQLType(meta.getColumnType(i));
                }
            }
            i++;
        }
    }
    
    public void setRetrieveFields(ResultSet result) throws SQLException {
        // Each retrieve field is looked up among all the columns by name, ignoring case, so column
        // order does not matter. A field with no such column keeps its old value.
        ResultSetMetaData meta = result.getMetaData();
        int count = meta.getColumnCount();
        int i = 1;
        usedResults = 0;
        Enumeration e = fieldRetrieve.elements();
        while (e.hasMoreElements()) {
            Field f = (Field)e.nextElement();
            i = 1;
            boolean found = false;
            while (!found && (i <= count)) {
                if (meta.getColumnName(i).equalsIgnoreCase(f.getName())) {
                    found = true;
                    usedResults++;
                    // Reads by column name through setValue, which, unlike loadFromResultSet,
                    // resolves the value.
                    Object value = result.getObject(f.getName());
                    f.setValue(value);
                    if (value == null) {
                        f.setSQLType(meta.getColumnType(i));
                    }
                    break;
                }
                i++;
            }
        }
    }
    
    public void fillRetrieveFields(int index, Vector result) {
        Enumeration e = fieldRetrieve.elements();
        int i = 0;
        // The loop stops once index + i reaches the result size, so at most result.size() - index
        // retrieve fields are tried.
        while (e.hasMoreElements() && ((index + i) < result.size())) {
            Field f = (Field)e.nextElement();
            // Each field is searched from index onward by column. A match without a value leaves
            // the current value in place.
            Field main = findSameColumnFrom(result,f,index);
            if ((main != null) && (main.getValue() != null)) {
                f.setValue(main.getValue());
            }
            i++;
        }
    }
    
    /**
     * Returns the first element with the same column, or null when none matches.
     */
    private Field findSameColumn(Vector f, Field f1) {
        Enumeration e = f.elements();
        Field ret = null;
        while(e.hasMoreElements()) {
            Field f2 = (Field)e.nextElement();
            if (f2.hasSameColumn(f1)) {
                ret = f2;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Like findSameColumn, but it starts at position from. A start beyond the end gives null.
     */
    private Field findSameColumnFrom(Vector f, Field f1, int from) {
        Field ret = null;
        for (int i = from; i < f.size(); i++) {
            Field f2 = (Field)f.elementAt(i);
            if (f2.hasSameColumn(f1)) {
                ret = f2;
                break;
            }
        }
        return ret;
    }
    
    private void fillPrepValues(Vector result, int pos) {
        int i = 0;
        // result[pos - 1] must be an ObsKeys. Its key values are copied first into this set's
        // matching fields.
        Vector fields = getKeyFieldList(((ObsKeys)result.elementAt(pos - 1)).getKeyFields());
        Enumeration e = fields.elements();
        while (e.hasMoreElements()) {
            Field f = (Field)e.nextElement();
            this.getField(f).setValue(f.getValue());
        }
        fields = fieldListPrep;
        e = fields.elements();
        // Then each prepared key that is still null takes result[pos + i], where i is that key's
        // position in fieldListPrep. The counter also advances for keys that already have a value.
        // Example: pos 4 with prep key 0 already set means key 1 takes result[5].
        while (e.hasMoreElements() && (pos+i < result.size())) {
            Field f = (Field)e.nextElement();
            if (f.getValue() == null) {
                f.setValue(result.elementAt(pos+i));
            }
            i++;
        }
    }
    
    public int fillStmt(PreparedStatement stmt, int ini) throws SQLException {
        // Rebuilds a null fieldListPrep from the template obs in the same way SQLSelectPrep does.
        if (fieldListPrep == null) {
            fieldListPrep = new Vector();
            for (int i = 0; i < obs.fieldListPrep.size(); i++) {
                fieldListPrep.addElement(fieldList.elementAt(i));
            }
        }
        int i = 0;
        // Binds key i at parameter ini + i. With ini = 1 and three keys, parameters 1 to 3 are
        // set.
        while (i < fieldListPrep.size()) {
            Field f = (Field)fieldListPrep.elementAt(i);
            if (f.getValue() != null) {
                stmt.setObject(i + ini, f.getValue());
            } else {
                try {
                    // Uses the SQL type kept by loadFromResultSet. A failure is printed, and
                    // binding goes on with the next key.
                    stmt.setNull(i+ini, f.getSQLType());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            i++;
        }
        // Returns the number of parameters bound, so that the caller can compute the next free
        // index, for example ini + 3.
        return i;
    }
    
    /**
     * marks the action as used for this observation
     */
    public void setHasBeenUsed(String action) {
        setHasBeenUsed(action,true);
    }
    
    /**
     * marks the action as used for this observation
     */
    public void setHasBeenUsed(String action, boolean server) {
        // Adds the action only once, but the server is told again on every call with server set.
        if (actionsUsed == null) {
            actionsUsed = new Vector();
        }
        if (actionsUsed.indexOf(action) == -1) {
            actionsUsed.addElement(action);
        }
        if (server) {
            ServerRequest se = new ServerRequest();
            se.setHasBeenUsed(registration, this,action);
        }
    }
    
    /**
     * removes the actions used for this observation
     */
    public void removeHasBeenUsed(String action) {
        removeHasBeenUsed(action,true);
    }
    
    /**
     * removes the actions used for this observation
     */
    public void removeHasBeenUsed(String action, boolean server) {
        // Removes the action locally when present. The server is told even when the list is empty
        // or null.
        if (actionsUsed != null) {
            actionsUsed.removeElement(action);
        }
        if (server) {
            ServerRequest se = new ServerRequest();
            se.removeHasBeenUsed(registration, this,action);
        }
    }
    
    /**
     * it sets the value of the observation index for ordering
     */
    public void setIndex(int index) {
        this.index = index;
    }
    
    /**
     * updates the propietary of the observation
     */
    public void setPropietary(UserRegistration r) {
        // Starts from not proprietary. A positive daysAfterProprietary value sets isProprietary at
        // once and skips the observer check; that value must be a Number. The result is stored
        // negated, so isProprietary true means isAccessible becomes true.
        boolean isProprietary = false;
        if (allPropietary.booleanValue()) {
            Field f1 = getField("observer");
            Field f2 = getField("daysAfterProprietary");
            if((f2!=null) && (f2.getValue()!=null)) {
                int propDays = ((Number)f2.getValue()).intValue();
                if(propDays>0) isProprietary = true;
            }
            if ( !isProprietary && (f1!=null) && (f1.getValue()!= null) ) {
                // Under "PSA" both IDs are parsed as BigInteger, so a non-numeric observer throws
                // NumberFormatException. A user ID of zero leaves isProprietary false. Example:
                // observer 12 with user ID 3 gives 12 mod 3 = 0, so the observation becomes
                // accessible.
                if(Config.satelliteAcronym().equals("PSA")) {
                    String proID = f1.getValue().toString();
                    BigInteger oid = new BigInteger(proID);
                    BigInteger uid = new BigInteger(String.valueOf(r.getPropietaryID()));
                    if((uid).equals(BigInteger.ZERO)) {
                        isProprietary = false;
                    } else if(oid.remainder(uid).equals(BigInteger.ZERO)) {
                        isProprietary = true;
                    }
                } else {
                    // Otherwise the trimmed observer value must equal the user ID, ignoring case.
                    isProprietary = f1.getValue().toString().trim().equalsIgnoreCase(r.getUserID());
                }
            }
            propietary = !isProprietary;
        } else {
            propietary = false;
        }
    }
    
    /**
     * similar to the previous one, looking up the fields named by the given keys
     */
    public void setPropietary(UserRegistration r, ObsKeys obsk) {
        boolean isProprietary = false;
        // obsk supplies the allPropietary switch and the tag lookup. The fields it finds are
        // matched by UI table and name in this set through getField(Field), so the values come
        // from this set. The decision then follows the same steps as
        // setPropietary(UserRegistration).
        if (obsk.allPropietary.booleanValue()) {
            Field f1 = obsk.getField("observer");
            if (f1 != null) {
                f1 = getField(f1);
            }
            Field f2 = obsk.getField("daysAfterProprietary");
            if (f2 != null) {
                f2 = getField(f2);
            }
            if ((f2!=null) && (f2.getValue()!=null)) {
                int propDays = ((Number)f2.getValue()).intValue();
                if(propDays>0) isProprietary = true;
            }
            if ( !isProprietary && (f1!=null) && (f1.getValue()!= null) ) {
                if(Config.satelliteAcronym().equals("PSA")) {
                    String proID = f1.getValue().toString();
                    BigInteger oid = new BigInteger(proID);
                    BigInteger uid = new BigInteger(String.valueOf(r.getPropietaryID()));
                    if((uid).equals(BigInteger.ZERO)) {
                        isProprietary = false;
                    } else if(oid.remainder(uid).equals(BigInteger.ZERO)) {
                        isProprietary = true;
                    }
                } else {
                    isProprietary = f1.getValue().toString().trim().equalsIgnoreCase(r.getUserID());
                }
            }
            propietary = !isProprietary;
        } else {
            propietary = false;
        }
    }
    
    /**
     * updates the propietary of the observation
     */
    public void setPropietary(boolean prop) {
        propietary = prop;
    }
    
    /**
     * sets the offset of this observation
     */
    public void setOffset(Offset off) {
        this.off = off;
    }
    
    /**
     * copies the retrieve field values, the propietary flag and the offset
     * from the given observation
     */
    public void setSupKeys(AbstractObservation obsk) {
        // The argument is cast to ObsKeys. Retrieve values are copied by column into existing
        // fields only, and the Offset object is shared, not copied.
        copyValues(this.fieldRetrieve,((ObsKeys)obsk).getRetrieveFields());
        setPropietary(obsk.getPropietary());
        off = ((ObsKeys)obsk).getOffset();
    }
    
    public void setField(Field f) {
        // Does nothing when no field of this set matches.
        Field thisF = this.getField(f);
        if (thisF != null) {
            thisF.setValue(f.getValue());
        }
    }
    
    /**
     * whether all the key fields come from the table of the first one
     */
    public boolean singleTable() {
        // Only the first key's table is ever in v, so the result is true exactly when every key
        // field has that table name. An empty key list throws.
        boolean single = true;
        Vector v = new Vector();
        v.addElement(((Field)getKeyFields().firstElement()).getTableName());
        Enumeration e = getKeyFields().elements();
        while (e.hasMoreElements() && single) {
            Field f = (Field)e.nextElement();
            if (v.indexOf(f.getTableName()) == -1) {
                single = false;
            }
        }
        return single;
    }
    
    /**
     * sets the number of pointing matches
     */
    public void setPointingMatch(int i) {
        pointingMatches = new Integer(i);
    }
    
    /**
     * sets the product level without contacting the server
     */
    public void setProductLevel(ProductVector productLevel) {
        setProductLevel(productLevel,false);
    }
    
    public void setProductLevel(ProductVector productLevel, boolean toServer) {
        // With toServer set, the server receives this whole set, together with the static
        // registration.
        this.productLevel = productLevel;
        if (toServer) {
            ServerRequest re = new ServerRequest();
            re.setProductLevel(registration,this);
        }
    }
    
    /**
     * sets the product level without contacting the server
     */
    public void setProductLevelServer(ProductVector productLevel) {
        this.productLevel = productLevel;
    }
    
    public static void setRegistered(UserDetails reg) {
        // Affects every instance, including those already created.
        registration = reg;
    }
    
    /**
     * addPointingMatch()
     * adds a match for the pointing data
     */
    public void addPointingMatch() {
        if (pointingMatches == null) {
            pointingMatches = new Integer(0);
        }
        // Integer is immutable, so a new instance replaces the old one.
        pointingMatches = new Integer(pointingMatches.intValue()+1);
    }
    
    /**
     * returns the id of this set
     */
    public String toString() {
        // Returns the id, which can be null, as after the (String, Vector) constructor.
        return id;
    }
}
