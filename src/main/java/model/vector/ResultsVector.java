/*
 * Builds and holds query results as a Vector of rows, one row per observation entry. Each row is a
 * Vector that starts with its ObsKeys, followed by Field instances made from the retrieved values.
 * The constructor places values into rows through a matches table built from the obs list and the
 * view, or from the selection when there is no view. fillMatchesTable puts the leading ObsKeys
 * into any row that lacks it, and lookup, merge and removal all match rows by that first element.
 * Custom serialization can swap in a freshly prepared obs list while writing, then restore the
 * original.
 */
package model.vector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import model.fields.Field;

public class ResultsVector extends Vector implements Serializable {
  static final long serialVersionUID = -8831789937609163521L;

  protected ObsList obsList;
  /**
   * Static, so it is not serialized; it decides whether writeObject replaces the obs list before
   * writing.
   */
  protected static boolean clientSerialization = true;
  protected int obsListHash;
  protected RetrieveVector retrieve;

  /**
   * Transient, so it is null after deserialization, which containsObs allows for.
   */
  protected transient Vector fieldVector;

  protected ObserVector matchesTable;

  public ResultsVector() {
  }

  public ResultsVector(ObsList obsList, RetrieveVector retrieve,
                       Vector fieldVector) {
    this.obsList = obsList;
    if (this.obsList != null) obsListHash = this.obsList.getHash();
    this.retrieve = retrieve;
    this.fieldVector = fieldVector;
    populateResults();
  }

  /**
   * The row's first element must be an ObsKeys; a row whose keys already match an existing row
   * through equalsWithClass is dropped.
   */
  public void add(Vector obsVector) {
    ObsKeys obsKeys = (ObsKeys) obsVector.firstElement();

    if (!containsObs(obsKeys)) addElement(obsVector);

  }

  public void add(ResultsVector results) {

    for (Enumeration e = results.elements(); e.hasMoreElements();)
      add((Vector) e.nextElement());

    getObsList().add(results.getObsList());
  }

  /*
   * Compares number of rows to select with those of the original selection
   */
  public boolean containsAllEntries() {
    // True when there is no view or no obs list, or when the row count matches the view size or
    // the obs list size.
    return (retrieve.getObsView() == null) ||
        (size() == retrieve.getObsView().getSize()) || (obsList == null)
        || (size() == obsList.size());
  }

  public boolean containsObs(ObsKeys obsKeys) {
    boolean isContained = false;

    // Rows need their leading ObsKeys before the comparison below can cast the first element.
    if (fieldVector != null &&
        !(fieldVector.firstElement() instanceof ObsKeys)) fillMatchesTable();

    for (Enumeration e = elements(); e.hasMoreElements(); ) {
      // The loop reuses the fieldVector field, so after this call it refers to the last row it
      // examined.
      fieldVector = (Vector) e.nextElement();
      ObsKeys otherObsKeys = (ObsKeys) fieldVector.firstElement();

      if (otherObsKeys.equalsWithClass(obsKeys)) {
        isContained = true;
        break;
      }

    }

    return isContained;
  }

  private void populateResults() {
    Enumeration rows; //RowsInfo

    if (retrieve.getObsView() != null)
      matchesTable = new ObserVector(obsList, retrieve.getObsView());
    else matchesTable = new ObserVector(retrieve.getSelection());

    // One empty row per matches-table entry, so rows can be filled by position in any order.
    for ( int i = 0; i < matchesTable.size(); i ++) addElement(new Vector());

    int rowCount = 0;

    // Each retrieved row group is paired with the fieldVector entry at the same index; the loop
    // stops when either side runs out.
    for (rows = retrieve.getRows();
         rows.hasMoreElements() && (rowCount < fieldVector.size()); ) {
      Vector rowsInfo = (Vector) rows.nextElement();
      ObsKeys previousKeys = new ObsKeys();
      int i = 0, row = 0;
      Vector currentFieldVector =
          (Vector) fieldVector.elementAt(rowCount ++);
      Enumeration fields;
      ObsKeys obsKeys = null, currentObsKeys;

      // A flat layout is read as keys followed by one value per field. With two fields, [K1, a, b,
      // K2, c, d] reads K1 at i=0, a and b at i=1 and 2, then K2 at i=3.
      while (i < currentFieldVector.size()) {
        currentObsKeys = (ObsKeys) currentFieldVector.elementAt(i ++);

        // Populate obsKeys with valid links
        if (obsKeys == null || !obsKeys.equals(currentObsKeys))
          obsKeys = obsList.getObsKeys(currentObsKeys);

        // The current view row is passed as a starting hint for the position lookup.
        int obsRow = getObsRow(obsKeys, row);

        currentObsKeys.setIndex(obsKeys.getIndex());

        for (fields = rowsInfo.elements();
             (i < currentFieldVector.size()) && fields.hasMoreElements();
             i ++) {
          Field field = (Field) fields.nextElement();

          // Skips this value without adding a field; the loop's i++ still consumes it, so later
          // values keep their alignment.
          if (field.isPropietary() && !obsKeys.isAccessible()) continue;

          field = field.createInstanceFromResolved(currentFieldVector.
              elementAt(i));

          ((Vector) elementAt(obsRow)).addElement(field);

        }

        // The hint advances only when the keys change, so consecutive values for the same entry
        // target the same row.
        if (!obsKeys.equals(previousKeys)) row ++;
        previousKeys = obsKeys;

      }

    }

  }

