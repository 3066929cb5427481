package ida;

import java.awt.Container;

final class ObsCatClosure4 implements Runnable {
		            
    private final ObsCat obsCat;
	private final Container container;

	ObsCatClosure4(final ObsCat obsCat, final Container container) {
		this.obsCat = obsCat;
		this.container = container;
	}

	public void run() {

	    synchronized(ObsCat.getFindables()) {
	        obsCat.getFindableElements(container, ObsCat.getFindables(), null, null);
	    }
	}

}
