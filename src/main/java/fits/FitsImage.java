package fits;

import coordinates.Pixel;

import ida.interfaces.TextAreaAble;

import image.Image;
import image.ImageException;
import image.MultiWavelength;

import jipa.fits.FITSException;

/**
 * An Object which contains a single or many Flat or Image Cube Image/s
 */

public class FitsImage {
    /**
     *  A FITS format CVF wavelength image definition */
    static public final int  CAM_CVF_WL     = 0;
    /**
     *  A FITS format CVF image definition */
    static public final int  CAM_CVF_IMAGE  = 1;
    /**
     *  A FITS format normal image definition*/
    static public final int  CAM_IMAGE      = 2;
    /**
     *  A FITS format photometer image definition */
    static public final int  PHT_IMAGE      = 3;

    /**
     * This flag is set when a data limit has been widened by <code>expandExtreme</code>.
     * It is passed on to the image that is built from the data.
     */
    boolean clipped = false;

    /**
     * A reference to the FITS file which is read from.
     */
    private Fits fitsFile;

    /**
     * A generic area where the application may write messages when reading.
     */
    private TextAreaAble textArea;

    /**
     * The index of the HDU we are interested in.
     */
    private int hduIndex;

    /**
     * An array of byte colors, applied to a contiguous array of histogram values
     * to map them to color values.
     */
    private byte colorTable[];

    /** The index of the color byte which corresponds to data=0 in the 'colorTable'
     * array. This value will be zero as long as the data fits into the array.
     */
    private int colorOffset;

    /**
     * The current image width.
     */
    private int width;

    /**
     * The current image height.
     */
    private int height;

    /**
     * The depth of the HDU.
     */
    private int depth;

    /**
     * The number of data axes, as given in the FITS header.
     */
    private int naxisCount;

    /**
     * The number of positions from zero in the histogram array that corresponds
     * to zero in the data set.
     */
    private long signOffset;

    /**
     * The number of bits per data point (header keyword BITPIX).
     */
    private int bitPix;

    /**
     * This array contains the histogram values as an index for the 'colorTable'
     * byte array.
     */
    private int histogram[];

    /**
     * Number of array elements per computed data range number.
     */
    private double scale;

    /**
     * Number of position zero in the histogram array corresponds to in the data.
     */
    private int scaleOffset;

    /**
     * The integer number of bits that a data point is shifted down to fit in
     * the color array. This value will be zero when the data range fits into the array.
     */
    private int shift;

    /**
     * The data mask applied (after shifting) to fit the values into the range of
     * the histogram and color byte array.
     */
    private int mask;

    /**
     * A flag representing wether the image from the FITS file is flipped on the X axis
     */
    private boolean flippedX;

    /**
     * A flag representing wether the image from the FITS file is flipped on the Y axis
     */
    private boolean flippedY;

    /**
     * An optional byte image matrix which is flipped together with the data.
     */
    private byte byteData[];

    /**
     * Typed views of rawData, set by setFlipXY for the current dataType.
     */
    private byte byteImage[];
    private short shortImage[];
    private int intImage[];
    private float floatImage[];
    private double doubleImage[];

    /**
     * Identifies which of the different data arrays is used. A value of -1
     * indicates that there is no data read yet, or an unsupported data format.
     *
     * The values 1 to 5 correspond to these values of the header keyword 'bitpix'.
     * <p>
     *                  8	 8 bits - Byte data, unsigned.<br>
     *                 16  16 bits - Short data, signed.<br>
     *                 32	 32 bits - Integer data, signed.<br>
     *               -32  -32 bits - Floating-point data, signed.<br>
     *		 -64  -64 bits - Double-precision data.<br>
     */
    private int dataType;

    /** Minimum and maximum values of the data set. */
    private Number dataMinimum, dataMaximum;

    /** The data range (from 'dataMinimum' to 'dataMaximum') */
    private Object dataRange;

    /**
     * When reading from the FITS file, this is the raw data object that
     * a specific data array must match. It is up to the caller to know what
     * wrapper class to use when reading.
     */
    Object rawData;

    /** The image currently being built. */
    Image image;

    /** The vertical data plane for image cubes. */
    int plane;

    /**
     * The computed reference pixel, which contains the reference coordinate in pixel space.
     */
    private Pixel referencePixel;

    /**
     * The image orientation
     */
    private double rotation;

    /**
     * The step of the image in each dimension
     */
    private double [] step;

    /** Flag indicating when multi-wavelength (spectrum or image cube). */
    private boolean multiWavelengthSet;

    /**
     * One Image per spectrum point or cube plane. loadImage leaves it null.
     */
    private MultiWavelength multiWavelength;


    /**
     * Defines a FITS image to be read from a FITS file.
     * The image is computed when <code>read()</code> is called.
     *
     * @param fitsFile A reference to the FITS file from which the image is created.
     * @param textArea A generic interface for a text-output area.
     */
    public FitsImage(Fits fitsFile, TextAreaAble textArea) {
        this.fitsFile = fitsFile;
        this.textArea = textArea;

	multiWavelengthSet = false;

	multiWavelength = null;
	// -1 marks sizes that have not yet been read from the header.
	width        = -1;
        height       = -1;
        depth        = -1;
        bitPix       =  0;

        referencePixel = null;

        rotation = 0.0;

        step = null;

        dataType = -1;
    }


    /**
     * Allocates the histogram storage space, at most 64k entries.
     */
    private void allocateHistogram() throws FITSException {
	long required = 0;
	try {
	    // bitPix is positive here. 8 bits gives 256 entries, and 16 or more is capped at 65536.
	    // required only feeds the error message: 256 for 16 bits.
	    required = (1L<<bitPix)>>8;
	    histogram = new int[1 << Math.min(bitPix, 16)];
	}
	catch (OutOfMemoryError err) {
	    throw new FITSException(memoryErrorMessage(required));
        }

        for (int i=0; i < histogram.length; i++) histogram[i] = 0;
    }


