/*
 * Shows the observations of a Model as a paged AWT list: each page holds one ObsPanel per
 * observation number from first to last in steps of the chosen increment, and the Next, Previous,
 * Start and End buttons work out a new range that ends in displayBatch. A background action thread
 * started by the constructor waits on the view's monitor and, when notified, runs the work named
 * by the action field. displayEntries retrieves a page's data from the model, and performDisplay
 * then reuses or rebuilds the panels. The view observes the model and reacts in update() to the
 * model's last action. ObsPanel, an inner class, nests entries and child panels for expanded
 * sub-views and pages through secondary entries on separate threads, while the save and print
 * methods walk every observation in batches of 100 and write text or HTML to a file, a printer or
 * a string buffer.
 */
package list;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.ScrollPaneAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import list.entries.BasketObsEntryPPO;
import list.entries.MatchObsEntry;
import list.entries.ObsEntry;

import model.Model;
import model.ShoppingList;
import model.fields.Field;
import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.ObsView;
import model.vector.OrderedHashtable;
import model.vector.ResultsVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import netscape.security.PrivilegeManager;

import util.Config;
import util.Inform;
import util.PrinterWriter;

/**
 * Container that lays out the list, Observer that is told of model changes, Runnable that is the
 * body of the action thread, and ActionListener for the paging buttons and the two increment
 * choices.
 */
