package guiElements;

import ida.interfaces.ChoiceAble;
import ida.interfaces.Findable;
import ida.interfaces.TextFieldAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

/**
* A component consisting of a label and any kind of component 
* layed out side by side.
* <br>A number of Findable methods may be implemented for this class.
* Reason why the class is made findable is that the any user can instantiate a class containing 
* a number of these
* and that class needs this ability as a wrapperpanel can be findable too.
*/
public class LabeledInput extends Container implements Findable{
Component	label,field;
String helpKey=null; // used to refer to the helpfile associated to this field
boolean findable=true; // default true. set to false if the class is not meant to be findable even if it is in fact ...
String findableText=null; 


	/**
	* Create labeled input given text; the given color is not used.
	*/
	public LabeledInput(String s,  Color labelFgColor, Component comp) {
		// labelFgColor is ignored here, and the help text is fixed.
		this(s,"Sorry text as yet undefined.",null,null, comp);
	}
	
	
	/**
	* Create labeled input given text and the input.
	*/
	public LabeledInput(String s,  Component compField) {
		// The label text also serves as the help text.
		this(s,s,null,null,compField);
	} 
	
	
	/**
	* Create labeled input colums (only works for items with a textcursor, ie TextField,TextArea) 
	* given text and the input.
	*/
	public LabeledInput(String s,  Component comp, int columns) {
		this(s,s,columns,null,null, comp);
	}    
	/**
	* Create! 
	*/
	 public LabeledInput(String s, String helpTxt, int columns, Vector choices,Color labelFgColor, Component comp) {
		this(s,helpTxt,helpTxt,columns,choices,labelFgColor,comp);
	}

	/**
	* Create!
	* @param help String corresponding to the helpfile id.
	* @param columns int 0 means not a textField
	*/
	 public LabeledInput(String s,String helpTxt, String help,int columns,Vector choices,Color labelFgColor, Component comp) {
                
		helpKey=help;
		findableText=s;
		if (labelFgColor==null)labelFgColor=ColorSet.defaultLabelColor;
		// Several later methods cast label to FieldLabel, and that relies on this assignment.
		label=new FieldLabel(s,helpTxt,help,columns,choices,labelFgColor);
		field=comp;
		setLayout(new FlowLayout());
		// ChoiceAble fields are stacked under the label, TextFieldAble fields are left-aligned,
		// and all others are centered. These override the FlowLayout set just above.
		if (field instanceof ChoiceAble)
		{
			setLayout(new StackLayout(0,1));
			add("Left Tall",label);
			add("Left Tall",field);
		}
		else
		{
		if (field instanceof TextFieldAble ) 
		{
			setLayout(new FlowLayout(FlowLayout.LEFT,3,1));
			add(label);
			add(field);
		}		
		else
		{
			setLayout(new FlowLayout(FlowLayout.CENTER,3,1));
			add(label);
			add(field);
		}
		}
	}
	
	/**
	* Create!
	*/
	public LabeledInput(String s,String helpTxt, Vector choices,Color labelFgColor, Component compField) {
		this(s,helpTxt,helpTxt,choices, labelFgColor,compField);

	
	} 
        

	/**
	* Create!
	*/
	public LabeledInput(String s, String helpTxt, String help, Vector choices, Color labelFgColor,Component compField ) {
		this(s,helpTxt,help,0,choices,labelFgColor,compField);

	
	} 


public String getFindableText(){return findableText;}
public String getHelpKey(){return helpKey;}
public boolean getIsFindable(){return findable;}
public String getLabel(){return ((FieldLabel) label).getText();}
public void hideLabel(){label.hide();}
	/**
	* Highlights the label, or the field if the label is hidden, by letting it blink green.
	*/
	public void highLigth(){
		 // The original colors are captured before blinking so they can be restored afterwards.
		 final Color labelColor=((FieldLabel) label).getColor();
		final Color fieldBackground=field.getBackground();
		 ((FieldLabel) label).setColor(Color.green);
		
		Component comp=field;
		if (! label.isVisible()){
		// With the label hidden, the first-child chain is followed down to the innermost
		// component, and that component blinks.
		while (comp instanceof Container && ((Container) comp).getComponentCount() > 0  )
		{
			comp=((java.awt.Container) comp).getComponent(0);
		}
		}
		final Component component=comp;
		
		final Color componentBackground=component.getBackground();
	
		Thread th=new Thread(new Runnable(){ 
		public void run(){
		
		int counter =0;
		// blink label with ld= green, fg=green, bg=origcolor 
		while(counter++<20)try{
			if (label.isVisible())
			{
			((FieldLabel) label).setColor(Color.green);
			Thread.sleep(300);
			((FieldLabel) label).setColor(labelColor);
			Thread.sleep(300);
			}else{
			if(field.isVisible())
			{
				component.setBackground(Color.green); 
				field.setBackground(Color.green);
				Thread.sleep(300);
				component.setBackground(componentBackground);
				field.setBackground(fieldBackground);
				Thread.sleep(300);
			}
			}
					
		} catch(Exception e){}					
		((FieldLabel) label).setColor(labelColor);
		component.setBackground(componentBackground);
		field.setBackground(fieldBackground);
			// Colors are restored and focus moves from this background thread, not the AWT event
			// thread.
			component.requestFocus();
	}});
	// As a daemon thread, the blinking never keeps the JVM alive.
	th.setDaemon(true);
	th.start();
	}

public void setFindableText(String str){findableText=str;}

/**
* Sets the font of the label.
**/
public void setFont(Font f){
 // A null font is ignored. Only the label's font changes, not this container's.
 if (f !=null)
	((FieldLabel) label).setFont(f);
}
public void setIsFindable(boolean val){findable=val;}

public void setLabelBgColor(Color col){if (col !=null)
			((FieldLabel) label).setColor(col);}
 public void setLabelFgColor(Color col){if (col !=null)
			((FieldLabel) label).setFgColor(col);
				}

public void setToolTipText(String tip){
	if (label != null)
		((FieldLabel) label).setToolTipText(tip);
}

}
