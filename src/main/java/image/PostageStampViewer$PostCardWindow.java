package image;

import guiElements.AwaitsImage;
import guiElements.CloseAbleFrame;
import guiElements.ComponentFactory;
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
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Vector;

import model.Model;
import model.fields.Field;
import model.products.ProductSpecification;
import model.products.ProductVector;
import model.server.ServerRequest;
import model.vector.ObsKeys;
import model.vector.RetrieveVector;

import netscape.security.PrivilegeManager;

import products.DirectRetrieve;

import util.AbstractFieldTools;
import util.Config;
import util.Inform;
import util.WriteFile;

class PostageStampViewer$PostCardWindow extends CloseAbleFrame
  implements AwaitsImage, Runnable, ActionListener {

  private final PostageStampViewer viewer;
  protected ObsKeys obsn;
  protected Field iconField;
  protected String postcardTable;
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
  protected Frame spDisplayTool;

  public PostageStampViewer$PostCardWindow(PostageStampViewer viewer, ObsKeys obsn, Field iconField) {
    super(obsn.getFormattedValue());
    this.viewer = viewer;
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

  // Accessors used by PostageStampViewerClosure
  static Vector accessDownloadFile(PostageStampViewer$PostCardWindow window, String fileName) throws Exception {
    return window.downloadFile(fileName);
  }

  static String[] accessBuildDs9Args(PostageStampViewer$PostCardWindow window, String ds9WindowName,
                                     Vector localFiles) {
    return window.buildDs9Args(ds9WindowName, localFiles);
  }

  public boolean action(Event evt, Object what) {
    if (evt.target.equals(dismissButton)) {
      dispose();
      return true;
    }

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
      launchDs9();
    }
    else if (evt.target.equals(visToolButton)) {
      PostageStampViewer.launchVisTool(viewer);
    }
    else if (evt.target.equals(irasButton)) {
      // launch IRAS
      try {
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
        printViaPrinterJob();
        return false;
      }

      PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
      printCanvas();
    }
    else if ( (saveButton != null) &&
             (evt.target.equals(saveButton))) {
      try {
        String filename;
        WriteFile chooser;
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
        if (chooser.getFileOutputStream() != null) {
          chooser.getFileOutputStream().write(imageField.getRawData());
          chooser.close();
        }
      }
      catch (Exception exc) {
        exc.printStackTrace();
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
      return true;
    }
    return false;
  }

  /**
   * Delegates to the <code>action</code> method.
   * @param ae ActionEvent
   */
  public void actionPerformed(ActionEvent ae) {
    action(new Event(ae.getSource(), 0, null), null);
  }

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
    for (int i = 0; i < ds9Cmd.length; i++) {
      if (ds9Cmd[i].equals("fileName"))
        ds9Cmd[i] = quoteChar +
            ( (File) localFiles.elementAt(fileI++)).getAbsolutePath() +
            quoteChar;
    }
    return ds9Cmd;
  }

  private Vector downloadFile(String fileName) throws Exception {
    ProductVector pv = new ProductVector();
    pv.addElement(new ProductSpecification(obsn));
    obsn.setProductLevel(pv);
    String url = Model.requestDirectDownload(obsn, "LOOSE");
    DirectRetrieve dwldr = new DirectRetrieve(this,
      PostageStampViewer.messageCoordinator.getCurrentUser(), obsn, url, fileName, false, false);
    Vector addedFiles = new Vector();
    File localFile = dwldr.getLocalFile();
    addedFiles.addElement(localFile);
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
    (new Thread(new PostageStampViewerClosure(this))).start();
  }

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

  private void printCanvas() {
    hide();
    remove(buttonPanel);
    scrollPane.remove(postCardCanvas);
    remove((Container) scrollPane);
    postCardCanvas.scaleForPrinting();
    add("Center", postCardCanvas);
    pack();
    show();

    if (Config.NETSCAPE.equals(System.getProperty("browser")) &&
        (!PostageStampViewer.shownPrintWarning)) {
      PostageStampViewer.shownPrintWarning = true;
      PostageStampViewer.helpFrame.displayPrintWarning();
      PostageStampViewer.helpFrame.show();
    }

    try {
      Frame frame =  this;
      Properties prop = new Properties();
        if ( PostageStampViewer.lastPrintSetting == null )
          prop.put("awt.print.paperSize", "legal");
        else
          prop = PostageStampViewer.lastPrintSetting;
      PrintJob pjob =
        frame.getToolkit().getPrintJob(frame,
                                       Config.satelliteName() + " " +
                                       Config.archiveName(),
                                       prop);

      if (pjob != null) {
        PostageStampViewer.lastPrintSetting = prop;

        Graphics pg = pjob.getGraphics();
        printAll(pg);
        pg.dispose(); // flush page
        pjob.end();
      }
    }
    catch (Exception pe) {
      pe.printStackTrace();
    }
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


  private synchronized void printViaPrinterJob() {
    try {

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

        Float jvFlt = new Float(Config.javaVersion().substring(0, 3));
        if (jvFlt.floatValue() < ( (float) 1.4)) {
          Method pageDialog = PostageStampViewer.printerJob.getClass().getMethod("pageDialog",
              new Class[] {java.awt.print.PageFormat.class});
          PostageStampViewer.format = pageDialog.invoke(PostageStampViewer.printerJob,
              new Object[] {PostageStampViewer.format});
        }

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

      Boolean printIt = new Boolean(false);
      Float jVer = new Float(Config.javaVersion().substring(0, 3));
      if (jVer.floatValue() < ( (float) 1.4)) {
        Method printDialog = PostageStampViewer.printerJob.getClass().getMethod("printDialog",
            new Class[] {});
        printIt = (Boolean) printDialog.invoke(PostageStampViewer.printerJob, new Object[] {});
      }
      else {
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
        if (jVer.floatValue() < ( (float) 1.4)) {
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
      Field postcardField = new Field(postcardTable,
                                      "postcard",
                                      true);
      postcardField.setSecondaryField(iconField.getSecondaryField());
      retrieveVector.addElement(postcardField);

      // if IDA then also retrieve the fields used for the validity label
      // and the AOT check
      if ( Config.satelliteAcronym().equals("IDA") ) {
        retrieveVector.addElement(new Field("OBS_TABLE","BKRP_VALID"));
        retrieveVector.addElement(new Field("OBS_TABLE","OFRP_VALID"));
        retrieveVector.addElement(new Field("OBS_TABLE","AOTNAME_FIELD"));
      }
      else if ( Config.satelliteAcronym().equals("XSA") ) {
        // XSA: the instrument decides whether ds9 is available
        if ( obsn.getId().equals("expKeys") )
          retrieveVector.addElement(new Field("EXPOSURES","INST"));
      }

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

    imageField = AbstractFieldTools.findField(postcardTable,
      "postcard", postcardVector);
    if (imageField != null) {
      img = (java.awt.Image) imageField.getValue();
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
      if (Config.satelliteAcronym().equals("ISDA")) {
          visToolButton = ComponentFactory.createButton("Open with Vis Tool", this);
      }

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
          if ( (instField != null) && (instField.getValue().toString().startsWith("RGS")) )
            ds9Button.setEnabled(false);
      }


      // IDA: disable ds9 for SWS, LWS and PHT40 observations
      if ( Config.satelliteAcronym().equals("IDA") ) {
          // check obs table for aotname value
          Field aotField = AbstractFieldTools.findField(new
                                                        Field("OBS_TABLE",
              "AOTNAME_FIELD"), postcardVector);
          if ( (aotField != null) && ((aotField.getValue().toString().startsWith("SWS")) ||
              (aotField.getValue().toString().startsWith("LWS")) ||
              (aotField.getValue().toString().startsWith("PHT40"))))
            ds9Button.setEnabled(false);
      }

      irasButton =
          ComponentFactory.createButton("Access to IRAS", this);
      dismissButton =
          ComponentFactory.createButton("Dismiss", this);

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
      postCardCanvas.resize(postCardCanvas.getImageSize());
      scrollPane = ComponentFactory.createScrollPane(null,
                                                     ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                     ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVUnitIncrement(10);
      scrollPane.setHUnitIncrement(10);
      scrollPane.setDoubleBuffered(true);
      scrollPane.addComponentToScroll(postCardCanvas);
      setLayout(new BorderLayout(0, 0));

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
