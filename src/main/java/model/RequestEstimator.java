/*
 * Callbacks reporting estimated FTP download time, product size and completion.
 */
package model;

public interface RequestEstimator {
	public void showFTPDownloadTime(int kind,double estimatedTimeMinutes);
	public void showProductSize(double sizeInMBytes);
	public void threadTerminated(Exception error);

}
