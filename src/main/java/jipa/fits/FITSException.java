package jipa.fits;

/**
 * This exception is thrown in the case of a generic FITS I/O error.
 *<p>
 * (perhaps additional data should be attached to the exception, such as
 *  the name of the class, method, file being read, etc).
*/

@SuppressWarnings("serial")
public class FITSException extends Exception {

  /** Constructor */
  public FITSException() {
    super();
  }

  /** Constructor */
  public FITSException(String message) {
    // Only a message is carried; callers put the class and method name into the text.
    super(message);
  }
}
