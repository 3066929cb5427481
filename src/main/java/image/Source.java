package image;

/**
 * The source object<br>
 * This object provides a reference from the selected sources and the sources in the table
 */
public class Source {
  /**
   * I.E. 0 if the name and/or IDA pixels coordinates cannot be derived from a source catalogue
   */
  private int x;
  /**
   * I.E. 0 if the name and/or IDA pixels coordinates cannot be derived from a source catalogue
   */
  private int y;
  private String name;
  /**
   * Formatted IDA count string with all units, i.e. counts, percentage, ...
   */
  private String counts;

  /**
   * Constructor class variables
   */
  public Source(int x, int y, String name, String counts) {
    // All fields are assigned only here and there are no setters, so a Source never changes after
    // construction. Null name or counts are stored as given.
    this.x = x;
    this.y = y;
    this.name = name;
    this.counts = counts;
  }

  /**
   * @return Formatted IDA count string with all units i.e. counts, percentage, ...
   */
  public String getCounts() {
    return counts;
  }

  /**
   * @return name of the source
   */
  public String getName() {
    return name;
  }

  /**
   * @return x coordinate of the source in IDA pixels. This coordinate is not be derived from a source catalogue.<br>
   *         In that case it is 0.
   */
  public int getX() {
    return x;
  }

  /**
   * @return y coordinate of the source in IDA pixels. This coordinate is not be derived from a source catalogue.<br>
   *         In that case it is 0.
   */
  public int getY() {
    return y;
  }
}
