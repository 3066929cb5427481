/*
 * Fills a search-engine query URL template with a right ascension, a declination and a radius,
 * using a formatter picked by an engine-type string. buildFullURL stores the four inputs in
 * instance fields and passes control to one private builder. Most builders rewrite the sexagesimal
 * coordinate strings in place, for example "12h30m45s" and "+12d23'28\"", and then use
 * StaticTools.replaceAll to put them in place of the placeholder keys in the template. The fields
 * hold only the current call's values, since every call overwrites them before it dispatches.
 */
package form.interoperability;

import util.StaticTools;

/**
 *
 * This class builds the query URLs for several search engines
 * from the given coordinates and search radius.
 */

public class WebSearchEngines {

  /**
   * Engine-type names that buildFullURL compares case-sensitively against its urlType argument.
   */
  protected static final String HEASARC = "HEASARC";
  protected static final String IRSA = "IRSA";
  protected static final String VIZIER =  "VIZIER";
  protected static final String SIMBAD =  "SIMBAD";
  protected static final String NED = "NED";
  protected static final String MAST = "MAST";
  protected static final String SPITZER = "SPITZER";
  protected static final String RASS = "RASS";
  protected static final String _2MASS = "2MASS";
  protected static final String IRAS = "IRAS";
  protected static final String MSX =  "MSX";
  protected static final String ESA_EXT =  "ESA_EXT";
  protected static final String ESO = "ESO";
  protected static final String CADC = "CADC";

  /**
   * Placeholder keys searched for inside the URL template; a builder fills only the keys it knows
   * about.
   */
  protected static final String COORDS_SIP_KEY = "COORDS_SIP_KEY";
  protected static final String LONG_SIP_KEY = "LONG_SIP_KEY";
  protected static final String LAT_SIP_KEY = "LAT_SIP_KEY";
  protected static final String RADIUS_SIP_KEY = "RADIUS_SIP_KEY";


  /**
   * Returned by buildFullURL when urlType matches no known engine.
   */
  protected String ERROR_URL = "about:blank";


  protected String url;
  protected String ra;
  protected String dec;
  protected String radius;

  public WebSearchEngines() {

  }

  /**
   * A null urlType throws NullPointerException at the first equals call, because no null check
   * comes before it.
   */
  public String buildFullURL(String url, String ra, String dec, String radius, String urlType) {
    this.url = url;
    this.ra = ra;
    this.dec = dec;
    this.radius = radius;

    if (urlType.equals(HEASARC) ) {
    return buildHeasarcURL();
    }
    else if (urlType.equals(IRSA) ) {
    return buildIrsaURL();
    }
    else if (urlType.equals(VIZIER) ) {
    return buildVizierURL();
    }
    else if (urlType.equals(SIMBAD) ) {
    return buildSimbadURL();
    }
    else if (urlType.equals(NED) ) {
    return buildNedURL();
    }
    else if (urlType.equals(MAST) ) {
    return buildMastURL();
    }
    else if (urlType.equals(SPITZER) ) {
    return buildSpitzerURL();
    }
    else if (urlType.equals(RASS) ) {
    return buildRassURL();
    }
    else if (urlType.equals(_2MASS) ) {
    return buildTwoMassURL();
    }
    else if (urlType.equals(IRAS) ) {
    return buildIrasURL();
    }
    else if (urlType.equals(MSX) ) {
    return buildMsxURL();
    }
    else if (urlType.equals(ESA_EXT) ) {
    return buildEsaExtURL();
    }
    else if (urlType.equals(ESO) ) {
    return buildEsoURL();
    }
    else if (urlType.equals(CADC) ) {
    return buildCadcURL();
    }
    else
      return ERROR_URL;

  }


  /**
   * Turns the arcminute and arcsecond marks of dec into letters, so "+12d23'28\"" becomes
   * "+12d23m28s" and the coordinate text is "12h30m45s++12d23m28s+Equ+J2000"; radius is not
   * substituted.
   */
  private String buildTwoMassURL() {
    String query = "";
    dec = StaticTools.replaceAll(dec, "'","m");
    dec = StaticTools.replaceAll(dec, "\"","s");
    String query5 = StaticTools.replaceAll
              (url,COORDS_SIP_KEY, ra+"+"+dec+"+Equ+J2000");
       return query5;
  }

  /**
   * Uses spaces as separators: "12h30m45s" becomes "12 30 45" and "+12d23'28\"" becomes "+12 23
   * 28".
   */
  private String buildCadcURL() {
    String query = "";
    ra = StaticTools.replaceAll(ra, "h"," ");
    ra = StaticTools.replaceAll(ra, "m"," ");
    ra = StaticTools.replaceAll(ra, "s","");
    query = StaticTools.replaceAll(url,LONG_SIP_KEY,ra);
    dec = StaticTools.replaceAll(dec,"d"," ");
    dec = StaticTools.replaceAll(dec,"'"," ");
    dec = StaticTools.replaceAll(dec,"\"","");
    query = StaticTools.replaceAll(query,LAT_SIP_KEY, dec);
    query = StaticTools.replaceAll(query, RADIUS_SIP_KEY, radius );
    return query;
  }

