package model.user;

/**
 * Exception thrown for invalid user data or credentials.
 */
public class UserException extends Exception {

  /**
   * The message is shown to the user as is, and some messages contain line breaks.
   */
  public UserException(String msg) {
    super(msg);
  }

}
