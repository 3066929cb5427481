/*
 * A Container that is never drawn and adds a fixed constraint to a query. It holds a table, a
 * field and a comma-separated list of values set by initialise. getConstraints turns each value
 * into a Field on that table and field, inside one ConstraintVector. Clearing and state restore do
 * nothing here, and getState returns null.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import java.awt.Container;
import java.util.StringTokenizer;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

public class HiddenConstrainor extends Container implements ConstrainsQuery{

    protected boolean obsInListMode = false;
    protected String db_table;
    protected String db_field;
    protected String values;
    protected boolean saveRestoreNeeded = false;
    protected boolean setDescriptionInSettings = true;

    public HiddenConstrainor(String db_table, String db_field, String values){
        super();

        initialise(db_table, db_field, values);
        // The name joins the prefix, table and field with no separators: table "obs" and field
        // "inst" give "HiddenConstrainorobsinst".
        setName(new StringBuffer("HiddenConstrainor").append(db_table).append(db_field).toString());

    }
    public void clear(){
    }
    public QueryVector getConstraints() throws MeaninglessQueryException{

        QueryVector result = new QueryVector();
        // obsInListMode is read only here, when the vector is built, so setModeObsInList must be
        // called before getConstraints to have any effect.
        ConstraintVector 	c = new ConstraintVector(obsInListMode);

        // values must not be null, because StringTokenizer rejects null. "A,,B" yields only the
        // tokens "A" and "B", and an empty string yields no constraints at all.
        StringTokenizer tok = new StringTokenizer(values,",");
        while(tok.hasMoreTokens()){
            c.addElement(new Field(db_table, db_field, tok.nextToken()));
            result.addElement(c);
        }

        return result;

    }
    public boolean getSaveRestoreNeeded(){
        return saveRestoreNeeded;
    }
    /**
     * Nothing is saved, and saveRestoreNeeded starts false, so callers that check the flag first
     * never reach this.
     */
    public Settings getState(){
        return null;
    }
    public void initialise(String db_table, String db_field, String values){

    	this.db_table = db_table;
        this.db_field = db_field;
        this.values = values;

    }


     public void setDescriptionInSettings(boolean flag){

		setDescriptionInSettings = flag;
	}

    public void setModeObsInList(){

        obsInListMode = true;
    }

    public void setSaveRestoreNeeded(boolean flag){

        this.saveRestoreNeeded = flag;
    }
    public void setState(Settings settings){

    }

}
