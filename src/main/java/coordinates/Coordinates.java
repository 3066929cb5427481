package coordinates;

import java.text.NumberFormat;

import util.Parser;

//====================================
// class Coordinates
//
// represents a position on the sky as RA/dec
//====================================
public class Coordinates
{
	/**
	 * RA and dec are always stored in radians; the degree and hour getters and setters convert on
	 * each call.
	 */
	private double raRadians;
	private double decRadians;

	/**
	 * Built by initRotation on every toPixel call with usable arguments, and null until then.
	 */
	private Quaternion rotation;	// for converting between Coordinates and Pixels.
	private Pixel origin;
	/**
	 * Degrees per pixel, with index 0 for the x/RA axis and index 1 for the y/dec axis.
	 */
	private double[] scale;

	private Coordinates originCoordinates;
	private double roll;

	/**
	 * Built per instance by both non-chaining constructors, which must be kept in step.
	 */
	private NumberFormat raHoursFormat;
	private NumberFormat raMinutesFormat;
	private NumberFormat raSecondsFormat;

	private NumberFormat decDegreesFormat;
	private NumberFormat decMinutesFormat;
	private NumberFormat decSecondsFormat;

	public static final int RADIANS			= 0;
	public static final int DEGREES			= 1;

	//====================================
	// Coordinates()
	//
	// empty constructor
	//====================================
	public Coordinates() throws CoordinatesException
	{
		// A point at RA 0, dec 0 with no pixel mapping, so toPixel() on it returns null.
		this( 0, 0, null, 0, null, null, RADIANS );
	}

	//====================================
	// Coordinates()
	//====================================
	public Coordinates( double ra, double dec, int mode ) throws CoordinatesException
	{
		this( ra, dec, null, 0, null, null, mode );
	}

	//====================================
	// Coordinates()
	//====================================
	public Coordinates( double ra, double dec, Coordinates originCoordinates, double roll, Pixel origin, double[] scale, int mode ) throws CoordinatesException
	{
		// Any mode other than RADIANS or DEGREES throws here, before any field is set.
		switch( mode )
		{
			default:
				throw new CoordinatesException( "Unsupported Coordinates mode." );

			case RADIANS:
				this.raRadians = ra;
				this.decRadians = dec;
				break;

			case DEGREES:
				this.raRadians = degrees2Radians( ra );
				this.decRadians = degrees2Radians( dec );
				break;
		}

		this.originCoordinates = originCoordinates;
		this.roll = roll;
		this.origin = origin;
		this.scale = scale;

		// Seconds get exactly two integer and two fraction digits, so 5.5 prints as "05.50".
		// NumberFormat.getInstance follows the default locale, so the decimal separator may be a
		// comma.
		this.raHoursFormat = createFormat( 0, 0, 1, 2, false, false );
		this.raMinutesFormat = createFormat( 0, 0, 2, 2, false, false );
		this.raSecondsFormat = createFormat( 2, 2, 2, 2, false, false );

		this.decDegreesFormat = createFormat( 0, 0, 1, 3, false, false );
		this.decMinutesFormat = createFormat( 0, 0, 2, 2, false, false );
		this.decSecondsFormat = createFormat( 1, 1, 2, 2, false, false );
	}

	//====================================
	// Coordinates()
	//====================================
	public Coordinates( Coordinates originCoordinates, double roll, Pixel origin, double[] scale ) throws CoordinatesException
	{
		// Leaves the position at RA 0, dec 0 but keeps the mapping used by toPixel().
		this( 0, 0, originCoordinates, roll, origin, scale, RADIANS );
	}

