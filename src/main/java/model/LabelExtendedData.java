/*
 * Collects labelled field values, each tagged with a group header, and renders them either as one
 * grouped text block or as two parallel vectors of column labels and values. addLabelDetails
 * appends entries in order. getExtendedDataString builds the text through fillExtendedDataString.
 * getExtendedFieldLabel and getExtendedValues walk the same list and must stay aligned, splitting
 * any value containing ± into a value column and an error column. The constructor flags are only
 * stored and read back through their getters.
 */
package model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Inherits a reflection-based hashCode that sums the hashes of the non-static fields declared
 * here.
 */
public class LabelExtendedData extends ObjectWithHashCode implements Serializable {
	
	static final long serialVersionUID = -5551789000479003532L;
	/**
	 * Entries are kept in insertion order. The list stays null until the first addLabelDetails
	 * call, and getExtendedDataString and the vector getters treat that as empty.
	 */
	protected Vector fieldsList; //of type LabelDetails
	protected String extendedDataHeaders, extendedDataValues, extendedDataString;
	/**
	 * These are reassigned on every call of the getters below and hold only the last result.
	 */
	protected Vector fieldLabelVector, fieldValuesVector;
	protected boolean saveFieldValueInResults = true,
							saveExtendedDataInResults = true;
	protected LabelDetails labelDetails;
	/**
	 * Static, so setExtendedLabelSeparator changes the separator for every instance, not just this
	 * one.
	 */
	protected static String extendedLabelSeparator=":";
	
	

	public LabelExtendedData(){
		// Both result flags default to true.
		this(true, true);
	}
	
	public LabelExtendedData(boolean saveFieldValueInResults){
		this(saveFieldValueInResults, true);
	}
	
	public LabelExtendedData(boolean saveFieldValueInResults, boolean saveExtendedDataInResults){
		this.saveFieldValueInResults = saveFieldValueInResults;
		this.saveExtendedDataInResults = saveExtendedDataInResults;
	}
	
	public void addLabelDetails(						
			String groupHeader,
			String fieldLabel,
			String fieldValue,
			boolean displayable){
		// Delegates with an empty prefix, so nothing is appended after the value.
		addLabelDetails(groupHeader,fieldLabel,fieldValue,displayable,"");
	}
	public void addLabelDetails(						
			String groupHeader,
			String fieldLabel,
			String fieldValue,
			boolean displayable,
			String prefix){		
			
		// Created lazily on the first entry.
		if (fieldsList==null){
			fieldsList = new Vector();
		}
		fieldsList.addElement(new LabelDetails(
				groupHeader,
				fieldLabel,
				fieldValue,
				displayable,prefix));
	}	
	
	/**
	 * Generates a string to be shown as the extended info about each product, grouped by composite product.
	 * @return String
	 */
	public String fillExtendedDataString() {
		// A null start forces a header before the first entry. Example: entries (Camera, Filter,
		// R) and (Camera, Exp, 10) give " Camera\n ======\n Filter: R\n Exp: 10\n", with one = in
		// the underline for each header character.
		String previousGroupHeader=null;
		extendedDataHeaders="";
		extendedDataValues="";
		
		extendedDataString = "";
		for (Enumeration e = fieldsList.elements(); e.hasMoreElements();){
			labelDetails=(LabelDetails)e.nextElement();
			// A new section starts whenever the header differs from the previous entry's, so a
			// header that reappears after another group gets a second section. The finished
			// section is flushed with a trailing blank line, and a section with no displayable
			// values is dropped.
			if (previousGroupHeader==null || !previousGroupHeader.equals(labelDetails.getGroupHeader())){
				extendedDataString=extendedDataString + ((extendedDataValues.length()>0)?(extendedDataHeaders+extendedDataValues+"\n"):"");
				extendedDataValues="";
				extendedDataHeaders=" ";
				extendedDataHeaders+=labelDetails.getGroupHeader();
				extendedDataHeaders+="\n ";
				for (int i=0;i<labelDetails.getGroupHeader().length();i++){
					extendedDataHeaders+="=";
				}
				extendedDataHeaders+="\n";
			}
			if(labelDetails.isDisplayable()){
				// With an empty separator the label part is written only for a non-empty label;
				// with the default ":" it is always written.
				if(labelDetails.getFieldLabel()!=null && labelDetails.getFieldLabel().length()>0 || extendedLabelSeparator.length()>0){
					extendedDataValues+=" "+labelDetails.getFieldLabel()+extendedLabelSeparator+" ";
				}
				// The prefix field is appended after the value, not before it.
				extendedDataValues+=labelDetails.getFieldValue()+labelDetails.getPrefix()+"\n";
			}
			previousGroupHeader=labelDetails.getGroupHeader();
		}
		// The last section is flushed without the extra newline.
		extendedDataString=extendedDataString + ((extendedDataValues.length()>0)?(extendedDataHeaders+extendedDataValues):"");
		return extendedDataString;
	}
	
	public String getExtendedDataString() {
		// Without any entries the text is empty.
		if(fieldsList==null){
			return "";
		}
		extendedDataString=fillExtendedDataString();
		return extendedDataString;
	}
	
	public Vector getExtendedFieldLabel() {
		fieldLabelVector = new Vector();
		if(fieldsList!=null)
		for(Enumeration e=fieldsList.elements(); e.hasMoreElements();) {
			labelDetails = (LabelDetails) e.nextElement();
			fieldLabelVector.addElement(labelDetails.getGroupHeader()+" "+labelDetails.getFieldLabel());
			// A value containing ± adds an extra "... Error" label, so the labels line up with the
			// two values that getExtendedValues emits for it.
			if ( labelDetails.getFieldValue().indexOf('\u00B1')>-1 ) {
				int p = labelDetails.getFieldValue().indexOf('\u00B1');
				fieldLabelVector.addElement(labelDetails.getGroupHeader()+" "+labelDetails.getFieldLabel()+" Error");
			}
		}
		return fieldLabelVector;
	}
	
	public Vector getExtendedValues() {
		fieldValuesVector = new Vector();
		if(fieldsList!=null){
		Enumeration e=fieldsList.elements();
		while (e.hasMoreElements()){
			labelDetails = (LabelDetails) e.nextElement();
			// Splits at the first ±: "5.2±0.3" gives "5.2" and "0.3". Surrounding spaces are kept,
			// so "5.2 ± 0.3" gives "5.2 " and " 0.3".
			if ( labelDetails.getFieldValue().indexOf('\u00B1')>-1 ) {
				int p = labelDetails.getFieldValue().indexOf('\u00B1');
                fieldValuesVector.addElement(labelDetails.getFieldValue().substring(0,p));
				fieldValuesVector.addElement(labelDetails.getFieldValue().substring(p+1));
			} else {
				fieldValuesVector.addElement(labelDetails.getFieldValue());
			}
		}
		}
		return fieldValuesVector;
	}
	
	
	public boolean getSaveExtendedDataInResults(){
		return saveExtendedDataInResults;
	}
	
	public boolean getSaveFieldValueInResults(){
		return saveFieldValueInResults;
	}
	
	public void setExtendedLabelSeparator(String s){
		extendedLabelSeparator=s;
	}

}
