/*
 * Holds two text areas stacked in mainPanel: a read-only prefix in the header color and an
 * editable remainder. setSQL creates both areas on its first call and only replaces their text
 * afterwards, so repeated calls keep the same two components. Both constructors lay out the panel
 * and call setSQL before the panel is added.
 */
package velnoRo;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.TextAreaAble;

import java.awt.Component;
import java.awt.Container;

import util.StaticTools;

/**
 * Shows an SQL statement split at '#' into a fixed, read-only prefix and an
 * editable remainder.
 */
public class SQLEditPanel
    extends Container {

  protected TextAreaAble first_bit_of_select = null;
  protected TextAreaAble rest_of_select_text = null;
  protected Container mainPanel;

  /**
   * The default text is wrapped at 60 columns here, then each part is wrapped again at 90 inside
   * setSQL.
   */
  public SQLEditPanel() {
    setLayout(new StackLayout(1));
    mainPanel = LPanel.createPanel();
    mainPanel.setLayout(new StackLayout(1));
    setSQL(StaticTools.split("select * from * where # ", 60));
    add("Center", mainPanel);
  }

  public SQLEditPanel(String initialSQL) {
    setLayout(new StackLayout(1));
    mainPanel = LPanel.createPanel();
    mainPanel.setLayout(new StackLayout(1));
    setSQL(StaticTools.split(initialSQL, 90));
    add("Center", mainPanel);
  }

  /**
   * Returns the current, possibly user-edited, text of the lower area, without the prefix or the
   * '#'.
   */
  public String getEditableSQL() {
    return this.rest_of_select_text.getText();
  }

  public String getPrefixSQL() {
    return this.first_bit_of_select.getText();
  }

  /**
   * The sql must contain '#': without it, indexOf returns -1 and substring(0, -1) throws
   * StringIndexOutOfBoundsException. Only the first '#' splits, so "select a from t where # x > 1"
   * gives the prefix "select a from t where " and the editable " x > 1", each then wrapped at 90
   * columns.
   */
  public void setSQL(String sql) {
    final String delim = "#";
    int index = sql.indexOf(delim);
    String first_bit = sql.substring(0, index);
    String rest_of_select = sql.substring(index + 1);
    first_bit = StaticTools.split(first_bit, 90);
    rest_of_select = StaticTools.split(rest_of_select, 90);
    int first_bit_rows = 1 + StaticTools.howMany(first_bit, '\n');
    int rest_of_select_rows = 1 + StaticTools.howMany(rest_of_select, '\n');
    if (first_bit_of_select == null) {
      first_bit_of_select = ComponentFactory.createTextArea(first_bit, 10, 70);
      mainPanel.add("Top Left",
                   (Component) first_bit_of_select);
    }
    else {
      first_bit_of_select.setText(first_bit);
    }
    // The prefix is made read-only and recolored on every call, not only when its area is created.
    first_bit_of_select.setEditable(false);
    first_bit_of_select.setBackColor(ColorSet.FixedSQLHeaderColor);
    if (rest_of_select_text == null) {
      rest_of_select_text = ComponentFactory.createTextArea(rest_of_select, 10, 70);
      mainPanel.add("Top Left",
                   (Component) rest_of_select_text);
    }
    else {
      rest_of_select_text.setText(rest_of_select);
    }
  }
}
