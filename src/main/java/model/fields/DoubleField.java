/*
 * Builds SQL fragments for a field stored as two columns, a lower and an upper bound. SQLKey
 * resolves the stored value or values and tests them against the column pair. getComposedName
 * supplies the qualified column names: it asks dbInfo when that is set, and otherwise joins the
 * table name to the column name.
 */
package model.fields;

public class DoubleField extends Field {

  static final long serialVersionUID = -8831789937609163534L;
  /**
   * Name of the second, upper column; index 2 in getComposedName maps to it, while index 1 uses
   * the inherited name.
   */
  protected String fieldName2;

  public DoubleField() {
    // Necessary because there's another constructor
  }
  
  public DoubleField(String name, String tableName, String fieldName2, Object min) {
    super(name, tableName, min);
    this.fieldName2 = fieldName2;
  }

  public DoubleField(String name, String tableName, String fieldName2, Object min, Object max) {
    super(name, tableName, min, max);
    this.fieldName2 = fieldName2;
  }
  
  public String SQLKey(String oper) {
    resolve();
    String vSQL = "";
    // With no second value the fragment is a point test, for example "(5 >= T.lo and 5 <= T.hi)"
    // followed by oper.
    if (value2 == null) {
      vSQL = new StringBuffer("(").
        append(getResolvedValue(1)).
        append(" >= ").
        append(getComposedName(1)).
        append(" and ").
        append(getResolvedValue(1)).
        append(" <= ").
        append(getComposedName(2)).
        append(")").
        append(oper).
        append("  ").toString();
    } else {
      // With two values a row matches if either value lies inside the column range, or if value 1
      // <= column 1 and value 2 >= column 2; when value 1 <= value 2, these three cases together
      // match any overlap of the two ranges.
      vSQL = new StringBuffer("((").
       append(getResolvedValue(1)).
       append(" >= ").
       append(getComposedName(1)).
       append(" and ").
       append(getResolvedValue(1)).
       append(" <= ").
       append(getComposedName(2)).
       append(")").
       append(" or ").
       append("(").
       append(getResolvedValue(2)).
       append(" >= ").
       append(getComposedName(1)).
       append(" and ").
       append(getResolvedValue(2)).
       append(" <= ").
       append(getComposedName(2)).
       append(")").
       append(" or ").
       append("(").
       append(getResolvedValue(1)).
       append(" <= ").
       append(getComposedName(1)).
       append(" and ").
       append(getResolvedValue(2)).
       append(" >= ").
       append(getComposedName(2)).
       append("))").
       append(oper).
       append("  ").toString();
    }
    return vSQL;
  }//SQLKey()

  /**
   * Orders only by the first column, with oper as the direction, and the fragment ends with a
   * comma.
   */
  public String SQLOrderBy(String oper) {
    String aux = "";
    return new StringBuffer(String.valueOf(getComposedName(1))).
        append(" ").
        append(oper).
        append(",").toString();
  }//SQLOrderBy()

  public String getComposedName(int index) {
    if (index==1) {
      if (dbInfo!=null) {
        return dbInfo.getComposedName(tableName, fieldName);
      } else {
        return new StringBuffer(String.valueOf(getTableName())).append(".").append(getName()).toString();
      }
    } else {
      if (dbInfo!=null) {
        return dbInfo.getComposedName(tableName, fieldName2);
      } else {
        return new StringBuffer(String.valueOf(getTableName())).append(".").append(getName(fieldName2)).toString();
      }
    }
  }//getComposedName()

  /**
   * The parameter shadows the inherited fieldName; without dbInfo the name is returned unchanged.
   */
  public String getName(String fieldName) {
    String name;
    if (dbInfo!=null) {
      name = dbInfo.getColumnName(tableName, fieldName);

    } else {
      name = fieldName;
    }
    return name;
  }//getName()
}//class
