/*
 * Runnable that fills the shared findables collection from the given container, holding its
 * monitor the whole time, so that readers synchronizing on it never see a half-built collection.
 */
package ida;

import java.awt.Container;

final class FindablesCollector implements Runnable {
		            
    private final ObsCat obsCat;
	private final Container container;

	FindablesCollector(final ObsCat obsCat, final Container container) {
		this.obsCat = obsCat;
		this.container = container;
	}

	public void run() {

	    synchronized(ObsCat.getFindables()) {
	        obsCat.getFindableElements(container, ObsCat.getFindables(), null, null);
	    }
	}

}
