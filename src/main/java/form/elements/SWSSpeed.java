/*
 * Offers four numbered choices, each standing for a fixed pair of values on the configured table
 * column, and turns the selection into query constraints plus an extra AOT restriction.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import java.util.Enumeration;
import java.util.Vector;

import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

public class SWSSpeed extends ChoiceConstrainor implements ConstrainsQuery {
    public SWSSpeed(String db_table, String db_name, String extPanelName) {
        this(db_table, db_name, extPanelName, "");
    }
    /**
     * The choice is seeded with the strings 1 to 4, which getConstraints parses back into numbers.
     */
    public SWSSpeed(String db_table, String db_name, String extPanelName, String tabName) {
        super(db_table, db_name, extPanelName, tabName, new Vector());
        super.add("1");
        super.add("2");
        super.add("3");
        super.add("4");
    }
    /**
     * Each selected entry becomes one Field with two values: 1 gives 700 and 1700, 2 gives 1700
     * and 2800, 3 gives 2800 and 5000, and 4 gives 5000 and 8000. All of these fields share one
     * ConstraintVector. With nothing selected the returned QueryVector is empty.
     */
    public QueryVector getConstraints() throws MeaninglessQueryException {
        QueryVector container = new QueryVector();

        Vector list = this.choice.getSelectedItems();
        if (list.size() > 0) {
            Vector vector = new ConstraintVector();
            for (Enumeration En = list.elements(); En.hasMoreElements();) {
                switch (new Integer((String)En.nextElement()).intValue()) {
                    case 1:  vector.addElement(new Field(this.db_table, this.db_name, new Integer(700),
                                                      new Integer(1700)));
                             break;
                    case 2:  vector.addElement(new Field(this.db_table, this.db_name, new Integer(1700),
                                                      new Integer(2800)));
                             break;
                    case 3:  vector.addElement(new Field(this.db_table, this.db_name, new Integer(2800),
                                                      new Integer(5000)));
                             break;
                    case 4:  vector.addElement(new Field(this.db_table, this.db_name, new Integer(5000),
                                                      new Integer(8000)));
                             break;
                }
            }
            container.addElement(vector);
        }
        // The AOT restriction goes into its own ConstraintVector, so it forms a second element of
        // the result rather than another entry beside the range fields.
        if (list.size() > 0) { // also restrict the query to the SWS01 AOT
            Vector concat = new ConstraintVector();
            concat.addElement(new Field("OBS_TABLE", "AOTNAME_FIELD", "SWS01"));
            container.addElement(concat);
        }
        return container;
    }
}
