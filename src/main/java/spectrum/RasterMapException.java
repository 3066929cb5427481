package spectrum;

/**
 * RasterMapException is the base exception class for exceptions thrown
 * by the RasterMap class or any of its sub-classes or sub-packages.
 *
 */

public class RasterMapException extends Exception
{
    public RasterMapException()
    { 
        super(); 
    }

    /**
     * The message names the point or line that was out of range or not found.
     */
    public RasterMapException(String s)
    { 
        super(s); 
    }
}
