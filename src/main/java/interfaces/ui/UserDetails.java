/*
 * Abstract user account. Its factories build a UserRegistration empty, from individual profile
 * fields, or from a record Vector. The two field-based factories differ only in how flag and quota
 * are typed: the double/int form converts its values and forwards to the String/float form, which
 * calls the UserRegistration constructor. Implementations cover registration, login, quota queries
 * and accessors for identity, machine, environment and privilege.
 */
package interfaces.ui;

import java.util.Vector;

import model.user.UserRegistration;

public abstract class UserDetails {
public static UserDetails getUserRegistration() {
    return new UserRegistration();
}
  
public static UserDetails getUserRegistration(String user, String pass,
                                              String name, String surname,
                                              String email, String machine,
                                              String environment, String ID,
                                              String organization,
                                              String address, String city,
                                              String country, String phone,
                                              double quota, int flag) throws Exception {
    // Converts and reorders the last two arguments, so flag 3 with quota 12.5 becomes "3" and
    // 12.5f. The float cast can lose precision: a quota of 0.1 arrives as the nearest float value.
    return getUserRegistration(user, pass, name, surname, email, machine,
                               environment, ID, organization, address, city,
                               country, phone, String.valueOf(flag), (float) quota);
}

public static UserDetails getUserRegistration(String user, String pass,
                                              String name, String surname,
                                              String email, String machine,
                                              String environment, String ID,
                                              String organization,
                                              String address, String city,
                                              String country, String phone,
                                              String flag, float quota) throws Exception {
    // Builds the registration directly from the arguments, and any exception from the constructor
    // reaches the caller through the declared throws Exception.
    UserRegistration reg = new UserRegistration(user, pass, name, surname, email,
                                                machine, environment, ID,
                                                organization, address,
                                                city, country, phone, flag,quota);
    return reg;
}

/**
 * The record's layout must be whatever the UserRegistration constructor expects.
 */
public static UserDetails getUserRegistration(Vector record) {
   return new UserRegistration(record);
}

/**
 * Takes the concrete UserRegistration type, not UserDetails.
 */
public abstract void fillDetails(UserRegistration userdet) throws Exception;

/**
 * Takes the flag as a String and has no quota argument, unlike the field-based factories.
 */
public abstract void register(String user, String pass, String name,
                              String surname, String email, String machine,
                              String environment, String ID,
                              String organization, String address,
                              String city, String country, String phone,
                              String flag) throws Exception;

public abstract void login(String user, String pass) throws Exception;

public abstract String getUniqueID();

/**
 * Unlike getQuota, this may throw, so callers must handle failure.
 */
public abstract double getRemainingQuota() throws Exception;

public abstract String getEnvironment();

public abstract String getMachine();

public abstract void setMachine(String machine);

/**
 * The overload with a force flag sits alongside the plain setter.
 */
public abstract void setMachine(String machine, boolean force);

/**
 * Both a crypted and a plain password getter are part of the contract.
 */
public abstract String getPasswordCrypted();

public abstract String getPassword();

public abstract String getName();

public abstract String getSurname();

public abstract double getQuota();

public abstract String getUserID();

public abstract String getEmail();


public abstract void setUniqueID(String ID);

public abstract boolean isPrivileged();

public abstract void setPrivileged(boolean bool);

public abstract void setEnvironment(String env);

public abstract String setEnvironment();

}
