package model.server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.Hashtable;

import model.fields.resolvers.Resolver;
import model.vector.OrderedHashtable;

import netscape.security.PrivilegeManager;

/**
 * Hashtable containing Iras configuration information
 */
public class IrasConfig extends Hashtable implements Serializable {

  static final long serialVersionUID = 6102518963604547904L;
  /** Iras server URL */
  public static final String BASE_URL="http://irsa.ipac.caltech.edu/cgi-bin/ISSA/nph-issa";

  /** ISSA application URL */
  public static final String ISSA_URL="http://irsa.ipac.caltech.edu/applications/ISSA/";

  /** Object key word for Iras server */
  public static final String OBJECT_ID = "objstr";

  /** Radius key word for Iras server */
  public static final String RADIUS_ID = "size";

  /** Band key word for Iras server */
  public static final String BAND_ID = "band";

  /** Point sources key word for Iras server */
  public static final String POINT_ID = "iraspsc";

  /** Faint sources key word for Iras server */
  public static final String FAINT_ID = "irasfsc";

  /** Coordinates key word for Iras server */
  public static final String COORD_ID = "coordinate_grid";

  /** Default value for Iras radius */
  public static final String DEFAULT_RADIUS = "5.0";

  /** Default value for Iras band */
  public static final String DEFAULT_BAND = "All";

  /**
   * A temporary Hashtable to store each sub-Hashtable in turn as they are
   * created
   */
  protected Hashtable hash;

  /**
   * Constructor for IrasConfig. Standard constructor creating the Iras hash
   * table, including band and radius information.
   */
  public IrasConfig() {
    // Radius is added before band, so the hash field ends up pointing at the band table.
    addRadius();
    addBand();
  }

  /**
   * Creates a Hash containing bands (wavelengths) for Iras source, and adds
   * it to this table
   */
  public void addBand() {
    // Each value is the band code and the key is its label; "All" matches DEFAULT_BAND.
    hash = addHashTable(BAND_ID);
    hash.put("12\u00B5m","1");
    hash.put("25\u00B5m","2");
    hash.put("60\u00B5m","3");
    hash.put("100\u00B5m","4");
    hash.put("All","5");
  }

  /**
   * Creates a sub-hashtable and associates it with the specified key
   */
  public OrderedHashtable addHashTable(String id) {
    OrderedHashtable h = new OrderedHashtable();
    // The table is stored under the given key wrapped in a Resolver; the caller fills the returned
    // table.
    this.put(id, new Resolver(h));
    return h;
  }

  /**
   * Creates a Hash containing radii for Iras source, and adds it to this
   * table.
   */
  public void addRadius() {
    hash = addHashTable(RADIUS_ID);
    // Key and value are the same text, and "5.0" matches DEFAULT_RADIUS.
    hash.put("12.5","12.5");
    hash.put("5.0","5.0");
    hash.put("2.5","2.5");
    hash.put("1.0","1.0");
    hash.put("0.5","0.5");
  }

  /**
   * Checks if Iras server is available.
   * @return True if Iras is working
   */
  public boolean isIrasWorking() {
    String line;
    boolean status=false;
    try {
      // Requests the browser connect privilege before opening the connection; a refusal throws and
      // the method returns false.
      PrivilegeManager.enablePrivilege("UniversalConnect");
      URL url = new URL(BASE_URL);
      InputStream is = url.openConnection().getInputStream();
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      while((line=br.readLine())!=null){
        // The first line containing any one of these three words is enough to report the server as
        // working.
        if(line.indexOf("Status")!=-1||line.indexOf("Object")!=-1||line.indexOf("Micron")!=-1){
          status=true;
          break;
        }
      }
    }
    catch(Exception e){}
    // False when no line matched, and also when any step above threw.
    return status;
  }

}
