package model;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the object that is generated during the process of reading the criteria setting xml file.
 */
public class FileCriteriaInPanel extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6213111337209222552L;
    protected boolean init, sessionCoordinated, clearConstraintsWhenClose;
    /**
     * Both vectors are created in the constructor and never replaced, so the getters never return
     * null; entries keep the order in which they were added.
     */
    protected Vector containerVector, dependenciesVector;
    protected String layoutName, layoutConstructor;

    /**
     * Constructor for FileCriteriaInPanel.
     */
    public FileCriteriaInPanel(boolean init, boolean sessionCoordinated, String layoutName, String layoutConstructor,
                boolean clearConstraintsWhenClose) {
        this.sessionCoordinated = sessionCoordinated;
        this.init = init;
        this.layoutName = layoutName;
        this.layoutConstructor = layoutConstructor;
        this.clearConstraintsWhenClose = clearConstraintsWhenClose;

        containerVector = new Vector();
        dependenciesVector = new Vector();
    }

    /**
     * This method adds a container.
     * 
     * @param container
     */
    public void addContainer(Object container) {
        // Any object is accepted and its type is not checked, so readers of getContainerVector
        // must cast the entries themselves.
        containerVector.addElement(container);
    }

    /**
     * This method adds a dependency.
     * 
     * @param dependency
     */
    public void addDependency(Object dependency) {

        // Dependencies are appended in call order, duplicates included.
        dependenciesVector.addElement(dependency);
    }

    /**
     * This method tells if the constraints should be cleared or not when the panel is close
     * 
     * @return boolean
     */
    public boolean getClearConstraintsWhenClose() {
        return clearConstraintsWhenClose;
    }

    /**
     * This method gets the veactor containing the containers to be added to this panel.
     * 
     * @return Vector
     */
    public Vector getContainerVector() {
        // Returns the live vector rather than a copy; callers that add or remove entries change
        // this panel.
        return containerVector;
    }

    /**
     * This method gets the vector containing the dependencies set on this panel.
     * 
     * @return Vector
     */
    public Vector getDependencyVector() {
        return dependenciesVector;
    }

    /**
     * Returns the init.
     * 
     * @return boolean
     */
    public boolean getInit() {
        return init;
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
