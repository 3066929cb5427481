/*
 * Turns a field-of-view id and a pointing into the sky coordinates of the field's corners. Shapes
 * come from a static id-to-FOV table that is fetched from the server on first use or installed
 * with setFovDescriptor. Ids missing from that table are parsed by createFov. calculateCorners
 * lays out corner offsets around right ascension 0 and declination 0, using closed-form formulas
 * for rectangles and an iteration for hexagons. rotateCornerToPointing then carries each offset to
 * the pointing.
 */
package model.fields;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import model.server.ServerRequest;

import util.Config;

public class FOVCalculator {

    /**
     * Null means not yet loaded; every public lookup fills it from ServerRequest when it finds it
     * null, and setFovDescriptor with null forces a reload.
     */
    protected static
	Hashtable
		fovDescriptor;


    /**
     * Multiplies every number parsed from an id in createFov, so id "2" yields widths of 120, or
     * of 2 for PSA.
     */
    protected static
	double
		ARCSEC_TO_ACMIN = 60;	// arcsec to arcmin conversion

    static {
		if (Config.satelliteAcronym().equals("PSA"))
			ARCSEC_TO_ACMIN = 1;
    }


    public static Coordinates[] calculateCorners(Coordinates pv, double s, String id, int f, int e)
    throws Exception {
		return(calculateCorners(pv, s, id, f, e, 1));
    }


    /**
     * s is the roll in degrees, and f and e are copied onto each result as equinox and epoch. The
     * result has four corners for circles and trapezoids and six for hexagons; the 5-argument form
     * passes d = 1.
     */
    public static Coordinates[] calculateCorners(Coordinates pv, double s, String id, int f, int e, double d)
    throws Exception {
		if (fovDescriptor == null)
			fovDescriptor = (Hashtable)(new ServerRequest()).readFovDescriptor();

		FOV
			fov = (FOV)fovDescriptor.get(id);

		if (fov == null)
			fov = createFov(id);

		Coordinates
			fb[] = new Coordinates [fov.numberOfCorners()];

		double
			wz	= fov.getWz(),
		wy	= fov.getWy(),

		// parameters for rectangular FOV
		t_r,
		p_r,
		dy_r,
		dz_r;

		int
			x_h[],
		y_h[],
		z_h[];

		double
			alpha,		// [h]
		a_h_y = 0,	// [h]
		a_h_z = 0;	// [deg]

		// for PSA: change FOV in pixel to [arcsec]
		if (Config.satelliteAcronym().equals("PSA")) {
			// wy / d is treated as radians and converted to arcseconds, the unit the later
			// arcsecToRadians steps expect.
			wy = wy / d * Coordinates.radiansToDegrees * Coordinates.degreesToArcsec;
			wz = wz / d * Coordinates.radiansToDegrees * Coordinates.degreesToArcsec;
		}

		if (fov.numberOfCorners() == 4) {
			// inputs: width in y and z direction (wy,wz)
			// outputs: corner offsets and table with signs
			p_r = (wy/2.)*Coordinates.arcsecToRadians;
			// Half-widths in radians: p_r from wy, t_r from wz. y_h stays zero because rectangle
			// corners have no separate y term.
			t_r = (wz/2.)*Coordinates.arcsecToRadians;
			x_h = new int[] {1,1,-1,-1};
			y_h = new int[4];
			z_h = new int[] {1,-1,-1,1};
			alpha = 0.0;

			double[] ele = computeRectCornerOffsets (p_r, t_r);
			// dy_r now holds sigma in hours, derived from the wz half-width, and dz_r holds
			// epsilon in degrees, from the wy half-width. They become the right-ascension and
			// declination offsets.
			dy_r = ele[0];
			dz_r = ele[1];
		}
		else if (fov.numberOfCorners() == 6) {
			// inputs: width in y and z direction (wy,wz)
			// outputs: corner offsets and table with signs
			dy_r = wy*Coordinates.arcsecToRadians;
			dz_r = wz*Coordinates.arcsecToRadians;
			// Corner k sits at right ascension x_h·alpha + y_h·a_h_y and declination z_h·a_h_z.
			// That places two vertices on the equator at ±dz and four at ±a0 with declination
			// ±alpha.
			x_h = new int[] {1,0, 1,-1, 0,-1};
			y_h = new int[] {0,1, 0, 0,-1, 0};
			z_h = new int[] {1,0,-1,-1, 0, 1};

			double[] ele = computeHexCornerOffsets (dz_r);
			// alpha receives a0 in hours, a_h_y receives dz in hours and a_h_z receives the angle
			// alpha in degrees.
			alpha = ele[0];
			a_h_y = ele[1];
			a_h_z = ele[2];
		}
		else
			throw new RuntimeException ("Don't know how many corners the FOV has");


		for (int k=0; k<z_h.length; k++) {	// calculate corner positions
			if (fov.numberOfCorners() == 4)
				fb[k] = new Coordinates(0. + x_h[k]*dy_r, 0. + z_h[k]*dz_r);
			else
				fb[k] = new Coordinates(0. + x_h[k]*alpha + y_h[k]*a_h_y,
							0. + z_h[k]*a_h_z);

			fb[k] = rotateCornerToPointing (fb[k], s, pv, f, e);
		}

		return(fb);
    }


