package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class VOSpecWrapperClosure7 extends MouseAdapter {

    private final VOSpecWrapper wrapper;

    VOSpecWrapperClosure7(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void mouseClicked (final MouseEvent evt) {
        wrapper.addButtonMouseClicked(evt);
    }

}
