package form;

/**
 * Implemented by panels that rebuild themselves when one of their choice
 * elements changes (ChoiceConstrainor, HPDPChoiceConstrainor call it).
 */
public interface PanelReconfiguration {

  /**
   * Called after the choice changes, so the panel rebuilds to match.
   */
  public void reconfigure();
}
