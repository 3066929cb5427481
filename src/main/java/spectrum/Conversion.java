/*
 * Maps unit labels to integer unit codes and converts interleaved wavelength/flux data between
 * those units. getGeneralString takes the text between '[' and the final character of a label and
 * folds its known spellings onto one canonical string. getIndexBracket turns that canonical string
 * into a code, while getIndex maps an already canonical string directly. convert takes a source
 * and a target code for each axis and rewrites every wavelength by way of meters and every flux by
 * way of Jansky, and the flux step reuses the wavelength in meters. The int codes and the
 * canonical strings must stay in step across all three mapping methods.
 */
package spectrum;

/**
 * Conversion contains constants and methods to allow unit
 * conversions of frequency and flux values. It is also responsible
 * for returning the income unit strings into UNITS units.
 *
 */
public class Conversion
{
  /**
   * Speed of light in meters per second, used to turn frequency into wavelength and in the lambda
   * squared over c factor of the flux conversions.
   */
  public final static double SPEED_OF_LIGHT = 2.99792458E08;
  
  /**
   * Codes read by convert's switch statements: 0 to 5 are wavelength units and 6 to 11 are flux
   * units. A code from the other group falls to that switch's default, which passes values through
   * unchanged.
   */
  public final static int WAVE_M = 0;
  public final static int WAVE_CM = 1;
  public final static int WAVE_A = 2;
  public final static int WAVE_MICRON = 3;
  public final static int WAVE_HZ = 4;
  public final static int WAVE_CM_MINUS1 = 5;
  public final static int FLUX_JY = 6;
  public final static int FLUX_MJY = 7;
  public final static int FLUX_W_CM2_UM = 8;
  public final static int FLUX_W_M2_UM = 9;
  public final static int FLUX_ERG_S_CM2_UM = 10;
  public final static int FLUX_ERG_S_M2_UM = 11;

  public final static String WAVE_M_STRING = "m";
  public final static String WAVE_CM_STRING = "cm";
  public final static String WAVE_A_STRING = "Angstroms";
  public final static String WAVE_MICRON_STRING = "\u00b5m";
  public final static String WAVE_HZ_STRING = "Hz";
  public final static String WAVE_CM_MINUS1_STRING = "cm^-1";
  public final static String FLUX_JY_STRING = "Jy";
  public final static String FLUX_MJY_STRING = "MJy";
  public final static String FLUX_W_CM2_UM_STRING = "W/cm2/\u00b5m";
  public final static String FLUX_W_M2_UM_STRING = "W/m2/\u00b5m";
  public final static String FLUX_ERG_S_CM2_UM_STRING = "erg/s/cm2/\u00b5m";
  public final static String FLUX_ERG_S_M2_UM_STRING = "erg/s/m2/\u00b5m";

  /**
   * getGeneralString returns this when no spelling matches, and getIndexBracket maps it, like any
   * other unmatched string, to FLUX_ERG_S_CM2_UM.
   */
  public final static String UNKNOWN_UNIT_STRING = "Unknown";


  /*
  ** Additional strings that explain the units, that come from various sources
  */
  public final static String WAVE_MICRON_STRING_2 = "Micron";
  public final static String WAVE_MICRON_STRING_3 = "microns";
  public final static String WAVE_MICRON_STRING_4 = "\u00b5m";

  /**
   * Alternative spellings that getGeneralString folds onto the canonical constants, so "W/cm2/um"
   * becomes FLUX_W_CM2_UM_STRING.
   */
  public final static String FLUX_W_CM2_UM_STRING_2 = "watts/cm2/micron";
  public final static String FLUX_W_CM2_UM_STRING_3 = "W/cm2/um";
  public final static String FLUX_W_M2_UM_STRING_2 = "W/m2/um";

  public final static String FLUX_ERG_S_CM2_UM_STRING_2 = "erg/s/cm2/um";
  public final static String FLUX_ERG_S_M2_UM_STRING_2 = "erg/s/m2/um";