  /**
   * Treats url as a base address rather than a template and appends separate query parameters;
   * radius is not used.
   */
  private String buildEsaExtURL(){

    String query = "";
    // formatting ra string
    String ra_local = ra;
    String delims_ra_1 = "h";
    // Each delimiter must be present, otherwise indexOf returns -1 and substring(0,-1) throws
    // StringIndexOutOfBoundsException.
    String ra_hh = ra_local.substring(0,ra_local.indexOf(delims_ra_1));
    ra_local = ra_local.substring(ra_local.indexOf(delims_ra_1)+1,ra_local.length());
    String delims_ra_2 = "m";
    String ra_mm = ra_local.substring(0,ra_local.indexOf(delims_ra_2));
    ra_local = ra_local.substring(ra_local.indexOf(delims_ra_2)+1,ra_local.length());
    String delims_ra_3 = "s";
    String ra_ss = ra_local.substring(0,ra_local.indexOf(delims_ra_3));
    // For "12h30m45s" this gives "ra_hh=12&ra_mm=30&ra_ss=45".
    ra = "ra_hh="+ra_hh+"&"+"ra_mm="+ra_mm+"&"+"ra_ss="+ra_ss;

    // formatting dec string
    String dec_local = dec;
    String delims_dec_1 = "d";
    String dec_dd = dec_local.substring(0,dec_local.indexOf(delims_dec_1));
    dec_local= dec_local.substring(dec_local.indexOf(delims_dec_1)+1,dec_local.length());
    String delims_dec_2 = "'";
    String dec_mm = dec_local.substring(0,dec_local.indexOf(delims_dec_2));
    dec_local= dec_local.substring(dec_local.indexOf(delims_dec_2)+1,dec_local.length());
    String delims_dec_3 = "\"";
    String dec_ss = dec_local.substring(0,dec_local.indexOf(delims_dec_3));
    // For "+12d23'28\"" this gives "de_dd=+12&de_mm=23&de_ss=28"; the sign stays in the degrees
    // part.
    dec = "de_dd="+dec_dd+"&"+"de_mm="+dec_mm+"&"+"de_ss="+dec_ss;

    query=url+"?"+ra+"&"+dec+"&"+"epoch=2000.0";
    return query;
  }


  /**
   * Uses colons as separators: ra becomes "12:30:45 " with a trailing space from the s, and dec
   * becomes "+12:23:28".
   */
  private String buildEsoURL() {
        String query = "";
        ra = StaticTools.replaceAll(ra, "h",":");
        ra = StaticTools.replaceAll(ra, "m",":");
        ra = StaticTools.replaceAll(ra, "s"," ");
        query = StaticTools.replaceAll(url,LONG_SIP_KEY,ra);
        dec = StaticTools.replaceAll(dec,"d",":");
        dec = StaticTools.replaceAll(dec,"'",":");
        dec = StaticTools.replaceAll(dec,"\"","");
        query = StaticTools.replaceAll(query,LAT_SIP_KEY, dec);
        query = StaticTools.replaceAll(query, RADIUS_SIP_KEY, radius );
        return query;
  }

  private String buildHeasarcURL() {
          String query = "";

          // Inserts both coordinates unchanged, separated by a comma, for example
          // "12h30m45s,+12d23'28\"".
          String query6 = StaticTools.replaceAll( url,COORDS_SIP_KEY, ra+","+dec);
          String query5 = StaticTools.replaceAll( query6 , RADIUS_SIP_KEY, radius );
          query = query5;
          return query;
  }

  /**
   * Works like the 2MASS builder but also fills the radius, with "+deg" added to it, so "0.5"
   * becomes "0.5+deg".
   */
  private String buildIrasURL() {
       String query = "";
       dec = StaticTools.replaceAll(dec, "'","m");
       dec = StaticTools.replaceAll(dec, "\"","s");
       String query6 = StaticTools.replaceAll
               (url,COORDS_SIP_KEY, ra+"+"+dec+"+Equ+J2000");
       String query7 = StaticTools.replaceAll
               ( query6 , RADIUS_SIP_KEY, radius+"+deg");
       query = query7;
       return query;
  }

  /**
   * Returns the template unchanged; no placeholder is filled.
   */
  private String buildIrsaURL() {
    String query = "";
    query = url;
    return query;
  }

