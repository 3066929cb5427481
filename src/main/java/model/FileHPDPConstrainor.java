package model;

import java.io.Serializable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileHPDPConstrainor extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6752282777411188512L;
    protected boolean sessionCoordinated;
    /**
     * All three strings are stored exactly as given, with no default, so each getter returns null
     * when the caller passed null.
     */
    protected String layoutName, layoutConstructor, displayPosition;

    /**
     * Constructor for FileHPDPConstrainor.
     */
    public FileHPDPConstrainor(boolean sessionCoordinated, String displayPosition, String layoutName,
                String layoutConstructor) {

        // This class carries only layout and session data; it has no table, field or constraint
        // values.
        this.sessionCoordinated = sessionCoordinated;
        this.displayPosition = displayPosition;
        this.layoutName = layoutName;
        this.layoutConstructor = layoutConstructor;
    }

    /**
     * Returns the displayPosition.
     * 
     * @return String
     */
    public String getDisplayPosition() {
        return displayPosition;
    }

    /**
     * Returns the layoutConstructor.
     * 
     * @return String
     */
    public String getLayoutConstructor() {
        return layoutConstructor;
    }

    /**
     * Returns the layoutName.
     * 
     * @return String
     */
    public String getLayoutName() {
        return layoutName;
    }

    /**
     * Returns the sessionCoordinated.
     * 
     * @return boolean
     */
    public boolean getSessionCoordinated() {
        return sessionCoordinated;
    }

}
