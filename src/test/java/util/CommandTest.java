/*
 * Turns text written as Java calls into constructor or method calls on a given class through
 * Command.parse, then invokes them. A parenthesised argument list selects a constructor, and a
 * bare word such as CENTER resolves to the class's static field of that name. An argument list
 * that no constructor accepts is refused by parse itself with IOException, before anything is
 * invoked.
 */
package util;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.io.IOException;

import org.junit.Test;

/** The query form builds its layouts and widgets from the server's strings through Command.parse. */
public class CommandTest {

  @Test
  public void buildsALayoutFromItsArgumentString() throws Exception {
    GridLayout g = (GridLayout) Command.parse(GridLayout.class, null, "(2, 3)", Command.GET_CONSTRUCTOR).invokeConstructor();
    assertEquals(2, g.getRows());
    assertEquals(3, g.getColumns());
    // An empty string selects the no-argument constructor.
    assertTrue(Command.parse(BorderLayout.class, null, "", Command.GET_CONSTRUCTOR).invokeConstructor() instanceof BorderLayout);
  }

  @Test
  public void mapsWordsToStaticFieldsAndCallsMethods() throws Exception {
    Label l = (Label) Command.parse(Label.class, null, "(\"x\", CENTER)", Command.GET_CONSTRUCTOR).invokeConstructor();
    assertEquals("x", l.getText());
    assertEquals(Label.CENTER, l.getAlignment());
    Command.parse(Label.class, l, "setAlignment(RIGHT)", Command.GET_METHOD).invokeMethod();
    assertEquals(Label.RIGHT, l.getAlignment());
  }

  @Test(expected = IOException.class)
  public void refusesAConstructorThatDoesNotExist() throws Exception {
    Command.parse(GridLayout.class, null, "(\"a\")", Command.GET_CONSTRUCTOR);
  }
}
