package util;

/**
 * Gives the version of the running client and the text of Help > About.
 * Implemented by util.PmaVersion, which is loaded by name.
 */
public interface PmaVersionInterface {

  /** The client version, a dotted number such as "3.2.1". */
  public String getVersion();

  /** The text shown (preformatted) by Help > About. */
  public String getAboutArchive();
}
