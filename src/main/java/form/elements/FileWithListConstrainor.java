/*
 * Builds a query constraint from a local file that lists one value per line, for the table and
 * column given at construction. The user types a path or picks one with the "Locate File" button,
 * which opens a load dialog on the enclosing Frame. getConstraints reads the file and turns each
 * non-blank line into a Field with wildcards applied. It can attach a secondary table/field/value
 * constraint to each Field, and all the Fields go into a single ConstraintVector. Every
 * constructor ends in initialise, which builds the widgets and names the component after its
 * label.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.FileDialogAble;
import ida.interfaces.TextFieldAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import netscape.security.PrivilegeManager;

import util.Config;
import util.Inform;
import util.StaticTools;

public class FileWithListConstrainor extends Container implements ConstrainsQuery, ActionListener {
    /**
     * Static, so the first Frame found by any instance is cached and then shared by every
     * instance.
     */
    protected static Container parentFrame = null;

    /**
     * Passed to the ConstraintVector that getConstraints creates; it becomes true once
     * setModeObsInList is called.
     */
    protected boolean obsInListMode = false;
    protected String db_table;
    protected String db_field;
    protected String labelString;
    protected String helpString;
    protected TextFieldAble input_tf;
    protected ButtonAble chooseButton;
    protected FileDialogAble fdialog = null;
    protected LabeledInput labeled_input;

    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;

    protected Container wrapperPanel;
    protected String constrainTable;
    protected String constrainField;
    protected String constrainValue;

    /**
     * Chains to the five-argument constructor, giving a 6-column field, a label width of 0 and the
     * label text as help text.
     */
    public FileWithListConstrainor (String db_table , String db_field , String labelString) throws IOException {
    	this (db_table, db_field, labelString, 6, labelString);
    }

    public FileWithListConstrainor (String table, String column, String label, int labelWidth, int width, String help) {
        this (table, column, label, labelWidth, width, help, null, null, null);
    }
    
    /**
     * The three constraint arguments stay null unless given, and getConstraints adds secondary
     * fields only when both constTable and constField are non-null.
     */
    public FileWithListConstrainor (String table, String column, String label, int labelWidth, int width, String help, String constTable, String constField, String constValue) {
        this.constrainTable = constTable;
        this.constrainValue = constValue;
        this.constrainField = constField;
    	initialise(table, column, label, labelWidth, width, help);
    }

    public FileWithListConstrainor (String table, String column, String label, int width, String help) { // args: db_table, db_field, labelString, columns, helpString
        this (table, column, label, 0, width, help);
    }

    /**
     * The text field is updated only when the dialog returns a file name, and it is set to
     * directory plus file name.
     */
    public void actionPerformed (ActionEvent evt) {
        if (evt.getSource().equals (chooseButton)) {
            fdialog = ComponentFactory.createFileDialog(getParentFrame(), "Load File", ComponentFactory.FILE_DIALOG_LOAD);
            fdialog.show ();
            if (fdialog.getFile() != null) input_tf.setText (fdialog.getDirectory() + fdialog.getFile() );
        }
    }

    public void clear() { input_tf.setText (""); }

    public QueryVector getConstraints() throws MeaninglessQueryException {
        QueryVector results = new QueryVector();
        ConstraintVector values = null;
        String fname = input_tf.getText().trim();
        // A blank path yields an empty QueryVector rather than an error.
        if(fname.length() == 0) return results;
        // The file is read with one read call into a 102400-byte buffer, so only the bytes that
        // call returns reach the parser.
        byte[] data = new byte[1024*100];
        try {
            // Outside Java 2, the Netscape privilege manager must grant "UniversalFileRead" before
            // FileInputStream may open the file.
            if (!Config.isJava2()) PrivilegeManager.enablePrivilege ("UniversalFileRead");
            new FileInputStream(fname).read(data);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException("Failed to find "+labelString+" file.");
        } catch (IOException ee) {
	      Inform.error("Failure reading "+labelString+" file.\n\nException raised: \n"+ee.getMessage());
            throw new IllegalArgumentException("Failed to read "+labelString+" file.");
        } catch(Exception ee) {
            Inform.error ("Exception when attempting to open/read "+labelString+" file. "
              +"File Read not allowed?\n\n"+"Exception raised: \n"+ee.getMessage());
            throw new IllegalArgumentException("Failed to read  "+labelString+" file.");
        }

        // Unfilled buffer bytes are zero and become characters that trim() removes, so the tail
        // after the last newline turns into an empty token and is skipped, as are the carriage
        // returns of CRLF lines.
        String newdata = new String(data);

        StringTokenizer parser = new StringTokenizer(newdata, "\n");
        values = new ConstraintVector(obsInListMode);
        while(parser.hasMoreTokens()) {
            String tmp = parser.nextToken().trim();
            if(tmp.length() != 0) {
                Field newfield = new model.fields.Field( this.db_table, this.db_field, StaticTools.setWildCards (tmp) );
                // Once a secondary field is attached, the vector is forced into obs-in-list mode,
                // whatever obsInListMode was.
                if (constrainTable != null && constrainField != null) {
                	newfield.setSecondaryField (new model.fields.Field (constrainTable, constrainField, constrainValue));
                	values.setObsInListMode(true);
                }
                values.addElement (newfield);
            }
        }
        results.addElement (values);
        return results;
    }

    /**
     * Walks up getParent() until it finds a Frame. If none is found the cache stays null, so the
     * search is tried again on the next call.
     */
    public Frame getParentFrame() {
        if (parentFrame == null) {
            parentFrame = getParent();
            while (parentFrame != null && !(parentFrame instanceof Frame)) {
                parentFrame = parentFrame.getParent();
            }
        }
        return (Frame)parentFrame;
    }

    public boolean getSaveRestoreNeeded () {
	return saveRestoreNeeded;
    }
    
    /**
     * The description, keyed by the label, is added whenever the text is non-empty.
     */
    public Settings getState () {
	Settings settings = new Settings (getName());
	if (input_tf.getText().length() > 0)
	    settings.setDescription (labelString, input_tf.getText());
	settings.addProperty ("text", input_tf.getText());
	return settings;
    }

    public String getText() { return input_tf.getText(); }

    public void hideLabel() { labeled_input.hideLabel(); }

    /**
     * Any exception while building the widgets is printed and swallowed, so construction still
     * returns.
     */
    public void initialise (String db_table, String db_field, String labelStr,
                            int labelWidth, int textFieldWidth, String helpString) {
                            
        try {
        
            input_tf = ComponentFactory.createTextField(textFieldWidth) ;
            this.db_table = db_table;
            this.db_field = db_field;
            this.labelString = labelStr;
            this.helpString = helpString;

            Container tf_wrapper = LPanel.createPanel();
            tf_wrapper.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

            tf_wrapper.add( (Component)input_tf );

            chooseButton = ComponentFactory.createButton("Locate File", this);
            tf_wrapper.add( (Component)chooseButton );

            labeled_input = new LabeledInput(this.labelString,
                                            helpString,
                                            labelWidth,
                                            null,
                                            ColorSet.defaultLabelColor,
                                            tf_wrapper);

            // The component name comes from the label, and getState uses it as the name of the
            // Settings.
            this.setName("FileWithListConstrainor"+this.labelString);
            wrapperPanel = LPanel.createPanel();
            labeled_input.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
            this.setLayout(new StackLayout(0, 0));
            wrapperPanel.add (this.labeled_input);
            this.add(wrapperPanel);

        } catch (Exception e) {
        	e.printStackTrace();
        }

    }

    public void setDescriptionInSettings (boolean f) {
    	this.setDescriptionInSettings = f;
    }

    public void setModeObsInList () { obsInListMode = true; }

    public void setSaveRestoreNeeded (boolean f) {
    	this.saveRestoreNeeded = f;
    }
    
    /**
     * Restores the "text" property written by getState.
     */
    public void setState (Settings s) {
    	this.input_tf.setText (s.get("text").toString());
    }
}
