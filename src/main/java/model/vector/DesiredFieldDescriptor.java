package model.vector;

import interfaces.ui.AbstractDescriptor;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.fields.Field;

//!!!!!!!!!!!!!!!!!!!!!!
//Important si vous mettez des nouveaux elements dans cette classe il faut
//verifier que hashCode et equals prennent en compte ces elements
//!!!!!!!!!!!!!!!!!!!!!
/**
* This class is used to identify the descriptor of the view (field). The keys
* are the names of the levels (constrain or not), the <br>
* object is the descriptor of the level, a vector of fields.
*  @see model.vector.ObsKeys
*/
public class DesiredFieldDescriptor extends AbstractDescriptor implements Serializable,Cloneable
{
	
	/** version for serialization */
	static final long serialVersionUID = -3331789937479763532L;

	/**
	 * Together with selectedLines, the only state that equals and hashCode use.
	 */
	protected String viewName;
	
	/**
	 * RGB value of the view colour; -1 when built with the short constructor.
	 */
	protected int color;
	
	protected ObsKeys keys;

	/**
	 * Null when built with the short constructor.
	 */
	protected OrderedHashtable keysTable;

	/** The table of the sort items for each level (constrain or not). */
	protected OrderedHashtable sortTable;
	
	/** The table of the list items for each level (constrain or not). */
	protected OrderedHashtable labelHash;
	
	/** The table of the list of item buttons for each level (constrain or not). */
	protected OrderedHashtable labelButtonHash;
	
	/** The table of the list of column constrained, placed in the column descriptor 
	 *  for each level (constrain or not). */
	protected transient OrderedHashtable fieldHash;
	
	/** The table of the constrain levels.*/
	protected OrderedHashtable constrainHash;

	/** The incompatible levels.*/
	protected Vector incompatibilityVector;
	
	/** Vector of the selectable levels.*/
	protected Vector selectableLevels;
	
	/** Vector of the levels selected by default.*/
	protected Vector defaultSelection;

	/** Vector of the field (image)*/
	protected Vector imageLineVector;
	
	/** Boolean value to include or not the center position (in specific mode).*/
	protected boolean centerPosition = false;
	
	/** Boolean value to include or not the position offset (in specific mode).*/
	protected boolean positionOffset = false;

	/** Boolean value to mark the selectable view return (default: true).*/
	protected boolean selectable = true;

	/** Boolean value to mark the view as selected (default: false).*/
	protected boolean selected = false;
	
	/**
	 * Set only by the constructor and read by getHasFitsCatalogue.
	 */
	protected boolean hasFitsCat = false;

	/** The selected items list.*/
	protected String[] selectedLines;
	
	/** The table of groups of buttons.*/
	protected OrderedHashtable buttonGroups;
 
	/** Contructor of the DesiredFieldDescriptor class.
	 *  <p>
	 *  @param String the name of the view.
	*/
	public DesiredFieldDescriptor(String view,ObsKeys keys)
	{
		// Gives a view that is selectable, not selected, with colour -1, no keys table and no FITS
		// catalogue.
		this(view,null,keys,true,false,-1,false);
	}

  	/**
  	 * sortTable and selectedLines stay null until setSortTable, setSelectedItems or
  	 * setDefaultSelection is called. isSelected, equals, copyNoImage and the level queries need
  	 * selectedLines set first.
  	 */
  	public DesiredFieldDescriptor(String view,OrderedHashtable keysTable,ObsKeys keys,boolean selectable,boolean selected,int color,boolean fitsCat)
  	{
		super();

		// fieldHash is transient, so a deserialized descriptor has it null. getFieldHash then
		// returns null and addField cannot be used.
		fieldHash=new OrderedHashtable();
		
		
		constrainHash=new OrderedHashtable();
		labelHash=new OrderedHashtable();
		labelButtonHash=new OrderedHashtable();
		
		selectableLevels=new Vector();
		defaultSelection=new Vector();
		imageLineVector=new Vector();
		incompatibilityVector=new Vector();

    	this.selectable=selectable;
    	this.selected=selected;
    	this.hasFitsCat=fitsCat;
    	this.viewName=view;
    	this.color=color;
    	this.keysTable=keysTable;
    	this.keys=keys;
    	buttonGroups=new OrderedHashtable();
  	}

	public void addButtonGroup(String group,String level,Vector v)
	{
		// The key is group followed by level: group "g" and level "fixed" give "gfixed", which
		// getObservationButtonGroups("g") reads back.
		buttonGroups.put(group+level,v);
	}

