/*
 * Builds one row of an observation list: a control column with a mark checkbox, the configured
 * observation buttons and, when the view's keys define product levels, a product selector, placed
 * beside an ObsSummary that renders the observation's fields. displayObservation binds the row to
 * a model's ObsKeys and refreshes every child against them, while setModel rebinds without new
 * data. Selector events reach action through actionPerformed, and action starts downloads on their
 * own threads, which need the static session coordinator to be set first. A download tried before
 * login opens the login form with this row as observer, and update resumes once the form reports
 * back.
 */
package list.entries;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.ObservationButton;
import ida.interfaces.ButtonAble;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.ProductSelectorAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import model.AddException;
import model.FileButton;
import model.FileButtonGroup;
import model.Model;
import model.Query;
import model.ShoppingList;
import model.fields.Field;
import model.products.ProductSpecification;
import model.products.ProductVector;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.RetrievableList;

import products.DirectRetrieve;

import util.AbstractFieldTools;
import util.Config;
import util.Inform;

public class MatchObsEntry extends ObsEntry implements Cloneable, ActionListener, Observer
{
    /**
     * Vertical and horizontal gaps used by preferredHeight, and by the wrapper layout for the
     * horizontal one.
     */
    protected static final int VGAP = 1;
    protected static final int HGAP = 3;
    /**
     * Number of separator characters in the rule line that getHeaders and getString put before an
     * observation when a separator is wanted.
     */
    public static final int LINE_LENGTH = 84;
    protected ObsKeys uniqueID;
    protected Model obsList;
 
 
    protected DesiredFieldDescriptor descriptor;
    protected Vector field_list;
    protected ObsSummary description;
    protected Container control_panel;
    protected Container wrapperPanel;
    protected Container buttonPanel;
    protected Container buttonSubPanel;
    protected Vector obsButtonVector;
    protected ObservationCheckbox obsCheckbox;
 
    protected ProductSelectorAble directDownload;
 
 
    /**
     * Shared by every entry; performDirectDownload and update use it with no null check, so
     * setSessionCoordinator must be called before any download starts.
     */
    protected static ObsCatSessionCoordinator sessionCoordinator;
    protected Vector observationButtons;
 
