package form;

import form.elements.DataModeConstrainor;

import guiElements.ComponentFactory;
import guiElements.LPanel;
import guiElements.StackLayout;

import ida.interfaces.ObsCatSessionCoordinator;
import ida.interfaces.ScrollPaneAble;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import model.FileFoldingSection;
import model.server.ServerRequest;
import model.vector.QueryVector;

/**
 *  The query form: one folding section per section definition served by the archive
 *  ("queryPanelDefs"). Each section opens on a CriteriaInPanel loaded from the server
 *  the first time it is unfolded. The sections sit in a scroll pane.
 */

public
class ObsCatForm extends Container implements HandlesResizingChildren {

    /**
     * the FoldingSections of the form, in display order
     */

    public Vector                       foldingSections     = new Vector ();

    /**
     * Static, so every form shares one sort criteria and getSortCriteria needs no instance. It
     * stays empty until changeSortCriteria is called.
     */
    protected static String             sortCriteria        = "";

    /**
     * This class never reassigns it, so getSortOrder returns "Ascending" unless a subclass sets
     * it.
     */
    protected static String             sortOrder           = "Ascending";

    protected ObsCatSessionCoordinator  coordinator;

    protected Container                 sectionsPanel;

    protected ScrollPaneAble            scrollPane;


    public ObsCatForm (
        ObsCatSessionCoordinator coordinator) throws Exception {

        this.coordinator                = coordinator;

        setLayout                       (new BorderLayout ());

        sectionsPanel                   = LPanel.createPanel ();
        sectionsPanel.setLayout         (new StackLayout (1, 3));

        // Sections are built in the order the server returns the definitions. That order is both
        // the display order and the order in which gatherConstraints visits them.
        Vector  definitions             = (Vector) new ServerRequest ().readViewQueryPanelDefs ();
        Vector  toOpen                  = new Vector ();

        for (int i = 0; i < definitions.size (); i++) {

            FileFoldingSection  definition  = (FileFoldingSection) definitions.elementAt (i);

            FoldingSection      section     = new FoldingSection (new CriteriaInPanel (definition.getCriteriaInPanelInit (), coordinator, false),
                                                                  definition.getBinaryFiletoLoad (),
                                                                  null,
                                                                  definition.getName (),
                                                                  definition.getHelpIntro (),
                                                                  this,
                                                                  definition.getResultsDisplayVector (),
                                                                  definition.getShowOpenClearButtons ());

            Vector  incompatibilities       = definition.getIncompatibilities ();

            // A definition without incompatibilities gives null, which is treated as an empty
            // list.
            if (incompatibilities != null)
                for (int j = 0; j < incompatibilities.size (); j++)
                    section.addIncompatibility (incompatibilities.elementAt (j));

            foldingSections.addElement  (section);
            sectionsPanel.add           ("Top Wide", section);

            // Sections to unfold are only collected here. They are opened at the end, once the
            // scroll pane exists.
            if (definition.getUnFold ())
                toOpen.addElement       (section);
        }

        scrollPane                      = ComponentFactory.createScrollPane (sectionsPanel,
                                                                             ComponentFactory.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                                             ComponentFactory.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVUnitIncrement    (10);

        add                             ("Center", (Component) scrollPane);

        // Sections open last, after scrollPane is assigned and added. Any resize that reaches
        // handlePanelResize while opening needs scrollPane to be set.
        for (int i = 0; i < toOpen.size (); i++)
            ((FoldingSection) toOpen.elementAt (i)).open ();

    }  //  ObsCatForm


    /**
     * Records the description of the results view the results are ordered by
     */

    public void changeSortCriteria (
        String sortCriteria) {

        // This writes the static field, so the change is seen by every form, not only this one.
        ObsCatForm.sortCriteria         = sortCriteria;

    }  //  changeSortCriteria


    public void clearAllConstraints () {

        // Every section is cleared, folded ones included.
        for (int i = 0; i < foldingSections.size (); i++)
            ((FoldingSection) foldingSections.elementAt (i)).clear ();

    }  //  clearAllConstraints


    /**
     * The constraints of all open sections, AND-ed. Folded sections (e.g. folded because
     * an incompatible section was opened) do not take part in the query.
     *
     * @return  the query constraints of the form
     * @throws  MeaninglessQueryException   when no constraint at all is given
     */

    public QueryVector gatherConstraints () throws MeaninglessQueryException {

        QueryVector     constraints     = new QueryVector ();

        for (int i = 0; i < foldingSections.size (); i++) {

            FoldingSection  section     = (FoldingSection) foldingSections.elementAt (i);

            // Folded sections are skipped, so their fields stay out of the query even when filled.
            if (section.isOpen ())
                constraints.add         (section.getConstraints ());
        }

        // Nothing was added, for instance because every section is folded.
        if (constraints.size () == 0)
            throw new MeaninglessQueryException ("no constraint given. Please fill in at least one field of the form.");

        return constraints;

    }  //  gatherConstraints


    public static String getSortCriteria () {

        return sortCriteria;

    }  //  getSortCriteria


    public static String getSortOrder () {

        return sortOrder;

    }  //  getSortOrder


    /**
     * The order matters. Invalidating marks the stack layout stale, validating lays it out again
     * at the new size, and only then is the main frame packed to fit.
     */
    public void handlePanelResize (
        Component component) {

        sectionsPanel.invalidate        ();
        scrollPane.validate             ();
        coordinator.packMainFrame       ();

    }  //  handlePanelResize


    public void setScrollAtPosition (
        int x,
        int y) {

        scrollPane.setScrollPosition    (x, y);

    }  //  setScrollAtPosition


    /**
     * Ticks the data mode check boxes of the form to match the views chosen for
     * the results display
     *
     * @param   viewNames   names of the views displayed
     */

    public void updateResultsDisplayChoice (
        Vector viewNames) {

        updateResultsDisplayChoice      (sectionsPanel, viewNames);

    }  //  updateResultsDisplayChoice


    /**
     * Depth first over the component tree. A DataModeConstrainor is updated but its children are
     * not searched; any other container is descended into.
     */
    protected void updateResultsDisplayChoice (
        Container   container,
        Vector      viewNames) {

        Component[] components          = container.getComponents ();

        for (int i = 0; i < components.length; i++) {

            if (components[i] instanceof DataModeConstrainor)
                ((DataModeConstrainor) components[i]).updateResultsDisplayChoice (viewNames);

            else if (components[i] instanceof Container)
                updateResultsDisplayChoice ((Container) components[i], viewNames);
        }

    }  //  updateResultsDisplayChoice


}  //  ObsCatForm
