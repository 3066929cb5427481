/*
 * Parses a field specification into a vector of Field criteria, then matches those criteria
 * against vectors of Field values to collect the button's fields and their text. The constructor
 * picks the mode from the delimiter: "|" or "," means each criterion is matched on its own
 * (fieldsOred), "&" means the criteria are matched as a chained group, and a single term gives one
 * criterion. getButtonFields rebuilds buttonFields and the shared fieldContents string that
 * getFieldContents returns; when retrieveField is false, getFieldContents first fetches values
 * from the server and runs getButtonFields on them. Optional string flags are parsed in the
 * constructor, with defaults for null.
 */
package model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import model.fields.Field;
import model.server.ServerRequest;
import model.vector.ObsKeys;
import model.vector.RetrieveVector;

import util.AbstractFieldTools;
import util.Inform;

/**
 * Defines a button which has information on how to retrieve a file associated with the button, which
 * filter to use, the name of field to be displayed in the button, and the type of the file button,
 * whether it is for observations, proposals, or revolutions.
 * This class is serializable.
 */

public class FileButton extends ObjectWithHashCode implements Serializable {
	
  /*   the following is used to verify that the file being read was saved by
    current version of application. This is to insure that there is no
    conflits between how saving is being done, and how reading is being done.
    Read the java.io.Serializable documentation for more info.
       */
   static final long serialVersionUID = -6651789937479763532L;

	protected String buttonLabel;
	protected String actionHandler;
	protected String fileType;
	protected String fileFilter;
	protected String fileExtension;
	protected Vector fieldVector;
	protected Vector buttonFields;
	protected  boolean fieldsOred;
	protected  int width;
	protected  String toolTipText;
	protected  boolean memory;
	protected  boolean toggle;
	protected  boolean showField;
	protected  boolean retrieveField;
	protected  boolean displayHelpPanel;
	protected  boolean displayFile;
	protected  boolean showLabelWhenShowingField;
	protected  ObsKeys expandKeys;
	protected  String helpField;
	protected  String level;	
	/**
	 * Reset and refilled by every getButtonFields call, so getFieldContents returns the text from
	 * the latest call, or "" before any call.
	 */
	String fieldContents = "";

	/**
	 * Compared, case-sensitively, with fileType by isObservationBased, isRevolutionBased and
	 * isProposalBased.
	 */
	public static final String OBSERVATION = "obsno";
	public static final String REVOLUTION = "revno";
    public static final String PROPOSAL = "propno";
    /**
     * Compared with the button label by isShowRelated, isShowDetails and isShowPublications.
     */
    public static final String RELATED =  "Related";
    public static final String DETAILS =  "Details";
    public static final String PUBLICATIONS =  "Articles";
    
    // the handler argument is not used; the default handler is always set
    public  FileButton(String buttonLabel, String handler, String type, String filter, String extension,String fieldString, String width,
    				    String memory) {
    	
    	 // The label doubles as the tool tip and displayFile is forced to "true"; the nulls make
    	 // the defaults below apply, so retrieveField ends up true and the other flags false.
    	 this(buttonLabel, "ida.ObsCat.showObsFile", type, filter, extension,fieldString, width,
    	    				buttonLabel, memory, null,null,null,null,null, "true", null,null,null);
	}
   
   public  FileButton(String buttonLabel, String handler, String type, String filter, String extension,String fieldString, String width,
    	String toolTip, 
      String memory, String toggle, String showField,  String retrieveField, String showLabelWhenShowingField, ObsKeys expandKeys, 
      String displayFile, String helpField, String helpPanel, String level) {
	    
      this.buttonLabel = buttonLabel;
      this.actionHandler = handler;
      fileType= type;
      fileFilter =filter;
      fileExtension = extension;
      this.toolTipText = toolTip;
      this.expandKeys = expandKeys;
      this.level = level;
            
      if (fieldString!=null) {
      	// "|" is checked before ",", and both before "&", so "a.x|b.y&c.z" is split only on "|"
      	// and "&" stays inside a term.
      	if (fieldString.indexOf("|")!=-1) {
      		fieldsOred = true;
      		fieldVector = getFieldVector(fieldString, "|");      		
      	}
      	
      	else if (fieldString.indexOf(",")!=-1) {
      		
      		fieldsOred = true;
      		fieldVector = getFieldVector(fieldString, ",");      		
      	}
      	
    	  else if (fieldString.indexOf("&")!=-1) {
    		  fieldsOred = false;
    		  fieldVector = getFieldVector(fieldString, "&");
    	  }
    	  
    	  else {
    		  fieldsOred = true;
    		  fieldVector =  getFieldVector(fieldString);
    	  }
      }
	
      if (helpField!=null) this.helpField= helpField;
      
      // new Integer throws NumberFormatException on a non-numeric width; -1 marks an absent width.
      if (width!=null) this.width = new Integer(width).intValue();
      else  this.width = -1;
      
      // new Boolean(s) is true only for "true" in any case; any other text gives false.
      if (memory!=null) this.memory = new Boolean(memory).booleanValue();
      else this.memory =false;
      
      if (helpPanel!=null) displayHelpPanel = new Boolean(helpPanel).booleanValue();
      else displayHelpPanel =false;
      
      if (displayFile!=null) this.displayFile = new Boolean(displayFile).booleanValue();
      else this.displayFile =false;
      
      if (toggle!=null) this.toggle = new Boolean(toggle).booleanValue();
      else this.toggle =false;
      
      if (showField!=null) this.showField = new Boolean(showField).booleanValue();
      else this.showField = false; 
      
      // Unlike the other flags, retrieveField defaults to true when absent.
      if (retrieveField!=null) {this.retrieveField = new Boolean(retrieveField).booleanValue();}     
      else this.retrieveField = true;
      
      if (showLabelWhenShowingField!=null) this.showLabelWhenShowingField = new Boolean(showLabelWhenShowingField).booleanValue();
      else this.showLabelWhenShowingField = false; 
    }  
   
  
   
