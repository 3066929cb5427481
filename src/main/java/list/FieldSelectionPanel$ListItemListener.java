/*
 * Reacts to each item change in a ListWithDescriptor: it copies the list's selection into its
 * descriptor, has the owning panel's list view call changeRetrieve, then records the selection.
 */
package list;

final class FieldSelectionPanel$ListItemListener implements java.awt.event.ItemListener {
    private final FieldSelectionPanel$ListWithDescriptor listWithDescriptor;


    FieldSelectionPanel$ListItemListener(FieldSelectionPanel$ListWithDescriptor listWithDescriptor)
    {
        this.listWithDescriptor = listWithDescriptor;
    }

    public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
        listWithDescriptor.synchronizeDescriptor();
        FieldSelectionPanel$ListWithDescriptor.getPanel(listWithDescriptor).listView.changeRetrieve();
        // clearConstrainViews later reselects this stored selection; until one is recorded, it
        // falls back to the descriptor's default selection.
        FieldSelectionPanel$ListWithDescriptor.setLastSelection(listWithDescriptor, listWithDescriptor.getSelectedItems());
    }

}
