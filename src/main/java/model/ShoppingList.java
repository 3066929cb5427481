package model;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.products.ProductSpecification;
import model.products.ProductVector;
import model.server.ServerRequest;
import model.user.UserException;
import model.user.UserRegistration;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.ObsView;
import model.vector.ResultsVector;
import model.vector.RetrieveVector;
import model.vector.ViewVector;

import util.Config;
import util.Inform;

/**
 *  This class contains the shoppingList of the user.<br>
 */

public class ShoppingList extends Model {

  static final long serialVersionUID = 64147528952953240L;

  /** String sent to the server when the user wants to retrieve all standard products */
  public static final String REQUEST_STANDARD_PRODUCTS = "S";

  /** String sent to the server when the user wants to retrieve all On The Fly products */
  public static final String REQUEST_OTF_PRODUCTS = "O";

  protected static final double COMPRESION_FACTOR = 1.0;

  /** Vector of the selected identifiers */
  private static Vector selectedIds = new Vector();

  /** View to which retrieveList corresponds */
  private ObsView obsView;

  protected Thread shopThread;

  /** Estimation of the product size */
  protected double productSize;

  /** Estimation of the network bandwidth */
  protected double netBandWidth = -1;

  /** Specification that has a product for each identifier */
  private Hashtable commonSpecification;

  /** Screen class that asked for the estimations of size and time */
  protected RequestEstimator requestEstimator;

  private String calgFlag = "No";
  private String auxfFlag = "No";

  /** The constructor for the application, which initializes the information.*/
  public ShoppingList() throws IOException {
    super();
    commonSpecification = new Hashtable();
    // Every identifier starts with a default specification built from its key list entry.
    Enumeration e = obsList.getKeyList().elements();
    while (e.hasMoreElements()) {
      ObsKeys obsKeys = (ObsKeys)e.nextElement();
      commonSpecification.put(obsKeys.getId(), new ProductVector(new ProductSpecification(obsKeys)));
    }
  }

  /**
    * The constructor for the applet, which initializes the information.
    * @param userRegistration Object with the user's registration information.
    */
  public ShoppingList(UserRegistration userRegistration) throws Exception {
    this();
    registration = userRegistration;
  }

  /**
    * It adds a new identifier to the shopping basket.
    * <br><br>
    * @param key The identifier to be added to the shopping basket.
    * @return A boolean which is true if the newObsKeys is successfully added
    *  and false otherwise (the same observation is already in thebasket or
    * the user is not logged in with a valid user name).
    * @exception Exception When we are not logged in with a valid user name.
    */
  public boolean add(ObsKeys key) throws Exception {
    // Uses the stored specification for the key's id, or a fresh default when none is stored.
    return add(key, getCommonSpecification(key));
  }

  /**
   * This method adds the given key to the shopping basket with a productVector
   * for each ObsKey obtained from the observation with the key's id.
   *
   * @param key A key with an id and no productLevel.
   * @param pV A collection of Products.
   * @return A boolean which is true if the newObsKeys is successfully added
   *  and false otherwise (the same observation is already in thebasket).
   */
  public boolean add(ObsKeys key, ProductVector pV) throws Exception {
    // The shared database account counts as unregistered, so the basket is left untouched and a
    // UserException is thrown.
    if (registration.getUserID().equalsIgnoreCase(Config.dataBaseUser))
      throw new UserException("User has not registered yet");
    // The product level is set only when the key was accepted; a duplicate returns false and pV is
    // not applied.
    if (super.add(key)) {
      key.setProductLevel(pV);
      return true;
    }
    return false;
  }

  /**
   * This method marks an ObsKeys in the shopping basket.
   *
   * @param obsKeys The ObsKeys to mark.
   */
  public void mark(ObsKeys obsKeys) {
    obsList.markSB(obsKeys);
    notify(MARK_SB, null);
  }

