package fits;

import detector.Detector;

import ida.interfaces.TextAreaAble;

import instrument.Instrument;

import java.lang.reflect.Array;

import jipa.fits.FITSException;

import spectrum.RasterMap;
import spectrum.RasterMapException;
import spectrum.RasterPoint;
import spectrum.Spectrum;
import spectrum.SubSpectrum;

/**
* Reads the spectrum from the FITS file and creates the Spectrum 
* data structure.
*/

public class FitsSpectrum {

    public static final String DEFAULT_WAVELENGTH_COLUMN_NAME = "WAVE";

    public static final String DEFAULT_FLUX_COLUMN_NAME = "FLUX";

    public static final String DEFAULT_E_MIN_COLUMN_NAME = "E_MIN";

    public static final String DEFAULT_E_MAX_COLUMN_NAME = "E_MAX";

    public static final String DEFAULT_ERR_COLUMN_NAME = "STAT_ERR";

    public static final String DEFAULT_DETECTOR_COLUMN_NAME = "DET";

    private String wavelengthColumnName;

    private String fluxColumnName;

    private String errColumnName;

    private String eMinColumnName;

    private String eMaxColumnName;

    private String detectorColumnName;

    private String wavelengthLabel = "Wavelength";

    private String fluxLabel="Flux";

    private Spectrum spectrum;

    private RasterMap rasterMap;

    private Fits fits;

    private Fits auxFits;

    private TextAreaAble textArea;

    /**
     * Scan state shared by pointOf() and lineOf() across HDUs. It is never reset after the
     * constructor, so one instance reads one file, and each non dark-current HDU must advance it
     * exactly once.
     */
    private int pointIndex;
    private boolean ascending;
    private boolean turning;
    private boolean firstPoint;
    private int lineNumber;
    private int pointInLine;

    private boolean rasterMapMode;

    /**
    * Constructor
    *
    * @param   newFits          to read data from
    * @param   newTextArea      to print message in
    */
    public FitsSpectrum(Fits newFits, TextAreaAble newTextArea) {

        fits = newFits;
        textArea = newTextArea;
        spectrum = null;
        rasterMap = null;
        auxFits = null;
        rasterMapMode = false;

        // Point numbering starts at 1 and the first pointOf() call returns it unchanged. Lines
        // also start at 1, with no point counted yet.
        pointIndex = 1;
        ascending = true;
        turning = false;
        firstPoint = true;
        lineNumber = 1;
        pointInLine = 0;

        wavelengthColumnName = DEFAULT_WAVELENGTH_COLUMN_NAME;
        fluxColumnName = DEFAULT_FLUX_COLUMN_NAME;
        errColumnName = DEFAULT_ERR_COLUMN_NAME;
        eMinColumnName = DEFAULT_E_MIN_COLUMN_NAME;
        eMaxColumnName = DEFAULT_E_MAX_COLUMN_NAME;
        detectorColumnName = DEFAULT_DETECTOR_COLUMN_NAME;
    }

    /**
    * Formats unit string. Removes exponent signs and upper cases
    * the character that follows an exponent sign.
    *
    * @param   unit to format
    * @return  formatted unit
    */
    private String formatUnit(String unit) {

        int start = -1;
        String resultUnit = new String();

        // A null unit passes through unchanged, so callers must accept a null unit.
        if (unit == null) return null;

        for (int i = 0; i < unit.length(); i++) {
            if (Character.isLetter(unit.charAt(i))
                    && Character.isDigit(unit.charAt(i))) {
                if (i == start)
                    resultUnit = resultUnit.concat(
                            String.valueOf(Character.toUpperCase (
                                    unit.charAt(i))));
                else
                    resultUnit = resultUnit.concat(
                            String.valueOf(unit.charAt(i)));
            }
            // Remove exponent sign.
            else if (unit.charAt(i) == '^') {
                // The '^' itself is dropped, and the next character is upper-cased by the branch
                // below. Example: "erg/s/cm^2" becomes "erg/s/cm2".
                start = i + 1;
            }
            // Upper case one character units.
            else if (i == start) {
                resultUnit = resultUnit.concat(String.valueOf(
                        Character.toUpperCase(unit.charAt(i))));
            }
            else
                resultUnit = resultUnit.concat(String.valueOf(unit.charAt(i)));
        }
        return resultUnit;
    }

    /**
    * Finds the place of the column with given name.
    *
    * @param   columnName to find place for
    * @param   hdu        HDU number where to look for the column name
    * @param   tfields    number of columns in the header
    * @return  number of the column
    */
    private int findColumn(String columnName, int hdu, int tfields) {

        String tName = null;
        int tableId = 0;
        int i = 1;
        boolean columnFound = false;

        if (columnName == null)
            return tableId;
        // Column numbers count from 1. The search stops at the first column with no TTYPE and
        // reports 0, meaning not found, even if later columns would match.
        while (i <= tfields && !columnFound) {
            tName = fits.getTType(hdu, i);
            if (tName == null) {
                tableId = 0;
                columnFound = true;
            }
            else if (tName.trim().equals(columnName)) {
                tableId = i;
                columnFound = true;
            }
            i++;
        }
        return tableId;
    }

    /**
    * Given a column number, reads data in the column.
    *
    * @param   column to read data from
    * @param   hdu    HDU number where to look for the column
    * @return  object with data
    * @exception   FITSException
    */
    private Object readColumn(int column, int hdu) throws FITSException {

        int startCol = -1;
        int endCol = -1;
        Object data = null;

        // Column numbers below 1 mean "not found". They yield null data, which the read methods
        // turn into 0.
        if (column < 1)
            return null;
        if ((startCol = columnStart(column, hdu)) < 0)
            throw new FITSException(
                    "Cannot find start of column "
                    + columnName(column, hdu) + ".");
        if ((endCol = columnEnd(column, hdu)) < 0)
            throw new FITSException(
                    "Cannot find end of column "
                    + columnName(column, hdu) + ".");
        int bounds[][] = { {-1, -1}, {startCol, endCol} };
        try {
            data = fits.getData(hdu, bounds);
        }
        catch (OutOfMemoryError e) {
            // Running out of memory on a large table becomes a FITSException, so callers see one
            // failure type.
            throw new FITSException ("Not enough memory to hold the data.");
        }

        return data;
    }

    /**
    * Gets the default name of the column to use for detectors, if
    * the instrument is unknown.
    *
    * @return  default detector column name
    */
    public String getDefaultDetectorColumnName() {

        // Returns the name in use, which a setter may have replaced, not necessarily the constant
        // default.
        return detectorColumnName;
    }

    /**
    * Gets the default name of the column to use for flux, if the
    * instrument is unknown.
    *
    * @return  default flux column name
    */
    public String getDefaultFluxColumnName() {

        return fluxColumnName;
    }

