package model;

/**
 * Calls timeOut() on the monitored object when a started monitor
 * is not ended within the given time.
 */
public class MonitorThread extends Thread implements Runnable {
	protected NotifiableOnTimeOut monitored;
	protected int time;
	protected boolean timeOut=false,running=false;	

	public MonitorThread(NotifiableOnTimeOut monitored,int time) {
		super();
		this.monitored=monitored;
		this.time=time;
	}
	/**
	 * Only acts while a monitor is active. Clearing timeOut lets the pending timed wait end
	 * without calling timeOut.
	 */
	public synchronized void endMonitor() {
		if (timeOut) {
			timeOut=false;
			notify();
		}
	}
	public synchronized void run() {
		running = true;
		while (true) {
			try { 
				wait();
			} catch (InterruptedException e) { continue; }
			if (timeOut) {
				try {wait(time);} catch (InterruptedException e) { continue; }
				if (timeOut) {
					timeOut = false;
					// Exceptions are printed so the thread keeps monitoring.
					try{monitored.timeOut();} catch (Exception e) { e.printStackTrace();}
				}
			} 
	    } // while (true)
	}
	/**
	 * Starts the thread and waits until it is running.
	 */
	public synchronized void start() {
		super.start();
		
		try {
			// run sets running and enters wait under the same lock, so once running is seen, a
			// startMonitor notify cannot be lost.
			while (!running) {
				wait(100);
			}
		} catch (InterruptedException e) {}
	}
	public synchronized void startMonitor() {
		timeOut=true;
		notify();
	}
}