  /**
   * This method marks all observation of the shopping basket.
   */
  public void markAll() {
    obsList.markAllSB();
  }

  /**
   * This method is used to remove the observation with the given key from
   * the shopping basket.
   * <br><br>
   * @param key The key to be removed from the shopping basket.
   */
  public void remove(ObsKeys key) {
    remove(key, true);
  }

  /**
   * This method is used to remove the observation with the given key from
   * the shopping basket.
   * <br><br>
   * @param key The key to be removed from the shopping basket.
   * @param notif True if the ShoppingLis Listeners must be notified and false
   * otherwise.
   */
  public void remove(ObsKeys key, boolean notif) {
    // removeSB takes a list, so the single key is wrapped in one.
    ObsList tmpList = new ObsList();
    tmpList.add(key);
    obsList.removeSB(tmpList);
    removeResultsVector(key);
    if (notif) notify(REMOVE, key);
    updateViewsVectorObsList();
  }

  /**
   * This method removes the common specification stored for the key's identifier.
   * <br><br>
   */
  public void removeCommonSpecification(ObsKeys key) {
    commonSpecification.remove(key.getId());
  }

  /**
   * This method is used to remove all marked observations from the shopping
   * basket.
   * <br><br>
   * @return Vector with the removed keys
   */
  public Vector removeMarked() {
    Vector ids = obsList.removeMarkedSB();
    retrieveList.removeMarked();
    // Removed ids are taken out of retrieveList as well, and then its size is cut or padded with
    // nulls to the basket count.
    retrieveList.remove(ids); // its keys are not those marked on screen
    retrieveList.setSize(obsList.getNelements());
    Enumeration elems = ids.elements();
    while (elems.hasMoreElements()) {
      removeResultsVectorEntry((ObsKeys)elems.nextElement());
    }
    updateViewsVectorObsList();
    notify(REMOVE, ids);
    return ids;
  }

     /**
   * This method is used to remove the observation with the given key from
   * the shopping basket without notify listeners.
   * <br><br>
   * @param key The key to be removed from the shopping basket.
   */
   public void removeNoNotify(ObsKeys key) {
    super.removeNoNotify(key);
   }
  /**
   * Remove a select per observation.
   *
   * @param obsKeys The observation keys to be removed in select per observation
   *  mode.
   */
  public void removeSelectPerObs(ObsKeys obsKeys) {
    // selectedIds is static, so selections are shared by every ShoppingList instance.
    selectedIds.removeElement(obsKeys.getId());
  }

  public void estimateDownloadTime(RequestEstimator DR) {
    requestEstimator = DR;
    performAction(CALCULATE_DOWNLOADTIME);
  }

  /**
   * This method registers the user order to get the selected information.
   *
   * @param  info A Strings containing the description of the request. Currently
   * only REQUEST_STANDARD_PRODUCTS and REQUEST_OTF_PRODUCTS are defined.
   *
   * @return A String containing the request id given the UserRequest.
   *
   * @exception Exception When the connection with the server fails.
   */
  public String requestDataProducts(String info, String extraInfo) throws Exception {
    // Defaults to empty calibration vectors and REQUEST_STANDARD_PRODUCTS as the output format.
    return requestDataProducts(info, extraInfo, new Vector(), new Vector(), REQUEST_STANDARD_PRODUCTS);
  }