  /**
   * Joins the two coordinates with no separator, so the trailing space left by the s gives
   * "12:30:45 +12:23:28".
   */
  private String buildMastURL() {
      String query = "";
      ra = StaticTools.replaceAll(ra, "h",":");
      ra = StaticTools.replaceAll(ra, "m",":");
      ra = StaticTools.replaceAll(ra, "s"," ");
      dec = StaticTools.replaceAll(dec,"d",":");
      dec = StaticTools.replaceAll(dec,"'",":");
      dec = StaticTools.replaceAll(dec,"\"","");
      query = StaticTools.replaceAll(url,COORDS_SIP_KEY, ra+dec);
      return query;
  }

  /**
   * Works like the 2MASS builder, but adds a trailing "+" after J2000 and also fills
   * RADIUS_SIP_KEY.
   */
  private String buildMsxURL() {
      String query = "";
      dec = StaticTools.replaceAll(dec, "'","m");
      dec = StaticTools.replaceAll(dec, "\"","s");
      String query6 = StaticTools.replaceAll
              (url,COORDS_SIP_KEY, ra+"+"+dec+"+Equ+J2000+");
      String query5 = StaticTools.replaceAll
             ( query6 , RADIUS_SIP_KEY, radius );
      query = query5;
      return query;
  }

  /**
   * Fills the three keys with the raw input strings, without reformatting them.
   */
  private String buildNedURL() {
        String query = "";
        String query1 = StaticTools.replaceAll
                   (url,LONG_SIP_KEY, ra);
        String query2 = StaticTools.replaceAll
                  ( query1 , LAT_SIP_KEY, dec );
        String query3 = StaticTools.replaceAll
                  ( query2 , RADIUS_SIP_KEY, radius );
        query =  query3;
        return query;
  }

  /**
   * Fills the keys as the Spitzer builder does and then appends a fixed set of catalog parameters
   * to the end of the URL.
   */
  private String buildRassURL() {
      String query = "";
      String query1 = StaticTools.replaceAll
             (url,LONG_SIP_KEY, ra);
      dec = StaticTools.replaceAll(dec, "'","m");
      dec = StaticTools.replaceAll(dec, "\"","s");
      String query2 = StaticTools.replaceAll
               ( query1 , LAT_SIP_KEY, dec );
      String query3 = StaticTools.replaceAll
               ( query2 , RADIUS_SIP_KEY, radius );
      String query4 = "&catid=1rxs-b&cfmt=RX2&lwork=1";
      String query5 = query3+query4;
      query = query5;
      return query;
    }


  /**
   * Uses "+" as the separator and puts "%2B" for the seconds mark of ra, so the coordinate text
   * becomes "12+30+45%2B+12+23+28" for the sample input.
   */
  private String buildSimbadURL() {
        String query = "";

        ra = StaticTools.replaceAll(ra, "h","+");
        ra = StaticTools.replaceAll(ra, "m","+");
        ra = StaticTools.replaceAll(ra, "s","%2B");
        dec = StaticTools.replaceAll(dec,"d","+");
        dec = StaticTools.replaceAll(dec,"'","+");
        dec = StaticTools.replaceAll(dec,"\"","");
        String query2 = StaticTools.replaceAll(url,COORDS_SIP_KEY, ra+dec);
        String query3 = StaticTools.replaceAll
                (query2 , RADIUS_SIP_KEY,radius);
        query = query3;
        return query;
   }

  /**
   * Inserts ra raw but converts the arcminute and arcsecond marks of dec to m and s, for example
   * "+12d23m28s".
   */
  private String buildSpitzerURL() {
      String query = "";
        String query1 = StaticTools.replaceAll
                    (url,LONG_SIP_KEY, ra);
        dec = StaticTools.replaceAll(dec, "'","m");
        dec = StaticTools.replaceAll(dec, "\"","s");
        String query2 = StaticTools.replaceAll
                 ( query1 , LAT_SIP_KEY, dec );
        String query3 = StaticTools.replaceAll
                 ( query2 , RADIUS_SIP_KEY, radius );
        query =  query3;
        return query;
    }

  /**
   * Uses spaces throughout; the trailing space from the s of ra separates the two parts: "12 30 45
   * +12 23 28".
   */
  private String buildVizierURL() {
          String query = "";

          ra = StaticTools.replaceAll(ra, "h"," ");
          ra = StaticTools.replaceAll(ra, "m"," ");
          ra = StaticTools.replaceAll(ra, "s"," ");
          dec = StaticTools.replaceAll(dec,"d"," ");
          dec = StaticTools.replaceAll(dec,"'"," ");
          dec = StaticTools.replaceAll(dec,"\"","");
          query = StaticTools.replaceAll(url,COORDS_SIP_KEY, ra+dec);
          query = StaticTools.replaceAll(query, RADIUS_SIP_KEY,radius);
          return query;
  }


}
