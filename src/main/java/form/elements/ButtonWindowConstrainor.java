package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import guiElements.ComponentFactory;
import guiElements.CreateGuiComponents;
import guiElements.LPanel;
import guiElements.StackLayout;
import guiElements.TaggedLabel;
import guiElements.UserMessageView;

import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.HoldsFindable;
import ida.interfaces.PresentsUserMessages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import model.FileContainer;
import model.Settings;
import model.vector.QueryVector;

import util.Config;

/**
 * This class displays multiple Constrainors within a single floating frame. That frame is
 * only opened when necessary, e.g. on user request.
 * It also displays errors if necessary.
 */
public class ButtonWindowConstrainor extends Container implements ActionListener,
        ConstrainsQuery, HoldsFindable {
    /**
     * Holds only ConstrainsQuery objects; action, clear, getConstraints and setModeObsInList cast
     * every element.
     */
    protected Vector constrainors = new Vector();
    protected ButtonAble toggleButton;
    protected Container windowToOpen;
    protected Container TitleBar;
    protected Container buttonWrapper;
    protected Container constrainorsPanel;
    protected Vector fileContainerVector;
    protected boolean initialised = false;
    protected String frameTitle;
    protected Color openButtonColor;
    protected Color openButtonSelectedColor;
    protected DialogWindow errorMessageDialog = null;

    protected Dialog popupWindow;

    /**
     * Frame of which this panel is part of. The constrainor frame is opened at its location.
     */
    protected Container parentFrame = null;

    protected CardLayout windowAndErrorLayout;

    /**
     * A Frame which holds the constrainors card and, when an error needs to be displayed,
     * the error dialog card.
     */
    protected Frame carouselPanel;
    /**
     * Both flags are only stored and read back here.
     */
    protected boolean saveRestoreNeeded = true;
    protected boolean setDescriptionInSettings = true;
    protected String panelName;

    /** Cached java.awt.Container class used for the reflective focus setup */
    static Class containerClass;

    /**
     * @param frameTitle a String indicating what activity is executed in this frame and
     *        what can be done with the window.
     * @param labelText a String passed to the label shown next to the toggle button,
     *        explaining the goal of the constraints set here. The label is only
     *        added if the frameTitle is not shown on the button.
     * @param foreground as in other components
     * @param background as in other components
     * @param font as in other components
     * @param x as in other components. Used to display the label text properly
     * @param y as in other components. Used to display the label text properly
     * @param inset as in other components. Used to display the label text properly
     * @param useFrameTitle true if the frameTitle is shown on the button, else
     *        the buttonName 'Open' is shown and the frameTitle is shown before.
     */
    public ButtonWindowConstrainor(String frameTitle, String labelText, Color foreground,
            Color background, Font font, int x, int y, int inset, boolean useFrameTitle) {
        fileContainerVector = new Vector();
        this.frameTitle = frameTitle;
        setLayout(new BorderLayout(0, 3));
        panelName = frameTitle + " Subpanel";
        setName("ButtonWindowConstrainor" + frameTitle);
        TitleBar = LPanel.createPanel();
        TitleBar.setLayout(new BorderLayout());
        Container buttonHolder = LPanel.createPanel();
        buttonHolder.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        if (useFrameTitle && (frameTitle != null) && (frameTitle.length() > 0)) {
            toggleButton = ComponentFactory.createButton(frameTitle,
                    1, 40);
        } else {
            toggleButton = ComponentFactory.createButton("Open",
                    1, 40);
            buttonHolder.add(new TaggedLabel(frameTitle, x, y, labelText,
                    foreground, background, font, inset));
        }
        toggleButton.addActionListener(this);
        // Read before any constraint state is shown; clear() and action() restore this colour.
        openButtonColor = toggleButton.getBackground();
        buttonHolder.add((Component)toggleButton);
        TitleBar.add("West", buttonHolder);
        // AWT moves a component that is added to a second container, so the toggle button ends up
        // only in the title bar's Center. buttonHolder keeps the label, if one was added.
        TitleBar.add("Center", (Component)toggleButton);
        add(TitleBar);
        validate();
    }


    /**
     * Method is called when the constrainors are closed/cancelled.
     * The open button is coloured according to whether any constraints are set.
     * If a constrainor reports an error, the error card is shown; otherwise the frame is hidden.
     */
    public void action() {
        Enumeration e;
        toggleButton.setBackground(openButtonColor);
        // The highlight is set at the first constrainor with a non-empty constraint set, and the
        // loop stops there. Constrainors after it are not queried, so their errors do not show on
        // close.
        e = constrainors.elements();
        while (e.hasMoreElements()) {
            try {
                if (((ConstrainsQuery) e.nextElement()).getConstraints().size() <= 0) {
                    continue;
                }
                toggleButton.setBackground(openButtonSelectedColor);
            } catch (MeaninglessQueryException err) {
                // Any failure shows the "ERR" card and returns, leaving the frame open. The error
                // dialog is created on first use and needs carouselPanel from initialise.
                if (errorMessageDialog == null) {
                    initialiseErrorDialog();
                }
                // show the error message
                errorMessageDialog.presentMsg(err.getMessage(), PresentsUserMessages.WARNING);
                ((CardLayout)(carouselPanel.getLayout())).show(carouselPanel, "ERR");
                return;
            } catch (NumberFormatException err) {
                if (errorMessageDialog == null) {
                    initialiseErrorDialog();
                }
                // show the error message
                errorMessageDialog.presentMsg(err.getMessage(), PresentsUserMessages.WARNING);
                ((CardLayout)(carouselPanel.getLayout())).show(carouselPanel, "ERR");
                return;
            } catch (Exception err) {
                if (errorMessageDialog == null) {
                    initialiseErrorDialog();
                }
                // show the error message
                errorMessageDialog.presentMsg(err.getMessage(), PresentsUserMessages.WARNING);
                ((CardLayout)(carouselPanel.getLayout())).show(carouselPanel, "ERR");
                return;
            }
            break;
        }
        // Reached when every constrainor returned an empty set or the loop broke at the first
        // non-empty one.
        carouselPanel.setVisible(false);
    }

    /**
     * implements ActionListener
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(toggleButton)) {
            showConstrainorFrame();
        }
    }

    /**
     * Adds a component to the "stack" of components.
     * This is used to add the constrainors one by one
     *
     */
    public void addComponent(Component comp) {
        // constrainorsPanel exists only once initialise is running; the worker thread there calls
        // this.
        constrainorsPanel.add(comp);
    }

    /**
     * Adds a ConstrainsQuery object to those managed by this
     */
    public void addConstrainor(ConstrainsQuery cons) {
        constrainors.addElement(cons);
    }

    /**
     * Adds a FileContainer from which components are created on initialisation.
     * @param fC the FileContainer to add.
     */
    public void addFileContainer(FileContainer fC) {
        // Containers are read only during initialise, so ones added afterwards never become
        // components.
        fileContainerVector.addElement(fC);
    }

    /**
     * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an error, so callers need no catch clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * Clears all the managed constrainors.  That means, all elements of the
     * dialog are cleared.
     * Afterwards the open button gets its default colour back.
    */
    public void clear() {
        Enumeration e;
        e = constrainors.elements();
        while (e.hasMoreElements()) {
            ((ConstrainsQuery) e.nextElement()).clear();
        }
        toggleButton.setBackground(openButtonColor);
    }

    /**
     * Returns the components of this container plus the window holding the constrainors.
     */
    public Component[] getComponentsToSave() {
        Component[] superComponents = super.getComponents();
        Component[] retVal = new Component[superComponents.length + 1];
        System.arraycopy(superComponents, 0, retVal, 0, superComponents.length);
        // windowToOpen is null until initialise has run, and so is this last element.
        retVal[retVal.length - 1] = windowToOpen;
        return retVal;
    }

    /**
     * Gets the constraints as defined in the managed constrainors.
     * Any QueryConstraints returned are added together.
     * An exception thrown by a constrainor is just passed on.
     */
    public QueryVector getConstraints() throws MeaninglessQueryException {
        // With no constrainors the result is an empty QueryVector. An exception from any
        // constrainor discards what was gathered so far.
        QueryVector retVal = new QueryVector();
        Enumeration e;
        e = constrainors.elements();
        while (e.hasMoreElements()) {
            retVal.add(((ConstrainsQuery) e.nextElement()).getConstraints());
        }
        return retVal;
    }

    /**
     * @return String the name given to this component
     */
    public String getPanelName() {
        return panelName;
    }

    /**
     * {@inheritDoc}
     */
    public boolean getSaveRestoreNeeded() {
        return saveRestoreNeeded;
    }

    /**
     * Retrieves that state of this Constrainor
     * @return a Settings object for the state of this object (i.e. status of inner components)
     */
    public Settings getState() {
        Settings settings = new Settings(this.getName());
        settings.addProperty("initialised", new Boolean(initialised));
        boolean isShowing;
        // Reports false before initialise, when there is no frame yet.
        isShowing = (carouselPanel != null) && (carouselPanel.isVisible());
        settings.addProperty("windowStatus", new Boolean(isShowing));
        settings.addProperty("buttonColor", toggleButton.getBackground());
        return settings;
    }

    /**
     * Creates the frame, the container in which the opened dialog is shown (the windowToOpen)
     * and the dialog panel, in which things are added.
     * This method is called from initialiseComponent to create things
     */
    public void initialise() {
        parentFrame = this.getParent();
        // Walks up to the nearest enclosing Frame. It stays null if this is not yet inside one,
        // and then the frame is not repositioned on open.
        while ((parentFrame != null) && (!(parentFrame instanceof Frame))) {
            parentFrame = parentFrame.getParent();
        }
        carouselPanel = new Frame(frameTitle);
        // Card names in use are "P" for the constrainors and "ERR" for the error dialog created on
        // first use.
        carouselPanel.setLayout(new CardLayout(10, 10));
        carouselPanel.setBackground(ComponentFactory.DEFAULT_BACK_COLOR);
        windowToOpen = LPanel.createPanel();
        windowToOpen.setLayout(new StackLayout(1, 10));
        windowToOpen.setSize(windowToOpen.preferredSize());
        ButtonAble okButton, clearButton;
        okButton = ComponentFactory.createButton("Close", 60, this);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                action();
            }
        });
        carouselPanel.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                action();
            }
        });
        clearButton = ComponentFactory.createButton("Clear", 60, this);
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clear();
            }
        });

        buttonWrapper = LPanel.createPanel();
        buttonWrapper.setLayout(new StackLayout(0, 0));
        buttonWrapper.add((Component)okButton);
        buttonWrapper.add((Component)clearButton);
        constrainorsPanel = LPanel.createPanel();
        constrainorsPanel.setLayout(new StackLayout(1, 0));
        // Through reflection, a missing method or Swing class only throws here. Any exception
        // skips the rest of the focus setup.
        try { // set up focus handling via reflection; any failure is ignored
            {
                Class cls = containerClass != null ? containerClass : (containerClass = classForName("java.awt.Container"));
                Class[] argclasses = new Class [] {
                    Boolean.TYPE
                };
                Object[] argvalues = new Object[1];
                argvalues[0] = new Boolean(true);
                Method method = cls.getMethod("setFocusCycleRoot", argclasses);
                method.invoke(windowToOpen, argvalues);
            }
            {
                Class cls = containerClass != null ? containerClass : (containerClass = classForName("java.awt.Container"));
                Class layoutFocusTraversalPolicyClass = Class.forName("javax.swing.LayoutFocusTraversalPolicy");
                Class focusTraversalPolicyClass = Class.forName("java.awt.FocusTraversalPolicy");
                Class[] argclasses = new Class[1];
                argclasses[0] = focusTraversalPolicyClass;
                Method method = cls.getMethod("setFocusTraversalPolicy", argclasses);
                method.invoke(windowToOpen, layoutFocusTraversalPolicyClass.newInstance());
            }
        } catch (Exception ex) {}
        // Blocks the caller for up to 50 ms after the busy indicator is switched on.
        showBusyIndicator("Creating GUI Components", 50);
        Thread createConstrainorsThread = new Thread(new Runnable(){
            public void run(){
                for (int i = 0; i < fileContainerVector.size(); i++) {
                    addComponent(CreateGuiComponents.createContainerAndElements((FileContainer) fileContainerVector.elementAt(i), ButtonWindowConstrainor.this, null));
                }
                Handlers.activityIndicator.indicateBusy(false);
                // Color.darker scales each RGB channel by 0.7, so (200, 200, 200) becomes (140,
                // 140, 140). The base is the button's background at this moment.
                openButtonSelectedColor = toggleButton.getBackground().darker();
                windowToOpen.add("Fill", constrainorsPanel);
                windowToOpen.add(buttonWrapper);
                // The card must keep the name "P", which DialogWindow.dismissMsg shows.
                carouselPanel.add("P", windowToOpen);
            }
        });
        createConstrainorsThread.start();
        try{
            // The caller waits for the worker, so after a normal return the frame is fully
            // assembled before initialised is set. On interrupt, join returns early and the flag
            // is set anyway.
            createConstrainorsThread.join();
        }catch(InterruptedException e){
            // Not much we can do about this
        }
         initialised = true;
    }

    /**
     * @see ida.interfaces.HoldsFindable.initialiseComponent
     */
    public void initialiseComponent() {
        // initialise sets the flag, so it runs once per component.
        if (!initialised) {
            initialise();
        }
    }

    public void initialiseErrorDialog() {
        // Needs carouselPanel, so it is only valid after initialise.
        errorMessageDialog = new DialogWindow(this);
        carouselPanel.add("ERR", errorMessageDialog);
    }

    /**
     * @see ida.interfaces.HoldsFindable.isInitialised
     */
    public boolean isInitialised() {
        return initialised;
    }

    /**
     * Method to test if the dialog panel is being shown
     */
    public boolean isOpen() {
        // carouselPanel is null before initialise.
        return carouselPanel.isShowing();
    }

    /**
     * @see ida.interfaces.HoldsFindable.open
     */
    public synchronized void open() {
        showConstrainorFrame();
    }

    /**
     * Sets the background colour of the toggle button.
     * @param col the colour to set
     */
    public void setColor(Color col) {
        toggleButton.setBackground(col);
        this.repaint();
    }

    /**
     * Sets whether the description is put in the settings.
     */
    public void setDescriptionInSettings(boolean newDesc) {
        setDescriptionInSettings = newDesc;
    }

    public void setModeObsInList() {
        Enumeration e;
        e = constrainors.elements();
        while (e.hasMoreElements()) {
            ((ConstrainsQuery) e.nextElement()).setModeObsInList();
        }
    }

    /**
     * @see ida.interfaces.HoldsFindable.setPanelName
     */
    public void setPanelName(String name) {
        panelName = name;
    }

    /**
     * {@inheritDoc}
     */
    public void setSaveRestoreNeeded(boolean newSaveRestoreNeeded) {
        saveRestoreNeeded = newSaveRestoreNeeded;
    }

    /**
     * Sets the state of this object
     * @param settings object giving the new state
     */
    public void setState(Settings settings) {
        // Initialises only when the saved state says so; a saved false never tears down an
        // initialised component. Both booleans and buttonColor must be present with the types
        // getState writes.
        if (!initialised && ((Boolean) settings.get("initialised")).booleanValue()) {
            initialise();
        }
        if (((Boolean) settings.get("windowStatus")).booleanValue()) {
            if (carouselPanel != null) {
                // Frame.NORMAL restores an iconified frame before it is shown.
                if (Config.isJava2()) {
                    carouselPanel.setState(Frame.NORMAL);
                }
                carouselPanel.setVisible(true);
            }
        }
        else {
            if (carouselPanel != null) {
                carouselPanel.setVisible(false);
            }
        }
        this.setColor((Color) settings.get("buttonColor"));
    }

    /**
     * Creates the frame containing the dialog if needed and makes it visible
     */
    public void showConstrainorFrame() {
        if (!initialised) {
            initialise();
        }
        // Sized to the current contents on every open.
        carouselPanel.pack();
        // getLocationOnScreen throws IllegalComponentStateException for a component that is not
        // showing, hence the guard. The frame's top-left corner is placed at the parent frame's.
        if (parentFrame != null && parentFrame.isShowing() ) {
            carouselPanel.setLocation(parentFrame.getLocationOnScreen().x, parentFrame.getLocationOnScreen().y);
        }
        if (Config.isJava2()) {
            carouselPanel.setState(Frame.NORMAL);
        }
        carouselPanel.setVisible(true);
        carouselPanel.requestFocus();
    }

  private void showBusyIndicator(String message, int timeout){
      Handlers.activityIndicator.indicateBusy(true, message);
      // wait needs this object's monitor and releases it while waiting. A notify on this object
      // ends the wait early.
      synchronized(this){
          try{
              wait(timeout);
          }catch(InterruptedException e){
          }
      }
  }


    /**
     * The error Container is created only the first time it is needed.
     */
    static class DialogWindow extends Container implements PresentsUserMessages {
        /**
         * Kept so dismissMsg can switch the owner's frame back to the constrainors card.
         */
        private final ButtonWindowConstrainor owner;
        UserMessageView messageView;

        public DialogWindow(ButtonWindowConstrainor owner){
            this.owner = owner;

            messageView = new UserMessageView("", PresentsUserMessages.WARNING, this);
            setLayout(new StackLayout(1));
            Container panel = LPanel.createPanel();
            panel.setLayout(new StackLayout(1));
            panel.add(messageView);
            add(panel);
        }

        /**
         * Shows the "P" card, the one initialise adds for the constrainors.
         */
        public void dismissMsg() {
            ((CardLayout)(owner.carouselPanel.getLayout())).show(owner.carouselPanel, "P");
        }

        public void presentMsg(String msg, int msgLevel) {
            messageView.newMessage(msg,  msgLevel, this);
        }
    }
}
