package util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import model.server.ServerRequest;

/**
 * DateTime is a class to assist with date manipulation, including
 * parsing and rendering of textual representations of dates, and
 * conversion to and from ISO epoch times.  The core of DateTime is the
 * various patterns which can be used to parse textual dates.
**/
public class DateTime {
  /**
   * Index into dateFormatList. It stays -1 until initFormatters sets 0, i.e. "yyyy-MM-dd
   * HH:mm:ss.S".
   */
  protected static int 
    outputDateFormatter = -1;
  protected static long 
    millisecsBetween70And89 = -1;
  protected static long 
    ISO_START_TIME = 217756924;

  public static String 
    NEVER_EXECUTED = "Never Executed"; 

  protected static TimeZone
    defaultTimeZone = TimeZone.getDefault();
  protected static TimeZone
    formatterTZ = null;
  
  protected static Vector 
    dateFormatList;
  protected static DateFormat
    briefTimeOfDayDF,
    briefDateOutDF,
    wordyDateOutDF;

  /** Converts a String to a valid ISO Epoch Date integer **/
  public static int ISOEpochDate(String dt) throws java.text.ParseException {
    return ISOEpochDate(parseDate(dt));
  }

  /** Converts a Date object to a valid ISO Epoch Date integer **/
  public static int ISOEpochDate(Date dt) {
    // Seconds since the start of 1989, truncated toward zero. Dates before 1989 are negative, and
    // the int cast wraps beyond about 68 years (2^31 s).
    return (int)( (dt.getTime() - get1989Millis()) / 1000 );
  }

  /**
   * get1989Millis returns the number of milliseconds between January
   * 1, 1970 and January 1, 1989 which is very useful for linking to the
   * ISO Epoch dates.
   **/
  private static long get1989Millis() {
    // Computed on first call using whatever default zone is set at that moment. Later zone changes
    // do not alter the cached value.
    if (millisecsBetween70And89 <= 0) {
      Calendar c = Calendar.getInstance();
      c.set(1989,0,1,0,0,0);
      millisecsBetween70And89 = c.getTime().getTime();
    }
    return millisecsBetween70And89;
  }
  
  public static DateFormat briefDateOutDF() {
    promptInit();
    return briefDateOutDF;
  }
  
  public static DateFormat briefTimeOfDayDF() {
    promptInit();
    return briefTimeOfDayDF;
  }

  /**
   * We can use DateTime.getCurrentDate() to obtain the local date.
   * This method uses 'SimpleDateFormat'.
   **/
  public static String getCurrentDate() {
    return 
    // Set the current date text format
      (new SimpleDateFormat("dd-MM-yyyy")).
       // Format the current date.
         format(new Date(System.currentTimeMillis())).
      // This function should return a String object
           toString();
  }
  
  /**
   * obtains the local time taking
   * into account the database configuration for the specified
   * network (CET, or UTC, or WET,...).
   **/
  public static Date getLocalDate(String d) throws Exception {
    ParseException pe = null;
    Date out = null;
    DateFormat df = null;
    promptInit();
    String timeZoneID = 
      (new ServerRequest()).getProperty("serverTimeZone");
    // This sentinel text means the server has no such property, so CET is used.
    if (timeZoneID.equals("Property not found in table")) {
      timeZoneID = "CET";
    }
    // This changes the JVM-wide default zone, and setDefault() restores the zone captured at class
    // load.
    TimeZone.setDefault(TimeZone.getTimeZone(timeZoneID));
    Enumeration dfe = dateFormatList.elements();
    // try each in succession
    while (dfe.hasMoreElements()) {
      // Cloned so the zone set below does not alter the shared formatters that parseDate uses.
      df = (DateFormat)((DateFormat)dfe.nextElement()).clone();
      df.setTimeZone(TimeZone.getDefault());
      try {
        // if parse successful then break out of loop
        out= df.parse(d);
        break;
      
      // otherwise try again with 'dfe.getNextElement'
      } catch (ParseException e) {
        pe = e;
      }
    }
    setDefault();
    if (out != null) return out;
    if (pe  != null) throw pe;
    // Reached only if dateFormatList has no elements.
    throw new RuntimeException("This statement should never be reached");
  }
  
