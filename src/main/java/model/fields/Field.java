/*
 * Represents one database column in a query: a table and column pair, a comparison operator, and
 * one value or a low/high pair, which it turns into SQL WHERE fragments. Values exist in two
 * forms, the stored value and a resolved value. A resolver taken from a container shared by every
 * instance maps between the two. The resolver can be narrowed by a constraining field. Minimum,
 * maximum and the full list of possible values are fetched lazily from a shared server connection.
 * Image columns keep raw bytes and build an image from them on read. Secondary fields add extra
 * conditions to the generated SQL.
 */
package model.fields;

import ida.interfaces.Handlers;

import interfaces.ui.DBField;
import interfaces.ui.QueryMonitor;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import model.fields.resolvers.Resolver;
import model.server.ServerRequest;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;

import util.AbstractFieldTools;
import util.StaticTools;

/**
 * @beaninfo
 *  description: Field representation for IDA
 */
public class Field extends DBField implements Serializable {
    static final long serialVersionUID = -8831789937609163532L;
    /**
     * Request key passed to fillAllValues. The server answer is then read through getMinValue and
     * getMaxValue.
     */
    public static final String MIN_MAX = "minmax";
    /**
     * Request key passed to fillAllValues. The server answer is then read through
     * getPossibleValues.
     */
    public static final String ALL = "all";
    /**
     * Shared by every instance. It is set by setHandlerResolver or loaded on first need in
     * setResolverConstrain. While it is null, the name getters return the raw table and field
     * names.
     */
    protected static CMDBInfoContainer dbInfo;
    /**
     * One server connection shared by every instance. It is used for value lookups and for loading
     * dbInfo.
     */
    protected static ServerRequest javaServer = new ServerRequest();
    protected String tableName;
    protected String fieldName;
    protected String fieldOperator;
    /**
     * Transient, so it reads back as false after deserialization.
     */
    protected transient boolean propietary;
    /**
     * Its own condition is appended with "and" to each value condition in SQLKey(Object, String).
     * It is also handed to the resolver before every resolve or unResolve.
     */
    protected Field constrainField;
    /**
     * Stays null until a setSecondaryField call. When present, SQLKey wraps the main condition
     * together with these fields' conditions.
     */
    protected Vector secondaryFieldVector = null;
    protected Object value;
    /**
     * Raw bytes of an image column. getValue builds the displayed image from them.
     */
    protected Object imageArr;
    protected transient int sqlType;
    /**
     * When non-null, SQLKey emits a range from value to value2 instead of a single comparison.
     */
    protected Object value2;
    /**
     * A null Boolean counts as "not an image" in isImage.
     */
    protected Boolean isImage;
    protected boolean isImageWithCheckBox;
    protected String imageCheckBoxField;
    protected Vector imageFieldVector;
    protected Vector imageFields;
    /**
     * True when the checkbox spec was split on "|" or "," or holds a single field. False when it
     * was split on "&". It chooses the matching strategy in getImageFields.
     */
    protected boolean imageFieldsOred;
    /**
     * Rebuilt by each getImageFields call: one value per line for every matched field.
     */
    protected String imageFieldContents = "";
    /**
     * Transient. After deserialization it is null, and getResolvedValue recomputes it from value.
     */
    protected transient Object resolvedValue;
    protected transient Object resolvedValue2;
    protected Object minValue;
    protected Object maxValue;
    protected transient Object resolvedMinValue;
    protected transient Object resolvedMaxValue;
    /**
     * Possible values of the column, set from the server by fillAllValues(ALL) or by
     * setPossibleValues, and rebuilt by unResolve and sortRangeValue.
     */
    protected Vector rangeValue;
    protected transient Vector resolvedRangeValue;
    /**
     * Resolver last looked up for this column, possibly narrowed by a constraint.
     * getPossibleValues uses it as a filter.
     */
    protected transient Resolver constrainedResolver;
    /**
     * Shared by every instance; addUserInformer keeps it free of duplicates.
     */
    protected static Vector queryMonitorVector = new Vector();
    private boolean modeObsNotInList = false;
    /**
     * Joins every secondary condition except the last in SQLKey and SQLKeySecondary.
     */
    private String secondaryOper = "or";

    /**
     * Leaves every field at its default, so fieldOperator is null until set. copy() relies on this
     * and fills the fields itself.
     */
    public Field() {
    }

    /**
     * Delegates with no checkbox and a null checkbox spec, so imageFieldVector stays null.
     */
    public Field(String tableName, String fieldName, boolean image, boolean propietary) {
        this(tableName, fieldName, image, false, null, propietary);
    }

    public Field(String tableName, String fieldName) {
        this();
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.fieldOperator = "=";
    }

    /**
     * Parses the value into a number through the operator constructor, using "=".
     */
    public Field(String tableName, String fieldName, Object value) {
        this(tableName, fieldName, value, "=");
    }

    /**
     * The added second value turns the SQL condition into a range.
     */
    public Field(String tableName, String fieldName, Object value, Object value2) {
        this(tableName, fieldName, value);
        this.value2 = value2;
    }

    /**
     * Tries Integer, then Float, else keeps the value as given. For example, "42" becomes Integer
     * 42, "4.5" becomes Float 4.5, and "abc" stays a String. A null value makes both toString
     * calls throw, so value ends up null.
     */
    public Field(String tableName, String fieldName, Object value, String operator) {
        this(tableName, fieldName);

        try {
            this.value = new Integer(value.toString());
        } catch (Exception e) {
            try {
                this.value = new Float(value.toString());
            } catch (Exception ee) {
                this.value = value;
            }
        }

        this.fieldOperator = operator;
    }

    public Field(String tableName, String fieldName, Object value, String operator, boolean modeObsNotInList) {
        this(tableName, fieldName, value, operator);
        this.modeObsNotInList = modeObsNotInList;
    }

