/*
 * Tab listener that mirrors a tabbed constrainor's current tab into a choice, selecting "Any" for
 * a tab named "MULTIPLE" or for any casing of "any".
 */
package guiElements;

import form.elements.ChoiceConstrainor;
import form.elements.TabbedPanelConstrainor;

final class TabToChoiceLink extends TabbedAdapter {
    private final ChoiceConstrainor choiceConstrainor;
    private final TabbedPanelConstrainor tabbedConstrainor;
    
    TabToChoiceLink(TabbedPanelConstrainor tabbedConstrainor,ChoiceConstrainor choiceConstrainor){
      this.tabbedConstrainor = tabbedConstrainor; 
      this.choiceConstrainor = choiceConstrainor;
    }

    public void tabEvent(TabbedEvent evt) {
      try {
              String nameOfCurrentTab = tabbedConstrainor.getCurrentTabName();
              // Unlike ChoiceToTabLink, the "ANY" test ignores case. An exception, such as one
              // from a null tab name, is caught and leaves the choice's selection unchanged.
              if (nameOfCurrentTab.equals("MULTIPLE") || nameOfCurrentTab.toUpperCase().equals("ANY")) {
                choiceConstrainor.select("Any");
              } else
                choiceConstrainor.select(nameOfCurrentTab);
            } catch (Exception exception) {
              exception.getMessage();
            }
    }
  };
