/*
 * Shows a title bar with an Open/Close button above a content area holding an open component and
 * an optional closed one, only one of which is visible at a time. Pressing the button calls
 * Toggle, which runs run on a new thread. Before unfolding, run folds any open sibling section
 * named in the incompatibilities; it then calls UnFold or Fold, followed by ShoveUpEverybody so
 * the parent container lays itself out again. The open flag is the state shared by run, getState
 * and setState. When OpenContentsName is set, the first UnFold calls initialise, which reads a
 * serialized panel description from the server, builds a CriteriaInPanel from it and swaps it in
 * as the open contents.
 */
package form;

import guiElements.ColorSet;
import guiElements.ComponentFactory;
import guiElements.CreateGuiComponents;
import guiElements.FontSet;
import guiElements.LPanel;
import guiElements.PanelInBox;
import guiElements.TaggedLabel;

import ida.ObsCat;
import ida.interfaces.ButtonAble;
import ida.interfaces.Handlers;
import ida.interfaces.HoldsFindable;
import ida.interfaces.JarLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import model.FileContainer;
import model.FileCriteriaInPanel;
import model.Settings;
import model.server.ServerRequest;

/**
 *  Panel in the main form that can fold its contents up or down.
 */

public
class FoldingPanel extends PanelInBox implements Runnable, ActionListener, HoldsFindable {

    public static final String CRITERIA_IN_PANEL = "criteriaInPanel";

    /**
     * Shared by every panel; it must be set through setJarLoader before any panel with an
     * OpenContentsName is unfolded, because initialise calls loadSecondJar on it.
     */
    protected static JarLoader    jarLoader;

    /**
     * Current fold state. It starts false, matching the constructor hiding the open contents, and
     * getState stores it under "fold".
     */
    protected Boolean             open                  = Boolean.valueOf ("false");

    /**
     * Set once initialise has swapped in the loaded contents; initialiseComponent uses it so
     * loading happens at most once through that path.
     */
    protected boolean             initialised           = false;

    protected ButtonAble          ToggleButton;

    protected Container           TitleBar;

    protected Component           OpenContents;

    /**
     * When non-null, the first UnFold loads the open contents from the server under this name, and
     * initialise then sets it back to null.
     */
    protected String              OpenContentsName;

    protected Component           ClosedContents;

    protected String              foldingPanelName      = "";

    protected HandlesResizingChildren
                                  parent_container;

    /**
     * run compares incompatibilities entries with the trimmed names of other sections. On each
     * unfold, the entries of resultsDisplayVector are selected as constrain views.
     */
    protected Vector              incompatibilities     = new Vector (),
                                  resultsDisplayVector  = new Vector ();

    protected ConstrainsQuery     ConstrainingComponent;

    /**
     * Last panel built by createCriteriaInPanel; getComponentFromBinary returns it.
     */
    protected CriteriaInPanel     newCriteriaInPanel;

    protected boolean             saveRestoreNeeded     = true;

    protected boolean             setDescriptionInSettings  = true;

    protected String              panelName;

    Container                     contentPanel;

    /**
     * Serialises Fold and UnFold, which may run on separate threads started by Toggle.
     */
    private final Object          foldLock              = new Object ();



