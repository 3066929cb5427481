/*
 * Stand-in for the archive server's per-user state (query stack, marks, lists, basket,
 * requests): one Session per user id, holding named values for the handlers; ended at logout.
 */
package javaserver;

import java.util.Hashtable;

import interfaces.ui.UserDetails;

public class Session extends Hashtable {

  static Hashtable sessions = new Hashtable();

  /** The session of a user id (upper case; no id is the anonymous "GUEST"). */
  public static Session of(String user) {
    String id = user == null ? "GUEST" : user.toUpperCase();
    synchronized (sessions) {
      Session s = (Session) sessions.get(id);
      if (s == null) sessions.put(id, s = new Session());
      return s;
    }
  }

  public static Session of(UserDetails user) {
    return of(user == null ? null : user.getUserID());
  }

  public static void end(String user) {
    sessions.remove(user == null ? "GUEST" : user.toUpperCase());
  }
}