    /**
    * Gets the default name of the column to use for wavelengths, if
    * the instrument is unknown.
    *
    * @return  default wavelength column name
    */
    public String getDefaultWavelengthColumnName() {

        return wavelengthColumnName;
    }

    /**
    * Creates a detector instance from the detector number in the file.
    *
    * @param   instrument  used
    * @param   aot name
    * @param   detectorColumn    detector column
    * @param   point      point which data is read from
    * @param   hdu        HDU number where the detector is appeared
    * @param   data       detector data
    * @return  an instance of Detector
    * @exception   FITSException
    */
    private Detector createDetector(Instrument instrument, String aot,
            int detectorColumn, int point, int hdu, Object data)
            throws FITSException {

        Detector detector = null;

        /* If instrument is not set, detector tag in the file can
           be used. */
        if (instrument != null) {
            int detectorType = 0;
            if (instrument.getId() == Instrument.PHT) {
                if (aot.equals("P40")) {
                    // Under P40 the detector depends only on the row index: rows 0 to 63 map to
                    // SS, and later rows to SL.
                    if (point < 64)
                        detectorType = Detector.SS;
                    else
                        detectorType = Detector.SL;
                }
                else if (aot.equals("P03") || aot.equals("P04") ||
                aot.equals("P05") || aot.equals("P17") ||
                aot.equals("P18") || aot.equals("P19")) {
                    double wavelength = readDouble(detectorColumn, point,
                            hdu, data);
                    // The ranges are inclusive and have gaps. A value such as 17.0 or 50.0 matches
                    // no detector and ends the read.
                    if (wavelength >= 3.3 &&
                    wavelength <= 15.0)
                        detectorType = Detector.P1;
                    else if (wavelength >= 20.0 &&
                    wavelength <= 25.0)
                        detectorType = Detector.P2;
                    else if (wavelength >= 60.0 &&
                    wavelength <= 100.0)
                        detectorType = Detector.P3;
                    else throw new FITSException("Invalid wavelength "
                            + wavelength + "for a P detector");
                }
                else if (aot.equals("P22") || aot.equals("P25") ||
                aot.equals("P32") || aot.equals("P37") ||
                aot.equals("P38") || aot.equals("P39")) {
                    // Inclusive ranges. Values between 105 and 120, or outside 60 to 200, throw.
                    double wavelength = readDouble(detectorColumn, point,
                            hdu, data);
                    if (wavelength >= 60.0
                            && wavelength <= 105.0)
                        detectorType = Detector.C100;
                    else if (wavelength >= 120.0
                            && wavelength <= 200.0)
                        detectorType = Detector.C200;
                    else throw new FITSException("Invalid wavelength "
                            + wavelength + "for a C100/C200");
                }
                else
                    throw new FITSException ("Can not handle AOT " + aot);
            }
            else
                detectorType = readInteger(detectorColumn, point, hdu, data);


            detector = new Detector(detectorType, instrument);
        }
        else {
            // With no instrument, the detector type is the integer stored in the file. A missing
            // detector column yields null data and so type 0.
            int detectorType = readInteger(detectorColumn, point, hdu, data);
            detector = new Detector(detectorType);
        }
        return detector;
    }

    /**
    * Finds the column with the information about the detector.
    *
    * @param   instrument  if known
    * @param   hdu         HDU number where the detector property is looked up
    * @param   tfields     number of columns in the header
    * @return  number of the column
    * @exception   FITSException
    */
    private int findDetectorColumn(Instrument instrument, int hdu,
            int tfields) throws FITSException {

        int detectorColumn = 0;
        String detectorColumnName = new String(this.detectorColumnName);

        if (instrument != null) {
            switch (instrument.getId()) {
            case 0:
                throw new FITSException("Cannot handle CAM spectrum.");
            case 1:
                detectorColumnName = "DET";
                break;
            case 2:
                detectorColumnName = "LAMBDA";
                break;
            case 3:
                detectorColumnName = "AOT_BAND";
                break;
            default:
            }
        }
        detectorColumn = findColumn(detectorColumnName, hdu, tfields);
        // For instruments 1 and 3 a LINE column stands in when the named detector column is
        // absent. Otherwise 0 is returned and detectors get type 0.
        if (instrument != null && detectorColumn < 1)
            switch (instrument.getId()) {
            case 1:
                detectorColumn = findColumn("LINE", hdu, tfields);
                break;
            case 3:
                detectorColumn = findColumn("LINE", hdu, tfields);
                break;
            default:
            }

        return detectorColumn;
    }

    /**
    * Reads double value from the table.
    *
    * @param   column column to read value from
    * @param   point  point which data is read from
    * @param   hdu    HDU number
    * @param   data   source data array
    * @return  value from the table
    * @exception   FITSException
    */
    private double readDouble(int column, int point, int hdu, Object data)
               throws FITSException {

        int startCol = 1;
        int length = -1;
        int arrayPosition;
        int endCol = -1;
        Object table = null;
        StringBuffer valueBuffer = new StringBuffer("");

        double doubleValue = 0.0;

        // Null data, from a missing column, reads as 0 without touching the header.
        if (data == null)
            return doubleValue;

        // Get the length of the column.
        if ((startCol = columnStart(column, hdu)) < 0)
            throw new FITSException(
                    "Cannot find start of column "
                    + columnName(column, hdu) + ".");
        if ((endCol = columnEnd(column, hdu)) < 0)
            throw new FITSException(
                    "Cannot find end of column "
                    + columnName(column, hdu) + ".");
        // Width in characters, inclusive of both ends. Example: start 10 and end 19 give a width
        // of 10.
        length = endCol - startCol + 1;

        // Row `point` starts at point * length. This holds only if the data returned by
        // readColumn() contains just this column's characters, row after row. Example: TBCOL 11
        // and next TBCOL 21 give length 10, so row 3 is bytes 30 to 39.
        arrayPosition = point * length;
        for (int i = 0; i < length; i++, arrayPosition++) {
            try{
                valueBuffer.append(new Character((char)Array.
                getByte(data, arrayPosition)));
            }
            catch (NullPointerException e) {
                throw new FITSException(e.getMessage());
            }
            catch (IllegalArgumentException e) {
                throw new FITSException(e.getMessage());
            }
            catch (ArrayIndexOutOfBoundsException e) {
                throw new FITSException(e.getMessage());
            }
        }
        try {
            // Surrounding blanks are trimmed first, so padded fields parse. An all-blank field is
            // not a number and throws.
            doubleValue = (new Double (valueBuffer.toString().trim()))
                    .doubleValue();
        }
        catch (NumberFormatException e) {
            throw new FITSException(
                    columnName(column, hdu) + " value '"
                    + valueBuffer.toString()
                    + "' is not a parsable number.");
        }
        return doubleValue;
    }

