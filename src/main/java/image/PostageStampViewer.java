/*
 * Shows an observation's thumbnail image and, on a plain left click or the "Enlarge Image" menu
 * item, opens a PostCardWindow frame that fetches the full postcard from the server on its own
 * thread and shows it in a scroll pane above a row of action buttons. Static values are shared by
 * every viewer and window: the archive name, help window and session coordinator set through the
 * static setters, the per-table disabled lists fetched lazily from the server, and the print
 * objects. setSessionCoordinator must have been called before any menu action or download that
 * reaches messageCoordinator. The thumbnail's popup menu is built in the constructor according to
 * Config.satelliteAcronym(), and its selection items are added or removed at each popup trigger.
 * Printing, external tools and ds9 launching work through reflection or helper launcher classes,
 * which reach private methods through static access methods.
 */
package image;

import guiElements.ComponentFactory;
import guiElements.HelpWindow;

import ida.interfaces.MenuItemAble;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.PopupMenuAble;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import model.Model;
import model.fields.Field;
import model.products.ProductSpecification;
import model.products.ProductVector;
import model.server.ServerRequest;
import model.vector.ObsKeys;
import model.vector.ObsList;

import products.DirectRetrieve;

import util.Config;
import util.Inform;
import guiElements.AwaitsImage;
import guiElements.CloseAbleFrame;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.StackLayout;
import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.Handlers;
import ida.interfaces.LabelAble;
import ida.interfaces.ScrollPaneAble;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import model.vector.RetrieveVector;
import netscape.security.PrivilegeManager;
import util.AbstractFieldTools;
import util.WriteFile;

/**
 * Draws the thumbnail through the inherited canvas and listens to the items of its own popup menu,
 * so one listener serves every item.
 */
public class PostageStampViewer extends guiElements.ImageCanvas implements ActionListener {
  public static String          fitsEnabled = null;
  public static boolean         loadedSPDTJar = false;   // loaded only once if opening a fits viewer
  public static boolean         loadedVisToolJar = false;// loaded only once if opening the vis tool
  public static boolean         dialogCreationAttempted = false;
  /**
   * Set the first time printCanvas shows the browser print warning, so the warning appears only
   * once while this class stays loaded.
   */
  public static boolean         shownPrintWarning = false;
  public static HelpWindow      helpFrame = null;
  public static String          archiveName = ""; // name of the archive
  /**
   * The four disabled lists hold UI table names and are tested with indexOf, so a table counts as
   * disabled whenever its name occurs anywhere in the string; null means not yet fetched, and an
   * empty string enables every table.
   */
  public static String          fitsDisabled;
  public static String          visToolDisabled;
  public static String          downSourceImgDisabled;
  public static String          ds9Disabled;
  public static String          ds9;
  /**
   * Option tokens for ds9 in which each literal "fileName" token stands for a local file path;
   * filled in the main constructor, and a two-element array when fetching fails.
   */
  public String[]               ds9Options;
  public static ObsCatSessionCoordinator messageCoordinator;
  /**
   * Print properties from the last accepted AWT print job, reused by later prints so the user's
   * previous choices are kept.
   */
  public static Properties      lastPrintSetting = null;
  /**
   * These five objects hold java.awt.print and javax.print instances as plain Object and are used
   * only through reflection; each is created on first use and then shared by every postcard
   * window.
   */
  public static Object          attributes = null;
  public static Object          printer = null;
  public static Object          printerJob = null;
  public static Object          format = null;
  public static Object          paper = null;
  /**
   * Created by createComponentsForCommon and replaced by createComponentsForVOSpec when that runs;
   * stays null for viewers built with the postCardEnabled constructor.
   */
  private PopupMenuAble         popupMenu;
  /**
   * Created once but added to the popup only while icons are selected; its label text is rewritten
   * with the current selection count.
   */
  private MenuItemAble          aladinSelectedItem;
  private MenuItemAble          deselectItem;
  private MenuItemAble          vospecSelectedItem;
  /**
   * Holds the last object made by the "Access to IRAS" button of any postcard window of this
   * viewer.
   */
  protected Object                  irasPanel;
  /**
   * Counter used to name temporary .ivt files in the user's home directory; each visualization
   * launch takes the next number.
   */
  private static int              fileCounter=0;

  public ObsKeys     obsn;
  public Field  iconField;
  public String postcardTable;
  public PostCardWindow postCard;
  public static int i = 0;