  public static String getGeneralString(String unitstring)
  {
    int begin, end;
    String durri;
    String retval = "";

    
    // The unit runs from just after the first '[' up to, but not including, the last character, so
    // "Flux [W/m2/um]" gives "W/m2/um". Without '[', indexOf returns -1, begin becomes 0 and only
    // the final character is dropped. An empty string makes end -1, and substring then throws
    // StringIndexOutOfBoundsException.
    begin = unitstring.indexOf("[")+1;
    end = unitstring.length()-1;
    durri = unitstring.substring(begin,end);

    // Comparisons are exact and case-sensitive, and the first match wins. Alternative spellings
    // map to their canonical form, so the result is always a canonical constant or
    // UNKNOWN_UNIT_STRING.
    if (durri.equals(WAVE_M_STRING))
      retval = WAVE_M_STRING;
    else if (durri.equals(WAVE_CM_STRING))
      retval =  WAVE_CM_STRING;
    else if (durri.equals(WAVE_A_STRING))
      retval =  WAVE_A_STRING;
    else if (durri.equals(WAVE_MICRON_STRING))
      retval =  WAVE_MICRON_STRING;
    else if (durri.equals(WAVE_HZ_STRING))
      retval =  WAVE_HZ_STRING;    
    else if (durri.equals(WAVE_CM_MINUS1_STRING))
      retval =  WAVE_CM_MINUS1_STRING;
    else if (durri.equals(FLUX_JY_STRING))
      retval =  FLUX_JY_STRING;
    else if (durri.equals(FLUX_MJY_STRING))
      retval =  FLUX_MJY_STRING;
    else if (durri.equals(FLUX_W_CM2_UM_STRING))
      retval =  FLUX_W_CM2_UM_STRING;
    else if (durri.equals(FLUX_W_M2_UM_STRING))
      retval =  FLUX_W_M2_UM_STRING;
    else if (durri.equals(FLUX_ERG_S_CM2_UM_STRING))
      retval =  FLUX_ERG_S_CM2_UM_STRING;
    else if (durri.equals(FLUX_ERG_S_M2_UM_STRING))
      retval =  FLUX_ERG_S_M2_UM_STRING; 

    
    /*
    ** Additionals that might come from other sources
    */
    else if (durri.equals(WAVE_MICRON_STRING_2))
      retval =  WAVE_MICRON_STRING_4;
    else if (durri.equals(WAVE_MICRON_STRING_3))
      retval =  WAVE_MICRON_STRING_4;
    else if (durri.equals(WAVE_MICRON_STRING_4))   
      retval =  WAVE_MICRON_STRING_4;
    else if (durri.equals(FLUX_W_M2_UM_STRING_2))
      retval =  FLUX_W_M2_UM_STRING;
    else if (durri.equals(FLUX_W_CM2_UM_STRING_2))
      retval =  FLUX_W_CM2_UM_STRING;
    else if (durri.equals(FLUX_W_CM2_UM_STRING_3))
      retval =  FLUX_W_CM2_UM_STRING;
    else if (durri.equals(FLUX_ERG_S_CM2_UM_STRING_2))
      retval =  FLUX_ERG_S_CM2_UM_STRING;
    else if (durri.equals(FLUX_ERG_S_M2_UM_STRING_2))
      retval =  FLUX_ERG_S_M2_UM_STRING; 


    
    else 
      retval = UNKNOWN_UNIT_STRING;
    
    return retval;      


    
  }