  protected boolean adKnowledgementAccepted = false;
  protected boolean displayLoginCalled = false;//True when a user gets to the login form and the login has not been sucessful
  public MatchObsEntry(
                  Object parent,
                  Model obsList,
                  DesiredFieldDescriptor d,
                  Vector field_list)
{
    this.obsList = obsList;
    descriptor = d;
 
    // With no field list the row gets fresh default keys; otherwise uniqueID stays null until
    // displayObservation fetches the model's keys, so the buttons made below get whatever uniqueID
    // holds now and receive the real keys later.
    if(field_list == null)
    {
    uniqueID = new ObsKeys();
    }
 
 
    control_panel = LPanel.createPanel();
    control_panel.setLayout(new StackLayout(0, 0));
 
    obsCheckbox = new ObservationCheckbox(null, obsList, false);
    // Toggling the checkbox writes the mark into the model for the row's current keys, so it
    // follows whichever keys displayObservation last bound.
    obsCheckbox.addActionListener(
        new ActionListener()
        {
        public void actionPerformed(ActionEvent event)
        {
            if(obsCheckbox.getState() )
            MatchObsEntry.this.obsList.mark(uniqueID);
            else
            {
        MatchObsEntry.this.obsList.unMark(uniqueID);
            }
        }
        }
                );
 
 
 
    buttonPanel = LPanel.createPanel();
        // Each button group gets its own sub-panel stacked inside buttonPanel, and a group with no
        // buttons adds nothing. A layout value of "horizontal" selects StackLayout orientation 0;
        // any other value selects orientation 1.
        Vector observationButtonGroups = descriptor.getObservationButtonGroups(descriptor.getViewName());
        if (observationButtonGroups != null)
        {
        for (Enumeration g = observationButtonGroups.elements(); g.hasMoreElements();)     
        {
        FileButtonGroup btnGrp = (FileButtonGroup) g.nextElement();
 
    buttonSubPanel = LPanel.createPanel();
 
    if(btnGrp.getLayout().equals("horizontal"))
        buttonSubPanel.setLayout(new StackLayout(0, 0));
    else
        buttonSubPanel.setLayout(new StackLayout(1, 0));
 
     
    observationButtons= btnGrp.getButtonVector();
 
    if (observationButtons != null && observationButtons.size() > 0)
    {
        if(obsButtonVector ==  null)
        obsButtonVector = new Vector();
 
        buttonPanel.setLayout(new StackLayout(1, 0));
        for(Enumeration e = observationButtons.elements(); e.hasMoreElements();)
        {
        FileButton button = (FileButton)e.nextElement();
               
        ObservationButton obsBtn;
        // A button with its own action handler reports to the parent passed in; otherwise this
        // entry acts as its owner.
        if(button.getActionHandler() != null)
            buttonSubPanel.add((Component)
                (obsBtn = new ObservationButton(parent, obsList, uniqueID, button)));
        else
            buttonSubPanel.add((Component)
                (obsBtn = new ObservationButton(this, obsList, uniqueID, button)));
               
        // Kept so that displayObservation, closeObsButton and setModel can reach every button
        // later.
        obsButtonVector.addElement(obsBtn);
        }
        buttonPanel.add(buttonSubPanel);
        }
        }
        }   
 
        control_panel.add(obsCheckbox);
        control_panel.add("Fill", buttonPanel);
 
           try
           {
            // The selector only appears when the view's keys define product levels; any failure
            // here is printed and the row is still built without it.
            ProductSpecification prodSpec = new ProductSpecification(descriptor.getKeys());
            if(prodSpec.getProductLevels() != null)
           {
           // This entry is the selector's listener, so its events pass through actionPerformed to
           // action.
           directDownload = ComponentFactory.createProductSelector(descriptor.getKeys(), true, this);
           directDownload.setSaveRestoreNeeded(false);
           buttonPanel.add("Top Wide", (Component) directDownload);
           buttonPanel.validate();
           }
         }
         catch(Exception e)
         {
         e.printStackTrace();
         }
 
  description = new ObsSummary(descriptor, new Vector(), parent);
 
  // Only an object whose class is exactly MatchObsEntry fills itself from the constructor;
  // subclasses do not get this call here.
  if(this.getClass().getName().equals("list.entries.MatchObsEntry"))
  {
  if(field_list != null)
{
    displayObservation(obsList, d, field_list);
    }
  }
 
    setLayout(new StackLayout(0));
    wrapperPanel = LPanel.createPanel();
    // The wrapper places the control column and the summary side by side with an HGAP gap.
    wrapperPanel.setLayout(new StackLayout(0, HGAP));
    wrapperPanel.add(control_panel);
    wrapperPanel.add(description);
    add(wrapperPanel);
}
 
    /**
     * AWT 1.0 style dispatcher that runs downloads on a new thread, so the server calls and
     * dialogs inside them do not block the event thread. It returns true only for the two events
     * it handles: the selector and a ButtonAble labelled "Retrieve Default Dataset".
     */
    public boolean action(Event e, Object arg)
    {
        if(e.target.equals(directDownload)){
        new Thread(new Runnable() {public void run() {performDirectDownload();} }).start();
        return true;
        }
        else if((e.target instanceof ButtonAble) && ((ButtonAble)e.target).getLabel().equals("Retrieve Default Dataset"))
        {
        new Thread(new Runnable() {public void run() {performDirectDownloadDefaultProduct();} }).start();
        return true;
        }
        else
        return false;
 }
 
 
 
 
public void actionPerformed(ActionEvent e)
{
 // Wraps the source as the target of an old-style Event so listener callbacks share the routing in
 // action; the event id 0 and the null argument are not read there.
 action(new Event(e.getSource(), 0, null), null);
}
 
 
/**
 * Compares this row's key id with the id of the first ObsKeys in the vector; an empty vector never
 * matches.
 */
public boolean canDisplay(Vector v)
{
     if(v.size() > 0)
         return(uniqueID.getId()
        .equals(((ObsKeys)v.firstElement()).getId()));
     else
     {
         return false;
     }
    }
 