  // ResultsVector keeps original entities order from obsList
  public void fillMatchesTable() {

    if (obsList != null) {
      if (matchesTable == null) {
        if (retrieve.getObsView() != null)
          matchesTable = new ObserVector(obsList, retrieve.getObsView());
        else matchesTable = new ObserVector(retrieve.getSelection());
      }

      // Goes only over indices present in both the matches table and this vector, and skips rows
      // that already start with ObsKeys, so calling it twice changes nothing.
      for (int i = 0; i < matchesTable.size() && i < size(); i ++) {
        Vector subVector = (Vector) elementAt(i);

        // An empty row is also given its keys, which makes firstElement safe for the lookups
        // below.
        if (subVector.size() == 0 ||
            !(subVector.firstElement() instanceof ObsKeys))
          subVector.insertElementAt(matchesTable.elementAt(i), 0);

      }

    }

  }

  /**
   * Collects every row whose leading keys are equal to obsKeys; the result can hold several rows
   * or none.
   */
  public Vector getFieldVector(ObsKeys obsKeys) {
    Vector fieldVector = new Vector();

    for (Enumeration e = elements(); e.hasMoreElements();) {
      Vector currentFieldVector = (Vector) e.nextElement();

      if (((ObsKeys)currentFieldVector.firstElement()).equals(obsKeys))
        fieldVector.addElement(currentFieldVector);
    }

    return fieldVector;
  }

  /**
   * Same as getFieldVector, but rows are matched with equalsWithClass.
   */
  public Vector getFieldVectorWithClass(ObsKeys obsKeys) {
    Vector fieldVector = new Vector();

    for (Enumeration e = elements(); e.hasMoreElements();) {
      Vector currentFieldVector = (Vector) e.nextElement();

      if (((ObsKeys) currentFieldVector.firstElement()).
          equalsWithClass(obsKeys))
        fieldVector.addElement(currentFieldVector);
    }

    return fieldVector;
  }

  public ObsKeys getKeys() {
    return retrieve.getDescriptor().getKeys();
  }

  public ObsList getObsList() {
    return obsList;
  }

  public int getObsListHash() {
    return obsListHash;
  }

  protected int getObsRow(ObsKeys obsKeys) {
    return matchesTable.getPosition(obsKeys);
  }

  protected int getObsRow(ObsKeys obsKeys, int lastViewRow) {
    return matchesTable.getPosition(obsKeys, lastViewRow);
  }

  public ObsView getObsView() {
    return retrieve.getObsView();
  }

  public RetrieveVector getRetrieveVector() {
    return retrieve;
  }

  public boolean isAccessible(int row) throws Exception {
    return matchesTable.isAccessible(row);
  }

  /**
   * Puts the leading ObsKeys back into any row that lacks them, using the deserialized obs list
   * and matches table.
   */
  private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();

      fillMatchesTable();
  }

  /**
   * Matching rows are gathered first and removed afterwards, so removal does not shift indices
   * during the scan.
   */
  public void remove(ObsKeys obsKeys) {
    Vector toRemove = new Vector();

    for (int i = 0; i < size(); i ++) {
      if (((ObsKeys) ((Vector) elementAt(i)).firstElement()).equals(obsKeys))
        toRemove.addElement(elementAt(i));
    }

    for (Enumeration e = toRemove.elements(); e.hasMoreElements();)
      removeElement(e.nextElement());

  }

  public static void setClientSerialization(boolean clientSerialization) {
    ResultsVector.clientSerialization = clientSerialization;
  }

  public void setObsList(ObsList obsList) {
    this.obsList = obsList;

    if (this.obsList != null) {
      obsListHash = this.obsList.getHash();
      fillMatchesTable();
    }

  }

  private void writeObject(java.io.ObjectOutputStream out) throws IOException {
    ObsList oldObsList = obsList;
    ObsList newObsList;

    // The list written out is rebuilt from the current view, or from the selection, keeping the
    // original size and marked number.
    if ((obsList != null) && clientSerialization) {
      fillMatchesTable();
      newObsList = new ObsList();

      if (retrieve.getObsView() != null)
        newObsList.prepare(new ObserVector(obsList, retrieve.getObsView()),
                           obsList.size());
      else newObsList.prepare(new ObserVector(retrieve.getSelection()),
                              obsList.size());

      this.obsList = newObsList;
      obsList.setMarkedNumber(oldObsList.getMarkedNumber());
      obsListHash = this.obsList.getHash();
    }

    out.defaultWriteObject();
    // Restores the caller's obs list once it has been written.
    obsList = oldObsList;
  }

}