	/** Insert constrain property of the level in the data explorer.
	 *  <p>
	 *  @param String the level name.
	 *  @param Vector the vector describe the level (filer, decriptor ...)
	 */
	public void addConstrain(String level,boolean isDefault,boolean isSelectable,Vector levelDescriptor)
  	{
  	// A level already listed is not added again to selectableLevels or defaultSelection. The flags
  	// only add: a later call with false leaves the level selectable or default.
  	constrainHash.put(level,levelDescriptor);
		if(isSelectable && selectableLevels.indexOf(level)==-1) 
			selectableLevels.addElement(level);
  	if(isDefault && defaultSelection.indexOf(level)==-1)
  		defaultSelection.addElement(level);
	}

	/** Insert a column constrain descriptor in the explorer view.
	 *  <p>
	 *  @param String the level name.
	 *  @param Vector the table of  of the column (item name), the Fits format and
	 *  the unit.
	 */         
	public void addField(String level,boolean isDefault,boolean isSelectable,Vector levelDescriptor)
	{
		fieldHash.put(level,levelDescriptor);
		if(isSelectable && selectableLevels.indexOf(level)==-1) 
			selectableLevels.addElement(level);
		
		if(isDefault && defaultSelection.indexOf(level)==-1)
				defaultSelection.addElement(level);
		// The level is listed as an image once per call if any element is an image field, and
		// every element must be a Field for the cast. Calling twice for the same level lists it
		// twice.
		Enumeration enu = levelDescriptor.elements();
		while(enu.hasMoreElements())
		{
			Field field = (Field)enu.nextElement();
			if(field.isImage())
			{
				imageLineVector.addElement(level);
				break;
			}
		}
	}

	/** Insert a incompatible level to the level(to create). 
	*  @param String the incompatible level.
	*/
	public void addIncompatibility(String level)
	{
		// Duplicates are kept.
		incompatibilityVector.addElement(level);
	}
	
	public void addLabel(String level,boolean isDefault,boolean isSelectable,Vector levelDescriptor)
	{
		labelHash.put(level,levelDescriptor);	
		if(isSelectable && selectableLevels.indexOf(level)==-1) 
			selectableLevels.addElement(level);
		
		if(isDefault && defaultSelection.indexOf(level)==-1)
				defaultSelection.addElement(level);
	}
	public void addLabelButton(String level,boolean isDefault,boolean isSelectable,Vector levelDescriptor)
	{
		labelButtonHash.put(level,levelDescriptor);
		if(isSelectable && selectableLevels.indexOf(level)==-1) 
			selectableLevels.addElement(level);
		
		if(isDefault && defaultSelection.indexOf(level)==-1)
				defaultSelection.addElement(level);
	}

	public int arrayHashCode(Object[] array)
	{
		int ret=0;
		for(int i=0;i<array.length;i++)
		{
			ret+=(array[i]!=null?array[i].hashCode():0);
		}
		return ret;
	}	


 	public DesiredFieldDescriptor copy()
 	{
 		return (DesiredFieldDescriptor)clone();
 	}

 	/**
 	 * Keeps the selected levels that are not image levels, in order: "fixed", "img", "x" with
 	 * "img" an image gives "fixed", "x". The new array is set on the copy only; the original keeps
 	 * its own.
 	 */
 	public DesiredFieldDescriptor copyNoImage()
 	{
 		Vector v=new Vector();
 		DesiredFieldDescriptor	clone=(DesiredFieldDescriptor)clone();
 		for(int i=0;i<this.selectedLines.length;i++)
 		{
 			if(!this.isImage(selectedLines[i]))v.addElement(selectedLines[i]);
 		}
 		String[] s=new String[v.size()];
 		for(int i=0;i<v.size();i++) s[i]=(String)v.elementAt(i);
 		v=null;
 		clone.setSelectedItems(s);
 		return clone;
 	} 

	/**
	 * Keeps viewName, selectedLines, constrainHash, keys and sortTable. Methods reading the
	 * cleared tables and vectors must not be called afterwards.
	 */
	public void emptyFieldsForRetrieve ()
	{
		labelHash = null;
		labelButtonHash = null;
		fieldHash = null;
		incompatibilityVector = null;
		imageLineVector = null;
		selectableLevels = null;
		defaultSelection = null;
		buttonGroups = null;
		
		buttonGroups=null;
	}

	/**
	*  return true if the two Descriptors have the same view name and selected lines
	*/
	
