/*
 * Graph data set of spectrum points, drawn by default as a clipped solid line with red markers;
 * points are read as wavelength then flux and can be sorted in place by wavelength.
 */
package spectrum;

import graph.DataSet;

import java.awt.Color;

public class SpectrumData extends DataSet {

	public SpectrumData () {
		super();
		linestyle = 1;
		markercolor = Color.red;
		clipping = true;
		
	}
	
	public SpectrumData (double [] data, int stride) throws Exception {
		super(data, stride);
		linestyle = 1;
		markercolor = Color.red;
		clipping = true;
	}
	
	/**
	 * Three or more columns set error to 1 and more than four also set channel to 1, so a
	 * five-value SubSpectrum point sets both and a three-value one only error.
	 */
	public SpectrumData (double [] data, int stride, int columns) throws Exception {
		super(data, stride, columns);
		linestyle = 1;
		markercolor = Color.red;
		if (columns >= 3) {
			error = 1;
		} else {
			error = 0;
		}
		if (columns > 4) {
			channel = 1;
		} else {
			channel = 0;
		}
		clipping = true;
	}

  	public void add(double [] data1, int stride1) throws Exception {
  	  append(data1, stride1);
  	}
  	
  	public double [] getData() {
  	 	return data;
  	}
  	
  	public double getFlux(int i) {
  		return getPoint(i)[1];
  	}
  	
  	public int getSize() {
   		return dataPoints();
  	}
  	
  	public double getWavelength(int i) {
  		return getPoint(i)[0];
  	}
    
  	protected void interchange(int i) {
 		for (int k = 0; k < stride; k++) {
    		double save = data[i+k];
    		data[i+k] = data[i+stride+k];
    		data[i+stride+k] = save;
    	}
    }
  	
  	public void setColor(Color color) {
   		linecolor = color;
    }
  	
  	/**
  	 * Bubble sort on the first value of each stride-wide point, skipping a swap when the later
  	 * point's first or second value is zero; with stride 2, [5,1,3,2] becomes [3,2,5,1].
  	 */
  	public void sortData() {
    	for (int i = 0; i < data.length-1 -stride; i += stride) {
      		for (int j = 0; j < data.length-i-1 -stride; j += stride) {
    			if (data[j] > data[j+stride]
					&& data[j+stride] != 0.0
					&& data[j+stride + 1] != 0.0) {
        			interchange(j);
    			}
     		}
    	}
   	}
  	
}
