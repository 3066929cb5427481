package products;

import guiElements.ColorSet;
import guiElements.FancyList;
import guiElements.FieldLabel;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.SaveStateCapable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import model.Settings;
import model.vector.CustomItem;

import util.Config;
import util.StaticTools;

/**
 * The custom dataset definition list
 */

class CustomList
    extends FancyList
    implements ActionListener, SaveStateCapable
{
   private final CustomDefinor owner; // enclosing CustomDefinor

   protected String name;
   protected java.util.Vector itemList;
   protected CustomDefinor cusDef;
   protected boolean saveRestoreNeeded=true;
   protected boolean setDescriptionInSettings=true;

   public CustomList(CustomDefinor owner, String name, String listHeading, String pageTitle, java.util.Vector itemList, CustomDefinor cusDef){
        super(listHeading,CustomDefinor.LIST_WIDTH,CustomDefinor.LIST_HEIGHT);

        this.owner = owner;
        saveRestoreNeeded=true;
        setDescriptionInSettings=true;

        // getName is overridden to return the plain name, so Settings created in getState use the
        // name rather than this component name.
        setName(name+"_"+listHeading);
        this.name=name;
        this.itemList=itemList;
        this.cusDef=cusDef;

        java.util.Vector subjVector = new java.util.Vector();
        Enumeration itemListE=itemList.elements();
        // compute the set of list entries as distinct names of items
        // the ordering of list is the ordering on items in the vector
       while (itemListE.hasMoreElements()){
          String aName=((CustomItem)itemListE.nextElement()).getName();
          // Keeps only the first occurrence. For example, items named A, B, A give entries A, B.
          if (subjVector.indexOf(aName)==-1){  // to select unique names
              subjVector.addElement(aName);
         }
       }

       setContents(subjVector);

       // defining the fields names for the lists labeles
       if(Config.satelliteAcronym().equals("IDA")) {
          // For IDA, these known headings replace the caller's page title.
          if(listHeading.equals("CAM")) {
             pageTitle="CAM Custom File List";
          }

          if(listHeading.equals("LWS")) {
             pageTitle="LWS Custom File List";
          }

          if(listHeading.equals("SWS")) {
             pageTitle="SWS Custom File List";
          }

          if(listHeading.equals("PHT")) {
             pageTitle="PHT Custom File List";
          }

          if(listHeading.equals("Misc")) {
             pageTitle="Misc Custom File List";
          }
       }

       Color labelColor = ColorSet.secondaryLabelColor;
       FieldLabel pageTitleLabel= new FieldLabel(listHeading, pageTitle, null, labelColor);

       // refill the top_panel (see FancyList) with the All button, the label and the None button

       top_panel.removeAll();
       top_panel.add((Component)AllButton);
       top_panel.add(pageTitleLabel);
       top_panel.add((Component)NoneButton);

       // bottom panel is left empty
       Container bottom_panel = LPanel.createPanel();
       bottom_panel.setLayout(new StackLayout(0));

       Container usePanel = LPanel.createPanel(new StackLayout(1, 0));

       usePanel.add(top_panel);
       usePanel.add((Component)item_list);

       usePanel.add(bottom_panel);

       Container pnList=LPanel.createPanel();
       pnList.add(usePanel);

       // Drops FancyList's own layout and keeps only the rebuilt panel. validate lays it out
       // again.
       removeAll();
       add(pnList);
       validate();

   }

   /** deselect in all entries with the name of this Item */
   public void deselectItem(CustomItem aItem){
        // Acts only if the item belongs to this list. Then every entry with the item's name is
        // deselected.
        if(itemList.indexOf(aItem)!=-1) {
           String aS=aItem.getName();
           for (int i=0; i<item_list.countItems(); i++){
               if (aS.equals(item_list.getItem(i))){
                  item_list.deselect(i);
               } // end_if
           } // endfor
        }
   }

  /**
   * Appends this list's name and a Vector of its selected names to the shared definition. The
   * Vector is empty when nothing is selected. Nothing is cleared here, so the caller must empty
   * customDefinition first.
   */
  public void finalise(){
     String[] selectedElem= this.item_list.getSelectedItems();
     java.util.Vector selectedVector=new java.util.Vector();
     for (int i=0; i<selectedElem.length; i++){
        selectedVector.addElement(selectedElem[i]);
     }
     CustomDefinor.customDefinition.addElement(name);
     CustomDefinor.customDefinition.addElement(selectedVector);
   }

   /** Returns my name. */
   public String getName() {
      return name;
   }

  /** Returns the "saveRestoreNeeded" value. */
  public boolean getSaveRestoreNeeded() {
    return saveRestoreNeeded;
  }

  public Settings getState() {
    Settings settings = new Settings(getName());

    // Omitted when nothing is selected, and setState then leaves the list empty.
    if(item_list.getSelectedItems().length>0) {
       settings.addProperty("selectedItems", StaticTools.arrayToVector(item_list.getSelectedItems()));
    }

    // records whether the list is enabled
    settings.addProperty("enable", new Boolean(isEnabled()));

    return settings;
  }

  /** select in all entries with the name of this Item */
   public void selectItem(CustomItem aItem){
        if(itemList.indexOf(aItem)!=-1) {
           String aS=aItem.getName();
           for (int i=0; i<item_list.countItems(); i++){
               if (aS.equals(item_list.getItem(i))){
                  item_list.select(i);
               } // end_if
           } // endfor
        }
   }

  /** Sets the "saveRestoreNeeded" variable. */
  public void setSaveRestoreNeeded(boolean newSetting) {
    saveRestoreNeeded=newSetting;
  }

  public void setState(Settings settings) {
      this.deselectAll();
      // The whole shared definition is emptied and rebuilt below from all of the owner's lists.
      // Lists not yet restored contribute their current selections.
      CustomDefinor.customDefinition.removeAllElements();// delete history of choices

      for (int i=0; i<item_list.countItems(); i++){
          if (item_list.isIndexSelected(i)) {
             item_list.deselect(i);
          } // end_if
       } // endfor

    Vector selectedItems=(Vector)settings.get("selectedItems");

    if(selectedItems !=null) {
      for(int i=0; i<selectedItems.size(); i++) {
        String aSI=(String)selectedItems.elementAt(i);

        // Only the first entry with that name is selected.
        for(int j=0; j<item_list.countItems(); j++) {
          if(item_list.getItem(j).equals(aSI)) {

             item_list.select(j);
             break;
          }
        }
      }
    }

    // rebuild the custom definition from all lists
    Enumeration listEnum=owner.listVector.elements();
    while (listEnum.hasMoreElements()){
        ((CustomList)listEnum.nextElement()).finalise();
    }

    // Requires an "enable" entry; the Boolean is unboxed.
    setEnabled( (Boolean)settings.get("enable"));
  }
}