  private static void initFormatters() {
    if (Config.satelliteAcronym().equals("XSA")) {
      // find proper UTC TimeZone for XSA
      String[] zoneIDs = TimeZone.getAvailableIDs(0);
      for (int i = 0; i < zoneIDs.length; i++) {
        if (zoneIDs[i].equals("UTC")) {
          formatterTZ = (TimeZone)(new SimpleTimeZone(0, "UTC")); 
        }
      }
      if (formatterTZ == null) {
        for (int i = 0; i < zoneIDs.length; i++) {
          if (zoneIDs[i].equals("GMT")) {
            formatterTZ = (TimeZone)(new SimpleTimeZone(0, "GMT")); 
            Inform.progress("Using TimeZone 'GMT'");
            Inform.progress("TimeZone offset from UTC = " + formatterTZ.getRawOffset());
          }
        } // end check for GMT in loop
      } // end exception-handling for reference TimeZone
    } else {
      // Captured at first initialisation, after which formatterTZ is non-null and initialisation
      // is skipped.
      formatterTZ = TimeZone.getDefault();
    }
    
    // Init our output functions and values
    briefTimeOfDayDF = new SimpleDateFormat("HH:mm:ss.S");
    briefTimeOfDayDF.setTimeZone(formatterTZ);
    briefDateOutDF = new SimpleDateFormat("yy/MM/dd");
    briefDateOutDF.setTimeZone(formatterTZ);
    wordyDateOutDF = new SimpleDateFormat("MMM d, yyyy");
    wordyDateOutDF.setTimeZone(formatterTZ);
    
    // now set up the standard set of Date format definitions
    if ( dateFormatList == null ) {
      dateFormatList = new Vector();
      dateFormatList.addElement(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S"));
      dateFormatList.addElement(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
      dateFormatList.addElement(new SimpleDateFormat("dd-MMM-yy"));
      dateFormatList.addElement(new SimpleDateFormat("dd-MMM-yyyy"));
      dateFormatList.addElement(new SimpleDateFormat("dd-MMM-yy HH:mm:ss"));
      dateFormatList.addElement(new SimpleDateFormat("MMM yy"));
      dateFormatList.addElement(new SimpleDateFormat("yy-MM-dd HH:mm:ss"));
      dateFormatList.addElement(new SimpleDateFormat("yy-MM-dd HH:mm"));
      dateFormatList.addElement(new SimpleDateFormat("yy-MM-dd HHmmss"));
      dateFormatList.addElement(new SimpleDateFormat("yy-MM-dd HHmm"));
      dateFormatList.addElement(new SimpleDateFormat("yy-MM-dd HH mm ss"));
      dateFormatList.addElement(new SimpleDateFormat("yy-MM-dd HH mm"));
      dateFormatList.addElement(new SimpleDateFormat("yy-MM-dd"));
      dateFormatList.addElement(new SimpleDateFormat("yy/MM/dd HH:mm:ss"));
      dateFormatList.addElement(new SimpleDateFormat("yy/MM/dd HH:mm"));
      dateFormatList.addElement(new SimpleDateFormat("yy/MM/dd HHmmss"));
      dateFormatList.addElement(new SimpleDateFormat("yy/MM/dd HHmm"));
      dateFormatList.addElement(new SimpleDateFormat("yy/MM/dd HH mm ss"));
      dateFormatList.addElement(new SimpleDateFormat("yy/MM/dd HH mm"));
      dateFormatList.addElement(new SimpleDateFormat("yy/MM/dd"));
      dateFormatList.addElement(new SimpleDateFormat("yyMMdd HH:mm:ss"));
      dateFormatList.addElement(new SimpleDateFormat("yyMMdd HH:mm"));
      dateFormatList.addElement(new SimpleDateFormat("yyMMdd HHmmss"));
      dateFormatList.addElement(new SimpleDateFormat("yyMMdd HHmm"));
      Enumeration dfe = dateFormatList.elements();
      while (dfe.hasMoreElements()) {
        ( (DateFormat) (dfe.nextElement()) ).setTimeZone(formatterTZ);
      }
    }
    
    // set default output format
    outputDateFormatter = 0;
  }

  private static DateFormat getOutputDateFormat() {
    DateFormat df;
    setGMT();
    df = (DateFormat)dateFormatList.elementAt(outputDateFormatter);
    setDefault();
    return df;
  }
  
  /**
   * run parseDate, setting TimeZone to TZ of reference date and Time
   **/
  public static Date parseDate(String d) throws ParseException {
    ParseException pe = null;
    Date out = null;
    DateFormat df = null;
    setGMT();
    Enumeration dfe = dateFormatList.elements();
    // try each in succession
    while (dfe.hasMoreElements()) {
      df = (DateFormat)dfe.nextElement();
      try {
        // if parse successful then break out of loop
        out= df.parse(d);
        break;
      // otherwise try again with 'dfe.getNextElement'
      } catch (ParseException e) {
        pe = e;
      }
    }
    setDefault();
    if (out != null) return out;
    if (pe  != null) throw pe;
    throw new RuntimeException("This statement should never be reached");
  }
  
  /**
   * called by any primary DateTime consumer
   * guarantees DT will be initialised
   **/
  public static void promptInit() {
    if (formatterTZ == null) initFormatters();
  }
  
  /** 
   *  Performs a datetime rendering using the currently
   *  selected output DateFormat.
  **/
  public static String renderDate(Date dt) {
    setGMT();
    String out = getOutputDateFormat().format(dt);
    setDefault();
    return out;
  }

  public static String renderISOEpochDate(int d) {
    // Anything below ISO_START_TIME, including 0 and negatives, renders as NEVER_EXECUTED.
    if (d < ISO_START_TIME) return NEVER_EXECUTED;
    setGMT();
    // Widened to long before multiplying. For example, 2,000,000,000 * 1000 would overflow int,
    // while d = 3600 gives 3,600,000 ms, one hour past the 1989 origin.
    long l = get1989Millis() + ((long)d*1000);
    Date dt = new Date(l);
    // renderDate already restores the default zone before returning.
    String out = renderDate(dt);
    setDefault();
    return out;
  }

  /** Resets the basic system TimeZone to the default **/
  protected static void setDefault() {
    TimeZone.setDefault(defaultTimeZone);
  }

  /** Sets the basic system TimeZone to the formatter reference TZ **/
  protected static void setGMT() {
    // Initialises on demand, so parseDate works without a prior promptInit call.
    if (formatterTZ == null) initFormatters();
    TimeZone.setDefault(formatterTZ);
  }
  
  public static DateFormat wordyDateOutDF() {
    promptInit();
    return wordyDateOutDF;
  }
  
}