    public boolean canDisplay(DesiredFieldDescriptor d)
    {
    return descriptor.equals(d);
    }
 
    public void checkDisabledAppearance()
    {
        // Only an observation shown inside a ShoppingList can look disabled, and only when the
        // list's retrieve list does not contain its keys.
        if(isObservation())
        {
            if(obsList instanceof ShoppingList)
            {
                if(obsList.isInRetrieveList(uniqueID))
                    description.showEnabledAppearance();
                else
                    description.showDisabledAppearance();
            }
            else
                description.showEnabledAppearance();
        }
        else
            description.showEnabledAppearance();
    }    
 
    public void closeObsButton(ObsKeys obsKeys)
    {
    if(obsButtonVector != null)
    {
  for(Enumeration e = obsButtonVector.elements(); e.hasMoreElements() ;)
  {
      ObservationButton button = (ObservationButton)e.nextElement();
      // Only the first button whose text contains the key description is closed, and its "OPEN"
      // marker is removed from the row keys; for example, description "Images" clears
      // "ImagesOPEN".
      if((button.getText().indexOf(obsKeys.getDescription()))!= -1)
      {
        button.setOpen(false);
  uniqueID.removeHasBeenUsed(obsKeys.getDescription()+"OPEN");
        break;
      }
  }
  }
    }
 
  public void deselectAllIcons()
  {
    description.deselectAllIcons();
  }
 
 
  public void displayObservation(
    Model obsList,
    DesiredFieldDescriptor d,
    Vector field_list)
  {
    this.obsList = obsList;
    // The first element of field_list must be an ObsKeys; the model's matching keys become
    // uniqueID, so marks and states come from the model's copy.
    uniqueID = obsList.getObsKeys(
    (ObsKeys) field_list.firstElement());
    this.field_list = field_list;
       
    obsCheckbox.setModel(this.obsList);
    if(uniqueID != null)
    {
    boolean marked = uniqueID.isMarked();
    obsCheckbox.setObsKeys(uniqueID);
    // The checkbox state is read from the model, not from the keys object.
    obsCheckbox.setState(obsList.isMarked(uniqueID));
    }
   
    if(obsButtonVector != null && obsButtonVector.size() > 0)
    {
        for(Enumeration e = obsButtonVector.elements(); e.hasMoreElements() ;)
        {
            ObservationButton button = (ObservationButton)e.nextElement();
            button.setObsKeys(uniqueID);
            button.updateStatus(field_list);
        }
    }
    // Buttons are hidden whenever the model is a ShoppingList.
    if(obsList instanceof ShoppingList)
    buttonPanel.hide();
    else
    buttonPanel.show();
       
    if( obsList instanceof Query )
    {
    // For a position-constrained query the model's offset is copied onto the first element of
    // field_list before the summary receives that list.
    if(((Query) obsList ).constrainedByPosition())
    {
        if(uniqueID.getOffset() != null)
        ((ObsKeys) field_list.firstElement()).setOffset(uniqueID.getOffset());
 
    }
    }
    checkDisabledAppearance();
    description.displayObservation(uniqueID, d, field_list);
 
   if(directDownload != null)
       {
   if(uniqueID != null)
       {
    // The selector is rebuilt from this observation's keys rather than the view's keys. If
    // creation throws, directDownload still refers to the old selector, so that one is added back
    // below.
    buttonPanel.remove((Component) directDownload );
    try{
    directDownload = ComponentFactory.createProductSelector(uniqueID, true, this);
    if(Config.satelliteAcronym().equals("IDA"))
    {
            //The HPDP level is only enabled when the observation has an HPDP file entry
            boolean isInFommOuterLimit = AbstractFieldTools.findField(new Field("HPDP_FILES_TABLE", "HPDPID"), field_list) != null;
            directDownload.enableLevel(isInFommOuterLimit,"HPDP");
    }
    directDownload.setSaveRestoreNeeded(false);
    }
    catch(Exception e){e.printStackTrace();}
    buttonPanel.add("Top Wide", (Component) directDownload);
    // The selection is reset to "Retrieve" for every newly shown observation.
    directDownload.select("Retrieve");
    buttonPanel.invalidate();
   }
   }
  }
 
 
 
