/*
 * Builds the HPDP search section from what the server returns. Each set becomes a row holding a
 * checkbox constrainor on the set title and a label with the set's authors and description. Next
 * to these sits either a window of per-column constrainors for the catalogue with the same id or a
 * disabled button. initialise loads every catalogue first, turning each searchable column into a
 * constrainor chosen by its flags and format letter, then builds the set rows, then adds a button
 * that opens a VizieR URL. Checkboxes and matched windows go into constrainors, through which
 * getConstraints and clear reach them; getState returns an empty Settings and setState does
 * nothing.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FieldLabel;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.interfaces.ButtonAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.Handlers;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.Settings;
import model.server.ServerRequest;
import model.vector.Catalog;
import model.vector.CatalogField;
import model.vector.QueryVector;

import util.Inform;

public class HPDPConstrainor extends Container implements ConstrainsQuery, ActionListener {


  // RA and Dec columns waiting for their partner to build a target constrainor
  private CatalogField ra  = null;
  /**
   * Kept across calls to createFieldConstrainor, including across catalogues, and reset to null
   * only once both columns of a pair have been seen.
   */
  private CatalogField decField = null;

  private final int setLabelWidth = -450;
  private final int fieldWidth = -125;
  private final int linkLabelWidth = -300;
  private final int fieldGap = 15;

  public static final String ANY="Any";

  protected boolean obsInListMode = false;

  protected ChoiceAble choice;

  protected String defaultValue = ANY;

  protected boolean saveRestoreNeeded = true;
  protected boolean setDescriptionInSettings = true;


  protected LabeledInput labeled_input;
  protected ObsCatSessionCoordinator sessionCoordinator;
  /**
   * Children in the order they were added; getConstraints and clear visit them in that order.
   */
  protected Vector constrainors = new Vector();
  /**
   * Maps a catalogue id to its button window; filled in initialise before the set rows look
   * windows up.
   */
  protected Hashtable catalogues = null;


  public HPDPConstrainor(ObsCatSessionCoordinator sessionCoordinator) {

    this.sessionCoordinator = sessionCoordinator;

    initialise();

  }

  public void actionPerformed(ActionEvent ev) {

  }

  public void addConstrainor(ConstrainsQuery obj) {
    constrainors.addElement(obj);
  }

  public void clear() {

    Enumeration e = constrainors.elements();
    while(e.hasMoreElements()) {
      ((ConstrainsQuery)e.nextElement()).clear();
    }

  }

  public QueryVector getConstraints() throws MeaninglessQueryException {

    // Appends each child's QueryVector in order, so an unticked checkbox contributes an empty one;
    // a MeaninglessQueryException from any child ends the loop and propagates.
    QueryVector finalConstraints = new QueryVector();
    Enumeration e = constrainors.elements();
    while(e.hasMoreElements()) {

      ConstrainsQuery constrainor = (ConstrainsQuery)e.nextElement();
      finalConstraints.add(constrainor.getConstraints());
    }
    return finalConstraints;
  }

  public String getDescriptionText() {

    return new StringBuffer().toString();
  }


  /**
   * Returns null for a column that is not searchable and for the first column of an RA/Dec pair;
   * the second returns a CatalogTargetConstrainor covering both. Columns ra then dec give null
   * then a target constrainor, and dec then ra give the same.
   */
  private ConstrainsQuery createFieldConstrainor(Catalog catalog, CatalogField field) throws Exception {

    ConstrainsQuery constrainor = null;
    String db_table = catalog.getId().trim();
    String db_name = field.getName().trim();
    // The label is the UI name, a space and the unit, so a name Flux with unit Jy gives Flux Jy.
    String labelString = field.getUIName().trim()+ " "+ field.getUIUnit().trim();

    // Only the obsno column gets its table qualified with the hpdp.. prefix.
    if (db_name.equals("obsno")) {
      db_table = "hpdp.." + db_table;
    }

    if (field.getUISearchableFlag()) {

      // RA and Dec are tested before the selection flag and the format, so a coordinate column
      // never becomes a choice or number constrainor.
      if (field.isRA()) {
	ra = field;
        if (decField != null) {
	  constrainor = new CatalogTargetConstrainor(db_table, ra.getName().trim(), decField.getName().trim());
	  ((CatalogTargetConstrainor)constrainor).setName("CatalogTargetConstrainor_"+db_table+"_"+field.getUIName());
	  ra = null;
	  decField = null;
	}

      } else if (field.isDec()) {

        decField = field;
        if (ra != null) {
	  constrainor = new CatalogTargetConstrainor(db_table, ra.getName().trim(), decField.getName().trim());
	  ((CatalogTargetConstrainor)constrainor).setName("CatalogTargetConstrainor_"+db_table+"_"+field.getUIName());
	  ra = null;
	  decField = null;
	}

      } else if (field.getUISelectionFlag()) {

	constrainor = new HPDPChoiceConstrainor(db_table, db_name, labelString, "Catalogue field: "+db_table+"."+field.getUIName().trim());
	((HPDPChoiceConstrainor)constrainor).setName("HPDPChoiceConstrainor"+db_table+"_"+db_name);

      } else if (field.getUIFmt().startsWith("F")) {

	constrainor = new NumberConstrainor(db_table, db_name, labelString, fieldWidth, fieldGap,"Catalogue field: "+db_table+"."+field.getUIName().trim(), true);
	((NumberConstrainor)constrainor).setName("NumberConstrainor"+db_table+"_"+db_name);

      } else if (field.getUIFmt().startsWith("I")) {

	constrainor = new NumberConstrainor(db_table, db_name, labelString, fieldWidth, fieldGap, "Catalogue field: "+db_table+"."+field.getUIName().trim(), true);
	((NumberConstrainor)constrainor).setName("NumberConstrainor"+db_table+"_"+db_name);

      } else if (field.getUIFmt().startsWith("E")) {

	constrainor = new NumberConstrainor(db_table, db_name, labelString, fieldWidth, fieldGap, "Catalogue field: "+db_table+"."+field.getUIName().trim(), true);
	((NumberConstrainor)constrainor).setName("NumberConstrainor"+db_table+"_"+db_name);

      } else {

	constrainor = new WildStringCostrainor(db_table, db_name, labelString, fieldWidth, fieldGap, "Catalogue field: "+db_table+"."+field.getUIName().trim());
	((WildStringCostrainor)constrainor).setName("WildStringCostrainor"+db_table+"_"+db_name);

      }

    }

    return constrainor;
  }

    public boolean getSaveRestoreNeeded() {
	return saveRestoreNeeded;
    }

    public Settings getState()  {

	return new Settings(getName());
    }

  public void initialise() {

    try {

      // The busy indicator is cleared only at the end of the outer try, after the VizieR panel has
      // been added.
      Handlers.activityIndicator.indicateBusy(true,"Loading Catalogues....");

      HPDPButtonWindowConstrainor catalogueWindow;
      CatalogField field = null;

      catalogues = new Hashtable();

      Catalog cat = null;
      String labelString = null;
      ConstrainsQuery fieldConstrainor = null;
      int j = 0;

      ServerRequest serverRequest = null;

      try {
	serverRequest = new ServerRequest();

        // All catalogue windows are built before any set row, because each row looks its window up
        // in catalogues.
        Vector catalogs = serverRequest.retrieveHPDPCatalogs();

        for(j=0; j<catalogs.size(); j++) {

          cat = (Catalog)catalogs.elementAt(j);

	  catalogueWindow = new HPDPButtonWindowConstrainor(cat.getName(), cat.getName(), ColorSet.defaultLabelColor, Color.black, FontSet.FIXED, 12, 2, 4);

          Vector columns = cat.getColumns();

          fieldConstrainor = null;
          field = null;
          int k = 0;
          for(k=0; k<columns.size(); k++) {

	    field = (CatalogField)columns.elementAt(k);

	    // Columns that yield null are left out of the window.
	    fieldConstrainor = this.createFieldConstrainor(cat, field);
	    if(fieldConstrainor != null) {
	      catalogueWindow.addConstrainor(fieldConstrainor);
	    }

          }

          catalogues.put(cat.getId(), catalogueWindow);

        }

    Handlers.activityIndicator.indicateBusy(true,"Initialising section....");

    setLayout(new StackLayout(1));

    Container panel = null;

    String setId = null;

    Vector sets = new ServerRequest().retrieveHPDPSets();

    // Each set is read by position: id, title, authors, description and a prominence flag, where
    // the string 1 selects the semi-prominent font.
    for(int i=0; i<sets.size(); i++) {
	panel = LPanel.createPanel(new StackLayout(0));
	Vector set = (Vector)sets.elementAt(i);

	setId = ((String)set.elementAt(0)).trim();

	labelString = (String)set.elementAt(1);

	String ap = ((String)set.elementAt(2));
	String des = ((String)set.elementAt(3));
	// The help text carries both newline and br breaks.
	String setDescription = "HPDP Set Information\n\n<br><br>Authors: "+ap+"\n\n<br><br>Description:\n\n<br><br>"+des;

	boolean isProminant = (set.elementAt(4)).toString().equals("1");

	// Registered so getConstraints includes a wildcard match on HPDP_TABLE.TITLE for this set's
	// title when it is ticked.
	HPDPCheckBoxConstrainor cbc = new HPDPCheckBoxConstrainor("HPDP_TABLE","TITLE",labelString,setDescription);
	constrainors.addElement(cbc);
	panel.add("Left",cbc);

	Color col = ColorSet.defaultLabelColor;
	TaggedLabel tl = new FieldLabel(labelString, "HPDP Set Information", setDescription, setLabelWidth, null, col);
	tl.setIsHelpIncludedInText(true);

	if (isProminant) {
           tl.setFont(FontSet.FIXED_SEMIPROMINENT);
        }
	panel.add("Left", tl);

	// A window joins constrainors only when a catalogue with this set's id was loaded.
	HPDPButtonWindowConstrainor w = (HPDPButtonWindowConstrainor)catalogues.get(setId);
	if(w != null) {
	    constrainors.addElement(w);
	    panel.add("Left",(Component)w);
	} else {
            // No catalogue for this set: show a disabled button
            ButtonAble b=ComponentFactory.createButton("Search Catalogue", ComponentFactory.CENTER, 80);
	    b.setEnabled(false);
	    panel.add("Left",(Component)b);
	}

	add("Left Wide", panel);

       }

	}
	catch(Exception e) {
	    // A failure while loading catalogues or sets is reported and the rows already added stay;
	    // the VizieR link below is still built.
	    Inform.error(e.getMessage());
	}

	Container panel = LPanel.createPanel(new StackLayout(0));
	Color col = ColorSet.defaultLabelColor;
	panel.add("Left", new FieldLabel("See also ISO related catalogues in VizieR", "See also ISO related catalogues in VizieR", linkLabelWidth, null, col));
	panel.add("Left", (Component)ComponentFactory.createButton("Search Catalogue", 80, new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
            try
	    {

              // The URL is fetched from the server on each press, and any failure, including a
              // malformed URL, is reported as one message.
              ServerRequest serverRequest = new ServerRequest();
              String url = serverRequest.getProperty("vizierURL");

              sessionCoordinator.showURL(new URL(url), "Vizier1");

            }
            catch(Exception e1)
            {
              Inform.error("Failed to load Vizier URL");
	    }

	  }
	}));

	add("Left", panel);

        Handlers.activityIndicator.indicateBusy(false);

    } catch(Throwable t) {
	t.printStackTrace();
    }
  }

  public void reconfigure() {
  }

  public void setDescriptionInSettings(boolean setDescriptionInSettings) {
    this.setDescriptionInSettings = setDescriptionInSettings;
  }

  public void setModeObsInList() {

    obsInListMode = true;

  }

  public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
    this.saveRestoreNeeded = saveRestoreNeeded;
  }


  public void setState(Settings settings) {
  }

}