    /**
     * For example, "007" parses to Integer 7, which prints "7", so the String "007" is kept.
     * "1.50" gives Float 1.5, which prints "1.5", so the String is kept too. "12" stays Integer
     * 12.
     */
    public Field(String tableName, String fieldName, String value) {
        this(tableName, fieldName);

        try {
            this.value = new Integer(value);
        } catch (Exception e) {
            try {
                this.value = new Float(value.toString());
            } catch (Exception ee) {
                this.value = value;
            }
        }

        // Keep the original String if the parsed number does not print back the same
        if (!this.value.toString().equals(value)) {
            this.value = value;
        }

        this.fieldOperator = "=";
    }

    /**
     * Constructor
     *
     * @param tableName field table name
     * @param fieldName field name
     * @param image     if is image
     */
    public Field(String tableName, String fieldName, boolean image) {
        // Resolves to the (String, String, boolean, boolean) constructor, so the field is not
        // proprietary and has no checkbox spec.
        this(tableName, fieldName, image, false);
    }

    /**
     * Splits the checkbox spec into field conditions, checking separators in the order "|", then
     * ",", then "&". A spec holding both "|" and "&" is split on "|" only. For example,
     * "t.a=1|t.b=2" gives two OR-ed fields, while "t.a=1&t.b=2" gives two AND-ed fields.
     */
    public Field(String tableName, String fieldName, boolean image, boolean isImageWithCheckBox, String imageCheckBoxField, boolean propietary) {
        this(tableName, fieldName);
        this.isImage = new Boolean(image);
        this.isImageWithCheckBox = isImageWithCheckBox;
        this.propietary = propietary;
        this.imageCheckBoxField = imageCheckBoxField;

        if (this.imageCheckBoxField != null) {
            if (this.imageCheckBoxField.indexOf("|") != -1) {
                this.imageFieldsOred = true;
                this.imageFieldVector = getFieldVector(this.imageCheckBoxField, "|");
            } else if (this.imageCheckBoxField.indexOf(",") != -1) {
                this.imageFieldsOred = true;
                this.imageFieldVector = getFieldVector(this.imageCheckBoxField, ",");
            } else if (this.imageCheckBoxField.indexOf("&") != -1) {
                this.imageFieldsOred = false;
                this.imageFieldVector = getFieldVector(this.imageCheckBoxField, "&");
            } else {
                this.imageFieldsOred = true;
                this.imageFieldVector = getFieldVector(this.imageCheckBoxField);
            }
        }
    }

    /**
     * Creates where condition for the sql query
     */
    public String SQLKey() {
        String str = "";

        // Range form, using the resolved values unquoted, e.g. "((t.f) >= 10 and (t.f) <= 20)".
        // fieldOperator is ignored here.
        if (value2 != null) {
            str = "((" + getComposedName() + ")" + " >= " + getResolvedValue(1) + " and " + "(" + getComposedName() + ")" + " <= " + getResolvedValue(2) + ")";
        } else {
            // A resolver may map one value to several. Each becomes its own comparison, joined by
            // " or ", and the final four-character " or " is cut off. For example, with values 1
            // and 2 and "=", the result is "( t.f=1 or  t.f=2)".
            if (getResolvedValue() instanceof Vector) {
                String str2 = "(";
                Enumeration e = ((Vector) getResolvedValue()).elements();

                while (e.hasMoreElements()) {
                    str2 = str2 + this.SQLKey(e.nextElement(), "and") + " or ";
                }

                str = str2.substring(0, str2.length() - 4) + ")";
            } else {
                str = SQLKey(getResolvedValue(), " or ");
            }
        }

        // Secondary conditions follow the main one after "and". Each non-last secondary appends
        // secondaryOper, and the last appends nothing. With two secondaries: "( main and  s1 or
        // s2 )".
        if (secondaryFieldVector != null) {
            str = "( " + str + " and ";

            for (int i = 0; i < secondaryFieldVector.size(); i++) {
                if (i != (secondaryFieldVector.size() - 1)) {
                    str = str + ((Field) secondaryFieldVector.elementAt(i)).SQLKey(secondaryOper);
                } else {
                    str = str + ((Field) secondaryFieldVector.elementAt(i)).SQLKey();
                }
            }

            str = str + " )";
        }

        return str;
    }

    /**
     * Builds a single comparison with no spaces around the operator, e.g. " t.f!='abc'". Strings
     * holding "%" always use "like", whatever the operator. A string equal to "null" in any case,
     * and every non-String value, goes in unquoted, e.g. " t.f=null" or " t.f>5".
     */
    public String SQLKey(Object value2, String cond) {
        String str;

        if (value2 instanceof String) {
            // a quote in the value is doubled, so that the value stays one SQL string
            String literal = "'" + StaticTools.replaceAll(value2.toString(), "'", "''") + "'";
            if (value2.toString().indexOf("%") != -1) {
                str = " " + getComposedName() + " like " + literal;
            } else if (!value2.toString().equalsIgnoreCase("null")) {
                str = " " + getComposedName() + fieldOperator + literal;
            } else {
                str = " " + getComposedName() + fieldOperator + value2;
            }
        } else {
            str = " " + getComposedName() + fieldOperator + value2;
        }

        // constrainField.SQLKey(cond) ends with a space, cond and a space. The last four
        // characters are cut off that tail; with cond "and", "X and " becomes "X ".
        if (constrainField != null) {
            String constrain = constrainField.SQLKey(cond);
            constrain = constrain.substring(0, constrain.length() - 4);
            str = str + " and " + constrain;
        }

        return str;
    }

    /**
     * Appends the joiner with a space on each side, for chaining several fields' conditions.
     */
    public String SQLKey(String cond) {
        return SQLKey() + " " + cond + " ";
    }

