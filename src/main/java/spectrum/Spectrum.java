/*
 * Holds one SubSpectrum per detector, next to a DetectorList whose positions match the Vector's,
 * plus the labels and units that build plot axis titles. addSubSpectrum either appends a new
 * SubSpectrum and registers its detector, or merges the data into the entry already held for that
 * detector. getSubSpectrum relies on those shared positions. The setters store the axis strings,
 * which the title getters combine on each call.
 */
package spectrum;

import detector.Detector;
import detector.DetectorList;

import java.util.Vector;

/**
 * The Spectrum class is a Vector of SubSpectrum objects.
 * @see SubSpectrum
 */
public class Spectrum extends Vector
{
  private DetectorList detectorList;
  private String aot;      // AOT of this Spectrum.
  private String wavelengthUnits;
  private String xLabel = "Wavelength";
  private String yLabel = "Flux";
  private String fluxUnits;
  private String fluxSource;
  
  public Spectrum(String aot)
  {
    this.aot = aot;
    detectorList = new DetectorList();
    wavelengthUnits = null;
    fluxUnits = null;
    fluxSource = null;
  }
  
  public void addSubSpectrum(SubSpectrum subSpectrum) 
    throws Exception
  {
    // The index found in detectorList is also the SubSpectrum's position in this Vector, because
    // the two are appended together below. Changing only one of them would break this merge and
    // getSubSpectrum.
    int index = detectorList.indexOf(subSpectrum.getDetector());
    if(index == -1)
    {
      addElement(subSpectrum);
      detectorList.addDetector(subSpectrum.getDetector());
    }
    else
    {
      // A repeated detector adds its data into the existing SubSpectrum rather than creating a
      // second entry.
      subSpectrumAt(index).addData(subSpectrum.getData());
    }
  }
  
  /**
   * Returns the AOT associated with the Spectrum.
   */
  public String getAot()
  {
    return aot;
  }
  
  /**
   * Returns the DetectorList of this Spectrum
   */
  public DetectorList getDetectorList()
  {
    return detectorList;
  }
  
  /**
   * Returns the size of the Spectrum.
   */
  public int getSize()
  {
    return size();
  }
  
  /**
   * Returns the SubSpectrum associated with the Detector.
   */
  public SubSpectrum getSubSpectrum(Detector detector)
  {
    return (SubSpectrum)elementAt(detectorList.indexOf(detector));
  }
  
  /**
   * Units, when set, are appended in brackets, for example "Wavelength [µm]"; null units leave the
   * bare label.
   */
  public String getXAxisTitle()
  {
    String retval = null;
    if(wavelengthUnits == null)
    {
      retval = new String(xLabel);
    }
    else
    {
      retval = new String(xLabel + " [" + wavelengthUnits + "]");
    }
    return retval;
  }
  
  /**
   * Combines the label, the optional source and the optional bracketed units, so yLabel "Flux",
   * source "S" and units "Jy" give "Flux S [Jy]".
   */
  public String getYAxisTitle()
  {
    String retval = null;
    if(fluxUnits == null)
    {
      if(fluxSource == null)
      {
        retval = new String(yLabel);
      }
      else
      {
        retval = new String(yLabel + " " + fluxSource);
      }
    }
    else
    {
      if(fluxSource == null)
      {
        retval = new String(yLabel + " [" + fluxUnits + "]");
      }
      else
      {
        retval = new String(yLabel + " " + fluxSource + " [" + fluxUnits + "]");
      }
    }
    return retval;
  }
  
  public void setFluxSource(String fluxSource)
  {
    this.fluxSource = fluxSource;
  }
  
  public void setFluxUnits(String fluxUnits)
  {
    this.fluxUnits = fluxUnits;
  }
  
  public void setWavelengthUnits(String wavelengthUnits)
  {
    this.wavelengthUnits = wavelengthUnits;
  }
  
  public void setXLabel(String xLabel)
  {
    this.xLabel = xLabel;
  }
  
  public void setYLabel(String yLabel)
  {
    this.yLabel = yLabel;
  }
  
  /**
   * Returns the SubSpectrum at index.
   */
  public SubSpectrum subSpectrumAt(int index)
  {
    return (SubSpectrum)elementAt(index);
  }
}
