/*
 * Runnable that makes sure an Aladin viewer is running and then loads the images of one
 * observation list into it, all through reflection. On the first run, or after its window was
 * closed, it launches Aladin, stores the returned applet and its parent in the shared ObsCat
 * fields, and registers a close listener on that parent. If a list is given, it shows a wait
 * message and then runs the command string that FieldTools builds for the list. Any failure is
 * reported through Inform and printed as a stack trace.
 */
package ida;

import cds.tools.ExtApp;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

import model.vector.ObsList;

import util.AppletAnchor;
import util.Config;
import util.Inform;

/**
 * Launches Aladin if needed and loads the images of the given list into it.
 */
final class AladinImageLoader implements Runnable {

    private final ObsList list;
	private final ObsCat obsCat;

	AladinImageLoader(final ObsList list, final ObsCat obsCat) {
		this.list = list;
		this.obsCat = obsCat;
	}

	public void run() {
    
	    Method tmpMethod;
		try {

		    // display the list of entries on Aladin
		    // load the Aladin class
		    if (obsCat.aladinApplet == null) {
		        
		        // The host applet is switched to Aladin's code base only while the Aladin class is
		        // loaded and launched, and is switched back right after the launch.
		        if (obsCat.applet != null && obsCat.applet instanceof AppletAnchor)
		          ((AppletAnchor)obsCat.applet).useAladinCodeBase(true);
		        
		        final Class aladinClass = Class.forName("cds.aladin.Aladin");
		        // When the browser system property equals Config.ACME, only the option string is
		        // passed to launch; otherwise the host applet is passed as well.
		        if (Config.ACME.equals(System.getProperty("browser"))) {
				    tmpMethod = aladinClass.getMethod("launch", new Class[]{ObsCat.classForName("java.lang.String")});
				    obsCat.aladinApplet = (Applet) tmpMethod.invoke(null, new Object[]{"-from=ESA/XSA"});
				    
		        }else{
				    tmpMethod = aladinClass.getMethod("launch", new Class[]{ObsCat.classForName("java.lang.String"), ObsCat.classForName("java.applet.Applet") });
				    obsCat.aladinApplet = (Applet) tmpMethod.invoke(null, new Object[]{"-from=ESA/XSA", obsCat.applet});
			    }  

				if (obsCat.applet != null && obsCat.applet instanceof AppletAnchor)
		          ((AppletAnchor)obsCat.applet).useAladinCodeBase(false);
				
				// The parent is kept so that the close listener, and AladinWindowCloser, can
				// dispose the window later.
				obsCat.aladinParent = obsCat.aladinApplet.getParent();
				
	            if (obsCat.aladinParent != null && obsCat.aladinParent instanceof Frame) {
	                final WindowAdapter windowClosingAdapter = new WindowAdapter() {
	                    public void windowClosing (final WindowEvent evt) {
	                        ((Frame)obsCat.aladinParent).dispose();
	                        // Clearing the shared applet makes the next run launch Aladin again,
	                        // instead of sending commands to a closed viewer.
	                        obsCat.aladinApplet = null;
	                    }
	                };
	                ((Frame)obsCat.aladinParent).addWindowListener(windowClosingAdapter);
	            }
	        }
		    
		    // A null list only launches the viewer without loading anything.
		    if (list != null) {
				((ExtApp)obsCat.aladinApplet).execCommand("info ... Image is being loaded, please wait! ...");
	
		        // get the commands string
				final Class fieldToolsClass = Class.forName("util.FieldTools");
				// The ObsList class is looked up once and cached in a static field on ObsCat for
				// later calls.
				tmpMethod = fieldToolsClass.getMethod("generateImagesForAladin", new Class[]{ObsCat.obsListClass != null ? ObsCat.obsListClass : (ObsCat.obsListClass = ObsCat.classForName("model.vector.ObsList"))});
				final String commands = (String)tmpMethod.invoke(null, new Object[]{list});
	
		        ((ExtApp)obsCat.aladinApplet).execCommand(commands);
			}
		}
		catch (final Exception e) {
		    Inform.error(e.getMessage());
			e.printStackTrace();
		}
	}

}
