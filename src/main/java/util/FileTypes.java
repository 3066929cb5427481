/*
 * Collects the string tags that name the kinds of instrument files the program handles, together
 * with the FITS record length. Most tags are final, but COB, COIF and CAM_FAQ are not, so they can
 * be reassigned at runtime and every later reader sees the new value.
 */
package util;

/**
 * FileTypes.java is a container class to hold all of the string constants used
 * to describe various types of instrument-specific ISO Channel files.
 **/
public class FileTypes {

  public static final String ABSTRACT      = "ABS";
  public static final String POF           = "POF";
  /**
   * The tag value "ICSF" differs from the constant's name, so compare against the constant rather
   * than the name.
   */
  public static final String ICS           = "ICSF";
  public static final String POF_ICS       = "POF_ICS";

  public static final String CUS4          = "CUS4";
  public static final String CUS4_ICPT     = "CUS4_ICPT";
  public static final String CUS4_ICS      = "CUS4_ICS";
  public static final String CUS4_IDSDB    = "CUS4_IDSDB";
  public static final String CUS4_VERBS    = "CUS4_VERBS";

  public static final String RRP           = "RRP";
  public static final String ISR           = "ISR";
  public static final String OLPR          = "OLPR";
  public static final String POST          = "POST";
  public static       String COB           = "COB";
  public static       String COIF          = "COIF";
  public static final String CO_LIST       = "CO_LIST";
  public static final String NUMERICAL_CONFIG = "NUMERICAL_CONFIG";
  public static final String SYMBOLIC_CONFIG = "SYMBOLIC_CONFIG";
  public static final String MODE_CONFIG = "MODE_CONFIG";
  public static final String TIMELINE   = "TIMELINE";
  public static final String PIXEL_CO   = "PIXEL_CO";
  public static final String CO_PARAM   = "CO_PARAM";
  public static       String CAM_FAQ   = "CAM_FAQ";
  public static final String IPF        = "IPF";
  public static final String NAOT       = "NAOT";
  public static final String FITS = "FITS";
  /**
   * FITS headers are made of fixed-length 80-character records.
   */
  public static final int FITS_LINE_LENGTH = 80;
}