    public FoldingPanel (
        Component       openContents,
        Component       closedContents,
        String          foldingPanelName,
        String          titleLabelText,
        HandlesResizingChildren
                        parent_container,
        Vector          resultsVector) {

        setBackground                       (ComponentFactory.DEFAULT_BACK_COLOR);

        // For the name "Target" the component name becomes "FoldingPanelTarget", which keys the
        // Settings from getState, and panelName becomes "Target Panel".
        setName                             (new StringBuffer ("FoldingPanel").append (foldingPanelName).toString());

        if ((foldingPanelName != null) && (foldingPanelName.length() > 0))
          panelName                         = new StringBuffer (foldingPanelName).append (" Panel").toString();

        else
          panelName                         = "";


        this.OpenContents                   = openContents;
        this.ClosedContents                 = closedContents;
        this.parent_container               = parent_container;
        this.foldingPanelName               = foldingPanelName;
        this.resultsDisplayVector           = resultsVector;

        setLayout                           (new BorderLayout (0, 3));

        // The button starts as "Open" because the panel is built folded.
        ToggleButton                        = ComponentFactory.createButton ("Open", 1, 40);
        ToggleButton.addActionListener      (this);

        TaggedLabel titleLabel              = new TaggedLabel (foldingPanelName,
                                                               0,
                                                               2,
                                                               titleLabelText,
                                                               ColorSet.secondaryLabelColor,
                                                               Color.black,
                                                               FontSet.SEMIPROMINENT,
                                                               2);

        Container titlePanel                = LPanel.createPanel();
        titlePanel.setLayout                (new FlowLayout (FlowLayout.LEFT, 5, 2));
        titlePanel.add                      (titleLabel);

        TitleBar                            = LPanel.createPanel();
        TitleBar.setLayout                  (new BorderLayout());
        TitleBar.add                        ("West", (Component) ToggleButton);
        TitleBar.add                        ("Center", titlePanel);


        // Both contents live in this panel; visibility, not removal, decides which one shows.
        contentPanel                        = LPanel.createPanel();
        contentPanel.setLayout              (new FlowLayout (FlowLayout.LEFT, 0, 0));
        contentPanel.setBackground          (ComponentFactory.DEFAULT_BACK_COLOR);

        // add both open & closed contents to this panel

        if (this.OpenContents != null) {

          contentPanel.add                  ("open", this.OpenContents);
          // Hidden at once so the panel starts folded while ClosedContents stays visible.
          this.OpenContents.hide            ();
        }

        if (this.ClosedContents != null)
            contentPanel.add                ("closed", this.ClosedContents);


        add                                 ("North", TitleBar);
        add                                 ("South", contentPanel);
    }


    /**
     * Hides the open contents, shows the closed ones if there are any, and marks the panel closed.
     * It does not resize anything, so callers follow it with ShoveUpEverybody.
     */
    public void Fold()
    {
        synchronized (foldLock)
        {
            OpenContents.hide();

            if (ClosedContents != null)
            {
                ClosedContents.show ();
                ClosedContents.invalidate();
                invalidate ();
            }
            open                            = Boolean.valueOf ("false");
            ToggleButton.setText                ("Open");
        }
    }

    /**
     * Resizes this panel to its preferred size, which now depends on which contents are visible,
     * then asks the parent container to lay itself out around it.
     */
    protected void ShoveUpEverybody() {
      setSize               (preferredSize());
      invalidate            ();
      this.parent_container.handlePanelResize (this);
    }

    /**
     * Folding or unfolding runs on a new thread. The return value is the state expected
     * afterwards, computed from the flag before the thread starts, not a confirmed result.
     */
    public boolean Toggle() {
        boolean previous                    = open.booleanValue();
        Thread  t;

        t                                  = new Thread (this);
        t.start                            ();
        return !previous;
    }

    public void UnFold() {
        synchronized (foldLock)
        {

          // On the first unfold of a lazily loaded panel, initialise builds the real contents and
          // clears OpenContentsName, so later unfolds skip this step.
          if (OpenContentsName != null) {

              initialise            ();
            }

          if (ClosedContents != null)
                ClosedContents.hide ();

            // initialise leaves the closed look showing, so the closed contents must be hidden and
            // the open ones shown after it.
            OpenContents.show                   ();
            OpenContents.invalidate             ();

            // Runs only once the application is initialised and entries are given. All constrain
            // views of the shared session coordinator are cleared, then each entry's string is
            // selected in its own one-element vector. This requires OpenContents to be a
            // CriteriaInPanel.
            if (ObsCat.getIsAppInitialised() && ((this.resultsDisplayVector != null) && (this.resultsDisplayVector.size() > 0)))
            {
              ((CriteriaInPanel)OpenContents).sessionCoordinator.clearAllConstrainViews();

              for (int i = 0; i < this.resultsDisplayVector.size(); i++)
              {
                Vector v                        = new Vector();
                v.addElement                    (this.resultsDisplayVector.elementAt(i).toString());
                ((CriteriaInPanel)OpenContents).sessionCoordinator.selectConstrainViews (v);
              }
            }

            open                                = Boolean.valueOf ("true");
            ToggleButton.setText                ("Close");
        }

    }


/**
 * Capture GUI component events
 */

    public
    boolean action (
        Event e,
        Object arg) {

        // Returns true when the event came from the toggle button, so the old AWT event chain
        // stops here; any other target returns false.
        if (e.target.equals (ToggleButton)) {
            Toggle          ();
            return true;
        }

        return false;

    }  //  action


/**
 * Forward action events to action()
 */

    public
    void actionPerformed (
        ActionEvent e) {

        // Wraps the listener event in an old-style AWT Event with id 0 so that action handles both
        // models; subclasses that override action receive button presses this way.
        action (new Event (e.getSource(), 0, null), null);

    }  //  actionPerformed



