/*
 * Pairs one detector with the data measured by it; setDetector copies the detector's color onto
 * the data's line, so each constructor creates the data before calling it. The two constructors
 * without a detector argument use a new Detector.
 */
package spectrum;

import detector.Detector;

public class SubSpectrum {
  	private Detector detector;
  	private SpectrumData data;
  	
  	public SubSpectrum() {
  		Detector detector = new Detector();
  		data = new SpectrumData();
   		setDetector(detector);
  	}
  	
  	public SubSpectrum(double x, double y) throws Exception {
  		double [] data0 = new double[2];
  		Detector detector = new Detector();
  		data0[0] = x;
  		data0[1] = y;
  		data = new SpectrumData(data0, 1);
  		setDetector(detector);  		
  	}
  	
  	public SubSpectrum(double xb, double yb, double y, double s, double h, Detector d) throws Exception {
  		double [] data0 = new double[5];
  		data0[0] = xb;
  		data0[1] = yb;
  		data0[2] = y;
  		data0[3] = s;
  		data0[4] = h;
 		data = new SpectrumData(data0, 1, 5);
  		setDetector(d);  		
 	}
  	
  	public SubSpectrum(double x, double y, double s, Detector d) throws Exception {
  		double [] data0 = new double[3];
  		data0[0] = x;
  		data0[1] = y;
  		data0[2] = s;
  		data = new SpectrumData(data0, 1, 3);
  		setDetector(d);  		
  	}
  	
  	public SubSpectrum(double x0, double y0, Detector d) throws Exception {
  		double [] data = new double[2];
  		data[0] = x0;
  		data[1] = y0;
 		this.data = new SpectrumData(data, 1);
  		setDetector(d);
  	}
  	
  	/**
  	 * Appends the raw values of another data set to this one.
  	 */
  	public void addData(SpectrumData data) throws Exception {
  		this.data.add(data.getData(), data.getSize());
  	}

  	public SpectrumData getData() {
  		return data;
  	}
  	
  	public Detector getDetector() {
  		return detector;
  	}
  	
  	public int getSize() {
  		return data.getSize();
  	}
  	
  	/**
  	 * The new data keeps its own line color; only setDetector copies the detector's color onto it.
  	 */
  	public void setData(SpectrumData data) {
   		this.data = data;
  	}
  	
   	public void setDetector(Detector d) {
  		detector = d;
  		data.setColor(detector.getColor());
  	}

}
