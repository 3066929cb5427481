package list.entries;

import guiElements.ComponentFactory;

import ida.interfaces.CheckBoxAble;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import model.Model;
import model.fields.Field;
import model.vector.ObsKeys;

/**
 * A Container for a CheckBoxAble to sync with the Shopping List's 
 * Model list when the CheckBox is selected.
 * Upon actionPerformed, calls the Model.markIcon or Model.unMarkIcon
 * method with its preset Field.
 *
 * @see Model
 */
public class IconCheckBox extends Container implements ActionListener {

	protected ObsKeys obsId;
	protected Field imageField;
	protected Model obsList;
	protected CheckBoxAble iconCheckBox;

	/**
	 * Constructs a IconCheckBox with a CheckBox and an image field.
	 * It then adds itself as an ActionListener to the CheckBox.
	 * @param anObsId used to identify the parent Observation's ObsKeys Object.
	 * @param anImageField used to identify the imageField that should be visible.
	 */
	public IconCheckBox(ObsKeys anObsId, Field anImageField) {
		// Zero horizontal and vertical gaps add no padding around the centered check box.
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		obsId = anObsId; 
		imageField = anImageField; 
		iconCheckBox = ComponentFactory.createLCheckBox();
		(iconCheckBox).addActionListener((ActionListener)this); 
		add((Component)iconCheckBox); 
		// Mouse events are delivered to this container even when no mouse listener is registered,
		// so processMouseEvent sees clicks.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Constructor which sets the initial state of the CheckBox.
     */
    public IconCheckBox(ObsKeys anObsId, Field anImageField, Model aModelList, boolean isIconOn) {
		// The delegated constructor creates the check box, which must exist before setState is
		// called below.
		this(anObsId, anImageField);
		 obsList = aModelList;
		  iconCheckBox.setState(isIconOn);
    }

	/**
	 * On detecting an event from the CheckBox, it calls
	 * Model.unMarkIcon(obsId, imageField) if the State is off,
	 * or Model.markIcon(obsId, imageField) if the state is on.
	 * @param e ignored - events detected here are the only ones of interest.
	 */
	public void actionPerformed(ActionEvent e){
		// The state is read when the event arrives, so it is the state the click produced: checked
		// marks the icon, unchecked unmarks it.
		if (getState())
		       	model.Model.markIcon(obsId, imageField);
		else
			model.Model.unMarkIcon(obsId, imageField);
    }

    /**
     * Get the CheckBox object.
     * @return iconCheckBox
     */
    public CheckBoxAble getCheckBox() {
			return iconCheckBox;
		}

	/**
	 * Gets the ImageField Object held by this CheckBox.
	 */
	public Field getImageField() {
		return imageField;
	}
	
	/**
	 * Gets the ObsKeys Object held by this CheckBox.
	 */
	public ObsKeys getObsKeys() {
		return obsId;
	}
	
	/**
	 * Returns the state of the CheckBox. 
	 * @return true if the CheckBox is selected and false if not.
	 */
	public boolean getState() {
		return iconCheckBox.getState();
	}
	
	/**
	 * Sets the check box to be enabled or disabled.
	 *
	 * @param T_orF true to enable, false to disable
	 */
	public void setEnabled(boolean T_orF) {
		// Only the check box is enabled or disabled; the container's own enabled state is left
		// unchanged.
		iconCheckBox.setEnabled(T_orF);
	}

	/**
	 * Sets the model list of the observation that
	 * contains this checkbox.
	 *
	 * @param newModel the model list of the observation that
	 * contains this checkbox
	 */
	public void setModel(Model newModel) { 
	       obsList = newModel; 
	}
	/**
	 * Sets the status of the shown/hidden checkbox. 
	 * @param showStatus True if the CheckBox is checked..
	 */
	public void setState(boolean showStatus) {
		iconCheckBox.setState(showStatus);
	}
}
