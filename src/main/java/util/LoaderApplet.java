package util;

import java.applet.Applet;

/**
 * Records whether the applet has been started; the applet has not started as long as the field 'started'
 * remains false.
 */
public class LoaderApplet extends Applet{
    protected static boolean started;


    /**
     * Override any current initialization
     */
    public void init(){
        started = false;
    }

    public static boolean notStarted(){
        return !started;
    }

    public static void resetStartFlag(){
        started = false;
    }

    /**
     * Indicate that the applet has started, then stop and destroy it.
     */
    public void start(){
        // The flag is set before stop and destroy, so notStarted turns false as soon as start
        // runs. The stop override does nothing.
        started = true;
        stop();
        destroy();
    }

    /**
     * Override the default stop behavior of Applet with one that does nothing.
     */
    public void stop(){
    }
}
