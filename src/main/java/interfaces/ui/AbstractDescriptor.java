/*
 * Abstract, vector-based descriptor of the fields chosen for a view. It can be built in two ways:
 * looked up by view name in the table that ServerRequest reads, or constructed from a view name
 * and an ObsKeys. Both factories apply the default selection before returning.
 */
package interfaces.ui;

import java.io.IOException;
import java.util.Vector;

import model.server.ServerRequest;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

public abstract class AbstractDescriptor extends Vector {
/**
 * Sets ServerRequest's static read-from-jar setting to false before reading the view table.
 */
public static AbstractDescriptor getDesiredFieldDescriptor(String view, String filename) throws    IOException {
    //the second parametre is not used
    ServerRequest.setReadFromJar(false);
    // Reads the whole view table, casts it to OrderedHashtable and takes the entry stored under
    // the view name. An unknown name makes get return null, and the following setDefaultSelection
    // call then throws NullPointerException.
    DesiredFieldDescriptor desc = (DesiredFieldDescriptor) ( (OrderedHashtable) new ServerRequest().
                                                              readViewTable()).
        get(view);
    // Applying the default selection here means callers never need to call setDefaultSelection
    // themselves.
    desc.setDefaultSelection();
    return desc;
}

public static AbstractDescriptor getDesiredFieldDescriptor(String view, ObsKeys key) {
    DesiredFieldDescriptor desc = new DesiredFieldDescriptor(view, key);
    desc.setDefaultSelection();
    return desc;
}


public abstract String[] getSelectedLines();

public abstract void setDefaultSelection();

public abstract OrderedHashtable getFieldHash();

public abstract String getViewName();

public abstract ObsKeys getKeys();

public abstract void addConstrain(String cat, boolean selectable, boolean selectall, Vector dbfieldvector);

public abstract void addField(String cat, boolean selectable, boolean selectall, Vector dbfieldvector);

}
