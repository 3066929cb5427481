package guiElements;

/**
 * Container for the last HelpProvider in which an event occured.
 * The helpprovider must update this value manually! 
 */

public class LastHelpProviderWithFocus {
	/**
	 * One static value for the whole application. It is null until a HelpProvider sets it.
	 */
	private static HelpProvider lastProvider;
	
	public static HelpProvider getLastHelpProviderWithFocus(){
		return lastProvider;
	}
	public static void setLastHelpProviderWithFocus(HelpProvider hp){
		lastProvider=hp;
	}
	
}
