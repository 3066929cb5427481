/*
 * Lists the possible values of one database field in a multi-select LabeledBar and turns the
 * user's selection into Field constraints. The constructor fills the bar from
 * Field.getPossibleValues() and wraps it in a labelled panel. getConstraints, getDescriptionText
 * and getState all read the bar's current selection. setState restores the bar value and selected
 * indexes, then hands the bar an action event. When hash is non-null, displayed items are mapped
 * through it to the values placed in constraints.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.LPanel;
import guiElements.LabeledBar;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

/** 
 * This constrainor takes the possible values of a field of <db_table>
 * and generates choices from them.
 */
public class ChoiceBar 
extends Container 
implements ConstrainsQuery {
    /**
     * An instance field rather than a constant. It is the initial defaultValue.
     */
    public String           ANY                 = "Any";

    /**
     * Passed to every ConstraintVector built in getConstraints. setModeObsInList turns it on.
     */
    protected boolean       obsInListMode       = false;
    protected Field         field;
    protected String        db_table;
    protected String        db_name;
    /**
     * Optional lookup from displayed item to stored value. While it is null, the item itself goes
     * into the Field.
     */
    protected Hashtable     hash;
    protected LabeledBar    bar;
    protected String        defaultValue        = ANY;
    protected boolean       saveRestoreNeeded   = true;
    protected boolean       setDescriptionInSettings = true;

    protected LabeledInput labeled_input;

    public ChoiceBar( String db_table, String db_name, String friendly_name ) 
    throws IOException {
        // The shorter constructors default the label to empty and the bar width to 240.
        this(db_table, db_name, friendly_name, "", 240, "");
    }

    public ChoiceBar( String db_table, String db_name, String friendly_name, String label) 
    throws IOException {
        this(db_table, db_name, friendly_name, label, 240, "");
    }

    /**
     * @param db_table         the name of the table for this field
     * @param db_name          the name of the field for constraints
     * @param friendly_name    the "human readable" name
     * @param label            sets the Label for this constraint barpad
     * @param size             the width of the bar
     * @param default_value    not used
     */
    public ChoiceBar( String db_table, String db_name, String friendly_name, String label, int size, String default_value) 
    throws IOException {
        
        this.db_table          = db_table;
        this.db_name           = db_name;
        field                  = new Field(db_table, db_name);
        this.setName("ChoiceBar"+db_table+"_"+db_name+"_"+friendly_name);

        bar = new LabeledBar(new Dimension(size, 40), label);

        try {
                // A field with no possible values leaves the bar empty instead of failing
                // construction.
                for ( Enumeration vals = field.getPossibleValues().elements(); vals.hasMoreElements(); )
                        bar.addItem(vals.nextElement().toString());
            } catch ( NoSuchElementException e) {
            // no possible values available for this field
            }

        // Sets the bar to value 0 and turns on multiple selection after all items are added.
        bar.setValue(0);
        bar.setMultiple(true);


            Container east = LPanel.createPanel();
          east.setLayout(new BorderLayout());
          east.add("Center",bar);

        Container p = LPanel.createPanel();
            p.setLayout(new StackLayout(0, 0));
            p.add("Right",east);

        // The friendly name labels the panel. getState later reads this label for the saved
        // description.
        labeled_input = new LabeledInput(friendly_name, friendly_name, null, ColorSet.defaultLabelColor, p);

        add(labeled_input);

    }

    public void clear() {
        bar.clear();
    }


    // When most items are selected, return one "!=" vector per unselected item;
    // otherwise return a single vector holding the selected values
    public QueryVector getConstraints() 
                throws MeaninglessQueryException {
        
        Enumeration vals;
        QueryVector constraints_p = new QueryVector();
        Vector selected_items  = bar.getSelectedItems();

        // No selection means no constraint, and an empty QueryVector is returned.
        if ( selected_items.size() > 0 ) {              // don't do anything if no selection was made

            // Integer halving picks the shorter encoding. With 10 items and 7 selected, 7 > 5, so
            // three vectors with one "!=" Field each are returned. With 5 selected, 5 > 5 is
            // false, and a single vector with five equality Fields is used. With 9 items, 9/2 = 4,
            // so 5 selections already take the "!=" path.
            if ( selected_items.size() > (bar.countItems()/2) ) { // there's more items selected than not
                for ( vals = bar.getUnSelectedItems().elements(); vals.hasMoreElements(); ) {
                    Object val = vals.nextElement();
                    ConstraintVector constraints;
                   constraints = new ConstraintVector(obsInListMode);

                     if ( hash != null )
                         constraints.addElement( new Field(db_table, db_name, hash.get(val), "!=" ) );
                     else
                        constraints.addElement( new Field(db_table, db_name, val, "!=" ) );


                    constraints_p.addElement(constraints);
                }
            return( constraints_p);
            }
             else {

            // All selected values go into one ConstraintVector, which is the only element of the
            // result.
            Vector inval = new ConstraintVector(obsInListMode);

            for ( vals = selected_items.elements(); vals.hasMoreElements(); ) {
                    Object val = vals.nextElement();
                    if ( hash != null )
                        inval.addElement( new Field(db_table, db_name, hash.get(val) ) );
                    else
                        inval.addElement( new Field(db_table, db_name, val ) );
                }


            constraints_p.addElement(inval);

                }
        }
        return constraints_p;
    }

    public String getDescriptionText() {

            StringBuffer buff = new StringBuffer();

        Vector selected_items  = bar.getSelectedItems();
        // One selection gives its text, 2 to 10 are joined with ", ", 11 or more give "MULTIPLE",
        // and none gives an empty string.
        if ( selected_items.size() == 1 )
                buff.append(bar.getSelectedItem());
        else if ( selected_items.size() > 1 && selected_items.size() < 11 ) {
                for ( int i=0; i<selected_items.size(); i++ )
                    {
                    if (i > 0)
                        buff.append(", ");
                    buff.append(selected_items.elementAt(i).toString()) ;
                    }
                }
        else if ( selected_items.size() > 1 && selected_items.size() >= 11 ) {
            buff.append("MULTIPLE");
            }
        return( buff.toString() );
    }

    public boolean getSaveRestoreNeeded()
    { return(saveRestoreNeeded); }

    /**
    * Get the object that encapsulates this choice bar's state.
    * @return the encapsulating object.
    */

    public Settings getState() {
        Vector selected_items  = bar.getSelectedItems();
        // Returns null when saveRestoreNeeded is false, so callers must allow for a missing state.
        Settings gs = null;
        if( saveRestoreNeeded)
        {
        gs = new Settings(this.getName());
        gs.addProperty("barValue", new Integer(bar.getValue()));
        // Stores the bar value and list indexes under the keys setState reads back. A description
        // is added only when something is selected and setDescriptionInSettings is on.
        gs.addProperty("barListSelectedIndexes", bar.getListSelectedIndexes() );
        if(selected_items.size() > 0  && setDescriptionInSettings)
            gs.setDescription(labeled_input.getLabel(),  getDescriptionText());
    }
        return gs;
    }

    public void setDescriptionInSettings(boolean bb)
    { setDescriptionInSettings = bb; }

    public void setModeObsInList()
    { obsInListMode = true; }

    public void setSaveRestoreNeeded(boolean truth)
    { saveRestoreNeeded = truth; }

    /**
    * Set the object that encapsulates the choice bar's state.
    * @param gs the encapsulating object.
    */
    public void setState( Settings gs)
    {
        // Expects the Settings written by getState. "barValue" is restored without firing an
        // event, and then the label is refreshed.
        bar.setValueNoEvent((Integer)gs.get("barValue"));
        bar.refreshLabel();

        int sel_indexes[] = (int[]) gs.get("barListSelectedIndexes");
        if ( sel_indexes != null )
        {
                // The selection is restored only when indexes were saved. The order is
                // syncList(false), then the indexes, then a synthetic ActionEvent handed to the
                // bar, so the bar processes the restored selection through its own action handler.
                bar.syncList(false);
            bar.setListSelectedIndexes(sel_indexes);
                bar.actionPerformed(new ActionEvent(bar, 0, ""));
        }
    }

}
