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

/**
 * RA input that accepts a single value, a comma list, a "low..high" range, or a bound written with
 * <, <=, > or >=.
 */
public class RAInElement extends Container implements SaveStateCapable {
	TextFieldAble textField;
	protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings = true;

	/**
	 * Constructor for RAInElement This class instantiates a textField to hold
	 * the RA value
	 */

	public RAInElement() {

		// PSA gets a 20-column field, other missions a 12-column one.
		if (Config.satelliteAcronym().equals("PSA"))
			textField = ComponentFactory.createTextField(20);
		else
			textField = ComponentFactory.createTextField(12);

		setLayout(new FlowLayout());

		// This layout replaces the one set just above.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add((Component) textField);

	}

	/**
	 * On the field's action event, rewrites a single parsed value in the formatter's RA notation.
	 * On a parse failure it beeps and leaves the text as typed. Returning false reports the event
	 * as not handled.
	 */
	public boolean action(Event e, Object arg) {
		 
		Inform.progress("*** RA being parsed ***");
		if (e.target == textField) {
			try {
				// Dec is fixed at 0.0 because only the RA part of the result is used.
				String raName = AbstractFieldTools.raString(new Coordinates(
						this.getValue(), 0.0));
				Inform.progress("*** RA parsed as " + raName + " ***");
				textField.setText(raName);

			} catch (IllegalArgumentException iae) {
				Inform.progress("*** RA parsing failed ***");
				Toolkit.getDefaultToolkit().beep();
				iae.printStackTrace(System.out);
			}
		}

		return false;
	}

	/**
	 * return true if no value could be obtained, or a field is "boxed" with
	 * inapropried content, return false otherwise *
	 * 
	 * @return return true if no value could be obtained, or a field is "boxed"
	 *         with inapropried content, return false otherwise
	 */
	public boolean box() {

		// Empty text, ".." ranges and comparison operators all count as boxed.
		boolean returnValue = textField.getText().indexOf("..") != -1
				|| textField.getText().indexOf(">") != -1
				|| textField.getText().indexOf("<") != -1
				|| textField.getText().trim().length() == 0;
		return returnValue;

	}

	/***************************************************************************
	 * Method for clearing the input field
	 */
	public void clear() {
		 
		textField.setText("");
	}

	/**
	 * for retrieval of RA as double array what, if textField.getText() is
	 * neither a value nor sequence of values, may throw IllegalArgumentExcption
	 * 
	 * @return array of doubles which represent ra
	 */
	public double[] getRA() {

		String raT = textField.getText().trim();
		double[] ra;

		// For example, "10,20.5" yields two entries and empty text yields an empty array. A token
		// that Parser rejects aborts the whole call.
		StringTokenizer st = new StringTokenizer(raT, ",");
		ra = new double[st.countTokens()];
		int count = 0;
		while (st.hasMoreTokens()) {
			ra[count] = Parser.parseRA(st.nextToken());
			count = count + 1;
		}
		return ra;

	} // end of method

	/***************************************************************************
	 * For retrieving of the lower RA value
	 * 
	 * @throws IllegalArgumentException
	 *             exception.illegalRangeException
	 * @return the lower boundary as double
	 */
	public double getRALower() throws IllegalArgumentException {

		// For example, "<=40" becomes "0.0..40", giving 0.0.
		String ra = this.normalizeRange();

		if (ra.indexOf("..") == -1)
			return Parser.parseRA(ra);

		else {
			// Text before "..", e.g. 40.47 from "40.47..66.6".
			ra = ra.substring(0, ra.indexOf(".."));
			return Parser.parseRA(ra);
		}

	}

	/***************************************************************************
	 * for retrieving of the higher RA value
	 * 
	 * @throws IllegalArgumentException
	 *             exception.illegalRangeException if range could not be parsed
	 * @return returns the higher boundary as double
	 */
	public double getRAUpper() throws IllegalArgumentException {

		String ra = this.normalizeRange();

		if (ra.indexOf("..") == -1)
			return Parser.parseRA(ra);

		// we have a value (eg. RA=40.47)

		else {
			// we have a complex range (RA=40.47..66.6)
			ra = ra.substring(ra.indexOf("..") + 2, ra.length());
			return Parser.parseRA(ra);

		}

	}