  /**
   * Expects a canonical string with no brackets and no alternative spelling. Anything else,
   * "Unknown" included, yields FLUX_ERG_S_CM2_UM.
   */
  public static int getIndex(String unitstring)
  {
    int retval = -1;

    if (unitstring.equals(WAVE_M_STRING))
      retval = WAVE_M;
    else if (unitstring.equals(WAVE_CM_STRING))
      retval =  WAVE_CM;
    else if (unitstring.equals(WAVE_A_STRING))
      retval =  WAVE_A;
    else if (unitstring.equals(WAVE_MICRON_STRING))
      retval =  WAVE_MICRON;    
    else if (unitstring.equals(WAVE_HZ_STRING))
      retval =  WAVE_HZ;    
    else if (unitstring.equals(WAVE_CM_MINUS1_STRING))
      retval =  WAVE_CM_MINUS1;
    else if (unitstring.equals(FLUX_JY_STRING))
      retval =  FLUX_JY;
    else if (unitstring.equals(FLUX_MJY_STRING))
      retval =  FLUX_MJY;
    else if (unitstring.equals(FLUX_W_CM2_UM_STRING))
      retval =  FLUX_W_CM2_UM;
    else if (unitstring.equals(FLUX_W_M2_UM_STRING))
      retval =  FLUX_W_M2_UM;
    else if (unitstring.equals(FLUX_ERG_S_CM2_UM_STRING))
      retval =  FLUX_ERG_S_CM2_UM;
    else if (unitstring.equals(FLUX_ERG_S_M2_UM_STRING))
      retval =  FLUX_ERG_S_M2_UM;    

    else 
      retval = FLUX_ERG_S_CM2_UM;
    
    return retval;      
  }
  
  /* 
     This assumes that unitstrings come in
     this format [UNITSTRING]. It will return the
     UNITS units as an int.
     */

