/*
 * Global static slots for the message presenter and the activity indicator; each is null until
 * assigned.
 */
package ida.interfaces;

public class Handlers
{
	public static PresentsUserMessages alert;
	  	
	public static IndicatesActivity activityIndicator;
}
