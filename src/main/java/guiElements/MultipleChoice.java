package guiElements;

import ida.interfaces.ChoiceAble;
import ida.interfaces.DisplayToolTip;
import ida.interfaces.SaveStateCapable;
import ida.interfaces.ToolTipDisplayer;

import java.awt.AWTEvent;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.List;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import model.Settings;
import model.vector.OrderedHashtable;

import util.Config;

/**
 * MultipleChoice is an extended choice component that allows the selection of multiple items.
 * You can add items to the MultipleChoice with or without the "Any" and "Multiple" tags.
 */
public class MultipleChoice extends Choice implements ChoiceAble,
                                               ActionListener,
                                               DisplayToolTip,
                                               SaveStateCapable{

  /*
   * INSTANCE VARIABLES
   */
  //boolean indicating if the "Any" item is enabled or not.
  protected boolean anyEnabled = true;
  //boolean indicating if the "Multiple" item is enabled or not.
  protected boolean multipleEnabled = true;

  //String to indicate a selection of all items currently listed.
  public final static String ANY = "Any";
  //String to indicate a selection of multiple items in the list.
  public final static String MULTIPLE = "MULTIPLE";
  //String to indicate that a multiple-selection is complete.
  public final static String DONE = "DONE";
  //Item selected at the last item event.
  protected String choiceSelected = "";
  //JVM version the user is currently running.
  protected static float JVMVersion = Config.javaVersionAsFloat();
  //Frame used to display the multiple choice items.
  protected ListFrame frame;

  //List used to display the multiple choice items.
  protected List list;

  //Array used to hold all items included in this choice component.
  protected Vector items;

  //Array used to hold all items that are not included in Multiple selections
  protected Vector noMultiple;

  //Array holding all registered listeners to this component.
  protected Vector listeners;

  //String holding the text for a tip tip displayed when the mouse hovers over the componnet.
  protected String toolTipText;
  //TooTipThread in which to display the tool tip text.
  protected Thread tooTipThread;
  //boolean listing whether or not to display the tool tip text.
  protected boolean showToolTip = false;
  //Time tool tip display thread was last called.
  protected long timeinMilliseconds;
  //Tooltip canvas window currently in use
  protected static ToolTipDisplayer toolTipDisplayer = null;
  //foreground tool tip color
  protected Color fgColor = Color.blue;
  //background color toot tip color
  protected Color bgColor = new Color(255,255,185);
  //tool tip font
  protected Font font = new Font("SansSerif", Font.PLAIN, 13);
  //x position for tool tip
  protected int thisXPosition;
  //y position for tool tip
  protected int thisYPosition;
  //width of component
  protected int thisWidth;
  //height of component
  protected int thisHeight;

  //boolean listing whether or not to save & restore state information.
  protected boolean saveRestoreNeeded = true;

  //boolean listing whether or not to capture the current selections as a description.
  protected boolean setDescriptionInSettings = true;

  //boolean keeping track of explicit hiding of frame
  private boolean suppressFrameShow;
  
  //Last time the mouse was pressed or exited the component.
  private static long lastPressTime=0;
  
  //Time the mouse last entered the component, pushed ahead while the list frame is showing.
  private static long frameHoldUntil=0;
  
  
  
  /*
   * CONSTRUCTORS
   */
  /**
   * Empty multiple choice component with only the "Multiple" currently enabled.
   */
  public MultipleChoice(){
    items = new Vector();
    noMultiple = new Vector();
    // multipleEnabled is true and the item is the MULTIPLE constant itself, so this adds a single
    // entry without recursing. Any is not added by this constructor.
    addItem(MULTIPLE);
    listeners = new Vector();
    toolTipText = null;
    enableEvents(AWTEvent.ITEM_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  /**
   * MultipleChoice component with no items to start that will post an ActionEvent to the given
   * listener when necessary.
   * @param listener
   */
  public MultipleChoice (ActionListener listener){
    this();
    addActionListener(listener);
  }

  /**
   * MultipleChoice component that will post action events to the given ActionListener and will
   * initialize with the given items.
   * @param list ActionListener to be notified of any new Selections
   * @param e Enumeration of the items that will initialize this MultipleChoice component,
   *          elements of this Enumeration should be Strings.
   */
  public MultipleChoice (ActionListener list, Enumeration e){
    this(e);
    addActionListener(list);
  }

  /**
   * MultipleChoice component that will initialize with ANY, and with MULTIPLE if more than
   * 2 items are given in the Enumeration.
   * @param e Enumeration of the items that will initialize this MultipleChoice component,
   *          elements of this Enumeration should be Strings.
   */
  public MultipleChoice(Enumeration e){
    this(e, true, true);
  }

  /**
   * MultipleChoice component that will initialize with any of the given items, including Any
   * if aboolean is true and Multiple if mboolean is true and enough items are given.
   * @param e Enumeration of the items that will initialize this MultipleChoice component,
   *          elements of this Enumeration should be Strings.
   */
  public MultipleChoice(Enumeration e, boolean aboolean, boolean mboolean){
    items = new Vector();
    noMultiple = new Vector();
    anyEnabled = aboolean;
    multipleEnabled = mboolean;
    if (aboolean)
       addNoRemove(ANY);
    while (e.hasMoreElements())
       addNoRemove(e.nextElement().toString());
    if (mboolean){
       // ANY counts toward the size, so MULTIPLE needs at least three real items either way. For
       // example, Any plus A, B, C gives size 4 > 3, while A, B, C alone gives 3 > 2.
       if ((aboolean && items.size() > 3) || (!aboolean && items.size() > 2)){
          addNoRemove(MULTIPLE);
       }
    }

    listeners = new Vector();
    enableEvents(AWTEvent.ITEM_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  /*
   * METHODS
   */

  /**
   * Sarch through all items of the MultipleChoice menu.
   * @param key String sought in the MultipleChoice items list.
   * @return boolean indicating if key is contained in the MultipleChoice items list.
   */
   public boolean containsItem(String key){
     int i =0;
     while( i<getItemCount() && !(getItem(i).equals(key)) )
       i++;
     if (i != getItemCount())
       return true;
     else
       return false;
   }

   public void addHelpForItem(String item, String s){}
   
   public void addHelpHashTable(OrderedHashtable h){}
   
   public void removeHelpForItem(String item){}
   

  /**
   * Adds the specified item to the end of this MultipleChoice.
   * @param item String listing the item to be added to the MultipleChoice
   */
  public synchronized void addItem(String item){
    items.addElement(item);
    super.addItem(item);
    // This compares references, so only the MULTIPLE constant itself skips the re-append. That is
    // what stops the recursive addItem(MULTIPLE) below from looping.
    if (item != MULTIPLE && multipleEnabled){
      // Removing and re-adding MULTIPLE keeps it as the last entry. If MULTIPLE is absent, remove
      // gets index -1 and removes nothing.
      remove(MULTIPLE);
      addItem(MULTIPLE);
    }
    list = null;
  }

  /**
   * Adds an ActionListener to be updated when the Multiple choice component is updated.
   * @param a ActionListener to available to MultipleChoice component.
   */
  public void addActionListener(ActionListener a){
    listeners.addElement(a);
  }

  /**
   * Adds the specified ItemListener to receive item events from this MultipleChoice.
   * @param action ItemListener that will listen for event from this MultipleChoice.
   */
  public synchronized void addItemListener(ItemListener action){
    super.addItemListener(action);
  }

  /**
   * Adds the specified item to the end of this MultipleChoice insuring that it will
   * always selected on its own.
   * @param item String listing the item to be added to the MultipleChoice
   */
  public synchronized void addItemNoMultiple(String item){
    addItem(item);
    noMultiple.addElement(item);
    if (item != MULTIPLE){
      remove(MULTIPLE);
      addItem(MULTIPLE);
    }
  }

  /**
   * Inserts the specified item into the MultipleChoice component without
   * reconfiguring the choice to put the MULTIPLE item as the last choice.
   * @param item String listing the item to be added to the MultipleChoice
   */
  public synchronized void addNoRemove(String item){
    items.addElement(item);
    super.addItem(item);
    list = null;
  }
  
  protected void checkFrameDisplay() {
     // Only choices with more than 40 entries on non-Windows systems get this toggle. A showing
     // frame is closed with Any selected; otherwise MULTIPLE is selected and its frame opened.
     if (items.size() > 40 && System.getProperty("os.name").indexOf("Windows") == -1) {
        if (frame != null && frame.isVisible()) {
           select(ANY);
           frame.dispose();
        }
        else {
           select(MULTIPLE);
           checkMultiple();
        }
     }
  }

  /**
   * Checks to see if the MULTIPLE selection is selected.  If it is, this method displays
   * a list of the items currently available for selection.  Because MultipleChoice uses
   * a ListFrame, this method only works for heavy-weight components.
   * @return boolean indicating whether the multiple choice was actually opened.
   */
  public boolean checkMultiple(){
    // This is a reference comparison against the MULTIPLE constant that this class adds.
    if (super.getSelectedItem() == MULTIPLE){
      syncList();
      frame.pack();
      frame.resize(Math.max(this.getSize().width+20,frame.getSize().width),frame.getSize().height);
      // Shrink the frame in 200-pixel steps until it fits the screen. For example, 1100 on a
      // 768-high screen becomes 900, then 700.
      while (frame.getSize().height>Toolkit.getDefaultToolkit().getScreenSize().height){
        frame.resize(Math.max(this.getSize().width+20,frame.getSize().width),frame.getSize().height - 200);
      }

      Component c = this;
      int x = this.getLocation().x;
      int y = this.getLocation().y;
      // Adding each parent's location (the top-level window's is on screen) yields the choice's
      // screen position.
      while ((c = c.getParent())!= null){
         x+=c.getLocation().x;
         y+=c.getLocation().y;
      }
        
      // Put the frame just to the right of the choice.
      x+=this.getSize().width;

      // now check if top-left corner of list can be displayed.
      if ((x + frame.getSize().width) > (Toolkit
            .getDefaultToolkit().getScreenSize().width)) {
         x = Toolkit.getDefaultToolkit().getScreenSize().width
               - frame.getSize().width;
      }

      if ((y + frame.getSize().height) > (Toolkit
            .getDefaultToolkit().getScreenSize().height)) {
         y = Toolkit.getDefaultToolkit().getScreenSize().height
               - frame.getSize().height;
      }

      // move the popup-frame next to this choice
      frame.move(x,y);
      // The flag is set by selectNoEvent and cleared by processItemEvent and actionPerformed.
      if(!suppressFrameShow)
        frame.show();
      
      return true;
    }
    else{
      // Any selection other than MULTIPLE closes an open frame.
      if (frame != null) frame.dispose();
      return false;
    }
  }

  protected void processItemEvent(ItemEvent e){
    // make sure super item event gets processed
    super.processItemEvent(e);
    // now deal with central listeners
    if (  !checkMultiple() ) {
      Enumeration eli = listeners.elements();
      while (eli.hasMoreElements()){
       ActionListener lister = (ActionListener)eli.nextElement();
       lister.actionPerformed(new ActionEvent(this,0,""));
     }
   }
   choiceSelected = super.getSelectedItem();
   // Clearing the flag lets a later interactive choice of MULTIPLE show its frame.
   this.suppressFrameShow = false;
  }

  /**
   * Notifies the Listener of this MultipleChoice.  Any component of the framework wishing to be notified
   * wanting to be notified when the value of this choice is changed may be registered via
   * 'addActionListener'
   * @param e ActionEvent hot from the list on the Frame.
   */
  public void notifyListeners(ActionEvent e){
    Enumeration eli = listeners.elements();
    while (eli.hasMoreElements()){
          ActionListener lister = (ActionListener)eli.nextElement();
          // Listeners always get a new event from this component with id 0 and an empty command;
          // the argument is not passed on.
          lister.actionPerformed(new ActionEvent(this,0,""));
    }
  }

  /**
   * Post notifications if the listeners are notified when the MultipleChoice is clicked,
   * or if the used positions the mouse over the MultipleChoice and enables tool tips to
   * display if they are also registered to do so.
   * @param e mouse event that triggers the post of all necessary notifications.
   */
  public void processMouseEvent(MouseEvent e){
    // The displayer is static, so the first ToolTipDisplayer found is shared by every
    // MultipleChoice.
    if ((toolTipText != null || super.getSelectedItem().equals(MULTIPLE)) && toolTipDisplayer == null){
      // Find the enclosing ToolTipDisplayer.
      Component c = getParent();
      while (c != null){
        if (c instanceof ToolTipDisplayer){
          toolTipDisplayer = (ToolTipDisplayer)c;
          break;
        }
        c = c.getParent();
      }  // end while
    }

    switch (e.getID()) {
    case MouseEvent.MOUSE_PRESSED:
      // Turn off tool tip display;
      setShowToolTip(false);
      lastPressTime = new Date().getTime();
      break;

    case MouseEvent.MOUSE_EXITED:
      // Turn off tool tip display;
      setShowToolTip(false);
      lastPressTime = new Date().getTime();
      // The frame is only rechecked when the exit comes more than 1000 ms after frameHoldUntil.
      // Entering while the frame is visible pushes that 20 s ahead, so exits in that window leave
      // the frame alone.
      if((lastPressTime-frameHoldUntil) > 1000)
        checkFrameDisplay();
      break;
    case MouseEvent.MOUSE_ENTERED:
      if (toolTipDisplayer != null && ((toolTipText != null && toolTipText.length() > 0) || super.getSelectedItem().equals(MULTIPLE))) {
        // Turn on tool tip display
        timeinMilliseconds = System.currentTimeMillis();
        // A new daemon thread is started on each entry. It blocks on this object's monitor until
        // showToolTip turns true.
        tooTipThread = new Thread(new Runnable() {
          public void run() {
            showToolTipThread();
          }
        });
        // Daemonize the thread so it will die when the program dies.
        tooTipThread.setDaemon(true);
        tooTipThread.start();

        try {
          toolTipDisplayer.setToolTipCanvasBgColor(bgColor);
          toolTipDisplayer.setToolTipCanvasFgColor(fgColor);
          toolTipDisplayer.setToolTipCanvasFont(font);

          // want x position of this instance on the computer screen not just
          // its panel.
          thisXPosition = (int) this.getLocationOnScreen().x;
          thisYPosition = (int) this.getLocationOnScreen().y;
          thisWidth = (int) this.getSize().width;
          thisHeight = (int) this.getSize().height;

          setShowToolTip(true);
        } catch (IllegalComponentStateException icse) {
          // getLocationOnScreen throws when the component is not on screen. Setting the flag true
          // wakes the waiting thread, and setting it false right after makes it show nothing and
          // end.
          setShowToolTip(true);
          setShowToolTip(false);
        }
      }
      if(frame != null && frame.isVisible()){
        checkFrameDisplay();
        frameHoldUntil = (new Date().getTime())+20000;
   }
      else{
        frameHoldUntil = (new Date().getTime());
      }
      break;
    default:
    }
  }

  /**
   * Removes the specified item from this MultipleChoice.
   * @param item String listing the item to be removed from the MultipleChoice
   */
  public synchronized void remove(String item){
    // items mirrors the Choice entries in the same order, so its index is valid for the superclass
    // remove. An unknown item gives -1 and nothing is removed.
    remove(items.indexOf(item));
  }

  /**
   * Removes the component with given index, item in this MultipleChoice.
   * @param index int index of the item to be removed from the MultipleChoice
   */
  public synchronized void remove(int index){
    if (index != -1) {
       items.removeElementAt(index);
       super.remove(index);
    }
    // The list is dropped on every call; syncList builds a new one on the next MULTIPLE selection.
    list = null;
  }

  /**
   * Removes all ActionListeners from this MultipleChoice component's pool of
   * potential listeners.
   */
  public void removeActionListeners(){
    listeners.removeAllElements();
  }

  /**
   * Removes all items from MultipleChoice component, including the Any and MULTIPLE items
   */
  public synchronized void removeAll(){
    // Only the entries are cleared; noMultiple, the list and the frame are kept.
    int count = super.countItems();
    for (int i=0; i<count; i++)
      super.remove(0);
    items.removeAllElements();
  }

  /**
   * Always insure that a given String will be unselected with other selections
   * in a multiple ChoiceAuto selection.
   * @param item String listing the item to ensure it is unselected with other choiceAuto
   * selections.
   */
  public synchronized void removeFromMultiple(String item){
    noMultiple.addElement(item);
  }

  /**
   * Selects the item at the specified index in this MultipleChoice.
   * @param index int listing the item to be selected from the MultipleChoiceAuto.
   */
  public synchronized void select(int index){
    super.select(index);
    // Selecting MULTIPLE rebuilds the list and frame from the current items.
    if (getSelectedItem() == MULTIPLE){
      syncList();
    }
  }

  /**
   * Selects the item specified in this MultipleChoice.
   * @param item String listing the item to be selected from the MultipleChoiceAuto.
   */
  public synchronized void select(String item){
    if (containsItem(item))
       super.select(item);
    if (getSelectedItem() == MULTIPLE){
      syncList();
    }
  }

  /**
   * Selects all items in the given Vector.
   * @param v Vector<String> listing all items that should be selected.
   */
  public synchronized void select(Vector v){
    if (v.size() > 1){
       // deselect previous selections
       if (list != null) {
          // Clear the old list selection first, because syncList (run through selectNoEvent)
          // restores selections by index and would otherwise carry them into the new set.
          for (int i = 0; i < list.countItems(); i++) {
             if (list.isIndexSelected(i))
               list.deselect(i);
          }
       }
       // selectInList only acts on the list that syncList rebuilt once MULTIPLE became selected.
       selectNoEvent(MULTIPLE);
       Enumeration e = v.elements();
       while (e.hasMoreElements()){
          String word = (String)e.nextElement();
          if (items.indexOf(word) != -1)
            selectInList(word);
       }
     }
     else if ( (v.size() > 0) && (items.indexOf((String)v.firstElement()) != -1))
       selectNoEvent((String)v.firstElement());
  }

  /**
   * Selects item in list if it is contained in list.
   * @param item String to be selected in list.
   */
  protected void selectInList(String item){
    if (list != null){
      String[] its = list.getItems();
      for (int i=0; i<its.length; i++){
         if (its[i].equals(item)){
           if (!list.isIndexSelected(i)) list.select(i);
           break;
         }
       }
    }
  }


  /**
   * Selects the specified item in this MultipleChoice with NO event notification.
   * On JVM 1.4 and later, except on Macintosh, no frame window will pop up when
   * the supplied string matches the Multiple selection.
   * @param item String listing the item to be selected from the MultipleChoiceAuto.
   */
  public synchronized void selectNoEvent(String item){
     suppressFrameShow = false;
    // Reselecting the entry that is already selected is skipped.
    if (containsItem(item) && !super.getSelectedItem().equals(item)){
      super.select(item);
    }

    if (getSelectedItem() == MULTIPLE) {
        //necesitamos suprimir la ventana, por la selection no ocurre inmediatamente
       if (JVMVersion >= (float) 1.4
             && System.getProperty("os.name").indexOf(Config.MACINTOSH) == -1) {
          // With this flag set, checkMultiple arranges the frame but does not show it until the
          // flag is cleared.
          suppressFrameShow = true;
       }
       syncList();
    }
  }

   /**
    * Toggle whether or not the list should contain an "Any" item.
    * @param b boolean indicating if "Any" should be par of the list of choice at its end.
    */
   public void setAny(boolean b){
      anyEnabled = b;
      int anyIdx = items.indexOf(ANY);
      if ( anyIdx != -1){
         if (!anyEnabled) remove(anyIdx);
      }
      else{
         // Re-adding Any rebuilds every entry so Any comes first. getItems leaves out Any and
         // MULTIPLE, so they are not added twice.
         if (anyEnabled) reconfigure(getItems().elements());
      }
   }

   /**
    * Set whether or not to cpature the current selections as a description of input selections
    * @param set boolean indicating whether or not to capture the current selections as a description of input collections.
    */
   public void setDescriptionInSettings(boolean set){
      setDescriptionInSettings = set;
   }

   /**
    * Toggle whether or not the list should contain a "Multiple" item.
    * @param b boolean indicating if "MULTIPLE" should be par of the list of choice at its end.
    */
   public void setMultiple(boolean b){
      multipleEnabled = b;
      // Enabling again does not add MULTIPLE back here; the next addItem appends it.
      if (!multipleEnabled) remove(MULTIPLE);
   }

  /**
   * Set whether or not to save & restore state information.
   * @param save boolean indicating whether to save & restore state information.
   */
  public boolean getSaveRestoreNeeded(){
    return saveRestoreNeeded;
  }

  public void setSaveRestoreNeeded(boolean save){
    saveRestoreNeeded = save;
  }

  /**
   * Turn ON or OFF potential ToolTip display for this MultipleChoice
   * @param b boolean indicating whether or not to display tool tip information
   */
  public synchronized void setShowToolTip(boolean b){
    showToolTip = b;
    // Is user is requesting to turn off and tip canvas is currently showing -
    // then hide.

    if (!showToolTip && toolTipDisplayer != null
        && toolTipDisplayer.isToolTipCanvasShowing())
      toolTipDisplayer.hideToolTipCanvas();

    // This wakes threads waiting in showToolTipThread; the method is synchronized, so it holds the
    // monitor notifyAll needs.
    if (b)
      this.notifyAll();
  }

  /**
   * Specify the Color for the background of the tooltip.
   * @param bgColor Color to use for the background of the ToolTip.
   */
  public void setToolTipCanvasBgColor(Color bgColor){
    this.bgColor = bgColor;
  }

  /**
   * Specify the Color for the foreground (text) of the tooltip.
   * @param fgColor Color to use for the foreground of the ToolTip.
   */
  public void setToolTipCanvasFgColor(Color fgColor){
    this.fgColor = fgColor;
  }

  /**
   * Specify the Font for the tool tip displayed with this MultipleChoice.
   * @param font Font to use for the tooltiop display.
   */
  public void setToolTipCanvasFont(Font font){
    this.font = font;
  }

  /**
   * The ToolTipCanvas is a global (static) feature for this class. This
   * method allows us to set it from our "container" or "panel"
   *
   * @param d ToolTipDisplayer
   */
  public static void setToolTipDisplayer(ToolTipDisplayer d){
    MultipleChoice.toolTipDisplayer = d;
  }

  /**
   * Specify the text that should appear in a tool tip.
   * @param tipText String to be displayed as a ToolTip when the mouse is hovered over this MultipleChoice.
   */
  public void setToolTipText(String tipText){
    toolTipText = tipText;
  }

  /**
   * Waits until the tool tip is enabled and displays it after a short delay.
   */
  public void showToolTipThread() {
     synchronized (this) {
        try {
           while (!showToolTip) {
              wait();
           }
           // wait 700 ms before showing the tool tip
           wait(700);

           // Make sure we still want to be seen :-)
           if (showToolTip
                 && (System.currentTimeMillis() - timeinMilliseconds) > 700
                 && !toolTipDisplayer.isToolTipCanvasShowing()) {
              if (toolTipText != null && toolTipText.length()>0 )
                 toolTipDisplayer.showToolTipCanvas(toolTipText,
                       thisXPosition, thisYPosition, thisWidth, thisHeight, this);
              else if (super.getSelectedItem() == MULTIPLE)
                 toolTipDisplayer.showToolTipCanvas(getSelectedItemsString(),
                       thisXPosition, thisYPosition, thisWidth, thisHeight, this);
           }
           tooTipThread = null;           
        } catch (InterruptedException ie) {
        }
     }
  }

  /**
   * Synchronize pool of selectable "MULTIPLE" selections after a
   * change in the overall options of the MultipleChoice.
   */
  public synchronized void syncList(){
    int[] ss = null;
    if (list != null) ss = list.getSelectedIndexes();

    // The visible row count is the number of choice entries minus one, minus the excluded items.
    // For example, Any, A, B, C, MULTIPLE with one excluded item gives 5-1-1 = 3 rows.
    list = new List(super.countItems()-1-noMultiple.size(),true);
    Enumeration e = items.elements();
    while (e.hasMoreElements()){
                String item = (String)e.nextElement();

                // Skip "Any", "MULTIPLE" and items excluded from multiple selection.
                if (item != ANY && item != MULTIPLE){
                    if ( noMultiple.indexOf(item)==-1)
                      list.add(item);
                }
    }
    
    // Restore the previous list selections.
    if (ss != null) {
       // Earlier selections are restored by position, not by text. If entries were inserted or
       // removed, different items end up selected.
       for (int i = 0; i < ss.length; i++) {
          if (!list.isIndexSelected(ss[i]))
            list.select(ss[i]);
       }
    }

    if (frame != null && frame.isVisible()){
        frame.dispose();
    }
    // Each sync builds a fresh frame around the new list. A visible old frame is disposed first so
    // two frames never show at once.
    frame = new ListFrame(list,this);
  }

   /**
    * Transform contents of selected items into a String.
    * @return Vector of Strings, one String for each selected item.  Empty vector if no items
    * are contained.
    */
  public synchronized Vector getSelectedItems(){
    Vector v = new Vector();
    if (super.getSelectedItem() == MULTIPLE){
      syncList();
      for (int i=0; i<list.getSelectedItems().length; i++)
        v.addElement(list.getSelectedItems()[i]);
    }
    else if (super.getSelectedItem() != ANY && super.getSelectedItem() != null){
       v.addElement(super.getSelectedItem());
    }
    return v;
  }

  /**
   * Transform contents of selected items into a String.  Useful for displaying a ToolTip
   * for this MultipleChoice.
   * @return String formatted with a collection of the items currently selected.
   */
  public synchronized String getSelectedItemsString(){
     Vector v = getSelectedItems();
     StringBuffer sb = new StringBuffer();
     sb.append("Selected Items:\n");
     sb.append("-----------------\n");
     for (int i=0; i<v.size(); i++)
      sb.append(v.elementAt(i)+"\n");
    return sb.toString();
  }

  /**
   * Transform contents of unselected items into a String.
   * @return Vector of Strings, one String for each unselected item.  Empty vector if no items
    * are contained.
   */
  public synchronized Vector getUnSelectedItems(){
    Vector tmp = new Vector();
    Vector selItems = this.getSelectedItems();
    Enumeration e = items.elements();
    while (e.hasMoreElements()){
      String item = (String)e.nextElement();
      // Any and MULTIPLE are matched by reference, and other items by equals against the current
      // selection.
      if (item != ANY && item != MULTIPLE && selItems.indexOf(item) == -1)
          tmp.addElement(item);
    }
    return tmp;
  }

  /**
    * Retrieve Items associated with this MultipleChoice component.
    * @return Vector of Strings, one String for each item included in this multi-selection.  Empty vector if no items
    * are contained.
    */
  public synchronized Vector getItems(){
      Vector v = new Vector();
      Enumeration e = items.elements();
      while (e.hasMoreElements()){
          String item = (String)e.nextElement();
          if ( !item.equals(MULTIPLE)&& !item.equals(ANY) ) v.addElement(item);
      }
      return v;
  }

  /** get the choice selected for this Multiple Choice
    * @return current choice selected for this Multiple Choice
    */
   public String getSelectedItemString(){
        return super.getSelectedItem();
   }
   
    /**
  * getDescriptionText - returns the description of the data filter as a comma separated list 
  * (with no actual verbage) of the current selections in the choice.
  * @return String Data Filter description
  */
 public String getDescriptionText(){
    StringBuffer sv = new StringBuffer();
    Vector selected = getSelectedItems();
    for(int i=0; i<selected.size(); i++){
       if(i > 0) sv.append(", ");
       sv.append(selected.elementAt(i).toString());
    }
    return sv.toString();
 }

 public Settings getState(){
   Settings settings = null;
   // Returns null when save and restore are turned off.
   if (saveRestoreNeeded){
     settings = new Settings(getName());
     settings.addProperty("selectedItems", getSelectedItems());
   }
   return settings;
 }

 public void setState(Settings settings){
   Vector items = (Vector)settings.get("selectedItems");
   // The settings must hold a "selectedItems" vector. When it is empty and Any is disabled, the
   // current selection is kept.
   if (items.size() > 0){
      select(items);
    }
    else if (items.size() == 0 && anyEnabled){
      this.select(ANY);
    }
 }
 
 public String getToolTipText(){
   return toolTipText;
 }

 public void actionPerformed(ActionEvent e){
   suppressFrameShow = false;
   if (list != null){
     // An empty list selection falls back to the first entry, and no listeners are notified in
     // that case.
     if (list.getSelectedItems().length == 0){
        select(0);
     }
     else{
        Enumeration eli = listeners.elements();
        while (eli.hasMoreElements()){
              ActionListener lister = (ActionListener)eli.nextElement();
              lister.actionPerformed(new ActionEvent(this,0,""));
        }
     }
   }
 }

  public void reconfigure(Enumeration e){
     // The selection is captured before the entries are cleared. It is reapplied after syncList so
     // select(Vector) can mark words in the new list.
     Vector sel = getSelectedItems();
     removeAll();
     if (anyEnabled)
        addNoRemove(ANY);
     while (e.hasMoreElements()){
        String item = e.nextElement().toString();
        addNoRemove(item);
     }
     if (multipleEnabled){
        // Without Any, two real items are enough here, while the enumeration constructor needs
        // three.
        if ((anyEnabled && items.size() > 3) || (!anyEnabled && items.size() > 1)){
           addNoRemove(MULTIPLE);
        }
     }
     // syncList must run before select, because selectInList does nothing without a list.
     syncList();
     select(sel);
  }

}
