package guiElements;

import java.awt.Graphics;

/**
 * Adds only the empty update below to its superclass.
 */
public class LCanvas extends AbstractComponentWithToolTip
{
	public LCanvas() {}
	
	// Intentionally empty: the background is not cleared before painting.
	public void update( Graphics g )
	{
	}
}
