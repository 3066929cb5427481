package guiElements;

import java.awt.image.RGBImageFilter;

/**
 * Image filter that moves each pixel toward white (lighten) or black (darken) by percent, keeping
 * alpha. The result depends only on the colour, so the index colour model can be filtered
 * directly.
 */
public class HighlightFilter extends RGBImageFilter
{	boolean lighten;
	int percent;
	
	public HighlightFilter(boolean lightenFlag, int newPercent)
	{
		// Remember the mode and percent entered.
		lighten = lightenFlag;
		percent = newPercent;

		canFilterIndexColorModel = true;
   	}
   
   	public int filterRGB(int x, int y, int rgb)
   	{	int red, green, blue;
   	
   		red   = (rgb >> 16) & 0xFF;
   		green = (rgb >>  8) & 0xFF;
   		blue  = (rgb      ) & 0xFF;
   		
   		// This calculation makes the proper thing depending
   		// how we are in lighten or darken mode
   		if (lighten)
			{
      		// With percent 40 and red 100: lighten gives 255 - 155*60/100 = 162, and darken gives
      		// 100*60/100 = 60.
      		red   = 255 - (255 - red  ) * (100 - percent) / 100;
      		green = 255 - (255 - green) * (100 - percent) / 100;
      		blue  = 255 - (255 - blue ) * (100 - percent) / 100;
   		}
   		else
			{
      		red   = red   * (100 - percent) / 100;
      		green = green * (100 - percent) / 100;
      		blue  = blue  * (100 - percent) / 100;
   		}
		
   		// Analyze boundary case: Be careful to prevent overflow
   		if (red   < 0  ) red   = 0;
   		if (red   > 255) red   = 255;
   		if (green < 0  ) green = 0;
   		if (green > 255) green = 255;
   		if (blue  < 0  ) blue  = 0;
   		if (blue  > 255) blue  = 255;
      
   		// Return the color of the pixel
   		return (rgb & 0xFF000000) | (red << 16) | (green << 8) | blue;
   	}
}
