/*
 * Routes action events by their source. A grid checkbox toggle copies its state to the zoom
 * checkbox and to the image canvas grid. A search button click reads the RA and Dec inputs into a
 * Coordinates object and moves the canvas to it. Every component arrives through a setter after
 * construction, and a component that was never set turns its branch off.
 */
package spdt;

import coordinates.Coordinates;
import coordinates.CoordinatesException;

import form.elements.DecInElement;
import form.elements.RAInElement;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.TextAreaAble;

import image.ImageCanvas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CoordinatesActionListener implements ActionListener {
    private DecInElement  decInElement;
    private RAInElement   raInElement;
    private CheckBoxAble  gridBox;
    private ImageCanvas   imageCanvas;

    private ButtonAble    secondaryButton;
    private ButtonAble    searchButton;
    private CheckBoxAble  zoomBox;
    private TextAreaAble  statusArea;
    
    /*
     * constructor
     */
    public CoordinatesActionListener(TextAreaAble statusArea) {
	this.statusArea = statusArea;	
	secondaryButton = null;	
	searchButton = null;
	raInElement = null;
	decInElement = null;
	imageCanvas = null;	
    }
    
    /**
     * The three source checks are separate ifs, not else-ifs. Unless a search fails, control
     * always falls through to the final status update, even when the source matches no component.
     */
    public void actionPerformed(ActionEvent event){
	Object source = event.getSource();
	Coordinates coordinates = null;

	// The grid box is matched by identity with ==, while the two buttons are matched with
	// equals().
	if( gridBox != null &&  
	    source == (Object)gridBox) {
	    if( imageCanvas != null ) {
		// zoomBox is used without a null check, so it relies on setZoomGrid having set it together
		// with gridBox.
		zoomBox.setState(gridBox.getState());
		imageCanvas.setGrid(gridBox.getState());
	    }
	}
	if( searchButton != null &&
	    source.equals( (Object)searchButton )) {
	    if( imageCanvas != null ){
		try{
		    coordinates = new Coordinates();
		    // RA is set before Dec, so a bad RA value stops the search before the Dec input is
		    // read.
		    coordinates.setRaHours( raInElement.getValue() );
		    coordinates.setDecDegrees( decInElement.getValue() );
		}
		catch(IllegalArgumentException exc){
		    statusArea.setText(exc.getMessage());
		    // Returning here skips the "Applet Running" update below, so the error message stays
		    // in the status area.
		    return;
		}
		catch(CoordinatesException exc){
		    statusArea.setText(exc.getMessage());
		    return;
		}
		imageCanvas.setCoordinates( coordinates );		
	    }
	}
	if( secondaryButton != null && 
	    source.equals( (Object)secondaryButton)){
	    // empty now

	}
	// This runs for every event that is not a failed search, and it replaces any earlier status
	// text.
	statusArea.setText("Applet Running");
    }

    /*
     * setting methods 
     */
    public void setDecInElement(DecInElement decInElement){
	this.decInElement = decInElement;
    }

    public void setImageCanvas(ImageCanvas imageCanvas){
	this.imageCanvas = imageCanvas;
    }

    public void setRaInElement(RAInElement raInElement){
	this.raInElement = raInElement;
    }

    public void setSearchButton(ButtonAble searchButton){
	this.searchButton = searchButton;
    }

    public void setZoomGrid(CheckBoxAble zoomBox, CheckBoxAble gridBox){
	this.zoomBox = zoomBox;
	this.gridBox = gridBox;
    }

}