    public static String calculateGeometry(String id)
    throws Exception {
		if (fovDescriptor == null)
			fovDescriptor = (Hashtable)(new ServerRequest()).readFovDescriptor();

		FOV
			fov = (FOV)fovDescriptor.get(id);

		if (fov == null)
			fov = createFov(id);

		return(fov.getGeometry());
    }


    public static double cos(double x) {
	return(Math.cos(x));
    }


    /**
     * If no entry is flagged default, the first enumerated element is returned, and Hashtable
     * order is unspecified. An empty table throws NoSuchElementException.
     */
    public static FOV getDefaultFov()
    throws Exception {
		if (fovDescriptor == null)
			fovDescriptor = (Hashtable)(new ServerRequest()).readFovDescriptor();

		FOV
			res = (FOV)fovDescriptor.elements().nextElement();

		Enumeration
			en = fovDescriptor.elements();

		while (en.hasMoreElements()) {
			FOV
				fov = (FOV)en.nextElement();

			if (fov.isDefault()) {
				res = fov;
				break;
			}
		}

		return(res);
    }


    /**
     * Matches each FOV's own id, not the table key. It returns null on no match and does not parse
     * unknown ids.
     */
    public static FOV getFov(String id)
    throws Exception {
		if (fovDescriptor == null)
			fovDescriptor = (Hashtable)(new ServerRequest()).readFovDescriptor();

		FOV
			res = null;

		Enumeration
			en = fovDescriptor.elements();

		while (en.hasMoreElements()) {
			res = (FOV)en.nextElement();

			if (res.getID().equals(id))
				return(res);
		}

		return(null);
    }


    /**
     * The strict comparison keeps the first-enumerated FOV among equal largest areas.
     */
    public static FOV getMaxFov()
    throws Exception {
		if (fovDescriptor == null)
			fovDescriptor = (Hashtable)(new ServerRequest()).readFovDescriptor();

		FOV
			res = (FOV)fovDescriptor.elements().nextElement();

		Enumeration
			en = fovDescriptor.elements();

		while (en.hasMoreElements()) {
			FOV
				fov = (FOV)en.nextElement();

			if (fov.getArea() > res.getArea())
				res = fov;
		}

		return(res);
    }


    /**
     * Only ids already in the table compete. If none is present the result is null, and a null or
     * empty v returns null at once.
     */
    public static FOV getMaxFov(Vector v)
    throws Exception {
		if (fovDescriptor == null)
			fovDescriptor = (Hashtable)(new ServerRequest()).readFovDescriptor();

		if (v == null || v.size() == 0)
			return(null);

		FOV
			res = (FOV)fovDescriptor.get(v.firstElement());

		Enumeration
			en = v.elements();

		while (en.hasMoreElements()) {
			String
				s = (String)en.nextElement();

			FOV
				fov = (FOV)fovDescriptor.get(s);

			if (fov == null) {
				// validates the id only; the created FOV is not compared
				createFov(s);
				continue;
			}

			if (res == null || fov.getArea() > res.getArea())
				res = fov;
		}

		return(res);
    }

	/**
	 * Solves a = ½·acos(1 + fak·cos²(dz − a)) by fixed-point iteration, starting from dz/2, until
	 * successive values differ by at most 1e-5 rad or 100000 steps pass. Returns {a0 in hours, dz
	 * in hours, alpha in degrees}, where alpha uses a0, the value before the last update.
	 */
	private static double[] computeHexCornerOffsets( double dz_r ) {

		int max_iter = 100000;
		double diff = 0.00001;      // tolerance
		double a0 = 0.0;
		double a  = dz_r*cos(Math.PI/3); // initial guess approximation 

		double fak = (cos(dz_r)-1)/Math.pow(cos(dz_r),2);      // const factor
		int k = 0;
		// If dz_r ≤ 2e-5 rad the loop never runs and a0 stays 0. Then alpha = acos(1) = 0, and the
		// four off-axis corners fall onto the centre.
		while (k < max_iter && Math.abs(a-a0) > diff ) {
			a0 = a; // old
			a  = 0.5*Math.acos( 1 + fak * Math.pow(cos(dz_r-a0),2));
			k = k + 1;
		}
		
		// determine alpha
		double alpha = Math.acos( cos(dz_r) / cos(dz_r-a0) );
		
		double a0_h = a0 * Coordinates.radiansToHours;
		double dz_h = dz_r * Coordinates.radiansToHours;
		double alpha_d = alpha * Coordinates.radiansToDegrees;

		double[] res = new double[3];
		res[0] = a0_h;
		res[1] = dz_h;
		res[2] = alpha_d;
		
		return (res);
	}

