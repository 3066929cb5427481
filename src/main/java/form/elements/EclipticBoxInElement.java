/*
 * Lays out two labelled interval inputs, each a pair of lower and upper text fields around a dash,
 * one pair for longitude and one for latitude. Each bound is read on its own as a float and
 * checked against its range, so callers get a value or an IllegalArgumentException per field.
 * getState stores all four texts under fixed keys, which setState reads back. It adds a
 * human-readable "lower - upper" description only when setDescriptionInSettings has been turned
 * on.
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

public class EclipticBoxInElement extends Container implements SaveStateCapable {
    TextFieldAble longitudeLower;
    TextFieldAble longitudeUpper;
    TextFieldAble latitudeLower;
    TextFieldAble latitudeUpper;

    protected boolean saveRestoreNeeded = true;
    /**
     * Starts false, so getState adds no descriptions until setDescriptionInSettings(true) is
     * called.
     */
    protected boolean setDescriptionInSettings = false;


    /**
     * Each bound field is 8 columns wide; the two LabeledInput blocks sit side by side with a
     * 5-pixel gap, both tinted with the given colour.
     */
    public EclipticBoxInElement( Color aColor ) {

        longitudeLower = ComponentFactory.createTextField(8);
        longitudeUpper = ComponentFactory.createTextField(8);

        latitudeLower = ComponentFactory.createTextField(8);
        latitudeUpper = ComponentFactory.createTextField(8);

        LabelAble longitudeDash = ComponentFactory.createLabel("-", ComponentFactory.CENTER);
        LabelAble latitudeDash = ComponentFactory.createLabel("-", ComponentFactory.CENTER);

        Container longitudePanel = LPanel.createPanel();
        longitudePanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
        longitudePanel.add((Component)longitudeLower);
        longitudePanel.add((Component)longitudeDash);
        longitudePanel.add((Component)longitudeUpper);

        LabeledInput r = new LabeledInput("Longitude", "Longitude (Galactic - Interval)", "Longitude (Galactic - Interval)", null, aColor, longitudePanel);

        Container latitudePanel = LPanel.createPanel();
        latitudePanel.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
        latitudePanel.add((Component)latitudeLower);
        latitudePanel.add((Component)latitudeDash);
        latitudePanel.add((Component)latitudeUpper);

        LabeledInput l = new LabeledInput("Latitude", "Latitude (Galactic - Interval)", "Latitude (Galactic - Interval)", null, aColor, latitudePanel);

        setLayout( new FlowLayout(FlowLayout.LEFT, 5, 0));
        add(r);
        add(l);
    }

    public void clear() {
        longitudeLower.setText( "" );
        longitudeUpper.setText( "" );
        latitudeLower.setText( "" );
        latitudeUpper.setText( "" );
    }


    /**
     * Float.valueOf throws NumberFormatException, a subclass of IllegalArgumentException, for
     * blank or non-numeric text, so callers see one exception type for both bad syntax and
     * out-of-range values; the accepted range is -90 to 90 inclusive.
     */
    public float getLatitudeLower() {

        float dec = Float.valueOf(latitudeLower.getText().trim()).floatValue();
        if(dec > 90)  {
            throw new IllegalArgumentException("Latitude greater than 90");
        }
        if(dec < -90)  {
            throw new IllegalArgumentException("Latitude less than -90");
        }
        return dec;
    }

    /**
     * Same parsing and -90..90 check as getLatitudeLower, applied to the upper field; nothing
     * compares it with the lower bound.
     */
    public float getLatitudeUpper() {

        float dec = Float.valueOf(latitudeUpper.getText().trim()).floatValue();
        if(dec > 90)  {
            throw new IllegalArgumentException("Latitude greater than 90");
        }
        if(dec < -90)  {
            throw new IllegalArgumentException("Latitude less than -90");
        }
        return dec;
    }

    /**
     * Only values above 360 are rejected, so negative longitudes pass through unchanged.
     */
    public float getLongitudeLower() {

        float ra = Float.valueOf(longitudeLower.getText().trim()).floatValue();
        if(ra > 360)  {
            throw new IllegalArgumentException("Longtitude greater than 360");
        }
        return ra;
    }

    public float getLongitudeUpper() {

        float ra = Float.valueOf(longitudeUpper.getText().trim()).floatValue();
        if(ra > 360)  {
            throw new IllegalArgumentException("Longtitude greater than 360");
        }
        return ra;
    }

    public boolean getSaveRestoreNeeded () {
	return saveRestoreNeeded;
    }

    /**
     * A description is set when the flag is on and either bound is non-empty, so lower "10" with a
     * blank upper gives "10 - ".
     */
    public Settings getState () {
	Settings settings = new Settings (getName());
	settings.addProperty ("longitude_lower", longitudeLower.getText());
	settings.addProperty ("longitude_upper", longitudeUpper.getText());
	settings.addProperty ("latitude_lower", latitudeLower.getText());
	settings.addProperty ("latitude_upper", latitudeUpper.getText());
	if (setDescriptionInSettings && (longitudeLower.getText().length() > 0 || longitudeUpper.getText().length() > 0))
	    settings.setDescription ("Longitude", longitudeLower.getText()+" - "+longitudeUpper.getText());
	if (setDescriptionInSettings && (latitudeLower.getText().length() > 0 || latitudeUpper.getText().length() > 0))
	    settings.setDescription ("Latitude", latitudeLower.getText()+" - "+latitudeUpper.getText());

	return settings;
    }

    /**
     * True if any of the four fields holds non-blank text, even when the interval is only half
     * filled.
     */
    public boolean isSet() {
        return (longitudeLower.getText().trim()).length() != 0 ||
			   (longitudeUpper.getText().trim()).length() != 0 ||
			   (latitudeLower.getText().trim()).length() != 0 ||
			   (latitudeUpper.getText().trim()).length() != 0;
    }

    public void setDescriptionInSettings (boolean f) {
	setDescriptionInSettings = f;
    }

    public void setSaveRestoreNeeded (boolean f) {
	saveRestoreNeeded = f;
    }

    /**
     * Expects all four keys written by getState to be present in the Settings.
     */
    public void setState (Settings s) {
	longitudeLower.setText (s.get("longitude_lower").toString());
	longitudeUpper.setText (s.get("longitude_upper").toString());
	latitudeLower.setText (s.get("latitude_lower").toString());
	latitudeUpper.setText (s.get("latitude_upper").toString());
    }
}
