/*
 * Passes each mouse click it receives straight to the wrapper's wrapperButtonMouseClicked with the
 * same event; it keeps only the wrapper reference.
 */
package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WrapperButtonMouseListener extends MouseAdapter {

    private final VOSpecWrapper wrapper;

    WrapperButtonMouseListener(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void mouseClicked (final MouseEvent evt) {
        wrapper.wrapperButtonMouseClicked(evt);
    }

}
