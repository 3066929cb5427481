package ida.interfaces;

/**
 Applets that occur within others, should have a method that allows
 the enclosing applet to refer to itself.  This interface ensures
 that such a method, setTopLevelApplet(Applet applet), exists.
 */

public interface SubordinateApplet {
    /**
     * The argument is the enclosing applet, not the implementing one.
     */
    void setTopLevelApplet(java.applet.Applet ida);
}
