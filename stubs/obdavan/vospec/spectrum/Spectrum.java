// Stand-in for obdavan.vospec.spectrum.Spectrum (part of ESA's VOSpec,
// another program): the description of one spectrum file (where it is, its
// columns, units and format) that VOSpec would load.
package obdavan.vospec.spectrum;

public class Spectrum {

  private Unit units = new Unit("", "", "", "");
  private String unitsW;
  private String unitsF;
  private String waveLengthColumnName;
  private String fluxColumnName;
  private String format;
  private String name;
  private String title;
  private String url;
  private String ra;
  private String dec;

  public Spectrum() {
  }

  public void setUnits(Unit units) { this.units = units; }
  public void setUnitsW(String unitsW) { this.unitsW = unitsW; }
  public void setUnitsF(String unitsF) { this.unitsF = unitsF; }
  public void setWaveLengthColumnName(String s) { waveLengthColumnName = s; }
  public void setFluxColumnName(String s) { fluxColumnName = s; }
  public void setFormat(String format) { this.format = format; }
  public void setName(String name) { this.name = name; }
  public void setTitle(String title) { this.title = title; }
  public void setUrl(String url) { this.url = url; }
  public void setRa(String ra) { this.ra = ra; }
  public void setDec(String dec) { this.dec = dec; }

  public String getUnitsW() { return unitsW; }
  public String getUnitsF() { return unitsF; }
  public String getWaveLengthColumnName() { return waveLengthColumnName; }
  public String getFluxColumnName() { return fluxColumnName; }
  public String getFormat() { return format; }
  public String getName() { return name; }
  public String getTitle() { return title; }
  public String getUrl() { return url; }
  public String getRa() { return ra; }
  public String getDec() { return dec; }

  // the Unit's wavelength and flux DIMEQ and SCALEQ
  public String getDimeQWave() { return units.waveDimEq; }
  public String getDimeQ() { return units.fluxDimEq; }
  public String getWaveFactor() { return units.waveScaleQ; }
  public String getFluxFactor() { return units.fluxScaleQ; }
}
