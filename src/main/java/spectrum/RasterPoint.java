package spectrum;

/**
 * The RasterPoint class represents a point in the RasterMap object.
 * @see RasterMap
 */
public class RasterPoint
{
    private Spectrum spectrum;
    /**
     * Not range-checked here. RasterMap checks these on add.
     */
    private int point; 
    private int line;  

    /**
     * Constructs a new RasterPoint object.
     */
    public RasterPoint(Spectrum spec, int pt, int ln)
    {
        spectrum = spec;
        point = pt;
        line = ln;
    }

    /**
     * Returns the line number associated with this RasterPoint.
     */
    public int getLine()
    {
        return line;
    }
    
    /**
     * Returns the point number associated with this RasterPoint.
     */
    public int getPoint()
    {
        return point;
    }
    
    /**
     * Returns the Spectrum object associated with this RasterPoint.
     */
    public Spectrum getSpectrum()
    {
        return spectrum;
    }
    
    public String toString()
    {
        // Format "point,line", as it appears in RasterMap error messages.
        return new String(point + "," + line);
    }
}
