package image;

import guiElements.HelpWindow;

import model.fields.Field;
import model.user.UserRegistration;
import model.vector.ObsKeys;

/**
 * Interface if class displays Fits files
 */
public interface DisplaysFitsFiles {
    /**
     * Displays an observation.
     */
    public void displayObservation(ObsKeys obsKeys);

    /**
     * Overload that also passes a Field. Implementations must provide both forms.
     */
    public void displayObservation(ObsKeys obsKeys, Field field);

    /**
     * Sets a reference to a Help Window.
     */
    public void setHelpFrame(HelpWindow helpFrame);

    /**
     * Sets a reference to the UserRegistration that this class might need.
     */
    public void setUserRegistration(UserRegistration userRegistration);


}