   /**
    * True only when a field specification was given and the fields come with the button rather
    * than from a separate server call.
    */
   public boolean checkPresence() {
	   return fieldVector!= null && getRetrieveField();
   }
   
   public String getActionHandler() { return actionHandler;}
   
   /**
    * Each positive index from findFieldIndex is taken as a match position in fields; matched
    * Fields go into buttonFields and each non-null value adds its text plus a newline to
    * fieldContents.
    */
   public Vector getButtonFields(Vector fields) {	
	   buttonFields = new Vector();   fieldContents= "";	
	   int index=1 ;
	   if (fieldVector!=null) {
	     if (fieldsOred) {	   	   
		  for (Enumeration e=fieldVector.elements(); e.hasMoreElements();) {
        	  // In the ored mode each criterion is looked up with the position after the previous
        	  // match; a miss sends 1 to the next lookup. With criteria A and B, A matched at 3
        	  // means B is looked up with 4, and A missing means B is looked up with 1.
        	  index = AbstractFieldTools.findFieldIndex((Field)e.nextElement(), fields, index);
        	  if (index > 0) {  
        		  buttonFields.addElement(fields.elementAt(index));
        		  if (((Field)fields.elementAt(index)).getValue() != null)
        		        fieldContents +=
        		    		   ((Field)fields.elementAt(index)).getValue().toString()+"\n";
        	  		index++;
        	  }
        	  else {index = 1; continue;}
          }
	     }
	     
	     else {
	   	    // In the and mode at least one criterion is needed. Each pass chains every criterion's
	   	    // result into the next lookup and stops at the first miss; after a pass ending with a
	   	    // match at 4, the next pass starts with 5, and passes go on while the incremented
	   	    // index stays positive.
	   	    index = AbstractFieldTools.findFieldIndex((Field) fieldVector.elementAt(0), fields, index);
        	while(index > 0) {
        	   for (Enumeration e=fieldVector.elements(); e.hasMoreElements();) {
        	       index = AbstractFieldTools.findFieldIndex((Field) e.nextElement(), fields, index);
        	    if (index > 0) {
        	    	buttonFields.addElement(fields.elementAt(index));
        	    	if (((Field)fields.elementAt(index)).getValue() != null)
        	    		fieldContents += ((Field)fields.elementAt(index)).getValue().toString()+"\n";		
               }
        	    else break;
        	   }
        	  index++;
          }
        }
	   }
	 return buttonFields;
   }
 
   public boolean getDisplayFile() {
    	return displayFile;
    }
   
	public boolean getDisplayHelpPanel() {
		return displayHelpPanel;
	}
	
	public ObsKeys getExpandKeys() {return expandKeys;}
	
	public String getExtension() {
		return fileExtension;
	}
	
	/**
	 * Parses "table.field", optionally with "!=", ">", "<" or "=" and a value, checked in that
	 * order. "obs.status!=closed" gives Field("obs", "status", "closed", "!="), since
	 * StringTokenizer splits on the characters '!' and '='. "obs.target" gives Field("obs",
	 * "target"). A string without a dot makes the second nextToken throw NoSuchElementException.
	 */
	protected Field getField(String fieldString) {
  	   StringTokenizer st;
  	   
  	    st = new StringTokenizer(fieldString,".");
  	    String tableName = st.nextToken();
  	    String staticField  = st.nextToken();
  	   
  	   String comparator;
  	   
  	   if (staticField.indexOf("!=")!=-1) comparator = "!=";
  	   else if (staticField.indexOf(">")!=-1) comparator = ">";
  	   else if (staticField.indexOf("<")!=-1) comparator = "<";
  	   else comparator = "=";
  	   
  	   Field field;  	   
  	   
  	   if (staticField.indexOf(comparator)!=-1) {
  	    	st = new StringTokenizer(staticField, comparator);
  	    
  	    String fileName = st.nextToken();
  	    String value =  st.nextToken();
  	    field = new Field(tableName,  fileName,  value,  comparator);  
  	     
  	   }
  	
  	   else field = new Field(tableName, staticField);
  	   return field;
     }
	
