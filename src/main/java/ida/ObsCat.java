package ida;

import cds.tools.ExtApp;

import com.apple.mrj.MRJFileUtils;

import form.FoldingPanel;
import form.elements.ChoiceConstrainor;
import form.interoperability.SipPanel;

import guiElements.AbstractComponentWithToolTip;
import guiElements.AwaitsImage;
import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.CustomSaveTable;
import guiElements.HelpWindow;
import guiElements.ImageCanvas;
import guiElements.LPanel;
import guiElements.LabeledComp;
import guiElements.MultipleChoice;
import guiElements.PanelInBox;
import guiElements.StackLayout;
import guiElements.StatusLabel;
import guiElements.TaggedLabel;
import guiElements.ToolTipCanvas;
import guiElements.UserMessageView;
import guiElements.files.FileWindow;

import ida.interfaces.ButtonAble;
import ida.interfaces.DetailsDescriptor;
import ida.interfaces.DisplaysFiles;
import ida.interfaces.FileDialogAble;
import ida.interfaces.Findable;
import ida.interfaces.Handlers;
import ida.interfaces.HoldsFindable;
import ida.interfaces.IndicatesActivity;
import ida.interfaces.IndicatorAble;
import ida.interfaces.LabelAble;
import ida.interfaces.MaintainsFrameList;
import ida.interfaces.MaintainsUserIdentification;
import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;
import ida.interfaces.MenuItemAble;
import ida.interfaces.ObjectLoader;
import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.PresentsUserMessages;
import ida.interfaces.SaveStateCapable;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.SubordinateApplet;
import ida.interfaces.ToolTipDisplayer;

import image.PostageStampViewer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import list.BasketView;
import list.ContainsObsList;
import list.MatchesView;
import list.entries.ObsSummary;

import login.LoginOrRegisterForm;

import model.ConfigurationFile;
import model.DataFile;
import model.FileMenuItem;
import model.Model;
import model.Query;
import model.QueryAndResultsState;
import model.Settings;
import model.ShoppingList;
import model.fields.Field;
import model.server.ServerRequest;
import model.user.UserRegistration;
import model.vector.ObsKeys;
import model.vector.ObsList;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;

import netscape.security.PrivilegeManager;

import velnoRo.VelnoRoPanel;

import util.AbstractFieldTools;
import util.AppletAnchor;
import util.Config;
import util.DateTime;
import util.Inform;
import util.LoaderApplet;
import util.PmaVersionInterface;
import util.StaticTools;
import util.WriteFile;

/**
 * Applet that coordinates the archive session: the query, results, basket and login views, modal
 * messages, menus built from the server, tooltips, file display and configuration save and load.
 */
