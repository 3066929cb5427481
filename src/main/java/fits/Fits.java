package fits;

import coordinates.Coordinates;
import coordinates.CoordinatesException;

import ida.interfaces.TextAreaAble;

import image.Image;
import image.MultiWavelength;

import instrument.Instrument;
import instrument.InstrumentException;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import jipa.fits.FITSException;
import jipa.fits.FITSInterface;

import pallete.ColorPallete;

import spdt.SPDisplayTool;

import spectrum.RasterMap;
import spectrum.Spectrum;

/**
 *  Class for treating a list of FITS images/spectra.
 *
 *@see    FitsImage
 *@see    FitsSpectrum
 *@see    image.Image
 *@see    spectrum.Spectrum
 *@see    image.MultiWavelength
 */
public class Fits extends Observable
         implements Runnable
{
public final static String IMAGE         = "Image";
public final static String SPECTRUM      = "Spectrum";
public final static String MW_IMAGE      = "Multi-wavelength image";
public final static String RM_SPECTRUM   = "Raster-map spectrum";
public final static String LIGHT_CURVE   = "EPIC Light Curve";
public final static String UNKOWN        = "Unkown";

/**
 * These are this class's own codes, not BITPIX values. getBitPix returns the raw keyword instead.
 */
public final static int BITPIX_UNKNOWN   = -1;
public final static int BITPIX_8         = 1;
public final static int BITPIX_16        = 2;
public final static int BITPIX_32        = 3;
public final static int BITPIX_MINUS32   = 4;
public final static int BITPIX_MINUS64   = 5;

private TextAreaAble textArea;
private FITSInterface fitsInterface;
private FITSInterface rmfInterface;
private Vector interfaces;
private ColorPallete colorPallete;
private boolean imageType;
private boolean spectrumType;
private boolean multiWavelengthType;
private FitsSpectrum fitsSpectrum;
private FitsImage fitsImage;
private Image image;
private MultiWavelength multiWavelength,referenceMultiWavelength;
private boolean notified = false;
private boolean stopped;
private boolean read;
private boolean aborted;
private Thread thread;

/**
 *Constructor of a FITS file. Needed arguments are a <code>Vector</code> of
 *<code>FITSInterface</code>s, a <code>ColorPallete</code> and a <code>TextAreaAble</code>.
 *
 *@param  fitsInterfaces <code>Vector</code> of <code>FITSInterface</code>s.
 *@param  colorPallete <code>ColorPallete</code> for this FITS image.
 *@param  textArea <code>TextAreaAble</code> where information about this FITS image is displayed.
 */
 public Fits(Vector fitsInterfaces, ColorPallete colorPallete, TextAreaAble textArea) {
   this.textArea = textArea;
   interfaces = fitsInterfaces;
   this.colorPallete = colorPallete;
   imageType = false;
   spectrumType = false;
   multiWavelengthType = false;
   fitsImage = null;
   fitsSpectrum = null;
   image = null;
   fitsInterface = null;
   rmfInterface = null;
   multiWavelength = null;
   notified = false;
   // setRead is synchronized, so the reset is published under the same monitor as later updates.
   setRead(false);
 }// Fits

/**
 * Aborts reading this FITS file.
 */
 public void abort() {
   // aborted is set before stop(), so an observer woken by the notification in stop() already sees
   // isAborted() as true.
   setAborted(true);
   stop();
 }// abort

/**
 *Gets the AMD keyword  from the primary header of this FITS file.
 *This is an X-, or Y-axis instance
 *dependent double value. A <code>FITSException</code> is thrown if this
 *keyword cannot be found.
 *Here 'instance' is an integer number, e.g for AMDX5 instance is 5.
 *
 *@param ampl_axis character of <code>'X'</code> or <code>'Y'</code>.
 *@param inst int number of <code>AMD</code>.
 *@return double value of AMD keyword.
 * @exception FITSException if AMD keyword cannot be found.
 */
 public double getAMD(char ampl_axis, int inst) throws FITSException {
   double amd = Double.NaN;
   int header = 0;
   char axis = Character.toUpperCase(ampl_axis);
   if (axis != 'X' && axis != 'Y') {
    throw new FITSException("Keyword AMD"+ampl_axis+inst+" cannot be found.");
   }
   if (fitsInterface == null) {
     throw new FITSException("Keyword AMD"+ampl_axis+inst+" cannot be found.");
   }
   // The keyword uses ampl_axis as passed, while the check accepts either case. For example, 'X'
   // and 5 give AMDX5.
   amd = fitsInterface.getDoubleValue(header,"AMD"+ampl_axis+inst,amd);
   if (Double.isNaN(amd)) {
     throw new FITSException("Keyword AMD"+ampl_axis+inst+" cannot be found.");
   }
   return (double)amd;
 }// getAMD

/**
 * Returns the 'Astronomical observation template number' (AOT) string for this FITS file.
 * The keyword string is retrieved from the primary header,
 * with the name of "<code>EOHAAOTN</code>".
 *
 */
 public String getAOT() {
   String aot = null;
   int header = 0;
   if (fitsInterface == null)
     return null;
   aot = fitsInterface.getStringValue(header,"EOHAAOTN","");
   return aot;
 }// getAOT

/**
 * Returns the string of aperture <code>'nr'</code> which can be defined for each primary and extension header
 * of a multi-element aperture instrument as the SPI instrument.
 * The keyword string is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>APERTURE</code>" followed by <code>'nr'</code>.
 *
 *@param  nr <code>int</code> which is appended to the keyword name.
 *@return aperture <code>String</code> of this FITS header.
 */
 public String getAperture(int nr) {
   String aperture = "";
   int header = 0;
   if (fitsInterface == null)
     return aperture;
   aperture = fitsInterface.getStringValue(header,"APERTURE"+nr,aperture);
   return aperture;
 }// getAperture

/**
 * Returns the BSCALE keyword as a double from this FITS file.
 * The keyword is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>BSCALE</code>" and the header
 * number defined by <code>header</code>.
 * -1.0 returns for a bad keyword value.
 *
 *@param  header <code>int</code> which defines the header number.
 *@return bscale <code>double</code> of this FITS file.
 */
 public double getBScale(int header) {
   // The -1.0 default cannot be told apart from a stored BSCALE of -1.
   double bscale = -1.0;
   if (fitsInterface == null)
     return bscale;
   bscale = fitsInterface.getDoubleValue(header,"BSCALE",bscale);
   return bscale;
 }// getBScale

/**
 * Returns the BZERO keyword as a double from this FITS file.
 * The keyword is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>BZERO</code>" and the header
 * number defined by <code>header</code>.
 * -1.0 returns for a bad keyword value.
 *
 *@param  header <code>int</code> which defines the header number.
 *@return bzero <code>double</code> of this FITS file.
 */
 public double getBZero(int header) {
   // The -1.0 default cannot be told apart from a stored BZERO of -1.
   double bzero = -1.0;
   if (fitsInterface == null)
     return bzero;
   bzero = fitsInterface.getDoubleValue(header,"BZERO",bzero);
   return bzero;
 }// getBZero

/**
 * Returns an <code>Object</code> which contains the binary
 * table data of this FITS file. If binary table data cannot be found,
 * a <code>FITSException</code> is thrown.
 *
 *@param  headerCounter <code>int</code> which defines the header number.
 *@param bytes <code>int</code> number of bytes to be read.
 *@return <code>Object</code> of binary table data.
 * @exception FITSException if binary table data cannot be found.
 */
 public Object getBinaryColumn(int headerCounter,int bytes)
  throws FITSException {
   if (fitsInterface == null)
     return null;
   return fitsInterface.getBinaryColumn(headerCounter,bytes);
 }// getBinaryColumn

/**
 * Returns an <code>Object</code> which contains the binary
 * table data of this FITS file.
 *
 *@param  headerCounter <code>int</code> which defines the binary table header number.
 *@return <code>Object</code> of binary table data.
 */
 public Object getBinaryTableHDU(int headerCounter) {
   if (fitsInterface == null)
     return null;
   return fitsInterface.getBinaryTableHDU(headerCounter);
 }// getBinaryTableHDU

/**
 * Returns the BITPIX keyword as an integer from this FITS file.
 * The value of this  keyword is associated with the structure of
 * the data in the FITS file.
 * The keyword is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>BITPIX</code>" and the header
 * number defined by <code>header</code>.
 * If the keyword cannot be found -1 is returned.
 *
 *@param  header <code>int</code> which defines the header number.
 *@return bitpix <code>int</code> of this BITPIX keyword, or -1 if it cannot be found.
 */
 public int getBitPix(int header) {
   int bitpix = -1;
   if (fitsInterface == null)
     return bitpix;
   bitpix = fitsInterface.getIntValue(header,"BITPIX",bitpix);
   return bitpix;
 }// getBitPix

/**
 * Returns the blankvalue keyword from this FITS file.
 *
 *@param  header <code>int</code> which defines the header number.
 *@return blankValue <code>int</code> of this FITS file.
 */
 public int getBlankValue(int header) {
   int blankValue = -1;
   if (fitsInterface == null)
     return blankValue;
   blankValue = fitsInterface.getBlankValue(header);
   return blankValue;
 }// getBlankValue

/**
 * Returns the CD keyword  from the primary header of this FITS file.
 * axis1 and axis2 are integers of 1 or 2 according to <code>Naxis1</code>,
 * or <code>Naxis2</code>. A <code>FITSException</code> is thrown if this
 * keyword cannot be found.
 *
 *@param  axis1 <code>int</code> of 1, or 2.
 *@param axis2 <code>int</code> of 1, or 2.
 *@return cd <code>double</code> value of CD keyword.
 * @exception FITSException if CD keyword cannot be found.
 */
 public double getCD(int axis1, int axis2) throws FITSException {
   double cd = Double.NaN;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword CD"+axis1+"_"+axis2+" cannot be found.");
   }
   cd = fitsInterface.getDoubleValue(header,"CD"+axis1+"_"+axis2,cd);
   if (Double.isNaN(cd)) {
     throw new FITSException("Keyword CD"+axis1+"_"+axis2+" cannot be found.");
   }
   return (double)cd;
 }// getCD

