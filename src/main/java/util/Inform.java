package util;

import ida.interfaces.Handlers;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import model.server.ServerRequest;

/**
 * Reports messages to the user through the alert handler when one is available, otherwise on the console.
 * Progress messages are also posted to the anchor applet, if one has been set.
 */

public class Inform {
    protected static AppletAnchor anchor;
    protected static String status = "";

    public static void debug( String s ) {
        System.out.println( s );
    }

    public static void error( String s ) {
        if( Handlers.alert != null ) {
            // Level 2 matches the ERROR console prefix; warning uses 1 and notify uses 0.
            Handlers.alert.presentMsg( s, 2 );
        }
        else {
            System.out.println( "ERROR: " + s );
        }
        //  now look for any server message
        try {
            ServerRequest server = new ServerRequest();
            // This local shadows the static status field, which only showStatus updates. If the
            // server query throws IOException, only the original message is reported.
            String status = server.getIdaStatus();
            if( status.trim().length() > 0 ) {
                showStatus( status );
            }
        }
        catch( IOException e ) {
        }
    }

    public static void error( Throwable e ) {
        StringWriter w = new StringWriter();
        e.printStackTrace( new PrintWriter( w, true ) );
        // The trace is captured before unwrapping, so the fallback text is the
        // InvocationTargetException's own trace, with its cause.
        if( e instanceof InvocationTargetException )
            e = ( ( InvocationTargetException ) e ).getTargetException();
        String msg0 = "";
        if( e.getMessage() != null ) {
            String msg = e.getMessage() + "\n";
            msg += "\n";
            msg += "\n";
            msg += "\n";
            msg += "\n";
            msg += "\n";
            msg += "\n";
            msg0 = msg;
        }
        else {
            String msg = w.getBuffer().toString();
            msg0 += msg;
        }
        error( msg0 );
    }

    public static void notify( String s ) {
        if( Handlers.alert != null ) {
            Handlers.alert.presentMsg( s, 0 );
        }
        else {
            System.out.println( "NOTICE: " + s );
        }
    }

    public static void progress( String s ) {
        System.out.println( s );
        if( anchor != null ) {
            anchor.addMessage( "-- " + s );
        }
        if( Handlers.activityIndicator != null ) {
            // Text is updated only while the indicator is already busy; progress never starts it.
            if( Handlers.activityIndicator.isBusy())
                Handlers.activityIndicator.indicateBusy( true, s );
        }
    }

    /**
     * Sets up a reference to an applet where a list of messages can be displayed for the user.
     * @param anchor The instantiated Anchor applet.
     */
    public static void setAnchor( AppletAnchor anchor ) {
        Inform.anchor = anchor;
    }

    public static void showStatus( String s ) {
        // Repeating the last status does nothing. Status starts empty, so an empty first status is
        // dropped, and a blank but different one goes only to the console.
        if( !status.equals( s ) ) {
            status = s;
            //  so that this message will be shown to the user only once,
            //  and so that we don't fill up the "messages" page with the
            //  same message.
            if( Handlers.alert != null && s.trim().length() > 0 ) {
                Handlers.alert.presentMsg( "Message from the " + Config.satelliteName() + " " + Config.archiveName() + " " + "Administration:" + "\n\n" + s, 1 );
            }
            else {
                System.out.println( "WARNING: " + s );
            }
        }
    }

    public static void warning( String s ) {
        if( Handlers.alert != null ) {
            Handlers.alert.presentMsg( s, 1 );
        }
        else {
            System.out.println( "WARNING: " + s );
        }
        //  now look for any server message
        try {
            ServerRequest server = new ServerRequest();
            String status = server.getIdaStatus();
            if( status.trim().length() > 0 ) {
                showStatus( status );
            }
        }
        catch( IOException e ) {
        }
    }

}
