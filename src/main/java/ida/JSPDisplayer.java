package ida;

import ida.interfaces.Handlers;
import ida.interfaces.JarLoader;

import java.net.URL;
import java.util.Enumeration;

import model.Model;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ObsKeys;
import model.vector.ObsList;

import util.Config;
import util.Inform;

/**
 * This class is used to load the specified url into the jsp browser .
 * This class has been introduced in order to be able to display 
 * the jsp pages from a separate thread in order not to block the
 * thread for the current screen update
 *
 */
class JSPDisplayer extends Thread {

  protected JarLoader loader;
  protected Model viewList; // the selected entries list
  protected String url; // the jsp url
  /**
   * Shared by every displayer; while it is null, no user parameter is added to the url.
   */
  protected static UserRegistration currentUser = null;

  public JSPDisplayer (JarLoader loader, Model viewList, String url) {

    this.loader = loader;
    this.viewList = viewList;
    this.url = url;
    // Starts the thread once the fields are set, so callers must not call start() again.
    start();

  }
  
  public void run () {

    Handlers.activityIndicator.indicateBusy(true, "Loading Form...");
    String requestedURL = url;
    try {
      //if the selected entries add the obs entries in a temp file
      // add the temp file location as parameter
      // check the user access if needed
      if (Config.satelliteAcronym().equals("IDA") && url.indexOf("publication.jsp") != -1) {
        if (viewList.getNelements() > 0) {
          String obsentries = "";
          Enumeration keyEnum;
          // Joins the values of all keys in all lists one per line, so keys a and b give "a\nb".
          for (Enumeration oEnum = viewList.getElements(); oEnum.hasMoreElements();) {
            keyEnum = ((ObsList)oEnum.nextElement()).elements();
            while (keyEnum.hasMoreElements())
              obsentries += ((ObsKeys)keyEnum.nextElement()).getValue() + "\n";
          }
          // remove last "\n"
          if (obsentries.length() > 0)
            obsentries = obsentries.substring(0,obsentries.length()-1); 
          // The joined text is written through the server, and the returned string becomes the
          // obslist value.
          obsentries = new ServerRequest().writeFile(obsentries, true);
          requestedURL += "?obslist=" + obsentries;
        }
        // user already logged
        if (currentUser != null) {
          if (requestedURL.indexOf("?") != -1) // the url already has parameters
            requestedURL += "&user=" + currentUser.getUserID();
          else 
            // no parameters yet
            requestedURL += "?user=" + currentUser.getUserID();
        }
      }
      loader.showURL(new URL(requestedURL),"Publications Submission Form");
    } catch(Exception ex) {
      // Any failure, including a malformed url, is reported here instead of escaping the thread.
      Inform.error("Error loading Publications form: " + ex.getMessage());
    }

  }

  /**
   * this method is used to indicate the current login user
   *
   */
  public static void setCurrentUser(UserRegistration userID) {
    currentUser = userID;
  }

}
