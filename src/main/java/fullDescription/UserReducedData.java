/*
 * Shows a panel that lists the highly processed data products attached to one observation, giving
 * each product a column of action buttons and a read-only text summary. newDescription looks up
 * the observation's view descriptor and asks the server for its reduced-data fields. It hands the
 * flat field list to displayUserReducedData, which groups it into one Hashtable per product and
 * passes the list to addEntryPanels to build the panels. Each button placed in a product panel is
 * stored in buttonVector, and the value it needs is stored in dataVector at the same index. action
 * finds that value by the clicked button's position, then fetches a file, opens a page, shows a
 * catalogue or adds the product's set to the model.
 */
package fullDescription;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.RigidPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;
import guiElements.files.CatalogFileWindow;

import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.TextAreaAble;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import model.Model;
import model.fields.Field;
import model.server.ServerRequest;
import model.vector.ConstraintVector;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;
import model.vector.RetrieveVector;

import products.HPDPRetrieve;

import util.FieldTools;
import util.Inform;
import util.StaticTools;

public class UserReducedData extends DetailsDescriptor implements ActionListener {
    /**
     * Handles dismissals, login checks and page display; it is set by newDescription, which has to
     * run before any button is handled.
     */
    protected ObsCatSessionCoordinator messageCoordinator;
    /**
     * The observation whose products are shown; it is copied into the catalogue and related-set
     * Hashtables of every entry.
     */
    protected ObsKeys obsn;
    /**
     * Only set through the three-argument newDescription; the Add Related button inserts into it.
     */
    private Model model;
    /**
     * The entry whose HPDPID matches the observation's default dataset, or null; it is listed
     * first and drawn with a pink background.
     */
    private Hashtable defaultEntry;

    /**
     * These server properties are shared by every instance and loaded by a constructor call that
     * finds baseURL null. The article, technote, postcard and atlas buttons build their URLs from
     * these values and the entry values.
     */
    protected static String baseURL;
    protected static String adasKey;
    protected static String technotePath;
    protected static String atlasPath;
    protected static String postcardPath;
    protected Container buttonPanel;
    protected Container mainPanel;
    protected ScrollPaneAble scrollPane;
    protected ButtonAble dismissButton;
    /**
     * Runs parallel to buttonVector: the element at index i is the value used when the button at
     * index i is clicked. It is a file path, a code, a postcard or atlas name, or a Hashtable for
     * the catalogue and related buttons.
     */
    protected Vector dataVector;		//open button actionlistener loop
    protected Vector buttonVector;
    /**
     * Summary text of the entry being built; addEntryPanels replaces it for each entry, and the
     * append methods write into it.
     */
    protected StringBuffer contents;
    public static final int BUTTON_WIDTH = 120;
    /**
     * action dispatches on these label strings, so any two buttons with the same label behave the
     * same.
     */
    public static final String HPDP_BUTTON_DATA = "Data";
    public static final String HPDP_BUTTON_TN = "Documentation";
    public static final String HPDP_BUTTON_ARTICLE = "Article";
    public static final String HPDP_BUTTON_POSTCARD = "Postcard";
    public static final String HPDP_BUTTON_ATLAS = "Atlas";
    public static final String HPDP_BUTTON_CATALOGUE = "Catalogue";
    public static final String HPDP_BUTTON_RELATED = "Add Related";
    /**
     * Keys of the per-product Hashtable built by displayUserReducedData; TITLE and AUTHORS also
     * appear as labels in the summary text.
     */
    public static final String FILE_PATH = "File path";
    public static final String FILE_SIZE = "File size";
    public static final String POSTCARD = "Postcard";
    public static final String ATLAS = "Atlas";
    public static final String CODE = "Code";
    public static final String TITLE = "Title";
    public static final String AUTHORS = "Authors";
    public static final String SOFTWARE = "Software";
    public static final String SETID = "Set identifier";
    public static final String DATE = "Date of finalization";
    public static final String CAVEATS = "Caveats";
    public static final String REDSTEPS = "Data reduction steps";
    public static final String FILE_INFO = "File information";
    public static final String ABSTRACT = "Abstract";
    public static final String HPDPID = "HPDP Identifier";
    public static final String CATALOG = "Catalog";
    /**
     * Placeholder stored when a postcard, atlas or abstract value is null; addEntryPanels disables
     * the postcard and atlas buttons when it finds it.
     */
    public static final String NULL = "-";
    public static final String OBSKEYS = "ObsKeys";

