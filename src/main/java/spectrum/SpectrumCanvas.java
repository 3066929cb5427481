/*
 * Interactive plot canvas for a spectrum: setSpectrum builds fresh axes and calls drawSpectrum,
 * which attaches every sub-spectrum's data set to the graph and both axes, while the
 * drawSubSpectrum variants show one detector or a list of detectors. AWT mouse events pass through
 * processMouseEvent into mouseDown, mouseMove, mouseDrag and mouseUp, which turn pixels into axis
 * values clamped to the visible range and write them into the optional text fields. A press fills
 * the minimum fields, moving while pressed fills the maximum fields, and release orders each pair
 * and rescales both axes from the field text through scaleWavelength and scaleFlux. Each optional
 * widget is checked for null before use.
 */
package spectrum;

import detector.Detector;
import detector.DetectorList;

import graph.Axis;
import graph.G2Dint;

import ida.interfaces.TextAreaAble;
import ida.interfaces.TextFieldAble;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

public class SpectrumCanvas extends G2Dint {
	private Spectrum spectrum = null;
	private Axis xAxis;
 	private Axis yAxis;
 	private TextAreaAble statusArea = null;
 	private TextFieldAble wavelengthValueLabel = null;
 	private TextFieldAble fluxValueLabel = null;
 	private TextFieldAble wavelengthMinField = null;
 	private TextFieldAble fluxMinField = null;
 	private TextFieldAble wavelengthMaxField = null;
 	private TextFieldAble fluxMaxField = null;
 	/**
 	 * True from mouseDown until mouseUp; while set, mouseMove also writes the pointer position
 	 * into the maximum fields.
 	 */
 	private boolean mousePressed = false;
 	/**
 	 * Colors cycled through by drawSpectrum for sub-spectra drawn as markers; with eight entries,
 	 * the ninth such sub-spectrum starts again at the first color.
 	 */
 	static Color[] markerColors = { 
 		Color.blue.darker(),
 		Color.green.darker(),
 		Color.magenta.darker(),
 		Color.red.darker(),
 		Color.black,
 		Color.yellow.darker(),
 		Color.orange.darker(),
 		Color.pink.darker()
 	};
 	// 1 keeps the current axis ranges when redrawing a detector list
 	private static int scaleMode = 1;
  
	public SpectrumCanvas () {
		xAxis = null;
	 	yAxis = null;
		gridcolor = Color.black;
		zerocolor = gridcolor;
		// Both masks must be enabled for processMouseEvent and processMouseMotionEvent to be
		// called at all.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
  		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}
 	
  	public SpectrumCanvas(int scaleMode) {
   		this();
   		SpectrumCanvas.scaleMode = scaleMode;
   	}
   	
    /**
     * Formats v in scientific form as sign, mantissa rounded to digits decimal places, "e", and a
     * power of ten that gets a "+" only when positive; for example 1234.5678 with 4 digits gives
     * exponent 3 and mantissa 1.2346, so "1.2346e+3", and -0.05 gives "-5.0e-2".
     */
    private String formatValue(double v, int digits) {
    	String sign = "";
    	String expSign = "";
    	double value = v;
     	if (value < 0) {
    		sign = "-";
    		value = -value;
    	}
 		// The cast truncates toward zero, so a negative result is stepped down one to act as a
 		// floor: 0.05 has log -1.30, truncated to -1 and stepped to -2. Values between 0.1 and 1
 		// truncate to 0 and keep a mantissa below 1, so 0.5 gives "0.5e0".
 		int ten_exponent = (int) ((Math.log(value)) / Math.log(10.));
 		if (ten_exponent < 0) {
 			ten_exponent--;
 		}
 		if (ten_exponent > 0) {
 			expSign = "+";
 		}
      	double mantisa = value / Math.pow(10.0, (double) ten_exponent);
      	mantisa = roundValue(mantisa, digits);
      	// A zero mantissa, as for input 0 or a NaN or infinite value that roundValue turns into
      	// 0.0, is shown with exponent 1.
      	if (mantisa == 0.0) {
      		ten_exponent = 1;
      	}
    	return new StringBuffer().append(sign).append(mantisa).append("e").append(expSign).append(ten_exponent).toString();
    }
  