  /**
   * This method registers the user order to get the selected information.
   *
   * @param  info A Strings containing the description of the request. Currently
   * only REQUEST_STANDARD_PRODUCTS and REQUEST_OTF_PRODUCTS are defined.
   *
   * @return A String containing the request id given the UserRequest.
   *
   * @exception Exception When the connection with the server fails.
   */
  public String requestDataProducts(String info, String extraInfo, Vector calgC, Vector auxfC, String outformat) throws Exception {
    // The quota check is skipped for PSA. It throws before anything is sent to the server.
    if (!Config.satelliteAcronym().equals("PSA") && productSize > registration.getRemainingQuota())
      throw new UserException("Your quota is too small to retrieve these data. " +
             "Please abort this page with the Abort button and request less observations." +
             "You can also contact " + Config.helpDeskEmail() + " for exceptional" +
             " temporary increase of your quota in order to be able to retrieve " +
             "all these data."
             );
    // Elements are appended in a fixed order that changes per mission: registration, info,
    // extraInfo, then calgC/auxfC for ISDA or one-element "Yes"/"No" flag vectors for IDA, then
    // the file list and size, and the output format only for XSA. Reordering these changes what
    // the server receives.
    Vector data = new Vector();
    data.addElement(registration);
    data.addElement(info);
    data.addElement(extraInfo);

    if (Config.satelliteAcronym().equals("ISDA")) {
      data.addElement(calgC);
      data.addElement(auxfC);
    }
    if (Config.satelliteAcronym().equals("IDA")) {
      Vector tmpCalg = new Vector();
      Vector tmpAuxf = new Vector();
      // For IDA the calgC/auxfC arguments are ignored, and the flags set by setCalGAndSatellite
      // are sent instead.
      tmpCalg.addElement(calgFlag);
      tmpAuxf.addElement(auxfFlag);
      data.addElement(tmpCalg);
      data.addElement(tmpAuxf);
    }
    data.addElement(customProduct.getFileList());
    data.addElement(new Double(productSize));
    if (Config.satelliteAcronym().equals("XSA")) data.addElement(outformat);

    String rId = (String)javaServer.submitRequest(data);
    // A request id that does not begin with the user id is rejected rather than returned.
    if (!rId.startsWith(registration.getUserID())) throw new Exception("Wrong requestID: " + rId);
    return rId;
  }

  public String requestDataProducts(String info, String extraInfo, Vector calgC, Vector auxfC, String outFormat, boolean retrL) throws Exception {
    if (!Config.satelliteAcronym().equals("PSA") && productSize > registration.getRemainingQuota())
      throw new UserException("Your quota is too small to retrieve these data. " +
             "Please abort this page with the Abort button and request less observations." +
             "You can also contact " + Config.helpDeskEmail() + " for exceptional" +
             " temporary increase of your quota in order to be able to retrieve " +
             "all these data."
             );
    Vector data = new Vector();
    data.addElement(registration);
    // With retrL the retrieve list is inserted second, which shifts every later element by one.
    if (retrL) data.addElement(retrieveList);
    data.addElement(info);
    data.addElement(extraInfo);

    if (Config.satelliteAcronym().equals("ISDA")) {
      data.addElement(calgC);
      data.addElement(auxfC);
    }
    if (Config.satelliteAcronym().equals("IDA")) {
      Vector tmpCalg = new Vector();
      Vector tmpAuxf = new Vector();
      tmpCalg.addElement(calgFlag);
      tmpAuxf.addElement(auxfFlag);
      data.addElement(tmpCalg);
      data.addElement(tmpAuxf);
    }
    data.addElement(customProduct.getFileList());
    data.addElement(new Double(productSize));
    if (Config.satelliteAcronym().equals("XSA")) data.addElement(outFormat);

    String rId = (String)javaServer.submitRequest(data);
    if (!rId.startsWith(registration.getUserID())) throw new Exception("Wrong requestID: " + rId);
    return rId;    
  }
   
  /**
   * This method registers the user order to get the selected information.
   *
   * @param  info A Strings containing the description of the request. Currently
   * only REQUEST_STANDARD_PRODUCTS and REQUEST_OTF_PRODUCTS are defined.
   *
   * @return A String containing the request id given the UserRequest.
   *
   * @exception Exception When the connection with the server fails.
   */
  public String requestDataProducts(String info, String extraInfo, Vector calgC, Vector auxfC, boolean retrL, String outFormat) throws Exception {
    // This layout has no mission branches: both vectors are always sent, the retrL choice travels
    // as a Boolean, and no output format is added.
    Vector data = new Vector();
    data.addElement(registration);
    data.addElement(info);
    data.addElement(extraInfo);
    data.addElement(calgC);
    data.addElement(auxfC);
    data.addElement(new Boolean(retrL));
    data.addElement(customProduct.getFileList());
    data.addElement(new Double(productSize));
    
    String rId = (String)javaServer.submitRequest(data);
    if (!rId.startsWith(registration.getUserID())) throw new Exception("Wrong requestID: " + rId);
    return rId;
  }

