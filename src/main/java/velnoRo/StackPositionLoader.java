/*
 * Reloads one stacked query position for a VelnoRoPanel whose fields it reads directly. The
 * navigation buttons and, where possible, the combo box are disabled first. Then the configuration
 * file at the stack's current position is loaded and the match list is redisplayed from the stack.
 * Finally the busy indicator is cleared before the owner resets its buttons.
 */
package velnoRo;

import ida.interfaces.Handlers;

import java.lang.reflect.Method;

import util.Config;

// Reloads the configuration at the current stack position and redisplays its entries.
final class StackPositionLoader implements Runnable {

        private final VelnoRoPanel owner;
        
StackPositionLoader (VelnoRoPanel owner) {
  this.owner = owner;
}
	public void run() {
		      owner.navigationLeftButton.setEnabled(false);
		      owner.navigationRightButton.setEnabled(false);
		      
		      // the combo box is disabled reflectively, only on Java 1.3 and later
		      if (Config.javaVersionAsFloat() >= 1.3f) {
			      // Any failure in the lookup or the call is ignored, leaving the combo box as it
			      // was.
			      try {
				      Method householdMethod = 
					 owner.jComboBoxClass.getMethod("setEnabled", 
					     new Class[] {boolean.class});
				      householdMethod.invoke(owner.jComboBox, 
					     new Object[] {new Boolean(false)});
			      } catch (Exception ex) {
			      }
		      }
		      Handlers.activityIndicator.indicateBusy(true, "Loading Query Parameters...");
		      owner.coordinator.loadConfigurationFile(owner.matchesList.getConfigurationFileFromStack(owner.matchesList.getCurrentPositionInStack()), false);
					
		      Handlers.activityIndicator.indicateBusy(true, "Loading List Of Entries...");
		      // Runs only after the configuration load above has returned, so the listed entries
		      // follow the newly loaded parameters.
		      owner.matchesList.displayFromStack();
		      Handlers.activityIndicator.indicateBusy(false);
		      // The buttons disabled above stay disabled until the owner's reconfigureButtons sets
		      // them again.
		      owner.reconfigureButtons(false);
}
}
