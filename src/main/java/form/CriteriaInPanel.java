package form;

import guiElements.LCheckbox;
import guiElements.StackLayout;

import ida.interfaces.ChoiceAble;
import ida.interfaces.ObsCatSessionCoordinator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import model.Settings;
import model.vector.QueryVector;

/**
 * CriteriaInPanel is the container that holds query criteria components and combines
 * their constraints.
 */

public
class CriteriaInPanel extends Container implements ConstrainsQuery  {


    /* ----------------------- private/protected fields --------------------*/

    /**
     * all constraint objects
     */

    protected Vector            constrainors ;


    /**
     * all checkbox constraint objects
     */

    protected Vector            checkBoxconstrainors;


    /**
     * all constraint objects that implement ChoiceAble
     */

    protected Vector            viewChoiceConstrainors;


    /**
     * has this CriteriaInPanel been initialised via either the initialise method or after a call to show()
     */

    protected boolean           initialised = false;


    /**
     * specifies whether the constrain views of the session coordinator should be cleared
     * once this panel is hidden
     */

    protected boolean           clearConstraintsWhenClose = false;


    /**
     * the mainFrame. Its location is recorded before the first show() and restored afterwards
     * so that the main frame is not moved
     */

    protected static Component  mainFrame;


    /**
     * reference to the parent HandlesResizingChildren container
     */

    protected static HandlesResizingChildren container;


    protected boolean saveRestoreNeeded         = false;


    protected boolean setDescriptionInSettings  = true;



    /* ----------------------- static class wide fields --------------------*/

    protected static ObsCatSessionCoordinator  sessionCoordinator;


    /**
     * Create an instance, initialise by default
     */

    public CriteriaInPanel () {
        // Initialises immediately, so the first call to show() skips the main-frame lookup and
        // position restore.
        this (true) ;
    }


    /**
     * Create an instance
     *
     * @param   initialise  should we perform initialisation?
     */

    public CriteriaInPanel (
        boolean initialise) {

        // The lists exist before initialise() runs, so initialise() and any override can already
        // add constrainors.
        constrainors                        = new Vector();
        checkBoxconstrainors                = new Vector();
        viewChoiceConstrainors              = new Vector();
        setLayout                           (new StackLayout(1, 1));

        clearConstraintsWhenClose           = clearConstraintsWhenClose;

        // When false, initialisation is deferred to the first show().
        if (initialise)
            initialise();

    }  //  CriteriaInPanel


    /**
     * Create an instance, using the given session coordinator
     *
     * @param   initialise                  should we perform initialisation?
     * @param   sessionCoordinator          session coordinator to use
     * @param   clearConstraintsWhenClose   should we clear all constraints when this panel gets closed?
     */

    public CriteriaInPanel (
        boolean initialise,
        ObsCatSessionCoordinator         sessionCoordinator,
        boolean                          clearConstraintsWhenClose) {

        // initialise() runs inside this call, before the coordinator and the clear flag below are
        // set.
        this(initialise) ;
        // The field is static, so this replaces the coordinator for every CriteriaInPanel.
        CriteriaInPanel.sessionCoordinator      = sessionCoordinator;
        this.clearConstraintsWhenClose          = clearConstraintsWhenClose;

    }  //  CriteriaInPanel



    /**
     * Create an instance
     *
     * @param   initialise  should we perform initialisation?
     * @param   clearConstraintsWhenClose   should we clear all constraints when this panel gets closed?
     *
     */

    public CriteriaInPanel (
        boolean initialise,
        boolean                          clearConstraintsWhenClose) {

        this(initialise) ;
        this.clearConstraintsWhenClose          = clearConstraintsWhenClose;

    }  //  CriteriaInPanel



    /**
     * Add a checkbox constrain components to the list of all such components
     *
     * @param   component   item to add
     */

    public
    void addCheckBoxConstrainor (
        LCheckbox       component) {

        checkBoxconstrainors.addElement(component);

    }  //  addCheckBoxConstrainor


    /**
     * Add a constrainor to the list of all such components
     *
     * @param   component   item to add
     */

    public
    void addConstrainor (
        ConstrainsQuery component) {

        // Only these are cleared, queried and switched to list mode; checkbox and choice
        // constrainors are only notified on show().
        constrainors.addElement(component);

    }  //  addConstrainor


    /**
     *  Add a ChoiceAble constrain to the list of all such components
     *
     * @param   component   item to add
     */

    public
    void addViewChoiceConstrainor (
        ChoiceAble       component) {

        viewChoiceConstrainors.addElement(component);

    }  //  addViewChoiceConstrainor


    /**
     * Call each constrainors clear() method
     */

