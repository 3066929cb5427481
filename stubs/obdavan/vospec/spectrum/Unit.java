// Stand-in for obdavan.vospec.spectrum.Unit (part of ESA's VOSpec, another
// program): the dimensional equations (DIMEQ) and scale factors (SCALEQ) of
// a spectrum's wavelength and flux.
package obdavan.vospec.spectrum;

public class Unit {

  String waveDimEq;
  String waveScaleQ;
  String fluxDimEq;
  String fluxScaleQ;

  public Unit(String waveDimEq, String waveScaleQ, String fluxDimEq, String fluxScaleQ) {
    this.waveDimEq = waveDimEq;
    this.waveScaleQ = waveScaleQ;
    this.fluxDimEq = fluxDimEq;
    this.fluxScaleQ = fluxScaleQ;
  }
}
