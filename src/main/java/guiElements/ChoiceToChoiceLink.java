/*
 * Action listener that, when the source choice fires, rebuilds the target constrainor from the
 * source's current constraints. The target is removed from the container, reconfigured, and then
 * added back under the tab name.
 */
package guiElements;

import form.elements.ChoiceConstrainor;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChoiceToChoiceLink implements ActionListener {
    private final String tabName;
    private final ChoiceConstrainor sourceConstrainor; 
    private final ChoiceConstrainor targetConstrainor;
    private final Container container;
    
    ChoiceToChoiceLink(String tabName,ChoiceConstrainor sourceConstrainor,ChoiceConstrainor targetConstrainor, Container container) {
      this.tabName = tabName;
      this.sourceConstrainor = sourceConstrainor;
      this.targetConstrainor = targetConstrainor;
      this.container = container;
    }
    
    public void actionPerformed(ActionEvent e) {
      try {
              // Order is remove, reconfigure, add; an exception at any step is caught and ignored,
              // and the steps after it are skipped.
              container.remove(targetConstrainor);
              targetConstrainor.reconfigure(sourceConstrainor.getConstraints());
              container.add(tabName, targetConstrainor);
            } catch (Exception exception) {
              exception.getMessage();
            }
    };

  };
