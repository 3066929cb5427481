package form.elements;

import ida.interfaces.HoldsFindable;

import java.awt.Component;
import java.awt.Container;

/**
 * This Container pretends to be a card in a TargetConstrainor but is really
 * a view of the TargetConstrainor from a different card.
 * It Works by maintaining a reference to the Constrainor from where it came.
 */

public class CardInTargetConstrainor
    extends Container
    implements HoldsFindable {

    /**
     * Owner of the real card; open delegates to it.
     */
    private TargetConstrainor targetConstrainor = null;
    private String cardName;
    private String panelName;

    public CardInTargetConstrainor(String name, String cardName, TargetConstrainor targetConstrainor) {
        super.setName(name);
        this.cardName = cardName;
        // One name serves as both the component name and the starting panel name.
        this.panelName = name;
        this.targetConstrainor = targetConstrainor;
    }


    /**
     * {@inheritDoc}
     */
    public Component[] getComponentsToSave() {
        return super.getComponents();
    }

    /**
     * {@inheritDoc}
     */
    public String getPanelName() {
        return panelName;
    }

    /**
     * {@inheritDoc}
     */
    public void initialiseComponent() {}

    /**
     * {@inheritDoc}
     */
    public boolean isInitialised() {
        // There is nothing to build, so this always reports initialised.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isOpen() {
        // Never reports open; the target constrainor does the showing.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void open() {
        // Shows cardName in the target constrainor rather than this container.
        targetConstrainor.displayCardAndReconfigure(cardName);
    }

    /**
     * {@inheritDoc}
     */
    public void setPanelName(String name) {
        panelName = name;
    }
}