	public boolean equals(Object o)
	{
		// Equal when view names match and selected lines match in the same order; other state is
		// ignored, matching hashCode. Both sides need viewName and selectedLines set.
		if(!(o instanceof DesiredFieldDescriptor)) return false;
		DesiredFieldDescriptor otherDescr=(DesiredFieldDescriptor)o;
		if(!this.viewName.equals(otherDescr.getViewName())) return false;
		if(this.selectedLines.length!=otherDescr.getSelectedLines().length) return false;
	 	boolean isEqual=true;
		for(int i=0;i<selectedLines.length;i++)
		{
			if(!this.selectedLines[i].equals(((DesiredFieldDescriptor)o).getSelectedLines()[i]))
			{
				isEqual=false;
				break;
			}
		}
		return isEqual;
	}

	/**
	* Returns the list of buttons label contains in one group for a particular level.
	* @param level The key of the group of buttons.
	* @return a vector of the list of item name.
	*/
	public Vector getButtonGroups(String level)
	{
		// level is the full key stored by addButtonGroup, with group and level joined; returns
		// null when absent.
		return (Vector)buttonGroups.get(level);
	}

	/** Returns the color set for the explorer view for the graphical
	 *  representation of the data.
	 *  <p>
	 *  @return the RGB value of the color.
	 */  
	public int getColor()
	{
		return color;	
	}
	
  	/** Returns the list of the constrained levels (filter) for the
   	*   view.
   	*   <p>
   	*   @return the listof levels.
   	*/
  	public OrderedHashtable getConstrainHash(){return constrainHash;}

 	/**
 	 * Returns the levels in the order they were first flagged as default.
 	 */
 	public String[] getDefaultLineDescriptors()
 	{
 		String lines[]=new String[defaultSelection.size()];
 		for(int i=0;i<defaultSelection.size();i++) lines[i]=(String)defaultSelection.elementAt(i);
 		return lines;
 	}

	public Vector getDefaultSelection()
	{
		return defaultSelection;
	}
  	
  	/** Returns the list of column descriptors constraint by the selected level.
   	*  @return a list of descriptors.
	*  @see Field     
   	 */
  	public OrderedHashtable getFieldHash(){return fieldHash;}
  
	/** The name of the base level (not constrained).
   	*  @return the name.
   	*/ 
  	public String getFixed()
	{
		// The literal "fixed" is also written directly in getLineDescriptors and
		// selectedAllConstraints; keep them in step.
		return "fixed";
	}
  	
	/** The name of the level which holds the full description of the observations.
	 * In opposite of the <code>getFixed()</code> method whic return the 
	 * simple description of the observation. 
	 * @return an array of levels.
	 */  
	public String[] getFullDescription()
	{
		// Uses getLevelWithConstraints, so selectedLines must be set.
		return getLevelWithConstraints("fullDescription");
	}
  	
	/**
	* Return a vector of  button labels in the group of the full description
	* level referenced by the parameter name.
	* @param group The name of the group of buttons.
	* @return a vector of the list of item name.
	*/
	public Vector getFullDescriptionButtonGroups(String group)
	{
		return getButtonGroups(group+"fullDescription");				
	}
	
	/** The name of the level which holds the full description of the observations.
	 * In opposite of the <code>getFixed()</code> method whic return the 
	 * simple description of the observation. 
	 * @return an array of levels.
	 */
	public static String[] getFullDescriptionItems()
	{
		// Static, unlike the other level queries, and does not add constrained levels.
		return new String[]{"fullDescription"};
	}	

	public boolean getHasFitsCatalogue()
	{
		return hasFitsCat;
	}

	public Vector getIncompatibility()
	{
		return incompatibilityVector;
	}

	public ObsKeys getKeys()
	{
		return keys;
	}

	public OrderedHashtable getKeysTable()
	{
		return keysTable;
	}

  	public OrderedHashtable getLabelButtonHash(){return labelButtonHash;}

  	public OrderedHashtable getLabelHash(){return labelHash;}

  	/** get levels (if it has one or more constrains)
   	*   <p>
   	*   @return the list of levels.
   	*/
  
  	public String[] getLevelWithConstraints(String item)
 	{
 		// Starts with item, then each selectable level that is both constrained and selected, in
 		// selectable order. Item "fullDescription" with level "a" constrained and selected gives
 		// "fullDescription", "a".
 		Vector vect=new Vector();;
 		vect.addElement(item);
 		Enumeration enu=selectableLevels.elements();
 		while(enu.hasMoreElements())
 		{
 			String level=(String)enu.nextElement();
 			if(isConstrain(level) && isSelected(level))vect.addElement(level);
 		}
 		String values[]=new String[vect.size()];
 		for(int i=0;i<vect.size();i++) values[i]=(String)vect.elementAt(i);
		vect=null;
		return values;
 	}
  