public class ObsCat extends Applet implements AwaitsImage, DisplaysFiles, ObsCatSessionCoordinator,
		MaintainsUserIdentification, MaintainsFrameList, SubordinateApplet, Observer, Runnable,
		PresentsUserMessages, ToolTipDisplayer, ObjectLoader, IndicatesActivity, ActionListener, ExtApp {

	// HashTables containing the menuNames and menuItems for each menu, and the list of archives
	private OrderedHashtable menuDescriptor, archiveList;

	// help file section names
	protected static final String DEFAULT_HELP_FILE = "nonexistent_file";
	static String helpIconPath = "images/HelpIcon.gif";
	/**
	 * Shared counter for default save file names. It advances on every save attempt.
	 */
	static int fileCounter = 1;
	static int reservedCounter = 1;
	/**
	 * Numbers the browser windows opened for archive files.
	 */
	static int urlFileCounter = 0;

	// various labels for menu items
	protected static final String ABOUT_ARCHIVE = new StringBuffer().append(
			"About ").append(Config.satelliteName()).append(" ").append(
			Config.archiveName()).toString();
	protected static final String CONTACT_MAIL = "Contact Helpdesk";

	protected static boolean secondaryJarLoaded = false, isAppInitialised = false;

	protected static ToolTipCanvas toolTipCanvas;
	protected static Window toolTipWindow;
	protected static Frame toolTipFrame;

	/**
	 * The cached enclosing Frame, shared by every instance.
	 */
	protected static Container parentFrame = null;

	// High level controls
	protected Container titleBar, buttonBar, menuPanel, banner, messageBar;
	protected LabelAble loginStatusLabel, processingStatusLabel;
	protected ButtonAble searchViewButton, resultsViewButton, basketViewButton,
			loginViewButton, logoutButton, requestViewButton;
	MenuAble helpMenu;
	MenuItemAble aboutMenuItem, helpMenuItem, contactMenuItem;
	protected ButtonAble helpButton;
	protected HelpWindow helpWindow;

	// higher level panels
	protected Container mainViewCarousel;
	Hashtable cardNames;
	Vector messageViews,frames = new Vector();
	/**
	 * Number of message panels, and the index of the next panel presentMsg will use.
	 */
	int messageViewCount = 5, nextMessageView = 0;
	protected Object requestView, otherArchivesView;

	// various display versions of results etc
	protected LoginOrRegisterForm loginView;
	protected VelnoRoPanel searchView;
	protected MatchesView resultsView;
	protected Frame planetMap;
	protected BasketView basketView;
	protected DetailsDescriptor detailsView;

	// these are the model objects
	protected Query resultsModel;
	protected ShoppingList basketModel;

	protected Component viewShowing = null;
	boolean modalLocked = false;
	/**
	 * Holds the views and lock states to restore as modal views are dismissed.
	 */
	protected Stack viewStack = null;
	protected UserRegistration currentUser = null, prevUser = null;
	protected String latestVersion = null;
	protected MenuItemAble cancelSaveMenuItem = null;

	IndicatorAble activityIndicator;
	Image bannerImage = null;
	ImageCanvas bannerCanvas;

	/**
	 * DataFile loads still awaiting display or failure.
	 */
	Vector pendingLoads;
	Frame mainFrame;
	Applet applet = this;
	private PmaVersionInterface versionChecker;

	private Dimension screenSize;

	// object to handle form fields
	private static OrderedHashtable findableElements = null, parentPanels = null;
	protected OrderedHashtable foundElements;
	Component pendingComponent, customSaveTable;
	private static boolean findablesLoadedFlag = false;
	/**
	 * Becomes true once the outermost findable collection returns.
	 */
	private static Boolean findablesReady = new Boolean(false);
	/**
	 * Nesting depth of getFindableElements calls.
	 */
	private int findablesDepth = 0;

	// Objects to link to VOSPEC
	protected Applet aladinApplet;
	protected Container aladinParent;
	protected Object voSpec;
	// hash of the last query and the maximum number of footprints shown on the map
	private int lastQueryHash = -1, maxFootPrint = -1;
	/**
	 * Set by requestCustomDefinition and consumed by customDefined.
	 */
	private static boolean customDefinitionRequested = false;
	/**
	 * Busy messages still pending, with the most recent last.
	 */
	protected static Vector msgVector = new Vector();

	/**
	 * Jar names already attempted in this VM.
	 */
	private static Vector loadedJars = new Vector();

	// This is used to wait on the secondary jar connection and thread when
	// a jar file for a feature is downloaded in parallel to the base program.
	protected static boolean secondaryJarLoadedGoing = false;

	// browser launched by run() and the page it should show
	protected String netscapeUrl;
	protected static String browser;

	/**
	 * Lazily filled class cache used to build reflective parameter lists.
	 */
	static Class containerClass, stringClass, obsCatClass, componentClass, objectClass, buttonClass,
			obsCatSessionCoordinatorClass, vectorClass, obsListClass, integerClass, unusedClassCache3;

	static OrderedHashtable getFindables() {
		return findableElements;
	}

	static Boolean getFindablesReady() {
		return findablesReady;
	}

	/**
	 * This function resolves all the events that take place in the ObsCatApplet
	 * and its components
	 */
	public boolean action(java.awt.Event evt, Object obj) {

		// check to see if target for the action is a button
		if (evt.target.equals(searchViewButton)){
			switchToShowing(searchView);
			return true;
		}
		if (evt.target.equals(resultsViewButton)){
			switchToShowing(resultsView);
			return true;
		}

		if (evt.target.equals(basketViewButton)) {
			basketView.refresh();
			switchToShowing(basketView);
			return true;
		}

		if (evt.target.equals(loginViewButton)) {
			switchToModal(loginView);
			return true;
		}

		if (evt.target.equals(logoutButton)) {
			loginView.logout();
			return true;
		}

		if (evt.target.equals(requestViewButton)) {

			try {
				loadSecondJar();
				requestView = this
						.loadClass("form.requestmonitor.RequestMonitor");
				if (currentUser != null) {
					((MaintainsUserIdentification) requestView)
							.setCurrentUser(this.currentUser);
				}
				addFrame((Frame) requestView);
				((Frame) requestView).show();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return true;

		}

		if (evt.target.equals(helpButton) || evt.target.equals(helpMenuItem)) {
			displayContextHelp();
			return true;
		}

		// This check comes last because the help menu item is a MenuItemAble too and must be
		// caught by the help test above.
		if (evt.target instanceof MenuItemAble) {
			menuItemAction(evt, obj);
			return true;
		}
		// Returning false lets AWT pass unhandled events up the container chain.
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		// Bridges the listener model to the old event model: the source becomes the target, with
		// id 0 and no argument.
		action(new Event(e.getSource(),0,null),null); 
	}

	public void addFrame(Frame frame) {
		frames.addElement(frame);
	}

	/**
	 * Cancels the query when a timeout occurs
	 */
	public void cancelQuery() {
		try {
			resultsModel.cancel();
		} catch (Exception e2) {
			Inform.error(new StringBuffer().append("Error trying to cancel query ")
					.append(e2.getMessage()).toString());
		}
	}

	/**
	 * This method indicates that the saving/printing has finished
	 * 
	 * @param filePath
	 *            not used param
	 */
	public Boolean cancelSavePrint(String filePath) {

		// The busy state is cleared for every view, but only the results view is told to cancel.
		if (viewShowing.equals(basketView))
			Handlers.activityIndicator.indicateBusy(false);
		else if (viewShowing.equals(detailsView))
			Handlers.activityIndicator.indicateBusy(false);
		else {
			Handlers.activityIndicator.indicateBusy(false);
			resultsView.cancelSavePrint();
		}
		return new Boolean(true);
	}

	/**
	 * Sets the sort criteria in the query panel.
	 * 
	 * @param crit
	 *            the criteria
	 */
	public void changeSortCriteria(String crit) {
		searchView.changeSortCriteria(crit);
	}

	/**
	 * Checks if the running version is the same as or more recent than the
	 * latest version reported by the server.
	 * 
	 * @return false if a newer version is available, true otherwise (also when
	 *         the check fails).
	 */
	public boolean checkPmaVersion() {

		try {
			// The checker is loaded by name. Failing to load it, or any failure in fetching or
			// parsing, ends in the catch, so the method returns true and no outdated-version
			// warning is shown.
			versionChecker = (PmaVersionInterface) Class
					.forName("util.PmaVersion").newInstance();

			// The server's latest version is fetched once and then kept for the life of this
			// applet instance.
			if (this.latestVersion == null) {
				this.latestVersion = this.resultsModel.getLatestVersion();
				this.latestVersion = trimVersion(latestVersion);
			}
			float latestVersionAsFloat,currentVersionAsFloat;
			latestVersionAsFloat = new Float(
			this.latestVersion).floatValue();
			currentVersionAsFloat = new Float(
					trimVersion(versionChecker.getVersion())).floatValue();
			
			// Both versions are compared as floats after trimVersion, with 0.001 of slack so that
			// float rounding alone never reports a newer version. Example: "2.1.3" becomes 2.13,
			// and a server value of "2.1.4" (2.14) counts as newer.
			if (latestVersionAsFloat > currentVersionAsFloat + 0.001) {
				return false;
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		return true;
	}

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException x) {
			// The checked exception becomes an error, so the lazy class-cache expressions can be
			// used inline.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	/**
	 * Clears all the Views of the Constrain
	 */
	public void clearAllConstrainViews() {
		resultsView.getObsView().clearAllConstrainViews();
	}

	/**
	 * Clears the Constrain Views
	 */
	public void clearConstrainViews() {
		if (resultsView != null) {
			resultsView.getObsView().clearConstrainViews();
		}
	}

	public void clearQueryPanelConstraints() {
		searchView.clearAllConstraints();
	}

	/**
	 * Create the banner at construction time because a reference to the image
	 * is needed to update the display after the image has loaded. This cannot
	 * be done unless a reference to the canvas associated with the image is
	 * held.
	 */

	protected synchronized Container constructBanner() {
		Container result = LPanel.createPanel();
		result.setLayout(new FlowLayout(FlowLayout.LEFT, (int) 0, (int) 0));
		String source = applet.getParameter("bannerImage");

		if (source == null) {
			source = "images/banner.jpg";
		}

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		try {
			BufferedInputStream in = new BufferedInputStream(
					getObjectStream(source));
			// The buffer holds at most 26575 bytes and is filled by a single read call, so the
			// banner file has to fit within it.
			byte[] imageBuffer = new byte[26575];// hard-wired image size
			in.read(imageBuffer);
			in.close();
			bannerImage = toolkit.createImage(imageBuffer);
			MediaTracker alive = new MediaTracker(this);
			alive.addImage(bannerImage, 0);
			// Blocks until the image is decoded, so that sizeToImage sees real dimensions.
			alive.waitForAll();
			bannerCanvas = new ImageCanvas(bannerImage, 60, 60, true, false,
					this);
			bannerCanvas.sizeToImage();
			result.add(bannerCanvas);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return result;
	}

	/**
	 * Return a Vector of the state objects of all components. The object can be
	 * written to file.
	 */
	public ConfigurationFile createConfigurationFile() {
		java.util.Vector savedStates = new java.util.Vector();
		java.util.Vector returnStates = new ConfigurationFile();
		getComponentstoSave(this, savedStates);
		if (savedStates.size() > 0) {
			for (Enumeration enum1 = savedStates.elements(); enum1
					.hasMoreElements();) {
				Settings nextState = ((SaveStateCapable) enum1.nextElement())
						.getState();
				returnStates.addElement(nextState);
			}
		}
		savedStates = null;
		return (ConfigurationFile) returnStates;
	}

	/**
	 * Builds a serialised configuration containing a coordinates search.
	 */
	public byte[] createConfigurationFileForCoordinates(String to100,
			String text1, String text2) throws IOException {
		Settings split;
		Settings theSettings;
		Vector savedStates = new ConfigurationFile();
		split = null;

		try {
			Class ConstrainClass = Class.forName("form.elements.TargetConstrainor");

			Class[] paramdata = new Class[1];
			paramdata[0] = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
			Method m = ConstrainClass.getMethod("getSettingsForCoordinatesSearch",
					paramdata);
			split = (Settings) m.invoke(null, new Object[] { to100 });

		} catch (Exception e) {
			
			e.printStackTrace();
		}

		
		// The coordinate settings are added even when the reflective call failed, in which case a
		// null entry is written.
		savedStates.addElement(split);

		// These names must equal the target components' names exactly, because
		// loadConfigurationFile matches settings to components by name.
		theSettings = new Settings(
				"TargetConstrainorfalsetrue_equatorialPointInElement_ra");
		theSettings.addProperty("textField", text1);
		theSettings.setDescription("RA", text1);
		savedStates.addElement(theSettings);

		theSettings = new Settings(
				"TargetConstrainorfalsetrue_equatorialPointInElementRADecPointInElement_dec");
		theSettings.addProperty("text", text2);
		theSettings.setDescription("DEC", text2);
		savedStates.addElement(theSettings);


		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out;
		out = new ObjectOutputStream(bos);
		out.writeObject(savedStates);
		out.close();
		savedStates = null;
		return bos.toByteArray();

	}

	/**
	 * Saves the current configuration plus a coordinates search to the
	 * configuration file in the user's home directory.
	 */
	public void createConfigurationFileForCoordinatesAndSave(String to100,
			String text1, String text2) throws IOException {
		Settings split;
		String fileName = null;
		Settings theSettings;
		ObjectOutputStream objectOut = null;
		FileOutputStream fileOut = null;

		try {

			Handlers.activityIndicator.indicateBusy(true,
					"Saving default configuration file");
			Vector savedStates = createConfigurationFile();
			split = null;

			try {
				Class ConstrainClass = Class.forName("form.elements.TargetConstrainor");
				Class[] paramdata = new Class[1];
				paramdata[0] = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));

				Method m = ConstrainClass.getMethod(
						"getSettingsForCoordinatesSearch", paramdata);
				split = (Settings) m.invoke(null, new Object[] { to100 });

			} catch (Exception e) {
				
				e.printStackTrace();
			}

																
			savedStates.addElement(split);

			
			theSettings = new Settings(
					"TargetConstrainorfalsetrue_equatorialPointInElement_ra");
			theSettings.addProperty("textField", text1);
			theSettings.setDescription("RA", text1);
			savedStates.addElement(theSettings);

			theSettings = new Settings(
					"TargetConstrainorfalsetrue_equatorialPointInElementRADecPointInElement_dec");
			theSettings.addProperty("text", text2);
			theSettings.setDescription("DEC", text2);

			savedStates.addElement(theSettings);
			
			// Used to get the value of the user home, contemplating the
			// possibility of the user using Netscape for Windows
			String home = System.getProperty("user.home");
			// For a home path inside a ".netscape" folder, the folder and the separator before it
			// are dropped. Example: "/home/u/.netscape" becomes "/home/u".
			if (home.indexOf(".netscape") != -1) {
				home = home.substring(0, home.indexOf(".netscape") - 1);
			}

			// Only an os.name starting with "Windows" gets the "/\\" separator.
			if (System.getProperty("os.name").indexOf("Windows") == 0) {
				fileName = new StringBuffer().append(home).append("/\\")
						.toString();
			} else {
				fileName = new StringBuffer().append(home).append("/")
						.toString();
			}
			fileOut = new FileOutputStream(new StringBuffer().append(fileName)
					.append(applet.getParameter("confFile")).toString());

			if (fileOut != null) {
				objectOut = new ObjectOutputStream(fileOut);
				objectOut.writeObject(savedStates);
				savedStates = null;
				objectOut.close();
			}

		} catch (IOException e) {
			Inform
					.error(new StringBuffer().append(
							"Failure writing the current configuration to file.\n\n").append(
							"Exception raised: \n").append(e.getMessage()).toString());
			e.printStackTrace();
		} finally {
			if (objectOut != null)
				objectOut.close();
			if (fileOut != null)
				fileOut.close();
			Handlers.activityIndicator.indicateBusy(false);
		}
	}

	public void customDefined() {
		// Returns to the results view only if requestCustomDefinition was called first, then
		// clears the request.
		if (customDefinitionRequested) {
			switchToShowing(resultsView);
		}
		customDefinitionRequested = false;

	}

	/** Return all icons to a 'deselected' state */
	public void deselectAllIcons() {
		if (resultsView != null) {
			resultsView.deselectAllIcons();
		}
		if (basketView != null) {
			basketView.deselectAllIcons();
		}
		/* avoid issues where the view has been refreshed */
		Model.unMarkAllIcons();
	}

	// destroys the window
	public void destroy() {
		
		
		// Destroy also runs on stop(). The static state reset below lets a later init in the same
		// VM start fresh.
		this.hide();
		ObsCat.isAppInitialised = false;
		if(this.aladinParent!=null && aladinParent instanceof Frame){
			((Frame)aladinParent).removeWindowListener(new AladinWindowCloser(this));
		}
		
		try {
			
			ServerRequest requestForDestroy = new ServerRequest();
			requestForDestroy.removeObsList(resultsModel.getRegistered());
			for(Enumeration e = frames.elements();e.hasMoreElements();)
			  ((Frame)e.nextElement()).dispose();
			frames = null;

		} catch (Exception e2) {
		}

		// The session id is static, so it is cleared for every instance in the VM.
		UserRegistration.setNullSessionId();
		
		if (activityIndicator != null)
			activityIndicator.die();
		
		/* Make sure no file loads are pending */
		Enumeration dLs = pendingLoads.elements();
		while (dLs.hasMoreElements()) {
			Thread nextL = (Thread) dLs.nextElement();
			nextL.stop();
		}
		/* flag nulls of the components to aid gc */
		titleBar = null;
		buttonBar = null;
		searchViewButton = null;
		resultsViewButton = null;
		basketViewButton = null;
		loginViewButton = null;
		logoutButton = null;
		requestViewButton = null;
		helpMenu = null;
		aboutMenuItem = null;
		contactMenuItem = null;
		helpMenuItem = null;
		messageBar = null;
		loginStatusLabel = null;
		processingStatusLabel = null;
		Handlers.alert = null;
		findableElements = null;
		parentPanels = null;

		// The findables must be collected again after a restart.
		findablesLoadedFlag = false;
		findablesReady = new Boolean(false);
		Enumeration menuEs = this.menuDescriptor.elements();
		while (menuEs.hasMoreElements()) {
			OrderedHashtable nextMenu = (OrderedHashtable) menuEs
					.nextElement();
			Enumeration menuItemEs = nextMenu.elements();
			while (menuItemEs.hasMoreElements()) {
				Object nextElement = menuItemEs.nextElement();
				if (nextElement instanceof FileMenuItem) {
					((FileMenuItem) nextElement).resetMenuItem();
				}

			}
		}

		mainViewCarousel = null;

		/* tell StatusLabel thread to die */
		StatusLabel.finish();

		loginView = null;
		searchView = null;
		resultsView = null;
		basketView = null;

		helpButton = null;
		helpWindow = null;

		resultsModel = null;
		basketModel = null;

		viewShowing = null;
		viewStack = null;

		currentUser = null;
		activityIndicator = null;
		mainFrame = null;
		applet = null;
		if(planetMap!=null){
			planetMap.dispose();
			}

	}

	/**
	 * This method destroys the applet and the instance of it
	 * 
	 * @param s
	 *            not needed
	 * @return false
	 */
	public Boolean destroy(String s) {
		this.destroy();
		return new Boolean(false);
	}

	public void disableCancelMenuItem() {
		cancelSaveMenuItem.setEnabled(false);
	}

	// dismisses the awaiting modal selection form from the display
	public void dismissModal() {
		if (viewStack != null && !viewStack.empty()) {
			// Restores the view and lock state saved by the matching switchToModal. With an empty
			// stack nothing changes.
			LockableView nviewToRetore = (LockableView) viewStack.pop();
			switchToShowing(nviewToRetore.comp);
			lockDisplayedComponent(nviewToRetore.locked);
		}
	}

	/**
	 * Dismisses the awaiting modal message form from the display and restores
	 * the parent modal form
	 */
	public void dismissMsg() {
		// The flag is taken before dismissModal, because dismissModal replaces viewShowing.
		boolean qualifiedMessaageShowing = (viewShowing != null && cardNames
				.get(viewShowing) != null);

		dismissModal();

		// decrement the usage of the message panel when a message is dismissed
		if (qualifiedMessaageShowing) {
			// The index never drops below 0, even if more messages are dismissed than were
			// presented.
			if (nextMessageView > 0) {
				nextMessageView--;
			}
			// Example: with 5 panels and nextMessageView at 2, this reports 5 - 1 - 2 = 2 free
			// panels.
			Inform.progress(new StringBuffer().append(
					"Message Dismissed. Free message panels: ").append(
					(messageViewCount - 1 - nextMessageView)).toString());
		}
	}

	public void displayContextHelp() {
		helpWindow.displaySection("On Context");
		helpWindow.show();
	}

	/**
	 * Displays a data file for browsing
	 * 
	 * @param f
	 *            The data file retrieved from the database
	 */
	public void displayFile(DataFile f) {
		this.displayFile(f, false, null);
	}

	public void displayFile(DataFile f, boolean cleanUpNeeded, String filter) {
		// Create a FileWindow and display it
		try {
			Thread.sleep(100);
		} catch (InterruptedException iEx) {
		}
		this.pendingLoads.removeElement(f);
		String fileType = f.getFileContents();
		int startPos = f.getStartPosition();
		int endPos = f.getEndPosition();
		ObsKeys theFileKeys = f.getObsKeys();
		String title;
		// The title gets a suffix only when the matching number exists. Example: label "Log" with
		// revolution "42" gives "Log for revolution: 42".
		if (f.getFileButton().isRevolutionBased()) {
			title = new StringBuffer()
					.append(f.getFileButton().getLabel())
					.append(
							f.getRevno() != null ? new StringBuffer().append(
									" for revolution: ").append(f.getRevno())
									.toString() : "").toString();
		} else if (f.getFileButton().isObservationBased()) {
			title = new StringBuffer()
					.append(f.getFileButton().getLabel())
					.append(
							f.getObsno() != null ? new StringBuffer().append(
									" for observation: ").append(f.getObsno())
									.toString() : "").toString();
		} else if (f.getFileButton().isProposalBased()) {
			title = new StringBuffer()
					.append(f.getFileButton().getLabel())
					.append(
							f.getPropno() != null ? new StringBuffer().append(
									" for proposal ID: ").append(f.getPropno())
									.toString() : "").toString();

		} else {
			title = f.getFileButton().getLabel();
		}
		FileWindow fb = new FileWindow(f.getFileName(), title, fileType,
				startPos, endPos, cleanUpNeeded, filter);
		fb.show();
		synchronized (this) {
			// Busy is cleared only when the last pending load has finished, whether by display or
			// by fetch error.
			if (this.pendingLoads.size() == 0) {
				indicateBusy(false);
			}
		}
	}

	private void addPlanetMapImages() {
		if (planetMap !=null) {
			try {
				Class PlanetMap = Class.forName("list.PlanetMap");
				Class[] paramdata = new Class[1];
				paramdata[0] = obsListClass != null ? obsListClass : (obsListClass = classForName("model.vector.ObsList"));
				Method m = PlanetMap.getMethod("addImages", paramdata);
				m.invoke(planetMap, new Object[] { resultsModel.getKeyObsList() });
			} catch (Throwable e) {
				if (e instanceof InvocationTargetException)
					e = ((InvocationTargetException) e).getTargetException();
				e.printStackTrace();
				Inform.error(e);
			}
		}
	}

	public void displayLoginForm() {
		displayLoginForm("");
	}

	// displays the login form
	public void displayLoginForm(String message) {
		loginView.setMessage(message);
		switchToModal(loginView);
	}

	// displays the login form and sets the observer
	public void displayLoginForm(String message, Observer callBack) {
		loginView.setMessage(message);
		loginView.setObserver(callBack);
		switchToModal(loginView);
	}

	/**
	 * Warns the user that the version of the Archive is outdated
	 */
	private void warnOutdatedVersion() {

		if (System.getProperty("browser") == null) {
			Inform
			.warning(new StringBuffer()
					.append("You seem to be using version ")
					.append(this.versionChecker.getVersion())
					.append(" ")
					.append("of the Archive while the latest version is ")
					.append(latestVersion)
					.append("\n\n")
					.append(
							"You need to restart your browser in order to get\n")
					.append("the latest version of the Archive")
					.toString());

		} else if (System.getProperty("browser").equals(Config.NETSCAPE)) {
			Inform
					.warning(new StringBuffer()
							.append("You seem to be using version ")
							.append(versionChecker.getVersion())
							.append(" ")
							.append("of the Archive while the latest version is ")
							.append(latestVersion)
							.append("\n\n")
							.append(
									"To get the latest version of the Archive do the following:\n")
							.append(
									"   -Reload this page while holding down the shift key\n")
							.append("   -Start the applet again.\n")
							.toString());

		} else if (System.getProperty("browser").equals(Config.EXPLORER)) {
			Inform
					.warning(new StringBuffer()
							.append("You seem to be using version ")
							.append(versionChecker.getVersion())
							.append(" ")
							.append("of the Archive while the latest version is ")
							.append(latestVersion)
							.append("\n\n")
							.append(
									"To get the latest version of the Archive do the following:\n")
							.append(
									"   -Refresh the page while holding down the control key\n")
							.append("   -Start the applet again.\n")
							.toString());

		} else if (Config.ACME.equals(System.getProperty("browser"))) {
			Inform
					.warning(new StringBuffer()
							.append("You seem to be using version ")
							.append(versionChecker.getVersion())
							.append(" ")
							.append("of the Archive while the latest version is ")
							.append(latestVersion)
							.append("\n\n")
							.append(
									"Please use the download panel to update automatically your version of ")
							.append(Config.satelliteAcronym())
							.append(".\n\n")
							.append(
									"Alternatively you can download the new version including the Java Runtime from:\n")
							.append("http://").append(Config.fullListURL())
							.toString());
			try {
				Frame updater = (Frame) Class.forName("CSAUpdate")
						.newInstance();
				updater.show();
			} catch (Throwable e) {
				System.out.println("Failed to launch the updater");
			}
		} else if (System.getProperty("browser").equals(Config.SUN_PLUGIN)) {
			Inform
					.warning(new StringBuffer()
							.append("You seem to be using version ")
							.append(versionChecker.getVersion())
							.append(" ")
							.append("of the Archive while the latest version is ")
							.append(latestVersion)
							.append("\n\n")
							.append(
									"You need to restart your browser in order to get\n")
							.append("the latest version of the Archive")
							.toString());
		} else {

			Inform
					.warning(new StringBuffer()
							.append("You seem to be using version ")
							.append(versionChecker.getVersion())
							.append(" ")
							.append("of the Archive while the latest version is ")
							.append(latestVersion)
							.toString());
		}
	}

	/**
	 * Enables the top level buttons depending on the view showing, the modal
	 * lock and the logged in user
	 */

	protected void enableButtonsAccordingToCurrentStatus() {
		// enable to the Query Panel button if not currently viewing the "Query
		// Panel".
		searchViewButton.setEnabled(!modalLocked
				&& !viewShowing.equals(searchView));
		// enable to the Matches panel button if not currently viewing the "Matches
		// panel".
		resultsViewButton.setEnabled(!modalLocked
				&& !viewShowing.equals(resultsView));
		// enable to the BasketPanel button if not currently viewing the
		// "BasketPanel".
		basketViewButton.setEnabled(!modalLocked
				&& !viewShowing.equals(basketView));
		// enable to the logout button if not currently viewing the "login
		// panel" and the user has logged in
		logoutButton.setEnabled(!modalLocked
				&& !viewShowing.equals(loginView)
				&& (currentUser != null)
				&& !currentUser.getUserID().equalsIgnoreCase(
						"guest"));
		// enable to the login button if not currently viewing the "login panel
		loginViewButton.setEnabled(!modalLocked
				&& !viewShowing.equals(loginView));

		// enable or disable the query and clear buttons of the Query Panel
		searchView.reconfigureButtons(false);
		// enable or disable the buttons of the results view
		resultsView.reconfigureButtons();
	}

	public void enableCancelMenuItem() {
		cancelSaveMenuItem.setEnabled(true);

	}

	/**
	 * This method enables or disables the menu items if they are used in the
	 * current view
	 */
	protected void enableMenusAccordingToCurrentStatus() {
		if (menuDescriptor == null) {
			return;
		}
		try {
			Enumeration menuEs = this.menuDescriptor.elements();
			while (menuEs.hasMoreElements()) {

				OrderedHashtable nextMenu = (OrderedHashtable) menuEs
						.nextElement();
				Enumeration menuItemEs = nextMenu.elements();
				while (menuItemEs.hasMoreElements()) {
					Object nextElement = menuItemEs.nextElement();
					if (nextElement instanceof FileMenuItem) {
						((FileMenuItem) nextElement).getMenuItem().setEnabled(
								true);
						Vector views = ((FileMenuItem) nextElement)
								.getViewsDisable();
						for (int i = 0; i < views.size(); i++) {
							// An item is disabled when the showing view is an instance of any
							// class named in its disable list.
							if (Class.forName(views.elementAt(i).toString())
									.isInstance(viewShowing)) {

								((FileMenuItem) nextElement).getMenuItem()
										.setEnabled(false);
							}
						}
					}
				}
			}
			// The cancel item is disabled after every view switch. Save and print actions enable
			// it again.
			disableCancelMenuItem();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// commands from external applications are not handled
	public String execCommand(String s) {
		return "";
	}



	/**
	 * Executes all the commands that are passed using a string array as a
	 * parameter. The commands executed are performed as OS calls to the OS that
	 * the host application is using.
	 */

	public String executeCmd(String[] callName) throws Exception {
		// define all required OS elements
		Runtime r = Runtime.getRuntime();
		Process p = r.exec(callName);
		InputStream resultingOutput = p.getInputStream();
		InputStream resultingError = p.getErrorStream();
		// Output is read only after the process has exited, in chunks of whatever available()
		// reports.
		p.waitFor();
		String result = "", error = "";
		int sizeOfAvailable;
		while ((sizeOfAvailable = resultingOutput.available()) != 0) {
			byte[] buffer = new byte[sizeOfAvailable];
			resultingOutput.read(buffer);
			result += new String(buffer).trim();
		}
		while ((sizeOfAvailable = resultingError.available()) != 0) {
			byte[] buffer = new byte[sizeOfAvailable];
			resultingError.read(buffer);
			error += new String(buffer).trim();
		}
		resultingOutput.close();
		resultingError.close();

		// Any text on standard error turns into an exception, even when the command also produced
		// output.
		if (error.trim().length() != 0) {

			throw new Exception(error);
		} else {
			return result;
		}

	}

	/**
	 * Executes a query
	 * 
	 * @param rAs
	 *            the values for the longitude fields
	 * @param instruments
	 *            the selected instruments
	 * @param detectors
	 *            the selected detectors
	 * @param levels
	 *            the selected processing levels
	 */
	public void executeQuery(Vector rAs, Vector instruments,
			Vector detectors, Vector levels) {

		
		this.lastQueryHash = -1;

		// look at finding all required fields and setting their contents
		foundElements = new OrderedHashtable();

		// We have to wait here
		synchronized (findablesReady) {
			// This polls every 500 ms until the background collector marks the findable fields as
			// ready.
			while (!findablesReady) {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					// Well then loop again
				}
			}
		}

		//We have to show all the fields that might be clicked on
		this.findFieldsInLabels("Longitude");
		// The first field whose label contains "Longitude" is used. Without a match, nextElement
		// throws NoSuchElementException.
		Findable firstX = (Findable) foundElements.keys().nextElement();
		this.showFoundField(firstX, (HoldsFindable) this.foundElements
				.get(firstX), false);

		// Only the first entry of the holder's save list that yields any savable component is
		// used.
		Vector components = new Vector();

		Component firstPanel;
		// we need to check for each component, but only return those we
		// need
		for (int i = 0; i < ((HoldsFindable) foundElements.get(firstX))
				.getComponentsToSave().length; i++) {
			firstPanel = ((HoldsFindable) foundElements.get(firstX))
					.getComponentsToSave()[i];
			components = new Vector();
			getComponentstoSave((Container) firstPanel, components);
			if (components.size() > 0) {
				break;
			}
		}
		// The component at index i receives rAs.elementAt(i) in every String property, so rAs
		// needs at least as many entries as there are components.
		for (int i = 0; i < components.size(); i++) {
			if (components.elementAt(i) instanceof SaveStateCapable) {

					Settings settingsToLoad = ((SaveStateCapable) components
							.elementAt(i)).getState();
					// Each component's "text" property is first seeded with its index and then
					// overwritten by the loop below, because it is itself a String property.
					settingsToLoad.addProperty("text", String.valueOf(i));
					for (Enumeration keys = settingsToLoad.keys(); keys
							.hasMoreElements();) {
						String theKey = (String) keys.nextElement();
						if (settingsToLoad.get(theKey) != null
								&& (settingsToLoad.get(theKey) instanceof String)) {
							settingsToLoad.setProperty(theKey, String.valueOf(rAs
									.elementAt(i)));
						}
					}

					((SaveStateCapable) components.elementAt(i))
							.setState(settingsToLoad);
				}
			}

		foundElements.clear();
		components.removeAllElements();


		this.findExactFieldsInLabels("Instrument");
		Findable firstInstrument = (Findable) foundElements.keys()
				.nextElement();
		this.showFoundField(firstInstrument, (HoldsFindable) this.foundElements
				.get(firstInstrument), false);
		for (int i = 0; i < ((HoldsFindable) foundElements
				.get(firstInstrument)).getComponentsToSave().length; i++) {
			firstPanel = ((HoldsFindable) foundElements.get(firstInstrument))
					.getComponentsToSave()[i];
			components = new Vector();
			getComponentstoSave((Container) firstPanel, components);
			if (components.size() > 0) {
				break;
			}
		}

		for (int i = 0; i < components.size(); i++) {
			if (components.elementAt(i) instanceof SaveStateCapable) {
				
					if (components.elementAt(i) instanceof ChoiceConstrainor) {
						// Selectors are recognised by their toString() text, so the strings
						// "INSTRUMENT_UI", "Detector ID" and "PROCESSING_LEVEL_ID" must stay in
						// those components' descriptions.
						if ((components.elementAt(i).toString()).indexOf("INSTRUMENT_UI") != -1) {
						Settings settingsToLoad = ((SaveStateCapable) components
								.elementAt(i)).getState();
						settingsToLoad.addProperty("selectedItems", instruments);
						for (Enumeration keys = settingsToLoad.keys(); keys
								.hasMoreElements();) {
							String theKey = (String) keys.nextElement();
							if (settingsToLoad.get(theKey) != null
									&& (settingsToLoad.get(theKey) instanceof Vector)) {
								settingsToLoad.setProperty(theKey, instruments);
								((SaveStateCapable) components.elementAt(i))
										.setState(settingsToLoad);
							}
						}

					}
				}
					if (components.elementAt(i) instanceof ChoiceConstrainor) {
						if ((components.elementAt(i).toString()).indexOf("Detector ID") != -1) {
						Settings settingsToLoad = ((SaveStateCapable) components
								.elementAt(i)).getState();
						settingsToLoad.addProperty("selectedItems", detectors);
						for (Enumeration keys = settingsToLoad.keys(); keys
								.hasMoreElements();) {
							String theKey = (String) keys.nextElement();
							if (settingsToLoad.get(theKey) != null
									&& (settingsToLoad.get(theKey) instanceof Vector)) {
								settingsToLoad.setProperty(theKey, detectors);
								((SaveStateCapable) components.elementAt(i))
										.setState(settingsToLoad);
							}
						}
					}

				}
					if (components.elementAt(i) instanceof ChoiceConstrainor) {
						if ((components.elementAt(i).toString()).indexOf("PROCESSING_LEVEL_ID") != -1) {
						Settings settingsToLoad = ((SaveStateCapable) components
								.elementAt(i)).getState();
						settingsToLoad.addProperty("selectedItems", levels);
						for (Enumeration keys = settingsToLoad.keys(); keys
								.hasMoreElements();) {
							String theKey = (String) keys.nextElement();
							if (settingsToLoad.get(theKey) != null
									&& (settingsToLoad.get(theKey) instanceof Vector)) {
								settingsToLoad.setProperty(theKey, levels);
								((SaveStateCapable) components.elementAt(i))
										.setState(settingsToLoad);
							}
						}

					}
				}
			}
		}

		// This gives the panels 500 ms to apply the new states before the query is executed.
		try {
			// give the panels time to update
			 Thread.sleep(500);
		} catch (Exception e) {
		}

		searchView.handleExecute();

	}

	/** Disposes the frames opened by the applet. */
	public Boolean exit(String nonValue) {
		if (this.requestView != null) {
			((Frame) this.requestView).dispose();

		}
		if (this.mainFrame != null) {
			this.mainFrame.dispose();

		}
		if (this.planetMap != null) {
			this.planetMap.dispose();

		}
		return new Boolean(false);
	}

	public void fileFetchError(DataFile file, String e) {
		this.pendingLoads.removeElement(file);
		String failMsg = "Error fetching file for display.";

		if (e != null) {
			failMsg += ("\n"+e);
		}

		// A missing-file reply from the filter becomes a warning, not an error.
		if (e != null && e.startsWith("File not found (filter:")) {
			Inform.warning("This file is not available");
		} else {
			Inform.error(failMsg);
		}
		synchronized (this) {
			if (this.pendingLoads.size() == 0) {
				indicateBusy(false);
			}
		}
	}

	public void findExactFieldsInLabels(String whatToFind) {
		Enumeration index = this.findableElements.keys();
		Findable keyFound;
		while (index.hasMoreElements()) {
			keyFound = (Findable) index.nextElement();

			if (keyFound.getFindableText().equals(whatToFind)) {
				foundElements.put(keyFound, (HoldsFindable) this.findableElements
						.get(keyFound));
			}
		}
	}

	/** Searches the main form for the field identified */
	public Boolean findField(String fieldSpecification) throws IOException {
		/* ensure that Java 1.2 or above is available */
		if (!Config.isJava2()) {
			Inform
					.warning("This funcionality is only available for Java Virtual Machines 1.2 or above. Please update your Java Runtime if you want to use this in the future.");
			return new Boolean(false);
		}
		switchToShowing(this.searchView);
		this.foundElements = new OrderedHashtable();
		initialiseFindableElements();

		(new Thread(new FieldFinder(this, this))).start();

		return new Boolean(true);

	}

	public void findFieldsInHelp(String helpSection) {
		Enumeration foundTexts = this.helpWindow.searchStringInHelp(
				helpSection).elements();
		Enumeration findableElementsEs;
		Findable node;
		while (foundTexts.hasMoreElements()) {
			String theKey = (String) foundTexts.nextElement();
			findableElementsEs = findableElements.keys();
			while (findableElementsEs.hasMoreElements()) {
				node = (Findable) findableElementsEs.nextElement();
				// For each help key, only the first field carrying it is taken.
				if (node.getHelpKey().equals(theKey)) {
					foundElements.put(node, (HoldsFindable) this.findableElements
							.get(node));
					// only the first field with this help key is taken
					break;
				}
			}
		}
	}

	/** Searches the main form for the label identified */
	public void findFieldsInLabels(String labelSearched) {
		Enumeration index = findableElements.keys();
		Findable keyFound;
		while (index.hasMoreElements()) {
			keyFound = (Findable) index.nextElement();

			// The match is case-insensitive on any substring. findExactFieldsInLabels needs the
			// whole label to be equal instead.
			if (keyFound.getFindableText().toLowerCase().indexOf(
					labelSearched.toLowerCase()) != -1) {
				foundElements.put(keyFound, (HoldsFindable) this.findableElements
						.get(keyFound));
			}
		}
	}

	/**
	 * Get all the elements which are savable implementing the
	 * SaveStateCapable interface . This is a recursive method to search all
	 * subcomponents.
	 */
	public Vector getComponentstoSave(Container rootContainer,
			Vector foundContainers) {
		return getComponentstoSave(rootContainer, foundContainers, false);
	}

	public Vector getComponentstoSave(Container rootContainer,
			Vector foundContainers, boolean whatInitialise) {
		// code checks its components then recurses call if necessary
		Component[] allComponents;
		if (rootContainer instanceof HoldsFindable) {
			// A holder supplies its own list of components to save in place of its AWT children.
			if (whatInitialise) {
				((HoldsFindable) rootContainer).initialiseComponent();
			}
			allComponents = ((HoldsFindable) rootContainer).getComponentsToSave();
		} else {
			allComponents = rootContainer.getComponents();
		}

		for (int i = 0; i < allComponents.length; i++) {

			// The search is depth-first and parents are listed before their children. It also
			// descends into containers that are themselves savable.
			if ((allComponents[i] instanceof SaveStateCapable)
					&& ((SaveStateCapable) allComponents[i])
							.getSaveRestoreNeeded()) {
				foundContainers.addElement(allComponents[i]);
				if (allComponents[i] instanceof Container) {
					
						// we need to force initialisation of models to get type links
						if (whatInitialise
								&& allComponents[i] instanceof HoldsFindable
								&& (!((HoldsFindable) allComponents[i])
										.isInitialised())) {
							((HoldsFindable) allComponents[i])
									.initialiseComponent();
						}
						getComponentstoSave((Container) allComponents[i],
								foundContainers, whatInitialise);

				}
			} else if (allComponents[i] instanceof Container) {

					// we need to force initialisation of models to get type links
					if (whatInitialise
							&& allComponents[i] instanceof HoldsFindable
							&& (!((HoldsFindable) allComponents[i])
									.isInitialised())) {
						((HoldsFindable) allComponents[i]).initialiseComponent();
					}
					getComponentstoSave((Container) allComponents[i],
							foundContainers, whatInitialise);

			}

		}
		return foundContainers;
	}

	// returns the user making current requests
	public UserRegistration getCurrentUser() {
		return this.currentUser;
	}

	/**
	 * Creates the table rows (number, description, help button, location) for
	 * the given findable fields
	 */
	public Vector getDataForTable(OrderedHashtable foundElements) {
		int findable_id = 0;

		Vector findableValues = new Vector();
		Vector findable;

		ImageIcon helpIcon = ComponentFactory.createIcon(helpIconPath, obsCatClass != null ? obsCatClass : (obsCatClass = classForName("ida.ObsCat")), this);
		// listener that displays the help of the clicked field
		FieldHelpListener nMouseListener = new FieldHelpListener(foundElements, this);

		// All help buttons share one listener, which looks the field up in foundElements.
		Enumeration fHEs = foundElements.keys();
		while (fHEs.hasMoreElements()) {
			findable = new Vector();
			Findable nextNode = (Findable) fHEs.nextElement();
			String description = nextNode.getFindableText();
			nextNode.getHelpKey();
			JButton aButtonB = new JButton();
			aButtonB.setIcon(helpIcon);
			aButtonB.addMouseListener(nMouseListener);
			String location;
			StringBuffer locBuf = new StringBuffer();
			HoldsFindable theContainer = (HoldsFindable) foundElements
					.get(nextNode);
			HoldsFindable theParent = (HoldsFindable) parentPanels
					.get(theContainer);
			// The path is built by prepending each parent's name. Example: parents "Outer" and
			// "Inner" above panel "P" give "Outer/Inner/P".
			while (theParent != null) {
				locBuf.insert(0, new StringBuffer().append(
						theParent.getPanelName()).append("/").toString());
				theParent = (HoldsFindable) parentPanels.get(theParent);

			}
			locBuf.append(theContainer.getPanelName());
			location = locBuf.toString();
			findable.add(new Integer(findable_id++));
			findable.add(description);
			findable.add(aButtonB);
			findable.add(location);
			findableValues.add(findable);
		}

		return findableValues;

	}

	/** Return all the elements that implement find */
	public Hashtable getFindableElements(Container rootContainer,
			Hashtable findableElements, HoldsFindable theContainer,
			HoldsFindable theParent) {
		if (parentPanels == null) {
			parentPanels = new OrderedHashtable();
		}
		// findablesDepth counts nested calls, so only the return of the outermost call marks
		// collection as finished.
		findablesDepth++;
		HoldsFindable nContainer = theContainer;
		HoldsFindable aParent = theParent;
		HoldsFindable childHolder;

		// code checks its components then recurses call if necessary
		Component[] allComponents = (rootContainer instanceof HoldsFindable) ? ((HoldsFindable) rootContainer)
				.getComponentsToSave()
				: rootContainer.getComponents();

		synchronized (findableElements) {
			for (int i = 0; i < allComponents.length; i++) {
				if (allComponents[i] instanceof HoldsFindable) {
					childHolder = (HoldsFindable) allComponents[i];

					// Each holder's parent is recorded so that a location path can later be built
					// by walking upward through parentPanels.
					if ((childHolder != null && allComponents[i] != null)) {
						// remember the parent to be able to go up the hierarchy
						parentPanels.put(childHolder, theParent);
					}
					// set the new nContainer and parent
					nContainer = (HoldsFindable) allComponents[i];
					if (!nContainer.isInitialised()) {
						nContainer.initialiseComponent(); // now get the labels
					}
				}
				// Deal with the components
				if (allComponents[i] instanceof Findable
						&& ((Findable) allComponents[i]).getIsFindable()
						&& (nContainer != null)) {
					// A findable field maps to the nearest enclosing holder. Fields found before
					// any holder has been seen are skipped.
					findableElements.put(allComponents[i], nContainer);
					if (allComponents[i] instanceof Container) {
						getFindableElements((Container) allComponents[i],
								findableElements, nContainer, aParent);

					}
				} else if (allComponents[i] instanceof HoldsFindable) {
					if (nContainer != null)
						aParent = nContainer;
					getFindableElements((Container) allComponents[i],
							findableElements, nContainer, aParent);
				} else {
					if (allComponents[i] instanceof Container) {

							getFindableElements((Container) allComponents[i],
									findableElements, nContainer, aParent);

					}
				}

			}
		}

		// A new Boolean object replaces the flag rather than changing it. Code that synchronises
		// on the flag object holds the old instance.
		if (--findablesDepth == 0) {
			findablesReady = new Boolean(true);
		}

		return findableElements;
	}

	public static boolean getIsAppInitialised() {
		return isAppInitialised;
	}

	/**
	 * To make sure we found the corresponding menu item that has been pressed.
	 */
	private FileMenuItem findMenuItem(String name) {

		FileMenuItem result = null;
		for (Enumeration menuEs = menuDescriptor.elements(); menuEs
				.hasMoreElements()
				&& result == null;) {
			result = (FileMenuItem) ((OrderedHashtable) menuEs.nextElement())
					.get(name);
		}
		return result;
	}

	// Return an InputSteam to a local Object
	public InputStream getObjectStream(String objectPath) throws Exception {
		try {
			InputStream oi;
			if (!Config.isJava2())
				PrivilegeManager
						.enablePrivilege("UniversalPropertyRead");
			// Resources are looked up relative to ida.ObsCat. The privilege request applies only
			// on pre-Java 2 VMs.
			oi = (obsCatClass != null ? obsCatClass : (obsCatClass = classForName("ida.ObsCat")))
					.getResourceAsStream(objectPath);

			return oi;
		} catch (Exception ex) {
			ex.printStackTrace();
			Inform.progress("Configuration Parameters Not Found");
			return null;
		}
	}

	/** Get the Frame above the hierarchy */
	public Frame getParentFrame() {
		// The frame is looked up once and cached in a static field shared by every instance.
		if (parentFrame == null) {
			parentFrame = this.getParent();

			while (parentFrame != null && !(parentFrame instanceof Frame)) {
				parentFrame = parentFrame.getParent();
			}
		}
		return (Frame) parentFrame;
	}

	public void hideToolTipCanvas() {
		toolTipWindow.setVisible(false);
	}

	// called when last image is loaded
	/**
	 * 
	 * @param img
	 *            the Image object that triggered the image observer update
	 *            method
	 * @param tag
	 *            not used
	 */
	public void imageLoaded(Image img, int tag) {
		if (bannerCanvas != null) {
			bannerCanvas.sizeToImage();
			banner.invalidate();
			packMainFrame();
		}
	}

	/**
	 * Set the indicator to show applet is busy in running state
	 * 
	 * @param isBusy
	 *            true
	 */
	public synchronized void indicateBusy(boolean isBusy) {

		indicateBusy(isBusy, "");

	}

	/**
	 * Set the indicator, indicates to the user the elements that are being
	 * loaded
	 * 
	 * @param isBusy
	 *            true
	 */
	public synchronized void indicateBusy(boolean isBusy, String empty) {
		// Until init has created the status label and the indicator, every busy or idle request is
		// dropped, so calls made early in init have no visible effect.
		if (processingStatusLabel == null || activityIndicator == null) {
			return;
		}
		/* set the cursor for the entire applet */
		if (isBusy) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			processingStatusLabel
					.setText((String) (empty != "" ? empty
							: "Busy - Please Wait"));
			activityIndicator.setActive(true);
			// Each busy request pushes its message, and idle clears only when this vector is
			// empty. Example: busy "A", busy "B", then idle "B" leaves "A" on the label and the
			// indicator still active.
			msgVector.addElement(empty);
		} else {
			// An idle call with a message removes just that message. An idle call with the empty
			// message clears every pending message, whoever queued it.
			if (empty.length() > 0) {
				msgVector.removeElement(empty);
			} else {
				msgVector.removeAllElements();
			}
			if (msgVector.size() == 0) {
				activityIndicator.setActive(false);
				setCursor(Cursor.getDefaultCursor());
				if (empty != null && empty != "") {
					processingStatusLabel.setText(empty);
				} else {
					processingStatusLabel.setText("Idle");
				}
			} else {
				// While other messages are pending, the label falls back to the most recently
				// queued one.
				processingStatusLabel.setText((msgVector.lastElement())
						.toString());
			}

		}

	}

	/**
	 * Inits the initial panels for the query making
	 */
	public void init() {
		ComponentFactory.initialiseLookAndField();

		if (applet != null && applet instanceof AppletAnchor) {
			Inform.setAnchor((AppletAnchor) applet);
		}
		Inform.progress("ObsCat: Initialising - 6 Phases to Complete");

		ObsCat.isAppInitialised = false;

		/* The Main class is now the state indicator handler ... */
		Handlers.activityIndicator = this;

		// This adjusts the config parameters depending on the applet parameters
		// issued in the html
		Config.adjustToAppletParameters(applet);

		if (applet instanceof AppletAnchor) {
			ServerRequest
					.setCodeBaseHost(((AppletAnchor) applet).getCodeBase(false)
							.getHost());
		} else {
			ServerRequest.setCodeBaseHost(applet.getCodeBase().getHost());

		}
		ServerRequest.setObjectPool(this);
		LabeledComp.setDefaultLabelColor(ColorSet.defaultLabelColor);
		UserMessageView.setColors(ColorSet.defaultOutputColor,
				ColorSet.warningColor, ColorSet.errorMessageColor);

		DateTime.promptInit();

		try {

			resultsModel = new Query();
			currentUser = new UserRegistration();

			// The applet logs in as the default database user with an empty password. Any failure
			// here aborts init with a help desk message.
			currentUser.login(Config.dataBaseUser, "");
			resultsModel.setRegistered(currentUser);
			AbstractFieldTools.setCurrentUser(currentUser);
			resultsModel.logAccess();

			// Phase 1 completed.
			Inform.progress("Initialisation Phase 1 complete. ");

			basketModel = new ShoppingList();
			basketModel.setRegistered(currentUser);
		} catch (Exception e) {
			e.printStackTrace();
			String addr = Config.helpDeskEmail();
			if (Config.satelliteAcronym().equals("IDA"))
				addr = "http://helpdesk.example/support/";
			throw new RuntimeException(
					new StringBuffer()
							.append(
									"Failed to connect to Server, please contact Helpdesk at:\n\n")
							.append(addr).toString());

		}
		Inform.progress("Initialisation Phase 2 (Parameter Processing) complete.");

		int standardSize = 140;
		final int wideSize = 150;

		// create all the primary components of the primary 'frame' of ObsCat
		searchViewButton = ComponentFactory.createButton("Query Specification",
				wideSize, this);

		resultsViewButton = ComponentFactory.createButton("Latest Results",
				standardSize, this);
		basketViewButton = ComponentFactory.createButton("Shopping Basket",
				standardSize, this);
		loginViewButton = ComponentFactory.createButton("Login/Register",
				standardSize, this);
		logoutButton = ComponentFactory.createButton("Logout", standardSize,
				this);
		requestViewButton = ComponentFactory.createButton("Request Monitor",
				standardSize, this);
		// The request monitor button stays disabled until a secondary jar has been handled by
		// loadSecondJar.
		requestViewButton.setEnabled(false);

		helpButton = ComponentFactory.createButton("Help", this);
		helpButton.setBackground(Color.blue);
		helpButton.setForeground(Color.white);

		// Add all the buttons to the panel
		buttonBar = LPanel.createPanel();
		buttonBar.setLayout(new StackLayout(0));
		buttonBar.add("Center", (Component) searchViewButton);
		buttonBar.add("Center", (Component) resultsViewButton);
		buttonBar.add("Center", (Component) basketViewButton);
		buttonBar.add("Center", (Component) loginViewButton);
		buttonBar.add("Center", (Component) logoutButton);
		if(!Config.satelliteAcronym().equals("PSA"))
			buttonBar.add("Center", (Component) requestViewButton);
		buttonBar.add("Center", (Component) helpButton);

		activityIndicator = ComponentFactory.createIndicator(250, 15);
		Container progressBarPanel = LPanel.createPanel(new GridLayout());
		progressBarPanel.add((Component) activityIndicator);
		pendingLoads = new Vector();

		// panel for keeping everything horizontal
		messageBar = (ComponentFactory.createDoubleBufferedPanel());
		messageBar.setLayout(new StackLayout(0));
		loginStatusLabel = ComponentFactory.createLabel("Not Logged In",
				ComponentFactory.LEFT);

		loginStatusLabel.setBackground(ColorSet.prominentOutputColor);
		processingStatusLabel = ComponentFactory.createLabel("Initialising",
				ComponentFactory.CENTER);
		processingStatusLabel.setBackground(ColorSet.statusOutputColor);

		Container msgButtonPanel = new PanelInBox(new Insets(1, 1, 1, 1));
		msgButtonPanel.setLayout(new BorderLayout(0, 0));
		msgButtonPanel.add(BorderLayout.CENTER, (Component) processingStatusLabel);

		messageBar.add("Wide*1", (Component) loginStatusLabel);
		messageBar.add("Center", progressBarPanel);
		messageBar.add("Wide*4", msgButtonPanel);

		// Create the banner
		banner = constructBanner();

		// create the top so this can be tiled
		titleBar = LPanel.createPanel();
		titleBar.setLayout(new StackLayout(1));
		// The menu panel exists only on Java 1.3 or later, and start() relies on the same test
		// before using it.
		if (Config.javaVersionAsFloat() >= 1.3f) {
			menuPanel = LPanel.createPanel(new StackLayout(0));
			titleBar.add("Fill", menuPanel);
		}
		titleBar.add("Center", buttonBar);
		titleBar.add("Wide", messageBar);
		titleBar.add("Center", banner);

		// Phase 3 completed
		Inform.progress("Initialisation Phase 3 (Control Components) complete.");
		passJarLoader();
		// primary components (search, results,basket,login) for displaying the
		// queries.
		searchView = new VelnoRoPanel(resultsModel, this);
		resultsView = new MatchesView(resultsModel, basketModel, this, this);
		resultsModel.addObserver(resultsView);
		try{
			basketView = new BasketView(basketModel, this, null);

			resultsView.setReceiverView(basketView.getObsView());
		}catch(Exception e){
			Inform.error(new StringBuffer().append("Exception caught: ").
					append(e.getMessage()).toString());
			e.printStackTrace(System.out);
			}
		basketModel.addObserver(basketView);

		loginView = new LoginOrRegisterForm(this);

		// Phase 4 completed.
		Inform
				.progress("Initialisation Phase 4 (Graphical Components) complete.");

		// Create main card layout for switching between main user interface
		// views.
		cardNames = new Hashtable();
		mainViewCarousel = LPanel.createPanel();
		mainViewCarousel.setLayout(new java.awt.CardLayout());

		mainViewCarousel.add("Q", searchView);
		cardNames.put(searchView, "Q");
		mainViewCarousel.add("RES", resultsView);
		cardNames.put(resultsView, "RES");
		mainViewCarousel.add("S", basketView);
		cardNames.put(basketView, "S");
		mainViewCarousel.add("L", loginView);
		cardNames.put(loginView, "L");

		messageViews = new Vector();

		// Message panels are created up front and registered as cards "ME0" to "ME4" for
		// presentMsg to reuse.
		for (int pCount = 0; pCount < messageViewCount; pCount++) {
			UserMessageView nameView = new UserMessageView(String
					.valueOf(pCount), 0, this);
			messageViews.addElement(nameView);
			Container nameViewContainer = LPanel.createPanel();
			nameViewContainer.setLayout(new StackLayout(1));
			nameViewContainer.add("Center", nameView);
			mainViewCarousel.add(new StringBuffer().append("ME").append(pCount)
					.toString(), nameViewContainer);
			cardNames.put(nameView, new StringBuffer().append("ME").append(
					pCount).toString());
		}

		Handlers.alert = this;

		this.setLayout(new BorderLayout(0, 3));
		add("North", titleBar);

		// The first switch happens only after the carousel exists, because switchToShowing returns
		// early while it is null.
		switchToShowing(searchView); // display the search panel first
		// initialisation completed.
		Inform.progress("Initialisation Phase 5 (Component Placement) complete.");
		// Setup swing keyboard traversal policy if possible (swing available)
		Class myCl = containerClass != null ? containerClass : (containerClass = classForName("java.awt.Container"));
		// Focus traversal is set through reflection so the applet still runs on VMs without these
		// methods. Failures are ignored.
		try{
			Method theM = myCl.getMethod("setFocusCycleRoot",new Class[]{boolean.class});
			theM.invoke(mainViewCarousel,new Object[]{new Boolean(true)});
			
			Class swingPolicy = Class.forName("javax.swing.LayoutFocusTraversalPolicy");
			theM = myCl.getMethod("setFocusTraversalPolicy",new Class[]{Class.forName("java.awt.FocusTraversalPolicy")});
			theM.invoke(mainViewCarousel,new Object[]{swingPolicy.newInstance()});
		}catch(Exception e){
			}
	}

	private void locateBrowser() {
		if (browser == null) {
			FileDialogAble fll = ComponentFactory.createFileDialog(mainFrame,
					"Please Locate a Browser", ComponentFactory.FILE_DIALOG_LOAD);
			fll.show();
			browser = new StringBuffer().append(fll.getDirectory()).append(
					fll.getFile()).toString();
			// A cancelled dialog leaves browser null, so run() launches nothing.
			if (fll.getFile() == null)
				browser = null;

		}
	}

	public void initialiseFindableElements() {
		// Only the first call creates the table and starts the background collector. Later calls
		// do nothing until the table is reset to null by destroy or searchFromParameters.
		if (findableElements == null) {
			findableElements = new OrderedHashtable();
			// collect the findable fields in the background
			new Thread(new FindablesCollector(this, this)).start();
		}
	}

	public boolean isBusy() {
		if (this.activityIndicator == null) {
			return false;
		}
		return this.activityIndicator.isActive();
	}

	/**
	 * Checks if the tooltip canvas is showing
	 * 
	 * @return is the toolTipCanvas visible
	 */
	public boolean isToolTipCanvasShowing() {
		return toolTipWindow.isShowing();
	}

	public void launchMapBrowser() {
		try {
			// The map class is loaded reflectively on first use. Later calls just resynchronise
			// the selectors and show the map.
			if (planetMap == null) { // Plot it for the first time
				initialiseFindableElements();
				Class PlanetMap = Class.forName("list.PlanetMap");

				Class[] paramdata = new Class[1];
				paramdata[0] = obsCatSessionCoordinatorClass != null ? obsCatSessionCoordinatorClass : (obsCatSessionCoordinatorClass = classForName("ida.interfaces.ObsCatSessionCoordinator"));

				planetMap = (Frame) PlanetMap.getConstructor(paramdata)
						.newInstance(new Object[] { this });
				synchronizeMapInstrument();
				addPlanetMapImages();
				// deselect all fields to avoid further problems
				if (resultsView != null) {
					resultsView.getObsView().getFieldSelector().deselectAll();
				}
			} else {
				synchronizeMapInstrument();
				planetMap.show();
			}
			mainFrame.hide();
			// While still the default database user, the map session logs in as MAPGUEST. show()
			// turns that back into GUEST.
			if(currentUser.getUserID().equals(Config.dataBaseUser.toUpperCase()))
				loginView.loginUser("MAPGUEST","",true);

		} catch (Throwable e) {

			if (e instanceof InvocationTargetException)
				e = ((InvocationTargetException) e).getTargetException();
			e.printStackTrace();
			Inform.error(e);

		}
	}

	/** Lists all the fields of the main form */
	public Boolean listFields(String fieldSpecification) throws IOException {
		/* ensure that Java 1.2 or above is available */
		if (!Config.isJava2()) {
			Inform
					.warning("This funcionality is only available for Java Virtual Machines 1.2 or above. Please update your Java Runtime if you want to use this in the future.");
			return new Boolean(false);
		}
		switchToShowing(this.searchView);

		initialiseFindableElements();

		showMulipleFoundFields(findableElements);
		return new Boolean(true);

	}

	// --------- Interface Object Loader: To be visible from Components -------
	public Object loadClass(String clz) throws Exception {

		String lblText = null;
		// Any label text shown before the load is saved so it can be re-queued afterwards. The
		// plain indicateBusy(false) below empties the whole message stack, which would otherwise
		// drop an unrelated busy state.
		boolean isBusy = activityIndicator.isActive();
		if (isBusy) {
			lblText = processingStatusLabel.getText();
		}
		if (System.getProperty("browser") != null
				&& System.getProperty("browser").equals(Config.EXPLORER)) {
			indicateBusy(true, "Loading Extra Components...");
		}

		Object o;
		try {
			indicateBusy(true, "Initialising Section...");
			o = Class.forName(clz).newInstance();
			indicateBusy(false);
		} catch (Exception e) {

			indicateBusy(false);
			throw e;
		}

		if (System.getProperty("browser") != null
				&& System.getProperty("browser").equals(Config.EXPLORER))
			indicateBusy(false);

		// This restores the busy state that was in force before the load, with its original text.
		if (lblText != null) {
			indicateBusy(true, lblText);
		}

		return o;
	}

	/**
	 * Loads a configuration file
	 */
	public Boolean loadConfiguration(String confirmMsg) throws IOException {
		String file = null;
		FileInputStream fileIn = null;
		ObjectInputStream objectIn = null;

		// if the user is working in java 2, a message will be prompted warning
		// user of the consequences of loading
		if (Config.isJava2()) {
			try {
				Class JoptionPane = Class.forName("javax.swing.JOptionPane");
				Integer icon = new Integer(JoptionPane.getDeclaredField("WARNING_MESSAGE").getInt(null));
				Class[] paramdata = new Class[5];
				paramdata[0] = componentClass != null ? componentClass : (componentClass = classForName("java.awt.Component"));
				paramdata[1] = objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"));
				paramdata[2] = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
				paramdata[3] = int.class;
				paramdata[4] = int.class;
				Method m = JoptionPane.getMethod("showConfirmDialog",
						paramdata);

				// The icon value is passed as both option type and message type. In Swing,
				// WARNING_MESSAGE and OK_CANCEL_OPTION share the value 2, so the dialog offers OK
				// and Cancel.
				Object warning = m.invoke(null,
						new Object[] {
								this,
								"Note that this option will overide all the \n"
										+ "parameters entered in the query panels \n"
										+ "as well as the history of the queries that \n"
										+ "you can access from the 2 navigation buttons"
										+ "\n\nDo you want to continue?\n",
								"Load Configuration", icon, icon });

				int response = ((Integer) warning).intValue();

				int cancelValue = JoptionPane.getDeclaredField("CANCEL_OPTION").getInt(null);
				// Only an explicit Cancel aborts. Closing the dialog returns a different value, so
				// loading continues. A reflection failure is printed and loading also continues.
				if (response == cancelValue) {
					return new Boolean(false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		FileDialogAble fll = ComponentFactory.createFileDialog(new Frame(),
				"Load Configuration File", ComponentFactory.FILE_DIALOG_LOAD);

		fll.show();
		if (fll.getFile() != null) {
			file = new StringBuffer().append(fll.getDirectory()).append(
					fll.getFile()).toString();

		}

		if (file == null || file.length() == 0) {
			return new Boolean(true);
		}
		try {

			//to make sure the method of load configuration works with the browser
			// also.
			if (!Config.isJava2()) {
				PrivilegeManager.enablePrivilege("UniversalFileRead");
			}
			fileIn = new FileInputStream(file);
			objectIn = new ObjectInputStream(fileIn);
			Handlers.activityIndicator.indicateBusy(true,
					"Loading Configuration file");
			ConfigurationFile fileData = null;
			// An empty file leaves fileData null, so nothing is restored but the method still
			// reports success.
			if (fileIn.available() != 0) {
				fileData = (ConfigurationFile) objectIn.readObject();
			}
			if (fileData != null) {
				// Component states are restored before the model state, and the views reload their
				// configuration only after the model has taken its stack.
				this.loadConfigurationFile(fileData);
				boolean loadModelData = fileData.hasModelSettings();
				if (loadModelData) {
					if (resultsModel != null) {
						resultsModel.setState(fileData.getModelSettings());
						resultsView.loadConfiguration();
						searchView.loadConfiguration();
						resultsModel.displayFromStack();

						searchView.reconfigureButtons(false);
						resultsView.reconfigureButtons();
					}
				}
			}
		} catch (FileNotFoundException e) {
			Inform.warning(new StringBuffer().append(
					"Failed to load configuration file: ").append(file)
					.toString());
		} catch (IOException e) {
			Inform
					.warning(new StringBuffer().append(
							"Failure reading configuration file: ").append(file)
							.append("\n").append("Exception raised: \n")
							.append(e.getMessage()).toString());
		} catch (Exception e) {
			Inform
					.warning(new StringBuffer()
							.append(
									"Exception when attempting to open/read configuration file: ")
							.append(file).append(" " + "File Read not allowed?\n\n")
							.append("Exception raised: \n").append(
									e.getMessage()).toString());

		} finally {

			if (objectIn != null) {
				objectIn.close();
			}
			if (fileIn != null) {
				fileIn.close();
			}
			Handlers.activityIndicator.indicateBusy(false);
		}
		return new Boolean(true);

	}

	/**
	 * Loads the configuration file when it has been specified in the html file
	 * 
	 * @param file
	 */
	public void loadConfigurationFile(String file) throws IOException {

		FileInputStream fileIn = null;
		ObjectInputStream objectIn = null;

		if (file == null || file.length() == 0) {
			return;
		}
		try {
			//to make sure the method of load configuration works with the browser
			// also.
			if (!Config.isJava2()) {
				PrivilegeManager.enablePrivilege("UniversalFileRead");
			}
			fileIn = new FileInputStream(file);
			objectIn = new ObjectInputStream(fileIn);
			Handlers.activityIndicator.indicateBusy(true,
					"Loading Configuration file");
			ConfigurationFile fileData = null;
			if (fileIn.available() != 0) {
				fileData = (ConfigurationFile) objectIn.readObject();
			}
			if (fileData != null) {
				this.loadConfigurationFile(fileData);
				boolean loadModelData = fileData.hasModelSettings();
				if (loadModelData) {
					if (resultsModel != null) {
						resultsModel.setState(fileData.getModelSettings());
						resultsView.loadConfiguration();
						searchView.loadConfiguration();
						resultsModel.displayFromStack();

						searchView.reconfigureButtons(false);
						resultsView.reconfigureButtons();
					}
				}
			}
		} catch (FileNotFoundException e) {
			String message = new StringBuffer().append(
					"Failed to find default configuration file: ").append(file)
					.toString();
			System.out.println(message);

		} catch (IOException e) {
			String message = new StringBuffer().append(
					"Failure reading file:").append(file).append("\n\n")
					.append("Exception raised: \n").append(e.getMessage())
					.toString();
			System.out.println(message);
		} catch (Exception e) {
			String message = new StringBuffer().append(
					"Exception when attempting to open/read default " +
					"configuration file: ").append(file).append(
					"File Read not allowed?\n\n").append(
					"Exception raised: \n").append(e.getMessage()).toString();
			System.out.println(message);

		} finally {

			if (objectIn != null) {
				objectIn.close();
			}
			if (fileIn != null) {
				fileIn.close();
			}
			Handlers.activityIndicator.indicateBusy(false);
		}

	}

	/**
	 * Loads the configuration file from the previously created Vector
	 * 
	 * @param configurationFile
	 */
	public void loadConfigurationFile(ConfigurationFile configurationFile) {
		this.loadConfigurationFile(configurationFile, true);
	}

	/**
	 * Loads the configuration file from the previously created Vector
	 * 
	 * @param configurationFile
	 */
	public void loadConfigurationFile(ConfigurationFile configurationFile,
			boolean initialise) {
		Enumeration enum3;
		Settings nSetting;
		Object nVector = null;
		Vector storedComponents = new Vector();
		Vector notFoundContainers = new Vector();
		Vector savedStates = configurationFile;
		// With initialise true, lazily built panels are forced to initialise so their components
		// exist to receive settings.
		getComponentstoSave(this, storedComponents, initialise);

		for (Enumeration enum1 = savedStates.elements(); enum1
				.hasMoreElements();) {
			nSetting = (Settings) enum1.nextElement();
			for (enum3 = storedComponents.elements(); enum3.hasMoreElements();) {
				nVector = enum3.nextElement();
				// Settings are matched to components by component name. A null setting, or one
				// with no name, never matches.
				if (!(nSetting == null || nSetting.getComponentName() == null)) {
					if (nSetting.getComponentName().equals(
							((SaveStateCapable) nVector).getName())) {
						((SaveStateCapable) nVector).setState(nSetting);
						break;
					}
				}
				// A setting is recorded as unmatched only after the last stored component has been
				// compared. When no components were collected at all, nothing is recorded for a
				// retry.
				if (!enum3.hasMoreElements()) {
					notFoundContainers.addElement(nSetting);
				}
			}
		}
		//Let us try again for steady state
		Vector storedComponentsB = new Vector();
		getComponentstoSave(this, storedComponentsB, initialise);

		for (enum3 = notFoundContainers.elements(); enum3.hasMoreElements();) {
			nSetting = (Settings) enum3.nextElement();
			for (Enumeration enum2 = storedComponentsB.elements();enum2.hasMoreElements();) {
				nVector = enum2.nextElement();
				if (!(nSetting == null || nSetting.getComponentName() == null)) {
					if (nSetting.getComponentName().equals(
							((SaveStateCapable) nVector).getName())) {
						((SaveStateCapable) nVector).setState(nSetting);
						break;
					}
				}

			}
		}
		savedStates = null;
		nVector = null;
		enum3 = null;
	}

	/**
	 * Load the secondary JAR file from a URL and wait until its loader applet
	 * has started
	 */
	public void loadJar(String jar, String title) throws Exception {

		ObsCat.secondaryJarLoadedGoing = true;
		URL jrU;
		if (jar.indexOf("http:") == -1) {
			if (applet instanceof AppletAnchor)
				jrU = new URL(((AppletAnchor) applet).getCodeBase(false), jar);
			else
				jrU = new URL(applet.getCodeBase(), jar);

		} else {
			jrU = new URL(jar);

		}

		// showDocument loads the jar into a named target, and its loader applet flags its own
		// start. wait() needs this object's monitor, hence the synchronized block.
		synchronized (this) {

			applet.getAppletContext().showDocument(jrU, title);
			int counter = 0;
			// The loop polls in 5000 ms steps until the loader applet reports it has started, and
			// ends early if destroy has cleared applet.
			while (LoaderApplet.notStarted() && applet != null) {
				try {
					wait(5000);
					// The counter is checked after each wait, so the warning comes after the 61st
					// wait, about 61 × 5 s = 305 s.
					if(counter++==60){
						Inform.warning(new StringBuffer().append("Loading the applet secondary " +
								"elements failed.").append("You can still use ")
								.append(Config.satelliteAcronym()).append(" but some advanced features").append("may be missing, if you want those, exit now and ")
								.append("do a shift-reload on the applet page.").toString());
						break;
						}
				} catch (Exception e) {
					}
			}

			// The start flag is reset for the next jar, and the in-progress flag is cleared so
			// that waitLoadJar callers continue.
			LoaderApplet.resetStartFlag();
			ObsCat.secondaryJarLoadedGoing = false;

		}

	}

	// runs a search for the position given by the "ra" and "dec" applet parameters
	private void searchFromParameters(){
		
		String ra = applet.getParameter("ra");
		String to100 = applet.getParameter("dec");
		if(ra==null || to100==null || ra.equals("") || to100.equals(""))
			return;
		// The findable tables are cleared so that collection reruns against the current panels
		// before the parameters are applied.
		this.findableElements =null;
		this.parentPanels = null;
		ObsCat.findablesReady =new Boolean(false);
		try{
			int count=0;
			//	look at finding all required fields and setting their
			// contents
			foundElements = new OrderedHashtable();
			foundElements.clear();
			initialiseFindableElements();
			while (!findablesReady) {
				try {
					wait(100);
				} catch (Exception e) {
				}
			}
			this.findExactFieldsInLabels("RA");
			Findable firstX = (Findable) foundElements.keys().nextElement();
			this.showFoundField(firstX, (HoldsFindable) this.foundElements
					.get(firstX), false);

			Vector components = new Vector();

			Component firstPanel;
			// we need to check for each component, but only return those we
			// need
			components.removeAllElements();
			for (int i = 0; i < ((HoldsFindable) foundElements.get(firstX))
					.getComponentsToSave().length; i++) {
				firstPanel = ((HoldsFindable) foundElements.get(firstX))
						.getComponentsToSave()[i];

				getComponentstoSave((Container) firstPanel, components);
				if (components.size() > 0) {
					break;
				}
			}
			for (int i = 0; i < components.size(); i++) {
				if ((components.elementAt(i) instanceof SaveStateCapable  )) {
					Settings settingsToLoad = ((SaveStateCapable) components
							.elementAt(i)).getState();
					settingsToLoad.addProperty("text", String.valueOf(i));
					for (Enumeration keys = settingsToLoad.keys(); keys
							.hasMoreElements();) {
						String theKey = (String) keys.nextElement();
						if (settingsToLoad.get(theKey) != null
								&& (settingsToLoad.get(theKey) instanceof String)) {
							// count grows with every key of every component. The first key visited
							// receives ra and all later String keys receive the dec value.
							if (count == 0)

								settingsToLoad.setProperty(theKey, String
										.valueOf(ra));
							else{
								// Each "%22" in the dec parameter becomes a double quote before it
								// is stored.
								to100= StaticTools.replaceAll(to100,"%22","\"");
								settingsToLoad.setProperty(theKey, String
										.valueOf(to100));}
						}
						count++;
							}
					((SaveStateCapable) components.elementAt(i))
							.setState(settingsToLoad);
						}
					}

			searchView.handleExecute();
			}catch(Exception e){
				e.printStackTrace();
				}
		
		}

	public void loadSecondJar() {
		loadSecondJar("supplementary", "image.DisplaysFitsFiles");

	}

	public void loadSecondJar(String jar, String title) {
		// jars are only loaded on the fly outside Internet Explorer
		if (jar != null && System.getProperty("browser") != null
				&& !System.getProperty("browser").equals(Config.EXPLORER)) {
			// loadedJars is static, so each jar name is attempted at most once per VM. The name is
			// recorded even when the load failed.
			if (loadedJars.indexOf(jar) == -1) {
				// Jars are fetched only under Config.NETSCAPE or Config.SUN_PLUGIN. Under any
				// other non-Explorer browser value, the name is just recorded.
				if (System.getProperty("browser").equals(Config.NETSCAPE)
						|| System.getProperty("browser").equals(
								Config.SUN_PLUGIN)) {
					waitLoadJar();
					try {
						if (applet.getParameter(jar) != null)
							loadJar(applet.getParameter(jar), jar);
					} catch (Exception e) {
						ObsCat.secondaryJarLoadedGoing = false;

						e.printStackTrace();
						}
					}

				// The request button is enabled here only for these acronyms, once the first
				// secondary jar has been handled.
				loadedJars.addElement(jar);
				if ((Config.satelliteAcronym().equals("XSA")
						|| Config.satelliteAcronym().equals("ISDA") || Config
						.satelliteAcronym().equals("IDA")) && requestViewButton != null && !requestViewButton.isEnabled()) {
					requestViewButton.setEnabled(true);
					}

				}

		} else {
			if (Config.satelliteAcronym().equals("XSA")
					|| Config.satelliteAcronym().equals("ISDA")
					|| Config.satelliteAcronym().equals("IDA")) {
				requestViewButton.setEnabled(true);
				}
			}

		}

	// VOTables are not loaded by this applet
	public void loadVOTable(ExtApp ex,InputStream voTable) {
	}

	// Sets the modal lock for the displayed component
	public void lockDisplayedComponent(boolean lockFlag) {
		modalLocked = lockFlag;
		enableButtonsAccordingToCurrentStatus();
	}	

	public boolean menuItemAction(java.awt.Event evt, Object obj){
		
		String commandName;
		// Check to see if the event was from a menuItem
		if (evt.target instanceof MenuItemAble) {
			try {
				commandName = ((MenuItemAble) evt.target).getLabel();
				FileMenuItem fmi = findMenuItem(commandName);
				if (fmi != null) {
					// the action method is given as <class name>.<method name>
					String w = fmi.getActionMethod();
					// The action method has the form "<class>.<method>" and is split at the last
					// dot. Example: "ida.ObsCat.saveResults" gives class "ida.ObsCat" and method
					// "saveResults".
					String mC = w.substring(0,w.lastIndexOf("."));
					String mM = w.substring(w.lastIndexOf(".")+1,w.length());
						
					Class theClass = Class.forName(mC);
					
					Method theMethod = theClass.getMethod(mM,new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
					// Methods on ObsCat are called on this instance. Methods on any other class
					// are called statically. Either way the method takes a String and returns a
					// Boolean.
					if(theClass == (obsCatClass != null ? obsCatClass : (obsCatClass = classForName("ida.ObsCat")))){
						return ((Boolean) theMethod.invoke(this, new Object[] { commandName })).booleanValue();
						}
					return ((Boolean) theMethod.invoke(null, new Object[] { commandName })).booleanValue();
					}
				if (((MenuItemAble) evt.target).getLabel() == ABOUT_ARCHIVE) {
					helpWindow.displayNotice(versionChecker.getAboutArchive(), true);
					helpWindow.show();
				} else if (((MenuItemAble) evt.target).getLabel() == CONTACT_MAIL) {
					try {
						if(Config.satelliteAcronym().equals("IDA"))
							showURL(new URL("http://helpdesk.example/support/"));
						else
							showURL(new URL(new StringBuffer().append("mailto:").append(Config.helpDeskEmail()).toString()));
					} catch (Exception e) {
						Inform.error(e.getMessage());
						e.printStackTrace();
					}
				} else {

					helpWindow.displaySection(((MenuItemAble) evt.target).getLabel());
					helpWindow.show();
					}
			} catch (Exception e) {
				e.printStackTrace();
				Inform.error(e);
				}
			return true;
		} 

		return action(evt, obj);
		}
	/**
	 * Refreshes the basket and shows it after all observations have been
	 * moved into it.
	 */
	public void moveAllCompleted() {
		basketView.refresh();
		switchToShowing(basketView);
	}

	/**
	 * Opens the given observations in Aladin in a background thread.
	 */
	public void openIconsWithAladin(ObsList obsListToDisplay) {
		(new Thread(new AladinImageLoader(obsListToDisplay, this)))
				.start();
	}

	/**
	 * Opens the given observations in VOSpec in a background thread.
	 */
	public void openIconsWithVOSpec(final ObsList obsListToDisplay,
			final boolean isRemoteSess) {
		// this file transfer can take a while so it is carried out in the
		// background
		(new Thread(new VOSpecSpectraLoader(isRemoteSess, obsListToDisplay,
				this))).start();
	}

	/**
	 * Opens all the selected icons in Aladin.
	 */
	public void openSelectedIconsWithAladin() {
		ObsList iconsToDisplay = new ObsList();
		Enumeration sMIcons = Model.getIconsSelected().getOrderedValues()
				.elements();
		while (sMIcons.hasMoreElements()) {
			iconsToDisplay.add((ObsList) sMIcons.nextElement());
		}
		this.openIconsWithAladin(iconsToDisplay);
		deselectAllIcons();
	}

	/**
	 * Opens all the selected icons in VOSpec.
	 */
	public void openSelectedIconsWithVOSpec(final boolean isRemoteSess) {
		ObsList iconsToDisplay = new ObsList();
		Enumeration sMIcons = Model.getIconsSelected().getOrderedValues()
				.elements(); // this gets the keys as visible on the screen
		while (sMIcons.hasMoreElements()) {
			iconsToDisplay.add((ObsList) sMIcons.nextElement());
		}
		this.openIconsWithVOSpec(iconsToDisplay, isRemoteSess);
		deselectAllIcons();
	}

	// Simple access method to lay out the whole applet window again
	public void packMainFrame() {
		if (Config.isJava2()) {
			SwingUtilities.invokeLater(new LayoutValidator(this));

		} else {
			validate();
		}
	}

	// Pass the secondary Jar Loader to all FoldingPanels to get ClassLoader
	// and JarLoading functionality through ObjectLoader
	public void passJarLoader() {
		FoldingPanel.setJarLoader(this);
	}

	/** Present the user with a warning message */
	public void presentMsg(String warningMsg, int msgType) {

		Inform.progress(new StringBuffer().append(
				"Presenting Message. Will use view ").append(nextMessageView)
				.toString());

		UserMessageView nView = (UserMessageView) this.messageViews
				.elementAt(nextMessageView);
		// The index stops at messageViewCount - 1. Once every panel is in use, new messages reuse
		// the last panel.
		if (this.nextMessageView < this.messageViewCount - 1) {
			this.nextMessageView++;
		}
		//	display the generated message
		nView.newMessage(warningMsg, msgType, this);
		this.switchToModal(nView);

		// also show the message on the map if it is visible
		if (planetMap != null && planetMap.isVisible()) {
			try {
				Class PlanetMap = Class.forName("list.PlanetMap");
				Class[] paramdata = new Class[2];
				paramdata[0] = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
				paramdata[1] = integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));

				Method m = PlanetMap.getMethod("presentMsg", paramdata);
				m.invoke(planetMap,
						new Object[] { warningMsg, new Integer(msgType) });
			} catch (Throwable e) {
				if (e instanceof InvocationTargetException)
					e = ((InvocationTargetException) e).getTargetException();
				e.printStackTrace();
				Inform.error(e);

			}
		}

	}

	/**
	 * Prints the results of the current view
	 * 
	 * @param title1
	 *            not used param
	 */
	public Boolean printResults(String title1) throws IOException {

		if (cancelSaveMenuItem != null) {
			this.enableCancelMenuItem();
		}

		Container findFrames = this.getParent();

		while (findFrames != null && !(findFrames instanceof Frame)) {
			findFrames = findFrames.getParent();
		}

		ObsSummary.setNewLine(true);
		ObsSummary.setSeparator(true);

		if (viewShowing.equals(basketView)) {
			basketView.printResults();
			if (cancelSaveMenuItem != null) {
				this.enableCancelMenuItem();
			}
		} else if (viewShowing.equals(detailsView)) {
			detailsView.printResults();
		} else {
			resultsView.printResults();
			if (cancelSaveMenuItem != null) {
				this.enableCancelMenuItem();
			}
		}
		return new Boolean(true);
	}

	/**
	 * Model update callback called when a query has been completed. This is
	 * the general point at which the results of a search are displayed.
	 */
	public void queryUpdateCompleted(Model m) {

		// Updates from models other than the main results model are ignored.
		if (m == resultsModel) { // check that the model is the main model

			if (!(m.lastActionCancel())) {

				// A zero count gives a warning instead of a switch. While a modal view is locked,
				// neither the warning nor the switch happens.
				if (!modalLocked && m.getObsDisplay() == 0) {

					Inform.warning(new StringBuffer().append("No ").append(
							resultsModel.getKeyView().getDescription()).append(
							" matched your query.").toString());
				} else if (!modalLocked
						&& (planetMap == null || !planetMap.isVisible())) {

					// The results view is not brought forward while the map window is visible.
					resultsView.invalidate();
					switchToShowing(resultsView);

				}
				this.lastQueryHash = this.resultsModel.getHash() ;

				// The footprint limit is fetched from the server once, and only when a map exists.
				// -1 means not yet fetched.
				if (planetMap != null && this.maxFootPrint == -1) {
					try{
						ServerRequest sr = new ServerRequest();
						maxFootPrint = Integer.parseInt(sr.getProperty("maxFootPrint"));
					} catch (IOException e) {
						Inform.error(e);
						}
					}
				// Footprints are drawn only below the limit. While the limit is still -1, no count
				// is below it, so nothing is drawn.
				if (resultsModel.getObsDisplay() < this.maxFootPrint)
					addPlanetMapImages();
			}
			searchView.queryUpdateCompleted(m);

		}
	}

	/**
	 * Changes the version string into a float-parsable string by removing
	 * all the dots after the first one
	 * 
	 * @param version
	 *            the version to be trimmed
	 * @return the trimmed version
	 */
	private String trimVersion(String version) {
		String newVersion;
		// Everything after the first dot is kept with its dots removed. Example: "3.0.12" becomes
		// "3." + "012" = "3.012". A version with no dot is returned unchanged.
		if (version.indexOf(".") != -1) {
			newVersion = new StringBuffer().append(
					version.substring(0, version.indexOf(".") + 1)).append(
					StaticTools.replaceAll(version.substring(version.indexOf("."),
							version.length()), ".", "")).toString();
		} else {
			newVersion = version;
		}

		return newVersion;
	}

	public void removeFrame(Frame frame) {
		frames.removeElement(frame);
	}

	// This triggers a brief custom capture instruction
	public void requestCustomDefinition() {
		Inform
				.warning("You need to define \"Custom\" before using it, to do that "
						+ "switch to the \"Shopping Basket\" by clicking"
						+ " on the button at the top middle, then in the"
						+ " \"Observations products\"  choice select "
						+ "\"Custom\", after that click on the button labeled "
						+ "\"Define Custom\". \n\n");
		ObsCat.customDefinitionRequested = true;
	}

	/**
	 * Direct download of the files of the given observation keys.
	 */
	public String requestDirectDownload(ObsKeys obsKeys) throws Exception {
		return Model.requestDirectDownload(obsKeys);
	}

	/**
	 * Launches the located browser on netscapeUrl
	 */
	public void run() {
		try {
			if (browser != null) {
				String[] command = { browser, netscapeUrl };
				Runtime r = Runtime.getRuntime();
				Process p;
				p = r.exec(command);

				InputStream error = p.getErrorStream();
				// The busy state is cleared as soon as the browser starts, not when it exits.
				this.indicateBusy(false);
				p.waitFor();
				String resultError = "";
				int sizeOfAvailable;
				while ((sizeOfAvailable = error.available()) != 0) {
					byte[] buffer = new byte[sizeOfAvailable];
					error.read(buffer);
					resultError += new String(buffer).trim();
				}
				error.close();
				if (resultError.trim().length() != 0) {
					Inform.error(resultError);
				}
			}
		} catch (Exception e) {
			Inform.error("Failed to locate a browser to display the page.");
		}
		indicateBusy(false);
	}

	/**
	 * Runs a query sent from outside: the given configuration is loaded into
	 * the query panel and executed.
	 */
	public void runExternalQuery(ConfigurationFile queryDescription) {
		// The panels are cleared before the received configuration is loaded, so no old
		// constraints survive into the query.
		this.switchToShowing(searchView);
		this.searchView.clearAllConstraints();

		this.loadConfigurationFile(queryDescription);
		this.searchView.handleExecute();
		this.requestFocus();
	}

	/** Save the current applet configuration to file */
	public Boolean saveConfiguration(String confirmMsg) throws IOException {
		return saveConfiguration(confirmMsg, false);
	}

	/**
	 * Save the current applet configuration to a user selected file
	 */

	public Boolean saveConfiguration(String confirmMsg, boolean saveResultsData)
			throws IOException {
		WriteFile file = null;
		FileOutputStream fileOut = null;
		ObjectOutputStream objectOut = null;

		Container findFrames = this.getParent();

		while (findFrames != null && !(findFrames instanceof Frame)) {
			findFrames = findFrames.getParent();
		}
		try {
			Handlers.activityIndicator.indicateBusy(true,
					"Saving Configuration to file");
			ConfigurationFile saved = createConfigurationFile();

			Settings setAttr = null;
			if (resultsModel != null) {
				setAttr = resultsModel.getState();
				saved.setModelSettings(setAttr);
			}

			// Without results data, each stacked state keeps only its query configuration and
			// user, with empty result and open-list vectors. Only the query history is written.
			if (!saveResultsData) {

				Settings modelState = new Settings(saved.getModelSettings()
						.getComponentName());
				Vector stateStack = new Vector();
				for (Enumeration stateEnum = ((Vector) saved.getModelSettings()
						.get("stateStack")).elements(); stateEnum
						.hasMoreElements();) {
					QueryAndResultsState next = (QueryAndResultsState) stateEnum
							.nextElement();
					// This step needs resultsModel. If resultsModel is null there are no model
					// settings to copy, and the exception is reported as a write failure.
					QueryAndResultsState newState = new QueryAndResultsState(
							next.getConfigurationFile(), new QueryVector(),
							new Vector(), currentUser.getUserID());

					newState.setOpenObsList(new Vector());
					stateStack.addElement(newState);
				}
				modelState.addProperty("positionInStack", saved
						.getModelSettings().get("positionInStack"));
				modelState.addProperty("stateStack", stateStack);
				saved.setModelSettings(modelState);
				for (Enumeration allIt = modelState.keys(), valueEs = modelState
						.elements(); allIt.hasMoreElements();) {
					System.out.println("theSettings@" + allIt.nextElement()
							+ "@" + valueEs.nextElement() + "@");
				}
			}
			if (saved.size() > 0) {
				// The default name is the satellite acronym, the current date, "_", the counter
				// and ".conf". fileCounter is static and advances even when the user cancels the
				// dialog.
				file = new WriteFile((Frame) findFrames,
						new StringBuffer()
								.append(Config.satelliteAcronym()).append(
										DateTime.getCurrentDate()).append("_")
								.append(fileCounter++).append(".conf")
								.toString());
				Handlers.activityIndicator.indicateBusy(true,
						"Saving Configuration to file " + file.getFilePath());
				fileOut = file.getFileOutputStream();
				if (fileOut != null) {
					objectOut = new ObjectOutputStream(fileOut);
					objectOut.writeObject(saved);
					objectOut.flush();

				}

			}
		} catch (IOException e) {
			Inform
					.error(new StringBuffer().append(
							"Failure writing to file.\n\n").append(
							"Exception raised: \n").append(e.getMessage())
							.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Inform
					.error(new StringBuffer().append(
							"Failure writing to file.\n\n").append(
							"Exception raised: \n").append(e.getMessage())
							.toString());
			e.printStackTrace();
		} finally {

			if (objectOut != null)
				objectOut.close();
			if (fileOut != null)
				fileOut.close();
			if (file != null)
				file.close();
			Handlers.activityIndicator.indicateBusy(false);
		}

		return new Boolean(true);
	}

	/**
	 * Save the current applet configuration together with the results to a
	 * user selected file.
	 */
	public Boolean saveConfigurationAndResults(String message) throws IOException {
		return saveConfiguration(message, true);
	}

	// passes the instrument, detector and level selectors to the map
	private void synchronizeMapInstrument() {

		foundElements = new OrderedHashtable();
		Vector components = new Vector();
		Component firstPanel;
		Component instruments = null;
		Component detectors = null;
		Component levels = null;

		this.findExactFieldsInLabels("Instrument");
		Findable firstInstrument = (Findable) foundElements.keys()
				.nextElement();
		this.showFoundField(firstInstrument, (HoldsFindable) this.foundElements
				.get(firstInstrument), false);
		for (int i = 0; i < ((HoldsFindable) foundElements
				.get(firstInstrument)).getComponentsToSave().length; i++) {
			firstPanel = ((HoldsFindable) foundElements.get(firstInstrument))
					.getComponentsToSave()[i];
			components = new Vector();
			getComponentstoSave((Container) firstPanel, components);
			if (components.size() > 0) {
				break;
			}
		}

		for (int i = 0; i < components.size(); i++) {
			if (components.elementAt(i) instanceof SaveStateCapable) {

					if (components.elementAt(i) instanceof ChoiceConstrainor) {
						if ((components.elementAt(i).toString()).indexOf("INSTRUMENT_UI") != -1) {
						instruments = (Component) components.elementAt(i);
						}
					}
					if (components.elementAt(i) instanceof ChoiceConstrainor) {
						if ((components.elementAt(i).toString()).indexOf("Detector ID") != -1) {
						detectors = (Component) components.elementAt(i);

						}

					}
					if (components.elementAt(i) instanceof ChoiceConstrainor) {
						if ((components.elementAt(i).toString()).indexOf("PROCESSING_LEVEL_ID") != -1) {
						levels = (Component) components.elementAt(i);

						}

					}
				}
			}
		try {
			Class PlanetMap = Class.forName("list.PlanetMap");
			Class[] paramdata = new Class[3];
			paramdata[0] = componentClass != null ? componentClass : (componentClass = classForName("java.awt.Component"));
			paramdata[1] = componentClass != null ? componentClass : (componentClass = classForName("java.awt.Component"));
			paramdata[2] = componentClass != null ? componentClass : (componentClass = classForName("java.awt.Component"));

			Method m = PlanetMap.getMethod(
					"synchronizeIntrumentAndDetector", paramdata);
			m.invoke(planetMap, new Object[] { instruments, detectors,
					levels });
		} catch (Throwable e) {
			if (e instanceof InvocationTargetException)
				e = ((InvocationTargetException) e).getTargetException();
			e.printStackTrace();
			Inform.error(e);

		}

	}

	/**
	 * This method saves the results of the current view to a file
	 * 
	 * @param appendingString
	 *            is not used as a parameter
	 */
	public Boolean saveResults(String appendingString) throws IOException {

		Container findFrames = this.getParent();

		while (findFrames != null && !(findFrames instanceof Frame)) {
			findFrames = findFrames.getParent();
		}
		WriteFile file = new WriteFile((Frame) findFrames,
				new StringBuffer()
						.append("results").append(fileCounter++).append(".txt")
						.toString());
		if (file.getFileOutputStream() != null) {
			ObsSummary.setNewLine(true);
			ObsSummary.setSeparator(true);

			if (viewShowing.equals(basketView)) {
				basketView.saveResults(file);
				if (cancelSaveMenuItem != null) {
					this.enableCancelMenuItem();
				}
			} else if (viewShowing.equals(detailsView)) {
				detailsView.saveResults(file);
			} else {
				resultsView.saveResults(file);
				if (cancelSaveMenuItem != null) {
					this.enableCancelMenuItem();
				}
			}
		}
		return new Boolean(true);

	}

	/**
	 * Saves the Results as Fits files
	 * 
	 * @param filePath
	 *            not used param
	 * @return false
	 */
	public Boolean saveResultsFITS(String filePath) throws IOException {
		if (cancelSaveMenuItem != null) {
			this.enableCancelMenuItem();
		}
		if (viewShowing.equals(basketView)) {
			basketView.saveResultsAsFits();
		} else {
			resultsView.saveResultsAsFits();
		}
		return new Boolean(false);
	}

	/**
	 * This method writes into a file in a specific html format
	 */

	public Boolean saveResultsHTML(String title) throws IOException {
		if (cancelSaveMenuItem != null) {
			this.enableCancelMenuItem();
		}
		Container findFrames = this.getParent();

		while (findFrames != null && !(findFrames instanceof Frame)) {
			findFrames = findFrames.getParent();
		}

		WriteFile file = new WriteFile((Frame) findFrames,
				new StringBuffer().append("resultsHTML").append(fileCounter++)
						.append(".html").toString());
		if (file.getFileOutputStream() != null) {
			ObsSummary.setNewLine(false);
			ObsSummary.setSeparator(false);
			if(!viewShowing.equals(basketView)) {	
						resultsView.saveResultsAsHtml(file);
			}
		}
		return new Boolean(true);
	}

	/**
	 * This method is used to save the results with one line per entry
	 * 
	 * @param appendingString
	 *            not used param
	 * @return true
	 */
	public Boolean saveResultsLine(String appendingString) throws IOException {
		if (cancelSaveMenuItem != null) {
			this.enableCancelMenuItem();
		}
		Container findFrames = this.getParent();
		while (findFrames != null && !(findFrames instanceof Frame)) {
			findFrames = findFrames.getParent();
		}
		WriteFile file = new WriteFile((Frame) findFrames, new StringBuffer()
				.append("results").append(fileCounter++).append(".txt")
				.toString());
		if (file.getFileOutputStream() != null) {
			ObsSummary.setNewLine(false);
			ObsSummary.setSeparator(true);
			if (viewShowing.equals(basketView))
				basketView.saveResults(file);
			else
				resultsView.saveResults(file);
		}
		return new Boolean(true);

	}

	/**
	 * Lets the user choose the fields to be saved, one line per entry
	 * 
	 * @param appendingString
	 *            not used param
	 * @return true
	 */
	public Boolean saveResultsLineCustom(String appendingString)
			throws IOException {

		if (!Config.isJava2()) {
			Inform
					.warning("This funcionality is only available for Java Virtual Machines 1.2 or above. Please update your Java Runtime if you want to use this in the future.");
			return new Boolean(false);
		}

		ObsCat nContext = this;

		if (parentFrame == null) {
			parentFrame = this.getParent();

			while (parentFrame != null && !(parentFrame instanceof Frame)) {
				parentFrame = parentFrame.getParent();
			}
		}

		if (cancelSaveMenuItem != null) {
			this.enableCancelMenuItem();
		}
		ObsSummary.setNewLine(false);
		ObsSummary.setSeparator(true);

		OrderedHashtable foundElements = new OrderedHashtable();

		Vector objectsUsed;
		if (!viewShowing.equals(basketView)) {

			// returns a vector each object is an identifier to a set of
			// obsid or scwid
			objectsUsed = resultsModel.getUsedKeys();

			Vector ids = new Vector();

			for (Enumeration eEs = objectsUsed.elements(); eEs
					.hasMoreElements();) {
				ObsKeys next = (ObsKeys) eEs.nextElement();
				ids.add(next.getId());

			}

			// Open observation lists are added to the used keys unless one with the same id is
			// already present.
			int current = resultsModel.getCurrentPositionInStack();
			if (current != -1) {
				Vector currentItems = resultsModel.getOpenObsListInStack();

				for (Enumeration cEs = currentItems.elements(); cEs
						.hasMoreElements();) {
					ObsKeys next = (ObsKeys) cEs.nextElement();
					if (ids.indexOf(next.getId()) == -1) {
						objectsUsed.addElement(next);
					}
				}

			}

		} else {

			objectsUsed = basketView.getObsView().getModel().getUsedKeys();

		}
			for (Enumeration usedEs = objectsUsed.elements(); usedEs
					.hasMoreElements();) {
				ObsKeys next = (ObsKeys) usedEs.nextElement();

				if (viewShowing.equals(basketView)) {
					foundElements.put(next.getDescription(), basketView
							.getNamesForCustomToSave(next));

				} else {
					foundElements.put(next.getDescription(), resultsView
							.getNamesForCustomToSave(next));
				}
			}
			customSaveTable = new CustomSaveTable(foundElements);
			CustomSaveTable.setHelpWindow(helpWindow);
			//	initialise the pane and related components
			ScrollPaneAble pane = ComponentFactory.createScrollPane(
					customSaveTable,
					ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
					ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			pane.setPreferredSize(new Dimension(600, 400));
			pane.setMinimumSize(new Dimension(600, 400));
			String allButtons[] = { "Save", "Cancel" };

			JOptionPane theOptionPane = new JOptionPane(
					new Object[] {
							"The fields with the \"Save\" flag will be saved to the file. The order in which the fields will be saved is the order in which they appear on the table.\n"
									+ "You can change the order using the \"Move Up\" and \"Move Down\" buttons.\n\n"
									+ "You also can sort the table by clicking on the table headers.",
							pane }, JOptionPane.PLAIN_MESSAGE,
					JOptionPane.YES_NO_CANCEL_OPTION, null,
					allButtons, null);
		
			StaticTools.nameComponents(theOptionPane);

			theOptionPane.setPreferredSize(new Dimension(500, 400));
			JDialog theDialog = theOptionPane.createDialog(nContext,
					"Select Field");
			theDialog.getContentPane().setLayout(new GridLayout(1, 1));
			theDialog.setResizable(true);
			// The dialog is non-modal, so the method returns at once. CustomSaveListener handles
			// the buttons later.
			theDialog.setModal(false);
			theDialog.setSize(1000, 600);
			theDialog.show();

			// handles the button pressed in the dialog
			theOptionPane.addPropertyChangeListener(new CustomSaveListener(allButtons, this));

		return new Boolean(true);
	}

	public Boolean saveResultsSCWs(String confirmMsg) throws IOException {

		if (parentFrame == null) {
			parentFrame = this.getParent();
			while (parentFrame != null && !(parentFrame instanceof Frame)) {
				parentFrame = parentFrame.getParent();
			}
		}

		WriteFile file = new WriteFile((Frame) parentFrame, new StringBuffer()
				.append("results").append(fileCounter++).append(".txt")
				.toString());

		if (cancelSaveMenuItem != null) {
			this.enableCancelMenuItem();
		}
		ObsSummary.setNewLine(false);
		ObsSummary.setSeparator(true);
		// Save IDs are written with an empty separator string.
		ObsSummary.setSeparator("");

		if (viewShowing.equals(basketView)) {
			basketView.saveResultsSCWs(file);
		} else {
			resultsView.saveResultsSCWs(file);
		}
		return new Boolean(true);

	}

	/**
	 * Creates the Configuration file for coords searches and checks if the
	 * applet that it tries to search with is running or not. If running, it
	 * sends the file directly to the applet, otherwise, it loads the given
	 * page with the coordinates as parameters
	 * 
	 * @param aT
	 *            name of the target applet
	 * @param ra
	 *            ra coordinate
	 * @param dec
	 *            dec coordinate
	 * @param url
	 *            html address of the target archive
	 */
	public void searchEsaArchives(String aT, String ra, String dec, String url) {
		Observer th;
		Applet application;
		try {
			// A target applet on the same page receives the serialised configuration directly
			// through its update(). Otherwise its page is opened with ra and dec as query
			// parameters.
			if (applet.getAppletContext() != null) {
				application = applet.getAppletContext().getApplet(aT);
				if (application != null) {
					th = (Observer) application;
					//We send the coordinates to the applet of choice
					byte[] savedStates = this
							.createConfigurationFileForCoordinates(aT, ra, dec);

					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					th.update(null, savedStates);
					this.setCursor(Cursor.getDefaultCursor());

				} else {

					 // Example: url "x", ra "10", dec "20" gives "x?ra=10;dec=20".
					 showURL(new URL(new StringBuffer().append(url).append("?")
							.append("ra=").append(ra).append(";dec=").append(dec)
							.toString()));
				}
			}
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		}

	/**
	 * Method to search for the current position in other archives
	 * 
	 * @param sourceButtonClicked
	 *            the button that was clicked
	 * @throws IOException
	 */
	public void searchOtherAchives(ObservationButton sourceButtonClicked)
	throws IOException {
		Vector ids = (Vector) ((Vector) resultsModel.getResults(sourceButtonClicked.getObsKeys())
		.elementAt(1)).firstElement();
		
		
		String targetNameAsString = null;
		String targetPositionAsString = null;
		
		
		try {
		Class fieldTools = Class.forName("util.FieldTools");
			Method m;
			if (Config.satelliteAcronym().equalsIgnoreCase("ISDA")) {
				m = fieldTools.getMethod(
						"generateTargetNameAsString",
						new Class[] { vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")) });
				targetNameAsString = (String) m.invoke(null,
						new Object[] { ids });
			} else {
				m = fieldTools.getMethod(
						"generateTargetNameString",
						new Class[] { vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")) });
				targetNameAsString = (String) m.invoke(null,
						new Object[] { ids });
			}
	
	
			m = fieldTools.getMethod("generatePositionString",
					new Class[] { vectorClass != null ? vectorClass : (vectorClass = classForName("java.util.Vector")) });
			targetPositionAsString = (String) m.invoke(null,
					new Object[] { ids });
			
		} catch (Exception e) {
		e.printStackTrace();	
		}
		StringTokenizer nStringTokenizer = new StringTokenizer(
				targetPositionAsString," ");

		String raS = null;
		String dec = null;

			// The position string must split into exactly two tokens, ra and dec. Otherwise no
			// archive list is read and no panel opens.
			if (nStringTokenizer.countTokens() == 2) {
				raS = (String) nStringTokenizer.nextElement();
				dec = (String) nStringTokenizer.nextElement();

				//first we get a list of all archives
				try {
					this.archiveList = (OrderedHashtable) new ServerRequest().readArchiveList();
				} catch (IOException e) {
					e.printStackTrace();
					Inform.error(e);
					}



		try { // Loading the new frame
			loadSecondJar();
			SipPanel myPopUPFrame;
			myPopUPFrame = (SipPanel) loadClass("form.interoperability.SipPanel");

			myPopUPFrame.buildSIP(targetNameAsString,raS,dec, archiveList,this);
			this.addFrame(myPopUPFrame);
			myPopUPFrame.show();
		} catch (Throwable e) { // to avoid any kind of exception
			e.printStackTrace();
			}

	}

	}
	
	/**
	 * Selects the Views
	 * 
	 * @param theObjects
	 *            a vector of the names of the objects to be selected
	 */
	public void selectConstrainViews(Vector theObjects) {
		resultsView.getObsView().selectConstrainViews(theObjects);
	}

	// VOTable objects are not handled by this applet
	public void selectVOTableObject(String[] values) {
	}	

	public void selectViews(Vector viewsToSelect) {
		if (resultsView != null) {
			resultsView.getObsView().selectViews(viewsToSelect);
		}
	}

	public void setCurrentUser(UserRegistration newUser) {
		this.prevUser = this.currentUser;
		this.currentUser = newUser;
		resultsModel.setRegistered(this.currentUser);
		basketModel.setRegistered(this.currentUser);
		// Results registration is skipped when switching away from MAPGUEST.
		if(this.prevUser==null || !this.prevUser.getUserID().equalsIgnoreCase("MAPGUEST"))
			resultsView.setRegistered();

		// Update the login menus etc.
		if (currentUser.getUserID().equalsIgnoreCase("guest")) {
			logoutButton.setEnabled(false);
			logoutButton.setText("Logout ");

			loginStatusLabel.setText("Not Logged In");
		} else {
			loginStatusLabel.setText(new StringBuffer().append("User: ")
					.append(currentUser.getUserID()).toString());

			logoutButton.setText((new StringBuffer().append("Logout ").append(
					currentUser.getUserID())).toString());
			logoutButton.setEnabled(true);
		}
		loginStatusLabel.setBackground(ColorSet.defaultLabelColor);
		if (requestView != null)
			((MaintainsUserIdentification) requestView)
					.setCurrentUser(currentUser);
		JSPDisplayer.setCurrentUser(this.currentUser);
		AbstractFieldTools.setCurrentUser(this.currentUser);
	}

	/**
	 * Sets the ToolTipCanvas background color
	 * 
	 * @param bgColor
	 *            the Color object
	 */
	public void setToolTipCanvasBgColor(Color bgColor) {
		if (toolTipCanvas != null && toolTipWindow != null) {
			toolTipCanvas.setBackground(bgColor);
			toolTipWindow.setBackground(bgColor);
		}
	}

	/**
	 * Sets the ToolTipCanvas foreground color (ie the text color)
	 * 
	 * @param fgColor
	 *            the Color object
	 */
	public void setToolTipCanvasFgColor(Color fgColor) {
		toolTipCanvas.setForeground(fgColor);
		toolTipWindow.setForeground(fgColor);
	}

	/**
	 * Sets the ToolTipCanvas font
	 * 
	 * @param setFont
	 *            the Font object
	 */
	public void setToolTipCanvasFont(Font setFont) {
		toolTipCanvas.setFont(setFont);
	}

	/**
	 * Sets top level applet which allows client applet to obtain
	 * AppletContext...
	 * 
	 * @param parent
	 *            the applet to be set for allowing client applets to obtain the
	 *            AppletContext
	 */
	public void setTopLevelApplet(Applet parent) {
		applet = parent;
	}

	public void show() {
		if(this.currentUser.getUserID().equals("MAPGUEST"))
			loginView.loginUser("GUEST","",true);
		this.mainFrame.show();
		}

	/** Handle display of publications from a user pressed button */
	public void showArticles(ObservationButton sourceButton) {
		try {
			this.loadSecondJar();
			detailsView = (DetailsDescriptor) this
					.loadClass("fullDescription.Publications");
			// Each call adds a newly built view under card name "MO", and cardNames maps that view
			// to the card.
			mainViewCarousel.add("MO", (Component) detailsView);
			cardNames.put(detailsView, "MO");

			// build up the details view on showing
			detailsView.newDescription(sourceButton.getObsKeys(), this);
			this.switchToModal((Component) detailsView);
		} catch (Exception theExcepted) {
			theExcepted.printStackTrace();
			String name = new StringBuffer().append(
					"Internal error on attempting to display full obsdetails. "
							+ "Exception raised: \n").append(
					theExcepted.getMessage()).toString();
			System.out.println(name);
			Inform.error(name);
		}
	}

	/** Handle display of a database file from a user pressed button */
	public void showDbFile(ObservationButton sourceButton) {
		detailsView.showDbFile(sourceButton.getFileButton().getLevel(),
				sourceButton.getObsKeys());
	}

	/** Handle display of detailed observations from a user pressed button */
	public void showDetails(ObservationButton sourceButton) {
		try {
			this.loadSecondJar();
			detailsView = (DetailsDescriptor) this
					.loadClass("fullDescription.FullDescription");
			mainViewCarousel.add("MO", (Component) detailsView);
			cardNames.put(detailsView, "MO");
			Handlers.activityIndicator.indicateBusy(true, "Retrieving Observation Details");
			detailsView.newDescription(sourceButton.getObsKeys(), this);
			Handlers.activityIndicator.indicateBusy(false);
			this.switchToModal((Component) detailsView);
		} catch (Exception theExcepted) {
			theExcepted.printStackTrace();
			String name = new StringBuffer().append(
					"Internal error on attempting to display full obsdetails. " +
					"Exception raised: \n").append(
					theExcepted.getMessage()).toString();
			System.out.println(name);
			Inform.error(name);
		}
	}

	public void showExpandKeys(final ObservationButton sourceButton) {
		try {
			((ContainsObsList) viewShowing).getObsView()
					.displayItems(sourceButton.getObsKeys(),sourceButton.getExpandKeys(),sourceButton.getOpen());
			}catch (Exception e){
				e.printStackTrace();
				}
		}

	public void showFoundField(Findable thisField, HoldsFindable theContainer) {
		this.showFoundField(thisField, theContainer, true);
	}

	public void showFoundField(Findable thisField,
			HoldsFindable theContainer, boolean highLigth) {
		this.switchToShowing(this.searchView);
		// get the position for the top level container
		int fieldX = theContainer.getLocation().x; 
		int fieldY = theContainer.getLocation().y;
		HoldsFindable theParent = (HoldsFindable) parentPanels
				.get(theContainer);
		while (theParent != null) {
			fieldX += theParent.getLocation().x;
			fieldY += theParent.getLocation().y;
			theParent.open();
			theParent = (HoldsFindable) parentPanels.get(theParent);

		}

		// Open the sub panel
		theContainer.open();

		if (highLigth) {
			// The very main scrolling thing
			searchView.setScrollAtPosition(fieldX + thisField.getLocation().x,
					fieldY + thisField.getLocation().y);
			thisField.highLigth();
		}
	}

	public void showHPDP(ObservationButton sourceButton) {
		try {
			this.loadSecondJar();
			detailsView = (DetailsDescriptor) this
					.loadClass("fullDescription.UserReducedData");
			mainViewCarousel.add("MO", (Component) detailsView);
			cardNames.put(detailsView, "MO");

			// build up the details view on showing
			detailsView.newDescription(sourceButton.getObsKeys(),
					resultsModel, this);
			this.switchToModal((Component) detailsView);
		} catch (Exception theExcepted) {
			theExcepted.printStackTrace();
			String name = new StringBuffer().append(
					"Internal error on attempting to display full obsdetails. " +
					"Exception raised: \n").append(
					theExcepted.getMessage()).toString();
			System.out.println(name);
			Inform.error(name);
		}
	}

	/**
	 * Shows all the found fields in a background thread.
	 */
	public void showMulipleFoundFields(OrderedHashtable findableElements1) {
		(new Thread(new FoundFieldsDisplayer(findableElements1, this, this))).start();
	}

	/**
	 * Loads the file of the given button for display
	 */
	public void showObsFile(ObservationButton sourceButton) {
		this.indicateBusy(true, new StringBuffer().append("Loading ").append(
				sourceButton.getFileButton().getLabel()).toString());
		DataFile theFile = new DataFile(sourceButton.getObsKeys(),
				sourceButton.getFileButton(), this);
		this.pendingLoads.addElement(theFile);

	}

	/** Handle the request to show an archive held file in the browser */
	public void showObsHtmlFile(ObservationButton sourceButton) {

		// For "url" buttons, the filter is a URL template. Each field's UI name in it is replaced
		// by that field's value.
		if (new String("url").equals(sourceButton.getFileButton().getType())) {

			String url = sourceButton.getFileButton().getFilter();
			for (Enumeration fieldEs = sourceButton.getButtonFields()
					.elements(); fieldEs.hasMoreElements();) {
				Field fieldNext = (Field) fieldEs.nextElement();
				url = StaticTools.replaceAll(url, fieldNext.getUIComposedName(),
						fieldNext.getValue().toString());
			}
			try {
				// Numbered window names give every opened file its own browser window.
				showURL(new URL(url), new StringBuffer().append("urlFile")
						.append(++urlFileCounter).toString());

			} catch (Exception theE) {
				Inform.error(theE.getMessage());
				theE.printStackTrace();
			}
		} else {
			this.indicateBusy(true, new StringBuffer().append("Loading ")
					.append(sourceButton.getFileButton().getLabel()).toString());
			DataFile theFile = new DataFile(sourceButton.getObsKeys(),
					sourceButton.getFileButton(), null);
			String urlString = new String();
			try {
				urlString = new ServerRequest().getProperty("linkAndViewableURL");
			} catch (IOException e) {
				Inform.warning("Unable to get the URL");

			}
			urlString = new StringBuffer().append(urlString).append(
					theFile.getName()).toString();
			try {
				showURL(new URL(urlString), new StringBuffer()
						.append("urlFile").append(++urlFileCounter).toString());

			} catch (Exception regularM) {
				Inform.error(regularM.getMessage());
				regularM.printStackTrace();
			}
			this.indicateBusy(false);
		}
	}

	public void showPublications(ObservationButton sourceButton) {
		try {
			this.loadSecondJar();
			detailsView = (DetailsDescriptor) this
					.loadClass("fullDescription.Publications");
			mainViewCarousel.add("MO", (Component) detailsView);
			cardNames.put(detailsView, "MO");
			Handlers.activityIndicator.indicateBusy(true, "Retrieving Publications");
			detailsView.newDescription(sourceButton.getObsKeys(), this);
			this.switchToModal((Component) detailsView);
			Handlers.activityIndicator.indicateBusy(false);
		} catch (Exception theExcepted) {
			theExcepted.printStackTrace();
			String name = new StringBuffer().append(
					"Internal error on attempting to display full obsdetails. " +
					"Exception raised: \n").append(
					theExcepted.getMessage()).toString();
			System.out.println(name);
			Inform.error(name);
		}
	}

	/** Handle display of related observations from a user pressed button */
	public void showRelated(ObservationButton sourceButton) {
		try {
			this.loadSecondJar();
			DetailsDescriptor tFP = (DetailsDescriptor) this
					.loadClass("fullDescription.RelationsDescription");

			mainViewCarousel.add("MO", (Component) tFP);
			cardNames.put(tFP, "MO");
			Handlers.activityIndicator.indicateBusy(true, "Retrieving Related Observations");
			tFP.newDescription(sourceButton.getObsKeys(), resultsModel, this);
			Handlers.activityIndicator.indicateBusy(false);
			this.switchToModal((Component) tFP);
		} catch (Exception theExcepted) {
			theExcepted.printStackTrace();
			String name = new StringBuffer().append(
					"Internal error on attempting to display related obsdetails. " +
					"Exception raised: \n").append(
					theExcepted.getMessage()).toString();
			System.out.println(name);
			Inform.error(name);
		}
	}

	/**
	 * Puts the text in canvas and displays it at the preferred position
	 * 
	 * @param textString
	 *            the string to be placed in the toolTipCanvas
	 * @param mX
	 *            x position of toolTipCanvas
	 * @param mY
	 *            y position of toolTipCanvas
	 * @param canvasWidth
	 *            width of toolTipCanvas
	 * @param canvasHeight
	 *            height of toolTipCanvas
	 * @param source
	 *            the initiating object
	 */
	public synchronized void showToolTipCanvas(String textString, int mX,
			int mY, int canvasWidth, int canvasHeight, Component source) {
		String text = new String(textString);
		Component uP = source.getParent();
		while (uP != null && !(uP instanceof Frame)) {
			uP = uP.getParent();
		}
		if (uP != null && uP instanceof Frame) {
			// The tooltip window is rebuilt under the source's own frame so that it stacks over
			// that frame, and the previous window is disposed.
			if (toolTipWindow != null) {
				toolTipWindow.dispose();
			}
			toolTipFrame = (Frame) uP;
			toolTipWindow = new Window(toolTipFrame);
			toolTipWindow.add((Component) toolTipCanvas);
		}
		try {
			toolTipCanvas.setToolTipText(text);
			int toolTipX = 0;
			int toolTipY = 0;
			// Checking whether the window is too near to the right side of
			// the screen
			if (mX + toolTipCanvas.getSize().width < screenSize.width) {
				// The tooltip is left-aligned at mX when it fits on screen. Otherwise it is
				// right-aligned with the source area's right edge at mX + canvasWidth.
				toolTipX = mX;
			} else {
				toolTipX = mX + canvasWidth - toolTipCanvas.getSize().width;
			}

			// Checking whether the window is too near to the top side of the
			// screen
			if (mY - toolTipCanvas.getSize().height > 0) {
				// The tooltip goes above the pointer when there is room. Otherwise it goes below
				// the source area. Example: mY 30 and height 40 give 30 - 40 < 0, so y = 30 +
				// canvasHeight.
				toolTipY = mY - toolTipCanvas.getSize().height;
			} else {
				toolTipY = mY + canvasHeight;
			}

			// Setting the location and size of the window, the window is
			// made visible and brought to the front.
			toolTipWindow.setBounds(toolTipX, toolTipY,
					toolTipCanvas.getSize().width, toolTipCanvas.getSize().height);
			toolTipWindow.setVisible(true);
			toolTipWindow.show();
			toolTipWindow.toFront();

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/** Display a page at a particular URL */
	public void showURL(URL theURL) {
		// Browser values other than the three plug-in kinds mean no applet context can show pages.
		// A local browser is launched instead.
		String theBrowser = System.getProperty("browser");
		if (theBrowser != null && !theBrowser.equals(Config.NETSCAPE)
				&& !theBrowser.equals(Config.EXPLORER)
				&& !theBrowser.equals(Config.SUN_PLUGIN)) {
			try {
				if (theBrowser.indexOf(Config.MRJ) != -1) {
					Class mrjFU = Class.forName("com.apple.mrj.MRJFileUtils");
					Object mrjObj = mrjFU.newInstance();
					MRJFileUtils.openURL(theURL.toString());
				} else
					executeCmd(new String[] { "mozilla", "-remote",
							new StringBuffer().append("openurl(").append(
									theURL.toString()).append(")").toString() });

			} catch (Exception e6) {
				// Might be because a DISPLAY has not been exported, will
				// try again putting a DISPLAY
				String[] call = { "netscape", "-display :0", "-remote",
				new StringBuffer().append("openURL(").append(
						theURL.toString()).append(")").toString() };
				// Second attempt with an explicit display. If this also fails, the user is asked
				// to locate a browser executable.
				try {
					executeCmd(call);
				} catch (Exception e7) {
					this.startNetscape(theURL.toString());
				}
			}
		} else {
			// Inside a browser plug-in, "_blank" opens the page in a new window.
			applet.getAppletContext().showDocument(theURL, "_blank");
		}
		this.indicateBusy(false);
	}

	/** Display a page at a particular URL in the specified window */
	public void showURL(URL theURL, String windowName) {
		String theBrowser = System.getProperty("browser");
		if (theBrowser != null && !theBrowser.equals(Config.NETSCAPE)
				&& !theBrowser.equals(Config.EXPLORER)
				&& !theBrowser.equals(Config.SUN_PLUGIN)) {
			try {
				if (theBrowser.indexOf(Config.MRJ) != -1) {
					Class mrjFU = Class.forName("com.apple.mrj.MRJFileUtils");
					Object mrjObj = mrjFU.newInstance();
					MRJFileUtils.openURL(theURL.toString());
				} else {
					executeCmd(new String[] {
							"mozilla",
							"-remote",
							new StringBuffer().append("openurl(").append(
									theURL.toString()).append(",").append(
									"new-window").append(")").toString() });
					}
			} catch (Exception e8) {
				// Might be because a DISPLAY has not been exported, will
				// try again putting a DISPLAY
				String[] call = { "netscape", "-display :0", "-remote",
				new StringBuffer().append("openURL(").append(
						theURL.toString()).append(",").append(windowName).append(
								")").toString() };
				try {
					executeCmd(call);
				} catch (Exception e9) {
					this.startNetscape(theURL.toString());
				}
			}
		} else {
			applet.getAppletContext().showDocument(theURL, windowName);
		}
		this.indicateBusy(false);
	}

	/** Display the page whose address is stored under the given server property */
	public Boolean showUrl(String urlKey) throws IOException {
		String urlValue = new ServerRequest().getProperty(urlKey);
		JSPDisplayer jspDisplayer;
		if (viewShowing.equals(resultsView)) {
			jspDisplayer  = new JSPDisplayer(this, resultsModel, urlValue);
		} else {
			jspDisplayer  = new JSPDisplayer(this, basketModel, urlValue);
			}

		return new Boolean(true);
	}

	// VOTable objects are not handled by this applet
	public void showVOTableObject(String[] voTableParameters) {
	}

	public void start() {

		// Menus, tooltip and help are built only when the applet sits directly in a Frame.
		if (this.getParent() instanceof Frame) {
			mainFrame = (Frame) this.getParent();

			/* menu objects */
			MenuAble cM;
			MenuItemAble yoM;

			MenuBarAble menuBar = ComponentFactory.createMenuBar();

			try { // create the menu and all menu items from the server's description
				// The menu structure comes from the server. Each FileMenuItem becomes a menu item,
				// and any other entry becomes a separator.
				this.menuDescriptor = (OrderedHashtable) new ServerRequest().readMenuDescriptor();

				String mName;
				Object firstEl;
				for (Enumeration maps = menuDescriptor.keys(), mapsIt = menuDescriptor
						.elements(); maps.hasMoreElements();) {
					mName = (String) maps.nextElement();
					cM = ComponentFactory.createMenu((String) mName);
					OrderedHashtable thisMenuDefinition = (OrderedHashtable) mapsIt
							.nextElement();
					for (Enumeration eM1 = thisMenuDefinition.elements(); eM1
							.hasMoreElements();) {
						firstEl = eM1.nextElement();
						if (firstEl instanceof FileMenuItem) {
							yoM = ((FileMenuItem) firstEl).getMenuItem();
							yoM.addActionListener(this);
							cM.add(yoM);

							// The cancel save/print item is remembered so save and print actions
							// can enable it. It starts disabled.
							if (((FileMenuItem) firstEl).isCancelSavePrint()) {
								cancelSaveMenuItem = yoM;
								disableCancelMenuItem();
							}

						} else
							cM.addSeparator();
					}

					menuBar.add(cM);
					if (cancelSaveMenuItem != null)
						this.disableCancelMenuItem();
				}

			} catch (IOException e) {
				Inform.warning("Failed to initialise the Menus");
			}
			// Create the HELP menu include the menu items
			helpMenu = ComponentFactory.createMenu("Help");
			helpMenu.setEnabled(false);
			aboutMenuItem = ComponentFactory.createMenuItem(ABOUT_ARCHIVE);
			aboutMenuItem.addActionListener(this);
			contactMenuItem = ComponentFactory.createMenuItem(CONTACT_MAIL);
			contactMenuItem.addActionListener(this);

			menuBar.setHelpMenu(helpMenu);
			menuBar.add(helpMenu);
			// From Java 1.3, the menu bar is placed in the panel inside the title bar. Older VMs
			// get a native frame menu bar.
			if (Config.javaVersionAsFloat() >= 1.3f) {
				menuPanel.add("Fill", (Component) menuBar);
				packMainFrame();
			} else {
				mainFrame.setMenuBar((MenuBar)menuBar);
				}
			this.enableMenusAccordingToCurrentStatus();
			// phase 6 complete
			Inform.progress("Initialisation Phase 6 (Menu) complete.");
			try { // set preferences for display when data found
				resultsModel.initialise();
				basketModel.initialise();
			} catch (Exception e2) {
				e2.printStackTrace();
				throw new RuntimeException(new StringBuffer().append(
						"Fatal exception: ").append(e2.getMessage()).toString());

			}
			Inform.progress("Initialisation complete.");
			// With a startMap parameter, the main frame stays hidden and the map is launched
			// instead.
			if(applet.getParameter("startMap")==null)
				mainFrame.show();
			mainFrame.invalidate();
			packMainFrame();
			loginView.checkStatus();
			indicateBusy(false);
			// Warns if the version of the applet is outdated
			if (!this.checkPmaVersion()) {
				warnOutdatedVersion();
			}

			this.helpWindow = new HelpWindow(this, new StringBuffer()
					.append(Config.satelliteName()).append(" ").append(
							Config.archiveName()).append(" Applet Help")
					.toString(), "help", ColorSet.helpColor, true, this);
			// Setting Info to needed classes
			TaggedLabel.setHelpWindow(this.helpWindow);
			PostageStampViewer.setHelpWindow(this.helpWindow);
			PostageStampViewer.setArchiveName(this.mainFrame.getTitle());
			PostageStampViewer.setSessionCoordinator(this);
			Model.setSessionCoordinator(this);

			// The screen size is captured once here, and tooltip placement relies on it.
			screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			toolTipFrame = mainFrame;
			toolTipWindow = new Window(toolTipFrame);
			toolTipCanvas = new ToolTipCanvas();
			toolTipWindow.add((Component) toolTipCanvas);
			AbstractComponentWithToolTip.setToolTipDisplayer(this);
			MultipleChoice.setToolTipDisplayer(this);
			// instantiate the toolTip size. The size can be anything,
			// since it can be changed after setting the lineBreaks
			toolTipWindow.setBounds(0, 0, 220, 40);
			toolTipCanvas.setBorder(true);
			toolTipWindow.setVisible(false);
			if(applet.getParameter("startMap")==null)
				this.searchView.requestFocus();
			else
				this.launchMapBrowser();
		}
			// A userName parameter logs that user in with the passWord parameter.
			if(this.applet.getParameter("userName")!=null){
				
					this.loginView.loginUser(applet.getParameter("userName"),applet.getParameter("passWord"),true);
					
				}
		// The confFile parameter names a file in the user's home directory. This is the same path
		// that createConfigurationFileForCoordinatesAndSave writes to.
		if (this.applet.getParameter("confFile") != null) {
			try {
				String home = System.getProperty("user.home");
				if (home.indexOf(".netscape") != -1) {
					home = home.substring(0, home.indexOf(".netscape") - 1);
				}
				String path;
				if (System.getProperty("os.name").indexOf("Windows") == 0) {
					path = new StringBuffer().append(home).append("/\\").toString();
				} else {
					path = new StringBuffer().append(home).append("/").toString();
				}

				this.loadConfigurationFile(new StringBuffer().append(path).append(this.applet.getParameter("confFile")).toString());
			} catch (Exception e) {
				e.printStackTrace();
				}
			}
			// Setting this flag releases update() calls waiting to run an external query.
			ObsCat.isAppInitialised=true;
			this.resultsView.getObsView().fillStack();
			searchFromParameters();
		}


	public synchronized void startNetscape(String URLName) {
		// The browser path is asked for once and kept in the static field for the rest of the
		// session.
		this.locateBrowser();
		indicateBusy(true, "Launching browser...");

		this.netscapeUrl = URLName;
		(new Thread(this)).start();
		// The method waits at most 6000 ms. wait() releases this monitor, so run() can take the
		// synchronized indicateBusy meanwhile.
		try {
			this.wait(6000);
		} catch (InterruptedException e) {
		}

	}

	public void stop() {
		this.destroy();
	}

	// shows the provided component in a modal state and stacks the last modal
	// state if any
	public void switchToModal(Component theComponent) {
		if (viewStack == null) {
			viewStack = new Stack();
		}
		// Both the current view and its lock state are stacked, so nested modals unwind in order
		// through dismissModal.
		viewStack.push(new LockableView(this.viewShowing, this.modalLocked));

		this.switchToShowing(theComponent);
		this.lockDisplayedComponent(true);
	}

	/**
	 * This method switches between the different view panels. Components
	 * which are not in the carousel are added directly to the applet.
	 */
	protected void switchToShowing(Component toShow) {
		// do nothing as carousel has not yet been constructed
		if (mainViewCarousel == null) {
			return;
		}

		// get status of components to enable creation of suitable layouts
		boolean isInArea = (viewShowing != null && cardNames.get(viewShowing) != null);
		String desiredCard = (String) cardNames.get(toShow);
		boolean desiredIsInCarousel = (desiredCard == null ? false : true);

		// handle display of already prepared carousel component
		if (desiredIsInCarousel) {
			CardLayout carouselMgr = (CardLayout) mainViewCarousel.getLayout();

			mainViewCarousel.setVisible(true);
			carouselMgr.show(mainViewCarousel, desiredCard);

			toShow.invalidate();
			loginView.invalidate();

			mainViewCarousel.invalidate();
			packMainFrame();
		}

		//ensure the appropriate panel is now added to the area panel
		if (isInArea && desiredIsInCarousel)
		{
			// Moving from card to card only updates the record, because the carousel is already
			// added.
			viewShowing = toShow;
		} else if (isInArea && !desiredIsInCarousel)
		{
			// Moving from a card to a non-carousel component swaps the whole carousel out for that
			// component.
			this.remove(mainViewCarousel);
			if (toShow != null)
				this.add("Center", (Component) toShow);
			viewShowing = toShow;
			packMainFrame();
		} else if (!isInArea && desiredIsInCarousel) {
			// Moving from a directly added component back to a card removes that component and
			// re-adds the carousel.
			if (viewShowing != null) {
				this.remove(viewShowing);
			}

			this.add("Center", mainViewCarousel);
			viewShowing = (toShow);
			packMainFrame();
		} else if (!isInArea && !desiredIsInCarousel) {
			if (viewShowing != null) {
				this.remove(viewShowing);
			}
			if (toShow != null) {
				this.add("Center", (Component) toShow);
			}
			viewShowing = toShow;
			packMainFrame();
		}

		// adjust the enabled status of the top level buttons
		this.enableButtonsAccordingToCurrentStatus();
		this.enableMenusAccordingToCurrentStatus();
	}

	public void syncResultsDisplayChoice(Vector struc) {
		searchView.syncResultsDisplayChoice(struc);
	}

	public void synchronizeAfterToggle(Vector instruments, Vector detectors,
			Vector levels) {
		// Syncing with the map happens only after the findable fields have been collected.
		if (findableElements != null) {
			this.synchronizeWithMap(instruments, detectors, levels);
			}
		}

	public void synchronizeWithMap(Vector instruments, Vector detectors,
			Vector levels) {
		Vector components = new Vector();
		Component firstPanel;
		foundElements.clear();
		components.removeAllElements();

		this.findExactFieldsInLabels("Instrument");
		Findable firstInstrument = (Findable) foundElements.keys()
				.nextElement();
		this.showFoundField(firstInstrument, (HoldsFindable) this.foundElements
				.get(firstInstrument), false);
		for (int i = 0; i < ((HoldsFindable) foundElements
				.get(firstInstrument)).getComponentsToSave().length; i++) {
			firstPanel = ((HoldsFindable) foundElements.get(firstInstrument))
					.getComponentsToSave()[i];
			components = new Vector();
			getComponentstoSave((Container) firstPanel, components);
			if (components.size() > 0) {
				break;
			}
		}

		for (int i = 0; i < components.size(); i++) {
			if ((components.elementAt(i) instanceof SaveStateCapable)) {

					if ((components.elementAt(i) instanceof ChoiceConstrainor)) {
						if (((components.elementAt(i).toString()).indexOf("INSTRUMENT_UI") != -1)) { //Instruments

						Settings settingsToLoad = ((SaveStateCapable) components
								.elementAt(i)).getState();
						settingsToLoad.addProperty("selectedItems", instruments);
						for (Enumeration keys = settingsToLoad.keys(); keys
								.hasMoreElements();) {
							String theKey = (String) keys.nextElement();
							if (settingsToLoad.get(theKey) != null
									&& (settingsToLoad.get(theKey) instanceof Vector)) {
								settingsToLoad.setProperty(theKey, instruments);
								((SaveStateCapable) components.elementAt(i))
										.setState(settingsToLoad);
							}
						}

					}
				}
					if ((components.elementAt(i) instanceof ChoiceConstrainor)) {
						if (((components.elementAt(i).toString()).indexOf("Detector ID") != -1)) { //Detector

						Settings settingsToLoad = ((SaveStateCapable) components
								.elementAt(i)).getState();
						settingsToLoad.addProperty("selectedItems", detectors);
						for (Enumeration keys = settingsToLoad.keys(); keys
								.hasMoreElements();) {
							String theKey = (String) keys.nextElement();
							if (settingsToLoad.get(theKey) != null
									&& (settingsToLoad.get(theKey) instanceof Vector)) {
								settingsToLoad.setProperty(theKey, detectors);
								((SaveStateCapable) components.elementAt(i))
										.setState(settingsToLoad);
							}
						}
					}

				}
					if ((components.elementAt(i) instanceof ChoiceConstrainor)) {
						if (((components.elementAt(i).toString()).indexOf("PROCESSING_LEVEL_ID") != -1)) { //Levels

						Settings settingsToLoad = ((SaveStateCapable) components
								.elementAt(i)).getState();
						settingsToLoad.addProperty("selectedItems", levels);
						for (Enumeration keys = settingsToLoad.keys(); keys
								.hasMoreElements();) {
							String theKey = (String) keys.nextElement();
							if (settingsToLoad.get(theKey) != null
									&& (settingsToLoad.get(theKey) instanceof Vector)) {
								settingsToLoad.setProperty(theKey, levels);
								((SaveStateCapable) components.elementAt(i))
										.setState(settingsToLoad);
							}
						}

					}
				}
			}
		}

	}

	/**
	 * Handles updates from the initialised help window (fills the help menu)
	 * and serialised configurations sent by other applets (runs them as a
	 * query)
	 */
	public void update(Observable observer, Object arg) {
		// A HelpWindow argument means the help index is ready. The help menu is filled from its
		// major entries.
		if (arg instanceof HelpWindow && applet != null) {

			// wait until the help window is initialised
			ObsCat nCont = this;
			// The notification can come before start() has assigned helpWindow, so this polls once
			// a second until it exists.
			while(helpWindow==null){
				try{Thread.sleep(1000);
					}catch(InterruptedException e){
						}
				}
			Enumeration indexIt = helpWindow.getMajorEntries().elements();

			while (indexIt.hasMoreElements()) {
				// create the new menu item, set the label to be the text stored
				// for the current entry
				if (helpMenu != null) { // add menu to the help menu bar
					MenuItemAble yo = ComponentFactory
							.createMenuItem((String) indexIt.nextElement());
					yo.addActionListener(nCont);
					helpMenu.add(yo);
				}
				// Menu items are added with a 100 ms pause between entries.
				try {
					Thread.sleep(100);
				} catch (InterruptedException iE) {
				}
			}

			if (helpMenu != null) {
				helpMenu.addSeparator();
				helpMenu.add(aboutMenuItem);
				helpMenu.add(contactMenuItem);
				helpMenu.setEnabled(true);
			}
			return;
		}
		if (arg instanceof byte[]) {
			// A serialised configuration is held back until start() has completed initialisation.
			while (!this.isAppInitialised) {
				try {

					this.wait(500);
				} catch (Exception e) {
				}
			}

			Object externalMessageProcessor = null;
			ObjectInputStream configurationData = null;

			ByteArrayInputStream bin = null;

			try {
				bin = new ByteArrayInputStream((byte[]) arg);
				configurationData = new ObjectInputStream(bin);
				externalMessageProcessor = configurationData.readObject();
			} catch (Exception readE) {
				readE.printStackTrace();
			}
			// Only a deserialised ConfigurationFile is acted on. Other objects or read failures
			// are ignored after the stack trace.
			if (externalMessageProcessor != null	&& (externalMessageProcessor instanceof ConfigurationFile)) {
				this.runExternalQuery((ConfigurationFile) externalMessageProcessor);
				Handlers.activityIndicator.indicateBusy(false);
				}
			return;
		}
	}

	public boolean userHasLoggedIn() {
		return (this.currentUser != null && !this.currentUser.getUserID()
				.equals(Config.dataBaseUser.toUpperCase()));
	}

	// waits until a secondary jar being loaded has finished loading
	public void waitLoadJar() {
		// This only blocks when another thread is loading a jar. The flag is re-checked after
		// every timed wait of up to 5 s.
		if (ObsCat.secondaryJarLoadedGoing) {
			indicateBusy(true, "Loading Extra Components...");
			synchronized (this) {
				while (ObsCat.secondaryJarLoadedGoing) {
					try {
						this.wait(5000);
					} catch (Exception e) {
					}
				}
			}
			indicateBusy(false);
		}
	}
}
