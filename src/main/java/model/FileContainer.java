package model;

import java.io.Serializable;

import model.vector.OrderedHashtable;

/**
 * This class holds the information about a container that contains criteria constrainors.
 */
public class FileContainer extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6263110007209222352L;
    protected String containerName, containerConstructor, layoutName, displayPosition, layoutConstructor;
    protected OrderedHashtable constrainorsHashtable = null;

    /**
     * Constructor for FileContainer.
     */
    public FileContainer(String containerName, String containerConstructor, String layoutName,
                String layoutConstructor, String displayPosition) {
        this.containerName = containerName;
        this.containerConstructor = containerConstructor;
        this.layoutName = layoutName;
        this.layoutConstructor = layoutConstructor;
        this.displayPosition = displayPosition;

        // The table is created here, before any addElementConstrainor call, and
        // setUniqueKeys(false) is applied before the first put, so it covers every entry.
        constrainorsHashtable = new OrderedHashtable();
        constrainorsHashtable.setUniqueKeys(false);
    }

    /**
     * This method adds a constrainor.
     */
    public void addElementConstrainor(String field, Object constrainor) {
        // The field name is the key; how a second constrainor with the same field is kept depends
        // on the setUniqueKeys(false) set in the constructor.
        constrainorsHashtable.put(field, constrainor);
    }

    /**
     * This method gets the constrainors hashtable.
     * 
     * @return OrderedHashtable
     */
    public OrderedHashtable getConstrainorsHashtable() {
        // Returns the live table, so changes made by the caller affect this container.
        return constrainorsHashtable;
    }

    /**
     * This method gets the container constructor name.
     * 
     * @return String
     */
    public String getContainerConstructor() {
        return containerConstructor;
    }

    /**
     * This method gets the container name.
     * 
     * @return String
     */
    public String getContainerName() {
        return containerName;
    }

    /**
     * This method gets the display position of the container.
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

}
