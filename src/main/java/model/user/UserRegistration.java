package model.user;

import interfaces.ui.UserDetails;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import model.server.ServerRequest;

import util.Config;

/**
 * UserRegistration class for applet process
 */
public class UserRegistration extends UserDetails implements Serializable {

  static final long serialVersionUID = -8831789937609163501L;

  //User details
  protected String userName;
  protected String password;
  protected String name;
  protected String surname;
  protected String eMail;
  protected String phone;
  protected String fax;
  protected String[] address=new String[3];
  protected String city;
  protected String country;
  protected String zipcode;
  protected String machine;
  protected boolean forAIO = false;
  protected String title;
  protected int propietaryID = 4;
  protected float bkrpQuota;
  protected int ofrpQuota;
  protected String environment;
  /**
   * Shared by every instance until setNullSessionId clears it, so one id covers all sessions from
   * this machine.
   */
  protected static String staticSessionId;
  protected String sessionId;
  /**
   * Not serialized, so after default deserialization it is null until a constructor sets it again.
   */
  protected transient ServerRequest javaServer;

  public UserRegistration() {
    javaServer=new ServerRequest();

    //We are creating the SessionId just once for all the sessions so
    //we can obtain user activity easily
    if(staticSessionId==null){
      try {
        setEnvironment();
        machine = new StringBuffer(InetAddress.getLocalHost().getHostName())
            .append("/")
            .append(InetAddress.getLocalHost().getHostAddress()).toString();
      } catch (UnknownHostException ex) {
        ex.printStackTrace();
      }
      //The value assigned to staticSessionId is a random number to identify
      //one session from one machine
      if(staticSessionId==null){
        StringTokenizer st = new StringTokenizer((new Double(Math.random())).
            toString(),
            ".");
        st.nextToken();
        staticSessionId = (new StringBuffer(String.valueOf(machine))).append(st.nextToken())
            .toString();
      }
    }
    // Every instance gets the same shared id unless setUniqueID later overrides it.
    sessionId = staticSessionId;
  }

  /**
   * New user constructor
   */
  public UserRegistration(String userIn, String password,
                          String title, String name, String surname,
                          String eMailAdd, String phone,
                          String phone2, String addressOne, String addressTwo,
                          String addressThree, String town, String country,
                          double bkrpQuota, int ofrpQuota) throws
      Exception {
    // This constructor sets neither machine nor sessionId.
    this.userName = userIn;
    javaServer=new ServerRequest();
    this.password = password;
    this.name = name;
    this.surname = surname;
    this.title=title;
    this.eMail = eMailAdd;
    this.phone = phone;
    this.fax = phone2;
    address[0] = addressOne;
    address[1] = addressTwo;
    address[2] = addressThree;
    this.city = town;
    this.country = country;
    this.ofrpQuota=ofrpQuota;
    // The double quota is narrowed to float and may lose precision.
    this.bkrpQuota = (float)bkrpQuota;
  }

  /**
   * New user constructor - new API
   */
  public UserRegistration(String userIn, String password,
                          String title, String name, String surname,
                          String eMailAdd, String phone,
                          String phone2, String addressOne, String addressTwo,
                          String addressThree, String town, String region,
                          String zipcode, float bkrpQuota) throws Exception {
  }

  public UserRegistration(Vector vector) {
  }

  /**
   * @return true if the first address line, the city or the country is empty
   */
  public boolean addressIsEmpty() {
    // All three values must be non-null, or trim throws NullPointerException.
    return (getAddress1().trim().length()==0 ||
            getCity().trim().length()==0 ||
            getCountry().trim().length()==0);
  }

  /**
   * Changes user password
   */
  public void changePassword(String actualPassword,String newPassword) throws Exception {
    // The stored password is already hashed with the same salt by login and register, so both
    // inputs are hashed before comparing.
    actualPassword = Jcrypt.crypt("d3", actualPassword);
    newPassword = Jcrypt.crypt("d3", newPassword);

    if(this.password.equals(actualPassword)) {
      // The server is called before the local hash is replaced, so if it throws, the old password
      // is kept.
      javaServer.changeUserPassword(userName,actualPassword,newPassword,"","");
      this.password = newPassword;
    }
    else
      throw new UserException("Incorrect password");
  }

