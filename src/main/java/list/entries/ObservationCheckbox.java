/*
 * Wraps one checkbox in a container tied to an observation key, and turns mouse presses on the
 * container into mark or unmark calls on a Model. The press handling only reads the checkbox state
 * and does not change it. The model must be set before any press arrives.
 */
package list.entries;

import guiElements.ComponentFactory;

import ida.interfaces.CheckBoxAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import model.Model;
import model.vector.ObsKeys;

/**Records the observation id and a Boolean indicating a positive selection for the observation */

public class ObservationCheckbox extends Container  {

  protected ObsKeys obsId;
  protected Model obsList;	//the model to which events are supposed to be directed
  protected CheckBoxAble obsCheckBox;


public ObservationCheckbox(ObsKeys obsId) {
    super();
    this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    this.obsId = obsId;
    obsCheckBox = ComponentFactory.createLCheckBox();
    add((Component)obsCheckBox);
    // Enabling mouse events makes AWT deliver presses to processMouseEvent even when no
    // MouseListener is registered.
    enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
	}

public ObservationCheckbox(ObsKeys obsId, Model obsList, boolean state) {
    this(obsId);
    this.obsList = obsList;
    this.obsCheckBox.setState(state);
	}

public void addActionListener(ActionListener l) {
	obsCheckBox.addActionListener(l);
	}

public CheckBoxAble getCheckBox() {
	return this.obsCheckBox;
	}

  public ObsKeys getObsKeys() {
    return obsId;
	}

  public boolean getState() {
    return this.obsCheckBox.getState();
	}

/**
 * On MOUSE_PRESSED a checked box marks obsId in obsList and an unchecked one unmarks it; after the
 * one-argument constructor obsList is null until setModel runs.
 */
public void processMouseEvent(MouseEvent e) {
  super.processMouseEvent(e);
  switch(e.getID()){
  case MouseEvent.MOUSE_PRESSED:
	  if (this.obsCheckBox.getState()) {
		obsList.mark(obsId);
		}
	else {
		obsList.unMark(obsId);
		}
       break;
  default:
       break;
      }
     }

public void setModel(Model obsList) {
	this.obsList = obsList;
	}

public void setObsKeys(ObsKeys obsId) {
    this.obsId = obsId;
	}

public void setState(boolean b) {
	this.obsCheckBox.setState(b);
   	}
  }
