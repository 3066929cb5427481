/*
 * Supplies panels through a factory that chooses the panel class by platform. Under Windows 95
 * outside Explorer and without Java 2 it returns an LPanel, a Container that paints its own
 * background. Otherwise it returns a Swing JPanel loaded by reflection on Java 2, or a plain AWT
 * Panel. detectPlatform caches its answer in a static Boolean on first use. The constructors throw
 * unless the factory flag was set first.
 */
package guiElements;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;

import util.Config;

// -----------------------------------------------------------------------------------------------------
// * LPanel
// -----------------------------------------------------------------------------------------------------

public class LPanel extends Container {
  /**
   * One FlowLayout instance is shared by every LPanel built with the no-argument constructor.
   */
  static final LayoutManager defaultLayout = new FlowLayout();
  Color background = null;
  /**
   * Null until the first detectPlatform call; later calls reuse the cached result.
   */
  private static Boolean windows95Mode; // running under Windows95, outside Explorer and without Java 2?
  private static boolean createdByFactory = false; // forces LPanel to only be created by createPanel

  // ---------------------------------------------------------------------------
  // * constructors
  // ---------------------------------------------------------------------------

  public LPanel() {
    this(defaultLayout);
    // The delegated constructor has already checked this flag and would throw first.
    if (!createdByFactory) {
      throw new RuntimeException("Please use the LPanel.createPanel method to create LPanels");
    }
  }

  public LPanel(LayoutManager lm) {
    setLayout(lm);
    setCursor(Cursor.getDefaultCursor());
    if (!createdByFactory) {
      throw new RuntimeException("Please use the LPanel.createPanel method to create LPanels");
    }
  }

  // ---------------------------------------------------------------------------
  // * public methods
  // ---------------------------------------------------------------------------

  public static Container createPanel() {
    detectPlatform();
    Container c = null;
    if (windows95Mode) {
      createdByFactory = true;
      c = new LPanel();
    } else {
      if (Config.isJava2()) {
        try {
          // Loading JPanel by name keeps this class free of a compile-time link to Swing. Any
          // failure falls back to an AWT Panel after printing the stack trace.
          Class p = Class.forName("javax.swing.JPanel");
          c = (Container) p.newInstance();
        } catch (Exception e) {
          e.printStackTrace();
          c = new Panel();
        }
      } else
      // not Java 2
      {
        c = new Panel();
      }
    }
    return (c);
  }

  public static Container createPanel(LayoutManager m) {
    detectPlatform();
    Container c = null;
    if (windows95Mode) {
      createdByFactory = true;
      c = new LPanel(m);
    } else {
      if (Config.isJava2()) {
        try {
          Class p = Class.forName("javax.swing.JPanel");
          c = (Container) p.newInstance();
          c.setLayout(m);
        } catch (Exception e) {
          e.printStackTrace();
          c = new Panel();
        }
      } else
      // not Java 2
      {
        c = new Panel();
      }
      c.setLayout(m);
    }
    return (c);
  }

  public void paint(Graphics g) {
    g.setColor(getBackground());
    // Filling the whole area before painting children gives the lightweight container a visible
    // background.
    g.fillRect(0, 0, size().width, size().height);
    super.paint(g);
  }

  private static void detectPlatform() {
    if (windows95Mode == null) {
      // The browser system property is read only when os.name matches the Windows 95 name in
      // Config.
      if (System.getProperty("os.name").equals(Config.WINDOWS95)) {
        if (Config.EXPLORER.equals(System.getProperty("browser")) || Config.isJava2()) {
          windows95Mode = new Boolean(false);
        } else {
          windows95Mode = new Boolean(true);
        }
      } else {
        windows95Mode = new Boolean(false);
      }
    }
  }

  public void update(Graphics g) {
    // Painting directly, without a separate clear, works because paint fills the whole area
    // itself.
    paint(g);
  }
}