	/**
	 * With half-widths p and t in radians, epsilon = asin(|sin p|), which equals p for 0 ≤ p ≤
	 * π/2. When p = 0 the fraction reduces to cos 2t, so sigma = t; any nonzero p makes sigma
	 * larger, since the same arc at a higher declination spans more right ascension.
	 */
	private static double[] computeRectCornerOffsets( double p, double t ) {

		// compute corner offsets (sigma,epsilon)
		double sigma   = 0.5 * Math.acos( (2.*cos(2.*t) + cos(2.*p)-1.) / (cos(2.*p)+1.) );
		double epsilon = Math.asin( Math.sqrt( Math.abs((1. - cos(2.*p))/2.) ) );

		sigma   = sigma*Coordinates.radiansToHours;
		epsilon = epsilon*Coordinates.radiansToDegrees;

		double[] res = new double[2];
		res[0] = sigma;
		res[1] = epsilon;

		return (res);
	}


	/**
	 * Rotates by theta degrees about the x axis, which points at right ascension 0 and declination
	 * 0, so that point stays fixed.
	 */
	public static Coordinates getRotatedCoordinatesX(Coordinates c, double theta, int equinox, int epoch) {

		double ra = c.getRasRad();
		double dec = c.getDecRad();
		
		// original vector
		double[] vec = new double[3];
		
		// y points to the pole, and right ascension runs from x toward z; asin(y) and atan2(z, x)
		// invert this.
		vec[0] = cos(dec)*cos(ra);
		vec[1] = sin(dec);
		vec[2] = cos(dec)*sin(ra);
		
		// roll matrix
		theta = theta*Coordinates.degreesToRadians;
		double[][] roll = new double[3][];
		roll[0] = new double[3];
		roll[1] = new double[3];
		roll[2] = new double[3];
		
		roll[0][0] = 1;
		roll[0][1] = 0;
		roll[0][2] = 0;
		
		roll[1][0] = 0;
		roll[1][1] = cos(theta);
		roll[1][2] = -sin(theta);
		
		roll[2][0] = 0;
		roll[2][1] = sin(theta);
		roll[2][2] = cos(theta);

		
		vec = multiplyMatrixVector(vec,roll);
		
		double eps = Math.asin(vec[1]);
		double sig = Math.atan2( vec[2], vec[0] );
		sig = sig * Coordinates.radiansToHours;
		eps = eps * Coordinates.radiansToDegrees;

		return (new Coordinates(sig,eps,equinox,epoch));

	}

	/**
	 * The roll is applied first, then a tilt by the pointing declination, then a turn by the
	 * pointing right ascension; rolling later would spin the corners about the wrong axis.
	 * Example: offset (0,0) maps onto the pointing itself.
	 */
	private static Coordinates rotateCornerToPointing(Coordinates c, double theta, Coordinates pv, int equinox, int epoch) {

		// Koordinaten des Corners
		double ra = c.getRasRad();
		double dec = c.getDecRad();

		// Koordinaten des Pointings (Vektor pv)
		double ra_P = pv.getRasRad();
		double dec_P = pv.getDecRad();

		// roll angle
		theta = theta*Coordinates.degreesToRadians;

		// original vector (corner)
		double[] vec = new double[3];
		
		vec[0] = cos(dec)*cos(ra);
		vec[1] = sin(dec);
		vec[2] = cos(dec)*sin(ra);
		
		// roll matrix
		double[][] roll = new double[3][];
		roll[0] = new double[3];
		roll[1] = new double[3];
		roll[2] = new double[3];
		
		roll[0][0] = 1;
		roll[0][1] = 0;
		roll[0][2] = 0;
		
		roll[1][0] = 0;
		roll[1][1] = cos(theta);
		roll[1][2] = -sin(theta);
		
		roll[2][0] = 0;
		roll[2][1] = sin(theta);
		roll[2][2] = cos(theta);

		// delta-rotation matrix
		double[][] rotd = new double[3][];
		rotd[0] = new double[3];
		rotd[1] = new double[3];
		rotd[2] = new double[3];
		
		rotd[0][0] = cos(dec_P);
		rotd[0][1] =  -sin(dec_P);
		rotd[0][2] = 0;
		
		rotd[1][0] = sin(dec_P);
		rotd[1][1] = cos(dec_P);
		rotd[1][2] = 0;
		
		rotd[2][0] = 0;
		rotd[2][1] = 0;
		rotd[2][2] = 1;

		// alpha rotation matrix
		double[][] rota = new double[3][];
		rota[0] = new double[3];
		rota[1] = new double[3];
		rota[2] = new double[3];
		
		rota[0][0] = cos(ra_P);
		rota[0][1] = 0;
		rota[0][2] = -sin(ra_P);
		rota[1][0] = 0;
		rota[1][1] = 1;
		rota[1][2] = 0;
		
		rota[2][0] = sin(ra_P);
		rota[2][1] = 0;
		rota[2][2] = cos(ra_P);

		
		vec = multiplyMatrixVector(vec,roll);
		vec = multiplyMatrixVector(vec,rotd);
		vec = multiplyMatrixVector(vec,rota);
		
		double eps = Math.asin(vec[1]);
		double sig = Math.atan2( vec[2], vec[0] );
		sig = sig * Coordinates.radiansToHours;
		eps = eps * Coordinates.radiansToDegrees;

		return (new Coordinates(sig,eps,equinox,epoch));

	}