	/**
	 * returns flag indicating whether element is necessary for state restoring
	 * 
	 * @return the flag for state restoring
	 */
	public boolean getSaveRestoreNeeded() {
		 

		return saveRestoreNeeded;
	}

	/**
	 * Returns the state of the element noncapable of saving its state for
	 * restoration at a later point in time
	 * 
	 * @return a Settings object containing the information necessary to restore
	 *         the current state later
	 */
	public Settings getState() {
		Settings settings = new Settings(getName());

		settings.addProperty("text", textField.getText());

		return settings;
	}

	/***************************************************************************
	 * Method to obtain the value inputted
	 * 
	 * @return string containing the content of the textField
	 */
	public String getText() {
		return textField.getText();
	}

	/**
	 * Method for retrieving of unique RA value
	 * 
	 * @throws IllegalArgumentException
	 *             if the textField content cannot be parsed as a single RA
	 *             value
	 * @return returns RA value as double
	 */
	public double getValue() throws IllegalArgumentException {
		return Parser.parseRA(textField.getText().trim());

	}

	/***************************************************************************
	 * 
	 * method for defense check
	 * 
	 * @return returns true if a value is found in the inputField, or false if
	 *         not
	 */
	public boolean isSet() {

		return textField.getText().trim().length() != 0;

	} // end of method

	/**
	 * for check whether value(s) entered is one or more RAs in a comma seperated
	 * form
	 * 
	 * @return true if comma apairs
	 */
	public boolean multiplePoints() {
		return textField.getText().indexOf(",") != -1;
	}

	/**
	 * Rewrites comparisons into "low..high" form using 0.0 and Coordinates.maxRaValue as open
	 * ends. Empty text becomes the full range. Strict and inclusive bounds give the same range.
	 * ">=" and "<=" are tested before ">" and "<" so that no "=" is left behind.
	 */
	private String normalizeRange() {
		String ra = textField.getText().trim();
		// ..is range not given at all (no pos)?
		if (ra.length() == 0)
			ra = "0.0.." + Coordinates.maxRaValue;
		if (ra.indexOf(">=") != -1) {
			ra = StaticTools.replaceAll(ra, ">=", "");
			ra = ra + ".." + Coordinates.maxRaValue;
			// ..we have complex range like (RA LESS EQUAL 40)
		} else if (ra.indexOf("<=") != -1) {
			ra = StaticTools.replaceAll(ra, "<=", "");
			ra = "0.0.." + ra;
			// ..we have complex range like (RA GREATER 40)
		} else if (ra.indexOf(">") != -1) {
			ra = StaticTools.replaceAll(ra, ">", "");
			// For example, ">40" becomes "40.." followed by maxRaValue.
			ra = ra + ".." + Coordinates.maxRaValue;
			// ..we have complex range like (RA LESS 40)
		} else if (ra.indexOf("<") != -1) {
			ra = StaticTools.replaceAll(ra, "<", "");
			ra = "0.0.." + ra;
		}
		return ra;
	}

	/**
	 * sets whether the text description of this object should be set in
	 * settings
	 * 
	 * @param b
	 *            the flag
	 */
	public void setDescriptionInSettings(boolean b) {
		this.setDescriptionInSettings = b;

	}

	/**
	 * Sets whether the element is necessary for state restoring
	 * 
	 * @param b
	 *            the flag for state restoring
	 */
	public void setSaveRestoreNeeded(boolean b) {
		 

		saveRestoreNeeded = b;
	}

	/**
	 * Recreates a previously saved state of this object
	 * 
	 * @param settings
	 *            a Settings object containing a previously saved state
	 */
	public void setState(Settings settings) {
		textField.setText(settings.get("text").toString());
	}

}// end of class