/**
 * Returns the CDELT keyword  from the primary header of this FITS file.
 * axis is an integer of 1 or 2 according to <code>DETX</code>,
 * or <code>DETY</code>. If the keyword <a>CDELT</a> cannot be found, the double
 * value at the CD keyword is returned. A <code>FITSException</code> is thrown
 * if these keywords cannot be found.
 *
 *@param  axis <code>int</code> of 1, or 2.
 *@return cdelt <code>double</code> value of CDELT keyword.
 * @exception FITSException if CDELT keyword cannot be found.
 */
 public double getCDelt(int axis) throws FITSException {
   double cdelt = Double.NaN;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword CDELT"+axis+" cannot be found.");
   }
   cdelt = fitsInterface.getDoubleValue(header,"CDELT"+axis,cdelt);
   // Only the diagonal CD element is the fallback: axis 2 falls back to CD2_2. The exception is
   // thrown only when both are absent.
   if (Double.isNaN(cdelt)) {
     cdelt = fitsInterface.getDoubleValue(header,"CD"+axis+"_"+axis,cdelt);
   }
   if (Double.isNaN(cdelt)) {
     throw new FITSException("Keyword CDELT"+axis+" cannot be found.");
   }
   return (double)cdelt;
 }// getCDelt

/**
 * Returns the CNPIX keyword  from the primary header of this FITS file.
 * This is an axis instance dependent double value.
 * axis is an integer of 1 or 2 according to <code>DETX</code>,
 * or <code>DETY</code>.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  axis <code>int</code> of 1, or 2.
 *@return cnpix <code>double</code> value of CNPIX keyword.
 * @exception FITSException if CNPIX keyword cannot be found.
 */
 public double getCNPix(int axis) throws FITSException {
   double crpix = Double.NaN;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword CNPIX"+axis+" cannot be found.");
   }
   crpix = fitsInterface.getDoubleValue(header,"CNPIX"+axis,crpix);
   if (Double.isNaN(crpix)) {
     throw new FITSException("Keyword CNPIX"+axis+" cannot be found.");
   }
   return (double)crpix;
 }// getCNPix

/**
 * Returns the CRPIX keyword  from the primary header of this FITS file.
 * axis is an integer of 1 or 2 according to <code>DETX</code>,
 * or <code>DETY</code>.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  axis <code>int</code> of 1, or 2.
 *@return crpix <code>double</code> value of CRPIX keyword.
 * @exception FITSException if CRPIX keyword cannot be found.
 */
 public double getCRPix(int axis) throws FITSException {
   double crpix = Double.NaN;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword CRPIX"+axis+" cannot be found.");
   }
   crpix = fitsInterface.getDoubleValue(header,"CRPIX"+axis,crpix);
   if (Double.isNaN(crpix)) {
     throw new FITSException("Keyword CRPIX"+axis+" cannot be found.");
   }
   return (double)crpix;
 }// getCRPix

/**
 * Returns the CRVAL keyword  from the primary header of this FITS file.
 * This is an axis instance dependent double value.
 * axis is an integer of 1 or 2 according to <code>DETX</code>,
 * or <code>DETY</code>.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  axis <code>int</code> of 1, or 2.
 *@return crval <code>double</code> value of CRVAL keyword.
 * @exception FITSException if CRVAL keyword cannot be found.
 */
 public double getCRVal(int axis) throws FITSException {
   double crval = Double.NaN;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword CRVAL"+axis+" cannot be found.");
   }
   crval = fitsInterface.getDoubleValue(header,"CRVAL"+axis,crval);
   if (Double.isNaN(crval)) {
     throw new FITSException("Keyword CRVAL"+axis+" cannot be found.");
   }
   return (double)crval;
 }// getCRVal

/**
 * Returns the CROTA keyword  from the primary header of this FITS file.
 * This is the rotation angle between y and y->N. Here north is supposed to
 * be in the x->y direction.
 * axis is an integer of 1 or 2 according to <code>DETX</code>,
 * or <code>DETY</code>.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  axis <code>int</code> of 1, or 2.
 *@return crota <code>double</code> value of CROTA keyword.
 * @exception FITSException if CROTA keyword cannot be found.
 */
 public double getCRota(int axis) throws FITSException {
   double crota = Double.NaN;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword CROTA"+axis+" cannot be found.");
   }
   crota = fitsInterface.getDoubleValue(header,"CROTA"+axis,crota);
   if (Double.isNaN(crota)) {
     throw new FITSException("Keyword CROTA"+axis+" cannot be found.");
   }
   return (double)crota;
 }// getCRota

/**
 * Returns the CTYPE keyword  from the primary header of this FITS file.
 * axis is an integer of 1 or 2 according to <code>DETX</code>,
 * or <code>DETY</code>.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  axis <code>int</code> of 1, or 2.
 *@return ctype <code>String</code> of the CTYPE keyword.
 * @exception FITSException if CTYPE keyword cannot be found.
 */
 public String getCType(int axis) throws FITSException {
   String ctype = null;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword CTYPE"+axis+" cannot be found.");
   }
   // null is passed as the default, so a missing CTYPE is detected as null and reported as an
   // exception.
   ctype = fitsInterface.getStringValue(header,"CTYPE"+axis,ctype);
   if (ctype == null) {
     throw new FITSException("Keyword CTYPE"+axis+" cannot be found.");
   }
   return (String)ctype;
 }// getCType

/**
 * Returns the CONTENT keyword from the primary header of this FITS file.
 * A string value is retrieved from <code>fitsInterface</code>,
 * representing the content of this FITS file.
 *
 *@return content <code>String</code> of this FITS file.
 */
 public String getContent() {
   String content = "";
   if (fitsInterface == null)
     return content;
   content = fitsInterface.getStringValue(0,"CONTENT",content);
   return content;
 }// getContent