    /**
    * Finds the end column number of the given column. The end column
    * is the last character of the column.
    *
    * @param   column to find end of
    * @param   hdu    HDU where to find the end
    * @return  column number of a column's end
    */
    private int columnEnd(int column, int hdu) {

        int endColumn = -1;
        int offset = -1;

        if (column < 1)
            return endColumn;
        // A column ends one character before the next column starts. When the next column has no
        // start position, the end is taken from the row width NAXIS1. Example: last TBCOL 21 and
        // NAXIS1 30 give end 29.
        endColumn = columnStart(column + 1, hdu) - 1;
        if (endColumn < 0) {
            endColumn = fits.getNaxisN(hdu, 1) - 1;
        }
        return endColumn;
    }

    /**
    * Finds the column number of the error column in the file.
    *
    * @param   instrument used
    * @param   hdu        HDU number where the column is located
    * @param   tfields    number of columns in the hdu
    * @return  column number of error or -1 on error
    * @exception   FITSException
    */
    private int findErrColumn(Instrument instrument, int hdu, int tfields)
            throws FITSException {

        String errColumnName = new String(this.errColumnName);
        int errColumn = -1;

        if (instrument != null)
            switch (instrument.getId()) {
            case 91:
            case 92:
                if (findColumn("STAT_ERR", hdu, tfields) > 0)
                    errColumnName = "STAT_ERR";
                else if (findColumn("ERROR", hdu, tfields) > 0)
                    errColumnName = "ERROR";
                else errColumnName = "";
                break;
            default:
                if (findColumn("STAT_ERR", hdu, tfields) > 0)
                    errColumnName = "";
                else errColumnName = fits.getTType(hdu, 2);
            }

        errColumn = findColumn(errColumnName, hdu, tfields);
        if (errColumn < 1 && (instrument.getId() != Instrument.IBIS ||
        instrument.getId() != Instrument.ISGRI))
            throw new FITSException("Column " + errColumnName +
                    " does not exist.");

        return errColumn;
    }

    /**
    * Reads the flux value from the table.
    *
    * @param   column column to read value from
    * @param   point  point which data is read from
    * @param   hdu    HDU number
    * @param   data   source data array
    * @return  flux value
    * @exception   FITSException
    */
    private double readFlux(int column, int point, int hdu, Object data)
            throws FITSException {

        double fluxValue = 0.0;

        fluxValue = readDouble(column, point, hdu, data);

        return fluxValue;
    }

    /**
    * For staring mode, reads the background flux from the file.
    *
    * @param   instrument used
    * @param   column     to read flux from
    * @param   point      point which data is read from
    * @param   hdu        HDU number
    * @param   data       source data array
    * @return  flux value
    * @exception   FITSException
    */
    private double readSpbFlux(Instrument instrument, int column,
            int point, int hdu, Object data)
            throws FITSException {

        double fluxValue = 0.0;

        // Only PHT has a background flux. Every other case contributes 0 to the background sum.
        if (instrument != null && instrument.getId() == Instrument.PHT)
            fluxValue = readDouble(column, point, hdu, data);
        return fluxValue;
    }

    /**
    * Finds the column with the information about the background
    * flux.
    *
    * @param   instrument used
    * @param   hdu        HDU number
    * @param   tfields    number of columns in the hdu
    * @return  column number
    * @exception   FITSException
    */
    private int findSpbFluxColumn(Instrument instrument, int hdu, int tfields)
            throws FITSException {

        int fluxColumn = -1;
        String fluxColumnName = new String("FLUX_SPB");

        if (instrument == null)
            return fluxColumn;
        if (instrument.getId() != Instrument.PHT)
            return fluxColumn;

        fluxColumn = findColumn(fluxColumnName, hdu, tfields);
        // For PHT the background flux column is required. For other instruments -1 is returned and
        // readSpbFlux() yields 0.
        if (fluxColumn < 1)
            throw new FITSException("Column " + fluxColumnName +
                    " does not exist.");

        return fluxColumn;
    }

    /**
    * Finds the place of the column which contains flux values.
    *
    * @param   instrument used
    * @param   hdu        HDU number
    * @param   tfields    number of columns in the header
    * @return  column position with flux
    * @exception   FITSException
    */
    private int findFluxColumn(Instrument instrument, int hdu, int tfields)
            throws FITSException {

        int fluxColumn = -1;
        String fluxColumnName = new String(this.fluxColumnName);

        if (instrument != null) {
            switch (instrument.getId()) {
            case 0:
                throw new FITSException("Cannot handle CAM spectrum.");
            case 1:
                fluxColumnName = "FLUX";
                break;
            case 2:
                fluxColumnName = "FLUX_SRC";
                break;
            case 3:
                fluxColumnName = "FLUX";
                break;
            case 30:
                if (findColumn("COUNTS", hdu, tfields) > 0)
                    fluxColumnName = "COUNTS";
                else if (findColumn("RATE", hdu, tfields) > 0)
                    fluxColumnName = "RATE";
                else fluxColumnName = fits.getTType(hdu, 2);
                break;
            case 40:
                if (findColumn("COUNTS", hdu, tfields) > 0)
                    fluxColumnName = "COUNTS";
                else if (findColumn("RATE", hdu, tfields) > 0)
                    fluxColumnName = "RATE";
                else fluxColumnName = fits.getTType(hdu, 2);
                break;
            case 50:
                if (findColumn("COUNTS", hdu, tfields) > 0)
                    fluxColumnName = "COUNTS";
                else if (findColumn("RATE", hdu, tfields) > 0)
                    fluxColumnName = "RATE";
                else fluxColumnName = fits.getTType(hdu, 2);
                break;
            case 92:
                if (findColumn("RATE", hdu, tfields) > 0)
                    fluxColumnName = "RATE";
                else fluxColumnName = fits.getTType(hdu, 2);
                break;
            default:
                if (findColumn("FLUX", hdu, tfields) > 0)
                    fluxColumnName = "FLUX";
                else fluxColumnName = fits.getTType(hdu, 2);
                break;
            }
        }

        fluxColumn = findColumn(fluxColumnName, hdu, tfields);
        // For PHT a missing flux column is allowed. Its column number 0 makes readColumn() return
        // null, so every flux reads as 0 and the zero-sum check in read() selects the background
        // spectrum.
        if (fluxColumn < 1 && (instrument == null || instrument.getId() != Instrument.PHT))
            throw new FITSException("Column " + fluxColumnName
                    + " does not exist.");
        return fluxColumn;
    }