    protected void addIncompatibility (Object incompatibility) {

        incompatibilities.addElement (incompatibility);

    }  //  addIncompatibility



/**
 *  Builds a new CriteriaInPanel, with its containers and their dependencies,
 *  from its serialized description.
 */

    public
    void createCriteriaInPanel (
        Object                      criteriaInPanelAsBinary) {

        int i;

        FileCriteriaInPanel         fcip;


        // The argument must be a FileCriteriaInPanel; anything else throws ClassCastException.
        fcip                                = (FileCriteriaInPanel) criteriaInPanelAsBinary;

        // A session-coordinated panel reuses the coordinator of the current open contents. The
        // three-argument constructor also stores that coordinator in CriteriaInPanel's static
        // field.
        if (fcip.getSessionCoordinated()) {

            boolean                 init    = fcip.getInit();

            newCriteriaInPanel              = new CriteriaInPanel (init,
                                                                   ((CriteriaInPanel)OpenContents).sessionCoordinator,
                                                                   fcip.getClearConstraintsWhenClose());
        }

        else
            newCriteriaInPanel              = new CriteriaInPanel (fcip.getInit(),
                                                                   fcip.getClearConstraintsWhenClose());


        CreateGuiComponents.setLayoutToComponent (newCriteriaInPanel,
                                                  fcip.getLayoutName(),
                                                  fcip.getLayoutConstructor());


        Vector                      containerVector     = fcip.getContainerVector();
        Vector                      openContainers      = new Vector();
        FileContainer               fc                  = null;
        Container                   c                   = null;

// Turns on the busy indicator and pauses about 50 ms; the indicator is switched off once the
// dependencies are built.
showBusyIndicator ("Creating GUI Components", 50);


        // Each FileContainer is built with its elements, kept in openContainers in containerVector
        // order, and placed in the new panel at its display position.
        for (i = 0; i < containerVector.size(); i++) {

            fc      = (FileContainer) containerVector.elementAt(i);
            c       = CreateGuiComponents.createContainerAndElements (fc, newCriteriaInPanel, ((CriteriaInPanel)OpenContents).sessionCoordinator);
                        openContainers.addElement (c);

            CreateGuiComponents.addComponent (newCriteriaInPanel,
                                              c,
                                              ((FileContainer) containerVector.elementAt(i)).getDisplayPosition());
        }


        // then add the dependencies between the created containers

        CreateGuiComponents.createDependencies (openContainers, fcip.getDependencyVector());

        Handlers.activityIndicator.indicateBusy    (false);


    }  //  createCriteriaInPanel


    public Component getClosedContents () {

        return ClosedContents;

    }  //  getClosedContents


    /**
    *  Reads the serialized panel description with the given name from the server
    *  and builds the panel from it.
    */

    public
    Component getComponentFromBinary (
        String  componentName) {

        try {

            ServerRequest           sr;
            Vector                  binaryVector;
            int                     i;


            sr                          = new ServerRequest ();
            // The server returns a vector of serialized descriptions. Each one builds a new panel
            // and overwrites newCriteriaInPanel, so only the last is returned. An empty vector
            // returns the earlier newCriteriaInPanel, which is null if none was ever built.
            binaryVector                = (Vector) sr.readViewQueryPanel (componentName);

            for (i = 0; i < binaryVector.size(); i++)
                createCriteriaInPanel (binaryVector.elementAt(i));

        }
        catch (Exception ex) {

            System.err.println ("error " + ex.getMessage());
            ex.printStackTrace();
            // Failures are printed and rethrown unchecked; initialise catches them.
            throw new RuntimeException ("error " + ex.getMessage());
        }

        return newCriteriaInPanel;

    }  //  getComponentFromBinary


    public Component[] getComponentsToSave () {

        return super.getComponents();

    }   //  getComponentsToSave


    public Component getOpenContents () {

        return OpenContents;

    }  //  getOpenContents


    public String getPanelName () {

        return panelName;

    }  //  getPanelName


    public boolean getSaveRestoreNeeded () {

        return saveRestoreNeeded;

    }  //  getSaveRestoreNeeded


    /**
     * Records the fold state under "fold". A description such as "Target Panel" with "Open" or
     * "Closed" is added only when the panel has a name.
     */
    public Settings getState () {

        Settings newState   = new Settings (getName());

        newState.addProperty ("fold", open);


        if ((this.foldingPanelName != null) && (foldingPanelName.length() > 0))
          newState.setDescription (new StringBuffer (foldingPanelName).append (" Panel").toString(),
                               (open.booleanValue ()) ? "Open" : "Closed",
                               0);


        return newState;

    }  //  getState


