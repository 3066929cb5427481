package detector;

import java.util.Vector;

/**
 * A list of detectors
 */
public class DetectorList extends Vector {
	
	/**
	 * Append new detector in the list
	 * @param detector
	 */
	public void addDetector(Detector detector) {
		// The list is a raw Vector, so nothing here checks that its elements are detectors.
		addElement(detector);
	}
	
	/**
	 * Get a detector from the given position in the list
	 * @param position
	 * @return detector
	 * @throws ArrayIndexOutOfBoundsException if there is no detector at position specified
	 */
	public Detector detectorAt(int position)  throws ArrayIndexOutOfBoundsException {
		// Throws ClassCastException if a non-Detector was added through an inherited Vector
		// method.
		return (Detector) elementAt(position);
	}
	
	/**
	 * @return number of detectors in the list
	 */
	public int getSize() {
		return size();
	}
	
}