/**
 * Returns the data for a header
 * of this FITS file.
 *
 *@param  headerCounter <code>int</code> which is the number of the FITS header.
 *@param pixelValue <code>Matrix</code> of int values of the image.
 *@return data <code>Object</code> containing the data.
 */
 public Object getData(int headerCounter,int[][] pixelValue) {
   if (fitsInterface == null)
     return null;
   return fitsInterface.getData(headerCounter,pixelValue);
 }// getData

/**
 * Returns the filter keyword for primary header
 * of this FITS file.
 * The filter keyword is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>FILTER</code>"
 *
 *@return filter <code>String</code> of this FITS file.
 */
 public String getFilter() {
   String filter = "";
   int header = 0;
   if (fitsInterface == null)
     return filter;
   filter = fitsInterface.getStringValue(header,"FILTER",filter);
   return filter;
 }// getFilter

/**
 * Returns the filter keyword with number <code>nr</code>
 * from the primary header of this FITS file.
 * The filter keyword is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>FILTERnr</code>"
 *
 *@param nr <code>int</code> which is appended to the keyword name.
 *@return filter <code>String</code> of this FITS file.
 */
 public String getFilter(int nr) {
   String filter = "";
   int header = 0;
   if (fitsInterface == null)
     return filter;

   filter = fitsInterface.getStringValue(header,"FILTER"+nr,filter);

   return filter;
 }// getFilter

/**
 * Returns the flux units of this FITS file.
 * The unit is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>BUNIT</code>" and the header
 * number 0.
 * If <code>fitsInterface</code> is null, "Jy/pixel" is returned.
 * @return fluxUnits <code>String</code> of this FITS file.
 */
 public String getFluxUnits() {
   int header = 0;
   String fluxUnits = "Jy/pixel";
   if (fitsInterface == null)
     return fluxUnits;
   fluxUnits = fitsInterface.getStringValue(header,"BUNIT",fluxUnits);
   // Only the exact string "MJY/SR" is rewritten, after trimming. Any other spelling is returned
   // as stored, and "Jy/pixel" is the default when there is no file.
   if (fluxUnits.trim().equals("MJY/SR"))
    fluxUnits = "MJy/sr";
   return fluxUnits;
 }// getFluxUnits

/**
 * Returns the number of header data units in this FITS file.
 *
 *@return hduCnt <code>int</code> of the number of HDUs.
 */
 public int getHDUCnt() {
   if (fitsInterface == null)
     return 0;
   return fitsInterface.getHDUCnt();
 }// getHDUCnt

/**
 * Returns the type of header number <code>headerCounter</code>
 * in this FITS file.
 *
 *@return hduType <code>int</code> of the type of HDU.
 */
 public int getHDUType(int headerCounter) {
   return fitsInterface.getHDUType(headerCounter);
 }// getHDUType

/**
 * Returns the header parameters of the first HDU of this FITS file,
 * concatenated into one string.
 *
 *@return headerDetails <code>String</code> with the FITS header details.
 */
 public String getHeader() {
  String headerDetails ="";
  if (fitsInterface == null)
     return "No Header Found";
  String [] header;
  header = fitsInterface.getHeader(0);
  // The header records are joined with no separator added between them.
  for(int i=0; i<header.length; i++)
    headerDetails += header[i];
  return headerDetails;
 }// getHeader

/**
 * Returns an <code>Image</code> with the data of this FITS file,
 * if it is an image.
 * Returns null if it is not an image.
 *
 *@return image <code>Image</code> of this FITS file.
 */
 public Image getImage() {
   if (fitsImage == null)
     return null;
   return fitsImage.getImage();
 }// getImage

/**
 * Returns the maximum data value of the image of this FITS file.
 * Returns null if it is not an image.
 *
 *@return maximum <code>Number</code> of the image data.
 */
 public Number getImageMax() {
   if (fitsImage == null)
     return null;
   return fitsImage.getDataMaximum();
 }// getImageMax

/**
 * Returns the minimum data value of the image of this FITS file.
 * Returns null if it is not an image.
 *
 *@return minimum <code>Number</code> of the image data.
 */
 public Number getImageMin() {
   if (fitsImage == null)
     return null;
   return fitsImage.getDataMinimum();
 }// getImageMin

/**
 * Returns the instrument type of this FITS file.
 * The first instrument is returned if this FITS file contains
 * more than one (e.g. multi-wavelength images).
 * The keyword string is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>INSTRUME</code>" and header
 * number 0. For RGS1 and RGS2 the reflection order of header 1
 * is appended.
 *
 *@return instrument <code>Instrument</code> of this FITS file.
 * If a bad instrument type is read or <code>fitsInterface</code> = null <code>null</code>
 * is returned.
 * @see Instrument
 */
 public Instrument getInstrument() {
   int header = 0;
   String type = null;
   Instrument instrument = null;
   if (fitsInterface == null)
     return instrument;
   try {
     type = fitsInterface.getStringValue(header,"INSTRUME","");

     // The reflection order comes from header 1, not the primary header. For example, RGS1 with
     // RFLORDER 2 becomes "RGS1:2nd", and any other order leaves the name unchanged.
     if (type.equals("RGS1") || type.equals("RGS2")) {
       int order = fitsInterface.getIntValue(1,"RFLORDER");
       if (order ==1 ) {
         type += ":1st";
       } else if (order == 2 ) {
         type += ":2nd";
       }
     }

     instrument = new Instrument(type);
   } catch(InstrumentException e) {
     e.printStackTrace();
     instrument = null;
   }// try


   return instrument;
 }// getInstrument

/**
 * Returns the instrument type of this FITS file.
 * The keyword string is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>INSTRUME</code>" and header
 * number defined by <code>headerCounter</code>.
 *
 *@param headerCounter <code>int</code> is the number of the FITS header.
 *@return instrument <code>Instrument</code> of this FITS file.
 * If a bad instrument type is read or <code>fitsInterface</code> = null <code>null</code>
 * is returned.
 * @see Instrument
 */
 public Instrument getInstrument(int headerCounter) {
   String instrumentWord = null;
   Instrument instrument = null;
   if (fitsInterface == null)
     return instrument;
   try {
     instrumentWord = fitsInterface.getStringValue(headerCounter,"INSTRUME","");
     instrument = new Instrument(instrumentWord);
   } catch(InstrumentException e) {
     e.printStackTrace();
     instrument = null;
   }// try
   return instrument;
 }// getInstrument

/**
 * Returns the integer value of keyword <code>word</code> for header counter
 * <code>headerCounter</code> of this FITS file.
 * The keyword is retrieved from <code>fitsInterface</code>,
 * with the name of <code>word</code> and the header
 * number defined by <code>headerCounter</code>.
 *
 *@param headerCounter <code>int</code> is the number of the FITS header.
 *@param word <code>String</code> with the keyword.
 *@param defaultValue <code>int</code> value to be returned for non-integer keyword
 *or if keyword not present.
 *@return int value of the keyword.
 */
 public int getIntValue(int headerCounter,String word,int defaultValue)
   throws FITSException {
   return fitsInterface.getIntValue(headerCounter,word,defaultValue);
 }// getIntValue

/**
 * Returns the LAMBDA keyword  from the primary header of this FITS file,
 * which is the observed wavelength.
 * This is an instance dependent double value.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  ampl_axis <code>int</code> which is appended to the keyword name.
 *@return lambda <code>double</code> value of LAMBDA keyword.
 * @exception FITSException if LAMBDA keyword cannot be found.
 */
 public double getLambda(int ampl_axis) throws FITSException {
   double lambda = Double.NaN;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword LAMBDA"+ampl_axis+" cannot be found.");
   }
   lambda = fitsInterface.getDoubleValue(header,"LAMBDA"+ampl_axis, lambda);
   if (Double.isNaN(lambda)) {
     throw new FITSException("Keyword LAMBDA"+ampl_axis+" cannot be found.");
   }
   return (double)lambda;
 }// getLambda

