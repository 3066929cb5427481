/*
 * Adds a Clear button to a FoldingPanel title bar and makes the section itself a ConstrainsQuery.
 * It does this by passing clear, getConstraints and setModeObsInList on to ConstrainingComponent,
 * the open content given to the constructor. This object handles both buttons: action clears on
 * the Clear button and hands every other event to FoldingPanel, which toggles on its own button.
 */
package form;

import guiElements.ComponentFactory;

import ida.interfaces.ButtonAble;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import model.vector.QueryVector;

/**
 *  Folding panel with attached clear button to allow for clearing of child component text fields.
 */

public
class FoldingSection extends FoldingPanel implements ConstrainsQuery, ActionListener {

    /**
     * Null when the section is built without a clear button, in which case action never matches
     * it.
     */
    protected ButtonAble ClearButton;


    public FoldingSection (
        ConstrainsQuery     openContent,
        Component           closedContent,          // can be null
        String              foldingPanelName,
        String              titleLabelText,
        HandlesResizingChildren
                            parent_container,
        Vector              resultsVector) {

        // Builds the section with a clear button.
        this (openContent, closedContent, foldingPanelName, titleLabelText, parent_container, resultsVector, true);
    }


    public FoldingSection(
        ConstrainsQuery     openContent,
        Component           closedContent,          // can be null
        String              foldingPanelName,
        String              titleLabelText,
        HandlesResizingChildren
                            parent_container,
        Vector              resultsVector,
        boolean             addClearButton) {

        // openContent must be a CriteriaInPanel, since it is cast for the superclass constructor.
        super ((CriteriaInPanel) openContent,
               closedContent,
               foldingPanelName,
               titleLabelText,
               parent_container,
               resultsVector);

        if (addClearButton) {

            ClearButton                 = ComponentFactory.createButton ("Clear", 1, 40);
            ClearButton.addActionListener                               (this);

            TitleBar.add ("East", (Component) ClearButton);
        }

        else {

            // Without a clear button, an unnamed section loses its whole title bar, while a named
            // one keeps its title but hides the toggle button, so the user cannot fold it.
            // foldingPanelName must be non-null here.
            if (foldingPanelName.length() == 0)
                super.remove                                            (TitleBar);
            else
                ToggleButton.hide                                       ();
        }

        // Set after super so that the delegating methods use the open content given here.
        this.ConstrainingComponent      = openContent;

    }  //  FoldingSection

    public FoldingSection(
        ConstrainsQuery     openContent,
        String              openContentName,  // can be null
        Component           closedContent,
        String              foldingPanelName,
        String              titleLabelText,
        HandlesResizingChildren
                            parent_container,
        Vector              resultsVector) {

        // Variant taking openContentName, which makes the first unfold load the real contents from
        // the server under that name.
        this (openContent, openContentName, closedContent, foldingPanelName, titleLabelText, parent_container, resultsVector, true);
    }


    public FoldingSection (
        ConstrainsQuery     openContent,
        String              openContentName,  // can be null
        Component           closedContent,
        String              foldingPanelName,
        String              titleLabelText,
        HandlesResizingChildren
                            parent_container,
        Vector              resultsVector,
        boolean             addClearButton) {

        super ((CriteriaInPanel) openContent,
               closedContent,
               foldingPanelName,
               titleLabelText,
               parent_container,
               resultsVector);

        // name of the serialized contents loaded on the first unfold; null if there are none

        this.OpenContentsName           = openContentName;

        if (addClearButton) {

            ClearButton             = ComponentFactory.createButton ("Clear", 1, 40);
            ClearButton.addActionListener           (this);
            TitleBar.add ("East", (Component) ClearButton);
        }

        else {

            if (foldingPanelName.length() == 0)
                super.remove        (TitleBar);
            else
                ToggleButton.hide   ();
        }

        this.ConstrainingComponent  = openContent;

    }  //  FoldingSection


    public boolean action (
        Event e,
        Object arg) {

        // The Clear button is handled here; the toggle button and all other events go to
        // FoldingPanel.action.
        if (e.target.equals (ClearButton)) {
            clear   ();
            return true;
        }

        else
            return super.action (e, arg);

    }  //  action


    /**
     * Implement this method, which handles the action events
     *
     * @param   e   Event object
     */

    public
    void actionPerformed (
        ActionEvent e) {

        // Both buttons register this object, so their presses reach this class's action override.
        action (new Event (e.getSource(), 0, null), null);

    }  //  actionPerformed


    /**
     * Only the constraining component is cleared; the fold state is left unchanged.
     */
    public void clear() {
        ConstrainingComponent.clear ();
    }


    public QueryVector getConstraints () throws MeaninglessQueryException {
        // Returns the open content's constraints unchanged. After initialise replaces the
        // contents, ConstrainingComponent refers to the loaded panel.
        return ConstrainingComponent.getConstraints ();
    }


    public void setModeObsInList () {
        ConstrainingComponent.setModeObsInList();
    }


}  //  FoldingSection
