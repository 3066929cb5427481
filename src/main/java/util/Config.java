/*
 * Holds process-wide static settings that the rest of the program reads directly: database and
 * server connection parameters, helper-script paths built by prefixing binDir, and Java version
 * flags computed once at class load. Defaults can be overwritten through the setters or by
 * adjustToAppletParameters, and every caller sees the change because all state is static. The
 * script path methods read binDir at each call, so binDir should be set before any path is built.
 * Several lookups find a same-named static method of util.ConfigImpl by reflection and return null
 * if anything goes wrong.
 */
package util;

import java.applet.Applet;

public class Config {

  /**
   * The byte cast still widens to the int 0.
   */
  public static final int STORE_PROCEDURE_OK = (byte)0;

  // Identify different browser environments 
  public static String NETSCAPE = "Netscape Communicator";
  public static String EXPLORER = "ActiveX Scripting Host";
  public static String MRJ      = "JMAppletViewer";
  public static String ACME     = "Acme.MainFrame";
  public static String MACINTOSH= "Mac OS";
  public static String SUN_PLUGIN = "sun.plugin";
  public static String WINDOWS95  = "Windows 95";

  /** Defined host names of various useful hosts**/
  public static final String PMAHOST      = "archive-host.example";
  public static final String IPAC_MIRROR  = "mirror-host.example";
  public static final String SIMBAD_MIRROR= "simbad.harvard.edu";
   
  /** Defined dataBase connection parameters **/
  public static String dataBaseProtocol = "jdbc:sybase:Tds";
  public static String dataBaseDriver   = "com.sybase.jdbc3.jdbc.SybDriver";
  /**
   * The database host and the Java server host start on the same machine and can be changed
   * separately.
   */
  public static String dataBaseHost     = PMAHOST;
  public static String dataBasePort     = "4000";
  public static String javaServerHost   = PMAHOST;
  public static String javaServerPort   = "5433";
  public static String javaServerBckUp  = "5443";
  public static String javaProxyPort    = "80";
  public static int    queryTimeOut     = 5;
  /**
   * While null, helpDeskEmail() asks ConfigImpl for the value; once set, this value wins.
   */
  public static String helpDeskEmail    = null;
   
  public static String dataBaseUser     = "guest";
  public static String dataBasePass     = "<DATABASE_PASSWORD>";

  /** Frame **/
  public static final int DEFAULT_FRAME_XPOS = 20;
  public static final int DEFAULT_FRAME_YPOS = 20;

  /** To allocate commands **/
  public static String binDir = "";

  public static String browser = "netscape";

  private static String javaVersionString = System.getProperty("java.version");
  /**
   * Only the first three characters are parsed, so "1.8.0_292" gives 1.8f, "1.1.8" gives 1.1f and
   * "11.0.2" gives "11." which is 11.0f.
   */
  private static float  javaVersionNumber = (new Float(javaVersionString.substring(0, Math.min(3, javaVersionString.length())))).floatValue();
  /**
   * True for any parsed version of 1.2 or later; for example "1.1.8" gives false.
   */
  private static boolean java2Available = !(Config.javaVersionNumber < 1.2f);
  /**
   * MACINTOSH is declared earlier in the class, so it is already set when this initializer runs.
   * Keep that order if fields move.
   */
  private static boolean delayInList    = (Config.javaVersionNumber >= 1.4f) && 
   									((System.getProperty("os.name")).indexOf(Config.MACINTOSH) != -1);
  public static int TIME_DELAY_IN_LIST = 100;

  /**
   * The result is plain concatenation, so binDir must end with a path separator: "/opt/bin/" gives
   * "/opt/bin/get_location.csh". With the default empty binDir the bare script name is returned.
   */
  public static String LVFileLocator() {
    return binDir + "get_location.csh";
  }
  
  public static String LVJarLocator() {
    return binDir + "get_jar_location.csh";
  }
  
  public static String MergerFileLocator() {
    return binDir + "merge_pofics.csh";
  }

  /**
   * Each parameter the applet supplies replaces the current value. A missing parameter (null)
   * leaves the value as it was. The driver, protocol and query timeout cannot be set this way and
   * need their setters.
   */
  public static void adjustToAppletParameters(Applet applet) {
    String aux;
    if ((aux = applet.getParameter("dataBaseHost")) != null)
       dataBaseHost = aux;
    if ((aux = applet.getParameter("dataBasePort")) != null)
       dataBasePort = aux;
    if ((aux = applet.getParameter("dataBaseUser")) != null)
       dataBaseUser = aux;
    if ((aux = applet.getParameter("dataBasePass")) != null)
       dataBasePass = aux;
    if ((aux = applet.getParameter("javaServerHost")) != null)
       javaServerHost = aux;
    if ((aux = applet.getParameter("javaServerPort")) != null)
       javaServerPort = aux;
    if ((aux = applet.getParameter("javaServerBckUp")) != null)
       javaServerBckUp = aux;
    if ((aux = applet.getParameter("javaProxyPort")) != null)
       javaProxyPort = aux;
    if ((aux = applet.getParameter("helpDeskEmail")) != null)
       helpDeskEmail = aux;
    if ((aux = applet.getParameter("binDir")) != null)
       binDir = aux;
  }

