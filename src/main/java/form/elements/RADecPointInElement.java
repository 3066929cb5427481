/*
 * Combines an RA input, a declination input and a J2000/B1950 equinox choice into one row for
 * entering a sky position, with most query methods forwarding to the two inputs. Under the PSA
 * configuration the fields carry longitude/latitude wording, latitude is placed first and the
 * equinox choice is left out of the layout, though it is still created and read. Only the equinox
 * is saved for restoring; typed coordinates reach the settings just as descriptions.
 */
package form.elements;

import guiElements.ComponentFactory;
import guiElements.FieldLabel;
import guiElements.LabeledInput;

import ida.interfaces.ChoiceAble;
import ida.interfaces.SaveStateCapable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import model.Settings;
import model.fields.Coordinates;

import util.Config;

public class RADecPointInElement extends Container implements SaveStateCapable {

	protected boolean saveRestoreNeeded = true;
	/**
	 * When true, getState also records the typed coordinates as readable descriptions; off by
	 * default.
	 */
	protected boolean setDescriptionInSettings = false;
	String raLabel;
	String decLabel;
	String raFindableText;
	String decFindableText;
	RAInElement ra; // the right acsension input field
	DecInElement decInput; // the declination input field
	ChoiceAble equinoxChoice; // the equinox for RA AND Dec

	public RADecPointInElement(Color labelColor) {
		this(labelColor, "RADecPointInElement");
	}

	public RADecPointInElement(Color labelColor, String name) {
		super();
		setName(name);
		String raLabelLong;
		String decLabelLong;
		// PSA wording is longitude/latitude, with long labels mentioning intervals.
		if (Config.satelliteAcronym().equalsIgnoreCase("PSA")) {
			raLabel = "Lon";
			decLabel = "Lat";
			raFindableText = "Longitude";
			decFindableText = "Latitude";
			raLabelLong = "Longitude (Interval)";
			decLabelLong = "Latitude (Interval)";
		} else {
			raLabel = "RA";
			decLabel = "DEC";
			raFindableText = "RA";
			decFindableText = "DEC";
			raLabelLong = "RA";
			decLabelLong = "Dec";
		}

		new FieldLabel(raLabel, raLabelLong, null, labelColor);

		ra = new RAInElement();
		ra.setName(name + "_ra");
		LabeledInput raInput = new LabeledInput(raLabel, raLabelLong, raLabelLong, null,
				labelColor, ra);
		raInput.setFindableText(raFindableText);

		decInput = new DecInElement();
		decInput.setName(name + "RADecPointInElement_dec");
		LabeledInput dec = new LabeledInput(decLabel, decLabelLong, decLabelLong,
				null, labelColor, decInput);
		dec.setFindableText(decFindableText);

		equinoxChoice = ComponentFactory.createMultipleChoice();
		equinoxChoice.add("J2000");
		equinoxChoice.add("B1950");

		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));

		// Display order and the presence of the equinox choice follow the configuration, as
		// described in the labels above.
		if (Config.satelliteAcronym().equalsIgnoreCase("PSA")) {
			add(dec);
			add(raInput);

		} else {

			add(raInput);
			add(dec);
			add((Component) equinoxChoice);

		}
	}

	/**
	 * defense check for invalid settings
	 */
	public boolean box() {
		// True when either input reports it; for RA that means empty text or text containing "..",
		// "<" or ">".
		return ra.box() || decInput.box();
	}

	public void clear() {
		ra.clear();
		decInput.clear();
		equinoxChoice.select("J2000");
	}

	public Coordinates getCoordinates() {
		// Any selected item other than J2000 maps to EPOCH_1950.
		int equinox = (equinoxChoice.getSelectedItemString().equals("J2000")) ? 
				Coordinates.EPOCH_2000 : Coordinates.EPOCH_1950;

		// ra.getValue throws IllegalArgumentException when the RA text is not one parsable value,
		// such as a range or comma list, so box() can be checked first.
		return new Coordinates(ra.getValue(), decInput.getValue(),
				Coordinates.EQUATORIAL, equinox);
	}

	public double[] getDec() {
		 
		return decInput.getDec();
	}

	public double getDecLower() {
		 
		return decInput.getDecLower();
	}

	public double getDecUpper() {
		 
		return decInput.getDecUpper();
	}

	public int getEquinox() {
		 
		return (equinoxChoice.getSelectedItemString().equals("J2000")) ?
				Coordinates.EPOCH_2000 : Coordinates.EPOCH_1950;
	}

	public double[] getRA() {
		 
		// One entry per comma-separated token; empty text gives an empty array.
		return ra.getRA();
	}

	public double getRALower() {
		 
		// "a..b" gives a, ">a" or ">=a" gives a, "<b" or "<=b" gives 0.0, empty text gives 0.0.
		return ra.getRALower();
	}

	public double getRAUpper() {
		 
		// "a..b" gives b, "<b" gives b, ">a" and empty text give Coordinates.maxRaValue.
		return ra.getRAUpper();
	}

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

		settings.addProperty("equinoxChoice", equinoxChoice
				.getSelectedItemString());

		// Added only when enabled and at least one input has text; outside PSA the Dec description
		// ends with two spaces and the equinox, e.g. "10  J2000".
		if (setDescriptionInSettings)
			if (ra.getText().length() > 0 || decInput.getText().length() > 0) {
				if (Config.satelliteAcronym().equalsIgnoreCase("PSA")) {
					settings.setDescription(decLabel, decInput.getText());
					settings.setDescription(raLabel, ra.getText());

				} else {
					settings.setDescription(raLabel, ra.getText());
					settings.setDescription(decLabel, (decInput.getText())
							+ "  " + equinoxChoice.getSelectedItemString());

				}
			}
		return settings;
	}

	public boolean isSet() {
		// Either coordinate having text is enough, whereas multiplePoints needs comma lists in
		// both.
		return ra.isSet() || decInput.isSet();

	}

	public boolean multiplePoints() {
		return ra.multiplePoints() && decInput.multiplePoints();

	}

	public void setDescriptionInSettings(boolean setDescriptionInSettings) {
		this.setDescriptionInSettings = setDescriptionInSettings;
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

	public void setState(Settings settings) {
		// Coordinate texts are not restored, since getState does not store them.
		equinoxChoice.select(settings.get("equinoxChoice").toString());

	}

}
