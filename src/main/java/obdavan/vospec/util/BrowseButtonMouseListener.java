/*
 * Passes each mouse click it receives straight to the wrapper's browseButtonMouseClicked with the
 * same event; it keeps only the wrapper reference.
 */
package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BrowseButtonMouseListener extends MouseAdapter {

    private final VOSpecWrapper wrapper;

    BrowseButtonMouseListener(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void mouseClicked (final MouseEvent evt) {
        wrapper.browseButtonMouseClicked(evt);
    }

}