    /**
    * Finds the column number of the maximum energy values.
    *
    * @param   instrument used
    * @param   hdu        HDU number
    * @param   tfields    TFIELDS number
    * @return  column number for maximum energy values
    * @exception   FITSException
    */
    private int findEMaxColumn(Instrument instrument, int hdu, int tfields)
            throws FITSException {

        String errColumnName = new String(this.errColumnName);
        int errColumn = -1;

        if (instrument != null)
            switch (instrument.getId()) {
            case 91:
                errColumnName = "E_MAX";
                break;
            case 92:
                errColumnName = "E_MAX";
                break;
            default:
                if (findRmfColumn("E_MAX", hdu, tfields) > 0)
                    errColumnName = "";
                else errColumnName = fits.getRmfTType(hdu, 2);
            }

        errColumn = findRmfColumn(errColumnName, hdu, tfields);
        if (errColumn < 1 && (instrument.getId() != Instrument.IBIS ||
        instrument.getId() != Instrument.ISGRI))
            throw new FITSException("Column " + errColumnName +
                    " does not exist.");

        return errColumn;
    }

    /**
    * Reads integer value from the table.
    *
    * @param   column column to read value from
    * @param   point  point which data is read from
    * @param   hdu    HDU number
    * @param   data   source data array
    * @return  value from the table
    * @exception   FITSException
    */
    private int readInteger(int column, int point, int hdu, Object data)
            throws FITSException {

        int startCol = 1;
        int length = -1;
        int arrayPosition;
        int endCol = -1;
        int lastByteStraight = -1;
        Object table = null;
        StringBuffer valueBuffer = new StringBuffer("");

        int integerValue = 0;

        // Null data, from a missing column, reads as 0 without touching the header.
        if (data == null)
            return integerValue;

       // Get the length of the column.
        if ((startCol = columnStart(column, hdu)) < 0)
            throw new FITSException(
                    "Cannot find start of column "
                    + columnName(column, hdu) + ".");
        if ((endCol = columnEnd(column, hdu)) < 0)
            throw new FITSException(
                    "Cannot find end of column "
                    + columnName(column, hdu) + ".");
        length = endCol - startCol + 1;

        arrayPosition = point * length;
        for (int i = 0; i < length; i++, arrayPosition++) {
            try{
                valueBuffer.append(new Character((char)Array.
                getByte(data, arrayPosition)));
            }
            catch (NullPointerException e) {
                throw new FITSException(e.getMessage());
            }
            catch (IllegalArgumentException e) {
                throw new FITSException(e.getMessage());
            }
            catch (ArrayIndexOutOfBoundsException e) {
                throw new FITSException(e.getMessage());
            }
        }

        try {
            // Only a plain integer parses. A field such as "3.0" throws.
            integerValue =
            (new Integer (valueBuffer.toString().trim()))
            .intValue();
        }
        catch (NumberFormatException e) {
            throw new FITSException(
                    columnName(column, hdu) + " value '"
                    + valueBuffer.toString()
                    + "' is not a parsable number.");
        }
        return integerValue;
    }

    /**
    * Returns the line number from the header. The line number
    * of the point (in the raster or cross configuration). If
    * the line is not known, assumes line by line scanning.
    *
    * @param   hdu number
    * @return  line number
    */
    private int lineOf(int hdu) {

        int fileLine = -1;

        fileLine = fits.getLine(hdu);

        if (fileLine == -1) {
            if (pointInLine < fits.getNumberOfPoints())
                pointInLine++;
            else {
                lineNumber++;
                pointInLine = 1;
            }
            fileLine = lineNumber;
        }
        return fileLine;
    }

    /**
    * Finds the column number of the minimum energy values.
    *
    * @param   instrument used
    * @param   hdu        HDU number
    * @param   tfields    number of columns in the header
    * @return  column with minimum energy of values
    * @exception   FITSException
    */
    private int findEMinColumn(Instrument instrument, int hdu, int tfields)
            throws FITSException {

        String errColumnName = new String(eMinColumnName);
        int errColumn = -1;

        if (instrument != null)
            switch (instrument.getId()) {
            case 91:
                errColumnName = "E_MIN";
                break;
            case 92:
                errColumnName = "E_MIN";
                break;
            default:
                if (findRmfColumn("E_MIN", hdu, tfields) > 0)
                    errColumnName = "";
                else errColumnName = fits.getRmfTType(hdu, 1);
            }

        errColumn = findRmfColumn(errColumnName, hdu, tfields);
        if (errColumn < 1 && (instrument.getId() != Instrument.IBIS ||
        instrument.getId() != Instrument.ISGRI))
            throw new FITSException("Column " + errColumnName +
                    " does not exist.");

        return errColumn;
    }

    /**
    * Reads the column name from the FITS binary table.
    *
    * @param   column number of the column
    * @param   hdu     number
    * @return  column name
    */
    private String columnName(int column, int hdu) {

        String name = null;

        name = fits.getTType(hdu, column);
        name = name.trim();

        return name;
    }

    /**
    * Returns the point number from the HDU or computes the point number
    * from the number of points. Sometimes, the points can obtained only
    * from the number of points in a line mode.
    *
    * @param   hdu number
    * @return  point number
    */
    private int pointOf(int hdu) {

        int point = -1;

        point = fits.getPoint(hdu);

        // The HDU carries no point number of its own, so it is derived from how many HDUs have
        // already been through this method. Each end point is returned twice, because the scan
        // turns there. With 3 points per line the calls give 1, 2, 3, 3, 2, 1, 1, 2, 3, …
        if (point == -1) {
            // The first call returns the starting index 1 without stepping, so the sequence begins
            // at 1 rather than 2.
            if (firstPoint)
                firstPoint = false;
            else {
                if (ascending && !turning)
                    pointIndex++;
                if (!ascending && !turning)
                    pointIndex--;
                // Reaching either end flips the direction and toggles `turning`. While `turning`
                // is true the next call does not step, which repeats the end index once.
                if (pointIndex == fits.getNumberOfPoints()) {
                    ascending = false;
                    if (!turning)
                        turning = true;
                    else turning = false;
                }
                if (pointIndex == 1) {
                    ascending = true;
                    if (!turning)
                        turning = true;
                    else turning = false;
                }
            }
            point = pointIndex;
        }

        return point;
    }

     /**
    * Gets the raster map data set after the read() method has been
    * called.
    *
    * @return  raster map
    */
    public RasterMap getRasterMap() {

        return rasterMap;
    }

    /**
    * Finds the place of the column with the given name in the RMF header.
    *
    * @param   columnName to look for
    * @param   hdu        HDU number where the column is looked up
    * @param   tfields    number of columns in the header
    * @return  number of the column
    */
    private int findRmfColumn(String columnName, int hdu, int tfields) {
        String columnTType = null;
        int columnNumber = 0;
        boolean columnFound = false;

        if (columnName == null)
            return columnNumber;
        int i = 1;
        // Same search as findColumn() but over the RMF header. 0 means not found or stopped at a
        // column with no TTYPE.
        while (i <= tfields && !columnFound) {
            columnTType = fits.getRmfTType(hdu, i);
            if (columnTType == null) {
                columnNumber = 0;
                columnFound = true;
            }
            else if (columnTType.trim().equals(columnName)) {
                columnNumber = i;
                columnFound = true;
            }
            i++;
        }
        return columnNumber;
    }