public class ObsListView extends Container 
  implements Observer, Runnable, ActionListener {
  private static int x = 0;

  private static Color [] colors = {Color.red, Color.pink, Color.blue, 
                                    Color.green, Color.yellow, Color.cyan} ;

  // How many entries to keep in the stack
  protected final static int MAX_NUM_STACK_ENTRIES = 50;

  /**
   * Read once when the class is loaded, from the running JVM's version as reported by Config.
   */
  protected static float JVMVersion = Config.javaVersionAsFloat();

  /**
   * Choices for the number of entries on a page. Index 1 (25) sizes the default retrieve vector;
   * the first (5) and last (100) sizes set how many sub-entries an expanded view shows and
   * retrieves.
   */
  static final int [] pageSizes          = {5,25,50,75,100};
  static final int [] pageSizeDefaults   = {6};
  /**
   * Choices for the step between displayed observation numbers; index 0 (step 1) is used by
   * getDefaultRetrieveVector, and initialise seeds the increment field from the choice's initial
   * index 0.
   */
  static final int [] incrementChoices  = {1,10,50,100,1000,10000};

  // The maximum number of ObsPanels to be displayed at once
  protected final int MAX_NUMBER_ENTRIES              = 25;

  // Actions to perform in a seperate thread:
  protected final int GENERATE_ENTRIES           = 0;
  /**
   * Codes stored in action: displayBatch sets DISPLAY_ENTRIES, repaginateAndRefresh sets
   * CHANGE_VIEW and fillStack sets GENERATE_ENTRIES; run() executes the code and then resets it to
   * NONE.
   */
  protected final int DISPLAY_ENTRIES            = 1;
  protected final int CHANGE_VIEW                = 2;
  protected final int NONE                       = -1;



  // Current action to perform
  protected int  action;

  // Action thread
  protected Thread   actionThread;

  // Model containing the data
  protected Model    model;

  // General coordinator for the session:
  protected ObsCatSessionCoordinator sessionCoordinator;

 // Generator to create new entries for the list
  protected ObsEntryGenerator entryGenerator;

  // Extra data for the generator:
  protected Object genEntryExtraArg;

  // Display panel
  protected ScrollPaneAble   scrollPane;
  /**
   * Holds one top-level ObsPanel per displayed observation. Many methods cast every child of this
   * panel to ObsPanel, so nothing else may be added to it.
   */
  protected Container        mainPanel                  = null;
  /**
   * Found lazily by resizeMainFrame by climbing the parent chain to a Frame.
   */
  protected Component        mainFrame;

  // Screen Dimensions
  protected Dimension        screenSize;

  // List of panels to be updated
  protected Vector           updateList = new Vector();
  /**
   * topPanel carries the two increment choices and the field selector; bottomPanel carries the
   * navigation buttons.
   */
  protected PanelInBox       topPanel, bottomPanel;
  protected Container        obsListwrapperPanel, nextPrevPanel;
  /**
   * Polled by the save methods before each batch and after each written entry; each save method
   * sets it back to false when it starts.
   */
  protected boolean cancelSaveRequested = false;

  // Field selection window
  protected static FieldSelectionPanel  fieldSelector     ;

  /**
   * Static, so shared by all views: the last non-zero width of mainPanel, used to measure entry
   * height while the panel has not yet been laid out.
   */
  protected static int                  defaultWidth;
  protected        int                  entryHeight;

  // Latest selected lines from the field selector window
  protected        String []             latestSelectedLines;

  // Control Buttons
  protected       ButtonAble nextButton,  prevButton ;
  /**
   * Enabled or disabled together by reviewPagingButtonEnabling after each display.
   */
  protected       ButtonAble startButton,  endButton ;
   
  // Number of entries on a page
  protected       IncrementView          entriesOnPage;

  // Increment from one observation number to next 
  protected       IncrementView          incrementView;

  // EntryStack so page back button can work
  protected       EntryStack             entriesStack;

  // Opened Obs Lists
  protected       Vector                 openObsList;

  // Hidden frame used to lay out a dummy entry and measure its size:
  Frame     hiddenFrame = new Frame();

  /**
   * 1-based observation numbers of the first and last entries on the current page, copied from
   * first and last in finishDisplay; increment mirrors the step chosen in incrementView.
   */
  protected               int            firstDisplayed = 0;
  protected               int            lastDisplayed = 0;
  protected               int            increment = 0;

  // Size of the main panel when it has been validated (last validate)
  protected               Dimension      mainPanelSize = null;

  // Boolean to be true if next time repaint is invoked refresh must be called after
  protected               boolean        repaginateAndRefreshRequired = false;

  // Boolean to be true if there was an error while displaying
  protected               boolean        refreshByerror = false;

  // Boolean to be true if user has changed
  protected               boolean        userChanged = false;

  // Boolean to store change of key view "boolean representation"
  protected               boolean        keyViewChanged = false;

  // Boolean to store that filter changed
  protected               boolean        filterChanged = false;

  // First and last observations to be retrieved and increment:
  protected        int     first, last, inc;

  //  counter used to number the saved FITS files
  protected static int counter = 1;

  // Number of entries shown to the user in the expandable views
  protected        int     noEntriesToExpand;

  // Number of entries to be retrived in each expandable view
  protected        int     noEntriesToRetrieveOnExpand;

  // Classes looked up by name, cached after the first lookup
  static Class classString;
  /**
   * Class objects looked up by name for the reflective printing and saving calls; each is filled
   * by loadClass the first time it is needed and reused afterwards.
   */
  static Class classPaper;
  static Class classPageFormat;
  static Class classVector;
  static Class classObsList;
  static Class classCoordinator;


 /**
  * Starts the action thread before any model or panel exists; this is harmless because run() does
  * nothing until notify() is called, and every notify comes after initialise.
  */
 protected ObsListView() {

    // Start the thread
    actionThread = new Thread(this);
    // The thread runs run(), which loops only while actionThread still refers to it.
    actionThread.start();
  }

  /* This initalises the ObsListView

  */
  public ObsListView(Model model, ObsEntryGenerator entryGenerator, Object extraArg, int defaultViewIndex) {
    // Chains to the no-argument constructor so the action thread is running before the panels and
    // retrieve vectors are built.
    this();
    initialise(model, entryGenerator, extraArg, defaultViewIndex);
  }

  /** 
   * Archive Browser control messages handler.
   *
   *@param event Event occurred.
   *@param what  Target object.
   *@return   true if the occurred event is one of the allowable event, false otherwise.
   */
  public boolean action(Event event, Object what) {
    // Change in number on view
    if ((event.target instanceof ChoiceAble) && 
      ((((ChoiceAble )event.target).getName().indexOf("in Page") != -1) || 
      ((((ChoiceAble )event.target).getName().indexOf("Every") != -1))))
    {
      // A choice whose name contains "in Page" or "Every" changed: reset the model's retrieve
      // vector to a view starting at 0 that covers the page size minus one and steps by the chosen
      // increment, for example ObsView(0, 24, 10) for 25 on a page taken every 10th.
      ObsView obsView = new ObsView(0,entriesOnPage.getIncrement()-1, incrementView.getIncrement ());
      model.setRetrieveVector(fieldSelector.getRetrieveVectors (obsView));

    }

    // Change in increment
    if ((event.target instanceof ChoiceAble) && 
      (((ChoiceAble )event.target).getName().indexOf("Every") != -1))
    {
       // An increment change also updates the increment field and returns at once, so neither the
       // empty-view check nor the button dispatch below runs for it; a page-size change falls
       // through to them.
       increment = incrementView.getIncrement ();
       return true;

    }

    // We have to select at least one view
    if (model.getRetrieveVector().size() == 0){				
      // With no view selected the error is shown and a RuntimeException is thrown, so the caller
      // sees an exception rather than a false return.
      Inform.error("You have to select at least one View");
      throw (new RuntimeException("You have to select at least one View"));
    }

    // Buttons are told apart by identity with the stored instances; each paging action resets the
    // scroll position and ends in displayBatch or initialiseDisplay.
    if (event.target.equals(nextButton)) {
      pageForward();
      return true;
    }
    else if (event.target.equals(prevButton)) {
      pageBack();
      return true;
    }
    else if (event.target.equals(startButton)) {
      displayStart();
      return true;
    }
    else if (event.target.equals(endButton)) {
      displayEnd();
      return true;
    }
    else {
      // False tells the old AWT event model the event was not handled here, so it can propagate.
      return false;
    }
  }

  /**
   * Standard action listener methods
   */
  public void actionPerformed(ActionEvent event) {
    // Adapts listener events to the older action(Event, Object) handler, wrapping the source in an
    // Event with id 0.
    action(new Event(event.getSource (), 0, null), null);
  }

   /**
    * Add an entry to the observation list view.
    */
  public void addEntry(ObsPanel entry) {
    // Entries added here wait in updateList until flush() places them on the page; setObsListView
    // rebinds the panel and its nested entries to this view and its model.
    updateList.addElement (entry);
    entry.setObsListView (this);
  }

  /**
   * Builds a relative path from a result line: the text from index 11 up to the first space is the
   * id, its first four characters name a directory. For an id "ABCD12345678" the result is
   * "scw/ABCD/ABCD12345678." followed by the first SCW_VERSION value, "/swg.fits[1]" and a
   * newline. The first space must lie beyond index 14 or substring throws.
   */
  private String buildScwPath(String inputLine) {
    String path = "scw/";
    String scw = inputLine.substring(11, inputLine.indexOf(" "));
    path  = path + scw.substring(0, 4) + "/";
    path  = path + scw + "."; 
    Field fieldVersion;
    try {
        fieldVersion = new Field("SCW", "SCW_VERSION");

        // Only the first possible version value is appended. If the field cannot be built or has
        // no values, the catch leaves the path ending at the dot with no version and no newline.
        Enumeration allValues = fieldVersion.getPossibleValues().elements();
        if (allValues.hasMoreElements()) {
           path = path + (String)allValues.nextElement() + "/swg.fits[1]" + "\n";
         }
    } catch (Exception e) {
    }
    return path;
  }

  /**
   * Sets the flag before asking the server to cancel, so the save loops stop at their next check
   * even if the cancel request throws; that exception is only printed.
   */
  public void cancelSaveRequested(boolean cancel) {
    cancelSaveRequested = cancel;
    try {
        ServerRequest.cancel();
    } catch (Exception e) {
        e.printStackTrace();
    }
    cancelSaveRequested = cancel;
  }

  /** Update the retrieve vectors from the current view selection.
   */
  public synchronized void changeRetrieve() {
      // Builds one ObsView per selected view: the first, the key view, covers a page with the
      // chosen increment; each other view covers noEntriesToRetrieveOnExpand entries with step 1.
      Vector v = new Vector();
      for (int i = 0; i < fieldSelector.getSelectedViews ().size(); i ++)
      {
         if (i == 0) {
            v.addElement(new ObsView(0,entriesOnPage.getIncrement ()-1, incrementView.getIncrement ()));
         }
         else  {
            v.addElement(new ObsView(0, noEntriesToRetrieveOnExpand-1, 1));
         }
      }
      ViewVector viewVector = fieldSelector.getRetrieveVectors (v);
      // The model reports whether the new retrieve vector changes the filter; repaginateAndRefresh
      // reads this flag to choose the slower CHANGE_VIEW path on the action thread.
      filterChanged =  model.setRetrieveVector (viewVector);
      if (viewVector.size () > 0) {
         // The key view changed when the first retrieve vector's keys id differs from the model's
         // current list key view; the page is then reset to start from observation 1.
         keyViewChanged = ((RetrieveVector)viewVector.firstElement ()).getDescriptor ().getKeys ().getId ().equals (model.getObsListKeyView().getId ()) == false;
      }  
      if (keyViewChanged)
         firstDisplayed = 1;
      // We have changed the sort this is now the new key view
      if (sessionCoordinator != null) sessionCoordinator.changeSortCriteria(viewVector.getMainKeys().getDescription ());
      // The names of the selected views are sent to the coordinator so its results display choice
      // matches the selector.
      Vector viewNames = new Vector();
      for (Enumeration e = fieldSelector.getSelectedViews ().elements(); e.hasMoreElements(); ) {
         String viewName = ((DesiredFieldDescriptor)e.nextElement()).getViewName();
         viewNames.addElement(viewName);

      }
      if (sessionCoordinator != null) sessionCoordinator.syncResultsDisplayChoice(viewNames);
  }

  /**
   * This method is called to change the desidered views
  */
  protected synchronized void changeView() {
    // Runs on the action thread for CHANGE_VIEW. Open expansions are cleared first because their
    // pairs refer to the previous view; the model then checks for a key view change and the filter
    // flag is consumed.
    try {
      Handlers.activityIndicator.indicateBusy(true, 
                                       "Generating List for new View...");
      openObsList.removeAllElements ();
      model.checkKeyViewChange(filterChanged);
      filterChanged = false;
      Handlers.activityIndicator.indicateBusy(false);
    }
    catch (IOException ioe) {

      ioe.printStackTrace();
      String errorMsg = ("Internal error on attempting to retrieve "+ 
                         "observation parameters. Exception raised: \n" +
                         ioe.getMessage());
      System.out.println(errorMsg);
      Inform.error(errorMsg);
      
    } 
  }
  /**
     makes main frame as wide as main panel requires

  **/
  private boolean resizeMainFrame () {

    // Basket views are never resized and get false; for other views the frame is resized and
    // validated in both branches and true is returned, which validateAndShow uses to validate this
    // container too.
    if (!(model instanceof ShoppingList))
    {
       // The top Frame is looked up once: starting from the immediate parent, the loop climbs one
       // level at a time and stops at the first ancestor above it that is a Frame, or at null.
       if (mainFrame == null) {
         screenSize = (Toolkit.getDefaultToolkit ().getScreenSize ());
         mainFrame = (Component)getParent ();
         while (true) {
            if (mainFrame == null)
               break;
            mainFrame = mainFrame.getParent();
            if (mainFrame instanceof Frame)
               break;
         }
       }
       // The width wanted is the largest of the panel, scroll pane and frame widths.
       int frameWidth = mainPanel.size ().width;
       frameWidth = Math.max (frameWidth, scrollPane.size ().width);
       frameWidth = Math.max (frameWidth, mainFrame.size ().width);
       int frameHeight= mainFrame.size ().height;
       // When the panel is wider than both the scroll pane and the frame, 40 is added and the
       // result is capped at the screen width minus 50. Example: panel 900, scroll pane 700, frame
       // 800, screen 1280 gives min(940, 1230) = 940.
       if ((frameWidth >  scrollPane.size ().width) &&
           (frameWidth >  mainFrame.size ().width))  {
         int maxWindowSize = screenSize.width - 50;
         frameWidth = Math.min (frameWidth + 40, maxWindowSize);
         mainFrame.resize (frameWidth, frameHeight);
         mainFrame.validate ();
         return true;
       }
       else {
         mainFrame.resize (frameWidth, frameHeight);
         mainFrame.validate ();
         return true;
       }
       }
       return false;

  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so it can be used
   * inline in the reflective lookups without a throws clause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public void clearAllConstrainViews() {
    fieldSelector.clearAllConstrainViews ();
  }

  public void clearConstrainViews() {
    fieldSelector.clearConstrainViews ();
  }

  /**
   * Moves the last displayed number back by count times the current step; removing 2 entries with
   * every 10th taken lowers it by 20. ObsPanel calls it when key-view or basket entries leave the
   * page.
   */
  protected void decreaseLastDisplayed(int numToDecrease) {
    lastDisplayed -=  (numToDecrease * incrementView.getIncrement ());
  }

  /**
    This method removes all the observations in the model vector

  */
  public void deleteAll() { 
    
    // Marking all then removing the marked ones empties the model through its normal remove path;
    // the retrieve list is dropped and both page bounds are zeroed so the next display starts
    // afresh.
    model.markAll();
    model.removeMarked();

    model.deleteRetrieveList ();
    lastDisplayed = 0;
    firstDisplayed = 0;
    
  }

  /** 
   * Archive Browser control messages handler.
   * Deselect all icons on display:
   */
  public void deselectAllIcons() {
    // Each child of mainPanel is cast to ObsPanel; every panel clears the icon selection of its
    // entries recursively.
    ObsPanel p;
    for (int i = 0; i < mainPanel.countComponents(); i++) {
      p = (ObsPanel)mainPanel.getComponent(i);
      p.deselectAllIcons();
    }
  }

  /**
   * Records the requested 1-based range. Normally the action thread does the work; while a view
   * change is running, this is being called from that same thread (via reDisplay), which is not
   * waiting, so a notify would be lost and displayEntries is called directly instead.
   */
  protected void displayBatch(int l, int m, int n) {

    first = l; last = m; inc = n;

    if (action != CHANGE_VIEW) {

      action = DISPLAY_ENTRIES;

      synchronized(this){
        // notify only wakes the action thread if it is currently blocked in wait(); a request made
        // while it is busy is not queued, and only the latest range in first, last and inc is
        // kept.
        notify();
      }
    }

    else
      displayEntries();
  }

  /**
   * Redisplay the list for the given chain or sequence:
   */
  public void displayChainOrSequence(ObsKeys chainOrSequence) {

     // The keys passed in are not used; the whole list is repaginated.
     repaginateAndRefresh ();
     
  }
  
  /**
   * Shows the last page: the first number is placed so the page holds getNumOnPage entries ending
   * at the last observation, then raised by whole steps until it is at least one increment.
   */
  protected void displayEnd() {

    // Scroll back to the top so the new page starts in view.
    scrollPane.setScrollPosition(0, 0);
    if (model.getObsDisplay () > 0) {
      // A new obsDisplay could have made the new increment bigger
      // than before. Redo the number on page...
      recalculateNumOnPage ();
      
      // Example: 25 observations, every 10th, page of 5 gives getNumOnPage = min(5, 3) = 3; l
      // starts at 25 - 20 = 5, is raised to 15 by the loop, and the batch is 15 to 25.
      int obsDisplay = model.getObsDisplay ();
      int l = obsDisplay - (getNumOnPage()-1) * increment; 
      for (; ; l += increment)
        if (l >= increment) 
          break;
      displayBatch (l, obsDisplay, increment);
    }
    else {
      initialiseDisplay ();
    }
  }

  /**
   * Runs on the action thread, or directly during a view change. It asks the model for the page's
   * data and hands over to performDisplay, or clears the page when the range is empty.
   */
  protected void displayEntries() {

    Handlers.activityIndicator.indicateBusy(true, 
                                     "Generating List of Entries...");

    /* If there are any components on the panel, hide them...*/

    
    if (mainPanel.countComponents() !=0) {

      hidePanels();
    
    }

    // A non-negative difference means the range holds at least one observation; otherwise the else
    // branch clears the page and zeroes first and last.
    if ((last - first) >= 0) {    

      Inform.progress("Batch: From "+first+" to "+last+"; every "+inc);
      
      // The first view's window starts at first - 1 because ObsView positions are zero-based:
      // first 11, page 5, every 10th gives ObsView(10, 50, inc); other views get the fixed expand
      // window.
      Vector obsViews = new Vector ();
      for (int i = 0; i < fieldSelector.getSelectedViews ().size(); i++) {
        if (i == 0) {
          obsViews.addElement (new ObsView(first-1,first-1 + ((entriesOnPage.getIncrement ()-1) * increment), inc));

        }
        else {
        
          obsViews.addElement(new ObsView(0, noEntriesToRetrieveOnExpand-1, 1));
        }
      }
        
      try {
        // A basket retrieves every vector for the model's used keys in full; other lists retrieve
        // only the views currently selected.
        if (model instanceof ShoppingList) {
          model.retrieveFull (fieldSelector.getAllRetrieveVectors ((ObsView)obsViews.firstElement (), model.getUsedKeys(), true));
        }
        else {
          // Retrieve the data of the selected views
          model.retrieve (fieldSelector.getRetrieveVectors (obsViews));
        }
      }
      catch (Exception ioe) {

          // A failed retrieval is reported, but performDisplay still runs with whatever the model
          // already holds.
          ioe.printStackTrace();
          String errorMsg = ("Internal error on attempting to retrieve "+ 
                             "observation parameters. Exception raised: \n" +
                             ioe.getMessage());
          System.out.println(errorMsg);
          Inform.error(errorMsg);

      }
      // Display the batch of observations
      
      performDisplay();
    }

    else {
      // Empty range: the page is emptied and finishDisplay still runs so the buttons and the
      // coordinator see the zero range.
      mainPanel.removeAll();
      last = 0;
      first = 0;
      Handlers.activityIndicator.indicateBusy(false);
      finishDisplay ();
      if ((model.lastActionExecute () || model.lastActionCancel()) && sessionCoordinator != null)
         sessionCoordinator.queryUpdateCompleted(model);
    }

  }

  /* Empty by default, subclasses may override it */
  public void displayFullObsDescription(ObsKeys theKeys){

  }

   /**
    * Display all items
    */
  public void displayItems (ObsKeys keys, ObsKeys viewKeys, boolean addToOpenObsList) {

       // Convenience form that records newly opened pairs in openObsList.
       displayItems (keys, viewKeys, true, addToOpenObsList);
  }
  /**
    * Display a set of items in a given view.
    */
  public void displayItems (ObsKeys keys, ObsKeys viewKeys, boolean generate,
                                  boolean addToOpenObsList) {   
      // Opens or closes one expanded sub-view (viewKeys) of the observation identified by keys.
      // Only the first top-level panel that holds those keys is handled, and the loop ends after
      // it.
      ObsPanel p;
      // This is the first view that "haves" the full list of items selected:
      ObsView firstEntry = new  ObsView(0,noEntriesToRetrieveOnExpand-1, 1);
      int index;

      Handlers.activityIndicator.indicateBusy(true, "Retrieving Items...");

      try {
        Vector selectedKeys = new Vector();
        selectedKeys.addElement(keys);
        selectedKeys.addElement(viewKeys);
        int i;                                                

        // The loop variable i is reused by the inner loops below; this does not disturb the search
        // because a matching panel always ends the loop with break.
        for(i = 0; i < mainPanel.countComponents(); i++) {                          
          p = ((ObsPanel)mainPanel.getComponent(i)).getObsPanel(keys);
          if ((p == null) || (p.getObsKeys().equalsWithClass(keys) == false))
            continue;
          // Closing: the panel's button for the view is reset, the model drops that view for the
          // observation and returns what remains, and the panel is redrawn from it.
          if (addToOpenObsList == false) {
	             
                p.closeObsButton(keys, viewKeys);
                index = openObsList.indexOf(keys);
                Vector info = model.removeSingleObs(keys, viewKeys);
                if ((info != null) && (info.size () > 0)) {
                   hidePanels();
                  // Remove main components from panel:
                   p.removeAll();                                                    
                   // Display observation:
                   p.displayObservation(info);
                   // Make changes visible:
                   validateAndShow();
                }
                // openObsList holds pairs: observation keys at even positions, view keys at the
                // following odd position. The indexes of every matching pair are collected first
                // so the list is not changed while scanning it.
                Vector indexes = new Vector();
                for (i = 0; i < openObsList.size(); i = i+ 2) {
                   if (((ObsKeys)openObsList.elementAt(i)).equals(keys) && ((ObsKeys)openObsList.elementAt(i+1)).getId().equals(viewKeys.getId()))   {
                      indexes.addElement(new Integer(i));
                      indexes.addElement(new Integer(i + 1));
                   }
                }
                // Each earlier removal shifts later elements left by one, so the k-th stored index
                // is reduced by k. Matches at 2, 3, 6 and 7 are removed at positions 2, 2, 4 and
                // 4.
                i = 0;
                for (Enumeration e = indexes.elements (); e.hasMoreElements(); i ++) {
                   openObsList.removeElementAt(((Integer)e.nextElement()).intValue() - i);
                }
                

          }
          else {
                // Opening: views declared incompatible with the requested one are closed first, in
                // both the model and the panel, when the panel currently shows entries for them.
                DesiredFieldDescriptor desFieldDescriptor = fieldSelector.getDesiredFieldDescriptor(viewKeys);
                Vector incompatibility = desFieldDescriptor.getIncompatibility();
                if (incompatibility != null) {
                   for (int j = 0; j < incompatibility.size(); j++) {
                      ObsKeys key1 = fieldSelector.getObsKey (incompatibility.elementAt(j).toString());
                      if (p.getNumberOfEntries(fieldSelector.getDesiredFieldDescriptor(key1)) > 0) {
                         model.removeSingleObs(keys, key1);
                         p.closeObsButton(keys, key1);
                      }
                   }
                }
                // Retrieve vectors for both the observation and the view keys, limited to the
                // expand window, give the data the panel is rebuilt from.
                ViewVector models = fieldSelector.getAllRetrieveVectors (firstEntry, selectedKeys, false);
                Vector obs = model.retrieveSingleObs(keys, models);
                hidePanels();
                // Remove main components from panel:
                p.removeAll();
                // Display observation:
                p.displayObservation (obs);
                // generate is false when performDisplay reopens stored expansions, so the same
                // pair is not appended a second time.
                if (generate) {
                    openObsList.addElement(keys);                                                
                    openObsList.addElement(viewKeys);
                }
                // Make changes visible:
                validateAndShow();
          }
          // Only one matching panel is processed.
          break;
        }
        // The open list is stored with the model's history entry; update() restores it from there
        // when the user moves in the stack.
        model.setOpenObsListInStack (openObsList);
      }
      catch (Exception e) {
         e.printStackTrace ();
         Inform.error (e);
      }                                   
      Handlers.activityIndicator.indicateBusy(false);
  }

  /**
   * Shows the first page, which starts at one increment. Example: 47 observations, every 10th,
   * page of 5: getNumOnPage is 5, 47 is rounded down to 40, and the batch is 10 to min(40, 50) =
   * 40.
   */
  protected void displayStart() {
    scrollPane.setScrollPosition (0,0);
    if (model.getObsDisplay () <= 0) {
      initialiseDisplay();
    }
    else {
      recalculateNumOnPage ();
      int obsDisplay = model.getObsDisplay ();
      obsDisplay -=  (obsDisplay % increment);                           
      displayBatch(increment, 
                   Math.min (obsDisplay, increment * getNumOnPage()), increment); 
    }
  }

  /**
   * Hands GENERATE_ENTRIES to the action thread, which starts an InitialEntriesLoader on a thread
   * of its own.
   */
  public synchronized void fillStack() {

    // Request model data be retrieved
    action = GENERATE_ENTRIES;

    synchronized(this){
      notify();
    }              
   
  }

  /**
   * Validate/show display:
   */
  protected synchronized void finishDisplay() {

    // The requested range becomes the displayed range only here, after the panels are built;
    // paging arithmetic and button states read these two fields.
    firstDisplayed = first;
    lastDisplayed = last;

    // Make the display visible:
    Handlers.activityIndicator.indicateBusy(false);
      
    // Check if paging buttons are able/disable:
    reviewPagingButtonEnabling();
  
    hidePanels();
    validateAndShow();                                  
    // The coordinator is told a query finished after an execute on a non-basket list, or after any
    // cancel.
    if (((!(model instanceof ShoppingList) && model.lastActionExecute ()) || model.lastActionCancel()) && sessionCoordinator != null)
       sessionCoordinator.queryUpdateCompleted(model);

  }

  /**
   * Places the panels queued by addEntry (entries moved in from another view) on the page, then
   * clears the queue.
   */
  public void flush() {
    Handlers.activityIndicator.indicateBusy(true, "Refetching Batch");
    model.unMarkAll ();
    // Queued panels are added only when the current step equals the first increment choice;
    // otherwise they are dropped when the queue is cleared below.
    if (incrementView.getIncrement () == incrementView.getIncrement (0)) {
   
      if (firstDisplayed <= 0)
        firstDisplayed = 1;

      // Make all changes invisible:
      hidePanels();
      // A page that shows nothing yet is treated as starting at observation 1 so the room check
      // below counts from there.
      for (Enumeration e = updateList.elements(); e.hasMoreElements(); ) {
        // Mark custom results as not been selected:
        ObsPanel p = (ObsPanel)e.nextElement();
        // A queued panel is added while the page has room and the model still contains its keys.
        // Example: first 1, last 20, step 1, page 25: 20 - 1 + 1 = 20 < 25, so it is added.
        p.unMark ();
        // Add the panel if there is still room on the page
        if (((lastDisplayed - firstDisplayed + increment))  < (entriesOnPage.getIncrement () * incrementView.getIncrement ()) && (model.contains (p.getObsKeys()) == true)) {
          mainPanel.add("Top Left", p);
          // Only key-view panels, or any panel in a basket, advance lastDisplayed, matching the
          // cases where ObsPanel lowers it.
          if ((model instanceof ShoppingList) || p.getObsKeys ().getId ().equals(model.getKeyView().getId ())) 
             increaseLastDisplayed(1);                  
        }

      }
      int ldtmp = lastDisplayed;
      // Check if paging buttons are able/disable:
      reviewPagingButtonEnabling();
      validateAndShow();
    }

    // Cleared in every case, so panels not added above are discarded.
    updateList.removeAllElements();
    // If the page is still short of a full page and the model holds observations beyond the last
    // one shown, the page is refetched.
    if ((lastDisplayed < (entriesOnPage.getIncrement () - 1) * incrementView.getIncrement ()) && (model.getObsDisplay () > lastDisplayed)) 
       repaginateAndRefresh ();
    Handlers.activityIndicator.indicateBusy(false);
  }

  /**
   * Generate the entries in a separate thread
   */        
  protected synchronized void generateEntries() {
    (new Thread(new InitialEntriesLoader(this))).start();
  }

  /**
   * Returns the default retrieve vector
   */
  public static RetrieveVector getDefaultRetrieveVector(DesiredFieldDescriptor dfd) {
    // Default window: positions 0 to 24 with step 1, from pageSizes[1] = 25 and
    // incrementChoices[0] = 1.
    ObsView obsView = new ObsView(0,(pageSizes[1]-1) * incrementChoices[0], incrementChoices[0]);
    return  new RetrieveVector(obsView, dfd);
  }
  /** Return the field selector window:
   */
  public FieldSelectionPanel getFieldSelector() {
    return fieldSelector;
  }
  /** Get model:
   */
  public Model getModel() { 
    return model; 
  }
  /**
   * Finds the namesForCustom names of a certain view
   * @return Vector of Strings, namesForCustom names
   */
  public Vector getNamesForCustomToSave(ObsKeys keys) {

    // Generates a throw-away entry for the first retrieve vector built for these keys and asks it
    // for the header names of the view described by the keys.
    MatchObsEntry currentEntry = null;
    MatchObsEntry parentEntry = null;
         
    Vector values = new Vector();
    values.addElement (keys);
         
    // Get key view
    try {
      // The window matches the current page size and increment.
      ViewVector rv = fieldSelector.getAllRetrieveVectors (new ObsView(0, 
                                                              entriesOnPage.getIncrement ()-1, 
                                                              incrementView.getIncrement ()), values, false);
      DesiredFieldDescriptor dfd = ((RetrieveVector)rv.elementAt(0)).getDescriptor();               
      currentEntry = (MatchObsEntry) entryGenerator.generate(model,dfd,null, genEntryExtraArg);
     }
     catch (Exception e) {
       e.printStackTrace();
     }
     return currentEntry.getHeadersDescriptorList (keys.getDescription ());
  }

   /**
    * Number of ObsPanel on a page
    */
  public int getNumOnPage() {
    // Entries that fit on a page: the chosen page size, or fewer when the list is short. With 47
    // observations every 10th, 47 / 10 + 1 = 5 on a page of 25; an empty list still gives 1.
    return Math.min (entriesOnPage.getIncrement (), model.getObsDisplay ()/increment + 1);
  }

  /**
   * Get the ObsPanel which contains the ObsEntry passed:
   */
  protected ObsPanel getParent(MatchObsEntry entry) {
    // Linear search of the page; null is returned when no panel's first child has keys equal to
    // the entry's.
    ObsPanel panel = null;
    ObsPanel temp;
    int i;
		 
    for (i = 0 ; i < mainPanel.countComponents(); i++) {
      temp = (ObsPanel)mainPanel.getComponent(i);
      if (((MatchObsEntry)temp.getComponent(0)).getObsKeys().equals(entry.getObsKeys())) {
        panel = temp;
        break;
      }
    }
    return panel;
  }

  /**
   * Hide the panels...
   */
  protected void hidePanels() {
    // Both the panel and the scroll pane are hidden while panels are rebuilt; validateAndShow
    // makes them visible again.
    mainPanel.hide();
    scrollPane.hide();
  }

  /**
   * Counterpart of decreaseLastDisplayed, counted in whole steps of the current increment.
   */
  protected void increaseLastDisplayed(int numToIncrease) {
    lastDisplayed +=  (numToIncrease * incrementView.getIncrement ());
  }

  /**
   * Initialise the components that appear on the display panel.
   */                    
  protected void initialise(Model model, ObsEntryGenerator entryGenerator, 
                            Object extra, int defaultViewIndex) {

    // Builds the layout: the choices and field selector to the north, the scroll pane around
    // mainPanel in the centre and the paging buttons to the south, then sets the model's first
    // retrieve vectors. The model and generator must be stored before the sample entry is
    // generated.
    setLayout (new BorderLayout(0,0));
    obsListwrapperPanel = LPanel.createPanel();
    obsListwrapperPanel.setLayout (new BorderLayout (5, 5));

    // Save the model and actions done on panels
    this.model           = model;
    this.entryGenerator  = entryGenerator;
    this.genEntryExtraArg= extra;

    // Build the top panel, select number in page, and every nlines
    //************************************************************
    topPanel = new PanelInBox();
    topPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 0));

    // Select number in page
    entriesOnPage    = new IncrementView(pageSizes,
                                           1, 
                                           " ",
                                           " in Page  ");

    // defaultViewIndex selects the initial page size from pageSizes; index 1 gives 25 entries.
    entriesOnPage.setView(defaultViewIndex);
    entriesOnPage.addActionListener(this);

    // Select increment on each observation number:
    incrementView    = new IncrementView(incrementChoices,
                                           0, 
                                           "Every ",
                                           "th");
    // The increment field starts from the choice's initial value and is kept in step by action()
    // and the increment adjustments.
    increment        = incrementView.getIncrement()  ;                                         
    incrementView.addActionListener(this);

    // Name the choices after the kind of list:
    if (model instanceof ShoppingList) {

        // Basket and list choices get distinct names.
        entriesOnPage.setName ("BasketView_entriesOnPage");
        incrementView.setName ("BasketView_incrementView");
    }
    else {
        entriesOnPage.setName ("ObslistView_entriesOnPage");
        incrementView.setName ("ObslistView_incrementView");
    }
    
    // When the configured satellite acronym is "ISDA", expanded views show and retrieve the
    // largest page size (100); otherwise the smallest (5).
    if (Config.satelliteAcronym().equals("ISDA")) {
       // Number of entries to be shown to the user
       noEntriesToExpand             = pageSizes[pageSizes.length -1] ;
       // Numbers of entries to be retrieved in each expandable view
       noEntriesToRetrieveOnExpand   = pageSizes[pageSizes.length -1] ;
    }
    else {
       noEntriesToExpand             = pageSizes[0] ;
       noEntriesToRetrieveOnExpand   = pageSizes[0] ;
    }
    
    Container topSubPanel = LPanel.createPanel ();
    topSubPanel.setLayout(new StackLayout(1, 0));

    topSubPanel.add (entriesOnPage);
    topSubPanel.add (incrementView);
    Container topSubPanel1 = LPanel.createPanel ();
    topSubPanel1.setLayout (new GridLayout(1, 2));

    // Only create a field selection if we are not in the basket:
    if (!(model instanceof ShoppingList)) {
      // The selector is static and created only for non-basket lists, so a basket view uses the
      // selector of a list view built before it.
      fieldSelector     = new FieldSelectionPanel(this);
      latestSelectedLines = fieldSelector.getSelectedLines ();
      topSubPanel1.add (fieldSelector);
      fieldSelector.setVisible (true);
    }
    topPanel.add (topSubPanel);
    topPanel.add (topSubPanel1);
                     
    // Add panels to paging frame
    //****************************
    // Add navigation buttons to the bottom panel
    bottomPanel     = new PanelInBox();
    bottomPanel.setLayout(new StackLayout(1, 0));

    nextPrevPanel      = LPanel.createPanel();
    nextPrevPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));

    nextButton         = ComponentFactory.createButton("Next", 75, this);
    prevButton         = ComponentFactory.createButton("Previous",75, this);
    startButton        = ComponentFactory.createButton("Start of List", 75, this);
    endButton          = ComponentFactory.createButton("End of List", 75, this);
    
    nextPrevPanel.add((Component)startButton);
    nextPrevPanel.add((Component)prevButton);
    nextPrevPanel.add((Component)nextButton);                                         
    nextPrevPanel.add((Component)endButton);
                         
    bottomPanel.add("Bottom Wide", nextPrevPanel);

    // Build containing panel
    //************************
    mainPanel = LPanel.createPanel();
    mainPanel.setLayout(new StackLayout(1, 0));
    mainPanel.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);

    // A sample entry is laid out in the hidden frame to learn its preferred height; any failure is
    // ignored because the size is only a first estimate that recalculateNumOnPage refines.
    try {
      // To try to get something of the right size, try to generate a dummy obsEntry
      // to calculate the size
          ObsEntry entry = entryGenerator.generate(model, (DesiredFieldDescriptor)fieldSelector.getSelectedViews ().firstElement(), null, genEntryExtraArg);
      hiddenFrame.setLayout(new StackLayout(1, 0));
      hiddenFrame.add("Top Left", entry);
      hiddenFrame.pack();
      entry.preferredHeight(mainPanel.size ().width);
    }
    catch (Exception e)  { }
    // Scroll bars appear only as needed; the vertical unit starts at 10 pixels and is later set to
    // half an entry height.
    scrollPane =   ComponentFactory.createScrollPane(mainPanel, 
                                                     ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                     ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setBackground (ComponentFactory.DEFAULT_BACK_COLOR);
    scrollPane.setVUnitIncrement (10); 
    obsListwrapperPanel.add("North", topPanel);
    obsListwrapperPanel.add("Center", (Container)scrollPane);
    obsListwrapperPanel.add("South", bottomPanel);
    add(obsListwrapperPanel);
       
    // Build the vector that tell the model what fields to fetch
    ObsView obsView = new ObsView(0, 
                                  (entriesOnPage.getIncrement ()-1) * incrementView.getIncrement (), 
                                  incrementView.getIncrement ());

    // The initial window runs from 0 to (page size - 1) times the increment, e.g. (0, 24, 1) with
    // 25 on a page; the same vectors become both the default and the current retrieve vector.
    model.setDefaultRetrieveVector (fieldSelector.getRetrieveVectors (obsView));
    model.setRetrieveVector (fieldSelector.getRetrieveVectors (obsView));
    Vector viewNames = new Vector();
    for (Enumeration e = fieldSelector.getSelectedViews ().elements(); e.hasMoreElements(); ) {
      String viewName = ((DesiredFieldDescriptor)e.nextElement()).getViewName();
      viewNames.addElement(viewName);

    }         
    // The coordinator is synced with the selected view names; the open-expansion list is created
    // after this and starts empty.
    if (sessionCoordinator != null) sessionCoordinator.syncResultsDisplayChoice(viewNames);
    // Build a vector containing information about which observation have
    //   sub-panels expanded
    openObsList = new Vector();

  }

  /**
   * Initialise the display when a new query has finished
   * executing.
   */
  protected synchronized void initialiseDisplay() {

    // Set up first display:
    // If we don't have at least one increment     
    if (model.getObsDisplay () > 0) {
      // When the list has fewer observations than the step, the increment choice is stepped down
      // until it fits or the first choice is reached, e.g. 7 observations with every 10th drops to
      // every 1st.
      while((model.getObsDisplay () < increment ) && (incrementView.getIndex () > 0)) {
        incrementView.select(incrementView.getIndex ()-1);
        increment = incrementView.getIncrement ();
      }
    }

    // Close all open observations:
    openObsList.removeAllElements();
    // totNum is the last number on the first page: the page span, capped by the list size rounded
    // down to the step. With 47 observations every 10th and 5 on a page, totNum = min(50, 40) =
    // 40.
    int totNum = Math.min (getNumOnPage() * increment, model.getObsDisplay () / increment * increment);
    // The first number is at least one increment: max(10, 40 - 50) = 10, so the batch is 10 to 40
    // with step 10.
    displayBatch (Math.max (increment, totNum - getNumOnPage() * increment), totNum, increment);

  }

  /** 
   * Archive Browser control messages handler.
   * Select all icons on display:
   */
  public void markAll() {

    // Marks in the model first, then every entry on the page.
    model.markAll();                    

    ObsPanel p;
    for (int i = 0; i < mainPanel.countComponents(); i++) {
      p = (ObsPanel)mainPanel.getComponent(i);
      p.markAll();
    }
  }

  protected void moveMarked(ObsListView destination) {

    // Make all changes invisible::
    hidePanels();

    // Marked entries of each panel go to the destination view's update queue; panels are collected
    // first and the empty ones removed in a second pass so the index loop is not disturbed.
    ObsPanel p;
    Vector store = new Vector();
    // Move the marked entries of each panel to the destination view:
    for (int i = 0; i < (mainPanel.countComponents()); i++) {
      p = ((ObsPanel)mainPanel.getComponent(i));
      p.moveMarked(destination);
      store.addElement (p);
    }
    for (Enumeration e = store.elements (); e.hasMoreElements(); ) {
      p = (ObsPanel)e.nextElement ();
      if (p.isEmpty ())
          mainPanel.remove (p);
    }
    // Refill...
    int numPanels = Math.min (entriesOnPage.getIncrement (), model.getObsDisplay () / increment  + 1);

    // If every displayed key entry has gone but the model still has observations, the page is
    // refetched; otherwise only the buttons are updated.
    if ((lastDisplayed <= 0) && (model.getObsDisplay () != 0)) {
      repaginateAndRefresh ();
    }

    // Check if paging buttons are able/disable:
    else {
      reviewPagingButtonEnabling();
    }
    validateAndShow ();                                  
  }
  public void newDisplay() throws Exception {
    // Rebuilds every panel from scratch, unlike reUseDisplay.
    Inform.progress("Creating new list entries for new batch");
    Handlers.activityIndicator.indicateBusy(true, 
                                     "Generating List of Entries...");
                                     
    // The coordinator is told a query finished after an execute or a cancel on a non-basket list.
    if (((!(model instanceof ShoppingList)) && (model.lastActionExecute ()|| model.lastActionCancel())) && sessionCoordinator != null)
                               sessionCoordinator.queryUpdateCompleted(model);
     // An empty page is hidden here; a page that had panels was already hidden by displayEntries.
     if (mainPanel.countComponents () == 0) {
        hidePanels();
     }
     mainPanel.removeAll ();
   Handlers.activityIndicator.indicateBusy(true, 
                                          "Adding Entries to List...");
    // ObsPanel takes zero-based result indexes, hence first - 1. For first 10, last 40, step 10
    // the panels are built for 9, 19, 29 and 39, that is observations 10 to 40.
    for (int i = first-1; i < last; i+= increment) {

      // Generate a new ObsPanel of ObsEntry entries
      ObsPanel newPanel = new ObsPanel(this, i);              
      mainPanel.add("Top Left", newPanel);

    }
    
  }

  protected void pageBack() {
    
    scrollPane.setScrollPosition (0,0);
    recalculateNumOnPage ();
    // The previous page ends one step before the current first entry; l then moves back a step at
    // a time until the page is full or l is within one increment of the start.
    int m = firstDisplayed - increment;
    int l; 
    // Example: first displayed 60, step 10, 5 on a page: m = 50 and l stops at 10, giving 10 to
    // 50. With first displayed 31: m = 21 and l stops at 1, giving 1 to 21.
    for (l = m; ; l -= increment) {
      if ((l <= m - increment * (getNumOnPage()-1)) || (l <= increment))
        break;
    }
    displayBatch (l, m, increment); 
   

  }

  protected void pageForward() {
    
    scrollPane.setScrollPosition (0,0);
    recalculateNumOnPage ();
    // The next page starts one step after the last entry shown; m grows by whole steps until the
    // page is full or a further step would pass the end.
    int l = lastDisplayed + increment;
    int m = l;
    // Example: last displayed 50, step 10, 5 on a page, 73 observations: l = 60, m = 60 is not
    // beyond 63, m = 70 is, so the batch is 60 to 70.
    for (m = l; ; m += increment) {
      if (((m >= l + increment * (getNumOnPage()-1)) || (m > model.getObsDisplay () - increment))) {      
        break;
      }
    }
    displayBatch (l, m, increment);

  }

  /**
    Paints the view, repaginating first if that was scheduled
    @param  g  Graphics of the canvas
  */
  public void paint(Graphics g) {

 
    // A repagination scheduled by scheduleRepaginateAndRefresh is carried out on the next paint in
    // place of normal painting, and the panel size at that moment is recorded.
    if (repaginateAndRefreshRequired == true) {
      repaginateAndRefresh ();
      mainPanelSize = mainPanel.size ();
    }
    else
      super.paint(g);

  }

  /**
    The actual call to the model::displayObservation call to add the ObsPanel
   */
  protected synchronized void performDisplay() {
  try {
    // When the field selector still has the lines selected at the last display, the existing
    // panels are refilled; a basket or a changed selection rebuilds all panels.
    if ((!(model instanceof ShoppingList)) && fieldSelector.selectionsAre(latestSelectedLines)) {
      reUseDisplay();
    }
    else {  
      newDisplay();
    }    
    // openObsList is read two elements at a time, observation keys then view keys; passing
    // generate false stops the pairs being added again.
    for (Enumeration e1 = openObsList.elements(); e1.hasMoreElements(); ) {
       // Reopen the items that were already expanded
      displayItems((ObsKeys)e1.nextElement (), (ObsKeys)e1.nextElement (), false, true);
    }
      
    // Remembered so the next performDisplay can tell whether the selection changed.
    latestSelectedLines = fieldSelector.getSelectedLines ();  
  }
  catch (Exception ioe) {
    
    ioe.printStackTrace();
    // The first display failure triggers one repagination as a retry; refreshByerror is not reset
    // in this class, so later failures are reported to the user instead.
    if (refreshByerror == false) {
       refreshByerror = true;
      repaginateAndRefresh ();
    }
    else {
      Inform.error(("Exception attempting to display batch of observations."
                   +"\n"+"Message: "+ioe.getMessage()));
      ioe.printStackTrace(System.out);
    }
  }
  // Runs after errors too, so the displayed range and the buttons are updated in every case.
  finishDisplay ();
  }

  /**
  * The method used to print results
  */
  public void printResults() {
    PrinterWriter p = null;
    Frame temp = null;
    try {

      // Without Java 2 printing, Netscape privileges are requested and the summary is written
      // through util.PrinterWriter, opened over a small temporary frame.
      if (!Config.isJava2 ())        {
        PrivilegeManager.enablePrivilege ("UniversalPropertyRead");
        PrivilegeManager.enablePrivilege ("UniversalPrintJobAccess");
        temp = new Frame("PrintFile: Summary of "+model.getKeyView().getDescription());
        temp.setSize(200, 50);
        temp.show();
        try {
          p   = new PrinterWriter(temp,"Print Summary of "+model.getKeyView().getDescription(), 
                                  9,
                                  0.5, 0.5, 0.5, 0.5);
        }                
        catch (util.PrinterWriter.PrintCanceledException pc) {
          pc.printStackTrace();
        }
        temp.setVisible (false);
        saveResults (p);
      }
      else  {
        // We are using Java2
        StringBuffer sw = new StringBuffer();
        saveResults (sw);
        // With Java 2, the summary is first written into a StringBuffer, then the java.awt.print
        // classes are driven through reflection by class and method names.
        Object thePrinterJob = Class.forName("java.awt.print.PrinterJob").getMethod("getPrinterJob", new Class[] {}).invoke(null, new Object[] {});
        thePrinterJob.getClass ().getMethod("setJobName", classString != null ? classString : (classString = loadClass("java.lang.String"))).invoke (thePrinterJob, new Object [] {"Print Summary of "+model.getKeyView().getDescription()});
        Object pageFormat  = thePrinterJob.getClass ().getMethod("defaultPage", new Class[] {}).invoke(thePrinterJob, new Object[] {});
        Object paper       = pageFormat.getClass ().getMethod("getPaper", new Class[] {}).invoke(pageFormat, new Object[] {});
        // The imageable area is given in points of 1/72 inch: a half-inch offset at the left and
        // top and an area of 7.5 by 10 inches.
        paper.getClass ().getMethod("setImageableArea", new Class[] {double.class, 
                                                                     double.class, 
                                                                     double.class, 
                                                                     double.class}).invoke(paper, 
                                                        new Object [] {new Double(36), 
                                                                       new Double(36), 
                                                                       new Double(540), 
                                                                       new Double(720)});
        pageFormat.getClass ().getMethod("setPaper", classPaper != null ? classPaper : (classPaper = loadClass("java.awt.print.Paper"))).invoke(pageFormat, new Object[] {paper});
        thePrinterJob.getClass ().getMethod("pageDialog", classPageFormat != null ? classPageFormat : (classPageFormat = loadClass("java.awt.print.PageFormat"))).invoke(thePrinterJob, new Object [] {pageFormat});
        // util.PageableText is built from the summary text, the page format and the job name, and
        // set as the job's Pageable.
        Constructor constructor = (Class.forName("util.PageableText")).getConstructor      (new Class[] {
                                     classString != null ? classString :(classString = loadClass("java.lang.String")), 
                                     pageFormat.getClass (), 
                                     classString != null ? classString : (classString = loadClass("java.lang.String"))
                                  });
        Method setPageable = thePrinterJob.getClass ().getMethod("setPageable", Class.forName("java.awt.print.Pageable"));
        setPageable.invoke (thePrinterJob, new Object [] {constructor.newInstance(new Object [] {sw.toString(), 
                                                                                                 pageFormat, 
                                                                                                 thePrinterJob.getClass ().getMethod("getJobName", new Class[] {}).invoke(thePrinterJob, new Object[] {})
                                                                                               })});
        // The job prints only if the user confirms the print dialog.
        boolean doPrint = ((Boolean)thePrinterJob.getClass ().getMethod("printDialog", new Class[] {}).invoke(thePrinterJob, new Object[] {})).booleanValue();
        if (doPrint) {
          thePrinterJob.getClass ().getMethod("print", new Class[] {}).invoke(thePrinterJob, new Object[] {});
        }
      }
  
    }
    catch (Throwable e) {
      // Any failure, including a missing class or method, is printed and reported as a progress
      // message.
      e.printStackTrace ();
      Inform.progress ("Configuration Parameters Not Found");
    }
    finally {
      // Only the older path opens a PrinterWriter, so only it closes one and disables the
      // coordinator's cancel menu item here.
      if (p != null)  {
        try {
          p.close();
          if (sessionCoordinator != null) sessionCoordinator.disableCancelMenuItem();
        }
        catch (Exception e) {
          e.printStackTrace ();
        }
      }
    }
  }

  /** 
   * Display the observation panels
  */
  protected synchronized void reDisplay() {

    reDisplay(false);
  }
  protected synchronized void reDisplay(boolean session) {
    // The step and the entry height are brought up to date before the page bounds are worked out;
    // an empty model goes back to the initial display.
    recalculateNumOnPage ();
    if (model.getObsDisplay () == 0) {
      initialiseDisplay ();
      return;
    }

    
    // When restoring from the history stack, the range comes from the first stored results: first
    // = low limit + 1, last = low limit + number of results. Low limit 20 with 25 results gives 21
    // to 45.
    if (session) {
       Vector results = model.getViewVectorFromStack(model.getCurrentPositionInStack ());
       RetrieveVector retrieveVector = ((ResultsVector)results.firstElement()).getRetrieveVector (); 
       firstDisplayed = retrieveVector.getObsView ().getLowLimit () + 1;
       lastDisplayed = retrieveVector.getObsView().getLowLimit () + ((ResultsVector)results.firstElement()).size ();
       increment = retrieveVector.getObsView().getIncrement ();
       // A stored increment of 0 is treated as 1 so the paging loops below advance.
       increment = (increment ==0) ? 1 : increment;
    }
    // First entry on this page
    int l = Math.max(increment, firstDisplayed);
    // Adjust it to the number on the page and the number of 
    //     total observations
    int m = l;
    // From l, m grows by whole steps until a page is full or one more step would pass the end, as
    // in pageForward.
    for (; ; m += increment) {
      if ((m >= l + increment * (getNumOnPage()-1)) || (m > model.getObsDisplay () - increment)) {                            

        break;
      }
    }
    // A normal redisplay goes through displayBatch; a stack restore draws the stored range
    // directly with performDisplay, without displayEntries, so no new retrieval is issued from
    // here.
    if (!session)
    // Display the observations from l to m
    displayBatch (l, m, increment);  
    else if (session) {
         this.first = firstDisplayed;
         this.last = lastDisplayed;
         this.inc = increment;
         performDisplay ();
    }
    // Clears the request set by scheduleRepaginateAndRefresh.
    repaginateAndRefreshRequired = false;
  }
  public void reUseDisplay() throws Exception {

    ObsPanel newPanel;
    int count = 0;

    
    // Walks the same zero-based indexes as newDisplay; the count-th existing panel is refilled
    // with remove set, and new panels are made only when the page grew.
    for (int i = first-1; i < last;  i += increment, count ++) {                

      Vector rvs = model.getResults(i);
      if (count < mainPanel.countComponents ()) {
       
        ((ObsPanel)mainPanel.getComponent (count)).displayObservation (model, i, true);
                      
      }
      else {
        // Generate a new ObsPanel of ObsEntry entries
        newPanel = new ObsPanel(this, i);
          mainPanel.add("Top Left", newPanel);

      }

    }
    // Surplus panels hand their entries to the entries stack for reuse and are removed; count is
    // not advanced because each removal shifts the next panel into position count.
    while (count < mainPanel.countComponents ()) {
         ((ObsPanel)mainPanel.getComponent (count)).moveEntriesToStack ();
         mainPanel.remove (mainPanel.getComponent (count));
    }
}

  /**
   * Steps the increment down when the list has fewer observations than the step, then measures a
   * sample entry to set the scroll unit to half an entry height, e.g. 30 pixels for an entry 60
   * pixels high.
   */
  protected void recalculateNumOnPage () {
    
    // If we don't have at least one increment     
    while((model.getObsDisplay () < increment ) && (incrementView.getIndex () > 0)) {
      incrementView.select(incrementView.getIndex ()-1);
      increment = incrementView.getIncrement();
    }

    ObsEntry dummyEntry = null;
    try {
      // To try to get something of the right size, try to generate a dummy obsEntry
      dummyEntry = entryGenerator.generate(model, (DesiredFieldDescriptor)fieldSelector.getSelectedViews().firstElement(), null, genEntryExtraArg);                
  
        hiddenFrame.setLayout(new StackLayout(1, 0));
        hiddenFrame.add("Top Left", dummyEntry);
        hiddenFrame.pack();
        // A zero width means mainPanel has not been laid out yet, so the last width seen by any
        // view is used; otherwise that width is measured and stored for later.
        if (mainPanel.size ().width == 0)
            entryHeight = dummyEntry.preferredHeight (defaultWidth);
        else {
            defaultWidth = mainPanel.size ().width;
            entryHeight = dummyEntry.preferredHeight (mainPanel.size ().width);
        }

      int numPanels = Math.min (entriesOnPage.getIncrement (), model.getObsDisplay () / increment  + 1);
      // Scroll by half an entry
      scrollPane.setVUnitIncrement (entryHeight / 2);

    }
    catch (Exception ioe) {
      ioe.printStackTrace();
      String errorMsg = ("Exception when attempting to fetch first observation."
                         +"\n"+"Message: "+ ioe.getMessage());
      Inform.error(errorMsg);
      // On failure the error is shown and the scroll unit keeps its previous value; any increment
      // change made above stays.
      return;
    }
  }

  /** 
   * Archive Browser control messages handler.
   * Remove all the marked entries in the list:
   */
  public void removeMarked() {
    // Panels drop their marked entries; emptied panels are collected and removed after the loop so
    // the index loop is not disturbed.
    hidePanels();
    ObsPanel p;
    Vector remove = new Vector();
    for (int i = 0; i < mainPanel.countComponents(); i++) {
      p = (ObsPanel)mainPanel.getComponent(i);
      p.removeMarked();
      if (p.isEmpty())
           remove.addElement (mainPanel.getComponent(i));
    }
    for (Enumeration e = remove.elements(); e.hasMoreElements();)
          mainPanel.remove((Component)e.nextElement());
 
    
          int dn = Math.min (entriesOnPage.getIncrement (), model.getObsDisplay ());
          int numPanels = dn/increment;

    // Same refill rule as moveMarked: an empty page with observations left is refetched.
    if ((lastDisplayed <= 0) &&(model.getObsDisplay () != 0)) {
      repaginateAndRefresh ();
    }
    
    else {
      // Check if paging buttons are able/disable:
      reviewPagingButtonEnabling();
    }
    validateAndShow ();                                      
  }

  /** 
   * Archive Browser control messages handler.
   * The removeSelectPerObs() method remove the selected icons for a given observation 
   *                          
   */
  public void removeSelectPerObs(ObsKeys keys) {
    ((ShoppingList) model).removeSelectPerObs(keys);
    // The model is cast to ShoppingList before this loop, so this is only for basket views; each
    // panel then clears the selection for the keys.
    ObsPanel p;
    for (int i = 0; i < mainPanel.countComponents(); i++) {
      p = ((ObsPanel)mainPanel.getComponent(i));
      p.removeSelectPerObs(keys);
    }
    scrollPane.validate ();
    mainPanel.validate ();
  }

  /**
   * Throws after the error message when no view is selected. A key view or filter change is handed
   * to the action thread as CHANGE_VIEW; otherwise the page is redrawn on the caller's thread.
   */
  public synchronized void repaginateAndRefresh () {
     
    if (model.getRetrieveVector().size() == 0){
      Inform.error("You have to select at least one View");
      throw (new RuntimeException("You have to select at least one View"));
    }
    if (keyViewChanged || filterChanged) {
      action = CHANGE_VIEW;
      synchronized (this) {
        notify();
      }
    }
    else {
      reDisplay();
    }
    
  }

  /** 
   * Works out whether the buttons should be enabled or disabled
   */
  protected void reviewPagingButtonEnabling() {
    // Start is off only when the page begins at the first number, one increment; Previous is on
    // while the first entry is beyond one increment.
    if (firstDisplayed != increment)
      startButton.setEnabled(true);
    else
      startButton.setEnabled(false);

    if (firstDisplayed > increment)
      prevButton.setEnabled(true);
    else
      prevButton.setEnabled(false);

    // End is on unless the last entry is the last observation; Next is on when another whole step
    // fits. With step 10, 47 observations and last displayed 40, Next is off (50 > 47) but End is
    // on.
    if (lastDisplayed != model.getObsDisplay ())
      endButton.setEnabled(true);
    else
      endButton.setEnabled(false);

    if (lastDisplayed + increment <= model.getObsDisplay ())
      nextButton.setEnabled(true);
    else
      nextButton.setEnabled(false);

  }

  /**
   * Action execute in different thread...
  */
  public void run() {
    // The loop runs only while actionThread still refers to this thread.
    Thread me = Thread.currentThread();
    while (me == actionThread) {
      // Wait for notification before doing something
      try {
        synchronized(this) {
          // Waiting needs the monitor, which is released during wait(); notify comes from
          // displayBatch, fillStack or repaginateAndRefresh.
          wait();
        }
      }
      catch (InterruptedException e) {
        // An interrupt restarts the wait without acting on the current action value.
        continue;
      }
      switch (action) {
      case GENERATE_ENTRIES:
        generateEntries();
        break;
      case DISPLAY_ENTRIES:
        displayEntries();
        break;
      // changeView updates the model, and reDisplay then reaches displayBatch while action is
      // still CHANGE_VIEW, so the page is drawn on this thread; the key-view flag is cleared only
      // afterwards.
      case CHANGE_VIEW:
        changeView();

        reDisplay ();
        keyViewChanged = false;
        break;
      }
      // Reset after every pass so a later displayBatch call does not take the direct CHANGE_VIEW
      // path.
      action = NONE;
    }
  }

  /**
   * Save results to a file or a printable thing
  */
  public synchronized void saveResults(Object o) {
     saveResults(o, null, true);
  }
  /**
   * Output goes to o when it is a FileOutputStream, a util.PrinterWriter or a StringBuffer; other
   * types get nothing written. viewsToBeSaved, when given, maps view names to the layers to save
   * and limits which views are written.
   */
  public synchronized void saveResults(Object o, OrderedHashtable viewsToBeSaved, boolean addHeaders) {
     cancelSaveRequested = false;
     String header = null;
     String emptyLines[] = {"", "", ""};
     int numToStep = 100;
     // The title uses the key view description in upper case, or the first view name in the table
     // when one is given.
     if (addHeaders  && viewsToBeSaved == null)  {
        header = "\n" + "                            -SUMMARY OF "+model.getKeyView().getDescription().toUpperCase()+"-";
        header += "\n";
        header += "\n";
     }
     else if (addHeaders && viewsToBeSaved != null)  {
        header = "\n" + "                            -SUMMARY OF "+viewsToBeSaved.getOrderedKeys().elementAt(0)+"-";
        header += "\n";
        header += "\n";
     }
 
     try  {
            // Print header if applicable
            if (header != null) {
               if (o instanceof java.io.FileOutputStream) 
                   ((FileOutputStream)o).write(header.getBytes());
               if (o instanceof util.PrinterWriter) 
                 ((PrinterWriter)o).write(header.toCharArray(), 0, header.toCharArray().length);
               if (o instanceof StringBuffer) 
                  ((StringBuffer)o).append(header);
            }
                            
            // Save all the datas
            DesiredFieldDescriptor dfd;
            ViewVector keyViews = null;
            Vector usedKeys = new Vector();
            // The keys to save cover the model's used keys plus every element of openObsList, both
            // observation and view keys, so expanded views get retrieve vectors too.
            usedKeys = (Vector)model.getUsedKeys().clone();
            for (Enumeration e = openObsList.elements (); e.hasMoreElements(); ) {
              usedKeys.addElement (e.nextElement ());
            }
            keyViews = fieldSelector.getAllRetrieveVectors (new ObsView(0, entriesOnPage.getIncrement ()-1, incrementView.getIncrement ()), usedKeys, model);            
       
            MatchObsEntry firstEntry;
            // Descriptor headers are written only when there is no view table; column headers for
            // each view follow whenever addHeaders is set.
            if (addHeaders && viewsToBeSaved == null)  {
               for (Enumeration f = keyViews.elements(); f.hasMoreElements(); )  {         
                  dfd = ((RetrieveVector)f.nextElement()).getDescriptor();
                  if ((viewsToBeSaved != null) && (viewsToBeSaved.getOrderedKeys().indexOf(dfd.getViewName().trim()) == -1))
                      continue;
                  Vector layerToSave = viewsToBeSaved == null  ? null : (Vector)viewsToBeSaved.get (dfd.getViewName().trim());
                  
                  firstEntry = (MatchObsEntry)entryGenerator.generate(model, dfd, null, genEntryExtraArg);                    
                  if (o instanceof java.io.FileOutputStream) 
                     ((FileOutputStream)o).write(firstEntry.getHeadersDescriptors (layerToSave).getBytes()); 
                  if (o instanceof util.PrinterWriter) 
                      ((PrinterWriter)o).write(firstEntry.getHeadersDescriptors (layerToSave).toCharArray(), 0, firstEntry.getHeadersDescriptors (layerToSave).toCharArray().length);
                  if (o instanceof StringBuffer) 
                      ((StringBuffer)o).append(firstEntry.getHeadersDescriptors (layerToSave));
               }


            }
            if (addHeaders) {   
               for (Enumeration f = keyViews.elements(); f.hasMoreElements(); )  {         
                  dfd = ((RetrieveVector)f.nextElement()).getDescriptor();
                  if ((viewsToBeSaved != null) && (viewsToBeSaved.getOrderedKeys().indexOf(dfd.getViewName().trim()) == -1))
                      continue;
                  Vector layerToSave = viewsToBeSaved == null  ? null : (Vector)viewsToBeSaved.get (dfd.getViewName().trim());

                  firstEntry = (MatchObsEntry)entryGenerator.generate(model, dfd, null, genEntryExtraArg);                    
                  if (o instanceof java.io.FileOutputStream) 
                     ((FileOutputStream)o).write(firstEntry.getHeaders (layerToSave).getBytes()); 
                  if (o instanceof util.PrinterWriter) 
                      ((PrinterWriter)o).write(firstEntry.getHeaders (layerToSave).toCharArray(), 0, firstEntry.getHeaders (layerToSave).toCharArray().length);
                  if (o instanceof StringBuffer) 
                      ((StringBuffer)o).append(firstEntry.getHeaders (layerToSave));

               }
            }

            // Observations are fetched 100 at a time: with 250 observations the windows are 0 to
            // 99, 100 to 199 and 200 to 249, and the progress text shows 1 to 100 and so on.
            for (int i = 0; i < model.getObsDisplay(); i+= numToStep) {
               // Displays the progress...
               if (i % numToStep == 0)
                   Handlers.activityIndicator.indicateBusy(true,
                         "Retrieving and Saving "+model.getKeyView().getDescription()+(i+1)+" to "+Math.min (model.getObsDisplay (), i+numToStep)); 
               ObsView  obsView = new ObsView(i, Math.min (model.getObsDisplay (), i+numToStep)-1, 1);
               // Checked before each batch retrieval; returning still runs the finally block,
               // which closes a file or printer.
               if (cancelSaveRequested == true)
                return;
               if (model instanceof ShoppingList)
                  model.retrieveFull (fieldSelector.getRetrieveVectorsNoImage(model, obsView));
               else
                  model.retrieve (fieldSelector.getRetrieveVectorsNoImage(model, obsView));
               MatchObsEntry rd;
               for (int l = i; l <= obsView.getHighLimit(); l++)
               {
                  // A cycle for the layers saves to the file
                  for (Enumeration iter = model.getResults(l).elements(); iter.hasMoreElements();) {
                     // Results for one observation alternate a descriptor and a Vector of value
                     // rows, so each pass reads two elements; one entry is generated per layer and
                     // refilled for each row.
                     dfd         =  (DesiredFieldDescriptor)iter.nextElement();
                     rd        =  null;
                     for (Enumeration j = ((Vector)iter.nextElement()).elements(); j.hasMoreElements(); ) {
                        Vector values = (Vector)j.nextElement();
                        if (rd == null)
                            rd = (MatchObsEntry)entryGenerator.generate(model, dfd, values, genEntryExtraArg);
                        // With a view table, only layers whose key description is listed are
                        // written, each with its own list of layers to save.
                        if ((viewsToBeSaved == null) || (viewsToBeSaved.getOrderedKeys().indexOf(dfd.getKeys ().getDescription().trim()) != -1)) {
                          rd.displayObservation (model, dfd, values);
                          Vector layerToSave = viewsToBeSaved == null  ? null : (Vector)viewsToBeSaved.get (dfd.getKeys ().getDescription ().trim());
                      
                          if (o instanceof java.io.FileOutputStream) 
                              ((FileOutputStream)o).write(rd.getString (layerToSave).getBytes());
                          if (o instanceof util.PrinterWriter) 
                              ((PrinterWriter)o).write(rd.getString (layerToSave).toCharArray(), 0, rd.getString (layerToSave).toCharArray().length);
                          if (o instanceof StringBuffer) 
                              ((StringBuffer)o).append(rd.getString (layerToSave));
                       }
                       
                       if (cancelSaveRequested == true)
                          return;
                       // After each row, the row's expanded sub-views from openObsList are written
                       // too.
                       writeExpandedViews(o, values, obsView, false, viewsToBeSaved, keyViews);
                    }
                 }

               }
     
         }
    }
    catch (Exception ioe) {     
      ioe.printStackTrace();
      String errorMsg = ("Internal error on attempting to retrieve "+ 
                         "observation parameters. Exception raised: \n" +
                         ioe.getMessage());
      // Errors that follow a cancel are not reported.
      if (cancelSaveRequested != true)
         Inform.error(errorMsg);
    }
    finally {
       if (sessionCoordinator != null) sessionCoordinator.disableCancelMenuItem();
       // Files and printer writers are closed here; a StringBuffer is left to the caller.
       if (o != null) 
       {
            try {
                if (o instanceof java.io.FileOutputStream) 
                    ((FileOutputStream)o).close();
                if (o instanceof util.PrinterWriter)
                    ((PrinterWriter)o).close();
            }
            catch (Exception e) {
                e.printStackTrace ();
            }
       }
    }
  }
  /**
   * For each view in the selector that has a FITS catalogue and a non-empty list in the model, a
   * products.FITSResultsRetrieve is built by reflection with a numbered file name, the list and
   * the coordinator.
   */
  public void saveResultsAsFits()
  {
      cancelSaveRequested = false;
      Vector viewsList = fieldSelector.getViewList ();
      Vector obsLists = new Vector();
      for (Enumeration e = viewsList.elements (); e.hasMoreElements(); ) {
        DesiredFieldDescriptor dfd = (DesiredFieldDescriptor)e.nextElement();
        // Views without a catalogue, and catalogue lists with no entries, are skipped; cancel is
        // checked after each view.
        if (dfd.getHasFitsCatalogue ()) {
          ObsList obsList = model.getObsList(dfd.getKeys ());
          if (obsList.size () > 0)
              obsLists.addElement (obsList);
        }
        if (cancelSaveRequested == true)
          return;
      }    
      // A warning is shown and nothing is saved when no view is selected or no selected catalogue
      // has entries.
      if (viewsList.size () == 0)
         Inform.warning ("Please select at least one catalogue in the display");
      else if (obsLists.size () == 0)
         Inform.warning ("The entries you have in your list have no associated FITS catalogue.\n"+"Please make sure that you have in your list entries with one.");         
      else {
          try {
              Constructor newInstance = (Class.forName("products.FITSResultsRetrieve")).getConstructor (new Class[] {classString != null ? classString : (classString = loadClass("java.lang.String")), classObsList != null ? classObsList : (classObsList = loadClass("model.vector.ObsList")), classCoordinator != null ? classCoordinator : (classCoordinator = loadClass("ida.interfaces.ObsCatSessionCoordinator"))});
            for (Enumeration e = obsLists.elements (); e.hasMoreElements (); ) {
              if (cancelSaveRequested == true)
                  return;
              // counter is static and post-incremented: with counter 3 and two lists the files are
              // resultsFITS3.fits and resultsFITS4.fits, leaving counter at 5.
              String fileName = "resultsFITS"+counter+++".fits";
              ObsList obsList = (ObsList)e.nextElement();
              newInstance.newInstance(new Object [] {fileName, obsList, sessionCoordinator});
            }
          }
          catch (Exception e) {
              Inform.error ((e.getMessage()));
          }
      }
      if (sessionCoordinator != null) sessionCoordinator.disableCancelMenuItem();
  }
  /**
   * Writes the same data as saveResults as an HTML page: a title, header rows for each retrieved
   * view, then every observation in batches of 100, each entry and expanded view followed by two
   * line breaks.
   */
  public void saveResultsAsHtml(FileOutputStream fostream) {
     cancelSaveRequested = false;
     String emptyLines[] = {"", "", ""};
     int numToStep = 100;
     
     String header = "<HTML>\n"; 
     header       += "<HEAD>\n";
     header       += "<TITLE>-SUMMARY OF "+model.getKeyView().getDescription().toUpperCase()+"-</TITLE>";
     header       += "</HEAD>\n";
     header       += "<BODY BGCOLOR=\"SILVER\">\n";
     
     // The page carries a script function openpopup(str, color, w, h) that opens a window of the
     // given size, writes str into it and sets its background colour.
     header       += "<script>   \n";
     header       += "function openpopup(str,color,w,h){  \n";
     header       += "  winpops=window.open(\"\",\"\",\"width=\"+w +\",height=\"+h +\", resizable,\") \n";
     header       += "  winpops.document.write(str) \n";
     header       += "  winpops.document.bgColor = color \n";
     header       += "  winpops.document.close() \n";
     header       += "}  \n";
     header       += "</script>   \n";
     header       += "<CENTER>\n"; 
     header       += "<H1>-SUMMARY OF "+model.getKeyView().getDescription().toUpperCase()+"-</H1>"; 

     try  {
            // Print header
            fostream.write(header.getBytes());
     }
     catch (Exception e) {
            e.printStackTrace ();
     }
                            
     // Save all the datas
     DesiredFieldDescriptor dfd;
     ViewVector keyViews = null;
     Vector usedKeys = new Vector();
     usedKeys = (Vector)model.getUsedKeys().clone();
     for (Enumeration e = openObsList.elements (); e.hasMoreElements(); ) {
       usedKeys.addElement (e.nextElement ());
     }
     keyViews = fieldSelector.getAllRetrieveVectors (new ObsView(0, entriesOnPage.getIncrement ()-1, incrementView.getIncrement ()), usedKeys, model);            
       
     MatchObsEntry firstEntry;
     try  {                                 
         for (Enumeration g = keyViews.elements(); g.hasMoreElements(); )  {         
           dfd = ((RetrieveVector)g.nextElement()).getDescriptor();
           firstEntry = (MatchObsEntry)entryGenerator.generate(model, dfd, null, genEntryExtraArg);                    
           fostream.write((firstEntry.getHtmlHeaders() + "<BR><BR>").getBytes());
         }
     }
     catch (Exception f) {
         f.printStackTrace ();
     }

     // An error in one batch is reported and the loop goes on to the next batch; a cancel returns
     // at once.
     for (int i = 0; i < model.getObsDisplay(); i+= numToStep) {
        // Displays the progress...
        if (i % numToStep == 0)
            Handlers.activityIndicator.indicateBusy(true,
                  "Retrieving and Saving "+model.getKeyView().getDescription()+" "+(i+1)+" to "+Math.min (model.getObsDisplay (), i+numToStep)); 
        ObsView  obsView = new ObsView(i, Math.min (model.getObsDisplay (), i+numToStep)-1, 1);
        try {
                
           if (model instanceof ShoppingList)
              model.retrieveFull (fieldSelector.getRetrieveVectorsNoImage(model, obsView));
           else
              model.retrieve (fieldSelector.getRetrieveVectorsNoImage(model, obsView));
           MatchObsEntry rd;
           for (int l = i; l <= obsView.getHighLimit(); l++)
           {
              // A cycle for the layers saves to the file
              for (Enumeration iter = model.getResults(l).elements(); iter.hasMoreElements();) {
                 dfd         = (DesiredFieldDescriptor)iter.nextElement();
                 rd        = null;
                 for (Enumeration j = ((Vector)iter.nextElement()).elements(); j.hasMoreElements(); ) {
                    Vector values = (Vector)j.nextElement();
                    if (rd == null)  {
                        rd = (MatchObsEntry)entryGenerator.generate(model, dfd, values, genEntryExtraArg);
                    }
                    // One entry per layer is generated on the first row and refilled for each
                    // later row.
                    rd.displayObservation (model, dfd, values);
                    fostream.write((rd.getHtmlString() + "<BR><BR>").getBytes());
                    if (cancelSaveRequested == true)
                      return;
                    writeExpandedViews(fostream, values, obsView, true, null, keyViews);
                }
             }
           }
        }
        catch (Exception ioe) {
          String errorMsg = ("Internal error on attempting to retrieve "+ 
                             "observation parameters. Exception raised: \n" +
                             ioe.getMessage());
          ioe.printStackTrace();
          if ( cancelSaveRequested != true)
            Inform.error(errorMsg);
        }
        // All the parameters for this batch saved
        if (cancelSaveRequested == true)
          return;

     }
       
     // The closing tags are written only when the loop finishes without a cancel; the stream
     // itself is left open for the caller.
     try {
          fostream.write(("</BODY></HTML>").getBytes());
     }
     catch (Exception e) {
             e.printStackTrace ();
     }
     if (sessionCoordinator != null) sessionCoordinator.disableCancelMenuItem();
  }
  /**
   * Writes a list of paths built by buildScwPath, one per result row of the view whose keys id is
   * "scwKeys", after a header made from the retrieved info.
   */
  public synchronized void saveResultsSCWs(Object o) {
     int numToStep = 100;
     try  {
            MatchObsEntry firstEntry = null;

          OrderedHashtable views = null;
          DesiredFieldDescriptor dfd = null;
          // The server's view table is searched for the descriptor keyed by "scwKeys", and a copy
          // is taken so setting its selected items does not change the shared one.
          ServerRequest request = new ServerRequest();
          views = (OrderedHashtable)request.readViewTable();
          for (Enumeration e = views.getOrderedValues().elements(); e.hasMoreElements();) {
             dfd = (DesiredFieldDescriptor)e.nextElement();
             if (dfd.getKeys().getId().equals("scwKeys")) {
                dfd = (DesiredFieldDescriptor)dfd.copy();
                break;
             }
          }
          ObsList obsList = (ObsList)model.getObsList(dfd.getKeys());
          // The descriptor is limited to the items of its "Save List Of SCWs" level, and info is
          // retrieved for the whole list before the header is built from it.
          dfd.setSelectedItems  (dfd.getLevelWithConstraints("Save List Of SCWs"));
          ObsView obsView1 = new ObsView(0, obsList.size()-1, 1);
          RetrieveVector retrieveVector = new RetrieveVector(obsView1, dfd);
          Vector info = model.retrieveInfo  (obsList, retrieveVector);
          boolean headerDone = false;
       
          if(!headerDone)                                                
          {
                String header;
                // The header comes from util.FieldTools.generateSaveSCWsHeader, called by
                // reflection with the info vector; it is written once, before the batches.
                header = (String)Class.forName("util.FieldTools").getMethod("generateSaveSCWsHeader", new Class[] {classVector != null ? classVector : (classVector = loadClass("java.util.Vector"))}).invoke(null, new Object[] {info});
                if (o instanceof java.io.FileOutputStream) 
                   ((FileOutputStream)o).write(header.getBytes());
                if (o instanceof util.PrinterWriter) 
                   ((PrinterWriter)o).write(header.toCharArray(), 0, header.toCharArray().length);
                if (o instanceof StringBuffer) 
                   ((StringBuffer)o).append(header);
                headerDone = true; 
          }

            // Batches of 100 step through the list; each window is capped by the model's displayed
            // count.
            for (int batchNum = 0; batchNum < obsList.size(); batchNum += numToStep) {
               // Displays the progress...
               if (batchNum % numToStep == 0)
                   Handlers.activityIndicator.indicateBusy(true,
                         "Retrieving and Saving "+model.getKeyView().getDescription()+(batchNum+1)+" to "+Math.min (model.getObsDisplay (), batchNum+numToStep)); 
               ObsView  obsView = new ObsView(batchNum, Math.min (model.getObsDisplay (), batchNum+numToStep)-1, 1);
               if (cancelSaveRequested == true)
                return;
               if (model instanceof ShoppingList) {
                  model.retrieveFull (fieldSelector.getRetrieveVectorsNoImage(model, obsView));
               }
               else
                  model.retrieve (fieldSelector.getRetrieveVectorsNoImage(model, obsView));
               MatchObsEntry rd;
               for (int l = batchNum; l <= obsView.getHighLimit(); l++)
               {
                  // A cycle for the layers saves to the file
                  for (Enumeration iter = model.getResults(l).elements(); iter.hasMoreElements();) {
                     DesiredFieldDescriptor dfd1 = (DesiredFieldDescriptor)iter.nextElement();
                     // Descriptors of the "scwKeys" view are copied before use, and only rows of
                     // that view are written.
                     if (dfd1.getKeys ().getId ().equals ("scwKeys"))
                         dfd1 = (DesiredFieldDescriptor)dfd1.copy ();
                     rd        =  null;
                     for (Enumeration j = ((Vector)iter.nextElement()).elements(); j.hasMoreElements(); ) {
                        Vector values = (Vector)j.nextElement();
                        if (rd == null)
                            rd = (MatchObsEntry)entryGenerator.generate(model, dfd1, values, genEntryExtraArg);
                        if (dfd1.getKeys ().getId ().equals ("scwKeys"))  {
                          rd.displayObservation (model, dfd1, values);
                      
                         if (o instanceof java.io.FileOutputStream) 
                              ((FileOutputStream)o).write(buildScwPath(rd.getString (null)).getBytes());
                          if (o instanceof util.PrinterWriter) 
                              ((PrinterWriter)o).write(buildScwPath(rd.getString (null)).toCharArray(), 0, buildScwPath(rd.getString (null)).toCharArray().length);
                          if (o instanceof StringBuffer) 
                              ((StringBuffer)o).append(buildScwPath(rd.getString (null)));
                       }
                       if (cancelSaveRequested == true)
                          return;   
                   }
                 }

               }
     
         }
    }
    catch (Exception ioe) {     
      ioe.printStackTrace();
    }
    finally {
       if (sessionCoordinator != null) sessionCoordinator.disableCancelMenuItem();
       if (o != null) 
       {
            try {
                if (o instanceof java.io.FileOutputStream) 
                    ((FileOutputStream)o).close();
                if (o instanceof util.PrinterWriter)
                    ((PrinterWriter)o).close();
            }
            catch (Exception e) {
                e.printStackTrace ();
            }
       }
    }
  }
  /**
   * Defers the repagination to the next paint().
   */
  public void scheduleRepaginateAndRefresh () {
    repaginateAndRefreshRequired = true;
  }

  /**
  * Provides an evolved way to access display the constraint views
  */
  public void selectConstrainViews(Vector viewNames) {
    fieldSelector.selectConstrainViews (viewNames);
  }

  /**
  * Provides an evolved way to select a set number of views
  */
  public void selectViews(Vector viewNames) {
    fieldSelector.selectViews (viewNames);
  }

  /** 
   * Archive Browser control messages handler.
   * Select or deselect a set of items
   * @param selected    Boolean indicating whether the image should be selected or deselected
   * @param keys        Observation type
   * @param description Type of details:
                        This String can be a grid level or a label
   */
  public void setSelectPerObs(ObsKeys keys, String description, boolean selected) {       
    // Updates the selection on every page panel, then, for a basket, builds a panel around an
    // entry for the keys of this type and records its selection in the ShoppingList. A non-basket
    // model fails the cast inside the try and the error is reported.
    ObsKeys theKeys = keys;
    ObsPanel p;
    for (int i = 0; i < mainPanel.countComponents(); i++) {
         p = ((ObsPanel)mainPanel.getComponent(i));
         p.setSelectPerObs(keys, description, selected);
    }    
    try {
        // A null result means the basket holds no keys of this type, and only the page panels
        // change.
        ObsKeys k = ((ShoppingList) model).getObsKeysForType(keys);
        if (k != null) {
            Vector v = new Vector();
            v.addElement (k);          
                ObsEntry obsEntry = entryGenerator.generate(model,fieldSelector.getDesiredFieldDescriptor (keys), v, genEntryExtraArg);                  
            ObsPanel p1 = new ObsPanel(this, obsEntry);
            p1.setSelectPerObs (keys, description, selected);
            ((ShoppingList) model).setSelectPerObs(p1.getObsKeys(), selected);
        }
    }
    catch (Exception e) {
        Inform.error (e);
    }
    scrollPane.validate ();
    mainPanel.validate ();
   }
  public void setSelectPerObs(ObsKeys keys, boolean selected) {       
    setSelectPerObs(keys, null, selected);
    
  }

  public void unMarkAll() {
    ObsPanel p;
    for (int i = 0; i < mainPanel.countComponents(); i++) {
        p = (ObsPanel)mainPanel.getComponent(i);
        p.unMarkAll();
    }
  }

  /** 
   * Call back from the model after its state is changed: 
   *@param o    Object that generate the update message
   *@param arg  Argument to be passed by the object that generates the update message
   */
  public void update(Observable o, Object arg) {

    // Dispatches on the model's last action: retrieval and moves need nothing here; mark and
    // unmark apply to the keys passed in; remove, execute, cancel, moves in the stack and added
    // chains each redraw the page in their own way.
    if (model.lastActionRetrieve() || model.lastActionMoveMarked () || model.lastActionMoveAll()) {
        // Nothing to do for these actions
    }  
    else if (model.lastActionMark () ) {

      // For mark and unmark, arg is a Vector of ObsKeys; each key is applied to every panel.
      Vector allKeys = (Vector)arg;
      ObsKeys keys;
      for (Enumeration e = allKeys.elements();  e.hasMoreElements();) {
         keys = (ObsKeys)e.nextElement();  
         for (int i = 0; i < mainPanel.countComponents(); i++) {
           ((ObsPanel)mainPanel.getComponent(i)).mark(keys);
        }
      }
    }
    else if (model.lastActionunMark () ) {

       Vector allKeys = (Vector)arg;
       ObsKeys keys;
       for (Enumeration e = allKeys.elements();  e.hasMoreElements();) {
          keys = (ObsKeys)e.nextElement();  
          for (int i = 0; i < mainPanel.countComponents(); i++) {
             ((ObsPanel)mainPanel.getComponent(i)).unMark(keys);
          }
       }

    }
    else if (model.lastActionRemove ()) {

      removeMarked();
    }
    else if (model.lastActionExecute ()) 
      initialiseDisplay();
    else if (model.lastActionMoveInStack ())
    {
      try {
          // Moving in the history stack restores that entry's open expansions first, so
          // reDisplay(true) reopens them.
          openObsList.removeAllElements (); 
          for (Enumeration openObsList1 = model.getOpenObsListInStack().elements(); openObsList1.hasMoreElements();)  {
              openObsList.addElement (openObsList1.nextElement ());
          }
          reDisplay(true);
          // When the stack entry belongs to another user than the one registered, the view vector
          // is cleared, the page is refetched and the stack is marked with the current user.
          if ((((model.getNelements () > 0)) && (model.getUserNameInStack ().equals (model.getRegistered().getUserID()) == false)))         {
              model.setViewVector (null);
              updateList ();
              model.setUserNameInStack (model.getRegistered().getUserID());
            
          }
      }
      catch (Exception e) {
          e.printStackTrace ();
      }

    }
    else if (model.lastActionCancel()) 
      initialiseDisplay ();
    else if (model.lastActionAdd()) {
    }
    else if (model.lastActionAddChain()) 
      repaginateAndRefresh ();
  }

  /**
    Force a display page update
  */
  public void updateList() {
    // Runs displayEntries on the caller's thread rather than the action thread.
    try {
      displayEntries();
    }
    catch (Exception ioe) {
      ioe.printStackTrace();
      String errorMsg = ("Internal error on attempting to retrieve "+ 
                         "observation parameters. Exception raised: \n" +
                         ioe.getMessage());
      System.out.println(errorMsg);
      Inform.error(errorMsg);
    }      
  }

  protected void validateAndShow () {
      // The frame is resized before validation so the layout uses the new width.
      boolean needValidate=resizeMainFrame ();
      scrollPane.setVisible(true);
      mainPanel.setVisible(true);
      scrollPane.validate();
      mainPanel.validate();
      // This container is validated again only when the frame was resized, which is every call
      // outside a basket.
      if (needValidate)
         validate ();
  }
  /**
   * Writes the expanded sub-views open for the observation of one saved row. Each match in
   * openObsList is an observation at position index with its view at index + 1; the search resumes
   * two places on.
   */
  public void writeExpandedViews(Object o, Vector values, ObsView  obsView, boolean saveAsHtml, OrderedHashtable viewsToBeSaved, ViewVector models)  {
  int index = -2;
  try  {
    // The row's first element is mapped to the model's own ObsKeys object before searching,
    // starting at index -2 + 2 = 0.
    ObsKeys theKeys = model.getObsKeys((ObsKeys)values.firstElement());
    // Look for the entries of this observation that are expanded
    while ((index = openObsList.indexOf(theKeys, index + 2)) >= 0) {
           ObsKeys obsKeys = (ObsKeys)openObsList.elementAt(index);
           // A pair whose view keys have the same id as the observation keys is the key view
           // itself, already written by the caller, and is skipped.
           if (((ObsKeys)openObsList.elementAt(index + 1)).getId ().equals (((ObsKeys)openObsList.elementAt(index)).getId ()))
               continue;
           Vector keyView = new Vector ();
           keyView.addElement (openObsList.elementAt(index));
           keyView.addElement (openObsList.elementAt(index + 1));

           // Retrieve the expanded views
           Vector info = model.retrieveSingleObs(obsKeys, models);
           if ((viewsToBeSaved != null) && (viewsToBeSaved.getOrderedKeys().indexOf(((ObsKeys)keyView.lastElement ()).getDescription()) == -1))
               continue;
             
           // Elements from 2 on alternate a descriptor and its rows; only the layer whose view
           // name matches the expanded view's description is written.
           for (int z = 2; z < info.size(); z+= 2) {
             DesiredFieldDescriptor dfd = (DesiredFieldDescriptor)info.elementAt(z);     
             MatchObsEntry rd = null;

             if (!dfd.getViewName().equals(((ObsKeys)openObsList.elementAt(index + 1)).getDescription()))
                 continue;
 
             for (Enumeration items = ((Vector)info.elementAt(z + 1)).elements (); items.hasMoreElements(); ) {
   
               Vector nextItems = (Vector)items.nextElement ();
               // Rows whose keys the model does not contain are skipped; one entry is generated
               // for the layer and refilled per row.
               if (!model.contains ((ObsKeys)nextItems.firstElement ()))
                   continue;
               if (rd == null) {        
                 rd = (MatchObsEntry)entryGenerator.generate(model, dfd, nextItems, genEntryExtraArg);
               }
   
               rd.displayObservation (model, dfd, nextItems);
               Vector layerToSave = viewsToBeSaved == null  ? null : (Vector)viewsToBeSaved.get (((ObsKeys)keyView.lastElement ()).getDescription());
               // HTML output uses the entry's HTML text and line breaks; otherwise the layers
               // named for this view in viewsToBeSaved are written as plain text.
               if (saveAsHtml) {
                   if (o instanceof java.io.FileOutputStream) 
                      ((FileOutputStream)o).write((rd.getHtmlString() + "<BR><BR>").getBytes());
                   if (o instanceof util.PrinterWriter)
                      ((PrinterWriter)o).write((rd.getHtmlString() + "<BR><BR>").toCharArray(), 0, (rd.getHtmlString() + "<BR><BR>").toCharArray().length);
                   if (o instanceof StringBuffer) 
                      ((StringBuffer)o).append((rd.getHtmlString() + "<BR><BR>"));
               }
               else  {
                 // Then, save
                 if (o instanceof java.io.FileOutputStream) 
                   ((FileOutputStream)o).write(rd.getString (layerToSave).getBytes());
                 if (o instanceof util.PrinterWriter) 
                   ((PrinterWriter)o).write(rd.getString (layerToSave).toCharArray(), 0, rd.getString (layerToSave).toCharArray().length);
                 if (o instanceof StringBuffer) 
                   ((StringBuffer)o).append(rd.getString (layerToSave));
               }
             }
           }
    }
   }
    catch (Exception ioe) {
      String errorMsg = ("Internal error on attempting to retrieve "+ 
                         "observation parameters. Exception raised: \n" +
                         ioe.getMessage());
      ioe.printStackTrace();
      Inform.error(errorMsg);
    }      
  }

