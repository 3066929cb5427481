package velnoRo;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.LabelAble;
import ida.interfaces.ListAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import model.fields.Coordinates;
import model.fields.Position;

import util.Inform;

class VelnoRoPanel$PositionResolver extends Container implements ActionListener {
        protected LabelAble label;
        protected VelnoRoPanel interogator;
        protected ListAble positionList;
        protected ButtonAble okayButton;
        protected ButtonAble resolverCancelButton;
        protected Container resolverWrapperPanel;
	private final VelnoRoPanel owner;
        
public VelnoRoPanel$PositionResolver (VelnoRoPanel owner) {
  this.owner = owner;
  
                setLayout ( new StackLayout(1));
                
                resolverWrapperPanel =
                              LPanel.createPanel();
                resolverWrapperPanel.setLayout (new StackLayout(1, 5));

                label= ComponentFactory.createLabel ("Resolver returned multiple positions.            ", ComponentFactory.CENTER);
                resolverWrapperPanel.add ((Component)label);
                resolverWrapperPanel.add ((Component)ComponentFactory.createLabel ("Please choose one.", ComponentFactory.CENTER));
                positionList = ComponentFactory.createList (10, false);
                positionList.setFont(FontSet.FIXED);
                resolverWrapperPanel.add ("Fill Wide", (Component)positionList);
                Container buttonContainer =LPanel.createPanel();
                buttonContainer.setLayout ( new StackLayout(0));
                
                okayButton = ComponentFactory.createButton ("OK", 30, this);
                resolverCancelButton = ComponentFactory.createButton ("Cancel Query", 150, this);
                resolverCancelButton.setBackground (ColorSet.stopButtonColor);
                buttonContainer.add("Center", (Component)okayButton);
                buttonContainer.add("Center", (Component)resolverCancelButton);
                resolverWrapperPanel.add(buttonContainer);
                add ("Fill Wide", resolverWrapperPanel);
  }
  public boolean action (Event e, Object what) {
		if(e.target.equals(okayButton)) {
		    owner.setResolvedIndex(positionList.getSelectedIndex());
                    Handlers.activityIndicator.indicateBusy(true, "Query continuing.");
                    owner.switchToShowing (owner.formPanel);
                } else if(e.target.equals(resolverCancelButton)) {
                    owner.switchToShowing (owner.formPanel);
                    try {
		        owner.reconfigureButtons(false);
		        owner.matchesList.cancel();
		    } catch (Exception ex) {
			    ex.printStackTrace();
			    Inform.error ("SQLException thrown trying to cancel query. Exception Message: "+ex.getMessage()) ;
		    }
  		    return true;
                }
                return false;
  }
  public void actionPerformed(ActionEvent e) {
	  // call old action.
  	  action (new Event (e.getSource(), 0, null), null);
  }       
 	public void fillTargets(Vector positions, Vector labels, int service, VelnoRoPanel interogator) {
	  this.interogator = interogator;
	  if (service == Position.USE_SIMBAD) {
		  label.setText ("SIMBAD returned multiple positions.");
	  } else {
		  if (service == Position.USE_NED) {
		  label.setText ("NED returned multiple positions.");
	  	  } else {
  		  label.setText ("Name resolution returned multiple positions");
	  	  }
	  }
                positionList.removeAll();
		Enumeration e = positions.elements();
		Enumeration namel = labels.elements();
		Coordinates current;
		String currentName;
		String positionString;
		while (e.hasMoreElements()) {
		  current = (Coordinates)e.nextElement();
		  currentName = (String)namel.nextElement();
		  positionString = "";
                  try {
                      Method householdMethod = 
			 Class.forName("util.FieldTools").
                	    getMethod("coordinateString", 
			    new Class[] {Coordinates.class});
                      positionString = 
			(String)householdMethod.
			    invoke(null, new Object[] {current});
                  } catch (Throwable ex) {
			  ex.printStackTrace();
                  }
                  positionList.addItem (positionString+" : "+currentName);
                 }
		 positionList.select(0);
	
	}
    }
