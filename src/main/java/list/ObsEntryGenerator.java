package list;

import java.util.Vector;

import list.entries.ObsEntry;

import model.Model;
import model.vector.DesiredFieldDescriptor;

/**
 *
 *  <P> This interface allows to decouple the generation of subclasses 'ObsEntry'
 *  from their definitive construction.
 *
 */

public interface ObsEntryGenerator {

  /**
   * keys may be null, as EntryStack passes when pre-building entries; arg carries the view's extra
   * value.
   */
  public ObsEntry generate(Model model,DesiredFieldDescriptor entry,Vector keys,Object arg) throws Exception;
  public void inhibitProductSpecification();
  public void allowProductSpecification();
  public boolean productSpecificationAllowed();
  public void setObsButtonHandler(Object object);
}
