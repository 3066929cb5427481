package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class VOSpecWrapperClosure9 extends MouseAdapter {

    private final VOSpecWrapper wrapper;

    VOSpecWrapperClosure9(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void mouseClicked (final MouseEvent evt) {
        wrapper.saveButtonMouseClicked(evt);
    }

}
