/*
 * Collects fixed display strings in one place: section titles, query input field names, result
 * field names, user account and order fields, and a few search and plot options. Every member is a
 * public static final String with a literal value. That makes each one a compile-time constant,
 * which Java copies into every class that references it, so after a value changes those classes
 * must be recompiled too. The class has no methods and no state, so the members are read through
 * the class name.
 */
package guiElements;

public class HelpIntros {

	/**
	 * Unlike the short labels below, its value is a whole sentence rather than a field name.
	 */
	public final static String None               = "Sorry text as yet undefined.";


    /**
     * Title constants carry the _TITLE suffix, which keeps them apart from field names; TITLE
     * further down holds "Title" and is not one of these.
     */
    public final static String SPEC_QUERY_TITLE   = "Query Specification";
    public final static String RESULTS_TITLE      = "Latest Results";
    public final static String BASKET_TITLE       = "Shopping Basket";
    public final static String REQUEST_CONF_TITLE = "Confirmation of Request";
    public final static String LOGIN_TITLE        = "Login, Registration & Account Maintenance";
    public final static String REGISTRATION_TITLE = "User Registration";
    public final static String CHANGE_PASSWORD_TITLE = "Change Password";
    public final static String CHANGE_NOTIFICATION_TITLE = "Change Notification Setting";
    public final static String ACCOUNT_DETAILS_TITLE = "User Details";
    public final static String CUSTOMDEF_TITLE    = "Custom Dataset Definition";

	/**
	 * Query input field names start here. Most names end in INPUT, but RADIUSIN and POSSPECMODE
	 * break the pattern, so a search by suffix alone misses them.
	 */
	public final static String FULLTDTINPUT            = "TDT Number";
	public final static String OBSERVERINPUT           = "Observer";
	public final static String PROPOSALINPUT           = "Proposal";
	public final static String OSNINPUT                = "OSN";
	public final static String ABSTRACTTEXTINPUT       = "Abstract Text";
	public final static String JUSTIFICATIONTEXTINPUT  = "Justification Text";
	/**
	 * REVOLUTIONINPUT and REVINPUT below hold the identical text "Revolution(s)", so any lookup or
	 * comparison keyed on the value cannot tell the two fields apart.
	 */
	public final static String  REVOLUTIONINPUT        = "Revolution(s)";
	public final static String RAINPUT                 = "RA";
	public final static String DECINPUT                = "Dec";
	public final static String GALLONGINPUT            = "Longitude (Galactic)";
	public final static String GALLATINPUT             = "Latitude (Galactic)";
	public final static String ECLLONGINPUT            = "Longitude (Ecliptic)";
	public final static String ECLLATINPUT             = "Latitude (Ecliptic)";
	public final static String RARANGEINPUT            = "RA (interval)";
	public final static String DECRANGEINPUT           = "Dec (interval)";
	public final static String GALLONGRANGEINPUT       = "Longitude (Galactic - Interval)";
	public final static String GALLATRANGEINPUT        = "Latitude (Galactic - Interval)";
	public final static String ECLLONGRANGEINPUT       = "Longitude (Ecliptic - Interval)";
	public final static String ECLLATRANGEINPUT        = "Latitude (Ecliptic - Interval)";
	public final static String OBSTYPEINPUT            = "Obs Type";
	/**
	 * The values of these four AOT constants are only the three-letter prefixes CAM, LWS, PHT and
	 * SWS, so code that matches on the text must use those short forms.
	 */
	public final static String CAMAOTINPUT             = "CAM";
	public final static String LWSAOTINPUT             = "LWS";
	public final static String PHTAOTINPUT             = "PHT";
	public final static String SWSAOTINPUT             = "SWS";
	public final static String RADIUSIN                = "Radius";
	public final static String WLENGTHINPUT            = "Wavelength (Microns)";
	public final static String POSSPECMODE             = "Search Target By";

	public final static String TNAMEINPUT              = "Name";

	public final static String REVINPUT                = "Revolution(s)";
	public final static String PHASEINPUT              = "Phase in Orbit";
	public final static String OBSTIMEINPUT            = "Date/Time";

