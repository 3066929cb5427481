/*
 * Draws a crosshair at the position given by a Coordinates object. draw converts the coordinates
 * to a pixel, scales it by the zoom, and adds the centre pixel offset. It then paints four arms,
 * each a black line flanked by two white ones, around an empty centre. Zoom, offset and size are
 * set beforehand, and the Graphics colour is restored afterwards.
 */
package image;

import coordinates.Coordinates;
import coordinates.Pixel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public class CoordinatesMarker {
    private Zoom zoom;
    /**
     * Offset in screen pixels, added after zooming; it stays (0,0) until setCentrePixel is called.
     */
    private Pixel centrePixel;
    private Coordinates coordinates;
    /**
     * Full extent of the crosshair in unzoomed pixels; each arm reaches half of it from the
     * centre.
     */
    private Dimension size;

    public CoordinatesMarker(Coordinates coordinates) {

        this.coordinates = coordinates;
        zoom = new Zoom();
        centrePixel = new Pixel(0.0, 0.0);
        size = new Dimension(3, 3);
    }

    public CoordinatesMarker(Coordinates coordinates, int observationSize) {

        this.coordinates = coordinates;
        zoom = new Zoom();
        centrePixel = new Pixel(0.0, 0.0);
        // Marker size follows the observation size, so 400 gives a 10x10 marker and anything under
        // 40 gives 0.
        int markerSize = observationSize / 40;
        size = new Dimension(markerSize, markerSize);
    }

    public void draw(Graphics g) {

        Pixel centrePixel2;
        int zoomedsizeWidth;
        int zoomedsizeHeight;
        double xOffset = 0.0;
        double yOffset = 0.0;
        double xOffset2 = 0.0;
        double yOffset2 = 0.0;
        int heightOffset = 0;
        int widthOffset = 0;
        Color blackColor = Color.black;
        Color whiteColor = Color.white;
        Font localFont = null;

        centrePixel2 = coordinates.toPixel();
        // Nothing is drawn when the coordinates yield no pixel or there is no Graphics.
        if ((centrePixel2 == null) || (g == null))
            return;
        centrePixel2.x -= 0.5;
        centrePixel2.y -= 0.5;
        Color oldColor = g.getColor();

        // align to the first pixel:
        zoomedsizeHeight = (int) (size.height * zoom.getZoom());
        // Zoomed sizes are truncated, so size 3 at zoom 1.5 gives 4, and each arm then reaches 4 /
        // 2 = 2 pixels.
        zoomedsizeWidth = (int) (size.width * zoom.getZoom());
        // The half-pixel shift is applied before scaling, so pixel (10, 20) at zoom 2 lands at
        // (19, 39) rather than (20, 40).
        centrePixel2.x *= zoom.getZoom();
        centrePixel2.y *= zoom.getZoom();
        // The offset is added after scaling, so it is not multiplied by the zoom.
        centrePixel2.x += centrePixel.x;
        centrePixel2.y += centrePixel.y;

        // horizontal line hairs:
        g.setColor(blackColor);
        // Black lines stop one pixel short of the centre and white lines two short, so the centre
        // pixel and its four diagonal neighbours stay undrawn.
        g.drawLine((int) (centrePixel2.x - zoomedsizeWidth / 2), (int) centrePixel2.y, (int) (centrePixel2.x - 1), (int) centrePixel2.y);
        g.setColor(whiteColor);
        g.drawLine((int) (centrePixel2.x - zoomedsizeWidth / 2), (int) (centrePixel2.y + 1), (int) (centrePixel2.x - 2), (int) (centrePixel2.y + 1));
        g.drawLine((int) (centrePixel2.x - zoomedsizeWidth / 2), (int) (centrePixel2.y - 1), (int) (centrePixel2.x - 2), (int) (centrePixel2.y - 1));
        g.setColor(blackColor);
        g.drawLine((int) (centrePixel2.x + 1), (int) centrePixel2.y, (int) (centrePixel2.x + zoomedsizeWidth / 2), (int) centrePixel2.y);
        g.setColor(whiteColor);
        g.drawLine((int) (centrePixel2.x + 2), (int) (centrePixel2.y + 1), (int) (centrePixel2.x + zoomedsizeWidth / 2), (int) (centrePixel2.y + 1));
        g.drawLine((int) (centrePixel2.x + 2), (int) (centrePixel2.y - 1), (int) (centrePixel2.x + zoomedsizeWidth / 2), (int) (centrePixel2.y - 1));
        // vertical line hairs:
        g.setColor(blackColor);
        // Vertical arms mirror the horizontal ones with x and y swapped.
        g.drawLine((int) centrePixel2.x, (int) (centrePixel2.y - zoomedsizeHeight / 2), (int) centrePixel2.x, (int) (centrePixel2.y - 1));
        g.setColor(whiteColor);
        g.drawLine((int) (centrePixel2.x + 1), (int) (centrePixel2.y - zoomedsizeHeight / 2), (int) (centrePixel2.x + 1),
                (int) (centrePixel2.y - 2));
        g.drawLine((int) (centrePixel2.x - 1), (int) (centrePixel2.y - zoomedsizeHeight / 2), (int) (centrePixel2.x - 1),
                (int) (centrePixel2.y - 2));
        g.setColor(blackColor);
        g.drawLine((int) centrePixel2.x, (int) (centrePixel2.y + 1), (int) centrePixel2.x, (int) (centrePixel2.y + zoomedsizeHeight / 2));
        g.setColor(whiteColor);
        g.drawLine((int) (centrePixel2.x + 1), (int) (centrePixel2.y + 2), (int) (centrePixel2.x + 1),
                (int) (centrePixel2.y + zoomedsizeHeight / 2));
        g.drawLine((int) (centrePixel2.x - 1), (int) (centrePixel2.y + 2), (int) (centrePixel2.x - 1),
                (int) (centrePixel2.y + zoomedsizeHeight / 2));

        // revert to old values
        g.setColor(oldColor);

    }

    /**
     * Returns the live Dimension, so a caller changing it changes the marker, and setSize(int,
     * int) changes what was returned.
     */
    public Dimension getPreferredSize() {
        return size;
    }

    public void setCentrePixel(Pixel centrePixel) {
        this.centrePixel = centrePixel;
    }

    /**
     * Writes into the current Dimension instead of replacing it, so one passed earlier to
     * setSize(Dimension) changes too.
     */
    public void setSize(int gwidth, int gheight) {

        size.width = gwidth;
        size.height = gheight;
    }

    public void setSize(Dimension size) {

        this.size = size;
    }

    /**
     * draw calls getZoom on every call, so this zoom applies from the next draw.
     */
    public void setZoom(Zoom zoom) {

        this.zoom = zoom;
    }

}
