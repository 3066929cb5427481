package products;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.RigidPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.LabelAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;

import model.Model;
import model.RequestEstimator;
import model.ShoppingList;
import model.user.UserRegistration;
import model.vector.ObsKeys;

import util.Config;
import util.Inform;

/**
 * This class provides the Visual component and functionalities which collects data product count and Est sizes
 * It allows you to either :
 * <ul>
 *  <li> Estimate the download time
 *  <li> Get a rapid estimate of the shopping list composition
 *  <li> Update the display when a user logs in (to get his/her new / updated quotas)
 * </ul>
 */
public class ProductSummary extends Container
                      implements ActionListener
{
    // the displayed values which hold the results
    protected LabelAble    userLabel;           // username
    protected LabelAble    quotaLabel;          // remaining quota
    protected LabelAble    numLabel;            // items
    protected LabelAble    sizeLabel;           // size of product
    protected LabelAble    timeLabel;           // FTP download time estimation

    private ButtonAble     estimateButton;

    protected Model basket;             // basket for data products
    protected RequestEstimator     requestEstimator;    // callback if size and download time is enabled

    protected Container    wrapperPanel;        // layout panel

    /**
     * clearFTPDownloadTime compares the time label against this exact text, so the label holds
     * either this value or the text built by showFTPDownloadTime.
     */
    protected final String NOT_YET_CALCULATED = "------------ Not Yet Calculated ------------";

    /**
     * reduced functionality contructor. Doesn't contain items for handling
     * product size and download time.
     *
     * @param basket
     *            store of ObsKeys
     */
    public ProductSummary( Model basket )
    {
        super();

        this.basket = basket;

        setLayout(new StackLayout(1));

        wrapperPanel = LPanel.createPanel();
        wrapperPanel.setLayout(new StackLayout(1));

        // create displayed components
        userLabel = ComponentFactory.createLabel("----------", ComponentFactory.LEFT);
        quotaLabel = ComponentFactory.createLabel("----------------------", ComponentFactory.LEFT);
        numLabel = ComponentFactory.createLabel("----------------------", ComponentFactory.LEFT);

        // arrange the layout
        wrapperPanel.add("Left", new LabeledComp("User ID", "User ID", -266, (Component) userLabel, 0));
	// The quota row is left out for PSA, and newRequest skips quotaSummary for PSA as well, so the
	// two checks must stay in step.
	if( !Config.satelliteAcronym().equals("PSA")) {
	    wrapperPanel.add("Left", new LabeledComp("Quota Remaining", "Quota", -266, (Component) quotaLabel, 0));
	}
        wrapperPanel.add("Left", new LabeledComp("Number of Items", "Number of Observations", -266, (Component) numLabel, 0));

        add("Left", wrapperPanel);
    }

    /**
     * Full functionality constructor : Estimates Download time using the <code>RequestEstimator</CODE> functionalities
     *
     * @param requestEstimator  callback for data size and download time estimation
     * @param basket            store of ObsKeys
     */
    public ProductSummary( RequestEstimator requestEstimator, Model basket )
    {
        // The reduced constructor must run first so that wrapperPanel exists and the size and time
        // rows are appended below the item count.
        this(basket);  // this reduced contructor inititialises some components
        this.requestEstimator = requestEstimator;

        // Add extra fields for size and download time estimation
        sizeLabel = ComponentFactory.createLabel(NOT_YET_CALCULATED, ComponentFactory.LEFT);
        timeLabel = ComponentFactory.createLabel(NOT_YET_CALCULATED, ComponentFactory.LEFT);

        wrapperPanel.add("Left", new LabeledComp("Estimated Total Product Size, Mb", "Estimated Total Product Size", -266, (Component) sizeLabel, 0 ));

        // FTP Download time
        Container estRow = LPanel.createPanel();
        estRow.setLayout(new StackLayout(0,0));
        estRow.add("Left", new LabeledComp("FTP Download Time", "FTP Download Time",
            0, (Component) ComponentFactory.createLabel("", ComponentFactory.LEFT), 0 ));
        estimateButton = ComponentFactory.createButton("Perform Estimation", this);
        estRow.add("Left", (Component) estimateButton );
        estRow.add("Left", new RigidPanel(15, 1));
        estRow.add("Left", (Component) timeLabel);

        wrapperPanel.add("Left", estRow);
    }


    /**
     * Handle Events
     */
    public boolean action( Event ev, Object arg )
    {
        // In the reduced form estimateButton is null, so this test is false and the event is not
        // handled here.
        if (ev.target.equals(estimateButton))
        {
            // Start Estimating the download time
            Handlers.activityIndicator.indicateBusy(true, "Estimating Download Time");

            // this model represents the basket object
            if (basket instanceof ShoppingList)
		((ShoppingList) basket).estimateDownloadTime(requestEstimator);
            
            return true;
        }
        return false;
    }


    /**
     * Handle Events generated by Java 1.1 event model
     */
    public void actionPerformed( ActionEvent ev )
    {
        // Bridges the listener model to action(), which reads only the event target.
        action( new Event( ev.getSource(), 0, null ), null );
    }

    // clears the download time label, and rewrites it to indicate
    // that recalculation has not yet been done
    public void clearFTPDownloadTime()
    {
        // timeLabel exists only with the full constructor, so this is called only when
        // estimateButton was created.
        String str = timeLabel.getText();

        // do nothing if no estimation has been displayed yet
        if( str.equals(NOT_YET_CALCULATED) ) return;

        // Keeps the rate and replaces the time, e.g. "1h, 2m, 5s at 1.5 Mbytes/sec" becomes
        // "------------ at 1.5 Mbytes/sec"; the label must contain " at".
        str = "------------" + str.substring(str.indexOf(" at"),str.length());
        setLabelText( timeLabel, str );
    }


    /**
     * prepare this summary page for a new request
     *
     * @param basket  the model of the current order
     */
    public void newRequest( Model basket )
    {
        this.basket = basket;

        // update username display
        String userID = basket.getRegistered().getUserID();
        setLabelText( userLabel, userID );

        // update quota summary info
        if( !Config.satelliteAcronym().equals("PSA")) quotaSummary( basket.getRegistered());

        // reset components if size and download time is enabled
        if( estimateButton != null )
        {
            estimateButton.setEnabled(false);

            // After a new request sending, clear already existed FTPDownload time label
            clearFTPDownloadTime();

            setLabelText( sizeLabel, NOT_YET_CALCULATED );
        }

        // update number of items
        String tmp2 = "";
        // Items with a count of zero add nothing to the text.
        int ndatapoints = 0;

	for (Enumeration e = basket.getKeyList().elements() ; e.hasMoreElements() ;)
	    {
		// With 3 of "images" this adds "3 images, ", and with 1 it adds "1 image, ".
		ObsKeys obsKeys = (ObsKeys) e.nextElement();
		int nel = basket.getNelements(obsKeys);
		ndatapoints = ndatapoints + nel;

        // a single item drops the last character of the description
        if( nel > 1 )
		    tmp2 += Integer.toString(nel) + " " + obsKeys.getDescription() + ", ";
		else if( nel > 0 )
		    tmp2 += Integer.toString(nel) + " " + obsKeys.getDescription().substring(0,obsKeys.getDescription().length()-1) + ", ";
	    }

        // Removes the trailing ", ", e.g. "3 images, 1 image, " becomes "3 images, 1 image"; if
        // every count is zero, the label is left empty.
        if( tmp2.length() >= 2 ) tmp2 = tmp2.substring(0, tmp2.length()-2);       // strip last 2 characters
        setLabelText( numLabel, tmp2 );
    }


    /**
     * update the display of the quota summary information
     *
     * @param   reg    user registration details
     */
    public void quotaSummary( UserRegistration reg )
    {
        try
        {
            setLabelText( quotaLabel, "Quota Remaining" );
            // Without a registration the label reads "0.0 MBytes. from 0.0".
            double quota = (reg==null)?0.0:reg.getQuota();
            double remainingQuota = (reg==null)?0.0:reg.getRemainingQuota();

            // The pattern prints one or two decimals, e.g. 3 gives "3.0" and 0.456 gives "0.46",
            // with the separator of the default locale.
            DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
            df.applyPattern("#0.0#");
            String info = df.format(remainingQuota) + " MBytes. from " + df.format(quota);
            setLabelText( quotaLabel, info );
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Inform.error("Could not read remaining quota.\n\n" + e.getMessage());
            setLabelText( quotaLabel, "Could not read remaining quota." );
        }
    }


    /**
     * sets the text of a Label, then hides, shows and validates it
     *
     * @param lab label to be modified
     * @param newText string text to be displayed
     */
    private void setLabelText (LabelAble lab, String newText)
    {
        // Hiding, showing and validating forces a relayout when the text width changes.
        lab.setText( newText );
        lab.hide();
        lab.show();
        lab.validate();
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
        // setup time field
        int hours = timeInSeconds / 3600;
        // For example, 3725 s gives hours 1, a remainder of 125 s, minutes 2 and seconds 5, shown
        // as "1h, 2m, 5s".
        int secondsRoundedByHour = hours * 60 * 60;
        int minutesInSeconds = timeInSeconds - secondsRoundedByHour;

        int minutes = minutesInSeconds / 60;
        int seconds = minutesInSeconds - minutes * 60;

        String time = Integer.toString(hours) + "h, " + Integer.toString(minutes) + "m, " + Integer.toString(seconds) + "s";
        String option;
        // The rate is taken in MB/s and scaled to a readable unit: 0.5 gives "512.0 Kbytes/sec",
        // 0.0005 gives "524.29 bytes/sec", and exactly 1 gives 1024 Kbytes/sec.
        if (rate > 1)
        {
            option = "Mbytes/sec";
        }
        else if (rate*1024 > 1)     // Value * 1024
        {
            option = "Kbytes/sec";
            rate *= 1024;
        }
        else                        // Value * 1024 * 1024
        {
            option = "bytes/sec";
            rate *= 1048576;
        }

        DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
        df.applyPattern("#0.0#");

        // The " at " separator is what clearFTPDownloadTime searches for.
        String totString = time + " at " + df.format(rate) + " " + option;

        setLabelText ( timeLabel, totString );
    }


    /**
     * when the product size has been calculated, it gets displayed :
     * it is called for example by the product server thread
     *
     * @param size     product files size in MBytes
     * @param cSize    compressed product files size in MBytes
     */
    public void showProductSize(double size, double cSize)
    {
        // allow the download time to be estimated
        estimateButton.setEnabled(true);

        // setup download values
        DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
        // estimateButton is null in the reduced form, so this method needs the full constructor.
        df.applyPattern("#0.0#");
        // Both sizes are shown only when they differ by more than 0.1 MB: 12.0 and 4.5 give "12.0
        // (Compressed, 4.5)", while 12.0 and 11.95 give "12.0".
        if( Math.abs(size-cSize) > 0.1 ) setLabelText ( sizeLabel, df.format(size) + " (Compressed, " + df.format(cSize) + ")" );
        else setLabelText ( sizeLabel, df.format(size) );

        sizeLabel.validate();
    }
}
