/*
 * Reads a galactic longitude and latitude interval from four text fields, laid out as two
 * lower-upper pairs, and saves or restores their raw text through Settings. The getters parse one
 * field each on demand and throw on bad input, so callers should check isSet first. They must
 * catch both IllegalArgumentException and the NumberFormatException that Float.valueOf throws on
 * empty or non-numeric text. getState and setState share the same four property keys, so a saved
 * state can be restored into another instance. Field text is checked only when read through the
 * getters, never when saved or restored.
 */
package form.elements;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledInput;

import ida.interfaces.LabelAble;
import ida.interfaces.SaveStateCapable;
import ida.interfaces.TextFieldAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import model.Settings;

public class GalacticBoxInElement extends Container implements SaveStateCapable {
	TextFieldAble longitudeLowerField;
	TextFieldAble longitudeUpperField;
	TextFieldAble latitudeLowerField;
	TextFieldAble latitudeUpperField;
	/**
	 * Exposed through getSaveRestoreNeeded; this class only stores it and never reads it itself.
	 */
	protected boolean saveRestoreNeeded = true;
	/**
	 * When true, getState also adds readable Longitude and Latitude descriptions; it is off by
	 * default here.
	 */
	protected boolean setDescriptionInSettings = false;
	public GalacticBoxInElement(Color color) {

		longitudeLowerField = ComponentFactory.createTextField(8);

		longitudeUpperField = ComponentFactory.createTextField(8);

		latitudeLowerField = ComponentFactory.createTextField(8);

		latitudeUpperField = ComponentFactory.createTextField(8);

		LabelAble dash1 = ComponentFactory.createLabel("-",
				ComponentFactory.CENTER);

		LabelAble dash2 = ComponentFactory.createLabel("-",
				ComponentFactory.CENTER);

		Container longitudePanel = LPanel.createPanel();
		// Zero gaps keep each lower field, dash and upper field tight together so they read as one
		// interval, e.g. 10 - 20.
		longitudePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		longitudePanel.add((Component) longitudeLowerField);
		longitudePanel.add((Component) dash1);
		longitudePanel.add((Component) longitudeUpperField);

		LabeledInput longitudeB = new LabeledInput("Longitude",
				"Longitude (Galactic - Interval)",
				"Longitude (Galactic - Interval)", null, color,
				(Component) longitudePanel);

		Container latitudePanel = LPanel.createPanel();
		latitudePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		latitudePanel.add((Component) latitudeLowerField);
		latitudePanel.add((Component) dash2);
		latitudePanel.add((Component) latitudeUpperField);

		LabeledInput latitudeB = new LabeledInput("Latitude",
				"Latitude (Galactic - Interval)",
				"Latitude (Galactic - Interval)", null, color,
				(Component) latitudePanel);

		// The two labelled intervals sit left-aligned, side by side with a 5 pixel gap.
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add((Component) longitudeB);
		add((Component) latitudeB);

	}

	public void clear() {
		longitudeLowerField.setText("");
		longitudeUpperField.setText("");
		latitudeLowerField.setText("");
		latitudeUpperField.setText("");
	}

	public float getLatitudeLower() {
		float ret;

		// Trimming lets " 45 " parse as 45; an empty field becomes Float.valueOf(""), which throws
		// NumberFormatException.
		ret = Float.valueOf(latitudeLowerField.getText().trim()).floatValue();

		// Latitude must lie within [-90, 90]; "95" throws here with "Latitude greater than 90",
		// and "-91" throws at the next check.
		if (ret > 90) {
			throw new IllegalArgumentException("Latitude greater than 90");
		}

		if (ret < -90) {
			throw new IllegalArgumentException("Latitude less than -90");
		}
		return ret;
	}

	public float getLatitudeUpper() {
		float ret;

		ret = Float.valueOf(latitudeUpperField.getText().trim()).floatValue();

		if (ret > 90) {
			throw new IllegalArgumentException("Latitude greater than 90");
		}

		if (ret < -90) {
			throw new IllegalArgumentException("Latitude less than -90");
		}
		return ret;
	}

	public float getLongitudeLower() {
		float ret;

		// Longitude is checked only against 360, so 360 itself passes and 360.5 throws.
		ret = Float.valueOf(longitudeLowerField.getText().trim()).floatValue();

		if (ret > 360) {
			throw new IllegalArgumentException("Longtitude greater than 360");
		}
		return ret;
	}

	public float getLongitudeUpper() {
		float ret;

		ret = Float.valueOf(longitudeUpperField.getText().trim()).floatValue();

		if (ret > 360) {
			throw new IllegalArgumentException("Longtitude greater than 360");
		}
		return ret;
	}

	public boolean getSaveRestoreNeeded() {
		return saveRestoreNeeded;
	}

	public Settings getState() {
		Settings s = new Settings(getName());
		s.addProperty("longitude_lower", longitudeLowerField.getText());
		s.addProperty("longitude_upper", longitudeUpperField.getText());
		s.addProperty("latitude_lower", latitudeLowerField.getText());
		s.addProperty("latitude_upper", latitudeUpperField.getText());
		// Descriptions are optional; Settings already holds all four raw texts whatever this flag
		// says.
		if (setDescriptionInSettings) {
			// A description is written only if at least one end is non-empty, so a lower "10" with
			// an empty upper gives "10 - ".
			if (longitudeLowerField.getText().length() > 0
					|| longitudeUpperField.getText().length() > 0) {
				s.setDescription("Longitude", longitudeLowerField.getText()
						+ " - " + longitudeUpperField.getText());
			}
			if (latitudeLowerField.getText().length() > 0
					|| latitudeUpperField.getText().length() > 0) {
				s.setDescription("Latitude", latitudeLowerField.getText()
						+ " - " + latitudeUpperField.getText());
			}
		}
		return s;
	}

	public boolean isSet() {
		// Whitespace-only fields count as empty, so this returns true as soon as any of the four
		// holds visible text.
		if (longitudeLowerField.getText().trim().length() != 0
				|| longitudeUpperField.getText().trim().length() != 0
				|| latitudeLowerField.getText().trim().length() != 0
				|| latitudeUpperField.getText().trim().length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * In some cases we are only interested whatever has been entered, if
	 * anything. Additionally a description may be of no value (eg, user name).
	 */
	public void setDescriptionInSettings(boolean setDescriptionInSettings) {
		this.setDescriptionInSettings = setDescriptionInSettings;
	}

	public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
		this.saveRestoreNeeded = saveRestoreNeeded;
	}

	public void setState(Settings state) {
		// Keys must match those written by getState; the values go back into the fields as raw
		// text, without range checks.
		longitudeLowerField.setText(state.get("longitude_lower").toString());
		longitudeUpperField.setText(state.get("longitude_upper").toString());
		latitudeLowerField.setText(state.get("latitude_lower").toString());
		latitudeUpperField.setText(state.get("latitude_upper").toString());

	}
}
