/*
 * Shows one observation's summary as an AWT container: rows of template labels and observation
 * buttons, plus a box of postage-stamp icons. The constructor reads a DesiredFieldDescriptor and
 * builds one LinePanel per selected line that has labels and is neither constrained nor an image,
 * keeping them in smryLines in creation order. displayObservation later walks the same selected
 * lines in the same order, so the nth such line refills the nth LinePanel. The export methods walk
 * smryLines to produce fixed-width or separated text, header lines, header descriptors and HTML.
 * The static newLine and separator values are shared by all instances and decide which labels and
 * extended details are exported.
 */
package list.entries;

import guiElements.FieldLabel;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.PanelInBox;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import ida.ObservationButton;

import image.PostageStampViewer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import model.FileButton;
import model.LabelData;
import model.LabelExtendedData;
import model.Model;
import model.fields.Field;
import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

import util.Config;
import util.StaticTools;

 
///////////////////////////////
public class ObsSummary extends Container {
//////////////////////////////


//********************************************************************************//
//***** GLOBAL VARIABLES **************************************************************//
//********************************************************************************//

protected Container wrapperPanel;
/**
 * Default vertical gap passed to each row when the three-argument constructor is used.
 */
protected static final int VGAP     = 1;
protected static final int HGAP     = 3;
/**
 * Either "\n" or "" (see setNewLine). When it is "\n", newLineSet() is true: every FieldLabel is
 * exported whatever its save flag, and extended details are left out.
 */
protected static String newLine = "\n";
/**
 * Column separator for exports. An empty string means fixed-width columns with no separator, and
 * separatorSet() is false.
 */
protected static String separator = "";
/**
 * Written only by getHeadersDescriptors and read through obsSeparatorSet(); it is shared by all
 * instances.
 */
protected static boolean obsSeparatorSet = false;
/**
 * One-column grid that holds the LinePanel rows. It is a PanelInBox when built with a border,
 * which is the only case setBorderEffect and setBoxEffect act on.
 */
protected Container summaryPanel;
protected boolean addLabelAlwaysLeft = false;
/**
 * Minimum Java version, fetched once from the server and cached for all instances; it stays null
 * if the fetch fails, so the next call tries again.
 */
private static Float minJavaVersion = null;

// Colors
static final Color whiteColor = Color.white;

/**
 * LinePanel rows in creation order. displayObservation and every export method depend on this
 * order matching the descriptor's selected lines.
 */
protected Vector smryLines = new Vector();

/**
 * Holds the icon panels or placeholder labels built by addIcon; it is emptied at construction and
 * at every displayObservation call.
 */
protected Container postageStampBox;
/**
 * Created on the first icon check box and appended to by addIcon, so deselectAllIcons can reach
 * every box.
 */
protected Vector iconCheckBoxes = null;


//********************************************************************************//
//**** CONSTRUCTOR ***************************************************************//
//********************************************************************************//

//--------------------------------------------------------------------------
public ObsSummary(DesiredFieldDescriptor config, Vector selectedObs, 
                  Object anchor){
  // Uses the default gap, a bordered summary panel and per-position placement of labels within a
  // row.
  this(config, selectedObs, anchor, VGAP, true, false);
} 


//--------------------------------------------------------------------------
public ObsSummary(DesiredFieldDescriptor config, Vector selectedObs, 
                  Object anchor, int vgap, boolean hasBorder, 
                  boolean groupTemplate){

  // The container stacks the wrapper, and the wrapper stacks the label grid above the
  // postage-stamp box.
  setLayout(new StackLayout(0,0));


  // Build the wrapper panel 
  wrapperPanel = LPanel.createPanel();
  wrapperPanel.setLayout(new StackLayout(0,0));
  if(hasBorder)
    summaryPanel = new PanelInBox();
  else
    summaryPanel = LPanel.createPanel();
  // GridLayout(0,1,...) allows any number of rows in a single column, so each LinePanel gets a
  // full-width row.
  summaryPanel.setLayout(new GridLayout(0,1,0,0));
  wrapperPanel.add(summaryPanel);

  postageStampBox = LPanel.createPanel(new StackLayout(0,1));
  wrapperPanel.add(postageStampBox);

  add(wrapperPanel);

  // The selected line keys index both the label hash and the button hash; each value is a Vector
  // for that line.
  String []obsList = config.getSelectedLines();
  OrderedHashtable labels = config.getLabelHash();
  OrderedHashtable buttons = config.getLabelButtonHash(); 

  postageStampBox.removeAll();

  // Build the panel
  for(int i=0; i<obsList.length; i++){

    // Constrained lines get no row; displayObservation skips them in the same way so rows stay
    // aligned.
    if(config.isConstrain(obsList[i]))
      continue;

    Vector labelLine = (Vector) labels.get(obsList[i]);
    Vector buttonLine = (Vector) buttons.get(obsList[i]);

    // A line with no label entries gets no row either, again matching displayObservation.
    if(labelLine==null || labelLine.size()==0)
      continue;

    // If Icon
    if(config.isImage(obsList[i])){ 
      // Image lines produce an icon in postageStampBox instead of a row; a fresh ObsKeys is used
      // because no observation is known yet.
      addIcon(new ObsKeys(), labelLine, selectedObs);
      continue;
    }

    // Create the row panel
    LinePanel ln = new LinePanel(vgap);
    // The row is recorded before it is filled, and it is added to the panel only after the loop.
    smryLines.addElement(ln);

    // Fill the row panel with template information
    for(int j=0; j<labelLine.size(); j++){
      // With groupTemplate every label goes through addFirst. Otherwise, for example with three
      // labels, label 0 uses addFirst, label 1 (a middle one) uses addLast and label 2 (the last)
      // uses addIntermediate.
      if(j==0 || groupTemplate)
        ln.addFirst(((LabelData) labelLine.elementAt(j))
                 .getFilledLabel(selectedObs));
      else if(j == (labelLine.size()-1))
        ln.addIntermediate(((LabelData) labelLine.elementAt(j))
                 .getFilledLabel(selectedObs));
      else
        ln.addLast(((LabelData) labelLine.elementAt(j))
                 .getFilledLabel(selectedObs));
    }

    // Add the buttons in the row
    if(buttonLine != null){
      // Buttons follow the labels in the row. Each is created with no model or ObsKeys;
      // displayObservation supplies the keys later and finds the buttons by type.
      for(int j=0; j<buttonLine.size(); j++){
        ObservationButton ob = new ObservationButton(anchor, (Model)null, 
                                                     (ObsKeys)null, 
                         ((FileButton)buttonLine.elementAt(j))); 
        ln.addLast(ob);
      }
    }

  } // for

  // Add the lines to the panel
  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){
    // Rows are added to the grid in smryLines order, which is the order of the selected lines.
    summaryPanel.add((LinePanel) lines.nextElement());
  }

} 


