package jipa.fits;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.TextArea;

// ======================= Class Status =======================================

/**
 *  A text area displaying status messages with a severity.
 *  Warnings and errors may be displayed in a separate dialog 
 *  box when a parent frame is set.
 *  
 *  Maintains a record of the previous text and severity.
 */

public class Status extends TextArea {
  public static final String CLASSNAME = "Status";

  public static boolean DEBUG = false;

  /**
   * Holds 0 until the first setText that changes the text.
   */
  private int severity;					// current severity
  private int prevSeverity = INFO;			// previous severity
  private String  prevText = "";			// previous text

  private Frame         parentFrame = null;		// parent frame

  // ------------------------ Static Nested Class TextDialog ----------------------

  static class TextDialog extends Dialog {
    private final Status status;
    public final String CLASSNAME = "TextField$TextDialog";

    public boolean DEBUG = false;

    private InsetPanel insetPanel;
    private BorderLayout borderLayout;
    private TextArea ta;
    private Button dismissButton;

    public TextDialog(Status status, Frame parent, String title, String text, boolean modal) {
      super(parent, title, modal);

      this.status = status;

      // Columns are the text length clamped to 20..60. For example, 5 characters give 20, 35 give
      // 35 and 100 give 60.
      String contents = new String(status.getText());

      // Scale cols for text display

      int cols = Math.max(DIALOGMINWIDTH, Math.min(DIALOGMAXWIDTH, contents.length()));
      int rows = DIALOG_ROW_DEFAULT;

      if (DEBUG) {
        System.out.println("TextField$TextDialog.setText(III): cols=" + cols);
        System.out.println("TextField$TextDialog.setText(III): rows=" + rows);
      }

      // If the runtime lacks the four-argument constructor, this falls back to one row with
      // default scrollbars.
      try {
        ta = new TextArea(contents, rows, cols, SCROLLBARS_NONE);
      } catch (NoSuchMethodError e1) {
        ta = new TextArea(contents, 1, cols);
      }

      // Format TextArea

      ta.setBackground(DEFAULT_BGRD);
      ta.setEditable(false);
      ta.setFont(new Font("Courier", Font.PLAIN, 12));

      // Layout TextDialog with text area in an inset panel in the center and 
      // a button on bottom to dismiss the dialog.

      borderLayout = new BorderLayout(0, 0);
      insetPanel = new InsetPanel(DIALOGINSETSZ, true);
      insetPanel.setLayout(borderLayout);
      insetPanel.add("Center", ta); 

      dismissButton = new Button("Dismiss");
      dismissButton.resize(70,15);

      setBackground(DEFAULT_BGRD);
      setLayout(new BorderLayout(0, 0));
      add("Center", insetPanel);
      add("South", dismissButton);
    }

    public boolean handleEvent(Event event) {

      // Dismiss event
	
      if (event.target == dismissButton && 
          (event.id == Event.ACTION_EVENT) || event.id == Event.WINDOW_DESTROY) {
        dispose();
      }
	
      if (DEBUG)  System.out.println("TextField$TextDialog.handleEvent: Disposed dialog.");

      return super.handleEvent(event);
    }
  }

  // ----------------------------------------------------------------------
  // === Constants ========================================================
  // ======================Dialog Constants ==============================
  // ----------------------------------------------------------------------

  protected static final boolean BLOCKING = true;
  
  // ---------------------------- Dialog ---------------------------------

  // Dialog Size

  public static final int     DIALOGMINWIDTH = 20;
  public static final int     DIALOGMAXWIDTH = 60;
  public static final int     DIALOG_ROW_DEFAULT = 3;
  public static final Dimension DIALOGINSETSZ = new Dimension(5,3);

  // Background for dialog box

  public static final Color DEFAULT_BGRD = new Color(Color.lightGray.getRed(),
      Color.lightGray.getGreen(),
      Color.lightGray.getBlue());

  // ---------------------------- General ---------------------------------

  // Severity levels and default severity

  public static final int     INFO = 1;
  public static final int     WARNING = 2;
  public static final int     INTERNAL_ERROR = 3;
  /**
   * These values index SEVERITY_LABEL, so a severity shown in a dialog must lie in 0..4. A new
   * level needs a label there.
   */
  public static final int     ERROR = 4;

  public static final int     DEFAULT_SEVERITY = INFO;

  // Severity levels Labels

  public static final String[] SEVERITY_LABEL = 
  { "", "", "Warning", "Internal Error", "Error" };

  // Default string to be displayed in the bar

  public static final String     DEFAULT_TEXT = "Applet running";

  // Default size of bar

  public final static int DEFAULT_ROWS = 1;
  /**
   * 14 columns, the length of "Applet running".
   */
  public final static int DEFAULT_CLMS = DEFAULT_TEXT.length();

  // Dialog box type

  public static final boolean DIALOG = true;
  public static final boolean NODIALOG = false;


  // ----------------------------------------------------------------------
  // === Constructors =====================================================
  // ----------------------------------------------------------------------

  /**
   *  Constructor (default).
   *
   *  @param   contents             Contents of box
   *  @param   severity             severity of problem
   *	@throws NoSuchMethodError
   */

