/*
 * Declares the operations a scrollable container offers its callers: adding and removing
 * components, sizing, scroll position, unit increments and centring on a point given as ra and
 * dec. Several methods, such as show, hide, size and minimumSize, share their signatures with the
 * older java.awt.Component methods.
 */
package ida.interfaces;

import java.awt.Dimension;

public interface ScrollPaneAble {
    void addComponentToScroll(java.awt.Component comp);

    void invalidate();

    void show();

    void hide();

    void remove(java.awt.Component comp);

    void setVisible(boolean f);

    void validate();

    void setDoubleBuffered(boolean f);

    Dimension minimumSize();

    Dimension preferredSize();

    java.awt.Dimension getMinimumSize();

    java.awt.Dimension getSize();

    Dimension getHorizontalScrollBarSize();

    Dimension getVerticalScrollBarSize();

    java.awt.Point getScrollPosition();

    void setSize(Dimension dim);

    Dimension size();

    void setBackground(java.awt.Color col);

    void setScrollPosition(int x, int y);

    void setSize(int x1, int x2);

    void setMaximumSize(Dimension dim);

    void setMinimumSize(Dimension dim);

    void setPreferredSize(Dimension dim);

    void setVUnitIncrement(int i);

    void setHUnitIncrement(int i);

    void setCentreTo(double ra, double dec);
}
