// Stand-in for obdavan.vospec.spectrum.SpectrumSet (part of ESA's VOSpec,
// another program): spectra by position, 0 to size-1.
package obdavan.vospec.spectrum;

import java.util.Hashtable;

public class SpectrumSet {

  private Hashtable spectrumSet = new Hashtable();

  public SpectrumSet() {
  }

  public void addSpectrum(int index, Spectrum spectrum) {
    spectrumSet.put(new Integer(index), spectrum);
  }

  public Spectrum getSpectrum(int index) {
    return (Spectrum) spectrumSet.get(new Integer(index));
  }

  public Hashtable getSpectrumSet() {
    return spectrumSet;
  }
}