	/**
	 * Rotation about the polar y axis leaves declination unchanged and increases right ascension
	 * by theta degrees.
	 */
	public static Coordinates getRotatedCoordinatesY(Coordinates c, double theta, int equinox, int epoch) {

		double ra = c.getRasRad();
		double dec = c.getDecRad();
		
		// original vector
		double[] vec = new double[3];
		
		vec[0] = cos(dec)*cos(ra);
		vec[1] = sin(dec);
		vec[2] = cos(dec)*sin(ra);
		
		// roll matrix
		theta = theta*Coordinates.degreesToRadians;
		double[][] roll = new double[3][];
		roll[0] = new double[3];
		roll[1] = new double[3];
		roll[2] = new double[3];
		
		roll[0][0] = cos(theta);
		roll[0][1] = 0;
		roll[0][2] = -sin(theta);
		
		roll[1][0] = 0;
		roll[1][1] = 1;
		roll[1][2] = 0;
		
		roll[2][0] = sin(theta);
		roll[2][1] = 0;
		roll[2][2] = cos(theta);

		
		vec = multiplyMatrixVector(vec,roll);
		
		double eps = Math.asin(vec[1]);
		double sig = Math.atan2( vec[2], vec[0] );
		sig = sig * Coordinates.radiansToHours;
		eps = eps * Coordinates.radiansToDegrees;

		return (new Coordinates(sig,eps,equinox,epoch));

	}



    /**
     * An id with no x is one number and gives a circle with wy = wz. Otherwise the lower-cased id
     * is split on x: two tokens make a trapezoid (wy first), and six make a hexagon that uses only
     * the first two. With factor 60, "2x3" gives wy = 120 and wz = 180. Other counts throw, and
     * non-numeric parts throw NumberFormatException.
     */
    private static FOV createFov (String id) {
		if (id.indexOf("x") == -1 && id.indexOf("X") == -1) {
			// circle
			double
				wy = new Double(id).doubleValue() * ARCSEC_TO_ACMIN,
				wz = wy;

			return(new FOV(id, Position.CIRCLE, (float)wz, (float)wy));
		} else {
			// trapez or hexagon

			StringTokenizer
				st = new StringTokenizer (id.toLowerCase(), "x");

			if (st.countTokens() == 2) {
				// trapez
				double
					wy = new Double(st.nextToken()).doubleValue() * ARCSEC_TO_ACMIN,
					wz = new Double(st.nextToken()).doubleValue() * ARCSEC_TO_ACMIN;

				return(new FOV(id, Position.TRAPEZ, (float)wz, (float)wy));
			}
			else if (st.countTokens() == 6) {
				// hexagon
				double
					wy = new Double(st.nextToken()).doubleValue() * ARCSEC_TO_ACMIN,
					wz = new Double(st.nextToken()).doubleValue() * ARCSEC_TO_ACMIN;

				return(new FOV(id, Position.HEXAGON, (float)wz, (float)wy));
			}	
			else
				throw new RuntimeException("Don't know how many corners the FOV has");

		}		
    }


    public static double pow(double x, double y) {
	return(Math.pow(x, y));
    }


	/**
	 * Computes mat·vec for 3×3 input, although the vector is passed first.
	 */
	private static double[] multiplyMatrixVector(double[] vec, double[][] mat) {
		double[] res = new double[3];
		
		for (int j=0;j<res.length;j++) {
			res[j] = 0;
			for (int l=0;l<res.length;l++) {
				res[j] = res[j] + mat[j][l]*vec[l];
			}
		}
		
		return (res);
	}

    public static void setFovDescriptor (Hashtable descriptor) {
		fovDescriptor = descriptor;
    }


    public static double sin(double x) {
	return(Math.sin(x));
    }

}
