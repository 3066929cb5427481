/*
 * Declares access to the current registered user and whether a login has happened.
 */
package ida.interfaces;

import model.user.UserRegistration;

public interface MaintainsUserIdentification 
{
  public abstract UserRegistration getCurrentUser();

  public abstract void setCurrentUser(UserRegistration user);

  public abstract boolean userHasLoggedIn();
}