//********************************************************************************//
//**** PRIVATE METHODS ***********************************************************//
//********************************************************************************//

//--------------------------------------------------------------------------
protected void addIcon(ObsKeys obsKeys, Vector labelLine,
                            Vector selectedObs)
{

  // Only the first LabelData of the line is used. Its getIcon result picks the case: a Field
  // builds an image viewer, a String builds a text label, and anything else adds nothing.
  LabelData ld      = (LabelData) labelLine.firstElement();
  Object fileName   = ld.getIcon(obsKeys, selectedObs); 

  PostageStampViewer psv;

  if(fileName != null && fileName instanceof Field){

    // Width and height use the magnitude of the template values, so a width of -120 gives a
    // 120-pixel viewer, the same as 120.
    int wdt = 100;
    if(((LabelData) labelLine.firstElement()).getWidth()<0)
      wdt = -((LabelData) labelLine.firstElement()).getWidth();
    else
      wdt = ((LabelData) labelLine.firstElement()).getWidth();

    int hgt = 100;
    if(((LabelData) labelLine.firstElement()).getHeight()<0)
      hgt = -((LabelData) labelLine.firstElement()).getHeight();
    else
      hgt = ((LabelData) labelLine.firstElement()).getHeight();


    // For keys with id "expKeys", or when the acronym is "IDA", the keys are filled from the
    // selected observations before the viewer reads them.
    if(obsKeys.getId().equals("expKeys") 
       || Config.satelliteAcronym().equals("IDA")){
      obsKeys.fillRetrieveFields(1, selectedObs); 
    }

    psv = new PostageStampViewer(obsKeys, ((Field) fileName), wdt, hgt);
    // Slew keys whose field comes from the SLEW_FINDING_CHARTS table get a multi-line description
    // of the chart quadrants. Every other case gets the generic click hint.
    String toolTipText = "";
    if(obsKeys.getId().equals("slewKeys")){
      Field field = (Field) fileName;
      if(field.getTableName().equals("SLEW_FINDING_CHARTS") ) {
        toolTipText+="- Top left hand corner is the Digital Sky Survey (DSS) image\n";
        toolTipText+="- The blue circle represents a 20 arcsecond radius circle centred on the source\n";
        toolTipText+="- Top right hand is the X-ray total band (0.2-12 keV) image\n";
        toolTipText+="- Bottom left is the X-ray soft band (0.2-2 keV) image\n";
        toolTipText+="- Bottom right is the hard band (2-12 keV) image\n";
        toolTipText+="\rClick on the Image to enlarge\n";
        psv.setToolTipText(toolTipText);
      } else {
        psv.setToolTipText("Click on the Image to enlarge or Rigth-Mouse click for options");
      } 
    } else {
      psv.setToolTipText("Click on the Image to enlarge or Rigth-Mouse click for options");
    }
    postageStampBox.setLayout(new StackLayout(0,1));
    // The viewer's name joins "icon_" with the keys' integer value.
    psv.setName("icon_"+obsKeys.getIntValue());
    // The viewer sits on top, with the optional selection check box below it.
    Container aPanel = LPanel.createPanel(new StackLayout(1,0));
    aPanel.add("Top",psv);
    
    // The check box's initial state comes from Model.isIconSelected. It is disabled when
    // daysAfterProprietary is present and at most zero: 0 or -5 disables it, 3 enables it. The
    // value must be an Integer for the cast to succeed.
    if(checkIconCheckBoxNeed((Field)fileName,selectedObs)){
      IconCheckBox aCB = new IconCheckBox( obsKeys, (Field)fileName, null, Model.isIconSelected(obsKeys,(Field)fileName));
      aPanel.add(aCB);
      if( obsKeys.getFieldValue("daysAfterProprietary") != null && ((Integer) obsKeys.getFieldValue("daysAfterProprietary")).intValue() <= 0) {
         aCB.setEnabled(false);
      } else {
         aCB.setEnabled(true);
      }
      if(iconCheckBoxes == null)
         iconCheckBoxes = new Vector();
      iconCheckBoxes.addElement(aCB);
    }
    // Each icon panel is stacked at the top of postageStampBox.
    postageStampBox.add("Top", aPanel);

  } else if(fileName != null && fileName instanceof String){

    // Text case: the template's own label shows the string. The two known texts also get help
    // text, and other strings keep whatever help the label already has.
    String labelName = (String) fileName;

    TaggedLabel l = ld.getLabel();
    l.setText(labelName);
    if(labelName.equals("Proprietary"))
      l.setHelp("Proprietary");
    else if(labelName.equals("Icon N.A."))
      l.setHelp("Icon Not Available");
    postageStampBox.setLayout(new StackLayout(0,1));
    postageStampBox.add(l);
    
  }

}

