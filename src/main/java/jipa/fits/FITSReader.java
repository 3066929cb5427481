/*
 * Loads a FITS file into memory on a background thread and then answers queries about its
 * header-data units (HDUs). The constructor opens a FITSInputStream. The start and startAndWait
 * methods run run on a new thread, where openFits builds the Fits accessor on that stream and
 * readHDUs fills the HDU array. The header, data and table getters then index into that array. A
 * caller blocked in startAndWait is woken by notifyAll at the end of run or in stop. Stop acts at
 * most once per reader: it halts the thread and closes the stream. Failures surface as
 * FITSException or as text on the optional StatusNoGui.
 */
package jipa.fits;

import ext.nom.tam.fits.AsciiTableHDU;
import ext.nom.tam.fits.BasicHDU;
import ext.nom.tam.fits.BinaryTableHDU;
import ext.nom.tam.fits.Data;
import ext.nom.tam.fits.Fits;
import ext.nom.tam.fits.FitsException;
import ext.nom.tam.fits.Header;
import ext.nom.tam.fits.ImageHDU;
import ext.nom.tam.fits.PrimaryHDU;
import ext.nom.tam.fits.RandomGroupsHDU;
import ext.nom.tam.util.ArrayFuncs;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;

public class FITSReader implements FITSInterface, Serializable {
  static final long serialVersionUID = 1584680774573866322L;
  public static final  String CLASSNAME = "FITSReader";

  /**
   * Shared by every reader, since it is static; it only switches diagnostic printing.
   */
  public static boolean         DEBUG = false;
  
  /**
   * These fields are transient, so they are not serialized. A deserialized reader has no stream,
   * and isJarAccessible returns false for it.
   */
  private transient FITSInputStream           inputStream = null;
  private           StatusNoGui               status = null;
  private transient URL                       url = null;

  private String        filename = null;			// file name

  /**
   * Set by start and cleared by stop. While it is null, stop returns without doing anything.
   */
  private transient Thread          loadThread = null; // load thread

  /**
   * Set by readHDUs and again by setLoaded once the HDUs are read. Stop does not reset it.
   */
  private boolean       loaded = false;		// FITS file loaded
  private boolean       aborted = false;	// thread aborted
  /**
   * Set by the first effective stop and never cleared. It keeps stop from running twice and tells
   * run not to report an error once the reader has been stopped.
   */
  private boolean       stopped = false;	// reader stopped
  
  private Fits	        fits = null;		// fits access
  /**
   * Null until readHDUs succeeds. Accessors that index it without a guard need loading to have
   * finished.
   */
  private BasicHDU[]    HDUs = null;		// HDUs
  private boolean       primaryOk = true;

  // -------------------------- Constructors ---------------------------------
  
  public FITSReader(String filename) {
    this(filename, null, null);
  }

  public FITSReader(String filename, URL url, StatusNoGui status) {
    this.filename = filename;
    this.url = url;
    this.status = status;

    // If the stream cannot be built, the failure only reaches the status object. The stream field
    // then stays null, so a later load finds the archive inaccessible and run reports that the
    // file cannot be loaded.
    try {
      this.inputStream = new FITSInputStream(filename, url, status);
    } catch (FITSException fe) {
      if (DEBUG) {
        System.out.println("FITSReader.FITSReader(II): ERROR ");
        fe.printStackTrace();
      }
    
      setStatusText(fe.getMessage(), StatusNoGui.ERROR);
    }
  }

  /**
   *  Constructor.
   *  Start thread if indicated.
   *
   *  @param startNow       Start loading now ?
   *  @param status         Status object
   */

  public FITSReader(String filename, boolean startNow, StatusNoGui status)
    throws FITSException {
    // Delegates with a null URL. With startNow set, the constructor blocks until the load thread
    // signals completion.
    this(filename, (URL)null, status);

    if (startNow) {
      startAndWait();
    }
  }

  // ----------------------------- Abort ---------------------------------

  /**
   *  Mark the reader as aborted and stop the load thread.
   *
   *  @see java.lang.Thread
   */

  public void abort() {
    // The flag is set before stopping, so isAborted already reads true while stop runs and
    // afterwards.
    setAborted(true);
    stop();
  }


