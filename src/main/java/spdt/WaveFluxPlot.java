/*
 * Shows wavelength/flux traces in a window with a graph and a row of buttons. Each call to display
 * adds a data set to the dataSets vector. repaintAll then detaches everything from the graph and
 * both axes, restyles each stored set and reattaches the sets in order. The Solid Line/Points
 * toggle and the Reset, Clear, Print and Dismiss buttons all act on that shared vector and on the
 * two axes built in the constructor. The y-axis title is set separately through setFluxUnits.
 */
package spdt;

import graph.Axis;
import graph.DataSet;
import graph.G2Dint;
import graph.Markers;

import guiElements.LButton;
import guiElements.StackLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class WaveFluxPlot extends Frame {
  private G2Dint    graph;
  private Axis      xAxis;
  private Axis      yAxis;
  /**
   * Data sets in the order they were added; that order decides each trace's color in repaintAll.
   */
  private Vector    dataSets;
  /**
   * False draws traces as lines (linestyle 0), true as points (linestyle 1).
   */
  private boolean   showPoints = false;
  private LButton   solidLineButton;
  private Panel     buttonPanel;
  private Component printParent;
  private static Markers  markers;

  /**
   * Trace colors used in turn; with eight entries, the ninth data set gets the first color again.
   */
  static Color[]    traceColors = { Color.blue.darker(), Color.green.darker(),
    Color.magenta.darker(), Color.red.darker(), Color.black,
    Color.yellow.darker(), Color.orange.darker(), Color.pink.darker() };

  public WaveFluxPlot() {
    super("Wave/Flux Plot");
    resize(600, 400);
    graph = new G2Dint();
    graph.setGraphBackground(Color.white);
    // Requests a property-read privilege before reading marker.txt as a class resource; any
    // failure is only printed, and the frame is built without those markers.
    if (markers == null) {
      try {
        netscape.security.PrivilegeManager
            .enablePrivilege("UniversalPropertyRead");
        graph.setMarkers(new Markers(
            WaveFluxPlot.class.getResourceAsStream("marker.txt")));
      } catch (Exception e) {
        System.out.println("Failed to create Marker URL!");
      }
    }
    dataSets = new Vector();
    xAxis = graph.createXAxis();
    xAxis.force_end_labels = true;
    xAxis.axiscolor = Color.black;
    xAxis.setTitleColor(Color.black);
    xAxis.setTitleFont(new Font("Helvetica", Font.PLAIN, 15));
    xAxis.setLabelFont(new Font("Helvetica", Font.PLAIN, 10));
    xAxis.setTitleText("Wavelength [\u00B5m]");
    xAxis.setTitleBackground(Color.white);
    yAxis = graph.createYAxis();
    yAxis.force_end_labels = true;
    yAxis.axiscolor = Color.black;
    yAxis.setTitleColor(Color.black);
    yAxis.setTitleFont(new Font("Helvetica", Font.PLAIN, 15));
    yAxis.setLabelFont(new Font("Helvetica", Font.PLAIN, 10));
    yAxis.setTitleBackground(Color.white);
    setLayout(new BorderLayout());
    add("Center", (Component) graph);
    buttonPanel = new Panel(new StackLayout(0));
    buttonPanel.setLayout(new StackLayout(0));
    solidLineButton = new LButton("Solid Line", 70,
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The label names the current style, so it reads "  Points  " while showPoints is
            // true; repaintAll applies the new line style to every stored set.
            if (showPoints) {
              showPoints = false;
              solidLineButton.setText("Solid Line");
            }
            else {
              showPoints = true;
              solidLineButton.setText("  Points  ");
            }
            repaintAll();
          }
        });
    LButton resetButton = new LButton("Reset", 70, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        reset();
      }
    });
    LButton clearButton = new LButton("Clear", 70, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clear();
      }
    });
    printParent = (Component) this;
    LButton printButton = new LButton("Print", 70,
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // hide the buttons so they are not printed
            buttonPanel.hide();
            WaveFluxPlot.this.validate();
            SPDisplayTool.showPrintWarning();
            netscape.security.PrivilegeManager
                .enablePrivilege("UniversalPrintJobAccess");
            // Asks for legal paper size; getPrintJob gives null when the print dialog is
            // cancelled, so nothing is printed, but the button panel below is still shown again.
            Properties props = new Properties();
            props.put("awt.print.paperSize", "legal");
            PrintJob pj;
            if ( (pj = WaveFluxPlot.this.getToolkit().getPrintJob(
            (Frame) printParent, "Data Archive Survey Product", props)) != null) {
              Graphics pg = pj.getGraphics();
              WaveFluxPlot.this.printAll(pg);
              pg.dispose();
              pj.end();
            }
            buttonPanel.show();
            WaveFluxPlot.this.validate();
          }
        });
    LButton dismissButton = new LButton("Dismiss", 70,
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Empties the stored sets before the frame is released; the overridden dispose does
            // the same.
            dataSets.removeAllElements();
            WaveFluxPlot.this.dispose();
          }
        });
    buttonPanel.add(solidLineButton);
    buttonPanel.add(resetButton);
    buttonPanel.add(clearButton);
    buttonPanel.add(printButton);
    buttonPanel.add(dismissButton);
    add("South", buttonPanel);
  }

  /**
   * Drops every stored data set and detaches all sets from the graph and axes, leaving an empty
   * plot; unlike reset, the data cannot be redrawn afterwards.
   */
  public void clear() {
    dataSets.removeAllElements();
    graph.detachDataSets();
    xAxis.detachAll();
    yAxis.detachAll();
    graph.repaint();
  }

  /**
   * Adds one data set built from wav and flux, redraws all stored sets and shows the frame. If the
   * DataSet constructor throws, only the stack trace is printed, and the sets already stored are
   * still redrawn.
   */
  public void display(double[] wav, int flux) {
    try {
      DataSet d = new DataSet(wav, flux);
      dataSets.addElement(d);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    repaintAll();
    show();
  }

  public void dispose() {
    dataSets.removeAllElements();
    super.dispose();
  }

  public void repaintAll() {
    // Index into traceColors, wrapped to zero after the last entry: with ten sets, the ninth and
    // tenth get blue and green again.
    int count = 0;
    // Everything is detached first so each set is attached exactly once per redraw and the axes
    // are built only from the current sets.
    graph.detachDataSets();
    xAxis.detachAll();
    yAxis.detachAll();
    for (Enumeration e = dataSets.elements(); e.hasMoreElements(); ) {
      DataSet data = (DataSet) e.nextElement();
      data.marker = 2;
      data.markerscale = 1.5;
      data.linestyle = showPoints ? 1 : 0;
      data.markercolor = traceColors[count++];
      if (count == traceColors.length) {
        count = 0;
      }
      graph.attachDataSet(data);
      xAxis.attachDataSet(data);
      yAxis.attachDataSet(data);
      // Axis ranges are recomputed after each attach, so they come from the sets attached so far.
      xAxis.resetRange();
      yAxis.resetRange();
      xAxis.axiscolor = Color.black;
      yAxis.axiscolor = Color.black;
    }
    graph.repaint();
  }

  /**
   * Recomputes both axis ranges from the attached sets without touching the stored data.
   */
  public void reset() {
    xAxis.resetRange();
    yAxis.resetRange();
    graph.repaint();
  }

  /**
   * Sets the y-axis title; for example, units "W/m2" give "Average Flux [W/m2]".
   */
  public void setFluxUnits(String fluxUnits) {
    yAxis.setTitleText("Average Flux [" + fluxUnits + "]");
  }
}
