/*
 * Represents rotations as quaternions built from RA, dec and roll in degrees; Vector.rotate
 * sandwiches a pure quaternion between one and its inverse to move points between sky and pixel
 * frames.
 */
package coordinates;

//====================================
// class Quaternion
//
//
//====================================
public class Quaternion
{
	public double x;
	public double y;
	public double z;
	public double w;

	//====================================
	// Quaternion()
	//
	// empty constructor
	//====================================
	public Quaternion()
	{
		// Resolves to the (w, x, y, z) constructor, so all four parts are zero rather than the
		// identity; inverse and multiply overwrite every field afterwards.
		this( 0, 0, 0, 0 );
	}

	//====================================
	// Quaternion()
	//
	// builds a rotation from ra, dec and roll angles in degrees
	//====================================
	public Quaternion( double ra, double dec, double roll )
	{
		double x = 0;
		double y = 0;
		double z = 0;
		double w = 0;

		// Euler angles -> quaternion
		double cosra = Math.cos( ra * (double)( Math.PI/(double)180 ) / 2 );
		double sinra = Math.sin( ra * (double)( Math.PI/(double)180 ) / 2 );
		double cosdec = Math.cos( dec * (double)( Math.PI/(double)180 ) / 2 );
		double sindec = Math.sin( dec * (double)( Math.PI/(double)180 ) / 2 );
		double cosroll = Math.cos( roll * (double)( Math.PI / (double)180 ) / 2 );
		double sinroll = Math.sin( roll * (double)( Math.PI / (double)180 ) / 2 );

		this.x = -cosra * cosdec * sinroll + sinra * sindec * cosroll;
		this.y = -cosra * sindec * cosroll - sinra * cosdec * sinroll;
		this.z = -cosra * sindec * sinroll + sinra * cosdec * cosroll;
		this.w = cosra * cosdec * cosroll + sinra * sindec * sinroll;
	}

	//====================================
	// Quaternion()
	//====================================
	public Quaternion( double w, double x, double y, double z )
	{
		// Takes w first, unlike the x, y, z, w field order.
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	//====================================
	// inverse()
	//
	// returns the conjugate of this Quaternion
	//====================================
	public Quaternion inverse()
	{
		// Negating the vector part gives the conjugate, which equals the inverse for the unit
		// quaternions the angle constructor produces.
		Quaternion q = new Quaternion();
		q.x = -x;
		q.y = -y;
		q.z = -z;
		q.w = w;

		return q;
	}

	//====================================
	// multiply()
	//
	// multiply this quaternion by a supplied one,
	// giving a third quaternion.
	//====================================
	public Quaternion multiply( Quaternion b )
	{
		Quaternion c = new Quaternion();

		c.x = x * b.w + y * b.z - z * b.y + w * b.x;
		c.y = -x * b.z + y * b.w + z * b.x + w * b.y;
		c.z = x * b.y - y * b.x + z * b.w + w * b.z;
		c.w = -x * b.x - y * b.y - z * b.z + w * b.w;

		return c;
	}
}
