/*
 * Moves the on-screen mouse pointer one zoom step per arrow-key press, using java.awt.Robot
 * obtained through reflection. It adds the mouse component's screen location to the canvas's mouse
 * point, then shifts the result by the zoom factor truncated to an int. Nothing happens unless the
 * Java version check reports 1.3 or later.
 */
package image;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import util.Config;

/**
 * Class Arrow keys handles use of the cursor keys (arrow keys) to
 * move the mouse pointer by one zoom step.
 */

class ImageCanvas$ArrowKeys extends KeyAdapter {
    private final ImageCanvas canvas;

    public ImageCanvas$ArrowKeys(final ImageCanvas canvas) {
        this.canvas = canvas;
    }

    public void keyPressed(KeyEvent e) {
        if (Config.javaVersionAsFloat() >= 1.3f) {
            Point fl = new Point(ImageCanvas.getMousePoint(canvas));
            Point cl = ImageCanvas.getMouseComponent(canvas).getLocationOnScreen();
            int fx;
            int fy;
            // Adding the component's screen origin gives screen coordinates, which Robot.mouseMove
            // expects.
            fx = fl.x + cl.x;
            fy = fl.y + cl.y;

            try {
                // java.awt.Robot is looked up by name, as it needs Java 1.3 or later
                Class c = Class.forName("java.awt.Robot");
                Object r = c.newInstance();
                Method m = r.getClass().getMethod("mouseMove", new Class[]{int.class, int.class});

                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT:
                        // Zoom is truncated, so 2.5 moves 2 pixels and anything below 1 moves
                        // none. Up subtracts from y because screen y grows downward.
                        m.invoke(r, new Object[]{new Integer(fx - (int) canvas.zoom.getZoom()), new Integer(fy)});
                        break;
                    case KeyEvent.VK_RIGHT:
                        m.invoke(r, new Object[]{new Integer(fx + (int) canvas.zoom.getZoom()), new Integer(fy)});
                        break;
                    case KeyEvent.VK_UP:
                        m.invoke(r, new Object[]{new Integer(fx), new Integer(fy - (int) canvas.zoom.getZoom())});
                        break;
                    case KeyEvent.VK_DOWN:
                        m.invoke(r, new Object[]{new Integer(fx), new Integer(fy + (int) canvas.zoom.getZoom())});
                        break;
                    default:
                        break;
                }
            } catch (Throwable t) {
                // Any failure, including a missing Robot class, is printed, and the key press is
                // otherwise ignored.
                t.printStackTrace();
            }
        }
    }
}
