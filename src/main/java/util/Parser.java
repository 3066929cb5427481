package util;

import java.util.StringTokenizer;

import model.fields.Coordinates;

public class Parser {


    //  Return a tentative radius encoded in a "String" of the form "radius=number"
    //  (number is a floating point number and "number" may contain units).  Returns
    //  a number in arcseconds.  Return null if this doesn't look like a radius value.
    public static Float getRadius( String val ) {
        double radD = 0.0;
        String numS;
        StringTokenizer st = new StringTokenizer( val, "=" );
        if( val.indexOf( "=" ) != -1 ) {
            numS = val.substring( val.indexOf( "=" ) + 1,
                    val.length() );
            numS = numS.toLowerCase();
            if( numS.indexOf( "degree" ) != -1 ) {
                radD = ( new Float( numS.substring( 0, numS.indexOf( "degree" ) ).trim() ) ).floatValue() * 60.0 * 60.0;
            }
            else if( numS.indexOf( "arcmin" ) != -1 ) {
                radD = ( new Float( numS.substring( 0, numS.indexOf( "arcmin" ) ).trim() ) ).floatValue() * 60.0;
            }
            else if( numS.indexOf( "arcsec" ) != -1 ) {
                radD = ( new Float( numS.substring( 0, numS.indexOf( "arcsec" ) ).trim() ) ).floatValue();
            }
            else {
                //  assume minutes
                radD = ( new Float( numS ) ).floatValue() * 60.0;
            }
            return new Float( radD );
        }
        return null;
    }

    //  Test a string to determine if it looks like a properly formatted floating point number.
    public static boolean isFloat( String num ) {
        try { new java.lang.Float( num ).doubleValue(); return true; }
        catch( NumberFormatException e ) { return false; }
    }

    //  Return how many numbers (of all types) are in a string.
    public static int numberOfNumbers( String str ) {
        StringTokenizer st = new StringTokenizer( str, " abcdefghijklmnopqrstuvwxyz:'" );
        int num = st.countTokens();
        return num;
    }

    //  parse a one, two, or three part declination and return it in degrees.
    //  This can contain colons, letters (d, m, s) or equivalent ("degrees", etc.)
    //  Negative signs are OK, and default to plus if not present.
    public static double parseDec( String str ) throws IllegalArgumentException {
        boolean plus = true;
        double dec;
        String nDec = str.toLowerCase().trim();
        if( nDec.length() == 0 ) {
            throw new IllegalArgumentException( "No declination given" );
        }
        if( nDec.charAt( 0 ) == '-' ) {
            plus = false;
        }
        if( nDec.charAt( 0 ) == '-' || nDec.charAt( 0 ) == '+' ) {
            nDec = nDec.substring( 1 );
        }
        if( numberOfNumbers( nDec ) == 3 ) {
            dec = parseThreePartDec( nDec );
            return ( plus ? dec : -dec );
        }
        else if( numberOfNumbers( nDec ) == 2 ) {
            dec = parseTwoPartDec( nDec );
            return ( plus ? dec : -dec );
        }
        else if( numberOfNumbers( nDec ) == 1 ) {
            dec = parseOnePartDec( nDec );
            return ( plus ? dec : -dec );
        }
        else {
            throw new IllegalArgumentException( "Cannot parse declination" );
        }
    }

    public static double parseOnePartDec( String mainDec ) throws IllegalArgumentException {
        StringTokenizer st = new StringTokenizer( mainDec, " abcdefghijklmnopqrstuvwxyz:'" );
        if( st.countTokens() != 1 ) {
            throw new IllegalArgumentException( "Cannot parse declination" );
        }
        //  get dec in degrees
        double dec;
        if( mainDec.endsWith( "'" ) || mainDec.endsWith( "m" ) || mainDec.endsWith( "mins" ) ||
                mainDec.endsWith( "min" ) || mainDec.endsWith( "minute" ) || mainDec.endsWith( "minutes" ) ) {
            dec = ( double )( Integer.valueOf( st.nextToken() ).intValue() ) / 60.0;
        }
        else if( mainDec.endsWith( "\"" ) || mainDec.endsWith( "s" ) || mainDec.endsWith( "secs" ) ||
                mainDec.endsWith( "sec" ) || mainDec.endsWith( "second" ) || mainDec.endsWith( "seconds" ) ) {
            dec = ( double )( Float.valueOf( st.nextToken() ).doubleValue() ) / 3600.0;
        }
        else {
            dec = ( double )( Float.valueOf( st.nextToken() ).doubleValue() );
        }
        if( dec > 90 ) {
            throw new IllegalArgumentException( "Declination too great" );
        }
        return dec;
    }