  /**
   * Changes the user address with the given data
   */
  public void changeUserRegistration(String name, String surname,
                                     String title, String address1,
                                     String address2, String city, String state,
                                     String zipcode, String country, String email,
                                     String phone1, String phone2) throws Exception {

    /* Checks the e-mail to have @ character, and just one..so the user can not put many e-mail in this textfield*/
    if (email.indexOf("@") == -1)
      throw new UserException("Invalid e-mail address, it should have the @ character");

    if(new StringTokenizer(email).countTokens()>1)
      throw new UserException("Invalid e-mail address, please enter just one address");

    this.name = name;
    this.surname = surname;
    this.title=title;
    this.eMail = email.trim();

    this.phone = phone1;
    this.fax = phone2;
    address[0] = address1;
    address[1] = address2;
    this.city = city;
    this.country = country;

    try{
      // Machine is refreshed because the whole object is sent to the server.
      machine = new StringBuffer(InetAddress.getLocalHost().getHostName())
          .append("/")
          .append(InetAddress.getLocalHost().getHostAddress()).toString();
    }
    catch(UnknownHostException ex){
      // Replaced with "unknown" so the update still runs without host information.
      machine = "unknown";
    }
    javaServer.updateUserRegistration(this);
  }

  /**
   * It fills the user details from the data stored in the object that is passed
   * as a parameter
   */
  public  void fillDetails(UserRegistration user) throws Exception  {
    // Copies the profile and quotas only; userName, password, machine and session id are left
    // unchanged.
    title = user.title;
    name = user.name;
    surname = user.surname;
    eMail = user.eMail;
    phone = user.phone;
    fax = user.fax;
    address[0] = user.address[0];
    address[1] = user.address[1];
    address[2] = user.address[2];
    city = user.city;
    country = user.country;

    bkrpQuota = user.bkrpQuota;
    ofrpQuota=user.ofrpQuota;
  }

  /**
   * @return the user first address
   */
  public String getAddress1() {
    return address[0];
  }

  /**
   * @return the user second address
   */
  public String getAddress2() {
    return address[1];
  }

  /**
   * @return the user bkrpQouta
   */
  public double getBkrpQuota() {
    return bkrpQuota;
  }

  /**
   * @return the user city
   */
  public String getCity() {
    return city;
  }

  /**
   * @return the user country
   */
  public String getCountry() {
    return country;
  }

  /**
   * @return the user e-mail
   */
  public String getEmail() {
    return eMail;
  }

  /**
   * @return the environment
   */
  public String getEnvironment() {
    return environment;
  }

  /**
   * @return the user fax number
   */
  public String getFax() {
    return fax;
  }

  /**
   * @return an empty string
   */
  public String getInstitute() {
    return "";
  }

  /**
   * @return the host name and IP of the machine from we are making the login
   */
  public String getMachine() {
    return machine;
  }

  /**
   * @return the user title and name
   */
  public String getName() {
    // A null title is printed as "null", for example "null Smith".
    return new StringBuffer(String.valueOf(title)).append(" ").append(name).toString();
  }

  /**
   * @return the user ofrpQuota
   */
  public int getOfrpQuota() {
    return ofrpQuota;
  }

  /**
   * @return the user password
   */
  public String getPassword() {
    return password;
  }

  /**
   * @return an empty string
   */
  public String getPasswordCrypted() {
    return "";
  }

  /**
   * @return the user phone number
   */
  public String getPhone() {
    return phone;
  }

  /**
   * @return the identification number of the propietary of
   * the applet running.
   */
  public int getPropietaryID() {
    return propietaryID;
  }

  /**
   * @return the user initial quota
   */
  public double getQuota() {
    return bkrpQuota;
  }

  /**
   * @return the remaining quota of this user
   */
  public double getRemainingBkrpQuota() throws Exception{
    return javaServer.getRemainingQuota(userName);
  }

  /**
   * @return the remaining quota of this user
   */
  public int getRemainingOfrpQuota() throws Exception{
    // The cast truncates toward zero, so 3.9 becomes 3.
    int ofrp = (int)javaServer.getRemainingQuota(userName);
    return ofrp;
  }

  /**
   * @return the remaining quota of this user
   */
  public double getRemainingQuota() throws Exception{
    return getRemainingBkrpQuota();
  }

  /**
   * @return an empty string
   */
  public String getState() {
    return "";
  }

  /**
   * @return the user surname
   */
  public String getSurname() {
    return surname;
  }

  /**
   * @return the user title
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return the town (city) where the user lives
   */
  public String getTown() {
    return getCity();
  }

  /**
   * @return the unique identification for this applet in the session
   */
  public String getUniqueID() {
    return sessionId;
  }

  /**
   * @return the username
   */
  public String getUserID() {
    return userName;
  }

  /**
   * @return an empty string
   */
  public String getZipcode() {
    return "";
  }

  /**
   * @return forAIO
   */
  public boolean isAio() {
    return forAIO;
  }

  /**
   * @return always false
   */
  public boolean isPrivileged() {
    return false;
  }