    /**
     * Returns "" unless showField is set and there is at least one criterion. Otherwise it chains
     * lookups like the and mode of getButtonFields, whatever fieldsOred says, joining non-null
     * values with "/", e.g. "A/B".
     */
    public String getField(Vector vector) { 
	 String concatenatedValue = "";
    	if (showField) {
    		if (fieldVector!=null) {
    			if (fieldVector.size() >0) {
    				int ID = AbstractFieldTools.findFieldIndex((Field) fieldVector.elementAt(0), vector, 1);
    	        	while(ID > 0) {
    	        	   for (Enumeration e=fieldVector.elements(); e.hasMoreElements();) {
    	        	       ID = AbstractFieldTools.findFieldIndex((Field) e.nextElement(), vector, ID);
    	        	    if (ID > 0) {
    				      Field field = (Field) vector.elementAt(ID);
    					   if (field!=null && field.getValue()!=null)
    		                    concatenatedValue +=  (concatenatedValue.length()> 0? "/"+field.getValue().toString():field.getValue().toString());
    				
    	        	        }
    	        	    else break;
    	        	   }
    	        	  ID++;
    	        }
    	     }
    	   }
    	}	
    	return concatenatedValue;
	 }
     
     /**
      * When retrieveField is false, all criteria are sent in a RetrieveVector to a new
      * ServerRequest for obs, and getButtonFields on the results rebuilds fieldContents. On any
      * exception Inform.error reports it and the previous fieldContents is returned.
      */
     public String getFieldContents(ObsKeys obs) {
  	   // if the field is not retrieved with the button, get its value from the server
  	  if (getRetrieveField()) return fieldContents;
  	  else {
  		   try { 
  	    	RetrieveVector aotRetrieve = new RetrieveVector();
  	    	for (Enumeration e = fieldVector.elements(); e.hasMoreElements();)
  	    	   aotRetrieve.addElement(e.nextElement());
  	    	ServerRequest tmpServer=	new ServerRequest();
  	    	Vector results = tmpServer.retrieveInfo(obs, aotRetrieve);
  	    	getButtonFields(results);	   
  		 }
  		   catch (Exception e) {Inform.error(e);}
   	  }
  	return fieldContents;
  
     }

  protected Vector getFieldVector(String fieldString) {
		Vector fieldVector = new Vector();    	   

	     fieldVector.addElement(getField(fieldString));
            	 
	         return fieldVector;		
   }
	
  /**
   * StringTokenizer skips empty tokens, so "a.x||b.y" still yields two criteria.
   */
  protected Vector getFieldVector(String fieldString, String delimiter) {
	   	   
	 Vector fieldVector = new Vector();    	   	
  	 StringTokenizer tokens = new StringTokenizer(fieldString, delimiter);
	 
     while(tokens.hasMoreTokens()) {
    	 String staticFields = tokens.nextToken();
    	 fieldVector.addElement(getField(staticFields));
     }
		
	 return fieldVector;
   }
		   		   
  	public String getFilter() {
  		return fileFilter;
  	}
  	
  	public String getHelpField() {
  		return helpField;
  	}

  public String getLabel() {
		return buttonLabel;
  }

 public String getLevel() { return level;}

  public boolean getRetrieveField() { return retrieveField;}

 public Vector getRetrieveFields() { return fieldVector;}

  public boolean getShowField() { return showField;}

  public boolean getShowLabelWhenShowingField() { return showLabelWhenShowingField;}

  public String getToolTipText() {
		return toolTipText;
  }

 public String getType() {
		return fileType;
  }

 public int getWidth() {
		return width;
  }
  
  public boolean hasMemory() {
	  return memory;
  }
   
  public boolean hasToggle() {
	  return toggle;
  }

  /**
   * These three need a non-null fileType and compare it exactly with the constants.
   */
  public boolean isObservationBased() {
		return fileType.equals(OBSERVATION);
  }
		
  public boolean isProposalBased() {
		return fileType.equals(PROPOSAL);
  }

 public boolean isRevolutionBased() {
		return fileType.equals(REVOLUTION);
   }
 
   /**
    * These three compare the label exactly, so a button is treated specially only when its label
    * is one of the fixed words.
    */
   public boolean isShowDetails() {
	 return buttonLabel.equals(DETAILS);
   }
		
   public boolean isShowPublications() {
		return buttonLabel.equals(PUBLICATIONS);
   }

   public boolean isShowRelated() {
			return buttonLabel.equals(RELATED);
   }
}
