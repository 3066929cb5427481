package util;

/**
 * Version of this build of the archive client. Loaded by name
 * (Class.forName("util.PmaVersion")) by AppletAnchor, ObsCat and ServerRequest.
 * ObsCat compares the version with the server's archive_version.version.
 */
public class PmaVersion implements PmaVersionInterface {

  /**
   * This must stay a dotted number, because it is compared with the server's archive version.
   */
  public static final String VERSION = "3.2.1";

  public PmaVersion() {
  }

  public String getVersion() {
    return VERSION;
  }

  public String getAboutArchive() {
    String archive = Config.satelliteName() + " " + Config.archiveName();
    // The About text is shown preformatted, so these line breaks and the blank line are kept as
    // written.
    return archive + "\n"
      + "Client version " + VERSION + "\n\n"
      + "The Java client of the " + archive + ": query the archive,\n"
      + "browse the results, collect observations in the shopping basket\n"
      + "and request their products.\n";
  }
}