    /**
     * Builds the color-map of <code>byte</code>s which defines possible colors for the image.
     *
     * @exception FITSException If the color map could not be created for one of the following reasons:
     * <ul>
     * <li> data type is not handled.
     * <li> requested color range is not correct.
     * <li> there is not enough memory available to make the color map.
     * </ul>
     */
    private void buildColorMap() throws FITSException {

        int  colorMin =   0,
	     colorMax = 255;

        int    intColorMin, intColorMax;
        double doubleColorMin, doubleColorMax;
	double realMin, realMax, valueRange;
	double colorRange;
	int   dataMin,   dataMax;

	// The types cast here must match what computeDataRange stored: Integer ranges for byte and
	// short, Long for int, Float and Double for the floating types. A mismatch throws
	// ClassCastException.
	switch (dataType) {
        case 1:	//  8 bits - Byte data, unsigned.
            // Cast the range into integers.
            valueRange  = ((Integer) dataRange).doubleValue();
            dataMin     = ((Byte)dataMinimum).intValue();
            dataMax     = ((Byte)dataMaximum).intValue();
            // One histogram step per 1/scale data units: a 16-bit range of 1000 gives 65535 / 1000
            // = 65.535. A zero range gives an infinite scale. For byte and short data scale is
            // handed to the Image, while their histogram index uses signOffset instead and
            // scaleOffset stays 0 from resetState.
            scale  = (histogram.length - 1) / (double) valueRange;

            colorTable = createIntColorMap(dataMin, dataMax, colorMin, colorMax);
            break;
        case 2:	// 16 bits - Short data, signed.
            valueRange  = ((Integer) dataRange).doubleValue();
            dataMin     = ((Short)dataMinimum).intValue();
            dataMax     = ((Short)dataMaximum).intValue();
            scale  = (histogram.length - 1) / (double) valueRange;

            colorTable = createIntColorMap(dataMin, dataMax, colorMin, colorMax);
            break;
        case 3: // 32 bits - Integer data, signed.
            valueRange = ((Long) dataRange).doubleValue();
            realMin    = ((Integer)dataMinimum).doubleValue();
            realMax    = ((Integer)dataMaximum).doubleValue();
            scale = (histogram.length - 1) / (double) valueRange;
            // Truncation is toward zero: for realMin -50 and scale 655.35 the offset is 32767, and
            // the data value -50 maps to index (int)(-32767.5) + 32767 = 0.
            scaleOffset = -(int)((double)realMin * (double)scale);

            colorTable = createScaledColorMap(realMin, realMax, colorMin, colorMax, scale);
            break;
        case 4:	// -32 bits - Floating-point data, signed.
            valueRange = ((Float) dataRange).doubleValue();
            realMin    = ((Float)dataMinimum).doubleValue();
            realMax    = ((Float)dataMaximum).doubleValue();
            scale = (histogram.length - 1) / (double) valueRange;
            scaleOffset = -(int)((double)realMin * (double)scale);

            colorTable = createScaledColorMap(realMin, realMax, colorMin, colorMax, scale);
            break;
        case 5:	// -64 bits - Double-precision data.
            valueRange = ((Double)dataRange).doubleValue();
            realMin    = ((Double)dataMinimum).doubleValue();
            realMax    = ((Double)dataMaximum).doubleValue();
            scale = (histogram.length - 1) / (double) valueRange;
            scaleOffset = -(int)((double)realMin * (double)scale);

            colorTable = createScaledColorMap(realMin, realMax, colorMin, colorMax, scale);
            break;
        default:
            throw new FITSException("Cannot handle data type "+dataType+".");
        }
    }


    /**
     * Calculates a new color map for scaled data (integer, float or double) using the
     * given color range and data-value range. The color offset is computed as well.
     *
     * @param realMin The lowest value in the data range of the image.
     * @param realMax The highest value in the data range of the image.
     * @param colorMin The initial color array index.
     * @param colorMax The final color array index.
     * @param scale Number of color map elements per data value.
     *
     * @return An array of <code>byte</code>s which represents the new color
     *         translation <code>byte</code>s of density values.
     *
     * @exception FITSException If the color map could not be created for one of the following main reasons:
     * <ul>
     * <li> the color range is incorrect.
     * <li> not enough memory is available.
     * </ul>
     */
    private byte[] createScaledColorMap(double realMin, double realMax, int colorMin, int colorMax, double scale) throws FITSException
    {
        double   scaleColor=0.0,  range, pixelValue = 0.0,
    		colorRange=0.0, dataRange  =0.0,
		value, end, step, d, r, offset;
        int index=0, currentColor, colorCount, l = 0;
	byte newColorTable[] = null;
	long required = 0;

	// Make sure the color range spans 0 to 256 colors.
	if (colorMax - colorMin < 0 || colorMax - colorMin > 256) {
	    throw new FITSException("Color range "+colorMin+" to "+colorMax+" out of range.");
	}

	// Find how to map the supplied data range to all the colors.
	colorRange = (double)(colorMax - colorMin);
	dataRange = (double)(realMax - realMin);

	// Just make sure the bigger of the two values is what it is supposed to be.
	if (dataRange < 0) {
	    end = realMin;
	    realMin = realMax;
	    realMax = end;
	    dataRange = -dataRange;
        }

	// Shift the whole color table by the same amount as the value range.
	scaleColor = (double)(colorRange / dataRange);
	// colorOffset moves realMin to entry 0 and colorCount reaches realMax. With realMin -50,
	// realMax 50 and a 65536-entry histogram, scale is 655.35, colorOffset 32767 and colorCount
	// 65535, the same indexing computeHistogram uses with scaleOffset.
	colorOffset = - (int)(realMin * scale);
	colorCount = (int)(realMax * scale) + colorOffset + 1;
	// step is the data distance between entries, 100 / 65535 in that example. The loop ends at the
	// table end or once value passes realMax, and entries not reached stay 0.
	step = dataRange / colorCount;

	// This will offset, in the data values, to start building the next new color table.
	offset = (realMin * scaleColor) + 128;

	try {
	    newColorTable = new byte[colorCount];
	}
	catch (OutOfMemoryError err) {
	    required = (long)colorCount>>4;
	    throw new FITSException(memoryErrorMessage(required));
	}

	for (index=0, value=realMin; index < newColorTable.length && value <= realMax; index++, value = realMin + (index * step)) {
	    if (value >= 0) {
		// Read as unsigned, each entry is about (value - realMin) * scaleColor, in 0..255. With
		// realMin -50 and realMax 50, scaleColor is 2.55 and offset 0.5: -50 gives 0, 0 gives
		// (byte)-128, read as 128, and 50 gives (byte)-1, read as 255. The -128/+128 split only
		// moves the truncation side around zero; the final byte cast wraps modulo 256.
		newColorTable[index] = (byte)((value * scaleColor) - offset - 128);
	    }
	    else {
		newColorTable[index] = (byte)((value * scaleColor) - offset + 128);
	    }
	}

	return newColorTable;
    }


    /**
     * Calculates a new color map for byte and short data.
     */
    private byte[] createIntColorMap(int realMin, int realMax, int colorMin, int colorMax) throws FITSException {
        float   scaleColor=0.0F,  colorRange=0.0F;
        long dataRange = 0;
        int index=0, currentDataValue=0, currentColor=0;
	int colorCount, dataMin, dataMax;
	byte newColorTable[] = null;
	long required = 0;
	float ratio = 1.0F, step = 1.0F;
	float offset = 0.0F;

	// Make sure the color range spans 0 to 256 colors.
	if (colorMax - colorMin < 0 || colorMax - colorMin > 256) {
	    throw new FITSException("Color range "+colorMin+" to "+colorMax+" out of range.");
	}

	// Find how to map the supplied data range to all the colors.
	colorRange = (float)(colorMax - colorMin);
	dataRange = (long)realMax - realMin;

	// Just make sure the bigger of the two values is what it is supposed to be.
	if (dataRange < 0) {
	    dataMin = realMax;	dataMax = realMin; dataRange -= dataRange;
        }
        else {
	    dataMin = realMin;	dataMax = realMax;
        }

	// Shift the whole color table by the same amount as the value range.
	scaleColor = (float)colorRange / (float)dataRange;
	colorOffset = 0;
	// Byte and short ranges are at most 65535, so they get one entry per data value. Short data
	// from -100 to 155 gives 256 entries.
	if (dataRange + 1 <= 65536) {
	    colorCount = (int)dataRange + 1;
	    colorOffset = 0;
        }
        else {
	        if (dataMin >= 0) colorOffset = ((dataMin >> shift) & mask); // shift the data range
		else colorOffset = ~((~dataMin >> shift) & mask);
		colorOffset = -colorOffset;
		if (dataMax >= 0) colorCount  = ((dataMax >> shift) & mask) + colorOffset + 1;
		else colorCount  = ~((~dataMax >> shift) & mask) + colorOffset + 1;
		if (colorCount > 65536) colorCount = 65536;
		step = (float) dataRange / (float) colorCount;
        }
	ratio = (float)colorRange / (float)dataRange;

	// This will offset, in the data values, to start building the next new color table.
	offset = (dataMin * scaleColor) + 128;

	try {
	    newColorTable = new byte[colorCount];
	}
	catch (OutOfMemoryError err) {
	    required = (long)colorCount>>4;
	    throw new FITSException(memoryErrorMessage(required));
       	}

	if (step == 1.0) {
	    for (index=0; index < newColorTable.length; index++) {
		// Entry i holds i * 255 / dataRange truncated. With a range of 510, entry 510 is 255,
		// stored as byte -1. A flat image has one entry, and 0 times an infinite ratio is NaN,
		// which casts to 0.
		newColorTable[index] = (byte)((float) index * ratio);
	    }
	}
	else {
	    for (index=0, currentDataValue=dataMin; index < newColorTable.length && currentDataValue <= dataMax; index++, currentDataValue = dataMin + (int)(index * step)) {
		if (currentDataValue >= 0) {
		    newColorTable[index] = (byte)(((float)currentDataValue * ratio) - offset - 128);
		}
		else {
		    newColorTable[index] = (byte)(((float)currentDataValue * ratio) - offset + 128);
		}
	    }
	}

	return newColorTable;
    }


