package guiElements;

import form.elements.ChoiceConstrainor;
import form.elements.TabbedPanelConstrainor;

final class CreateGuiComponentsClosure3 extends TabbedAdapter {
    private final ChoiceConstrainor choiceConstrainor;
    private final TabbedPanelConstrainor tabbedConstrainor;
    
    CreateGuiComponentsClosure3(TabbedPanelConstrainor tabbedConstrainor,ChoiceConstrainor choiceConstrainor){
      this.tabbedConstrainor = tabbedConstrainor; 
      this.choiceConstrainor = choiceConstrainor;
    }

    public void tabEvent(TabbedEvent evt) {
      try {
              String nameOfCurrentTab = tabbedConstrainor.getCurrentTabName();
              if (nameOfCurrentTab.equals("MULTIPLE") || nameOfCurrentTab.toUpperCase().equals("ANY")) {
                choiceConstrainor.select("Any");
              } else
                choiceConstrainor.select(nameOfCurrentTab);
            } catch (Exception exception) {
              exception.getMessage();
            }
    }
  };
