/*
 * Callback contract through which a running query reports back to its caller. It covers the start,
 * result and errors of position resolution, messages, thread termination with an error or a
 * message, and a choice among several candidate positions.
 */
package interfaces.ui;

import java.util.Vector;

public interface QueryMonitor {

public void showPosition(PositionInterface position,int type);
public void showResolutionInitiated(int type);
public void showResolutionError(String name,int type);
public void showResolutionError(String name,int type, String service);
public void showSSO(String message);
public void threadTerminated(Exception error);
public void threadTerminated(String message);
public AbstractCoordinates selectPosition(Vector names, Vector positions,
                                          int type);

}
