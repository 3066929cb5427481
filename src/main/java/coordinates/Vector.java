package coordinates;

public class Vector
{
	/**
	 * Package-private fields that Pixel writes directly.
	 */
	double x;
	double y;
	double z;

	/**
	 * Stored only for the no-argument toPixel().
	 */
	private double[] scale;

	//====================================
	// Vector()
	//	
	// empty constructor
	//====================================
	public Vector()
	{
		this( 0, 0, 0 );
	}

	//====================================
	// Vector()
	//====================================
	public Vector( double x, double y, double z )
	{
		this.x = x;
		this.y = y;
		this.z = z;

		this.scale = null;
	}

	//====================================
	// Vector()
	//
	// constructor that makes a unit vector from
	//	ra and dec in degrees
	//====================================
	public Vector( double ra, double dec, double[] scale )
	{
		double x = 0;
		double y = 0;
		double z = 0;

		// Builds a unit vector; for example, ra 90 and dec 0 give (0, 1, 0).
		double temp_r1 = Math.cos( ra * (double)( Math.PI/(double)180 ) );
		double temp_r2 = Math.sin( ra * (double)( Math.PI/(double)180 ) );
		double temp_theta1 = Math.cos( dec * (double)( Math.PI/(double)180 ) );
		double temp_theta2 = Math.sin( dec * (double)( Math.PI/(double)180 ) );

		x = temp_theta1 * temp_r1;
		y = temp_theta1 * temp_r2;
		z = temp_theta2;

		this.x = x;
		this.y = y;
		this.z = z;

		this.scale = scale;
	}

	//====================================
	// rotate()
	//====================================
	public Vector rotate( Quaternion rotation )
	{
		Quaternion a = new Quaternion();
		Quaternion b = new Quaternion();
		Vector result = new Vector();

		// The vector is embedded as a pure quaternion with w = 0.
		a.x = this.x;
		a.y = this.y;
		a.z = this.z;
		a.w = 0;
		// computes inverse(rotation) * a * rotation
		b = rotation.inverse();
		// Swapping this order rotates the other way, and Pixel.toCoordinates relies on it by
		// passing the inverse.
		a = b.multiply( a );
		b = a.multiply( rotation );

		// push back to a Vector object, so we can get the ra/dec result coordinates
		result.x = b.x;
		result.y = b.y;
		result.z = b.z;

		return result;
	}

	//====================================
	// toCoordinates()
	//
	// convert a point on a sphere (the cursor)
	//	to spherical ra/dec
	//====================================
	public Coordinates toCoordinates()
	{
		Coordinates result = null;
		double ras = 0;
		double decs = 0;
		double temp = 0;

		try
		{
			// The no-argument constructor passes RADIANS, so this catch never runs.
			result = new Coordinates();
		}
		catch( CoordinatesException ce )
		{	}

		// Rounding can push z past 1 or below -1, where asin returns NaN, so those cases are
		// pinned to the poles.
		if ( z >= 1 )
		{
			result.setRaDegrees( 0 );
			result.setDecDegrees( 90 );
		}
		else
		{
			if ( z > -1 )
			{
				// atan2 returns -180 to 180, and negative values are wrapped below.
				ras = Math.atan2( y, x )*(double)( (double)180/Math.PI );
				decs = Math.asin( z )*(double)( (double)180/Math.PI );

				result.setRaDegrees( ras );
				result.setDecDegrees( decs );

				// wrap negative RA into 0..360
				if ( result.getRaDegrees() < 0 )
					result.setRaDegrees( result.getRaDegrees() + 360 );
			}
			else
			{
				// z<=-1 = dec -90
				result.setRaDegrees( 0 );
				result.setDecDegrees( -90 );
			}
		}

		return result;
	}

	//====================================
	// toPixel()
	//
	// converts a vector to a pixel offset from the
	//	current origin Pixel.
	//====================================
	public Pixel toPixel()
	{
		return toPixel( this.scale );
	}

	//====================================
	// toPixel()
	//
	// converts a vector to a pixel offset from the
	//	current origin Pixel.
	//====================================
	public Pixel toPixel( double[] scale )
	{
		// Despite their names, these variables hold degrees.
		double decRad = 0;
		double raRad = 0;
		Pixel p = new Pixel();

		// Returns null when scale is null, and callers that dereference the result fail.
		if ( scale == null )
			return null;

		// convert x,y,z to corresponding RA, dec in degrees
		if ( z >= 1 )
		{
			raRad = 0;
			decRad = 90;
		}
		else
		{
			if ( z > -1 )
			{
				raRad = Math.atan2( y, x )*(double)( (double)180/Math.PI );
				decRad = Math.asin( z )*(double)( (double)180/Math.PI );
			}
			else
			{
				// z<=-1 = dec -90
				raRad = 0;
				decRad = -90;
			}
		}

		// convert to x,y via scale
		p.x = ( raRad / ( scale[0] ) );
		p.y = ( decRad / ( scale[1] ) );

		return p;
	}

}