    /**
     *  Read the data from a given FITS file.
     */
    private void loadData() throws FITSException {
        // OutOfMemoryError while reading is turned into FITSException, so callers handle a single
        // exception type.
        switch (naxisCount) {
            case 1:
                int dims1[][] = {{-1, -1}};
                try {
                    rawData = fitsFile.getData(hduIndex, dims1);
                }
                catch (OutOfMemoryError err) {
                    throw new FITSException("Not enough memory available.");
                }
                break;
            case 2:
                int dims2[][] = {{-1, -1}, {-1, -1}};
                try {
                    rawData = fitsFile.getData(hduIndex, dims2);
                }
                catch (OutOfMemoryError err) {
                    throw new FITSException("Not enough memory available.");
                }
                break;
            case 3:
		// Only the first pair differs from the flat-image request: {plane, plane}, using the plane
		// set by loadImageCube.
		int dims3[][] = {{plane, plane}, {-1, -1}, {-1, -1}};
                try {
                    rawData = fitsFile.getData(hduIndex, dims3);
                }
                catch (OutOfMemoryError err) {
		    throw new FITSException("Not enough memory available.");
		}
                break;
            default:
                throw new FITSException("Header keyword NAXIS is out of range.");
        }
    }


    /**
     *  Get the maximum data value as a Number object.
     */
    public Number getDataMaximum() {
	return dataMaximum;
    }


    /**
     *  Get the minmum data value as a Number object.
     */
    public Number getDataMinimum() {
	return dataMinimum;
    }

    /**
     * Identifies which of the different data arrays is used.
     *
     * This method uses the header keyword 'bitpix'
     * <p>
     *                  8	 8 bits - Byte data, unsigned.<br>
     *                 16  16 bits - Short data, signed.<br>
     *                 32	 32 bits - Integer data, signed.<br>
     *               -32  -32 bits - Floating-point data, signed.<br>
     *		 -64  -64 bits - Double-precision data.<br>
     */
    private void computeDataType() throws FITSException {
	switch (bitPix) {
        case 8:
            // The sign matters: 32 is integer and -32 is float, so read() calls this before it
            // takes the absolute value.
            dataType = 1; break;
        case 16:
            dataType = 2; break;
        case 32:
            dataType = 3; break;
        case -32:
            dataType = 4; break;
        case -64:
            dataType = 5; break;
        default:
            dataType = -1;
            throw new FITSException("Header keyword BITPIX="+bitPix+" is not a supported format."); }
    }


