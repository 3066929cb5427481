package util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints a component on one page of the given format, optionally scaled to
 * fit the imageable area (loaded by reflection by the postcard window).
 */
public class ImagePrintable implements Printable {
  protected Component component;
  protected PageFormat format;
  protected boolean scaleToFit = false;
  protected boolean keepAspect = true;

  public ImagePrintable(Component component, PageFormat format) {
    this.component = component;
    this.format = format;
  }

  /** Scale the component to the page, keeping its aspect ratio or not. */
  public void useScaleToFit(boolean scaleToFit, boolean keepAspect) {
    this.scaleToFit = scaleToFit;
    this.keepAspect = keepAspect;
  }

  public int print(Graphics g, PageFormat pf, int pageIndex) {
    // Everything goes on one page, so index 1 and beyond report NO_SUCH_PAGE.
    if (pageIndex > 0)
      return NO_SUCH_PAGE;
    Graphics2D g2 = (Graphics2D) g;
    // Translate before scaling so the scaled drawing starts at the imageable corner, not the paper
    // corner.
    g2.translate(pf.getImageableX(), pf.getImageableY());
    if (scaleToFit) {
      double sx = pf.getImageableWidth() / component.getWidth();
      double sy = pf.getImageableHeight() / component.getHeight();
      if (keepAspect)
        sx = sy = Math.min(sx, sy);
      g2.scale(sx, sy);
    }
    component.printAll(g2);
    return PAGE_EXISTS;
  }
}
