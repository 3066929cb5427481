// Stand-in for netscape.security.PrivilegeManager (Netscape's applet
// privilege API). Outside a Netscape browser there is nothing to enable.
package netscape.security;

public class PrivilegeManager {

  /**
   * Does nothing and never refuses, unlike Netscape's, which asks the user and throws if the
   * privilege is denied.
   */
  public static void enablePrivilege(String target) {
  }
}