    /**
     *  Scans the loaded data for its minimum and maximum values and replaces blank values.
     */
    private void computeDataRange() throws FITSException {
        try {
            if (rawData instanceof byte[]) {
                byte[] im = (byte[]) rawData;
                byte data=im[0];
                int bias;

                // The limits start from the circular value of the first data point.
                if (data >= 0) bias = -128; else bias = 128;
                // Unsigned FITS bytes are put into signed order by flipping the top bit: raw 0
                // becomes -128, 127 becomes -1, 128 (Java -128) becomes 0 and 255 (Java -1)
                // becomes 127. The limits start at the first point's mapped value, so at least one
                // data point is needed because im[0] is read before the loop.
                byte min = (byte)(data + bias), max = min;
                dataMinimum = new Byte(min);
                dataMaximum = new Byte(max);

                byte blankValue = (byte)fitsFile.getBlankValue(hduIndex);
                // Blank points are skipped by value. For integer types the 0.00001 tolerance makes
                // this an exact equality test.
                for (int i=0; i < im.length; i++) {

                    // Do not check if the value is a 'blank'.
                    if (Math.abs((im[i] - blankValue)) < 0.00001) continue;

                    // Get a circular representation.
                    if (im[i] >= 0) bias = -128; else bias = 128;
                    // The mapped value is written back into the loaded array, so the Image built
                    // later receives the shifted bytes, not the raw ones.
                    im[i] = (byte)(im[i] + bias);	// Set the data point circular value in the current image.

                    // An else is enough here: both limits start at the same value and the minimum
                    // never exceeds the maximum, so one point cannot be both below the minimum and
                    // above the maximum.
                    if (im[i] < ((Byte)dataMinimum).byteValue()) { min = im[i]; dataMinimum = new Byte(min); }
                    else if (im[i] > ((Byte)dataMaximum).byteValue()) { max = im[i]; dataMaximum = new Byte(max); }
                }

                for (int i=0; i < im.length; i++) {
                    // Replace a 'blank' with the most outter data value (starting contrast).
                    if (Math.abs((im[i] - blankValue)) < 0.00001) im[i] = (byte)(expandExtreme(dataMinimum));
                }

                if (clipped == true) {
                    dataMinimum = new Byte((byte)expandExtreme(dataMinimum));
                }

                dataRange = new Integer(((Byte)dataMaximum).intValue() - ((Byte)dataMinimum).intValue());
            }
            else if (rawData instanceof short[]) {
                short[] im = (short[]) rawData;
                // The limits start at the type's extremes, so if every point is blank they stay
                // there and the range comes out negative. For short, -32768 minus 32767 gives
                // -65535.
                short data=im[0], min = Short.MAX_VALUE, max = Short.MIN_VALUE;

                dataMinimum = new Short(min);
                dataMaximum = new Short(max);

                short blankValue = (short)fitsFile.getBlankValue(hduIndex);
                for (int i=0; i < im.length; i++) {

                    // Do not check if the value is a 'blank'.
                    if (Math.abs((im[i] - blankValue)) < 0.00001) continue;

                    if (im[i] < ((Short)dataMinimum).shortValue()) { min = im[i]; dataMinimum = new Short(min); }
                    if (im[i] > ((Short)dataMaximum).shortValue()) { max = im[i]; dataMaximum = new Short(max); }
                }

                for (int i=0; i < im.length; i++) {
                    // Replace a 'blank' with the most outter data value (starting contrast).
                    if (Math.abs((im[i] - blankValue)) < 0.00001) im[i] = (short)(expandExtreme(dataMinimum));
                }

                if (clipped == true) {
                    dataMinimum = new Short((short)expandExtreme(dataMinimum));
                }
                dataRange = new Integer(((Short)dataMaximum).intValue() - ((Short)dataMinimum).intValue());
            }
            else if (rawData instanceof int[]) {
                int[] im = (int[]) rawData;
		int data=im[0], min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;

                dataMinimum = new Integer(min);
                dataMaximum = new Integer(max);

                int blankValue = fitsFile.getBlankValue(hduIndex);
                for (int i=0; i < im.length; i++) {

                    // Do not check if the value is a 'blank'.
                    if (Math.abs((im[i] - blankValue)) < 0.00001) continue;

                    if (im[i] < ((Integer)dataMinimum).intValue()) { min = im[i]; dataMinimum = new Integer(min); }
                    if (im[i] > ((Integer)dataMaximum).intValue()) { max = im[i]; dataMaximum = new Integer(max); }
                }

                for (int i=0; i < im.length; i++) {
                    // Replace a 'blank' with the most outter data value (starting contrast).
                    if (Math.abs((im[i] - blankValue)) < 0.00001) im[i] = (int)(expandExtreme(dataMinimum));
                }

                if (clipped == true) {
                    dataMinimum = new Integer((int)expandExtreme(dataMinimum));
                }

                // A Long keeps the difference from overflowing: 2147483647 minus -2147483648 is
                // 4294967295.
                dataRange = new Long(((Integer)dataMaximum).longValue() - ((Integer)dataMinimum).longValue());
            }
            else if (rawData instanceof float[]) {
                float[] im = (float[]) rawData;
                float data=im[0], min = Float.MAX_VALUE, max = -Float.MAX_VALUE;

                dataMinimum = new Float(min);
                dataMaximum = new Float(max);

                float blankValue = fitsFile.getBlankValue(hduIndex);
                for (int i=0; i < im.length; i++) {

                    if (Math.abs((im[i] - blankValue)) < 0.00001) continue;

		    // Validate if the value is undefined.
		    if (new Float(im[i]).toString().equals("NaN")) continue;

                    if (im[i] < ((Float)dataMinimum).floatValue()) { min = im[i]; dataMinimum = new Float(min); }
                    if (im[i] > ((Float)dataMaximum).floatValue()) { max = im[i]; dataMaximum = new Float(max); }
                }

                for (int i=0; i < im.length; i++) {
                    // Replace a 'blank' with the most outter data value (starting contrast).
                    if (Math.abs((im[i] - blankValue)) < 0.00001 || new Float(im[i]).toString().equals("NaN")) 
                        im[i] = (float)(expandExtreme(dataMinimum));
                }

                if (clipped == true) {
                    dataMinimum = new Float((float)expandExtreme(dataMinimum));
                }

                dataRange = new Float(((Float)dataMaximum).floatValue() - ((Float)dataMinimum).floatValue());
            }
            else if (rawData instanceof double[]) {
                double[] im = (double[]) rawData;
                double data=im[0], min = Double.MAX_VALUE, max = -Double.MAX_VALUE;

                dataMinimum = new Double(min);
                dataMaximum = new Double(max);

                double blankValue = fitsFile.getBlankValue(hduIndex);
                for (int i=0; i < im.length; i++) {
                    // Blanks are first turned into NaN. Every comparison with NaN is false, so
                    // these points cannot move the limits before they are replaced in the next
                    // loop.
                    if (Math.abs((im[i] - blankValue)) < 0.00001 || new Double(im[i]).toString().equals("NaN")) im[i] = Double.NaN;

                    if (im[i] < ((Double)dataMinimum).doubleValue()) { min = im[i]; dataMinimum = new Double(min); }
                    if (im[i] > ((Double)dataMaximum).doubleValue()) { max = im[i]; dataMaximum = new Double(max); }
                }

                // Replace a 'blank' with the most outter data value (starting contrast).
                for (int i=0; i < im.length; i++) {
                    if (Math.abs((im[i] - blankValue)) < 0.00001 || new Double(im[i]).toString().equals("NaN")) im[i] = (double)(expandExtreme(dataMinimum));
                }

                if (clipped == true) {
                    dataMinimum = new Double((double)expandExtreme(dataMinimum));
                }

                dataRange = new Double(((Double)dataMaximum).doubleValue() - ((Double)dataMinimum).doubleValue());
            }
        }
        catch (OutOfMemoryError err) { throw new FITSException("Not enough memory available."); }
    }


