// Stand-in for Acme.MainFrame (ACME Labs' frame that runs an applet as an
// application): the applet's AppletStub and AppletContext. Parameters come as
// "name=value" strings and are looked up case-insensitively; the code base is
// the directory of the "baseURL" parameter. Closing the frame ends the program.
package Acme;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class MainFrame extends Frame
  implements Runnable, AppletStub, AppletContext {

  private Applet applet;
  private Hashtable parameters = new Hashtable();
  private Hashtable streams = new Hashtable();
  private URL documentBase = null;
  private URL codeBase = null;
  private Label status = new Label();

  public MainFrame(Applet applet, String[] args, int width, int height) {
    this.applet = applet;
    System.setProperty("browser", "Acme.MainFrame");
    if (args != null) {
      for (int i = 0; i < args.length; i++) {
        int eq = args[i].indexOf('=');
        if (eq != -1) {
          parameters.put(args[i].substring(0, eq).toLowerCase(),
                         args[i].substring(eq + 1));
        }
      }
    }
    if (getParameter("width") != null)
      width = Integer.parseInt(getParameter("width"));
    if (getParameter("height") != null)
      height = Integer.parseInt(getParameter("height"));
    try {
      // a relative "file:" page is taken from the current directory
      documentBase = new File(System.getProperty("user.dir")).toURI().toURL();
      if (getParameter("baseURL") != null)
        documentBase = new URL(documentBase, getParameter("baseURL"));
      codeBase = new URL(documentBase, ".");
    } catch (Exception e) {
      e.printStackTrace();
    }

    setTitle(applet.getClass().getName());
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        MainFrame.this.applet.stop();
        MainFrame.this.applet.destroy();
        System.exit(0);
      }
    });
    applet.setStub(this);
    setLayout(new BorderLayout());
    add("Center", applet);
    add("South", status);
    addNotify();
    Insets insets = getInsets();
    setSize(width + insets.left + insets.right,
            height + insets.top + insets.bottom
            + status.getPreferredSize().height);
    setVisible(true);
    new Thread(this).start();
  }

  // Runnable: start the applet as a browser would.
  public void run() {
    showStatus("Initializing " + applet.getClass().getName());
    applet.init();
    validate();
    showStatus("Starting " + applet.getClass().getName());
    applet.start();
    validate();
    showStatus("");
  }

  // AppletStub
  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return documentBase;
  }

  public URL getCodeBase() {
    return codeBase;
  }

  public String getParameter(String name) {
    return (String) parameters.get(name.toLowerCase());
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
    Insets insets = getInsets();
    setSize(width + insets.left + insets.right,
            height + insets.top + insets.bottom
            + status.getPreferredSize().height);
    validate();
  }

  // AppletContext
  public AudioClip getAudioClip(URL url) {
    return Applet.newAudioClip(url);
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name) {
    return name.equals(applet.getName()) ? applet : null;
  }

  public Enumeration getApplets() {
    Vector applets = new Vector();
    applets.addElement(applet);
    return applets.elements();
  }

  public void showDocument(URL url) {
    try {
      Desktop.getDesktop().browse(url.toURI());
    } catch (Exception e) {
      showStatus(e.toString());
    }
  }

  public void showDocument(URL url, String target) {
    showDocument(url);
  }

  public void showStatus(String text) {
    status.setText(text);
  }

  public void setStream(String key, InputStream stream) {
    if (stream == null) streams.remove(key);
    else streams.put(key, stream);
  }

  public InputStream getStream(String key) {
    return (InputStream) streams.get(key);
  }

  public Iterator getStreamKeys() {
    return streams.keySet().iterator();
  }
}