  public String getDescriptorName()
  {
   return(descriptor.getViewName());
  }
 
 
    public String getHeaders(Vector fullFieldVector)
    {
    String temp = "";
    String header;
 
    // In new-line mode the header always follows a rule of LINE_LENGTH separator characters.
    // Otherwise the rule is added only when separators are enabled and the view uses the default
    // retrievable keys, and the header gets a trailing new line.
    if(ObsSummary.newLineSet())
    {
        String ast = "";
        for(int  i = 0; i < LINE_LENGTH; i++ )
        ast += descriptor.getKeys().getSeparator();
        String newLine = ast + "\n";
        header = description.getHeaders(descriptor.getViewName().trim(), fullFieldVector);
        temp += newLine + header;
    }
    else
    {
 
        String ast = "";
 
        if(ObsSummary.obsSeparatorSet())
        {
        if(descriptor.getKeys().getId().equals(RetrievableList.getDefaultKeys().getId())){
 
        for(int  i = 0; i < LINE_LENGTH; i++ )
        ast += descriptor.getKeys().getSeparator();
        ast += "\n";
        }
        temp += ast;
        }
 
        header = description.getHeaders(descriptor.getViewName().trim(), fullFieldVector);
        temp += header;
       temp += "\n";
    }
         
    //Drops the character before the last one
    StringBuffer buffer = new StringBuffer();
    // The final character is kept, so "a,b,\n" becomes "a,b\n"; the text must be at least two
    // characters long, or substring throws.
    buffer.append(temp.substring(0, temp.length() - 2));
    buffer.append(temp.substring((temp.length() - 1), temp.length()));
    return buffer.toString();
    }
 
    public Vector getHeadersDescriptorList(String keysId)
    {
        return description.getHeadersDescriptorList(keysId);
    }
 
 
    public String getHeadersDescriptors(Vector fullFieldVector)
    {
    String temp = "";
 
    String header;
    header =
            description.getHeadersDescriptors(descriptor.getViewName().trim(), fullFieldVector);
         
        temp += header;
    return temp;
    }
 
    public String getHtmlHeaders()
    {
   String temp = "";
   String header;
 
   // Both branches fetch the same header; new-line mode only leaves out the trailing new line.
   if(ObsSummary.newLineSet())
   {
     header = description.getHtmlHeaders(descriptor.getViewName());
       temp += header;
   }
   else
   {
     header = description.getHtmlHeaders(descriptor.getViewName());
       temp += header;
       temp += "\n";
   }
return temp;
}
 
    public String getHtmlString()
    {
   String temp = "";
   String header;
 
   if(ObsSummary.newLineSet())
   {
     header = description.getHtmlString(descriptor.getViewName());
       // temp is still empty here, so the result is a new line followed by the row, while the
       // other branch puts the new line after the row.
       temp += temp + "\n" + header;
   }
   else
   {
     header = description.getHtmlString(descriptor.getViewName());
       temp += header;
       temp += "\n";
   }
   return temp;
    }
 
    public ObsKeys getObsKeys()
    {
    return uniqueID;
    }


