package products;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.PageTitle;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.CheckBoxGroupAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.Handlers;
import ida.interfaces.ListAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import model.Model;
import model.RequestEstimator;
import model.ShoppingList;
import model.server.ServerRequest;
import model.user.UserRegistration;

import util.Config;
import util.Inform;

/**
 * This class pops up in Product Information panel in order to get the user to
 * confirm or abort his request.
 */
public class RequestConfirmationPage extends Container
                                     implements RequestEstimator, ActionListener, ItemListener
{
  /** threshold over which requests will be splitted into chunks of this max size */
  protected double retrievalChunkSize = 0.0;

  /** the user requesting the product */
  protected UserRegistration userRegistration;

  /** list of user selected observations and other details of their order */
  protected ShoppingList     basket;

  /** set if a calling object wants to be notified when the request terminates */
  protected NotifiableOnConfirmation confirmAbortCallback = null;

  /** the type of product to be requested */
  protected String requestType;

  /**
   * displays components relevant to the success of the request to be submitted :
   * number and description of product files involved
   * estimated product files total size, compressed and non-compressed
   * estimated download time, for various networks based on the download size
   */
  protected ProductSummary productSummary;

  /** buttons for confirmation */
  protected ButtonAble            confirmButton, abortButton;

  /**  panel to hold the confirm/abort buttons */
  protected Container    confirmOrAbortPanel;

  // Means of delivery items
  protected ChoiceAble includeCalibration;
  protected ChoiceAble includeAuxiliaryData;
  protected CheckBoxAble        cdCheckbox;
  protected CheckBoxAble        ftpCheckbox;
  protected CheckBoxAble        chunkYesCheckbox;
  protected CheckBoxAble        chunkNoCheckbox;
  protected ListAble        comp_options;

  /**
   *  set up this confirmation page with the
   *  relevant parameters of the request (user, file numbers)
   *  and holder of callback to be notified if the request terminates
   *
   * @param reg              information about the user making this request
   * @param basket           store of OET observation data for which product is to be created
   * @param confirmCallback  asynchronous callback notified when the user confirms/aborts request
   */
  public RequestConfirmationPage(UserRegistration reg, ShoppingList basket, NotifiableOnConfirmation confirmCallback)
  {
    super();

    userRegistration = reg;
    this.basket = basket;
    confirmAbortCallback = confirmCallback;
    // This is the same default that the three-argument newRequest passes.
    requestType = "S";

    // Means of delivery panel
    Container meansOfDelivery = LPanel.createPanel();
    // CheckBoxGroupAble stuff
    CheckBoxGroupAble group = ComponentFactory.createCheckBoxGroup();
    ftpCheckbox = ComponentFactory.createCheckBox("FTP", group, true );
    cdCheckbox = ComponentFactory.createCheckBox("CD", group, false );
    // The delivery checkboxes are always created, even where the panel is not shown, because
    // confirm() reads cdCheckbox on every site.
    meansOfDelivery.add((Component) ftpCheckbox );
    meansOfDelivery.add((Component) cdCheckbox );

    if( Config.satelliteAcronym().equals("PSA") )
    {
	// The item texts here must match the mapping in confirm(); the PSA defaults also rely on index
	// 1 being the zip entry and index 0 the compressed tar.
	comp_options = ComponentFactory.createList(5, false);
	comp_options.addItem("compressed tar (one file)");
	comp_options.addItem("zip (one file)");
	comp_options.addItem("tar (one file)");
	comp_options.addItem("no tar (files loose)");

	// Default selection
	comp_options.select(1);
    }
    else if( Config.satelliteAcronym().equals("IDA") )
    {
	// Only these items begin with "Un", and that prefix is how the page decides whether a size is
	// uncompressed.
	comp_options = ComponentFactory.createList(4, false);
	comp_options.addItem("Uncompressed - loose");
	comp_options.addItem("Uncompressed - tar");
	comp_options.addItem("gzip - tar");
	comp_options.addItem("compress(unix) - tar");
	comp_options.select(2);
    }
    else
    {
	comp_options = ComponentFactory.createList(2, false);
	comp_options.addItem("tar (one file)");
	comp_options.addItem("no tar (files loose)");
	comp_options.select(0);
    }

    Container tarOptionsWithDescription = LPanel.createPanel();
    tarOptionsWithDescription.setLayout(new StackLayout(0));
    tarOptionsWithDescription.add(new TaggedLabel("Tar Option", "Compression Option", ColorSet.secondaryLabelColor));
    tarOptionsWithDescription.add("Fill Wide", (Component) comp_options);

    // wrapping panel which holds the basket where items for the product are stored
    // and the estimated size and download time labels for the user to select
    Container wrapperPanel = LPanel.createPanel();
    wrapperPanel.setLayout(new StackLayout(1));
    // This page is passed as the RequestEstimator, so the summary's estimate button calls back
    // into this page.
    wrapperPanel.add(productSummary = new ProductSummary(this, basket));

    // Add means of delivery options
    if( Config.satelliteAcronym().equals("XSA") )
      wrapperPanel.add("Left", new LabeledComp("Means of Delivery","Means of Delivery",-150,(Component)meansOfDelivery, ColorSet.secondaryLabelColor, 0));

    // Calibration and auxiliary data options creation
    includeCalibration = ComponentFactory.createMultipleChoice();
    includeCalibration.setName( "includeCalibration" );
    includeCalibration.setAny( false );
    includeCalibration.setMultiple( true );

    includeCalibration.add( "No" );
    includeCalibration.add( "Most Recent Files" );
    includeCalibration.add( "Files used to process the baseline Data" );

    includeCalibration.getSelectedItems();

    includeAuxiliaryData = ComponentFactory.createMultipleChoice();
    includeAuxiliaryData.setName( "includeAuxiliaryData" );
    includeAuxiliaryData.setAny( false );
    includeAuxiliaryData.setMultiple( false );

    // The trailing spaces are part of the item text, so any comparison with the selected item must
    // include them.
    includeAuxiliaryData.add( "Yes" + "                                    " );
    includeAuxiliaryData.add( "No" );

    if( Config.satelliteAcronym().equals("ISDA") )
    {
    wrapperPanel.add("Left", new LabeledComp("Include Calibration Files","Include Calibration Files",-150,(Component)includeCalibration, ColorSet.secondaryLabelColor, 0));
    wrapperPanel.add("Left", new LabeledComp("Include Auxiliary Data","Include Auxiliary Data",-150,(Component)includeAuxiliaryData, ColorSet.secondaryLabelColor, 0));
    }

    // the compression option selector
    wrapperPanel.add("Fill Wide", tarOptionsWithDescription);

    // Chunk feature
    if( Config.satelliteAcronym().equals("ISDA") )
    {
        try
        {
            ServerRequest serverCommand;
            serverCommand = new ServerRequest();
            String retrievalChunkSize_s = serverCommand.getProperty("retrievalChunkSize");

            // The chunk checkboxes are created only when the server returns a value other than
            // this text; otherwise they stay null and confirm() treats chunking as off.
            if( !retrievalChunkSize_s.equals("Property not found in table") )
            {
                // The value is shown in the label as-is, e.g. "2.0Gb".
                retrievalChunkSize = new Double(retrievalChunkSize_s).doubleValue();
                                
                Container chunkPanel = LPanel.createPanel();
                chunkPanel.setLayout(new StackLayout(0,0));
                CheckBoxGroupAble group1 = ComponentFactory.createCheckBoxGroup();
                chunkYesCheckbox = ComponentFactory.createCheckBox("YES", group1, true );
                chunkNoCheckbox = ComponentFactory.createCheckBox("NO", group1, false );
                chunkPanel.add((Component) chunkYesCheckbox );
                chunkPanel.add((Component) chunkNoCheckbox );

                /* Strings bellow should be cofigurable like retrievalChunkSize */
                wrapperPanel.add("Left", new LabeledComp("Split request in chunks of "+retrievalChunkSize+"Gb maximum","",-250,(Component)chunkPanel, ColorSet.secondaryLabelColor, 0));
            }
        }
        catch (IOException e)
        {
            Inform.warning("Retrieved tar files shall not be splitted in chunks.");
        }
    }

    // confirm and abort buttons to OK or cancel the product request
    confirmButton = ComponentFactory.createButton("Confirm", this);
    // Confirm stays disabled until threadTerminated reports that the size estimate finished
    // without an exception.
    confirmButton.setEnabled(false);
    abortButton = ComponentFactory.createButton("Abort", this);

    confirmOrAbortPanel = LPanel.createPanel();
    confirmOrAbortPanel.setLayout(new StackLayout(0));
    confirmOrAbortPanel.add("Center",(Component)confirmButton);
    confirmOrAbortPanel.add("Center",(Component)abortButton);

    // arrangement of the page layout
    setLayout(new StackLayout(1));
    add((Component) ComponentFactory.createLabel("Confirmation of Request Page", ComponentFactory.CENTER));
    add(new PageTitle("Request Summary","Confirmation of Request"));
    add("Fill",wrapperPanel);
    add(confirmOrAbortPanel);
  }


  /**
   * this ensures no product size estimation thread is running when the user
   * aborts the request, and notifies any calling object that the request
   * has been aborted
   */
  protected void abort()
  {
    // The size calculation is stopped before the caller is notified; the callback is used without
    // a null check, so one must always be supplied.
    basket.stopCalculateProductSize();

    // notify any registered object that the request has been aborted
    confirmAbortCallback.productRequestAborted();

    // Hide activity indicator
    Handlers.activityIndicator.indicateBusy(false);
  }


  /**
   * handles the events fired by the confirm and abort buttons
   */
  public boolean action(Event e, Object what)
  {

    if (e.target.equals(confirmButton))
      {
	confirm();
	return true;
      }
    else if (e.target.equals(abortButton))
      {
	abort();
	return true;
      }

    // if the option to get CD-ROM delivery is selected,
    // Check if the user has address info stored
    else if ( e.target.equals(cdCheckbox) && userRegistration.addressIsEmpty() )
      {
	String message="Your Address seems to be missing. We need your address for CD-ROM delivery."+
		       "Please go into the Login/Registration section and Edit your profile, then fill in your address using the Adress, "+
		       "Town/City and Country fields.";
	Inform.error(message);
	// Delivery falls back to FTP whenever the user has no stored address.
	cdCheckbox.setState(false);
	ftpCheckbox.setState(true);
      }
    return false;
  }


  /**
   * Handles the events passed from the old aWT handling model to the JDK 1.1 event model
   */
  public void actionPerformed( ActionEvent ev )
  {
    action(new Event(ev.getSource(), 0, null), null);
  }


  /**
   * confirms by issuing OET request
   */
  protected void confirm()
  {
    // This is null when no compression item is selected.
    String option = comp_options.getSelectedItem();
    if (option == null)
      {
        Inform.error("No compression option selected.");
        return;
      }

    String tarOption;
    // Each displayed item maps to the code sent to the server, two-letter codes for IDA and TAR,
    // LOOSE, targz or zip for the other sites; an unmatched item stops the submission.
    if( Config.satelliteAcronym().equals("IDA") )
    {
        if(option.equals("Uncompressed - loose"))           tarOption = "UL";
	else if(option.equals("Uncompressed - tar"))        tarOption = "UT";
	else if(option.equals("gzip - tar"))                tarOption = "GZ";
	else if(option.equals("compress(unix) - tar"))      tarOption = "CO";
	else
	  {
	    Inform.error("Anomaly  in interpreting compression option.");
	    return;
	  }
    }
    else
    {
	if(option.equals("tar (one file)"))                 tarOption = "TAR";
	else if(option.equals("no tar (files loose)"))      tarOption = "LOOSE";
	else if(option.equals("compressed tar (one file)")) tarOption = "targz";
	else if(option.equals("zip (one file)"))            tarOption = "zip";
	else
	  {
	    Inform.error("Anomaly  in interpreting compression option.");
	    return;
	  }
    }

    // Both buttons stay disabled after a successful submission; only the exception path below
    // enables them again.
    confirmButton.setEnabled(false);
    abortButton.setEnabled(false);

    // Show activity indicator
    Handlers.activityIndicator.indicateBusy(true, "Submitting Request");

    String xStatus = "";
    try
      {
	// If cd is checked Send FTP or CD-Rom
	String mode;
	mode = (cdCheckbox.getState()) ? "CDROM" : "FTP";

	if (Config.satelliteAcronym().equals("ISDA"))
        {
          // the chunk choice only exists when the server defines a chunk size
          xStatus = basket.requestDataProducts( mode, tarOption, includeCalibration.getSelectedItems(), includeAuxiliaryData.getSelectedItems(),
                              chunkYesCheckbox != null && chunkYesCheckbox.getState(), requestType );
        }
        else
        {
          xStatus = basket.requestDataProducts(mode, tarOption, includeCalibration.getSelectedItems(),
                                               includeAuxiliaryData.getSelectedItems(), requestType);
        }

	// An empty status is reported to the user, but it is still passed on to the callback below.
	if(xStatus.trim().length() == 0)
	  {
	    String str = "Your request couldn't be submitted.\n"+
	      "Please contact helpdesk at \n";
	      if( Config.satelliteAcronym().equals("IDA") ) str+=" http://helpdesk.example/support/ \n";
	      else                                          str+=Config.helpDeskEmail()+"\n";

	    str += " and report the problem, some maintenance is needed.";

	    // Inform the user
	    Inform.error(str);
	  }

	// A failure to fetch the warning text is only printed, so it does not change the submission
	// result.
	if( mode.equals("CDROM") )
	  {
            try
            {
                String comResh = "";
                ServerRequest serverCommand = new ServerRequest();
                comResh = serverCommand.getProperty("cdRomWarningURL");
                Inform.warning("The CD-ROM will be produced using the ISO 9660 format\n"+
                "without Rock Ridge extension.\n\n"+
                "A technical note describing the procedure to read\n"+
                "these CD-ROMs under Solaris and Linux is available\n"+
                "at the following URL:\n\n"+comResh);

            }
            catch (IOException exceptionCDROM)
            {
                exceptionCDROM.printStackTrace();
            }
	  }
      }
    catch (Exception exception)
      {
	exception.printStackTrace();
	// Hide activity indicator
	Handlers.activityIndicator.indicateBusy(false);

	Inform.error("Exception caught atempting to issue product request: \n" + exception.getMessage());
	// The buttons are enabled again so the user can retry or abort.
	confirmButton.setEnabled(true);
	abortButton.setEnabled(true);
	return;
      }
    // Hide activity indicator
    Handlers.activityIndicator.indicateBusy(false);

    // inform a user who has a callback object registered whether successfully confirmed / aborted
    confirmAbortCallback.productRequestConfirmed( xStatus );
  }


  /**
   * Redirect the handling of native AWT events to the JDK 1.1 GUI.
   *
   *
   * reacts to changes to the compression option by refreshing the size
   * of the downloaded product files to be created containing observations
   * of the selected type
   */
  public boolean handleEvent(Event ev)
  {
    // Only list selections are handled, and only when the basket holds items; other events go to
    // the superclass.
    if ( ev.target.equals(comp_options)
      && basket.getNelements() > 0
      && ev.id == Event.LIST_SELECT )
      {
	boolean comp;

    // if uncompressed is not the selected option, then compression is wanted
    comp = (comp_options.getSelectedItem().substring(0,2).equals("Un")) ?  false:true;

	// the product size corresponding to the new selection
	// the front end gets informed via the 'showProductSize'
	showProductSize(basket.getProductSize(comp));

	// A value of -1 means no download time is available for that choice.
	if (basket.getFTPDownloadTime(comp)!=-1) {
	    showFTPDownloadTime(basket.getFTPDownloadTime(comp), basket.getNetworkBandWidth());
	}

	return true;
      }
    else
      return super.handleEvent(ev);
  }


  /**
   * this handles selected changes to the means of delivery check boxes, being
   * converted to the Java 1.1 event model from the old aWT
   */
  public void itemStateChanged( ItemEvent ev )
  {
    action(new Event(ev.getSource(), 0, null), null);
  }


  /**
   * prepares and displays this confirmation page with reference to the
   * user and data items it contains
   *
   * @param reg  user details, including registered e-mail for printing on a CD
   * @param basket list of observations to be turned into products
   * @param confirmCallback  notified when request is confirmed
   */
  public void newRequest( UserRegistration reg, ShoppingList basket, NotifiableOnConfirmation confirmCallback )
  {
    newRequest( reg, basket, confirmCallback, "S" );
  }


  /**
   * prepares and displays this confirmation page with reference to the
   * user, data items it contains, callback for the thread and information
   * on the type of product requested
   *
   * @param reg  user details, including registered e-mail for printing on a CD
   * @param basket list of observations to be turned into products
   * @param confirmCallback completed method is called when thread exits
   * @param theRequestType   the type of request: "S" for a short term request (the default),
   *          "O" for an on-the-fly request
   */
  public void newRequest( UserRegistration reg, ShoppingList basket, NotifiableOnConfirmation confirmCallback, String theRequestType )
  {
    // store information about the user and their current request
    userRegistration = reg;
    this.basket = basket;
    confirmAbortCallback = confirmCallback;
    requestType = theRequestType;

    // have the page display the up-to-date quota remaining and observation list
    productSummary.newRequest(basket);

    // on-the-fly requests may need a warning; failures of the check are ignored
    if (requestType.equals("O"))
    {
        try
        {
          // A failing check does not block the request.
          basket.checkOTFWarning();
        }
        catch (Exception e)
        {
        }
    }

    // display of product file sizes is disabled while update in progress
    comp_options.setEnabled(false);

    // trigger return-size-info-via-callback
    basket.calculateProductSize(this);

    // Show activity indicator
    Handlers.activityIndicator.indicateBusy(true, "Estimating Product Size");

    // buttons:  confirm disabled and abort enabled while in progress
    confirmButton.setEnabled(false);
    abortButton.setEnabled(true);
  }


  /**
   * when a new FTP download time has been calculated, it gets displayed :
   * it is called for example by the product server thread
   *
   * @param timeInSeconds the time in seconds to FTP the files
   * @param rate BandWidth rate at retrieving data from the server
   */
  public void showFTPDownloadTime(int timeInSeconds, double rate)
  {
    // display estimated download times for each network
    boolean comp = (comp_options.getSelectedItem().substring(0,2).equals("Un")) ? false:true;

    // The arguments are ignored; time and rate are read again from the basket for the currently
    // selected compression.
    productSummary.showFTPDownloadTime(basket.getFTPDownloadTime(comp), basket.getNetworkBandWidth());
  }


  /**
   * when a product file size has been calculated, this is passed from the
   * product server thread to allow interested objects to update their displays
   *
   * @param size the total size in MB
   */
  public void showProductSize(double size)
  {
    // display an information message if no size has been calculated
    if( Math.abs(size - 0.0) < 0.00001 )
    {
        String msg;
        if ( Model.isCustomDefined() )
        {
            msg = "It seems there are no product files associated to this request.\n"+
                        "You may wish to abort this submission and change your Custom definition.\n\nOtherwise please contact helpdesk at "
                      + Config.helpDeskEmail()+" "+"for assistance";
        }
        else
        {
            msg = "It seems there are no product files associated to this request.\n"+
                        "This is probably because there has been some problem processing\n"+
                        "this observation[s].\n"+
                        "If you need more info please contact helpdesk at "
                      + Config.helpDeskEmail()+" "+"for assistance";
        }
	Inform.warning(msg);
    }

    // setup download values
    double uncompressed = basket.getProductSize(false);
    double compressed = basket.getProductSize(true);
    productSummary.showProductSize(uncompressed, compressed);

    if( Config.satelliteAcronym().equals("PSA") )
    {
        // Disabling ZIP file option if its size is bigger than a max size
        float maxSize = (float)100000.0;
        // If the property is missing or cannot be parsed, the default limit of 100000 is kept.
        try
        {
            ServerRequest serverCommand;
            serverCommand = new ServerRequest();
            String maxSize_s = serverCommand.getProperty("maxZipFilesSize");
            maxSize = (new Float(maxSize_s)).floatValue();
        }
        catch(Exception e)
        {
        }

        // The compressed size, in MB, decides this; a selected zip item is first moved to index 0
        // so it is not left selected while disabled.
        if(compressed > maxSize )
        {
            if( "zip (one file)".equals(comp_options.getSelectedItem()) )
                comp_options.select(0);
            comp_options.setItemEnabled("zip (one file)", false);
            comp_options.addHelpForItem("zip (one file)",
                "Zip is disable as it causes problems when the size of the file is bigger than "+maxSize+"Mbs");
        }
        else
        {
            // When nothing is selected, the zip item at index 1 is selected.
            if( comp_options.getSelectedItem() == null )
                comp_options.select(1);
            comp_options.setItemEnabled("zip (one file)", true);
            comp_options.addHelpForItem("zip (one file)", "");
        }
    }

    boolean d = (comp_options.getSelectedItem().substring(0,2). equals("Un")) ? false:true;

    if( basket.getFTPDownloadTime(d) != -1 )
    {
	showFTPDownloadTime(basket.getFTPDownloadTime(d),basket.getNetworkBandWidth());
    }
  }


  /**
   * called when either the product size calculation
   * or ProductServer thread terminates
   *
   * @param exception  the exception which terminated the thread, or null
   */
  public void threadTerminated( Exception exception )
  {
     boolean needAcknowledgement = false;
     // thread has terminated : activity indictor stops
     Handlers.activityIndicator.indicateBusy(false);

     // check if everything beetween resuest and here went OK.
     if (exception == null)
     {
         // re-allow options to be selected in the compression list
         comp_options.setEnabled(true);

        // PSA requires the retrieval acknowledgement to be checked before confirming
        if( Config.satelliteAcronym().equals("PSA") )
        {
            // Climbs the parent chain to the enclosing Frame, which is passed to
            // checkRetrievalAcknowledgement; it is null if there is none.
            Frame frame = null;
            Component gui = getParent();
            while (gui != null && !((gui = (Component)gui.getParent()) instanceof Frame));
            frame = (Frame)gui;

            ServerRequest serverCommand = new ServerRequest();
            needAcknowledgement = serverCommand.checkRetrievalAcknowledgement( frame );

            // For PSA, confirming is possible only when the acknowledgement check returns true.
            if( needAcknowledgement )
            {
                confirmButton.setEnabled(true);
            }
            else
            {
                confirmButton.setEnabled( false );
            }
        }
        else
        {
            confirmButton.setEnabled(true);
        }
     }
     else
     {
        // the thread terminated with an exception
        Inform.error(exception.getMessage());
     }
  }
}
