/*
 * Embeddable panel that downloads one file from an ftp URL to a local path on a background thread,
 * showing a busy indicator that gives way to a progress bar. The constructor builds the panel and
 * starts the thread at once; run logs in anonymously and the FTPProgressMonitor callbacks drive
 * the bar. Failures are reported through Inform.error rather than inside the panel.
 */
package products;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferType;

import guiElements.ComponentFactory;

import ida.interfaces.IndicatorAble;

import java.awt.CardLayout;
import java.awt.Component;
import java.net.URL;

import util.Config;
import util.Inform;

  public class FtpDownload extends java.awt.Container 
    implements FTPProgressMonitor, Runnable {
  protected java.awt.Container indicatorPanel;
  protected IndicatorAble indicator, downloadIndicator;
  protected String ftpURL, localFile;
  protected FTPClient ftp;
  protected boolean abort=false;
  protected boolean ftpHasStarted=false;
  protected boolean ftpHasFinished=false;
  protected long size, totalBytesTransfered;

  public FtpDownload(String obsKeys, String ftpURL,String localFilePath) {

    this.ftpURL=ftpURL;
    this.localFile=localFilePath;
    buildLayout();
    startDownload();

  }


  
  /**
   * Past the expected size the bar's size is set to one below the count, so progress stays short
   * of full until transferFinished.
   */
  public void bytesTransferred(long bytes) {
      if (bytes>size) {
          downloadIndicator.setSize(bytes-1);
      }
      downloadIndicator.setProgress(bytes);  
      totalBytesTransfered=bytes;
  }


  public void error(String str) {
    Inform.error(str);
  }

  /** Server response events are ignored.
   **/
  public void event(String str) {
  }

  /**
   * For PSA the stored size is two thirds of the length, e.g. 3000 gives 2000, while the bar still
   * gets the full length.
   */
  public void fileRequested(long filelength) {
      this.size=filelength;
      // PSA special treatment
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

  private void buildLayout() {

    indicator=ComponentFactory.createIndicator(200,15);
    downloadIndicator=ComponentFactory.createProgressBar();
    setBackground(ComponentFactory.DEFAULT_BACK_COLOR);

    indicatorPanel = ComponentFactory.createDoubleBufferedPanel();
    indicatorPanel.setLayout(new CardLayout());
    indicatorPanel.add("downloadIndicator",(Component) indicator);
    indicatorPanel.add("downloadIndicator",(Component) downloadIndicator);
    add(indicatorPanel);

  }
  
public boolean isDownloading() {
    return !ftpHasFinished;
}

   /**
    * The busy indicator is stopped and the bar shown before connecting, so the busy phase is not
    * visible here.
    */
   public void run() {
    try {

      indicator.setActive(true);
      downloadIndicator.hide();
      ftpHasStarted=true;
      ((CardLayout)indicatorPanel.getLayout()).next(indicatorPanel);
      indicator.die();
      String userName;
      String passWord;

      URL urlCtx=new URL(ftpURL);
      String host=urlCtx.getHost();
      int port=urlCtx.getPort();
      String path=ftpURL.substring(ftpURL.indexOf("/",7) +1,
                                       ftpURL.lastIndexOf("/"));
      // getFile returns the URL's whole path and any query, e.g. "/a/b/f.dat", and that string is
      // what size and get receive.
      String fileName=urlCtx.getFile();

      userName = "anonymous";
      passWord = "@";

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
        fileRequested(ftp.size(fileName));
        ftp.get(localFile,fileName);
        transferFinished();
      ftp.quit();
      ftpHasFinished=true;


    } catch (Exception e) {
        e.printStackTrace();
        Inform.error(e);
        // Marking the transfer finished on failure makes isDownloading return false.
        ftpHasFinished=true;
    }
  }

  public void startDownload() {
      (new Thread(this)).start();
  }

  public void transferFinished() {
      downloadIndicator.setSize(totalBytesTransfered);
      downloadIndicator.finished();
  }
}
