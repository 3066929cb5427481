/*
 * Maps observing-mode codes, an instrument prefix followed by two characters, to readable
 * descriptions. The constructor fills in the full table, and getDescr looks up a code and falls
 * back to a fixed text when the code is absent. Because the class extends Hashtable, callers can
 * also add or remove entries after construction, and getDescr sees those changes.
 */
package util;

import java.util.Hashtable;

/**
 * Hashtable of ISO observation mode codes and their descriptions.
 **/
public class DescriptionHash extends Hashtable {
  /**
   * Descriptions may repeat across codes. Only keys must be unique, and putting the same key again
   * would silently replace the earlier description.
   */
  public DescriptionHash() {
    /** Standard Observing Modes **/
    put("CAM01",  "General observation with camera");
    put("CAM03",  "Beam-switching observation with camera");
    put("CAM04",  "CVF spectral observation with camera");
    put("CAM05",  "Polarization observation with camera");
    put("CAM//",  "CAM parallel mode observation");
    // The resulting key is "CAM" plus two backslash characters, five characters long like the
    // other codes.
    put("CAM\\\\","CAM parallel during slewing"); // need two backslashes in Java String

    put("LWS01",  "Medium resolution wavelength range");
    put("LWS02",  "Medium resolution line spectrum");
    put("LWS03",  "High resolution wavelength range");
    put("LWS04",  "High resolution wavelength spectrum");
    put("LWS//",  "LWS parallel mode observation");
    put("LWS\\\\","LWS parallel during slewing"); // need two backslashes in Java String
  
    put("PHT03",  "Multi-filter photometry");
    put("PHT04",  "Multi-aperture photometry");
    put("PHT05",  "Absolute photometry");
    put("PHT17",  "One pointing of a sparse map");
    put("PHT18",  "One pointing of a sparse map");
    put("PHT19",  "One pointing of a sparse map");
    put("PHT22",  "Multi-filter photometry");
    put("PHT25",  "Absolute photometry");
    put("PHT32",  "Oversampled map");
    put("PHT37",  "One pointing of a sparse map");
    put("PHT38",  "One pointing of a sparse map");
    put("PHT39",  "One pointing of a sparse map");
    put("PHT40",  "Spectrophotometry");
    put("PHT50",  "Polarimetry");
    put("PHT51",  "Polarimetry");
    put("PHT77",  "PHT serendipity mode observation");

    put("SWS01",  "Low-resolution full grating scan");
    put("SWS02",  "Grating line profile scan");
    put("SWS06",  "Grating scan");
    put("SWS07",  "Combined Fabry-Perot line scan and SW grating scan");

    // Each instrument prefix has a code ending in 99 with the same shared description.
    put("CAM99",  "Non-standard observation");
    put("LWS99",  "Non-standard observation");
    put("PHT99",  "Non-standard observation");
    put("SWS99",  "Non-standard observation");
    
    /** Housekeeping Observing Modes **/
    put("CAM60",  "Engineering data");
    put("CAM61",  "Engineering data");
    put("CAM62",  "Engineering data");
    put("CAM63",  "Engineering data");
       
    put("LWS22",  "Engineering data");
    put("LWS23",  "Engineering data");
    put("LWS70",  "Engineering data");
    put("LWS71",  "Engineering data");
    put("LWS72",  "Engineering data");
    put("LWS76",  "Engineering data");
    // The bars are part of the key, so a lookup must match this exact five-character string.
    put("LWS||",  "Engineering data");

    put("PHT80",  "Engineering data");
    put("PHT81",  "Engineering data");
    put("PHT82",  "Engineering data");
    put("PHT83",  "Engineering data");
    put("PHT84",  "Engineering data");

    put("SWS90",  "SWS Activation: switch-on and RAM load");
    put("SWS91",  "SWS Activation: detectors curing (heating)");
    put("SWS92",  "SWS Activation: setup");
    put("SWS93",  "SWS Activation: detectors curing (flashes)");
    put("SWS94",  "SWS Activation: detectors checks");
    put("SWS95",  "SWS Activation Post-He: Band 1 detectors setup");
    put("SWS96",  "SWS Activation Post-He: Internal wavelength cal.");
    put("SWS97",  "SWS Activation Post-He: Internal grating cal.");
    put("SWS98",  "SWS Deactivation: RAM dump and switch-off");
  }

  /**
   * getDescr, wrapper for get function in order to always return
   * data.  
   */
  public String getDescr(String oModeCode) {
    // Matching is exact and case-sensitive, so "cam01" is not found. Because this is a Hashtable,
    // a null code throws NullPointerException rather than reaching the fallback.
    String out = (String)get(oModeCode);
    if (out != null) return out;
    return "-- Unrecognised observing mode --";
  }

}
