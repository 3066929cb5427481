package form.elements;

import form.ConstrainsQuery;

import guiElements.ComponentFactory;

import ida.interfaces.CheckBoxAble;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import model.Settings;
import model.vector.QueryVector;

/**
 * Chooses a data mode: a check box named after a results view (checkBoxToSync).
 * Ticking it selects that view for the results display; the box follows the
 * display choice made in the results list. It adds no constraint to the query.
 */

public class DataModeConstrainor extends Container implements ConstrainsQuery, ActionListener {

	protected ObsCatSessionCoordinator sessionCoordinator;
	protected CheckBoxAble checkBox;
	protected String checkBoxToSync;
	/**
	 * getSaveRestoreNeeded reports this flag. It is true unless setSaveRestoreNeeded turns it off.
	 */
	protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings = true;

	public DataModeConstrainor(ObsCatSessionCoordinator sessionCoordinator) {
		this.sessionCoordinator = sessionCoordinator;
		setName("DataModeConstrainor");
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
	}

	/**
	 * Until setCheckBoxToSync runs there is no box, so clear, getState, setState and
	 * updateResultsDisplayChoice leave it alone.
	 */
	public void clear() {
		if (checkBox != null)
			checkBox.setState(false);
	}

	/**
	 * Always empty. A data mode picks a results view and never narrows the query.
	 */
	public QueryVector getConstraints() {
		return new QueryVector();
	}

	public boolean getSaveRestoreNeeded() {
		return saveRestoreNeeded;
	}

	public Settings getState() {
		Settings settings = new Settings(getName());
		if (checkBox != null) {
			settings.addProperty("state", new Boolean(checkBox.getState()));
			// The "Data Mode" description is written only for a ticked box.
			if (checkBox.getState() && setDescriptionInSettings)
				settings.setDescription("Data Mode", checkBoxToSync);
		}
		return settings;
	}

	/**
	 * Runs only as the box's listener, so checkBox is set. Unticking leaves the display choice
	 * unchanged.
	 */
	public void actionPerformed(ActionEvent e) {
		if (checkBox.getState()) {
			Vector view = new Vector();
			view.addElement(checkBoxToSync);
			sessionCoordinator.selectConstrainViews(view);
		}
	}

	public void setCheckBoxToSync(String checkBoxToSync) {
		this.checkBoxToSync = checkBoxToSync;
		// Settings are keyed by getName(), so each view name gives its own saved state. Call this
		// once: every call adds another box.
		setName("DataModeConstrainor" + checkBoxToSync);
		checkBox = ComponentFactory.createCheckBox(checkBoxToSync, false);
		checkBox.addActionListener(this);
		add((Component) checkBox);
	}

	public void setDescriptionInSettings(boolean setDescriptionInSettings) {
		this.setDescriptionInSettings = setDescriptionInSettings;
	}

	public void setModeObsInList() {
	}

	public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
		this.saveRestoreNeeded = saveRestoreNeeded;
	}

	/**
	 * A missing "state" entry leaves the box as it is. The entry must be a Boolean.
	 */
	public void setState(Settings settings) {
		if (checkBox != null && settings.get("state") != null)
			checkBox.setState(((Boolean) settings.get("state")).booleanValue());
	}

	/**
	 * Ticks the box when its view is among the views displayed, unticks it otherwise
	 */
	public void updateResultsDisplayChoice(Vector viewNames) {
		// indexOf matches with equals, so the view name must be spelled exactly as in viewNames.
		if (checkBox != null)
			checkBox.setState(viewNames.indexOf(checkBoxToSync) != -1);
	}
}