/**
 * Returns the RASTX keyword from the binary extention headers
 * of this FITS file, which is the line number containing the spectrum.
 * The keyword is retrieved from <code>fitsInterface</code>,
 * with header number defined by <code>headerCounter</code>.
 *
 *@param  headerCounter <code>int</code> which defines the header number.
 *@return rastX <code>int</code> of this FITS file.
 */
 public int getLine(int headerCounter) {
   int rastX = -1;
   if (fitsInterface == null)
     return rastX;
   rastX = fitsInterface.getIntValue(headerCounter,"RASTX",rastX);
   return rastX;
 }// getLine

/**
 * Returns the a <code>MultiWavelength</code> with the data of this FITS file,
 * if it is a multi-wavelength images.
 * The <code>multiWavelength</code> has a <code>vector</code> of
 * <code>images</code> each containing the wavelength/
 * filter/aperture/data of the image.
 *
 * Returns null if it is not a multi-wavelength observation.
 *
 *@return image <code>MultiWavelength</code> of this FITS file.
 */
 public MultiWavelength getMultiWavelength() {
   return multiWavelength;
 }// getMultiWavelength

/**
 * Returns the NBCKS keyword from the primary header
 * of this FITS file.
 * If the keyword string cannot be found -1 is returned.
 *
 *@return nbcks <code>int</code> of this FITS file.
 */
 public int getNBackgroundPositions() {
   // There is no null check, so a file must be current. The same holds for getNumberOfLines,
   // getNumberOfPoints, getIntValue and getHDUType.
   return fitsInterface.getIntValue(0,"NBCKS",-1);
 }// getNBackgroundPositions

/**
 * Returns the <code>Naxis</code> keyword from <code>fitsInterface</code>,
 * with the name of "<code>NAXIS</code>" and header number defined by <code>header</code>.
 * If the keyword string cannot be found -1 is returned.
 *
 *@param  header <code>int</code> which defines the header number 
 *@return naxis <code>int</code> of this FITS file.
 */
 public int getNaxis(int header) {
   int naxis = -1;
   if (fitsInterface == null)
     return naxis;
   naxis = fitsInterface.getIntValue(header,"NAXIS",naxis);
   return naxis;
 }// getNaxis

/**
 * Returns the <code>NaxisN</code> keyword from <code>fitsInterface</code>,
 * with the name of "<code>NAXISn</code>" and header number defined by <code>header</code>.
 * If the keyword string cannot be found -1 is returned.
 *
 *@param  header <code>int</code> which defines the header number 
 *@param  n <code>int</code> defines the axis number 
 *@return naxis <code>int</code> of this FITS file.
 */
 public int getNaxisN(int header, int n) {
   int naxis = -1;
   if (fitsInterface == null)
     return naxis;
   naxis = fitsInterface.getIntValue(header,"NAXIS"+n,naxis);
   return naxis;
 }// getNaxisN

/**
 * Returns the ATTRNLNS keyword (number of lines) from the primary header
 * of this FITS file.
 * If the keyword string cannot be found -1 is returned.
 *
 *@return nlines <code>int</code> of this FITS file.
 */
 public int getNumberOfLines() {
   return fitsInterface.getIntValue(0,"ATTRNLNS",-1);
 }// getNumberOfLines

/**
 * Returns the ATTRNPTS keyword (number of points) from the primary header
 * of this FITS file.
 * If the keyword string cannot be found -1 is returned.
 *
 *@return npoints <code>int</code> of this FITS file.
 */
 public int getNumberOfPoints() {
   return fitsInterface.getIntValue(0,"ATTRNPTS",-1);
 }// getNumberOfPoints

/**
 * Returns the name of the object that is observed.
 * The keyword string is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>OBJECT</code>".
 * If the keyword cannot be found an empty string is returned.
 *
 *@return object <code>String</code> with the name of the observed object
 */
 public String getObject() {
   String object = "";
   int header = 0;
   if (fitsInterface == null)
     return object;
   object = fitsInterface.getStringValue(header,"OBJECT","");
   return object;
 }// getObject

/**
 * Returns the observation mode of this FITS file.
 *
 * The keyword string is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>OBS-MODE</code>".
 * If the keyword cannot be found an empty string is returned.
 *
 *@return obsMode <code>String</code> observation mode of this FITS file, or null
 */
 public String getObsMode() {
   String obsMode = null;
   int header = 0;
   if (fitsInterface == null)
     return obsMode;
   obsMode = fitsInterface.getStringValue(header,"OBS-MODE","");
   return obsMode;
 }// getObsMode

/**
 * Returns the observation number of this FITS file.
 * The keyword "<code>OBS_ID</code>" of the primary header is returned
 * if present. Otherwise the substring from 3 to 11 of the file name
 * is returned.
 * If the file name cannot be used "Unkown" is returned.
 *@return observationNumber <code>String</code> observation number. 
 */
 public String getObservationNumber() {
   String observationNumber = "";
   String filename = "";
   String fileseparator = "/";
   String filename0 = "";
   int header = 0;
   // For Applet usage it is not used getProperty
   if (SPDisplayTool.isApplication)
    fileseparator = System.getProperty("file.separator");
   if (fitsInterface == null)
     return "";
   filename = fitsInterface.getFilename();
   // The OBS_ID value is used whenever the lookup returns non-null. The file name is parsed only
   // when it returns null.
   if (fitsInterface.getStringValue(0,"OBS_ID",filename0) != null)
    observationNumber = fitsInterface.getStringValue(0,"OBS_ID",filename0);
   else {
    // A separator at position 0 counts as no separator, so the whole name is kept. That name then
    // equals filename and yields "Unkown".
    int index = filename.lastIndexOf(fileseparator);
    if (index > 0)
      filename0 = filename.substring(index+1);
    else
      filename0 = filename;
    if (filename0.equalsIgnoreCase("") || filename0.equalsIgnoreCase(filename))
      observationNumber = "Unkown";
    else
    try {
      // Characters 3 to 10 of the bare file name are used. For example, "/data/abc12345678.fits"
      // gives "12345678". Names shorter than 11 characters throw and give "Unkown".
      observationNumber = filename0.substring(3,11);
    } catch (StringIndexOutOfBoundsException strIndOutOfBoundsEx) {
      observationNumber = "Unkown";
    }
   }
   return observationNumber;
 }// getObservationNumber

/**
 * Returns the PLTDEC keyword value  from the primary header of this FITS file,
 * which is the declination of the reference of the plate center. mag is a
 * character parameter, being 'D', 'M', or 'S',
 * according to degrees, arcminutes or arcseconds.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  mag_g <code>char</code> of 'D', 'M', or 'S'.
 *@return pltDec <code>double</code> value of PLTDEC keyword.
 * @exception FITSException if PLTDEC keyword cannot be found.
 */
 public double getPLTDec(char mag_g) throws FITSException {
   double pltDec = Double.NaN;
   int header = 0;
   char mag = Character.toUpperCase(mag_g);
   if (mag != 'D' && mag != 'M' && mag != 'S') {
    throw new FITSException("Keyword PLTDEC"+mag+" cannot be found.");
   }
   if (fitsInterface == null) {
     throw new FITSException("Keyword PLTDEC"+mag+" cannot be found.");
   }
   // The keyword uses the upper-cased letter, so 'd' reads PLTDECD.
   pltDec = fitsInterface.getDoubleValue(header,"PLTDEC"+mag, pltDec);
   if (Double.isNaN(pltDec)) {
     throw new FITSException("Keyword PLTDEC"+mag+" cannot be found.");
   }
   return (double)pltDec;
 }// getPLTDec

/**
 * Returns the PLTDECSN keyword String from the primary header of this FITS file,
 * which is the sign of the declination of the reference of the plate center, being either
 * a '+' or a '-'.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@return pltSN <code>String</code>, either '+' or '-'.
 * @exception FITSException if PLTDECSN keyword cannot be found.
 */
 public String getPLTDecSN() throws FITSException {
   String pltDecSN = null;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword PLTDECSN cannot be found.");
   }
   // null is passed as the default, so a missing PLTDECSN is detected as null and reported as an
   // exception.
   pltDecSN = fitsInterface.getStringValue(header,"PLTDECSN",pltDecSN);
   if (pltDecSN == null) {
     throw new FITSException("Keyword PLTDECSN cannot be found.");
   }
   return pltDecSN;
 }// getPLTDecSN

