/*
 * Holds a server error message as a serializable value; it extends no Throwable, so it cannot be
 * thrown.
 */
package model.server;

import java.io.Serializable;

public class ServerException implements Serializable {

  static final long serialVersionUID = -8851788937699163232L;

  private String message;

  /**
   * The message is stored as given, null included, and never changes afterwards.
   */
  public ServerException(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

}
