/*
 * Abstract observation key. Its factories build an ObsKeys empty, from a JDBC ResultSet row, from
 * a key string, or from a key plus a Vector of values. Implementations give access to field
 * values, DBField lookups, product levels, supplementary keys and a formatted value. The
 * registered user is set once for the whole ObsKeys class through a static method.
 */
package interfaces.ui;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import model.products.ProductVector;
import model.vector.ObsKeys;

public abstract class AbstractObservation {
public static AbstractObservation getObsKeys() {
    return new ObsKeys();
}
  
public static AbstractObservation getObsKeys(ResultSet rs) throws SQLException {
  // Creates an empty ObsKeys only to call newObsKeys(rs) on it. Callers get the object that call
  // returns, and any SQLException from reading the row propagates.
  return new ObsKeys().newObsKeys(rs);
}

public static AbstractObservation getObsKeys(String key) throws Exception {
  return new ObsKeys(key);
}

public static AbstractObservation getObsKeys(String key,Vector values) throws Exception {
  return new ObsKeys(key,values);
}

public abstract boolean getPropietary();

public abstract Object getFieldValue(String name);

public abstract ProductVector getProductLevel();

public abstract void setProductLevel(ProductVector vector);

public abstract void setSupKeys(AbstractObservation key);

public abstract String getFormattedValue();

/**
 * Static delegation, so the user is registered on the ObsKeys class as a whole rather than on one
 * observation.
 */
public static void setRegistered(UserDetails user) {
  ObsKeys.setRegistered(user);
}

public abstract int getIntValue();

public abstract String getValue();

public abstract String getId();

public abstract DBField getDBField(String name);

/**
 * This overloads Object.equals and does not override it, so it runs only when the argument's
 * static type is AbstractObservation.
 */
public abstract boolean equals(AbstractObservation obs);
}
