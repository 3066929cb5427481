package products;

  /** As objects implementing this interface will be notified of
    * the result of a data product request, they can implement 
    * a dialog method.
    **/
public interface NotifiableOnConfirmation {
       /**
        * Called with a message when a product request is confirmed.
        */
       public void productRequestConfirmed(String message);
       
       /**
        * Called when the request is aborted; no message is passed.
        */
       public void productRequestAborted();
}
