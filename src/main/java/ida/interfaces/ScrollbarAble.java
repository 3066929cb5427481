/*
 * Declares the scrollbar operations callers rely on: sizing, tooltip text, adjustment listeners,
 * and reading or setting the value and its bounds.
 */
package ida.interfaces;

import java.awt.Dimension;

public interface ScrollbarAble {
    void setToolTipText(String text);

    void setPreferredSize(java.awt.Dimension dim);

    void setMinimumSize(Dimension dim);

    void setMaximumSize(Dimension dim);

    void addAdjustmentListener(java.awt.event.AdjustmentListener adj);

    void setValue(int i);

    void setValues(int x, int y, int z, int w);

    int getValue();

    int getMaximum();

    int getMinimum();
}
