/*
 * Hosts a second applet, whose class is named by the applet_class parameter, in its own frame,
 * while the page shows only a launch button and a read-only message area. init reads the page
 * parameters, builds that small UI, loads the class and, if autostart is set, launches after a
 * delay. kickoffNewApplet starts an AppletLoader thread that creates and initialises the applet,
 * then calls addApplet to place it in an AppletFrame and show it before starting it. The frames
 * vector counts open frames: the button is enabled only while fewer than MAX_APPLETS are open, and
 * closing a frame goes through removeFrame, which re-enables it. Byte data received as an Observer
 * update is passed on to the hosted applet.
 */
package util;

import guiElements.CloseAbleFrame;
import guiElements.ComponentFactory;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.SubordinateApplet;
import ida.interfaces.TextAreaAble;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import model.server.ServerRequest;

import netscape.security.PrivilegeManager;

public class AppletAnchor extends Applet
implements ActionListener, Observer 
{
  /**
   * With a limit of one, the button is disabled as soon as a single hosted applet is shown.
   */
  public final static int      MAX_APPLETS = 1;
  public static int      DEFAULT_FRAME_WIDTH = 980;
  public static int      MESSAGE_TEXT_COLUMNS = 48;
  static {
    // Evaluated once when the class loads, so every instance in this VM uses the narrower text
    // area under Java 2.
    if (Config.isJava2()) {
      MESSAGE_TEXT_COLUMNS = 40;
    }
  }
  public final static int      MESSAGE_TEXT_ROWS = 10;
  public final static int      DEFAULT_FRAME_HEIGHT = 800;
  public final static String   DEFAULT_FRAME_TITLE = "Subordinate Applet";
  public final static String   DEFAULT_ANCHOR_TITLE = "";
  public final static String   DEFAULT_BUTTON_STRING = "Start Main Applet";

  /**
   * Applet tag parameter names; for the launch and frame settings, a missing parameter falls back
   * to the defaults above.
   */
  public final static String   ANCHOR_TITLE_PARAM   = "anchor_title";
  public final static String   APPLET_CLASS_PARAM   = "applet_class";
  public final static String   AUTOSTART_PARAM      = "autostart";
  public final static String   BUTTON_STRING_PARAM  = "button_string";
  public final static String   FRAME_WIDTH_PARAM    = "frame_width";
  public final static String   FRAME_HEIGHT_PARAM   = "frame_height";
  public final static String   FRAME_TITLE_PARAM    = "frame_title";
  public final static String   REMOVEONSTOP_PARAM   = "removeonstop";

  /**
   * Only one loader thread runs at a time; loaderCount numbers them, so threads are named
   * AppletLoader0, AppletLoader1 and so on.
   */
  AppletLoader  loader = null;
  Applet        applet = null;
  int           loaderCount = 0;
  Class         appletClass ;
	Vector        frames;
  int           frameWidth;
  int           frameHeight;
  String        anchorTitle;
  String        buttonString;
  String        frameTitle;
  ButtonAble           button;
	TextAreaAble         messageArea;
	/**
	 * When set, getCodeBase answers with a URL taken from the server properties, cached in
	 * codeBase.
	 */
	boolean       aladinCodeBase = false;
	URL           codeBase;

	
	/**
   Handle the actionPerformed event from the main button
   using the old 1.0 event model
   */
	public boolean action(Event e, Object arg) {
		// Only the main button launches; returning false for other targets leaves the event
		// unhandled under the 1.0 event model.
		if (e.target.equals(button)) {
			kickoffNewApplet();
		}
		else {return false;}
		return true;
	}
	
	/**
	   Handle the actionPerformed event from the main button
	 */
	public void actionPerformed(ActionEvent e) {
		// Wraps the source in an old-style Event so both event models share one dispatch path.
		action(new Event(e.getSource(),0,null),null);
	}

	/**
		Handle the creating of the new applet appropriately, tie it into
		the frame on the screen
	 */
	public synchronized void addApplet(Applet applet) {
      
        this.applet = applet;
		AppletFrame frame = new AppletFrame(frameTitle, this);
        
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Each side is capped at screen size minus 50; e.g. a frameWidth of 980 on a 1024-wide
        // screen gives min(980, 974) = 974.
        frame.resize(Math.min(frameWidth,screenSize.width-50), Math.min(frameHeight, screenSize.height-50));

    frame.add("Center", applet);
        
    frame.validate();
		frame.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
		frame.move(Config.DEFAULT_FRAME_XPOS, Config.DEFAULT_FRAME_YPOS);
		frame.show();
		// The frame is registered before the button update below so that numApplets already counts
		// it.
		frames.addElement(frame);
		// If we don't allow multiple applets, disable the button
		button.setEnabled(numApplets() < MAX_APPLETS);
	}

	/**
	 Add a message to our message window and display
	 the last message
	 */
	public void addMessage(String message) {
		messageArea.appendText("\n" + message);
		// perform a scroll ..
		int pos = messageArea.getText().length();
		// Selecting the last character and then collapsing the caret to the end makes the text
		// area scroll to the newest message.
		messageArea.select(pos-1,pos);
		messageArea.select(pos,pos);
	}

	
	public void destroy() {
		Enumeration e = frames.elements();
		while (e.hasMoreElements()) {
			AppletFrame frame = (AppletFrame) e.nextElement();
			removeFrame(frame);
		}
		// Later calls from closing frames still work because numApplets and removeFrame test
		// frames for null.
		frames = null;
		// Stops a loader thread that may still be creating an applet.
		if (loader != null) loader.stop();
		loader = null;
		appletClass = null;
		button      = null;
		messageArea = null;
		removeAll();
		validate();
		System.runFinalization();
		System.gc();
		Toolkit.getDefaultToolkit().sync();
	}
	
	/**
	 * Returns the Aladin codebase from the server properties when enabled,
	 * otherwise the applet's own codebase.
	 */
  public URL getCodeBase() {
	  return getCodeBase(aladinCodeBase);
  }

  public URL getCodeBase(boolean alaC) { 
	  if ( !aladinCodeBase ) 
		  return super.getCodeBase();
	  else {
		  // The server lookup runs once; if it fails for any reason, the applet's own codebase is
		  // cached instead and returned from then on.
		  if (codeBase == null) 
			try
			{
				codeBase =  new URL((new ServerRequest()).getProperty("aladinCodebase"));
			}
			catch (Exception e) 
			{
				codeBase	= super.getCodeBase();
			} 
		return codeBase;
	  }
  }

  public void init() {
		frames = new Vector();

		if (getParameter(FRAME_WIDTH_PARAM) != null) {
			// A non-numeric value makes parseInt throw, and nothing here catches it, so init stops
			// before the UI is built.
			frameWidth = Integer.parseInt(getParameter(FRAME_WIDTH_PARAM));
		} else {
			frameWidth = DEFAULT_FRAME_WIDTH;
		}
		if (getParameter(FRAME_HEIGHT_PARAM) != null) {
			frameHeight = Integer.parseInt(getParameter(FRAME_HEIGHT_PARAM));
		} else {
			frameHeight = DEFAULT_FRAME_HEIGHT;
		}
    try {
      // The version comes from util.PmaVersion loaded by reflection; if that class is missing or
      // fails the cast, the Throwable is swallowed and frameTitle stays null.
      PmaVersionInterface pvi =
      (PmaVersionInterface) Class.forName("util.PmaVersion").newInstance();
      if (getParameter(FRAME_TITLE_PARAM) != null) {
        frameTitle = getParameter(FRAME_TITLE_PARAM) + " " + pvi.getVersion();
      } else {
        frameTitle = "Subordinate Applet " + pvi.getVersion();
      }
    } catch (Throwable t) {}
		if (getParameter(ANCHOR_TITLE_PARAM) != null) {
			anchorTitle = getParameter(ANCHOR_TITLE_PARAM);
		} else {
			anchorTitle = DEFAULT_ANCHOR_TITLE;
		}
		if (getParameter(BUTTON_STRING_PARAM) != null) {
			buttonString = getParameter(BUTTON_STRING_PARAM);
		} else {
			buttonString = DEFAULT_BUTTON_STRING;
		} 
		setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
        setName( getParameter("NAME") );
		Container buttonPanel = LPanel.createPanel();
		buttonPanel.setLayout(new StackLayout(0));
        buttonPanel.setName("buttonPanel"+buttonPanel.getName());
		button = ComponentFactory.createButton(buttonString, 100, this); 
		buttonPanel.add("Center", (Component) this.button);
		messageArea   = ComponentFactory.createTextArea("", MESSAGE_TEXT_ROWS, MESSAGE_TEXT_COLUMNS);
		messageArea.setEditable(false);
		setLayout(new StackLayout(1));
		if ((anchorTitle != null) && (anchorTitle != "")) {
			add((Component) ComponentFactory.createLabel(anchorTitle, ComponentFactory.LEFT));
		}
		add(buttonPanel);
		add((Component) messageArea);
		validate();
		layout();
		// Reported before the class is loaded, so the user sees the configured name even when
		// loading fails.
		addMessage("Set to launch applet: " + getParameter(APPLET_CLASS_PARAM));
		try {
			// A missing applet_class parameter makes Class.forName throw, which is handled below
			// just like a failed load.
			appletClass         = Class.forName(getParameter(APPLET_CLASS_PARAM));
			String autostartVal = getParameter(AUTOSTART_PARAM);
			if (autostartVal != null) {
				try 
				{
					// The autostart value is a delay in milliseconds, e.g. "2000" waits two
					// seconds before launching; a non-numeric value is caught below and disables
					// the button.
					Thread.sleep((Long.valueOf(autostartVal)).longValue());
				} catch (InterruptedException ie)
				{
          // ignored
				}
				kickoffNewApplet();
                
			}
		} catch (Exception e) { 
            e.printStackTrace();
            
            String msg = 
                "\nFailure loading the applet file, this is normally\n" +
                "due to a network problem.\n\n";
            // The browser system property selects which reload instructions are shown.
            if (Config.NETSCAPE.equals(System.getProperty("browser"))) {
              msg += "Please try to reload the applet file by clicking on \n" +
                     "the \"Reload\" button while holding down the shift key.";
            } else if (Config.EXPLORER.equals(System.getProperty("browser"))) {
              msg += "Please try to reload the applet file by clicking on \n" +
                     "the \"Refresh\" button while holding down the control key.";
            } else {  
              msg += "Please try to reload the page.";
            }
            addMessage(msg);
			button.setEnabled(false);
			stop();
		}
	}

	/**
	   Start a new applet thread
	 */
	public synchronized boolean kickoffNewApplet() {
		// If there's already an applet loading, skip out
		if ((loader == null) || (loader.isAlive() == false)) {
      		if (loader != null) loader.stop();
			loader = new AppletLoader(loaderCount++, this, appletClass);
			loader.start();
			// The button stays disabled until addApplet or removeFrame updates it from the frame
			// count.
			button.setEnabled(false);
			return true;
		}
		return false;
  }

	public synchronized int numApplets() {
    if (frames != null ) {
      return frames.size();
    } else {
      return 0;
    }
  }

	public synchronized void removeFrame(  AppletFrame frame ) {
		// Drops the reference to the hosted applet whenever any frame is removed.
		applet = null;
		if (frames != null ) {
			frames.removeElement(frame);
        }
	   if ( button != null ) {
		 button.setEnabled(numApplets() < MAX_APPLETS);
		} 
					
		// Under this browser, closing any hosted frame ends the whole VM.
		if (Config.ACME.equals(System.getProperty("browser"))) {
			System.exit(0);
    	}
	}
	
	public void start() {
	}

	public void stop() {
		// Only the presence of the parameter matters; its value is ignored.
		if (getParameter(REMOVEONSTOP_PARAM) != null) {
			Enumeration e = frames.elements();
			while (e.hasMoreElements()) {
				AppletFrame frame = (AppletFrame) e.nextElement();
				removeFrame(frame);
			}  
		}
	}

	public void useAladinCodeBase ( boolean use ) {
		aladinCodeBase = use ;
	}

	/**
	 * Passes byte data on to the hosted applet, launching it first if needed.
	 */
	public void update(java.util.Observable arg0, Object arg)
	{
		    // Arguments that are not byte arrays are ignored.
		    if (!(arg instanceof byte[])) { return; }
	        // Launches the hosted applet first if no frame is open yet.
	        if (numApplets() < MAX_APPLETS) {
	            kickoffNewApplet();
	        }
	        while((applet == null) || applet.isActive()) {
	            try { wait(500L); } catch(Exception e) {}
	        }
	    ((Observer) applet).update(null, arg);
        }

		
	class COMClassObject
	{

	  COMClassObject(){}
	}
    
	class AppletFrame extends CloseAbleFrame {
	  AppletAnchor anchor;
	  public AppletFrame(String title, AppletAnchor anchor) {
		    super(title);
		    this.anchor = anchor;
		  }
   
		  public void dispose() {
		    ((Applet) getComponent(0)).destroy();
		    anchor.removeFrame(this);
		    super.dispose();
		  }
  
		  public boolean handleEvent(Event e) {
		    // Clicking the window's close box disposes the frame, which in turn destroys the
		    // applet and unregisters the frame.
		    if (e.id == Event.WINDOW_DESTROY)  {
		      dispose();
		    }
		    return super.handleEvent(e);
		  }
	}

  class AppletLoader extends Thread {
    AppletAnchor anchor;
    Class appletClass;
		public AppletLoader(int loaderIndex, AppletAnchor anchor, Class appletClass) {
      super("AppletLoader" + loaderIndex);
      this.anchor         = anchor;
			this.appletClass = appletClass;
    }

		public void run() {
		  try {
        // The browser-specific privilege request is made only on runtimes older than Java 2.
        if (Config.isJava2() == false) {
  			  PrivilegeManager.enablePrivilege("UniversalPropertyRead");
        }
  			// Sets the default locale for the whole VM, not only for the hosted applet.
  			Locale.setDefault( new java.util.Locale("en", "US"));			
				Applet newApplet = (Applet) appletClass.newInstance();
          // getParameter here belongs to the enclosing AppletAnchor, so the new applet takes the
          // anchor's NAME parameter.
          newApplet.setName( getParameter("NAME") );
		        if (newApplet instanceof SubordinateApplet)
				{
          ((SubordinateApplet)newApplet).setTopLevelApplet(anchor);
        }
				anchor.addMessage("About to initialise applet");
        new FontSet().initialize();
        // init runs before the applet is placed in a frame, and start runs only after the frame is
        // shown.
        newApplet.init();
				anchor.addApplet(newApplet);
        newApplet.start();
        } catch (Throwable t) {
            anchor.addMessage("\nFailure creating applet:" +"\n\n"+
                t.getMessage());
            t.printStackTrace();
            // Errors are reported and then rethrown, which ends this thread; other exceptions are
            // only reported.
            if (t instanceof Error) {
              throw (Error) t;
            }
        }
      }
  }
}
