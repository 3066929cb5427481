/*
 * Static helpers that search Vectors of Field objects and turn what they find into display text:
 * observation times, equatorial positions, icons or access labels, and numbers forced into a fixed
 * mask. Every lookup runs through findFieldIndex, which matches by type and, when the probe Field
 * carries a value, also by equality. Most callers start scanning at index 1, so element 0 of each
 * Vector is never examined by them. Positions go from getCoordinates either to raString/decString
 * or to formatNumber, chosen by the static useDegrees flag. That flag and currentUser are
 * process-wide state shared by every caller and subclass.
 */
package util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

import model.fields.Coordinates;
import model.fields.Field;
import model.user.UserRegistration;
import model.vector.ObsKeys;

/**
 * Abstract class providing some useful methods
 * to request fields' iterations and conversion. 
 */
public abstract class AbstractFieldTools {
	
	/**
	 * Returned by generateIcon in place of a Field when no valued image field is found; which of
	 * the two labels is used depends on the observation's accessibility.
	 */
	public static final String NO_ICON       = "Icon N.A.";
    public static final String PROPRIETARY    		= "Proprietary";

    protected static final int ICON_DEF_HEIGHT    = 56;
    protected static final int ICON_DEF_WIDTH     = 56;
	
    /**
     * Returned by getAvailable when the observation keys are not accessible.
     */
    public static final String NOT_FOUND_TOKEN     = "????";
    public static final String NOT_APPLICABLE      = "-------------------------------";

	/**
	 * Static, so one setting applies to every caller in the process; generatePositionString reads
	 * it to choose decimal degrees over sexagesimal text.
	 */
	protected static boolean useDegrees  = false;
	protected static UserRegistration currentUser = null;

	public static String coordinateString(Coordinates c) {
		return(raString(c) + " " + decString(c));
	}
    /**
     * Compares each element's toString() with value and returns the tally as a decimal string,
     * e.g. "3".
     */
    protected static String count(Vector v, String value) {
  	    int count = 0;
    	for(Enumeration e=v.elements(); e.hasMoreElements(); ){
    		String s = e.nextElement().toString();
    		
	    	if (s.equals(value)) 
    			count++;    	
    	}
    	return new Integer(count).toString(); 	
    }
    /**
     * Counts from _initIndex on; a probe with a value counts equal elements, a probe without one
     * counts elements of the same type. A null Vector gives 0.
     */
    public static int countField(Vector _fields, Field _field, int _initIndex){
        int index = 0;
        if(_fields == null) return(index);
        if(_field.getValue() != null){
            for(int i = _initIndex; i < _fields.size(); i++){
                if(_field.equals((Field)_fields.elementAt(i))) index++;
            }
            return(index);
        }
        for(int i = _initIndex; i < _fields.size(); i++){
            if(((Field)_fields.elementAt(i)).isTypeOf(_field)) index++;
        }
        return(index);
    }
	/**
	 * Rounds to tenths of an arcsecond before splitting, so a carry moves into the next minute or
	 * degree instead of producing 60 seconds.
	 */
	public static String decString(Coordinates c) {
		// Example: 45296700 mas becomes 452967 tenths, giving deg 12, min 754%60=34, sec
		// 45296%60=56 and tenth 7, printed as +12d34'56.7".
		int dec = (int)Math.round(c.getDecMiliarcseconds()/100.0);
		// The sign comes from decNegative() rather than from dec, so a declination between -1 and
		// 0 degrees still prints "-" even though its degree part is 0.
		String decSign = (c.decNegative()) ? "-" : "+";
		int deg = Math.abs(dec)/36000; 
		int min = (Math.abs(dec)/600)%60; 
		int sec = (Math.abs(dec)/10)%60;
		int dec100 = Math.abs(dec)%10;
		
		return(decSign + StaticTools.zeroPad(deg, 2) + "d" 
				+ StaticTools.zeroPad(min, 2) + "\'"
				+ StaticTools.zeroPad(sec, 2) + "." + Integer.toString(dec100) + "\"");
	}

	/**
	 * Goes through findField, so a probe with a value only counts as present when an equal element
	 * exists.
	 */
	public static boolean fieldPresent(Field _field, Vector _fields){
        return(findField(_field, _fields) != null);
    }

