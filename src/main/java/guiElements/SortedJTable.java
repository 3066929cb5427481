package guiElements;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A JTable on a DefaultTableModel whose rows are sorted in place (by a call,
 * or by a click on a column header). Cells take the class of their values,
 * so Boolean cells show as (editable) check boxes and JButton cells can have
 * their own renderer; clicks on a JButton cell go to the button's listeners.
 */
public class SortedJTable extends JTable
{
  /**
   * -1 means no column is sorted yet, so the first click on any column sorts ascending.
   */
  protected int sortedColumn = -1;
  protected boolean ascending = true;

  public SortedJTable(Vector rows, Vector columnNames)
  {
    super(rows, columnNames);
    getTableHeader().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Converted to the model index, so sorting follows the data even after columns are
        // reordered. -1 means the click hit no column.
        int column = convertColumnIndexToModel(getTableHeader().columnAtPoint(e.getPoint()));
        // A second click on the same column reverses the order. Another column starts ascending.
        if (column >= 0)
          sortAllRowsBy(column, column == sortedColumn ? !ascending : true);
      }
    });
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        // Row and column are view indices, as getValueAt expects. Only JButton cells receive the
        // click.
        if (row < 0 || column < 0 || !(getValueAt(row, column) instanceof JButton))
          return;
        JButton button = (JButton) getValueAt(row, column);
        // The point is (0,0) in button coordinates, since the table's point means nothing to the
        // button. Only mouseClicked listeners run, not ActionListeners.
        MouseEvent forwarded = new MouseEvent(button, e.getID(), e.getWhen(), e.getModifiers(), 0, 0,
            e.getClickCount(), e.isPopupTrigger(), e.getButton());
        MouseListener[] listeners = button.getMouseListeners();
        for (int i = 0; i < listeners.length; i++)
          listeners[i].mouseClicked(forwarded);
      }
    });
  }

  /** Reorders the rows of the model by the values of the given model column. */
  public void sortAllRowsBy(final int column, final boolean ascending)
  {
    this.sortedColumn = column;
    this.ascending = ascending;
    DefaultTableModel model = (DefaultTableModel) getModel();
    // Sorts the model's data vector in place, and every row must be a Vector. The fire afterwards
    // makes the views repaint.
    Collections.sort(model.getDataVector(), new Comparator()
    {
      public int compare(Object a, Object b)
      {
        Object x = ((Vector) a).elementAt(column);
        Object y = ((Vector) b).elementAt(column);
        int c;
        // Nulls come first when ascending. Same-class Comparables compare naturally. Mixed classes
        // compare by toString, so Integer 10 sorts before "9".
        if (x == null || y == null)
          c = x == null ? (y == null ? 0 : -1) : 1;
        else if (x instanceof Comparable && x.getClass() == y.getClass())
          c = ((Comparable) x).compareTo(y);
        else
          c = x.toString().compareTo(y.toString());
        return ascending ? c : -c;
      }
    });
    model.fireTableDataChanged();
  }

  /** Keeps the column in the model but gives it no width. */
  public void hideColumn(int column)
  {
    // The minimum is zeroed first because TableColumn keeps the maximum at or above the minimum.
    TableColumn c = getColumnModel().getColumn(column);
    c.setMinWidth(0);
    c.setMaxWidth(0);
    c.setPreferredWidth(0);
    c.setWidth(0);
  }

  /** Sets the column to the width of its widest cell or header, and at least to the given width. */
  public void fixColumnWidth(int column, int width)
  {
    TableColumn c = getColumnModel().getColumn(column);
    TableCellRenderer header = c.getHeaderRenderer();
    if (header == null)
      header = getTableHeader().getDefaultRenderer();
    // Row -1 renders the header.
    Component comp = header.getTableCellRendererComponent(this, c.getHeaderValue(), false, false, -1, column);
    int w = Math.max(width, comp.getPreferredSize().width);
    for (int row = 0; row < getRowCount(); row++) {
      comp = prepareRenderer(getCellRenderer(row, column), row, column);
      // Cells add the intercell spacing; the header does not.
      w = Math.max(w, comp.getPreferredSize().width + getIntercellSpacing().width);
    }
    c.setPreferredWidth(w);
    c.setWidth(w);
  }

  /** The class of the column's values, so that renderers and editors follow them. */
  public Class getColumnClass(int column)
  {
    // The first non-null value in the view column decides the class. An empty or all-null column
    // gives Object.
    for (int row = 0; row < getRowCount(); row++) {
      Object value = getValueAt(row, column);
      if (value != null)
        return value.getClass();
    }
    return Object.class;
  }

  public boolean isCellEditable(int row, int column)
  {
    // Only Boolean cells, shown as check boxes, are editable.
    return getValueAt(row, column) instanceof Boolean;
  }
}
