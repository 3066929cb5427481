/*
 * Holds a raster of pixel values in one of five primitive array types, chosen by dataType,
 * together with calibration settings and sky-reference settings. getImage(ColorPallete) renders
 * the raster for display. toByteImage maps each value through either the histogram or the lookup
 * table to an 8-bit colour index. Those indices go to a MemoryImageSource with the pallete's
 * IndexColorModel, and the resulting java.awt.Image is cached for the no-argument getImage.
 * getFlux reads single values through valueAt, which applies the byte sign offset and turns blank
 * pixels into NaN. setFlipXY mirrors the data array, and byteBuffer when it is set, in place,
 * pairing rows from both ends and recording orientation in flippedX and flippedY.
 */
package image;

import coordinates.Coordinates;
import coordinates.Pixel;

import java.awt.Component;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

import pallete.ColorPallete;

/**
 * Container for image data.
 */
public class Image extends Component {
    /**
     * Compared with the requested orientation by setFlipXY when setXY is true. Both start false,
     * so the data as supplied counts as unflipped.
     */
    private boolean flippedX;	// current X-orientation of the image (normal or flipped)
    private boolean flippedY;	// current Y-orientation of the image (normal or flipped)
    /**
     * Flipped in step with the data array by setFlipXY, but only while it is non-null.
     */
    private byte[] byteBuffer;	// image pixel buffer with 8-bit (unsigned byte) colour map
    /**
     * setFlipXY points this field and the three below at pixelData under the current dataType.
     * toByteImage uses local variables of the same names instead.
     */
    private byte[] byteData;	// data pixel buffer 8-bit byte
    private short[] shortData;	// data pixel buffer 16-bit integer
    private int[] intData;		// data pixel buffer 32-bit integer
    private float[] floatData;	// data pixel buffer 32-bit real (floating point)
    private double[] doubleData;// data pixel buffer 64-bit real (double precision)

    /**
     * Cache of the last rendering made by getImage(ColorPallete). It stays null until that method
     * runs.
     */
    private java.awt.Image image;

    private int width;
    private int height;

    private int[] histogram;
    private int planeCount;
    private int histogramLength;
    /**
     * Multiplier applied to int, float and double values before histogramOffset or lookupOffset is
     * added in toByteImage. Byte and short data index the tables directly without it.
     */
    private double scale;
    private int histogramOffset;
    private byte[] lookup;
    private int lookupOffset;

    /**
     * The no-argument constructor sets -1, which bitPix, valueAt and toByteImage reject with
     * ImageException.
     */
    private int dataType;	// 1 byte, 2 short, 3 int, 4 float, 5 double
    private Object blankValue;
    private Object extraValue;
    private boolean hasBlankValue;
    /**
     * Must be an array of the primitive type named by dataType, holding width*height values row by
     * row. Every cast, the index x + y*width and the row pairing in setFlipXY assume this.
     */
    Object pixelData;
    /**
     * Set only by the data constructor to 2^(bitPix-1): 128 for bytes and 32768 for shorts.
     */
    private long signOffset;

    private double zeroPoint;
    private double fluxScale;
    private double wavelength;		// wavelength of image centre
    private String filter;
    private String aperture;
    private Coordinates referenceCoordinates;
    private double rotation;
    private Pixel referencePixel;
    /**
     * Passed with referencePixel and rotation to Pixel in getRaDecValues.
     */
    private double[] step;

    /**
     * Create an Image.
     */
    public Image() {
        // Leaves an image with no data. With dataType -1, getFlux gets an ImageException from
        // valueAt and reports 0.0. toByteImage returns null because histogram, lookup and
        // pixelData are all null.
        width = 0;
        height = 0;
        pixelData = null;
        dataType = -1;
        blankValue = null;
        extraValue = null;
        hasBlankValue = false;
        histogram = null;
        planeCount = 0;
        histogramLength = 0;
        scale = 0.0;
        histogramOffset = 0;
        lookup = null;
        lookupOffset = 0;
        zeroPoint = 0.0;
        fluxScale = 1.0;
        wavelength = 0.0;
        filter = null;
        aperture = null;
        referenceCoordinates = null;
        rotation = 0.0;
        referencePixel = null;
        step = null;
        signOffset = 0;
        image = null;
    }

