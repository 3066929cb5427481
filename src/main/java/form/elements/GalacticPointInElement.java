/*
 * Reads a single galactic position from a longitude field and a latitude field, turns it into a
 * Coordinates value on demand, and saves or restores the raw field text through Settings.
 * getCoordinates throws IllegalArgumentException for out-of-range values and NumberFormatException
 * for empty or non-numeric text, so callers can use isSet to skip an empty point.
 */
package form.elements;

import guiElements.ComponentFactory;
import guiElements.LabeledInput;

import ida.interfaces.SaveStateCapable;
import ida.interfaces.TextFieldAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import model.Settings;
import model.fields.Coordinates;

public class GalacticPointInElement extends Container implements SaveStateCapable {
	TextFieldAble longitudeField;
	TextFieldAble latitudeField;
	protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings= false;
	
	public GalacticPointInElement(Color color) {

		longitudeField = ComponentFactory.createTextField(10);

		LabeledInput longitudeB = new LabeledInput("Longitude",
				"Longitude (Galactic)",
				"Longitude (Galactic)", null, color,
				(Component) longitudeField);

		latitudeField = ComponentFactory.createTextField(10);

		LabeledInput latitudeB = new LabeledInput("Latitude",
				"Latitude (Galactic)",
				"Latitude (Galactic)", null, color,
				(Component) latitudeField);

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add((Component) longitudeB);
		add((Component) latitudeB);

	}

	public void clear() {
		latitudeField.setText("");
		longitudeField.setText("");
	}

	
	public Coordinates getCoordinates() {
		
		// Longitude is parsed and checked before latitude is read, so when both fields are bad the
		// longitude error is the one reported.
		float longitude = Float.valueOf(longitudeField.getText().trim()).floatValue();
	
		if (longitude > 360) {
			throw new IllegalArgumentException("Longtitude greater than 360");
		}
		
		float latitude = Float.valueOf(latitudeField.getText().trim()).floatValue();
		
		// Latitude must lie in [-90, 90]; e.g. "-90" passes and "-90.5" throws.
		if (latitude > 90) {
			throw new IllegalArgumentException("Latitude greater than 90");
		}

		if (latitude < -90) {
			throw new IllegalArgumentException("Latitude less than -90");
		}
		
		// The point is always tagged with the galactic system and the EPOCH_1950 constant,
		// whatever was typed.
		Coordinates ret = new Coordinates(longitude, latitude, Coordinates.GALACTIC, Coordinates.EPOCH_1950);
		
		return ret;
	}
	
	public boolean getSaveRestoreNeeded() {
		return saveRestoreNeeded;
	}

	public Settings getState() {
		Settings s = new Settings(getName());
		s.addProperty("longitude", longitudeField.getText());
		s.addProperty("latitude", latitudeField.getText());

		// Each description is added on its own and only for a non-empty field; raw values are
		// saved either way.
		if (setDescriptionInSettings) {
			if (longitudeField.getText().length() > 0) {
				s.setDescription("Longitude", longitudeField.getText());
			}
			if (latitudeField.getText().length() > 0) {
				s.setDescription("Latitude", latitudeField.getText());
			}
		}

		return s;
	}

	public boolean isSet() {
		// Fields holding only spaces count as unset.
		if (latitudeField.getText().trim().length() != 0 || longitudeField.getText().trim().length() != 0  ) {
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
		// Uses the same two keys that getState writes.
		longitudeField.setText(state.get("longitude").toString());
		latitudeField.setText(state.get("latitude").toString());
	}
}