	/**
	 * This method retrieves the product size from the server.
	 * @param keys
	 * @param registration
     * @return the product size
	 * @throws IOException
     */
	private double estimateProductSize(ObsKeys keys, UserRegistration registration)
			throws IOException
	{
		// The keys are wrapped in a one-element ObsList. The request vector carries the
		// registration, that list, the fixed strings "FTP" and "TAR", and an empty vector, in that
		// order.
		ObsList obsList = new ObsList();
		obsList.add(keys);
		Vector key_list = new Vector();
		key_list.addElement(registration);
		key_list.addElement(obsList);
		key_list.addElement("FTP");
		key_list.addElement("TAR");
		key_list.addElement(new Vector());
		return new ServerRequest().getProductSize(key_list);
	}

   public String getString(Vector fullFieldVector)
  {
   String temp = "";
   String header;
 
   // Uses the same rule and trimming scheme as getHeaders, but here the separator test joins both
   // conditions, and the body comes from description.getString.
   if(ObsSummary.newLineSet())
   {
       String ast = "";
       for(int  i = 0; i < LINE_LENGTH; i++ )
     ast += descriptor.getKeys().getSeparator();
 
       String newLine = ast + "\n";
     header = description.getString(fullFieldVector);
       temp += newLine+ header;
   }
   else
   {
       String ast = "";
   if(ObsSummary.obsSeparatorSet() && descriptor.getKeys().getId().equals(RetrievableList.getDefaultKeys().getId()))
       {
   for(int  i = 0; i < LINE_LENGTH; i++ )
     ast += descriptor.getKeys().getSeparator();
 
       ast += "\n";
   }
 
     header = description.getString(fullFieldVector);
 
       temp += ast + header + "\n";
   }
      // The character before the last is dropped, so the text must be at least two characters
      // long.
      StringBuffer buffer = new StringBuffer();
    buffer.append(temp.substring(0, temp.length() - 2));
    buffer.append(temp.substring((temp.length() - 1), temp.length()));
    return buffer.toString();
    }
 
    public boolean isMarked()
    {
    // The checkbox is first set from the keys' own mark, so the value returned is the mark stored
    // in the keys.
    obsCheckbox.setState(uniqueID.isMarked());
   return(obsCheckbox.getState());
    }
 
 
    public boolean isObservation()
    {
     // A row counts as an observation only when it has keys whose id equals that of a
     // default-constructed ObsKeys.
     if(uniqueID == null || !uniqueID.getId().equals(new ObsKeys().getId()))
   return(false);
     else
   return(true);
    }
 
    public void mark()
    {
    // Marks the keys object directly and sets the checkbox to match; the model's mark call is not
    // made here.
    uniqueID.mark();
    obsCheckbox.setState(true);
    }
   
