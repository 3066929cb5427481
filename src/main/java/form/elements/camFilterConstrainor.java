package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.HelpWindow;
import guiElements.LPanel;
import guiElements.LabeledBar;
import guiElements.LabeledInput;
import guiElements.StackLayout;

import ida.interfaces.ChoiceAble;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

/**
*
*<p>CAM filter</p>
*/
public class camFilterConstrainor extends Container implements ConstrainsQuery,ActionListener
{
    protected Field field;
    protected String db_table,db_name;
    protected Hashtable hash;
    protected ChoiceAble filter;
    protected LabeledBar cvf;
    protected LabeledInput labeled_input;
    protected Container filterPanel, cvfPanel;
    protected CardLayout cvfPanelLayoutMgr;
    protected boolean obsInListMode = false;
    protected String defaultValue = ANY;
    //a property which tells the form main panel
    //wheter or not it has to do additional save restore manipulation
    //This property is set to false usually in combination with setDecriptionInSettings(true)
    //if the same object can be used to return various values to describe
    //its selections. If this is not done, then altering the state of this object
    //during getState() calls, can have the side effect of AlteredState dialogs
    //popping up unintentionally.
    protected boolean saveRestoreNeeded = true;
    //a property which tells this object whether or not get/setState should also set
    //a description of the state. Somehow connected with saveRestoreNeeded
    protected boolean setDescriptionInSettings = true;

    public static final String ANY = "Any";
    public static final String CVF = "CVF";
    public static final String NONE = "NONE";

    public camFilterConstrainor(String label, String subLabel, String min, String max)
        throws  IOException
    {
        this("", label, subLabel, min, max);
    }

    public camFilterConstrainor(String db_table, String label, String subLabel, String min, String max)
        throws IOException
    {
        filterPanel = LPanel.createPanel();
        filterPanel.setLayout (new StackLayout (0,0));
        this.db_table = db_table;
        this.db_name = "CAM_FILTER_DETECTOR";
        field = new Field (db_table, this.db_name);
        setName("camFilterConstrainor_"+db_table+"_"+label+"_"+subLabel+"_"+min);
        filter = ComponentFactory.createMultipleChoice(this);
        //make cvf bar
        cvf = new LabeledBar(new Dimension(240,40));
        //get possible values from Field
        filter.add(ANY); //add any option explicitly
        Enumeration vec = field.getPossibleValues().elements ();
        while (vec.hasMoreElements())
        {
            String myvalue = vec.nextElement().toString();
            //check to see if the value corresponds to a cvf value
            if (myvalue.indexOf(CVF)==-1)
            {
                //just a normal value, add it to the Selection list.
                filter.add(myvalue);
            }
            else
            {
                //this is a cvf value so add to the cvf list
                cvf.addItem(myvalue);
            }
        }
        cvf.setValue(0);
        cvf.setMultiple(true);
        filter.addItemNoMultiple(CVF);
        //now build up the card panel for gui style (cvf can have a card panel, since it has submenu items in it)
        cvfPanel = LPanel.createPanel();
        cvfPanel.setLayout(cvfPanelLayoutMgr = new CardLayout());
        cvfPanel.add(NONE, LPanel.createPanel());
        cvfPanel.add(CVF, cvf);
        //put in inner panel
        filterPanel.add("Left", (Component)filter);
        filterPanel.add("Right", cvfPanel);

        labeled_input = new LabeledInput(min, min, null, ColorSet.defaultLabelColor, filterPanel);
        this.add (labeled_input);
        //register proper help and include short help as a helpPage
        Vector helpDescriptionPage = new Vector();
        helpDescriptionPage.addElement("On Choice Syntax");
        HelpWindow.setMinMax(min, helpDescriptionPage);
    }

    public boolean action(Event evt,Object arg)
    {
        //only react when the filter choice is the target
        if (evt.target.equals(filter))
        {
            //is this the cvf entry
            if (cvfSelected()==true)
            {
                cvfPanelLayoutMgr.show(cvfPanel, filter.getSelectedItemString());
            }
            else
            {
                cvfPanelLayoutMgr.show(cvfPanel, NONE);
            }
        }
        return false;
    }

    //Java 1.1 event model entry, delegates to action()
    public void actionPerformed (ActionEvent evt)
    {
        action(new Event(evt.getSource(),0,null),null);
    }