    public static double parseOnePartRA( String mainRA ) throws IllegalArgumentException {
        StringTokenizer st = new StringTokenizer( mainRA, " abcdefghijklmnopqrstuvwxyz:'" );
        if( st.countTokens() != 1 ) {
            throw new IllegalArgumentException( "Cannot parse declination" );
        }
        //  get RA in hours
        double ra;
        if( mainRA.endsWith( "'" ) || mainRA.endsWith( "m" ) || mainRA.endsWith( "M" ) || mainRA.endsWith( "mins" ) ||
                mainRA.endsWith( "min" ) || mainRA.endsWith( "minute" ) || mainRA.endsWith( "minutes" ) ) {
            ra = ( double )( Integer.valueOf( st.nextToken() ).intValue() ) / 60.0;
        }
        else if( mainRA.endsWith( "\"" ) || mainRA.endsWith( "s" ) || mainRA.endsWith( "S" ) || mainRA.endsWith( "secs" ) ||
                mainRA.endsWith( "sec" ) || mainRA.endsWith( "second" ) || mainRA.endsWith( "seconds" ) ) {
            ra = ( double )( Float.valueOf( st.nextToken() ).doubleValue() ) / 3600.0;
        }
        else {
            ra = ( double )( Float.valueOf( st.nextToken() ).doubleValue() );
        }
        if( ra > Coordinates.maxRaValue ) {
            throw new IllegalArgumentException( "Right Ascension too great" );
        }
        return ra;
    }

    public static double parseRA( String str ) throws IllegalArgumentException {
        String nRa = str.toLowerCase().trim();
        if( nRa.length() == 0 ) {
            throw new IllegalArgumentException( "No right ascension given" );
        }
        if( numberOfNumbers( nRa ) == 3 ) {
            return( parseThreePartRA( nRa ) );
        }
        else if( numberOfNumbers( nRa ) == 2 ) {
            return( parseTwoPartRA( nRa ) );
        }
        else if( numberOfNumbers( nRa ) == 1 ) {
            return( parseOnePartRA( nRa ) );
        }
        else {
            throw new IllegalArgumentException( "Cannot parse right ascension" );
        }
    }

    //  return a three part declination (no leading plus or minus) in degrees.
    public static double parseThreePartDec( String mainDec ) throws IllegalArgumentException {
        //  drop a trailing seconds marker
        if( mainDec.charAt( mainDec.length() - 1 ) == 's' || mainDec.charAt( mainDec.length() - 1 ) == 'S' ||
                mainDec.charAt( mainDec.length() - 1 ) == '"' ) {
            mainDec = mainDec.substring( 0, mainDec.length() - 1 );
        }
        //  parse the '10:1:56' portion
        StringTokenizer st = new StringTokenizer( mainDec, " dmDM:'" );
        if( st.countTokens() != 3 ) {
            throw new IllegalArgumentException( "Cannot parse declination" );
        }
        //  get dec in degrees
        int decHour = Integer.valueOf( st.nextToken() ).intValue();
        int decMin = Integer.valueOf( st.nextToken() ).intValue();
        double decSec = Float.valueOf( st.nextToken() ).doubleValue();
        if( decHour > 90 || decMin > 59 || decSec > 60 ) {
            throw new IllegalArgumentException( "Some Declination element too great" );
        }
        double dec = decHour + ( double )decMin / 60.0 + decSec / 3600.0;
        if( dec > 90.0 ) {
            throw new IllegalArgumentException( "Declination too great" );
        }
        return dec;
    }

    public static double parseThreePartRA( String mainRA ) throws IllegalArgumentException {
        //  drop a trailing seconds marker
        if( mainRA.charAt( mainRA.length() - 1 ) == 's' || mainRA.charAt( mainRA.length() - 1 ) == 'S' ||
                mainRA.charAt( mainRA.length() - 1 ) == '"' ) {
            mainRA = mainRA.substring( 0, mainRA.length() - 1 );
        }
        //  parse the '10:1:56' portion
        StringTokenizer st = new StringTokenizer( mainRA, " hmHM':" );
        if( st.countTokens() != 3 ) {
            throw new IllegalArgumentException( "Cannot parse right ascension" );
        }
        //  get RA in hours
        int raHour = Integer.valueOf( st.nextToken() ).intValue();
        int raMin = Integer.valueOf( st.nextToken() ).intValue();
        double raSec = Float.valueOf( st.nextToken() ).doubleValue();
        if( raHour > Coordinates.maxRaValue || raMin > 59 || raSec > 60 ) {
            throw new IllegalArgumentException( "Some RA element too great" );
        }
        double ra = ( double ) raHour + ( double )raMin / 60.0 + raSec / 3600.0;
        if( ra > Coordinates.maxRaValue ) {
            throw new IllegalArgumentException( "Right Ascension too great" );
        }
        return ra;
    }


