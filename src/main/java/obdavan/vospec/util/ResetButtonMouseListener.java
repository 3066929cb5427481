/*
 * Passes each mouse click it receives straight to the wrapper's resetButtonMouseClicked with the
 * same event; it keeps only the wrapper reference.
 */
package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ResetButtonMouseListener extends MouseAdapter {

    private final VOSpecWrapper wrapper;

    ResetButtonMouseListener(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void mouseClicked (final MouseEvent evt) {
        wrapper.resetButtonMouseClicked(evt);
    }

}
