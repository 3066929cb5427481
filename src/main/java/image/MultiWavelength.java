/*
 * Holds Image objects in a Vector; addImage and getSize wrap addElement and size.
 */
package image;

import java.util.Vector;

public class MultiWavelength extends Vector
{
	
public MultiWavelength()
{
}

public void addImage(Image img)
{
	addElement(img);
}

public int getSize()
{
	return size();
}

}
