package list;

final class FieldSelectionPanel$2 implements java.awt.event.ItemListener {
    private final FieldSelectionPanel$ListWithDescriptor listWithDescriptor;


    FieldSelectionPanel$2(FieldSelectionPanel$ListWithDescriptor listWithDescriptor)
    {
        this.listWithDescriptor = listWithDescriptor;
    }

    public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
        listWithDescriptor.synchronizeDescriptor();
        FieldSelectionPanel$ListWithDescriptor.getPanel(listWithDescriptor).listView.changeRetrieve();
        FieldSelectionPanel$ListWithDescriptor.setLastSelection(listWithDescriptor, listWithDescriptor.getSelectedItems());
    }

}
