package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.HelpWindow;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.TextFieldAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import util.Config;
import util.StaticTools;

/**
 * A constrainor for a string field.
 * Wild characters are added around every entered value.
 * Comma separated values are OR'ed together.
 * Everything is reduced to lower case.
 */
public class WildStringCostrainor extends Container implements ConstrainsQuery {

    /**
     * Passed to each ConstraintVector built in getConstraints. When a constraint table is set,
     * that vector's mode is switched on regardless of this flag.
     */
    protected boolean obsInListMode = false; //mode passed on to the constraint vectors

    protected String    db_table        ,   //basically the table
                        db_field        ,   //the field that the user will construct the search on
                        labelString     ,   //the basic string that users will id it with
                        helpString;         //the string put on the help window

    protected  TextFieldAble input_tf   ;  //Where the comparison value will be entered

    protected LabeledInput labeled_input;

    protected  boolean      saveRestoreNeeded = true;

    //the following is added to allow callers to determine if they want to use the 
    //description in the settings to form queries (or other constraints)
    protected boolean setDescriptionInSettings = true;

    protected Container wrapperPanel;

    protected String constrainTable; //the table to constrain 
    protected String constrainField; //the field in that table to compare the value to
    protected String constrainValue; //the value of the field that I want to find in the table

    public WildStringCostrainor( String db_table, String db_field,
                 String labelString ) throws IOException {
        // The label text doubles as the help text. This call lands in the five-argument
        // constructor, giving a text field of 6 columns and a label column size of 0.
        this( db_table, db_field, labelString, 6, labelString);
    }

    /**
     * @param db_table the table where the data resides
     * @param db_field the particular field the conditions will be made on
     * @param labelString short string thats displayed on label and used tgo create settings
     * @param label_col_size number of characters for lable
     * @param tf_col_size size of where the number will be entered
     * @param helpString Phrase to give on help.
     */
    public WildStringCostrainor( String db_table, String db_field,
                 String labelString,  int label_col_size,
                 int tf_col_size, String helpString ) {

        this( db_table, db_field, labelString, label_col_size, tf_col_size, helpString, null, null, null );
    }

    /**
     * @param db_table the table where the data resides
     * @param db_field the particular field the conditions will be made on
     * @param labelString short string thats displayed on label and used tgo create settings
     * @param label_col_size number of characters for lable
     * @param tf_col_size size of where the number will be entered
     * @param helpString Phrase to give on help.
     * @param constrainTable the table to constrain the query by
     * @param constrainField the field in that table to check
     * @param constrainValue the value of the field to lock on 
     */
    public WildStringCostrainor( String db_table, String db_field,
                 String labelString,  int label_col_size,
                 int tf_col_size, String helpString,
                 String constrainTable, String constrainField, String constrainValue ) {
        // Secondary fields are added only when constrainTable and constrainField are both
        // non-null. constrainValue is passed on as given, even when it is null.
        this.constrainTable = constrainTable;
        this.constrainValue = constrainValue;
        this.constrainField = constrainField;
        initialise( db_table, db_field, labelString, label_col_size, tf_col_size, helpString );
    }


    /**
     * @param db_table the table where the data resides
     * @param db_field the particular field the conditions will be made on
     * @param labelString short string thats displayed on label and used tgo create settings
     * @param tf_col_size size of where the number will be entered
     * @param helpString Phrase to give on help.
     */
    public WildStringCostrainor( String db_table, String db_field,
                 String labelString, int tf_col_size, String helpString ) {
        // A label column size of 0 is passed on to initialise.
        this( db_table, db_field, labelString, 0, tf_col_size, helpString );
    }

    public void clear() {
        input_tf.setText( "" );
    }