    /**
    * Gets the spectrum data set after the read() method has been
    * called.
    *
    * @return  spectrum
    */
    public Spectrum getSpectrum() {

        return spectrum;
    }

    /**
    * Finds the character position in a FITS file where the column
    * starts. The position can be found directly by the TBCOL keyword.
    *
    * @param   column number to look start for
    * @param   hdu    number where the column is looked for
    * @return  start position of the column
    */
    private int columnStart(int column, int hdu) {

        int start = -1;

        if (column < 1)
            return start;
        start = fits.getTBCol(hdu, column);
        // TBCOL counts characters from 1. The result counts from 0, so TBCOL 1 becomes 0.
        return start - 1;
    }

    /**
    * Returns the column unit from the hdu.
    *
    * @param   column number
    * @param   hdu    number
    * @return  column unit
    */
    private String columnUnit(int column, int hdu) {

        String name = null;

        name = fits.getTUnit(hdu, column);
        return name;
    }

    /**
    * Reads the wavelength value from the table.
    *
    * @param   column column to read value from
    * @param   point  point which data is read from
    * @param   hdu    HDU number
    * @param   data   source data array
    * @return  wavelength value
    * @exception   FITSException
    */
    private double readWavelength(int column, int point, int hdu, Object data)
            throws FITSException  {

        double wavelengthValue = 0.0;

        wavelengthValue = readDouble(column, point, hdu, data);

        return wavelengthValue;
    }

    /**
    * Finds the place of the column which contains wavelengths.
    *
    * @param   instrument used
    * @param   hdu        HDU number
    * @param   tfields    number of columns in the header
    * @return  column position with wavelengths
    * @exception   FITSException
    */
    private int findWavelengthColumn(Instrument instrument, int hdu, int tfields)
            throws FITSException {

        int wavelengthColumn = -1;
        String wavelengthColumnName = new String(this.wavelengthColumnName);

        if (instrument != null) {
            switch (instrument.getId()) {
            case 0:
                throw new FITSException("Cannot handle CAM spectrum.");
            case 1:
                wavelengthColumnName = "WAVE";
                break;
            case 2:
                wavelengthColumnName = "LAMBDA";
                break;
            case 3:
                wavelengthColumnName = "WAVE";
                break;
            case 30:
                if (findColumn("TIME", hdu, tfields) > 0)
                    wavelengthColumnName = "TIME";
                else {
                    wavelengthColumnName = fits.getTType(hdu, 1);
                    // Falling back to the first column also makes its TTYPE the axis label.
                    wavelengthLabel = wavelengthColumnName;
                }
                break;
            case 40:
                if (findColumn("TIME", hdu, tfields) > 0)
                    wavelengthColumnName = "TIME";
                else {
                    wavelengthColumnName = fits.getTType(hdu, 1);
                    wavelengthLabel = wavelengthColumnName;
                }
                break;
            case 50:
                if (findColumn("TIME", hdu, tfields) > 0)
                    wavelengthColumnName = "TIME";
                else {
                    wavelengthColumnName = fits.getTType(hdu, 1);
                    wavelengthLabel = wavelengthColumnName;
                }
                break;
            case 92:
                if (findColumn("TIME", hdu, tfields) > 0)
                    wavelengthColumnName = "TIME";
                else {
                    wavelengthColumnName = fits.getTType(hdu, 1);
                    wavelengthLabel = wavelengthColumnName;
                }
                break;
            default:
                if (findColumn("WAVELENGTH", hdu, tfields) > 0)
                    wavelengthColumnName = "WAVELENGTH";
                else if (findColumn("WAVE", hdu, tfields) > 0)
                    wavelengthColumnName = "WAVE";
                else {
                    wavelengthColumnName = fits.getTType(hdu, 1);
                    wavelengthLabel = wavelengthColumnName;
                }
                break;
            }
        }

        // Unlike the flux column, a missing wavelength column always aborts the read.
        wavelengthColumn = findColumn(wavelengthColumnName, hdu, tfields);
        if (wavelengthColumn < 1)
            throw new FITSException("Column " + wavelengthColumnName +
                    " does not exist.");
        return wavelengthColumn;
    }

    /**
     * Is the observing mode chopping or staring. It is used in
     * ISO mode.
     *
     * @return  true for chop mode
     */
    public boolean isChopMode() {

        // Any background position marks chop mode, and chop mode always keeps the full spectrum in
        // read().
        if (fits.getNBackgroundPositions() > 0)
            return true;

        return false;
    }

     /**
    * Answers the question: Is the spectrum a part of the raster map?
    *
    * @return  true if spectrum is a part of raster map
    */
    public boolean isRasterMap() {

        return rasterMapMode;
    }

    /**
    * Checks the unit, replacing each 'u' with the micro symbol to
    * avoid problems with the mu sign.
    *
    * @param   unit to check
    * @return  checked unit
    */
    private String replaceMicro(String unit) {

        int startIndex = -1;
        String checkedUnit = null;
        String preLetters = null;
        String postLetters = null;
        boolean newMask = false;

        if (unit == null)
            return null;

        checkedUnit = new String(unit);
        startIndex = checkedUnit.indexOf('u');
        if (startIndex < 0)
            newMask = true;
        while (!newMask) {
            // Every 'u' in the unit is replaced, not just a leading prefix, so a unit such as
            // "counts" changes too. The loop ends once no 'u' is left.
            preLetters = checkedUnit.substring(0, checkedUnit.indexOf('u'));
            try {
                postLetters = checkedUnit.substring(checkedUnit.indexOf('u') + 1);
            }
            catch (StringIndexOutOfBoundsException e) {
                postLetters = null;
                newMask = true;
            }

            // Text before the 'u', then the micro sign, then the text after it.
            checkedUnit = preLetters + (char) 181;
            if (postLetters != null) checkedUnit = checkedUnit + postLetters;
            if (!newMask) {
                startIndex = checkedUnit.indexOf('u');
                if (startIndex < 0)
                    newMask = true;
            }
        }
        return checkedUnit;
    }

