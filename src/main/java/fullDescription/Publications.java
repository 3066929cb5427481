package fullDescription;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.TextAreaAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import model.fields.Field;
import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.RetrieveVector;

import util.AbstractFieldTools;
import util.Inform;
import util.StaticTools;
import util.WriteFile;

/**
 * Panel listing the publications of one observation, each as an "Abstract" button above a
 * read-only text area. It also runs itself on a background thread to print or save the collected
 * texts.
 */
public class Publications extends DetailsDescriptor implements ActionListener, Runnable {
    // Messages for coordination
    protected ObsCatSessionCoordinator messageCoordinator;
    // Base URL and key used to look up abstracts
    protected static String baseURL;
    /**
     * Both URL parts are static and fetched only while baseURL is still null. Every panel shares
     * them, and a failed lookup is tried again at the next construction.
     */
    protected static String adasKey;
    // Main panel for contents
    protected Container mainPanel;
    // Scrollbar for contents
    protected ScrollPaneAble scrollPane;
    // Buttons with Dismiss
    protected ButtonAble dismissButton;
    // Button panel
    protected Container buttonPanel;
    // List of CODE for accessing individual records.
    protected Vector codeVector;
    // List of access buttons
    protected Vector buttonVector;
    // Buffer for contents
    protected StringBuffer contents;
    // Width of buttons
    public static final int BUTTON_WIDTH=40;
    // Specified file instance
    protected WriteFile file;
    // The current action (either save or print)
    protected int action;
    /**
     * Values of action; run() reads action to choose between printing and saving.
     */
    protected static final int SAVE_RESULTS = 0;
    protected static final int PRINT_RESULTS  = 1;