    /**
     * Create an Image from data.
     *
     * @param width		number of columns
     * @param height	number of rows
     * @param data		1D array of image data of the given data type
     * (should be of length width*height)
     * @param dataType	data type (1 byte, 2 short, 3 int, 4 float, 5 double)
     * @param blankValue	value marking blank pixels
     * @param extraValue
     * @param hasBlankValue	true if blank pixels are to be recognised
     * @param histogram	histogram of pixel values
     * @param planeCount
     * @param histogramLength
     * @param scale		scale factor for histogram indexing
     * @param histogramOffset	offset for histogram indexing
     * @param lookup	lookup table array to convert data to byte values
     * @param lookupOffset	offset for lookup table indexing
     * @param zeroPoint	zero point to convert instrumental magnitudes to
     * calibrated
     * @param fluxScale	flux scale factor for instrumental to calibrated
     */
    public Image(int width, int height, Object data, int dataType, Object blankValue, Object extraValue, boolean hasBlankValue, int[] histogram, int planeCount, int histogramLength, double scale, int histogramOffset, byte[] lookup, int lookupOffset, double zeroPoint, double fluxScale) throws ImageException {
        // The arrays are stored by reference without checking width*height against their lengths.
        // A mismatch surfaces later as ArrayIndexOutOfBoundsException when a pixel past the end is
        // read.
        this.width = width;
        this.height = height;
        this.pixelData = data;
        this.dataType = dataType;
        this.blankValue = blankValue;
        this.extraValue = extraValue;
        this.hasBlankValue = hasBlankValue;
        this.histogram = histogram;
        this.planeCount = planeCount;
        this.histogramLength = histogramLength;
        this.scale = scale;
        this.histogramOffset = histogramOffset;
        this.lookup = lookup;
        this.lookupOffset = lookupOffset;
        this.zeroPoint = zeroPoint;
        this.fluxScale = fluxScale;

        // The sky reference, wavelength, filter and aperture start unset and must be set through
        // the setters before getRaDecValues can use them.
        wavelength = 0.0;
        filter = null;
        aperture = null;
        referenceCoordinates = null;
        rotation = 0.0;
        referencePixel = null;
        step = null;

        // bitPix runs after dataType is stored, so an unknown code aborts construction here with
        // ImageException. For the negative float and double codes, Java uses only the low six bits
        // of a long shift distance, so -33 acts as 31 and -65 as 63.
        signOffset = (long) (1L << (bitPix() - 1));

        image = null;	// this will be filled later when required
    }

    public String getAperture() {
        return aperture;
    }

    /**
     * Get number of bits per pixel.
     *
     * @exception ImageException	if data type is not known
     */
    private int bitPix() throws ImageException {
        // Maps the dataType code to bits per pixel, negative for the two floating types: 1 gives
        // 8, 2 gives 16, 3 gives 32, 4 gives -32 and 5 gives -64.
        int bitPix = 0;
        switch (dataType) {
            case 1:
                bitPix = 8;
                break;
            case 2:
                bitPix = 16;
                break;
            case 3:
                bitPix = 32;
                break;
            case 4:
                bitPix = -32;
                break;
            case 5:
                bitPix = -64;
                break;
            default:
                throw new ImageException("Cannot handle data type " + dataType + ".");
        }
        return bitPix;
    }