// Different behaviour for IDA: a minimum JVM version is required
public boolean checkIconCheckBoxNeed(Field field, Vector selectedObs){
  // Under the "IDA" acronym, the minimum version comes from the server property "VOSpecMinJVM" and
  // is cached. If the running version is lower (for example 1.4 against a minimum of 1.5), no
  // check box is offered.
  if(Config.satelliteAcronym().equals("IDA")){
    if(minJavaVersion==null){
      try{
        // A failed request or unparsable value only prints the trace; minJavaVersion stays null,
        // so the version test is skipped this time.
        minJavaVersion = new Float(new ServerRequest().getProperty("VOSpecMinJVM"));
      } catch(Exception se){ se.printStackTrace(); }
    }
    if(minJavaVersion!=null)
      if(Config.javaVersionAsFloat()<minJavaVersion.floatValue())
        return false;      
  }
  // A check box is needed only for image fields that take one, and then either when presence is
  // not checked or when the selected observations yield at least one image field.
  if(field.isImageWithCheckBox()){
    if(!field.checkImageFieldPresence() || field.getImageFields(selectedObs).size()>0)
      return true;
  }
  return false;
}

/**
 *  Utility function to create the labels
 */
public static FieldLabel createLabel(String text, int numChars, 
                                        boolean saveInResults, Color c,
                                        String help){
  // Builds a fixed-font FieldLabel from the given text, width in characters, save flag, colour and
  // help. The remaining constructor arguments are fixed.
  return(new FieldLabel(text, numChars, saveInResults, c, false,
    1, FontSet.FIXED, help, null));
}    

/**
 *  Utility function to create a spacer canvas
 */
protected Canvas spacer(int val){
  // An AWT canvas sized to the given width and zero height, used as a horizontal gap.
  Canvas c = new Canvas();
  c.resize(val,0);
  return c;
}


//********************************************************************************//
//**** PUBLIC METHODS ************************************************************//
//********************************************************************************//

//--------------------------------------------------------------------------
public void deselectAllIcons(){
   // Clears every icon check box that addIcon has created; nothing happens before the first one
   // exists.
   if(iconCheckBoxes != null){
      Enumeration boxes =  iconCheckBoxes.elements();
      while(boxes.hasMoreElements()){
         IconCheckBox aCb = (IconCheckBox) boxes.nextElement();
         aCb.setState(false);
      }
   }
}

//--------------------------------------------------------------------------
public void displayObservation(DesiredFieldDescriptor config, Vector obs){
  // Passes null keys, so the buttons' keys are set to null and any image line is handed null keys.
  displayObservation(null, config, obs);
}

//--------------------------------------------------------------------------
public void displayObservation(ObsKeys obsKeys, DesiredFieldDescriptor config, Vector obs){

  // Walks the selected lines exactly as the constructor did, so the rows in smryLines must have
  // come from an equivalent descriptor. If more label rows qualify now than at construction,
  // nextElement throws NoSuchElementException.
  String []obsList = config.getSelectedLines();
  OrderedHashtable labels = config.getLabelHash();
  OrderedHashtable buttons = config.getLabelButtonHash(); 

  Enumeration lines = smryLines.elements();
  // Icons are rebuilt on every call, so the old ones are removed first and the cursor is reset.
  postageStampBox.removeAll();
  postageStampBox.setCursor(Cursor.getDefaultCursor());

  for(int i=0; i < obsList.length; i++){

    if(config.isConstrain(obsList[i]))
      continue;

    Vector labelLine = (Vector) labels.get(obsList[i]);
    Vector buttonLine = (Vector) buttons.get(obsList[i]);

    if(labelLine==null || labelLine.size()==0)
      continue;

    if(config.isImage(obsList[i])){
      // Image lines consume no LinePanel, which matches the constructor's skip.
      addIcon(obsKeys, labelLine, obs); 
      continue;
    }

    // The row is taken only after all skip cases, keeping the enumeration in step with the rows
    // created.
    LinePanel ln = (LinePanel) lines.nextElement();

    // Labels
    for(int j=0; j<labelLine.size() && j<ln.getComponentCount(); j++){

      Component c = ln.getComponent(j);
      if(c instanceof FieldLabel){
        // getLabel may return a Vector: element 0 is the text and element 1, if present, is a
        // LabelExtendedData for the details. An empty Vector or null leaves the label's text
        // unchanged.
        Object txt = ((LabelData) labelLine.elementAt(j)).getLabel(obs);
	if(txt instanceof Vector) {
		if(((Vector)txt).size() > 1) {
                   ((FieldLabel)c).setText(((Vector)txt).elementAt(0).toString());
                   ((FieldLabel)c).setDetails((LabelExtendedData)((Vector)txt).elementAt(1));
                } else if(((Vector)txt).size() > 0){
                   ((FieldLabel)c).setText(((Vector)txt).elementAt(0).toString());
                } 
	} else if(txt!=null)
          ((FieldLabel)c).setText(txt.toString());
      }
    }

    // Buttons
    if(buttonLine != null){
      // Scans up to the combined label and button count but acts only on ObservationButtons,
      // giving each the current keys before it refreshes its status from the observations.
      for(int j=0; 
        j<labelLine.size()+buttonLine.size() && 
          j<ln.getComponentCount(); j++){

        Component c = ln.getComponent(j);
        if(c instanceof ObservationButton){ 
          ((ObservationButton) c).setObsKeys(obsKeys);
          ((ObservationButton) c).updateStatus(obs);
       }
      }
    }

  }

}