  // ======================= Manager Interface ================================

  /**
   *  Start and wait until done
   */

  private synchronized void startAndWait()
    throws FITSException {
    // This method holds the monitor from start until wait releases it. The load thread's
    // notifyAll, in run or in stop, must take the same monitor, so it cannot fire before this
    // caller is waiting.
    this.start();

    try {
      this.wait();
    } catch (InterruptedException ie) {
      // On interrupt the load thread is halted and the caller gets a FITSException naming the
      // file.
      if (getLoadThread() != null)  getLoadThread().stop();
      throw new FITSException("Cannot load Survey Product " +
	this.filename);
    } catch (ThreadDeath td) {
      if (getLoadThread() != null)  getLoadThread().stop();
      throw new FITSException("Cannot load Survey Product " +
	this.filename);
    }
  }

  // ------------------------------ Close ---------------------------------

  /**
   *  Close the input stream.
   */

  private void close() {
    if (DEBUG)  System.out.println("FITSReader.close:");

    // The null check lets close run when the stream was never built. Clearing the field makes
    // isJarAccessible return false afterwards.
    if (this.inputStream != null)  this.inputStream.close();
    this.inputStream = null;
  }

  // ---------------------- Binary Table Accessor Methods -------------------

  public Object getBinaryColumn(int HDUIndex, int columnIndex)
    throws FITSException {
    try {
      // The HDU is cast to a binary table, so the index must name one, which getHDUType reports as
      // type 2. The column data is flattened, and a library FitsException is rewrapped keeping
      // only its message.
      return ArrayFuncs.flatten(
	((BinaryTableHDU)this.HDUs[HDUIndex]).getColumn(columnIndex).getData());
    } catch (FitsException fe) {
      throw new FITSException(fe.getMessage());
    }
  }

  public Object getBinaryTableHDU(int HDUIndex) {
    return (BinaryTableHDU)this.HDUs[HDUIndex];
  }

  // ---------------------- Other Accessor Methods -------------------------

  public int getBlankValue(int HDUIndex) {
    // Only an index at or past the HDU count is caught here and gives 0. A FitsException from the
    // header lookup also leaves 0.
    if (HDUIndex >= getHDUCnt())  return 0;

    int value = 0;

    try {
      value = this.HDUs[HDUIndex].getBlankValue();
    } catch (FitsException fe) {}

    return value;
  }

  public boolean getBooleanValue(int HDUIndex, String key) {
    // Each typed header getter follows this pattern. An index at or past getHDUCnt returns 0,
    // false, null or the caller's default; any other index delegates to that HDU's header.
    if (HDUIndex >= getHDUCnt())  return false;

    return this.HDUs[HDUIndex].getHeader().getBooleanValue(key);
  }

  public boolean getBooleanValue(int HDUIndex, String key, boolean value) {
    if (HDUIndex >= getHDUCnt())  return value;

    return this.HDUs[HDUIndex].getHeader().getBooleanValue(key, value);
  }

  /**
   *  Extract data array for an HDU.
   *
   *  @param HDUIndex       HDU index (zero indexed)
   *  @param flatten        flatten indices
   *
   *  @return       data array or null if none found
   */

  public Object getData(int HDUIndex, int flatten[][]) {
    Object data = null;

    // Data is extracted only when flatten indices are given. A null or empty array returns null
    // without touching the HDUs.
    if (flatten != null && flatten.length > 0) {

      int hduType = getHDUType(HDUIndex);
      if (DEBUG) 
        System.out.println("FITSReader.getData: hduType=" + hduType);

      // An HDU without a data unit returns null before the type switch.
      Data rawData = this.HDUs[HDUIndex].getData();
      if (rawData == null) {
        if (DEBUG) System.out.println("FITSReader.getData: No data in " +
          "extension " + HDUIndex + ".");
        return null;
      }

      // The cases use the codes from getHDUType. Random groups (4) and unknown (-1) fall to
      // default and give null.
      switch (hduType) {
        case 1:     // ASCII table
          data = ArrayFuncs.flatten(rawData.getData(), flatten);

          if (data == null && DEBUG)
            System.err.println("FITSReader.getData: No flattened data.");
          break;
        case 2:     // binary table

          //  Assume first column of data. 

          int binColNumb = 0;

          // Only column 0 of a binary table is flattened. A FitsException leaves data null.
          try {
            data = ArrayFuncs.flatten(
              ((BinaryTableHDU)this.HDUs[HDUIndex]).getColumn(binColNumb)
              .getData(),flatten);
          } catch (FitsException fe) {}
          
          break;
        case 3:     // image
          data = ArrayFuncs.flatten(rawData.getData(), flatten);
          break;
        default:
          if (DEBUG)  System.err.println("FITSReader.getData: Unsupported " +
            "HDU type.");
          data = null;
          break;
      }
    }

    return data;
  }