  /**
   * Get the shopping basket list for type.
   *
   * @param obsKeys The type of the observation to get.
   * @return The shopping basket list for type.
   */
  public ObsKeys getObsKeysForType(ObsKeys obsKeys) {
    ObsKeys result = null;
    // Returns the first key with the same id, or null when there is none.
    for (int i = 0; i < retrieveList.size(); i++) {
      if ( ((ObsKeys)retrieveList.elementAt(i)).getId().equals(obsKeys.getId()) ) {
        result = (ObsKeys)retrieveList.elementAt(i);
        break;
      }
    }
    return result;
  }

  /**
   * Get the number of Obs for a type.
   *
   * @param obsKeys The type of the observation to get.
   * @return The number of Obs for type.
   */
  public int getRetrieveNumber(ObsKeys obsKeys) {
    return getNelements(obsKeys);
  }

  /**
   * Get the ObsKeys used in the shopping basket.
   *
   * @return The ObsKeys used in the shopping basket.
   */
  public Vector getUsedKeys() {
    Vector keys = new Vector();
    for (int i = 0; i < obsList.size(); i++) {
      if(((ObsList)obsList.elementAt(i)).filledSize() > 0) {
       keys.addElement(((ObsList)obsList.elementAt(i)).firstElement());
      }
    }
    // When no local list holds a filled element but the basket is not empty, the keys are fetched
    // from the server. On IOException the error is reported and an empty vector is returned.
    if (keys.size() == 0 && getNelements() > 0)
      try {
        keys = javaServer.getSBUsedKeys(registration);
      } catch (IOException e) {
        Inform.error(e);
      }
    return keys;
  }

  /**
   * Get if a given identifier is selected in selectPerObs mode.
   *
   * @param obsKeys The observation's key corresponding to the identifier.
   * @return True if the identifier is selected in selectPerObs mode and
   *  false otherwise.
   */
  public boolean selectPerObs(ObsKeys obsKeys) {
    // Compares only identifiers, so any key with the same id counts as selected.
    return selectedIds.indexOf(obsKeys.getId()) != -1;
  }

  /**
   * Set the productLevel for a given identifier as selectable (whether selected
     or not as specified).
   * Observations for this identifier will
   * be shown in selectPerObs mode and depending on <code>selected</code> parameter
   * all observations with this identifie3r will have the given productLevel or
   * will lost them.
   *
   * @param obsKeys The observation's key corresponding to the identifier.
   * @param selected True to select the given identifier and false to disable it.
   */
  public void setSelectPerObs(ObsKeys obsKeys, boolean selected) {
    // The id is recorded even when selected is false; only removeSelectPerObs takes it out.
    if (selectedIds.indexOf(obsKeys.getId()) == -1)
      selectedIds.addElement(obsKeys.getId());
    Enumeration elems = retrieveList.elements();
    while (elems.hasMoreElements()) {
      ObsKeys nextKey = (ObsKeys)elems.nextElement();
      if ( nextKey.getId().equals(obsKeys.getId()) )
        nextKey.setProductLevel(obsKeys.getProductLevel(), selected);
    }
  }

