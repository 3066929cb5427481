/*
 * Keeps unit choices in step with the owner's coordinatesUnits choice. On a selection there, it
 * sets the shared degrees flag in AbstractFieldTools to match the chosen unit name, then makes the
 * other choices in owner.theChoices select the same item string.
 */
package form.elements;

import ida.interfaces.ChoiceAble;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import util.AbstractFieldTools;

/**
 * Keeps the coordinate unit setting and all other unit choices in step
 * with the unit selected in the owner's coordinatesUnits choice.
 */
final class CoordinatesUnitsSynchroniser implements ItemListener {

    private final TargetConstrainor owner;

    CoordinatesUnitsSynchroniser( TargetConstrainor targetconstrainor ) {
        owner = targetconstrainor;
    }

    public void itemStateChanged(ItemEvent ie) {
        if( ie.getStateChange() == ie.SELECTED ){
            if(ie.getSource() == owner.coordinatesUnits && owner.coordinatesUnits.getSelectedItemString() == "Sexagesimal"
                    && AbstractFieldTools.getUseCoordinatesInDegrees() == true) {
                // The flag is written only when it disagrees with the selection, so a repeated
                // selection leaves it untouched.
                AbstractFieldTools.setUseCoordinatesInDegrees(false);
            }
            else if(ie.getSource() == owner.coordinatesUnits && owner.coordinatesUnits.getSelectedItemString() == "Decimal Degrees"
                    && AbstractFieldTools.getUseCoordinatesInDegrees() == false) {
                AbstractFieldTools.setUseCoordinatesInDegrees(true);
            }
            // This loop runs for every SELECTED event, whatever its source, and re-aligns all
            // choices to coordinatesUnits.
            Enumeration enumeration = owner.theChoices.elements();
            while(enumeration.hasMoreElements()){
                Object obj = enumeration.nextElement();
                // Skips coordinatesUnits itself and choices already at its index; each element
                // must be a ChoiceAble or the cast throws.
                if((ChoiceAble)obj != owner.coordinatesUnits && ( (ChoiceAble)obj).getSelectedIndex() != owner.coordinatesUnits.getSelectedIndex())
                    ((ChoiceAble)obj).select(owner.coordinatesUnits.getSelectedItemString());
            }
        }
    }
}
