/*
 * Converts a spectrum's data when the user picks new wavelength or flux units. Each sub-spectrum
 * is converted from the units named in the axis titles to the selected units. The spectrum's unit
 * names are then updated, and the display tool shows it again. The two choices, the spectrum and
 * the display tool are set with setters. Events are dropped while a choice or the spectrum is
 * missing, or while handling is switched off with setEventToBeExecuted.
 */
package spdt;

import ida.interfaces.ChoiceAble;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import spectrum.Conversion;
import spectrum.Spectrum;
import spectrum.SpectrumData;
import spectrum.SubSpectrum;

/**
 * Freq Nu.
 * Waves Wavelength.
 * Energy E.
 * Wav. Number nu(1/cm) Kayser.
 * Temp K. 
 * Energy E.
 * Nu f_nu
 * Lambda d(E)_lam
 */

    public class UnitsListener implements ItemListener {

	private ChoiceAble waveUnitsChoice;
        private ChoiceAble fluxUnitsChoice;
	private Spectrum spectrum;
	private SPDisplayTool displayTool;
	private boolean eventEnabled = true;
	
        public UnitsListener () {
	    waveUnitsChoice = null;
	    fluxUnitsChoice = null;
            spectrum = null;
	}
	
        public void itemStateChanged (ItemEvent e) {
	    // While the flag is false every item event is ignored, whatever its source.
	    if (!eventEnabled) 
		return;
	    if (waveUnitsChoice == null ||
		fluxUnitsChoice == null )
		return;
	    if (spectrum == null)
		return;
            // Both axis titles are needed because the current units are read from them.
            if (spectrum.getXAxisTitle() != null &&
                spectrum.getYAxisTitle() != null ){
		ItemSelectable source = e.getItemSelectable();
		if ( source == waveUnitsChoice ||
                     source == fluxUnitsChoice) {
		    
                    // The event must come from one of the two choices and that choice must have a
                    // selection; the current item of both choices is then read.
                    if ((source == waveUnitsChoice &&
                         waveUnitsChoice.getSelectedIndex() >= 0) ||
                        ( source == fluxUnitsChoice &&
                         fluxUnitsChoice.getSelectedIndex() >= 0)) {
                        String waveUnits = waveUnitsChoice.
                            getItem(waveUnitsChoice.getSelectedIndex());
                        String fluxUnits = fluxUnitsChoice.
                            getItem(fluxUnitsChoice.getSelectedIndex());
                              
                        // Start indices come from the selected unit names, end indices from the
                        // bracketed units in the axis titles; convert receives the title units
                        // first and the selected units second.
                        int startWaveUnits = Conversion.getIndex(waveUnits);
                        int startFluxUnits = Conversion.getIndex(fluxUnits);
                        int endWaveUnits = Conversion.
                            getIndexBracket(spectrum.getXAxisTitle());
                        int endFluxUnits = Conversion.
                            getIndexBracket(spectrum.getYAxisTitle());
                        SubSpectrum subSpec;
			SpectrumData specData;
			int i,j,k;
			double[] convertedData;
			try {
			    for (i = 0; i < spectrum.getSize(); i++) { 
				double[] data;
				subSpec = spectrum.subSpectrumAt(i);
				specData = subSpec.getData();
				convertedData = Conversion.convert(endWaveUnits,
								   endFluxUnits,
								   startWaveUnits,
								   startFluxUnits,
								   specData.
								   getData());
				specData.deleteData();
				// append takes a point count, here half the converted array length, so 10 values
				// give 5 points.
				specData.append(convertedData, convertedData.length/2);
				subSpec.setData(specData);
				// Each converted sub-spectrum is written back at the same position.
				spectrum.setElementAt(subSpec, i);
				
				convertedData = null;
				data = null;
				subSpec = null;
			    }
			    // Unit names are set only after every sub-spectrum is converted; an exception
			    // partway leaves them unchanged while earlier sub-spectra keep their converted
			    // data.
			    spectrum.setWavelengthUnits(waveUnits);
			    spectrum.setFluxUnits(fluxUnits);
			    displayTool.displaySpectrum(spectrum);
			} catch (Exception exc) {
			    exc.printStackTrace();
            }
		    }
                }
            }
	}
    
    /**
     * Enables or disables handling of item events.
     */

    public void setEventToBeExecuted (boolean f) {
	// Lets callers switch unit conversion on and off.
	eventEnabled = f;
    }
    
    public void setFluxUnitsChoice(ChoiceAble fluxUnits) {
	fluxUnitsChoice=fluxUnits;
    }
    
    public void setSPDisplayTool(SPDisplayTool displayTool) {
	this.displayTool=displayTool;
    }
    
    public void setSpectrum(Spectrum s) {
	spectrum=s;
    }
    
    public void setWaveUnitsChoice(ChoiceAble waveUnits) {
	waveUnitsChoice=waveUnits;
    }
}
