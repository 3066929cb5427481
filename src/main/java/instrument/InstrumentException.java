package instrument;

/**
 * Exception which is thrown when there is something wrong with an instrument.
 */

public class InstrumentException
    extends Exception {
  /**
   * Constructor for instrument exception
   */
  public InstrumentException() {
    // Without a message, getMessage() returns null.
    super();
  }

  /**
   * Constructor for instrument exception
   * @param msg the message of the Exception
   */
  public InstrumentException(String msg) {
    super(msg);
  }
}
