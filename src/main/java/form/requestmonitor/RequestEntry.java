/*
 * Shows one request as a panel row that wraps an ObsSummary and is colored by the request's
 * REQUEST_QUEUE.STATUS value. The status-to-color table and the row size are static, so all
 * entries share them. setStatusColor fills the table once for each view name from the descriptor's
 * constraints, and getColor later looks up the observation's status in it. displayObservation
 * reuses the summary while the descriptor's key id stays the same and rebuilds it when the id
 * changes. getText needs setComponentWidth to have been called first.
 */
package form.requestmonitor;

import guiElements.PanelSeparator;
import guiElements.StackLayout;
import guiElements.TaggedLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

import list.entries.ObsSummary;

import model.Model;
import model.fields.Field;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

import util.AbstractFieldTools;

/**
 * Panel displaying a request entry.
 */
public class RequestEntry extends PanelSeparator{
/**
 * Padding widths used by getText, indexed in the same order as getComponents.
 */
protected static int[] componentWidth;
protected static String[] helpLabel;

/**
 * Row size shared by every entry: the first assignment fixes the width, and each later full
 * constructor only refreshes the height.
 */
public static java.awt.Dimension size;
protected ObsSummary description;
protected DesiredFieldDescriptor desiredFieldDescriptor;
/**
 * Maps a status value string to its color string; created lazily by whichever constructor runs
 * first.
 */
protected static OrderedHashtable statusColors;
/**
 * View names whose constraints setStatusColor has already scanned.
 */
protected static java.util.Vector views = new Vector();
/**
 * Constructor.
 */
public RequestEntry(int width) {
	if (statusColors==null) statusColors = new OrderedHashtable();
	setLayout(new StackLayout(0,0));
	// The width argument matters only if no entry has set size yet.
	if (size==null)  size = new Dimension(width,20);
	setActive(false);
}

public RequestEntry(Model model, DesiredFieldDescriptor dfd, java.util.Vector fields, int color) {
	if (statusColors==null) statusColors = new OrderedHashtable();
	// Keeps its own copy, whose key id displayObservation compares with incoming descriptors.
	desiredFieldDescriptor = dfd.copy();
	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	description= new ObsSummary(dfd, new Vector(), null, 0, false,true);
    setStatusColor(dfd);
    Integer c = getColor(fields);
	if (c!=null) {
		dfd.setColor(c);
		description.setColor(c);
	}
	// A summary with a minimum size of 300x18 gives 300x19 here, and minimumSize then reports
	// 301x20.
	if (size==null)  size = new Dimension(description.minimumSize().width,description.minimumSize().height+1);
	size = new Dimension(size.width,description.minimumSize().height+1);



  // The observation is shown at construction only when the runtime class name equals this exact
  // string and fields is non-null; otherwise display must be called.
  if (this.getClass().getName().equals("list.entries.RequestEntry"))
    if (fields!=null)
	  	displayObservation(model,dfd, fields);
	add(description);
	validate();
}

public void display(Model model, DesiredFieldDescriptor dfd,Vector fields) {
  	displayObservation(model,dfd, fields);
  validate();
}

/**
 * Sets the displayed observation.
 * @param fields the fields of the observation.
 */
public void displayObservation(Model model, DesiredFieldDescriptor dfd,Vector fields) {
  // fields must be non-empty and start with an ObsKeys, otherwise firstElement or the cast throws.
  ObsKeys keys = model.getObsKeys((ObsKeys) fields.firstElement());
 // A different key id means a different layout, so the old summary is replaced by a new one.
 if (!desiredFieldDescriptor.getKeys().getId().equals(dfd.getKeys().getId())) {
	 desiredFieldDescriptor = dfd.copy();
	 remove(description);
	 description= new ObsSummary(desiredFieldDescriptor, new Vector(), null,0, false,true);
	 add(description);
 }
 description.displayObservation(keys,desiredFieldDescriptor, fields);
 // Runs before getColor so that this view's status colors are in the table before the lookup.
 setStatusColor(desiredFieldDescriptor);
 Integer color = getColor(fields);
 if (color!=null) {
     desiredFieldDescriptor.setColor(color);
     description.setColor(color);
 }
 // Uses the status color if one matched, otherwise the color the descriptor already had.
 setBackground(new Color(desiredFieldDescriptor.getColor()));
 validate();
}


/**
 * Looks up the color mapped to the value of the REQUEST_QUEUE.STATUS field.
 */

protected Integer getColor(Vector fields) {
	Integer color=null;
	Field statusField = new Field("REQUEST_QUEUE","STATUS");
	statusField = AbstractFieldTools.findField(statusField,fields);
	// the status field may have no value for the observation
	if (statusField!=null && statusField.getResolvedValue() != null) {
        // The stored string is parsed as a decimal integer, so a color key such as "65280" yields
        // 65280; a non-numeric key throws NumberFormatException.
        Object o = statusColors.get(statusField.getResolvedValue());
        if (o!=null)
        	color = new Integer(o.toString());
	}
	return color;

}

public Dimension getMinimumSize(){
	return minimumSize();
    }

public Dimension getPreferredSize(){
	return preferredSize();
    }

/**
 * Every child must be a TaggedLabel, and componentWidth needs at least as many entries as there
 * are children. Shorter texts are padded with spaces, so "DONE" at width 8 becomes "DONE    ";
 * longer texts are not truncated.
 */
public String getText() {
	StringBuffer line = new StringBuffer("");
	Component[] components = getComponents();
	for (int i=0;i<components.length;i++) {
		String s = ((TaggedLabel)components[i]).getText();
		while (s.length()<componentWidth[i]) s = s + " " ;
		line.append(s);
		}
	line.append("\n");
	return line.toString();
}

/**
 * Gets the minimum size of the panel.
 * @return minimum size of the panel.
 */
public Dimension minimumSize() {
	// Adds one pixel to each side of the shared size.
	return new Dimension(size.width+1,size.height+1);
	}

/**
 * Gets the prefered size of the panel.
 * @return prefered size of the panel.
 */
public Dimension preferredSize() {
	return minimumSize();
	}

public static void setComponentWidth(int componentWidth[]) {
	RequestEntry.componentWidth = componentWidth;
}

public static void setHelpLabel(String helpLabel[]) {
	RequestEntry.helpLabel = helpLabel;
}



/*
* Collects, once per view, the REQUEST_QUEUE.STATUS values of the
* descriptor's constraints together with the color they are mapped to.
*/


	protected void setStatusColor(DesiredFieldDescriptor dfd){

		// The view name is recorded before its constraints are scanned, so each view is scanned at
		// most once.
		if (views.indexOf(dfd.getViewName())!=-1){}
		else {
			views.addElement(dfd.getViewName());
			OrderedHashtable constrainFields = dfd.getConstrainHash();
			Enumeration e = constrainFields.keys();
			while (e.hasMoreElements()) {

				// Constraint-hash keys are used as color values, and each key maps to a Vector of
				// Fields.
				String color= e.nextElement().toString();
				Vector fields = (Vector)constrainFields.get(color);

					for (int i=0;i< fields.size();i++) {
						Field sfield= new Field("REQUEST_QUEUE","STATUS");
						Field tmpField = (Field)fields.elementAt(i);
						sfield.SQLKey();
						 // Only fields whose composed name matches REQUEST_QUEUE.STATUS are
						 // recorded; if a status value appears under several colors or views, the
						 // last one put wins.
						 if ( tmpField.getComposedName().equals( sfield.getComposedName() )){
                             statusColors.put( tmpField.getValue().toString(), color);
						 }
					}
			}
	}
	}
}