	//====================================
	// Coordinates()
	//
	// parses RA (hours) and dec (degrees) from Strings
	//====================================
	public Coordinates( String ra, String dec ) throws CoordinatesException
	{
		// The RA string is in hours, and times 15 gives degrees. Parser errors are rethrown as the
		// checked CoordinatesException with the same message, and dec is not parsed if RA fails.
		try
		{
			this.raRadians = degrees2Radians( 15 * Parser.parseRA( ra) );
		}
		catch( IllegalArgumentException iae )
		{
			throw new CoordinatesException( iae.getMessage() );
		}
		try
		{
			this.decRadians = degrees2Radians( Parser.parseDec( dec ) );
		}
		catch( IllegalArgumentException iae )
		{
			throw new CoordinatesException( iae.getMessage() );
		}

		this.originCoordinates = null;
		this.roll = 0;
		this.origin = null;
		this.scale = null;

		// These repeat the other constructor's formats and must match them.
		this.raHoursFormat = createFormat( 0, 0, 1, 2, false, false );
		this.raMinutesFormat = createFormat( 0, 0, 2, 2, false, false );
		this.raSecondsFormat = createFormat( 2, 2, 2, 2, false, false );

		this.decDegreesFormat = createFormat( 0, 0, 1, 3, false, false );
		this.decMinutesFormat = createFormat( 0, 0, 2, 2, false, false );
		this.decSecondsFormat = createFormat( 1, 1, 2, 2, false, false );
	}

	//====================================
	// degrees2Radians()
	//
	// utility function to convert from degrees to radians
	//====================================
	public static double degrees2Radians( double d )
	{
		// For example, 180 gives pi.
		return ( Math.PI/180 )*d;
	}


	//====================================
	// equals()
	//
	// determines whether two Coordinates are equal
	//====================================
	public boolean equals( Coordinates c )
	{
		// This overloads, and does not override, Object.equals, so collections never call it. The
		// tolerance of 0.0001 rad is about 20.6 arcseconds. A null argument throws
		// NullPointerException.
		return( ( Math.abs( this.raRadians - c.raRadians ) < 0.0001 ) &&
				( Math.abs( this.decRadians - c.decRadians ) < 0.0001 ) );
	}

	//====================================
	// initRotation()
	//
	// confirms that all the parameters necessary for
	//	converting between Pixel and Coordinate are present
	//====================================
	private boolean initRotation( Coordinates originCoordinates, double roll, Pixel origin )
	{
		// Both the origin coordinates and the origin pixel are required, and scale is not checked
		// here. On success this replaces this.origin with the supplied pixel.
		if ( ( originCoordinates != null ) && ( origin != null ) )
		{
			this.rotation = new Quaternion( originCoordinates.getRaDegrees(), originCoordinates.getDecDegrees(), roll );
			this.origin = origin;

			return true;
		}
		return false;
	}

	//====================================
	// createFormat()
	//
	// an internal utility function for constructing
	//	NumberFormat objects for use in getting the
	//	string versions of RA & dec, with certain formatting
	//	options/restrictions
	//====================================
	private NumberFormat createFormat( int numMinFrac, int numMaxFrac, int numMinInts, int numMaxInts, boolean groupingUsed, boolean integerParse )
	{
		NumberFormat nf = NumberFormat.getInstance();

		nf.setMinimumFractionDigits( numMinFrac );
		nf.setMaximumFractionDigits( numMaxFrac );

		nf.setMinimumIntegerDigits( numMinInts );
		nf.setMaximumIntegerDigits( numMaxInts );

		nf.setGroupingUsed( groupingUsed );
		nf.setParseIntegerOnly( integerParse );

		return nf;
	}

	//====================================
	// getDecDegrees()
	//
	// gets the degree version of dec
	//====================================
	public double getDecDegrees()
	{
		return radians2Degrees( decRadians );
	}

	//====================================
	// getDecRadians()
	//
	// gets dec in radians
	//====================================
	public double getDecRadians()
	{
		return decRadians;
	}

	//====================================
	// getDecString()
	//
	// returns the +XXdXX'XX.X" version of dec
	//====================================
	public String getDecString()
	{
		double degrees = this.getDecDegrees();
		// The sign is taken apart from the value because the parts below use the absolute value,
		// so -0.5 degrees still prints "-0d30'00.0\"".
		int decInt = ( ( degrees < 0 ) ? (int)'-' : (int)'+' );
		double m_fraction = ( Math.abs( degrees ) - (int)Math.abs( degrees  ) ) * 60; 	// m_ is temporary variable
		int minutes = (int)m_fraction;
		double s_fraction = ( ( m_fraction - minutes ) * 60 ); 							// s_ is temporary variable

		return new StringBuffer( String.valueOf( (char)decInt ) ).
			append( decDegreesFormat.format( (int)Math.abs( degrees ) ) ).
			append( "d" ).
			append( decMinutesFormat.format( minutes ) ).
			append( "'" ).
			append( decSecondsFormat.format( s_fraction ) ).
			append( "\"" ).toString();
	}

