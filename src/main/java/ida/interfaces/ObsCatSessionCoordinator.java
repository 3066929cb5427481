/*
 * Combines eight interfaces into one session-wide contract covering query updates, modals, lists,
 * frames, user identity, activity, jar loading and resource loading. It then adds its own calls
 * for login forms, configuration files, external viewers, icons, locking and packing the main
 * frame. DetailsDescriptor.newDescription receives an implementation of it as mainFrame.
 */
package ida.interfaces;

import java.awt.Frame;
import java.util.Observer;

import model.ConfigurationFile;
import model.vector.ObsList;

public interface ObsCatSessionCoordinator
      extends NotifiableOnQueryUpdate, PresentsModals, MaintainsLists, MaintainsFrameList,
      MaintainsUserIdentification, IndicatesActivity, JarLoader, ObjectLoader
	{

	public ConfigurationFile createConfigurationFile();

	public void deselectAllIcons();

	public void disableCancelMenuItem();

	/**
	 * There are three login-form overloads: no message, a message, or a warning plus an Observer.
	 */
	public void displayLoginForm();

	public void displayLoginForm(String msg);

	/*********************************************************************************************************************************************************************
	 * The following methods are related to the display of the login form.
	 **/
	public void displayLoginForm(String warning, Observer observer);

	public void enableCancelMenuItem();

	public Frame getParentFrame();

	/*********************************************************************************************************************************************************************
	 * The following methods are related to the loading of
	 * configuration information.
	 **/
	public void loadConfigurationFile(ConfigurationFile configFile);
	
	public void loadConfigurationFile(ConfigurationFile configFile, boolean getPhysicalFile);
	
	public void lockDisplayedComponent(boolean flag);

	/**
	 * Takes an explicit ObsList, while the openSelectedIcons variants work on the current
	 * selection.
	 */
	public void openIconsWithAladin(ObsList obsList);
	
	public void openIconsWithVOSpec(ObsList obsList, boolean useDs9);

	/*********************************************************************************************************************************************************************
	 * The following methods are related to the launching of
	 * external programs.
	 **/
	public void openSelectedIconsWithAladin();

	public void openSelectedIconsWithVOSpec(boolean useDs9);

	public void packMainFrame();

}