/**
 * Inner class: a container whose wrapperPanel holds ObsEntry components, nested ObsPanels for
 * deeper views and, when the view has more entries than fit, a row of paging buttons. Its
 * secondary paging covers model positions from secEntriesStart up to secEntriesEnd, exclusive.
 */
class ObsPanel extends Container implements ActionListener, Runnable {
    /**
     * owner is the view that created the panel; listView is rebound by setObsListView when the
     * panel moves to another view and receives the lastDisplayed decrements.
     */
    private final ObsListView owner;
    protected ObsListView listView;
    protected Model model;
    protected DesiredFieldDescriptor descriptor;
    protected ObsKeys parentObs;
    /**
     * Rows for this panel's descriptor, each a Vector whose first element is its ObsKeys; a row of
     * size 1 holds keys only and has not been loaded.
     */
    protected Vector sVector;
    /**
     * secEntriesIndex is the position just after the last secondary entry shown; the paging
     * buttons and fetch ranges are worked out from it.
     */
    protected int secEntriesIndex;
    protected int secEntriesTotal;
    /**
     * start and end are the range requested by the last fetch; refreshEntries reads them on its
     * own thread.
     */
    protected int secEntriesStart;
    protected int secEntriesEnd;
    protected int start;
    protected int end;
    protected Container wrapperPanel;
    private PanelInBox buttonBox;
    private ButtonAble startButton;
    private ButtonAble previousButton;
    private ButtonAble nextButton;
    private ButtonAble endButton;