  /**
   * Set the given productVector for all the observations in the basket.
   * <br><br>
   * @param productVector Productlevel to set.
   */
  public void setProductSpecification(ProductVector productVector, ObsKeys obsKeys) {
    // Applied to every key in retrieveList whatever its id. The common specification, however, is
    // stored only for obsKeys' id.
    Enumeration elems = retrieveList.elements();
    while (elems.hasMoreElements())
      ((ObsKeys)elems.nextElement()).setProductLevel(productVector);

    setCommonSpecification(productVector, obsKeys);
  }

  public void setCommonSpecification(ProductVector productVector, ObsKeys obsKeys) {
    // The local copy is updated before the server is told.
    setCommonSpecificationServer(productVector, obsKeys);
    new ServerRequest().setCommonSpecification(registration, productVector, obsKeys);
  }

  public void setCommonSpecificationServer(ProductVector productVector, ObsKeys obsKeys) {
    Enumeration elems = obsList.findList(obsKeys).elements();
    while (elems.hasMoreElements())
      ((ObsKeys)elems.nextElement()).setProductLevel(productVector, false);

    removeCommonSpecification(obsKeys);
    commonSpecification.put(obsKeys.getId(), productVector);
  }

  public ProductVector getProductSpecification(ObsKeys obsKeys) {
    return obsKeys.getProductLevel();
  }

  public ProductVector getCommonSpecification(ObsKeys obsKeys) throws Exception {
    ProductVector pv = (ProductVector)commonSpecification.get(obsKeys.getId());
    // A missing entry yields a new default that is not stored, so later calls build another one.
    if (pv == null) pv = new ProductVector(new ProductSpecification(obsKeys));
    return pv;
  }

  /**
   * This method return a vector of observations.
   *
   * @param pos The position of the observation to select.
   * @return Vector containing, for each results view holding the observation,
   *  the view's descriptor followed by its fields for that observation.
   */
  public Vector getResults(int pos) {
    Vector results = new Vector();
    // Shifted by one so that it lines up with the (lowLimit + 1) term below.
    pos++;
    if (viewsVector != null && viewsVector.size() > 0) {
      // The view is taken from the first results view only when none is cached yet; retrieveFull
      // replaces it on every call.
      if ( obsView == null ) {
        obsView = ((ResultsVector)viewsVector.firstElement()).getObsView();
      }
    }
    // The display position is turned into an index in retrieveList with integer division by the
    // view increment, minus the low limit in the same units. For example, pos 44 becomes 45; with
    // lowLimit 19 and increment 10 this gives 45/10 - 20/10 = 4 - 2 = 2, the third key.
    int absolutePos = pos / obsView.getIncrement() - (obsView.getLowLimit() +1) / obsView.getIncrement();;
    ObsKeys key = (ObsKeys)retrieveList.elementAt(absolutePos);
    Enumeration viewEnum = viewsVector.elements();
    while (viewEnum.hasMoreElements()) {
      ResultsVector view = (ResultsVector)viewEnum.nextElement();
      Vector view_v = view.getFieldVectorWithClass(key);
      if (view_v.size() > 0) {
        results.addElement(view.getRetrieveVector().getDescriptor());
        results.addElement(view_v);
      }
    }
    return results;
  }

  /**
   * Return True if the retrieve list contains the given key, False otherwise.
   */
  public boolean retrieveContains(ObsKeys key) {
      return retrieveList.contains(key);
  }

  /**
   * Return True if the retrieve list has an ObsKeys matching the given key, False otherwise.
   */
  public boolean retrieveContainsObs(ObsKeys key) {
    return retrieveList.getObsKeys(key) != null;
  }

