/*
 * Forwards every mouse click on the save button to the wrapper's saveButtonMouseClicked with the
 * same event; it holds no other state.
 */
package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SaveButtonMouseListener extends MouseAdapter {

    private final VOSpecWrapper wrapper;

    SaveButtonMouseListener(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void mouseClicked (final MouseEvent evt) {
        wrapper.saveButtonMouseClicked(evt);
    }

}
