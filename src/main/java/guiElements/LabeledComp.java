/*
 * Shows a TaggedLabel and a caller-supplied component side by side, centred in an inner panel from
 * LPanel.createPanel(). Label colour falls back to a static default that every instance shares.
 */
package guiElements;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

/** A labeled component. 
*/

public class LabeledComp extends Container  {

 TaggedLabel	label; 
 Component	component;
 protected Container wrapperPanel; 
public static Color defaultLabelColor=Color.green;

	/**
	* Create Component with label on the left, centered 
	*/
	public LabeledComp(String s,String tip, int style, Component comp, int startY) {
		this(s,tip,style,comp,null,startY);
	}    
	
	
	/**
	* Create Component with label on the left, centered 
	*/
	 	public LabeledComp(String s,String tip, int style, Component comp, Color labelFgColor, int startY) {
		// The inner panel's vertical gap is startY but never less than 1, so startY 0 gives a gap
		// of 1 and startY 4 gives 4.
		int tmpy=1;
		if (startY > 1)tmpy=startY;
		setLayout(new FlowLayout(FlowLayout.CENTER,0,0));		
		wrapperPanel=LPanel.createPanel();
		
		wrapperPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,tmpy));
		if (labelFgColor==null)labelFgColor=defaultLabelColor;
		label=new TaggedLabel(s,style, 2,tip,labelFgColor,null,null,true,-1);
		component=comp;
		// The component is named after the label text, so comp must not be null.
		component.setName(s);
		label.setBackground(defaultLabelColor);
		wrapperPanel.add(label);
        wrapperPanel.add(component);
        add(wrapperPanel);
	}

	public static Color getDefaultLabelColor() {
		return defaultLabelColor;
	}
	
	/**
	 * Only labels built after this call read the new colour; existing labels keep theirs.
	 */
	public  static void setDefaultLabelColor(Color color) {
		defaultLabelColor=color;
	}

	public void setText(String s){ label.setText(s);}

}