  public synchronized void run() {
    final Thread myThread = Thread.currentThread();
    // The loop ends once another thread becomes actionThread. An interrupt only returns to
    // waiting, and each notify runs lastAction once.
    while (myThread == actionThread) {
      try { wait(); } catch (InterruptedException e) { continue; }
      Exception exception = null;
      try {
        switch (lastAction) {
          case CALCULATE_PRODUCT_SIZE:
            Vector prodSizeInfo = new Vector();
            prodSizeInfo.addElement(registration);
            prodSizeInfo.addElement("FTP");
            prodSizeInfo.addElement("TAR");
            prodSizeInfo.addElement(customProduct.getFileList());
            // Kept in the field because the quota check and every request built later send this
            // value.
            productSize = javaServer.getProductSize(prodSizeInfo);
            double size = getProductSize(false);
            // lastAction is checked again after the server call, so a cancel issued during the
            // call suppresses the display.
            if (lastAction != CANCEL)
              requestEstimator.showProductSize(size);
            break;
          case CALCULATE_DOWNLOADTIME:
            netBandWidth = javaServer.getBandWidth();
            if (lastAction != CANCEL)
              requestEstimator.showFTPDownloadTime(getFTPDownloadTime(false), netBandWidth);
            break;
          default:
        }
      }
      catch (Exception exc) {
          // Failures caused by a cancelled request are dropped, so threadTerminated then receives
          // null.
          if(!javaServer.requestCancelled())
              exception = exc;
       }
      // Reported after every wake-up, including actions this switch ignores, whenever an estimator
      // has been set.
      if (requestEstimator != null)
        requestEstimator.threadTerminated(exception);
    }
  }

  public void calculateProductSize(RequestEstimator DR) {
    requestEstimator = DR;
    performAction(CALCULATE_PRODUCT_SIZE);
  }

  /**
   * Get the product size for the shopping basket.
   *
   * @param isFTP To get the product size for FTP requests.
   * @return the size of the requested products for a FTP request or the size of
   *  the requested products for the requests via Web.
   */
  public double getProductSize(boolean isFTP) {
    double pSize;
    if (isFTP) {
      pSize = productSize;
    } else {
      pSize = productSize;
    }
    return pSize;
  }

  public int getNelements(){
     return retrieveList.size();
  }

  public int getObsDisplay(){
     return getNelements();
  }

  public int getFTPDownloadTime(boolean compressed) {
    // netBandWidth stays -1 until a bandwidth has been fetched, so -1 means unknown. Otherwise the
    // time is size over bandwidth, truncated; for example 5000000 / 250000 gives 20.
    if (netBandWidth > 0) {
      double size = getProductSize(compressed);
      return (int) (size / netBandWidth);
    }
    else return -1;
  }

  public double getNetworkBandWidth() {
    if (netBandWidth > 0) return netBandWidth;
    else return -1;
  }

  public void stopCalculateProductSize() {
    try {
      ServerRequest.cancel();
    } catch (IOException e) { e.printStackTrace(); }
  }

  public void unMark(ObsKeys obsKeys) {
    obsList.unMarkSB(obsKeys);
    notify(UNMARK_SB, null);
  }

  public void unMarkAll() {
    obsList.unMarkAllSB();
  }

  public void setCalGAndSatellite(boolean calg, boolean auxf) {
    // Stored as "Yes"/"No" strings because that is the form sent in IDA requests.
    calgFlag = (calg) ? "Yes" : "No";
    auxfFlag = (auxf) ? "Yes" : "No";
  }

  public void checkOTFWarning() throws Exception {
    Vector v = new Vector();
    v.addElement(registration);
    v.addElement(retrieveList);
    javaServer.checkOTFWarning(v);
  }

  public Vector retrieveFull(ViewVector viewVector) throws Exception {
    Vector aux = javaServer.retrieveSetWithMiscObsList(viewVector, registration);
    viewsVector = (Vector)aux.elementAt(0);
    obsView = ((RetrieveVector)viewVector.firstElement()).getObsView();
    // Every results view gets the view of the first retrieve vector passed in.
    for (int i = 0; i < viewsVector.size(); i++)
        ((ResultsVector)viewsVector.elementAt(i)).getRetrieveVector().setView(obsView);
    obsList.update(viewsVector);
    retrieveList = obsList.getAllList();
    retrieveList = (ObsList)aux.elementAt(1);
    return viewsVector;
  }
}