    protected void performDirectDownload()
    {
        // The first call without login opens the login form with this entry as observer and sets
        // displayLoginCalled. A second call while still logged out clears the flag and resets the
        // selector instead of opening the form again.
        if(!sessionCoordinator.userHasLoggedIn())
        {
            String message = "You need to login in first in order to retrieve observations.";
            if(!displayLoginCalled)
            {
            sessionCoordinator.displayLoginForm(message, this);
            displayLoginCalled = true;
            }
            else
            {
            displayLoginCalled = false;
            directDownload.select("Retrieve");   
            }
            }
        else
        {
                 
                String url_bitch = "";
                try
                {
                    ProductVector products = new ProductVector();
                    // Each selected level is checked. For XSA, a non-raw level is skipped with a
                    // warning when the OBS_TABLE.PPS_VERSION test against "unknown" holds. A
                    // CUSTOM level with no custom definition triggers a definition request and is
                    // skipped. Any other level is kept.
                    for(Enumeration e = directDownload.getSelectedItems().elements() ; e.hasMoreElements() ;)
                    {
                        ProductSpecification level = new ProductSpecification(((String)e.nextElement()));
                        if((Config.satelliteAcronym().equals("XSA") && !(level.equals(ProductSpecification.RAW_DATA) ) && AbstractFieldTools.fieldValue("OBS_TABLE", "PPS_VERSION", "unknown", field_list))   )
                        {       
                            Inform.warning("It seems there are no PPS product files associated to this request.\nThis is probably because there has been some problem processing\nthis observation.\n"
                            +"If you need more info please contact helpdesk at "+Config.helpDeskEmail()+" "+"for assistance");
                        }
                        else if(level.equals(ProductSpecification.CUSTOM) && !Model.isCustomDefined())
                        {
                            sessionCoordinator.requestCustomDefinition();
                        }
                        else //any other product level...
                        {
                        products.addElement(level);
                        }
                    }
                    // If no level is kept, the selector is reset and nothing is requested.
                    if(products.size() > 0)
                    {
                    uniqueID.setProductLevel(products);
                    boolean largeDownload = false;
                    double tarSize = 0;
                    // For PSA the size is estimated before the download request and compared with
                    // the server threshold to flag a large download. For ISDA it is estimated only
                    // after the URL is obtained and never sets the flag.
                    if(Config.satelliteAcronym().equals("PSA"))
                    {
                        tarSize = estimateProductSize(uniqueID,obsList.getRegistered());
                        if(tarSize > new ServerRequest().getDirectDownloadThreshold())
                        largeDownload = true;
                    }
 
                     
                    url_bitch = Model.requestDirectDownload(uniqueID);
                    if(Config.satelliteAcronym().equals("ISDA"))
                        tarSize = estimateProductSize(uniqueID, obsList.getRegistered());
                    DirectRetrieve directRetrieve = new DirectRetrieve(sessionCoordinator.getParentFrame(), obsList.getRegistered(), uniqueID, url_bitch , largeDownload);
                    DirectRetrieve.setSessionCoordinator(sessionCoordinator);
                   
                  if ( Config.satelliteAcronym().equals("PSA") || Config.satelliteAcronym().equals("ISDA") )
                        directRetrieve.fileRequested(new Double(tarSize).longValue()*1024*1024);
                   
                    sessionCoordinator.addFrame(directRetrieve);
                    }
                    else
                    directDownload.select("Retrieve");
               
                }
        catch(Exception e)
        {
        // Any failure resets the selector. An AddException is only shown as a warning. Other
        // errors are also reported to the model along with the URL obtained so far, which is still
        // empty if the failure came before the download request.
        directDownload.select("Retrieve");
        if(e instanceof AddException)
        {
        Inform.warning(e.getMessage());
        }
        else
        {
            e.printStackTrace();
            Inform.error(e.getMessage());
                 
        try{
        obsList.errorDirectDownload(url_bitch, e.getMessage());
        }
        catch(Exception e1)
        {
            e1.printStackTrace();            
        }
        }
        }      
        }
    }
 
    protected void performDirectDownloadDefaultProduct()
    {
 
        // Uses the same login handshake as performDirectDownload, except that the selector is not
        // reset on the second call.
        if(!sessionCoordinator.userHasLoggedIn())
        {
            String message = "You need to login in first in order to retrieve observations.";
            if(!displayLoginCalled)
            {
            sessionCoordinator.displayLoginForm(message, this);
            displayLoginCalled = true;
            }
            else
            {
            displayLoginCalled = false;
            }
            }
        else
        {
                 
                String url_bitch = "";
                try
                {
                    ProductVector products = new ProductVector();
                        // Always requests the single "Default" level, with no size estimate and no
                        // large-download flag; errors are only shown to the user.
                        ProductSpecification level = new ProductSpecification("Default");
                        products.addElement(level);
                    uniqueID.setProductLevel(products);
                    boolean largeDownload = false;
                    double tarSize = 0;
                     
 
                     
                    url_bitch = Model.requestDirectDownload(uniqueID);
                    DirectRetrieve directRetrieve = new DirectRetrieve(sessionCoordinator.getParentFrame(), obsList.getRegistered(), uniqueID, url_bitch , largeDownload);
                    DirectRetrieve.setSessionCoordinator(sessionCoordinator);
                   
                    sessionCoordinator.addFrame(directRetrieve);
               
                }
        catch(Exception e)
        {
            Inform.error(e.getMessage());
       }      
    }    
    }
 