    /**
    * Read the table with one spectrum from the hdu.
    *
    * @exception   FITSException
    */
    public void read() throws FITSException {

        int point = 0;
        int hdu ;
        int hduCnt = -1;
        int tfields = 0;
        int naxisN = -1;
        int i = 0;
        Object wavelengthArray = null;
        String aot = null;
        int fluxArrayLength = -1;
        int wavelengthColumn = -1;
        int fluxColumn = -1;
        int detectorColumn = -1;
        int spbFluxColumn = -1;
        Object wavelengthData = null;
        Object fluxData = null;
        Object detectorData = null;
        Object spbFluxData = null;
        double wavelength = 0.0;
        Object detectorArray = null;
        double intensity = 0.0;
        double intensitySpb = 0.0;
        double intensityFullSum = 0.0;  // for checking of staring mode
        double intensitySpbSum = 0.0;   // for checking of staring mode
        String fluxUnits = null;
        int pointInLine = 0;            // point in the line for raster maps
        int line = -1;                  // line of the point for rastermaps.
        int x1 = -1, y1 = -1;           // coordinates in the raster map
        boolean rasterIsReady = false;  // raster map is already assembled

        // read() handles only an image primary header followed by ASCII table extensions. The
        // binary-table readers are readNonISO() and readNonISOWithRmf().
        if (!fits.isImageHeader(0))
            throw new FITSException("The primary header is not an image extension.");
        rasterMapMode = fits.isRasterMap();
        if (rasterMapMode)
            rasterMap = new RasterMap(fits.getNumberOfPoints(), fits.getNumberOfLines());

        hduCnt = fits.getHDUCnt();

        // For each HDU (except PrimaryHDU), produce one point for the raster map.
        for (hdu = 1; hdu < hduCnt; hdu++) {
            // The first non-ASCII extension aborts the whole read, even if earlier HDUs were
            // already processed.
            if (!fits.isAsciiHeader(hdu))
                throw new FITSException("The extension " + hdu +
                        " is not an ascii extension.");

            //Skip all dark current measurements
            if (fits.isDarkCurrent(hdu))
                continue;

                // Spectrum is in one of the hdus (extensions).
            spectrum = new Spectrum(fits.getAOT());
            if (fits.getNaxis(hdu) != 2)
                throw new FITSException("NAXIS other than two is not supported.");
            if ((naxisN = fits.getNaxisN(hdu, 2)) < 0)
                throw new FITSException("Header keyword NAXIS2 is missing.");
            if ((tfields = fits.getTFields(hdu)) < 0)
                throw new FITSException("Header keyword TFIELDS is missing.");

            /* What instrument is used. For CAM and SWS different parameters
               are needed. */
            Instrument instrument = fits.getInstrument();
            // The AOT is needed only when an instrument is known. createDetector() tests it only
            // in that case.
            if (instrument != null)
                aot = fits.getAOT();

            /* Find wavelength and flux column in the binary
               table part and read the data. */
            wavelengthColumn = findWavelengthColumn(instrument, hdu, tfields);
            fluxColumn = findFluxColumn(instrument,hdu,tfields);
            spbFluxColumn = findSpbFluxColumn(instrument, hdu, tfields);
            detectorColumn = findDetectorColumn(instrument, hdu, tfields);
            wavelengthData = readColumn(wavelengthColumn, hdu);
            fluxData = readColumn(fluxColumn, hdu);
            spbFluxData = readColumn(spbFluxColumn, hdu);
            detectorData = readColumn(detectorColumn, hdu);

            // Set units.
            String wavelengthUnits = formatUnit(replaceMicro(columnUnit(wavelengthColumn, hdu)));
            fluxUnits = formatUnit(replaceMicro(columnUnit(fluxColumn, hdu)));
            String fluxUnitsSpb = formatUnit(replaceMicro(columnUnit(spbFluxColumn, hdu)));
            String detectorUnit = formatUnit(replaceMicro(columnUnit(detectorColumn, hdu)));

            Spectrum fullSpectrum = new Spectrum(fits.getAOT());
            fullSpectrum.setWavelengthUnits(wavelengthUnits);
            fullSpectrum.setFluxUnits(fluxUnits);

            Spectrum spbSpectrum = new Spectrum(fits.getAOT());
            spbSpectrum.setWavelengthUnits(wavelengthUnits);
            spbSpectrum.setFluxUnits(fluxUnitsSpb);
            spbSpectrum.setFluxSource("Source + Background");

            // One table row is one point. The detector, flux, background flux and wavelength are
            // all read for the same row index.
            for (point = 0; point < naxisN; point++) {
                Detector detector = createDetector(instrument, aot,
                        detectorColumn, point, hdu, detectorData);

                // A null data array from a missing column reads as 0 rather than failing.
                intensity = readFlux(fluxColumn, point, hdu, fluxData);
                intensitySpb = readSpbFlux (instrument, spbFluxColumn, point,
                                            hdu, spbFluxData);
                wavelength = readWavelength(wavelengthColumn, point, hdu, wavelengthData);
                SubSpectrum fullSubSpectrum = null;
                try {
                    fullSubSpectrum = new SubSpectrum(wavelength, intensity, detector);
                }
                catch (Exception e) {
                    throw new FITSException(e.getMessage());
                }
                try {
                    fullSpectrum.addSubSpectrum(fullSubSpectrum);
                }
                catch (Exception e) {
                    throw new FITSException(e.getMessage());
                }

                // Inefficient: the background spectrum is built even when it is not used.
                SubSpectrum spbSubSpectrum = null;
                try {
                    spbSubSpectrum = new SubSpectrum(wavelength, intensitySpb, detector);
                }
                catch (Exception e) {
                    throw new FITSException(e.getMessage());
                }
                try {
                    spbSpectrum.addSubSpectrum(spbSubSpectrum);
                }
                catch (Exception e) {
                    throw new FITSException(e.getMessage());
                }

                // For checking of the staring mode
                intensityFullSum += intensity;
                // After the loop these totals pick the spectrum to keep. Chop mode always keeps
                // the full spectrum. Otherwise an all-zero flux selects the background spectrum,
                // and if that is also all zero the mode cannot be told and reading fails.
                intensitySpbSum += intensitySpb;
            }

            // Create spectrum data structure.
            if (isChopMode())
                spectrum = fullSpectrum;
            else if (intensityFullSum == 0.0)
                if (intensitySpbSum ==  0.0)
                    throw new FITSException(
                    "Cannot determine instrument mode "
                    + "(staring or chopping).");
                else spectrum = spbSpectrum;
            else spectrum = fullSpectrum;

            // Outside raster mode each HDU replaces `spectrum`, so getSpectrum() returns only the
            // last HDU that was read.
            if (rasterMapMode)
                try {
                     // pointOf() and lineOf() advance their counters on every call. Calling them
                     // anywhere else, or more than once per HDU, shifts every later raster
                     // position.
                     rasterMap.addRasterPoint(new RasterPoint(spectrum, pointOf(hdu), lineOf(hdu)));
                }
                catch (RasterMapException e) {
                    throw new FITSException(e.getMessage());
                }
        }
    }