	/**
	 * Single file-input field; the slash in its value is part of the text, not a separator between
	 * two fields.
	 */
	public final static String LISTFILEINPUT           = "Target/TDT List File";

	/**
	 * These custom list names share the pattern "<prefix> Custom File List", with MISC written as
	 * Misc in the value.
	 */
	public final static String CUSTOMCAMLIST           = "CAM Custom File List";
	public final static String CUSTOMLWSLIST           = "LWS Custom File List";
	public final static String CUSTOMPHTLIST           = "PHT Custom File List";
	public final static String CUSTOMSWSLIST           = "SWS Custom File List";
	public final static String CUSTOMMISCLIST          = "Misc Custom File List";
	/**
	 * From here the names use underscores and no fixed suffix, and the raster settings share the
	 * RASTER_ prefix.
	 */
	public final static String POINTING_MODE	       = "Pointing Mode";
	public final static String OTF_THRESHOLD	       = "On-target Flag Threshold";
	public final static String RASTER_M_INPUT 	       = "Number of Points (M)";
	public final static String RASTER_N_INPUT	       = "Number of Lines (N)";
	public final static String RASTER_DM_INPUT 	       = "Step between Points (dM)";
	public final static String RASTER_DN_INPUT 	       = "Step between Lines (dN)";
	public final static String RASTER_RFLAG_INPUT      = "Orientation Frame of Reference";
	public final static String RASTER_ORTN_INPUT       = "Orientation Angle";
	public final static String RASTER_TIME_SLEW1	   = "Time on First Raster Point";
	public final static String RASTER_TIME_SLEW2	   = "Time Between Points";
	public final static String RASTER_TIME_SLEW3	   = "Time Between Lines";
	/**
	 * CAM_ entries drop the prefix from their text, except CAM_DETECTOR_ID and CAM_PFOV, whose
	 * values start with Cam.
	 */
	public final static String CAM_DETECTOR_ID         = "Cam Detector";
	public final static String CAM_PFOV                = "Cam Pixel Field of View";
	public final static String CAM_ENTRANCE_WHEEL      = "Entrance Wheel";
	public final static String CAM_SELECTION_WHEEL     = "Selection Wheel";
	public final static String CAM_FILTER_WHEEL        = "Filter Wheel";
	public final static String CAM_INTEGRATION_TIME    = "Integration Time";
	public final static String CAM_CHAIN_GAIN	       = "Analogue Chain Gain";
	public final static String CAM_OBS_MODE            = "Observing Mode";
	public final static String CAM_BOARD_PROC          = "On Board Procedure";
	public final static String CAM_TELEMETRY           = "Telemetry";
	public final static String CAM_READOUTS            = "Readouts";
	public final static String CAM_AOT_CONF            = "AOT Configuration";
	public final static String CAM_NSTAB               = "Requested Number of Stabilisation Readouts";
	public final static String CAM_NEXP                = "Requested Number of Readouts";
	public final static String CAM_CVF_START           = "CVF Start";
	public final static String CAM_CVF_END             = "CVF End";
	public final static String CAM_CVF_INCREMENT       = "CVF Increment";
	public final static String CAM_CVF_NEXP            = "CVF Number of Exposures";
	/**
	 * LWS_ entries keep the prefix in their text, except LWS_NSPEL_INPUT, whose value is written
	 * out in full words.
	 */
	public final static String LWS_CONTFLUX_INPUT      = "LWS Continuum Flux";
	public final static String LWS_NOSCANS_INPUT       = "LWS No Scans";
	public final static String LWS_NORAMPS_INPUT       = "LWS No Ramps";
	public final static String LWS_STEPSIZE_INPUT      = "LWS Stepsize";
	public final static String LWS_SWBIAS_INPUT        = "LWS SW Bias";
	public final static String LWS_LWBIAS_INPUT        = "LWS LW Bias";
	public final static String LWS_NSPEL_INPUT         = "Number of Spectral Resolution Elements";