   // This class displays an image in a window when clicked on
protected class PostCardWindow extends CloseAbleFrame
  implements AwaitsImage, Runnable, ActionListener {

  /**
   * Outer viewer whose shared ds9 options, IRAS slot and visualization method the window's buttons
   * use.
   */
  private final PostageStampViewer viewer;
  protected ObsKeys obsn;
  protected Field iconField;
  protected String postcardTable;
  /**
   * Postcard field found in the server reply; its raw data is what the save button writes to disk.
   */
  protected Field imageField;
  protected guiElements.ImageCanvas postCardCanvas;
  protected ScrollPaneAble scrollPane;
  protected Container buttonPanel;
  protected ButtonAble saveButton;
  protected ButtonAble printButton;
  protected ButtonAble fitsButton;
  protected ButtonAble ds9Button;
  protected ButtonAble visToolButton;
  protected ButtonAble irasButton;
  protected ButtonAble dismissButton;
  protected java.awt.Image img;
  /**
   * Frame of the image analysis tool most recently opened from this window.
   */
  protected Frame spDisplayTool;

  /**
   * The constructor returns at once: it starts a thread running run(), which retrieves the image,
   * builds the buttons and only then shows the window, so a failed retrieval never shows a window.
   */
  PostCardWindow(ObsKeys obsn, Field iconField) {
    super(obsn.getFormattedValue());
    this.viewer = PostageStampViewer.this;
    // Mouse events must be enabled explicitly because the frame registers no mouse listener.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    move(20, 20);
    this.obsn = obsn;
    this.iconField = iconField;
    if (Config.satelliteAcronym().equals("IDA"))
      postcardTable = "POSTCARDS";
    else
      postcardTable = iconField.getUITableName();
    (new Thread(this)).start();
  }

  // Accessors used by PostCardDs9Launcher
  static Vector accessDownloadFile(PostCardWindow window, String fileName) throws Exception {
    return window.downloadFile(fileName);
  }

  static String[] accessBuildDs9Args(PostCardWindow window, String ds9WindowName,
                                     Vector localFiles) {
    return window.buildDs9Args(ds9WindowName, localFiles);
  }

  /**
   * Handles AWT 1.0 style events by comparing the event target with each button field; true marks
   * the event as handled and false lets it propagate.
   */
  public boolean action(Event evt, Object what) {
    if (evt.target.equals(dismissButton)) {
      dispose();
      return true;
    }

    // The first request in any window loads the spdt jar through the coordinator; the static flag
    // makes later requests from any viewer or window skip the load.
    if (evt.target.equals(fitsButton)) {
      if (!PostageStampViewer.loadedSPDTJar) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        PostageStampViewer.messageCoordinator.loadSecondJar("spdt", "spdt.SPDisplayTool");
        PostageStampViewer.loadedSPDTJar = true;
        setCursor(Cursor.getDefaultCursor());
      }
      try {
        // create the display tool frame
        if ( !Config.isJava2() ) {
          // Older JVMs use the no-argument constructor; Java 2 JVMs pass a copy of the archive
          // name to the String constructor found by reflection.
          spDisplayTool = (Frame) (Class.forName("spdt.SPDisplayTool").
                                   newInstance());
        }
        else {
          String arch = new String(PostageStampViewer.archiveName.getBytes());
          spDisplayTool =
            (Frame) (Class.forName("spdt.SPDisplayTool").
                     getConstructor(String.class).
                     newInstance(new Object[] {arch}));
        }

        ( (DisplaysFitsFiles) spDisplayTool).setHelpFrame(PostageStampViewer.helpFrame);
        ( (DisplaysFitsFiles) spDisplayTool).setUserRegistration(
            PostageStampViewer.messageCoordinator.getCurrentUser());
        ( (DisplaysFitsFiles) spDisplayTool).displayObservation(obsn, iconField);
      }
      catch (Exception e) {
        Inform.error(e.getMessage());
        e.printStackTrace();
      }
    }
    else if (evt.target.equals(ds9Button)) {
      // ds9 is launched on a separate thread because it may first download files.
      launchDs9();
    }
    else if (evt.target.equals(visToolButton)) {
      PostageStampViewer.accessOpenVisualizationTool(viewer);
    }
    else if (evt.target.equals(irasButton)) {
      // launch IRAS
      try {
        // The IRAS panel is loaded by name and stored on the outer viewer, then given the
        // observation and the session coordinator.
        viewer.irasPanel = Class.forName("image.IrasPanel").newInstance();
        ( (DetailsDescriptor) viewer.irasPanel).newDescription(obsn,
          PostageStampViewer.messageCoordinator);
      }
      catch (Exception ex) {
        Inform.error(ex.getMessage());
        ex.printStackTrace();
      }
    }
    else if (evt.target.equals(printButton)) {
      // printing routines
      if ( Config.isJava2() ) {
        // On Java 2 the PrinterJob path is used and the event is reported as unhandled.
        printViaPrinterJob();
        return false;
      }

      // Older JVMs print through the AWT Toolkit PrintJob, which needs this browser privilege
      // first.
      PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
      printCanvas();
    }
    else if ( (saveButton != null) &&
             (evt.target.equals(saveButton))) {
      try {
        String filename;
        WriteFile chooser;
        // PSA suggests the product set id as the file name; the other archives build "<formatted
        // value>.gif", prefixed by table, e.g. value "0123" in SOURCE_SPECTRUM gives
        // "spectrum_0123.gif".
        if (Config.satelliteAcronym().equals("PSA")) {
          String productId = obsn.getFieldValue("productSetId").toString();
          chooser = new WriteFile(this, productId);
        }
        else {
          String ext = ".gif";
          filename = obsn.getFormattedValue() + ext;
          // add spectrum_ to beginning of filename to clarify type of
          // product
          if (iconField.getTableName().equals("SOURCE_SPECTRUM")) {
            filename = "spectrum_" + filename;
          }
          else if (iconField.getTableName().equals("SOURCE_LIGHT_CURVE")) {
            filename = "light_curve_" + filename;
          }
          chooser = new WriteFile(this, filename);
        }
        // Nothing is written when the chooser provides no output stream; otherwise the raw
        // postcard bytes are written unchanged, whatever the suggested extension.
        if (chooser.getFileOutputStream() != null) {
          chooser.getFileOutputStream().write(imageField.getRawData());
          chooser.close();
        }
      }
      catch (Exception exc) {
        exc.printStackTrace();
        // An IOException is reported as a file error; any other exception is reported as a failure
        // to create the file dialog.
        if (exc instanceof IOException) {
          Inform.error("Error opening file: \n\n" + exc.getMessage());
        }
        else {
          Inform.warning(
                         "Failed to create a FileDialog object.\n\n" +
                         "Most probably it is not implemented in your Java environment "
                         +
                         "(in your browser).\n\nThis means that it will not be possible to save "
                         + "files.");
        }
      }
      // Save always reports the event as handled, even when it failed.
      return true;
    }
    return false;
  }

  /**
   * Delegates to the <code>action</code> method.
   * @param ae ActionEvent
   */
  public void actionPerformed(ActionEvent ae) {
    // Wraps the source in an AWT 1.0 Event with id 0 so that action's target comparisons work for
    // both event models.
    action(new Event(ae.getSource(), 0, null), null);
  }

