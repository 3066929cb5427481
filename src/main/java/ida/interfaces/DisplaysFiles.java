/*
 * Receives a DataFile to display, optionally as info only with a named data warehouse, or an error
 * message when fetching failed.
 */
package ida.interfaces;

import model.DataFile;

public interface DisplaysFiles 
{

  public abstract void displayFile(DataFile obsfile);
  
  public abstract void displayFile(DataFile obsfile, boolean infoOnly, String dataWareHouse);
  
  public abstract void fileFetchError(DataFile obsfile, String errMsg);
  
}
