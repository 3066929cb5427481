/*
 * Builds a box of two lower-upper intervals, for right ascension or longitude and for declination
 * or latitude, plus an equinox choice. When the satellite acronym is PSA, the labels become Lon
 * and Lat and the latitude row is placed first. In that case the equinox choice is left out of the
 * layout, though it is still created and read. Callers read the numbers through the four getters
 * and the epoch through getEquinox. getState and setState carry only the equinox, plus an optional
 * description of the texts.
 */
package form.elements;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledInput;

import ida.interfaces.ChoiceAble;
import ida.interfaces.LabelAble;
import ida.interfaces.SaveStateCapable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import model.Settings;
import model.fields.Coordinates;

import util.Config;

public class RADecBoxInElement extends Container implements SaveStateCapable {

    protected boolean saveRestoreNeeded = true;
    /**
     * Off by default, so getState writes no description until setDescriptionInSettings(true) is
     * called.
     */
    protected boolean setDescriptionInSettings = false;
    /**
     * Labels and findable texts are chosen by the acronym test in the constructor.
     */
    String firstAxisLabel;
    String secondAxisLabel;
    String firstAxisFindableName;
    String secondAxisFindableName;
    RAInElement raLowerInput;
    RAInElement raUpperInput;
    DecInElement decLowerInput;
    DecInElement decUpperInput;
    ChoiceAble equinoxChoice;

    public RADecBoxInElement(Color background) {
        this(background, "RADecBoxInElement");
    }

    public RADecBoxInElement(Color background, String name) {
        String raHelp;
        String decHelp;
        // Sub-input names below derive from this name, e.g. "RADecBoxInElement_dec_upper" with the
        // one-argument constructor.
        setName(name);
        if (Config.satelliteAcronym().equalsIgnoreCase("PSA")) {
            firstAxisLabel = "Lon";
            secondAxisLabel = "Lat";
            firstAxisFindableName = "Longitude";
            secondAxisFindableName = "Latitude";
            raHelp = "Longitude";
            decHelp = "Latitude";
        } else {
            firstAxisLabel = "RA";
            secondAxisLabel = "DEC";
            firstAxisFindableName = "RA";
            secondAxisFindableName = "DEC";
            raHelp = "RA (interval)";
            decHelp = "Dec (interval)";
        }

        raLowerInput = new RAInElement();
        raUpperInput = new RAInElement();
        raLowerInput.setName(name + "_ra_lower");
        raUpperInput.setName(name + "_ra_upper");
        decLowerInput = new DecInElement();
        decUpperInput = new DecInElement();
        decLowerInput.setName(name + "_dec_lower");
        decUpperInput.setName(name + "_dec_upper");
        LabelAble midRALabel = ComponentFactory.createLabel("-", ComponentFactory.CENTER);
        LabelAble midDecLabel = ComponentFactory.createLabel("-", ComponentFactory.CENTER);

        Container raToPlace = LPanel.createPanel();
        raToPlace.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        raToPlace.add(raLowerInput);
        raToPlace.add((Component) midRALabel);
        raToPlace.add(raUpperInput);
        LabeledInput raInput = new LabeledInput(firstAxisLabel, raHelp, raHelp, null, background,
                raToPlace);
        raInput.setFindableText(firstAxisFindableName);

        Container decToPlace = LPanel.createPanel();
        decToPlace.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        decToPlace.add(decLowerInput);
        decToPlace.add((Component) midDecLabel);
        decToPlace.add(decUpperInput);
        LabeledInput decInput = new LabeledInput(secondAxisLabel, decHelp, decHelp, null,
                background, decToPlace);
        decInput.setFindableText(secondAxisFindableName);

        // J2000 and B1950 are the only entries; getEquinox maps J2000 to EPOCH_2000 and any other
        // text to EPOCH_1950.
        equinoxChoice = ComponentFactory.createMultipleChoice();
        equinoxChoice.add("J2000");
        equinoxChoice.add("B1950");
        setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
        // For PSA the equinox choice is not added to the layout, though clear, getEquinox and
        // getState still use it.
        if (Config.satelliteAcronym().equalsIgnoreCase("PSA")) {
            add(decInput);
            add(raInput);
        } else {
            add(raInput);
            add(decInput);
            add((Component) equinoxChoice);
        }
    }

    /**
     * Empties the four inputs and resets the equinox to J2000.
     */
    public void clear() {
        raLowerInput.clear();
        raUpperInput.clear();
        decLowerInput.clear();
        decUpperInput.clear();
        equinoxChoice.select("J2000");
    }

    public double getDecLower() {
        return decLowerInput.getValue();
    }

    public double getDecUpper() {
        return decUpperInput.getValue();
    }

    public int getEquinox() {
        return (equinoxChoice.getSelectedItemString().equals("J2000")) ? Coordinates.EPOCH_2000
                : Coordinates.EPOCH_1950;
    }

    public double getRALower() {
        return raLowerInput.getValue();
    }

    public double getRAUpper() {
        return raUpperInput.getValue();
    }

    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }

    /**
     * The equinox is always stored. The description is written only when enabled and at least one
     * of the four texts is non-empty. Each axis gets "lower - upper", e.g. "10 - 20". Outside PSA
     * the equinox is appended to the second axis, as in "10 - 20  J2000".
     */
    public Settings getState() {
        Settings settings = new Settings(getName());
        settings.addProperty("equinoxChoice", equinoxChoice.getSelectedItemString());

        if (setDescriptionInSettings) {
            if (raLowerInput.getText().length() > 0 || raUpperInput.getText().length() > 0
                    || decLowerInput.getText().length() > 0
                    || decUpperInput.getText().length() > 0) {
                if (Config.satelliteAcronym().equalsIgnoreCase("PSA")) {
                    settings.setDescription(secondAxisLabel, decLowerInput.getText() + " - "
                            + decUpperInput.getText());
                    settings.setDescription(firstAxisLabel, raLowerInput.getText() + " - "
                            + raUpperInput.getText());

                } else {
                    settings.setDescription(firstAxisLabel, raLowerInput.getText() + " - "
                            + raUpperInput.getText());
                    settings
                            .setDescription(secondAxisLabel, decLowerInput.getText() + " - "
                                    + decUpperInput.getText() + "  "
                                    + equinoxChoice.getSelectedItemString());
                }
            }
        }
        return settings;
    }

    /**
     * True as soon as any one of the four bounds is set.
     */
    public boolean isSet() {
        return raLowerInput.isSet() || raUpperInput.isSet() || decLowerInput.isSet()
                || decUpperInput.isSet();
    }

    public void setDescriptionInSettings(boolean inSettings) {
        setDescriptionInSettings = inSettings;
    }

    public void setSaveRestoreNeeded(boolean need) {
        saveRestoreNeeded = need;
    }

    /**
     * Restores only the equinox selection; the four inputs keep whatever text they have.
     */
    public void setState(Settings s) {
        equinoxChoice.select(s.get("equinoxChoice").toString());
    }

}
