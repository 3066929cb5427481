/*
 * Abstract database column reference, identified by a name and a table. It can also carry a value,
 * an archive, a UI name, or image and ref flags. Every static factory delegates to the matching
 * Field constructor. Instance members build Field objects from a plain or resolved value, expose
 * composed names, the SQL key and raw bytes, and compare fields by column, type and order.
 */
package interfaces.ui;

import model.fields.Field;

public abstract class DBField {
public static DBField createInstance(String name, String table) {
    return new Field(name, table);
}

public static DBField createInstance(String name, String table, Object value) {
    return new Field(name, table, value);
}

public static DBField createInstance(String name, String table, Object value,
                                     String archive) {
    return new Field(name, table, value, archive);

}

public static DBField createInstance(String name, String table, String UIName) {
    return new Field(name, table, UIName);
}

public static DBField createInstance(String name, String table, boolean image,
                                     boolean ref) {
    return new Field(name, table, image, ref);

}

/**
 * Unlike the static factories, these are abstract instance methods and return the concrete Field
 * type.
 */
public abstract Field createInstance();

public abstract Field createInstanceFromValue(Object value);

public abstract Field createInstanceFromResolved(Object value);

public abstract String getComposedName();

public abstract String getUIComposedName();

/**
 * Declared abstract together with hashCode, so each implementation must define both. Hashtable and
 * similar collections rely on the two agreeing.
 */
public abstract boolean equals(Object field);

public abstract String getUIName();

public abstract String getName();

public abstract String getTableName();

public abstract Object getValue();

public abstract Object getResolvedValue();

public abstract byte[] getRawData();

public abstract boolean isTypeOf(DBField field);

public abstract int hashCode();

public abstract String SQLKey();

public abstract boolean hasSameColumn(DBField field);

/**
 * smaller and greater give an ordering between two fields, alongside the equality and column tests
 * above.
 */
public abstract boolean smaller(DBField field);

public abstract boolean greater(DBField field);

public abstract boolean isImage();

}
