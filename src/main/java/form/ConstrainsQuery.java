package form;

import ida.interfaces.SaveStateCapable;

import model.vector.QueryVector;

/**
 *
 * All those components that enable the definition of query constraints must implement this interface
 *
 */

public
interface ConstrainsQuery extends SaveStateCapable {

    /**
     * Null out any query constraints
     */

    abstract void clear ();


    /**
     * @return  the query constraints set in this component
     */

    abstract QueryVector getConstraints ()
        throws MeaninglessQueryException;


    /**
     * Mark this component as one that allows the obsview list to be used for constraint generation
     */

    abstract void setModeObsInList ();


}  //  ConstrainsQuery
