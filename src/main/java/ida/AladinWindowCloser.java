/*
 * Window listener that, on closing, clears the shared Aladin applet, so that the next load
 * relaunches it, and disposes its parent frame.
 */
package ida;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AladinWindowCloser extends WindowAdapter {

    private final ObsCat obsCat;

    AladinWindowCloser(final ObsCat obsCat) {
        this.obsCat = obsCat;
    }

    public void windowClosing (final WindowEvent evt) {
        obsCat.aladinApplet = null;
        ((Frame)obsCat.aladinParent).dispose();
    }

}