    /**
     *  Computes the equalized color histogram of the loaded data.
     */
    private void computeHistogram() throws FITSException {
        int dataPosition=-1;
        int positionDelta=0;
	int count=0, usedIndex=0, currentColor=0, i=0;
        int pixelCount;
	double currentHistoRange = 0, startHistoRange = 0, endHistoRange = 0;
	double indexedDataTotal = 0, indexedSquaredTotal = 0, data = 0, dataTotal = 0, squaredTotal = 0;
	int range = 0;

	// This local scale is a sampling stride of 1, so every pixel is counted. The color-map scale
	// field is reached as this.scale below.
	int scale = 1;
	int sum = 0;
        int rowOffset = 0;

        // Clear the histogram array, it is filled with increments later.
        for (i=0; i < histogram.length; i++) histogram[i] = 0;

	switch(dataType) {
        case 1: //  8 bits - Byte
            byte im1[] = (byte[]) rawData;
            pixelCount = 0;
            dataTotal = 0; squaredTotal = 0;
            rowOffset = 0;
            for (int row = 0; row < height; row += scale) {
                dataPosition = rowOffset;
                for (int column = 0; column < width; column += scale) {
                    data = im1[dataPosition];            // normalized data point value
                    dataTotal += data; squaredTotal += (double)data * (double)data; pixelCount++;

                    // Make the data value into an index value that can be placed into a color array, and
                    // update the frequency of this value occuring in the 'histogram'
                    usedIndex = (int)data + (int)signOffset;
                    try {
                        histogram[ usedIndex ]++;
                    } catch (ArrayIndexOutOfBoundsException err) { throw new FITSException("Overflow in histogram array."); }

                    dataPosition += scale;
                }
                rowOffset += (width * scale);
            }
            break;
        case 2: // 16 bits - Short
            short im2[] = (short[]) rawData;
            dataTotal = 0; squaredTotal = 0;
            pixelCount = 0;
            rowOffset = 0;
            for (int row = 0; row < height; row += scale) {
                dataPosition = rowOffset;
                for (int column = 0; column < width; column += scale) {
                    data = im2[dataPosition];             // normalized data point value
                    dataTotal += data; squaredTotal += (double)data * (double)data; pixelCount++;

                    // Make the data value into an index value that can be placed into a color array, and
                    // update the frequency of this value occuring in the 'histogram'
                    usedIndex = (int)data + (int)signOffset;
                    try {
                        histogram[ usedIndex ]++;
                    } catch (ArrayIndexOutOfBoundsException err) { throw new FITSException("Overflow in histogram array."); }

                    dataPosition += scale;
                }
                rowOffset += (width * scale);
            }
            break;
        case 3: // 32 bits - Int
            int im4[] = (int[]) rawData;
            dataTotal = 0; squaredTotal = 0; indexedDataTotal = 0; indexedSquaredTotal = 0;
            pixelCount = 0;
            rowOffset = 0;
            for (int row = 0; row < height; row += scale) {
                dataPosition = rowOffset;
                for (int column = 0; column < width; column += scale) {
                    data = im4[dataPosition];             // normalized data point value
                    dataTotal += data; squaredTotal += data * data; pixelCount++;

                    // Make the data value into an index value that can be placed into a color array, and
                    // update the frequency of this value occuring in the 'histogram'
                    usedIndex = (int)(data * this.scale) + scaleOffset;
                    try {
                        histogram[ usedIndex ]++;
                    } catch (ArrayIndexOutOfBoundsException err) { System.err.println("getHistogram: INTERNAL ERROR - Overflow in Array for Histogram!"); throw new FITSException("INTERNAL ERROR - Overflow in Array for Histogram!"); }
                    dataPosition += scale;
                }
                rowOffset += (width * scale);
            }
            break;
        case 4: // -32 bits - Float
            float im5[] = (float[]) rawData;
            data=0.0F;
            dataTotal = 0; squaredTotal = 0;
            pixelCount = 0;
            rowOffset = 0; 
            for (int row = 0; row < height; row += scale) {
                dataPosition = rowOffset;
                for (int column = 0; column < width; column += scale) {
                    data = im5[dataPosition];             // normalized data point value
                    dataTotal += data; squaredTotal += (double)data * (double)data; pixelCount++;

                    // Make the data value into an index value that can be placed into a color array, and
                    // update the frequency of this value occuring in the 'histogram'
                    usedIndex = (int)((double)data * this.scale) + scaleOffset;
                    try {
                        histogram[ usedIndex ]++;
                    } catch (ArrayIndexOutOfBoundsException err) { throw new FITSException("Overflow in histogram array."); }
                    dataPosition += scale;
                }
                rowOffset += (width * scale);
            }
            break;
        case 5: // -64 bits - Double
            double im6[] = (double[]) rawData;
            data=0.0;
            dataTotal = 0; squaredTotal = 0; indexedDataTotal = 0; indexedSquaredTotal = 0;
            pixelCount = 0;
            rowOffset = 0;
            for (int row = 0; row < height; row += scale) {
                dataPosition = rowOffset;
                for (int column = 0; column < width; column += scale) {
                    data = im6[dataPosition];             // normalized data point value
                    dataTotal += data; squaredTotal += data * data; pixelCount++;

                    // Make the data value into an index value that can be placed into a color array, and
                    // update the frequency of this value occuring in the 'histogram'
                    usedIndex = (int)(data * this.scale) + scaleOffset;
                    try {
                        histogram[ usedIndex ]++;
                    } catch (ArrayIndexOutOfBoundsException err) { throw new FITSException("Overflow in histogram array."); }
                    dataPosition += scale;
                }
                rowOffset += (width * scale);
            }
            break;
        default:
            throw new FITSException("Cannot handle data type "+dataType+".");
        }

	
        // Equalize: each bin step collects about 1/256 of the pixels, then scale to 0..255.
        int histogramThreshold = pixelCount / 256;
        int bin = 0;
        int k = 0;
        for (i=0; i < histogram.length; i++) {
            bin += histogram[i];
            if (bin > histogramThreshold) { 
                ++k;
                bin = 0;
            }
            histogram[i] = k;
        }
        // The levels are stretched to 0..255: if k ends at 200, factor is 1.275 and level 2
        // becomes 2. k stays 0 only when no pixel was counted; the factor is then infinite, 0
        // times it is NaN, and every entry becomes 0.
        float factor = 255f/k;
        for (i=0; i < histogram.length; i++) 
            histogram[i] = (int)(factor*histogram[i]);
    }


    /**
     * Returns the loaded <code>Image</code>.
     *
     * @return The Image read from the FITS file, or null when a spectrum or an
     *         image cube was loaded.
     */
    public Image getImage() {
	// Have another method for retreiving the multi-wavelength (spectrum or cube)
	// object.
	if (multiWavelengthSet) return null;

	return image;
    }


    /**
     * Returns the multi-wavelength object, which is set when a spectrum or an image cube is loaded
     *
     */
    public MultiWavelength getMultiWavelength() {
	return multiWavelength;
    }


    /**
     * Computes the reference pixel from the information in the FITS file
     */
    private void computeReferencePixel() {
	try {
	    // The y coordinate is counted from the other edge: NAXIS2 100 and CRPIX2 30 give 70. Any
	    // FITSException leaves the reference pixel null.
	    double yPixel = new Integer(fitsFile.getNaxisN(hduIndex,2)).doubleValue() - ((double)fitsFile.getCRPix(2));
	    referencePixel = new Pixel((double)fitsFile.getCRPix(1), yPixel);
	}
        catch (FITSException e) {
	    referencePixel = null;
	}
    }


    /**
     * Computes the rotation angle from the information in the FITS file
     */
    private void computeRotation() {
	try {
	    rotation = (double)fitsFile.getCRota(2);
	}
        catch (FITSException e) {
	    rotation = 0;
	}
    }


    /**
     * Computes the image step in each dimension from the information in the FITS file
     */
    private void computeStep() {
	double xStep = Double.NaN, yStep = Double.NaN;
	try {
	    xStep = (fitsFile.getCDelt(1));
	    yStep = (fitsFile.getCDelt(2));
	}
        catch (FITSException e) {
	    step = null;
	}
	if ((xStep != Double.NaN) && (yStep != Double.NaN)) {
	    step = new double[2];
	    step[0] = xStep; step[1] = yStep;
        }
    }


     /**
      * Returns wether the image is a spectrum or an image cube
      */
    public boolean isMultiWavelength() {
	return multiWavelengthSet;
    }


     // Destroy objects to save memory space after use.
    public void nullAll() {
	// After this, read dereferences a null fitsFile, and setFlipXY reaches the null textArea
	// whenever it has an axis to flip.
	fitsFile     = null;
	textArea     = null;
	colorTable   = null;
	histogram    = null;
	image        = null;
	dataMinimum  = null;
	dataMaximum  = null;
	dataRange    = null;
	referencePixel = null;
	if (multiWavelength != null)
	    multiWavelength.removeAllElements();
	multiWavelength = null;
    }


    private String memoryErrorMessage(long required) {
	    String msgStr = new String();
            Runtime runtime = Runtime.getRuntime();
	    long freeMb = runtime.totalMemory() - runtime.freeMemory();
	    // Bytes are shifted right by 10 to give KB, so 2097152 bytes becomes 2048. required is
	    // divided by 1000 in the text.
	    freeMb = freeMb >> 10;
	    msgStr += "Not enough memory available. Free memory: " + freeMb + " KBytes. Needed: " + required/1000 + " KBytes of RAM.";
	    return msgStr;
    }


    /**
      * Reads the spectrum, the flat image or the image cube from the FITS file,
      * depending on the header keyword NAXIS.
      */
    public void read() throws FITSException {

	// Initialize default values for the image;
	naxisCount = -1;
	// Only the first HDU is read, so every header lookup below uses index 0.
	hduIndex   =  0;

	// Read minimum values from the FITS header.
	if (fitsFile.isImageHeader(hduIndex) == false) throw new FITSException("The primary header is not an image extension.");

        bitPix = fitsFile.getBitPix(hduIndex);
        if (bitPix == -1) {
            throw new FITSException("Header keyword BITPIX is missing.");
        }
	// Compute 'dataType' from 'bitPix'
	computeDataType();
	// Keep BITPIX always a positive number.
	bitPix = Math.abs(bitPix);

	width   = fitsFile.getNaxisN(hduIndex,1);
	if (width  < 0) throw new FITSException("Header keyword NAXIS1 is missing");

	naxisCount = fitsFile.getNaxis(hduIndex);
	if (naxisCount < 0) throw new FITSException("Header keyword NAXIS is missing.");

	// These read header values that do not depend on NAXIS. The reference pixel and rotation catch
	// FITSException themselves and fall back to null and 0.
	computeReferencePixel();
	computeRotation();
	computeStep();

        switch (naxisCount) {
        case 1:
            loadSpectrum() ; break;
        case 2:
            loadImage() ; break;
        case 3:
            loadImageCube() ; break;
        default:
            throw new FITSException(
                "Header keyword NAXIS="+naxisCount+" is not a supported format."); 
        }
    }


