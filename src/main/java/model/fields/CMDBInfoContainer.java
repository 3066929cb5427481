package model.fields;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import model.fields.resolvers.Resolver;

import util.Config;

/**
 * This class is used to provide additional information
 * to the regular Hashtables that are used to provide the conditions.
 * THe class can cary additional information of the table in use and
 * the resolvers for each column and table in use.
 */
public class CMDBInfoContainer extends Hashtable implements Serializable {
  static final long serialVersionUID = -3331789937609163532L;
  /** This Hashtable provides resolvers for tables and/or columns
    * The key of the Hastable is the columnName preceeded by the
    * tableName of the column and a point ("."). Otherwise only
    * the columnName is allowed as the key for the Hashtable
    */
  protected Hashtable resolversTable;
  /** This Hashtable provides information about the DataBase
    * Schema. It is used to build complete atributes of tables
    * (For example translation of IDACH_MAST.EVENTCLASS to
    * MV_MASTER.PRIMARY_TYPE = 'EVENTCLASS'.
    */
  protected Hashtable dataBaseSchema;
  /** A default Resolver.<br>
    */
  protected Resolver defaultResolver;
  /** Standard constructor
    */
  public CMDBInfoContainer() {
    defaultResolver = new Resolver();
  }
  /** Construct a CMDBInfoContainer Object
    * @param resolversTable the table containing the table wide resolvers
    * @param dataBaseSchema the Database schema
    */
  public CMDBInfoContainer(Hashtable resolversTable, Hashtable dataBaseSchema) {
    defaultResolver = new Resolver();
    this.resolversTable = resolversTable;
    this.dataBaseSchema = dataBaseSchema;
  }
  /** Checks if a resolver is available for this query.<br>
    * @returns true if a resolver is defined for this query/table
    */
  public boolean containsResolvers() {
    // This needs the two-argument constructor, since the no-argument one leaves resolversTable
    // null.
    return resolversTable.size() > 0;
  }
  /** Makes a copy of this CMDBInfoContainer.<br>
    * @return a copy of this CMDBInfoContainer Hashtable
    * @exception CloneNotSupportedException if this type of Container could somehow
    *             not generate a copy
    */
  public CMDBInfoContainer copy() throws CloneNotSupportedException {
    // The clone is shallow, so the copy shares resolversTable and dataBaseSchema with this
    // container.
    return (CMDBInfoContainer) clone();
  }
  /** Returns the defined table; a table/column pair missing from the schema
    * is only tolerated for the "IDA" satellite.
    */
  public String findTable(String definedTable, String columnName) {
    if (dataBaseSchema == null)
      throw new RuntimeException("dataBaseSchema not initialised");
    Hashtable table = (Hashtable) dataBaseSchema.get(definedTable);
    // A missing table or column is tolerated only when the satellite acronym is "IDA". Otherwise
    // this throws, so the method returns definedTable or throws and never returns null.
    if (table == null || table.get(columnName) == null)
      if (Config.satelliteAcronym().equals("IDA"))
        return definedTable;
      else
        throw new RuntimeException("Couldn't find table " + definedTable + " with column " + columnName + " in the Database schema");
    return definedTable;
  }

