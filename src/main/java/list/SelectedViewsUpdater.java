package list;

import ida.interfaces.CheckBoxAble;

/**
 * This class implements a thread which can be used to load the retrieve panel
 * and also change information on the views panel.
 */
final class SelectedViewsUpdater implements java.lang.Runnable {
    private final FieldSelectionPanel panel;


    SelectedViewsUpdater(FieldSelectionPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Rebuilds the checked views in component order, without duplicates: two labels mapped to the
     * same view add it once.
     */
    public void run() {
        int i;
        CheckBoxAble checkBoxAble;
        java.util.Vector vector = new java.util.Vector();

        // Change the underlying DesiredFieldDescriptor.
        for (i=0;i<panel.viewPanel.countComponents();i++) {
            checkBoxAble = (CheckBoxAble)panel.viewPanel.getComponent(i);
            if (checkBoxAble.getState() &&
                    vector.indexOf(panel.viewTable.get(checkBoxAble.getLabel())) == -1)
                vector.addElement(panel.viewTable.get(checkBoxAble.getLabel()));
            // Only the checkbox of the current label decides whether its panel is shown or
            // restored.
            if (checkBoxAble.getLabel().equals(panel.currentLabel)) {
                if (checkBoxAble.getState())
                    FieldSelectionPanel.showPanelOf(panel, panel.currentLabel);
                else
                    FieldSelectionPanel.restorePanelOf(panel);
            }
        }

        // Change retrieve panel.
        panel.selectedViews = vector;
        // selectedViews is replaced first so that the retrieve is built from the new set.
        panel.listView.changeRetrieve();
    }

}
