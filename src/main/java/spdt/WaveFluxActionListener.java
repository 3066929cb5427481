/*
 * Builds a wavelength-versus-flux plot from a multi-wavelength image set, and sets the image
 * canvas drawing color from a color choice. An action starts run on a new thread. That thread
 * orders the images by wavelength, measures each image's flux with the image canvas, and hands the
 * pairs to the plot, showing a message and a wait cursor meanwhile. The canvas, image set and plot
 * are set with setters. Without a canvas and image set, run only resets the message and cursor.
 */
package spdt;

import guiElements.CloseAbleFrame;

import ida.interfaces.ChoiceAble;
import ida.interfaces.TextAreaAble;

import image.Image;
import image.ImageCanvas;
import image.MultiWavelength;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class WaveFluxActionListener implements ActionListener,
ItemListener, Runnable {
	
	private CloseAbleFrame frame;
	private MultiWavelength multiWavelength;
	private ImageCanvas imageCanvas;
	private TextAreaAble messageArea;
	private ChoiceAble colorChoice;
	private WaveFluxPlot plot;
	
	public WaveFluxActionListener (CloseAbleFrame frame,
	TextAreaAble messageArea,
	ChoiceAble colorChoice) {
		this.frame = frame;
		this.colorChoice = colorChoice;
		this.messageArea = messageArea;
		imageCanvas = null;
		multiWavelength = null;
	}
	
	public void actionPerformed(ActionEvent event) {
		// Each action starts its own thread, so the flux calculation runs off the thread that
		// delivered the action.
		new Thread(this).start();
	}
	
	public void itemStateChanged (ItemEvent e) {
		// White, Black, Blue, Red and Yellow map to their colors; any other name falls back to
		// white.
		if(colorChoice.getSelectedItemString() != null) {
			if(colorChoice.getItem(colorChoice.getSelectedIndex()).equals("White")) {
				imageCanvas.setColor(Color.white);
			} else if(colorChoice.getItem(colorChoice.getSelectedIndex()).equals("Black")) {
				imageCanvas.setColor(Color.black);
			} else if(colorChoice.getItem(colorChoice.getSelectedIndex()).equals("Blue")) {
				imageCanvas.setColor(Color.blue);
			} else if(colorChoice.getItem(colorChoice.getSelectedIndex()).equals("Red")) {
				imageCanvas.setColor(Color.red);
			} else if(colorChoice.getItem(colorChoice.getSelectedIndex()).equals("Yellow")) {
				imageCanvas.setColor(Color.yellow);
			} else {
				imageCanvas.setColor(Color.white);
			}
		} //end if not null
	} //end itemStateChanged
	
	public void run() {
		if((imageCanvas != null) && (multiWavelength != null)) {
			messageArea.setText("Calculating Average flux.");
			frame.setCursor(Frame.WAIT_CURSOR);
			int i, j=0;
			Image image;
			Enumeration e;
			Vector wavelengthV = new Vector();
			Vector fluxV = new Vector();
			e = multiWavelength.elements();
			while(e.hasMoreElements()) {
				image = (Image) e.nextElement();
				i = 0;
				// Insertion step keeping wavelengths ascending: with [1.0, 2.0] present, a new 2.0
				// passes both entries and lands at index 2, after the equal one.
				while(i<wavelengthV.size()) {
					if(image.getWavelength()<((Double)wavelengthV.elementAt(i)).doubleValue()) {
						break;
					} else {
						i++;
					}
				}
				wavelengthV.insertElementAt(new Double(image.getWavelength()), i);
				// The flux goes in at the same index as its wavelength so both vectors stay
				// aligned.
				fluxV.insertElementAt(new Double(imageCanvas.waveFlux(image)),i);
			} //end while
			// Pairs are packed as wavelength then flux; 3 images give 6 doubles, and j ends at 3,
			// the point count passed to display.
			double[] pointsI = new double[wavelengthV.size()*2];
			i = 0;
			for(j=0;j<wavelengthV.size();j++) {
				pointsI[i++] = ((Double) wavelengthV.elementAt(j)).doubleValue();
				pointsI[i++] = ((Double) fluxV.elementAt(j)).doubleValue();	
			} //end for
			try {
				plot.display(pointsI,j);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		} 
		// The status text and cursor are reset even when nothing was calculated.
		messageArea.setText("Applet Running.");
		frame.setCursor(Frame.DEFAULT_CURSOR);
	} //end run
	
	public void setImageCanvas(ImageCanvas imageCanvas) {
		this.imageCanvas=imageCanvas;
	}
	
	public void setMultiWavelength(MultiWavelength multiWavelength) {
		this.multiWavelength=multiWavelength;
	}
	
	public void setWaveFluxPlot(WaveFluxPlot plot) {
		this.plot=plot;
	}
	
} //end class WaveFluxActionListener
