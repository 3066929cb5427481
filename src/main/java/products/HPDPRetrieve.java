/*
 * Download window for one highly processed data product held on the server's FTP area. The
 * constructor asks for a local file and builds the window only if one is chosen; run then builds
 * the FTP URL from a server property plus the given directory and file name, logs in with
 * credentials read from server properties, and downloads while the FTPProgressMonitor callbacks
 * update the progress bar. The Cancel button and run share the abort flag and the ftp client, so a
 * cancel can stop a transfer that is already under way.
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
import ida.interfaces.TextFieldAble;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import model.server.ServerRequest;

import netscape.security.PrivilegeManager;

import util.Config;
import util.WriteFile;

public class HPDPRetrieve extends java.awt.Frame implements FTPProgressMonitor, Runnable, java.awt.event.ActionListener {

  protected java.awt.Container indicatorPanel;
  protected IndicatorAble indicator, downloadIndicator;
  protected ButtonAble cancelButton;
  protected LabelAble statusLabel;
  protected TextFieldAble sourceTxt, destinationTxt;
  protected String filename, filedir, localfile;
  protected FTPClient ftp;
  /**
   * Set only by Cancel; run checks it before connecting and in its error handling.
   */
  protected boolean abort = false;
  
  public HPDPRetrieve(String filedir, String filename) throws Exception {
    super("ISO Highly Processed Data Products Download");
    setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
    resize(new Dimension(700,240));

    this.filename=filename;
    this.filedir = filedir;
    // The suggested name is "hpdp" followed by everything after the first "urd" in filename, e.g.
    // "xurd123.fits" gives "hpdp123.fits"; without "urd" the index is -1, so everything from the
    // third character is kept, e.g. "abcdef" gives "hpdpcdef".
    String localfileName = "hpdp"+filename.substring(filename.indexOf("urd")+3,filename.length());
    // A dismissed dialog leaves localfile null, so no window is built and run disposes the frame.
    localfile = new WriteFile(this,localfileName).getFilePath();
    if (localfile!=null) {
      initialize();
    }
  }

  /**
   * While the label still reads "Cancel", the click sets abort and, if a client exists, stops the
   * transfer and deletes the partial file, otherwise it just stops the busy indicator. After
   * transferFinished the label reads "Dismiss" and the click only closes the window. Exceptions
   * while cancelling are ignored.
   */
  public boolean action(Event event, Object  o) {
    if (event.target.equals(cancelButton)) {
      if (cancelButton.getText().equals("Cancel")) {
        statusLabel.setText("Request Cancelled.");
        abort=true;
        try {
          if (ftp != null) {
            downloadIndicator.setProgress(0);
            ftp.cancelTransfer();
            PrivilegeManager.enablePrivilege("UniversalFileDelete");
            (new File(localfile)).delete();
          }
          else {
            indicator.die();
          }
        } catch (Exception e) {
        }
      }
      dispose();
      return true;
    }
    return false;
  }

  /**
   * Routes ActionEvents through action by wrapping the source in an old-style Event.
   */
  public void actionPerformed(ActionEvent e) {
      action(new Event(e.getSource(),0,null),null);
  }


  public void bytesTransferred(long bytes) {
    downloadIndicator.setProgress(bytes);
  }


  public void error(String str) {
    statusLabel.setText(str);
  }

  public void event(String str) {
    statusLabel.setText(str);
  }

  /**
   * The remote length from ftp.size becomes the bar's total as given.
   */
  public void fileRequested(long filelength) {
    downloadIndicator.setSize(filelength);
  }

  /**
   * The busy indicator is the first card and stays visible until run calls next on the CardLayout.
   */
  public void initialize() {
    Container cPanel;
    Container mainPanel;
    LabeledInput sourceLabel, destinationLabel;

    statusLabel = ComponentFactory.createLabel("", ComponentFactory.LEFT, 570);
    statusLabel.setBackground(Color.white);
    sourceTxt = ComponentFactory.createTextField(60);
    destinationTxt = ComponentFactory.createTextField(60);
    sourceTxt.setBackground(Color.white);
    destinationTxt.setBackground(Color.white);
    ComponentFactory.setEtchedBorderToComponent((Component)sourceTxt,true);
    ComponentFactory.setEtchedBorderToComponent((Component)destinationTxt,true);
    sourceTxt.setEditable(false);
    destinationTxt.setEditable(false);
    sourceLabel = new LabeledInput("Source     ", (Component)sourceTxt, -120);
    destinationLabel = new LabeledInput("Destination", (Component)destinationTxt, -120);
    if (ComponentFactory.SWING_PROGRESS_BAR_BACKGROUND != null) {
      sourceLabel.setLabelBgColor(ComponentFactory.SWING_PROGRESS_BAR_BACKGROUND);
      destinationLabel.setLabelBgColor(ComponentFactory.SWING_PROGRESS_BAR_BACKGROUND);
    }
    sourceLabel.setFont(FontSet.FIXED_SEMIPROMINENT);
    destinationLabel.setFont(FontSet.FIXED_SEMIPROMINENT);
    cancelButton = ComponentFactory.createButton("Cancel", 1, this);
    cancelButton.setMinWidth(100);
    indicator=ComponentFactory.createIndicator(200,15);
    downloadIndicator=ComponentFactory.createProgressBar();
    indicatorPanel = ComponentFactory.createDoubleBufferedPanel();
    indicatorPanel.setLayout(new CardLayout());
    indicatorPanel.add("downloadIndicator",(Component)indicator);
    indicatorPanel.add("downloadIndicator",(Component)downloadIndicator);
    cPanel=LPanel.createPanel();
    cPanel.setLayout(new StackLayout(0));
    cPanel.add((Component)cancelButton);

    mainPanel= new PanelInBox("ISO Highly Processed Data Products Download");
    mainPanel.setLayout(new StackLayout(1,2));
    mainPanel.add("Top Left Fill",(Component)statusLabel);
    mainPanel.add("Top Left Fill",sourceLabel);
    mainPanel.add("Top Left Fill",destinationLabel);
    mainPanel.add("Top Center",indicatorPanel);
    mainPanel.add("Top Left",new RigidPanel(20,10));
    mainPanel.add("Top Center",cPanel);
    add(mainPanel);
    show();
  }

  /**
   * The null check lets run close a frame whose constructor got no destination file.
   */
  public void run() {
    if (localfile==null) {
        dispose();
        return;
    }

    try {

      indicator.setActive(true);
      downloadIndicator.hide();
      statusLabel.setText("Your Request is being processed at the moment...");

      if (!abort) {
        statusLabel.setText("Products ready on ftp area, proceeding with download...");
        ((CardLayout)indicatorPanel.getLayout()).next(indicatorPanel);
        indicator.die();
        String ftpURL = "ftp://"+new ServerRequest().getProperty("ftpHost")+filedir+filename;
        sourceTxt.setText(ftpURL);
        destinationTxt.setText(localfile);
        URL urlCtx=new URL(ftpURL);
        String userName;
        String passWord;
        userName = new ServerRequest().getProperty("UserRedDataFtpUser");
        passWord = new ServerRequest().getProperty("UserRedDataFtpPwd");
        String host=urlCtx.getHost();
        PrivilegeManager.enablePrivilege("UniversalFileRead");
        PrivilegeManager.enablePrivilege("UniversalFileWrite");
        PrivilegeManager.enablePrivilege("UniversalConnect");
        // A port of -1 means the URL names none, so the client's default port is used.
        ftp = urlCtx.getPort() != -1 ? new FTPClient(host, urlCtx.getPort()) : new FTPClient(host);
        ftp.setProgressMonitor(this);
        ftp.login(userName, passWord);
        ftp.setType(FTPTransferType.BINARY);
        // chdir uses filedir directly; the URL supplies only the host, the port and the text of
        // the source field.
        ftp.chdir(filedir);
        fileRequested(ftp.size(filename));
        ftp.get(localfile,filename);
        transferFinished();
        ftp.quit();
      }
    } catch (Exception e) {
      // Unless aborted, the window shows the first line of the error with a Dismiss button; the
      // partial local file is deleted in either case.
      if (!abort) {
        cancelButton.setText("Dismiss");
        String msg = "Error Processing the Request: " + e.getMessage();
        e.printStackTrace();
        if (msg.indexOf('\n')!=-1) {
          msg = msg.substring(0,msg.indexOf('\n'));
        }
        statusLabel.setText(msg);
        downloadIndicator.setProgress(0);
        indicator.die();
      }
      if ((new File(localfile)).exists()){
        if (!Config.isJava2()) {
            PrivilegeManager.enablePrivilege("UniversalFileDelete");
        }
        (new File(localfile)).delete();
      }
    }
  }

  /**
   * The window-closing listener is added only here, so within this class the close box disposes
   * the frame only after a successful transfer.
   */
  public void transferFinished() {
    downloadIndicator.finished();
    cancelButton.setText("Dismiss");
     addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent we) {
             dispose();
         }
     });
  }
}
