/*
 * Checks that ObserVector paging over an ObsList shows an entry once when the view's step lands on
 * it, and that ObsKeys equality and hashing ignore mark and description.
 */
package model.vector;

import static org.junit.Assert.*;

import java.util.Vector;

import model.fields.Field;

import org.junit.Test;

/** The observations of a results page, and the keys that tell observations apart. */
public class ObsListTest {

  /**
   * The same one-field vector, holding obs.obsno, is passed as both of the first two arguments;
   * only obsno and description vary.
   */
  private static ObsKeys keys(Object obsno, String description) {
    Vector key = new Vector();
    key.addElement(new Field("obs", "obsno", obsno));
    return new ObsKeys(key, key, new Vector(), new Vector(), new OrderedHashtable(), "obsKeys", 0, description, ",", false, false,
        true, true, false);
  }

  @Test
  public void aPageWhoseStepLandsOnTheLastObservationShowsItOnce() {
    ObsList all = new ObsList();
    for (int i = 0; i < 3; i++) all.addElement(keys(new Integer(i), "Observations"), i);
    // Step 2 over three entries picks positions 0 and 2. The bound 10 lies past the end, yet the
    // last entry appears only once.
    ObserVector page = new ObserVector(all, new ObsView(0, 10, 2));
    assertEquals(2, page.size());
    assertSame(all.lastElement(), page.lastElement());
  }

  @Test
  public void equalObservationsHashAlikeWhateverTheirMarkOrDescription() {
    ObsKeys a = keys(new Integer(19501102), "Observations"), b = keys(new Integer(19501102), "Basket");
    // Only b is marked, so equality and the hash must not depend on the mark.
    b.mark();
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
  }
}