    public static double parseTwoPartDec( String mainDec ) throws IllegalArgumentException {
        String deg, word;
        StringTokenizer st = new StringTokenizer( mainDec, " abcdefghijklmnopqrstuvwxyz:'\"", true );
        deg = st.nextToken();
        word = ( mainDec.indexOf( ":" ) == -1 ? st.nextToken() : "d" );
        if( word.equals( "d" ) || word.equals( " " ) ) {
            //  that was degrees.  Skip until you find the next number or run out of text
            double deci = ( new Float( deg ) ).doubleValue();
            String dmin = st.nextToken();
            while( !isFloat( dmin ) ) {
                if( st.hasMoreTokens() ) {
                    dmin = st.nextToken();
                }
                else {
                    throw new IllegalArgumentException( "Cannot parse 2 part declination" );
                }
            }
            //  now we need to know what the units of dmin are.  There may be a unit token
            //  in the string, or maybe not.  If it's absent, assume minutes.
            word = ( mainDec.indexOf( ":" ) == -1 ? ( st.hasMoreTokens() ? st.nextToken() : "'" ) : "'" );
            if( word.equals( "'" ) || word.equals( "m" ) || word.equals( " " ) ) {
                deci += Integer.valueOf( dmin ).intValue() / 60.0;
            }
            else if( word.equals( "\"" ) || word.equals( "s" ) ) {
                deci += Float.valueOf( dmin ).doubleValue() / 3600.0;
            }
            else {
                //  cannot interpret this
                throw new IllegalArgumentException( "Cannot parse 2 part declination" );
            }
            return( deci );
        }
        else if( word.equals( "'" ) || word.equals( "m" ) ) {
            //  that was minutes.  Skip until you find the next number or run out of text
            double deci = Integer.valueOf( deg ).intValue() / 60.0;  //  minutes converted to degrees
            String dsec = st.nextToken();
            while( !isFloat( dsec ) ) {
                if( st.hasMoreTokens() ) {
                    dsec = st.nextToken();
                }
                else {
                    throw new IllegalArgumentException( "Cannot parse 2 part declination" );
                }
            }
            deci += Float.valueOf( dsec ).doubleValue() / 3600.0;
            return( deci );
        }
        else {
            throw new IllegalArgumentException( "Cannot parse 2 part declination" );
        }
    }


    //  parse numbers in the form h:m or h:m.f and return in hours
    public static double parseTwoPartRA( String mainRA ) throws IllegalArgumentException {
        String hour, word;
        StringTokenizer st = new StringTokenizer( mainRA, " abcdefghijklmnopqrstuvwxyz:'\"", true );
        hour = st.nextToken();
        //  A colon separator means the first number is hours; otherwise the token after it gives its units.
        word = ( mainRA.indexOf( ":" ) == -1 ? st.nextToken() : "h" );
        if( word.equals( "h" ) || word.equals( " " ) ) {
            //  that was the hours.  Skip until you find the next number or run out of text
            double rai = ( new Float( hour ) ).doubleValue();
            String rag = st.nextToken();
            while( !isFloat( rag ) ) {
                if( st.hasMoreTokens() ) {
                    rag = st.nextToken();
                }
                else {
                    throw new IllegalArgumentException( "Cannot parse 2 part RA" );
                }
            }
            //  now we need to know what the units of rag are.  There may be a unit token
            //  in the string, or maybe not.  If it's absent, assume minutes.
            word = ( mainRA.indexOf( ":" ) == -1 ? ( st.hasMoreTokens() ? st.nextToken() : "'" ) : "'" );
            if( word.equals( "'" ) || word.equals( "m" ) || word.equals( " " ) ) {
                rai += Integer.valueOf( rag ).intValue() / 60.0;
            }
            else if( word.equals( "\"" ) || word.equals( "s" ) ) {
                rai += Float.valueOf( rag ).doubleValue() / 3600.0;
            }
            else {
                //  cannot interpret this
                throw new IllegalArgumentException( "Cannot parse 2 part RA" );
            }
            return( rai );
        }
        else if( word.equals( "'" ) || word.equals( "m" ) ) {
            //  that was minutes.  Skip until you find the next number or run out of text
            double rai = Integer.valueOf( hour ).intValue() / 60.0;  //  minutes converted to hours
            String ras = st.nextToken();
            while( !isFloat( ras ) ) {
                if( st.hasMoreTokens() ) {
                    ras = st.nextToken();
                }
                else {
                    throw new IllegalArgumentException( "Cannot parse 2 part RA" );
                }
            }
            rai += Float.valueOf( ras ).doubleValue() / 3600.0;
            return( rai );
        }
        else {
            throw new IllegalArgumentException( "Cannot parse 2 part RA" );
        }

    }


}
