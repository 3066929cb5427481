/*
 * Opens a named resource as an input stream; any failure is thrown.
 */
package ida.interfaces;

import java.io.InputStream;

public interface ObjectLoader 
{
	public abstract InputStream getObjectStream(String resName)
      throws Exception;
}