/**
 * Returns the PLTRA keyword value  from the primary header of this FITS file,
 * which is the Right Ascension of the reference of the plate center. mag is a
 * character parameter, being 'H', 'M', or 'S',
 * according to hours, minutes or seconds.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  mag_g <code>char</code> of 'H', 'M', or 'S'.
 *@return pltRa <code>double</code> value of PLTRA keyword.
 * @exception FITSException if PLTRA keyword cannot be found.
 */
 public double getPLTRa(char mag_g) throws FITSException {
   double pltRa = Double.NaN;
   int header = 0;
   char mag = Character.toUpperCase(mag_g);
   if (mag != 'H' && mag != 'M' && mag != 'S') {
    throw new FITSException("Keyword PLTRA"+mag+" cannot be found.");
   }
   if (fitsInterface == null) {
     throw new FITSException("Keyword PLTRA"+mag+" cannot be found.");
   }
   pltRa = fitsInterface.getDoubleValue(header,"PLTRA"+mag, pltRa);
   if (Double.isNaN(pltRa)) {
     throw new FITSException("Keyword PLTRA"+mag+" cannot be found.");
   }
   return (double)pltRa;
 }// getPLTRa

/**
 * Returns the PPO keyword  from the primary header of this FITS file.
 * These are the coefficients of a polinomial transforming from plate to
 * projection plane coordinates.
 * number is an integer starting from 1.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  number <code>int</code> number paramater of PPOn keyword (n).
 *@return ppo <code>double</code> value of the PPOn keyword.
 * @exception FITSException if PPO keyword cannot be found.
 */
 public double getPPO(int number) throws FITSException {
   double ppo = Double.NaN;
   int header = 0;
   if (fitsInterface == null) {
     throw new FITSException("Keyword PPO"+number+" cannot be found.");
   }
   ppo = fitsInterface.getDoubleValue(header,"PPO"+number,ppo);
   if (Double.isNaN(ppo)) {
     throw new FITSException("Keyword PPO"+number+" cannot be found.");
   }
   return (double)ppo;
 }// getPPO

/**
 * Returns the pixel size XPIXELSZ or YPIXELSZ keyword from the primary header of this FITS file.
 * A <code>FITSException</code> is thrown if this keyword cannot be found.
 *
 *@param  axis_g <code>char</code> of 'X', or 'Y'.
 *@return pixelSize <code>double</code> value of the PIXELSZ keyword.
 * @exception FITSException if PIXELSZ keyword cannot be found.
 */
 public double getPixelSize(char axis_g) throws FITSException {
   double pixelSize = Double.NaN;
   int header = 0;
   char axis = Character.toUpperCase(axis_g);
   if (axis != 'X' && axis != 'Y') {
    throw new FITSException("Keyword "+axis+"PIXELSZ cannot be found.");
   }
   if (fitsInterface == null) {
     throw new FITSException("Keyword "+axis+"PIXELSZ cannot be found.");
   }
   // The keyword uses the upper-cased axis, so 'x' reads XPIXELSZ.
   pixelSize = fitsInterface.getDoubleValue(header,axis+"PIXELSZ",pixelSize);
   if (Double.isNaN(pixelSize)) {
     throw new FITSException("Keyword "+axis+"PIXELSZ cannot be found.");
   }
   return (double)pixelSize;
 }// getPixelSize

/**
 * Returns the RASTY keyword from the binary extention headers
 * of this FITS file, which is in which point of this line there is spectrum.
 * The keyword is retrieved from <code>fitsInterface</code>,
 * with header number defined by <code>headerCounter</code>.
 *
 *@param  headerCounter <code>int</code> which defines the header number.
 *@return rastY <code>int</code> of this FITS file.
 */
 public int getPoint(int headerCounter) {
   int rastY = -1;
   // With no current file this returns 0, while a missing RASTY returns -1.
   if (fitsInterface == null)
     return 0;
   rastY = fitsInterface.getIntValue(headerCounter,"RASTY",rastY);
   return rastY;
 }// getPoint


/**
 * Returns a <code>RasterMap spectrum</code> with the spectrum data of this FITS file,
 * if it is a raster map spectrum, else returns null.
 *
 *@return rasterMap <code>RasterMap</code> spectrum.
 */
 public RasterMap getRasterMap() {
   if (fitsSpectrum == null)
     return null;
   return fitsSpectrum.getRasterMap();
 }// getRasterMap

/**
 * Returns a <code>Coordinates<code> object for the reference value of the
 * coordinates of the reference pixel of this FITS file.
 * For instrument ids 1 to 3 the RAINST, DECINST keywords are used, or else
 * the INSTRA, INSTDEC keywords. For all other instruments CRVAL1, CRVAL2 are used.
 * That information may not be available, therefore a <code>null<code> returns.
*
 *@return refCoords <code>Coordinates</code> for the reference coordinates.
 * of this FITS file. Null if no info available.
 */
 public Coordinates getReferenceCoordinates() {
   double crvalN1 = -999.9;
   double crvalN2 = -999.9;
   double instRa = 0.0;
   double instDec = 0.0;
   String instRAstring = "";
   String instDECstring = "";
   int header = 0;
   Instrument instrument = null;
   Coordinates refCoords = null;
   if (fitsInterface == null)
     return refCoords;
   instrument = getInstrument();
   if (instrument == null)
     return refCoords;
   // Instrument ids 1 to 3 take the reference position from the instrument keywords. Every other
   // id, including 0, uses CRVAL1 and CRVAL2.
   switch (instrument.getId()) {
     case 1: case 2: case 3:
      instRAstring = fitsInterface.getStringValue(header,"RAINST",instRAstring);
      instDECstring = fitsInterface.getStringValue(header,"DECINST",instDECstring);
      // identity check: the default "" is returned when the keyword is absent
      if (instRAstring != "" && instDECstring != "") {
        try {
          refCoords = new Coordinates(instRAstring,instDECstring);
        } catch (CoordinatesException e){
          refCoords = null;
        }
      } else {
        instRa = fitsInterface.getDoubleValue(header,"INSTRA",-999.9);
        instDec = fitsInterface.getDoubleValue(header,"INSTDEC",-999.9);
        // -999.9 is the "absent" marker, so a position whose stored value is exactly -999.9 is
        // treated as missing.
        if (instRa != -999.9 && instDec != -999.9) {
          try {
            refCoords = new Coordinates(instRa,instDec,1);
          } catch (CoordinatesException e){
              refCoords = null;
          }
        }
      }
      break;
     case 0:
     default:
      try {
        crvalN1 = getCRVal(1);
        crvalN2 = getCRVal(2);
      } catch (FITSException e) {
        // A missing CRVAL on either axis resets both values to the marker, and null is returned.
        crvalN1 = -999.9;
        crvalN2 = -999.9;
      }
      if (crvalN1 != -999.9 && crvalN2 != -999.9){
        try {
          refCoords = new Coordinates(crvalN1,crvalN2,1);
        } catch (CoordinatesException e){ refCoords = null; }
      }
      break;
   }//switch
   return refCoords;
 }// getReferenceCoordinates 

 /**
 * Reads the binary extension headers of the RMF file,
 * which contains the RMF data.
 * Reads the binary extension header with headerCounter.
 * Null is returned if no RMF file is present.
 *
 *@param  headerCounter <code>int</code> which defines the header number.
 *@param bytes <code>int</code> number of bytes to be read.
 *@return <code>Object</code> of specified headerCounter containing the RMF data.
 *@exception FITSException if a reading error occurs.
 */
 public Object getRmfBinaryColumn(int headerCounter,int bytes) throws FITSException {
   if (rmfInterface == null)
     return null;
   return rmfInterface.getBinaryColumn(headerCounter,bytes);
 }// getRmfBinaryColumn

