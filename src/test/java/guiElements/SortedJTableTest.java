/*
 * Sorts the model rows of a SortedJTable by name and hides its index column, then checks that the
 * hidden column can still be read and that only the boolean column is editable.
 */
package guiElements;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The Find Field and Custom Save tables: rows sorted in the model, a hidden index column still read. */
public class SortedJTableTest {

  static Vector row(int index, String name, boolean save) {
    return new Vector(Arrays.asList(new Object[] {new Integer(index), name, Boolean.valueOf(save)}));
  }

  @Test
  public void sortsTheModelRowsAndKeepsAHiddenColumn() {
    Vector rows = new Vector(Arrays.asList(new Object[] {row(0, "Target", true), row(1, "Date", false), row(2, "Obs", true)}));
    SortedJTable table = new SortedJTable(rows, new Vector(Arrays.asList(new Object[] {"index", "Field Name", "Save"})));
    // Sorting by name in ascending order gives Date, Obs, Target, so the hidden index reads 1, 2,
    // 0; descending order puts Target, index 0, first.
    table.sortAllRowsBy(1, true);
    table.hideColumn(0);
    assertEquals(3, table.getColumnCount());
    // A hidden column stays in the count with width 0.
    assertEquals(0, table.getColumnModel().getColumn(0).getWidth());
    assertEquals("Date", ((DefaultTableModel) table.getModel()).getValueAt(0, 1));
    assertEquals(new Integer(1), table.getValueAt(0, 0));
    assertEquals(new Integer(0), table.getValueAt(2, 0));
    table.sortAllRowsBy(1, false);
    assertEquals(new Integer(0), table.getValueAt(0, 0));
    assertEquals(Boolean.class, table.getColumnClass(2));
    assertTrue(table.isCellEditable(0, 2));
    assertFalse(table.isCellEditable(0, 1));
  }
}
