package interfaces.ui;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.util.Vector;

import model.server.ServerRequest;

import util.Config;

/**
 * Interface to provide access to services offered by all the different components
 * of the Business Logic
 */


public abstract class BLService {

    /**
     * Sends the request vector to the server and returns the objects
     * resulting from the query.
     * @param searchB Vector containing the request
     * @throws IOException
     * @return Vector containing the objects resulting from the query
     */
    public static Vector send(java.util.Vector searchB) throws
            java.io.IOException {
        // setJspServer is static, so the switch outlives this call. Every entry point here turns
        // it on before building a ServerRequest.
        ServerRequest.setJspServer( true );
        return new ServerRequest( true ).query(searchB);
    }

    public static Vector send(java.util.Vector searchB, String post) throws
            java.io.IOException {
        ServerRequest.setJspServer( true );
        return new ServerRequest( true ).query(searchB, post);
    }

    public static Vector send(java.util.Vector searchB, URLConnection u) throws
            java.io.IOException {
        ServerRequest.setJspServer( true );
        return new ServerRequest( true ).query(searchB, u);
    }

    public abstract String simbad(String id,String lon,String lat,String RAD) throws IOException;

    public abstract String ned(String obj) throws IOException;

    public abstract Vector dataBaseQuery(String query) throws IOException;


    // sets a public static field of Config by reflection
    public static void setProperty( String name, String value )
            throws Exception
    {
        // Class.getField finds only public fields and throws NoSuchFieldException for any other
        // name.
        Field f = Config.class.getField( name );
        // The null target works only for a static field. The field must accept a String, else
        // Field.set throws IllegalArgumentException; a final field throws IllegalAccessException.
        f.set( null, value );
    }

    public static void setJavaServerHost( String host )
    {
        Config.setJavaServerHost(host);
    }

    public static void setJavaServerPort( String port )
    {
        Config.setJavaServerPort(port);
    }
    public static void setJavaServerBckUp( String bckup )
    {
        Config.setJavaServerBckUp(bckup);
    }
    public static BLService createInstance()
    {
        ServerRequest.setJspServer( true );
        // ServerRequest must be a BLService subtype for this return to compile; the same
        // JSP-server switch as send is set first.
        return new ServerRequest( true );
    }

    public abstract String getProperty( String name ) throws IOException;
}