    /**
     * adds constraints to query vector. Wild characters are added around every value.
     * Comma separated values are OR'ed together.
     * Entire string changed to lower case.
     */
    public QueryVector getConstraints() throws MeaninglessQueryException {

        QueryVector resultConstraintVector = new QueryVector();

        // Trimming and lower-casing happen before splitting, so "  Foo,BAR " is split as
        // "foo,bar".
        String orjsString = input_tf.getText().trim().toLowerCase(); //everything is reduced to lower case
        ConstraintVector resultOredVector = null;

        //returns an empty vector if no text exists
        if( orjsString.length() == 0 ) {
            return resultConstraintVector;
        }
        Vector vec = null;//used to hold the comma separated values
        // A null from parseMultiple is treated as a single value. Otherwise every element becomes
        // one wildcard field in a shared OR group.
        if( ( vec = StaticTools.parseMultiple( orjsString, "," ) ) != null ) {
            //user has multiple values which get OR'ed
            resultOredVector = new ConstraintVector( obsInListMode );
            Enumeration enm = vec.elements();
            while( enm.hasMoreElements() ){
                //looks over every item in the list (which must be comma seperated)
                String tmp = enm.nextElement().toString();
                tmp = StaticTools.setWildCards( tmp ); //add wild characters
                Field f = new Field( db_table, db_field, tmp ); //build a field with that range of values
                if( constrainTable != null && constrainField != null ) {
                    //prep field to constrain itself by the incoming constraintable
                    f.setSecondaryField( new Field( constrainTable, constrainField, constrainValue ) );
                    // Switched on for the whole group as soon as the constraint table applies.
                    resultOredVector.setObsInListMode(true);
                }
                resultOredVector.addElement( f ); //add that query as an option for the results
            }
            
            // The whole OR group is a single element, so "foo,bar" adds one constraint holding two
            // alternatives.
            resultConstraintVector.addElement( resultOredVector ); //add this orVector to the results
        }else {
            //user only has one value to check for
            resultOredVector = new ConstraintVector( obsInListMode ); //ConstraintVector for a list which will auto OR the conditions
            Field f = new Field(db_table, db_field, StaticTools.setWildCards( orjsString ) ); //a field constructed on that table.column with wild characters added
            if( constrainTable != null && constrainField != null ) {
                f.setSecondaryField( new Field( constrainTable, constrainField, constrainValue ) );
                resultOredVector.setObsInListMode(true);
            }
            resultOredVector.addElement( f ); //add its condition to the list
            resultConstraintVector.addElement( resultOredVector ); //add that list to the main vector
        }
        return resultConstraintVector;
    }//getConstraints End              


    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }


    /**
     * get the current state of the StringConstrainor.
     * @return the current state of the StringConstrainor
     */
    public Settings getState() {
        // getName() is "WildStringCostrainor" plus the label, as set in initialise. Two instances
        // with the same label therefore produce identically named settings.
        Settings tmp = new Settings( getName() );
        // A description is recorded only for non-empty text. The "text" property is always
        // written, so restoring an empty state clears the box.
        if( input_tf.getText().length() > 0 ) {
            tmp.setDescription( labelString, input_tf.getText() );
        }
        // Stores the raw text, untrimmed and in its original case; getConstraints normalises it
        // again on every call.
        tmp.addProperty( "text", input_tf.getText() );
        return tmp;
    }

    /**
     * incase you want to get the value of the box
     */
    public String getText() {
        return input_tf.getText();
    }

    /**
     * allows the lable to be taken off dynamically
     */
    public void hideLabel() {
        labeled_input.hideLabel();
    }

    /**
     * Initialises the WildStringCostrainor. Sets up the panels and layout
     * @param db_table the table where the data resides
     * @param db_field the particular field the conditions will be made on
     * @param labelString short string thats displayed on label and used tgo create settings
     * @param label_col_size number of characters for lable
     * @param tf_col_size size of where the number will be entered
     * @param helpString Phrase to give on help.
     */
    public void initialise( String db_table, String db_field, String labelString,
                      int label_col_size, int tf_col_size, String helpString ) {

        try{

            // Created first because clear, getText, getState and setState all read input_tf.
            input_tf = ComponentFactory.createTextField(tf_col_size);

            this.db_table = db_table;
            this.db_field = db_field;
            this.labelString = labelString;
            this.helpString = helpString;

            Container wrapper = LPanel.createPanel();
            wrapper.setLayout(new FlowLayout(FlowLayout.LEFT,  5, 0));   // left aligned, 5 pixel horizontal gap
            wrapper.add((Component)input_tf);												   

            labeled_input = new LabeledInput(labelString, helpString, label_col_size, null, ColorSet.defaultLabelColor, wrapper);

            // This name also names the Settings returned by getState.
            this.setName("WildStringCostrainor" + this.labelString);

            wrapperPanel = LPanel.createPanel();
            labeled_input.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));  
            setLayout(new StackLayout(0, 0));

            wrapperPanel.add(labeled_input);
            add(wrapperPanel);

            Vector explanation = new Vector();

            explanation.addElement("On Text Entry Syntax");

            HelpWindow.setMinMax( helpString, explanation );
            if( Config.isJava2() ) {
                input_tf.setToolTipText("String entry, wild characters will be automatically added around the string");
            } else {
                labeled_input.setToolTipText("String entry, wild characters will be automatically added around the string");
            }
        }catch( Exception e) {
            e.printStackTrace();
        }
    }


    public void setDescriptionInSettings(boolean toSet) {
        setDescriptionInSettings = toSet;
    }


    /**
     * Set the object mode. This mode alters how default constraint groups are constructed for the query vector.
     */
    public void setModeObsInList() {
        // Only turns the mode on; nothing in this class turns it off again.
        obsInListMode = true;
    }


    public void setSaveRestoreNeeded(boolean toSet) {
        saveRestoreNeeded = toSet;
    }

    /**
     * Set the state of StringConstrainor from loaded settings.
     * @param restoreFrom loaded settings.
     */
    public void setState(Settings restoreFrom) {
        // Expects the "text" property that getState always writes.
        input_tf.setText( restoreFrom.get("text").toString() );
    }

}
