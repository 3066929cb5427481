/*
 * A selectable list of AOT names that turns the chosen entries into OBS_TABLE constraints; its
 * header shows the all-button, a label for the AOT and the none-button.
 */
package form.elements;

import guiElements.ColorSet;
import guiElements.FancyList;
import guiElements.FieldLabel;
import guiElements.StackLayout;

import java.awt.Color;
import java.awt.Component;

import model.fields.Field;
import model.vector.ConstraintVector;

class SingleInstAOTListInElement extends FancyList {
    public SingleInstAOTListInElement(String aot_name, String db_table, String db_name, int width) {
        super(aot_name, db_name, width, 120, 80);

        this.setName("SingleInstAOTListInElement"+aot_name);
        this.setLayout(new StackLayout(1, 2));

        Color col = ColorSet.defaultLabelColor;
        FieldLabel label = new FieldLabel(aot_name, db_table, null, col);

        // The inherited header is emptied and rebuilt so that the label sits between the two
        // buttons.
        this.top_panel.removeAll();
        this.top_panel.add((Component)this.AllButton);
        this.top_panel.add(label);
        this.top_panel.add((Component)this.NoneButton);

        validate();
    }

    /**
     * The entry CAM05/CAM99POL maps to CAMPOL set to 1. Every other entry, CAM99 included, maps to
     * AOTNAME_FIELD equal to its own text. An empty selection gives an empty vector.
     */
    public ConstraintVector getConstraints() {
        ConstraintVector container = new ConstraintVector();

        String list[] = this.item_list.getSelectedItems();
        if (list.length > 0) {
            for (int i=0; i<list.length; i++) {
                String item = list[i];
                if (item.equals("CAM05/CAM99POL"))
                    container.addElement(new Field("OBS_TABLE", "CAMPOL", "1"));
                else if (item.equals("CAM99"))
                    container.addElement(new Field("OBS_TABLE", "AOTNAME_FIELD", item));
                else
                    container.addElement(new Field("OBS_TABLE", "AOTNAME_FIELD", item));
            }
        }

        return container;
    }
}
