/*
 * Forwards every mouse click on the add button to the wrapper's addButtonMouseClicked with the
 * same event; other mouse events keep MouseAdapter's empty defaults.
 */
package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AddButtonMouseListener extends MouseAdapter {

    private final VOSpecWrapper wrapper;

    AddButtonMouseListener(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void mouseClicked (final MouseEvent evt) {
        wrapper.addButtonMouseClicked(evt);
    }

}