    /**
     * Placeholder form for prepared statements. It always uses "=", or ">=" and "<=" for a range,
     * whatever fieldOperator is. resolve() runs first so the resolved values to bind exist.
     */
    public String SQLKeyPrep(String cond) {
        resolve();

        String str;

        if (value2 == null) {
            str = " " + getComposedName() + " = " + "?" + " " + cond + " ";
        } else {
            str = "(" + getComposedName() + " >= " + "?" + " and " + getComposedName() + " <= " + "?" + ") " + cond + " ";
        }

        return str;
    }

    /**
     * Creates the where condition for the secondary fields only.
     *
     * @return String
     */
    public String SQLKeySecondary() {
        // Returns the secondary chain alone, joined like SQLKey, or "" when no secondary list
        // exists.
        String str = "";

        if (secondaryFieldVector != null) {
            str = "( ";

            for (int i = 0; i < secondaryFieldVector.size(); i++) {
                if (i != (secondaryFieldVector.size() - 1)) {
                    str = str + ((Field) secondaryFieldVector.elementAt(i)).SQLKey(secondaryOper);
                } else {
                    str = str + ((Field) secondaryFieldVector.elementAt(i)).SQLKey();
                }
            }

            str = str + " )";
        }

        return str;
    }

    public String SQLOrderBy(String order) {
        String str = "";

        // The returned text keeps a trailing comma, e.g. "t.f desc,".
        return getComposedName() + " " + order + ",";
    }

    /**
     * Static: monitors are shared by all fields, and one already present by equals is not added
     * again.
     */
    public static void addUserInformer(QueryMonitor q) {
        if (queryMonitorVector.indexOf(q) == -1) {
            queryMonitorVector.addElement(q);
        }
    }

    /**
     * Sums the element hashes, with null counting as 0, so the result does not depend on element
     * order.
     */
    public int arrayHashCode(Object[] oArr) {
        int a = 0;

        for (int i = 0; i < oArr.length; i++) {
            a += (oArr[i] != null) ? oArr[i].hashCode() : 0;
        }

        return a;
    }

    /**
     * True only when a checkbox spec was parsed at construction or copied by
     * createInstanceFromResolved.
     */
    public boolean checkImageFieldPresence() {
        return this.imageFieldVector != null;
    }

    /**
     * Shares value and resolvedValue with the original. Secondary fields are rebuilt from table,
     * name and value only, so their operators reset to "=" and their values are re-parsed. Image
     * data, value2, the operator's constraint field and min/max are not carried over.
     */
    public Field copy() {
        Field f = new Field();
        f.tableName = tableName;
        f.fieldName = fieldName;
        f.value = value;

        f.resolvedValue = resolvedValue;
        f.fieldOperator = fieldOperator;

        if (secondaryFieldVector != null) {
            Enumeration e = secondaryFieldVector.elements();
            Field sf = null;

            while (e.hasMoreElements()) {
                sf = (Field) e.nextElement();
                f.setSecondaryField(new Field(sf.tableName, sf.fieldName, sf.value));
            }
        }

        return f;
    }

    /**
     * Rebuilds secondaries the same way as copy() but leaves the new field without a value.
     */
    public Field copyNoValue() {
        Field f = new Field(tableName, fieldName);

        if (secondaryFieldVector != null) {
            Enumeration e = secondaryFieldVector.elements();
            Field sf = null;

            while (e.hasMoreElements()) {
                sf = (Field) e.nextElement();
                f.setSecondaryField(new Field(sf.tableName, sf.fieldName, sf.value));
            }
        }

        return f;
    }

    /**
     * Copies both value forms, so no resolver call is needed.
     */
    public void copyValues(Field f) {
        value = f.value;
        resolvedValue = f.resolvedValue;
    }

    public Field createInstance() {
        return new Field(tableName, fieldName);
    }

    /**
     * Takes a value in resolved form. For an image, raw bytes are used directly. Any other value
     * is unresolved, and the stored form becomes the image data. The image settings and the
     * secondary list are shared with this field, not copied.
     */
    public Field createInstanceFromResolved(Object value) {
        Field f = new Field(tableName, fieldName);

        if (isImage()) {
            if (value instanceof byte[]) {
                f.imageArr = value;
            } else {
                f.resolvedValue = value;
                f.unResolve();
                f.imageArr = f.value;
            }

            f.isImage = isImage;
            f.isImageWithCheckBox = isImageWithCheckBox;
            f.imageCheckBoxField = imageCheckBoxField;
            f.imageFieldVector = imageFieldVector;
            f.imageFieldsOred = imageFieldsOred;
        } else {
            f.resolvedValue = value;
            f.unResolve();
        }

        f.secondaryFieldVector = this.secondaryFieldVector;

        return f;
    }

    /**
     * Takes a value in stored form. Tries Integer, then Double, and keeps the original when the
     * parsed number prints differently. For example, "3.0" becomes Double 3.0, "3.10" stays a
     * String because 3.1 prints "3.1", and "8" becomes Integer 8.
     */
    public Field createInstanceFromValue(Object value) {
        Field f = new Field(tableName, fieldName);

        if (isImage()) {
            f.imageArr = value;
        } else {
            try {
                f.value = new Integer(value.toString());
            } catch (Exception e) {
                try {
                    f.value = new Double(value.toString());
                } catch (Exception e2) {
                    f.value = value;
                }
            }

            if (!f.value.toString().equals(value.toString())) {
                f.value = value;
            }
        }

        return f;
    }