	/**
	 * Result field names start here, mostly with an OUT suffix that SCIENTIFIC_VALID and
	 * COMMENT_AVAILABLE lack. Several names and values differ, for example DIMOUT holds FOV.
	 */
	public final static String WOUT            = "Wavelengths";
	public final static String SCIENTIFIC_VALID= "Scientifically Validated";
	public final static String TOUT            = "Target Name";
	public final static String POSOUT          = "Coordinates";
	public final static String IAOTOUT         = "Instrument Observing Mode";
	public final static String DESCROUT        = "Observing mode description";
	public final static String DIMOUT          = "FOV";
	public final static String REVTDTOSNOUT    = "TDT No. of Observation";
	public final static String OBSOUT          = "Observer ID";
	public final static String PROPOUT         = "Proposal ID";
	public final static String STARTOUT        = "Start of Observation";
	public final static String OTTOUT          = "OTT";
	public final static String OFFSETOUT       = "Distance";
	public final static String QLTYOUT         = "Quality";
	public final static String COMMENT_AVAILABLE="Comment Available";
	public final static String DATEOUT         = "Release Date";
	public final static String AVAILABLEOUT    = "Available";

	/**
	 * Account, login and order field names. The seven password entries differ only in their
	 * prefixes or their bracketed and dashed suffixes, which keeps all seven values distinct.
	 */
	public final static String USERNAME                    = "User Name";
    public final static String PASSWORD_LOGIN              = "Password (Login)";
    public final static String PASSWORD_REGISTRATION       = "Password (Registration)";
    public final static String PASSWORDBIS_REG             = "Password(again) - Registration";
    public final static String PASSWORDBIS_CHANGE          = "Password(again) - Change Password";
    public final static String OLD_PASSWORD                = "Old Password";
    public final static String NEW_PASSWORD                = "New Password";
    public final static String NEW_PASSWORD_BIS            = "New Password(again)";
    public final static String MISSION                     = "Mission Name";
    public final static String HOST_INSTRUMENT             = "Instrument Host Id";
    public final static String INSTRUMENT                  = "Instrument Id";
    public final static String NAME                        = "First Name";
    public final static String SURNAME                     = "Surname";
    /**
     * Some declarations from here on write static final instead of final static; the two orders
     * mean the same in Java.
     */
    public static final String TITLE                       = "Title";
    public final static String USEREMAIL                   = "Email Address";
    public final static String USERPHONE                   = "Phone";
    public static final String USERFAX                     = "Fax";
    public static final String USERINSTITUTE               = "Institute";
    public static final String USERADDRESS                 = "Street Address";
    public static final String USERTOWN                    = "Town/City";
    public static final String USERSTATE                   = "State";
    public static final String USERZIP                     = "Zip Code";
    public static final String USERCOUNTRY                 = "Country";
    public static final String USERHOST                    = "Host Machine";
    public static final String USERID                      = "User ID";
    public static final String QUOTA                       = "Quota";
    public static final String NUMBEROBS                   = "Number of Observations";
    public static final String FTPTIME                     = "FTP Download Time";
    public static final String PRODSIZE                    = "Estimated Total Product Size";
    public static final String MEANSOFDELIVERY             = "Means of Delivery";
    /**
     * OFRP's text, "Latest available processing", does not echo its name the way most of its
     * neighbours do.
     */
    public static final String OFRP                        = "Latest available processing";
    public static final String TAR                         = "Tar Option";
    public static final String COMPRESSION                 = "Compression Option";
    public static final String PRODCHOICE                  = "Products Desired";
    public static final String PRINT_WARNING               = "Print Warning";
    public static final String REQUEST_MONITOR             = "Request Monitor";

	/**
	 * The last groups mix search, overlay and plot settings. IRAS_OVERLAYS holds the mixed-case
	 * text OverLays, so case-sensitive matches must use that spelling.
	 */
	public static final String IRAS_RADIUS  = "Search Radius";
	public static final String IRAS_BAND    = "Iras Band";
	public static final String MULTIPLE_BROWSER = "Multiple Browser";

	public static final String IRAS_OVERLAYS = "OverLays";
	public static final String SPDT_PEN_COLOR = "Pen Color";
	public static final String SPDT_WAVE_FLUX = "Wave vs. Flux";

}
