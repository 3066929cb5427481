/*
 * Passes each mouse click it receives straight to the wrapper's closeButtonMouseClicked with the
 * same event; it keeps only the wrapper reference.
 */
package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CloseButtonMouseListener extends MouseAdapter {

    private final VOSpecWrapper wrapper;

    CloseButtonMouseListener(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void mouseClicked (final MouseEvent evt) {
        wrapper.closeButtonMouseClicked(evt);
    }

}
