/*
 * Checked exception that Coordinates throws for an unsupported mode or unparsable input.
 */
package coordinates;

public class CoordinatesException extends Exception
{
    public CoordinatesException()
	{
		super();
	}

    public CoordinatesException( String s )
	{
		super( s );
	}
}
