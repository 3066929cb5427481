/*
 * Builds a frame that lists external archives as checkboxes in four boxed groups and lets the user
 * set a search radius. It then searches each ticked archive around the current observation's
 * coordinates. buildSIP must be called first: it stores the archive table, the coordinates and the
 * coordinator, and creates every panel and field that action later reads. Checkbox events keep
 * selectedArchives in step with the ticked boxes. Submit matches that set against the nested
 * archive table and passes each match to launchExternalArchive, which either delegates to the
 * coordinator's ESA search or builds a URL and asks the coordinator to show it.
 */
package form.interoperability;

import form.PanelReconfiguration;

import guiElements.CloseAbleFrame;
import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LLabel;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.TextFieldAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import model.FileArchiveItem;
import model.vector.OrderedHashtable;

import util.Inform;

/**
* Displays GUI and stores settings for external archive SIP queries.
* Supplies some additional methods.
**/
public class SipPanel extends CloseAbleFrame implements Runnable, PanelReconfiguration,ActionListener
{
    /**
     * Button labels act as identifiers: action compares a button's label with these constants
     * using ==, so buttons must be created with these same String constants.
     */
    protected static final String CLOSE = "Close";
    protected static final String SUBMIT = "Search this observation in the selected Archives";
    protected static final String RESET = "Reset";
    protected static final String TITLE = "Query Other Archives";

    /**
     * WIDTH and HEIGHT size the frame and the first group box, LENGTH is the column count of the
     * radius field, and DEFAULT_RADIUS is its initial text in arcminutes.
     */
    protected static int WIDTH = 450;
    protected static int HEIGHT = 805;
    protected static int LENGTH = 5;
    protected static String DEFAULT_RADIUS = "10";

    protected Container mainPanel;
    protected Container targetPanel;
    protected Container radiusPanel;
    protected Container buttonsPanel;
    protected Container archivesESA;
    protected Container archivesExternal;
    protected Container archivesRadioOptical;
    protected Container archivesHighEnergy;

    protected ScrollPaneAble scrollPane;
    protected ButtonAble submitButton;
    protected ButtonAble closeButton;
    protected ButtonAble resetButton;
    protected CheckBoxAble selectedArchive;

    protected LLabel observationCoords;
    protected TextFieldAble radius;
    protected OrderedHashtable archiveType;
    /**
     * Nested table: each value is an OrderedHashtable of FileArchiveItem, and the first four keys,
     * in order, title the four group boxes.
     */
    protected OrderedHashtable archiveList;
    /**
     * Holds one entry per ticked checkbox, keyed by its label; Submit iterates the keys and Reset
     * empties it.
     */
    protected Hashtable selectedArchives = new Hashtable(50);
    /**
     * Kept exactly as passed to buildSIP and sent unchanged with every search.
     */
    protected String raCoord;
    protected String decCoord;
    protected ObsCatSessionCoordinator messageCoordinator;

    /**
     * Builds nothing; the frame is only usable after buildSIP, because action and
     * launchExternalArchive dereference fields that it sets.
     */
    public SipPanel() throws Exception
    {
    }

