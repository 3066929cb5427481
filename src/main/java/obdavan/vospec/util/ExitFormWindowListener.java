/*
 * Hands the window-closing event to the wrapper's exitForm; all other window events keep
 * WindowAdapter's empty defaults.
 */
package obdavan.vospec.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitFormWindowListener extends WindowAdapter {

    private final VOSpecWrapper wrapper;

    ExitFormWindowListener(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void windowClosing (final WindowEvent evt) {
        wrapper.exitForm(evt);
    }

}
