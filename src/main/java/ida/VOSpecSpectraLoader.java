/*
 * Runnable that shows the spectra of an observation list in a VoSpec viewer, reached only through
 * reflection. It creates the viewer once, keeps it in obsCat.voSpec for reuse, and calls reset
 * first when asked to. When a list is given, FieldTools converts it into a spectrum set, the
 * viewer is shown, and the set is loaded under the title "ISO Results". Any failure is reported
 * through Inform and printed as a stack trace.
 */
package ida;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import model.vector.ObsList;

import util.Inform;

final class VOSpecSpectraLoader implements Runnable {

    private final ObsList list;
	private final ObsCat obsCat;
	private final boolean reset;

	VOSpecSpectraLoader(final boolean reset, final ObsList list, final ObsCat obsCat) {
	    this.reset = reset;
		this.list = list;
		this.obsCat = obsCat;
	}

	public void run() {
    
	    Object tmpObject;
	    Method tmpMethod;
		try {

            //	load the VO_Spec component dynamically
            final Class voSpecClass = Class.forName("obdavan.vospec.standalone.VoSpec");
		    // The viewer is built with its no-argument constructor only when none exists yet, so
		    // later runs reuse the same window.
		    if (obsCat.voSpec == null) {
            	final Constructor cons = voSpecClass.getConstructor(new Class[]{});
            	obsCat.voSpec = cons.newInstance(new Object[]{});
			}
			// Reset runs before anything is loaded, so a run with reset and a null list only
			// resets the viewer.
			if (reset) {
			    tmpMethod = voSpecClass.getMethod("reset", new Class[]{});
			    tmpObject = tmpMethod.invoke(obsCat.voSpec, new Object[]{});
			}
			
			if (list != null) {
				// get the spectrum set
				final Class fieldToolsClass = Class.forName("util.FieldTools");
				tmpMethod = fieldToolsClass.getMethod("generateSpectrumSetForVOSpec", new Class[]{ObsCat.obsListClass != null ? ObsCat.obsListClass : (ObsCat.obsListClass = ObsCat.classForName("model.vector.ObsList"))});
			    
				tmpObject = tmpMethod.invoke(null, new Object[]{list});
			    
			    // The viewer is shown before the set is loaded into it.
			    tmpMethod = voSpecClass.getMethod("show", new Class[]{});
			    tmpMethod.invoke(obsCat.voSpec, new Object[]{});
			    
			    // At this point tmpObject still holds the spectrum set returned by FieldTools, and
			    // it is passed as the second argument.
			    tmpMethod = voSpecClass.getMethod("loadSpectrumSet", new Class[]{ObsCat.classForName("java.lang.String"), Class.forName("obdavan.vospec.spectrum.SpectrumSet")});
			    tmpObject = tmpMethod.invoke(obsCat.voSpec, new Object[]{"ISO Results", tmpObject});
			}
		}
		catch (final Exception e) {
		    Inform.error(e.getMessage());
			e.printStackTrace();
		}
	}

}
