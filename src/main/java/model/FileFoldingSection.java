package model;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class holds the information about a Folding Section.
 */
public class FileFoldingSection extends ObjectWithHashCode implements Serializable {
    static final long serialVersionUID = -6263118337209222352L;
    protected String binaryFiletoLoad, openCompName, name, helpIntro;
    protected boolean criteriaInPanelInit, criteriaPanelsessionCoordinated, unFold;
    /**
     * incompatibilities stays null until the first addIncompatibility call, so
     * getIncompatibilities returns null, not an empty vector, for a section with none.
     */
    protected Vector incompatibilities = null;
    protected Vector resultsDisplayVector = null;
    protected boolean showOpenClearButtons;

    /**
     * Constructor for FileFoldingSection.
     */
    public FileFoldingSection(String binaryFiletoLoad, String name, String openCompName, String helpIntro,
                boolean criteriaInPanelInit, boolean criteriaPanelsessionCoordinated, boolean unFold,
                Vector resultsDisplayVector, boolean showOpenClearButtons) {
        // All constructor values are stored without checks or defaults; unlike the constrainors, a
        // null helpIntro is not replaced by name.
        this.binaryFiletoLoad = binaryFiletoLoad;
        this.name = name;
        this.openCompName = openCompName;
        this.helpIntro = helpIntro;
        this.criteriaInPanelInit = criteriaInPanelInit;
        this.criteriaPanelsessionCoordinated = criteriaPanelsessionCoordinated;
        this.unFold = unFold;
        // The caller's vector is stored itself, not copied, and may be null.
        this.resultsDisplayVector = resultsDisplayVector;
        this.showOpenClearButtons = showOpenClearButtons;
    }

    /**
     * This method adds an incompatibility.
     * 
     * @param incompatibility
     */
    public void addIncompatibility(String incompatibility) {
        // Created on the first incompatibility; later calls append, keeping order and duplicates.
        if (incompatibilities == null) {
            incompatibilities = new Vector();
        }
        incompatibilities.addElement(incompatibility);
    }

    /**
     * This method gets the binary file to load.
     * 
     * @return String
     */
    public String getBinaryFiletoLoad() {
        return binaryFiletoLoad;
    }

    /**
     * Return the criteriaInPanel init
     * 
     * @return boolean
     */
    public boolean getCriteriaInPanelInit() {
        return criteriaInPanelInit;
    }

    /**
     * Return if the criteria data modes coordinate the session
     * 
     * @return boolean
     */
    public boolean getCriteriaPanelsessionCoordinated() {
        return criteriaPanelsessionCoordinated;
    }

    /**
     * This method gets the helpIntro.
     * 
     * @return String
     */
    public String getHelpIntro() {
        return helpIntro;
    }

    /**
     * Returns the results incompatibilities vector.
     * 
     * @return Vector
     */
    public Vector getIncompatibilities() {
        // May be null; callers must check before iterating.
        return incompatibilities;
    }

    /**
     * This method gets the name.
     * 
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * This method gets the open component name.
     * 
     * @return String
     */
    public String getOpenCompName() {
        return openCompName;
    }

    /**
     * Returns the results display vector.
     * 
     * @return Vector
     */
    public Vector getResultsDisplayVector() {
        // Returns the same vector passed to the constructor, so changes made by either side are
        // shared.
        return resultsDisplayVector;
    }

    /**
     * Returns the result of show Open Clear Button method
     * 
     * @return boolean
     */
    public boolean getShowOpenClearButtons() {
        return showOpenClearButtons;
    }

    /**
     * This method gets the unfold value
     * 
     * @return boolean
     */
    public boolean getUnFold() {
        return unFold;
    }
}