   /**
    * Reads a spectrum; each data point becomes the wavelength of an image
    * in a MultiWavelength object.
    */
    private void loadSpectrum() throws FITSException {

        int dataPosition=-1;
        int rowOffset = 0;
        Number data1=0, min=0, max=0;
        float data2 = 0;
	double maximum=0;

	// This is set before loading, so getImage returns null for spectra even if loading fails part
	// way.
	multiWavelengthSet=true;

	resetState();

	// Load the data points from the file.
	loadData();

	multiWavelength = new MultiWavelength();

	// Load the data points accoring to their given type.
        switch (dataType) {
            case 1: //  8 bits - Byte data, unsigned.
                byte imByte[] = (byte[]) rawData;
                for (int i=0; i<width; i++) {
                    // Each point becomes an empty Image that carries only a wavelength, and only
                    // the first NAXIS1 points are used. image ends at the last one, but getImage
                    // returns null for spectra.
                    image = new Image();
                    // Bytes are boxed as signed here because computeDataRange is not run, so raw
                    // 255 gives -1.0.
                    data1 = imByte[i];
                    image.setWavelength(data1.doubleValue());
                    multiWavelength.addImage(image);
                }
                break;
            case 2: // 16 bits - Short data, signed.
                short imShort[] = (short[]) rawData;
                for (int i=0; i<width; i++) {
                    image = new Image();
                    data1 = imShort[i];
                    image.setWavelength(data1.doubleValue());
                    multiWavelength.addImage(image);
                }
                break;
            case 3: //  32 bits - Integer data, signed.
                int imInteger[] = (int[]) rawData;
                for (int i=0; i<width; i++) {
                    image = new Image();
                    data1 = imInteger[i];
                    image.setWavelength(data1.doubleValue());
                    multiWavelength.addImage(image);
                }
                break;
            case 4: // -32 bits - Floating-point data, signed.
                float imFloat[] = (float[]) rawData;
                for (int i=0; i<width; i++) {
                    image = new Image();
                    data1 = imFloat[i];
                    image.setWavelength(data1.doubleValue());
                    multiWavelength.addImage(image);
                }
                break;
            case 5: // -64 bits - Double-precision data.
                double imDouble[] = (double[]) rawData;
                for (int i=0; i<width; i++) {
                    image = new Image();
                    data1 = imDouble[i];
                    image.setWavelength(data1.doubleValue());
                    multiWavelength.addImage(image);
                }
                break;
            default:
                throw new FITSException("Cannot handle data type "+dataType+".");
        }
     }


    // Reads a two-dimensional image.
    private void loadImage() throws FITSException {

	double bScale = 1, bZero = 0;

	// Pick up additional parameters othe than the ones attached to this object.
	if ((height = fitsFile.getNaxisN(hduIndex,2)) < 0) throw new FITSException("Header keyword NAXIS2 is missing.");
	// Only non-negative BSCALE and BZERO are kept. Anything below zero is replaced by 1.0 or 0.0.
	if ((bScale = fitsFile.getBScale(hduIndex)) < 0)  bScale = 1.0;
	if ((bZero =  fitsFile.getBZero (hduIndex)) < 0)  bZero = 0.0;

	// This is 128 for 8 bits and 32768 for 16 bits. Only byte and short data use it to index the
	// histogram. bitPix is already positive here.
	signOffset = 1l << (bitPix - 1); // This value can be half of the max value for the given BITPIX, e.g. 128 for 8 bits.

	// Order matters here. resetState clears the previous results, and the histogram size depends
	// on bitPix. computeDataRange rewrites rawData in place (byte shift, blank fill) before the
	// Image receives it. buildColorMap must set scale and scaleOffset before computeHistogram uses
	// them.
	resetState();

	// Allocate the histogram area
	allocateHistogram();

	// Read the data matrix from the FITS file.
	loadData();

	// Set or recompute the data range values based on the current data.
	setDefaultRange();   // Just clean the min and max values.
	computeDataRange();  // Uses the loaded data points to establish the min and max.

	// Create the color-table based on the data range.
	buildColorMap();

	// Compute the frequency of each data value which has a color index and fits into
	// the histogram array.
	computeHistogram();

	// Build the image from the computed values.
	try {
	    // resetState drops the field references, and allocateHistogram and buildColorMap make new
	    // arrays for each plane. The histogram and color table given to an earlier Image are
	    // therefore not refilled.
	    image = new Image(width, height, rawData, dataType, dataMinimum, dataMaximum,
			       clipped, histogram, shift, mask, scale, scaleOffset, colorTable, colorOffset, bZero, bScale);
	}
	catch (ImageException im) { throw new FITSException(im.getMessage()); }

	// Obtain the wavelength by the method in the interface and set it in the new image.
	if (fitsFile.getWavelength() != null && fitsFile.getWavelength().length() > 0) {
	    // new Double parses the string, so a non-numeric value throws NumberFormatException out of
	    // read().
	    image.setWavelength((new Double(fitsFile.getWavelength())).doubleValue());
	}


	// Set the reference coordinates.
	image.setReferenceCoordinates(fitsFile.getReferenceCoordinates());
	// Obtain the rotation angle value
	image.setRotation(rotation);
	// Obtain the reference pixel
	image.setReferencePixel(referencePixel);
	// Obtain the image steps
	image.setStep(step);
     }