  public int preferredHeight(int row_width)
  {
    Dimension minimum_size = super.minimumSize();
    Dimension control_minimum  = control_panel.preferredSize();
    Dimension description_minimum = description.preferredSize();
    StackLayout myLayout = (StackLayout) getLayout();
 
    int h_gap = HGAP, v_gap = VGAP;
    // If the entry's minimum width minus HGAP fits the row, its minimum height is returned.
    // Otherwise the control column and summary are stacked when their widths plus two gaps
    // overflow the row, and set side by side when they fit. For example, with a 300 row, a 100x20
    // control and a 250x40 summary, 356 > 300 gives 20+40+2 = 62; with a 150-wide summary, 256
    // fits and gives 40+1 = 41.
    if(minimum_size.width - h_gap > row_width)
    {
      if(control_minimum.width + description_minimum.width
      + h_gap * 2 > row_width)
  return(control_minimum.height + description_minimum.height
    + v_gap * 2);
      else
      return(
      Math.max(control_minimum.height, description_minimum.height)
      + v_gap);
    }
    else
      return(minimum_size.height);
  }
 
  /**
   * Has no effect for this entry.
   */
  public void removeSelectPerObs()
  {
  }
 
  public void setModel(Model obsList)
  {
  this.obsList = obsList;
  // Uses the same hiding rule as displayObservation; every button and the checkbox are pointed at
  // the new model, so later marks and actions go to it.
  if(this.obsList instanceof ShoppingList)
  buttonPanel.hide();
  else
  buttonPanel.show();
  if (obsButtonVector != null)
  {
  for(Enumeration e = obsButtonVector.elements(); e.hasMoreElements() ;)
  {
     ((ObservationButton) e.nextElement()).setModel(this.obsList);  
  }
  }
  obsCheckbox.setModel(this.obsList);
  }
 
  /** Sets the session coordinator used for logging in
   *  and for direct downloads.
   */
  public static void setSessionCoordinator(ObsCatSessionCoordinator parentPanel)
  {
    sessionCoordinator = parentPanel;
  }
 
 
    public void unMark()
    {
    uniqueID.unMark();
    obsCheckbox.setState(false);
    }
   
    public void update(Observable obsLoginForm, Object arg)
    {
        // Acts only when this entry opened the login form. If the keys are not yet accessible, a
        // background thread polls up to 100 times one second apart, then restores the earlier
        // selection and refreshes uniqueID from the model; it does not start the download itself.
        if(displayLoginCalled){
            //Check for error while logging in before performing the download
            if(!obsList.getObsKeys(uniqueID).isAccessible())
            {
                new Thread(new Runnable(){
                    public void run(){
                        int counter;
                        Vector selectedItems = directDownload.getSelectedItems();
                    // The Runnable's own monitor is held so that wait(1000) can be called on it,
                    // which serves as a one-second pause between checks.
                    synchronized(this){
                        //waits up to 100 seconds for the keys to become accessible
                        for(counter = 0; counter < 100 ; counter++){
                       
                            if(obsList.getObsKeys(uniqueID) != null && obsList.getObsKeys(uniqueID).isAccessible())
                        {
                            break;
                             
                        }
                        try {wait(1000); } catch(InterruptedException ex){}
                    }
                    }
                    displayLoginCalled = false;
                    directDownload.select(selectedItems);
                    uniqueID = obsList.getObsKeys(uniqueID);
                    }
                }).start();
            }
            else
            {
                // With accessible keys the download runs at once on the calling thread, and the
                // flag is cleared only after it returns.
                performDirectDownload();
                displayLoginCalled = false;
            }
          
        }
    }
}