    /**
     * Fields with different UI table.field names are never equal. Otherwise the result depends on
     * this field's operator: "!=" means the printed values differ, ">" means the argument's value
     * is larger, "<" means it is smaller. Both values must be Numbers for ">" and "<".
     */
    public boolean equals(Object objF) {
        if (objF instanceof Field) {
            Field f = (Field) objF;
            boolean eq = f.getUIComposedName().equals(this.getUIComposedName());

            if (!eq) {
                return eq;
            }

            if ((f.getValue() != null) && (this.getValue() != null)) {
                if (this.fieldOperator.equals("!=")) {
                    eq = !f.getValue().toString().equals(this.getValue().toString());
                } else if (this.fieldOperator.equals(">")) {
                    // compared value > this value
                    eq = ((Number) f.getValue()).doubleValue() > ((Number) this.getValue()).doubleValue();
                } else if (this.fieldOperator.equals("<")) {
                    // compared value < this value
                    eq = ((Number) f.getValue()).doubleValue() < ((Number) this.getValue()).doubleValue();
                } else {
                    // "=" and any other operator compare printed forms, so Integer 5 and String
                    // "5" match.
                    eq = f.getValue().toString().equals(this.getValue().toString());
                }
            } else if ((f.getValue() == null) && (this.getValue() == null)) {
                // Both values null with the same name count as equal.
                return eq;
            } else {
                return false;
            }

            return eq;
        }

        return false;
    }

    /**
     * Same name and value check as equals but always compares printed values, so "!=" or ">"
     * fields match on identical values.
     */
    public boolean equalsIgnoreOperator(Object objF) {
        if (objF instanceof Field) {
            Field f = (Field) objF;
            boolean eq = f.getUIComposedName().equals(this.getUIComposedName());

            if (!eq) {
                return eq;
            }

            if ((f.getValue() != null) && (this.getValue() != null)) {
                eq = f.getValue().toString().equals(this.getValue().toString());
            } else if ((f.getValue() == null) && (this.getValue() == null)) {
                return eq;
            } else {
                return false;
            }

            return eq;
        }

        return false;
    }

