/*
 * Stores RasterPoint objects in a Vector in the order they are added and looks them up by (point,
 * line) coordinates. addRasterPoint checks a point against the point and line counts given to the
 * constructor and appends it. getPoint checks the same bounds and then has indexOfPoint scan every
 * stored element for the coordinates. The cost of a lookup grows linearly with the number of
 * stored points, and failures are reported as RasterMapException.
 */
package spectrum;

import java.util.Vector;

/**
 * The RasterMap class represents a 2-D array (of points/lines) of
 * RasterPoint objects.
 *
 */
public class RasterMap extends Vector {
    /**
     * Upper bounds for point and line numbers. The checks use '>', so a value equal to the count
     * is accepted, and negative values are not rejected.
     */
    private int numberOfPoints;
    private int numberOfLines;

    /**
     * Constructs a new RasterMap object.
     */
    public RasterMap(int p, int l) {
        numberOfPoints = p;
        numberOfLines = l;
    }

    /**
     * Adds a RasterPoint to the RasterMap object.  This RasterPoint
     * can be anywhere between (0,0) and (numberOfPoints,
     * numberOfLines).
     */
    public void addRasterPoint(RasterPoint rasterPoint)
            throws RasterMapException {
        if (rasterPoint.getPoint() > numberOfPoints) {
            throw new RasterMapException("Cannot add raster point. Point " +
                                         rasterPoint + " out of range.");
        } else if (rasterPoint.getLine() > numberOfLines) {
            throw new RasterMapException("Cannot add raster point. Line " +
                                         rasterPoint + " out of range.");
        } else {
            // Points are appended in call order, and a second point with the same coordinates is
            // accepted too.
            addElement(rasterPoint);
        }
    }

    /**
     * Returns the maximum number of lines in this RasterMap object.
     */
    public int getNumberOfLines() {
        return numberOfLines;
    }

    /**
     * Returns the maximum number of points per line in this RasterMap
     * object.
     */
    public int getNumberOfPoints() {
        return numberOfPoints;
    }

    /**
     * Returns the raster point at (pointNumber, lineNumber).
     */
    public RasterPoint getPoint(int pointNumber, int lineNumber)
            throws RasterMapException {
        RasterPoint returnPoint = null;
        int index = -1;
        if (pointNumber > numberOfPoints) {
            throw new RasterMapException("Cannot get raster point. Point " +
                                         pointNumber + " out of range.");
        } else if (lineNumber > numberOfLines) {


            throw new RasterMapException("Cannot get raster line. Line " +
                                         lineNumber + " out of range.");
        } else {
            // indexOfPoint throws RasterMapException when no stored point matches, so this path
            // goes on only for coordinates that exist.
            index = indexOfPoint(pointNumber, lineNumber);
            try {
                returnPoint = (RasterPoint) elementAt(index);
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new RasterMapException(e.getMessage());
            }
            if (returnPoint == null) {
                throw new RasterMapException("Raster point " + pointNumber +
                                             ", " + lineNumber +
                                             " does not exist.");
            }
        }
        return returnPoint;
    }

    /**
     * Returns the number of RasterPoint objects associated with this
     * RasterMap object.
     */
    public int getSize() {
        return this.size();
    }

    /**
     * Returns the Vector position of the point with these coordinates. The loop does not stop at
     * the first match, so with duplicate coordinates the last one added wins. If nothing matches,
     * RasterMapException is thrown instead of -1 being returned.
     */
    private int indexOfPoint(int pointNumber, int lineNumber)
            throws RasterMapException {
        boolean pointExists = false;
        int index = -1;
        if (pointNumber > numberOfPoints) {
            throw new RasterMapException("Cannot determine indexOf raster " +
                                         "point. Point " + pointNumber +
                                         " out of range.");
        } else if (lineNumber > numberOfLines) {
            throw new RasterMapException("Cannot determine indexOf raster " +
                                         "line . Line" + lineNumber +
                                         " out of range.");

        } else {
            try {
                for (int i = 0; i < size(); i++) {
                    if ((((RasterPoint) elementAt(i)).getPoint() ==
                         pointNumber) &&
                        (((RasterPoint) elementAt(i)).getLine() == lineNumber)) {
                        pointExists = true;
                        index = i;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new RasterMapException(e.getMessage());
            }
            if (!pointExists || index < 0) {
                throw new RasterMapException("Raster point " + pointNumber +
                                             ", " + lineNumber +
                                             " does not exist.");
            } else {
                return index;
            }
        }
    }
}