    /**
     * Get data value at the specified image pixel.
     *
     * @param i		pixel number
     *
     * @return data value, or NaN for a blank pixel
     *
     * @exception ImageException	if data type is not known
     */
    private double valueAt(int i) throws ImageException {
        // Reads element i of pixelData as a double. i is a flat row-major index and is not
        // range-checked, so an out-of-range i throws ArrayIndexOutOfBoundsException.
        double value = 0.0;
        switch (dataType) {
            case 1:
                // Adding 128 moves signed bytes from -128..127 to 0..255, so -128 reads as 0 and
                // 127 as 255.
                value = ((byte[]) pixelData)[i] + signOffset;
                break;
            case 2:
                value = ((short[]) pixelData)[i];
                break;
            case 3:
                value = ((int[]) pixelData)[i];
                break;
            case 4:
                value = ((float[]) pixelData)[i];
                break;
            case 5:
                value = ((double[]) pixelData)[i];
                break;
            default:
                throw new ImageException("Cannot handle data type " + dataType + ".");
        }
        if (hasBlankValue) {
            // blankValue must be a non-null Number whenever hasBlankValue is set. For byte data it
            // gets the same 128 shift as the pixel, so both sides compare on one scale. For
            // example, blank -128 and pixel -128 both become 0, and the pixel turns into NaN. Any
            // value within 0.00001 of the blank counts as blank.
            if (Math.abs(((Number) blankValue).doubleValue() + (dataType == 1 ? signOffset : 0) - value) < 0.00001) {
                value = Double.NaN;
            }
        }
        return value;
    }

    public String getFilter() {
        return filter;
    }

    /**
     * Get image flux (magnitude).
     *
     * @param pixel		coordinates of the pixel to get the flux from
     *
     * @return image flux (magnitude)
     */
    public double getFlux(Pixel pixel) {
        // Truncates the pixel coordinates to ints and indexes row by row. Pixel (3.7, 2.2) in a
        // 100-wide image reads element 3 + 2*100 = 203. A blank pixel gives NaN, which carries
        // through the sum. An unknown dataType is caught and reported as 0.0, but an out-of-range
        // index is not caught.
        double flux = 0.0;

        try {
            flux = zeroPoint + fluxScale * valueAt(((int) pixel.x) + (int) (pixel.y) * width);
        } catch (ImageException e) {
            flux = 0.0;
        }

        return flux;
    }

    /**
     * Get image height.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Get image (<CODE>java.awt.Image</CODE>). This requires getImage(colour map)
     * to have been called first to create the image.
     */
    public java.awt.Image getImage() {
        return image;
    }

    /**
     * Get image (<CODE>java.awt.Image</CODE>) from the data array.
     * The image is created anew on each call.
     *
     * @param colourMap		colour map to use for image display
     */
    public java.awt.Image getImage(ColorPallete colourMap) throws ImageException {
        // Rebuilds the image on every call from the pallete's colour model and the current data,
        // so flips or table changes since the last call show up. The result replaces the cached
        // image.
        IndexColorModel cm = null;
        MemoryImageSource mis = null;
        byte[] pixels = null;

        cm = colourMap.getImageIndexColorModel();
        // isHistogramEq chooses between the histogram mapping and the lookup-table mapping in
        // toByteImage.
        pixels = toByteImage(colourMap.isHistogramEq());		// pixels is the buffer with the image data
        // Offset 0 and a scan width equal to width match the row-major layout of pixels, one
        // colour-index byte per pixel.
        mis = new MemoryImageSource(width, height, cm, pixels, 0, width);
        // createImage is inherited from Component.
        image = createImage(mis);

        return image;
    }