    /**
     * Sends this field and the request key to the server and copies only the part asked for. Other
     * keys fetch an answer that is then ignored. An IOException is printed and not rethrown,
     * leaving earlier values in place.
     */
    public void fillAllValues(String resQ) throws IOException {
        try {
            Field cField = ((Field) (javaServer.readObject(resQ, this)));

            if (resQ.equals(MIN_MAX)) {
                minValue = cField.getMinValue();
                maxValue = cField.getMaxValue();
            } else if (resQ.equals(ALL)) {
                rangeValue = cField.getPossibleValues();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns a new Vector holding the same Field objects, or null when there are no secondaries.
     */
    public Vector getAllSecondaryField() {
        // returns a vector with all secondary fields
        if ((secondaryFieldVector != null) && (secondaryFieldVector.size() > 0)) {
            Vector vF = new Vector();

            for (int i = 0; i < secondaryFieldVector.size(); i++) {
                vF.addElement((Field) secondaryFieldVector.elementAt(i));
            }

            return vF;
        }

        return null;
    }

    /**
     * Uses the container's mapping when loaded. Otherwise a name without "." or "'" gets the table
     * prefix, e.g. table "cust" and field "id" give "cust.id". A name already holding either
     * character is used as is.
     */
    public String getComposedName() {
        if (dbInfo != null) {
            return dbInfo.getComposedName(tableName, fieldName);
        }

        if ((getName().indexOf(".") == -1) && (getName().indexOf("'") == -1)) {
            return getTableName() + "." + getName();
        } else {
            return getName();
        }
    }

    /**
     * Parses "table.field", optionally followed by an operator and a value. Operators are checked
     * in the order "!=", ">", "<", then "=". For example, "t.a!=5" gives table "t", field "a",
     * operator "!=" and Integer 5. "t.a" gives a field with no value and operator "=".
     */
    protected Field getField(String fieldName) {
        StringTokenizer st = new StringTokenizer(fieldName, ".");
        String auxTableName = st.nextToken();

        fieldName = st.nextToken();

        String operator;

        if (fieldName.indexOf("!=") != -1) {
            operator = "!=";
        } else if (fieldName.indexOf(">") != -1) {
            operator = ">";
        } else if (fieldName.indexOf("<") != -1) {
            operator = "<";
        } else {
            operator = "=";
        }

        Field auxF;

        if (fieldName.indexOf(operator) != -1) {
            // StringTokenizer treats each operator character as a separate delimiter, so "!="
            // splits "a!=5" into "a" and "5".
            StringTokenizer st1 = new StringTokenizer(fieldName, operator);

            fieldName = st1.nextToken();

            String value = st1.nextToken();
            auxF = new Field(auxTableName, fieldName, value, operator);
        } else {
            auxF = new Field(auxTableName, fieldName);
        }

        return auxF;
    }

    protected Vector getFieldVector(String imageCheckBoxField) {
        Vector fieldVector = new Vector();

        fieldVector.addElement(getField(imageCheckBoxField));

        return fieldVector;
    }

    /**
     * Each delimited piece of the spec becomes one field through getField.
     */
    protected Vector getFieldVector(String imageCheckBoxField, String delim) {
        Vector fieldVector = new Vector();
        StringTokenizer st = new StringTokenizer(imageCheckBoxField, delim);

        while (st.hasMoreTokens()) {
            fieldVector.addElement(getField(st.nextToken()));
        }

        return fieldVector;
    }

    public String getImageFieldContents() {
        return imageFieldContents;
    }

    /**
     * Collects the fields from the given list that match the checkbox spec and rebuilds the text
     * of their values. A positive index from findFieldIndex counts as found. Searches start at
     * index 1.
     */
    public Vector getImageFields(Vector fields) {
        imageFields = new Vector();
        imageFieldContents = "";

        int index = 0;

        if (checkImageFieldPresence()) {
            // OR mode: each spec field is searched from just after the previous match. After a
            // miss, the next search starts again at index 1.
            if (imageFieldsOred) {
                index = 1;

                Enumeration e = this.imageFieldVector.elements();
                Field fAux = null;

                while (e.hasMoreElements()) {
                    fAux = (Field) e.nextElement();
                    index = AbstractFieldTools.findFieldIndex(fAux, fields, index);

                    if (index > 0) {
                        imageFields.addElement(fields.elementAt(index));
                        imageFieldContents += ((Field) fields.elementAt(index)).getValue().toString() + "\n";
                        index++;
                    } else {
                        index = 1;
                    }
                }
            } else {
                // AND mode: runs only while the first spec field is found. Each pass walks all
                // spec fields forward from the current index and stops that pass at the first
                // miss.
                index = 0;

                Field fAux = (Field) imageFieldVector.elementAt(0);
                index = AbstractFieldTools.findFieldIndex(fAux, fields, 1);

                while (index > 0) {
                    Enumeration e = this.imageFieldVector.elements();
                    Field tempF = null;

                    while (e.hasMoreElements()) {
                        tempF = (Field) e.nextElement();
                        index = AbstractFieldTools.findFieldIndex(tempF, fields, index);

                        if (index > 0) {
                            imageFields.addElement(fields.elementAt(index));
                            imageFieldContents += ((Field) fields.elementAt(index)).getValue().toString() + "\n";
                        } else {
                            break;
                        }
                    }

                    index++;
                }
            }

            return imageFields;
        } else {
            return imageFields;
        }
    }

    /**
     * Returns null while no container is loaded.
     */
    public Vector getLinkKeys() {
        if (dbInfo != null) {
            return dbInfo.getLinkKeys(tableName);
        }

        return null;
    }

    /**
     * Fetches min/max from the server on first use, then resolves all value forms at once.
     */
    public Object getMaxResolvedValue() throws IOException {
        if (resolvedMaxValue == null) {
            this.fillAllValues(MIN_MAX);
            resolve();
        }

        return resolvedMaxValue;
    }

    /**
     * A failed or empty fetch leaves Integer 0, and since the field is then non-null the server is
     * not asked again.
     */
    public Object getMaxValue() throws IOException {
        // fill min/max values if not done
        if (maxValue == null) {
            this.fillAllValues(MIN_MAX);
        }

        if (maxValue == null) {
            maxValue = new Integer(0); // default when no value could be obtained
        }

        return maxValue;
    }

    public Object getMinResolvedValue() throws IOException {
        if (resolvedMinValue == null) {
            this.fillAllValues(MIN_MAX);
            resolve();
        }

        return resolvedMinValue;
    }

    public Object getMinValue() throws IOException {
        // fill min/max values if not done
        if (minValue == null) {
            this.fillAllValues(MIN_MAX);
        }

        if (minValue == null) {
            minValue = new Integer(0); // default when no value could be obtained
        }

        return minValue;
    }

    /**
     * Mapped column name when the container is loaded, else the raw name.
     */
    public String getName() {
        if (dbInfo != null) {
            return dbInfo.getColumnName(tableName, fieldName);
        }

        return fieldName;
    }

    public String getOperator() {
        return fieldOperator;
    }

    /**
     * Fetches the list first if missing. resolve() then fills resolvedRangeValue along with every
     * other resolved form.
     */
    public Vector getPossibleResolvedValues() throws IOException {
        // fill rangeValue if not done
        if (rangeValue == null) {
            this.fillAllValues(ALL);
        }

        if (resolvedRangeValue == null) {
            resolve();
        }

        return resolvedRangeValue;
    }

    /**
     * When a constrained resolver exists, keeps only the entries it resolves to non-null, in their
     * original order. Otherwise returns the list itself, not a copy.
     */
    public Vector getPossibleValues() throws IOException {
        // fill rangeValue if not done
        if (rangeValue == null) {
            this.fillAllValues(ALL);
        }

        if (constrainedResolver != null) {
            Vector consRegs = new Vector();
            Enumeration e = rangeValue.elements();
            Object obj = null;

            while (e.hasMoreElements()) {
                obj = e.nextElement();

                if ((constrainedResolver.resolve(obj)) != null) {
                    consRegs.addElement(obj);
                }
            }

            return consRegs;
        } else {
            return rangeValue;
        }
    }

    public byte[] getRawData() {
        return (byte[]) imageArr;
    }

    /**
     * Resolves lazily. resolve() fills only missing resolved values, so a resolved value that is
     * already set is returned unchanged.
     */
    public Object getResolvedValue() {
        if (resolvedValue != null) {
            return resolvedValue;
        } else {
            resolve();

            if (resolvedValue != null) {
                return resolvedValue;
            }
        }

        return null;
    }

    /**
     * Index 1 selects the first value; any other index selects the second.
     */
    public Object getResolvedValue(int index) {
        if (index == 1) {
            if (resolvedValue != null) {
                return resolvedValue;
            } else {
                resolve();

                if (resolvedValue != null) {
                    return resolvedValue;
                }
            }
        } else {
            if (resolvedValue2 != null) {
                return resolvedValue2;
            } else {
                resolve();

                if (resolvedValue2 != null) {
                    return resolvedValue2;
                }
            }
        }

        return null;
    }

    /**
     * Returns null while no container is loaded; no constraint is applied.
     */
    public Resolver getResolver() {
        if (dbInfo != null) {
            return dbInfo.getResolver(tableName, fieldName);
        }

        return null;
    }

    public int getSQLType() {
        return sqlType;
    }

    public Field getSecondaryField() {
        // returns the first secondary field
        if ((secondaryFieldVector != null) && (secondaryFieldVector.size() > 0)) {
            return ((Field) secondaryFieldVector.firstElement());
        }

        return null;
    }

    public String getSecondaryOperator() {
        return secondaryOper;
    }

    public String getTableName() {
        if (dbInfo != null) {
            return dbInfo.getTableName(tableName, fieldName);
        }

        return tableName;
    }

    /**
     * Built from the raw names, so it does not depend on the container's mapping.
     */
    public String getUIComposedName() {
        return getUITableName() + "." + getUIName();
    }

    public String getUIName() {
        return fieldName;
    }

    public String getUITableName() {
        return tableName;
    }

    public Object getValue() {
        if (isImage()) {
            // For image columns, a new image is built from the bytes on every call and stored in
            // value; null bytes give null.
            value = (imageArr != null) ? Toolkit.getDefaultToolkit().createImage((byte[]) imageArr) : null;
        }

        return value;
    }

    /**
     * Raw access with no image conversion: index 1 gives value, any other index gives value2.
     */
    public Object getValue(int index) {
        if (index == 1) {
            return value;
        } else {
            return value2;
        }
    }

    /**
     * Converts Integer, Float and Double values to double, and Date values to milliseconds. Any
     * other value on either side, including null, gives false. A Date can therefore be compared
     * with a number.
     */
    public boolean greater(DBField aTarget) throws NumberFormatException {
        double val1;
        double val2;

        if (this.getValue() instanceof Integer) {
            val1 = ((Integer) this.getValue()).intValue();
        } else if (this.getValue() instanceof Float) {
            val1 = ((Float) this.getValue()).floatValue();
        } else if (this.getValue() instanceof Double) {
            val1 = ((Double) this.getValue()).doubleValue();
        } else if (this.getValue() instanceof Date) {
            val1 = ((Date) this.getValue()).getTime();
        } else {
            return false;
        }

        if (aTarget.getValue() instanceof Integer) {
            val2 = ((Integer) aTarget.getValue()).intValue();
        } else if (aTarget.getValue() instanceof Float) {
            val2 = ((Float) aTarget.getValue()).floatValue();
        } else if (aTarget.getValue() instanceof Double) {
            val2 = ((Double) aTarget.getValue()).doubleValue();
        } else if (aTarget.getValue() instanceof Date) {
            val2 = ((Date) aTarget.getValue()).getTime();
        } else {
            return false;
        }

        if (val1 > val2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param aField The field to compare
     * @return boolean  if the aField has the same dbinformation
     */
    public boolean hasSameColumn(DBField aField) {
        // Compares only the raw field names; the tables may differ.
        if (aField == null) {
            return false;
        } else {
            return aField.getUIName().equals(getUIName());
        }
    }

    /**
     * @return boolean ,  true if the field has a not null value or image data
     */
    public boolean hasValue() {
        return (value != null) || (imageArr != null);
    }

    /**
     * Sums the hashes of the non-static, non-transient, non-null fields declared by the runtime
     * class. Object arrays and Hashtables other than OrderedHashtable are hashed by content. An
     * exception while reading a field is printed and that field is skipped.
     */
    public int hashCode() {
        int hash = 0;
        java.lang.reflect.Field[] foo = new java.lang.reflect.Field[this.getClass().getDeclaredFields().length];
        java.lang.reflect.Field[] fAux = this.getClass().getDeclaredFields();

        for (int i = 0; i < fAux.length; i++) {
            try {
                if (!Modifier.isTransient(fAux[i].getModifiers()) && !Modifier.isStatic(fAux[i].getModifiers()) &&
                        (fAux[i].get(this) != null)) {
                    Object obj = fAux[i].get(this);

                    if (obj instanceof Object[]) {
                        hash += arrayHashCode((Object[]) obj);
                    } else if ((obj instanceof Hashtable) && !(obj instanceof OrderedHashtable)) {
                        hash += hashTableHashCode((Hashtable) obj);
                    } else {
                        hash += fAux[i].get(this).hashCode();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return hash;
    }

    /**
     * Sums key hashes plus value hashes, so the result does not depend on iteration order.
     */
    public int hashTableHashCode(Hashtable ht) {
        int b = 0;
        Enumeration e = ht.keys();
        Object aux = null;

        while (e.hasMoreElements()) {
            aux = e.nextElement();
            b += aux.hashCode() + ((ht.get(aux) != null) ? ht.get(aux).hashCode() : 0);
        }

        return b;
    }

    /**
     * @return boolean If the field is image
     */
    public boolean isImage() {
        return (isImage != null) && isImage.booleanValue();
    }

    public boolean isImageWithCheckBox() {
        return this.isImageWithCheckBox;
    }

    public boolean isModeObsNotInList() {
        return modeObsNotInList;
    }

    public boolean isPropietary() {
        return propietary;
    }

    /**
     * Matches on both the UI table name and the field name.
     */
    public boolean isTypeOf(DBField aField) {
        if (aField == null) {
            return false;
        } else {
            return aField.getUIComposedName().equals(this.getUIComposedName());
        }
    }

    /**
     * @return boolean, true if it needs keys
     */
    public boolean needsKeys() {
        // Reads the container directly, so dbInfo must already be set.
        return dbInfo.getNeedsKeys(tableName);
    }

    /**
     * @return boolean
     */
    public boolean needsOrderBy() {
        return dbInfo.getOrderBy(tableName);
    }

    /**
     * The constraint is applied first. That call also loads the container when it is missing, so
     * the lookup below has one.
     */
    public void resolve() {
        if (constrainField != null) {
            this.setResolverConstrain(constrainField);
        } else {
            this.setResolverConstrain((Field) null);
        }

        Resolver resolver;

        // Falls back to a fresh lookup when the constrained lookup produced no resolver.
        if (constrainedResolver == null) {
            resolver = dbInfo.getResolver(tableName, fieldName);
        } else {
            resolver = constrainedResolver;
        }

        // value and value2 are resolved only when their resolved form is missing. Min, max and the
        // range are recomputed on every call.
        if ((resolvedValue == null) && (value != null)) {
            resolvedValue = resolver.resolve(value);
        }

        if ((resolvedValue2 == null) && (value2 != null)) {
            resolvedValue2 = resolver.resolve(value2);
        }

        if (minValue != null) {
            resolvedMinValue = resolver.resolve(minValue);
        }

        if (maxValue != null) {
            resolvedMaxValue = resolver.resolve(maxValue);
        }

        if (rangeValue != null) {
            // resolve range values, placing each at the resolver's position when it has one
            Vector v = new Vector();
            // Allocates 1000 empty slots. An item the resolver gives a position goes into that
            // slot, and any other item is appended after slot 999. Empty slots are then dropped.
            // For example, an item at position 5 and one with no position give [item5, other]. A
            // resolver result that is a Vector is spread item by item.
            int size = 1000;
            v.setSize(size);

            Enumeration e = rangeValue.elements();
            Object r = null;
            int pos = 0;

            while (e.hasMoreElements()) {
                r = resolver.resolve(e.nextElement());

                if (r == null) {
                    continue;
                }

                if (r instanceof Vector) {
                    for (int i = 0; i < ((Vector) r).size(); i++) {
                        if ((pos = resolver.getPosition(((Vector) r).elementAt(i))) != -1) {
                            v.setElementAt(((Vector) r).elementAt(i), pos);
                        } else {
                            v.addElement(((Vector) r).elementAt(i));
                        }
                    }
                } else {
                    if ((pos = resolver.getPosition(r)) != -1) {
                        v.setElementAt(r, pos);
                    } else {
                        v.addElement(r);
                    }
                }
            }

            resolvedRangeValue = new Vector();

            for (int i = 0; i < v.size(); i++) {
                if (v.elementAt(i) != null) {
                    resolvedRangeValue.addElement(v.elementAt(i));
                }
            }
        }
    }

    /**
     * Maps each operator to its opposite direction, e.g. ">" becomes "<" and "=" becomes "!=". Any
     * other operator, such as "like", is left unchanged.
     */
    public void reverseOperator() {
        if (fieldOperator.equals("=")) {
            fieldOperator = "!=";
        } else if (fieldOperator.equals("!=")) {
            fieldOperator = "=";
        } else if (fieldOperator.equals(">")) {
            fieldOperator = "<";
        } else if (fieldOperator.equals("<")) {
            fieldOperator = ">";
        } else if (fieldOperator.equals(">=")) {
            fieldOperator = "<=";
        } else if (fieldOperator.equals("<=")) {
            fieldOperator = ">=";
        }
    }

    public void setConstrainedValue(Vector fieldVector, int modeFind) {
        setConstrainedValue(this.dbInfo, fieldVector, modeFind);
    }

    /**
     * Narrows the resolver with the field from fieldVector that matches the first constraint
     * field, but only when that field is itself one of the constraint fields by equals. It then
     * re-derives the stored value from resolvedValue. The constraint is cleared again at the end,
     * while constrainedResolver stays assigned.
     */
    public void setConstrainedValue(CMDBInfoContainer dbInfo, Vector fieldVector, int modeFind) {
        constrainedResolver = dbInfo.getResolver(tableName, fieldName);

        Vector constrainFields = constrainedResolver.getConstraintFields();

        if ((constrainFields != null) && (constrainFields.size() > 0)) {
            Field aux = AbstractFieldTools.findField((Field) constrainFields.firstElement(), fieldVector, modeFind);

            if ((aux != null) && (constrainFields.indexOf(aux) != -1)) {
                constrainedResolver.setResolverConstrain(aux);

                if (resolvedValue != null) {
                    value = constrainedResolver.unResolve(resolvedValue);
                }
            }
        }

        constrainedResolver.setResolverConstrain((Field) null);
    }

    public void setFieldConstrain(Field aField) {
        constrainField = aField;
    }

    /**
     * Static: every Field, existing or new, uses this container from now on.
     */
    public static void setHandlerResolver(CMDBInfoContainer dbInfo) {
        Field.dbInfo = dbInfo;
    }

    /**
     * Takes the first and last entries as min and max, so the list is expected to be sorted. A
     * null or empty list sets both to Integer 0. The resolved min and max are left as they were.
     */
    public void setMinMAxValues(Vector valVec) {
        if ((valVec != null) && (valVec.size() > 0)) {
            minValue = valVec.firstElement();
            maxValue = valVec.lastElement();
        } else {
            minValue = new Integer(0);
            maxValue = new Integer(0);
        }
    }

    public void setOperator(String operator) {
        this.fieldOperator = operator;
    }

    public void setPossibleValues(Vector vals) {
        rangeValue = vals;
    }

    /**
     * Loads the container from the server once, showing a busy indicator while it loads. It then
     * looks up this column's resolver and applies the constraint, or clears it when given null.
     * Any failure is printed and not rethrown.
     */
    public void setResolverConstrain(Field constrainField) {
        if (dbInfo == null) {
            try {
                Handlers.activityIndicator.indicateBusy(true, "Loading Extra Information....");
                dbInfo = javaServer.readResolverHandler();
                Handlers.activityIndicator.indicateBusy(false);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        try {
            constrainedResolver = dbInfo.getResolver(tableName, fieldName);

            constrainedResolver.setResolverConstrain(constrainField);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same loading and lookup as the Field variant, but the constraint comes from a whole query
     * vector.
     */
    public void setResolverConstrain(QueryVector qv) {
        if (dbInfo == null) {
            try {
                Handlers.activityIndicator.indicateBusy(true, "Loading Extra Information....");
                dbInfo = javaServer.readResolverHandler();
                Handlers.activityIndicator.indicateBusy(false);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        try {
            constrainedResolver = dbInfo.getResolver(tableName, fieldName);

            constrainedResolver.setResolverConstrain(qv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setSQLType(int i) {
        sqlType = i;
    }

    /**
     * Appends to the existing list. The list is created even when the argument is null or empty.
     */
    public void setSecondaryField(Vector secondaryFieldVector) {
        if (this.secondaryFieldVector == null) {
            this.secondaryFieldVector = new Vector();
        }

        if ((secondaryFieldVector != null) && (secondaryFieldVector.size() > 0)) {
            for (int i = 0; i < secondaryFieldVector.size(); i++) {
                this.secondaryFieldVector.addElement((Field) secondaryFieldVector.elementAt(i));
            }
        }
    }

    public void setSecondaryField(Field secondaryField) {
        if (this.secondaryFieldVector == null) {
            this.secondaryFieldVector = new Vector();
        }

        this.secondaryFieldVector.addElement(secondaryField);
    }

    public void setSecondaryOperator(String operator) {
        this.secondaryOper = operator;
    }

    /**
     * Treats the argument as the resolved form. It is parsed the way createInstanceFromValue
     * parses, then unresolved to derive value. For example, "12" becomes Integer 12, and value
     * becomes the resolver's result for 12. null clears both forms but leaves value2.
     */
    public void setValue(Object value) {
        if (value != null) {
            try {
                resolvedValue = new Integer(value.toString());
            } catch (Exception e) {
                try {
                    resolvedValue = new Double(value.toString());
                } catch (Exception e2) {
                    resolvedValue = value;
                }
            }

            if (!resolvedValue.toString().equals(value.toString())) {
                resolvedValue = value;
            }

            unResolve();
        } else {
            this.value = null;
            this.resolvedValue = null;
        }
    }

    /**
     * Leaves resolvedValue alone, so getResolvedValue keeps returning the old resolved value if
     * one was set.
     */
    public void setValueNoResolve(Object value) {
        this.value = value;
    }

    /**
     * Same conversions as greater. Any value of another type, or null, on either side gives false.
     */
    public boolean smaller(DBField aTarget) throws NumberFormatException {
        double val1;
        double val2;

        if (this.getValue() instanceof Integer) {
            val1 = ((Integer) this.getValue()).intValue();
        } else if (this.getValue() instanceof Float) {
            val1 = ((Float) this.getValue()).floatValue();
        } else if (this.getValue() instanceof Double) {
            val1 = ((Double) this.getValue()).doubleValue();
        } else if (this.getValue() instanceof Date) {
            val1 = ((Date) this.getValue()).getTime();
        } else {
            return false;
        }

        if (aTarget.getValue() instanceof Integer) {
            val2 = ((Integer) aTarget.getValue()).intValue();
        } else if (aTarget.getValue() instanceof Float) {
            val2 = ((Float) aTarget.getValue()).floatValue();
        } else if (aTarget.getValue() instanceof Double) {
            val2 = ((Double) aTarget.getValue()).doubleValue();
        } else if (aTarget.getValue() instanceof Date) {
            val2 = ((Date) aTarget.getValue()).getTime();
        } else {
            return false;
        }

        if (val1 < val2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reorders the given values by resolver position, using the same 1000-slot scheme as
     * resolve(), without resolving them. The result replaces rangeValue.
     */
    public Vector sortRangeValue(Vector resolvedArr) {
        Resolver resolver = dbInfo.getResolver(tableName, fieldName);

        Vector v = new Vector();
        int size = 1000;
        v.setSize(size);

        Enumeration e = resolvedArr.elements();
        Object r = null;
        int pos = 0;

        while (e.hasMoreElements()) {
            r = e.nextElement();

            if ((pos = resolver.getPosition(r)) != -1) {
                v.setElementAt(r, pos);
            } else {
                v.addElement(r);
            }
        }

        this.rangeValue = new Vector();

        for (int i = 0; i < v.size(); i++) {
            if (v.elementAt(i) != null) {
                rangeValue.addElement(v.elementAt(i));
            }
        }

        return rangeValue;
    }

    /**
     * Inverse of resolve(). Every non-null resolved form, including min, max and the range,
     * overwrites its stored counterpart each call.
     */
    public void unResolve() {
        if (constrainField != null) {
            this.setResolverConstrain(constrainField);
        } else {
            this.setResolverConstrain((Field) null);
        }

        Resolver resolver;

        if (constrainedResolver == null) {
            resolver = dbInfo.getResolver(tableName, fieldName);
        } else {
            resolver = constrainedResolver;
        }

        if (resolvedValue != null) {
            value = resolver.unResolve(resolvedValue);
        }

        if (resolvedValue2 != null) {
            value2 = resolver.unResolve(resolvedValue2);
        }

        if (resolvedMinValue != null) {
            minValue = resolver.unResolve(resolvedMinValue);
        }

        if (resolvedMaxValue != null) {
            maxValue = resolver.unResolve(resolvedMaxValue);
        }

        if (resolvedRangeValue != null) {
            // unresolve range values, placing each at the resolver's position when it has one
            Vector v = new Vector();
            // Same slot scheme as resolve(), applied to the unresolved items. A null unResolve
            // result is skipped.
            int size = 1000;
            v.setSize(size);

            Enumeration e = resolvedRangeValue.elements();
            Object r = null;
            int pos = 0;

            while (e.hasMoreElements()) {
                r = (resolver.unResolve(e.nextElement()));

                if (r == null) {
                    continue;
                }

                if ((pos = resolver.getPosition(r)) != -1) {
                    v.setElementAt(r, pos);
                } else {
                    v.addElement(r);
                }
            }

            this.rangeValue = new Vector();

            for (int i = 0; i < v.size(); i++) {
                if (v.elementAt(i) != null) {
                    rangeValue.addElement(v.elementAt(i));
                }
            }
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // For images, value holds only the image built by getValue, so it is cleared and just the
        // bytes in imageArr are written.
        if (isImage()) {
            value = null;
        }

        out.defaultWriteObject();
    }
}