  /**
   * Builds the ds9 argument array: slot 0 is the window name, then a full copy of ds9Options for
   * each file, then each "fileName" token is replaced in order by the next file path. With options
   * {"-zscale","fileName"} and two files the result is [name, -zscale, pathA, -zscale, pathB];
   * each path is wrapped in single quotes on Windows.
   */
  private String[] buildDs9Args(String ds9WindowName, Vector localFiles) {
    String[] ds9Cmd = new String[viewer.ds9Options.length * localFiles.size() + 1];
    ds9Cmd[0] = ds9WindowName;

    String quoteChar = "";
    if (System.getProperty("os.name") != null) {
      if (System.getProperty("os.name").toLowerCase().indexOf("windows") !=
          -1) { //on windows
        quoteChar = "'";
      }
    }

    int fillI = 1;
    for (int i = 0; i < localFiles.size(); i++)
      for (int j = 0; j < viewer.ds9Options.length; j++, fillI++) {
        ds9Cmd[fillI] = viewer.ds9Options[j];
      }
    int fileI = 0;
    // The scan covers slot 0 as well, so a window name equal to "fileName" would also take a file
    // path; more placeholders than files throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < ds9Cmd.length; i++) {
      if (ds9Cmd[i].equals("fileName"))
        ds9Cmd[i] = quoteChar +
            ( (File) localFiles.elementAt(fileI++)).getAbsolutePath() +
            quoteChar;
    }
    return ds9Cmd;
  }

  /**
   * Sets the observation's product level to one specification, asks the model for a direct
   * download URL of type "LOOSE", and hands it to DirectRetrieve with this window as parent; the
   * returned Vector holds the single value that getLocalFile() returned.
   */
  private Vector downloadFile(String fileName) throws Exception {
    ProductVector pv = new ProductVector();
    pv.addElement(new ProductSpecification(obsn));
    obsn.setProductLevel(pv);
    String url = Model.requestDirectDownload(obsn, "LOOSE");
    DirectRetrieve dwldr = new DirectRetrieve(this,
      PostageStampViewer.messageCoordinator.getCurrentUser(), obsn, url, fileName, false, false);
    Vector addedFiles = new Vector();
    String localFile = dwldr.getLocalFile();
    addedFiles.addElement(localFile);
    // Polls once per second until the download finishes, so the calling thread is blocked for the
    // whole download.
    while (dwldr.isDownloading()) {
      try {
        Thread.sleep(1000);
      }
      catch (InterruptedException ex) {
      }
    }
    dwldr.dispose();
    return addedFiles;
  }

  private void launchDs9() {
    (new Thread(new PostCardDs9Launcher(this))).start();
  }

  /**
   * A window-close event disposes the frame, and the event is still passed to the superclass.
   */
  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      dispose();
    }
    return super.handleEvent(evt);
  }

  // Implementation of the AwaitsImage interface
  public void imageLoaded(java.awt.Image img, int transID) {
    postCardCanvas.sizeToImage();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension prefSize = new Dimension(Math.max(postCardCanvas.getSize().width +
        scrollPane.getVerticalScrollBarSize().width,
                                                buttonPanel.getPreferredSize().
                                                width) + 40,
                                       postCardCanvas.getSize().height +
        scrollPane.getHorizontalScrollBarSize().height +
        buttonPanel.getSize().height + 65);
    scrollPane.setMinimumSize(new Dimension(Math.min(screenSize.width - 200,
        preferredSize().width),
                                            Math.min(screenSize.height - 200,
        preferredSize().height)));

    scrollPane.invalidate();
    pack();
  }

  /**
   * Rebuilds the frame to hold only the scaled canvas, prints the whole frame with printAll, and
   * then restores the scroll pane and button panel; the canvas must leave the scroll pane before
   * it is added to the frame because an AWT component has only one parent.
   */
  private void printCanvas() {
    hide();
    remove(buttonPanel);
    scrollPane.remove(postCardCanvas);
    remove((Container) scrollPane);
    postCardCanvas.scaleForPrinting();
    add("Center", postCardCanvas);
    pack();
    show();

    // The print warning is shown at most once, and only when the "browser" system property equals
    // Config.NETSCAPE.
    if (Config.NETSCAPE.equals(System.getProperty("browser")) &&
        (!PostageStampViewer.shownPrintWarning)) {
      PostageStampViewer.shownPrintWarning = true;
      PostageStampViewer.helpFrame.displayPrintWarning();
      PostageStampViewer.helpFrame.show();
    }

    try {
      Frame frame =  this;
      Properties prop = new Properties();
        // The first print asks for legal paper; later prints pass the same Properties object saved
        // last time, so changes the dialog makes to it carry over.
        if ( PostageStampViewer.lastPrintSetting == null )
          prop.put("awt.print.paperSize", "legal");
        else
          prop = PostageStampViewer.lastPrintSetting;
      PrintJob pjob =
        frame.getToolkit().getPrintJob(frame,
                                       Config.satelliteName() + " " +
                                       Config.archiveName(),
                                       prop);

      // A null job means no job was created, for example a cancelled dialog; the settings are
      // saved only for an accepted job.
      if (pjob != null) {
        PostageStampViewer.lastPrintSetting = prop;

        Graphics pg = pjob.getGraphics();
        printAll(pg);
        // Disposing the page graphics sends the page to the printer before the job ends.
        pg.dispose(); // flush page
        pjob.end();
      }
    }
    catch (Exception pe) {
      pe.printStackTrace();
    }
    // Restores the original layout: the scale is removed, the canvas goes back into the scroll
    // pane, and the panels are re-added in their Center and South positions.
    hide();
    postCardCanvas.removeScale();
    remove(postCardCanvas);
    scrollPane.addComponentToScroll(postCardCanvas);
    postCardCanvas.sizeToImage();
    resize(preferredSize());
    add("Center", (Container) scrollPane);
    add("South", buttonPanel);
    pack();
    show();
  }


  /**
   * Prints through java.awt.print using reflection only; synchronized so that two print requests
   * on one window cannot run at once.
   */
  private synchronized void printViaPrinterJob() {
    try {

      // The PrinterJob is created once and shared by every window, so the job settings carry over
      // between prints.
      if ( PostageStampViewer.printerJob == null ) {
        Class printJobClass = Class.forName("java.awt.print.PrinterJob");
        Method getPrinterJob = printJobClass.getMethod("getPrinterJob",
            new Class[] {});
        PostageStampViewer.printerJob = getPrinterJob.invoke(null, new Object[] {});
      }

      Method setJobName =
        PostageStampViewer.printerJob.getClass().getMethod("setJobName",
                                        new Class[] {String.class});
      String jobTitle = Config.satelliteName() + " " + Config.archiveName();
      setJobName.invoke(PostageStampViewer.printerJob, new Object[] {jobTitle});

      // The page format is built once: its imageable area starts 36 points (half an inch) in from
      // the top left and is 540 by 720 points, i.e. 7.5 by 10 inches.
      if ( PostageStampViewer.format == null ) {
        Method defaultPage = PostageStampViewer.printerJob.getClass().getMethod("defaultPage",
            new Class[] {});
        PostageStampViewer.format = defaultPage.invoke(PostageStampViewer.printerJob, new Object[] {});
        Method getPaper = PostageStampViewer.format.getClass().getMethod("getPaper",
            new Class[] {});
        PostageStampViewer.paper = getPaper.invoke(PostageStampViewer.format, new Object[] {});
        Method setImageableArea =
          PostageStampViewer.paper.getClass().getMethod("setImageableArea",
                                     new Class[] {Double.TYPE, Double.TYPE,
                                     Double.TYPE, Double.TYPE});
        setImageableArea.invoke(PostageStampViewer.paper,
                                new Object[] {new Double(36.0),
                                new Double(36), new Double(540),
                                new Double(720)});
        Method setPaper = PostageStampViewer.format.getClass().getMethod("setPaper",
            new Class[] {java.awt.print.Paper.class});
        setPaper.invoke(PostageStampViewer.format, new Object[] {PostageStampViewer.paper});
      }

        // Only JVMs older than 1.4 show the page dialog, and the format it returns replaces the
        // stored one for later prints.
        if (Config.javaVersionAsFloat() < ( (float) 1.4)) {
          Method pageDialog = PostageStampViewer.printerJob.getClass().getMethod("pageDialog",
              new Class[] {java.awt.print.PageFormat.class});
          PostageStampViewer.format = pageDialog.invoke(PostageStampViewer.printerJob,
              new Object[] {PostageStampViewer.format});
        }

      // util.ImagePrintable renders the postcard canvas within the page format; both scale-to-fit
      // flags are set true.
      Class imagePrintableClass = Class.forName("util.ImagePrintable");
      Constructor getImagePrintable =
        imagePrintableClass.getConstructor(new Class[] {Component.class,
        Class.forName("java.awt.print.PageFormat")});
      Object imgPr = getImagePrintable.newInstance(new Object[] {
                                                   postCardCanvas, PostageStampViewer.format});
      Method useScaleToFit = imagePrintableClass.getMethod("useScaleToFit",
          new Class[] {Boolean.TYPE, Boolean.TYPE});
      useScaleToFit.invoke(imgPr, new Object[] {new Boolean(true),
                           new Boolean(true)});

      Method setPrintable = PostageStampViewer.printerJob.getClass().getMethod("setPrintable",
          new Class[] {Class.forName("java.awt.print.Printable")});
      setPrintable.invoke(PostageStampViewer.printerJob, new Object[] {imgPr});

      // Stays false unless the print dialog returns true, so a cancelled dialog prints nothing.
      Boolean printIt = new Boolean(false);
      float jVer = Config.javaVersionAsFloat();
      if (jVer < ( (float) 1.4)) {
        Method printDialog = PostageStampViewer.printerJob.getClass().getMethod("printDialog",
            new Class[] {});
        printIt = (Boolean) printDialog.invoke(PostageStampViewer.printerJob, new Object[] {});
      }
      else {
        // From 1.4 on, the print dialog and print call take one attribute set, created once and
        // reused so the user's choices persist.
        if ( PostageStampViewer.attributes == null )
            PostageStampViewer.attributes =
            Class.forName("javax.print.attribute.HashPrintRequestAttributeSet").
            newInstance();

        Method printDialog = PostageStampViewer.printerJob.getClass().getMethod("printDialog",
            new Class[] {Class.forName(
                "javax.print.attribute.PrintRequestAttributeSet")});

        printIt = (Boolean) printDialog.invoke(PostageStampViewer.printerJob,
                                               new Object[] {PostageStampViewer.attributes});
      }
      if (printIt.booleanValue()) {
        if (jVer < ( (float) 1.4)) {
          Method print = PostageStampViewer.printerJob.getClass().getMethod("print",
              new Class[] {});
          print.invoke(PostageStampViewer.printerJob, new Object[] {});
        }
        else {
          Method print = PostageStampViewer.printerJob.getClass().getMethod("print",
              new Class[] {Class.forName(
              "javax.print.attribute.PrintRequestAttributeSet")});
          print.invoke(PostageStampViewer.printerJob, new Object[] {PostageStampViewer.attributes});
        }
      }
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
      Inform.error("Class not found error " + e);
    }
    catch (Exception e1) {
      e1.printStackTrace();
      Inform.error("Printer error " + e1);
    }
  }

  /**
    Needed to implement Runnable
  */
  public synchronized void run() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    Handlers.activityIndicator.indicateBusy(true, "Retrieving Postcard...");
    Vector postcardVector = null;

    try {
      // retrieve postcard
      RetrieveVector retrieveVector = new RetrieveVector();
      // The postcard field copies the icon field's secondary field, so the server returns the
      // postcard that matches the clicked icon.
      Field postcardField = new Field(postcardTable,
                                      "postcard",
                                      true);
      postcardField.setSecondaryField(iconField.getSecondaryField());
      retrieveVector.addElement(postcardField);

      // if IDA then also retrieve the fields used for the validity label
      // and the AOT check
      if ( Config.satelliteAcronym().equals("IDA") ) {
        // IDA also asks for the validity flags and the AOT name, which the science label and the
        // ds9 check read from the same reply.
        retrieveVector.addElement(new Field("OBS_TABLE","BKRP_VALID"));
        retrieveVector.addElement(new Field("OBS_TABLE","OFRP_VALID"));
        retrieveVector.addElement(new Field("OBS_TABLE","AOTNAME_FIELD"));
      }
      else if ( Config.satelliteAcronym().equals("XSA") ) {
        // XSA: the instrument decides whether ds9 is available
        if ( obsn.getId().equals("expKeys") )
          retrieveVector.addElement(new Field("EXPOSURES","INST"));
      }

      // PSA replaces obsn with the first element of the reply and titles the window with its
      // product set id.
      if (Config.satelliteAcronym().equals("PSA")) {
        postcardVector =
          new ServerRequest().retrievePostcard( (ObsKeys) obsn,
                                               retrieveVector);
        obsn = (ObsKeys) postcardVector.firstElement();
        setTitle(obsn.getFieldValue("productSetId").toString());
      }
      else {
        postcardVector =
          new ServerRequest().retrieveInfo( (ObsKeys) obsn,
                                           retrieveVector);
      }
    }
    catch (Exception except) {
      String messg =
        "Internal error on attempting to display postcard image: \n" +
        except.getMessage();
      System.out.println(messg);
      Inform.error(messg);
      setCursor(Cursor.getDefaultCursor());
      dispose();
      Handlers.activityIndicator.indicateBusy(false);
    }

    // When no postcard field is in the reply the window is disposed at the end of this method
    // without ever being shown.
    imageField = AbstractFieldTools.findField(postcardTable,
      "postcard", postcardVector);
    if (imageField != null) {
      img = (java.awt.Image) imageField.getValue();
      // Polls with wait(200), which is allowed because run holds this window's monitor; 1000
      // rounds bound the wait at about 200 seconds.
      int imageTimeoutThreshold = 1000;
      int imgTimeoutCount = 0;
      // Wait for the image to load, checking every 200ms up to the threshold.
      while ((img.getWidth(this) < 0 || img.getHeight(this) < 0 ||
              img.getWidth(this) != img.getWidth(this) ||
              img.getHeight(this) != img.getHeight(this)) &&
             ( imgTimeoutCount < imageTimeoutThreshold)) {
        try {
          wait(200);
        }
        catch (InterruptedException e) {}
        imgTimeoutCount++;
      }

      setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
      saveButton =
          ComponentFactory.createButton("Save graphical product", this);
      printButton =
          ComponentFactory.createButton("Print", this);
      ds9Button =
          ComponentFactory.createButton("Open with ds9", this);
      fitsButton =
          ComponentFactory.createButton("Interactive Image Analysis", this);
      // The visualization button exists only for ISDA, so every use of visToolButton below is
      // guarded by the same check.
      if (Config.satelliteAcronym().equals("ISDA")) {
          visToolButton = ComponentFactory.createButton("Open with Vis Tool", this);
      }

      // Outside PSA, the fits, ds9 and visualization buttons are disabled when the postcard table
      // name occurs in the matching disabled list.
      if (!Config.satelliteAcronym().equals("PSA")) {
        fitsButton.setEnabled(PostageStampViewer.fitsDisabled.indexOf(postcardTable) == -1);
        ds9Button.setEnabled(PostageStampViewer.ds9Disabled.indexOf(postcardTable) == -1);
        if (Config.satelliteAcronym().equals("ISDA")) {
            visToolButton.setEnabled(PostageStampViewer.visToolDisabled.indexOf(postcardTable) == -1);
        }
      }

      // XSA: disable ds9 for RGS instruments
      if ( Config.satelliteAcronym().equals("XSA") ) {
          // get instrument info for current exposure
          Field instField = AbstractFieldTools.findField(new Field("EXPOSURES","INST"), postcardVector);
          // For XSA, ds9 is disabled when the INST value in the reply starts with "RGS".
          if ( (instField != null) && (instField.getValue().toString().startsWith("RGS")) )
            ds9Button.setEnabled(false);
      }


      // IDA: disable ds9 for SWS, LWS and PHT40 observations
      if ( Config.satelliteAcronym().equals("IDA") ) {
          // check obs table for aotname value
          Field aotField = AbstractFieldTools.findField(new
                                                        Field("OBS_TABLE",
              "AOTNAME_FIELD"), postcardVector);
          // For IDA, ds9 is disabled for AOT names starting with "SWS", "LWS" or "PHT40".
          if ( (aotField != null) && ((aotField.getValue().toString().startsWith("SWS")) ||
              (aotField.getValue().toString().startsWith("LWS")) ||
              (aotField.getValue().toString().startsWith("PHT40"))))
            ds9Button.setEnabled(false);
      }

      irasButton =
          ComponentFactory.createButton("Access to IRAS", this);
      dismissButton =
          ComponentFactory.createButton("Dismiss", this);

      // PSA windows get only save, print and dismiss; the other buttons are added per archive, and
      // IRAS only for IDA.
      buttonPanel = LPanel.createPanel(new StackLayout(0));
      buttonPanel.add((Component) saveButton);
      buttonPanel.add((Component) printButton);
      buttonPanel.add((Component) dismissButton);
      if (!Config.satelliteAcronym().equals("PSA")) {
        buttonPanel.add((Component) ds9Button);
        buttonPanel.add((Component) fitsButton);
        if (Config.satelliteAcronym().equals("ISDA")) {
            buttonPanel.add((Component) visToolButton);
        }
      }
      if (Config.satelliteAcronym().equals("IDA")) {
        buttonPanel.add((Component) irasButton);
      }

      if (Config.satelliteAcronym().equals("PSA")) {
        postCardCanvas = new guiElements.ImageCanvas(img, img.getWidth(this),
                                         img.getHeight(this), true, false, this,
                                         false);
      }
      else {
        postCardCanvas = new guiElements.ImageCanvas(img, img.getWidth(this),
                                         img.getHeight(this), true, false,
                                         this);
      }
      // The canvas starts at the image's own size; the scroll pane provides scrollbars when that
      // exceeds the window.
      postCardCanvas.resize(postCardCanvas.getImageSize());
      scrollPane = ComponentFactory.createScrollPane(null,
                                                     ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                     ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVUnitIncrement(10);
      scrollPane.setHUnitIncrement(10);
      scrollPane.setDoubleBuffered(true);
      scrollPane.addComponentToScroll(postCardCanvas);
      setLayout(new BorderLayout(0, 0));

      // For IDA a label built by util.FieldTools.generateScientificallyValidString from the reply
      // is shown at the top; if the reflective call fails the error is reported and the window is
      // still shown without it.
      if (Config.satelliteAcronym().equals("IDA")) {
        try {
          Class schedParserClass = Class.forName("util.FieldTools");
          Method genScienceString =
              schedParserClass.getMethod("generateScientificallyValidString",
                                         new Class[] {Vector.class});
          String scienceString = (String) genScienceString.invoke(null,
              new Object[] {postcardVector});
          LabelAble scienceResultsLabel =
              ComponentFactory.createLabel(scienceString,
                                           ComponentFactory.CENTER);
          scienceResultsLabel.setFont(FontSet.SEMIPROMINENT);
          scienceResultsLabel.setBackground(Color.white);
          add("North", (Component) scienceResultsLabel);
        }
        catch(Exception ex) {
          Inform.error(ex.getMessage());
        }
      }
      add("Center", (Container) scrollPane);
      add("South", buttonPanel);

      setResizable(true);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Example: a 800x600 canvas, 16-pixel scrollbars and a 200x30 button panel give max(836,
      // 200) by 600+16+30+65, i.e. 836x711, capped at the screen size less 200 each way.
      Dimension prefSize = new Dimension(Math.max(postCardCanvas.getSize().width +
          scrollPane.getVerticalScrollBarSize().width + 20,
                                                  buttonPanel.getPreferredSize().
                                                  width),
                                         postCardCanvas.getSize().height +
          scrollPane.getHorizontalScrollBarSize().height +
          buttonPanel.getSize().height + 65);
      scrollPane.setMinimumSize(new Dimension(Math.min(screenSize.width - 200,
          prefSize.width),
                                              Math.min(screenSize.height - 200,
          prefSize.height)));

      // The window is packed and the busy state cleared before show, so the window appears only
      // once complete.
      pack();
      setCursor(Cursor.getDefaultCursor());
      Handlers.activityIndicator.indicateBusy(false);

      show();
    }
    else {
      dispose();
    }
  }
}

  public PostageStampViewer(ObsKeys obsn, int width, int height) {
    this(obsn, null, width, height);
  }

  /**
   * Creates the thumbnail from the icon field's image, fetches any disabled lists not yet fetched,
   * reads the ds9 options for the icon's table and builds the popup menu for the current archive.
   */
  public PostageStampViewer(ObsKeys obsn, Field iconField, int width, int height) {
    super((Image)iconField.getValue(), width, height, true, true, null);
    this.obsn = obsn;
    this.iconField = iconField;
    if(Config.satelliteAcronym().equals("IDA"))
      postcardTable = "POSTCARDS";
    else
        postcardTable = iconField.getUITableName();
    // PSA clears every disabled list on each construction, which enables every table.
    if(Config.satelliteAcronym().equals("PSA")) {
        fitsDisabled = "";
        visToolDisabled = "";
        ds9Disabled = "";
        downSourceImgDisabled = "";
    } else {
      // Each list is fetched in its own try block, so one failed request leaves the others intact;
      // a failure stores an empty string, enabling every table for that feature.
      try {
        if(fitsDisabled == null)
           fitsDisabled = (new ServerRequest()).getProperty("fitsDisabled");
      } catch (Exception e) {
        fitsDisabled = "";
      }
      try {
        if(ds9Disabled == null)
           ds9Disabled = (new ServerRequest()).getProperty("ds9Disabled");
      } catch (Exception e1) {
        ds9Disabled = "";
      }
      try {
        if(visToolDisabled == null)
           visToolDisabled = (new ServerRequest()).getProperty("visToolDisabled");
      } catch (Exception e2) {
        visToolDisabled = "";
      }
      try {
        if(downSourceImgDisabled == null)
           downSourceImgDisabled = (new ServerRequest()).getProperty("downSourceImgDisabled");
      } catch (Exception e3) {
        downSourceImgDisabled = "";
      }
    }
    // ds9 options are read only outside PSA and only when the icon's table is not in the ds9
    // disabled list.
    if(!Config.satelliteAcronym().equals("PSA") && ds9Disabled.indexOf(iconField.getUITableName())==-1) try {
      String ds9optionsString = (new ServerRequest()
                              ).getProperty("ds9Options " + iconField.getUITableName());
      // The table-specific key "ds9Options <table>" is tried first; when the server answers with
      // the literal text "Property not found in table" the general "ds9Options" key is used. The
      // value is split on whitespace, so "-zscale fileName" gives two tokens.
      if(ds9optionsString.equals("Property not found in table"))  // fall back to the general options
            ds9optionsString = (new ServerRequest()).getProperty("ds9Options");
      StringTokenizer optionsTok = new StringTokenizer(ds9optionsString);
      ds9Options = new String[optionsTok.countTokens()];
      for(int tp = 0; tp < ds9Options.length; tp++) {
        ds9Options[tp] = optionsTok.nextToken();
      }
    } catch (Exception e) {
        ds9Options = new String[2];
    }
    // createComponentsForCommon must run first, since it creates the popup menu that the other
    // builders add to.
    createComponentsForCommon();
    if(Config.satelliteAcronym().equals("ISDA"))
        createComponentsForVisTool();
    if(Config.satelliteAcronym().equals("XSA")) {
        createComponentsForAladin();
        createComponentsForDownloadSourceImages();
    }
    // VOSpec as an option for IDA only
    try {
      // For IDA, when the JVM version is at least the server's VOSpecMinJVM, the VOSpec builder
      // replaces the popup menu and the Aladin item is added to it; a missing or unparsable
      // property is printed and leaves the common menu in place.
      if(Config.satelliteAcronym().equals("IDA")
         && Config.javaVersionAsFloat() >= (new Float((new ServerRequest()).getProperty("VOSpecMinJVM").toString())).floatValue()
         ) {
        createComponentsForVOSpec();
        createComponentsForAladin();        // aladin menu for IDA
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  } // end PostageStampViewer constructor

  /**
   * Builds a viewer without a popup menu, so popup triggers are ignored by processMouseEvent; when
   * postCardEnabled is true the postcard window opens at once.
   */
  public PostageStampViewer(ObsKeys obsn, Field iconField, boolean postCardEnabled) {
    this.obsn = obsn;
    this.iconField = iconField;
    if(postCardEnabled)  {
       postCard = new PostCardWindow(obsn, this.iconField);
    }
  }

  // accessors used by classes outside this one
  static int getFileCounter() {
    return fileCounter;
  }

  static void setFileCounter(int counter) {
    fileCounter = counter;
  }

  static Vector accessRetrieveLocalFiles(PostageStampViewer viewer, String proposal) throws Exception {
    return viewer.retrieveLocalFiles(proposal);
  }

  static String[] accessBuildDs9Command(PostageStampViewer viewer, String locallyDownFileName, Vector optionsFiles) {
    return viewer.buildDs9Command(locallyDownFileName, optionsFiles);
  }

  static void accessOpenVisualizationTool(PostageStampViewer viewer) {
    viewer.openVisualizationTool();
  }


  //*****************************  public methods *****************************************************************

  public void actionPerformed(ActionEvent ae) {
    if(ae.getSource() instanceof MenuItemAble) {
      if(((MenuItemAble)ae.getSource()).getLabel() == "Enlarge Image") {
        mouseDown(new Event(this,0,null),0,0);
      } else if(((MenuItemAble)ae.getSource()).getLabel() == "Open with Interactive Image Analysis Tool") {
        openImageAnalysisTool();
      } else if(((MenuItemAble)ae.getSource()).getLabel() == "Open with Visualization Tool") {
        openVisualizationTool();
      } else if (((MenuItemAble)ae.getSource()).getLabel() == "Download Source/Location Images") {
        downloadSourceImages();
      } else if (((MenuItemAble)ae.getSource()).getLabel() == "Open with ds9") {
        openWithDs9();
      } else if (((MenuItemAble)ae.getSource()).getLabel() == "Deselect all selected Icons") {
        messageCoordinator.deselectAllIcons();
      } else if (((MenuItemAble)ae.getSource()).getLabel() == "Load this image into Aladin" ||
            ((MenuItemAble)ae.getSource()).getLabel() == "Display and save CAM VO compatible product"
            ) {
        // Single-icon items wrap this viewer's observation in a one-element list before handing it
        // to the coordinator.
        ObsList tempObsList = new ObsList();
        tempObsList.add(obsn);
        messageCoordinator.openIconsWithAladin(tempObsList);

      } else if (aladinSelectedItem != null && ((MenuItemAble)ae.getSource()).getLabel() == aladinSelectedItem.getLabel())
          messageCoordinator.openSelectedIconsWithAladin();
      else if(((MenuItemAble)ae.getSource()).getLabel() == "Load this spectrum into VOSpec") {
        ObsList tempObsList = new ObsList();
        tempObsList.add(obsn);
        messageCoordinator.openIconsWithVOSpec(tempObsList, true);
      }else if (vospecSelectedItem != null && ((MenuItemAble)ae.getSource()).getLabel() == vospecSelectedItem.getLabel())
          messageCoordinator.openSelectedIconsWithVOSpec(true);
    }
  }


  //***************************** private methods ************************************


  private String[] buildDs9Command(String locallyDownFileName, Vector optionsFiles) {
    int index = 0;
    String[] ds9Commands = new String[ds9Options.length * optionsFiles.size() + 1];

    ds9Commands[index++] = locallyDownFileName;
    String enclosingQuotes = "";
    if(System.getProperty("os.name") != null && System.getProperty("os.name").toLowerCase().indexOf("windows")!=-1)
        enclosingQuotes = "'";
    for(int cnIdx = 0; cnIdx < optionsFiles.size(); cnIdx++) {
      for(int op = 0; op < ds9Options.length; op++) {
        ds9Commands[index++] = ds9Options[op];
      }
    }
    // replace each "fileName" placeholder with the path of the next file
    int filesIdx = 0;
    // Each "fileName" token, including one in slot 0, takes the next file path in order, quoted
    // with single quotes on Windows.
    for(int op = 0; op < ds9Commands.length; op++) {
      if(ds9Commands[op].equals("fileName"))  {
          ds9Commands[op] = enclosingQuotes
                            + ((File)optionsFiles.elementAt(filesIdx++)).getAbsolutePath()
                            + enclosingQuotes;
      }

    }

    return ds9Commands;
  }


  /**
   * Adds an Aladin item only for icons shown with a check box, and only when daysAfterProprietary
   * is null or positive. Outside IDA the label is "Load this image into Aladin"; IDA adds a CAM VO
   * item instead, and only when defaultVOProduct equals "csli". popupMenu must already exist.
   */
  public void createComponentsForAladin() {
    if(iconField.isImageWithCheckBox()) {
        if(!Config.satelliteAcronym().equals("IDA")) {
            MenuItemAble item = ComponentFactory.createMenuItem("Load this image into Aladin");
            item.addActionListener(this);
            if(obsn.getFieldValue("daysAfterProprietary") == null
               || ((Integer)obsn.getFieldValue("daysAfterProprietary")).intValue() > 0) 
                popupMenu.add(item);
        } else {
            if(((String)(obsn.getFieldValue("defaultVOProduct"))).equals("csli")) {
                MenuItemAble item = ComponentFactory.createMenuItem("Display and save CAM VO compatible product");
                item.addActionListener(this);
                if(obsn.getFieldValue("daysAfterProprietary") == null
                ||  ((Integer)obsn.getFieldValue("daysAfterProprietary")).intValue() > 0) 
                    popupMenu.add(item);
            }
        }
    }
  }

  /**
   * Creates a new popup menu: "Enlarge Image" always, the analysis tool item unless PSA or the
   * table is in fitsDisabled, and the ds9 item with per-archive filters. The deselect and
   * selected-Aladin items are created here but added only at popup time.
   */
  public void createComponentsForCommon() {
    popupMenu = ComponentFactory.createPopupMenu();
    MenuItemAble item = ComponentFactory.createMenuItem("Enlarge Image");
    item.addActionListener(this);
    popupMenu.add(item);
    if(!Config.satelliteAcronym().equals("PSA") && fitsDisabled.indexOf(iconField.getUITableName())==-1) {
      item = ComponentFactory.createMenuItem("Open with Interactive Image Analysis Tool");
      item.addActionListener(this);
      popupMenu.add(item);
    }
    if(ds9Disabled.indexOf(iconField.getUITableName())==-1) {
      item = ComponentFactory.createMenuItem("Open with ds9");
      item.addActionListener(this);
      if(Config.satelliteAcronym().equals("XSA")) {
          // XSA hides ds9 for instruments starting with "RGS"; IDA hides it for AOT names starting
          // with "LWS", "SWS" or "PHT40"; PSA never shows it.
          if(obsn.getFieldValue("instrument") == null || !((String)obsn.getFieldValue("instrument")).startsWith("RGS"))
              popupMenu.add(item);
      } else if(Config.satelliteAcronym().equals("IDA")) {
        if(obsn.getFieldValue("aotname") == null
            || (!((String)obsn.getFieldValue("aotname")).startsWith("LWS")
                && !((String)obsn.getFieldValue("aotname")).startsWith("SWS")
                && !((String)obsn.getFieldValue("aotname")).startsWith("PHT40") // don't display for PHT40
                ))
        popupMenu.add(item);
          
      }
      else if (!Config.satelliteAcronym().equals("PSA"))
          popupMenu.add(item);
    }
    deselectItem = ComponentFactory.createMenuItem("Deselect all selected Icons");
    deselectItem.addActionListener(this);
    aladinSelectedItem = ComponentFactory.createMenuItem("Load selected Icons into Aladin");
    aladinSelectedItem.addActionListener(this);
    // Only on JVMs older than 1.3 is the menu attached to this component; otherwise
    // processMouseEvent shows it directly.
    if(Config.javaVersionAsFloat() < 1.3f)
          super.add((PopupMenu)popupMenu);
  }




  /**
   * Adds the download item only for XSA and only when the icon's table is not in
   * downSourceImgDisabled.
   */
  public void createComponentsForDownloadSourceImages() {
    if(Config.satelliteAcronym().equals("XSA") && downSourceImgDisabled.indexOf(iconField.getUITableName())==-1) {
      MenuItemAble downloadSIsMenuItem = ComponentFactory.createMenuItem("Download Source/Location Images");
      downloadSIsMenuItem.addActionListener(this);
      popupMenu.add(downloadSIsMenuItem);
    }
  }

  /**
   * Replaces the popup menu built by createComponentsForCommon with a fresh one holding the
   * enlarge, analysis tool and ds9 items, filtering ds9 by an "RGS" instrument prefix rather than
   * by AOT name, plus a VOSpec item for checkbox icons.
   */
  public void createComponentsForVOSpec() {
    popupMenu = ComponentFactory.createPopupMenu();
    MenuItemAble item = ComponentFactory.createMenuItem("Enlarge Image");
    item.addActionListener(this);
    popupMenu.add(item);
    if(!Config.satelliteAcronym().equals("PSA") && fitsDisabled.indexOf(iconField.getUITableName())==-1) {
        item = ComponentFactory.createMenuItem("Open with Interactive Image Analysis Tool");
        item.addActionListener(this);
        popupMenu.add(item);
    }
    if(ds9Disabled.indexOf(iconField.getUITableName())==-1) {
        item = ComponentFactory.createMenuItem("Open with ds9");
        item.addActionListener(this);
        if(obsn.getFieldValue("instrument") == null || !((String)obsn.getFieldValue("instrument")).startsWith("RGS"))
            popupMenu.add(item);
    }
    String VOProduct = (String) obsn.getFieldValue("defaultVOProduct");
    // The VOSpec item is offered only when defaultVOProduct is one of the eight listed values and
    // daysAfterProprietary is null or positive.
    if(iconField.isImageWithCheckBox()
        && ( (VOProduct.equals("lsan") || VOProduct.equals("lsp")
                    || VOProduct.equals("lsph")
                    || VOProduct.equals("psp") || VOProduct.equals("psp/P40")
                    || VOProduct.equals("psph") || VOProduct.equals("psph/P40")
                    || VOProduct.equals("swaa")
                )
        )) {
      item = ComponentFactory.createMenuItem("Load this spectrum into VOSpec");
      item.addActionListener(this);
      if(obsn.getFieldValue("daysAfterProprietary") == null
         || ((Integer)obsn.getFieldValue("daysAfterProprietary")).intValue() > 0) {
          popupMenu.add(item);
      }
    }
    deselectItem = ComponentFactory.createMenuItem("Deselect all selected Icons");
    deselectItem.addActionListener(this);
    // Unlike aladinSelectedItem, this item is created only here, so it stays null unless the
    // VOSpec menu was built; processMouseEvent checks for that.
    vospecSelectedItem = ComponentFactory.createMenuItem("Load selected spectra into VOSpec");
    vospecSelectedItem.addActionListener(this);
    if(Config.javaVersionAsFloat() < 1.3f)
          super.add((PopupMenu)popupMenu);
  }


  /**
   * Adds the visualization item only for ISDA and only when the icon's table is not in
   * visToolDisabled.
   */
  public void createComponentsForVisTool() {
    if(Config.satelliteAcronym().equals("ISDA") && visToolDisabled.indexOf(iconField.getUITableName())==-1) {
      MenuItemAble visToolMenuItem = ComponentFactory.createMenuItem("Open with Visualization Tool");
      visToolMenuItem.addActionListener(this);
      popupMenu.add(visToolMenuItem);
    }
  }

  /**
   * Downloads the observation's product like PostCardWindow.downloadFile, but needs a Frame parent
   * for DirectRetrieve, found by walking up from the coordinator component; proposal is passed to
   * DirectRetrieve as the file name argument.
   */
  private java.util.Vector retrieveLocalFiles(String proposal) throws Exception {
    ProductVector products = new ProductVector();
    products.addElement(new ProductSpecification(obsn));
    obsn.setProductLevel(products);
    String productType = Model.requestDirectDownload(obsn,"LOOSE");

    // we need a frame to send to the direct retrieve
    Component parent = (Component)messageCoordinator;
    // Replaces parent with its parent until that is a Frame or null; the coordinator itself is
    // never tested, only its ancestors.
    while(parent!=null && !((parent = parent.getParent()) instanceof Frame)) {}
    if(parent == null)
       // last resort if the messageCoordinator doesn't have a parent Frame
       parent = new Frame();
    DirectRetrieve retrieve = new DirectRetrieve((Frame)parent,messageCoordinator.getCurrentUser(),obsn,productType, proposal, false, false);
    java.util.Vector localFiles = new java.util.Vector();
    localFiles.addElement(retrieve.getLocalFile());
    // Blocks the caller, polling once per second until the download finishes.
    while(retrieve.isDownloading()) try { Thread.sleep(1000); } catch (InterruptedException ie) {}
    retrieve.dispose();
    return localFiles;
  }


  private void openWithDs9() {
    // Runs the launcher on a new thread so the event thread is not held while files download.
    new Thread(new Ds9Launcher(this)).start();
  }


  /**
   * Loads the spdt jar once per session, then creates the tool frame by reflection and hands it
   * the help window, current user and observation, as the postcard window's analysis button does.
   */
  private void openImageAnalysisTool() {
    if(!loadedSPDTJar) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        messageCoordinator.loadSecondJar("spdt", "spdt.SPDisplayTool");
        loadedSPDTJar = true;
        setCursor(Cursor.getDefaultCursor());
    }
    try {
      Frame frame;
      if(!Config.isJava2())
        frame = (Frame)Class.forName("spdt.SPDisplayTool").newInstance();
      else {
        String empty = new String(archiveName.getBytes());
        frame = (Frame)(Class.forName("spdt.SPDisplayTool")).getConstructor(
            new Class[] { String.class }
            ).newInstance(new Object[] { empty });
      }
      ((DisplaysFitsFiles)frame).setHelpFrame(helpFrame);
      // give the info about the user, it will need it for some requests
      ((DisplaysFitsFiles)frame).setUserRegistration(messageCoordinator.getCurrentUser());
      ((DisplaysFitsFiles)frame).displayObservation(obsn, iconField);
    } catch (Exception ex) {
      Inform.error(ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * Loads the visualization jar once per session. On Java 2 the observation's FITS data is read
   * from the server; when the first element is a byte array it is written to "<user.home>/<n>.ivt"
   * (n = 0, then 1, ...) and passed to the tool's static launch method. Otherwise launch receives
   * null.
   */
  private void openVisualizationTool() {
    if(!loadedVisToolJar) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        messageCoordinator.loadSecondJar("visTool", "org.esa.integral.ivt.Ivt");
        loadedVisToolJar = true;
        setCursor(Cursor.getDefaultCursor());
    }
    try {
      Frame frame;
      if(!Config.isJava2())
        frame = (Frame)Class.forName("org.esa.integral.ivt.Ivt").newInstance();
      else {
        String empty = new String(archiveName.getBytes());
        Class launchClass = Class.forName("org.esa.integral.ivt.Ivt");
        Applet theApplet = null;
        ServerRequest serverFile = new ServerRequest();
        String jnsaProduct = obsn.getFormattedValue();
        jnsaProduct = jnsaProduct.substring(0, jnsaProduct.length()-1);
        Object theData = null;
        File tempFile = null;
        Vector fitsFiles = (Vector)serverFile.readComplexFits((ObsKeys)obsn, iconField);
        Object fitsFileO = fitsFiles.elementAt(0);
        if(fitsFileO instanceof byte[]) {
              byte[] allbytes = (byte[])fitsFileO;
              tempFile = new File(System.getProperty("user.home") + File.separator + fileCounter++ + ".ivt");
              FileOutputStream tempStream = new FileOutputStream(tempFile);
              tempStream.write(allbytes);
              tempStream.flush();
              tempStream.close();
        }
        theApplet = (Applet)(launchClass).getMethod("launch", new Class[] { Object.class }
                    ).invoke(null, new Object[] {tempFile} );
      }
    } catch (Exception ex) {
      Inform.error(ex.getMessage());
      ex.printStackTrace();
    }
  }

  private void downloadSourceImages() {
    System.out.println(" Here is pressed to do ");
  }

  /**
   * When ALLBITS is set the whole image has arrived, so the canvas is resized to it and the parent
   * repainted to relayout; returning true keeps update notifications coming.
   */
  public boolean imageUpdate(Image img, int flags,
                             int x, int y, int width, int height) {
    super.imageUpdate(img, flags, x, y, width, height);
    if((flags & (ALLBITS)) != 0) {
      sizeToImage();
      getParent().repaint();
    }
    return true;
  }



  /**
   * Each call opens a new postcard window; the menu's "Enlarge Image" item calls this with a dummy
   * event.
   */
  public boolean mouseDown(Event evt, int x, int y) {
    postCard = new PostCardWindow(obsn, iconField);
    return true;
  }

  public void paint(Graphics g) {
    if(img != null)
      g.drawImage(img, 0, 0, this);
  }


  /**
   * Popup triggers are checked on both press and release because platforms differ in which event
   * carries them. While icons are selected, XSA and IDA add the selection items with current
   * counts, e.g. 3 selected gives "Load selected spectra into VOSpec (3 spectra)" and 1 gives "(1
   * spectrum)"; otherwise those items are removed before the menu is shown.
   */
  public void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    switch(e.getID()) {
    case MouseEvent.MOUSE_PRESSED:
      if (e.isPopupTrigger() && popupMenu != null) {
        if(Model.areIconsSelected()) {
          if(Config.satelliteAcronym().equals("XSA")) {
            aladinSelectedItem.setText("Load selected Icons into Aladin ("+Model.getNumberIconsSelected()+
                           " images)");
            popupMenu.add(aladinSelectedItem);
            // add deselect interface
            popupMenu.add(deselectItem);
          } else if(Config.satelliteAcronym().equals("IDA")) {
            int spectraNumber = Model.getNumberIconsSelected();
            if(vospecSelectedItem != null) {
              vospecSelectedItem.setText("Load selected spectra into VOSpec ("+spectraNumber+
                                         (spectraNumber > 1? " spectra)":" spectrum)"));
              popupMenu.add(vospecSelectedItem);
            }
            // add deselect interface
            popupMenu.add(deselectItem);
            aladinSelectedItem.setText("Load selected Icons into Aladin ("+Model.getNumberIconsSelected()+
                           " images)");
            popupMenu.add(aladinSelectedItem);
            // add deselect interface
            popupMenu.add(deselectItem);
          }
        } else {
          if(Config.satelliteAcronym().equals("XSA")) {
            popupMenu.remove(aladinSelectedItem);
            popupMenu.remove(deselectItem);
          } else if (Config.satelliteAcronym().equals("IDA")) {
              if(vospecSelectedItem != null) {
                  popupMenu.remove(vospecSelectedItem);
              }
              popupMenu.remove(aladinSelectedItem);
              popupMenu.remove(deselectItem);
          }
        }
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
      } else if (e.getModifiers() == e.BUTTON1_MASK ) {
        postCard = new PostCardWindow(obsn, iconField);
      }
      break;
    case MouseEvent.MOUSE_RELEASED:
      if (e.isPopupTrigger() && popupMenu != null) {
        if(Model.areIconsSelected()) {
          if(Config.satelliteAcronym().equals("XSA")) {
            aladinSelectedItem.setText("Load selected Icons into Aladin ("+Model.getNumberIconsSelected()+
                           " images)");
            popupMenu.add(aladinSelectedItem);
            // add deselect interface
            popupMenu.add(deselectItem);
          } else if(Config.satelliteAcronym().equals("IDA")) {
            int spectraNumber = Model.getNumberIconsSelected();
            if(vospecSelectedItem != null) {
              vospecSelectedItem.setText("Load selected spectra into VOSpec ("+spectraNumber+
                                         (spectraNumber > 1? " spectra)":" spectrum)"));
              popupMenu.add(vospecSelectedItem);
            }
            aladinSelectedItem.setText("Load selected Icons into Aladin ("+Model.getNumberIconsSelected()+
                           " images)");
            popupMenu.add(aladinSelectedItem);
            // add deselect interface
            popupMenu.add(deselectItem);
          }
        } else { 
            if(Config.satelliteAcronym().equals("XSA")) {
              popupMenu.remove(aladinSelectedItem);
              popupMenu.remove(deselectItem);
            } else if(Config.satelliteAcronym().equals("IDA")) {
                 if(vospecSelectedItem != null)
                     popupMenu.remove(vospecSelectedItem);
                 popupMenu.remove(aladinSelectedItem);
                 popupMenu.remove(deselectItem);
            }
        }
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
      break;
    }
  }

//////////////////////////// public static methods ///////////////////////////////////////

  public static void setArchiveName(String name) {
    archiveName = name;
  }

  public static void setHelpWindow(HelpWindow hlpFrm) {
    helpFrame = hlpFrm;
  }

  public static void setSessionCoordinator(ObsCatSessionCoordinator mesCor) {
    messageCoordinator = mesCor;
  }

} //END IMPLEMENTATION of PostageStampViewer
