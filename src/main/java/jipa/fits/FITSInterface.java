package jipa.fits;

import java.io.OutputStream;

/**
 * Interface for the FITS viewer.
 */
public interface FITSInterface extends Runnable {

  /** Any HDU is valid. */
  public static final int ALL_ELEMENTS = -1;

  /** Invalid HDU type. */
  public static final int UNKNOWNHDU = -1;

  /** Ascii table HDU type. */
  public static final int ASCIITABLEHDU = 1;

  /** Binary table HDU type. */
  public static final int BINARYTABLEHDU = 2;

  /** Image HDU type. */
  public static final int IMAGEHDU = 3;

  /** Random groups HDU type. */
  public static final int RANDOMGROUPSHDU = 4;

  /**
   *  Stop any processing of the object.
   */
  public void abort();

	/**
	 * Returns an array of objects for one column.
	 * @param	idx				The extension to access.
	 * @param	column		The column number desired.
	 */
	public Object getBinaryColumn(int idx, int column) throws FITSException;

	/**
	 *	Returns the binary table at the given extension number.
	 *	@param idx The index to the HDU at the desired extension.
	 */
	public Object getBinaryTableHDU(int idx);

	/**
	 * Returns the blank value of a given extension.
	 * @param	idx				The extension to access.
	 */
	public int getBlankValue(int idx);

	/**
	 *	Returns the boolean header value of an extension.
	 *	@param idx The index to the HDU at the desired extension.
	 *	@param	key	The keyword.
	 */
	public boolean getBooleanValue(int idx, String key);

	/**
	 * Returns the value associated with the given key or the default value.
	 * @param	idx				The extension to access.
	 * @param	key				The keyword.
	 * @param	defaultValue	The value to return if the given keyword is not found.
	 */
	public boolean getBooleanValue(int idx, String key, boolean defaultValue);

	/**
	 * Returns the array of data associated with the data.
	 * @param	idx				The extension to access.
	 * @param	axisRefs		The start and end indeces for the elements desired.
	 */
	public Object getData(int idx, int[][] axisRefs);

	/**
	 *	Returns the double value of a keyword.
	 *	@param idx The index to the HDU at the desired extension.
	 *	@param	key	The keyword.
	 */
	public double getDoubleValue(int idx, String key);

	/**
	 * Returns the value associated with the given key or the default value.
	 * @param	idx				The extension to access.
	 * @param	key				The keyword.
	 * @param	defaultValue	The value to return if the given keyword is not found.
	 */
	public double getDoubleValue(int idx, String key, double defaultValue);

	/**
	 * Returns the name of the file.
	 */
	public String getFilename();

	/**
	 *	Returns the float value of a keyword.
	 *	@param idx The index to the HDU at the desired extension.
	 *	@param	key	The keyword.
	 */
	public float getFloatValue(int idx, String key);

	/**
	 * Returns the value associated with the given key or the default value.
	 * @param	idx				The extension to access.
	 * @param	key				The keyword.
	 * @param	defaultValue	The value to return if the given keyword is not found.
	 */
	public float getFloatValue(int idx, String key, float defaultValue);

	/**
	 * Returns the # of HDU's in the FITS file.
	 */
	public int getHDUCnt();

  /**
   * Get the type of an HDU.
   * @param idx The number of the HDU to check.
   * @return The type of the HDU.
   */
  public int getHDUType(int idx);

	/**
	 * Returns an array of strings for the given extension number.
	 * @param	idx		The extension to access.
	 * @return	The array of strings representing the header keywords and values.
	 */
	public String[] getHeader(int idx);

	/**
	 * Returns the value associated with the given key or 0.
	 * @param	idx				The extension to access.
	 * @param	key				The keyword.
	 */
	public int getIntValue(int idx, String key);

	/**
	 * Returns the value associated with the given key or the default value.
	 * @param	idx				The extension to access.
	 * @param	key				The keyword.
	 * @param	defaultValue	The value to return if the given keyword is not found.
	 */
	public int getIntValue(int idx, String key, int defaultValue);

	/**
	 * Returns the thread loading the file.
	 */
	public Thread getLoadThread();

	/**
	 *	Returns the long value of a keyword.
	 *	@param idx The index to the HDU at the desired extension.
	 *	@param	key	The keyword.
	 */
	public long getLongValue(int idx, String key);

	/**
	 * Returns the value associated with the given key or the default value.
	 * @param	idx				The extension to access.
	 * @param	key				The keyword.
	 * @param	defaultValue	The value to return if the given keyword is not found.
	 */
	public long getLongValue(int idx, String key, long defaultValue);

	/**
	 * Get StatusNoGui object.
	 */
	public StatusNoGui getStatus();

	/**
	 * Returns the string value of a keyword.
	 * @param idx	The index to the HDU at the desired extension.
	 * @param	key	The keyword.
	 */
	public String getStringValue(int idx, String key);

	/**
	 *	Returns the value of a string.
	 *	@param idx The index to the HDU at the desired extension.
	 *	@param	key  The keyword
	 *	@param	defaultValue The default value.
	 */
	public String getStringValue(int idx, String key, String defaultValue);

	/**
	 * Get an array of chars with the types for the data for a given HDU.
	 */
	public char[] getTypes(int idx);

	/**
	 * Is true if aborted loading process is requested.
	 */
	public boolean isAborted();

	/**
	 * Return a boolean indicating whether the JAR file is accessible.
	 */
	public boolean isJarAccessible();

	/**
	 * Indicates whether the file is loaded.
	 */
	public boolean isLoaded();

	/**
	 * Start the thread processing a file.
	 */
	public void start();

	/**
	 * Stop processing.
	 */
	public void stop();

	/**
	 * Write the current FITS file to a stream.
	 * @param outStream OutputStream to write to.
	 */
	public void write(OutputStream outStream) throws FITSException;

}