//--------------------------------------------------------------------------
public String getHeaders(String prefix, Vector fileHeaders){

  // Builds one header line matching getString. Without fileHeaders it writes generated names (the
  // first three characters of prefix plus a running counter, such as "Obs1"), each padded to its
  // column width. With fileHeaders it puts each matching name into the slot at its index and emits
  // the slots in fileHeaders order. The prefix must have at least three characters.
  String answer = "";
  int fileIndex = 0;
  StringBuffer headerLine = new StringBuffer();

  String []headerNames = null;

  // For all the rows
  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){

    LinePanel ln = (LinePanel) lines.nextElement();

    // The slot array is made on the first row, so with no rows the result is just the newLine
    // value.
    if(fileHeaders!=null && headerNames==null)
      headerNames = new String[fileHeaders.size()]; 

    // For each FieldLabel in the row in headerLine
    for(int j=0; j<ln.getComponentCount(); j++){
      Component c= ln.getComponent(j);
      if(c instanceof FieldLabel){
        // Avoid header for labels having a saveInResultsFlag at false
        if(((FieldLabel) c).getText().indexOf((char) 177)>-1 && 
          (ObsSummary.newLineSet() || 
            ((FieldLabel) c).getSaveInResultsFlag())){

          // The two widths add up to maxNumChars+2, with the odd character going to the value. For
          // maxNumChars 9: the value column is 11/2 + 11%2 = 6 and the error column is 11/2 = 5.
          if(fileHeaders==null){

            // Header in the footer fixed size for (XXnnnnn +/- XXnnnnn)
       	    headerLine.append(StaticTools.fixStringSize(
               prefix.substring(0, 3)+(++fileIndex), 
               (((FieldLabel) c).getMaxNumChars()+2)/2 + 
               (((FieldLabel) c).getMaxNumChars()+2)%2, false));
            headerLine.append(ObsSummary.separator);

	    // total size including plus-minus is maxNumChar+2 
            headerLine.append(StaticTools.fixStringSize(
               prefix.substring(0, 3)+(++fileIndex), 
               (((FieldLabel) c).getMaxNumChars()+2)/2, false));
            headerLine.append(ObsSummary.separator);

          } else {

            // Names are matched by the label's trimmed help text; the error column matches that
            // text plus " Error". Names missing from fileHeaders are dropped.
            int toFind = fileHeaders.indexOf(((FieldLabel) c).getHelp().trim());
            if(toFind!=-1){
              StringBuffer errHline = new StringBuffer();
              errHline.append(((FieldLabel) c).getHelp().trim());
              errHline.append(ObsSummary.separator);
              headerNames[toFind] = errHline.toString(); 
            }

            toFind = fileHeaders.indexOf(
              ((FieldLabel) c).getHelp().trim()+" Error");
            if(toFind!=-1){
              StringBuffer errHline = new StringBuffer();
              errHline.append(((FieldLabel) c).getHelp().trim()+" Error");
              errHline.append(ObsSummary.separator);
          
              headerNames[toFind] = errHline.toString();
            }

          }

        } else if(ObsSummary.newLineSet() || 
                  ((FieldLabel) c).getSaveInResultsFlag()){

          if(fileHeaders==null){

            headerLine.append(StaticTools.fixStringSize(
                 prefix.substring(0, 3)+(++fileIndex), 
               ((FieldLabel) c).getMaxNumChars(), false));
            headerLine.append(ObsSummary.separator);
          } else {
            int toFind = fileHeaders.indexOf(((FieldLabel) c).getHelp().trim());
            if(toFind!=-1){
              StringBuffer errHline = new StringBuffer();
              errHline.append(((FieldLabel) c).getHelp().trim());
              errHline.append(ObsSummary.separator);
              headerNames[toFind] = errHline.toString(); 
            }
          }
        } 
        // Now the detail and extended data, fixed and variable size
        if(ObsSummary.separatorSet() && !ObsSummary.newLineSet() && 
          ((FieldLabel) c).getSaveExtendedDataInResults()){
          Vector detailsHeaders = ((FieldLabel) c).getDetailsLabels();
          if(detailsHeaders!=null){
            if(fileHeaders==null){
              for(int k=0; k<detailsHeaders.size(); k++){
                headerLine.append(StaticTools.fixStringSize(
		   prefix.substring(0, 3)+(++fileIndex), Math.max(((FieldLabel) c).getMaxNumChars(),10), false));
                headerLine.append(ObsSummary.separator);
              }
            } else {
              Enumeration detailsHeadersEnum = detailsHeaders.elements();
              while(detailsHeadersEnum.hasMoreElements()){
                String aDetID = detailsHeadersEnum.nextElement().toString().trim();
                int toFind = fileHeaders.indexOf(aDetID);
                if(toFind!=-1){
                  StringBuffer aDetIDBuff = new StringBuffer();
                  aDetIDBuff.append(aDetID);
                  aDetIDBuff.append(ObsSummary.separator);
                  headerNames[toFind] = aDetIDBuff.toString(); 
                }
              }
            }
          }
        }
      }
    }
  } // for(lines)  

  // Slots are emitted in fileHeaders order, and any name without a matching label is skipped, so
  // the output follows the caller's column order.
  if(headerNames!=null){
    for(int k=0; k<headerNames.length; k++)
      if(headerNames[k]!=null)
        headerLine.append(headerNames[k]);
  }
  headerLine.append(ObsSummary.newLine);

  answer = headerLine.toString();
  return answer;
}     

