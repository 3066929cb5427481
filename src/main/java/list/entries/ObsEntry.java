/*
 * Abstract AWT container for one observation row in a list. It decides whether it can show given
 * keys or a descriptor, binds to a model through displayObservation and setModel, tracks marking,
 * and computes its preferred height for a row width.
 */
package list.entries;

import java.awt.Container;
import java.util.Vector;

import model.Model;
import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;

public abstract class ObsEntry extends Container {
abstract public boolean canDisplay(Vector v);
public abstract boolean canDisplay(DesiredFieldDescriptor d);

public abstract void closeObsButton(ObsKeys obsKeys);
public abstract void deselectAllIcons();
public abstract void displayObservation(
Model obsList,
DesiredFieldDescriptor d,
Vector field_list);
public abstract String getDescriptorName();

public abstract ObsKeys getObsKeys();

public abstract boolean isMarked();

public abstract void mark();

public abstract int preferredHeight(int row_width);
public abstract void removeSelectPerObs();
public abstract void setModel(Model obsList);

public abstract void unMark();

}