    /**
     * -1 for both bounds means they are unknown, which makes displayObservation read them from the
     * model for the first row.
     */
    public ObsPanel(ObsListView view) {
        owner = view;
        listView = view;
        model = owner.model;
        secEntriesEnd = secEntriesStart = -1;
        setLayout(new StackLayout(1, 0));
        wrapperPanel = LPanel.createPanel();
        wrapperPanel.setLayout(new StackLayout(1, 0));
        add("Wide", wrapperPanel);
    }

    /**
     * Fills the panel from the model's results at the given zero-based index.
     */
    public ObsPanel(ObsListView view, int position) throws Exception {
        this(view);
        displayObservation(model, position);
    }

    public ObsPanel(ObsListView view, ObsEntry entry) {
        this(view);
        wrapperPanel.add("Top Left", entry);
    }

    /**
     * Makes an entry for the descriptor through the view's generator.
     */
    public ObsPanel(ObsListView view, DesiredFieldDescriptor d) throws Exception {
        this(view);
        descriptor = d;
        ObsEntry entry = view.entryGenerator.generate(model, d, null, view.genEntryExtraArg);
        wrapperPanel.add("Top Left", entry);
    }

    /**
     * Uses the enclosing ObsListView instance as the view.
     */
    ObsPanel(DesiredFieldDescriptor d) throws Exception {
        this(ObsListView.this, d);
    }