  /**
   * Login in the system with the given user and password
   */
  public void login(String userIn, String password) throws Exception {
    userName = userIn;

    // The server receives the upper-cased name and the hashed password.
    userName = userName.toUpperCase();
    password = Jcrypt.crypt("d3", password);
    this.password = password;

    //If the user is trying to log as the dataBaseUser this code shouldn't be
    //executed
    if(!userIn.equals(Config.dataBaseUser))
      fillDetails(javaServer.loginUser(this, userName, password));

    // Unlike the no-argument constructor, environment and machine are refreshed on every login.
    try {
      setEnvironment();
      machine = new StringBuffer(InetAddress.getLocalHost().getHostName())
          .append("/")
          .append(InetAddress.getLocalHost().getHostAddress()).toString();
    }
    catch (UnknownHostException ex) {
      ex.printStackTrace();
    }

    //The value assigned to staticSessionId is a random number to identify
    //one session from one machine. We are creating the SessionId just once
    //for all the sessions so we can obtain user activity easily
    if (staticSessionId == null) {
      StringTokenizer st = new StringTokenizer( (new Double(Math.random())).
                                               toString(),
                                               ".");
      st.nextToken();
      staticSessionId = (new StringBuffer(String.valueOf(machine))).append(st.nextToken())
          .toString();
    }
    sessionId = staticSessionId;
  }

  /**
   * Logs the user out of the system
   */
  public void logout() throws Exception {
    javaServer.logout(this);
  }

  /**
   * Creates a new user in the system with the given user and password, etc
   */
  public void register(String userIn, String password,
                       String name, String surname, String institute,
                       String addressOne, String addressTwo, String town,
                       String state, String zipcode, String nauticalPageNo,
                       String eMailAdd, String phone, String phone2) throws
      Exception {
    // The length is checked before upper-casing; eight characters are accepted and nine are
    // rejected.
    if(userIn.length()>8)
      throw new UserException("Username can not exceed 8 characters\nPlease select another one.");

    /* Checks the e-mail to have @ character, and just one..so the user can not put many e-mail in this textfield*/

    if (eMailAdd.indexOf("@") == -1)
      throw new UserException("Invalid e-mail address, it should have the @ character");

    if(new StringTokenizer(eMailAdd).countTokens()>1)
      throw new UserException("Invalid e-mail address, please enter just one address");

    this.userName = userIn.toUpperCase();
    this.password = Jcrypt.crypt("d3", password);
    this.name = name;
    this.surname = surname;
    this.title="";
    this.eMail = eMailAdd.trim();
    this.phone = phone;
    this.fax = phone2;
    address[0] = addressOne;
    address[1] = addressTwo;
    this.city = town;
    this.country = nauticalPageNo;

    try{
      machine = new StringBuffer(InetAddress.getLocalHost().getHostName())
          .append("/")
          .append(InetAddress.getLocalHost().getHostAddress()).toString();
    }
    catch(UnknownHostException ex){
      machine = "unknown";
    }
    javaServer.registerUser(this);

    // After registering, userName becomes the upper-cased Config.dataBaseUser rather than the new
    // user's name.
    userName = Config.dataBaseUser.toUpperCase();
  }

  /**
   * Set the environment information where this applet is running
   */
  public String setEnvironment() {
    // Each property is read in its own try, so a refused read skips only that part. A missing
    // property appends the text null.
    environment = "";
    try { environment = environment + System.getProperty("os.name") + "/"; }
    catch (Exception ex) {}
    try { environment = environment + System.getProperty("os.version") + "/"; }
    catch (Exception ex) {}
    try { environment = environment + System.getProperty("browser") + "/"; }
    catch (Exception ex) {}
    try { environment = environment + System.getProperty("browser.version") + "/"; }
    catch (Exception ex) {}
    try { environment = environment + System.getProperty("java.version"); }
    catch (Exception ex) {}

    return environment;
  }

  /**
   * Set the environment of the applet running
   */
  public void setEnvironment(String environment) {
    this.environment = environment;
  }

  /**
   * Set the machine name from where this applet is running
   */
  public void setMachine(String hostName) {
    machine = hostName;
  }

  public void setMachine(String host,boolean forAIO) {
    this.machine = host;
    this.forAIO = true;
  }

  /**
   * The next constructor or login will then build a new session id.
   */
  public static void setNullSessionId(){
    staticSessionId=null;
  }

  public void setPrivileged(boolean privileged) {

  }

  /**
   * Changes only this instance; the shared static id stays as it is.
   */
  public void setUniqueID(String uniqueID) {
    sessionId = uniqueID;
  }
}
