/*
 * Holds a status message and its severity without any display, using the same levels, INFO through
 * ERROR, as Status. Setting text without a severity resets the severity to INFO.
 */
package jipa.fits;

import java.io.Serializable;

//  Status text and severity holder without a GUI.

public class StatusNoGui implements Serializable {
  static final long serialVersionUID = 1584680774573866324L;
  protected String contents;
  protected int severity;

  public static final int INFO = 1;
  public static final int WARNING = 2;
  public static final int INTERNAL_ERROR = 3;
  public static final int ERROR = 4;

  public static final int DEFAULT_SEVERITY = INFO;

  public int getSeverity() {
    return severity;
  }

  public String getText() {
    return contents;
  }

  public void setText(String text) {
    contents = text;
    severity = INFO;
  }

  public void setText(String text, int severityIn) {
    contents = text;
    severity = severityIn;
  }
}