  public Status(String contents, int severity) throws NoSuchMethodError {
    this(contents, severity, DEFAULT_ROWS, DEFAULT_CLMS, SCROLLBARS_HORIZONTAL_ONLY);
  }

  /**
   *  Constructor with specifiers.
   *
   *  @param contents       default string in box
   *  @param severity       severity of problem
   *  @param rows           number of rows
   *  @param columns        number of columns
   *  @param scrollbars     scrollbar visibility
   *	@throws NoSuchMethodError
   *
   */

  public Status(String contents, int severity, 
    int rows, int columns, int scrollbars)
    throws NoSuchMethodError {
    // DEFAULT_TEXT is shown first, so it becomes prevText after the setText below.
    super(DEFAULT_TEXT, rows, columns, scrollbars);

    setText(contents, severity);

    // Needed when setText returned early because the prefixed text already equals DEFAULT_TEXT.
    // Otherwise prevSeverity is left at 0 after construction.
    this.severity = severity;

  }

  /**
   *  Constructor with one row and default scrollbars.
   *
   *  @param contents       default string in box
   *  @param severity       severity of problem
   *  @param dummy          unused
   */

  public Status(String contents, int severity, boolean dummy) {
    // Starts with contents itself, so INFO text (no prefix) matches and setText returns early,
    // leaving prevText "".
    super(contents, 1, DEFAULT_CLMS);

    setText(contents, severity);

    this.severity = severity;

  }

  // ----------------------------------------------------------------------
  // === Accessor Methods =================================================
  // ----------------------------------------------------------------------

  /**
   *  Get previous severity.
   */

  public synchronized int getPrevSev() { return this.prevSeverity; }

  /**
   *  Get previous contents.
   */

  public synchronized String getPrevText() { return this.prevText; }

  /**
   *  Get severity.
   */

  public synchronized int getSeverity() { return this.severity; }

  /**
   * Get string for severity.
   * @param     severity        Severity level
   */

  protected String getSeverityText(int severity) {

    String text;

    // Only WARNING and above get a prefix. For example, ERROR with "x" shows "Error: x".
    switch (severity) {
      case INTERNAL_ERROR:
      case ERROR:
      case WARNING:
        text = new String(SEVERITY_LABEL[severity] + ": ");
        break;
    default:
        text = new String("");
    }

    return text;
  }

  /**
   *  Get contents.
   */

  public synchronized String getText() { return super.getText(); }

  /**
   *  Set the caret position if the method is supported.
   *	@param        pos             Position of the caret in this string
   */

  public void setCaretPosition(int pos) {
    // Caret errors are swallowed so that a status update still completes.
    try {
      super.setCaretPosition(pos);
    } catch (NoSuchMethodError e) {
    } catch (IllegalComponentStateException e2){}
  }

  /**
   * Set the parent frame for use in dialog display.
   *
   *  @param        frame           Parent frame
   */

  public void setParentFrame(Frame frame) { this.parentFrame = frame; }

  /**
   *  Set previous status.
   */

  public synchronized void setPrevStatus() {
    // Uses TextArea.setText, so severity, prevText and prevSeverity are left unchanged.
    setText(this.prevText);

    if (this.prevSeverity == ERROR || this.prevSeverity == INTERNAL_ERROR)
	selectAll();

    setCaretPosition(0);
  }

  // ---------------------------------------------------------------------
  // === Text Modification ===============================================
  // ---------------------------------------------------------------------

  /**
   *  Synchronized wrapper for setting the text with a severity.
   *  @param        text            Text to be displayed in status bar
   *  @param        severity        Severity level
   */


  public synchronized void setText(String text, int severity) {
    setText(text, severity, false);
  }

  /**
   *  Synchronized wrapper for setting the text with a severity.
   *  @param        text            Text to be displayed in status bar
   *  @param        severity        Severity level
   * 	@param        dialog          Display dialog, if a parent frame is set.
   */

  public synchronized void setText(String origText, int severity, 
      boolean dialog) {
    TextDialog        textDialog = null;

    if (DEBUG)  System.out.println("Status.setText(III):");

    // Save previous text

    String previousText = new String(getText());

    // Insert severity text in front of text

    String  text = new String(getSeverityText(severity) + origText);

    // Identical text returns early. The previous values are not updated and no dialog is shown,
    // even when one was requested.
    if (getText().compareTo(text) == 0)  return;

    // Set text in status bar and select error and internal error 
    // messages for visibility.

    switch (severity) {
      case INTERNAL_ERROR:
      case ERROR:
        setText(text);
        selectAll();
        break;
      default:
        setText(text);
    }

    // prevText keeps the old displayed text, including its severity prefix.
    this.prevText = new String(previousText);
    this.prevSeverity = this.severity;
    this.severity = severity;

    setCaretPosition(0);

    if (DEBUG)  System.out.println("Status.setText(III): dialog=" + dialog);

    if (dialog && this.parentFrame != null) {
      if (DEBUG)
	System.out.println("Status.setText(III): instantiating TextDialog.");

      // The dialog is modal, so show() blocks while this monitor is held. Other threads calling
      // synchronized methods wait until it is dismissed.
      textDialog = new TextDialog(this, this.parentFrame,
	  SEVERITY_LABEL[severity], text, BLOCKING);
      textDialog.pack();
      textDialog.show();
      textDialog = null;
    }
  }
}
