/*
 * Contract for a position that can be resolved into coordinates, exposing its ras and dec fields
 * and a radius.
 */
package interfaces.ui;

import model.fields.Coordinates;
import model.fields.Field;

public interface PositionInterface {

  public Field getDecField();
  public Field getRasField();
  public double getRadius();
  public Coordinates getCoordinates();
  public void resolve();

}