    /**
     * Rebuilds the plot from every sub-spectrum of the current spectrum and refits both axes; it
     * relies on setSpectrum having created the axes, and with no spectrum set it only writes the
     * status area.
     */
    public void drawSpectrum() {
    	if (statusArea != null) {
    	  	statusArea.setText("Updating spectrum ...");
  		}
    	if (spectrum != null) {
       		// Old data sets are detached from the graph and both axes first, so repeated calls do
       		// not stack copies.
       		detachDataSets();
  	 		xAxis.detachAll();
  	 		yAxis.detachAll();
  	 		SpectrumData data;
  	 		SubSpectrum sub;
  	 		int ii = 0;
     		for(int i = 0; i < spectrum.getSize(); i++) {
     			sub = spectrum.subSpectrumAt(i); 
     			data = sub.getData();
   				// Sorted in place by wavelength before plotting, so a connecting line runs in
   				// wavelength order.
   				data.sortData();
   				// Only the AOT prefix decides the style: a name starting with "P" but not "P40"
   				// gets markers in the next palette color and no line, every other name a solid
   				// line.
   				if (!(spectrum.getAot().startsWith("L")
					|| spectrum.getAot().startsWith("S")
					|| spectrum.getAot().startsWith("P40"))
					&& spectrum.getAot().startsWith("P")) {
   					// markers only, no connecting line
   					data.marker = 8;
   					data.markerscale = 3.0;
   					data.markercolor = markerColors[ii++];
   					if (ii == markerColors.length) {
   						ii = 0;
   					}
   					data.linestyle = 0;
   				} else {
   					data.linestyle = 1;
   				}	
     	 		attachDataSet(data);
     			xAxis.attachDataSet(data);
    	 		yAxis.attachDataSet(data);
   			}
      		resetScale();
    	}
    	if (statusArea != null) {
    	  	statusArea.setText("");
  		}
    }
 
    public void drawSubSpectrum(Detector d) {
    	if (statusArea != null) {
    	  	statusArea.setText("Updating spectrum ...");
  		}
    	if (spectrum != null && d != null) {
       		detachDataSets();
  	 		xAxis.detachAll();
  	 		yAxis.detachAll();
  	 		attachDataSet(spectrum.getSubSpectrum(d).getData());
     		xAxis.attachDataSet(spectrum.getSubSpectrum(d).getData());
    	 	yAxis.attachDataSet(spectrum.getSubSpectrum(d).getData());
      		resetScale();
    	}
    	if (statusArea != null) {
    	  	statusArea.setText("");
  		}
    }
    
    /**
     * Shows the sub-spectra of every detector in dl. With scaleMode 1 the axis ranges read before
     * detaching are written back, so the current zoom survives a change of detector selection;
     * otherwise resetScale refits them.
     */
    public void drawSubSpectrum(DetectorList dl) {
    	if (statusArea != null) {
    	  	statusArea.setText("Updating spectrum ...");
  		}
    	if (spectrum != null && dl != null) {
    		double minimumX = xAxis.minimum;
      		double maximumX = xAxis.maximum;
       		double minimumY = yAxis.minimum;
      		double maximumY = yAxis.maximum; 
      		detachDataSets();
  	 		xAxis.detachAll();
  	 		yAxis.detachAll();
  	 		for( int i = 0; i < dl.getSize(); i++) {
    			attachDataSet(spectrum.getSubSpectrum(dl.detectorAt(i)).getData());
     			xAxis.attachDataSet(spectrum.getSubSpectrum(dl.detectorAt(i)).getData());
    	 		yAxis.attachDataSet(spectrum.getSubSpectrum(dl.detectorAt(i)).getData());
    		}
    		if (scaleMode == 1) {
    			// Explicit limits are set with force_end_labels cleared, as scaleFlux and
    			// scaleWavelength do, whereas resetScale sets it when refitting.
    			xAxis.force_end_labels = false;    			
    			yAxis.force_end_labels = false;    			
    			xAxis.minimum = minimumX;
    			xAxis.maximum = maximumX;
    			yAxis.minimum = minimumY;
    			yAxis.maximum = maximumY;
    			repaint();
    		} else {
      			resetScale();
    		}
    	}
    	if (statusArea != null) {
    	  	statusArea.setText("");
  		}
    }
     
	/**
	 * Returning true reports every key press as handled, and no key changes the plot.
	 */
	public boolean keyDown(Event event, int i) {
		return true;
	}

