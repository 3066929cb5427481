package jipa.fits;

import ext.nom.tam.util.BufferedDataInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import netscape.security.PrivilegeManager;

/**
 * This wrapper class handles file input for JIPA.
 *<p>
 * The FITS file is opened either from the program's JAR or from a URL,
 * and the stream is probed to find out whether the data is gzip-compressed.
 * The resulting data is available as a BufferedDataInputStream.
 */

public class FITSInputStream implements Serializable {

	final static long serialVersionUID = 1584680774573866320L;

	/** Name of class for debugging purposes. */
	public static final String CLASSNAME = "FITSInputStream";

	/** Debug flag. */
	public static boolean DEBUG = false;

	/** Code for FITS file not using hcompression or gzip */
	public static final int PLAIN_FITS = 1;

	/** Code for FITS file using gzip but not hcompression */
	public static final int GZIP_FITS = 2;

	/** Code for FITS file using hcompression */
	public static final int HCOMP_FITS = 3;

	/** File format assumed before the stream is probed. */
	public static final int DEFAULT_FFORMAT  = GZIP_FITS;

	/** Byte length of a card image in a FITS file. */
	public static final int CARD_BYTES = 80;

	/** Reference to the GzipInputStream used for the initial probe. */
	private GZIPInputStream gis = null;

	/** Reference to the BufferedDataInputStream used for the initial probe. */
	private BufferedDataInputStream bis = null;

	/** Reference to the InputStream opened from the JAR. */
	private InputStream is = null;

	/** Total # of I/O bytes in the current file. */
  private int totalBytes;

	/** ID # for the file format being used (GZIP or Plain). */
  private int fileFormatIdx;

 	/** Description of the file format currently being used. */
  private String fileFormatText;

	/** Text of the size of the file in kilobytes. */
  private String tbStr = "[TBD]";

	/** Use this for my own properties table for the content type. */
  private Properties contentInfo = null;

	/** The content type. */
  private String contentType;

	/** File to be loaded if over http. */
  private URL url = null;

	/** Boolean for whether the FITS file is located in a JAR file. */
  private boolean inJar = false;

  private boolean jarAccessible = true;		// Whether the file can be reached.

  private String urlString = null;			// URL in string format.

  private URL codeBase = null;

  private StatusNoGui status = null;

  /**
   * Either the URL or the resource-name String; open() dispatches on its type.
   */
  private Object location = null;			// ID for the desired FITS file.

  /** Constructor. */
  public FITSInputStream(String urlString)
    throws FITSException {
    // With no code base a relative name cannot become a URL, so it can only be found as a resource
    // in the JAR.
    this(urlString, null, null);
  }

	/**
	 * Master constructor.
	 * @param urlString The name of the URL.
	 */
	public FITSInputStream(
    String urlString, URL codeBase, StatusNoGui status)
    throws FITSException {

		//Empty the stream just in case.
		close();

		this.status = status;
		this.codeBase = codeBase;
		this.urlString = urlString;

	  //Convert the String to a URL if possible.
	  try {
      // A name that is neither an absolute URL nor resolvable against codeBase leaves url null.
      // That is only fatal if the name is also not a resource in the JAR.
      url = string2URL(urlString, codeBase);
    } catch( FITSException fe ) {
      url = null;
    }

		//Check whether the FITS file is inside a JAR file.
		setInJar(isFileInJar(urlString));

		//Bail if the JAR file cannot be accessed or the URL cannot be found.
		if ((url == null && ! isInJar())) {
      // Returning here leaves location null, so a later open() finds neither a String nor a URL
      // and returns null.
      setJarAccessible(false);
	   if( DEBUG ) System.out.println(CLASSNAME + ".FITSInputStream(III): " +
        "access false.");
      return;
    } else {
			setJarAccessible(true);
	   if( DEBUG ) System.out.println(CLASSNAME + ".FITSInputStream(III): " +
        "access true.");
    }

		//Inform the UI of the progress in loading the file.
		if( status != null ) status.setText("Opening ");

		// A resource in the JAR wins over a URL that also parses. open() treats a String as a
		// resource name and a URL as a remote file.
		if (! isInJar() && url != null)
			location = url;
		else
			location = urlString;
	}

  /**
   * Close all the streams.
   */
  public void close() {

	 if( DEBUG  ) System.out.println(CLASSNAME + ".close:");

    // Each close has its own try so one failure does not leave the other streams open.
    try {
      if (is != null) is.close();
    } catch (IOException e) {}
    try {
      if (bis != null) bis.close();
    } catch (IOException e) {}
    try {
      if (gis != null) gis.close();
    } catch (IOException e) {}

    is = null;
    bis = null;
    gis = null;

			totalBytes       = -1;

    // This resets the format to gzip, so after any close (including the one in probeFitsStream)
    // the real format must be set again.
    setFileFormat(DEFAULT_FFORMAT);
  	contentType = null;
  }

  /**
   * Return a reference to the BufferedDataInputStream which was discovered
   * through probing.
   */

