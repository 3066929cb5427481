package list;

/**
 * Simple interface which specifies that an observation list object contains
 * an observation list.
 */
public interface ContainsObsList {

    /**
     * This method allows you to get access to the view underlying view which this
     * this object is working on.
     * @return The OBSList object which with which this object is associated.
     */
    public ObsListView getObsView();

}
