// Stand-in for ext.nom.tam.util.BufferedDataInputStream (the archive's copy
// of nom.tam.util): the served nom-tam-fits class under the ext name.
package ext.nom.tam.util;

import java.io.InputStream;

public class BufferedDataInputStream
  extends nom.tam.util.BufferedDataInputStream {

  public BufferedDataInputStream(InputStream in, int bufLength) {
    super(in, bufLength);
  }
}
