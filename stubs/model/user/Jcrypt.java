// Stand-in for model.user.Jcrypt (a Java port of Unix crypt(3)): hands on
// to commons-codec's UnixCrypt, whose arguments come the other way round.
package model.user;

import org.apache.commons.codec.digest.UnixCrypt;

public class Jcrypt {

  public static String crypt(String salt, String original) {
    return UnixCrypt.crypt(original, salt);
  }
}
