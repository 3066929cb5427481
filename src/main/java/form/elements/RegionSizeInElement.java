package form.elements;

import guiElements.ComponentFactory;
import guiElements.FieldLabel;

import ida.interfaces.ChoiceAble;
import ida.interfaces.Findable;
import ida.interfaces.HoldsFindable;
import ida.interfaces.SaveStateCapable;
import ida.interfaces.TextFieldAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import model.Settings;

import util.Config;

/**
 * Class to represent a region of a specified radius around a point
 */
public class RegionSizeInElement extends Container implements SaveStateCapable,
		Findable {
	protected TextFieldAble textField;
	protected ChoiceAble unitsChoice;
	protected FieldLabel label;
	protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings = true;
	private String findableText;
	private boolean findable = true;

	private boolean needsToBeShown = true;

	/**
	 * Constructor for RegionSizeInElement
	 */
	public RegionSizeInElement(Color color) {
		// In PSA mode this label and findableText are replaced below, before anything is added to
		// the container.
		label = new FieldLabel("Radius", "Radius", null, color);
		findableText = "Radius";
		textField = ComponentFactory.createTextField(3);

		unitsChoice = ComponentFactory.createMultipleChoice();

		unitsChoice.setAny(false);
		unitsChoice.setMultiple(false);
		
		if (Config.satelliteAcronym().equals("PSA")) {
			label = new FieldLabel("Search Radius", "Search Radius", null, color);
			findableText = "Search Radius";
			unitsChoice.add("Km");
			unitsChoice.add("m");

		} else {
			unitsChoice.add("degree");
			unitsChoice.add("arcmin");
			unitsChoice.add("arcsec");

		}
		
		// Must run after the units are added, because clear selects a unit by name.
		this.clear();

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add(label);
		add((Component) textField);
		add((Component) unitsChoice);
	}

	/***************************************************************************
	 * method for clearing the fields of the object
	 */
	public void clear() {

		// The leading space is harmless: Float.valueOf trims whitespace, so the default reads as 5
		// arcmin, or 5 Km for PSA.
		textField.setText(" 5");
		if (Config.satelliteAcronym().equals("PSA"))
			unitsChoice.select("Km");
		else
			unitsChoice.select("arcmin");
	}

	public String getFindableText() {
		return findableText;
	}

	/**
	 * @return returns the help key of this element
	 */
	public String getHelpKey() {
		return "Radius";
	}

	 
	public boolean getIsFindable() {
		return findable;
	}

	public String getLabelText() {
		return label.getText();
	}

	/***************************************************************************
	 * Gives the radius of the circle specfied as a float (in arcseconds, or in
	 * kilometres for Km and m units)
	 * 
	 * @throws IllegalArgumentException
	 *             exception.illegalRangeException
	 * @return float value radius of the selected circle
	 */
	public float getRadius() throws IllegalArgumentException {

		float value;
		if (!isSet())
			throw new IllegalArgumentException("No radius given");

		// For non-numeric text this throws NumberFormatException, which is an
		// IllegalArgumentException.
		value = Float.valueOf(textField.getText());
		if (value < 0)
			throw new IllegalArgumentException("Negative radius");

		// For example, 2 degree gives 7200 arcsec, 5 arcmin gives 300, and 500 m gives 0.5 Km. The
		// later limit 3600 * 180 is 180 degrees in arcseconds.
		if (unitsChoice.getSelectedItemString().equals("degree")) {
			value = 3600 * value;

		} else if (unitsChoice.getSelectedItemString().equals("arcmin")) {
			value = 60 * value;

		} else if (unitsChoice.getSelectedItemString().equals("arcsec")) {
			value = value;
		} else if (unitsChoice.getSelectedItemString().equals("Km")) {
			value = value;
		} 
		else if (unitsChoice.getSelectedItemString().equals("m")) {
			value = value / 1000f;
		} else
			throw new IllegalArgumentException("Cannot parse radius");

		/**
		 * chech maximum extent of search circle
		 */
		if (value > 3600 * 180)
			throw new IllegalArgumentException("Radius > 180 degrees");

		return value;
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
		settings.addProperty("textField", textField.getText());
		settings.addProperty("unitsChoice", unitsChoice.getSelectedItemString());
		return settings;
	}

	/***************************************************************************
	 * returns the selected unit, used by other classes
	 * 
	 * @return the selected item of the units choice
	 */
	public String getUnits() {
		return unitsChoice.getSelectedItemString();
	}

	/**
	 * Returns the values from the radius fields as String
	 * 
	 * @return String containing the value of the textfield
	 */
	public String getValue() {
		return textField.getText();
	}

	/**
	 * Opens the enclosing findable holder and lets the label blink
	 */
	public void highLigth() {
		// Taken before blinking starts, so LabelBlinker can restore it afterwards.
		Color fc = label.getColor();
		// Reset to false by show().
		if (!isShowing())
			needsToBeShown = true;

		HoldsFindable pa = null;
		Container cont = this.getParent();
		// Climbs the parent chain to the nearest HoldsFindable and opens it, so the blinking label
		// can be seen.
		while (pa == null) {
			if (cont instanceof HoldsFindable) {
				pa = (HoldsFindable) cont;
				break;
			}
			cont = cont.getParent();

		}
		pa.open();

		LabelBlinker lb = new LabelBlinker(fc, this);
		Thread thread = new Thread(lb);
		// Daemon, so the blinking thread does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * method for defense check
	 * 
	 * @return returns true if a value is found in the textField, or false if
	 *         not
	 */
	public boolean isSet() {

		return textField.getText().trim().length() != 0;

	}

	public boolean needsToBeShown() {
		return needsToBeShown;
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

	public void setFindableText(String text) {
		this.findableText = text;
	}

	public void setIsFindable(boolean b) {
		this.findable = b;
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
		// Keys must match those written by getState.
		textField.setText(settings.get("textField").toString());
		unitsChoice.select(settings.get("unitsChoice").toString());
	}

	public void show() {
		super.show();
		needsToBeShown = false;
	}

	/**
	 * copies the unit and value from another element
	 * 
	 * @param other
	 *            the element to take the radius from
	 */
	public void synchronize(RegionSizeInElement other) {
		unitsChoice.select(other.getUnits());
		// Copies the raw text, so empty or unparsable input carries over as is.
		textField.setText(other.getValue());
	}

}
// end of class