    // Reads an image cube, one image per plane.
    private void loadImageCube() throws FITSException {

	short   byteColorMap[], previousClr[] = null;
	short   imShort[];
        short   colorPlane[] = null;
        int     colorPixel, colorPosition;
        short   clrOffset;
        int     dataPosition=-1;
        int     rowOffset = 0;
	double  realMin, realMax, recRatio;
	Number  data1=0;
        float   data2 = 0;
        int     int1 = 0, int2 = 0, offset1 = 0, offset2 = 0, amount, posZ = 0, frameStart;
	double  start, end, maximum=0, wl, dl;
	String  wStr, filters, apertures;
	double bScale, bZero;

	// Initialize the number of image planes.
	multiWavelengthSet=true;

	if ((height = fitsFile.getNaxisN(hduIndex,2)) < 0) throw new FITSException("Header keyword NAXIS2 is missing.");
	if ((depth = fitsFile.getNaxisN(hduIndex,3)) < 0) throw new FITSException("Header keyword NAXIS3 is missing.");
	if ((bScale = fitsFile.getBScale(hduIndex)) < 0)  bScale = 1.0;
	if ((bZero =  fitsFile.getBZero (hduIndex)) < 0)  bZero = 0.0;

	signOffset = 1l << (bitPix - 1); // This value can be half of the max value for the given BITPIX, e.g. 128 for 8 bits.
	multiWavelength = new MultiWavelength();

	// Repeat for each image plane.
	for (int i=0; i < depth; i++) {
	    // Progress is shown on every tenth plane: 10/40, 20/40 and so on. textArea must not be
	    // null for cubes of ten or more planes.
	    if (((i + 1) % 10) == 0) textArea.setText("Processing image plane number "+(i+1)+"/"+depth);

	    resetState();

	    // Allocate the histogram area
	    allocateHistogram();

	    // Read the data matrix of this plane from the FITS file.
	    plane = i;	// Indicate the vertical plane in the data.
	    // plane is set after resetState, which puts it back to 0, and before loadData, which puts
	    // it into the request.
	    loadData();

	    // Set or recompute the data range values based on the current data.
	    setDefaultRange();   // Just clean the min and max values.
	    computeDataRange();  // Uses the loaded data points to establish the min and max.

	    // Create the color-table based on the data range.
	    buildColorMap();

	    // Compute the frequency of each data value which has a color index and fits into
	    // the histogram array.
	    computeHistogram();


	    // Build the image from the computed values.
	    try {
		image = new Image(width, height, rawData, dataType, dataMinimum, dataMaximum,
				   clipped, histogram, shift, mask, scale, scaleOffset, colorTable, colorOffset, bZero, bScale);
	    }
	    catch (ImageException im) { throw new FITSException(im.getMessage()); }

	    // Obtain the wavelength of the plane and set it in the new image.
	    try {
	      // Plane numbers passed to the file are 1-based. A FITSException while reading the
	      // wavelength gives 0.0.
	      wl = fitsFile.getLambda(i+1) * 1000000;
	    }
	    catch (FITSException e) {
	      wl = 0.0;
	    }
	    filters = fitsFile.getFilter(i+1);
	    apertures = fitsFile.getAperture(i+1);
	    image.setWavelength(wl);
	    image.setFilter(filters);
	    image.setAperture(apertures);


	    // Set the reference coordinates.
	    image.setReferenceCoordinates(fitsFile.getReferenceCoordinates());
	    // Obtain the rotation angle value
	    image.setRotation(rotation);
	    // Obtain the reference pixel
	    image.setReferencePixel(referencePixel);
	    // Obtain the image steps
	    image.setStep(step);


	    multiWavelength.addImage(image);
	}
     }


    // Widens a data limit by 5% away from zero and marks the range as clipped.
    private double expandExtreme(Number limit) {
	// Positive limits are scaled by 0.95 and the rest by 1.05: 200 gives 190, -200 gives -210, and
	// 0 stays 0. Any blank fill therefore sets clipped. resetState does not clear the flag, so
	// once set it stays set for later planes.
	clipped = true;

	if (limit.doubleValue() > 0) return 0.95*limit.doubleValue();
	else return 1.05*limit.doubleValue();
    }

 
    /**
     * Clears the state of the current image before an image plane is loaded.
     */
    private void resetState() {
	colorTable    = null;
	colorOffset   = 0;
	plane         = 0;
	histogram     = null;
	scale    = 0.0;
	scaleOffset   = 0;
	shift         = 0;
	mask          = 0;
	dataMinimum   = null;
	dataMaximum   = null;
	dataRange     = null;
	rawData       = null;
        image         = null;
    }


     /**
      * Sets the default limit for the current dataset.
      *
      * Assigns values to <code>dataMinimum</code> and <code>dataMaximum</code>.
      * <p>
      * This method is used to set initial data range before the real data
      * range is computed.
      */
    private void setDefaultRange() throws FITSException {

	switch (dataType) {
        case 1: //  8 bits - Byte
            byte minimum1 = 127, maximum1 = -128;
            dataMinimum = new Byte(minimum1);    // then re-start the search for a new data range.
            dataMaximum = new Byte(maximum1);
            dataRange   = new Integer(0);
            break;
        case 2: // 16 bits - Short
            short minimum2 = 32767, maximum2  = -32768;
            dataMinimum = new Short(minimum2);    // then re-start the search for a new data range.
            dataMaximum = new Short(maximum2);
            dataRange   = new Integer(0);
            break;
        case 3: // 32 bits - Integer
            int minimum4 = Integer.MAX_VALUE, maximum4 = Integer.MIN_VALUE;
            dataMinimum = new Integer(minimum4);    // then re-start the search for a new data range.
            dataMaximum = new Integer(maximum4);
            dataRange   = new Long(0);
            break;
        case 4: // -32 bits - Float
            float minimum5 = Float.MAX_VALUE, maximum5 = Float.MIN_VALUE;
            dataMinimum = new Float(minimum5);    // then re-start the search for a new data range.
            dataMaximum = new Float(maximum5);
            dataRange   = new Float(0.0f);
            break;
        case 5: // -64 bits - Double
            double minimum6 = Double.MAX_VALUE, maximum6 = Double.MIN_VALUE;
            dataMinimum = new Double(minimum6);    // then re-start the search for a new data range.
            dataMaximum = new Double(maximum6);
            dataRange   = new Double(0.0);
            break;
        default:
          throw new FITSException("Cannot handle data type "+dataType+".");
        }
    }

    /**
     * Reverse the step sign in y direction, to reflect the fact that
     * the y direction of the image is reversed
     */
    public void reverseStepY() {

	 // step is null until read() has filled it, so calling this earlier throws
	 // NullPointerException.
	 step[1] = -step[1];
    }

    /** Sets the flipping parameters relative to the current orientation.<br>
     *  If x is true, the image is to be flipped horizontally; if y is true,
     *  it is to be flipped vertically.
     */
    public void setFlipXY(boolean x, boolean y) { setFlipXY(x, y, true); }


    /** Sets the flipping parameters.<br>
     *  If x is true, the image is to be flipped horizontally; if y is true,
     *  it is to be flipped vertically.
     *  <br>
     *  When 'relative' is true, the flags give the wanted orientation and only the
     *  axes whose state changes are flipped. Otherwise the flags are applied
     *  directly as flips.
     */
    public void setFlipXY(boolean x, boolean y, boolean relative) {
        int loopStart, loopStep, rowOffset0=0, rowOffset1=0;
	byte buf1[] = null, buf0[] = null;
	short shortBuf0[] = null, shortBuf1[] = null;
	int   intBuf0[]   = null, intBuf1[]   = null;
	float floatBuf0[] = null, floatBuf1[] = null;
	double dblBuf0[]  = null, dblBuf1[]   = null;
	boolean flipX = x, flipY = y;

	// The byte buffers serve both byteData and the byte data array for each row pair. Every use
	// copies fresh rows into them first.
	buf0 = new byte[width];
	buf1 = new byte[width];

	// Compare the wanted orientation with the current state.
	if (relative) {
	    if (flipX != flippedX) {
		flipX = true;
		flippedX = x;
	    }
	    else flipX = false;
	    if (flipY != flippedY) {
		flipY = true;
		flippedY = y;
	    }
	    else flipY = false;
	}

	if (flipX == false && flipY == false) return;

	textArea.setText("Flipping image ...");

	// Setup the flipping parameters (flipX)
	// The value of loopStep will be 1 or -1 depending on the index increment
	// Negative loopStep values will start the loop from the outside position backwards.
	if (flipX) { loopStart = width - 1; loopStep = -1; }
	else { loopStart = 0; loopStep = 1; }

	// Swap the row pairs from the outside towards the middle.
	for (rowOffset0=0, rowOffset1 = width * (height - 1); rowOffset1 > rowOffset0; rowOffset0 += width, rowOffset1 -= width) {
            if (byteData != null) {
                try {
                    // Both rows are copied out before either is written, because with flipY the
                    // first write overwrites the row the second one needs.
                    System.arraycopy(byteData, rowOffset0, buf0, 0, buf0.length);
                    System.arraycopy(byteData, rowOffset1, buf1, 0, buf1.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy image row pair ("+rowOffset0+","+rowOffset1+")");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy image row pair ("+rowOffset0+","+rowOffset1+")");
                }

                if (flipY) {
                    // With flipX, loopStart is width - 1 and loopStep is -1, so buffer element i
                    // lands at column width - 1 - i.
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        byteData[r0] = buf1[i];
                        byteData[r1] = buf0[i];
                    }
                }
                else {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        byteData[r0] = buf0[i];
                        byteData[r1] = buf1[i];
                    }
                }
            }