    public
    void clear () {

        Enumeration e = constrainors.elements();

        while (e.hasMoreElements())
            ((ConstrainsQuery) e.nextElement()).clear();

        // Runs only after every constrainor has been cleared.
        reconfigure();

    }  //  clear


    /**
     * getConstraints acts as a wrapper for the identically named method in all
     * of its constrainOrs. It then returns an object containing the sum of all
     * the individual QueryVectors objects returned from each constrainOr.
     *
     * @return  a QueryVector holding the constraints of all constrainors
     */

    public
    QueryVector getConstraints ()
        throws MeaninglessQueryException {

        // With no constrainors an empty QueryVector is returned; an exception from any constrainor
        // ends the call with no partial result.
        QueryVector    retVal = new QueryVector();

        Enumeration e = constrainors.elements();

        while (e.hasMoreElements())
            retVal.add(((ConstrainsQuery) e.nextElement()).getConstraints());

        return retVal;

    }  //  getConstraints


    public boolean getSaveRestoreNeeded () {

        return saveRestoreNeeded;

    }  //  getSaveRestoreNeeded


    /**
     * Default implementation, returning settings named after this component
     */

    public
    Settings getState () {

        // Only the name is recorded; setState() reads nothing back.
        return new Settings (getName());

    }  //  getState


    /**
     *  We override the AWT method hide() in order to perform our own cleanup. If the
     *  clearConstraintsWhenClose field is set to true then the session coordinator's
     *  constrain views are cleared
     */

    public
    void hide () {

        super.hide();

        // Clears only when asked to at construction and a session coordinator has been set.
        if (clearConstraintsWhenClose && (sessionCoordinator != null))
            sessionCoordinator.clearConstrainViews();

    }  //  hide


    /**
     * Perform any initialisation necessary
     */

    public
    void initialise () {

        initialised = true;

    }


    /**
     * Hook for subclasses, called after clear(); does nothing by default
     */

    public
    void reconfigure () {
    }  //  reconfigure

    public
    void setDescriptionInSettings (
        boolean    setDescriptionInSettings) {

        this.setDescriptionInSettings = setDescriptionInSettings;

    }  //  setDescriptionInSettings



    public
    void setModeObsInList () {

        Enumeration e = constrainors.elements();

        while (e.hasMoreElements())
            ((ConstrainsQuery) e.nextElement()).setModeObsInList();

    }


    public void setParentContainer (
        HandlesResizingChildren container) {

        // The field is static, so this sets the parent container for every CriteriaInPanel.
        this.container = container;

    }  //  setParentContainer


    public void setSaveRestoreNeeded (
        boolean saveRestoreNeeded) {

        this.saveRestoreNeeded = saveRestoreNeeded;

    }  //  setSaveRestoreNeeded


    public
    void setState (
        Settings newState) {

    }  //  setState


    /**
     *  We override the AWT method show() in order to perform our own initialisation.
     *  On the first call the main frame location is recorded and restored after
     *  showing, so that the main frame is not moved
     */

    public
    void show () {

        Point p;

        if (!initialised) {

            // Marks this panel initialised, so this branch runs only once per panel.
            initialise();

            // mainFrame is static, so the lookup runs once for all panels; if no Frame is found it
            // stays null and is searched again next time.
            if (mainFrame == null) {

                mainFrame   = getParent();

                // step up the parent chain until a Frame is reached
                while ((mainFrame != null) && !((mainFrame = mainFrame.getParent()) instanceof Frame))
                    ;

            }


            // The location is read before super.show() so that a move caused by showing can be
            // undone.
            p = null;

            if (mainFrame != null)
                p = mainFrame.location();


            super.show();


            // Only a vertical shift triggers the move, but both coordinates are restored.
            if (mainFrame != null)
                if (p.y != mainFrame.location().y)
                    mainFrame.move(p.x, p.y);


        }

        else
            super.show();


        //  notify the listeners of all checkbox and choice constrainors
        //  so that dependent components are updated.

        Enumeration e = checkBoxconstrainors.elements();

        // Runs on every show, not just the first: each listener gets a synthetic event with id 0
        // and an empty command, so dependent components match the current checkbox state.
        while (e.hasMoreElements()) {

          LCheckbox lcb = (LCheckbox)e.nextElement();
          Enumeration listeners = lcb.getListeners().elements();

          while (listeners.hasMoreElements())
            ((ActionListener)listeners.nextElement()).actionPerformed
              (new ActionEvent (lcb, 0, ""));
        }



        // Choice constrainors are re-announced the same way, through their own notifyListeners().
        e = viewChoiceConstrainors.elements();

        while (e.hasMoreElements()) {

          ChoiceAble choice = (ChoiceAble)e.nextElement();
          choice.notifyListeners(new ActionEvent (choice, 0, ""));
        }


    }  //  show



}  //  CriteriaInPanel