  public BufferedDataInputStream getDataStream() {
    // Null until open() succeeds, and null again after close().
    return bis;
  }

  /**
   * Return a reference to the URL for the file; may be null.
   */
  public URL getUrl() {
    return url;
  }

  /**
   * Return a reference to the String for the file; may be null.
   */
  public String getUrlString() {
    return urlString;
  }

	/**
	 * Boolean accessor.
	 * @param filename String name of the .FITS file in the JAR.
	 */
	private boolean isFileInJar(String filename) {
		if( DEBUG ) System.out.println(CLASSNAME + ".isFileInJar: " +
      "filename=" + filename);

		try {
			// A relative name is looked up in this class's package; a leading slash makes it
			// absolute on the class path.
			if (getClass().getResourceAsStream(filename) == null) {
				if( DEBUG ) System.out.println(CLASSNAME + ".isFileInJar: false.");
				return false;
			}
			if( DEBUG ) System.out.println(CLASSNAME + ".isFileInJar: true.");
			return true;

		} catch (Exception e) {
	if( DEBUG ) System.out.println(CLASSNAME + ".isFileInJar: " +
	  "WARNING - problem accessing the JAR(s)");
			return false;
		}
	}

  /**
   * Return a boolean indicating whether the FITS file is in a JAR file.
   */
  public boolean isInJar() {
    return inJar;
  }

  /**
   * Return a boolean indicating whether the JAR file is accessible.
   */
  public boolean isJarAccessible() {
    return jarAccessible;
  }

  /**
   * Probe the input source to determine if I should be using GZIP.
   * @return The Properties associated with the InputStream or null if
   *    the Stream is invalid or an exception occurred while opening it.
   */
  protected Properties open() {
    return open(location);
  }

  /**
   * Probe the input source to determine if I should be using GZIP.
   * @return The Properties associated with the InputStream or null if
   *    the InputStream is invalid or an exception occurred while opening it.
   */
  private Properties open(Object loc) {

    Properties p = new Properties();
    Object instream  = null;

		PrivilegeManager.enablePrivilege("UniversalConnect");

    // -1 marks an unknown length. A resource from the JAR keeps these defaults.
    p.put("Content-length", "-1");
    p.put("Decompressed-length", "-1");
    p.put("Content-type", Integer.toString(DEFAULT_FFORMAT));

    //Open up the stream and assign it to bis or gis depending on the encoding.
    if ((instream = probeFitsStream(loc)) == null) {
      return null;
    }

    if (instream instanceof InputStream) {
	   if( DEBUG ) System.out.println(CLASSNAME + ".open: " +
        "It's an InputStream");
      try {
        // The GZIPInputStream constructor reads the gzip header and throws if it is absent. Those
        // bytes are then consumed, so the plain path must reopen the source rather than reuse this
        // stream.
        gis = new GZIPInputStream(is);
        setFileFormat(GZIP_FITS);
  	   if( DEBUG ) System.out.println(CLASSNAME + ".open: " +
          "It's gzip'd." );
      } catch (IOException e) {
        //Not gzip'd: reopen the stream and read it plain.
        if ((instream = probeFitsStream(loc)) == null) {
          return null;
        }
          // Set after the reprobe, because probeFitsStream calls close(), which resets the format
          // to gzip.
          setFileFormat(PLAIN_FITS);
      }
      if (fileFormatIdx == GZIP_FITS) {
        bis = new BufferedDataInputStream(gis, CARD_BYTES);
      } else {
        bis = new BufferedDataInputStream(is, CARD_BYTES);
      }
    } else {

      // probeFitsStream only returns an InputStream for a String or a URLConnection for a URL.
      if (!(instream instanceof URLConnection)) {
        System.err.println(CLASSNAME + ".open: " +
          "INTERNAL ERROR - parameter location is neither a String nor a URL.");
        return null;
      }

      //It's a URLConnection Object
      URLConnection conn = (URLConnection) instream;
	   if( DEBUG ) System.out.println(CLASSNAME + ".open: " +
        "It's a URLConnection.");
      try {
        // This is the same probe as above. A non-gzip reply has already lost its first bytes,
        // hence the reconnect.
        gis = new GZIPInputStream(conn.getInputStream());
        setFileFormat(GZIP_FITS);
  	   if( DEBUG ) System.out.println(CLASSNAME + ".open: " +
          "It's gzip'd." );
      } catch( IOException e) {
        //Not gzip'd: reconnect and read it plain.
        if ((conn = (URLConnection) probeFitsStream(loc)) == null) {
          return null;
        }
          setFileFormat(PLAIN_FITS);
      }
      if (fileFormatIdx == GZIP_FITS) {
        bis = new BufferedDataInputStream(gis, CARD_BYTES);
      } else {
        try {
          bis = new BufferedDataInputStream(conn.getInputStream(), CARD_BYTES);
        } catch (IOException e) {
          System.err.println(CLASSNAME + ".open: " +
            "ERROR opening stream to " + url.getFile());
            return null;
        }
      }
      // URLConnection reports -1 when the server sends no length.
      p.put("Content-length", Integer.toString(conn.getContentLength()));
  	   if( DEBUG ) System.out.println(CLASSNAME + ".open: " +
			  "Content-length=" + p.get("Content-length").toString());

      // This is read from a response header and is -1 when the header is missing or not a number.
      totalBytes = conn.getHeaderFieldInt("Decompressed-length", -1);
      if (DEBUG && totalBytes < 0) {
			  System.out.println(CLASSNAME + ".open: " +
          "Cannot read parameter Decompressed-length.");
			}
      // Kilobytes by shifting out 10 bits, e.g. 3,145,728 bytes gives 3072.
      if (totalBytes > 0)
					tbStr = String.valueOf(totalBytes >> 10);

					// Stored even when unknown, as -1.
					p.put("Decompressed-length", Integer.toString(totalBytes));
		}

		return p;
  }