	/**
	 * Starts a range selection: the pointer is converted to axis units, clamped into the visible
	 * range and written to the minimum fields, which mouseUp later reads back as the press
	 * position. The event then goes on to the G2Dint handler.
	 */
	public boolean mouseDown(Event event, int x, int y) {
		double user_x = 0;
		double user_y = 0;
		if (xAxis != null && yAxis != null) {
    		user_x = xAxis.getDouble(x);
    		user_y = yAxis.getDouble(y);
    		if (user_x > xAxis.maximum) {
     			user_x = xAxis.maximum;
    		}
    		if (user_x < xAxis.minimum) {
      			user_x = xAxis.minimum;
    		}
    		if (user_y > yAxis.maximum) {
      			user_y = yAxis.maximum;
    		}
    		if (user_y < yAxis.minimum) {
     			user_y = yAxis.minimum;
    		}
    		mousePressed = true;
    		if (wavelengthMinField != null) {
    			wavelengthMinField.setText(new String(formatValue(user_x, 4)));
    		}
    		if (fluxMinField != null) {
    			fluxMinField.setText(new String(formatValue(user_y, 4)));
    		}
     	}
		return super.mouseDown(event, x, y);
	}

	/**
	 * Updates the readouts through mouseMove, which itself passes the event to the superclass's
	 * mouseMove, before handing it to the superclass's mouseDrag.
	 */
	public boolean mouseDrag (Event event, int x, int y) {
		mouseMove (event, x, y);
		return super.mouseDrag (event, x, y);
	}

	/**
	 * Shows the clamped pointer position in the value labels and, while a press is active, also in
	 * the maximum fields.
	 */
	public boolean mouseMove (Event event, int x, int y) {
 		double user_x = 0;
		double user_y = 0;
		if (xAxis != null && yAxis != null) {
    		user_x = xAxis.getDouble(x);
    		user_y = yAxis.getDouble(y);
    		if (user_x > xAxis.maximum) {
     			user_x = xAxis.maximum;
    		}
    		if (user_x < xAxis.minimum) {
      			user_x = xAxis.minimum;
    		}
    		if (user_y > yAxis.maximum) {
      			user_y = yAxis.maximum;
    		}
    		if (user_y < yAxis.minimum) {
     			user_y = yAxis.minimum;
    		}
    		if (wavelengthValueLabel != null) {
    			wavelengthValueLabel.setText(new String(formatValue(user_x, 4)));
    		}
    		if (fluxValueLabel != null) {
    			fluxValueLabel.setText(new String(formatValue(user_y, 4)));
    		}
    		if (mousePressed) {
    			if (wavelengthMaxField != null) {
    				wavelengthMaxField.setText(new String(formatValue(user_x, 4)));
    			}
   				if (fluxMaxField != null) {
   					fluxMaxField.setText(new String(formatValue(user_y, 4)));
   				}
    		}
    	}
 		return super.mouseMove (event, x, y);
	}
	
	public boolean mouseUp(Event event, int x, int y) {
		double user_x = 0;
		double user_y = 0;
		boolean mouseUp = true;
		// The press position is read back from the minimum fields as text, so it carries only the
		// 4-place rounding of formatValue; unreadable text becomes NaN, and since every comparison
		// with NaN is false, neither branch below then changes that axis's fields.
		Double minX = parseField(wavelengthMinField);
		Double minY = parseField(fluxMinField);
		double minimumX = (minX == null) ? Double.NaN : minX.doubleValue();
		double minimumY = (minY == null) ? Double.NaN : minY.doubleValue();
		if (statusArea != null) {
    	  	statusArea.setText("Updating spectrum ...");
  		}
		if (xAxis != null && yAxis != null) {
    		user_x = xAxis.getDouble(x);
    		user_y = yAxis.getDouble(y);
    		if (user_x > xAxis.maximum) {
     			user_x = xAxis.maximum;
    		}
    		if (user_x < xAxis.minimum) {
      			user_x = xAxis.minimum;
    		}
    		if (user_y > yAxis.maximum) {
      			user_y = yAxis.maximum;
    		}
    		if (user_y < yAxis.minimum) {
     			user_y = yAxis.minimum;
    		}
    		mousePressed = false;
   			// Each pair of fields is ordered whatever the drag direction: releasing right of the
   			// press makes the release the maximum, releasing left of it moves the release into the
   			// minimum and the press into the maximum. Pressing at 500 and releasing at 300 leaves
   			// min 3.0e+2 and max 5.0e+2; a release exactly at the press changes neither field.
   			if (wavelengthMaxField != null && user_x > minimumX) {
			   	wavelengthMaxField.setText(new String(formatValue(user_x, 4)));
    		}
    		if (wavelengthMinField != null && user_x < minimumX) {
    			wavelengthMinField.setText(new String(formatValue(user_x, 4)));
    			if (wavelengthMaxField != null) {
    				wavelengthMaxField.setText(new String(formatValue(minimumX, 4)));
    			}
    		}
  			// The flux fields follow the same ordering on the vertical axis.
  			if (fluxMaxField != null && user_y > minimumY) {
		    	fluxMaxField.setText(new String(formatValue(user_y, 4)));
			}
    		if (fluxMinField != null && user_y < minimumY) {
       			fluxMinField.setText(new String(formatValue(user_y, 4)));
       			if (fluxMaxField != null) {
       				fluxMaxField.setText(new String(formatValue(minimumY, 4)));
       			}
    		}
    		xAxis.force_end_labels = false;
    		yAxis.force_end_labels = false;
		}
		mouseUp = super.mouseUp(event, x, y);
 		if (statusArea != null) {
	  		statusArea.setText("");
		}
    	// Fields are parsed again after the updates above, so the axes are rescaled from exactly
    	// the text shown; a missing or unparseable field keeps that axis limit unchanged.
    	Double wavelengthMin = parseField(wavelengthMinField);
		Double wavelengthMax = parseField(wavelengthMaxField);
		Double fluxMin = parseField(fluxMinField);
     	Double fluxMax = parseField(fluxMaxField);
		scaleWavelength(wavelengthMin, wavelengthMax);
		scaleFlux(fluxMin, fluxMax);
		return mouseUp;
	}

