package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import java.io.IOException;

import model.fields.DoubleField;
import model.fields.Field;

/**
 * A double query field over a lower and an upper database field.
 * Gives warnings or error on entry of incorrectly formatted values, ONLY on submit.
 * Also gives error if value is outside range of acceptable values.
 * Can be set by having two field instances or by giving details to create those instances
 * with.
 */
public class TwinNumberConstrainor extends NumberConstrainor implements ConstrainsQuery {

    /**
     * db_l_field is the column compared for every operator; db_u_field is read only when the
     * operator is "=".
     */
    protected String 
        db_l_field, //name of corresponding fields in database
        db_u_field;   

    /**
     * Creates an Constrainer from a pair of UIField names and minimum inputed value
     * @param table the table with the data in it
     * @param A_field the name of the field to hold the small value
     * @param B_field the field to hold the high value
     * @param labelString text for GUI
     * @param columns for size of box
     * @param min Lower bound of acceptable values
     * @param max Higher bound of acceptable values
     * @param helpString for help box
     * @param css the table you want to constrain by
     * @param css_field the field of that table
     * @param css_val the value of that field
     */
    public TwinNumberConstrainor( String table, String A_field, String B_field,
                            String labelString, int columns,
                            float min, float max,
                            String helpString, String css, String css_field, String css_val) throws IOException{
        super( table, A_field, labelString, 0, columns, min, max, helpString, 
                css, css_field, css_val );
        db_l_field = A_field;
        db_field = A_field;
        db_u_field = B_field;
        // Bounds are boxed as Double here. The int constructor boxes them as Integer, so the type
        // of the bound values follows the overload chosen. For example, min 1.5f is stored as
        // Double 1.5.
        fMin = new Field( db_table, A_field, new Double(min) );
        fMax = new Field( db_table, B_field, new Double(max) );
        if(css != null && css_field != null) {
            fMin.setSecondaryField( new Field( css, css_field, css_val ));
            fMax.setSecondaryField( new Field( css, css_field, css_val ));
        }
        this.setMinMax();
    }

    /**
     * Creates an Constrainer from a pair of UIField names and minimum inputed value
     * @param table the table with the data in it
     * @param A_field the name of the field to hold the small value
     * @param B_field the field to hold the high value
     * @param labelString text for GUI
     * @param columns for size of box
     * @param min Lower bound of acceptable values
     * @param max Higher bound of acceptable values
     * @param helpString for help box
     * @param css the table you want to constrain by
     * @param css_field the field of that table
     * @param css_val the value of that field
     */
    public TwinNumberConstrainor( String table, String A_field, String B_field,
                            String labelString, int columns,
                            int min, int max,
                            String helpString, 
                            String css, String css_field, String css_val) {
        super( table, A_field, labelString, 0, columns, min, max, helpString, 
                css, css_field, css_val );
        db_l_field = A_field;
        db_field = A_field;
        db_u_field = B_field;
        // The int overload keeps the bounds as Integer. Unlike the float overload, it declares no
        // IOException.
        fMin = new Field( db_table, A_field, new Integer(min) );
        fMax = new Field( db_table, B_field, new Integer(max) );
        if(css != null && css_field != null) {
            fMin.setSecondaryField( new Field( css, css_field, css_val ) );
            fMax.setSecondaryField( new Field( css, css_field, css_val ) );
        }
        this.setMinMax();
    }

    /**
     * Creates an Constrainer from a pair of UIField names
     * @param table the table with the data in it
     * @param A_field the name of the field to hold the small value
     * @param B_field the field to hold the high value
     * @param labelString text for GUI
     * @param columns for size of box
     * @param helpString for help box
     * @param css the table you want to constrain by
     * @param css_field the field of that table
     * @param css_val the value of that field
     */
    public TwinNumberConstrainor( String table, String A_field, String B_field,
                            String labelString, int columns, String helpString,
                            String css, String css_field, String css_val ) throws IOException {
        super( table, A_field, labelString, columns, helpString, css, css_field, css_val );

        this.db_l_field = A_field;
        db_field = A_field;
        this.db_u_field = B_field;
        // Secondary fields are attached before the stored minimum and maximum are read, so any
        // constraint they carry is in place for that lookup.
        Field f_a = new Field( db_table, A_field );
        Field f_b = new Field( db_table, B_field );
        if(css != null && css_field != null) {
            f_a.setSecondaryField( new Field( css, css_field, css_val ) );
            f_b.setSecondaryField( new Field( css, css_field, css_val ) );
        }
        // The lower bound is the minimum of the lower column and the upper bound is the maximum of
        // the upper column. Nothing here is caught, so a failure reaches the caller of the
        // constructor.
        fMin = new Field( db_table, A_field, f_a.getMinValue().toString() );
        fMax = new Field( db_table, B_field, f_b.getMaxValue().toString() );
        // fMin and fMax are new Field objects, so the secondary field has to be attached to them
        // again.
        if(css != null && css_field != null) {
            fMin.setSecondaryField( new Field( css, css_field, css_val ) );
            fMax.setSecondaryField( new Field( css, css_field, css_val ) );
        }
        // Runs last, once both bounds exist.
        setMinMax();
    }

