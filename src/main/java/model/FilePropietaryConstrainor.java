package model;

import java.io.Serializable;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FilePropietaryConstrainor extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6213115337289266552L;
    protected boolean sessionCoordinated;
    protected String layoutName, layoutConstructor, displayPosition;
    /**
     * labelSize is an int supplied by the caller; unlike numChars elsewhere it has no default and
     * is stored as is, zero or negative included.
     */
    protected int labelSize;

    /**
     * Constructor for FilePropietaryConstrainor.
     */
    public FilePropietaryConstrainor(boolean sessionCoordinated, String displayPosition, String layoutName,
                String layoutConstructor, int labelSize) {

        // All values are stored unchecked; the strings may be null if the caller passed null.
        this.sessionCoordinated = sessionCoordinated;
        this.displayPosition = displayPosition;
        this.layoutName = layoutName;
        this.layoutConstructor = layoutConstructor;
        this.labelSize = labelSize;
    }

    /**
     * This method gets the display position.
     * 
     * @return String.
     */
    public String getDisplayPosition() {
        return displayPosition;
    }

    /**
     * This method gets the label size.
     * 
     * @return int.
     */
    public int getLabelSize() {
        return labelSize;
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
