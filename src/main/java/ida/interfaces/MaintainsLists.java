/*
 * Declares control of queries and of result and constraint views: running, cancelling and
 * re-sorting queries, clearing or selecting views, and launching a map browser.
 */
package ida.interfaces;

import java.util.Vector;

import model.vector.ObsKeys;

public interface MaintainsLists 
{

  public abstract void cancelQuery();

  public abstract void changeSortCriteria(String s);

  public abstract void clearAllConstrainViews();

  public abstract void clearConstrainViews();

  public abstract void clearQueryPanelConstraints();

  public abstract void customDefined();

  public abstract void executeQuery(Vector vector, Vector vector1, Vector vector2,
      Vector vector3);

  /**
   * Takes a string and returns a Boolean object rather than a primitive.
   */
  public abstract Boolean exit(String s);

  public abstract void launchMapBrowser();

  public abstract void moveAllCompleted();

  public abstract void requestCustomDefinition();

  /**
   * Returns a String for one observation's keys and may throw any exception, so callers must catch
   * it.
   */
  public abstract String requestDirectDownload(ObsKeys obsKey)
      throws Exception;

  public abstract void selectConstrainViews(Vector vector);

  public abstract void selectViews(Vector vector);

  public abstract void show();

  public abstract void syncResultsDisplayChoice(Vector vector);

  public abstract void synchronizeAfterToggle(Vector vector, Vector vector1,
      Vector vector2);
}