    /**
     * One plain-text entry per publication, in display order; run() writes these rather than
     * reading the text areas back.
     */
    protected Vector textAreasTextVector = new Vector();
    /**
     * Build the empty publications panel.
     */
    public Publications() {
        setLayout(new BorderLayout(15,15));
        if (baseURL == null) {
            try{
                baseURL =
                    new ServerRequest().getProperty ("ads");
                adasKey =
                    new ServerRequest().getProperty ("adsKey");
            } catch (Exception exc) {
                Inform.error( exc.getMessage());
                exc.printStackTrace();
            }
        }
        // Add title label to North section
        add("North",
            new TaggedLabel("Publications", "Publications",
                            ColorSet.secondaryLabelColor));
        // Set up scroll panel for the publication list
        mainPanel = LPanel.createPanel(new StackLayout(1));
        scrollPane =
            ComponentFactory.createScrollPane(mainPanel,
                                              ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
                                              ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVUnitIncrement (10);
        add("Center",(Container)scrollPane);
        // Dismiss button at the bottom
        buttonPanel = LPanel.createPanel();
        dismissButton = ComponentFactory.createButton("Dismiss", 60, this);
        buttonPanel.add("Center", (Component)dismissButton);

        add("South",buttonPanel);
    }

    /**
     * Set up and show the information for the specified observation. There
     * will be nothing accessible while you wait for this, so don't call
     * this in the mainline.
     * @param obsKeys the keys of the observation in which we're interested.
     * @param messageCoordinator the session coordinator.
     * @exception Exception thrown by the retriever.
     */
    public Publications(ObsKeys obsKeys, ObsCatSessionCoordinator messageCoordinator)
    throws Exception {
        this();
        newDescription(obsKeys, messageCoordinator);
    }

    /**
     * Handle button presses: dismiss the panel or show an abstract.
     * @param evt the action event
     * @param obj a specific argument to this action, if any.
     */
    public boolean action(java.awt.Event evt, Object obj) {
        if (evt.target.equals (dismissButton)) {
            this.messageCoordinator.dismissModal();
            return( true );
         } else {

            // buttonVector and codeVector are filled in the same loop step, so a button's index is
            // also the index of its publication code.
            int i = buttonVector.indexOf(evt.target);
            if ( i != -1) {
                try {
                   // Build the abstract URL from the publication code.
                   String aString = codeVector.elementAt(i).toString();
                   // Spaces become +, and & has to be escaped by hand.
                   aString = aString.replace (' ', '+');
                   // Only spaces and & are encoded. Escaping happens before adasKey is appended,
                   // so the key's own characters stay as given. Example: code "A B&C" gives
                   // baseURL + "A+B%26C" + adasKey.
                   aString = StaticTools.replaceAll (aString, "&", "%26");
                   aString = aString + adasKey;
                   aString = baseURL + aString;
                   URL url = new URL (aString);
                   messageCoordinator.showURL (url, "ISO Abstract");
                } catch (MalformedURLException exc) {
                  Inform.error (exc.getMessage());
                  exc.printStackTrace();
                }
           }
        }
        // Only the dismiss button reports true; showing an abstract still falls through to false.
        return( false );

    }

    /**
     * Respond to an action event generated by buttons on the panel.
     * @param e the action event.
     */
    public void actionPerformed (ActionEvent e) {
        // Wraps the listener event as an old-style Event whose target is the source, so both paths
        // go through action().
        this.action((Event) new Event(e.getSource(), 0, null), null);
    }

    /**
     * Append an object to the buffer
     * @param object The object to append.
     */
     public void append (Object object) {
         // With an empty caption, only a Field with a non-blank value produces output.
         append ("", object);
     }
    /**
     * Append a string to the buffer.
     * @param someString The string to append
     */
     public void append (String someString) {
      contents.append (someString);
     }

    /**
     * Append a field to the buffer, preceded by the caption.
     * @param aString The caption to use as the field name
     * @param aField The field to retrieve values from
     */
    public void append (String aString, Object aField) {
        // Anything that is not a Field, or a Field whose value is null or blank, writes nothing,
        // not even the caption. The caption counts toward the 80-character limit.
        if (aField != null && aField instanceof Field) {
           if (((Field)aField).getValue()==null) {
             return;
           }
           if (((Field)aField).getValue().toString().trim().length()>0) {
             aString += (((Field)aField).getValue().toString().trim());
           } else {
             return;
           }
           // A line over 80 characters is broken once, at the first space found searching from
           // index 70, then 60, 50 and so on down to 0. The space is dropped, and the rest goes on
           // an indented second line that is not wrapped again. Example: with spaces at 65 and 75,
           // a 100-character line splits at 75, giving 75 characters then 24.
           if (aString.length() > 80) {
              int limit = 70;
              int pos = -1;
              while ((pos = aString.indexOf(" ", limit)) == -1 && limit > 0) {
                 limit = limit - 10;
              }
              if (pos > 0) {
                 String firstPart = aString.substring(0, pos);
                 String secondPart = aString.substring(pos + 1, aString.length());
                 contents.append(firstPart);
                 contents.append("\n        \t" + secondPart);
              } else {
                 contents.append(aString);
              }
           } else {
                 contents.append(aString);
           }
        }
    }

    /**
     * Append a string to the buffer, using a preceding string as the caption.
     * @param caption The caption to use appearing before the string
     * @param aString The string we're interested in appending.
     */
     public void append (String caption, String aString) {
      // Unlike the Field overload, this always writes the caption; a null aString appears as
      // "null".
      contents.append (caption + aString);
     }

     /**
      * Return the descriptor object that fulfills the request.
      * @param aKey The ObsCat field key for the desired descriptor.
      * @return A descriptor that should have a keys field equal to aKey.
      * @exception IOException Passed on from the server request.
      */

     private DesiredFieldDescriptor findDescriptor (ObsKeys aKey)
     throws IOException{
         // Scans the view table in its stored order and stops at the first descriptor whose keys
         // id equals aKey's id.
         ServerRequest server = new ServerRequest();
         OrderedHashtable viewTable =
            (OrderedHashtable) server.readViewTable();
         DesiredFieldDescriptor result = null;

         Enumeration keysValues =
            viewTable.getOrderedValues().elements();
         while (keysValues.hasMoreElements()) {
            result = (DesiredFieldDescriptor)(keysValues.nextElement());
            if (result.getKeys().getId().equals(aKey.getId()
                                               )) {
               break;
            }
         }
         DesiredFieldDescriptor fullResult = result.copy();
         return (fullResult);
     }
     /**
      * Set up the description of the observation identified with the arrays of
      * values using the given descriptor.
      */

     public void newDescription (ObsKeys keys,
                                 ObsCatSessionCoordinator messageCoordinator) throws Exception {
         this.messageCoordinator = messageCoordinator;
         // codeVector and buttonVector restart empty together so their indices stay paired.
         codeVector = new Vector();
         buttonVector = new Vector();
         DesiredFieldDescriptor descriptor = findDescriptor(keys);
         descriptor.setSelectedItems(descriptor.getPublicationDescription());
         RetrieveVector retriever = new RetrieveVector(descriptor);
         retriever.setSortOrder(true);
         ServerRequest requestServer = new ServerRequest();
         Vector publications = requestServer.retrieveInfo(keys, retriever);
         int pivot = 1;
         // Clearing the panel and the saved texts makes a repeated call replace the list instead
         // of adding to it.
         mainPanel.removeAll();
         textAreasTextVector.removeAllElements();
         // Each publication starts at a PUB_INFO_TABLE.YEAR field, and the fields after it are
         // read strictly by position: YEAR, one skipped field, CODE, title, journal, volume, page,
         // abstract flag, proceeding title, editors. Any change to the retrieved columns must keep
         // this order. The next search starts just past editors.
         while((pivot = AbstractFieldTools.findFieldIndex ("PUB_INFO_TABLE",
                                                           "YEAR", publications, pivot)) != -1) {
            // Every append overload writes into contents, so each publication gets its own buffer.
            contents = new StringBuffer();
            String yearString =
               ((Field) publications.elementAt(pivot++)).getValue().toString();
            pivot++;
            String codeString =
               ((Field)publications.elementAt(pivot++)).getValue().toString();
            codeVector.addElement(codeString);
            append("Title\t", publications.elementAt(pivot++));
            contents.append("\nAuthors\t");
            /*
             * Find the individual author list
             */
             int progress = 1;
             // Author rows are found by matching PUB_AUTHOR_TABLE.CODE against this publication's
             // code. They are then read as triples: CODE, a skipped field, the author. The loop
             // stops at the first CODE with another value or at the end of publications.
             int pivot2 =
                AbstractFieldTools.findFieldValue(new Field("PUB_AUTHOR_TABLE", "CODE"),
                                                  publications,codeString,
                                                 1);
             while (pivot2<publications.size() &&
                    ((Field)publications.elementAt(pivot2++)).getValue().toString().equals(codeString)) {
               pivot2++; // skip the next field
               // progress counts authors from 1, so a new line starts before the 5th, 10th and
               // 15th author. That puts four names on the first line and five on each line after.
               if (progress++ % 5 == 0) {
                 append("\n      \t");
               }
               append(publications.elementAt(pivot2++));
               append("; ");
             }
             // We get an extra "; " in the body of the string, so get rid of it.
             String buildString = contents.toString();
             // Each author is followed by "; ", so the last one is trimmed. With no authors the
             // text still ends in "Authors\t".
             if (buildString.endsWith("; ")) {
                buildString = buildString.substring(0, buildString.length() - 2);
             }
             contents = new StringBuffer(buildString);

            append("\nJournal\t", publications.elementAt(pivot++));
            append("\nYear\t", yearString);
            append("\nVolume\t", publications.elementAt(pivot++));
            append("\nPage\t", publications.elementAt(pivot++));
            String hasAbstractString =
                ((Field)publications.elementAt(pivot++)).getValue().toString();
            // Only the exact string "1" enables the Abstract button.
            boolean hasAbstract =
                hasAbstractString.equals("1");
            append("\nProceeding Title", publications.elementAt(pivot++));
            append("\nEditors\t", publications.elementAt(pivot++));

            Container sectionPanel =
               LPanel.createPanel(new StackLayout(0));

            ButtonAble accessButton =
               ComponentFactory.createButton("Abstract", this);
            // The button is added even when disabled, so buttonVector stays aligned with
            // codeVector.
            buttonVector.addElement(accessButton);
            accessButton.setEnabled(hasAbstract);

            // One row per line: the newline count plus one, including wrapped continuation lines,
            // so the text area shows the whole entry. Example: five '\n' give 6 rows.
            int rows = 1;
            for(int i = 0; i < contents.toString().length(); i++) {
                if (
                    contents.toString().charAt(i)=='\n'
                    ) ++rows;
            }

            // Save the text for printing purposes
            textAreasTextVector.addElement(contents.toString());

            TextAreaAble pubArea =
                ComponentFactory.createTextArea(
                    contents.toString(), rows, 80);
            pubArea.setBackColor(ColorSet.helpColor);
            pubArea.setEditable(false);
            sectionPanel.add((Component)accessButton);
            sectionPanel.add((Component)pubArea);
            this.mainPanel.add("Top", sectionPanel);
         }
     }
   /**
    * Print the results of this panel to the printer.
    */
   public void printResults(){
     // action must be set before the thread starts, since run() reads it.
     action = this.PRINT_RESULTS;

     new Thread(this).start();
     Handlers.activityIndicator.indicateBusy(true, "Printing results ...");
   }

   /**
    * Print or save the collected publication texts, depending on the
    * current action.
    */

   public synchronized void run() {
     StringBuffer outgoing = new StringBuffer();
     Enumeration entries = textAreasTextVector.elements();
     while(entries.hasMoreElements()) {
       outgoing.append(entries.nextElement().toString() + "\n\n");
     }
     if (action == this.PRINT_RESULTS) {
         FullDescription.writeToPrinter(outgoing.toString(),
                                        "Publications");
     } else if (action == this.SAVE_RESULTS) {
         try {
           // getBytes() uses the platform default charset.
           file.getFileOutputStream().write(outgoing.toString().getBytes());
           file.close();
         }
         catch(IOException intrex) {
           intrex.printStackTrace();
         }
         finally {
           // The cancel menu item is disabled whether or not the write succeeded.
           messageCoordinator.disableCancelMenuItem();
           if (file != null) {
             try {
               file.close();
             }
             catch(Exception intrex) {
               intrex.printStackTrace();
             }
           }
         }
     }

     // Clears the busy state set by printResults or saveResults, for both actions.
     Handlers.activityIndicator.indicateBusy(false);
   }

   /**
    * Save the results of this panel to a file for later rereading.
    * @param file The specification of the write processor.
    */
   public void saveResults(WriteFile file){
     // run() writes to this file and closes it.
     this.file = file;
     this.action = this.SAVE_RESULTS;

    new Thread(Publications.this).start();
    Handlers.activityIndicator.indicateBusy(true, "Saving results into file...");
   }

}
