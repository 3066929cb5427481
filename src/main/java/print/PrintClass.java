package print;

import java.awt.Component;
import java.awt.Frame;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import util.ImagePrintable;

/**
 * Prints a component on one page, scaled to fit, after the print dialog.
 */
public class PrintClass {

  /**
   * Nothing is printed if the user cancels the dialog. Printer errors are only written as a stack
   * trace.
   */
  public static void print(Component target, Frame owner) {
    PrinterJob job = PrinterJob.getPrinterJob();
    ImagePrintable printable = new ImagePrintable(target, job.defaultPage());
    printable.useScaleToFit(true, true);
    job.setPrintable(printable);
    if (job.printDialog()) {
      try {
        job.print();
      } catch (PrinterException e) {
        e.printStackTrace();
      }
    }
  }
}
