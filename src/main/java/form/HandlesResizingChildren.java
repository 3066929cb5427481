package form;

import java.awt.Component;

/**
 * Implemented by containers that re-lay themselves out when a child panel changes size.
 */

public
interface HandlesResizingChildren {


    /**
     * Called when a fold-in or fold-out child panel is (un)folded. Gives the container
     * a chance to re-layout itself to fit the new view
     *
     * @param   component   the child component that is causing the resize
     */

    abstract void handlePanelResize (Component component);


}  //  HandlesResizingChildren
