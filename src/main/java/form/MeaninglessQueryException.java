package form;

/**
 * Thrown when the query constraints cannot form a meaningful query.
 */


public
class MeaninglessQueryException extends Exception {


    /**
     * s becomes the message returned by getMessage().
     */
    public MeaninglessQueryException (
        String s) {

        super (s);

    }  //  MeaninglessQueryException


}  //  MeaninglessQueryException
