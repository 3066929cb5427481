package model;

import guiElements.FieldLabel;
import guiElements.FontSet;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import model.fields.Field;
import model.vector.ObsKeys;

import util.AbstractFieldTools;

//-------------------------------------------------------------------------

public class LabelData extends ObjectWithHashCode implements Serializable
{
    static final long serialVersionUID = -5551789937479763532L;
    protected Vector fieldsList; // Field objects that make up the label text.
    // Settings passed on to the FieldLabel objects built from this data.
    protected String init;
    protected int width;
    protected int height;
    protected int maxWidth;
    protected int maxHeight;
    protected boolean just;
    protected int color;
    protected String help;
    protected String generatorClass;
    protected String generatorMethod;


    /**
     * These Class objects are shared by all instances and are looked up on first use by getIcon
     * and getObject.
     */
    static Class vectorClass;
    static Class obsKeysClass;
    
// The constructor converts the given strings; missing numbers become -1,
// a missing color becomes white. generatorSpec is a fully qualified
// "class.method" name.

public LabelData(String init,
        String widthString,
        String heightString,
        String maxWidthString,
        String maxHeightString,
        String justString,
        String colorString,
        String help,
        String generatorSpec )
{
    this.init = init;
    // -1 marks a size that was not given; a non-numeric string throws NumberFormatException.
    width = (widthString != null) ? new Integer(widthString).intValue() : -1;
    height = (heightString != null) ? new Integer(heightString).intValue() : -1;
    maxWidth = (maxWidthString != null) ? new Integer(maxWidthString).intValue() : -1;
    maxHeight = (maxHeightString != null) ? new Integer(maxHeightString).intValue() : -1;

    // Boolean parsing gives true only for "true" in any case.
    just =(justString != null) ? (new Boolean(justString)).booleanValue() : false;
    // The colour is a decimal RGB int, so "16711680" (0xFF0000) gives red; new Color(int) ignores
    // the top byte.
    color = (colorString != null) ? new Integer(colorString).intValue() : java.awt.Color.white.getRGB();

    // If help names a public static field of guiElements.HelpIntros, that field's string is used.
    // Any failure (no class, no such field, or a null value) keeps the given text. A null help
    // stays null.
    try {
        // help may name a constant in guiElements.HelpIntros; if the lookup
        // fails, the given text is used as is.
        if(help != null) {
            Class forName = Class.forName("guiElements.HelpIntros");
            java.lang.reflect.Field field = forName.getField(help);
            Object object = field.get(null);
            
            this.help = object.toString();
        }
    }
    catch(Exception error) {
       this.help = help;
    }

    if(generatorSpec != null) {
        // The spec is split at its last dot: "a.b.Gen.make" gives class "a.b.Gen" and method
        // "make". A spec with no dot throws StringIndexOutOfBoundsException from the constructor.
        generatorClass = generatorSpec.substring(0,generatorSpec.lastIndexOf(".")) ;
        generatorMethod = generatorSpec.substring(generatorSpec.lastIndexOf(".")+1,generatorSpec.length()) ;
    }
}

//------------------------------------------------------------------------------
/**
 * @param   field   the field to add to the label
 */
public void addField(Field field)
{
    // The list is created on the first addField, so getFieldVector returns null until a field is
    // added.
    if(fieldsList == null)
        fieldsList = new Vector();
    fieldsList.addElement(field);
}

//-------------------------------------------------------------------------

static Class classForName(String string)
{
    Class returnValue = null;

    try {
        returnValue = Class.forName(string);
    } catch(ClassNotFoundException error) {
        // The checked exception becomes an Error, so callers need not declare it; getIcon and
        // getObject catch it as a Throwable.
        throw new NoClassDefFoundError(error.getMessage());
    }

    return( returnValue);
}

//---------------------------------------------------------------------



public Vector getFieldVector()
{    return fieldsList; }

//---------------------------------------------------------------------

// Returns a FieldLabel filled with the text, and details if any, for the row.

public FieldLabel getFilledLabel(Vector row)
{
    FieldLabel filledLabel = new FieldLabel(init,
                                            width,
                                            maxWidth,
                                            just,
                                            new Color(color),
                                            false,
                                            1,
                                            FontSet.FIXED,
                                            help,
                                            null);
    
	// The label object is either a Vector holding the text and optionally a
	// LabelExtendedData, or an object whose string form is the text.
	Object labelObject = getLabel(row);
	
	// With two or more elements, the second must be a LabelExtendedData or a ClassCastException is
	// thrown. The help tool-tip is set only when there are no details; for an empty vector or null
	// the label stays as built.
	if(labelObject instanceof Vector) {
		if(((Vector) labelObject).size() > 1) {
			filledLabel.setText(((Vector) labelObject).elementAt(0).toString());
			filledLabel.setDetails((LabelExtendedData) ((Vector) labelObject).elementAt(1));
		}
		else if(((Vector) labelObject).size() > 0) {
            filledLabel.setText(((Vector) labelObject).elementAt(0).toString());
            filledLabel.setToolTipText(help);
        }
	}
	else if( labelObject != null){
		filledLabel.setText(labelObject.toString());
        filledLabel.setToolTipText(help);
	}
										 
    
    return(filledLabel);
}

//---------------------------------------------------------------------

public int getHeight()
{    return height;  }

//---------------------------------------------------------------------

// Returns null or the object produced by the generator method for the keys and row.

public Object getIcon(ObsKeys obsKeys,
        Vector row)
{
    Object returnValue = null;
    
	// The generator needs an instance method taking (ObsKeys, Vector, Vector), called on a new
	// no-argument instance. It is not called while fieldsList is null. Every failure is printed
	// and null is returned.
	if(generatorClass != null && generatorMethod != null)
		try {
			Method method = Class.forName(generatorClass).getMethod(
					generatorMethod,
					new Class[] {
							obsKeysClass == null
							? (obsKeysClass = classForName("model.vector.ObsKeys"))
							: obsKeysClass,
							vectorClass == null
							? (vectorClass = classForName("java.util.Vector"))
							: vectorClass,
							vectorClass == null
							? (vectorClass = classForName("java.util.Vector"))
							: vectorClass}
					);
			
			if(fieldsList != null)
				returnValue = method.invoke(Class.forName(generatorClass).newInstance(),
						new Object[] {
						    obsKeys,
							row,
							fieldsList});
		}
		catch(Throwable error) {
			System.out.println("Exception calling " + generatorClass + "." + generatorMethod);
			System.out.println("Message " + error.getMessage());
			if(error instanceof InvocationTargetException)
				((InvocationTargetException) error).getTargetException().printStackTrace();
		}
		
    
    return(returnValue);
}

//---------------------------------------------------------------------

public FieldLabel getLabel()
{
    // Builds the label from the init text alone, without row data.
    return(new FieldLabel(	init,
            width,
            maxWidth,
            just,
            new Color(color),
            false,
            1,
            FontSet.FIXED,
            help,
            null));
}

//---------------------------------------------------------------------

// Returns null or an object usable for {@link FieldLabel#FieldLabel}
// If the object returned is a Vector, the first object of the Vector should
// be the String text and the second object, if present, a LabelExtendedData.
// It may also return a String.

public Object getLabel(Vector row)
{
    return(getObject(row));
}

//---------------------------------------------------------------------

public LabelExtendedData getLabelDetails(Vector row)
{
    LabelExtendedData returnValue = null;
    // This runs getObject again, so a generator is called once more for every call.
    Object object = getObject(row);
    
    if(object instanceof Vector)
        if(((Vector) object).size() > 1)
            returnValue = (object == null)
						  ? null
						  : (LabelExtendedData) ((Vector) object).elementAt(1);

    
    return(returnValue);
}

//---------------------------------------------------------------------

public int getMaxHeight()
{    return maxHeight;  }

//---------------------------------------------------------------------

public int getMaxWidth()
{    return maxWidth;  }

//---------------------------------------------------------------------

// Returns null or an object usable for {@link FieldLabel#FieldLabel}

public Object getObject(Vector row)
{
    Object returnValue = null;

	if(generatorClass != null && generatorMethod != null)
		try {
			// Here the generator must be a static method taking one Vector, since invoke gets a
			// null target. A failure is printed and null is returned.
			returnValue = Class.forName(generatorClass).getMethod(
					generatorMethod,
					new Class[] {vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass}
					).invoke(null,
							new Object[] {row});
		}
		catch(Throwable error) {
			System.out.println("Exception calling " + generatorClass + "." + generatorMethod);
			System.out.println("Message " + error.getMessage());
			if(error instanceof InvocationTargetException)
				((InvocationTargetException) error).getTargetException().printStackTrace();
		}
	else {
		// With no generator, the text of every field is joined for the row; if that comes out
		// empty, "-------" is used so the label is never blank.
		String labelText = "";

		if(fieldsList != null) {
            Enumeration enum1 = fieldsList.elements();

            while(enum1.hasMoreElements())
                labelText += AbstractFieldTools.generateField((Field) enum1.nextElement(),row);
        }

		if(labelText.length() > 0)
			returnValue = labelText;
		else
			returnValue = "-------";
	}
    
    return(returnValue);
}

//---------------------------------------------------------------------

public int getWidth()
{    return width;   }

//--------------------------------------------------------------------------
}