    public void clear()
    {
        filter.select(ANY);
        cvfPanelLayoutMgr.show(cvfPanel, NONE);
        cvf.clear();
    }

    /**
    * This method returns wheter the cvfchoice is selected or not.
    */
    public boolean cvfSelected()
    {
        if (filter.getSelectedItemString().equals(CVF))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*Interface ConstrainsQuery methods*/

    public QueryVector getConstraints () throws MeaninglessQueryException
    {
	    QueryVector queryConstrain = new QueryVector();
        Vector elements;
        //if the selected item is the cvf, then get the multiple selection
        //otherwise the normal one
        if (filter.getSelectedItemString() == CVF)
        {
	        elements = cvf.getSelectedItems();
            int cvffilterSize = cvf.countItems();
        }
        else
        {   //elts is the normal selection list
            elements = filter.getSelectedItems();
            int elementListSize = filter.countItems();
        }
        //check if the cvf element is chosen and the list
        //contains more than half of the elements together with "ANY"
        if (
            (filter.getSelectedItemString() == CVF)
             && (
                      (cvf.getSelectedItem() == "Any")
                      || (elements.size()>(((filter.countItems()/2)+(cvf.countItems()/2))))
                  )
         )
         {
             //it contains more than the half of the elements
             //so select the failures
             Vector failures = filter.getUnSelectedItems();
             //the cvf items left out are excluded too, unless the cvf bar is at "Any"
             if (cvf.getSelectedItem() != "Any")
                 failures.addAll(cvf.getUnSelectedItems());
             Enumeration failureElements = failures.elements ();
             while (failureElements.hasMoreElements())
                {
                    String foundElement = (String)(failureElements.nextElement());
                    ConstraintVector cons_conjunct = new ConstraintVector();
                    if (hash !=null){
                        cons_conjunct.addElement(new Field(db_table, db_name, hash.get(foundElement),"!="));
                    }
                    else{
                        cons_conjunct.addElement(new Field(db_table, db_name, foundElement, "!="));
                        }
                    queryConstrain.addElement(cons_conjunct);
                   }
            return queryConstrain;
         }
	    else if (elements.size()>0)
	     {
	         ConstraintVector cons_conjunct = new ConstraintVector();
	         //for normal inputs
	         Enumeration elementsEnum = elements.elements();
		     while (elementsEnum.hasMoreElements())
		     {
                String foundElement = (String)(elementsEnum.nextElement());
			    //create a regular field constrain
		         if (hash !=null)
		         {
		            cons_conjunct.addElement(new Field(db_table, db_name, hash.get(foundElement)));
		         }
		         else
		         {
		            cons_conjunct.addElement(new Field(db_table, db_name, foundElement));
		         }
           }
           queryConstrain.addElement(cons_conjunct);
	      }
         return queryConstrain;
    }

    /**
    * Gets a description of the constraints as one string which can be used
    * in a description field in the get/setState of this interface (see below).
    */
     public String getDescriptionText()
    {
        StringBuffer description = new StringBuffer();
        Vector selectedFilters = filter.getSelectedItems();
        for (int i=0; i< selectedFilters.size(); i++)
        {
            if (i>0)
            {
                description.append(", ");
            }
            description.append(selectedFilters.elementAt(i).toString());
        }
        //if cvf has been selected also add the names of the data products
        //separated by comma unless there are more than 10, then jsut say MULTIPLE
        if (cvfSelected() == true)
        {
            Vector selectedCVFFilters = cvf.getSelectedItems();
            //check if only one is selected
            if (selectedCVFFilters.size()==1)
            {
                //add it to the description
                description.append(cvf.getSelectedItem());
            }
            //check how many selections are here
            else if ((selectedCVFFilters.size()>1) && (selectedCVFFilters.size()<11))
            {
                //add all the elements
                for (int i=0; i< selectedCVFFilters.size(); i++)
                {
                    description.append(", ");
                    description.append(selectedCVFFilters.elementAt(i).toString());
                }
            }
            else if ((selectedCVFFilters.size()>1) && (selectedCVFFilters.size()>10))
            {
                //add MULTIPLE tag as more than 10 selections have been chosen
                description.append("MULTIPLE");
            }
        }
        selectedFilters = null;
        return description.toString();
    }

    /**
    * The QueryForm uses this method to check wheter or not to consult this
    * object when it does get/setState(), and thus if it should do fancy save/restore state
    * with the value returned by get/setState. This object fully implements  the interface
    * get/setState in the case saveRestoreNeeded = true, that is stores internal state.
    */
    public boolean getSaveRestoreNeeded()
    {
        return saveRestoreNeeded;
    }

    public Settings getState()
    {
        Settings store = null;
        Vector selectedFilters = filter.getSelectedItems();
        if (saveRestoreNeeded == true)
        {
            store = new Settings(this.getName());
            store.addProperty("selectedItems", selectedFilters);
            //add variables only if cvf has been selected
            if (cvfSelected() == true)
            {
                store.addProperty("barValue",new Integer(cvf.getValue()));
                store.addProperty("barListSelectedIndexes", cvf.getListSelectedIndexes());
            }


            if ((selectedFilters.size() > 0) && (setDescriptionInSettings == true))
            {
                store.setDescription(labeled_input.getLabel(), getDescriptionText());
            }
        }
        return store;
    }

    /**
    * This method must react to changes in the QueryForm that will affect the content
    * of the CAM Filter Constrain object. This should be changes at the level of the table
    * and column enumerated by this object. A typical call of this method is done when
    * a possible-values resolver gets active.
    */
    public void reconfigure (QueryVector constrain) throws IOException
    {
        //get present selected item
        String selection = filter.getSelectedItemString();
        field.setResolverConstrain (constrain);
        filter.removeAll();
        cvf.removeAll();
        filter.addNoRemove(ANY);
        cvf.addItem(ANY);

        Enumeration vec = field.getPossibleValues().elements ();
        while (vec.hasMoreElements())
        {
        	//fill in the db fields (as prime name)
        	String myvalue = vec.nextElement().toString();
	        //check to see if the value corresponds to a cvf value
            if(myvalue.indexOf(CVF)==-1)
            {
                //just a normal value, add it to the Selection list.
                filter.addNoRemove(myvalue);
            }
            else
            {
                //this is a cvf value so add to the cvf list
                cvf.addItem(myvalue);
            }
        }

        filter.addItemNoMultiple(CVF);
        //re-select the previous selection
        filter.select(selection);

        if (cvfSelected() == true)
        {
            cvfPanelLayoutMgr.show(cvfPanel,filter.getSelectedItemString());
        }
        else
        {
            cvfPanelLayoutMgr.show(cvfPanel, NONE);
        }
        cvf.setValue(0);
        cvf.setMultiple(true);
    }

    /**
    * This method tells this object whether extra state information should be generated
    * concerning a description of the state.
    */
    public void setDescriptionInSettings(boolean setDescription)
    {
        setDescriptionInSettings = setDescription;
    }

    /**
    * This method switches this object into the observations-in-list mode.
    */
    public void setModeObsInList()
    {
        obsInListMode = true;
    }

    /**
    * The QueryForm uses this method to check wheter or not to consult this
    * object when it does get/setState(), and thus is should do fancy save/restore state.
    * with the value returned by get/setState
    */
    public void setSaveRestoreNeeded(boolean saveRestore)
    {
        saveRestoreNeeded = saveRestore;
    }

     /**
    * This method restores the state of this object from the given Settings
    */
    public void setState(Settings store)
    {
        //set the elements
        Vector values = (Vector)store.get("selectedItems");
        if (values.size()>0)
        {
            filter.select(values);
        }
        else if ((values.size()==0) && (defaultValue.equals(ANY)==false))
        {
            filter.select(ANY);
        }
        values = null;

        //set cvf values if necesary
        if (cvfSelected() == true)
        {
            //do a set value no event (otherwise the first cvf selection is deleted
            cvf.setValueNoEvent((Integer)store.get("barValue"));
            cvf.refreshLabel();
            int[] listSelectedValues = (int[])store.get("barListSelectedIndexes");
            //restore separate selection list if necessary
            if (listSelectedValues != null)
            {
                cvf.syncList(false);
                cvf.setListSelectedIndexes(listSelectedValues);
                //simulate an action event on the List with a simulated action to get
                //the value of the list correculy into the bar.
                cvf.actionPerformed(new ActionEvent(cvf,0,""));
            }
        }
    }

}
