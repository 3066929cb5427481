/*
 * Holds one text field for a declination and reads its text as a single value, a comma-separated
 * list, or the lower and upper bounds of a range. Range shorthands (blank, ">=x", "<x" and so on)
 * are first rewritten by normalizeRange into "a..b", which getDecLower and getDecUpper then split.
 * An action event from the field reparses the text and writes it back formatted, and getState and
 * setState save and restore the raw text under the key "text".
 */
package form.elements;

import guiElements.ComponentFactory;

import ida.interfaces.SaveStateCapable;
import ida.interfaces.TextFieldAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import model.Settings;
import model.fields.Coordinates;

import util.AbstractFieldTools;
import util.Config;
import util.Inform;
import util.Parser;
import util.StaticTools;

public class DecInElement extends Container implements SaveStateCapable {
    TextFieldAble textField;

    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;


    /**
     * The field is 20 columns wide when Config.satelliteAcronym() is "PSA", otherwise 12.
     */
    public DecInElement() {
	if (Config.satelliteAcronym().equals("PSA")){
	    this.textField = ComponentFactory.createTextField(20);
	}else{
	    textField = ComponentFactory.createTextField(12);
	}
	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add( (Component)textField );
    }

    /**
     * Old AWT event model: the text is parsed by getValue, formatted by
     * AbstractFieldTools.decString from a Coordinates whose first value is 0, and written back; on
     * IllegalArgumentException the field keeps what was typed and the toolkit beeps.
     */
    public boolean action(Event evt, Object arg) {
        Inform.progress("*** Dec being parsed ***");
        if (evt.target == textField) {
            try {
                double coord = getValue();
                String str = AbstractFieldTools.decString(new Coordinates(0, coord));
                Inform.progress("*** Dec parsed as "+str+ " ***");
                textField.setText(str);
            } catch(IllegalArgumentException e) {
                Inform.progress("*** Dec parsing failed ***");
                Toolkit.getDefaultToolkit().beep();
                e.printStackTrace(System.out);
            }
    	}
        // Returning false reports the event as unhandled, so AWT passes it on to the parent
        // container.
        return false;
    }

    /**
     * True when the text asks for a range rather than a point: it contains "..", a comparison sign
     * (">" also matches ">="), or is blank, which normalizeRange treats as the full span.
     */
    public boolean box() {
        return textField.getText().indexOf("..") != -1 ||
               textField.getText().indexOf(">") != -1 ||
               textField.getText().indexOf("<") != -1 ||
               textField.getText().trim().length() == 0;
    }

    public void clear() {
        textField.setText( "" );
    }

    /**
     * Splits on commas and parses each piece, so "10,-5" gives two entries; blank text gives a
     * zero-length array because the tokenizer finds no tokens.
     */
    public double[] getDec() {
        String tmp=textField.getText().trim();
        StringTokenizer parser = new StringTokenizer( tmp , ","  );
        double[] results = new double[ parser.countTokens() ];
        for(int i=0 ; parser.hasMoreTokens() ; i++) {
            results[i] = Parser.parseDec(parser.nextToken());
        }
        return results;
    }

    /**
     * For "10..20" this parses "10", and for ">=10" the normalized "10..max" also gives 10; text
     * without ".." is parsed whole, so it acts as both bounds.
     */
    public double getDecLower() throws IllegalArgumentException {
        String tmp = normalizeRange();
        if (tmp.indexOf("..") == -1) return Parser.parseDec(tmp);
        else return Parser.parseDec (tmp.substring(0, tmp.indexOf("..")));
    }

    /**
     * Takes everything after the first "..": "<5" normalizes to "-max..5", so the upper bound is
     * 5.
     */
    public double getDecUpper() throws IllegalArgumentException {
        String tmp = normalizeRange();
        if (tmp.indexOf("..") == -1) return Parser.parseDec(tmp);
        else return Parser.parseDec (tmp.substring(tmp.indexOf("..") + 2, tmp.length()));
    }

    public boolean getSaveRestoreNeeded () {
	return saveRestoreNeeded;
    }

    public Settings getState () {
	Settings settings = new Settings (getName());
	settings.addProperty ("text", textField.getText());
	return settings;
    }

    public String getText() {
        return textField.getText();
    }

    public double getValue() {
        return Parser.parseDec(textField.getText().trim());
    }

    public boolean isSet() {
        return (textField.getText().trim()).length() != 0;
    }

    public boolean multiplePoints() {
        return textField.getText().indexOf(",") != -1;
    }

    /**
     * Uses Coordinates.maxDecValue as the open end: blank becomes "-max..max", ">=x" and ">x"
     * become "x..max", and "<=x" and "<x" become "-max..x".
     */
    private String normalizeRange() {
        String tmp = textField.getText().trim();
        if (tmp.length() == 0)
            tmp = "-" + Coordinates.maxDecValue + ".." + Coordinates.maxDecValue;
        // The two-character operators are tested before ">" and "<", because otherwise ">=10"
        // would match ">" and leave "=10..max".
        if (tmp.indexOf(">=") != -1)
            tmp = StaticTools.replaceAll (tmp, ">=", "") + ".." +  Coordinates.maxDecValue;
        else if (tmp.indexOf("<=") != -1)
            tmp = (-1*Coordinates.maxDecValue) + ".." +  StaticTools.replaceAll (tmp, "<=", "");
        else if (tmp.indexOf(">") != -1)
            tmp = StaticTools.replaceAll (tmp, ">", "") + ".." + Coordinates.maxDecValue;
        else if (tmp.indexOf("<") != -1)
            tmp = (-1*Coordinates.maxDecValue) + ".." +  StaticTools.replaceAll (tmp, "<", "");
        return tmp;
    }

    public void setDescriptionInSettings (boolean f) {
	setDescriptionInSettings = f;
    }

    public void setSaveRestoreNeeded (boolean f) {
	saveRestoreNeeded = f;
    }
    public void setState (Settings s) {
	textField.setText (s.get("text").toString());
    }

}
