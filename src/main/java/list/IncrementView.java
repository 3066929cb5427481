package list;

import guiElements.ComponentFactory;
import guiElements.LPanel;

import ida.interfaces.ChoiceAble;

import model.Settings;

/**
 * Simple class which defines a class for incrementing things like the number of
 * images in the view list.
 */
public class IncrementView

		extends java.awt.Container

		implements ida.interfaces.SaveStateCapable {



	/** Stores the different increments that can be made by the object. */
	protected int[] increments;

	/** Specifies whether selections in this panel require to be saved. */
	protected boolean saveRestoreNeeded = true;

	/** Whether to set the description in the settings. */
	protected boolean setDescriptionInSettings = true;

	/** The choice object used to select the different increments. */
	protected ChoiceAble choice;

	/** Container to hold the individual label and menu items. */
	protected java.awt.Container wrapperPanel;



	/**
	 * Constructor for this increment generator object.
	 * @param increments Integer array which holds the allowable increments of
	 * 			this object. These can be accessed from the parent object.
	 * @param initialIndex The index of the intial increment which is to be
	 * 			set for this increment generator object.
	 * @param topLabel	Any label which you wish to put ahead of increment
	 * 			specification.
	 * @param bottomLabel	Any label which you wish to put behind the
	 * 			increment display.
	 */
	public IncrementView( int[] increments, int initialIndex, String topLabel, String bottomLabel) {

		super();

		setLayout(new java.awt.FlowLayout());

		wrapperPanel = LPanel.createPanel();
		wrapperPanel.setLayout(new java.awt.FlowLayout(0, 0, 0));

		choice = ComponentFactory.createMultipleChoice();
		this.increments = increments;
		// With top "x", bottom "y" and 3 increments the name is "IncrementView_x_y_3".
		choice.setName("IncrementView_" + topLabel + "_" + bottomLabel + "_" + increments.length);
		choice.setSaveRestoreNeeded(false);
		choice.setMultiple(false);
		choice.setAny(false);

		wrapperPanel.add((java.awt.Component)choice);
		add(wrapperPanel);

		for (int index = 0;index<this.increments.length;index++) {
			// When the first increment is 1, its item reads "Each One" instead of the labels.
			// {1,5} with top "Every " and bottom " images" gives "Each One" and "Every 5 images".
			if (this.increments[0] == 1 && index == 0)
				choice.add("Each One");
			else
				choice.add(topLabel + this.increments[index] + bottomLabel);
		}

		// initialIndex must index into increments.
		choice.select(initialIndex);
		choice.setFont(new java.awt.Font("Helvetica", java.awt.Font.PLAIN, 10));

	}



	/**
	 * Adds an action listener to the choice.
	 */
	public void addActionListener(
			java.awt.event.ActionListener actionListener) {
		choice.addActionListener(actionListener);
	}



	/**
	 * Method to return the current increment set in the choice.
	 * @return The increment of the currently selected choice.
	 */
	public int getIncrement() {
		// Choice items were added in increments order, so the selected index maps straight onto
		// the array.
		return increments[choice.getSelectedIndex()];
	}



	/**
	 * Get the increment related to a specific index.
	 * @param index The index of the item whose increment is to be returned.
	 * @return The increment at a specific index.
	 */
	public int getIncrement(int index) {
		return increments[index];
	}



	/**
	 * Return the index of this increment object.
	 * @return The index of this IncrementView object.
	 */
	public int getIndex() {
		return choice.getSelectedIndex();
	}



	public boolean getSaveRestoreNeeded() {
		return saveRestoreNeeded;
	}



	/**
	 * Returns the selected choice value.
	 */
	public Settings getState() {
		Settings settings = new Settings(getName());
		// The displayed text is saved, not the index.
		settings.addProperty("choiceValue", choice.getSelectedItemString());
		return settings;
	}



	/**
	 * Select a particular item index in this choice.
	 * @param index The choice index to be selected.
	 */
	public void select(int index) {
		choice.select(index);
	}



	public void setDescriptionInSettings(boolean bool) {
		setDescriptionInSettings = bool;
	}



	public void setSaveRestoreNeeded(boolean bool) {
		saveRestoreNeeded = bool;
	}



	/**
	 * Restores the selected choice value.
	 */
	public void setState(Settings settings) {
		// The choice is restored by matching text, so the labels must be the same when restoring
		// as when saving.
		choice.select((String)settings.get("choiceValue").toString());
	}



	/**
	 * Method which sets this view parameter to a particular value: selects the
	 * first increment not smaller than the input, or the last one if there is
	 * none.
	 */
	public void setView(int inputIncr) {

		int index;

		// See if you can't find the correct value based on the increment array.
		for (index=0;index<increments.length;index++) {
			// With {1,5,10}, an input of 0 selects 1, 3 selects 5, 10 selects 10, and 12 falls
			// through to the last option, 10.
			if (inputIncr <= increments[index])
				break;
		}

		// Based on what has been found select the appropriate choice.
		if (index < increments.length)
			// Select particular option in the choice.
			choice.select(index);
		else
			// Just select last option of the choice.
			choice.select(increments.length-1);

	}



}
