package model;

import java.io.Serializable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileDataModeConstrainor extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6213115337289266552L;
    protected boolean sessionCoordinated;
    /**
     * All values are stored exactly as given; none is checked or defaulted, so each getter may
     * return null if the caller passed null.
     */
    protected String layoutName, layoutConstructor, displayPosition, checkBoxToSync;

    /**
     * Constructor for FileDataModeConstrainor.
     */
    public FileDataModeConstrainor(boolean sessionCoordinated, String displayPosition, String layoutName,
                String layoutConstructor, String checkBoxToSync) {

        this.sessionCoordinated = sessionCoordinated;
        this.displayPosition = displayPosition;
        this.layoutName = layoutName;
        this.layoutConstructor = layoutConstructor;
        // checkBoxToSync is kept only as a name string; this class does not look the check box up.
        this.checkBoxToSync = checkBoxToSync;
    }

    /**
     * This method gets the check box to sync.
     * 
     * @return String.
     */
    public String getCheckBoxToSync() {
        // Null when the constructor was given null.
        return checkBoxToSync;
    }

    /**
     * This method gets the display position of the datamode selector.
     * 
     * @return String
     */
    public String getDisplayPosition() {
        return displayPosition;
    }

    /**
     * This method gets the layout constructor name.
     * 
     * @return String
     */
    public String getLayoutConstructor() {
        return layoutConstructor;
    }

    /**
     * This method gets the layout name.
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
