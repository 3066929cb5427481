/*
 * Central palette of named Color constants, in which private base colours are aliased by public
 * role names for labels, tooltips, help, output, messages, buttons and a header.
 */
package guiElements;

import java.awt.Color;

/**
 * This class is meant for saving predefined Color onto this 
 *
 */
public class ColorSet
{

  
  /**
   *  Colorset for default label color  
   */
  
  private static final Color lightBlue   = new Color(204,223,255);
  private static final Color secondaryBlue = new Color(0,153,230);
  /**
   * Same RGB as lightBlue, so the default label, prominent output, action button and stop button
   * colours are all identical.
   */
  private static final Color paleBlue = new Color(204,223,255);
  private static final Color warningYellow = Color.yellow;
  private static final Color errorRed = Color.red;

  
  public static final Color defaultLabelColor = ColorSet.lightBlue;
  public static final Color secondaryLabelColor = ColorSet.secondaryBlue;

  
  public static final Color toolTipColor = new Color(255,255,230);
  
  public static final Color helpColor = new Color(250,250,240);  
  
  /**
   * Chains resolve in order: defaultOutputColor and FixedSQLHeaderColor both reach secondaryBlue
   * through secondaryLabelColor. Static finals initialise top to bottom, and a qualified forward
   * reference would read null, so secondaryLabelColor must stay above them.
   */
  public static final Color defaultOutputColor    = ColorSet.secondaryLabelColor;
  public static final Color statusOutputColor    = Color.white;
  public static final Color prominentOutputColor    = ColorSet.paleBlue;
  public static final Color errorMessageColor     = ColorSet.errorRed;
  public static final Color warningColor     = ColorSet.warningYellow;

  
  public static final Color actionButtonColor = ColorSet.paleBlue;
  public static final Color stopButtonColor   = ColorSet.lightBlue;

  
  public static final Color FixedSQLHeaderColor  = ColorSet.secondaryLabelColor;
 
}
