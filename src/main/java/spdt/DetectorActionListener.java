/*
 * Listens to a detector chooser. On each event it builds a DetectorList from the chooser's
 * selected item strings and asks the spectrum canvas to draw the sub-spectrum for those detectors.
 * Both components are injected through setters.
 */
package spdt;

import detector.Detector;
import detector.DetectorList;

import ida.interfaces.ChoiceAble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import spectrum.SpectrumCanvas;

public class DetectorActionListener implements ActionListener {
    
   
    // GUI components
    private ChoiceAble detectorChooser;
    private SpectrumCanvas spectrumCanvas;

    
    public DetectorActionListener(){
	// Initialise GUI components
	detectorChooser = null;
	spectrumCanvas  = null;

    }
    
    public void actionPerformed(ActionEvent event){
	DetectorList detectors = null;	
	Vector       detectorVector = null;
	Detector     detector  = null;
	Object       source    = event.getSource();
	
	/*
	 * Detector chooser GUI component
	 */
 	if( detectorChooser != null &&
 	    source == (Object)detectorChooser ) {
	    detectors = new DetectorList();
	    
	    detectorVector = detectorChooser.getSelectedItems();
	    // With an empty selection nothing is drawn and the canvas keeps its previous sub-spectrum.
	    if(detectorVector.size() > 0){
		// The try wraps the whole loop. If a Detector constructor throws NumberFormatException,
		// the remaining items are skipped, and the detectors added so far are still drawn.
		try{
		    for(int i=0;i<detectorVector.size();i++){
			detector = new Detector((String)detectorVector.elementAt(i));
			detectors.addDetector(detector);
		    }
		}
		catch(NumberFormatException exc){
		}
		// spectrumCanvas must be set before the chooser fires, because it is not null-checked.
		spectrumCanvas.drawSubSpectrum(detectors);	
	    }		
	}
    }
   
     
    /*
     * GUI components
     */	 
    public void setDetectorChooser(ChoiceAble detectorChooser){
	this.detectorChooser = detectorChooser;
    }
    
    public void setSpectrumCanvas(SpectrumCanvas spectrumCanvas){
	this.spectrumCanvas = spectrumCanvas;
    }
}