//--------------------------------------------------------------------------
public Vector getHeadersDescriptorList(String prefix){

  // Lists the same column names, under the same rules and in the same order, as the generated
  // header columns of getHeaders, so entry k describes column k. Each value-and-error label
  // contributes its help text and then help text plus " Error".
  Vector headerDescriptorList = new Vector();

  // For all the rows
  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){

    LinePanel ln = (LinePanel) lines.nextElement();

    // For each FieldLabel in the row in headerLine
    for(int j=0; j<ln.getComponentCount(); j++){
      Component c= ln.getComponent(j);
      if(c instanceof FieldLabel){
        // Avoid header for labels having a saveInResultsFlag at false
        if(((FieldLabel) c).getText().indexOf((char) 177)>-1 && 
          (ObsSummary.newLineSet() || 
            ((FieldLabel) c).getSaveInResultsFlag())){

           headerDescriptorList.add(((FieldLabel) c).getHelp().trim());
           headerDescriptorList.add(((FieldLabel) c).getHelp().trim()+" Error");
        } else if(ObsSummary.newLineSet() || 
                  ((FieldLabel) c).getSaveInResultsFlag()){
           headerDescriptorList.add(((FieldLabel) c).getHelp().trim());
        } 
        if(ObsSummary.separatorSet() && !ObsSummary.newLineSet() && 
          ((FieldLabel) c).getSaveExtendedDataInResults()){
          Vector detailsHeaders = ((FieldLabel) c).getDetailsLabels();
          if(detailsHeaders!=null){
            Enumeration detailsHeadersEnum = detailsHeaders.elements();
            while(detailsHeadersEnum.hasMoreElements()){
              String aDetID = detailsHeadersEnum.nextElement().toString().trim();
              headerDescriptorList.add(aDetID);
            }
          }
        }
      }
    }
  } // for(lines)  

  return headerDescriptorList;
}     

//--------------------------------------------------------------------------
public String getHeadersDescriptors(String prefix, Vector fileHeaders){

  // Writes one "name = description" line per exported column. Without fileHeaders the names are
  // counted up as in getHeaders; with fileHeaders the number is the matched index plus one, so a
  // description at index 2 is written as "Obs3 = ..." for the prefix "Observations".
  String answer = "";
  int fileIndex = 0;
  StringBuffer headerLine = new StringBuffer();

  //  header Set if observations that could contain columns with headers
  if(prefix.equals("Observations")|| fileHeaders!=null) {
     obsSeparatorSet = false;
  } else obsSeparatorSet = true;
  String []headerNames = null;

  // Unlike getHeaders, the slot array is made up front, so it exists even when there are no rows.
  if(fileHeaders!=null)
      headerNames = new String[fileHeaders.size()]; 

  // For all the rows
  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){

    LinePanel ln = (LinePanel) lines.nextElement();


    // For each FieldLabel in the row in headerLine
    for(int j=0; j<ln.getComponentCount(); j++){
      Component c= ln.getComponent(j);
      if(c instanceof FieldLabel){
        // Avoid header for labels having a saveInResultsFlag at false
        if(((FieldLabel) c).getText().indexOf((char) 177)>-1 && 
          (ObsSummary.newLineSet() || 
            ((FieldLabel) c).getSaveInResultsFlag())){

          if(fileHeaders==null){
      	     headerLine.append(prefix.substring(0, 3)+(++fileIndex));
             headerLine.append(" = ");
             headerLine.append(((FieldLabel) c).getHelp().trim());
             headerLine.append("\n");

      	     headerLine.append(prefix.substring(0, 3)+(++fileIndex));
             headerLine.append(" = ");
             headerLine.append(((FieldLabel) c).getHelp().trim()+" Error");
             headerLine.append("\n");
          } else {

            int toFind = fileHeaders.indexOf(((FieldLabel) c).getHelp().trim());
            if(toFind!=-1){
              StringBuffer errHline = new StringBuffer();
      	      errHline.append(prefix.substring(0, 3)+(toFind+1));
              errHline.append(" = ");
              errHline.append(((FieldLabel) c).getHelp().trim());
              errHline.append("\n");
              headerNames[toFind] = errHline.toString(); 
            }

            toFind = fileHeaders.indexOf(
              ((FieldLabel) c).getHelp().trim()+" Error");
            if(toFind!=-1){
              StringBuffer errHline = new StringBuffer();
      	      errHline.append(prefix.substring(0, 3)+(toFind+1));
              errHline.append(" = ");
              errHline.append(((FieldLabel) c).getHelp().trim()+" Error");
              errHline.append("\n");
          
              headerNames[toFind] = errHline.toString();
            }
          }

        } else if(ObsSummary.newLineSet() || 
                  ((FieldLabel) c).getSaveInResultsFlag()){

   	  if(fileHeaders==null){

	  headerLine.append(prefix.substring(0, 3)+(++fileIndex));
          headerLine.append(" = ");
          headerLine.append(((FieldLabel) c).getHelp().trim());
          headerLine.append("\n");
          } else {

            int toFind = fileHeaders.indexOf(((FieldLabel) c).getHelp().trim());
            if(toFind!=-1){
              StringBuffer errHline = new StringBuffer();
	      errHline.append(prefix.substring(0, 3)+(toFind+1));
              errHline.append(" = ");
              errHline.append(((FieldLabel) c).getHelp().trim());
              errHline.append("\n");
              headerNames[toFind] = errHline.toString(); 
            }
          }
        } 
        // Detail descriptions follow the same separator and newline rule as getHeaders, so their
        // numbering stays in step with the columns.
        if(ObsSummary.separatorSet() && !ObsSummary.newLineSet() && 
          ((FieldLabel) c).getSaveExtendedDataInResults()){
          Vector detailsHeaders = ((FieldLabel) c).getDetailsLabels();
          if(detailsHeaders!=null){
            Enumeration detailsHeadersEnum = detailsHeaders.elements();
            while(detailsHeadersEnum.hasMoreElements()){
              String aDetID = detailsHeadersEnum.nextElement().toString().trim();
              if(fileHeaders==null){
                headerLine.append(prefix.substring(0, 3)+(++fileIndex));
                headerLine.append(" = ");
                headerLine.append(aDetID);
                headerLine.append("\n");
              } else {
                int toFind = fileHeaders.indexOf(aDetID);
                if(toFind!=-1){
                  StringBuffer aDetIDBuff = new StringBuffer();
	          aDetIDBuff.append(prefix.substring(0, 3)+(toFind+1));
                  aDetIDBuff.append(" = ");
                  aDetIDBuff.append(aDetID);
                  aDetIDBuff.append("\n");
                  headerNames[toFind] = aDetIDBuff.toString(); 
                }
              }
            }
          }
        }
      }
    }
  } // for(lines)  

  // Matched descriptions come last, in fileHeaders order, followed by a blank-line terminator.
  if(headerNames!=null){
    for(int k=0; k<headerNames.length; k++)
      if(headerNames[k]!=null)
        headerLine.append(headerNames[k]);
  }
  headerLine.append("\n");

  answer = headerLine.toString();
  return answer;
}     

