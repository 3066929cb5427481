/*
 * Offers three availability choices. Each is mapped in hash to a Field on the daysAfterProprietary
 * key: above 0 for expired and for accessible-to-me, at most 0 for not expired. getConstraints
 * turns the selection into one ConstraintVector, and for the accessible-to-me choice adds an
 * observer condition for the logged-in user. action asks for a login when that choice is picked
 * without a session. The static sessionCoordinator is shared by all instances and must be set via
 * setSessionCoordinator before action or getConstraints runs.
 */
package form.elements;

import form.MeaninglessQueryException;

import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Event;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.ObsKeys;
import model.vector.QueryVector;

import util.Config;

public class ProprietaryConstrainor extends ChoiceConstrainor {

    protected static final String PUBLIC = "Proprietary Period Expired";
    protected static final String NOTPUBLIC = "Proprietary Period Not Expired";
    protected static final String OWNED_BY_USER = "Observations Accessible to me";
    protected boolean obsInListMode = false;
    /**
     * Shared by every instance; it is null until setSessionCoordinator is called.
     */
    protected static ObsCatSessionCoordinator sessionCoordinator;
    protected boolean saveRestoreNeeded = true;

    public ProprietaryConstrainor() {
        this(0);
    }

    /**
     * Table and column come from the ObsKeys entry, so all three choices filter the same column
     * against 0. Single selection is set before the list is filled. Hashtable key order is
     * unspecified, so the list order need not match the put order.
     */
    public ProprietaryConstrainor(int visibleRows) {
        super(null, null, "Observations Availability", visibleRows,
            "Observations Availability", new Hashtable());
        Field f = new ObsKeys().getField("daysAfterProprietary");
        hash.put(PUBLIC, new Field(f.getUITableName(), f.getUIName(), new Integer(0), ">"));
        hash.put(NOTPUBLIC, new Field(f.getUITableName(), f.getUIName(), new Integer(0), "<="));
        hash.put(OWNED_BY_USER, new Field(f.getUITableName(), f.getUIName(), new Integer(0), ">"));
        choice.setName("ProprietaryConstrainor");
        setMultiple(false);
        choice.reconfigure(hash.keys());
    }

    /**
     * Old-style AWT event hook; returning false leaves the event unhandled so it keeps
     * propagating.
     */
    public boolean action(Event e, Object arg) {
        if (choice.getSelectedItems().indexOf(OWNED_BY_USER) != -1) {
            if (!sessionCoordinator.userHasLoggedIn())
                sessionCoordinator
                        .displayLoginForm("Please login first in order to idenify yourself in the system");
        }
        return false;
    }

    public QueryVector getConstraints() throws MeaninglessQueryException {
        QueryVector queryVector = new QueryVector();
        Vector selectedItems = choice.getSelectedItems();
        if (selectedItems.size() > 0) {
            // When the first selection is accessible-to-me and the current user is privileged, an
            // empty QueryVector is returned and no availability condition applies.
            if (!(selectedItems.firstElement().toString().equals(OWNED_BY_USER) && sessionCoordinator
                    .getCurrentUser().isPrivileged())) {
                Vector constraint = new ConstraintVector(obsInListMode);
                for (Enumeration e = selectedItems.elements(); e.hasMoreElements();) {
                    String key = (String) e.nextElement();
                    constraint.addElement((Field) hash.get(key));
                    // The observer condition is added only for a logged-in user and only when
                    // ObsKeys has an observer field. For PSA the value is "0" with an operator
                    // made of "%", the proprietary ID and "="; elsewhere the field matches the
                    // user ID.
                    if (key.equals(OWNED_BY_USER)) {
                        if (sessionCoordinator.userHasLoggedIn()) {
                            Field f = new ObsKeys().getField("observer");
                            if (f != null)
                                if (Config.satelliteAcronym().equals("PSA"))
                                    constraint.addElement(new Field(f.getUITableName(), f
                                            .getUIName(), "0", "%"
                                            + sessionCoordinator.getCurrentUser()
                                                    .getPropietaryID() + "="));
                                else
                                    constraint.addElement(new Field(f.getUITableName(), f
                                            .getUIName(), sessionCoordinator.getCurrentUser()
                                            .getUserID()));
                        }
                    }
                }
                queryVector.addElement(constraint);
                return queryVector;
            }
        }
        return queryVector;
    }

    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }

    /**
     * Returns null when saving is off. Otherwise it stores the selection and, if anything is
     * selected, a description joining the items with ", "; a single choice gives just its label.
     */
    public Settings getState() {
        Vector selectedItems = choice.getSelectedItems();
        Settings settings = null;
        if (saveRestoreNeeded) {
            settings = new Settings(getName());
            settings.addProperty("selectedItems", selectedItems);

            if (selectedItems.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (i > 0)
                        buffer.append(", ");
                    buffer.append(selectedItems.elementAt(i).toString());
                }
                settings.setDescription(labeled_input.getLabel(), buffer.toString());
            }
        }
        return settings;
    }

    public void setModeObsInList() {
        obsInListMode = true;
    }

    public void setSaveRestoreNeeded(boolean need) {
        saveRestoreNeeded = need;
    }

    public static void setSessionCoordinator(ObsCatSessionCoordinator coord) {
        sessionCoordinator = coord;
    }

    /**
     * An empty saved selection resets the choice to ANY unless ANY is already the default.
     */
    public void setState(Settings s) {
        Vector vec = (Vector) s.get("selectedItems");
        if (vec.size() > 0)
            choice.select(vec);
        else if ((vec.size() == 0) && (!defaultValue.equals(ANY)))
            choice.select(ANY);
    }

}