  public static int getIndexBracket(String unitstring)
  {
    int retval = -1;
    String durri;

    
    durri = getGeneralString(unitstring);
    if (durri.equals(WAVE_M_STRING))
      retval = WAVE_M;
    else if (durri.equals(WAVE_CM_STRING))
      retval =  WAVE_CM;
    else if (durri.equals(WAVE_A_STRING))
      retval =  WAVE_A;
    else if (durri.equals(WAVE_MICRON_STRING))
      retval =  WAVE_MICRON;    
    else if (durri.equals(WAVE_HZ_STRING))
      retval =  WAVE_HZ;    
    else if (durri.equals(WAVE_CM_MINUS1_STRING))
      retval =  WAVE_CM_MINUS1;
    else if (durri.equals(FLUX_JY_STRING))
      retval =  FLUX_JY;
    else if (durri.equals(FLUX_MJY_STRING))
      retval =  FLUX_MJY;
    else if (durri.equals(FLUX_W_CM2_UM_STRING))
      retval =  FLUX_W_CM2_UM;
    else if (durri.equals(FLUX_W_M2_UM_STRING))
      retval =  FLUX_W_M2_UM;
    else if (durri.equals(FLUX_ERG_S_CM2_UM_STRING))
      retval =  FLUX_ERG_S_CM2_UM;
    else if (durri.equals(FLUX_ERG_S_M2_UM_STRING))
      retval =  FLUX_ERG_S_M2_UM;    
    else 
      retval = FLUX_ERG_S_CM2_UM;
    
    return retval;      
  }
  
  
  /**
  ** converts to general JSpView units
  */
  public static double[] convert(int fromWaveUnit, int fromFluxUnit, 
				 int toWaveUnit, int toFluxUnit, 
				 double[] data)
  {
    // data holds pairs interleaved as [w0, f0, w1, f1, ...]. Each pass of the loop converts the
    // wavelength at i and then, after the inner i++, the flux at the next index. With an
    // odd-length array the last flux read throws ArrayIndexOutOfBoundsException.
    double[] retval = new double[data.length];
    double mWave;
    double mFlux;
        
    for (int i = 0; i < data.length; i++)
    {

      /*
      ** Start by converting to meters
      */
      switch (fromWaveUnit)
      {
	case WAVE_M:
	  mWave = data[i];
	  break;
	case WAVE_CM:
	  mWave = data[i] / 100.0;
	  break;
	case WAVE_A:
	  mWave = data[i] / 10000000000.0;
	  break;
	case WAVE_MICRON:
	  mWave = data[i] / 1000000.0;
	  break;
	// Frequency and wavenumber are inverted rather than scaled: 6e13 Hz gives 2.998e8/6e13, about
	// 5.0e-6 m, and 2000 cm^-1 gives 0.01/2000 = 5e-6 m. A zero input yields Infinity rather than
	// an exception.
	case WAVE_HZ:
	  mWave = SPEED_OF_LIGHT / data[i];
	  break;
	case WAVE_CM_MINUS1:
	  mWave = 0.01 / data[i];
	  break;
	// Unknown codes, flux codes included, treat the value as already being in meters.
	default:
	  mWave = data[i];
      }
      
      /*
      ** Convert meters into toUNits
      */
      switch (toWaveUnit)
      {
	case WAVE_M:
	  retval[i] = mWave;
	  break;
	case WAVE_CM:
	  retval[i] = mWave * 100.0 ;
	  break;
	case WAVE_A:
	  retval[i] = mWave * 10000000000.0;
	  break;
	case WAVE_MICRON:
	  retval[i] = mWave * 1000000.0;
	  break;
	case WAVE_HZ:
	  retval[i] = SPEED_OF_LIGHT / mWave;
	  break;
	case WAVE_CM_MINUS1:
	  retval[i] = 0.01 / mWave;
	  break;	  
	default:
	  retval[i] = mWave;
      }

      // the flux value follows its wavelength in the data array
      i++;      
      
      /*
      ** Start by converting from input flux units into Jy.
      ** We use the following relationships;
      ** jy/atomic Wl flux = ergs / second/cm2 
      ** flux[ergs / seconds/cm2/Hz] = fluxJy * 1e-26
      ** flux[watts/cm2/um] = ergs / second/cm2 / 1e7 /1e-4
      ** fluxJy[= jy ]* 1e-26 * (clight/wave/wave /1e10 )
      ** umwatt / meter / meter = ergs / second/cm2 / 1e7 /1e-6
      ** fluxJy[= jy ]* 1e-26 * (clight/wave/wave /1e6 )
      */
      
      
      switch (fromFluxUnit)
      {
	case FLUX_JY:
	  mFlux = data[i];
	  break;
	case FLUX_MJY:
	  mFlux = data[i] * 1000000.0;
	  break;
	// Per-wavelength flux becomes Jansky through F_nu = F_lambda * lambda^2 / c, using the
	// wavelength in meters from the first switch. The constant rescales the area and per-micron
	// unit, and 1e-26 gives Jy. Example: 1 W/m2/um at 1e-6 m gives 1e-12/2.998e8*1e6/1e-26, about
	// 3.34e11 Jy.
	case FLUX_W_CM2_UM:
	  mFlux = data[i] * (mWave * mWave / SPEED_OF_LIGHT * 
		  10000000000. / 1e-26);
	  break;
	case FLUX_W_M2_UM:
	  mFlux = data[i] * (mWave * mWave / SPEED_OF_LIGHT * 
		  1000000. / 1e-26);
	  break;
	case FLUX_ERG_S_CM2_UM:
	  mFlux = data[i] * (mWave * mWave / SPEED_OF_LIGHT * 
		  1000. / 1e-26);
	  break;
	case FLUX_ERG_S_M2_UM:
	  mFlux = data[i] * (mWave * mWave / SPEED_OF_LIGHT * 
		  0.1 / 1e-26);
	  break;
	default:
	  mFlux = data[i];
      }
      
      /*
      ** Convert into toFlux units
      */
      switch (toFluxUnit)
      {
	case FLUX_JY:
	  retval[i] = mFlux;
	  break;
	case FLUX_MJY:
	  retval[i] = mFlux/1000000.0;
	  break;
	// Each target divides by the same factor its unit uses on input, evaluated at the source
	// wavelength mWave. Converting a unit to itself therefore returns the input value up to
	// rounding.
	case FLUX_W_CM2_UM:
	  retval[i] = mFlux / (mWave * mWave / SPEED_OF_LIGHT * 
		  10000000000. / 1e-26);
	  break;
	case FLUX_W_M2_UM:
	  retval[i] = mFlux / (mWave * mWave / SPEED_OF_LIGHT * 
		  1000000. / 1e-26);
	  break;
	case FLUX_ERG_S_CM2_UM:
	  retval[i] = mFlux / (mWave * mWave / SPEED_OF_LIGHT * 
		  1000. / 1e-26);
	  break;
	case FLUX_ERG_S_M2_UM:
	  retval[i] = mFlux / (mWave * mWave / SPEED_OF_LIGHT * 
		  0.1 / 1e-26);
	  break;
	default:
	  retval[i] = mFlux;
      }
    }
    
    return retval;
    
  }


          
  
}
