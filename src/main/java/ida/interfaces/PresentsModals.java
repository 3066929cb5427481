/*
 * Shows a component as a modal and later dismisses it.
 */
package ida.interfaces;

import java.awt.Component;

public interface PresentsModals 
{
  public abstract void dismissModal();

  public abstract void switchToModal(Component component);
}
