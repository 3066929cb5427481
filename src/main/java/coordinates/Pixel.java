package coordinates;

//====================================
// class Pixel
//
//====================================
public class Pixel
{
	/**
	 * Public fields that Coordinates.toPixel changes in place to add the origin offset.
	 */
	public double x;
	public double y;

	private Quaternion rotation;	// for converting between Coordinates and Pixels.

	/**
	 * toVector reads this field directly, so it must be set by a constructor or by initRotation
	 * before toVector runs.
	 */
	private Pixel origin;

	private double[] scale;
	private Coordinates originCoordinates;
	private double roll;

	//====================================
	// Pixel()
	//
	// empty constructor
	//====================================
	public Pixel()
	{
		// Has no mapping, so toCoordinates() returns null.
		this( 0, 0, null, 0, null, null );
	}

	//====================================
	// Pixel()
	//
	// constructor that makes a pixel at
	//	the supplied x, y position
	//====================================
	public Pixel( double x, double y )
	{
		this( x, y, null, 0, null, null );
	}

	//====================================
	// Pixel()
	//
	// constructor that makes a pixel from
	//	a supplied Pixel and its respective
	//	Coordinates & roll
	//====================================
	public Pixel( double x, double y, Coordinates originCoordinates, double roll, Pixel origin, double[] scale )
	{
		this.x = x;
		this.y = y;

		this.originCoordinates = originCoordinates;
		this.roll = roll;
		this.origin = origin;
		this.scale = scale;
	}

	//====================================
	// Pixel()
	//
	// constructor that makes a (presumably
	//	center) pixel from Coordinates & roll
	//====================================
	public Pixel( Coordinates originCoordinates, double roll, Pixel origin, double[] scale )
	{
		// A pixel at 0,0 that carries the mapping to the sky.
		this( 0, 0, originCoordinates, roll, origin, scale );
	}

	//====================================
	// initRotation()
	//
	// confirms that all the parameters necessary for
	//	converting between Pixel and Coordinate are present
	//====================================
	private boolean initRotation( Coordinates originCoordinates, double roll, Pixel origin )
	{
		// Same rule as in Coordinates: both origins are required, and on success this.origin is
		// replaced.
		if ( ( originCoordinates != null ) && ( origin != null ) )
		{
			this.rotation = new Quaternion( originCoordinates.getRaDegrees(), originCoordinates.getDecDegrees(), roll );
			this.origin = origin;

			return true;
		}
		return false;
	}

	//====================================
	// toCoordinates()
	//
	// converts (where this pixel is offset from the
	//	origin coordinates) returns a Coordinate
	//====================================
	public Coordinates toCoordinates()
	{
		return toCoordinates( this.originCoordinates, this.roll, this.origin, this.scale );
	}

	//====================================
	// toCoordinates()
	//
	// converts (where this pixel is offset from the
	//	origin coordinates) returns a Coordinate
	//====================================
	public Coordinates toCoordinates( Coordinates originCoordinates, double roll, Pixel origin, double[] scale )
	{
		// Must run before toVector, because it sets the origin pixel that toVector subtracts.
		if ( !initRotation( originCoordinates, roll, origin ) )
			return null;

		// rotate back by the inverse of the origin's rotation
		Quaternion reverseRotation = rotation.inverse();
		// The pixel offset becomes a unit vector, the inverse of the origin's rotation is applied,
		// and the result is read back as RA/dec.
		return toVector( scale ).rotate( reverseRotation ).toCoordinates();
	}

	//====================================
	// toString()
	//
	// String representation of self.
	//====================================
	public String toString()
	{
		// Prints as "x y".
		return new StringBuffer( String.valueOf( "" ) ).append( x ).append( " " ).append( y ).toString();
	}

	//====================================
	// toVector()
	//
	// create a vector from this position
	//====================================
	public Vector toVector()
	{
		return toVector( this.scale );
	}

	//====================================
	// toVector()
	//
	// create a vector from this position
	//====================================
	public Vector toVector( double[] scale )
	{
		// ra and dec stay 0, so only the pixel offsets set the direction.
		double ra = 0;
		double dec = 0;
		double rax = 0;
		double decx = 0;
		double x = 0;
		double y = 0;
		double z = 0;

		Vector v = new Vector();

		// take this point, and how much it varies from the center origin pixel
		double xDiff = this.x - this.origin.x;
		double yDiff = this.y - this.origin.y;

		// turn that into a ra and dec offset in radians
		rax = xDiff * scale[0] * (double)( Math.PI/(double)180.0 );
		x = Math.cos( rax );

		y = Math.sin( rax );
		decx = yDiff * scale[1] * (double)( Math.PI/(double)180.0 );
		z = Math.sin( decx );

		// push it back to x,y,z of our vector object
		rax = rax + ra;
		decx = decx + dec;

		// The x offset is used as longitude and the y offset as latitude, giving a unit vector.
		v.x = Math.cos( decx ) * Math.cos( rax );
		v.y = Math.cos( decx ) * Math.sin( rax );
		v.z = Math.sin( decx );

		return v;
	}
}
