/*
 * Hosts a tabbed pane whose tabs are built on a background thread from FileContainer descriptions,
 * and gathers query constraints from the constrainors registered under each tab. Tabs and their
 * containers are declared first with addTab and addFileContainer. initialise then builds each tab
 * in order, setting the current tab name before creating its components so that addConstrainor
 * files new constrainors under that tab. initLock guards the build: initialiseComponent and
 * setState start it only when it is neither finished nor running, and setState waits for
 * initialised before showing the saved tab. getConstraints reads only tabs that are showing, while
 * getSelectedConstraints reads every tab.
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ComponentFactory;
import guiElements.CreateGuiComponents;
import guiElements.LPanel;
import guiElements.PanelInTab;
import guiElements.StackLayout;
import guiElements.TabbedListener;

import ida.interfaces.Handlers;
import ida.interfaces.HoldsFindable;
import ida.interfaces.TabbedPaneAble;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import model.FileContainer;
import model.Settings;
import model.vector.OrderedHashtable;
import model.vector.QueryVector;

public class TabbedPanelConstrainor extends Container implements ConstrainsQuery, HoldsFindable, ActionListener
{
    /**
     * Every constrainor ever added, in order; clear and setModeObsInList are passed on to each of
     * them.
     */
    protected Vector constrainors = new Vector();
    protected Vector disableTabs = null;
    /**
     * Maps each tab name to a Vector of FileContainers; its key order is the order in which tabs
     * are built and read.
     */
    protected OrderedHashtable _tabs;
    protected OrderedHashtable toolTips;
    private String currentTabName = null;

    /**
     * Maps each tab name to a constrainor. The constructor allows duplicate keys so that one tab
     * can hold several constrainors.
     */
    protected OrderedHashtable _tabConstraintsHash;
    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;
    protected boolean initialised = false;
    protected Enumeration keys = (new Vector()).elements();
    protected TabbedPaneAble tabbedPane;
    protected String panelName;
    private final Object initLock = new Object();
    /**
     * Marks a build that has started but not finished, so that no second build is started while
     * one is running.
     */
    private boolean initialising = false;

    public TabbedPanelConstrainor(Dimension aSize) {
        super();

        this.tabbedPane = ComponentFactory.createTabbedPane();
        tabbedPane.setSize(aSize);
        this._tabs = new OrderedHashtable();

        _tabConstraintsHash = new OrderedHashtable();
        _tabConstraintsHash.setUniqueKeys(false);
        setName("TabbedPanelConstrainor_");
        setLayout(new FlowLayout());
        add((Component)tabbedPane);

        this.panelName = "Instrument TabbedPane";
    }

    /**
     * Re-shows the tab the pane reports as current and records it; returning false leaves the
     * event unhandled, so it passes on to the enclosing containers.
     */
    public boolean action(Event e, Object o) {
        String tabName = getCurrentTabName();
        tabbedPane.show(tabName);
        setCurrentTabName(tabName);

        return false;
    }

    public void actionPerformed(ActionEvent e) {
        tabbedPane.actionPerformed(e);
    }

    public void addActionListener(ActionListener al) {
        tabbedPane.addActionListener(al);
    }

    /**
     * Files the constrainor under currentTabName, which the builder thread sets to each tab just
     * before creating its components; outside a build it uses whatever name was set last.
     */
    public void addConstrainor(ConstrainsQuery query) {
        this.constrainors.addElement(query);

        putConstrainor(currentTabName, query);
    }

