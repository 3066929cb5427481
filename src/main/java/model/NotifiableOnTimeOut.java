/*
 * Callback for objects notified when a monitored operation times out.
 */
package model;

public interface NotifiableOnTimeOut {
	public abstract void timeOut();
}
