package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.LabeledInput;
import guiElements.PanelInBox;
import guiElements.StackLayout;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.HoldsFindable;
import ida.interfaces.PresentsUserMessages;
import ida.interfaces.ScrollPaneAble;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import model.Settings;
import model.vector.QueryVector;

import util.Config;

/**
 * A button that opens a window in which the added constrainors are shown in
 * two columns.
 */
public class HPDPButtonWindowConstrainor extends Container implements
		ActionListener, ConstrainsQuery, HoldsFindable {
	public String ANY = "Any";
	protected Vector constrainors = new Vector();
	protected ButtonAble toggleButton;
	/* windowToOpen is this panel's view in the carousel frame */
	protected Container windowToOpen;
	protected Container TitleBar;
	protected Container buttonWrapper;
	//The constrainors are placed in panels in the WindowToOpen.
	protected PanelInBox constrainorsPanel;
	/* used to hold two columns of constrainors */
	protected Container constrainorsLeftPanel;
	protected Container constrainorsRightPanel; 
	/** current placement of alternate even-odd constrainors */
	protected boolean oddConstrainor = true; 
	protected boolean initialised = false;
	/* Title of the search window */
	protected String frameTitle;
	/* Button color while no constraint is set */
	protected Color openButtonColor;
	/* This is the equivalent of buttonColor, but to represent a selection */
	protected Color openButtonSelectedColor; 
	protected HPDPButtonWindowDialog errorMessageDialog = null;
	protected TextArea errorTextArea;
	protected Dialog popupWindow; 
	protected Container parentFrame = null;
	protected CardLayout windowAndErrorLayout;

	/**
	 * Window holding the constrainors and the error view as cards.
	 */
	protected Frame carouselPanel;
	protected boolean obsInListMode = false;
	protected String defaultValue = ANY;
	protected boolean saveRestoreNeeded = true;
	protected boolean setDescriptionInSettings = true;
	protected String panelName;
	protected LabeledInput labeled_input;
	protected ScrollPaneAble scrollPane;
	protected static final int POPUP_WIDTH = 950;
	protected static final int POPUP_HEIGHT = 600;
	static Class containerClass;

	/**
	 * Creates the button that opens the search window. Only the title is
	 * used.
	 */
	public HPDPButtonWindowConstrainor(String mainTitle, String upperClass,
			Color underLyingTable, Color lowerClass, Font buttonBarColor,
			int labelLength, int textWidth, int distFormBorder) {
		// Only mainTitle is used. The search window is not built here. initialise creates it on
		// first open or on restoring an initialised state, so carouselPanel is null until then.
		super();
		this.frameTitle = mainTitle;
		setLayout(new BorderLayout(0, 3));
		setName(new StringBuffer("HPDPButtonWindowConstrainor").append(
				mainTitle).toString());
		panelName = new StringBuffer(String.valueOf(mainTitle)).append(
				" Subpanel").toString();
		toggleButton = ComponentFactory.createButton("Search Catalogue",
				ComponentFactory.CENTER, 80);
		toggleButton.addActionListener(this);
		openButtonColor = toggleButton.getBackground();
		// LPanel Container for button
		Container buttonPanel = LPanel.createPanel(new BorderLayout());
		buttonPanel.add("West", (Component) toggleButton);
		add(buttonPanel);
		validate();
	}

	/**
	 * Marks the button when any constrainor is set and hides the window; on
	 * an error the error view is shown instead.
	 */
	public void action() {
		// The colour is reset first, so the button shows the selected colour only if some
		// constrainor currently returns constraints. The first exception from any constrainor
		// stops the loop, shows the "ERR" card and leaves the window open. The window is hidden
		// only when every constrainor answered without error.
		toggleButton.setBackground(openButtonColor);
		Enumeration enum1 = constrainors.elements();
		while (enum1.hasMoreElements()) {
			try {
				if (((ConstrainsQuery) enum1.nextElement()).getConstraints()
						.size() > 0)
					toggleButton.setBackground(openButtonSelectedColor);
			} catch (MeaninglessQueryException e) {
				// Lets show the e in a popup Dialog
				if (errorMessageDialog == null)
					initialiseErrorDialog();
				// The error view is created once, on first use, and added as the "ERR" card. It
				// needs carouselPanel, so action must not run before initialise.
				errorMessageDialog.presentMsg(e.getMessage(), PresentsUserMessages.WARNING);
				((CardLayout) carouselPanel.getLayout()).show(carouselPanel,
						"ERR");
				return;
			} catch (NumberFormatException e) {
				//Lets show the e in a popup Dialog
				if (errorMessageDialog == null)
					initialiseErrorDialog();
				errorMessageDialog.presentMsg(e.getMessage(), PresentsUserMessages.WARNING);
				((CardLayout) carouselPanel.getLayout()).show(carouselPanel,
						"ERR");
				return;
			} catch (Exception e) {
				//Lets show the e in a popup Dialog
				if (errorMessageDialog == null)
					initialiseErrorDialog();
				errorMessageDialog.presentMsg(e.getMessage(), PresentsUserMessages.WARNING);
				((CardLayout) carouselPanel.getLayout()).show(carouselPanel,
						"ERR");
				return;
			}
		}
		carouselPanel.setVisible(false);
	}

	/**
	 * Start constrainor Frame
	 * 
	 * @param event
	 *            java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(toggleButton)) {
			showConstrainorFrame();
		}
	}

	/**
	 * Add a component to the window to open
	 * 
	 * @param component
	 *            Component
	 */
	public void addComponent(Component component) {
		// Components alternate between the columns in call order: 1st, 3rd, 5th go left and 2nd,
		// 4th go right. The column panels exist only after initialise.
		if (oddConstrainor) {
			constrainorsLeftPanel.add("Left", component);
			oddConstrainor = false;
		} else {
			constrainorsRightPanel.add("Left", component);
			oddConstrainor = true;
		}
	}

	/**
	 * Add a constrainor
	 *
	 * @param constrainor form.ConstrainsQuery
	 */
	public void addConstrainor(ConstrainsQuery constrainor) {
		// This only registers the constrainor for getConstraints, clear and action. Placing it on
		// screen is done separately through addComponent.
		constrainors.addElement(constrainor);
	}

	/**
	 * Loads a class by name.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/** Clears all constrainors and resets the button color. */
	public void clear() {
		Enumeration enum1 = constrainors.elements();
		while (enum1.hasMoreElements()) {
			((ConstrainsQuery) enum1.nextElement()).clear();
		}
		toggleButton.setBackground(openButtonColor);
	}

	/**
	 * Returns the components of this container plus the window to open.
	 * 
	 * @return java.awt.Component[]
	 */
	public Component[] getComponentsToSave() {
		Component components[] = super.getComponents();
		Component ret[] = new Component[components.length + 1];
		System.arraycopy(components, 0, ret, 0, components.length);
		// windowToOpen is appended as the last element. It is null before initialise.
		ret[ret.length - 1] = windowToOpen;
		return ret;
	}

	/** Collects the constraints of all constrainors. */
	public QueryVector getConstraints() throws MeaninglessQueryException {
		// Results are added in registration order. The first MeaninglessQueryException propagates
		// and no partial vector is returned.
		QueryVector ret = new QueryVector();
		Enumeration enum1 = constrainors.elements();
		while (enum1.hasMoreElements()) {
			ConstrainsQuery next = (ConstrainsQuery) enum1.nextElement();
			ret.add(next.getConstraints());
		}
		return ret;
	}

	/** Returns an empty description. */
	public String getDescriptionText() {
		StringBuffer ret = new StringBuffer();
		return ret.toString();
	}

	public String getPanelName() {
		return panelName;
	}

	public boolean getSaveRestoreNeeded() {
		return saveRestoreNeeded;
	}

	public Settings getState() {
		Settings s = new Settings(getName());
		s.addProperty("initialised", new Boolean(initialised));
		// Reports the window as closed when it has never been created.
		boolean winOpen = carouselPanel != null && carouselPanel.isVisible();
		s.addProperty("windowStatus", new Boolean(winOpen));
		s.addProperty("buttonColor", toggleButton.getBackground());
		return s;
	}

	public void initialise() {
		// Walks up to the enclosing Frame so the window can be placed over it. This is null when
		// the element is not inside a Frame.
		parentFrame = getParent();
		while (parentFrame != null && !(parentFrame instanceof Frame)) {
			parentFrame = parentFrame.getParent();
		}
		carouselPanel = new Frame(frameTitle);
		carouselPanel.setLayout(new CardLayout(10, 10));
		carouselPanel.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
		//windowToOpen - Wrapper of constrainorsPanel
		windowToOpen = LPanel.createPanel();
		windowToOpen.setLayout(new StackLayout(1, 10));
		//----------------------------------------------------------------
		//----------------------Initialise BUTTONS------------------------
		//----------------------------------------------------------------
		ButtonAble okButton = ComponentFactory.createButton("Close", 60, this);
		okButton.addActionListener(new HPDPButtonWindowCloseListener(this));
		carouselPanel.addWindowListener(new HPDPButtonWindowClosingAdapter(this));
		ButtonAble clear = ComponentFactory.createButton("Clear", 60, this);
		clear.addActionListener(new HPDPButtonWindowClearListener(this));
		// Wrapper Container for the Buttons
		buttonWrapper = LPanel.createPanel();
		buttonWrapper.setLayout(new StackLayout(0, 0));
		buttonWrapper.add((Component) okButton);
		buttonWrapper.add((Component) clear);
		// constrainorsPanel - a PanelInBox
		constrainorsPanel = new PanelInBox(
				"Catalogue Search Criteria");
		constrainorsPanel.setLayout(new GridLayout(1, 2));
		// Focus cycle root and traversal policy are set by reflection;
		// failures are ignored
		try {
			// These focus methods are looked up by reflection, so a runtime without them only
			// skips this step. The Container class is cached in a static field after the first
			// lookup. When both calls succeed, keyboard traversal stays within windowToOpen.
			Method m = (containerClass != null ? containerClass : (containerClass = loadClass("java.awt.Container"))).
					getMethod("setFocusCycleRoot", new Class[] { boolean.class });
			Object invoker = windowToOpen;
			Object arguments[] = new Object[] { new Boolean(true) };
			m.invoke(invoker, arguments);
			Class layoutFocusTraversalPolicyClass = Class
					.forName("javax.swing.LayoutFocusTraversalPolicy");
			if (containerClass == null) {
				containerClass = loadClass("java.awt.Container");
			}
			Class paramTypes[] = new Class[1];
			paramTypes[0] = Class.forName("java.awt.FocusTraversalPolicy");
			Method n = containerClass.getMethod("setFocusTraversalPolicy",
					paramTypes);
			Object arguments1[] = new Object[] { layoutFocusTraversalPolicyClass
					.newInstance() };
			n.invoke(invoker, arguments1);
		} catch (Exception e) {
		}
		// Two column panels, both added in the 1X2 GridLayout of the box.
		constrainorsLeftPanel = LPanel.createPanel();
		constrainorsLeftPanel.setLayout(new StackLayout(1, 0));
		constrainorsRightPanel = LPanel.createPanel();
		constrainorsRightPanel.setLayout(new StackLayout(1, 0));
		constrainorsPanel.add(constrainorsLeftPanel);
		constrainorsPanel.add(constrainorsRightPanel);
		// Shows the busy indicator, then waits up to 50 milliseconds before building.
		waitWithBusyIndicator("Creating GUI Components", 50);
		// The builder runs on its own thread, but join blocks the caller until it finishes. An
		// interrupt is ignored and initialised is still set.
		Thread t = new Thread(new HPDPButtonWindowBuilder(this));
		t.start(); // t.start --> t.run wait for it to finish
		try {
			t.join();
		} catch (InterruptedException ex) {
		}
		initialised = true;
	}

	/**
	 * Initialises the window if that has not been done yet.
	 */
	public void initialiseComponent() {
		if (!initialised) {
			initialise();
		}
	}

	public void initialiseErrorDialog() {
		//Lets show the e in a popup Dialog
		errorMessageDialog = new HPDPButtonWindowDialog(this);
		carouselPanel.add("ERR", errorMessageDialog);
	}

	public boolean isInitialised() {
		return initialised;
	}

	public boolean isOpen() {
		// carouselPanel is null before initialise, so this needs the window to exist.
		return carouselPanel.isShowing();
	}

	public synchronized void open() {
		showConstrainorFrame();
	}

	public void setColor(Color color) {
		toggleButton.setBackground(color);
		repaint();
	}

	/**
	 * In some cases we are only interested whatever has been entered, if
	 * anything. Additionally a description may be of no value (eg, user name).
	 */
	public void setDescriptionInSettings(boolean setDescriptionInSettings) {
		this.setDescriptionInSettings = setDescriptionInSettings;
	}

	public void setModeObsInList() {
		obsInListMode = true;
	}

	public void setPanelName(String name) {
		panelName = name;
	}

	public void setSaveRestoreNeeded(boolean saveRestoreNeeded) {
		this.saveRestoreNeeded = saveRestoreNeeded;
	}

	public void setState(Settings state) {
		// Expects Boolean "initialised" and "windowStatus" and a Color "buttonColor", as written
		// by getState. The window is built only when the saved state was initialised. Showing or
		// hiding is skipped while carouselPanel is still null.
		if (!initialised)
			if (((Boolean) state.get("initialised")).booleanValue())
				initialise();
		if (((Boolean) state.get("windowStatus")).booleanValue()) {
			if (carouselPanel != null) {
				// Restores the window if it was iconified. This is done only where Config reports
				// Java 2.
				if (Config.isJava2()) {
					carouselPanel.setState(Frame.NORMAL);
				}
				carouselPanel.setVisible(true);
			}
		} else {
			if (carouselPanel != null)
				carouselPanel.setVisible(false);
		}
		setColor((Color) state.get("buttonColor"));
	}

	public void showConstrainorFrame() {
		if (!initialised) {
			initialise();
		}
		// pack lays out the cards before the fixed 950x600 size is applied. The location is taken
		// only while the parent is showing, because getLocationOnScreen throws otherwise.
		carouselPanel.pack();
		carouselPanel.setSize(POPUP_WIDTH, POPUP_HEIGHT);
		if (parentFrame != null && parentFrame.isShowing()) {
			carouselPanel.setLocation(parentFrame.getLocationOnScreen().x,
					parentFrame.getLocationOnScreen().y);
		}
		if (Config.isJava2()) {
			carouselPanel.setState(Frame.NORMAL);
		}
		carouselPanel.setVisible(true);
		carouselPanel.requestFocus();
	}

	/**
	 * Shows the busy indicator with the given text and waits the given
	 * number of milliseconds.
	 * 
	 * @param s
	 *            java.lang.String
	 * @param i
	 *            int
	 */
	private void waitWithBusyIndicator(String s, int i) {
		Handlers.activityIndicator.indicateBusy(true, s);
		// wait must hold this object's monitor, otherwise it throws IllegalMonitorStateException.
		// A notify on this object can end the wait early.
		synchronized (this) {
			try {
				this.wait(i);
			} catch (InterruptedException ex) {
			}
		}
	}
}
