package instrument;

/**
 * An instrument, identified by an integer id and a name.
 */

public class Instrument {
  /**
   * Camera
   */
  public static final int CAM = 0;
  /**
   * Long Wavelength Spectrometer
   */
  public static final int LWS = 1;
  /**
   * PHOTometer
   */
  public static final int PHT = 2;
  /**
   * Short Wavelength Spectrometer
   */
  public static final int SWS = 3;
  /**
   * European Photon Imaging Camera
   */
  public static final int EPN = 50;
  /**
   * European Photon Imaging Camera
   */
  public static final int EM1 = 30;
  /**
   * European Photon Imaging Camera
   */
  public static final int EM2 = 40;

  /**
   * Reflection Grating Spectrometer 1
   */
  public static final int RG1 = 70;

  /**
   * Reflection Grating Spectrometer 1 - 1st degree
   */
  public static final int RG11 = 71;

  /**
   * Reflection Grating Spectrometer 1 - 2nd degree
   */
  public static final int RG12 = 72;

  /**
   * Reflection Grating Spectrometer 2
   */
  public static final int RG2 = 80;

  /**
   * Reflection Grating Spectrometer 2 - 1st degree
   */
  public static final int RG21 = 81;

  /**
   * Reflection Grating Spectrometer 2 - 2nd degree
   */
  public static final int RG22 = 82;

  /**
   * Optical Monitor
   */
  public static final int OM = 90;
  /**
   * IBIS
   */
  public static final int IBIS = 91;
  /**
   * ISGRI
   */
  public static final int ISGRI = 92;
  /**
   * The id stored as an java integer
   */
  private int instrumentId;
  /**
   * The name of the instrument
   */
  private String instrumentName;

  /**
   * Constructor for insturment class
   * @param id of the instrument as an integer value. The integer id are described above; an unknown id gives
   * id -1 and the name "UNKNOWN"
   * @throws InstrumentException not thrown
   */
  public Instrument(int id) throws InstrumentException {
    // The case values are literals and must match the constants above. Each name must also match
    // the String constructor's mapping, so that new Instrument(new Instrument(id).toString())
    // returns the same id. Names differ from the constant names: EM1 maps to "EMOS1" and RG11 to
    // "RGS1:1st".
    switch (id) {
      case 0:
        instrumentId = 0;
        instrumentName = "CAM";
        break;
      case 1:
        instrumentId = 1;
        instrumentName = "LWS";
        break;
      case 2:
        instrumentId = 2;
        instrumentName = "PHT";
        break;
      case 3:
        instrumentId = 3;
        instrumentName = "SWS";
        break;
      case 30:
        instrumentId = 30;
        instrumentName = "EMOS1";
        break;
      case 40:
        instrumentId = 40;
        instrumentName = "EMOS2";
        break;
      case 50:
        instrumentId = 50;
        instrumentName = "EPN";
        break;
      case 70:
        instrumentId = 70;
        instrumentName = "RGS1";
        break;
      case 71:
        instrumentId = 71;
        instrumentName = "RGS1:1st";
        break;
      case 72:
        instrumentId = 72;
        instrumentName = "RGS1:2nd";
        break;
      case 80:
        instrumentId = 80;
        instrumentName = "RGS2";
        break;
      case 81:
        instrumentId = 81;
        instrumentName = "RGS2:1st";
        break;
      case 82:
        instrumentId = 82;
        instrumentName = "RGS2:2nd";
        break;
      case 90:
        instrumentId = 90;
        instrumentName = "OM";
        break;
      case 91:
        instrumentId = 91;
        instrumentName = "IBIS";
        break;
      case 92:
        instrumentId = 92;
        instrumentName = "ISGRI";
        break;
      default:
        // An unknown id is not rejected. It becomes -1 with name "UNKNOWN", which the String
        // constructor also maps back to -1.
        instrumentId = -1;
        instrumentName = "UNKNOWN";
        break;
    }
  }

  /**
   * Constructor for insturment class
   * @param instrName The name of the instrument; an unknown name gives id -1
   * @throws InstrumentException not thrown
   */
  public Instrument(String instrName) throws InstrumentException {
    // A null name throws NullPointerException at the first equals call. Matching is
    // case-sensitive, so "cam" gives -1.
    instrumentId = -1;
    // The given name is kept even when unknown, so toString returns it rather than "UNKNOWN".
    instrumentName = instrName;
    if (instrName.equals("CAM")) {
      instrumentId = 0;
    } else if (instrName.equals("LWS")) {
      instrumentId = 1;
    } else if (instrName.equals("PHT")) {
      instrumentId = 2;
    } else if (instrName.equals("SWS")) {
      instrumentId = 3;
    } else if (instrName.equals("EPN")) {
      instrumentId = 50;
    } else if (instrName.equals("EMOS1")) {
      instrumentId = 30;
    } else if (instrName.equals("EMOS2")) {
      instrumentId = 40;
    } else if (instrName.equals("RGS1")) {
      instrumentId = 70;
    } else if (instrName.equals("RGS2")) {
      instrumentId = 80;
    } else if (instrName.equals("RGS1:1st")) {
      instrumentId = 71;
    } else if (instrName.equals("RGS2:1st")) {
      instrumentId = 81;
    } else if (instrName.equals("RGS1:2nd")) {
      instrumentId = 72;
    } else if (instrName.equals("RGS2:2nd")) {
      instrumentId = 82;
    } else if (instrName.equals("OM")) {
      instrumentId = 90;
    } else if (instrName.equals("IBIS")) {
      instrumentId = 91;
    } else if (instrName.equals("ISGRI")) {
      instrumentId = 92;
    } else {
      instrumentId = -1;
    }
  }

  /**
   * Determines if two so-called <i>equals</i> instrument objects can be considered as equal or not
   * @param obj instrument to be compared with <i>this</i>
   * @return true if obj is an instrument with the same id as <i>this</i>, false otherwise
   */
  public boolean equals(Object obj) {
    // Equality compares ids only and ignores the name. All unknown instruments have id -1 and are
    // equal to each other.
    if (obj instanceof Instrument) {
      if (((Instrument) obj).getId() == instrumentId) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Returns a hash code consistent with equals
   * @return instrumentId
   */
  public int hashCode() {
    // Using the id as the hash keeps it consistent with equals; every unknown instrument hashes to
    // -1.
    return instrumentId;
  }

  /**
   * returns the int value associated to the instrument
   * @return instrumentId
   */
  public int getId() {
    return instrumentId;
  }

  /**
   * Return the string value associated to the given instrument
   * @return the instrument name
   */
  public String toString() {
    return instrumentName;
  }
}
