/*
 * Builds a panel where a user defines a custom dataset: one selectable list per key of a
 * server-supplied CustomDescriptor, a row of toggle buttons for named predefined subsets, and,
 * when the configured satellite acronym is "IDA", three YES/NO option groups. Toggling a subset
 * button selects or deselects that subset's CustomItems in every list. On OK each CustomList
 * appends its name and selected entries to the static customDefinition, which this class and
 * CustomList share, and the basket view is then told to dismiss the panel. Button and checkbox
 * states can be written to and read back from a Settings object.
 */
package products;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.PageTitle;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.CheckBoxGroupAble;
import ida.interfaces.SaveStateCapable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import list.BasketView;

import model.Settings;
import model.products.ProductSpecification;
import model.server.ServerRequest;
import model.vector.CustomDescriptor;
import model.vector.CustomItem;

import util.Config;
import util.Inform;

public class CustomDefinor
    extends Container
    implements ActionListener, SaveStateCapable
{

    /* Static Definitions */
  protected static final int LIST_WIDTH = 200;
  /**
   * Used by the CustomList constructor as the FancyList width and height, so every list in the
   * panel gets the same size.
   */
  protected static final int LIST_HEIGHT = 150;
  /**
   * Appended to each descriptor key to form the page title passed to CustomList, e.g. key "CAM"
   * gives "CAM Dataset Definition".
   */
  protected static final String HELP_TAG = " Dataset Definition";

  /**
   * Holds only the predefined-dataset toggle buttons; the clear handler, getState and setState
   * cast every child to ButtonAble, so no other kind of component may be added here.
   */
  protected Container buttonsPanel;
  /**
   * All six are created only when the acronym is "IDA" and stay null otherwise, which is why every
   * read of them sits behind the same acronym check.
   */
  protected CheckBoxAble urdYesCheckbox, calgYesCheckbox, satYesCheckbox,
      urdNoCheckbox, calgNoCheckbox, satNoCheckbox;
  static Color labelColor = ColorSet.defaultLabelColor;
  /* instance Variables */
  protected CustomDescriptor customDescriptor;
  /**
   * Static and shared with CustomList.finalise and CustomList.setState; after OK it holds
   * alternating list name and Vector of selected entry names, one pair per list.
   */
  protected static ProductSpecification customDefinition = ProductSpecification.CUSTOM;

  protected BasketView bview;
  protected String fileList;

  protected Container
      panelPrincipal;
  protected Container pnLst;
  protected ButtonAble clearButton; // button to clear the selection in all lists
  protected Container
      buttonConfirm; // panel to hold the OK, Clear and Cancel buttons
  /**
   * CustomList instances in the descriptor's ordered-key order; CustomList.setState walks this
   * vector through its owner to rebuild the definition.
   */
  protected Vector listVector; // vector to hold all the lists together

  protected ButtonAble okayButton, cancelButton;

  /** Flag exposed through getSaveRestoreNeeded/setSaveRestoreNeeded
   * (default is true).
   */
  protected boolean saveRestoreNeeded = true;

  /** Flag set through setDescriptionInSettings(boolean) (default is true).
   */
  protected boolean setDescriptionInSettings = true;

    public CustomDefinor(ProductSpecification pS, BasketView bview){
            try {
                       // Cleared first because the field is static, so contents left by an earlier
                       // definor or list would otherwise remain.
                       customDefinition.removeAllElements();

                       // The descriptor supplies both the list contents and the predefined
                       // datasets; the rest of the constructor dereferences it.
                       customDescriptor= (CustomDescriptor)new ServerRequest().readCustomDescriptor();
            }
            catch (Exception e) {
                        Inform.error("Exception creating Custom  ProductSpecification"
                                           + "subset. Message: "+e.getMessage());
                        e.printStackTrace(System.out);
            }

            this.bview=bview;
            setName("CustomDefinor");

            clearButton = ComponentFactory.createButton("Clear Selection", this);

            buttonsPanel=LPanel.createPanel(new StackLayout(0));  // predefined dataset
            // One toggle button per dataset key, labelled with the key itself, so action can later
            // use the button label to look the same dataset up again.
            java.util.Enumeration buttonsE=customDescriptor.getDataSets().keys();
            while (buttonsE.hasMoreElements()) {
               ButtonAble aButton=ComponentFactory.createButton((String)buttonsE.nextElement(), this);
               aButton.setHasToggle(true);
               buttonsPanel.add((Component)aButton);
            }

            Container predefinedDatasetPanel = LPanel.createPanel();
            predefinedDatasetPanel.setLayout(new StackLayout(1));
            predefinedDatasetPanel.add((Component)ComponentFactory.createLabel("Select a standard subset", ComponentFactory.LEFT));
            predefinedDatasetPanel.add(buttonsPanel);

            Container onlyPredefinedDatasetPanel = LPanel.createPanel();
            onlyPredefinedDatasetPanel.setLayout(new StackLayout(0));
            onlyPredefinedDatasetPanel.add(predefinedDatasetPanel);

            okayButton = ComponentFactory.createButton("OK", this);
            cancelButton = ComponentFactory.createButton("Cancel", this);

            // satellite specific options
            Container satelliteSpecificOptionsPanel=LPanel.createPanel();

            if(Config.satelliteAcronym().equals("IDA")) {
               satelliteSpecificOptionsPanel.setLayout(new StackLayout(0));

               Container urdPanel=LPanel.createPanel();
               urdPanel.setLayout(new StackLayout(0));
               CheckBoxGroupAble urdCBGroup=ComponentFactory.createCheckBoxGroup();
               urdYesCheckbox = ComponentFactory.createCheckBox("YES",urdCBGroup,false);
               urdNoCheckbox = ComponentFactory.createCheckBox("NO",urdCBGroup,true);
               urdPanel.add((Component)urdYesCheckbox);
               urdPanel.add((Component)urdNoCheckbox);

               Container calgPanel=LPanel.createPanel();
               calgPanel.setLayout(new StackLayout(0));
               CheckBoxGroupAble calgCBGroup=ComponentFactory.createCheckBoxGroup();
               calgYesCheckbox = ComponentFactory.createCheckBox("YES",calgCBGroup,false);
               calgNoCheckbox = ComponentFactory.createCheckBox("NO",calgCBGroup,true);
               calgPanel.add((Component)calgYesCheckbox);
               calgPanel.add((Component)calgNoCheckbox);

               Container otherPanel=LPanel.createPanel();
               otherPanel.setLayout(new StackLayout(0));
               CheckBoxGroupAble otherCBGroup=ComponentFactory.createCheckBoxGroup();
               satYesCheckbox=ComponentFactory.createCheckBox("YES",otherCBGroup,false);
               satNoCheckbox =ComponentFactory.createCheckBox("NO",otherCBGroup,true);
               otherPanel.add((Component)satYesCheckbox);
               otherPanel.add((Component)satNoCheckbox);


               LabeledComp labeledUrd=new LabeledComp("Include HPDP Data", "Retrieve HPDP Data", -150, urdPanel, ColorSet.secondaryLabelColor, 0);
               satelliteSpecificOptionsPanel.add("Center", labeledUrd);

               LabeledComp labeledCalg=new LabeledComp("Include CAL-G Files", "Retrieve CAL-G Files", -150, calgPanel, ColorSet.secondaryLabelColor, 0);
               satelliteSpecificOptionsPanel.add("Center", labeledCalg);

               LabeledComp labeledOther=new LabeledComp("Include Satellite Files", "Retrieve Satellite Files", -150, otherPanel, ColorSet.secondaryLabelColor, 0);
               satelliteSpecificOptionsPanel.add("Center", labeledOther);
            }

           // panel to hold the OK, Clear and Cancel buttons
            buttonConfirm = LPanel.createPanel();
            buttonConfirm.setLayout(new StackLayout(0));
            okayButton = ComponentFactory.createButton("OK", this);
            cancelButton = ComponentFactory.createButton("Cancel", this);
            buttonConfirm.add("Center", (Component)okayButton);
            buttonConfirm.add("Center", (Component)clearButton);
            buttonConfirm.add("Center", (Component)cancelButton);

          // panel to hold the Titel
            PageTitle title = new PageTitle("Custom Dataset Definition","Custom Dataset Definition");
            Container panelTitle = LPanel.createPanel();
            panelTitle.setLayout(new StackLayout(0));
            panelTitle.add("Center", title);

            // container for the lists
            Container lstRow =null;
            pnLst = LPanel.createPanel();
            pnLst.setLayout(new StackLayout(1));
            listVector = new Vector();

            // creates all list and places them in the pane
            int counter=0;
            // Three lists per row: counter values 0, 3 and 6 start new rows, so seven keys give
            // rows of 3, 3 and 1.
            for (Enumeration histE=customDescriptor.getOrderedKeys().elements(); histE.hasMoreElements();){
                if(counter%3==0){ // three lists per row
                   lstRow = LPanel.createPanel(new StackLayout(0));
                   pnLst.add(lstRow);
                }

                String key = (String)histE.nextElement();
                Vector keyContent=(java.util.Vector)customDescriptor.get(key);
                // Both the owner and the cusDef arguments are this definor; the list's entries are
                // the distinct names among the CustomItems stored under this key.
                listVector.addElement( new CustomList(this,
                                                      key,
                                                      key,
                                                      key+HELP_TAG,
                                                      keyContent,
                                                      this));

                Container listPanel=LPanel.createPanel();
                listPanel.add((CustomList)listVector.lastElement());
                lstRow.add(listPanel);

                counter++;
            }

            Container panelTopLevel=LPanel.createPanel();
            panelTopLevel.setLayout(new StackLayout(1));
            panelTopLevel.add(pnLst);
            panelTopLevel.add(onlyPredefinedDatasetPanel);

            this.setLayout(new StackLayout(1));
            this.add(panelTitle);

            this.add(panelTopLevel);
            if(Config.satelliteAcronym().equals("IDA")) {
               this.add(satelliteSpecificOptionsPanel); // satellite options added only to IDA
            }
            this.add(buttonConfirm);

            // Starts from empty lists; selectDataset then appends the basket's specification to
            // customDefinition without touching list selections.
            deselectAllInLists();
            selectDataset(pS); // request from Data Basket

            if(Config.satelliteAcronym().equals("IDA")) {
               // Preselects this subset in the lists; the name must be a key of getDataSets, since
               // selectPredefinedDataset iterates the vector found under it.
               selectPredefinedDataset("Basic_Science");
            }
    }

    public boolean action(Event ev, Object obj){

       if (ev.target.equals(cancelButton)) {
           bview.dismissCustom();
           return true;
       }

       // The definition is emptied before finalising because each CustomList.finalise appends a
       // name and Vector pair rather than replacing anything.
       if (ev.target.equals(okayButton)) {
           // prepare the customDefinition.
           customDefinition.removeAllElements();

           Enumeration listEnum=listVector.elements();
           while (listEnum.hasMoreElements()){
              ((CustomList)listEnum.nextElement()).finalise();
           }

           if(Config.satelliteAcronym().equals("IDA")) {
              // Passes only the YES boxes' states; within each group the YES and NO boxes share a
              // CheckBoxGroupAble, so YES unchecked means NO is chosen.
              bview.defineCustom(urdYesCheckbox.getState(), calgYesCheckbox.getState(), satYesCheckbox.getState());
           }
           bview.dismissCustom();

           return true;
       }

      if (ev.target.equals(clearButton)) {
           deselectAllInLists();
           // Only the toggle states are reset here; the lists were already emptied above, so no
           // per-dataset deselect is needed.
           for(int i=0; i<buttonsPanel.countComponents(); i++) {
              ButtonAble aButton=(ButtonAble)buttonsPanel.getComponent(i);
              aButton.setOpen(false);
           }

           return true;
       }

       // The 'Predefined Datasets' buttons
       if (ev.target instanceof ButtonAble) {
           if(((ButtonAble)ev.target).getOpen()) {
              selectPredefinedDataset(((ButtonAble)ev.target).getLabel());
           }
           else {
              deselectPredefinedDataset(((ButtonAble)ev.target).getLabel());
           }
           return true;
       }

       // Returning false marks the event as unhandled under the AWT 1.0 event model.
       return false;
    }

  public void actionPerformed(ActionEvent actionEvent) {
    // Wraps the source in an old-style Event with id 0 and no argument; action dispatches on the
    // target alone, so nothing else is needed.
    action(new Event(actionEvent.getSource(), 0, null), null);
  }

  /** checks whether all lists are finalised (disabled) */
     public boolean areAllListsFinalised(){
           Enumeration listE=listVector.elements();
           // Starts true, so with no lists the method also returns true; one enabled list makes
           // the result false.
           boolean areFinalised = true;
           while (listE.hasMoreElements()){
               CustomList cList=(CustomList)listE.nextElement();
               areFinalised = areFinalised && !(cList.isEnabled());
           }
           return areFinalised;
     }

     public void deselectAllInLists(){
           Enumeration listE=listVector.elements();
           while (listE.hasMoreElements()){
                ((CustomList)listE.nextElement()).deselectAll();
           }
     }


     /**
      * The label is looked up in getDataSets; an item affects a list only if it is in that list's
      * item vector, and then every entry with the item's name is deselected.
      */
     public void deselectPredefinedDataset(String predefinedElement){
         // get the vector of items belonging to predefinedElement
         Vector customDatasets=(Vector) customDescriptor.getDataSets().get(predefinedElement);

         // search every element in this Vector in all the lists and deselect it
         Enumeration customElemE=customDatasets.elements();
         while (customElemE.hasMoreElements()){

             CustomItem aCustomItem=(CustomItem) customElemE.nextElement();

             Enumeration listEnum=listVector.elements();
             while (listEnum.hasMoreElements()){
                 ((CustomList)listEnum.nextElement()).deselectItem(aCustomItem);
             }
        }
     }

     public void enableAllLists(){
           Enumeration listE=listVector.elements();
           while (listE.hasMoreElements()){
                CustomList clst=((CustomList)listE.nextElement());
                // Only disabled lists are switched, leaving lists that are already enabled
                // untouched.
                if(!(clst.isEnabled())) {
                   clst.setEnabled(true);
                }
           }
     }

     public void enablePredefinedDatasetsButtons(boolean enable){
   }

   /** Returns the "saveRestoreNeeded" value. */
  public boolean getSaveRestoreNeeded() {
    return saveRestoreNeeded;
  }

  public Settings getState() {
    Settings settings = new Settings(getName());

    // Each dataset button is stored under its text with a Boolean for its open state, which
    // setState reads back by the same text.
    for(int i=0; i<buttonsPanel.countComponents(); i++) {
       ButtonAble aButton=(ButtonAble)buttonsPanel.getComponent(i);
       settings.addProperty(aButton.getText(), new Boolean(aButton.getOpen()));
    }

    // The three checkbox keys are written only in "IDA" mode, matching the mode in which setState
    // reads them.
    if(Config.satelliteAcronym().equals("IDA")) {
       settings.addProperty("urdYesCheckbox", new Boolean(urdYesCheckbox.getState()));
       settings.addProperty("calgYesCheckbox", new Boolean(calgYesCheckbox.getState()));
       settings.addProperty("satYesCheckbox", new Boolean(satYesCheckbox.getState()));
    }

    return settings;
  }

  public void selectAllInLists(){
           Enumeration listE=listVector.elements();
           while (listE.hasMoreElements()){
                CustomList clst=(CustomList)listE.nextElement();
                // Disabled lists are skipped, so their selections stay as they were.
                if(clst.isEnabled()) {
                  clst.selectAll();
                }
           }
     }

 /** copies the given specification into the custom definition */
  protected void selectDataset(ProductSpecification pS){
     // Appends each element of pS in order without clearing customDefinition; callers that need a
     // fresh definition must empty it first, as the constructor does.
     Enumeration pSE=pS.elements();

     while (pSE.hasMoreElements()){
           customDefinition.addElement(pSE.nextElement());
     }
  }

     public void selectPredefinedDataset(String predefinedElement){
         // get the vector of items belonging to predefinedElement
         Vector customDatasets=(Vector) customDescriptor.getDataSets().get(predefinedElement);

         // search every element in this Vector in all the lists and select it
         Enumeration customElemE=customDatasets.elements();
         // For each CustomItem of the subset, every list is asked to select it; lists whose item
         // vector lacks the item ignore it, and a list selects all entries sharing the item's
         // name.
         while (customElemE.hasMoreElements()){

             CustomItem aCustomItem=(CustomItem) customElemE.nextElement();

             Enumeration listEnum=listVector.elements();
             while (listEnum.hasMoreElements()){
                 ((CustomList)listEnum.nextElement()).selectItem(aCustomItem);
             }
        }
     }

     /** Sets the "setDescriptionInSettings" variable. */
     public void setDescriptionInSettings(boolean trueFalse) {
        setDescriptionInSettings=trueFalse;
     }

     /** Sets the "saveRestoreNeeded" variable. */
     public void setSaveRestoreNeeded(boolean trueFalse) {
        saveRestoreNeeded=trueFalse;
     }

      public void setState(Settings settings) {
        // Each button is closed first, so a button with no property in the settings ends up closed
        // instead of keeping its previous state.
        for(int i=0; i<buttonsPanel.countComponents(); i++) {
           ButtonAble aButton=(ButtonAble)buttonsPanel.getComponent(i);
           ((ButtonAble)buttonsPanel.getComponent(i)).setOpen(false);

           if(settings.get(aButton.getText())!=null) {
              aButton.setOpen(((Boolean)settings.get(aButton.getText())).booleanValue());
           }
        }

        if(Config.satelliteAcronym().equals("IDA")) {
           // In "IDA" mode all three keys must be present, since their values are unboxed
           // directly; settings written by getState in the same mode satisfy this.
           urdYesCheckbox.setState(((Boolean)settings.get("urdYesCheckbox")).booleanValue());
           calgYesCheckbox.setState(((Boolean)settings.get("calgYesCheckbox")).booleanValue());
           satYesCheckbox.setState(((Boolean)settings.get("satYesCheckbox")).booleanValue());
        }
     }
  }