    /**
     * Create a byte[] array from the original data array
     */
    private byte[] toByteImage(boolean histogramEq) throws ImageException {
        // Turns every data value into one byte, which IndexColorModel reads as an unsigned colour
        // index. The byte cast keeps the low 8 bits, so a table value of 200 is stored as -56 and
        // read back as index 200.
        byte[] byteImage = null;
        int npixels = 0;
        int histogramIndex = 0;
        int lookupIndex = 0;

        // Both tables are required even though each call uses only one of them. A missing table or
        // data array yields null rather than an exception.
        if (histogram == null) {
            return null;
        }
        if (lookup == null) {
            return null;
        }
        if (pixelData == null) {
            return null;
        }

        // With one byte per pixel, npixels is also the byte count of the buffer.
        npixels = width * height;

        try {
            byteImage = new byte[npixels];
        } catch (OutOfMemoryError e) {	// try again after garbage collection
            System.gc();
            try {
                byteImage = new byte[npixels];
            } catch (OutOfMemoryError ee) {
                // npixels >> 10 converts bytes to KB: 2048*2048 = 4194304 bytes gives 4096.
                throw new ImageException(memoryError(npixels >> 10));
            }
        }

        switch (dataType) {
            case 1:
                byte[] byteData = (byte[]) pixelData;
                if (histogramEq) {	// map through histogram
                    for (int i = 0; i < npixels; i++) {
                        // Byte values shift by 128 into 0..255, so the histogram needs at least
                        // 256 entries.
                        histogramIndex = (int) (byteData[i] + signOffset);
                        byteImage[i] = (byte) histogram[histogramIndex];
                    }
                } else // map through lookup table
                {
                    // blankValue must be a Byte here. Subtracting it makes the blank value index
                    // lookup[0]; for example, blank -128 and pixel 5 give index 133.
                    byte bv = ((Byte) blankValue).byteValue();
                    try {
                        for (int i = 0; i < npixels; i++) {
                            lookupIndex = byteData[i] - bv;
                            byteImage[i] = lookup[lookupIndex];
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        throw new ImageException(e.getMessage());
                    }
                }
                break;
            case 2:
                short[] shortData = (short[]) pixelData;
                if (histogramEq) {	// map through histogram
                    for (int i = 0; i < npixels; i++) {
                        // Shorts shift by 32768 into 0..65535, so the histogram needs 65536
                        // entries to cover the full range.
                        histogramIndex = (int) (shortData[i] + signOffset);
                        byteImage[i] = (byte) histogram[histogramIndex];
                    }
                } else // map through lookup table
                {
                    // blankValue must be a Short. As with bytes, the blank value maps to
                    // lookup[0].
                    short sv = ((Short) blankValue).shortValue();
                    for (int i = 0; i < npixels; i++) {
                        lookupIndex = shortData[i] - sv;
                        byteImage[i] = lookup[lookupIndex];
                    }
                }
                break;
            case 3:
                int[] intData = (int[]) pixelData;
                if (histogramEq) {	// map through histogram
                    for (int i = 0; i < npixels; i++) {
                        // Scaled and offset index, truncated toward zero. For example, scale 0.01,
                        // offset 100 and value 2500 give 25 + 100 = 125.
                        histogramIndex = (int) (intData[i] * scale) + histogramOffset;
                        try {
                            byteImage[i] = (byte) histogram[histogramIndex];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace(System.err);
                            System.err.println("getPixels: i=" + i + ", histogramIndex=" + histogramIndex + ", value=" + intData[i]);
                        }
                    }
                } else // map through lookup table
                {
                    for (int i = 0; i < npixels; i++) {
                        // No catch here: an index outside lookup aborts the whole conversion with
                        // ArrayIndexOutOfBoundsException.
                        lookupIndex = (int) (intData[i] * scale) + lookupOffset;
                        byteImage[i] = lookup[lookupIndex];
                    }
                }
                break;
            case 4:
                float[] floatData = (float[]) pixelData;
                if (histogramEq) {	// map through histogram
                    for (int i = 0; i < npixels; i++) {
                        // Java casts NaN to 0, so blank NaN pixels land at index histogramOffset.
                        // An out-of-range index is not caught.
                        histogramIndex = (int) (floatData[i] * scale) + histogramOffset;
                        byteImage[i] = (byte) histogram[histogramIndex];
                    }
                } else // map through lookup table
                {
                    for (int i = 0; i < npixels; i++) {
                        // Same scaling as the histogram path but with lookupOffset, so NaN pixels
                        // map to lookup[lookupOffset].
                        lookupIndex = (int) (floatData[i] * scale) + lookupOffset;
                        byteImage[i] = (byte) lookup[lookupIndex];
                    }
                }
                break;
            case 5:
                // Double data follows exactly the float mapping for both tables.
                double[] doubleData = (double[]) pixelData;
                if (histogramEq) {	// map through histogram
                    for (int i = 0; i < npixels; i++) {
                        histogramIndex = (int) (doubleData[i] * scale) + histogramOffset;
                        byteImage[i] = (byte) histogram[histogramIndex];
                    }
                } else // map through lookup table
                {
                    for (int i = 0; i < npixels; i++) {
                        lookupIndex = (int) (doubleData[i] * scale) + lookupOffset;
                        byteImage[i] = (byte) lookup[lookupIndex];
                    }
                }
                break;
            default:
                // Reached for the no-argument constructor's -1 and for any other unknown code.
                throw new ImageException("Cannot handle data type " + dataType + ".");
        }

        return byteImage;
    }

    /**
     * Get reference sky coordinates.
     */
    public Coordinates getRaDecValues() {
        // Needs referenceCoordinates, referencePixel and step to have been set; each starts null.
        Coordinates coords = null;
        Pixel refPix = null;
        double refRotation = 0.0;
        double[] refStep = null;
        Pixel wcsFromPixOffset = null;

        coords = getReferenceCoordinates();
        // Rotation is passed on as its complement to 360, so a stored 30 degrees reaches Pixel as
        // 330.
        refRotation = 360.0 - getRotation();
        refPix = getReferencePixel();
        refStep = getStep();
        wcsFromPixOffset = new Pixel(coords, refRotation, refPix, refStep);
        // The result comes from toCoordinates on a Pixel built from the reference values. The
        // referenceCoordinates field is not reassigned.
        coords = wcsFromPixOffset.toCoordinates();

        return coords;
    }

    public Coordinates getReferenceCoordinates() {
        return referenceCoordinates;
    }

    public Pixel getReferencePixel() {
        return referencePixel;
    }

    public double getRotation() {
        return rotation;
    }

    public double[] getStep() {
        return step;
    }

    public double getWavelength() {
        return wavelength;
    }

    /**
     * Get image width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Builds the message for toByteImage's failed allocation. npixels arrives already converted to
     * KB, and the memory figure printed is (totalMemory - freeMemory) >> 10.
     */
    private String memoryError(long npixels) {
        String buffer = new String();
        Runtime runtime = Runtime.getRuntime();
        long freeKb = (runtime.totalMemory() - runtime.freeMemory()) >> 10;
        buffer = "Not enough memory available. Free memory: " + freeKb + " KBytes. Needed: " + npixels + " KBytes of RAM.";
        return buffer;
    }

    public void setAperture(String aperture) {
        this.aperture = aperture;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Reverse the x- and/or y-direction of the image.
     *
     * @param setX		true if x is to be flipped
     * @param setY		true if y is to be flipped
     */
    public void setFlipXY(boolean setX, boolean setY) {
        // Treats the arguments as the wanted absolute orientation, so repeating a call with the
        // same arguments flips only once.
        setFlipXY(setX, setY, true);
    }

    /**
     * Reverse the x- and/or y-direction of the image.
     *
     * @param flipX		true if x is to be flipped
     * @param flipY		true if y is to be flipped
     *
     * @param setXY		true if the flipX and flipY flags are to be set
     */
    public void setFlipXY(boolean flipX, boolean flipY, boolean setXY) {
        // One row pair per pass is copied into temporary rows and written back. Each row goes to
        // its partner's place when Y is flipped, and is reversed when X is flipped. An odd middle
        // row is then reversed on its own.
        int end = 0;
        int start = 0;
        int increment = 0;
        boolean centralRow = false;		// is the image an odd number of rows?

        byte[] thisRowB = null;	// temporary array for in-place row rearranging
        byte[] lastRowB = null;
        short[] thisRowS = null;
        short[] lastRowS = null;
        int[] thisRowI = null;
        int[] lastRowI = null;
        float[] thisRowF = null;
        float[] lastRowF = null;
        double[] thisRowD = null;
        double[] lastRowD = null;

        byte[] nonDisplayThisRowB = new byte[width];	// temporary array for in-place row rearranging
        byte[] nonDisplayLastRowB = new byte[width];

        boolean nXFlag;
        boolean nYFlag;

        // With setXY false the flags are relative: each true flips that axis again, and flippedX
        // and flippedY are left unchanged.
        if ( !setXY) {
            nXFlag = flipX;
            nYFlag = flipY;
        } else {
            // reverse the flags
            if (flipX != flippedX) {
                // Example: recorded flippedX false and flippedY true, then a call with (true,
                // true). X differs and is flipped, Y matches and is left alone, and both records
                // end true.
                nXFlag = true;
                flippedX = flipX;
            } else {
                nXFlag = false;
            }

            if (flipY != flippedY) {
                nYFlag = true;
                flippedY = flipY;
            } else {
                nYFlag = false;
            }
        } // endif setXY

        // With an odd height the middle row has no partner, so it is handled after the loop.
        centralRow = (height & 1) != 0;	// is the image an odd number of rows?
        end = 0;
        // start is the offset of the last row. y walks down from row 0 and start walks up from the
        // last row, one pair per pass.
        start = width * (height - 1);
        int x = 0;	// x-index along row in rotated direction

        // The orientation records above are already updated by the time this returns.
        if ( !nXFlag && !nYFlag) {	// no need to do anything
            return;
        }

        // Sets where each row's write-back starts and which way it runs. Starting at width-1 and
        // stepping backwards, element x1 lands at width-1-x1, which mirrors the row.
        if (nXFlag) {	// flip x
            x = width - 1;
            increment = -1;
        } else  // don't flip x
        {
            x = 0;
            increment = 1;
        }

        // Pairs rows from both ends until they meet. Width 4 and height 5 give pairs (0,16) and
        // (4,12), then stop at y = start = 8, the central row. Height 4 gives (0,12) and (4,8).
        for (int y = end; start > y; y += width, start -= width) {
            if (byteBuffer != null) {
                try {
                    // Both rows are copied out first because the write-back overwrites them in
                    // place. If a copy fails, the error is printed and the write-back still runs
                    // from whatever the temporary row holds.
                    System.arraycopy(byteBuffer, y, nonDisplayThisRowB, 0, nonDisplayThisRowB.length);
                    System.arraycopy(byteBuffer, start, nonDisplayLastRowB, 0, nonDisplayLastRowB.length);
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                    System.err.println(".setFlipXY: ERROR - Cannot copy image row pair (" + y + "," + start + ")");
                } catch (ArrayStoreException ase) {
                    System.err.println(".setFlipXY: ERROR - Cannot copy image row pair (" + y + "," + start + ")");
                }
                // With a Y flip, row y receives the last row's content and the last row receives
                // row y's. Without it, each row is written back to itself, reversed only when X is
                // flipped.
                if (nYFlag) {	// flip y
                    for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                        byteBuffer[xD] = nonDisplayLastRowB[x1];
                        byteBuffer[xL] = nonDisplayThisRowB[x1];
                    }
                } else // don't flip y
                {
                    for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                        byteBuffer[xD] = nonDisplayThisRowB[x1];
                        byteBuffer[xL] = nonDisplayLastRowB[x1];
                    }
                } // endif nYFlag
            } // endif image

            // Applies the same steps as for byteBuffer to the data array, also storing the cast
            // array in the matching typed field. An unknown dataType leaves the data unchanged.
            switch (dataType) {
                case 1:
                    byteData = (byte[]) pixelData;
                    try {
                        // Temporary rows are allocated on the first pair and reused for every
                        // later pair and for the central row.
                        if (thisRowB == null) {
                            thisRowB = new byte[width];
                        }
                        if (lastRowB == null) {
                            lastRowB = new byte[width];
                        }
                        System.arraycopy(byteData, y, thisRowB, 0, thisRowB.length);
                        System.arraycopy(byteData, start, lastRowB, 0, lastRowB.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    }
                    if (nYFlag) {	// flip y
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            byteData[xD] = lastRowB[x1];
                            byteData[xL] = thisRowB[x1];
                        }
                    } else // don't flip y
                    {
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            byteData[xD] = thisRowB[x1];
                            byteData[xL] = lastRowB[x1];
                        }
                    } // endif nYFlag
                    break;
                case 2:
                    // Cases 2 to 5 repeat the byte logic for their own element types.
                    shortData = (short[]) pixelData;
                    try {
                        if (thisRowS == null) {
                            thisRowS = new short[width];
                        }
                        if (lastRowS == null) {
                            lastRowS = new short[width];
                        }
                        System.arraycopy(shortData, y, thisRowS, 0, thisRowS.length);
                        System.arraycopy(shortData, start, lastRowS, 0, lastRowS.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    }
                    if (nYFlag) {	// flip y
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            shortData[xD] = lastRowS[x1];
                            shortData[xL] = thisRowS[x1];
                        }
                    } else // don't flip y
                    {
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            shortData[xD] = thisRowS[x1];
                            shortData[xL] = lastRowS[x1];
                        }
                    } // endif nYFlag
                    break;
                case 3:
                    intData = (int[]) pixelData;
                    try {
                        if (thisRowI == null) {
                            thisRowI = new int[width];
                        }
                        if (lastRowI == null) {
                            lastRowI = new int[width];
                        }
                        System.arraycopy(intData, y, thisRowI, 0, thisRowI.length);
                        System.arraycopy(intData, start, lastRowI, 0, lastRowI.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    }
                    if (nYFlag) {	// flip y
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            intData[xD] = lastRowI[x1];
                            intData[xL] = thisRowI[x1];
                        }
                    } else // don't flip y
                    {
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            intData[xD] = thisRowI[x1];
                            intData[xL] = lastRowI[x1];
                        }
                    } // endif nYFlag
                    break;
                case 4:
                    floatData = (float[]) pixelData;
                    try {
                        if (thisRowF == null) {
                            thisRowF = new float[width];
                        }
                        if (lastRowF == null) {
                            lastRowF = new float[width];
                        }
                        System.arraycopy(floatData, y, thisRowF, 0, thisRowF.length);
                        System.arraycopy(floatData, start, lastRowF, 0, lastRowF.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    }
                    if (nYFlag) {	// flip y
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            floatData[xD] = lastRowF[x1];
                            floatData[xL] = thisRowF[x1];
                        }
                    } else // don't flip y
                    {
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            floatData[xD] = thisRowF[x1];
                            floatData[xL] = lastRowF[x1];
                        }
                    } // endif nYFlag
                    break;
                case 5:
                    doubleData = (double[]) pixelData;
                    try {
                        if (thisRowD == null) {
                            thisRowD = new double[width];
                        }
                        if (lastRowD == null) {
                            lastRowD = new double[width];
                        }
                        System.arraycopy(doubleData, y, thisRowD, 0, thisRowD.length);
                        System.arraycopy(doubleData, start, lastRowD, 0, lastRowD.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy data row pair (" + y + "," + start + ")");
                    }
                    if (nYFlag) {	// flip y
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            doubleData[xD] = lastRowD[x1];
                            doubleData[xL] = thisRowD[x1];
                        }
                    } else // don't flip y
                    {
                        for (int x1 = 0, xD = y + x, xL = start + x; x1 < width; x1++, xD += increment, xL += increment) {
                            doubleData[xD] = thisRowD[x1];
                            doubleData[xL] = lastRowD[x1];
                        }
                    } // endif nYFlag
                    break;
                default:
                    break;
            }
        }

        // Only the X flip matters for the middle row. Under a Y-only flip, x is 0 and increment is
        // 1, so the row is rewritten unchanged. Width 4 and height 5 give centre 4*2 = 8.
        if (centralRow) {		// there's an odd number of rows?
            int centre = width * (height >> 1);		// element # of the start of the central row
            if (byteBuffer != null) {
                try {
                    System.arraycopy(byteBuffer, centre, nonDisplayThisRowB, 0, nonDisplayThisRowB.length);
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                    System.err.println(".setFlipXY: ERROR - Cannot copy central image row");
                } catch (ArrayStoreException ase) {
                    System.err.println(".setFlipXY: ERROR - Cannot copy central image row");
                }
                for (int x1 = 0, xD = centre + x; x1 < width; x1++, xD += increment) {
                    byteBuffer[xD] = nonDisplayThisRowB[x1];
                }
            }
            // Temporary rows may still be null here when the loop never ran, as with height 1,
            // where start is 0.
            switch (dataType) {
                case 1:
                    try {
                        if (thisRowB == null) {
                            thisRowB = new byte[width];
                        }
                        byteData = (byte[]) pixelData;
                        System.arraycopy(byteData, centre, thisRowB, 0, thisRowB.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    }
                    for (int x1 = 0, xD = centre + x; x1 < width; x1++, xD += increment) {
                        byteData[xD] = thisRowB[x1];
                    }
                    break;
                case 2:
                    try {
                        if (thisRowS == null) {
                            thisRowS = new short[width];
                        }
                        shortData = (short[]) pixelData;
                        System.arraycopy(shortData, centre, thisRowS, 0, thisRowS.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    }
                    for (int x1 = 0, xD = centre + x; x1 < width; x1++, xD += increment) {
                        shortData[xD] = thisRowS[x1];
                    }
                    break;
                case 3:
                    try {
                        if (thisRowI == null) {
                            thisRowI = new int[width];
                        }
                        intData = (int[]) pixelData;
                        System.arraycopy(intData, centre, thisRowI, 0, thisRowI.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    }
                    for (int x1 = 0, xD = centre + x; x1 < width; x1++, xD += increment) {
                        intData[xD] = thisRowI[x1];
                    }
                    break;
                case 4:
                    try {
                        if (thisRowF == null) {
                            thisRowF = new float[width];
                        }
                        floatData = (float[]) pixelData;
                        System.arraycopy(floatData, centre, thisRowF, 0, thisRowF.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    }
                    for (int x1 = 0, xD = centre + x; x1 < width; x1++, xD += increment) {
                        floatData[xD] = thisRowF[x1];
                    }
                    break;
                case 5:
                    try {
                        if (thisRowD == null) {
                            thisRowD = new double[width];
                        }
                        doubleData = (double[]) pixelData;
                        System.arraycopy(doubleData, centre, thisRowD, 0, thisRowD.length);
                    } catch (ArrayIndexOutOfBoundsException aioobe) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    } catch (ArrayStoreException ase) {
                        System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                    }
                    for (int x1 = 0, xD = centre + x; x1 < width; x1++, xD += increment) {
                        doubleData[xD] = thisRowD[x1];
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setReferenceCoordinates(Coordinates c) {
        referenceCoordinates = c;
    }

    public void setReferencePixel(Pixel p) {
        referencePixel = p;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public void setStep(double[] step) {
        this.step = step;
    }

    public void setWavelength(double wavelength) {
        this.wavelength = wavelength;
    }
}