  public double getDoubleValue(int HDUIndex, String key) {
    if (HDUIndex >= getHDUCnt())  return (double)0;

    return this.HDUs[HDUIndex].getHeader().getDoubleValue(key);
  }

  public double getDoubleValue(int HDUIndex, String key, double value) {
    if (HDUIndex >= getHDUCnt())  return value;

    return this.HDUs[HDUIndex].getHeader().getDoubleValue(key, value);
  }

  public String getFilename()  {  return this.filename;  }

  public float getFloatValue(int HDUIndex, String key) {
    if (HDUIndex >= getHDUCnt())  return (float)0;

    return this.HDUs[HDUIndex].getHeader().getFloatValue(key);
  }

  public float getFloatValue(int HDUIndex, String key, float value) {
    if (HDUIndex >= getHDUCnt())  return value;

    return this.HDUs[HDUIndex].getHeader().getFloatValue(key, value);
  }

  public int getHDUCnt() {
    // Before loading, fits is null and the count is 0. The index-guarded getters then return their
    // fallback for any non-negative index.
    return (this.fits == null) ? 0 : this.fits.currentSize();
  }

  /**
   *  Determine HDU type: 1 ASCII table, 2 binary table, 3 image,
   *  4 random groups, -1 unknown.
   */

  public int getHDUType(int HDUIndex) {
    int               type = -1;

    // A result of -1 also covers a negative index and a reader that has not loaded.
    if (HDUIndex < 0 || HDUIndex >= getHDUCnt())
      return type;

    // -------------------- Check Extension HDUs ----------------------------
    // Determine HDU type.

    Header header = this.HDUs[HDUIndex].getHeader();
        
    // The tests run in this order and the first match wins. A plain primary header is classified
    // only after every extension test has failed.
    if (AsciiTableHDU.isHeader(header)) {
      type = 1;
    } else if (BinaryTableHDU.isHeader(header)) {
      type = 2;
    } else if (ImageHDU.isHeader(header)) {
      type = 3;
    } else if (RandomGroupsHDU.isHeader(header)) {
      type = 4;
    } else if (PrimaryHDU.isHeader(header)) {

      // Treat a primary HDU as an image if it converts to an ImageHDU and back

      ImageHDU imageHDU = null;

      // For example, a primary HDU that converts to an ImageHDU and back to a PrimaryHDU gets type
      // 3. If the first conversion throws, the type stays -1. If only the reverse conversion
      // throws, an internal error is printed and the type also stays -1.
      try {
        imageHDU = new ImageHDU((PrimaryHDU)this.HDUs[HDUIndex]);
        try {
          new PrimaryHDU(imageHDU);
          type = 3;
        } catch (FitsException fe) {
          System.err.println("FITSReader.getHDUType: INTERNAL ERROR - " +
            "cannot convert ImageHDU back to Primary HDU.");
        }
      } catch (FitsException fe) {
        if (DEBUG) {
          System.out.println("FITSReader.getHDUType: Not a primary image.");
          fe.printStackTrace();
        }
      }
    }

    return type;
  }

  /**
   *  Return HDU header.
   *
   *  @param HDUIndex               HDU index (zero indexed)
   *
   *  @return       string array with header or null if none found
   */