	/** Returns the levels (selected and unselected) of the view.
	 *  @return an array containing the levels names.
	 */  
  	public String[] getLineDescriptors()
  	{
		// Holds "fixed", then every selectable level, then every constraint key; a level that is
		// both selectable and constrained appears twice. Two selectable levels and one constraint
		// give length 4.
		String values[]=new String[selectableLevels.size()+1+constrainHash.size()];
  		values[0]="fixed";
  		int i=0;
  		// i ends at selectableLevels.size(), so constraint keys start right after the selectable
  		// levels.
  		for(i=0;i<selectableLevels.size();i++) values[i+1]=(String)selectableLevels.elementAt(i);
  		for(int j=0;j<constrainHash.size();j++) values[i+j+1]=(String)constrainHash.getOrderedKeys().elementAt(j);
  		return values;
  	}
  	
  	/** Returns a list of all buttons label in a particular group. 
	* @return an sorted vector list of buttons label.
	*/
	public Vector getObservationButtonGroups(String level)
	{
		return getButtonGroups(level+"fixed");		
	}

  	/** The name of the publication level of the observations. 
   	* See <code>getFixed()</code> method for more information.
   	*  @return the name.
   	*/
  	public String[] getPublicationDescription()
  	{
  		return getLevelWithConstraints("publicationsDescription");
  	}  	
  	
  	/** 
	*   Return an array of one String for the parameter name, which contains the 
	*   reduced data data set items detailed citation.
      * @return the name of the quicklooks.
	*/
  	public String[] getReducedDataItems()
  	{
  		return new String[]{"userReducedDataDescription"};
  	}
  	
  	/** The name of the relations level of the observations. 
   	* See <code>getFixed()</code> method for more information.
   	*  @return the name.
   	*/
  	public String[] getRelationDescription()
  	{
  		return getLevelWithConstraints("relationsDescription");
  	}
 
  	/** Returns if the explorer view can be selected in the 
	*   dispatcher panel.
	 *  @return <code>true</code> if the view can be selected, 
	 *          false if not.
	 */
  	public boolean getSelectable(){return selectable;}
  	
  	/** Returns the selectable levels of ths view.
   	* @return the enurated levels.
   	*/
	public Enumeration getSelectableDescriptors()
	{
  		return selectableLevels.elements();
  	}
  	
  	public Vector getSelectableDescriptorsVector()
  	{
  		// Returns the vector itself, so caller changes alter the selectable levels.
  		return selectableLevels;
  	}
  	
  	/** Returns is the explorer view is default adding one in the 
	*   dispatcher panel.
	 *  @return <code>true</code> if the view is default, 
	 *          				false if not.
	 */
	public boolean getSelected(){return selected;}
 	
  	/** Returns the list of actually selected fields (with constraints) of the view.
	 *  @return a list of field names.
	 */  
	public String[] getSelectedLines()
	{
		return selectedLines;
	}

	public OrderedHashtable getSortTable()
	{
		return sortTable;
	}
	
 	/**
 	 * Lines from getLineDescriptors that are not selected; a level listed twice there appears
 	 * twice here.
 	 */
 	public Vector getUnSelectedLines()
 	{
 		Vector v=new Vector();
 		String[] lines=getLineDescriptors();
 		
 		for(int i=0;i<lines.length;i++)
 		{
 			if(!isSelected(lines[i]))v.addElement(lines[i]);
 		}	
 		return v;
 	}  

	/** Returns the name of the explorer view.
	 *  @return the view name.
	 */        
	public String getViewName(){ return viewName;	}

	/**
	 * Only viewName and selectedLines count, to match equals. The summed array hash ignores order,
	 * which stays consistent because equal objects share the same order. Because of getClass(), a
	 * subclass that does not redeclare these fields hashes to zero.
	 */
	public int hashCode()
	{
		int hashCode=0;
		java.lang.reflect.Field fields[]=new java.lang.reflect.Field[this.getClass().getDeclaredFields().length];
    		java.lang.reflect.Field[] classFields = this.getClass().getDeclaredFields();
    		for(int i=0;i<classFields.length;i++)		
		{
			try  {
					if(!Modifier.isTransient(classFields[i].getModifiers()) && !Modifier.isStatic(classFields[i].getModifiers())
							&& (classFields[i].getName().equals("viewName") || classFields[i].getName().equals("selectedLines")))
		      			{
		      				Object o=classFields[i].get(this);
	      					if(o!=null)				
      						{
							if(o instanceof Object[])
							{
								hashCode+=arrayHashCode((Object[])o);
							}
		  					else if(o instanceof Hashtable && !(o instanceof OrderedHashtable))
	        					{
	        						hashCode+=hashTableHashCode((Hashtable)o);
      						}
      						else
      						{
      							hashCode+=classFields[i].get(this).hashCode();
      						}
					}
	      			}
			}
		      	catch(Exception e)
		      	{
      				e.printStackTrace();
      			}
		}
  		
    			return hashCode;
    	} 
    	