private void putConstrainor(String tabName, ConstrainsQuery query) {
	_tabConstraintsHash.put(tabName, query);
}

    /**
     * Only tabs already declared with addTab accept containers; for an unknown name the container
     * is dropped without notice.
     */
    public void addFileContainer(FileContainer object, String tabName) {
	Vector temp = null;
	Object O = _tabs.get(tabName);

	if (O!=null) {
	    temp = (Vector)O;
	    temp.addElement(object);
	    }
    }

    public void addTab(String name) {
        this._tabs.put(name, new Vector());
    }

    public void addTabbedListener(TabbedListener TL) {
        tabbedPane.addTabbedListener(TL);
    }

    public void clear() {
        for (Enumeration E = this.constrainors.elements(); E.hasMoreElements();)
            ((ConstrainsQuery)E.nextElement()).clear();
    }

    public Component[] getComponentsToSave() {
        return super.getComponents();
    }

    /**
     * Goes through the tabs in declaration order and keeps those the pane reports as showing. For
     * each one it scans the ordered constrainor entries and appends the constraints of every entry
     * whose key equals the tab name, in registration order. A MeaninglessQueryException from any
     * constrainor propagates and ends the whole collection.
     */
    public QueryVector getConstraints() throws MeaninglessQueryException {
        QueryVector container = new QueryVector();
        String key = null;
        Object value = null;
	String tabName;
	Enumeration keys;

        for (keys = _tabs.keys(); keys.hasMoreElements();) {
            tabName = keys.nextElement().toString();
            Object value1 = null;

            if (tabbedPane.isShowing(tabName)) {
		Vector keyList = new Vector();
		Vector vectorValues = new Vector();

		keyList = _tabConstraintsHash.getOrderedKeys();
		vectorValues = _tabConstraintsHash.getOrderedValues();

		for (int k = 0; k < keyList.size(); k++) {
		    key = keyList.elementAt(k).toString();

                    if (tabName.equals(key))
                        container.add(((ConstrainsQuery)vectorValues.elementAt(k)).getConstraints());
                }
	    }
	}

        return container;
    }
    public String getCurrentTabName() {
	    return tabbedPane.getCurrentTab();
    }
    public String getPanelName() {
        return this.panelName;
    }
    public boolean getSaveRestoreNeeded() {
        return this.saveRestoreNeeded;
    }

    public QueryVector getSelectedConstraints() throws MeaninglessQueryException {
	/** Get the constraints for all tabs.
	  * @return the vector of selected constraints.
	  */

	QueryVector container =  new QueryVector();
        String tabName = null;
        Object value = null;
        Enumeration keys = this._tabs.keys();

	// Wait (up to 100 seconds) until constrainors have been registered.
	for (int count = 0; count < 100; ++count) {
	    // The poll only checks that at least one constrainor exists. After the last attempt it
	    // carries on even with none, which gives an empty result; tab visibility is ignored here.
	    if (_tabConstraintsHash.size() != 0)
		break;
	    try {
		Thread.currentThread().sleep(1000);
	    } catch (java.lang.InterruptedException e1) {}
	}

	for (; keys.hasMoreElements(); ) {
	    tabName = keys.nextElement().toString();

	    Object value1 = null;
	    Vector keyList = new Vector();
	    Vector vectorValues = new Vector();
	    String key;

	    keyList = _tabConstraintsHash.getOrderedKeys();
	    vectorValues = _tabConstraintsHash.getOrderedValues();

	    for (int k = 0; k < keyList.size(); k++) {
		key = keyList.elementAt(k).toString();

		if (tabName.equals(key))
		    container.add(((ConstrainsQuery)vectorValues.elementAt(k)).getConstraints());
	    }
	}
        return container;
    }
    /**
     * Saves only the name of the tab in front, under tabShown, which setState reads back.
     */
    public Settings getState() {
        Settings state = new Settings(this.getName());
        state.addProperty("tabShown", tabbedPane.getCurrentTab());
	state.setDescription("   TabbedPane "+tabbedPane.getCurrentTab(), "Visible", 0);
        return state;
    }

    /**
     * Appends every tab name to this component's name, so tabs A and B give
     * TabbedPanelConstrainor_A_B_. It then turns on the busy indicator and holds the caller for 50
     * ms before starting the build thread.
     */
    public void initialise() {
	Enumeration panelsToInit = _tabs.keys();
	while (panelsToInit.hasMoreElements())
	    setName(getName()+panelsToInit.nextElement().toString()+"_");

	showBusyIndicator("Creating GUI Components", 50);

	// Construct the tabs.

	new Thread(new Runnable() {
		public void run() {
		    String tabName;
		    Vector tabPanels;
		    PanelInTab anExtPanelWithToolTip;
		    String toolTip;
		    Container innerPanel;
		    keys = _tabs.keys();
		    // The whole build runs inside initLock, so initialised becomes true only once every
		    // tab and its disabled state exist. setState's wait releases the lock, which lets this
		    // block enter.
		    synchronized (initLock) {
			while (keys.hasMoreElements()) {
			    tabName = (String)keys.nextElement();
			    // Set before the tab's components are created, so constrainors registered during
			    // creation land under this tab.
			    setCurrentTabName(tabName);
			    tabPanels = (Vector)_tabs.get(tabName);
			    anExtPanelWithToolTip = new PanelInTab(tabName + " Tab ", tabName);
			    anExtPanelWithToolTip.setLayout(new FlowLayout());
			    innerPanel = LPanel.createPanel();
			    innerPanel.setLayout(new StackLayout(1));
			    for (int i = 0; i < tabPanels.size(); i++) {
				innerPanel.add("Left",
					       CreateGuiComponents.createContainerAndElements((FileContainer)tabPanels.elementAt(i), TabbedPanelConstrainor.this, null));
			    }
			    anExtPanelWithToolTip.add(innerPanel);
			    anExtPanelWithToolTip.setParentTabbedPane(tabbedPane);
			    // The tab content is wrapped twice: the stack of containers goes inside a
			    // PanelInTab, which in turn sits in a flow-laid panel handed to the pane.
			    innerPanel = LPanel.createPanel();
			    innerPanel.setLayout(new FlowLayout());
			    innerPanel.add(anExtPanelWithToolTip);
			    toolTip = null;
			    if (toolTips != null)
				toolTip = (String)toolTips.get(tabName);
			    tabbedPane.addTab(tabName, null, innerPanel, toolTip);
			}

			// disableTabs is read only here, so setInitialDisableTabs affects the pane only when
			// it is called before the build.
			if (disableTabs != null) {
			    Enumeration temp = disableTabs.elements();
			    while (temp.hasMoreElements())
				tabbedPane.setEnabled(temp.nextElement().toString(), false);
			}

			initialised = true;
			try {
			    initLock.notifyAll();
			}
			catch (IllegalMonitorStateException ise) {
			}
		    }
		    // Turns off the busy indicator that initialise turned on; this runs after the lock is
		    // released.
		    Handlers.activityIndicator.indicateBusy(false);
		}
	    }).start();
    }
    /**
     * Starts the build only if it is neither finished nor running, and returns without waiting for
     * it.
     */
    public void initialiseComponent() {
	    synchronized (initLock) {
		if (!initialised && !initialising) {
		    initialising = true;
		    initialise();
		}
	    }
    }
    public boolean isInitialised() {
	return this.initialised;
    }
    public boolean isOpen() {
        return true;
    }
    public void open() {
        return;
    }
    public void setCurrentTabName(String name) {
	 currentTabName = name;
    }

    public void setDescriptionInSettings(boolean setDescriptionInSettings) {
        this.setDescriptionInSettings = setDescriptionInSettings;
    }

    public void setInitialDisableTabs(Vector panelNamesToDisable) {
	/** @param panelNamesToDisable vector of panel names to be disabled.
	  */

	this.disableTabs = panelNamesToDisable;
    }

    public void setModeObsInList() {
        for (Enumeration E = this.constrainors.elements(); E.hasMoreElements();)
            ((ConstrainsQuery)E.nextElement()).setModeObsInList();
    }

    public void setPanelName(String panelName) {
       this.panelName = panelName;
    }

    public void setSaveRestoreNeeded(boolean save) {
        this.saveRestoreNeeded = save;
    }

    public void setState(Settings state) {
        // Wait for the initialisation to complete before selecting a tab.
	synchronized (initLock) {
	    if (initialised == false && !initialising) {
		initialising = true;
		initialise();
	    }
	    // Waits in slices of 100 ms; an interrupt returns without changing the tab. The saved
	    // state must contain tabShown, which getState always writes.
	    while (!initialised) {
		try {
		    initLock.wait(100);
		} catch (java.lang.InterruptedException ie) {return;}
	    }
	}
	String tabForFront = state.get("tabShown").toString();
	tabbedPane.show(tabForFront);
        setCurrentTabName(tabForFront);
    }
    public void setToolTips(OrderedHashtable tips) {
	this.toolTips = tips;
    }
    public void show(String name) {
        tabbedPane.show(name);
    }
    /**
     * Turns on the shared activity indicator, then blocks the calling thread for period
     * milliseconds by waiting on this object; initialise passes 50.
     */
    private void showBusyIndicator(String msg, int period) {
	Handlers.activityIndicator.indicateBusy(true, msg);

	// Suspend this thread for a while.
	synchronized (this) {
	    try {
		wait(period);
	    } catch (java.lang.InterruptedException ie) {}
	}
    }
}
