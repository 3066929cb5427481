/*
 * Declares a tooltip canvas: callers set its colours and font, show text with a position, size and
 * component, hide it, and ask whether it shows.
 */
package ida.interfaces;

import java.awt.Component;

public interface ToolTipDisplayer {
    boolean isToolTipCanvasShowing();

    void setToolTipCanvasBgColor(java.awt.Color color);

    void setToolTipCanvasFgColor(java.awt.Color color);

    void setToolTipCanvasFont(java.awt.Font font);

    void showToolTipCanvas(String text, int x, int y, int width, int height, Component pp);

    void hideToolTipCanvas();
}
