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

public class PostageStampViewer extends guiElements.ImageCanvas implements ActionListener {
  public static String          fitsEnabled = null;
  public static boolean         loadedSPDTJar = false;   // loaded only once if opening a fits viewer
  public static boolean         loadedVisToolJar = false;// loaded only once if opening the vis tool
  public static boolean         dialogCreationAttempted = false;
  public static boolean         shownPrintWarning = false;
  public static HelpWindow      helpFrame = null;
  public static String          archiveName = ""; // name of the archive
  public static String          fitsDisabled;
  public static String          visToolDisabled;
  public static String          downSourceImgDisabled;
  public static String          ds9Disabled;
  public static String          ds9;
  public String[]               ds9Options;
  public static ObsCatSessionCoordinator messageCoordinator;
  public static Properties      lastPrintSetting = null;
  public static Object          attributes = null;
  public static Object          printer = null;
  public static Object          printerJob = null;
  public static Object          format = null;
  public static Object          paper = null;
  private PopupMenuAble         popupMenu;
  private MenuItemAble          aladinSelectedItem;
  private MenuItemAble          deselectItem;
  private MenuItemAble          vospecSelectedItem;
  protected Object                  irasPanel;
  private static int              fileCounter=0;

  public ObsKeys     obsn;
  public Field  iconField;
  public String postcardTable;
  public PostCardWindow postCard;
  public static int i = 0;

   // This class displays an image in a window when clicked on
  protected class PostCardWindow extends Frame implements WindowListener {
    ObsKeys      obsn;
    Image        image;
    PostCardWindow(ObsKeys obsnIn, Field iconField) {
      obsn = obsnIn;
      image = (Image)iconField.getValue();
      addWindowListener(this);
      this.setSize(300, 300);
      setVisible(true);
    }

    public void paint(Graphics g) {
      if(image != null)
        g.drawImage(image, 0, 0, this);
    }

    public void windowActivated(WindowEvent evt) {}
    public void windowClosed(WindowEvent evt) {}

    public void windowOpened(WindowEvent evt) {}

    public void windowClosing(WindowEvent evt) {
      this.dispose();
    }

    public boolean imageUpdate(Image img, int flags, int x, int y,
                               int w, int h) {
      super.imageUpdate(img, flags, x, y, w, h);
      if((flags & (HEIGHT)) != 0) {
        repaint();
      }
      return true;
    }

    public void windowIconified(WindowEvent evt) {}
    public void windowDeiconified(WindowEvent evt) {}
    public void windowDeactivated(WindowEvent evt) {}

  } // end PostCardWindow

  public PostageStampViewer(ObsKeys obsn, int width, int height) {
    this(obsn, null, width, height);
  }