    public ObsPanel(ObsListView view, DesiredFieldDescriptor d, ObsEntry entry) {
        this(view);
        descriptor = d;
        wrapperPanel.add("Top Left", entry);
    }

    /**
     * Before paging, the secondary range is read again from the model, and start, end and
     * secEntriesIndex are moved by the change in its end. If the end grew from 30 to 35, all three
     * move by 5.
     */
    public boolean action(Event evt, Object which) {
        int s = model.getPosition(parentObs, descriptor.getKeys());
        int e = model.getLastPosition(parentObs, descriptor.getKeys()) + 1;
        start += e - secEntriesEnd;
        end += e - secEntriesEnd;
        secEntriesIndex += e - secEntriesEnd;
        secEntriesStart = s;
        secEntriesEnd = e;
        try {
            if (evt.target.equals(nextButton))
                goToNext();
            else if (evt.target.equals(previousButton))
                goToPrevious();
            else if (evt.target.equals(startButton))
                goToStart();
            else if (evt.target.equals(endButton))
                goToEnd();
        } catch (Exception ex) {
            util.Inform.error(ex);
        }
        // Returns false so the event is passed on.
        return false;
    }

    public void actionPerformed(ActionEvent evt) {
        action(new Event(evt.getSource(), 0, null), null);
    }

