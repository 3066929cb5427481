/*
 * Draws each character at its own position on the current page's Graphics, using a column counter
 * and a line counter that write, newLine and close share. A page is fetched from the job only when
 * needed and disposed once it is full. close ends the job, so it must be called last.
 */
package util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.io.Writer;
import java.util.Properties;

/**
 * A Writer that prints its text through an AWT PrintJob, in a fixed-width
 * font, within margins given in inches; lines too long are wrapped and pages
 * are started as they fill.
 */
public class PrinterWriter extends Writer {
  protected PrintJob job;
  protected Graphics page;
  protected Font font;
  protected int x0, y0, lineHeight, ascent, charWidth, charsPerLine, linesPerPage;
  protected int charNum = 0, lineNum = 0;

  public static class PrintCanceledException extends Exception {
    public PrintCanceledException(String message) {
      super(message);
    }
  }

  public PrinterWriter(Frame frame, String jobName, int fontPt, double left, double right, double top, double bottom)
    throws PrintCanceledException {
    // The toolkit shows the print dialog here, and a null job means the user cancelled it.
    job = frame.getToolkit().getPrintJob(frame, jobName, new Properties());
    if (job == null)
      throw new PrintCanceledException("User cancelled print request");
    Dimension pageSize = job.getPageDimension();
    int dpi = job.getPageResolution();
    x0 = (int) (left * dpi);
    y0 = (int) (top * dpi);
    font = new Font("Monospaced", Font.PLAIN, fontPt);
    FontMetrics metrics = frame.getFontMetrics(font);
    lineHeight = metrics.getHeight();
    ascent = metrics.getAscent();
    charWidth = metrics.charWidth('0');
    // The width of '0' serves as the width of every character, which suits the monospaced font.
    // For example, a 612-wide page at 72 dpi with 1-inch margins and 6-wide characters gives
    // (612-72-72)/6 = 78 columns.
    charsPerLine = (pageSize.width - x0 - (int) (right * dpi)) / charWidth;
    linesPerPage = (pageSize.height - y0 - (int) (bottom * dpi)) / lineHeight;
  }

  public void write(char[] buffer, int offset, int length) {
    synchronized (lock) {
      for (int i = offset; i < offset + length; i++) {
        char c = buffer[i];
        if (c == '\n') {
          newLine();
          continue;
        }
        if (c == '\r') {
          charNum = 0;
          continue;
        }
        if (charNum >= charsPerLine)
          newLine();
        // A page is fetched only when a character or a tab arrives, so a trailing newline does not
        // start an empty page.
        if (page == null) {
          page = job.getGraphics();
          page.setFont(font);
          page.setColor(Color.black);
        }
        // A tab only moves the column to the next multiple of 8 without drawing anything, for
        // example from 3 to 8 or from 8 to 16.
        if (c == '\t')
          charNum += 8 - charNum % 8;
        else
          page.drawString(String.valueOf(c), x0 + charNum++ * charWidth, y0 + lineNum * lineHeight + ascent);
      }
    }
  }

  protected void newLine() {
    charNum = 0;
    if (++lineNum >= linesPerPage) {
      if (page != null)
        page.dispose();
      page = null;
      lineNum = 0;
    }
  }

  public void flush() {
  }

  public void close() {
    synchronized (lock) {
      if (page != null)
        page.dispose();
      page = null;
      job.end();
    }
  }
}
