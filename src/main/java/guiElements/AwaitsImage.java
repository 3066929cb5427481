/*
 * Callback interface through which a loader hands over a finished Image together with an int.
 */
package guiElements;

import java.awt.Image;

public interface AwaitsImage
{
   public abstract void imageLoaded(Image img, int w);
}