    /**
    * Read the table with one spectrum from the primary HDU or from the
    * hdu.
    * For non ISO mission data, which flux column can be defined
    * in the properties.
    *
    * @param   mission number
    *
    * @exception   FITSException
    */
    public void readNonISO(int mission) throws FITSException {

        int point = 0;
        int hdu ;
        int hduCnt = -1;
        int tfields = 0;
        int naxisN = -1;
        String aot = null;
        int fluxArrayLength = -1;
        int wavelengthColumn = -1;
        int fluxColumn = -1;
        int detectorColumn = -1;
        int spbFluxColumn = -1;
        Object wavelengthData = null;
        Object fluxData = null;
        Object detectorData = null;
        Object spbFluxData = null;
        double wavelength = 0.0;
        Object detectorArray = null;
        double intensity = 0.0;
        double intensitySpb = 0.0;
        double intensityFullSum = 0.0;  // for checking of staring mode
        double intensitySpbSum = 0.0;   // for checking of staring mode
        String wavelengthUnits = null;
        String fluxUnits = null;
        boolean spectrumComplete = false;
        boolean errorColumnRead = false;
        int errColumn = -1;

        hduCnt = fits.getHDUCnt();

        // For each HDU (except PrimaryHDU), read the spectrum.
        for (hdu = 1; hdu < hduCnt && !spectrumComplete; hdu++) {
            //Skip all dark current measurements
            if (fits.isDarkCurrent(hdu))
                continue;

            // For a non-zero mission no Spectrum is created here. Points are appended to the
            // spectrum this object already holds, so one must exist before the call.
            if (mission == 0)
                spectrum = new Spectrum(fits.getAOT());

            if (fits.getNaxis(hdu) != 2)
                throw new FITSException("NAXIS other than two is not supported.");
            if ((naxisN = fits.getNaxisN(hdu, 2)) < 0)
                throw new FITSException("Header keyword NAXIS2 is missing.");
            if ((tfields = fits.getTFields(hdu)) < 0)
                throw new FITSException("Header keyword TFIELDS is missing.");

            /* What instrument is used. For CAM and SWS different parameters
               are needed. */
            Instrument instrument = fits.getInstrument();
            if (instrument != null) {
                aot = fits.getAOT();
                if (instrument.toString().compareTo("") == 0)
                    instrument = fits.getInstrument(1);
            }

            /* Find wavelength and flux column in the binary
               table part and read the data. */
            wavelengthColumn = findWavelengthColumn(instrument, hdu, tfields);
            // If this column is named RATE (case ignored), the loop stops after this HDU. The
            // current HDU is still read in full, because the flag is only tested at the loop head.
            fluxColumn = findFluxColumn(instrument, hdu, tfields);

            // Check for RATE
            if (columnName(fluxColumn, hdu).compareToIgnoreCase("RATE") == 0)
                spectrumComplete = true;

            // Binary columns are indexed from 0 while column numbers here count from 1, hence the
            // -1.
            wavelengthData = fits.getBinaryColumn(hdu, wavelengthColumn - 1);
            fluxData = fits.getBinaryColumn(hdu, fluxColumn - 1);

            // Read the error column.
            if (instrument != null && (instrument.getId() == Instrument.IBIS ||
                    instrument.getId() == Instrument.ISGRI)) {

                errColumn = findErrColumn(instrument, hdu, tfields);
                // findErrColumn() returns 0 or more, so this test always passes once it returns. A
                // missing error column surfaces as an exception from it instead.
                if (errColumn != -1) {
                    spbFluxData  = fits.getBinaryColumn(hdu, errColumn - 1);
                    errorColumnRead = true;
                }
            }

            // Set units.
            if (columnUnit(wavelengthColumn, hdu).length() > 0)
                wavelengthUnits = columnUnit(wavelengthColumn, hdu);
            // Units are overwritten only by a non-empty unit, so an HDU without one keeps the unit
            // of the previous HDU.
            if (columnUnit(fluxColumn, hdu).length() > 0)
                fluxUnits = columnUnit(fluxColumn, hdu);

            if (mission == 0) {
                spectrum.setXLabel(fits.getTType (hdu, wavelengthColumn));
                spectrum.setYLabel(fits.getTType (hdu, fluxColumn));
                spectrum.setWavelengthUnits(wavelengthUnits);
                spectrum.setFluxUnits(fluxUnits);
            }

            // The point count comes from the wavelength column. The flux column must be at least
            // as long, or Array.getDouble throws.
            int length = Array.getLength(wavelengthData);
            for (point = 0; point < length; point++) {
                Detector detector = null;
                if (instrument != null)
                    detector = new Detector(instrument.toString());
                else detector = new Detector(mission);
                SubSpectrum fullSubSpectrum = null;

                intensity = Array.getDouble(fluxData, point);
                wavelength = Array.getDouble(wavelengthData, point);

                if (errorColumnRead) {
                    intensitySpb = Array.getDouble(spbFluxData, point);
                }

                // Rows with NaN flux are dropped entirely, and they add nothing to the sums.
                if (Double.isNaN(intensity))
                    continue;
                try {
                    if (errorColumnRead)
                        fullSubSpectrum = new SubSpectrum(wavelength, intensity,
                                                          intensitySpb, detector);
                    else fullSubSpectrum = new SubSpectrum(wavelength, intensity, detector);
                }
                catch (Exception e) {
                    throw new FITSException(e.getMessage());
                }
                try {
                    spectrum.addSubSpectrum(fullSubSpectrum);
                }
                catch (Exception e) {
                    throw new FITSException(e.getMessage());
                }

                intensityFullSum += intensity;
                intensitySpbSum += intensitySpb;
            }
        }
    }