    public void initialise () {

        try {

            // jarLoader must have been set through setJarLoader before this point.
            jarLoader.loadSecondJar ();

            Component newContents       = getComponentFromBinary (this.OpenContentsName);
            this.ConstrainingComponent  = (ConstrainsQuery) newContents;

            // The placeholder open contents are replaced in the content panel by the built panel,
            // which also becomes the constraining component.
            contentPanel.remove  (this.OpenContents);

            this.OpenContents           = newContents;

            contentPanel.add     ("open", this.OpenContents);

            this.OpenContentsName       = null;   // null out the name

            initialised = true;

            // Leaves the panel looking folded; UnFold, which calls this method, then shows the
            // open contents.
            this.OpenContents.hide();

            if (ClosedContents != null)
            {
                ClosedContents.show ();
                ClosedContents.invalidate();
                invalidate ();
            }

        }

        catch (Exception e) {

            e.printStackTrace ();
        }

    }  //  initialise


    /**
     * Loads the contents without unfolding the panel.
     */
    public void initialiseComponent () {

        if (!initialised)
            initialise ();

    }  //  initialiseComponent


    public boolean isInitialised () {

        return initialised;
    }


    public boolean isOpen () {

        return open.booleanValue();

    }  //  isOpen


    /**
     * Unfolds asynchronously through Toggle; does nothing when the panel is already open.
     */
    public void open() {

        if (!isOpen())
            Toggle();

    }  //  open



/**
 * Folds or unfolds this panel. Before unfolding, any open panel whose name is
 * listed in the incompatibilities is folded.
 */

    public void run () {

        // Unboxes the shared flag. Before unfolding, each open section whose trimmed name equals
        // an incompatibility string is folded. parent_container must be an ObsCatForm whose
        // foldingSections are FoldingSection objects. For example, with "Target" listed, an open
        // section named " Target " is folded first.
        if (!open)
        {
            int i_size  = incompatibilities.size();

            for (int i = 0; i < i_size; i++)
            {
              String incomp                         = incompatibilities.elementAt(i).toString();

              for (int o = 0; o < ((ObsCatForm)parent_container).foldingSections.size(); o++)
              {
                FoldingPanel f                       = (FoldingSection) ((ObsCatForm)parent_container).foldingSections.elementAt(o);

                if ((f.foldingPanelName.trim().equals(incomp)) && (f.open))
                {
                    f.Fold ();
                }
              }
            }
            UnFold                                      ();
            ShoveUpEverybody                            ();
        }

        else
        {
            Fold                                        ();
            ShoveUpEverybody                            ();
        }

    }  //  run



    public void setDescriptionInSettings (
        boolean    setDescriptionInSettings) {

        this.setDescriptionInSettings = setDescriptionInSettings;

    }  //  setDescriptionInSettings



    public static
    void setJarLoader (
        JarLoader jarLoader) {

        FoldingPanel.jarLoader = jarLoader;

    }  //  setJarLoader



    public void setPanelName (
        String newPanelName) {

        panelName = newPanelName;

    }  //  setPanelName


    public void setSaveRestoreNeeded (
        boolean    saveRestoreNeeded) {

        this.saveRestoreNeeded = saveRestoreNeeded;

    }  //  setSaveRestoreNeeded


    public void setState (Settings newState) {

        // Constraints are cleared before the fold state is restored.
        ConstrainingComponent.clear();

        // Acts only when the saved "fold" value differs from the current state, and does so on the
        // calling thread rather than through Toggle. The value must be a non-null Boolean, as
        // getState writes it.
        if ((open == false) && (Boolean) newState.get("fold")) {

            UnFold       ();
            ShoveUpEverybody();
        }

        else if (open && ((Boolean) newState.get("fold") == false)) {

            Fold         ();
            ShoveUpEverybody();
        }

    }  //  setState



    /**
     * Turns on the activity indicator, then waits on this panel's monitor for up to wait
     * milliseconds so the indicator has time to appear; an interrupt just ends the wait early.
     */
    private void showBusyIndicator (
        String  text,
        int     wait) {

        //  invoke the activity indicator

        Handlers.activityIndicator.indicateBusy (true, text);

        synchronized (this) {
        try {
            wait(wait); }
        catch (InterruptedException e) {}
        }

    }  //  showBusyIndicator


}  //  FoldingPanel
