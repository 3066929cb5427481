/*
 * Declares three string getters and one focus-recording call for implementers.
 */
package guiElements;

public interface HelpProvider{
	public String getHelpKey();
	public String getHelpKeyInHelpContents();
	public String getHelpProviderLabel();
	public void setLastHelpProviderWithFocus();
}