    /**
    * Read the table with one spectrum from the primary header or from the
    * hdu.
    * For non ISO mission data, which flux column can be defined
    * in the properties.
    *
    * @param   mission number
    * @param   fluxColumn number
    *
    * @exception   FITSException
    */
    public void readNonISOWithRmf(int mission, int fluxColumn) throws FITSException {

        int point = 0;
        int hdu ;
        int hduCnt = -1;
        int tfields = 0;
        int naxisN = -1;
        String aot = null;
        int fluxArrayLength = -1;
        int wavelengthColumn = -1;
        int detectorColumn = -1;
        int spbFluxColumn = -1;
        Object wavelengthData = null;
        Object fluxData = null;
        Object detectorData = null;
        Object spbFluxData = null;
        double wavelength = 0.0;
        double eMin = 0.0;
        Object eMinData = null;
        int eMinColumn = -1;
        double eMax = 0.0;
        Object eMaxData = null;
        int eMaxColumn = -1;
        Object detectorArray = null;
        double intensity = 0.0;
        double intensityError = 0.0;
        double intensitySpb = 0.0;
        double intensityFullSum = 0.0;
        double intensitySpbSum = 0.0;   // for checking of staring mode
        String wavelengthUnits = null;
        String fluxUnits = null;
        boolean spectrumComplete = false;
        int errColumn = -1;
        boolean xmmFits = false;
        int rmfHdu = 0;
        int rmfHduCnt;
        int rmfTfields = 0;
        int rmfNaxisN = -1;
        double denergy = 0.0;
        double energy = 0.0;

        int channel = 0;

        /* What instrument is used. For CAM and SWS different parameters
        are needed. */
        Instrument instrument = fits.getInstrument();
        if (instrument != null) {
            if (instrument.toString().compareTo("") == 0)
                instrument = fits.getInstrument(1);
        }
        if (instrument != null && (instrument.getId() == Instrument.IBIS ||
                instrument.getId() == Instrument.ISGRI)) {
            xmmFits = true;

            // The calibration header is taken to be the last header.
            rmfHduCnt = fits.getRmfHDUCnt();
            // The calibration table is taken from the last RMF HDU, and fewer than four RMF HDUs
            // is treated as having no calibration.
            if (rmfHduCnt < 4)
                throw new FITSException(
                        "The header for the calibration is not found ");
            rmfHdu = rmfHduCnt - 1;
            if (fits.getRmfNaxis(rmfHdu) != 2)
                throw new FITSException("NAXIS other than two is not supported.");
            if ((rmfNaxisN = fits.getRmfNaxisN(rmfHdu, 2)) < 0)
                throw new FITSException("Header keyword NAXIS2 is missing.");
            if ((rmfTfields = fits.getRmfTFields(rmfHdu)) < 0)
                throw new FITSException("Header keyword TFIELDS is missing.");
            // Find energy min and energy max columns.
            eMinColumn = findEMinColumn(instrument, rmfHdu, rmfTfields);
            eMaxColumn = findEMaxColumn(instrument, rmfHdu, rmfTfields);

            // Column numbers count from 1 and RMF binary columns from 0, hence the -1.
            eMinData = fits.getRmfBinaryColumn(rmfHdu, eMinColumn-1);
            eMaxData = fits.getRmfBinaryColumn(rmfHdu, eMaxColumn-1);

            // Set units.
            if (columnUnit(eMaxColumn, rmfHdu).length() > 0)
                fits.getRmfTUnit(eMaxColumn, rmfHdu);
        }

        hduCnt = fits.getHDUCnt();

        // For each HDU (except PrimaryHDU), read the spectrum.
        for (hdu = 1; hdu < hduCnt; hdu++) {

            //Skip all dark current measurements
            if (fits.isDarkCurrent(hdu))
                continue;

            if (mission == 0)
                spectrum = new Spectrum(fits.getAOT());

            if (fits.getNaxis(hdu) != 2)
                throw new FITSException("NAXIS other than two is not supported.");
            if ((naxisN = fits.getNaxisN(hdu, 2)) < 0)
                throw new FITSException("Header keyword NAXIS2 is missing.");
            if ((tfields = fits.getTFields(hdu)) < 0)
                throw new FITSException("Header keyword TFIELDS is missing.");

            /* What instrument is used. For CAM and SWS different parameters
               are needed. */
            instrument = fits.getInstrument();
            if (instrument != null) {
                aot = fits.getAOT();
                if (instrument.toString().compareTo("") == 0)
                    instrument = fits.getInstrument(1);
            }

            /* Find wavelength and flux column in the binary
               table part and read the data. */
            wavelengthColumn = findWavelengthColumn(instrument, hdu, tfields);
            fluxColumn = findFluxColumn(instrument, hdu, tfields);

            wavelengthData = fits.getBinaryColumn(hdu, wavelengthColumn-1);
            fluxData = fits.getBinaryColumn(hdu, fluxColumn-1);

            // Read the error column.
            if (xmmFits) {
                errColumn = findErrColumn(instrument, hdu, tfields);
                if (errColumn != -1)
                    spbFluxData  = fits.getBinaryColumn(hdu, errColumn - 1);
            }

            // Set units.
            if (columnUnit(wavelengthColumn, 1).length() > 0)
                wavelengthUnits = columnUnit(wavelengthColumn, 1);
            // Units are read from HDU 1 whatever HDU is being processed.
            if (columnUnit(fluxColumn, 1).length() > 0)
                fluxUnits = columnUnit(fluxColumn, 1);

            // The X label comes from the first RMF column when calibration is used, and from HDU 1
            // otherwise. The Y label always comes from HDU 1.
            if (mission == 0) {
                if (xmmFits)
                    spectrum.setXLabel(fits.getRmfTType (rmfHdu, 1));
                else spectrum.setXLabel(fits.getTType (1, wavelengthColumn));
                spectrum.setYLabel(fits.getTType(1, fluxColumn));
                spectrum.setWavelengthUnits(wavelengthUnits);
                spectrum.setFluxUnits(fluxUnits);
            }

            int length = Array.getLength(wavelengthData);
            for (point = 0; point < length; point++) {
                Detector detector = null;
                if (instrument != null)
                    detector = new Detector(instrument.toString());
                else detector = new Detector(mission);
                SubSpectrum fullSubSpectrum = null;

                intensity = Array.getDouble(fluxData, point);
                wavelength = Array.getDouble(wavelengthData, point);

                if (xmmFits) {
                    intensitySpb = Array.getDouble(spbFluxData, point);
                    // Energy bounds come from the RMF row with the same index as the spectrum row.
                    // The calibration table therefore needs at least as many rows as the flux
                    // column, or Array.getDouble throws.
                    eMin = Array.getDouble(eMinData, point);
                    eMax = Array.getDouble(eMaxData, point);
               }

                if (Double.isNaN(intensity))
                    continue;
                try {
                    if (xmmFits)
                        fullSubSpectrum = new SubSpectrum(wavelength, intensity,
                                                          intensitySpb, eMin, eMax, detector);
                    else fullSubSpectrum = new SubSpectrum(wavelength, intensity, detector);
                }
                catch (Exception e) {
                    throw new FITSException(e.getMessage());
                }
                try {
                    spectrum.addSubSpectrum(fullSubSpectrum);
                }
                catch (Exception e) {
                    throw new FITSException(e.getMessage());
                }

                intensityFullSum += intensity;
                intensitySpbSum += intensitySpb;
            }
        }
    }

    /**
    * Sets the default name of the column for detectors, for case
    * where instrument is unknown.
    *
    * @param   name of the column
    */
    public void setDefaultDetectorColumnName(String name) {

        // Null restores the default name, so the stored name is never null.
        if (name == null)
            detectorColumnName = DEFAULT_DETECTOR_COLUMN_NAME;
        else detectorColumnName = name;
    }

    /**
    * Sets the default name of the column for the flux, for case
    * where instrument is unknown.
    *
    * @param   name of the column
    */
    public void setDefaultFluxColumnName(String name) {

        // Null restores the default name, so the stored name is never null.
        if (name == null)
            fluxColumnName = DEFAULT_FLUX_COLUMN_NAME;
        else fluxColumnName = name;
    }

    /**
    * Sets the default name of the column for wavelengths, for case
    * where instrument is unknown.
    *
    * @param   name of the column
    */
    public void setDefaultWavelengthColumnName(String name) {

        // Null restores the default name, so the stored name is never null.
        if (name == null)
            wavelengthColumnName = DEFAULT_WAVELENGTH_COLUMN_NAME;
        else wavelengthColumnName = name;
    }
}
