/*
 * Builds small ViewVectors from RetrieveVectors whose descriptors differ only in keys id, name and
 * selected lines, then checks equality and lookup. Equality needs the same length and matching
 * descriptors position by position, so a changed line list anywhere breaks it. Lookup matches by
 * catalogue rather than by selected lines. A view with other columns of a catalogue already
 * present finds the stored view, while a view of an absent catalogue is not contained and comes
 * back as itself.
 */
package model.vector;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** ServerRequest sends only the ObsView when two view vectors are equal; Model matches views by catalogue. */
public class ViewVectorTest {

  /**
   * Every view gets the same ObsView(0, 10, 10) and empty key tables, so the keys id, descriptor
   * name and selected lines are the only things that vary.
   */
  private static RetrieveVector view(String keysId, String name, String[] lines) {
    ObsKeys keys = new ObsKeys(new Vector(), new Vector(), new Vector(), new Vector(), new OrderedHashtable(),
        keysId, 0, keysId, ",", false, false, true, true, false);
    DesiredFieldDescriptor d = new DesiredFieldDescriptor(name, keys);
    d.setSelectedItems(lines);
    return new RetrieveVector(new ObsView(0, 10, 10), d);
  }

  private static ViewVector views(RetrieveVector[] r) {
    ViewVector v = new ViewVector();
    for (int i = 0; i < r.length; i++) v.addElement(r[i]);
    return v;
  }

  @Test
  public void equalWhenTheDescriptorsMatchOneByOne() {
    String[] main = {"Main"};
    ViewVector a = views(new RetrieveVector[] {view("obsKeys", "Observations", main), view("propKeys", "Proposals", main)});
    ViewVector b = views(new RetrieveVector[] {view("obsKeys", "Observations", main), view("propKeys", "Proposals", main)});
    assertTrue(a.equals(b));
    // A shorter vector is unequal even though its one element matches a's first.
    assertFalse(a.equals(views(new RetrieveVector[] {view("obsKeys", "Observations", main)})));
    assertFalse(a.equals(views(new RetrieveVector[] {view("obsKeys", "Observations", main),
        view("propKeys", "Proposals", new String[] {"Main", "Extra"})})));
  }

  @Test
  public void findsTheViewOfTheSameCatalogueAndNamesTheKeyView() {
    RetrieveVector obs = view("obsKeys", "Observations", new String[] {"Main"});
    ViewVector v = views(new RetrieveVector[] {obs, view("propKeys", "Proposals", new String[] {"Main"})});
    RetrieveVector otherColumns = view("obsKeys", "Observations", new String[] {"Main", "Extra"});
    RetrieveVector otherCatalogue = view("pubKeys", "Publications", new String[] {"Main"});

    // Expects the main keys to be obsKeys, the keys of obs, which was added first.
    assertEquals("obsKeys", v.getMainKeys().getId());
    assertTrue(v.containsRetrieveVector(otherColumns));
    assertSame(obs, v.getRetrieveVector(otherColumns));
    assertFalse(v.containsRetrieveVector(otherCatalogue));
    // With no matching catalogue, getRetrieveVector hands back its own argument rather than null.
    assertSame(otherCatalogue, v.getRetrieveVector(otherCatalogue));
  }
}
