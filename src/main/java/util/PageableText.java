/*
 * Splits the text into lines at construction and works out how many fit on a page from the
 * monospaced font's line height. The object then serves as its own Printable for every page. Each
 * page opens with a header line and a blank line, followed by its share of the text lines.
 */
package util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A text split into pages of the given format, each headed by the job name
 * and the page number (loaded by reflection by the print actions).
 */
public class PageableText implements Pageable, Printable {
  static final Font FONT = new Font("Monospaced", Font.PLAIN, 9);
  protected Vector lines = new Vector();
  protected PageFormat format;
  protected String jobName;
  protected int lineHeight, ascent, linesPerPage;

  public PageableText(String text, PageFormat format, String jobName) {
    this.format = format;
    this.jobName = jobName;
    LineMetrics metrics = FONT.getLineMetrics("Xg", new FontRenderContext(null, false, false));
    lineHeight = (int) Math.ceil(metrics.getHeight());
    ascent = (int) Math.ceil(metrics.getAscent());
    // Two lines are reserved for the header and the blank line after it, and every page holds at
    // least one text line, even when the page is very short.
    linesPerPage = Math.max(1, (int) (format.getImageableHeight() / lineHeight) - 2);
    // Delimiters come back as tokens so that consecutive breaks can be detected: "a\n\nb" gives
    // the lines "a", "" and "b", and a leading break gives an empty first line.
    StringTokenizer st = new StringTokenizer(text, "\n", true);
    String previous = "\n";
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (!token.equals("\n"))
        lines.addElement(token);
      else if (previous.equals("\n"))
        lines.addElement("");
      previous = token;
    }
  }

  public int getNumberOfPages() {
    // This is a rounded-up division, so an empty text gives zero pages and print returns
    // NO_SUCH_PAGE for every index.
    return (lines.size() + linesPerPage - 1) / linesPerPage;
  }

  public PageFormat getPageFormat(int pageIndex) {
    return format;
  }

  public Printable getPrintable(int pageIndex) {
    return this;
  }

  public int print(Graphics g, PageFormat pf, int pageIndex) {
    if (pageIndex >= getNumberOfPages())
      return NO_SUCH_PAGE;
    g.setFont(FONT);
    g.setColor(Color.black);
    int x = (int) pf.getImageableX();
    int y = (int) pf.getImageableY() + ascent;
    g.drawString(jobName + "  -  page " + (pageIndex + 1) + " of " + getNumberOfPages(), x, y);
    y += 2 * lineHeight;
    for (int i = pageIndex * linesPerPage; i < Math.min(lines.size(), (pageIndex + 1) * linesPerPage); i++) {
      String line = (String) lines.elementAt(i);
      if (line.length() > 0)
        g.drawString(line, x, y);
      y += lineHeight;
    }
    return PAGE_EXISTS;
  }
}
