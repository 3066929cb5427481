package obdavan.vospec.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class VOSpecWrapperClosure4 extends WindowAdapter {

    private final VOSpecWrapper wrapper;

    VOSpecWrapperClosure4(final VOSpecWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void windowClosing (final WindowEvent evt) {
        wrapper.exitForm(evt);
    }

}