    /**
    * This method is implemented for the classic AWT 1.0 event model.
    */
    public boolean action(Event evt, Object what)
    {
        // Only ButtonAble and CheckBoxAble targets are handled; any other target falls through and
        // returns false.
        if (evt.target instanceof ButtonAble)
        {
            if (((ButtonAble)evt.target).getLabel() == SipPanel.SUBMIT)
            {
                // For each ticked name, every item in every group is scanned, so a name listed in
                // two groups is launched twice. The radius text is read at the moment Submit is
                // pressed.
                Enumeration archivesEnum = selectedArchives.keys();
                while(archivesEnum.hasMoreElements()){
                     String archiveName = archivesEnum.nextElement().toString();
                     String searchEngine = null;
                     Enumeration  archiveTypeEnum = archiveList.elements();
                     while(archiveTypeEnum.hasMoreElements())
                     {
                        OrderedHashtable childList = (OrderedHashtable)archiveTypeEnum.nextElement();
                        Enumeration childEnum = childList.elements();
                        while(childEnum.hasMoreElements())
                        {
                             FileArchiveItem item = (FileArchiveItem)childEnum.nextElement();
                             // This if has no braces; its body is the single launch call below.
                             if (item.getName().equals(archiveName))

                               launchExternalArchive(item.getUrlBase(), radius.getText(), item.getSearchEngine(), item.getName());
                        }
                    }
                }
                // Returning true marks the event as handled.
                return true;
            }
            if (((ButtonAble)evt.target).getLabel() == SipPanel.CLOSE)
            {
                dispose();
                return true;
            }
            if (((ButtonAble)evt.target).getLabel() == SipPanel.RESET)
            {
                // Each of the four group boxes is unticked in the same way, and only CheckBoxAble
                // children are touched. The selection set is then cleared explicitly rather than
                // being left to checkbox events.
                Component[] archives =  archivesESA.getComponents();
                for (int i=0; i<archives.length; i++)
                {
                    if (archives[i] instanceof CheckBoxAble)
                        {
                           ((CheckBoxAble)archives[i]).setState(false);
                        }
                }

                archives =  archivesExternal.getComponents();
                for (int i=0; i<archives.length; i++)
                {
                    if (archives[i] instanceof CheckBoxAble)
                        {
                           ((CheckBoxAble)archives[i]).setState(false);
                        }
                }
                 archives =  archivesRadioOptical.getComponents();
                for (int i=0; i<archives.length; i++)
                {
                    if (archives[i] instanceof CheckBoxAble)
                        {
                           ((CheckBoxAble)archives[i]).setState(false);
                        }
                }
                 archives =  archivesHighEnergy.getComponents();
                for (int i=0; i<archives.length; i++)
                {
                    if (archives[i] instanceof CheckBoxAble)
                        {
                           ((CheckBoxAble)archives[i]).setState(false);
                        }
                }
                selectedArchives.clear();
                return true;
           }
        }

        // A tick adds the box under its label and an untick removes it, so two archives with the
        // same label share one entry.
        if (evt.target instanceof CheckBoxAble)
         {
             //keep track of the checked archives by label
             if(((CheckBoxAble)evt.target).getState())
                  selectedArchives.put(((CheckBoxAble)evt.target).getLabel(), (CheckBoxAble)evt.target);
             else selectedArchives.remove(((CheckBoxAble)evt.target).getLabel());
        }
        return false;
    }

    //Java 1.1 event model entry, delegates to action()
    public void actionPerformed (ActionEvent evt)
    {
        // Wraps the source as the target of an old-style Event so that action's instanceof tests
        // work; the argument is null because action does not read it.
        action(new Event(evt.getSource(),0,null),null);
    }


