/*
 * Collects one ecliptic longitude and latitude in two labelled text fields and turns them into a
 * Coordinates in the ECLIPTIC frame at EPOCH_2000. getState saves both raw texts, and setState
 * restores them under the same keys.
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

public class EclipticPointInElement extends Container implements SaveStateCapable {
    TextFieldAble longitudeField;
    TextFieldAble latitudeField;

    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = false;


    public EclipticPointInElement(Color aColor) {

        longitudeField = ComponentFactory.createTextField(10);
        LabeledInput r = new LabeledInput("Longitude", "Longitude (Ecliptic)", "Longitude (Ecliptic)", null, aColor, (Component)longitudeField );
        latitudeField = ComponentFactory.createTextField(10);
        LabeledInput l = new LabeledInput("Latitude", "Latitude (Ecliptic)", "Latitude (Ecliptic)", null, aColor, (Component)latitudeField );

        setLayout( new FlowLayout(FlowLayout.LEFT, 5, 0) );
        add(r);
        add(l);
    }

    public void clear() {
        latitudeField.setText( "" );
        longitudeField.setText( "" );
    }

    /**
     * Longitude is parsed and checked before latitude is read, so when both are bad the longitude
     * error is the one thrown; blank or non-numeric text gives NumberFormatException from
     * Float.valueOf.
     */
    public Coordinates getCoordinates() {

        float lon = Float.valueOf(longitudeField.getText().trim()).floatValue();
        if(lon > 360)  {
            throw new IllegalArgumentException("Longtitude greater than 360");
        }
        float lat = Float.valueOf(latitudeField.getText().trim()).floatValue();
        if(lat > 90)  {
            throw new IllegalArgumentException("Latitude greater than 90");
        }
        if(lat < -90)  {
            throw new IllegalArgumentException("Latitude less than -90");
        }

        // The accepted values are longitude up to 360 and latitude from -90 to 90 inclusive.
        return new Coordinates( lon, lat, Coordinates.ECLIPTIC, Coordinates.EPOCH_2000 );
    }

    public boolean getSaveRestoreNeeded () {
	return saveRestoreNeeded;
    }

    /**
     * Descriptions are added per field only when the flag is on and that field is non-empty; the
     * flag starts false for this class.
     */
    public Settings getState () {
	Settings settings = new Settings (getName());
	settings.addProperty ("longitude", longitudeField.getText());
	settings.addProperty ("latitude", latitudeField.getText());
	if (setDescriptionInSettings && longitudeField.getText().length() > 0)
	    settings.setDescription ("Longitude", longitudeField.getText());
	if (setDescriptionInSettings && latitudeField.getText().length() > 0)
	    settings.setDescription ("Latitude", latitudeField.getText());
	return settings;
    }

    /**
     * True when either field has non-blank text, so a half-filled point still counts as set.
     */
    public boolean isSet() {
        return (latitudeField.getText().trim()).length() != 0 ||
			   (longitudeField.getText().trim()).length() != 0;
    }

    public void setDescriptionInSettings (boolean f) {
	setDescriptionInSettings = f;
    }

    public void setSaveRestoreNeeded (boolean f) {
	saveRestoreNeeded = f;
    }

    public void setState (Settings s) {
	longitudeField.setText (s.get("longitude").toString());
	latitudeField.setText (s.get("latitude").toString());
    }
}