    /**
     * Builds the empty frame: a title at the top, a scrolling stack of entry panels in the centre
     * and a Dismiss button at the bottom. Products are added later by newDescription.
     */
    public UserReducedData() {
        setLayout(new BorderLayout(15, 15));
        // The properties are fetched only while baseURL is still null, so later instances reuse
        // them. A failure is reported, and any static field not reached keeps its old value.
        if (baseURL == null) {
            try {
                baseURL = new ServerRequest().getProperty("ads");
                adasKey = new ServerRequest().getProperty("adsKey");
                technotePath = new ServerRequest().getProperty("UserRedDataTechDir");
                postcardPath = new ServerRequest().getProperty("UserRedDataPostcards");
                atlasPath = new ServerRequest().getProperty("UserRedDataAtlases");
            } catch (Exception e) {
                Inform.error(e.getMessage());
                e.printStackTrace();
            }
        }
        add("North", new TaggedLabel("Highly Processed Data Products", "Highly Processed Data Products", ColorSet.secondaryLabelColor));
        mainPanel = LPanel.createPanel(new StackLayout(1));
        scrollPane = ComponentFactory.createScrollPane(mainPanel, ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED, ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVUnitIncrement(10);
        add("Center", (Container) scrollPane);

        buttonPanel = LPanel.createPanel();
        dismissButton = ComponentFactory.createButton("Dismiss", BUTTON_WIDTH, this);
        buttonPanel.add("Center", (Component) dismissButton);
        add("South", buttonPanel);
    }

    /**
     * Builds the frame and fills it for the given observation without setting the model.
     */
    public UserReducedData(ObsKeys theKeys, ObsCatSessionCoordinator messageCoordinator) throws Exception {
        this();
        this.newDescription(theKeys, messageCoordinator);
    }

    /**
     * Builds the frame, stores the model and fills the frame, so that Add Related has a model to
     * insert into.
     */
    public UserReducedData(ObsKeys theKeys, Model theModel, ObsCatSessionCoordinator messageCoordinator) throws Exception {
        this();
        this.newDescription(theKeys, theModel, messageCoordinator);
    }

    // Handle button actions
    public boolean action(Event e, Object o) {
        // The Dismiss button is checked first because it is not in buttonVector. Every other
        // target is cast to ButtonAble and dispatched by its label. Only this path and the login
        // prompt return true.
        if (e.target.equals(dismissButton)) {
            messageCoordinator.dismissModal();
            return true;
        }
        // Data needs a logged-in user; without one, the login form is shown and nothing is
        // fetched.
        if (((ButtonAble) e.target).getLabel().equals(HPDP_BUTTON_DATA)) {
            if (!messageCoordinator.userHasLoggedIn()) {
                messageCoordinator.displayLoginForm("You need to login in first in order to retrieve HPDP data.");
                return true;
            }
            try {
                //gets button's index in buttonVector and gets corresponding value in dataVector
                int index = buttonVector.indexOf(e.target);
                String file = dataVector.elementAt(index).toString();
                // Worked example: for the stored path a/b/c/file.fits, pos is 1 and lastPos is 5.
                // That gives filename file.fits and appends b/c/ to the FTP directory.
                int pos = file.indexOf("/");
                //to separate filename
                int lastPos = file.lastIndexOf("/");
                String filename = file.substring(lastPos + 1, file.length());
                //obtain path to use ftp
                String path = new ServerRequest().getProperty("UserRedDataFtpDir");
                //append the directory part between the first and last slash
                path += file.substring(pos + 1, lastPos + 1);
                // The transfer runs on its own thread, so the click handler returns at once.
                HPDPRetrieve ftp = new HPDPRetrieve(path, filename);
                new Thread(ftp).start();
            } catch (Exception eb) {
                Inform.error(eb.getMessage());
                eb.printStackTrace();
            }
        } else if (((ButtonAble) e.target).getLabel().equals(HPDP_BUTTON_TN)) {
            try {
                int index = buttonVector.indexOf(e.target);
                URL url = new URL(technotePath + dataVector.elementAt(index).toString());
                messageCoordinator.showURL(url, "Highly Processed Data Product Technical Note");
            } catch (Exception eb) {
                Inform.error(eb.getMessage());
                eb.printStackTrace();
            }
        } else if (((ButtonAble) e.target).getLabel().equals(HPDP_BUTTON_ARTICLE)) {
            // Article: the stored value is the product's code, which is turned into a query
            // string.
            int index = buttonVector.indexOf(e.target);

            try {
                // Spaces become '+' and '&' becomes %26. For example, 1999 A&A 12 becomes
                // 1999+A%26A+12, which is placed between baseURL and adasKey.
                String urlCode = dataVector.elementAt(index).toString().replace(' ', '+');
                String myString1 = "";
                String unsafe = "&";
                String safe = "%26";
                myString1 = StaticTools.replaceAll(urlCode, unsafe, safe);
                String strURL = baseURL + myString1 + adasKey;
                URL url = new URL(strURL);
                messageCoordinator.showURL(url, "Highly Processed Data Products Abstract");
            } catch (MalformedURLException eb) {
                Inform.error(eb.getMessage());
                eb.printStackTrace();
            }

        } else if (((ButtonAble) e.target).getLabel().equals(HPDP_BUTTON_POSTCARD)) {
            // Postcard and atlas prefix their stored names with the matching static path. Their
            // buttons can only be clicked when the name is not the NULL placeholder.
            try {
                int index = buttonVector.indexOf(e.target);
                URL url = new URL(postcardPath + dataVector.elementAt(index).toString());
                messageCoordinator.showURL(url, "Highly Processed Data Product Postcard");
            } catch (MalformedURLException eb) {
                Inform.error(eb.getMessage());
                eb.printStackTrace();
            }
        } else if (((ButtonAble) e.target).getLabel().equals(HPDP_BUTTON_ATLAS)) {
            try {
                int index = buttonVector.indexOf(e.target);
                URL url = new URL(atlasPath + dataVector.elementAt(index).toString());
                messageCoordinator.showURL(url, "Highly Processed Data Product Atlas");

            } catch (MalformedURLException eb) {
                Inform.error(eb.getMessage());
                eb.printStackTrace();
            }
        }//open catalogue button
        else if (((ButtonAble) e.target).getLabel().equals(HPDP_BUTTON_CATALOGUE)) {
            //download file from server, parse it, and display it
            try {
                // The stored value is a Hashtable holding the observation keys and, when the entry
                // has one, the catalogue set id; without a set id the button is disabled.
                int index = buttonVector.indexOf(e.target);
                Hashtable theHash = (Hashtable) dataVector.elementAt(index);

                ServerRequest sq = new ServerRequest();
                Vector retVal = sq.retrieveHPDPFullCatalog(theHash.get(CATALOG).toString(), (ObsKeys) theHash.get(OBSKEYS));
                // The catalogue lines come back as the first element, and the second element is
                // treated below as the 1-based line number of this observation's row.
                int index2 = ((Integer) retVal.elementAt(1)).intValue();
                int startIndex = 0, endIndex = 0;
                Vector catEntry = (Vector) retVal.firstElement();
                StringBuffer sb = new StringBuffer();
                // The lines are joined with newlines while the character range of line index2 is
                // recorded for highlighting. With lines ab, cde and f and index2 of 2, startIndex
                // is 3 and endIndex is 7, which covers "cde" and its newline.
                for (int x = 0; x < catEntry.size(); x++) {
                    if ((x + 1) == index2) {
                        startIndex = sb.length();
                    }
                    sb.append(((String) catEntry.elementAt(x)) + "\n");
                    if ((x + 1) == index2) {
                        endIndex = sb.length();
                    }
                }
                // The window receives the whole text, the highlight range, the set id and the
                // current user.
                CatalogFileWindow win = new CatalogFileWindow("catalog.dat", "Catalog", sb.toString(), startIndex, endIndex, theHash.get(CATALOG).toString(), messageCoordinator.getCurrentUser());
                win.show();
                return false;
            } catch (Exception ex) {
            }
        } else if (((ButtonAble) e.target).getLabel().equals(HPDP_BUTTON_RELATED)) {
            // Add Related builds a query with a single constraint, HPDP_TABLE.SETID equal to this
            // entry's set id. It asks the model to insert that set for the observation, then
            // closes the dialog.
            int index;
            Hashtable theHash;
            try {
                index = buttonVector.indexOf(e.target);
                theHash = (Hashtable) dataVector.elementAt(index);

                QueryVector vec = new QueryVector();
                ConstraintVector vec1 = new ConstraintVector();

                vec1.addElement(new Field("HPDP_TABLE", "SETID", theHash.get(SETID).toString()));
                vec.add(vec1);

                model.insertHPDPSet((ObsKeys) theHash.get(OBSKEYS), vec);

                messageCoordinator.dismissModal();
            } catch (Exception ex) {
                Inform.error(ex.getMessage());
                ex.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Passes Swing-style action events to the older action handler by wrapping the source as an
     * Event target with id 0 and no argument; action only reads the target.
     */
    public void actionPerformed(ActionEvent a) {
        action(new Event(a.getSource(), 0, null), null);
    }

    /**
     * Appends a field value with no key prefix.
     */
    public void append(Object o) {
        append("", o);
    }

    public void append(String s) {
        contents.append(s);
    }

    /**
     * Appends key plus the trimmed value of a Field, and skips null input, non-Field input and
     * null values. Text longer than 80 characters is broken once, at the first space at or after
     * position 70; that space is dropped and the rest goes on a new indented line. With no such
     * space the text stays whole. For example, a 100-character value with a space at 75 yields 75
     * characters, then a newline, eight spaces, a tab and the last 24.
     */
    public void append(String key, Object field) {
        if ((null != field) && (field instanceof Field) && (((Field) field).getValue() != null)) {
            String value = key + ((Field) field).getValue().toString().trim();
            if (value.length() > 80) {
                // attempt to get word to split on
                int spacePos = value.indexOf(" ", 70);
                if (spacePos < 0) {
                    contents.append(value);
                    return;
                }
                String start = value.substring(0, spacePos);
                String end = value.substring(spacePos + 1, value.length());
                contents.append(start);
                contents.append("\n        \t" + end);
            } else {
                contents.append(value);
            }
        }
    }

    /**
     * Concatenates key and value without a separator; the caller supplies any tab or newline.
     */
    public void append(String key, String value) {
        contents.append(key + value);
    }

    /**
     * Turns the flat field list into one Hashtable per product in three passes over theInfo: file
     * groups, then descriptive groups, then catalogue set ids. It then moves the default product
     * to the front and builds the panels.
     */
    protected void displayUserReducedData(Vector theInfo) {
        Vector allEntries = new Vector();
        Hashtable theEntry = null;
        defaultEntry = null;
        // The observation's default dataset is rebuilt as an HPDP_FILES_TABLE.HPDPID field so it
        // can be compared with the HPDPID field found for each file group.
        Field defaultDS = FieldTools.findField("OBS_TABLE", "DEFAULT_DATASET", theInfo);
        // convert to hpdp files field
        if ((defaultDS != null) && (defaultDS.getValue() != null)) {
            defaultDS = new Field("HPDP_FILES_TABLE", "HPDPID", defaultDS.getValue());
        }
        int index = 1;
        // look for HPDP files
        while ((index = FieldTools.findFieldIndex("HPDP_FILES_TABLE", "FILE_PATH", theInfo, index)) != -1) {
            theEntry = new Hashtable();
            theEntry.put(FILE_PATH, ((Field) theInfo.elementAt(index++)).getValue());
            theEntry.put(FILE_SIZE, ((Field) theInfo.elementAt(index++)).getValue());
            Object postcardValue = ((Field) theInfo.elementAt(index++)).getValue();
            Object atlasValue = ((Field) theInfo.elementAt(index++)).getValue();

            // A missing postcard or atlas name becomes NULL so that addEntryPanels can disable
            // those buttons.
            if (postcardValue == null) {
                postcardValue = NULL;
            }
            theEntry.put(POSTCARD, postcardValue);
            if (atlasValue == null) {
                atlasValue = NULL;
            }
            theEntry.put(ATLAS, atlasValue);
            // HPDPID is searched from the current index onward, so the first such field after this
            // group's atlas field is taken.
            Field hpdpId = FieldTools.findField("HPDP_FILES_TABLE", "HPDPID", theInfo, index);
            if ((hpdpId != null) && (hpdpId.equals(defaultDS))) {
                defaultEntry = theEntry;
            }
            allEntries.addElement(theEntry);
        }

        // Descriptive groups are matched to file entries by order: the n-th CODE group fills the
        // n-th entry built above, so there must be no more CODE groups than file groups.
        int idx = 0;
        index = 1;
        // look for HPDP fields
        while ((index = FieldTools.findFieldIndex("HPDP_TABLE", "CODE", theInfo, index)) != -1) {
            theEntry = (Hashtable) allEntries.elementAt(idx);
            theEntry.put(CODE, ((Field) theInfo.elementAt(index++)).getValue());
            theEntry.put(TITLE, ((Field) theInfo.elementAt(index++)).getValue());
            theEntry.put(SETID, ((Field) theInfo.elementAt(index++)).getValue());
            theEntry.put(AUTHORS, ((Field) theInfo.elementAt(index++)).getValue());
            theEntry.put(SOFTWARE, ((Field) theInfo.elementAt(index++)).getValue());
            theEntry.put(DATE, ((Field) theInfo.elementAt(index++)).getValue());
            theEntry.put(CAVEATS, ((Field) theInfo.elementAt(index++)).getValue());
            theEntry.put(REDSTEPS, ((Field) theInfo.elementAt(index++)).getValue());
            theEntry.put(FILE_INFO, ((Field) theInfo.elementAt(index++)).getValue());
            Object abstractValue = ((Field) theInfo.elementAt(index++)).getValue();
            // A missing abstract becomes NULL so the summary tokenizer always has a string to
            // split.
            if (abstractValue == null) {
                abstractValue = NULL;
            }
            theEntry.put(ABSTRACT, abstractValue);
            theEntry.put(HPDPID, ((Field) theInfo.elementAt(index++)).getValue());
            idx++;
        }

        // look for the CATALOG entries
        idx = 1;
        // Each catalogue set id is stored on the first entry with the same trimmed SETID. Entries
        // without a match get no CATALOG key, and their catalogue button is disabled.
        while ((idx = FieldTools.findFieldIndex("CATALOGUES", "SETID", theInfo, idx)) != -1) {
            String setID = ((Field) (theInfo.elementAt(idx++))).getValue().toString().trim();
            for (int x = 0; x < allEntries.size(); x++) {
                Hashtable entry = (Hashtable) allEntries.elementAt(x);
                if ((entry.get(SETID).toString().trim()).equals(setID)) {
                    entry.put(CATALOG, setID);
                    break;
                }
            }
        }
        // Removing the default product and reinserting it at position 0 lists it first.
        if (defaultEntry != null) {
            //delete defaultEntry
            allEntries.removeElement(defaultEntry);
            //set defaultEntry to the first elementAt(0)
            allEntries.insertElementAt(defaultEntry, 0);
        }
        addEntryPanels(allEntries);
    }

    /**
     * Walks the ordered view table and stops at the first descriptor whose key id equals the
     * observation's. It returns rtn.copy() rather than the table's own object, and newDescription
     * narrows that copy to the reduced-data items.
     */
    private DesiredFieldDescriptor findDescriptor(ObsKeys observationNumber) throws IOException {
        OrderedHashtable hash = (OrderedHashtable) new ServerRequest().readViewTable();
        DesiredFieldDescriptor rtn = null;
        Enumeration elems = hash.getOrderedValues().elements();
        while (elems.hasMoreElements()) {
            rtn = (DesiredFieldDescriptor) (elems.nextElement());
            if ((rtn.getKeys().getId()).equals(observationNumber.getId())) {
                break;
            }
        }
        return rtn.copy();
    }

    /**
     * Resets both parallel vectors so button indices start again at 0. It then fetches the
     * reduced-data fields with the sort order set, clears the old entry panels and lays out the
     * new ones.
     */
    public void newDescription(ObsKeys theKeys, ObsCatSessionCoordinator messageCoordinator) throws Exception {
        this.messageCoordinator = messageCoordinator;
        this.obsn = theKeys;
        dataVector = new Vector();			//will hold values for the button action listener
        buttonVector = new Vector();			//to hold buttons for the button action listener
        DesiredFieldDescriptor descriptor = findDescriptor(theKeys);
        descriptor.setSelectedItems(descriptor.getReducedDataItems());
        RetrieveVector rv = new RetrieveVector(descriptor);
        rv.setSortOrder(true);
        Vector info = new ServerRequest().retrieveInfo(theKeys, rv);
        mainPanel.removeAll();
        displayUserReducedData(info);
    }

    /**
     * Stores the model before the shared path runs, so that Add Related can use it.
     */
    public void newDescription(ObsKeys theKeys, Model theModel, ObsCatSessionCoordinator messageCoordinator) throws Exception {
        this.model = theModel;
        this.newDescription(theKeys, messageCoordinator);
    }

    /**
     * Builds one panel per entry, holding a column of buttons and a read-only summary, and stores
     * each placed button with its value.
     */
    private void addEntryPanels(Vector theEntries) {
        Container entryPanel = null;
        Hashtable theEntry = null;

        for (int x = 0; x < theEntries.size(); x++) {
            theEntry = (Hashtable) theEntries.elementAt(x);
            contents = new StringBuffer();
            entryPanel = LPanel.createPanel(new StackLayout(0));
            Container sub = LPanel.createPanel();
            sub.setLayout(new StackLayout(1));

            // add HPDP buttons
            ButtonAble dataButton = ComponentFactory.createButton(HPDP_BUTTON_DATA, BUTTON_WIDTH, this);
            dataButton.setMinWidth(BUTTON_WIDTH);
            ButtonAble tnButton = ComponentFactory.createButton(HPDP_BUTTON_TN, BUTTON_WIDTH, this);
            tnButton.setMinWidth(BUTTON_WIDTH);
            ButtonAble articleButton = ComponentFactory.createButton(HPDP_BUTTON_ARTICLE, BUTTON_WIDTH, this);
            articleButton.setMinWidth(BUTTON_WIDTH);
            ButtonAble postcardButton = ComponentFactory.createButton(HPDP_BUTTON_POSTCARD, BUTTON_WIDTH, this);
            postcardButton.setMinWidth(BUTTON_WIDTH);
            ButtonAble atlasButton = ComponentFactory.createButton(HPDP_BUTTON_ATLAS, BUTTON_WIDTH, this);
            atlasButton.setMinWidth(BUTTON_WIDTH);
            ButtonAble catalogButton = ComponentFactory.createButton(HPDP_BUTTON_CATALOGUE, BUTTON_WIDTH, this);
            catalogButton.setMinWidth(BUTTON_WIDTH);
            ButtonAble relatedButton = ComponentFactory.createButton(HPDP_BUTTON_RELATED, BUTTON_WIDTH, this);
            relatedButton.setMinWidth(BUTTON_WIDTH);

            // The postcard and atlas buttons are disabled when the entry holds the NULL
            // placeholder, and the catalogue button is disabled when no CATALOG key was set.
            if (theEntry.get(POSTCARD).toString().equals(NULL)) {
                postcardButton.setEnabled(false);
            }
            if (theEntry.get(ATLAS).toString().equals(NULL)) {
                atlasButton.setEnabled(false);
            }
            if (theEntry.get(CATALOG) == null) {
                catalogButton.setEnabled(false);
            }

            // set up button panel
            sub.add((Component) dataButton);
            // Codes starting with URDTN get a Documentation button and all other codes get an
            // Article button; only the button that is placed is stored below.
            if (theEntry.get(CODE).toString().startsWith("URDTN")) {
                sub.add((Component) tnButton);
            } else {
                sub.add((Component) articleButton);
            }
            sub.add((Component) postcardButton);
            sub.add((Component) atlasButton);
            sub.add((Component) catalogButton);
            sub.add((Component) relatedButton);
            sub.add(new RigidPanel(150, 1));

            // Six buttons per entry go into buttonVector in the same order as their values in
            // dataVector, so entry k occupies indices 6k to 6k+5.
            buttonVector.addElement(dataButton);	//to hold button for open button action listener
            dataVector.addElement(theEntry.get(FILE_PATH));	//get filename for open button action listener
            String code = theEntry.get(CODE).toString();
            if (code.startsWith("URDTN")) {
                buttonVector.addElement(tnButton);
                // For a URDTN code, the text between the first slash and the first dot is joined
                // with the HPDPID and then with the rest from that dot. For example, URDTN/abc.pdf
                // with HPDPID 42 gives abc42.pdf.
                code = code.substring(code.indexOf("/") + 1, code.indexOf(".")) + theEntry.get(HPDPID) + code.substring(code.indexOf("."), code.length());
            } else {
                buttonVector.addElement(articleButton);
            }
            dataVector.addElement(code);

            buttonVector.addElement(postcardButton);
            dataVector.addElement(theEntry.get(POSTCARD));
            buttonVector.addElement(atlasButton);
            dataVector.addElement(theEntry.get(ATLAS));
            buttonVector.addElement(catalogButton);
            // The catalogue and related buttons each store a Hashtable keyed by OBSKEYS plus
            // CATALOG or SETID, which action reads back.
            Hashtable hash = new Hashtable();
            hash.put(OBSKEYS, obsn);
            Object catalog = theEntry.get(CATALOG);
            if (catalog != null) {
                hash.put(CATALOG, ((String) catalog));
            }
            dataVector.addElement(hash);
            buttonVector.addElement(relatedButton);
            Hashtable hash1 = new Hashtable();
            hash1.put(OBSKEYS, obsn);
            hash1.put(SETID, theEntry.get(SETID));
            dataVector.addElement(hash1);

            // set up details text
            contents.append(AUTHORS + "\t\t" + theEntry.get(AUTHORS));
            contents.append("\n" + TITLE + "\t\t" + theEntry.get(TITLE));
            // The abstract is split on newlines and every line is prefixed with two tabs to line
            // up with the labels. For example, a newline b becomes tab tab a, newline, tab tab b,
            // newline, tab tab.
            String abstractstr = "\t\t";
            StringTokenizer st = new StringTokenizer((String) theEntry.get(ABSTRACT), "\n");
            while (st.hasMoreTokens()) {
                abstractstr += st.nextToken() + "\n\t\t";
            }
            append("\nAbstract" + abstractstr);
            TextAreaAble textArea = ComponentFactory.createTextArea(contents.toString(), 9, 70);
            // An identity comparison picks out the default product, which is shown in pink.
            if (theEntry == defaultEntry) {
                textArea.setBackColor(Color.pink);
            } else {
                textArea.setBackColor(ColorSet.helpColor);
            }
            textArea.setEditable(false);
            entryPanel.add(sub);
            entryPanel.add((Component) textArea);
            // Entry panels are added to mainPanel in list order, so the default product appears
            // first.
            mainPanel.add("Top", entryPanel);
        }
    }
}
