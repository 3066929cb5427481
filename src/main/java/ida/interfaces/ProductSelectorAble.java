/*
 * Extends the choice contract with extra and GTI parameter lists, enabling by level, sub-level
 * tables with help, and the observation keys the selection belongs to.
 */
package ida.interfaces;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Hashtable;
import java.util.Vector;

import model.vector.ObsKeys;
import model.vector.OrderedHashtable;

public interface ProductSelectorAble extends ChoiceAble
{

  public abstract void addExtraParam(String s);

  public abstract void addGtiParam(String s);

  /**
   * Repeats the declaration already in ChoiceAble; both name the same method.
   */
  public abstract void addItemNoMultiple(String s);

  public abstract void enableLevel(boolean flag, String s);

  public abstract Vector getExtraParams();

  public abstract Vector getGtiParams();

  public abstract ObsKeys getObsKeys();

  public abstract Hashtable getSubLevels();

  public abstract OrderedHashtable getSubLevelsHelp();

  public abstract void processCloseFrame(ActionEvent actionevent);

  public abstract void processItemEventNoFrame(ItemEvent itemevent);

  public abstract void removeExtraParam(String s);
}