  public String[] getHeader(int HDUIndex) {
    String[] header = null;

    // A negative or too-large index prints an error and returns null.
    if (HDUIndex >= 0 && HDUIndex < getHDUCnt()) {
      Header headerFITS = HDUs[HDUIndex].getHeader();

      header = new String[headerFITS.size()];
      for (int i = 0; i < headerFITS.size(); i++) {
        // Each card becomes one element with a trailing newline, so joining the array gives one
        // card per line.
        header[i] = new String(headerFITS.getCard(i) + "\n");
      }
    } else {
      System.err.println("FITSReader.getHeader: ERROR - FITS header (" +
        HDUIndex + ") is NOT available.");
    }

    return header;
  }

  public int getIntValue(int HDUIndex, String key) {
    if (HDUIndex >= getHDUCnt())  return 0;

    return this.HDUs[HDUIndex].getHeader().getIntValue(key);
  }

  public int getIntValue(int HDUIndex, String key, int value) {
    if (HDUIndex >= getHDUCnt())  return value;

    return this.HDUs[HDUIndex].getHeader().getIntValue(key, value);
  }

  public Thread getLoadThread() { return this.loadThread; }

  public long getLongValue(int HDUIndex, String key) {
    if (HDUIndex >= getHDUCnt())  return (long)0;

    return this.HDUs[HDUIndex].getHeader().getLongValue(key);
  }

  public long getLongValue(int HDUIndex, String key, long value) {
    if (HDUIndex >= getHDUCnt())  return value;

    return this.HDUs[HDUIndex].getHeader().getLongValue(key, value);
  }

  public StatusNoGui getStatus()  {  return this.status;  }

  public String getStringValue(int HDUIndex, String key) {
    if (HDUIndex >= getHDUCnt())  return null;

    return this.HDUs[HDUIndex].getHeader().getStringValue(key);
  }

  public String getStringValue(int HDUIndex, String key, String defStr) {
    if (HDUIndex >= getHDUCnt())  return defStr;

    String str = this.HDUs[HDUIndex].getHeader().getStringValue(key);

    // A null from the header, returned for a missing key, becomes defStr.
    return (str == null) ? defStr : str;
  }

  public char[] getTypes(int HDUIndex) {
    // This uses the same cast as getBinaryColumn, so the HDU must be a binary table.
    return ((BinaryTableHDU)this.HDUs[HDUIndex]).getTypes();
  }

  // ==================== Query Interface ==================================

  public boolean isAborted()  { return this.aborted; }

  /**
   *  Return true if the input stream reports the archive as accessible.
   */
   
  public boolean isJarAccessible() {
    // A missing stream counts as not accessible. That happens when construction failed or after
    // close.
    if (this.inputStream == null)  return false;

    return this.inputStream.isJarAccessible();
  }

  public boolean isLoaded() { return this.loaded; }

  // ====================== Private Operational Methods ====================

  // ---------------------------- Open FITS Stream -------------------------

  /**
   *  Open the input stream and create the FITS accessor.
   *
   *  @return       true if the FITS accessor was created
   *  @throws FITSException
   */
  private boolean openFits()
    throws FITSException {
    boolean        rv = false;

    // An inaccessible archive returns false without throwing, and run reports that as a load
    // failure.
    if (!isJarAccessible())  return false;

    // A null from open also ends with false. Only a failure while constructing the Fits accessor
    // is thrown, wrapped as FITSException.
    if (this.inputStream != null && this.inputStream.open() != null) {

      try {

        this.fits = new Fits(this.inputStream.getDataStream());
        rv = true;
      } catch (FitsException fe1) {
          if (DEBUG) fe1.printStackTrace();
          throw new FITSException(fe1.getMessage());
      }
    }

    return rv;
  }

  // ------------------------------ Read HDUs ------------------------------

  private void readHDUs()
    throws FITSException {

    try {
      // On failure, the exception propagates to run and loaded stays false.
      this.HDUs = this.fits.read();
    } catch (FitsException fe) {
      if (DEBUG) fe.printStackTrace();
        throw new FITSException(fe.getMessage());

    }

    // Reached only after the read succeeds.
    this.loaded = true;
    if (DEBUG) {
        int i;
        for(i=0; i<getHDUCnt(); i++){
            this.HDUs[i].info();
        }
    }
  }