  public static String archiveName() {
    try {
      // A null parameter-type array asks for a no-argument method, and invoke with a null target
      // calls it as a static method.
      java.lang.reflect.Method meth = Class.forName("util.ConfigImpl").getMethod("archiveName", null);
      return (String) meth.invoke(null, null);
    } catch (Throwable t) {
      // Every failure is folded into null: a missing class, a missing method, an exception thrown
      // inside the method, or a result that is not a String.
      return null;
    }
  }

  public static String archiveRelativeURL() {
    try {
      java.lang.reflect.Method meth = Class.forName("util.ConfigImpl").getMethod("archiveRelativeURL", null);
      return (String) meth.invoke(null, null);
    } catch (Throwable t) { }
    return null;
  }

  public static String batchQueryHandler() {
    return binDir + "batch_handler.csh";
  }

  public static String changeFTPPassword(){
    return binDir + "change_ftp_password.tcl";
  }

  public static boolean delayInListNeeded() {
    return delayInList;
  }
 
  public static String fullListURL() {
    try {
      java.lang.reflect.Method meth = Class.forName("util.ConfigImpl").getMethod("fullListURL", null);
      return (String) meth.invoke(null, null);
    } catch (Throwable t) {
      return null;
    }
  }

  public static String getBinDir() {
    return binDir;
  }

  public static String helpDeskEmail() {
    try {
      // The reflective lookup runs only while no address has been set explicitly.
      if (helpDeskEmail == null) {
        java.lang.reflect.Method meth = Class.forName("util.ConfigImpl").getMethod("helpDeskEmail", null);
        return (String) meth.invoke(null, null);
      } else 
        return helpDeskEmail;
    } catch (Throwable t) {
      return null;
    }
  }

  public static String homeURL() {
    try {
      java.lang.reflect.Method meth = Class.forName("util.ConfigImpl").getMethod("homeURL", null);
      return (String) meth.invoke(null, null);
    } catch (Throwable t) {
      return null;
    }
  }

  public static boolean isJava2() {
    return java2Available;
  }

  public static String javaVersion() {
    return javaVersionString;
  }

  public static float javaVersionAsFloat() {
    return javaVersionNumber;
  }

  public static String nedCoord() {
    return binDir + "ned_coord";
  }

  public static String requestProducts() {
    return binDir + "add_request.csh";
  }

  public static String satelliteAcronym() {
    try {
      java.lang.reflect.Method meth = Class.forName("util.ConfigImpl").getMethod("satelliteAcronym", null);
      return (String)meth.invoke(null, null);
    } catch (Throwable t) {
      // Unlike the other lookups, this one prints the failure before returning null.
      t.printStackTrace();
      return null;
    }
  }

  public static String satelliteName() {
    try {
      java.lang.reflect.Method meth = Class.forName("util.ConfigImpl").getMethod("satelliteName", null);
      return (String) meth.invoke(null, null);
    } catch (Throwable t) {
      return null;
    }
  }

  public static String sendMail() {
    return binDir + "sendmail.csh";
  }

  public static void setBinDir(String s) {
    binDir = s;
  }

  public static void setDataBaseDriver(String s) {
    dataBaseDriver = s;
  }

  public static void setDataBaseHost(String s) {
    dataBaseHost = s;
  }

  public static void setDataBasePass(String s) {
    dataBasePass = s;
  }

  public static void setDataBasePort(String s) {
    dataBasePort = s;
  }

  public static void setDataBaseProtocol(String s) {
    dataBaseProtocol = s;
  }

  public static void setDataBaseUser(String s) {
    dataBaseUser = s;
  }

  public static void setHelpDeskEmail(String s) {
    helpDeskEmail = s;
  }
  
  public static void setJavaProxyPort(String s) {
    javaProxyPort = s;
  }

  public static void setJavaServerBckUp(String s) {
    javaServerBckUp = s;
  }

  public static void setJavaServerHost(String s) {
    javaServerHost = s;
  }

  public static void setJavaServerPort(String s) {
    javaServerPort = s;
  }

  /**
   * The parameter shadows the field, so the assignment has to go through the class name.
   */
  public static void setQueryTimeOut(int queryTimeOut) {
    Config.queryTimeOut = queryTimeOut;
  }

  public static String simbadCoord() {
    return binDir + "simbad_coord";
  }
  
  public static String standAloneBaseURL(){
    try {
      java.lang.reflect.Method meth = Class.forName("util.ConfigImpl").getMethod("standAloneBaseURL", null);
      return (String) meth.invoke(null, null);
    } catch (Throwable t) {
      return null;
    }
  }
}