    /**
     * Labels use the description of the descriptor's keys, e.g. "Start of <description> List"; the
     * box is placed at the top of the wrapper and its buttons set from the current position.
     */
    private void createButtons() {
        String type = descriptor.getKeys()
                .getDescription();
        Container wrapper = LPanel.createPanel();
        buttonBox = new PanelInBox();
        buttonBox.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
        nextButton = ComponentFactory.createButton("Next ", 75, this);
        previousButton = ComponentFactory.createButton("Previous", 75, this);
        startButton = ComponentFactory.createButton(new StringBuffer("Start of ").append(type)
                .append(" List")
                .toString(),
                75, this);
        endButton = ComponentFactory.createButton(new StringBuffer("End of ").append(type)
                .append(" List")
                .toString(),
                75, this);
        buttonBox.add((Component) startButton);
        buttonBox.add((Component) previousButton);
        buttonBox.add((Component) nextButton);
        buttonBox.add((Component) endButton);
        wrapper.add(buttonBox);
        wrapperPanel.add("Top Center", wrapper);
        updateButtons();
    }

    public boolean canDisplay(DesiredFieldDescriptor desiredField) {
        return getEntry(desiredField).canDisplay(desiredField);
    }

    /**
     * Start and Previous are on once the position is past the first page of secondary entries;
     * Next and End while entries remain. Start 0, page 5, position 5: Start and Previous off; Next
     * and End on if the end is beyond 5.
     */
    private void updateButtons() {
        if (buttonBox != null) {
            startButton.setEnabled(((secEntriesIndex > secEntriesStart + owner.noEntriesToExpand)));
            previousButton.setEnabled(((secEntriesIndex > secEntriesStart + owner.noEntriesToExpand)));
            endButton.setEnabled((secEntriesIndex < secEntriesEnd));
            nextButton.setEnabled(((secEntriesIndex < secEntriesEnd)));
        }
    }