	/**
	 * Returns null for an absent field or text that Double cannot parse, which scaleWavelength and
	 * scaleFlux treat as keeping the current limit.
	 */
	private Double parseField(TextFieldAble field) {
		if (field == null) {
			return null;
		}
		try {
			return new Double(field.getText());
		} catch (NumberFormatException nfe) {
			return null;
		}
	}
 	/**
 	 * Adapts AWT MouseEvents to the Event-based handlers by event ID; the Event built here carries
 	 * only source and ID, so the handlers take the position from their x and y arguments.
 	 */
 	public void processMouseEvent(MouseEvent e) {
    	int x = e.getX();
   		int y = e.getY();
     	int id = e.getID();
    	Event evt = new Event(e.getSource(), e.getID(), null);
    	if (id == MouseEvent.MOUSE_PRESSED) {
     		mouseDown(evt,x,y);
    	}
    	if (id == MouseEvent.MOUSE_MOVED) {
      		mouseMove(evt,x,y);
    	}
    	if (id == MouseEvent.MOUSE_RELEASED) {
      		mouseUp(evt,x,y);
    	}
    	if (id == MouseEvent.MOUSE_DRAGGED) {
      		mouseDrag(evt,x,y);
    	}
   	}
  
	/**
	 * Moves and drags go through the same ID dispatch.
	 */
	public void processMouseMotionEvent (MouseEvent e) {
	    processMouseEvent(e);
	}

	/**
	 * Refits both axes to their attached data with forced end labels and repaints; does nothing
	 * until setSpectrum has created the axes.
	 */
	public void resetScale() {
		if (xAxis != null && yAxis != null) {
			if (statusArea != null) {
    	  		statusArea.setText("Updating spectrum ...");
  			}
    		xAxis.force_end_labels = true;
    		xAxis.resetRange();
    	 	yAxis.force_end_labels = true;
     		yAxis.resetRange();
            repaint();
			if (statusArea != null) {
    	  		statusArea.setText("");
  			}
		}
   	}
  
  	/**
  	 * Rounds half-up to places decimals of the exact binary value, so 1.23456 with 4 places gives
  	 * 1.2346. NaN or infinite input cannot form a BigDecimal and yields 0.0, as does a rounding
  	 * failure.
  	 */
  	private double roundValue(double value, int places) {
 		BigDecimal big_value;
 		try {
    		big_value = new BigDecimal(value);
 		} catch (NumberFormatException nfe) { //may be more than a valid double
   			return 0.0;
 		}
 		try {
    		big_value = big_value.setScale(places, BigDecimal.ROUND_HALF_UP);
 		} catch (ArithmeticException ae) {
    		return 0.0;
  		} catch (IllegalArgumentException iae) {//may be in an invalid mode
    		return 0.0;
 		}
 		return big_value.doubleValue();
    }
  
	/**
	 * Sets the flux axis limits; a null bound keeps the current one, so minFlux null and maxFlux 5
	 * with a current minimum of 2 gives 2 to 5. Both bounds null or equal changes nothing, and an
	 * inverted pair only leaves a message in the status area.
	 */
	public void scaleFlux(Double minFlux, Double maxFlux) {
		double minimum = 0;
		double maximum = 0;
  		if (yAxis == null) {
  			return;
    	}
    	if (minFlux == null && maxFlux == null) {
    		return;
    	}
		if (minFlux == null) {
   			minimum = yAxis.minimum;
   		} else {
     		minimum = minFlux.doubleValue();
   		}
   		if (maxFlux == null) {
       		maximum = yAxis.maximum;
     	} else {
    		maximum = maxFlux.doubleValue();
     	}
 		if (minimum == maximum) {
 			return;
 		}
    	if (minimum > maximum) {
			if (statusArea != null) {
    	  		statusArea.setText("Flux minimum value > maximum value.");
  			}
  			return;
 		} else {
			if (statusArea != null) {
    	  		statusArea.setText("Updating spectrum ...");
  			}
    	}
    	yAxis.force_end_labels = false;
		yAxis.minimum = minimum;
 		yAxis.force_end_labels = false;
        yAxis.maximum = maximum;
        repaint();
		if (statusArea != null) {
    	  	statusArea.setText("");
  		}
   	}
	
