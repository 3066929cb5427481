/*
 * Contract for the model side of a session: fetching results a page at a time, choosing the
 * retrieve view, registering the user and ending the session.
 */
package interfaces.ui;

import java.util.Vector;

public interface ModelInterface {

public Vector getResults(int obsPerPage);
public void setDefaultRetrieveVector(AbstractView view);
public void setRetrieveVector(AbstractView view);
public void setRegistered(UserDetails user);
public void endSession();

}