            switch (dataType) {
            case 1: // 8 bits - Byte
                try {
                    // byteImage refers to the same array as rawData, so the flip is done in place
                    // on the loaded data.
                    byteImage = (byte[]) rawData;

                    if (buf0 == null) buf0 = new byte[width];
                    if (buf1 == null) buf1 = new byte[width];

                    System.arraycopy(byteImage, rowOffset0, buf0, 0, buf0.length);
                    System.arraycopy(byteImage, rowOffset1, buf1, 0, buf1.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }

                if (flipY) {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        byteImage[r0] = buf1[i];
                        byteImage[r1] = buf0[i];
                    }
                }
                else {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        byteImage[r0] = buf0[i];
                        byteImage[r1] = buf1[i];
                    }
                }
                break;
            case 2: // 16 bits - Short
                shortImage = (short[]) rawData;
  
                try {
                    if (shortBuf0 == null) shortBuf0 = new short[width];
                    if (shortBuf1 == null) shortBuf1 = new short[width];

                    System.arraycopy(shortImage, rowOffset0, shortBuf0, 0, shortBuf0.length);
                    System.arraycopy(shortImage, rowOffset1, shortBuf1, 0, shortBuf1.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }

                if (flipY) {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        shortImage[r0] = shortBuf1[i];
                        shortImage[r1] = shortBuf0[i];
                    }
                }
                else {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        shortImage[r0] = shortBuf0[i];
                        shortImage[r1] = shortBuf1[i];
                    }
                }
                break;
            case 3: // 32 bits - Integer data, signed.
                intImage = (int[]) rawData;
  
                try {
                    if (intBuf0 == null) intBuf0 = new int[width];
                    if (intBuf1 == null) intBuf1 = new int[width];

                    System.arraycopy(intImage, rowOffset0, intBuf0, 0, intBuf0.length);
                    System.arraycopy(intImage, rowOffset1, intBuf1, 0, intBuf1.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }

                if (flipY) {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        intImage[r0] = intBuf1[i];
                        intImage[r1] = intBuf0[i];
                    }
                }
                else {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        intImage[r0] = intBuf0[i];
                        intImage[r1] = intBuf1[i];
                    }
                }
                break;
            case 4: // -32 bits - Floating-point data, signed.
                floatImage = (float[]) rawData;
  
                try {
                    if (floatBuf0 == null) floatBuf0 = new float[width];
                    if (floatBuf1 == null) floatBuf1 = new float[width];

                    System.arraycopy(floatImage, rowOffset0, floatBuf0, 0, floatBuf0.length);
                    System.arraycopy(floatImage, rowOffset1, floatBuf1, 0, floatBuf1.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }

                if (flipY) {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        floatImage[r0] = floatBuf1[i];
                        floatImage[r1] = floatBuf0[i];
                    }
                }
                else {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        floatImage[r0] = floatBuf0[i];
                        floatImage[r1] = floatBuf1[i];
                    }
                }
                break;
            case 5: // -64 bits - Double-precision data.
                doubleImage = (double[]) rawData;
  
                try {
                    if (dblBuf0 == null) dblBuf0 = new double[width];
                    if (dblBuf1 == null) dblBuf1 = new double[width];

                    System.arraycopy(doubleImage, rowOffset0, dblBuf0, 0, dblBuf0.length);
                    System.arraycopy(doubleImage, rowOffset1, dblBuf1, 0, dblBuf1.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy data row pair ("+rowOffset0+","+rowOffset1+")");
                }

                if (flipY) {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        doubleImage[r0] = dblBuf1[i];
                        doubleImage[r1] = dblBuf0[i];
                    }
                }
                else {
                    for (int i=0, r0=rowOffset0+loopStart, r1=rowOffset1+loopStart; i < width; i++, r0+=loopStep, r1+=loopStep) {
                        doubleImage[r0] = dblBuf0[i];
                        doubleImage[r1] = dblBuf1[i];
                    }
                }
                break;
            } // of switch ()
        } // of for ()

        if ((height & 1) != 0) { // If odd height, rewrite the middle row, mirrored when flipping in x
            if (byteData != null) {
                try {
                    // Height 5 and width 10 give offset 20, the start of row 2. Without flipX the
                    // row is written back unchanged.
                    rowOffset0 = (height >> 1) * width;
                    System.arraycopy(byteData, rowOffset0, buf0, 0, buf0.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central image row");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central image row");
                }

                for (int i=0, r0=rowOffset0+loopStart; i < width; i++, r0+=loopStep)
                    byteData[r0] = buf0[i];
            }
            switch (dataType) {
            case 1: // 8 bits - Byte
                try {
                    if (buf0 == null) buf0 = new byte[width];
                    System.arraycopy(byteImage, rowOffset0, buf0, 0, buf0.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }

                for (int i=0, r0=rowOffset0+loopStart; i < width; i++, r0+=loopStep)
                    byteImage[r0] = buf0[i];
                break;
            case 2: // 16 bits - Short
                try {
                    if (shortBuf0 == null) shortBuf0 = new short[width];
                    System.arraycopy(shortImage, rowOffset0, shortBuf0, 0, shortBuf0.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }

                for (int i=0, r0=rowOffset0+loopStart; i < width; i++, r0+=loopStep)
                    shortImage[r0] = shortBuf0[i];
                break;
            case 3: // 32 bits - Integer
                try {
                    if (intBuf0 == null) intBuf0 = new int[width];
                    System.arraycopy(intImage, rowOffset0, intBuf0, 0, intBuf0.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }

                for (int i=0, r0=rowOffset0+loopStart; i < width; i++, r0+=loopStep)
                    intImage[r0] = intBuf0[i];
                break;
            case 4: // -32 bits - Float
                try {
                    if (floatBuf0 == null) floatBuf0 = new float[width];
                    System.arraycopy(floatImage, rowOffset0, floatBuf0, 0, floatBuf0.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }

                for (int i=0, r0=rowOffset0+loopStart; i < width; i++, r0+=loopStep)
                    floatImage[r0] = floatBuf0[i];
                break;
            case 5: // -64 bits - Double
                try {
                    if (dblBuf0 == null) dblBuf0 = new double[width];
                    System.arraycopy(doubleImage, rowOffset0, dblBuf0, 0, dblBuf0.length);
                }
                catch (ArrayIndexOutOfBoundsException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }
                catch (ArrayStoreException err) { System.err.println(".setFlipXY: ERROR - Cannot copy central data row");
                }

                for (int i=0, r0=rowOffset0+loopStart; i < width; i++, r0+=loopStep)
                    doubleImage[r0] = dblBuf0[i];
                break;
            } // of switch ()
	}

	textArea.setText("");
    }
}