/**
 * Returns the number of header data units of the RMF file.
 *
 *@return hduCnt <code>int</code> of the number of HDUs.
 */
 public int getRmfHDUCnt() {
   if (rmfInterface == null)
     return 0;
   return rmfInterface.getHDUCnt();
 }// getRmfHDUCnt

/**
 * Returns the <code>Naxis</code> keyword of the RMF,
 * with the name of "<code>NAXIS</code>" and header number defined by <code>header</code>.
 * If the keyword string cannot be found -1 is returned.
 *
 *@param  header <code>int</code> which defines the header number 
 *@return naxis <code>int</code> of the RMF file.
 */
 public int getRmfNaxis(int header) {
   int naxis = -1;
   if (rmfInterface == null)
     return naxis;
   naxis = rmfInterface.getIntValue(header,"NAXIS",naxis);
   return naxis;
 }// getRmfNaxis

/**
 * Returns the <code>NaxisN</code> keyword of the RMF,
 * with the name of "<code>NAXISn</code>" and header number defined by <code>header</code>.
 * If the keyword string cannot be found -1 is returned.
 *
 *@param  header <code>int</code> which defines the header number 
 *@param  n <code>int</code> defines the axis number 
 *@return naxis <code>int</code> of the RMF file.
 */
 public int getRmfNaxisN(int header, int n) {
   int naxis = -1;
   if (rmfInterface == null)
     return naxis;
   naxis = rmfInterface.getIntValue(header,"NAXIS"+n,naxis);
   return naxis;
 }// getRmfNaxisN

/**
 * Returns the TFIELDS keyword of the RMF,
 * with header number defined by <code>header</code>.
 * If the keyword string cannot be found -1 is returned.
 *
 *@param  header <code>int</code> which defines the header number 
 *@return tfields <code>int</code> of the RMF file.
 */
 public int getRmfTFields(int header) {
   int tfields = -1;
   if (rmfInterface == null)
     return tfields;
   tfields = rmfInterface.getIntValue(header,"TFIELDS",tfields);
   return tfields;
 }// getRmfTFields

/**
 * Returns the TTYPE keyword of the RMF,
 * with name of "<code>TTYPEn</code>" and header number defined by <code>headerCounter</code>.
 * If the keyword string cannot be found a empty String is returned.
 *
 *@param  headerCounter <code>int</code> which defines the header number 
 *@param  n <code>int</code> defines the axis number 
 *@return ttype <code>String</code> of the TTYPEn keyword.
 */
 public String getRmfTType(int headerCounter, int n) {
   String ttype = "";
   if (rmfInterface == null)
     return ttype;
   ttype = rmfInterface.getStringValue(headerCounter,"TTYPE"+n,ttype);
   return ttype;
 }// getRmfTType

/**
 * Returns the TUNIT keyword of the RMF,
 * with name of "<code>TUNITn</code>" and header number defined by <code>headerCounter</code>.
 * If the keyword string cannot be found a empty String is returned.
 *
 *@param  headerCounter <code>int</code> which defines the header number 
 *@param  n <code>int</code> defines the axis number 
 *@return tunit <code>String</code> of the TUNITn keyword.
 */
 public String getRmfTUnit(int headerCounter, int n) {
   String tunit = "";
   if (rmfInterface == null)
     return tunit;
   tunit = rmfInterface.getStringValue(headerCounter,"TUNIT"+n,tunit);
   return tunit;
 }// getRmfTUnit

/**
 * Returns a <code>Spectrum<code> object with the spectrum data of this FITS file,
 * if it is a spectrum. Null is returned if it is not a spectrum.
 *
 *@return spectrum <code>spectrum</code> of this FITS file.
 */
 public Spectrum getSpectrum() {
   if (fitsSpectrum == null)
     return null;
   return fitsSpectrum.getSpectrum();
 }// getSpectrum

/**
 * Returns the TBCOL keyword from <code>fitsInterface</code>,
 * with name of "<code>TBCOLn</code>" and header number defined by <code>headerCounter</code>.
 * If the keyword cannot be found -1 is returned.
 *
 *@param  headerCounter <code>int</code> which defines the header number.
 *@param axis <code>int</code> axis number.
 *@return tbcol <code>int</code> of this FITS file.
 */
 public int getTBCol(int headerCounter,int axis) {
   int tbcol = -1;
   if (fitsInterface == null)
     return tbcol;
   tbcol = fitsInterface.getIntValue(headerCounter,"TBCOL"+axis,tbcol);
   return tbcol;
 }// getTBCol

/**
 * Returns the TFIELDS keyword of the of binary table with headerNumber defined by <code>headerCounter</code>
 * from this FITS file.
 * If the keyword string cannot be found -1 is returned.
 *
 *@param  headerCounter <code>int</code> number of the headerList.
 *@return tfields <code>int</code> of this FITS file.
 */
 public int getTFields(int headerCounter) {
   int tfields = -1;
   if (fitsInterface == null)
     return tfields;
   tfields = fitsInterface.getIntValue(headerCounter,"TFIELDS",tfields);
   return tfields;
 }// getTFields

/**
 * Returns the TTYPE keyword of the of binary table with headerNumber defined by <code>headerCounter</code>
 * from this FITS file.
 * If the keyword string cannot be found a empty String is returned.
 *
 *@param  headerCounter <code>int</code> which defines the header number 
 *@param  n <code>int</code> defines the axis number 
 *@return ttype <code>String</code> of the TTYPEn keyword.
 */
 public String getTType(int headerCounter, int n) {
   String ttype = "";
   if (fitsInterface == null)
     return ttype;
   ttype = fitsInterface.getStringValue(headerCounter,"TTYPE"+n,ttype);
   return ttype;
 }// getTType

/**
 * Returns the TUNIT keyword of the of binary table with headerNumber defined by <code>headerCounter</code>
 * from this FITS file.
 * If the keyword string cannot be found a empty String is returned.
 *
 *@param  headerCounter <code>int</code> number of the header.
 *@param  n <code>int</code> which defines the axis number 
 *@return tunit <code>String</code> of the TUNITn keyword.
 */
 public String getTUnit(int headerCounter, int n) {
   String tunit = "";
   if (fitsInterface == null)
     return tunit;
   tunit = fitsInterface.getStringValue(headerCounter,"TUNIT"+n,tunit);
   return tunit;
 }// getTUnit

/**
 * Returns the type of the fits file.
 * "Image", "Spectrum", "Multi-wavelength image", "Raster-map spectrum",
 * "EPIC Light Curve" or "Unkown".
 *
 *@return type <code>String</code> of type.
 */
 public String getType() {
   // Image takes precedence over spectrum. Within spectra, a light curve is recognised before a
   // raster map.
   if (imageType) {
     if (multiWavelengthType) {
       return MW_IMAGE;
     } else
       return IMAGE;
   } else if (spectrumType) {
     if (!isLightCurve()) {
       if (!isRasterMap()) {
         return SPECTRUM;
       } else
         return RM_SPECTRUM;
     } else
       return LIGHT_CURVE;
   }

   return UNKOWN;
 }// getType

/**
 * Returns the wavelength keyword from the primary header of this FITS file.
 * The keyword is retrieved from <code>fitsInterface</code>,
 * with the name of "<code>WAVELENG</code>".
 * If the keyword cannot be found an empty String is returned.
 *
 *@return wavelength <code>double</code> of this wavelength keyword as a String.
 * Returns an empty string if it cannot be found.
 */
 public String getWavelength() {
   int header = 0;
   double wavelength = -999.9;
   String wavelengthString = new String();
   if (fitsInterface == null)
     return "";
   wavelength = fitsInterface.getDoubleValue(header,"WAVELENG",wavelength);
   // -999.9 is passed as the default and then treated as "absent", so a stored WAVELENG of -999.9
   // is reported as an empty string. For example, 12.5 gives "12.5".
   if (wavelength == -999.9) {
     wavelengthString = "";
   } else
     wavelengthString = Double.toString(wavelength);
   return wavelengthString;
 }// getWavelength