  // =======================  Thread Interface Methods ======================

  /**
   *  Load FITS image file into memory.
   */

  public void run() {
    if (DEBUG)  System.out.println("FITSReader.run:");

    try {

      // Read in FITS image

      if (openFits()) {
        readHDUs();
        setLoaded(true);
      } else {
        String msg = new String("Cannot load FITS file " + getFilename());
        if (DEBUG)  System.out.println("FITSReader.run: Cannot load FITS file.");
        setStatusText(msg, StatusNoGui.ERROR);
      }

      // Post load processing

      if (DEBUG)  System.out.println("FITSReader.run: calling notifyAll");
      // Wakes a caller blocked in startAndWait after a successful or an unsuccessful open.
      synchronized(this) { notifyAll(); }
      // Here stop runs on the load thread itself. Since loadThread is the current thread, it skips
      // Thread.stop, then closes the stream and clears loadThread.
      stop();

    } catch (FITSException fe) {
      fe.printStackTrace();

      if (DEBUG)  System.out.println("FITSReader.run: FITSException");

      // If the reader was already stopped, no status error is set. Otherwise the error is reported
      // and stop wakes any waiter.
      if (!this.stopped) {
          fe.printStackTrace();
          setStatusText(fe.getMessage(), StatusNoGui.ERROR);
          stop();
      }
    } catch (ThreadDeath td) {
      if (DEBUG)  System.out.println("FITSReader.run: ThreadDeath");

      // ThreadDeath is rethrown when the reader is already stopped or the thread field is cleared,
      // so the thread ends. Otherwise stop runs to close the stream and notify waiters.
      if (this.stopped || this.loadThread == null) {
        if (DEBUG)  System.out.println("FITSReader.run: ThreadDeath is " +
          "re-thrown.");
        throw td;
      } else
        stop();
    }
  }


  // ------------------------------- Set Aborted -------------------------

  public void setAborted(boolean setting)  { this.aborted = setting; }

  private synchronized void setLoaded(boolean setting) {
    this.loaded = setting;
  }

  // ---------------------------- Set Status Text -------------------------

  /**
   *  Set the text displayed in the status context
   *
   *  @param msg            Text to be displayed
   *  @param severity       Severity of message
   */

  private void setStatusText(String msg, int severity) {
    if (this.status != null)  this.status.setText(msg, severity);
  }

  // ------------------------- Start Thread ------------------------------

  public void start() {
    if (DEBUG)  System.out.println("FITSReader.start:");

    this.loadThread = new Thread(this);

    // The load thread runs one priority level below the thread that called start.
    this.loadThread.setPriority(this.loadThread.getPriority()-1);
    this.loadThread.start();
  }

  // ------------------------- Stop Thread ------------------------------

  /**
   *  Stop FITS reader, abort thread, and close file.
   *
   *  @see java.lang.Thread
   */

  public void stop() {
		    
    // Do not abort more than once.

    if (this.stopped || this.loadThread == null)  return;

    // The flag is set before any other work, so a re-entrant or later call returns at the guard
    // above.
    this.stopped = true;

    if (DEBUG)  System.out.println("FITSReader.stop: aborted=" +
      isAborted());

    // Interrupts the load thread, then notifies all waiters so that a caller in startAndWait
    // wakes.
    this.loadThread.interrupt();
    synchronized(this) {
      this.notifyAll();
    }

    // Thread.stop is skipped when stop runs on the load thread itself, which happens when run
    // finishes.
    if(this.loadThread.isAlive() && this.loadThread != Thread.currentThread()) {
      if (DEBUG)  System.out.println("FITSReader.stop: Stopping thread.");
      this.loadThread.stop();
    }

    close();

    // Clearing the field makes later stop calls return at the guard and getLoadThread return null.
    this.loadThread = null;

    if (DEBUG)  System.out.println("FITSReader.stop: EOF.");
  }

  public void write(OutputStream outStrm) throws FITSException {
    try {
      // Any exception from the accessor's write is rethrown as FITSException, keeping only its
      // message.
      this.fits.write(outStrm);
    } catch (Exception e) {
      throw new FITSException(e.getMessage());
    }
  }

}
