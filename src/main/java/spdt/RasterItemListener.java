/*
 * Reacts to a selection in the raster choice menu: the selected index picks a RasterPoint from the
 * raster map, whose spectrum goes to the spectrum canvas and whose detector list refills the
 * detector choice. The map, canvas and detector choice are set with setters after construction,
 * and selections are ignored until the map is set. Errors from either step are shown in the
 * message area when one was given.
 */
package spdt;

import ida.interfaces.ChoiceAble;
import ida.interfaces.TextAreaAble;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.NoSuchElementException;

import spectrum.RasterMap;
import spectrum.RasterPoint;
import spectrum.SpectrumCanvas;

/**
 * RasterItemListener includes the code that
 * program gets executed when an item is selected
 * in the choice menu showing all rasters.
 *
 */

public class RasterItemListener extends Component implements ItemListener {

    private ChoiceAble rasterChoice;
    private SpectrumCanvas spectrumCanvas;
    private RasterMap rasterMap;
    private ChoiceAble detectorChoice;
    private TextAreaAble messageArea;

    public RasterItemListener (ChoiceAble rasterChoice,
                               TextAreaAble messageArea) {
	this.rasterChoice = rasterChoice;
        this.messageArea = messageArea;
	spectrumCanvas = null;
	rasterMap = null;
	detectorChoice = null;
    }

    /**
     * This routine loads the corresponding spectrum plot
     */

    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
	// Only SELECTED events from the raster choice are handled, so deselection events and events
	// from other sources do nothing.
	if (rasterChoice!=null && 
	    rasterMap!=null &&
	    source == rasterChoice && e.getStateChange() == ItemEvent.SELECTED) {
	    // The choice index is used as the position in the raster map, so index 3 needs a map size
	    // of at least 4; a larger index is ignored.
	    if (rasterChoice.getSelectedIndex()<rasterMap.getSize()) {
		try {
		    spectrumCanvas.setSpectrum(((RasterPoint)
					    rasterMap.elementAt(rasterChoice.
								getSelectedIndex())).
					   getSpectrum());
		} catch (ArrayIndexOutOfBoundsException except) {
                    // On failure the message is shown and the detector choice is left unchanged.
                    if (messageArea != null) {
                        messageArea.setText(except.getMessage());
                    }
	            return;
		}
		if (detectorChoice!=null) {
                    try {
		        detectorChoice.reconfigure(((RasterPoint)
					        rasterMap.elementAt(rasterChoice.
								getSelectedIndex())).
                                           getSpectrum().getDetectorList().
                                           elements());
                    } catch (NoSuchElementException except) {
                        // A failed reconfigure returns before the font is copied.
                        if (messageArea != null) {  
                            messageArea.setText(except.getMessage());
                        }
                        return;
                    }
		    // The detector choice takes the font of this component after its contents are
		    // replaced.
		    detectorChoice.setFont(this.getFont());
		}
	    }
	}
    }

    public void setDetectorChoice(ChoiceAble dchoice) {
	this.detectorChoice=dchoice;
    }

    public void setRasterMap(RasterMap rasterMap) {
	this.rasterMap=rasterMap;
    }

    public void setSpectrumCanvas(SpectrumCanvas spectrumCanvas) {
	this.spectrumCanvas=spectrumCanvas;
    }

}