	/**
	 * Same rules as scaleFlux, applied to the wavelength axis and its own status message.
	 */
	public void scaleWavelength(Double minWavelength, Double maxWavelength) {
		double minimum = 0;
		double maximum = 0;
  		if (xAxis == null) {
  			return;
    	}
    	if (minWavelength == null && maxWavelength == null) {
    		return;
    	}
		if (minWavelength == null) {
   			minimum = xAxis.minimum;
   		} else {
     		minimum = minWavelength.doubleValue();
   		}
   		if (maxWavelength == null) {
       		maximum = xAxis.maximum;
     	} else {
    		maximum = maxWavelength.doubleValue();
     	}
 		if (minimum == maximum) {
 			return;
 		}
    	if (minimum > maximum) {
			if (statusArea != null) {
    	  		statusArea.setText("Wavelength minimum value > maximum value.");
  			}
  			return;
 		} else {
			if (statusArea != null) {
    	  		statusArea.setText("Updating spectrum ...");
  			}
    	}
    	xAxis.force_end_labels = false;
		xAxis.minimum = minimum;
		xAxis.force_end_labels = false;
        xAxis.maximum = maximum;
        repaint();
		if (statusArea != null) {
    	  	statusArea.setText("");
  		}
   	}
	
   	/**
   	 * These setters wire optional widgets; any left unset stays null and is skipped by the
   	 * handlers.
   	 */
   	public void setFluxMaxTextField(TextFieldAble fluxMax) {
    	fluxMaxField = fluxMax;
    }

	public void setFluxMinTextField(TextFieldAble fluxMin) {
    	fluxMinField = fluxMin;
    }
    
  	public void setFluxValueLabel (TextFieldAble fluxValue) {
  		fluxValueLabel = fluxValue;
  	}
    
    /**
     * Requires a non-null spectrum, since its axis titles are read. Each call replaces both axes
     * with new ones titled from the spectrum, which the draw and scale methods then use, and ends
     * by drawing every sub-spectrum.
     */
    public void setSpectrum(Spectrum spectrum) {
      	this.spectrum = spectrum;
		if (statusArea != null) {
    	  	statusArea.setText("Updating spectrum ...");
  		}
  		detachAxes();
  		xAxis = createXAxis();
   		xAxis.force_end_labels = true;
  		xAxis.setTitleColor(Color.black);
  		xAxis.setTitleFont(new Font("Helvetica", Font.PLAIN, 15));
  		xAxis.setLabelFont(new Font("Helvetica", Font.PLAIN, 10)); 
   		xAxis.setTitleText(spectrum.getXAxisTitle());
   		xAxis.setTitleBackground(Color.white);
   		xAxis.resetRange();
  		yAxis = createYAxis();
  		yAxis.force_end_labels = true;
  		yAxis.setTitleColor(Color.black);
  		yAxis.setTitleFont(new Font("Helvetica", Font.PLAIN, 15));
  		yAxis.setLabelFont(new Font("Helvetica", Font.PLAIN, 10)); 
   		yAxis.setTitleText(spectrum.getYAxisTitle());
   		yAxis.setTitleBackground(Color.white);
   		yAxis.resetRange();
		if (statusArea != null) {
    	  	statusArea.setText("");
  		}
  		drawSpectrum();
   	}

	/**
	 * The status area shows "Updating spectrum ..." during redraws and the inverted-range messages
	 * from scaleFlux and scaleWavelength.
	 */
	public void setStatus(TextAreaAble ta) {
		statusArea = ta;
	}
	
	public void setWavelengthMaxTextField(TextFieldAble wavelengthMax) {
   		wavelengthMaxField = wavelengthMax;
  	}
    
 	public void setWavelengthMinTextField(TextFieldAble wavelengthMin) {
   		wavelengthMinField = wavelengthMin;
  	}
    
  	public void setWavelengthValueLabel (TextFieldAble wavelengthValue) {
  		wavelengthValueLabel = wavelengthValue;
  	}

}