    	public int hashTableHashCode(Hashtable ht)
    	{
		int hashCode=0;
		Enumeration enu=ht.keys();
    		while(enu.hasMoreElements())
    		{
    			Object o=enu.nextElement();
			hashCode+=o.hashCode()+(ht.get(o)!=null?ht.get(o).hashCode():0);
		}
		
    		return hashCode;
    	}  		

	/** 
	 *  Defines if the CENTER column is included or not into the list of selected
	 *  fields or not, in case of specific mode of research.
	 */  
	public void includeCenterPosition(boolean include)
	{
		centerPosition = include;
	}

	/** 
	 *  Defines if the Offset position is included or not into the list of selected
	 *  fields or not, in case of specific mode of research.
	 */  
	public void includePositionOffset(boolean include)
	{
		positionOffset = include;
	}

	/** Returns if the specific center position is added to the fields set
	 *  in a specific mode of research.
	 *  @return <code>true</code> if the column is include, <code>false</code>
	 *          if not.
	 */ 
	public boolean includesCenterPosition()
	{
		return centerPosition;
	}

	/** Returns if the specific position offset is added to the fields set
	 *  in a specific mode of research.
	 *  @return <code>true</code> if the column is include, <code>false</code>
	 *          if not.
	 */ 
	public boolean includesPositionOffset()
	{
		return positionOffset;
	}  

	/** Returns if the level is a constrain of the base level or not.
 * 	@param descriptor the name of the level.
 *	@return return true if it is constrain (false if not).
 */
  	public boolean isConstrain(String descriptor)
  	{
		// Only levels with a descriptor in constrainHash count as constrained.
		return constrainHash.get(descriptor)!=null;
  	}
  
  		/** Returns if the level has a column constrained image.
  * 	@param level Param the name of the level.
  *	@return return true if it is an image (false if not).
  */
  	public boolean isImage(String level)
 	{
		// Levels are recorded as images by addField.
		return imageLineVector.indexOf(level)!=-1;
  	}
	/** Returns if the level is actually selected or not.
 * 	@param level Param the name of the level.
 * 	@return return true if it is selected (false if not).
 */
  	public boolean isSelected(String level)
  	{
		// Linear search; selectedLines must be set.
		int i=0;
		for(;i<selectedLines.length;i++)
			if(selectedLines[i].equals(level)) break;
		return i!=selectedLines.length;
  	}
  
	/** This method select all constraints by the way that they are enabled
	 *  in the tree explorer (menu).
	 */
	public void selectedAllConstraints()
	{
		// The new selection is "fixed" plus each selectable level already selected or constrained,
		// in selectable order. Selected levels that are not selectable are dropped.
		Vector v=new Vector();
		v.addElement(getFixed());
		for(int i=0;i<selectableLevels.size();i++)
		{
			String s=(String)selectableLevels.elementAt(i);
			if(isSelected(s) || isConstrain(s))
			{
				v.addElement(s);
			}
		}
		String[] s=new String[v.size()];
		for(int i=0;i<v.size();i++) s[i]=(String)v.elementAt(i);
		setSelectedItems(s);
	}
	
	/** Sets the color of the explorer view.
	 *  @param <code>newColor</code> is the new RGB value color.
	 */     
	public void setColor(int newColor){color=newColor;}

 	public void setDefaultSelection()
 	{
		// Builds a fresh array from the default levels, so later edits to it leave
		// defaultSelection alone.
		selectedLines=getDefaultLineDescriptors();
 	}
  
	/** Select or deselect the view byt the way that it appears in the 
	 *  dispatcher panel when it is needed or not.
	 *  @param boolean <code>true</code> if the view is selected, else
	 *  		 <code>false</code>.
	 */ 
	  public void setSelected(boolean yesno){this.selected=yesno;}
  
	/** Sets the new list of selected levels for the view.
 * 	@param values is the list of levels.
 */
	public void setSelectedItems(String[] values){selectedLines=values;}

	/** Sets a hashtable to sort the items.
	 * @param s the table of items sorted.
	 */ 
	public void setSortTable(OrderedHashtable s){sortTable=s;}
	
}