//--------------------------------------------------------------------------
public String getHtmlHeaders(String pageTitle){

  // Builds an HTML table per row in which each FieldLabel becomes a cell showing its quoted help
  // text.
  String answer = "";

  String txtString = "";
   
  String aStringH = "<P> Template for "+pageTitle.trim();
  txtString = aStringH;

  int xSize = 0;
  // xSize is reset for each row, so after the loop it holds the total maxNumChars of the last row
  // in smryLines; every cell width is a percentage of that total.
  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){
    LinePanel ln = (LinePanel) lines.nextElement();
    xSize = 0;
    for(int j=0; j<ln.getComponentCount(); j++){
      Component c= ln.getComponent(j);
      if(c instanceof FieldLabel){
        xSize = xSize + ((FieldLabel) c).getMaxNumChars();
      }
    }
  }

  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){
    LinePanel ln = (LinePanel) lines.nextElement();
    // The "Exposures" page gets a narrower table (65%) than other pages (80%).
    if(pageTitle.trim().equals("Exposures")) {
      txtString = txtString +"<TABLE  border=1 width=65%><TR>";
    } else {
      txtString = txtString +"<TABLE  border=1 width=80%><TR>";
    }

    // For each FieldLabel in the row in txtString
    for(int j=0; j<ln.getComponentCount(); j++){
      Component c= ln.getComponent(j);
      if(c instanceof FieldLabel){
        String bString = "\n<TD ";
        bString = bString +"width=";
        // Integer percentage: a label of 10 characters against a total of 40 gives width=25%.
        bString = bString + ""+(((FieldLabel) c).getMaxNumChars()*100/xSize)+"% ";
        bString = bString +"BGCOLOR=\"#";
        // The background colour is written as hexadecimal red, green and blue in turn.
        bString = bString + Integer.toHexString(((FieldLabel) c).getBgusedColor().getRed());
        bString = bString  + Integer.toHexString(((FieldLabel) c).getBgusedColor().getGreen());
        bString = bString  + Integer.toHexString(((FieldLabel) c).getBgusedColor().getBlue());
        bString = bString +"\">";
        bString = bString +"\""+ ((FieldLabel) c).getHelp()+"\"";
        bString = bString + ObsSummary.separator;
        txtString = txtString + bString;
      }
    }
    txtString = txtString +"</TABLE>";
    txtString = txtString + "\n";
    txtString = txtString +ObsSummary.newLine;
  } 

  return txtString;
}     

//--------------------------------------------------------------------------
public String getHtmlString(String pageTitle){

  // Same table layout as getHtmlHeaders, but each cell shows the label's current text, and labels
  // with details wrap that text in a popup link.
  String answer = "";

  String txtString = "";
   
  String aStringH = "<P> "+pageTitle.trim();
  txtString = aStringH;

  // As in getHtmlHeaders, the percentages are taken against the last row's total width.
  int xSize = 0;
  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){
    LinePanel ln = (LinePanel) lines.nextElement();
    xSize = 0;
    for(int j=0; j<ln.getComponentCount(); j++){
      Component c= ln.getComponent(j);
      if(c instanceof FieldLabel){
        xSize = xSize + ((FieldLabel) c).getMaxNumChars();
      }
    }
  }

  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){
    LinePanel ln = (LinePanel) lines.nextElement();
    if(pageTitle.trim().equals("Exposures")) {
      txtString = txtString +"\n<TABLE border=1 width=65%>\n<TR>";
    } else {
      txtString = txtString +"\n<TABLE  border=1 width=80%>\n<TR>";
    }
    // For each FieldLabel in the row in txtString
    for(int j=0; j<ln.getComponentCount(); j++){
      Component c= ln.getComponent(j);
      if(c instanceof FieldLabel){
        String bString = "\n<TD ";
        bString = bString +"width=";
        bString = bString + ""+((((FieldLabel) c).getMaxNumChars()*100)/xSize)+"% ";
        bString = bString +"BGCOLOR=\"#";
        bString = bString + Integer.toHexString(((FieldLabel) c).getBgusedColor().getRed());
        bString = bString  + Integer.toHexString(((FieldLabel) c).getBgusedColor().getGreen());
        bString = bString  + Integer.toHexString(((FieldLabel) c).getBgusedColor().getBlue());
        bString = bString +"\">";
        // extract the details from the field 
        String aStringDet = ((FieldLabel)c).getDetails(); 

        if (aStringDet != null && aStringDet.length()>0){
                 // Add escape sequence for Return Char in OneLineHTML
                 StringBuffer aStringBuffer1 = new StringBuffer(aStringDet);
                 // offCount tracks how far the buffer has shifted. For "a\nb", the newline at
                 // index 1 gives an insert at 2, producing "a\n<BR>b", and offCount becomes 4, the
                 // length of "<BR>", so later inserts land after their own newline.
                 int aStringLen = aStringDet.length();
                 int offCount = 0;
                 for (int indx =0; indx < aStringLen; indx++) {
                   if (aStringDet.charAt(indx) == '\n') {
                     offCount = offCount + 1;
                     aStringBuffer1.insert(indx+offCount,"<BR>");
                     offCount = offCount + 3;
                   }
                 }
                 aStringDet = aStringBuffer1.toString();
                 // Link opening a popup with the details
                 bString = bString +  "<a href=\"javascript:openpopup(";
                 bString = bString +"'"+aStringDet+"'"+" ,";
                 bString = bString +"'#";
                 bString = bString + Integer.toHexString(((FieldLabel) c).getBgusedColor().getRed());
                 bString = bString  + Integer.toHexString(((FieldLabel) c).getBgusedColor().getGreen());
                 bString = bString  + Integer.toHexString(((FieldLabel) c).getBgusedColor().getBlue());
                 bString = bString +"'";
                 bString = bString + ", 500,200)\">";
         }
        
        // Blank text becomes an empty string. The text is fitted to maxNumChars and then trimmed
        // before the plus-minus character is turned into its HTML entity.
        String bString1 = StaticTools.fixStringSize(((((FieldLabel) c).getText().trim().length()>0? ((FieldLabel) c).getText():"")), ((FieldLabel) c).getMaxNumChars(), false);
        bString1 = bString1.trim();
        int aStringLen = bString1.length();
        if (bString1.indexOf((char) 177) > -1) {
          String bString2 = "";
          int plusLoc = bString1.indexOf((char) 177);
          bString2 = bString1.substring(0,plusLoc);
          bString2 = bString2 + "&plusmn;";
          bString2 = bString2 + bString1.substring(plusLoc+1);
          bString1 = bString2;
        }
        // Padding counts from the trimmed length measured before the entity is substituted, up to
        // maxNumChars inclusive: length 6 with maxNumChars 10 adds five &nbsp;.
        for (int indx = aStringLen; indx <= ((FieldLabel) c).getMaxNumChars(); indx++) {
           bString1 = bString1 + "&nbsp;";
        }
        bString = bString + bString1;;
        
        bString = bString +  ObsSummary.separator;
        // Finish with the ends of HTML for detail
        if (aStringDet != null && aStringDet.length()>0){
          // The anchor is closed only when the details branch opened it.
          bString = bString + "</a>";
        }
        txtString = txtString + bString;
      }
    }
    txtString = txtString +"\n</TABLE>";
    txtString = txtString +ObsSummary.newLine;
  } 

  return txtString;
}     

