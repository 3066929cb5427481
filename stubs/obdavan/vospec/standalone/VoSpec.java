// Stand-in for obdavan.vospec.standalone.VoSpec (ESA's VOSpec, another
// program, which ObsCat starts by reflection): a plain window that lists the
// spectra it is given, one line each, under the name of their set.
package obdavan.vospec.standalone;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import obdavan.vospec.spectrum.Spectrum;
import obdavan.vospec.spectrum.SpectrumSet;

public class VoSpec extends Frame {

  private List spectra = new List(20);

  public VoSpec() {
    super("VOSpec");
    setLayout(new BorderLayout());
    add("Center", spectra);
    setSize(700, 350);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });
  }

  public void reset() {
    spectra.removeAll();
  }

  public void loadSpectrumSet(String setName, SpectrumSet set) {
    for (int i = 0; i < set.getSpectrumSet().size(); i++) {
      Spectrum s = set.getSpectrum(i);
      spectra.add(setName + ": " + s.getTitle()
        + " | RA " + s.getRa() + " Dec " + s.getDec()
        + " | " + s.getWaveLengthColumnName() + " [" + s.getDimeQWave() + " " + s.getWaveFactor() + "]"
        + " " + s.getFluxColumnName() + " [" + s.getDimeQ() + " " + s.getFluxFactor() + "]"
        + " | " + s.getFormat()
        + " | " + ((s.getUrl() != null) ? s.getUrl() : s.getName()));
    }
  }
}
