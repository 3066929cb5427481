package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class VOSpecWrapperClosure5 extends MouseAdapter {

    private final VOSpecWrapper wrapper;

    VOSpecWrapperClosure5(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void mouseClicked (final MouseEvent evt) {
        wrapper.wrapperButtonMouseClicked(evt);
    }

}