//--------------------------------------------------------------------------
public String getString(Vector fileHeaders){

  // Builds one data line whose columns line up with getHeaders. It uses the same export
  // conditions, widths and order, or the same fileHeaders slots when they are given.
  String answer = "";
  StringBuffer line = new StringBuffer();

  String []headerNames = null;

  // For each row
  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){

    LinePanel ln = (LinePanel) lines.nextElement();
    if(fileHeaders!=null && headerNames==null)
      headerNames = new String[fileHeaders.size()]; 

    // For each field in the line and add relative valueinline
    for(int j=0; j<ln.getComponentCount(); j++){

      Component c= ln.getComponent(j);

      if(c instanceof FieldLabel){

        // Avoid value for labels having a saveInResultsFlag at false
        if(((FieldLabel) c).getText().indexOf((char) 177)>-1 && 
          (ObsSummary.newLineSet() || 
            ((FieldLabel) c).getSaveInResultsFlag())) {

          // Text before the plus-minus character goes to the value column and text after it to the
          // error column; neither column includes the symbol.
          int plusIndex = ((FieldLabel) c).getText().indexOf((char) 177);

          if(fileHeaders==null){
            line.append(StaticTools.
              fixStringSize(((FieldLabel) c).getText().substring(0,plusIndex), 
                  (((FieldLabel) c).getMaxNumChars()+2)/2 + 
                  (((FieldLabel) c).getMaxNumChars()+2)%2, false));
            line.append(ObsSummary.separator);
 
            line.append(StaticTools.fixStringSize(((FieldLabel) c).getText().
                 substring(plusIndex+1), 
                 (((FieldLabel) c).getMaxNumChars()+2)/2, 
                 false));
            line.append(ObsSummary.separator);
          } else {


            // With fileHeaders, value and error are trimmed rather than padded, and they go into
            // the slots named by the help text and by the help text plus " Error".
            int toFind = fileHeaders.indexOf(((FieldLabel) c).getHelp().trim());
            if(toFind!=-1){
              StringBuffer errHline = new StringBuffer();
              errHline.append(((FieldLabel) c).getText().substring(0,plusIndex).trim());
              errHline.append(ObsSummary.separator);
              headerNames[toFind] = errHline.toString(); 
            }


            toFind = fileHeaders.indexOf(((FieldLabel) c).getHelp().trim()+" Error");
            if(toFind!=-1){
              StringBuffer errHline = new StringBuffer();
              errHline.append(((FieldLabel) c).getText().substring(plusIndex+1).trim());
              errHline.append(ObsSummary.separator);
              headerNames[toFind] = errHline.toString(); 
            } 
          }

        } else if(ObsSummary.newLineSet() || 
                  ((FieldLabel) c).getSaveInResultsFlag()){
          if(fileHeaders==null){
            line.append(StaticTools.fixStringSize(((FieldLabel) c).getText(), 
                    ((FieldLabel) c).getMaxNumChars(), false));
            line.append(ObsSummary.separator);
          } else {
            // A plain value keeps its fixed width even in fileHeaders mode.
            int toFind = fileHeaders.indexOf(((FieldLabel) c).getHelp().trim());
            if(toFind!=-1){
              StringBuffer errHline = new StringBuffer();
              errHline.append(StaticTools.fixStringSize(((FieldLabel) c).getText(), 
                    ((FieldLabel) c).getMaxNumChars(), false));
              errHline.append(ObsSummary.separator);
              headerNames[toFind] = errHline.toString(); 
            }
          }
        } 

        // Now the detail and extended data, fixed and variable size
        if(ObsSummary.separatorSet() && !ObsSummary.newLineSet() && 
          ((FieldLabel) c).getSaveExtendedDataInResults()){
          Vector detailsValues = ((FieldLabel) c).getDetailsValues();
          if(detailsValues!=null){
            if(fileHeaders==null){
              Enumeration detailValEnum = detailsValues.elements();
              while(detailValEnum.hasMoreElements())
                line.append(StaticTools.fixStringSize(StaticTools.replaceAll(detailValEnum.nextElement().toString(),"\n"," "), 
                    Math.max(((FieldLabel) c).getMaxNumChars(),10), false) + 
                    ObsSummary.separator);
            } else {
              // Detail values are paired with detail labels by position, and pairing stops at the
              // shorter list.
              Vector detailsHeaders = ((FieldLabel) c).getDetailsLabels();
              Enumeration detailValEnum = detailsValues.elements();
              Enumeration detailLabEnum = detailsHeaders.elements();
              while(detailValEnum.hasMoreElements() && detailLabEnum.hasMoreElements()) { 
                 String aVal = detailValEnum.nextElement().toString();
                 String aLab = detailLabEnum.nextElement().toString();
                 int toFind = fileHeaders.indexOf(aLab.trim());
                 if(toFind!=-1){
                   StringBuffer errHline = new StringBuffer();
                   errHline.append(StaticTools.replaceAll(aVal,"\n"," ").trim());
                   errHline.append(ObsSummary.separator);
                   headerNames[toFind] = errHline.toString(); 
                 }
              }
            }
          }
        }
      }
    } // j

  } // for(lines)

  // Finalise the line with values in column order for CSV and fill value
  if(headerNames!=null){
    // Values are emitted in fileHeaders order and unmatched columns are skipped, followed by the
    // newLine value.
    for(int k=0; k<headerNames.length; k++)
      if(headerNames[k]!=null)
        line.append(headerNames[k]);
  }  
  line.append(ObsSummary.newLine);
  answer = line.toString();
  return answer;
}     