	/**
	 * Returns null when no field matches and "" when a match exists but has no value, so callers
	 * can tell the two cases apart.
	 */
	public static String fieldString(String _category, String _name, Vector _fields){
        Field _field = findField(new Field(_category, _name), _fields);
        if(_field == null) return(null);
        if(_field.getValue() == null) return("");
        return(_field.getValue().toString());
    }

    /**
     * True when any matching field's value prints as "1".
     */
    public static boolean fieldTrue(String _category, String _name, Vector _fields){
        return(fieldValue(_category, _name, "1", _fields));
    }
    /**
     * Restarts the search one past each hit, so every match from index 1 is tested until one
     * value's string equals _value.
     */
    public static boolean fieldValue(String _category, String _name, String _value, Vector _fields){
        for(int index = findFieldIndex(new Field(_category, _name), _fields, 1); index >= 0; 
            index = findFieldIndex(new Field(_category, _name), _fields, index + 1)){
            if(((Field)_fields.elementAt(index)).getValue() != null && ((Field)_fields.elementAt(index)).getValue().toString().equals(_value)) return(true);
        }
        return(false);
    }
    public static Field findField(String _category, String _name, Vector _fields){
        return(findField(new Field(_category, _name), _fields));
    }
    public static Field findField(String _category, String _name, Vector _fields, int _initIndex){
        int index = findFieldIndex(new Field(_category, _name), _fields, _initIndex);
        return(index < 0 ? null : (Field)_fields.elementAt(index));
    }
    /**
     * Searches from index 1. With a valued probe the element found is already equal to it, so the
     * second equals check only confirms it.
     */
    public static Field findField(Field _field, Vector _fields){
        int index = findFieldIndex(_field, _fields, 1);
        if(index < 0) return(null);
        if(_field.getValue() != null){
            Field f = (Field)_fields.elementAt(index);
            return(_field.equals(f) ? f : null);
        }
        return((Field)_fields.elementAt(index));
    }
    /**
     * When the probe has a value, the probe itself is returned rather than the matching element;
     * without a value the element is returned.
     */
    public static Field findField(Field _field, Vector _fields, int _initIndex){
        int index = findFieldIndex(_field, _fields, _initIndex);
        if(index < 0) return(null);
        if(_field.getValue() != null){
            return(_field.equals((Field)_fields.elementAt(index)) ? _field : null);
        }
        return((Field)_fields.elementAt(index));
    }
    public static int findFieldIndex(String _category, String _name, Vector _fields, int _initIndex){
        return(findFieldIndex(new Field(_category, _name), _fields, _initIndex));
    }
    /**
     * Core matcher for all lookups: the first element from _initIndex on with the same type, also
     * equal to the probe when the probe has a value. Returns -1 for a null Vector or no match.
     */
    public static int findFieldIndex(Field _field, Vector _fields, int _initIndex){
        if(_fields == null) return(-1);
        for(int i = _initIndex; i < _fields.size(); i++){
            if(((Field)_fields.elementAt(i)).isTypeOf(_field)){
                if(_field.getValue() == null) return(i);
                if(_field.equals((Field)_fields.elementAt(i))) return(i); 
            }
        }
        return(-1);
    }
    /**
     * Skips elements with null values and compares the rest by type and by the string form of the
     * value. The probe's own value plays no part in the match.
     */
    public static int findFieldValue(Field _field, Vector _fields, String _value, int _initIndex){
        if(_fields == null) return(-1);
        for(int i = _initIndex; i < _fields.size(); i++){
            Field f = (Field)_fields.elementAt(i);
            if(f.getValue() != null){
                if(f.isTypeOf(_field)){
                    if(f.getValue().toString().equals(_value)) return(i); 
                }
            }
        }
        return(-1);
    }
    /**
     * Scans downward from _initIndex, which must be below the Vector's size, and stops before
     * index 0, so element 0 is never checked.
     */
    public static int findLastFieldIndex(Field _field, Vector _fields, int _initIndex){
        if(_fields == null) return(-1);
        for(int i = _initIndex; i > 0; i--){
            if(((Field)_fields.elementAt(i)).isTypeOf(_field)){
                if(_field.getValue() == null) return(i);
                if(_field.equals((Field)_fields.elementAt(i))) return(i); 
            }
        }
        return(-1);
    }
/**
 * Formats with the DecimalFormat mask, but switches to mantissa-and-exponent text when the
 * magnitude is above the mask's largest or below its smallest printable value. Null or zero input
 * gives "0", and unparsable input or a bad mask gives " ".
 */
public static String formatNumber(Object n, String mask, boolean fillPositive) {
    String s = "0";
	
    String aux1 = new String();
    String aux2 = new String();
    double  number = 0;
    double  aux3 = 0;
    double  aux4 = 0;
    char   plus = '+';
    char   minus = '-';
    String signal = "";
    int i = 0;
    int aux = 0;
    // Every digit placeholder becomes 9, so for "#######0.######" aux3 becomes 99999999.999999,
    // the largest value the mask can show.
    aux1 = mask.replace('#','9');
    aux1 = aux1.replace('0','9');
    // Placeholders become 0 and the last character becomes 1, so the same mask gives 0.000001, the
    // smallest nonzero value it can show.
    aux2 = mask.replace('#','0');
    aux2 = aux2.substring(0, aux2.length() - 1) + "1";
	DecimalFormat df = new DecimalFormat(mask);
    NumberFormat mainNf = NumberFormat.getInstance();
    mainNf.setMaximumFractionDigits(18);
    mainNf.setMaximumIntegerDigits(99);

    // A mask without '.' makes indexOf return -1, so the whole mask length is taken as the
    // fraction digit count.
    aux = mask.substring(mask.indexOf('.')+1).length(); // used to get fraction digits

    try {
      // Both null and zero skip the block, leaving s at "0".
      if ( (n != null) && (Math.abs(Double.valueOf(n.toString()).doubleValue( )) > 0)) {
    	number = Double.valueOf(n.toString()).doubleValue( );
        aux3 =  Double.valueOf(aux1).doubleValue();
        aux4 =  Double.valueOf(aux2).doubleValue();

        if (number > 0) {
            if (fillPositive) signal = "+";
        }
        if (number < 0 ) {
            signal = "";
        }
       
        aux3 = Math.abs(aux3);
        double aux5 = Math.abs(number);
        df.setMaximumFractionDigits(aux);
        df.setMinimumFractionDigits(aux);
        s = signal + df.format(number);

        // the exponent forms format the absolute value, so the minus sign is added here
        String expSignal = (number < 0) ? "-" : signal;

        // Example with mask "#######0.######" (15 chars): 123456789012 is divided by 10 eleven
        // times to 1.23456789012, and since i > 9 it gets 9 fraction digits, giving
        // 1.234567890E+11.
        if (Math.abs(aux3) < Math.abs(aux5)) {
            while (aux5 > 10) {
              aux5 = aux5/10;
              i=i+1;
            }
            // A two-digit exponent takes one more character, so one fewer fraction digit keeps the
            // width near the mask length.
            if ( i > 9) {
              mainNf.setMinimumFractionDigits (mask.length() - 6);
              mainNf.setMaximumFractionDigits (mask.length() - 6);
              String tmp = new StringBuffer().append(expSignal).append(mainNf.format(aux5)).toString();
              s = new StringBuffer().append(tmp).append( (i > 0) ? "E" + plus + i : "").toString();
              
              return(s);
            } else {
              mainNf.setMinimumFractionDigits (mask.length() - 5);
              mainNf.setMaximumFractionDigits (mask.length() - 5);
              String tmp = new StringBuffer().append(expSignal).append(mainNf.format(aux5)).toString();
              s = new StringBuffer().append(tmp).append( (i > 0) ? "E" + plus + i : "").toString();
              return(s);
            }
        }
        // Example with the same mask: 0.0000002 is multiplied by 10 seven times to about 2,
        // formatted with aux-1 = 5 fraction digits as 2.00000E-7.
        if ( Math.abs(aux4) > aux5) {
            while (aux5 < 1) {
              aux5 = aux5 * 10;
              i=i+1;
            }
            mainNf.setMinimumFractionDigits (aux - 1);
            mainNf.setMaximumFractionDigits (aux - 1);
            String tmp = new StringBuffer().append(expSignal).append(mainNf.format(aux5)).toString();
            s = new StringBuffer().append(tmp).append( (i > 0) ? "E" + minus + i : "").toString();
        }
      }
    } catch (NumberFormatException e) {
    	// NumberFormatException extends IllegalArgumentException, so it has to be caught first or
    	// the second catch would not compile.
    	e.printStackTrace();
       return(" ");
    } catch(IllegalArgumentException e){
    	e.printStackTrace();
    	return(" ");
    }
    return(s);
 }
    /**
     * Joins the values of every match from index 1 on, each followed by a space, skipping null
     * values. No match gives "".
     */
    public static String generateField(Field _field, Vector _fields){
        int index = findFieldIndex(_field, _fields, 1);
        String result = "";
        while(index >= 0){
            Field f = (Field)_fields.elementAt(index);
            if(f.getValue() != null) result += f.getValue().toString() + " ";
            index = findFieldIndex(_field, _fields, index + 1);
        }
        return(result);
    }
    /**
     * Takes _searchRange consecutive elements starting at the first match, whatever their type.
     * The match index plus _searchRange must not exceed the Vector size, or elementAt throws.
     */
    public static Vector generateFieldValues(Vector _fields, Field _field, int _searchRange){
        Vector result = new Vector();
        int index = findFieldIndex(_field, _fields, 1);
        if(index >= 0){
            for(int i = 0; i < _searchRange; i++){
                result.addElement(((Field)_fields.elementAt(index++)).getValue());
            }
            return(result);
        }
        return(result);
    }
    /**
     * Returns Object: either the matching image Field when it has a value, or a String label, so
     * callers must check the type.
     */
    public static Object generateIcon(ObsKeys _obsKeys, Vector _fields, Vector _imageNames){
    	// receive obs vector specified
        // if there is an image field, return it
        // if not return the proprietary or no icon label
        	
    		Field _imageField = null;
            String imageName = "";
   
            if(_fields != null){
                Field _imageName = null;
                // With at most one name, firstElement is used, so _imageNames must hold at least
                // one element or it throws NoSuchElementException.
                if(_imageNames.size() <= 1){
                    _imageName = (Field)_imageNames.firstElement();
                    Field _secField = _imageName.getSecondaryField();
                    for(int i = 1; i < _fields.size() && _imageField == null; i++){
                        Field f = (Field)_fields.elementAt(i);
                        if(f.isImage()){
                            if(f.getComposedName().equals(_imageName.getComposedName())){
                                if(_secField == null || _secField.equals(f.getSecondaryField())){
                                    _imageField = f;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // The break only leaves the inner name loop; the outer loop then stops through
                    // its _imageField == null condition.
                    for(int i = 1; i < _fields.size() && _imageField == null; i++){
                        Field f = (Field)_fields.elementAt(i);
                        if(f.isImage()){
                            for(int j= 0; j < _imageNames.size(); j++){
                                _imageName = (Field)_imageNames.elementAt(j);
                                Field _secField = _imageName.getSecondaryField();
                                if(f.getComposedName().equals(_imageName.getComposedName())){
                                    if(_secField == null || _secField.equals(f.getSecondaryField())){
                                        _imageField = f;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if(_imageField != null && _imageField.getValue() != null){
                return(_imageField);
            } else {
            	try{
            		String label;
                    // Accessibility alone picks the label: not accessible gives PROPRIETARY,
                    // accessible gives NO_ICON.
                    boolean isPublic = _obsKeys.isAccessible();
                    if (!isPublic) {
                        label = PROPRIETARY;
                        imageName = label;
                    } else {
                        label = NO_ICON;
                        imageName = "Icon Not Available";
                    }
                    return(label);
            	} catch(Exception e) {
            		// Any failure while reading accessibility ends up here and returns a fixed
            		// text instead of an icon label.
            		e.printStackTrace(System.out);
            		return("No Date");
            	}
            }	
   }
    /**
     * The first else binds to if(useDegrees) and the last to if(c != null), so a missing
     * coordinate gives "Not available" in both modes.
     */
    public static String generatePositionString(Vector fields, Field raField, Field decField) {
    	Coordinates c = getCoordinates(fields, raField, decField);
    	
    	if(c != null) 
    		if(useDegrees) {
    			// Right ascension is held in hours and converted to degrees. formatNumber turns a
    			// 0 value into "0" and very small values into exponent form.
    			String raDegrees = formatNumber(new Double(c.getRas()*Coordinates.hoursToDegrees), "#######0.######", false);
    			String decDegrees = formatNumber(new Double(c.getDec()), "#######0.######", false);
    			String coord = raDegrees + " " + decDegrees;
    			return(coord);
    		} else 
        		return(coordinateString(c));
    	else
    		return("Not available");
    }

    /**
     * Start and end times come from different categories, REQUEST_LOG and RP_LOG_TABLE.
     */
    public static String generateRequestEndTime(Vector _vf){
        return(getTime(_vf, new Field("RP_LOG_TABLE", "REQUEST_END_TIME")));
    }
    public static String generateRequestStartTime(Vector _vf){
    	return(getTime(_vf, new Field("REQUEST_LOG", "REQUEST_START_TIME")));
    }

	public static String getAvailable(ObsKeys obsKeys, Vector files) 
	throws Exception {
		// Only accessibility is checked here.
		if(!obsKeys.isAccessible()) {
			return(NOT_FOUND_TOKEN);
		} else {
			return("Available");
		}
	}
    /**
     * Both fields must exist and have values. The values are cast to Number, so a non-numeric
     * value throws ClassCastException.
     */
    public static Coordinates getCoordinates(Vector fields, Field raField, Field decField){
        Field ra = findField(raField, fields);
        Field dec = findField(decField, fields);
        if(ra != null && ra.getValue() != null && dec != null && dec.getValue() != null)
        	return(new Coordinates((Number)ra.getValue(), (Number)dec.getValue()));
        else
        	return(null);
    }
    /**
     * A value is added only when its text does not already appear anywhere in the result built so
     * far. For "A","A","B" this gives "A(2) B(1) ".
     */
    protected static String getDistinct(Vector v) {
    	String result = "";
        
        String aux = "";
    	for(Enumeration e=v.elements(); e.hasMoreElements(); ){
    		aux = e.nextElement().toString();
    		if(result.indexOf(aux) == -1)
    			result = result + aux + "(" + count(v, aux) + ") ";    	
    	}
    	return result;     	
    }
    public static String getTime(Vector _vf, Field _timeField){
        // A new SimpleDateFormat on each call, since the class is not thread-safe and must not be
        // shared. Month names follow the default locale.
        DateFormat d = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		d.setTimeZone(TimeZone.getDefault());
        String result;
        int index = findFieldIndex(_timeField, _vf, 1);
        if(index >= 0 && ((Field)_vf.elementAt(index)).getValue() != null){
            try{
                // A missing field, null value or parse failure all give the same dash placeholder.
                result = d.format(DateTime.parseDate(((Field)_vf.elementAt(index)).getValue().toString()));
            } catch(Exception e) {
                e.printStackTrace();
                result = "----------";
            }
        }
        else
            result = "----------";
        return(result);
    }
    public static boolean getUseCoordinatesInDegrees(){
    	return(useDegrees);
    }
	/**
	 * Rounds to hundredths of a second of time. Example: 45296780 ms becomes 4529678, giving h 12,
	 * m 754%60=34, s 45296%60=56 and hundredths 78, printed as 12h34m56.78s.
	 */
	public static String raString(Coordinates c) {
		int ra = (int)Math.round(c.getRasMiliseconds()/10.0);
		int h = Math.abs(ra)/360000; 
		int m = (Math.abs(ra)/6000)%60;
		int s = (Math.abs(ra)/100)%60;
		int h100 = Math.abs(ra)%100;
		
		return(StaticTools.zeroPad(h, 2) + "h" 
				+ StaticTools.zeroPad(m, 2) + "m"
				+ StaticTools.zeroPad(s, 2) + "." + StaticTools.zeroPad(h100, 2) + "s");
	}

	/**
	 * Stores one user for the whole process, shared with all subclasses.
	 */
	public static void setCurrentUser(UserRegistration _user){
    	currentUser = _user;
    }
    /**
     * Applies to every later generatePositionString call from any caller.
     */
    public static void setUseCoordinatesInDegrees(boolean use){
    	useDegrees = use;
    }
}