    /**
     * Creates an TwinNumberConstraior from a pair of UIField names
     * @param UI_A field representing the small value
     * @param UI_B field representing the high value
     * @param labelString text for GUI
     * @param columns for size of box
     * @param helpString for help box
     * @param css the table you want to constrain by
     * @param css_field the field of that table
     * @param css_val the value of that field
     */
    public TwinNumberConstrainor(Field UI_A, Field UI_B, String labelString,
                    int columns, String helpString, String css, String css_field,  String css_val)
                    throws IOException {
        
        super(UI_A.getUITableName(), UI_A.getUIName(), labelString, columns,
                              helpString, css, css_field, css_val);

        db_field = db_l_field = UI_A.getUIName();
        db_u_field = UI_B.getUIName();
        // The caller's Field objects become the bounds themselves, not copies, so the secondary
        // field set below also changes them for the caller.
        fMin = UI_A;
        fMax = UI_B;
        if(css != null && css_field != null) {
            fMin.setSecondaryField( new Field( css, css_field, css_val ) );
            fMax.setSecondaryField( new Field( css, css_field, css_val ) );
        }
        setMinMax();
    }

    /**
     * Only the text box is emptied; the bounds and the constraint table stay as they are.
     */
    public void clear() {
        input_tf.setText("");
    }

    /**
     * Takes in two values and creates a range the query field should be between
     * If either is incorrectly formatted an error is thrown ONLY after submit
     * If outside ranges of acceptable values an error is thrown TOO after submit
     * @param a lower end
     * @param b upper end
     * @return appropriate field
     */
    protected Field generateRangeField(String a, String b) throws MeaninglessQueryException {
        // Both endpoints are parsed against db_field, the lower column.
        Field f_a = new Field(db_table,db_field,a);
        Field f_b = new Field(db_table,db_field,b);
        if(constrainTable != null && constrainField != null) {
            f_a.setSecondaryField( new Field( constrainTable, constrainField, constrainValue ));
            f_b.setSecondaryField( new Field( constrainTable, constrainField, constrainValue ));
        }
        try {
            // Endpoints may be entered in either order. For example, "7" then "3" becomes the
            // range 3 to 7.
            if( f_a.greater(f_b) ) {
                Field tmp = f_a;
                f_a = f_b;
                f_b = tmp;
            }
        }catch(Exception e) {
            // A failed comparison surfaces as an unchecked NumberFormatException prefixed with
            // formatMessage, not as a MeaninglessQueryException.
            throw new NumberFormatException(formatMessage+e.getMessage());
        }
        // Only a range lying wholly outside the bounds is rejected. With bounds 0 to 10, the range
        // 8 to 15 passes and 11 to 15 fails.
        if(f_a.greater(fMax)
            || f_b.smaller(fMin) ) {
                throw new MeaninglessQueryException(beyondBoundsMessage);
                //if either are out of range throw exception
        }

        // The result compares against the two columns named by fMin and fMax and carries the
        // ordered endpoint values.
        Field constraintField = new DoubleField( 
                    db_table,
                    fMin.getUIName(),
                    fMax.getUIName(),
                    f_a.getValue(),
                    f_b.getValue() );
        if(constrainTable != null && constrainField != null) {
            constraintField.setSecondaryField( new Field( constrainTable, constrainField, constrainValue ));
        }
        return constraintField;
    }

    /**
     * Checks value is ok
     * then creates a query field so table access can work with it
     */
    protected Field generateValueField(String value, String operator) throws
                    MeaninglessQueryException{

        Field f_a;
        // "=" matches the value against both columns through one DoubleField. Any other operator
        // compares the lower column only.
        if(operator.equals("=")){
            f_a = new DoubleField(db_table,db_l_field,db_u_field,value);
        } else {
            f_a = new Field(db_table,db_l_field,value,operator);
        }

        if(constrainTable != null && constrainField != null) {
            f_a.setSecondaryField( new Field( constrainTable, constrainField, constrainValue ));
        }

        try{
            // A single value greater than fMax or smaller than fMin is rejected.
            if((f_a.greater(fMax)
                 || f_a.smaller(fMin) )) {
                throw new MeaninglessQueryException(beyondBoundsMessage);
                //if either are out of range throw exception
            }
        }catch(MeaninglessQueryException e) {
            // Rethrown first so the generic catch below does not turn a bounds error into a format
            // error.
            throw e;
        }catch(Exception e) {
            throw new NumberFormatException(formatMessage+e.getMessage());
        }

        return f_a;
    }

}
