/*
 * Stand-in for the archive server's user table: loginUser (checks the crypt hash the client
 * sends), logout, registerUser, changeUserPassword, updateUserRegistration, getRemainingQuota.
 * Kept in memory, seeded from users.txt beside the server.
 */
package javaserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import interfaces.ui.UserDetails;
import model.user.UserRegistration;

public class Users {

  /** Quotas of a newly registered account: data volume (MB) and number of requests. */
  static final float NEW_QUOTA = 2000f;
  static final int NEW_REQUESTS = 20;

  /** One account; v holds user, password hash, title, name, surname, email, phone, fax, address 1-3, city, country. */
  public static class Account {
    public String[] v = new String[13];
    public float bkrp;
    public int ofrp;
    public float remaining;

    UserRegistration registration() throws Exception {
      return new UserRegistration(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], bkrp, ofrp);
    }
  }

  static Hashtable accounts = new Hashtable();

  /** The user each client (UserDetails.getUniqueID) last logged in or queried as. */
  static Hashtable last = new Hashtable();

  public Users() throws Exception {
    BufferedReader r = new BufferedReader(new InputStreamReader(JavaServer.data("users.txt"), "UTF-8"));
    boolean header = true;
    for (String line; (line = r.readLine()) != null;) {
      if (line.startsWith("#") || line.trim().length() == 0) continue;
      if (header) { header = false; continue; }
      String[] f = line.split("\\|", -1);
      Account a = new Account();
      System.arraycopy(f, 0, a.v, 0, 13);
      a.bkrp = Float.parseFloat(f[13]);
      a.ofrp = Integer.parseInt(f[14]);
      a.remaining = Float.parseFloat(f[15]);
      accounts.put(a.v[0], a);
    }
    r.close();
  }

  public static Account account(String user) throws Exception {
    Account a = user == null ? null : (Account) accounts.get(user.toUpperCase());
    if (a == null) throw new Exception("Unknown user " + user);
    return a;
  }

  public Vector loginUser(Vector request) throws Exception {
    String user = (String) request.elementAt(2);
    Account a = (Account) accounts.get(user.toUpperCase());
    if (a == null || !a.v[1].equals(request.elementAt(3)))
      throw new Exception("Incorrect user name or password");
    String client = ((UserDetails) request.elementAt(1)).getUniqueID();
    // the results and the basket the client shows (kept under the user it last logged in or
    // queried as, at first the anonymous GUEST) stay with the new user
    moveResults(Session.of(client == null ? null : (String) last.get(client)), Session.of(user));
    used(client, user);
    return JavaServer.one(a.registration());
  }

  public Vector logout(Vector request) {
    String user = ((UserDetails) request.elementAt(1)).getUserID();
    moveResults(Session.of(user), Session.of((String) null));
    used(((UserDetails) request.elementAt(1)).getUniqueID(), null);
    Session.end(user);
    return JavaServer.one("User " + user + " logged out");
  }

  /** Notes the user a client acts as (a guest logs in on the client only: its queries tell). */
  static void used(String client, String user) {
    if (client == null) return;
    if (user == null) last.remove(client);
    else last.put(client, user);
  }

  /** Moves the stored query results (javaserver.Queries) and the basket of a session to another one. */
  static void moveResults(Session from, Session to) {
    if (from == to) return;
    String[] names = {"stack", "unstacked", "positionInStack", "basket"};
    for (int i = 0; i < names.length; i++) {
      Object o = from.remove(names[i]);
      if (o != null) to.put(names[i], o);
    }
  }

  public Vector registerUser(Vector request) throws Exception {
    UserRegistration u = (UserRegistration) request.elementAt(1);
    synchronized (accounts) {
      if (accounts.get(u.getUserID()) != null)
        throw new Exception("The user name " + u.getUserID() + " is already taken.\nPlease select another one.");
      Account a = new Account();
      a.v[0] = u.getUserID();
      a.v[1] = u.getPassword();
      fill(a, u);
      a.bkrp = NEW_QUOTA;
      a.ofrp = NEW_REQUESTS;
      a.remaining = NEW_QUOTA;
      accounts.put(a.v[0], a);
    }
    return JavaServer.one("User " + u.getUserID() + " registered");
  }

  public Vector changeUserPassword(Vector request) throws Exception {
    Account a = account((String) request.elementAt(1));
    if (!a.v[1].equals(request.elementAt(2))) throw new Exception("Incorrect password");
    a.v[1] = (String) request.elementAt(3);
    return JavaServer.one("Password of " + a.v[0] + " changed");
  }

  public Vector updateUserRegistration(Vector request) throws Exception {
    UserRegistration u = (UserRegistration) request.elementAt(1);
    Account a = account(u.getUserID());
    fill(a, u);
    return JavaServer.one("Details of " + a.v[0] + " updated");
  }

  public Vector getRemainingQuota(Vector request) throws Exception {
    return JavaServer.one(new Float(account((String) request.elementAt(1)).remaining));
  }

  /** Copies the details the client sends; name and the third address line have no getter. */
  static void fill(Account a, UserRegistration u) throws Exception {
    String[] address = (String[]) field(u, "address");
    a.v[2] = u.getTitle();
    a.v[3] = (String) field(u, "name");
    a.v[4] = u.getSurname();
    a.v[5] = u.getEmail();
    a.v[6] = u.getPhone();
    a.v[7] = u.getFax();
    a.v[8] = address[0];
    a.v[9] = address[1];
    a.v[10] = address[2];
    a.v[11] = u.getCity();
    a.v[12] = u.getCountry();
  }

  static Object field(UserRegistration u, String name) throws Exception {
    java.lang.reflect.Field f = UserRegistration.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(u);
  }
}
