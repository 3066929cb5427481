/*
 * A target-search panel that switches between name, solar-system type, and equatorial, galactic or
 * ecliptic coordinate inputs in response to AWT 1.0 events, then turns the visible selection into
 * a QueryVector. action() reacts to each checkbox. It shows the matching card in entryPanel,
 * points commonRegion at that system's radius input, and enables or disables the point, range and
 * FOV checkboxes. getConstraints() reads the same checkbox states in a fixed priority order: a
 * non-blank list file first, then name, type, and each system's point or box form. The frame size
 * is saved the first time the type card opens, and later selections restore it.
 */
package form.elements;

import guiElements.ComponentFactory;

import ida.interfaces.ChoiceAble;

import java.awt.Component;
import java.awt.Event;

import model.fields.Coordinates;
import model.fields.Position;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import util.Config;
import util.StaticTools;

/** 
 * This class combines many constrainors such as nameConstrainor, nameIntperpretChoice
 * equatorialPointInConstrainor, eclipticPointInConstrainor and galacticPointInConstrainor.
 *
 * Class parameters catalogKey, catalogSubkey and catalogVariant are needed for constructor.
 */
public class CatalogTargetConstrainor 
extends TargetConstrainor 
{
            /**
             * Set to a fixed literal in the constructor rather than derived from the catalog
             * parameters.
             */
            private String              obsTable;
            private String              targetNameField;
            private String              catalogKey;
            private String              catalogSubkey;
            private String              catalogVariant;
            /**
             * Both quoted-zero literals are assigned once in the constructor and never changed in
             * this class.
             */
            private String              zeroLiteral;
            private String              zeroFloatLiteral;

    // Global constants (to avoid magic numbers)
    protected static final int          OFFSET_WIDTH       = 275;
    /**
     * Added to the saved frame height whenever the type card is shown, to make room for the
     * solar-system panel.
     */
    protected static final int          OFFSET_HEIGHT      = 250;
    /**
     * Frame size recorded the first time the type card opens. Both stay 0 until then.
     */
    protected              int          savedWidth         = 0;
    protected              int          savedHeight        = 0;
    /**
     * Stays true until the type checkbox is first chosen. While it is true, the other branches
     * skip resizeParentFrame, so the frame is never forced to the 0x0 saved size.
     */
    protected              boolean      firstOpen          = true;
            /**
             * The column labels carry trailing spaces, and every card name below is built from
             * them, so the padding is part of each name. For example, galacticBoxCard is "Galactic
             * Box" with two spaces. Any card lookup has to use these exact strings.
             */
            private static String       nameColumnLabel     = "Name      ";
            private static String       typeColumnLabel     = "Type";
            private static String       equatorialLabel2    = "Equatorial";
            private static String       galacticLabel2      = "Galactic  ";
            private static String       eclipticLabel2      = "Ecliptic  ";
    static final String                 nameCard           = nameColumnLabel;
    static final String                 typeCard           = typeColumnLabel;
    static final String                 equatorialRadiusCard  = equatorialLabel2 + "Radius";
    static final String                 equatorialBoxCard     = equatorialLabel2 + "Box";
    static final String                 galacticRadiusCard    = galacticLabel2   + "Radius";
    static final String                 galacticBoxCard       = galacticLabel2   + "Box";
    static final String                 eclipticRadiusCard    = eclipticLabel2   + "Radius";
    static final String                 eclipticBoxCard       = eclipticLabel2   + "Box";


    /**
     * The component name joins the three catalog parameters. Keys "A", "B", "C" give
     * "CatalogTargetConstrainorA_B_C", which getName-based code can use to tell instances apart.
     */
    public               
         CatalogTargetConstrainor(String catalogKey, 
                                  String catalogSubkey, 
                                  String catalogVariant) 
        {
            super();
            this.setName("CatalogTargetConstrainor" + catalogKey + "_" 
                                                    + catalogSubkey + "_" 
                                                    + catalogVariant);

            // Table and field names are constants here and do not depend on catalogKey,
            // catalogSubkey or catalogVariant.
            this.obsTable = "OBS_TABLE";

            this.targetNameField = "TARGET_NAME_FIELD";

            this.catalogKey = catalogKey; 
            this.catalogSubkey = catalogSubkey; 
            this.catalogVariant = catalogVariant; 
            this.zeroLiteral = "'0'";
            this.zeroFloatLiteral = "0.0";
        } // CatalogTargetConstrainor


//  1 end constructor //
//////////////////////////////////////////////////////////////////////////////////
//  2 start action //


public boolean action(Event e, Object o) {

    // Every event first re-shows both point/range panels. The type branch is the only one that
    // hides them again, so leaving the type search restores them on the next event.
    pointOrRangePanel1.show();
    pointOrRangePanel2.show();
    invalidate();

    // The synchronize calls run before any branch below reassigns commonRegion, so each non-null
    // radius input is synced against the input of the previously active system. Events from
    // ChoiceAble targets skip this step.
    if ( !(e.target instanceof ChoiceAble) ) {
        if ( nameRadiusInput != null )
             nameRadiusInput.synchronize(commonRegion); //Same regions receive same values.
        if ( equatorialRadiusInput != null )
             equatorialRadiusInput.synchronize(commonRegion);
        if ( galacticRadiusInput != null )
             galacticRadiusInput.synchronize(commonRegion);
        if ( eclipticRadiusInput != null )
             eclipticRadiusInput.synchronize(commonRegion);
    }

    // Name Radius
    if ( e.target == nameInterpretChoice ) { // Only used for name
        // With USE_NAME, getConstraints matches the name with wildcards and a radius of 0, so the
        // radius input is hidden because it would not be read.
        if ( nameInterpretChoice.getResolver() == Position.USE_NAME ) { // hide radius
            nameRadiusInput.hide();
            invalidate();
        } else { //show radius
            nameRadiusInput.show();
            invalidate();
        }
        return true;
    }
    
    // Search for object by name
    else if ( e.target.equals(nameCheckbox) ) {
        // Name search shows the file panel again, because the type branch may have hidden it.
        filePanel.show();
        validate();
        // Under IDA the type card is removed from entryPanel whenever a non-type search is chosen.
        // The type branch adds it back each time it is selected.
        if ( Config.satelliteAcronym().equals("IDA"))
            entryPanel.remove(typePointPanel); // no solar system objects for IDA
        commonRegion = nameRadiusInput;
        displayCard(nameCard);
        // Names have no box form, so range is cleared and locked. Point is forced on only when
        // target FOV is not already in effect, so an FOV choice survives the switch.
        rangeCheckbox.setState(false);
        rangeCheckbox.setEnabled(false);
        if ( !targetFOVCheckbox.getState() ) { //leave it as is
            pointCheckbox.setState(true);
            hideShowRadiusInput();
        }
        // Restores the frame to the size it had before the type card enlarged it.
        if ( !firstOpen )
            resizeParentFrame(savedWidth, savedHeight);
        return true;
    }
    
    // Search for object by type
    else if ( e.target.equals(typeCheckbox) ) {
        //Adds typePointPanel
        typePointPanel.add((Component)ssoConstrainor);
        // The type card is registered under typeCard each time this branch runs, after
        // ssoConstrainor has been placed into typePointPanel.
        entryPanel.add(typeCard, typePointPanel);
        displayCard(typeCard);
        filePanel.hide();
        validate();

        // Point and range have no meaning for a solar-system type search. The top of action()
        // shows these panels again on the next event.
        pointOrRangePanel1.hide();
        pointOrRangePanel2.hide();
        invalidate();

        // The size is captured only once, so repeated type selections do not stack the offset. A
        // 600x400 frame becomes 600x650 every time, and the other branches restore it to 600x400.
        if ( firstOpen ) {
            savedWidth  = getParentFrame().getSize().width;
            savedHeight = getParentFrame().getSize().height;
            firstOpen   = false;
        }
        resizeParentFrame(savedWidth, savedHeight+OFFSET_HEIGHT);
        return true;
    }
    
    // Search for object by Equatorial coordinate box
    else if( e.target.equals(equatorialCheckbox) ) {
        filePanel.show();
        validate();
        if ( Config.satelliteAcronym().equals("IDA"))
            entryPanel.remove(typePointPanel); // no solar system objects for IDA
        
        // The box card is chosen only when neither point nor target FOV is checked. Otherwise the
        // radius card becomes active and commonRegion follows it.
        if ( !pointCheckbox.getState() && !targetFOVCheckbox.getState() ) { // box selected
            displayCard(equatorialBoxCard);
        } else  { // radius selected
            commonRegion = equatorialRadiusInput;
            displayCard(equatorialRadiusCard);
            hideShowRadiusInput();
        }
        // Range is offered only while target FOV is off, because target FOV and range are kept
        // mutually exclusive.
        if ( !targetFOVCheckbox.getState() )
            rangeCheckbox.setEnabled(true);
        
        if ( !firstOpen )
            resizeParentFrame(savedWidth, savedHeight);
        
        return true;
    }

    // Search for object by Galctic coordinate box
    else if( e.target.equals(galacticCheckbox) ) {
        filePanel.show();
        validate();
        if ( Config.satelliteAcronym().equals("IDA"))
            entryPanel.remove(typePointPanel); // no solar system objects for IDA

        // Same card choice as equatorial: box only when neither point nor target FOV is checked.
        if  ( !pointCheckbox.getState() && !targetFOVCheckbox.getState() ) {
            displayCard(galacticBoxCard); //box selected
        } else { // radius selected
            commonRegion = galacticRadiusInput;
            displayCard(galacticRadiusCard);
            hideShowRadiusInput();
        }
        // Range is re-enabled only when target FOV is not checked.
        if ( !targetFOVCheckbox.getState() )
            rangeCheckbox.setEnabled(true);
        
        if ( ! firstOpen )
            resizeParentFrame(savedWidth, savedHeight);
        
        return true;
    }

    // Search for object by Ecliptic coordinate box
    else if ( e.target.equals(eclipticCheckbox) ) {
        filePanel.show();
        validate();
        if ( Config.satelliteAcronym().equals("IDA"))
            entryPanel.remove(typePointPanel); // no solar system objects for IDA
        
        // Ecliptic has no box card in action(), so range is cleared and disabled. Point is forced
        // on unless target FOV is checked, which leaves one of the two set.
        rangeCheckbox.setState(false);
        rangeCheckbox.setEnabled(false);
        
        if ( !targetFOVCheckbox.getState() )
            pointCheckbox.setState(true);
        // After the previous step, point or target FOV is set, so the ecliptic radius card becomes
        // active here.
        if ( pointCheckbox.getState() || targetFOVCheckbox.getState() ) {
            commonRegion = eclipticRadiusInput;
            displayCard(eclipticRadiusCard);
            hideShowRadiusInput();
        }
        
        if ( ! firstOpen ) {
            resizeParentFrame(savedWidth, savedHeight);
        }
        
        return true;
    }

    // show radius/panel
    else if ( e.target.equals(pointCheckbox) ||
              ( e.target.equals(targetFOVCheckbox) && targetFOVCheckbox.getState() ) ) {
        // Reached when point is chosen or target FOV is newly checked. Unchecking target FOV falls
        // through to its own branch further down.
        hideShowRadiusInput();
        // Reselects the radius card for whichever coordinate system is active, so that system's
        // radius input becomes commonRegion. Name and type need no card change here.
        if ( equatorialCheckbox.getState() ) {
            commonRegion = equatorialRadiusInput;
            displayCard(equatorialRadiusCard);
            hideShowRadiusInput();
        } else if ( galacticCheckbox.getState() ) {
            commonRegion = galacticRadiusInput;
            displayCard(galacticRadiusCard);
            hideShowRadiusInput();
        } else if ( eclipticCheckbox.getState() ) {
            commonRegion = eclipticRadiusInput;
            hideShowRadiusInput();
            displayCard(eclipticRadiusCard);
        }

        // Checking target FOV enables the instrument FOV choice, clears ignore-FOV, and locks
        // point and range, so only the FOV mode stays active.
        if ( e.target.equals(targetFOVCheckbox) ) {
            if ( instrFOV != null )
                instrFOV.setEnabled(true);
            
            if (targetFOVCheckbox.getState() ) {
                 ignoreFOVCheckbox.setState(false);
                 pointCheckbox.setEnabled(false);
                 rangeCheckbox.setEnabled(false);
            }
            hideShowRadiusInput();
        }
        return true;
    }

    // show box panel
    else if ( e.target.equals(rangeCheckbox) ) {
        if ( equatorialCheckbox.getState() )
            displayCard(equatorialBoxCard);
        else if ( galacticCheckbox.getState() )
            displayCard(galacticBoxCard);
        return true;
    }

    // Target FOV unchecked: re-enable point/range and replay the current selection
    else if ( e.target.equals(targetFOVCheckbox) && !targetFOVCheckbox.getState() ) {
        // Point is always re-enabled. Range is re-enabled only for the coordinate searches. A
        // synthetic event for whichever of point or range is still checked is then fed back
        // through action(), so the current system's card is redisplayed.
        pointCheckbox.setEnabled(true);
        if ( !nameCheckbox.getState() && !typeCheckbox.getState() )
            rangeCheckbox.setEnabled(true);
        if ( pointCheckbox.getState() )
            action(new Event(pointCheckbox, 0, null), null);
        else if ( rangeCheckbox.getState() )
            action(new Event(rangeCheckbox, 0, null), null);
        hideShowRadiusInput();
        return true;
    }

    // Do not include fov
    else if ( e.target.equals(ignoreFOVCheckbox) ) {
        // Ignoring FOV clears target FOV and disables the instrument FOV choice. The range box
        // card reappears if range was checked. For ecliptic, range is locked off again because
        // ecliptic has no box form.
        if ( ignoreFOVCheckbox.getState() ) { //Ignore FOV box is checked
            targetFOVCheckbox.setState(false);
            if ( rangeCheckbox.getState() ) {
                if ( equatorialCheckbox.getState() )
                    displayCard(equatorialBoxCard);
                else if ( galacticCheckbox.getState() )
                    displayCard(galacticBoxCard);
            }
            if ( instrFOV != null ) {
                instrFOV.setEnabled(false);
            }

            pointCheckbox.setEnabled(true);
            if ( !nameCheckbox.getState() && !typeCheckbox.getState() )
                rangeCheckbox.setEnabled(true);
            if ( eclipticCheckbox.getState() ) {
                rangeCheckbox.setState(false);
                rangeCheckbox.setEnabled(false);
            }

        } else if ( instrFOV != null ) {
            // Unchecking ignore-FOV only re-enables the instrument FOV choice. The other
            // checkboxes keep their states.
            instrFOV.setEnabled(true);
        }
        hideShowRadiusInput();

        return true;
    }

    // Choose the file
    else if ( e.target.equals(chooseButton) ) {
            // The dialog is created with the parent frame as owner. A null file name from the
            // dialog leaves file_tf unchanged.
            fdialog = ComponentFactory.createFileDialog(getParentFrame(), "Load List File", ComponentFactory.FILE_DIALOG_LOAD);
            fdialog.show();
            if ( fdialog.getFile() != null ) 
                file_tf.setText(fdialog.getDirectory() + fdialog.getFile());
        return true;
    } else {
        // Returning false for unhandled targets lets the AWT 1.0 event model pass the event on to
        // the parent container.
        return false;
    }
} // action //


//  2 end action //
//////////////////////////////////////////////////////////////////////////////////
//  3 start getConstraints //
                

    public QueryVector 
      getConstraints(){

         // Stays empty when no branch matches, or when the chosen input reports isSet() false or
         // an empty name.
         QueryVector constraints_p = new QueryVector();

        // Target list file
        if ( file_tf.getText().trim().length() != 0 )  {
            // A non-blank list file overrides every checkbox. Its constraints come from
            // getTargetListConstraints.
            return getTargetListConstraints();
        } else if( nameCheckbox.getState() )  {//Name is checked
            String objectName;
            float requestedRadius;
            // The name is trimmed and lowercased before use. A blank name adds nothing, and an
            // empty QueryVector is returned.
            objectName=nameTextField.getText().trim().toLowerCase();
            if ( objectName.length() != 0 ) { // there's a name
                // Resolver USE_NAME means a wildcard name match with radius 0. Otherwise the
                // radius input is used, unless target FOV is checked, in which case 0 is passed.
                if( nameInterpretChoice.getResolver() == Position.USE_NAME ) {
                    objectName = StaticTools.setWildCards(objectName);
                    requestedRadius=0f;
                } else {
                    if ( targetFOVCheckbox.getState() )
                        requestedRadius=0f;        //TO BE DISREGARDED            
                    else 
                        requestedRadius = nameRadiusInput.getRadius();
                }
                // Each search produces one ConstraintVector holding a single Position, and that
                // vector is the only element of the returned QueryVector.
                ConstraintVector constraintVector = new ConstraintVector(obsInListMode);
                
                Position searchPosition=createPositionField(objectName, new Float(requestedRadius) );
                
                // Aperture rule used by every position branch: ignore-FOV sets it to zero.
                // Otherwise the selected instrument FOV string applies when instrFOV exists.
                // Without either, the Position keeps whatever createPositionField gave it.
                if ( ignoreFOVCheckbox.getState() )
                           searchPosition.setApertureZero();
                else if (instrFOV !=null )
                           searchPosition.setAperture(false,instrFOV.getSelectedItemString());
                
                // The resolver choice is stored on the Position so the name is later resolved or
                // matched the same way the user selected.
                searchPosition.setResolveCriteria(nameInterpretChoice.getResolver());
                constraintVector.addElement(searchPosition);
                constraints_p.addElement(constraintVector);
            }

        }
        else if( typeCheckbox.getState() ){ // Search for solar system object
                // The solar-system search builds its own constraints. The cast assumes
                // ssoConstrainor is an SSOConstrainor.
                return ((SSOConstrainor)ssoConstrainor).getConstraints();
        }
            // Equatorial Point
        else if ( equatorialCheckbox.getState() && 
                  ( pointCheckbox.getState() || targetFOVCheckbox.getState() ) && 
                  equatorialPointInElement.isSet() ) {
        
            float requestedRadius;
            // Target FOV passes radius 0. Otherwise the equatorial radius input supplies it.
            if ( targetFOVCheckbox.getState() )
                  requestedRadius = 0f; // TO BE DISREGARDED; 
               else 
                 requestedRadius = equatorialRadiusInput.getRadius();
            
            Coordinates startPosition = equatorialPointInElement.getCoordinates();
            
            ConstraintVector constraintVector = new ConstraintVector(obsInListMode);

            Position positionField=createPositionField(startPosition,new Float(requestedRadius));
            
            if ( ignoreFOVCheckbox.getState() ) 
                   positionField.setApertureZero();
            else if (instrFOV !=null )
                   positionField.setAperture(false,instrFOV.getSelectedItemString());
                 
            constraintVector.addElement(positionField);
            constraints_p.addElement(constraintVector);
        }
            
            // Equatorial Range
        else if ( equatorialCheckbox.getState() && rangeCheckbox.getState()
                && equatorialBoxInElement.isSet() ) {
                             
              // The box's lower RA/Dec pair becomes the start corner and the upper pair the end
              // corner. Both are expressed in the equinox entered in the box.
              Coordinates startPosition = 
              new Coordinates(equatorialBoxInElement.getRALower(), equatorialBoxInElement.getDecLower(),
                              Coordinates.EQUATORIAL, equatorialBoxInElement.getEquinox() );
            Coordinates endPosition =
              new Coordinates(equatorialBoxInElement.getRAUpper(), equatorialBoxInElement.getDecUpper(),
                              Coordinates.EQUATORIAL, equatorialBoxInElement.getEquinox() );
                          
            ConstraintVector constraintVector = new ConstraintVector(obsInListMode);
                         Position positionField=createPositionField(startPosition,endPosition);

             if ( ignoreFOVCheckbox.getState() ) 
                   positionField.setApertureZero();
            else if (instrFOV !=null )
                   positionField.setAperture(false,instrFOV.getSelectedItemString());
                             
            constraintVector.addElement(positionField);
            constraints_p.addElement(constraintVector);

        }
            // Galactic Point
        else if ( galacticCheckbox.getState() && 
                  ( pointCheckbox.getState() || targetFOVCheckbox.getState() ) && 
                  galacticPointInElement.isSet() ){
            
            float requestedRadius;
            // Target FOV passes radius 0. Otherwise the galactic radius input supplies it.
            if ( targetFOVCheckbox.getState() ) {
                requestedRadius = 0f; // TO BE DISREGARDED; 
            } else {
                requestedRadius = pointCheckbox.getState() ? galacticRadiusInput.getRadius() : 0f;
            }

            Coordinates startPosition = galacticPointInElement.getCoordinates();
            
            ConstraintVector constraintVector = new ConstraintVector(obsInListMode);
                         
                         Position positionField=createPositionField(startPosition, new Float(requestedRadius) ) ;
                         if ( ignoreFOVCheckbox.getState() ) 
                           positionField.setApertureZero();
                    else if (instrFOV !=null )
                           positionField.setAperture(false,instrFOV.getSelectedItemString());
                    
                constraintVector.addElement(positionField);
            
            constraints_p.addElement(constraintVector);

        }
            // Galactic Range
        else if ( galacticCheckbox.getState() && rangeCheckbox.getState() && 
                  galacticBoxInElement.isSet() ) {
            // Galactic box corners always use EPOCH_1950, while the ecliptic box below uses
            // EPOCH_2000. Neither box takes an epoch from the user.
            Coordinates startPosition = 
            new Coordinates (galacticBoxInElement.getLongitudeLower(), galacticBoxInElement.getLatitudeLower(),
                             Coordinates.GALACTIC, Coordinates.EPOCH_1950 );
            Coordinates endPosition = 
            new Coordinates(galacticBoxInElement.getLongitudeUpper(), galacticBoxInElement.getLatitudeUpper(),
                            Coordinates.GALACTIC, Coordinates.EPOCH_1950 );
            
            ConstraintVector constraintVector = new ConstraintVector(obsInListMode);

             Position positionField=createPositionField(startPosition,endPosition);
                   
                   if ( ignoreFOVCheckbox.getState() ) 
                         positionField.setApertureZero();
                    else if (instrFOV !=null )
                         positionField.setAperture(false,instrFOV.getSelectedItemString());


              constraintVector.addElement(positionField);
            constraints_p.addElement(constraintVector);

        }
            
            // Ecliptic Point
        else if ( eclipticCheckbox.getState() && 
                  ( pointCheckbox.getState() || targetFOVCheckbox.getState() ) && 
                  eclipticPointInElement.isSet() ) {
            
            float requestedRadius;
            // Target FOV passes radius 0. Otherwise the ecliptic radius input supplies it.
            if ( targetFOVCheckbox.getState() ) 
                requestedRadius = 0f; // TO BE DISREGARDED; 
            else 
                requestedRadius = pointCheckbox.getState() ?  eclipticRadiusInput.getRadius() : 0f;
            
            Coordinates startPosition = eclipticPointInElement.getCoordinates();
            
            ConstraintVector constraintVector = new ConstraintVector(obsInListMode);
                         Position positionField=createPositionField(startPosition,new Float(requestedRadius)) ;
                         
                         if ( ignoreFOVCheckbox.getState() ) 
                           positionField.setApertureZero();
                    else if (instrFOV !=null )
                           positionField.setAperture(false,instrFOV.getSelectedItemString());

              constraintVector.addElement(positionField);
            
            constraints_p.addElement(constraintVector);

        }
            // Ecliptic Range
        else if ( eclipticCheckbox.getState() && rangeCheckbox.getState() &&
                  eclipticBoxInElement.isSet() ) {

            // Ecliptic box corners come from the lower and upper longitude/latitude pairs at
            // EPOCH_2000. action() never displays an ecliptic box card, though.
            Coordinates startPosition = 
            new Coordinates(eclipticBoxInElement.getLongitudeLower(), eclipticBoxInElement.getLatitudeLower(),
                            Coordinates.ECLIPTIC, Coordinates.EPOCH_2000 );
            
            Coordinates endPosition = 
            new Coordinates(eclipticBoxInElement.getLongitudeUpper(), eclipticBoxInElement.getLatitudeUpper(),
                            Coordinates.ECLIPTIC, Coordinates.EPOCH_2000 );
            
            ConstraintVector constraintVector = new ConstraintVector(obsInListMode);
                         Position positionField=createPositionField(startPosition,endPosition);

                         if ( ignoreFOVCheckbox.getState() ) 
                           positionField.setApertureZero();
                    else if (instrFOV !=null )
                           positionField.setAperture(false,instrFOV.getSelectedItemString());

                        constraintVector.addElement(positionField);
            constraints_p.addElement(constraintVector);

        }
        
            return constraints_p;

     } //getConstraints//

//  3 end getConstraints //
//////////////////////////////////////////////////////////////////////////////////
//  4 start resizeParentFrame //
        

private void resizeParentFrame(int l, int h) {
    (getParentFrame()).setSize(l,h);
    (getParentFrame()).invalidate();
    (getParentFrame()).validate();
}


} // CatalogTargetConstrainor
