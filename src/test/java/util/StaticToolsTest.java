/*
 * Feeds fixed strings to StaticTools and compares exact results. Query text is split into value
 * and operator, ranges and comma lists; user wildcards become a LIKE pattern; and text is edited
 * literally, wrapped to a width or padded.
 */
package util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The query syntax the form's constrainors read, and the text helpers of the exports. */
public class StaticToolsTest {

  @Test
  public void splitsOperatorsRangesAndLists() {
    // The value comes first and the operator second, so "<= 5" gives [5, <=]. Text with no
    // operator gets "=", and a range gives [low, .., high].
    assertEquals(Arrays.asList("5", "<="), StaticTools.parseOperator("<= 5"));
    assertEquals(Arrays.asList("2", ">"), StaticTools.parseOperator(">2"));
    assertEquals(Arrays.asList("7", "="), StaticTools.parseOperator("7"));
    assertEquals(Arrays.asList("1.5", "..", "3"), StaticTools.parseOperator("1.5..3"));
    Vector items = StaticTools.parseMultiple("1..3, >5 ,7", ",");
    assertEquals(Arrays.asList("1..3", ">5", "7"), items);
    // A single item with no separator gives null, not a one-element vector.
    assertNull(StaticTools.parseMultiple("1..3", ","));
  }

  @Test
  public void turnsUserWildcardsIntoALikePattern() {
    assertEquals("%ngc%", StaticTools.setWildCards("ngc*"));
    // * becomes % and ? becomes _, and the whole pattern is also wrapped in %, which is why "ngc*"
    // gives "%ngc%".
    assertEquals("%m_1%", StaticTools.setWildCards("m?1"));
  }

  @Test
  public void editsTextLiterallyAndInFixedWidths() {
    assertEquals("3-2-1", StaticTools.replaceAll("3.2.1", ".", "-"));
    assertEquals("a-b.c", StaticTools.replace("a.b.c", ".", "-"));
    // At width 8, "one two" (7 characters) fits but adding " three" does not, so the line breaks
    // there; the blank line already in the text is kept.
    assertEquals("one two\nthree\n\nfour", StaticTools.split("one two three\n\nfour", 8));
    assertEquals("ab  ", StaticTools.fixStringSize("ab", 4, false));
    assertEquals("  ab", StaticTools.fixStringSize("ab", 4, true));
    assertEquals("abc", StaticTools.fixStringSize("abcdef", 3, false));
    assertEquals("12.35", StaticTools.floatString(12.345f, 2));
  }
}
