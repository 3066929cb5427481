package jipa.fits;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * This class holds a right ascension and declination (in radians)
 * and formats them for display.
 */

public class FITSRADec implements Serializable {

  final static long serialVersionUID = 1584680774573866321L;

  /** Name of this class for debugging. */
  public static final String CLASSNAME = "FITSRADec";

  /** Verbosity flag. */
  public static boolean DEBUG = false;

  private double RA = 0;

  private double Dec = 0;

  private NumberFormat nfRAHr, nfRAMin, nfRASec;

  private NumberFormat nfDecDeg, nfDecMin, nfDecSec;

  /** Conversion from radians to degrees. */
  public final static double dpr = 180.0 / Math.PI;

	/**
	 * Constructor
	 */
	public FITSRADec(double RA, double Dec) {
		this.RA = RA;
    this.Dec = Dec;

		//Save number formats.
    nfRAHr = newNumberFormat(0, 0, 1, 2, false, false);
    nfRAMin = newNumberFormat(0, 0, 2, 2, false, false);
    nfRASec = newNumberFormat(2, 2, 2, 2, false, false);

    nfDecDeg = newNumberFormat(0, 0, 1, 3, false, false);
    nfDecMin = newNumberFormat(0, 0, 2, 2, false, false);
    nfDecSec = newNumberFormat(1, 1, 2, 2, false, false);
	}

	/**
	 * Return Dec as a double.
	 */
	public final double dec() {
		return Dec;
	}

	/**
	 * Return Dec in degrees.
	 */
	public final double decD() {
		return dpr * Dec;
	}

  /**
	 * Return Dec as a String.
	 */
	public final String decS() {
		double deg = decD();
		double adeg = Math.abs(deg);
		// Minutes and seconds come from the absolute value so they are never negative; only the
		// degrees carry the sign.
		double fDeg = (adeg - (int) adeg);
		double min = fDeg * 60.;
		double fmin = min - (int) min;
		double sec = fmin * 60.;

		// The integer degrees lose the sign between -1 and 0.
		String sign = (deg < 0 && (int) deg == 0) ? "-" : "";

		String s = sign + nfDecDeg.format((int) deg) + ":" +
			nfDecMin.format((int) min) + ":" +
			nfDecSec.format(sec);
		return s;
	}

  /**
   * Create a new NumberFormat object.
   * @param minFractionDigits See NumberFormat.setMinimumFractionDigits().
   * @param maxFractionDigits See NumberFormat.setMaximumFractionDigits().
   * @param minIntegerDigits See NumberFormat.setMinimumIntegerDigits().
   * @param maxIntegerDigits See NumberFormat.setMaximumIntegerDigits().
   * @param usingGrouping See NumberFormat.setGroupingUsed().
   * @param integerParseOnly See NumberFormat.setParseIntegerOnly().
   */
	private NumberFormat newNumberFormat(int minFractionDigits,
		int maxFractionDigits, int minIntegerDigits, int maxIntegerDigits,
		boolean usingGrouping, boolean integerParseOnly) {

		// Uses the default locale, so the decimal separator follows it.
		NumberFormat nf = NumberFormat.getInstance();

		nf.setMinimumFractionDigits(minFractionDigits);
		nf.setMaximumFractionDigits(maxFractionDigits);
		nf.setMinimumIntegerDigits(minIntegerDigits);
		nf.setMaximumIntegerDigits(maxIntegerDigits);
		nf.setGroupingUsed(usingGrouping);
		nf.setParseIntegerOnly(integerParseOnly);

		return nf;
	}
		
	/**
	 * Return RA as a double.
	 */
	public final double ra() {
		return RA;
	}

	/**
	 * Return RA in degrees.
	 */
	public final double raD() {
		return dpr * RA;
	}

	/**
	 * Return RA in hours.
	 */
	public final double raH() {
		// 15 degrees per hour of RA, e.g. 90 degrees is 6 hours.
		return (dpr * RA) / 15.0;
	}

	/**
	 * Return RA as a String.
	 */
	public final String raS() {
		// The parts are truncated toward zero, so RA is expected to be non-negative. For example,
		// pi/2 radians gives 6 hours, "6:00:00.00".
		double hour = raH();
		int hh = (int) hour;
		double min = (hour - hh) * 60.0;
		int mm = (int) min;
		double sec = (min - mm) * 60.0;

		String s = nfRAHr.format(hh) + ":" +
			nfRAMin.format(mm) + ":" +
			nfRASec.format(sec);
		return s;
	}
}