  public PostageStampViewer(ObsKeys obsn, Field iconField, int width, int height) {
    super((Image)iconField.getValue(), width, height, true, true, null);
    this.obsn = obsn;
    this.iconField = iconField;
    if(Config.satelliteAcronym().equals("IDA"))
      postcardTable = "POSTCARDS";
    else
        postcardTable = iconField.getUITableName();
    if(Config.satelliteAcronym().equals("PSA")) {
        fitsDisabled = "";
        visToolDisabled = "";
        ds9Disabled = "";
        downSourceImgDisabled = "";
    } else {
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
    if(!Config.satelliteAcronym().equals("PSA") && ds9Disabled.indexOf(iconField.getUITableName())==-1) try {
      String ds9optionsString = (new ServerRequest()
                              ).getProperty("ds9Options " + iconField.getUITableName());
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
    createComponentsForCommon();
    if(Config.satelliteAcronym().equals("ISDA"))
        createComponentsForVisTool();
    if(Config.satelliteAcronym().equals("XSA")) {
        createComponentsForAladin();
        createComponentsForDownloadSourceImages();
    }
    // VOSpec as an option for IDA only
    try {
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
    for(int op = 0; op < ds9Commands.length; op++) {
      if(ds9Commands[op].equals("fileName"))  {
          ds9Commands[op] = enclosingQuotes
                            + ((File)optionsFiles.elementAt(filesIdx++)).getAbsolutePath()
                            + enclosingQuotes;
      }

    }

    return ds9Commands;
  }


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
    if(Config.javaVersionAsFloat() < 1.3f)
          super.add((PopupMenu)popupMenu);
  }




  public void createComponentsForDownloadSourceImages() {
    if(Config.satelliteAcronym().equals("XSA") && downSourceImgDisabled.indexOf(iconField.getUITableName())==-1) {
      MenuItemAble downloadSIsMenuItem = ComponentFactory.createMenuItem("Download Source/Location Images");
      downloadSIsMenuItem.addActionListener(this);
      popupMenu.add(downloadSIsMenuItem);
    }
  }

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
    if(fitsDisabled.indexOf(iconField.getUITableName())==-1) {
        item = ComponentFactory.createMenuItem("Open with ds9");
        item.addActionListener(this);
        if(obsn.getFieldValue("instrument") == null || !((String)obsn.getFieldValue("instrument")).startsWith("RGS"))
            popupMenu.add(item);
    }
    String VOProduct = (String) obsn.getFieldValue("defaultVOProduct");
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
    vospecSelectedItem = ComponentFactory.createMenuItem("Load selected spectra into VOSpec");
    vospecSelectedItem.addActionListener(this);
    if(Config.javaVersionAsFloat() < 1.3f)
          super.add((PopupMenu)popupMenu);
  }


  public void createComponentsForVisTool() {
    if(Config.satelliteAcronym().equals("ISDA") && visToolDisabled.indexOf(iconField.getUITableName())==-1) {
      MenuItemAble visToolMenuItem = ComponentFactory.createMenuItem("Open with Visualization Tool");
      visToolMenuItem.addActionListener(this);
      popupMenu.add(visToolMenuItem);
    }
  }

  private java.util.Vector retrieveLocalFiles(String proposal) throws Exception {
    ProductVector products = new ProductVector();
    products.addElement(new ProductSpecification(obsn));
    obsn.setProductLevel(products);
    String productType = Model.requestDirectDownload(obsn,"LOOSE");

    // we need a frame to send to the direct retrieve
    Component parent = (Component)messageCoordinator;
    while(parent!=null && !((parent = parent.getParent()) instanceof Frame)) {}
    if(parent == null)
       // last resort if the messageCoordinator doesn't have a parent Frame
       parent = new Frame();
    DirectRetrieve retrieve = new DirectRetrieve((Frame)parent,messageCoordinator.getCurrentUser(),obsn,productType, proposal, false, false);
    java.util.Vector localFiles = new java.util.Vector();
    localFiles.addElement(retrieve.getLocalFile());
    while(retrieve.isDownloading()) try { Thread.sleep(1000); } catch (InterruptedException ie) {}
    retrieve.dispose();
    return localFiles;
  }


  private void openWithDs9() {
    new Thread(new PostageStampViewerClosure2(this)).start();
  }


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

  public boolean imageUpdate(Image img, int flags,
                             int x, int y, int width, int height) {
    super.imageUpdate(img, flags, x, y, width, height);
    if((flags & (ALLBITS)) != 0) {
      sizeToImage();
      getParent().repaint();
    }
    return true;
  }



  public boolean mouseDown(Event evt, int x, int y) {
    postCard = new PostCardWindow(obsn, iconField);
    return true;
  }

  public void paint(Graphics g) {
    if(img != null)
      g.drawImage(img, 0, 0, this);
  }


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
            vospecSelectedItem.setText("Load selected spectra into VOSpec ("+spectraNumber+
                                       (spectraNumber > 1? " spectra)":" spectrum)"));
            popupMenu.add(vospecSelectedItem);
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
            vospecSelectedItem.setText("Load selected spectra into VOSpec ("+spectraNumber+
                                       (spectraNumber > 1? " spectra)":" spectrum)"));
            popupMenu.add(vospecSelectedItem);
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