    /**
     * The archives table must have at least four keys, since positions 0 to 3 are read for the
     * group titles. The busy indicator is switched on here and switched off only at the end of the
     * build.
     */
    public void buildSIP(String objectName, String ra, String dec,OrderedHashtable archives, ObsCatSessionCoordinator  messageCoordinator) throws Exception
    {
         Handlers.activityIndicator.indicateBusy(true, "Loading...");
         this.archiveList = archives;
         this.messageCoordinator = messageCoordinator;
         decCoord = dec;
         raCoord = ra;
         this.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
         this.setLayout(new StackLayout(1, 5));
         this.setTitle(SipPanel.TITLE);
         this.setSize(WIDTH, HEIGHT);
         mainPanel = LPanel.createPanel();
         mainPanel.setLayout(new StackLayout(1, 5));
         scrollPane = ComponentFactory.createScrollPane(mainPanel, ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         scrollPane.setVUnitIncrement(10);
         // Group titles come from the first four keys in table order, and the type codes "1" to
         // "4" below place items into these boxes in the same order.
         archivesESA = new PanelInBox(archives.getKeyAtPosition(0).toString());
         ((PanelInBox)archivesESA).setBorderEffect(false);
          archivesESA.setSize(WIDTH, HEIGHT);
          archivesESA.setLayout(new StackLayout(1, 0));


         archivesExternal = new PanelInBox(archives.getKeyAtPosition(1).toString());
         ((PanelInBox)archivesExternal).setBorderEffect(false);
          archivesExternal.setLayout(new StackLayout(1, 0));

         archivesRadioOptical = new PanelInBox(archives.getKeyAtPosition(2).toString());
         ((PanelInBox)archivesRadioOptical).setBorderEffect(false);
          archivesRadioOptical.setLayout(new StackLayout(1, 0));

         archivesHighEnergy = new PanelInBox(archives.getKeyAtPosition(3).toString());
          ((PanelInBox)archivesHighEnergy).setBorderEffect(false);

          archivesHighEnergy.setLayout(new StackLayout(1, 0));

         buttonsPanel = LPanel.createPanel();
         buttonsPanel.setLayout(new StackLayout(0, 5));
         targetPanel = LPanel.createPanel();
         targetPanel.setLayout(new StackLayout(0, 0));
         observationCoords= new LLabel(objectName+": "+ra+" "+dec,1);
         observationCoords.setFont(FontSet.SEMIPROMINENT);
         targetPanel.add(observationCoords);
         radiusPanel = LPanel.createPanel();

         radiusPanel.setLayout(new StackLayout(0, 0));
         radius= ComponentFactory.createTextField(LENGTH);
         radius.setBackground(Color.white);
         radius.setText(DEFAULT_RADIUS);
         radiusPanel.add(new LabeledInput("Search Radius (arcmin):","Radius",null, ColorSet.defaultLabelColor,(Component)radius));
         radiusPanel.add((Component)radius);
         Enumeration  archiveTypeEnum = archives.elements();
         while(archiveTypeEnum.hasMoreElements())
         {
            OrderedHashtable childList = (OrderedHashtable)archiveTypeEnum.nextElement();
            Enumeration childEnum = childList.elements();
            while(childEnum.hasMoreElements())
            {
                 FileArchiveItem item = (FileArchiveItem)childEnum.nextElement();
                 // Each item gets one checkbox, labeled with its name and registered with this
                 // frame, so ticking it reaches action through actionPerformed.
                 CheckBoxAble selectedArchive = ComponentFactory.createLCheckBox(item.getName(),false,(ActionListener)this);
                 selectedArchive.setState(false);
                 // An item whose type is not "1" to "4" gets a checkbox that is added to no panel.
                 // For example, an item of type "5" is never shown and can never be selected.
                 if(item.getType().equals("1")) archivesESA.add((Component)selectedArchive, "Left");
                 if(item.getType().equals("2")) archivesExternal.add((Component)selectedArchive, "Left");
                 if(item.getType().equals("3")) archivesRadioOptical.add((Component)selectedArchive, "Left");
                 if(item.getType().equals("4")) archivesHighEnergy.add((Component)selectedArchive, "Left");
            }
        }
         mainPanel.add(archivesESA, "Wide");
         mainPanel.add(archivesExternal, "Wide");
         mainPanel.add(archivesRadioOptical, "Wide");
         mainPanel.add(archivesHighEnergy, "Wide");

         submitButton = ComponentFactory.createButton(SipPanel.SUBMIT, (ActionListener)this);
         submitButton.setFont(FontSet.SEMIPROMINENT);
         buttonsPanel.add((Component)submitButton);
         closeButton = ComponentFactory.createButton(SipPanel.CLOSE, (ActionListener)this);
         closeButton.setFont(FontSet.SEMIPROMINENT);
         buttonsPanel.add((Component)closeButton);
         resetButton =ComponentFactory.createButton(SipPanel.RESET, (ActionListener)this);
         resetButton.setFont(FontSet.SEMIPROMINENT);
         buttonsPanel.add((Component)resetButton);
         add(targetPanel,"Left");
         add(radiusPanel, "Left");
         // The four group boxes sit inside mainPanel, which scrolls vertically, while the target
         // label, radius row and buttons stay outside the scroll pane.
         add((Container)scrollPane, "Fill");
         add(buttonsPanel, "Center");
         // validate lays out the whole component tree before show makes the frame visible.
         validate();
         show();
         Handlers.activityIndicator.indicateBusy(false);
    }

     public void dispose ()
     {
         super.dispose();
     }



     /**
      * An "ESA" engine is handed to the coordinator together with the archive name and the URL
      * base. Any other engine has WebSearchEngines combine the base URL, coordinates, radius and
      * engine name into one address. A malformed result is reported through Inform.error, and
      * nothing is shown.
      */
     public void launchExternalArchive (String url, String radius, String searchEngine,String name){
         String searchString = "";
         if (searchEngine.equals("ESA")) {
            messageCoordinator.searchEsaArchives(name, raCoord, decCoord,url); 
         }
         else {
            try {
                searchString = new WebSearchEngines(). buildFullURL(url, raCoord, decCoord, radius, searchEngine);
                messageCoordinator.showURL(new URL (searchString));  
            } catch (MalformedURLException ex) {
            Inform.error(ex.getMessage());
            ex.printStackTrace();
            }   
        }
     }

     /**
      * Required by PanelReconfiguration; the panel has nothing to rebuild.
      */
     public void reconfigure()
     {
     }

     public void run()
     {
         // Only fetches the current thread and does no work.
         Thread.currentThread();
    }
}
