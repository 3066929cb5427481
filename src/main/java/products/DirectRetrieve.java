/*
 * Shows a download window for one product request and fetches the product over FTP on a background
 * thread. The constructors pick a local destination, build the window and start the thread; run
 * asks the server for the FTP location, logs in and downloads, while the FTPProgressMonitor
 * callbacks fileRequested, bytesTransferred and transferFinished drive the progress bar. The flags
 * abort, ftpHasStarted and ftpHasFinished are shared by the button handlers, dispose and the
 * download thread, so dispose can tell whether a transfer is under way and must be cancelled.
 * Paths that end a request tell the server to cancel, report or delete the direct-download URL.
 */
package products;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferType;

import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.RigidPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.IndicatorAble;
import ida.interfaces.LabelAble;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.TextFieldAble;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ObsKeys;

import netscape.security.PrivilegeManager;

import util.Config;
import util.WriteFile;

/**  This is the class that does the direct download.
 **/
public class DirectRetrieve extends java.awt.Frame 
  implements FTPProgressMonitor, Runnable, java.awt.event.ActionListener {

  protected java.awt.Container indicatorPanel;
  protected IndicatorAble indicator;
  protected IndicatorAble downloadIndicator;
  protected ButtonAble cancelButton, okButton;
  protected LabelAble statusLabel;
  protected TextFieldAble sourceTxt, destinationTxt;
  protected String requestID, localFile;
  protected UserRegistration registration;
  protected FTPClient ftp;
  /**
   * Set by Cancel, or by closing the window, while the button still reads "Cancel"; run checks it
   * after the server lookup and again on failure to skip error reporting.
   */
  protected boolean abort=false;
  /**
   * ftpHasStarted is set just before the FTP session begins and ftpHasFinished on success or
   * failure; dispose cancels the transfer only while the first is true and the second false.
   */
  protected boolean ftpHasStarted=false;
  protected boolean ftpHasFinished=false;
  protected Frame parentFrame=null;
    /**
     * size is the expected length stored by fileRequested, reduced for PSA, and
     * totalBytesTransfered is the last count reported by bytesTransferred.
     */
    protected long size,totalBytesTransfered;
    /**
     * Shared by all instances; set through setSessionCoordinator and told in dispose to drop each
     * closed window.
     */
    protected static ObsCatSessionCoordinator sessionCoordinator;
    
    private static final String windowTitle = Config.satelliteName() + " Products Download";

  public DirectRetrieve(Frame parent, UserRegistration registration, 
			String URL, boolean largeFile) throws IOException
  {
      this(parent,registration,null,URL,largeFile);
  }



  public DirectRetrieve(Frame parent, UserRegistration registration, 
			ObsKeys obsKeys, String URL, boolean largeFile) 
				  throws IOException
  {
      
      this(parent,registration,obsKeys,URL,URL,largeFile);
  }


  public DirectRetrieve(Frame parent,
                        UserRegistration registration, 
                        ObsKeys obsKeys,
                        String URL,
                        String fileName,
                        boolean largeFile)
      throws IOException
  {
      this(parent,registration,obsKeys,URL,fileName,largeFile,true);

  }


  /**
   * When largeFile is true this only shows the window with a warning and never starts a download.
   * Otherwise it returns before building any window if the retrieval acknowledgement check fails,
   * asks for a destination through WriteFile when askForDestFile is set or else uses fileName as
   * given, and on a null destination tells the server to cancel instead of opening the window. The
   * URL is kept as requestID and used for every later server call.
   */
  public DirectRetrieve(Frame parent,
                        UserRegistration registration, 
                        ObsKeys obsKeys,
                        String URL,
                        String fileName,
                        boolean largeFile,
                        boolean askForDestFile)
      throws IOException
  {
    super(windowTitle);
    
    this.registration = registration;
    this.requestID = URL;
    if (!largeFile) {
      // Falling back to this frame gives the save dialog an owner when no parent was passed.
      if (parent==null) {
	parentFrame=this;
      }
      else {
	parentFrame=parent;
      }
      if (!(new ServerRequest().checkRetrievalAcknowledgement(parent))) {
        return;
      }

      if (askForDestFile) {
          localFile = new WriteFile(parentFrame,fileName).getFilePath();
      }
      else {
          localFile=fileName;
      }

      if (localFile!=null) {
        buildLayout();
        destinationTxt.setText(localFile);
        // OK is disabled because the download starts at once; the button only matters while
        // localFile is still null.
        okButton.setEnabled(false);
        startDownload();
      } 
      else {
        try {
            new ServerRequest().cancelDirectDownload(this.requestID);
        } catch (Exception e) {}
      }
    } else {
      buildLayout();
      statusLabel.setText("WARNING: File requested is too big. You'd better submit your request through the Shopping Basket");
    }
  }

  public DirectRetrieve(UserRegistration registration, String URL) 
    throws IOException
  {
    this(registration, URL, false);
  }

  public DirectRetrieve(UserRegistration registration, String URL, boolean largeFile) 
    throws IOException
  {
    this(null, registration, URL, largeFile);
  }

  /**
   * OK asks for a destination if none is set yet, suggesting requestID as the name, then runs the
   * download on a new thread; a dismissed dialog cancels the request on the server. Cancel sets
   * abort only while its label still reads "Cancel", because after transferFinished or an error it
   * reads "Dismiss", and then disposes the window.
   */
  public boolean action(Event event, Object  o) {
    if (event.target.equals(okButton)) {
      if (localFile==null) {
	try {
	  localFile = new WriteFile(this,requestID).getFilePath();
	  if (localFile!=null) {
	    destinationTxt.setText(localFile);
	    (new Thread(this)).start();
	  } 
	  else {
        try {
            new ServerRequest().cancelDirectDownload(this.requestID);
        } catch (Exception e) {}
	  }
	} catch (IOException e) {
	  e.printStackTrace();
	}
      }
      else {
	(new Thread(this)).start();
      }
      return true;	        
    } 
    else 
    if (event.target.equals(cancelButton)) {
      if (cancelButton.getText().equals("Cancel")) {
        statusLabel.setText("Request Cancelled.");
        abort=true;
      }
      dispose();
      return true;
    }
    return false;
  }
  
  /**
   * Wraps the source in an old-style Event so button clicks go through the same action method.
   */
  public void actionPerformed(ActionEvent e) {
      action(new Event(e.getSource(),0,null),null);
  }
  
  /**
   * Once more bytes arrive than the expected size, the bar's size is moved to one below the count,
   * e.g. 2500 bytes against 2000 gives 2499, keeping progress just short of full until
   * transferFinished sets the real total.
   */
  public void bytesTransferred(long bytes) {
      if (bytes>size) {
          downloadIndicator.setSize(bytes-1);
      }
      downloadIndicator.setProgress(bytes);  
      totalBytesTransfered=bytes;
  }

  /**
   * Only a started but unfinished transfer is cleaned up: the server request is cancelled, the FTP
   * transfer stopped, the partial local file deleted, both indicators stopped and the download URL
   * removed on the server. Exceptions in these steps are swallowed so the window still closes.
   */
  public void dispose() {
      if (ftpHasStarted && !ftpHasFinished) {
          try {
              new ServerRequest().cancelDirectDownload(requestID);
              if (ftp!=null) {
                  downloadIndicator.setProgress(0);
                  ftp.cancelTransfer();
                  if (!Config.isJava2()) {
                    PrivilegeManager.enablePrivilege("UniversalFileDelete");
                  }
                  new File(localFile).delete();
              }
              if (indicator!=null) {
                  indicator.die();
                  indicator=null;
              }
              if (downloadIndicator!=null) {
                  downloadIndicator.die();
                  downloadIndicator=null;
              }
              new ServerRequest().deleteDirectDownloadURL(requestID);
          } catch (Exception e) {}
      }
      if (DirectRetrieve.sessionCoordinator!=null) {
          sessionCoordinator.removeFrame(this);
      }
      super.dispose();
  }

  public void error(String str) {
    statusLabel.setText(str);
  }
  
  public void event(String str) {
    statusLabel.setText(str);
  }

  /**
   * For PSA the stored size is cut to two thirds, e.g. 3000 becomes 2000, while the bar still
   * receives the full 3000; bytesTransferred compares against the reduced value. A zero length
   * leaves the bar's size unchanged.
   */
  public void fileRequested(long filelength) {
      this.size=filelength;
      if (Config.satelliteAcronym().equalsIgnoreCase("PSA")) {
          this.size=(int)(this.size/1.5);
      }
      if (downloadIndicator!=null && filelength!=0) {
        downloadIndicator.setSize(filelength);
      }
  }
  
  public String getLocalFile() {
    return localFile;
  }

  /**
   * The busy indicator and the progress bar share one CardLayout slot; the indicator is added
   * first, so it is the visible card until run switches to the bar. Closing the window behaves
   * like pressing Cancel.
   */
  private void buildLayout() {
    statusLabel = ComponentFactory.createLabel("",ComponentFactory.LEFT,570);
    statusLabel.setBackground(Color.white);
    sourceTxt = ComponentFactory.createTextField(60);
    destinationTxt = ComponentFactory.createTextField(60);
    sourceTxt.setBackground(Color.white);
    destinationTxt.setBackground(Color.white);
    ComponentFactory.setEtchedBorderToComponent((Component)sourceTxt,true);
    ComponentFactory.setEtchedBorderToComponent((Component)destinationTxt,true);
    sourceTxt.setEditable(false);
    destinationTxt.setEditable(false);
    cancelButton = ComponentFactory.createButton("Cancel", 1, this);
    cancelButton.setMinWidth(100);
    okButton = ComponentFactory.createButton("OK", 1, this);
    okButton.setMinWidth(100);
    indicator=ComponentFactory.createIndicator(200,15);
    downloadIndicator=ComponentFactory.createProgressBar();
      setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
      resize(new Dimension(700,240));
      Container mainPanel= new PanelInBox(windowTitle);
      mainPanel.setLayout(new StackLayout(1,2));
      
      LabeledInput sourceLabel = new LabeledInput("Source     ",(Component)sourceTxt,-120);
      LabeledInput destinationLabel = new LabeledInput("Destination",(Component)destinationTxt,-120);
      if (ComponentFactory.SWING_PROGRESS_BAR_BACKGROUND!=null) {
        sourceLabel.setLabelBgColor(ComponentFactory.SWING_PROGRESS_BAR_BACKGROUND);
        destinationLabel.setLabelBgColor(ComponentFactory.SWING_PROGRESS_BAR_BACKGROUND);
      }
      sourceLabel.setFont(FontSet.FIXED_SEMIPROMINENT);
      destinationLabel.setFont(FontSet.FIXED_SEMIPROMINENT);
      mainPanel.add("Top Left Fill",(Component)statusLabel);
      mainPanel.add("Top Left Fill",sourceLabel);
      mainPanel.add("Top Left Fill",destinationLabel);
      indicatorPanel = ComponentFactory.createDoubleBufferedPanel();
      indicatorPanel.setLayout(new CardLayout());
      indicatorPanel.add("downloadIndicator",(Component) indicator);
      indicatorPanel.add("downloadIndicator",(Component) downloadIndicator);
      mainPanel.add("Top Center",indicatorPanel);
      mainPanel.add("Top Left",new RigidPanel(20,10));
      Container cPanel=LPanel.createPanel();
      cPanel.setLayout(new StackLayout(0));
      // The OK button is only offered for PSA
      if (Config.satelliteAcronym().equalsIgnoreCase("PSA")) {
          cPanel.add((Component)okButton);
      }
      cPanel.add((Component)cancelButton);
      mainPanel.add("Top Center",cPanel);
      
      add(mainPanel);
      show();
      addWindowListener(new WindowAdapter() { 
          public void windowClosing(WindowEvent we) {
              if (cancelButton.getText().equals("Cancel")) {
                  abort=true;
              }
              dispose();
          }
      });
  }

/**
 * True until the transfer ends in success or failure, including before it has started.
 */
public boolean isDownloading() {
    return !ftpHasFinished;
}

  /**
   * The server returns a vector holding the FTP URL, the remote directory and the file name, in
   * that order. ftpHasStarted is set before connecting so dispose cancels the transfer from then
   * on. On any exception the error is reported to the server unless the user aborted, the window
   * shows the first line of the message with a Dismiss button, and the partial file is deleted.
   * The direct-download URL is removed on the server afterwards in both outcomes.
   */
  public void run() {
    try {
      indicator.setActive(true);
      downloadIndicator.hide();
      statusLabel.setText("Your Request is being processed at the moment...");
      Vector URLinfo  = new ServerRequest().getDirectDownloadURL(requestID);
      if (!abort) {
	ftpHasStarted=true;
        statusLabel.setText("Products ready on ftp area, proceeding with download...");
        ((CardLayout)indicatorPanel.getLayout()).next(indicatorPanel);
	indicator.die();
        String urlFile=(String)URLinfo.elementAt(0);
        sourceTxt.setText(urlFile);
        URL urlCtx=new URL(urlFile);
        String userName;
        String passWord;
        String host=urlCtx.getHost();
        int port=urlCtx.getPort();
        String path=(String)URLinfo.elementAt(1);
        String fileName=(String)URLinfo.elementAt(2);
        // A URL containing "pub" anywhere gets an anonymous login with the user ID plus "@" as
        // password; other URLs use the lowercased user ID and the registered password.
        if (urlFile.indexOf("pub")!=-1) {
          userName = "anonymous";
          passWord = (String) registration.getUserID()+"@";
        } else {
			userName=(registration.getUserID()).toLowerCase();    
            passWord=registration.getPassword();
        }
        // Browser privileges are requested only when not running under Java 2.
        if (!Config.isJava2()) {
           PrivilegeManager.enablePrivilege("UniversalFileRead");
           PrivilegeManager.enablePrivilege("UniversalFileWrite");
           PrivilegeManager.enablePrivilege("UniversalConnect");
        }
        // URL.getPort gives -1 when the URL names no port, in which case the client's default port
        // is used.
        if (port!=-1) {
          ftp = new FTPClient(host,port);
        }
        else {
          ftp = new FTPClient(host);
        }
        ftp.setProgressMonitor(this);
        ftp.login(userName, passWord);
        ftp.setType(FTPTransferType.BINARY);
        ftp.chdir(path);
        // The remote size is read before get so the bar knows its total before any bytes arrive.
        fileRequested(ftp.size(fileName));
        ftp.get(localFile,fileName);
        transferFinished();
	ftpHasFinished=true;
        ftp.quit();
      
      }
    } catch (Exception e) {
      ftpHasFinished=true;
      if (!abort) {
        try {
            new ServerRequest().errorDirectDownload(requestID,e.getMessage());
        } catch (Exception ex) {}
        okButton.setEnabled(false);
        cancelButton.setText("Dismiss");
        String msg = "Error Processing the Request: " + e.getMessage();
        e.printStackTrace();
        // The status label shows one line, so a multi-line message is cut at its first newline.
        if (msg.indexOf('\n')!=-1) {
          msg = msg.substring(0,msg.indexOf('\n'));
        }
        statusLabel.setText(msg);
        downloadIndicator.setProgress(0);
        downloadIndicator.die();
        indicator.die();
      }
      if ((new File(localFile)).exists()) {
        if (!Config.isJava2()) {
          PrivilegeManager.enablePrivilege("UniversalFileDelete");
        }
        (new File(localFile)).delete();
      }
    }
    try {
        new ServerRequest().deleteDirectDownloadURL(requestID);
    } catch (Exception e) {}    
  }
  
  /**
   * Static, so one coordinator serves every download window.
   */
  public static void setSessionCoordinator(ObsCatSessionCoordinator coord) {
      DirectRetrieve.sessionCoordinator=coord;
  }
  
  public void startDownload() {
      (new Thread(this)).start();
  }
  
  /**
   * Sets the bar's size to the bytes actually received so it ends full, and relabels Cancel to
   * Dismiss so pressing it no longer sets abort.
   */
  public void transferFinished() {
      downloadIndicator.setSize(totalBytesTransfered);
      downloadIndicator.finished();
      okButton.setEnabled(false);
      cancelButton.setText("Dismiss");
  }
}