  public String getColumnName(String table, String keyword) {
    if (keyword != null) {
      String columnName = "";
      // The keyword is split on whitespace and each token is mapped separately. The results are
      // joined with no separator, so "A B" yields the two mapped values run together.
      StringTokenizer token = new StringTokenizer(keyword);
      while (token.hasMoreTokens()) {
        String key = token.nextToken();
        String newTable = findTable(table, key);
        if (newTable == null || dataBaseSchema.get(newTable) == null) {
          columnName += key;
        } else
          columnName += ((Hashtable) dataBaseSchema.get(newTable)).get(key);
      }
      return columnName;
    }


    return null;
  }
  public String getComposedName(String keyword) {
    // The keyword must contain a dot: it is split at the last one, so "T.C" gives table "T" and
    // column "C". Without a dot the substring call throws.
    String columnName = keyword.substring(keyword.lastIndexOf(".")+1, keyword.length());
    String table = keyword.substring(0, keyword.lastIndexOf("."));
    return getTableName(table, columnName) + "." + getColumnName(table, columnName);
  }
  public String getComposedName(String definedTable, String keyword) {
    String columnName = "";
    String table = "";
    StringTokenizer token = new StringTokenizer(keyword);
    while (token.hasMoreTokens()) {
      String key = token.nextToken();
      String newTable = findTable(definedTable, key);
      if (newTable == null || dataBaseSchema.get(newTable) == null ||
          ((Hashtable) dataBaseSchema.get(newTable)).get(key) == null) {
            // An unmapped token is qualified with the table name unless it already holds a dot or
            // a quote, which marks it as qualified or literal.
            if (key.indexOf(".") == -1 && key.indexOf("'") == -1) {
              columnName += newTable + "." + key;
            } else {
              columnName += key;
            }

      } else {
        // A mapped value gets the base table prefix only if it has no dot or quote. For example,
        // if T maps C to "COL" and T's base table is "BASE", this gives "BASE.COL".
        if (((Hashtable) dataBaseSchema.get(newTable)).get(key).toString().indexOf(".")== -1 &&
            ((Hashtable) dataBaseSchema.get(newTable)).get(key).toString().indexOf("'")== -1)
        columnName += getTableName(newTable, key) + "." + ((Hashtable) dataBaseSchema.get(newTable)).get(key);
        else
        columnName += ((Hashtable) dataBaseSchema.get(newTable)).get(key);
      }
    }
    return columnName;
  }
  /** does nothing else than return a null */
  public Vector getLinkKeys(String dummy) {
    return null;
  }
  /** Checks if the current table needs additional keys to resolve current results.
    */
  public boolean getNeedsKeys(String dummy) {
    return false;
  }
  /** Checks if the current table has to be ordered by a particular column.
    */
  public boolean getOrderBy(String dummy) {
    return false;
  }
  /** Gets the Resolver for a particular column Name.<br>
    * @param columnName the Column name to look for case sensitive.
    * @return the Resolver Object registered for this column if it exists
    * or the default resolver if not
    */
  public Resolver getResolver(String columnName) {
    Resolver localResolver = (Resolver) resolversTable.get(columnName);
    if (localResolver == null)
      localResolver = (Resolver) resolversTable.get(columnName);
    if (localResolver != null)
      return localResolver;
    return defaultResolver;
  }
  /** Gets the Resolver for a particular column Name from a particular table.<br>
    * @param table the Table name to use in combination with the column name case sensitive.
    * @param columnName the Column name to look for case sensitive.
    * @return the Resolver Object registered for this table and column (or for the column alone)
    * if it exists or the default resolver if not
    */
  public Resolver getResolver(String table, String columnName) {
    // Lookup order is the "table.column" key, then the column alone, then the default resolver.
    Resolver localResolver = (Resolver) resolversTable.get(table + "." + columnName);
    if (localResolver == null)
      localResolver = (Resolver) resolversTable.get(columnName);
    if (localResolver != null)
      return localResolver;
    return defaultResolver;
  }
  /** Gets the TableName defined as a Database Table.<br>
    * @param tableName the Table name to look for
    * @return the TableName of the base Table associated with this tableName
    */
  public String getTableName(String tableName) {
    if (dataBaseSchema == null)
      throw new RuntimeException("dataBaseSchema not initialised");
    Hashtable table = (Hashtable) dataBaseSchema.get(tableName);
    if (table == null)
      return tableName;
    // A schema entry maps its own table name to the base table. A table absent from the schema
    // comes back unchanged, but a present entry lacking that self key throws.
    String baseTable = (String) table.get(tableName);
    if (baseTable == null)
      throw new RuntimeException("Table " + tableName + " not found in DataBase Schema");
    return baseTable;
  }
  public String getTableName(String table, String keyword) {
    String columnName = "";
    // findTable only validates here, and the base table is then resolved from the schema.
    return getTableName(findTable(table, keyword));
  }
}