	//====================================
	// getRaDegrees()
	//
	// gets the RA from Coordinates as degrees
	//====================================
	public double getRaDegrees()
	{
		return radians2Degrees( raRadians );
	}

	//====================================
	// getRaHours()
	//
	// gets the RA from Coordinates as hours
	//====================================
	public double getRaHours()
	{
		// For example, 90 degrees gives 6 hours.
		return radians2Degrees( raRadians ) / 15.0;
	}

	//====================================
	// getRaRadians()
	//
	// gets RA in radians
	//====================================
	public double getRaRadians()
	{
		return raRadians;
	}

	//====================================
	// getRaString()
	//
	// returns the XXhXXmXX.XXs version of RA
	//====================================
	public String getRaString()
	{
		// The value is in hours. For example, 6.5125 gives h 6, m_fraction 30.75, m 30 and seconds
		// 45, which prints "6h30m45.00s".
		double degrees = this.getRaHours();

		int h = (int)degrees;	// h is the hours, m is minutes, s is second
		double m_fraction = ( degrees - h ) * 60; 	// m_ is temporary variable
		int m = (int)m_fraction;
		double s_fraction = ( ( m_fraction - m ) * 60 ); 		// s_ is temporary variable

		return new StringBuffer( String.valueOf( raHoursFormat.format( h ) ) ).
			append( "h" ).
			append( raMinutesFormat.format( m ) ).
			append( "m" ).
			append( raSecondsFormat.format( s_fraction ) ).
			append( "s" ).toString();
	}

	//====================================
	// radians2Degrees()
	//
	// utility function to convert from radians to degrees
	//====================================
	public static double radians2Degrees( double d )
	{
		return ( 180 / Math.PI )*d;
	}

	//====================================
	// setDecDegrees()
	//
	// set dec, converting it to radians for internal storage
	//====================================
	public void setDecDegrees( double dec )
	{
		decRadians = degrees2Radians( dec );
	}

	//====================================
	// setRaDegrees()
	//
	// sets RA from degrees, converting it to radians for internal storage
	//====================================
	public void setRaDegrees( double ra )
	{
		raRadians = degrees2Radians( ra );
	}

	//====================================
	// setRaHours()
	//
	// sets RA from hours, converting it to radians for internal storage
	//====================================
	public void setRaHours( double ra )
	{
		// Hours times 15 gives degrees.
		raRadians = degrees2Radians( 15*ra );
	}

	//====================================
	// toPixel()
	//
	// converts & returns this position as a
	//	pixel location, relative to the supplied origin (which is
	//	a Coordinate, related to a Pixel). Uses rotation, if
	//	supplied, to deal with roll.
	//====================================
	public Pixel toPixel()
	{
		// Uses the mapping given at construction, and returns null if the origin coordinates or
		// the origin pixel are missing.
		return toPixel( this.originCoordinates, this.roll, this.origin, this.scale );
	}

	//====================================
	// toPixel()
	//
	// converts & returns this position as a
	//	pixel location, relative to the supplied origin (which is
	//	a Coordinate, related to a Pixel). Uses rotation, if
	//	supplied, to deal with roll.
	//====================================
	public Pixel toPixel( Coordinates originCoordinates, double roll, Pixel origin, double[] scale )
	{
		// init the roll, if it hasn't already been
		if ( !initRotation( originCoordinates, roll, origin ) )
			return null;

		// get Vector version of this point
		Vector v = new Vector( this.getRaDegrees(), this.getDecDegrees(), scale );

		// rotate into the frame of the origin, then project to a pixel offset
		Pixel result = v.rotate( rotation ).toPixel( scale );

		// The projection is relative to the origin pixel, so the origin is added back. scale must
		// be non-null, because Vector.toPixel returns null without it.
		result.y += origin.y;
		result.x += origin.x;

		return result;
	}

	//====================================
	// toString()
	//
	// String representation of self.
	//====================================
	public String toString()
	{
		// RA comes first and dec second, separated by one space.
		return new StringBuffer( String.valueOf( "" ) ).append( this.getRaString() ).append( " " ).append( this.getDecString() ).toString();
	}
}