	/**
   * Close any open streams and open the input source again.
   *
   * @return An InputStream for a file in the JAR, a URLConnection for a URL,
   *    null on failure.
   */
  private Object probeFitsStream(Object loc) {

		// Close the stream if it's already open.
		close();

    // File (or part of it) is in a JAR.
    if (loc instanceof String) {
      // This sets is as a side effect. In the JAR branch open() reads is, not the returned object.
      if ((is = getClass().getResourceAsStream((String) loc)) == null) {
			  if( DEBUG ) System.err.println(CLASSNAME + ".probeFitsStream: " +
          "ERROR - cannot find " + (String) loc + " in program's JAR.");
				return null;
			}
			if( DEBUG ) System.out.println(CLASSNAME + ".probeFitsStream: " +
        "Opened InputStream to " + (String) loc);
      return is;
    }

		// File (or part of it) is over the internet.
		else if (loc instanceof URL) {

      URLConnection conn = null;

			// Connect to site.
			try {
				conn = ((URL) loc).openConnection();
			}
      catch( IOException e ) {
        System.err.println(CLASSNAME + ".probeFitsStream: ERROR accessing " +
				  "FITS file " + url.getFile() );
				if( DEBUG ) e.printStackTrace();
        return null;
			}

			if( DEBUG ) System.err.println(CLASSNAME + ".probeFitsStream: " +
        "Opened connection to " + url.getFile() );

      // openConnection does not yet connect; the first getInputStream() in open() does.
      return conn;
    }
		else {
   		if( DEBUG ) System.err.println(CLASSNAME + ".probeFitsStream: " +
				"Failed.");
		}
  	return null;
  }

	/**
	 * Set the member which indicates if files are compressed
	 * with gzip.
	 * @param fileFormatIdx PLAIN_FITS for non-gzip compressed files; GZIP_FITS for gzip compressed files.
	 */
  public void setFileFormat(int fileFormatIdx) {
    this.fileFormatIdx = fileFormatIdx;
    updateFileFormatText(fileFormatIdx);
  }

  /**
    * Update the member objects for the file format to allow efficient display
    * of the file format info.
    * @param fileFormat The index for the format of the FITS file (gzip or not).
    */
  private void updateFileFormatText(int fileFormat) {
    switch (fileFormat) {
      case FITSInputStream.PLAIN_FITS : fileFormatText =
        new String( " Read ");
        break;
      // Hcompressed files share the gzip text. Unknown codes leave the previous text in place.
      case FITSInputStream.GZIP_FITS  :
      case FITSInputStream.HCOMP_FITS : fileFormatText =
        new String(" Read and uncompressed ");
        break;
      default :
        break;
    }
  }

	/**
	 * Set the member inJar boolean indicating if the file is in a JAR.
	 * @param inJar True if the file is in a JAR file.
	 */
  private void setInJar(boolean inJar) {
    this.inJar = inJar;
  }

  /**
	 * Set the member jarAccessible boolean indicating whether the file can be accessed.
	 * @param jarAccessible True if the file is accessible.
	 */
  private void setJarAccessible(boolean jarAccessible) {
    this.jarAccessible = jarAccessible;
  }

	/**
   * Convert a String to a URL.
	 * @param name The String to convert to URL.
   * @param codeBase The base URL to begin from.
   */
  static public URL string2URL(
    String name, URL codeBase) throws FITSException {

    URL url = null;

    try {
      // An absolute name parses directly. Anything else is tried relative to codeBase, e.g.
      // data/x.fits against a directory URL.
      url = new URL(name);
    } catch( Exception e ) {
      try {
        // This throw is caught just below and rethrown with its own text appended.
        if( codeBase == null )
          throw new FITSException(CLASSNAME + ".string2URL: " +
            "ERROR accessing FITS file " + name + "\n");
        url = new URL(codeBase, name);
      } catch( Exception e2 ) {
        throw new FITSException(CLASSNAME + ".string2URL: " +
          "ERROR accessing FITS file " + name + "\n" +
          CLASSNAME + ".string2URL: " + e2.toString() );
      }
    }
    return url;
  }
}