/**
 * Returns the boolean value of aborted, which indicates
 * if this FITS file is aborted.
 *
 *@return aborted <code>boolean</code> of value <code>True</code> if aborted.
 */
 public boolean isAborted() {
   return aborted;
 }// isAborted

/**
 * Checks if a particular HDU <code>hduNumber</code> of this FITS file is an ascii table.
 *
 *@return <code>boolean</code> If this hdu is an ascii table <code>True</code>.
 */
 public boolean isAsciiHeader(int hduNumber) {
   if (fitsInterface == null) {
     return false;
   }
   // HDU type 1 is an ascii table
   if (fitsInterface.getHDUType(hduNumber) == 1) {
     return true;
   }
   return false;
 }// isAsciiHeader

/**
 * Checks is this FITS file is from a dark current observation.
 * If the DARKFLAG keyword has integer value 1 it is assumed that the
 * light was turned off.
 *
 *@return <code>boolean</code> If dark current is <code>True</code>.
 */
 public boolean isDarkCurrent(int header) {
   int flag = 0;
   if (fitsInterface == null)
     return false;
   flag = fitsInterface.getIntValue(header,"DARKFLAG",0);
   if (flag == 1) {
    return true;
   }
   return false;
 }// isDarkCurrent

/**
 * Returns the value of <code>imageType</code> of this FITS file.
 *
 *@return imageType <code>boolean</code> of value <code>True</code> if the file is an image.
 */
 public boolean isImage() {
   return imageType;
 }// isImage

/**
 * Checks if a particular HDU <code>hduNumber</code> of this FITS file is an image.
 *
 *@return <code>boolean</code> If this hdu is an image <code>True</code>.
 */
 public boolean isImageHeader(int hduNumber) {
   if (fitsInterface == null) {
     return false;
   }
   // HDU type 3 is an image
   if (fitsInterface.getHDUType(hduNumber) == 3) {
     return true;
   }
   return false;
 }// isImageHeader

/**
 * Checks if this FITS file is a (EPIC) light curve.
 * For an EPIC light curve the content in the primary header is
 * EPIC FLARE BACKGROUND TIMESERIES.
 *
 *@return <code>boolean</code> If this FITS file is a light curve <code>True</code>.
 */
 public boolean isLightCurve() {
   // The CONTENT value must match exactly, with no trimming or case folding.
   if (getContent().equals("EPIC FLARE BACKGROUND TIMESERIES"))
     return true;
   return false;
 }// isLightCurve

/**
 * Returns the value of <code>multiWavelengthType</code> of this FITS file.
 *
 *@return multiWavelengthType <code>boolean</code> of value <code>True</code>
 * if the file is a multi-wavelength observation.
 */
 public boolean isMultiWavelength() {
   return multiWavelengthType;
 }// isMultiWavelength

/**
 * Checks if this FITS file is a Raster-map spectrum.
 * This is retrieved from the number of points and lines
 * defined in the header.
 *
 *@return <code>boolean</code> If this fits file is a raster map spectrum <code>True</code>.
 */
 public boolean isRasterMap() {
   // Both counts default to -1, so a file with neither keyword gives a product of 1 and is not a
   // raster map. For example, 3 points by 4 lines gives 12, which is a raster map. One missing
   // count makes the product negative, so that file is not a raster map either.
   if ((getNumberOfPoints() * getNumberOfLines()) > 1)
     return true;
   return false;
 }// isRasterMap

/**
 * Returns the boolean value of read, which indicates
 * if this FITS file is completely finished reading.
 *
 *@return read <code>boolean</code> of value <code>True</code> if ready reading.
 */
 public boolean isRead() {
   return read;
 }// isRead

/**
 * Checks if this FITS file is simple.
 *
 *@return <code>boolean</code> simple <code>True</code> if this FITS file is simple.
 */
 private boolean isSimple() {
   boolean simpleFlag = false;
   int header = 0;
   if (fitsInterface == null)
     return false;
   simpleFlag = fitsInterface.getBooleanValue(header,"SIMPLE",false);
   return simpleFlag;
 }// isSimple

/**
 * Returns the value of <code>spectrumType</code> of this FITS file.
 *
 *@return spectrumType <code>boolean</code> of value <code>True</code> if the file is a spectrum.
 */
 public boolean isSpectrum() {
   return spectrumType;
 }// isSpectrum

/**
 *Notifies the observers, only the first time it is called.
 */
public void notifyObservers() {
// Observable's notification is sent at most once over the life of this object, because notified is
// never cleared. When run() notifies on success and then calls stop(), the second notification
// from stop() is dropped, and observers see exactly one event.
if (notified) return;
 super.notifyObservers();
 notified = true;
}


/**
 *Notifies the observers with an argument, only the first time a notification is made.
 *@param object Object to be notified
 */
public void notifyObservers(Object object) {
 // The argument form shares the same once-only flag. If the failure path has already sent a
 // FITSException, the plain notification from the stop() that follows is suppressed.
 if (notified) return;
  super.notifyObservers(object);
  notified = true;
}


/**
 *Null this class.
 */
 public void nullAll() {
   // fitsImage is released before its reference is dropped.
   if (fitsImage != null)
    fitsImage.nullAll();
   textArea = null;
   fitsInterface = null;
   interfaces = null;
   colorPallete = null;
   fitsSpectrum = null;
   fitsImage = null;
   image = null;
   // The shared MultiWavelength is emptied in place, so any holder of the object that
   // getMultiWavelength returned also sees an empty list.
   if (multiWavelength != null)
    multiWavelength.removeAllElements();
   multiWavelength = null;
   referenceMultiWavelength = null;
   // After nullAll(), all getters return their no-file defaults, and a new read cannot run because
   // textArea and interfaces are gone.
   thread = null;
 }// nullAll

/**
 * Reads this FITS file including headers, data's and extension headers.
 *
 *@exception FITSException if a reading error occurs.
 */
 private void readInterfaces() throws FITSException {
   int header = 0;
   int i = 0;
   int hduCnt = 0;
   int headerLength = 1;
   boolean readRmf = false;

   setRead(false);
   // headerLength is the least number of interfaces a read needs, which is one.
   if (interfaces == null)
     throw new FITSException("List of FITS interfaces is null.");
   else if (interfaces.size() < headerLength)
     throw new FITSException("List of FITS interfaces is empty.");

   // Every getter in this class reads the current fitsInterface, so each pass first makes element
   // i current. FitsImage and FitsSpectrum, which read through this object, then see that file.
   // When the loop ends, the last file read stays current.
   for (i = 0; i < interfaces.size(); i++) {
    // the last interface is the RMF file once it has been taken as such
    if (i == interfaces.size()-1 && readRmf) continue;
    try {
      fitsInterface = (FITSInterface)interfaces.elementAt(i);
    } catch(ArrayIndexOutOfBoundsException arrayIndOutOfBoundsEx) {
      throw new FITSException("List of FITS interfaces is corrupted");
    }// try

    // textArea must be non-null here, so nullAll() must not have been called before reading.
    textArea.setText("Reading FITS data for observation number "+getObservationNumber()+".");

    if ((hduCnt = fitsInterface.getHDUCnt()) <= 0)
      throw new FITSException("No primary- nor extension header exist.");

    header = 0;
    if (!isSimple())
     throw new FITSException("FITS file is not SIMPLE.");

    // A primary header with NAXIS1 > 0 is read as an image. A missing NAXIS1 gives -1, so that
    // file takes the spectrum path.
    if (getNaxisN(header,1) > 0){
      readImage(i);
    }
    else {
      Instrument instrument = getInstrument(0);
      // An INSTRUME of "" or "ISGRI" in the primary header sends the file to the RMF reader, which
      // always takes the last interface of the list as the RMF. With a single interface, that RMF
      // is the data file itself.
      if (instrument != null && (instrument.toString().compareTo("")== 0 || instrument.toString().compareTo("ISGRI") == 0)) {
        header = 0;
        readRmf = true;
        rmfInterface = (FITSInterface)interfaces.elementAt(interfaces.size()-1);
        readSpectrumWithRmf(i,interfaces.size()-1);
      } else
       readSpectrum(i);
    }
   }// for
 }// readInterfaces

