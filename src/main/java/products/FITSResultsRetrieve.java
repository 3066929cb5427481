/*
 * Asks where to save the file, has the server prepare a FITS file of the list's entries, and
 * downloads it over FTP in binary mode. It then asks the server to remove its copy. The server
 * returns three values: the file URL, the remote directory and the remote file name.
 */
package products;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPTransferType;

import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ObsList;

import util.Inform;
import util.WriteFile;

/**
 * Saves the FITS catalogue of a list of entries (Save Results as FITS): the
 * archive writes the catalogue of the list in its ftp area and the file is
 * fetched from there into the file the user chooses, as DirectRetrieve does.
 */
public class FITSResultsRetrieve {

  public FITSResultsRetrieve(String fileName, ObsList obsList, ObsCatSessionCoordinator sessionCoordinator)
    throws IOException
  {
    String localFile = new WriteFile(sessionCoordinator.getParentFrame(), fileName).getFilePath();
    // A null path means the file dialog was cancelled, so nothing is requested from the server.
    if (localFile == null) {
      return;
    }
    UserRegistration registration = sessionCoordinator.getCurrentUser();
    ServerRequest server = new ServerRequest();
    String urlFile = null;
    try {
      Handlers.activityIndicator.indicateBusy(true, "Preparing the FITS catalogue of " + obsList.size() + " entries...");
      Vector URLinfo = server.getResultsAsFitsURL(registration.getUserID(), obsList);
      urlFile = (String)URLinfo.elementAt(0);
      URL urlCtx = new URL(urlFile);
      FTPClient ftp;
      // getPort gives -1 when the URL names no port, and the client's default port is then used.
      if (urlCtx.getPort() != -1) {
        ftp = new FTPClient(urlCtx.getHost(), urlCtx.getPort());
      }
      else {
        ftp = new FTPClient(urlCtx.getHost());
      }
      // URLs containing "pub" are fetched anonymously, with the user id plus "@" as the password;
      // all other URLs use the lowercased user id and the user's password.
      if (urlFile.indexOf("pub") != -1) {
        ftp.login("anonymous", registration.getUserID() + "@");
      } else {
        ftp.login(registration.getUserID().toLowerCase(), registration.getPassword());
      }
      Handlers.activityIndicator.indicateBusy(true, "Saving the FITS catalogue into " + localFile);
      ftp.setType(FTPTransferType.BINARY);
      ftp.chdir((String)URLinfo.elementAt(1));
      ftp.get(localFile, (String)URLinfo.elementAt(2));
      ftp.quit();
    } catch (Exception e) {
      e.printStackTrace();
      // A failed transfer leaves no partial local file behind, and the user is shown the error.
      new File(localFile).delete();
      Inform.error("Error saving the FITS catalogue: " + e.getMessage());
    }
    // This runs after success and failure alike once the server has returned a URL, asking the
    // server to delete the file it prepared.
    if (urlFile != null) {
      server.deleteResultsAsFitsURL(urlFile);
    }
  }
}
