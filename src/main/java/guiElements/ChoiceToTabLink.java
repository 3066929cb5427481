/*
 * Action listener that shows, in a tabbed constrainor, the tab named by the choice's selected
 * item, mapping the selections "MULTIPLE" and "Any" to the tab "ANY".
 */
package guiElements;

import form.elements.ChoiceConstrainor;
import form.elements.TabbedPanelConstrainor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChoiceToTabLink implements ActionListener {
    private final TabbedPanelConstrainor tabbedConstrainor;
    private final ChoiceConstrainor choiceConstrainor;
    
    ChoiceToTabLink(ChoiceConstrainor choiceConstrainor, TabbedPanelConstrainor tabbedConstrainor){
      this.choiceConstrainor= choiceConstrainor;
      this.tabbedConstrainor= tabbedConstrainor;
    }
    public void actionPerformed(ActionEvent e) {
      try {
              String nameOfCurrentTab = choiceConstrainor.getSelectedItem();
              // The comparison is case-sensitive; a null selection throws, the exception is caught
              // below, and the shown tab stays unchanged.
              if (nameOfCurrentTab.equals("MULTIPLE") || nameOfCurrentTab.equals("Any")) {
                tabbedConstrainor.show("ANY");
              } else
                tabbedConstrainor.show(nameOfCurrentTab);
            } catch (Exception exception) {
              exception.getMessage();
            }
    };
  };