/**
 * Reads this (MultiWavelength) FITS file including headers, data's, instrument type,
 * wavelength and filters
 * of this FITS file, i.e. images.
 * A new <code>FitsImage</code> is made for the file.
 * After this, this FITS file is not a <code>spectrum</code>.
 *
 *@param num <code>int</code> of the number of the FITS file.
 *@exception FITSException if a reading error occurs.
 */
 private void readImage(int num) throws FITSException {
   double wavelength = 0.0;
   String filter = null,aperture = null;

   imageType = true;
   spectrumType = false;
   // With more than one file, the result is always multi-wavelength. It is built either from
   // per-file FITS cubes, with at most two files, or by adding one plain image per file.
   if (interfaces.size() > 1) {
     multiWavelengthType = true;
     fitsImage = new FitsImage(this,textArea);
     fitsImage.read();
     if (fitsImage.isMultiWavelength()) {
       // The first file's cube is kept only as the source of wavelength, filter and aperture for
       // the second file.
       if (num == 0) {
        referenceMultiWavelength = fitsImage.getMultiWavelength();
       }
       if (num == 1) {
        // the second file takes wavelength, filter and aperture from the first one
        multiWavelength = fitsImage.getMultiWavelength();
        fitsImage.reverseStepY();
        // Values are copied by position. The reference cube must hold at least as many images as
        // the second one, or elementAt throws.
        for (int i=0;i<multiWavelength.getSize();i++) {
         wavelength = ((Image)referenceMultiWavelength.elementAt(i)).getWavelength();
         filter = ((Image)referenceMultiWavelength.elementAt(i)).getFilter();
         aperture = ((Image)referenceMultiWavelength.elementAt(i)).getAperture();
         ((Image)multiWavelength.elementAt(i)).setWavelength(wavelength);
         ((Image)multiWavelength.elementAt(i)).setFilter(filter);
         ((Image)multiWavelength.elementAt(i)).setAperture(aperture);
         ((Image)multiWavelength.elementAt(i)).setFlipXY(false,true);
        } //for
       }
       // A third file is rejected only after it has been read into fitsImage.
       if (num > 1) {
        throw new FITSException("Too many files for a CAM CVF multi-wavelength observation.");
       }
     } else {
       // The list is created only for file 0, and later files are appended to it. Reading must
       // therefore start at index 0.
       if (num == 0) {
        multiWavelength = new MultiWavelength();
       }
       fitsImage.reverseStepY();
       fitsImage.setFlipXY(false,true);
       multiWavelength.addImage(fitsImage.getImage());
     }
   } else {
     multiWavelengthType = false;
     fitsImage = new FitsImage(this,textArea);
     fitsImage.read();
     // This is an assignment, not a comparison: the multi-wavelength flag is taken from what
     // FitsImage found in the single file.
     if (multiWavelengthType = fitsImage.isMultiWavelength()) {
       multiWavelength = fitsImage.getMultiWavelength();
       fitsImage.reverseStepY();
       Enumeration en = fitsImage.getMultiWavelength().elements();
        while (en.hasMoreElements()) {
          Image i = (Image)en.nextElement();
          i.setFlipXY(false,true);
        }
     } else {
       fitsImage.setFlipXY(false,true);
       fitsImage.reverseStepY();
     }
   }
 }// readImage

/**
 * Reads a spectrum FITS file together with its RMF file.
 * A new <code>FitsSpectrum</code> is made for the first file.
 * After this, this FITS file is not a <code>image</code>.
 *
 *@param fitsNum <code>int</code> of the number of the FITS file.
 *@param rmfIndex <code>int</code> of the number of the RMF FITS file.
 *@exception FITSException if a reading error occurs.
 */
 private void readSpectrumWithRmf(int fitsNum,int rmfIndex) throws FITSException {
   imageType = false;
   multiWavelengthType = false;
   spectrumType = true;
   // Only the first file creates the FitsSpectrum. Later files are read into the same object, so
   // file 0 must come first.
   if (fitsNum == 0) {
    fitsSpectrum = new FitsSpectrum(this,textArea);
   }
   // read() is used only for a single file whose primary header has a non-empty EOHAAOTN. Every
   // other case goes to the non-ISO reader, with the file index and the RMF index.
   if (interfaces.size() <= 1 && getAOT().length() > 0)
     fitsSpectrum.read();
   else
     fitsSpectrum.readNonISOWithRmf(fitsNum,rmfIndex);
 }// readSpectrumWithRmf

/**
 * Reads a spectrum FITS file.
 * A new <code>FitsSpectrum</code> is made for the first file.
 * After this, this FITS file is not a <code>image</code>.
 *
 *@param fitsNum <code>int</code> of the number of the FITS file.
 *@exception FITSException if a reading error occurs.
 */
 private void readSpectrum(int fitsNum) throws FITSException {
   imageType = false;
   multiWavelengthType = false;
   spectrumType = true;
   if (fitsNum == 0) {
    fitsSpectrum = new FitsSpectrum(this,textArea);
   }
   // This follows the same rule as readSpectrumWithRmf: one file with a non-empty AOT uses read(),
   // and anything else is read per file with readNonISO.
   if (interfaces.size() <= 1 && getAOT().length() > 0)
     fitsSpectrum.read();
   else
     fitsSpectrum.readNonISO(fitsNum);
 }// readSpectrum

/**
 * The run method of this <code>Runnable</code> object, which reads the
 * file(s).
 */
 public void run() {
   try {
     setRead(false);
     readInterfaces();
     // read is set before observers are told, so an observer that calls isRead() from update()
     // sees true.
     setRead(true);
     synchronized (this) {
         setChanged();
         notifyObservers();
     }
     stop();
     textArea.setText("");
   } catch(FITSException fitsEx) {
     // The error is reported only when the read was not stopped, so observers of an aborted read
     // never receive a FITSException. The exception itself is the notification argument.
     if (!stopped) {
      setChanged();
      notifyObservers(fitsEx);
      stop();
     }
   } catch(ThreadDeath de) {
     // A ThreadDeath that stop() caused is rethrown so the thread really ends. Any other
     // ThreadDeath goes through stop() first, which notifies observers and clears the thread.
     if (stopped || thread == null)
      throw de;
     else
      stop();
   }
 }// run

/**
 * Sets aborted indicating
 * whether this FITS file is aborted.
 *
 *@param aborted <code>boolean</code> true if aborted.
 */
 public void setAborted(boolean aborted) {
   this.aborted = aborted;
 }// setAborted

/**
 * Sets read true indicating
 * this FITS file is read of all its headers.
 *
 *@param read <code>boolean</code>.
 */
 synchronized private void setRead(boolean read) {
   this.read = read;
 }// setRead

/**
 * Start reading the FITS file.
 */
  public void start() {
    // Each call starts a new reading thread on the same state. Since stopped and notified are
    // never reset, a second run gets neither stop handling nor a second notification.
    thread = new Thread(this);
    thread.start();
  }// start

/**
 * Stop reading the FITS file.
 */
  public void stop() {
   // After the first call, stop() does nothing, because stopped is set before any other work. It
   // is called both from outside and from run() itself, so it must tolerate being called twice.
   if (stopped || thread == null) return;
    // stopped must be set before the interrupt. run() reads it to decide whether a ThreadDeath is
    // rethrown and whether a FITSException still gets reported.
    stopped = true;
    thread.interrupt();
    // Holding the monitor keeps setChanged and the notification together, so no synchronized
    // method of this object runs in between. If run() already notified, nothing is sent here.
    synchronized (this) {
      setChanged();
      notifyObservers();
    }
    if (thread.isAlive())
     thread.stop();

    read = false;
    thread = null;
  }// stop

}// Fits