//--------------------------------------------------------------------------------
public static boolean newLineSet() {
//--------------------------------------------------------------------------------
  return(ObsSummary.newLine.equals("\n"));
}     

//--------------------------------------------------------------------------------
public static boolean obsSeparatorSet() {
//--------------------------------------------------------------------------------
  return obsSeparatorSet;
}     

//--------------------------------------------------------------------------------
public static boolean separatorSet() {
//------------------------------------------------------------------------------
  return(!ObsSummary.separator.equals(""));
}     

//--------------------------------------------------------------------------------
public void setBorderEffect(boolean _mode) {
//------------------------------------------------------------------------------

   if(summaryPanel instanceof PanelInBox)
     ((PanelInBox) summaryPanel).setBorderEffect(_mode);
}     

//--------------------------------------------------------------------------------
public void setBoxEffect(boolean _mode) {
//------------------------------------------------------------------------------

   if(summaryPanel instanceof PanelInBox)
     ((PanelInBox) summaryPanel).setBoxEffect(_mode);
}     

//--------------------------------------------------------------------------
public void setColor(int colorCode){

  // The int is read as packed 0xRRGGBB, so 0xFF0000 gives red for every FieldLabel in every row.
  Color col = new Color(colorCode);

  // For all the rows
  for(Enumeration lines = smryLines.elements(); lines.hasMoreElements();){

    LinePanel ln = (LinePanel) lines.nextElement();

    // For each FieldLabel in the row in 
    for(int j=0; j<ln.getComponentCount(); j++){
      Component c= ln.getComponent(j);
      if(c instanceof FieldLabel)
        ((FieldLabel) c).setColor(col);
    }
  } // for(lines)  

}

protected void setLeftAddPosition(boolean _mode) {
  // Only stores the flag.
  addLabelAlwaysLeft = _mode;
}


/********************************************************************************/
public static void setNewLine(boolean _newLine) {
  // Static, so this changes export behaviour for every instance, including which labels are
  // written and whether details are.
  ObsSummary.newLine = _newLine? "\n": ""; 
}     
/********************************************************************************/
public static void setSeparator(String sep) {
  // Any string is accepted; only the empty string counts as no separator.
  ObsSummary.separator = sep;
}     
/********************************************************************************/
public static void setSeparator(boolean _sep) {
  // true keeps a non-empty separator or else sets "|"; false clears it. A separator of "," stays
  // "," and an empty one becomes "|".
  ObsSummary.separator = (_sep? (ObsSummary.separator.equals("")? "|": ObsSummary.separator): "");
}     


//--------------------------------------------------------------------------------
public void showDisabledAppearance() {
//--------------------------------------------------------------------------------

   Enumeration lines = smryLines.elements();

   //Iterates on the whole summary
   while(lines.hasMoreElements()){

      //Iterates on the lines in the summary
      LinePanel ln = (LinePanel) lines.nextElement();
      Component c;
      Color col;

      for(int j=0; j<ln.getComponentCount(); j++){
         c = ln.getComponent(j);
         if(c instanceof FieldLabel){
           // Each call darkens a label's current colour, so repeated calls keep darkening it.
           col = ((FieldLabel) c).getColor();
           ((FieldLabel) c).setColor(col.darker());
         }
      }
   }
}



//--------------------------------------------------------------------------------
public void showEnabledAppearance() {
//--------------------------------------------------------------------------------

   Enumeration lines = smryLines.elements();

   //Iterates on the whole summary
   while(lines.hasMoreElements()){

      //Iterates on the lines in the summary
      LinePanel ln = (LinePanel) lines.nextElement();
      Component c;

      for(int j=0; j<ln.getComponentCount(); j++){
         // Only FieldLabels are affected; each has its colour reset through resetColor, and
         // buttons are left as they are.
         c = ln.getComponent(j);
         if(c instanceof FieldLabel){
           ((FieldLabel) c).resetColor();
         }
      }
   }
}



}  // ObsSummary
