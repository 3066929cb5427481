/*
 * Offers a multi-select list of object types arranged as a four-level hierarchy and turns the
 * selection into OBJECT_TYPE query constraints. The constructor builds the list once through
 * buildTypeItems. That method asks Field for every object type and its four class numbers, puts
 * the numbers as a sort key in front of each display string, orders the keys with Comparer and
 * then strips them off. getConstraints undoes the display formatting to recover plain type names.
 * getState and setState save and restore selections by their exact display text, so that text must
 * stay the same between a save and a restore.
 */
package form.elements;

import form.ConstrainsQuery;
import form.PanelReconfiguration;

import guiElements.FancyList;
import guiElements.LPanel;
import guiElements.StackLayout;

import java.awt.Container;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import model.Settings;
import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

import util.StaticTools;

public class SSOConstrainor extends Container implements ConstrainsQuery,
        PanelReconfiguration {
    protected Container objectTypesPanel;

    protected Integer rootNode  = new Integer(0);

    protected boolean obsInListMode = false;

    protected boolean saveRestoreNeeded = true;

    protected boolean setDescriptionInSettings = true;
    protected FancyList typesList;

    //  ***  Constants ***

    protected static final int LIST_WIDTH = 500;
    protected static final int LIST_HEIGHT = 246;
    protected static final String LIST_TITLE = "Select Object Types:";
    /**
     * Ends the numeric sort key. buildTypeItems keeps only the text after the first underscore,
     * which is safe because the key is built from digits and dots only.
     */
    protected static final String SEPARATOR = "_";
    /**
     * One, two and three dots follow the first, second and third class number. Their different
     * lengths let Comparer find each number with indexOf, as in the key 3.0..0...0_.
     */
    protected static final String CLASS2_SEPARATOR = ".";
    protected static final String CLASS3_SEPARATOR = "..";
    protected static final String CLASS4_SEPARATOR = "...";

    /**
     * Indentation of 8, 16 and 24 spaces marks types at the second, third and fourth level;
     * getConstraints removes it again with trim.
     */
    protected static final String CLASS2_SPACE =  "        ";
    protected static final String CLASS3_SPACE =  "                ";
    protected static final String CLASS4_SPACE =  "                        ";


    public SSOConstrainor() {

        super();

        // The list sits in its own panel, which becomes the single Left entry of this container's
        // stack layout.
        this.objectTypesPanel = LPanel.createPanel();
        this.objectTypesPanel.setLayout(new StackLayout(0, 0));

        initTypesList();

        setLayout(new StackLayout(1, 0));
        add("Left", this.objectTypesPanel);
    }

    /**
     * Deselects everything, then revalidates the enclosing containers so the layout reflects the
     * change.
     */
    public void clear() {
        typesList.deselectAll();

        parentValidate();
    }
    private void initTypesList() {
        this.typesList = new FancyList(LIST_TITLE, LIST_WIDTH, LIST_HEIGHT);
        this.typesList.NoneButton.setText("Clear");
        // The contents are computed only here, so later changes to the possible object types show
        // up only in a newly built instance.
        this.typesList.setContents(buildTypeItems());
        this.typesList.setVisible(true);
        this.typesList.deselectAll();
        this.objectTypesPanel.add("Center", this.typesList);
    }
    /**
     * Maps each selected display line back to a type name. Top-level lines read "* NAME", so the
     * text two characters after the asterisk is taken; indented lines need only trim. Each name
     * becomes one Field on OBJECT_TYPE_COMPLETE / OBJECT_TYPE in a single ConstraintVector. That
     * vector is added even when nothing is selected, so the result always holds exactly one
     * element.
     */
    public QueryVector getConstraints() {
        QueryVector container = new QueryVector();
        Vector list = new ConstraintVector();
        String[] list_string = this.typesList.getSelected();

        if (list_string.length > 0) {
            for (int i = 0; i < list_string.length; i++) {
                String str = list_string[i].trim();
                if (list_string[i].indexOf("*") != -1) {
                    // For "* X" indexOf gives 0, so the name starts at index 2 and reads "X".
                    String idx2 = str.substring(str.indexOf("*")+2, str.length());
                    list.addElement(new Field("OBJECT_TYPE_COMPLETE", "OBJECT_TYPE", idx2));
                    }
                else {
                    list.addElement(new Field("OBJECT_TYPE_COMPLETE", "OBJECT_TYPE", str));
                    }
                }
            }
        container.addElement(list);
        return container;
    }
    public boolean getSaveRestoreNeeded() {
        return this.saveRestoreNeeded;
    }
    /**
     * The selection is stored only when non-empty. It is kept as the exact display strings,
     * including the "* " prefix or indentation, because setState matches against those.
     */
    public Settings getState() {
        Settings state = new Settings(getName());

        if (typesList.getSelectedItems().length > 0)
        state.addProperty("selectedItems", StaticTools.arrayToVector(typesList.getSelectedItems()));
        state.addProperty("enable", new Boolean(this.isEnabled()));

        return state;
    }
    private Vector buildTypeItems() {
        Vector holdTempVal = new Vector();
        Vector vector = new Vector();

        String str = "";
        Integer idx1 = null;
        Integer idx2 = null;
        Integer idx3 = null;
        Integer idx4 = null;
        try {
            Enumeration enum_ = new Field("OBJECT_TYPE_LIST", "OBJECT_TYPE").getPossibleValues().elements();

            // Take all possible objects types and create unique sub-category types.
            // Store to holdTempVal vector.
            while (enum_.hasMoreElements()) {
                str = (String) enum_.nextElement();
                idx1 = null;
                idx2 = null;
                idx3 = null;
                idx4 = null;

                Field Field = new Field("OBJECT_TYPE_LIST", "CLASS1");
                Field.setSecondaryField(new Field("OBJECT_TYPE_LIST", "OBJECT_TYPE", str));
                Integer num;
                // The update step copies num into idx1 after each pass, so once the loop ends idx1
                // holds the last value the enumeration returned; the CLASS2 to CLASS4 loops below
                // work the same way.
                for (Enumeration E = Field.getPossibleValues().elements(); E.hasMoreElements(); idx1 = num)
                    num = (Integer) E.nextElement();

                Field = new Field("OBJECT_TYPE_LIST", "CLASS2");
                Field.setSecondaryField(new Field("OBJECT_TYPE_LIST", "OBJECT_TYPE", str));
                for (Enumeration A = Field.getPossibleValues().elements(); A.hasMoreElements(); idx2 = num)
                    num = (Integer) A.nextElement();

                Field = new Field("OBJECT_TYPE_LIST", "CLASS3");
                Field.setSecondaryField(new Field("OBJECT_TYPE_LIST", "OBJECT_TYPE", str));
                for (Enumeration B = Field.getPossibleValues().elements(); B.hasMoreElements(); idx3 = num)
                    num = (Integer) B.nextElement();

                Field = new Field("OBJECT_TYPE_LIST", "CLASS4");
                Field.setSecondaryField(new Field("OBJECT_TYPE_LIST", "OBJECT_TYPE", str));
                for (Enumeration C = Field.getPossibleValues().elements(); C.hasMoreElements(); idx4 = num)
                    num = (Integer) C.nextElement();

                // The pattern of zero class numbers picks the level. Only CLASS1 set gives a
                // top-level line with "* "; a non-zero CLASS2 gives 8 spaces, non-zero CLASS2 and
                // CLASS3 give 16, and all four non-zero give 24. Any other pattern, such as CLASS2
                // zero but CLASS3 non-zero, matches no branch and leaves the type out. For
                // example, numbers 3, 0, 0, 0 for type X yield "3.0..0...0_* X".
                if ((idx2.intValue() == 0) && (idx3.intValue() == 0) && (idx4.intValue() == 0))
                    holdTempVal.addElement(idx1 + CLASS2_SEPARATOR + idx2 + CLASS3_SEPARATOR + idx3 + CLASS4_SEPARATOR + idx4 + SEPARATOR + "* "+ str);

                if ((idx2.intValue() != 0) && (idx3.intValue() == 0) && (idx4.intValue() == 0))
                    holdTempVal.addElement(idx1 + CLASS2_SEPARATOR + idx2 + CLASS3_SEPARATOR + idx3 + CLASS4_SEPARATOR + idx4 + SEPARATOR + CLASS2_SPACE + str);

                if ((idx2.intValue() != 0) && (idx3.intValue() != 0) && (idx4.intValue() == 0))
                    holdTempVal.addElement(idx1 + CLASS2_SEPARATOR + idx2 + CLASS3_SEPARATOR + idx3 + CLASS4_SEPARATOR + idx4 + SEPARATOR + CLASS3_SPACE + str);

                if ((idx2.intValue() != 0) && (idx3.intValue() != 0) && (idx4.intValue() != 0))
                    holdTempVal.addElement(idx1 + CLASS2_SEPARATOR + idx2 + CLASS3_SEPARATOR + idx3 + CLASS4_SEPARATOR + idx4 + SEPARATOR + CLASS4_SPACE + str);
            }

            // run comparison on string values and sort elements to initial object_types and
            // equal sub object_types per object.

            Collections.sort(holdTempVal, new Comparer());

            // add to list presented in gui (not including the sort indices)
            for (int i = 0; i < holdTempVal.size(); i++)
                vector.addElement(holdTempVal.elementAt(i).toString().substring(holdTempVal.elementAt(i).toString().indexOf(SEPARATOR) + 1, holdTempVal.elementAt(i).toString().length()));


            return vector;
        } catch (IOException e) {
        }

        // An IOException can only come from the lookups in the loop, before anything is copied
        // into vector, so in that case the list is shown empty.
        return vector;
    }
    /**
     * Orders sort keys level by level: first class numbers decide, then the second, the third and
     * the fourth. Within a level a longer digit string is larger, and equal lengths compare by
     * characters, which gives numeric order for non-negative integers, e.g. 9 before 10. Since a
     * zero second number sorts first, each top-level type comes before its own sub-types.
     */
    class Comparer implements Comparator {
        public int compare(Object o1, Object o2) {
            int val1=1;
            int val2=-1;
            String idx1_c1 = o1.toString().toString().substring(0, o1.toString().indexOf(CLASS2_SEPARATOR));

            String idx1_c2 = o1.toString().toString().substring(o1.toString().indexOf(CLASS2_SEPARATOR) + 1,
                    o1.toString().indexOf(CLASS3_SEPARATOR));

            // For the key 3.0..0...0_ the third part starts just after the first dot of the
            // two-dot separator, giving ".0", and the fourth part is "..0". Both keys carry the
            // same extra dots, so lengths and characters still compare consistently.
            String idx1_c3 = o1.toString().toString().substring(o1.toString().indexOf(CLASS3_SEPARATOR) + 1,
                    o1.toString().indexOf(CLASS4_SEPARATOR));

            String idx1_c4 = o1.toString().toString().substring(o1.toString().indexOf(CLASS4_SEPARATOR) + 1,
                    o1.toString().indexOf(SEPARATOR));

            String idx2_c1 = o2.toString().toString().substring(0, o2.toString().indexOf(CLASS2_SEPARATOR));

            String idx2_c2 = o2.toString().toString().substring(o2.toString().indexOf(CLASS2_SEPARATOR) + 1,
                    o2.toString().indexOf(CLASS3_SEPARATOR));

            String idx2_c3  = o2.toString().toString().substring(o2.toString().indexOf(CLASS3_SEPARATOR) + 1,
                    o2.toString().indexOf(CLASS4_SEPARATOR));

            String idx2_c4 = o2.toString().toString().substring(o2.toString().indexOf(CLASS4_SEPARATOR) + 1,
                    o2.toString().indexOf(SEPARATOR));

            if (idx1_c1.compareTo(idx2_c1) != 0) {
                if (idx1_c1.length() > idx2_c1.length()) return val1;
                if (idx1_c1.length() < idx2_c1.length()) return val2;
                return idx1_c1.compareTo(idx2_c1);
            } else if (idx1_c2.compareTo(idx2_c2) != 0) {
                if (idx1_c2.length() > idx2_c2.length()) return val1;
                if (idx1_c2.length() < idx2_c2.length()) return val2;
                return idx1_c2.compareTo(idx2_c2);
            } else if (idx1_c3.compareTo(idx2_c3) != 0) {
                if (idx1_c3.length() > idx2_c3.length()) return val1;
                if (idx1_c3.length() < idx2_c3.length()) return val2;
                return idx1_c3.compareTo(idx2_c3);
            } else {
                if (idx1_c4.length() > idx2_c4.length()) return val1;
                if (idx1_c4.length() < idx2_c4.length()) return val2;
                return idx1_c4.compareTo(idx2_c4);
            }
        }
    }
     /**
      * Starts at the parent's parent and calls validate on each ancestor up to the top of the
      * hierarchy.
      */
     protected void parentValidate() {
        Container tmp = getParent();
        while ((tmp = tmp.getParent()) != null) {
            tmp.validate();
        }
    }

    public void reconfigure() {
    }

    public void setDescriptionInSettings(boolean setDescriptionInSettings) {
        this.setDescriptionInSettings = setDescriptionInSettings;
    }

    public void setModeObsInList() {
        obsInListMode = true;
    }
    public void setSaveRestoreNeeded(boolean save) {
        this.saveRestoreNeeded = save;
    }
    /**
     * Restores the selection by exact string match of saved items against current entries. Saved
     * items that are no longer listed are skipped, and the break stops at the first matching
     * entry. The enabled flag then comes from the enable property, which getState always writes.
     */
    public void setState(Settings state) {
        this.typesList.deselectAll();

        Vector types = (Vector)state.get("selectedItems");
        if (types != null) {
            for (int i=0; i<types.size(); i++) {
                String item = (String)types.elementAt(i);
                for (int ind=0; ind<this.typesList.countItems(); ind++) {
                    if (this.typesList.getItem(ind).equals(item)) {
                        if (this.typesList.isIndexSelected(ind) == false)
                            this.typesList.select(ind);
                        break;
                    }
                }
            }
        }

        this.setEnabled((Boolean)state.get("enable"));
    }
}