    /**
     * When the model's count for this view differs from the rows held, only rows with data beyond
     * their keys whose keys the model still knows are kept.
     */
    private void pruneVector() {
        if (model.getNelements(descriptor.getKeys()) != sVector.size()) {
            Vector tmp = new Vector();
            for (int i = 0; i < sVector.size(); i++) {
                ObsKeys k = (ObsKeys) ((Vector) sVector.elementAt(i)).firstElement();
                if ((((Vector) sVector.elementAt(i)).size() > 1) && (model.getObsKeys(k) != null))
                    tmp.addElement(sVector.elementAt(i));
            }
            sVector = tmp;
        }
    }

    public void closeObsButton(ObsKeys obsKeys, ObsKeys occKeys) {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                ((ObsPanel) c).closeObsButton(obsKeys, occKeys);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).getObsKeys()
                    .equalsWithClass(obsKeys)) {
                ((ObsEntry) c).closeObsButton(occKeys);
                return;
            }
        }
    }

    public boolean contains(ObsKeys ok) {
        Component c;
        boolean found = false;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                found = ((ObsPanel) c).contains(ok);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).getObsKeys()
                    .getId()
                    .equals(ok.getId()))
                found = true;
            if (found)
                break;
        }
        return found;
    }

    protected void deselectAllIcons() {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry)
                ((ObsEntry) c).deselectAllIcons();
            else if (c instanceof ObsPanel)
                ((ObsPanel) c).deselectAllIcons();
        }
    }

    // Loads the requested range on a background thread (see run()).
    private void fetchRange(int s, int e) throws Exception {
        // The range is stored in fields, and refreshEntries runs on a new thread, so this call
        // returns before the entries are loaded.
        start = s;
        end = e;
        new Thread(this).start();
    }

    /**
     * The last page of secondary entries: from noEntriesToExpand before the end up to the end.
     */
    private void goToEnd() throws Exception {
        pruneVector();
        fetchRange(secEntriesEnd - owner.noEntriesToExpand, secEntriesEnd);
    }

    /**
     * The next page starts at the current position, which is just past the last entry shown.
     */
    private void goToNext() throws Exception {
        pruneVector();
        fetchRange(secEntriesIndex, secEntriesIndex + owner.noEntriesToExpand);
    }

    /**
     * vectors holds a descriptor at even positions and its rows after it, with deeper views
     * following in pairs. When no parent is set, the first row's keys become the parent; the
     * bounds are reset so they are read again.
     */
    public void displayObservation(Vector vectors) throws Exception {
        secEntriesStart = -1;
        // Element 1 is the first descriptor's list of rows, and element 0 of its first row is that
        // row's ObsKeys.
        Vector innerVector = (Vector) ((Vector) vectors.elementAt(1)).elementAt(0);
        if (parentObs == null)
            displayObservation(vectors, (ObsKeys) innerVector.elementAt(0), 0);
        else
            displayObservation(vectors, parentObs, 0);
    }

    /**
     * Fills this panel with the rows at index + 1 that belong to parentOK, reusing child panels
     * that can show the descriptor, then recurses into the next level at index + 2. Returns how
     * many rows matched the parent.
     */
    public int displayObservation(Vector vectors, ObsKeys parentOK, int index) throws Exception {
        Vector vector;
        Enumeration e;
        ObsKeys ok, newParentOK;
        ObsPanel obsPanel;
        ObsEntry entry;
        boolean isTopLevel;
        int count = 0;
        int displayed = 0;
        int shown = 1;
        secEntriesIndex = 0;
        int tmpCount = 0;
        removeButtons();
        // An index past the end of vectors means no deeper level, and only the fallback at the end
        // can apply.
        if (index < vectors.size()) {
            model = model;
            parentObs = parentOK;
            descriptor = (DesiredFieldDescriptor) vectors.elementAt(index);
            // Rows of the model's key view are top level and count neither toward the expand limit
            // nor toward secondary paging.
            isTopLevel = descriptor.getKeys()
                    .getId()
                    .equals(model.getKeyView()
                            .getId());
            sVector = (Vector) vectors.elementAt(index + 1);
            e = sVector.elements();
            while (e.hasMoreElements()) {
                vector = (Vector) e.nextElement();
                ok = (ObsKeys) vector.firstElement();
                // The bounds come from the first row: the model's first and last positions for
                // this parent and type (end made exclusive), and the position of the row's keys in
                // its own list.
                if (secEntriesStart == -1) {
                    secEntriesStart = model.getPosition(parentOK, ok);
                    secEntriesEnd = model.getLastPosition(parentOK, ok) + 1;
                    secEntriesIndex = model.getObsList(ok)
                            .getPosition(ok);
                }
                // Rows for other parents are skipped and not counted.
                if (parentOK.equals(ok)) {
                    newParentOK = ok;
                    count++;
                } else
                    continue;
                obsPanel = getObsPanel(descriptor);
                // Existing child panels are refilled while fewer entries than exist have been
                // shown; beyond that, an entry from the stack or a new one is wrapped in a new
                // child panel.
                if ((displayed < getNumberOfEntries(descriptor)) && (obsPanel != null) && (obsPanel.canDisplay(descriptor)))
                    obsPanel.displayObservation(model, descriptor, vector);
                else {
                    if ((owner.entriesStack != null) && ((entry = owner.entriesStack.pop(descriptor)) != null))
                        entry.displayObservation(model, descriptor, vector);
                    else
                        entry = owner.entryGenerator.generate(model, descriptor, vector, owner.genEntryExtraArg);
                    obsPanel = new ObsPanel(owner, descriptor, entry);
                    obsPanel.parentObs = parentOK;
                    wrapperPanel.add("Top Left", obsPanel);
                    // Adding new panels stops once the shown count passes noEntriesToExpand.
                    if (shown > owner.noEntriesToExpand)
                        break;
                }
                // Children show the next level for this row; their returned counts tell whether
                // any deeper rows were displayed.
                tmpCount += obsPanel.displayObservation(vectors, newParentOK, index + 2);
                // Only non-top-level rows advance the shown count and the position.
                shown += ((isTopLevel) ? 0 : 1);
                secEntriesIndex += ((isTopLevel) ? 0 : 1);
                displayed++;
            }
            // For secondary views, entries left over from an earlier display are removed, and
            // paging buttons appear only when the range is wider than noEntriesToExpand.
            if (!isTopLevel) {
                while (getNumberOfEntries(descriptor) > displayed)
                    remove(getNumberOfEntries(descriptor));
                if ((sVector.size() > 0) && ((secEntriesEnd - secEntriesStart) > owner.noEntriesToExpand))
                    createButtons();
                else
                    removeButtons();
            }
        }
        // When a deeper level exists but no child displayed any of it, the panel showing parentOK
        // displays that level itself.
        if ((index + 2 < vectors.size()) && (tmpCount == 0))
            getObsPanel(parentOK)
                    .displayObservation(vectors, parentOK, index + 2);
        return count;
    }

    public void displayObservation(Model model, int index) throws Exception {
        displayObservation(model, index, false);
    }

    /**
     * An empty result clears the panel. With remove set, it is also cleared when it holds entries
     * other than those for the first descriptor, so stale nested entries do not remain.
     */
    public void displayObservation(Model model, int index, boolean remove) throws Exception {
        Vector vectors = model.getResults(index);
        if (vectors.size() > 0) {
            DesiredFieldDescriptor d = (DesiredFieldDescriptor) vectors.firstElement();
            if ((remove == true) && (getNumberOfAllEntries() != getNumberOfEntries(d)))
                removeAll();
        }
        else
            removeAll();
        // The parent is cleared so it is taken from the new data.
        parentObs = null;
        displayObservation(vectors);
    }

    private void displayObservation(Model model, DesiredFieldDescriptor desiredField, Vector vector) {
        getEntry(desiredField).displayObservation(model, desiredField, vector);
    }

    private void goToPrevious() throws Exception {
        pruneVector();
        fetchRange(secEntriesIndex - 2 * owner.noEntriesToExpand, secEntriesIndex - owner.noEntriesToExpand);
    }

    private void goToStart() throws Exception {
        pruneVector();
        fetchRange(secEntriesStart, secEntriesStart + owner.noEntriesToExpand);
    }

    /**
     * Depth-first search for the first entry that can show the descriptor; null when none can.
     */
    public ObsEntry getEntry(DesiredFieldDescriptor desiredField) {
        ObsEntry obsEntry = null;
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                obsEntry = ((ObsPanel) c).getEntry(desiredField);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).canDisplay(desiredField))
                obsEntry = (ObsEntry) c;
            if (obsEntry != null)
                break;
        }
        return obsEntry;
    }

    /**
     * Counts entries at every depth; isEmpty relies on this total.
     */
    public int getNumberOfAllEntries() {
        Component c;
        int nEntries = 0;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry)
                nEntries++;
            else if (c instanceof ObsPanel)
                nEntries += ((ObsPanel) c).getNumberOfAllEntries();
        }
        return nEntries;
    }

    /**
     * Counts entries that can show this panel's descriptor, plus each child's count for its own
     * descriptor.
     */
    public int getNumberOfEntries() {
        Component c;
        int nEntries = 0;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry) {
                if ((descriptor != null) && ((ObsEntry) c).canDisplay(descriptor))
                    nEntries++;
            }
            else if (c instanceof ObsPanel)
                nEntries += ((ObsPanel) c).getNumberOfEntries();
        }
        return nEntries;
    }

    /**
     * Counts entries at every depth that can show the given descriptor; a null descriptor counts
     * none.
     */
    public int getNumberOfEntries(DesiredFieldDescriptor desiredField) {
        Component c;
        int nEntries = 0;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry) {
                if ((desiredField != null) && ((ObsEntry) c).canDisplay(desiredField))
                    nEntries++;
            }
            else if (c instanceof ObsPanel)
                nEntries += ((ObsPanel) c).getNumberOfEntries(desiredField);
        }
        return nEntries;
    }

    /**
     * Keys of the first entry found depth-first, or null for a panel with no entries.
     */
    public ObsKeys getObsKeys() {
        Component c;
        ObsKeys ok = null;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                ok = ((ObsPanel) c).getObsKeys();
            else if (c instanceof ObsEntry)
                ok = ((ObsEntry) c).getObsKeys();
            if (ok != null)
                break;
        }
        return ok;
    }

    /**
     * The innermost panel whose own entry can show the descriptor, searched depth-first.
     */
    public ObsPanel getObsPanel(DesiredFieldDescriptor desiredField) {
        ObsPanel panel = null;
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                panel = ((ObsPanel) c).getObsPanel(desiredField);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).canDisplay(desiredField))
                panel = this;
            if (panel != null)
                break;
        }
        return panel;
    }

    /**
     * The innermost panel holding an entry whose keys match by class and value.
     */
    public ObsPanel getObsPanel(ObsKeys parentOK) {
        ObsPanel obsPanel = null;
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                obsPanel = ((ObsPanel) c).getObsPanel(parentOK);
            else if ((c instanceof ObsEntry) && ((ObsEntry) c).getObsKeys()
                    .equalsWithClass(parentOK))
                obsPanel = this;
            if (obsPanel != null)
                break;
        }
        return obsPanel;
    }

    public boolean isEmpty() {
        return getNumberOfAllEntries() == 0;
    }

    /**
     * An entry is marked only when its keys are equal and have the same id, so the same
     * observation in another view stays unmarked.
     */
    public void mark(ObsKeys ok) {
        Component c;
        ObsEntry oe;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel) {
                ((ObsPanel) c).mark(ok);
                continue;
            }
            if (c instanceof ObsEntry) {
                oe = (ObsEntry) c;
                if (oe.getObsKeys()
                        .equals(ok) && oe.getObsKeys()
                                .getId()
                                .equals(ok.getId()))
                    oe.mark();
            }
        }
    }

    public void markAll() {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                ((ObsPanel) c).markAll();
            else if (c instanceof ObsEntry)
                ((ObsEntry) c).mark();
        }
    }

    /**
     * Entries are pushed for reuse but left in the panel; callers remove the panel afterwards.
     */
    protected void moveEntriesToStack() {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                ((ObsPanel) c).moveEntriesToStack();
            else if ((owner.entriesStack != null) && (c instanceof ObsEntry))
                owner.entriesStack.push((ObsEntry) c);
        }
    }

    /**
     * Marked entries are unmarked and only those the model no longer holds are moved: each is
     * wrapped in a new panel and queued on the destination view through addEntry. Returns how many
     * entries moved at this level.
     */
    protected int moveMarked(ObsListView lv) {
        Component c;
        ObsEntry o;
        Vector save = new Vector();
        Vector toDelete = new Vector();
        for (int i = 0; i < wrapperPanel.countComponents(); i++)
            if ((c = wrapperPanel.getComponent(i)) instanceof ObsEntry) {
                o = (ObsEntry) c;
                if (o.isMarked()) {
                    o.unMark();
                    // A key-view entry, or any basket entry, lowers the owning view's last
                    // displayed number by one step.
                    if (model.getObsKeys(o.getObsKeys()) == null) {
                        save.addElement(o);
                        if (o.getObsKeys()
                                .getId()
                                .equals(model.getKeyView()
                                        .getId()) || model instanceof ShoppingList)
                            listView.decreaseLastDisplayed(1);
                    }
                }
            }
        for (Enumeration e = save.elements(); e.hasMoreElements();) {
            c = (Component) e.nextElement();
            if (c instanceof ObsEntry)
                lv.addEntry(new ObsPanel(owner, (ObsEntry) c));
        }
        // Children move their own marked entries, and those left empty are removed after the loop.
        for (int i = 0; i < wrapperPanel.countComponents(); i++)
            if ((c = wrapperPanel.getComponent(i)) instanceof ObsPanel) {
                ((ObsPanel) c).moveMarked(lv);
                if (((ObsPanel) c).getNumberOfAllEntries() == 0)
                    toDelete.addElement(c);
            }
        for (Enumeration e = toDelete.elements(); e.hasMoreElements();)
            wrapperPanel.remove((Component) e.nextElement());
        return save.size();
    }

    /**
     * Runs on the thread started by fetchRange. Data is retrieved when the requested rows are not
     * held, then rows are shown in reused or new child panels and the paging buttons are updated.
     */
    private void refreshEntries() throws Exception {
        int i = 0;
        // The start never goes below the first position of the range.
        start = Math.max(secEntriesStart, start);
        Vector vector;
        ObsEntry entry;
        ViewVector vv;
        Vector vectors = new Vector();
        vectors.addElement(new ObsKeys());
        // Retrieval is needed when the start is past the rows held, when paging back (position at
        // or past start), or when the row at start holds only keys.
        if ((start >= sVector.size()) || (secEntriesIndex >= start)
                || ((Vector) sVector.elementAt(start)).size() == 1) {
            Handlers.activityIndicator.indicateBusy(true, "Retrieving Items...");
            // Window from start to at most noEntriesToRetrieveOnExpand entries, cut at the range
            // end: start 10, 5 to retrieve, end 12 gives ObsView(10, 11, 1).
            ObsView obsView = new ObsView(start,
                    Math.min(start + owner.noEntriesToRetrieveOnExpand - 1, secEntriesEnd - 1), 1);
            vv = new ViewVector();
            vv.addElement(new RetrieveVector(obsView, descriptor));
            vectors = model.retrieveSingleObsBatch(vv);
            // The retrieved rows replace the held rows in place.
            sVector.removeAllElements();
            for (int j = 0; j < vectors.size(); j++)
                sVector.addElement(vectors.elementAt(j));
        }
        Handlers.activityIndicator.indicateBusy(true, "Refetching Batch");
        for (int j = 0; j < sVector.size(); j++) {
            vector = (Vector) sVector.elementAt(j);
            // Row i refills the wrapper's component at i + 1 while enough entries exist; further
            // rows get entries from the stack or the generator.
            if (i < getNumberOfEntries(descriptor)) {
                ((ObsPanel) wrapperPanel.getComponent(i + 1)).displayObservation(model, descriptor, vector);
            } else {
                if ((owner.entriesStack != null) && ((entry = owner.entriesStack.pop(descriptor)) != null))
                    entry.displayObservation(model, descriptor, vector);
                else
                    entry = owner.entryGenerator.generate(model, descriptor, vector, owner.genEntryExtraArg);
                ObsPanel tmp = new ObsPanel(owner, descriptor, entry);
                wrapperPanel.add("Top Left", tmp);
            }
            i++;
        }
        // Entries beyond the rows shown are removed.
        while (getNumberOfEntries(descriptor) > i)
            wrapperPanel.remove(getNumberOfEntries(descriptor));
        // The position becomes the requested end, and the button box is added back unless the page
        // is both the first and the last.
        secEntriesIndex = end;
        wrapperPanel.remove(buttonBox);
        if ((secEntriesIndex > secEntriesStart + owner.noEntriesToExpand) || (secEntriesIndex < secEntriesEnd)) {
            wrapperPanel.add("Top Center", buttonBox);
            updateButtons();
        }
        // Containers are invalidated and the coordinator is asked to pack the main frame so the
        // new entries are laid out.
        owner.scrollPane.invalidate();
        owner.mainPanel.invalidate();
        invalidate();
        if (owner.sessionCoordinator != null)
            owner.sessionCoordinator.packMainFrame();
        Handlers.activityIndicator.indicateBusy(false);
    }

    /**
     * The buttons are dropped when nothing is left and the range end is 0.
     */
    public void remove(int idx) {
        wrapperPanel.remove(idx);
        if ((getNumberOfEntries() == 0) && (secEntriesEnd == 0))
            removeButtons();
    }

    /**
     * Clearing the parent makes the next displayObservation take it from the data.
     */
    public void removeAll() {
        parentObs = null;
        wrapperPanel.removeAll();
    }

    /**
     * Entries whose id differs from ok's are pushed to the entries stack and removed; children
     * remove their entries that match ok's id; children left empty are removed after.
     */
    public void removeAll(ObsKeys ok) {
        Component c;
        Vector toBeRemoved = new Vector();
        ObsEntry o;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsEntry) {
                if (!((ObsEntry) c).getObsKeys()
                        .getId()
                        .equals(ok.getId()))
                    toBeRemoved.addElement(c);
            }
            else if (c instanceof ObsPanel)
                ((ObsPanel) c).removeEntries(ok);
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();) {
            o = (ObsEntry) e.nextElement();
            owner.entriesStack.push(o);
            wrapperPanel.remove(o);
        }
        toBeRemoved.removeAllElements();
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if ((c instanceof ObsPanel) && ((ObsPanel) c).getNumberOfAllEntries() == 0)
                toBeRemoved.addElement(c);
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();)
            wrapperPanel.remove((Component) e.nextElement());
    }

    /**
     * Entries that cannot show the descriptor are pushed to the entries stack and removed, at
     * every depth.
     */
    private void removeEntries(DesiredFieldDescriptor d) {
        Component c;
        Vector toBeRemoved = new Vector();
        ObsEntry o;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            if ((c = wrapperPanel.getComponent(i)) instanceof ObsEntry) {
                if ((d != null) && !((ObsEntry) c).canDisplay(d))
                    toBeRemoved.addElement(c);
            }
            else if (c instanceof ObsPanel)
                ((ObsPanel) c).removeEntries(d);
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();) {
            o = (ObsEntry) e.nextElement();
            owner.entriesStack.push(o);
            wrapperPanel.remove(o);
        }
    }

    /**
     * A child panel with ok's id gives its entries to the stack and is removed; a direct entry
     * with that id is pushed to the stack but stays in the panel. The paging buttons are removed.
     */
    public void removeEntries(ObsKeys ok) {
        Component c;
        Vector toBeRemoved = new Vector();
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel) {
                if (((ObsPanel) c).getObsKeys()
                        .getId()
                        .equals(ok.getId())) {
                    toBeRemoved.addElement(c);
                    ((ObsPanel) c).moveEntriesToStack();
                } else
                    ((ObsPanel) c).removeEntries(ok);
            } else if ((c instanceof ObsEntry) && (((ObsEntry) c).getObsKeys()
                    .getId()
                    .equals(ok.getId())))
                owner.entriesStack.push((ObsEntry) c);
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();)
            wrapperPanel.remove((Component) e.nextElement());
        removeButtons();
    }

    /**
     * Like moveMarked, but entries the model no longer holds are removed and pushed to the stack,
     * and children with no components left are dropped. Returns the number of entries and panels
     * removed at this level.
     */
    protected int removeMarked() {
        Component c;
        ObsEntry o;
        Vector toBeRemoved = new Vector();
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            if ((c = wrapperPanel.getComponent(i)) instanceof ObsPanel) {
                ((ObsPanel) c).removeMarked();
                if (((ObsPanel) c).countComponents() == 0)
                    toBeRemoved.addElement(c);
            } else if (c instanceof ObsEntry) {
                o = (ObsEntry) c;
                if (o.isMarked()) {
                    o.unMark();
                    if (model.getObsKeys(o.getObsKeys()) == null) {
                        toBeRemoved.addElement(o);
                        if (o.getObsKeys()
                                .getId()
                                .equals(model.getKeyView()
                                        .getId()) || model instanceof ShoppingList)
                            listView.decreaseLastDisplayed(1);
                        if (owner.entriesStack != null)
                            owner.entriesStack.push(o);
                    }
                }
            }
        }
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();)
            wrapperPanel.remove((Component) e.nextElement());
        return toBeRemoved.size();
    }

    /**
     * Nulling the box makes updateButtons skip until createButtons builds a new one.
     */
    private void removeButtons() {
        if (buttonBox != null) {
            wrapperPanel.remove(buttonBox);
            buttonBox = null;
        }
    }

    /**
     * Every direct entry is cast to BasketObsEntryPPO, so this is only for basket panels.
     */
    public void removeSelectPerObs(ObsKeys ok) {
        Component c;
        BasketObsEntryPPO bop;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                ((ObsPanel) c).removeSelectPerObs(ok);
            else if (c instanceof ObsEntry) {
                bop = (BasketObsEntryPPO) c;
                if (bop.getObsKeys()
                        .getId()
                        .equals(ok.getId()))
                    bop.removeSelectPerObs();
            }
        }
    }

    /**
     * Body of the fetchRange thread; errors are shown to the user.
     */
    public void run() {
        try {
            refreshEntries();
        } catch (Exception e) {
            util.Inform.error(e);
        }
    }

    /**
     * Rebinds this panel and its children to the new view's model; owner keeps the view that
     * created the panel.
     */
    public void setObsListView(ObsListView lv) {
        listView = lv;
        model = lv.getModel();
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                ((ObsPanel) c).setObsListView(lv);
            else if (c instanceof ObsEntry)
                ((ObsEntry) c).setModel(lv.getModel());
        }
    }

    public void setSelectPerObs(ObsKeys ok) {
        setSelectPerObs(ok, null, true);
    }

    public void setSelectPerObs(ObsKeys ok, String index, boolean isSelected) {
        Component c;
        BasketObsEntryPPO bop;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                ((ObsPanel) c).setSelectPerObs(ok, index, isSelected);
            else if (c instanceof ObsEntry) {
                bop = (BasketObsEntryPPO) c;
                if (bop.getObsKeys()
                        .getId()
                        .equals(ok.getId()))
                    bop.setSelectPerObs(index, isSelected);
            }
        }
    }

    public void setSelectPerObs(ObsKeys ok, boolean isSelected) {
        setSelectPerObs(ok, null, isSelected);
    }

    /**
     * The wrapper's first component is cast to MatchObsEntry and unmarked.
     */
    public void unMark() {
        ((MatchObsEntry) wrapperPanel.getComponent(0)).unMark();
    }

    /**
     * Mirror of mark(ObsKeys): equal keys with the same id are unmarked at every depth.
     */
    public void unMark(ObsKeys ok) {
        Component c;
        ObsEntry oe;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel) {
                ((ObsPanel) c).unMark(ok);
                continue;
            }
            if (c instanceof ObsEntry) {
                oe = (ObsEntry) c;
                if (oe.getObsKeys()
                        .equals(ok) && oe.getObsKeys()
                                .getId()
                                .equals(ok.getId()))
                    oe.unMark();
            }
        }
    }

    /**
     * Unmarks every entry at every depth.
     */
    public void unMarkAll() {
        Component c;
        for (int i = 0; i < wrapperPanel.countComponents(); i++) {
            c = wrapperPanel.getComponent(i);
            if (c instanceof ObsPanel)
                ((ObsPanel) c).unMarkAll();
            else if (c instanceof ObsEntry)
                ((ObsEntry) c).unMark();
        }
    }
}

}
