package util;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers for text, numbers and the query syntax of the form.
 */
public final class StaticTools {

  /**
   * One counter is shared by every nameComponents call, so numbers keep growing across trees.
   */
  static int nameCounter = 0;

  private StaticTools() {
  }

  /** Replaces every occurrence of <code>from</code> (literally) by <code>to</code>. */
  public static String replaceAll(String s, String from, String to) {
    StringBuffer out = new StringBuffer();
    int start = 0, i;
    // The search resumes after each match, so matches never overlap: replaceAll("aaa", "aa", "b")
    // gives "ba".
    while ((i = s.indexOf(from, start)) != -1) {
      out.append(s.substring(start, i)).append(to);
      start = i + from.length();
    }
    return out.append(s.substring(start)).toString();
  }

  /** Replaces the first occurrence of <code>from</code> by <code>to</code>. */
  public static String replace(String s, String from, String to) {
    int i = s.indexOf(from);
    if (i == -1)
      return s;
    return s.substring(0, i) + to + s.substring(i + from.length());
  }

  /** Word-wraps the text to lines of at most <code>width</code> characters, keeping its own line breaks. */
  public static String split(String text, int width) {
    StringBuffer out = new StringBuffer();
    // Newline tokens are kept so that blank lines and the text's own breaks survive.
    StringTokenizer lines = new StringTokenizer(text, "\n", true);
    while (lines.hasMoreTokens()) {
      String line = lines.nextToken();
      if (line.equals("\n")) {
        out.append('\n');
        continue;
      }
      int column = 0;
      // Runs of blanks collapse into one, and leading blanks are dropped.
      StringTokenizer words = new StringTokenizer(line, " ");
      while (words.hasMoreTokens()) {
        String word = words.nextToken();
        // A word longer than width is never cut; it starts a line of its own and overruns it. With
        // width 10, "aaaa bbbb cc" becomes "aaaa bbbb" and "cc".
        if (column > 0 && column + 1 + word.length() > width) {
          out.append('\n');
          column = 0;
        } else if (column > 0) {
          out.append(' ');
          column++;
        }
        out.append(word);
        column += word.length();
      }
    }
    return out.toString();
  }

  /** The number of times <code>c</code> occurs in <code>s</code>. */
  public static int howMany(String s, char c) {
    int n = 0;
    for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) == c)
        n++;
    return n;
  }

  /** Pads with blanks or truncates to exactly n characters; right-justified when <code>right</code>. */
  public static String fixStringSize(String s, int n, boolean right) {
    if (s.length() > n)
      return s.substring(0, n);
    return padString(s, n, right);
  }

  /** Pads with blanks to n characters, on the left when <code>left</code>. */
  public static String padString(String s, int n, boolean left) {
    StringBuffer blanks = new StringBuffer();
    // A string already n or more characters long gets no blanks.
    for (int i = s.length(); i < n; i++)
      blanks.append(' ');
    return left ? blanks + s : s + blanks;
  }

  /** The value with leading zeros to the given number of digits. */
  public static String zeroPad(int value, int digits) {
    String s = Integer.toString(value);
    while (s.length() < digits)
      s = "0" + s;
    return s;
  }

  /** The value with a fixed number of decimals. */
  public static String floatString(float f, int decimals) {
    // Going through Float.toString rounds the float's shortest decimal text, not its binary value,
    // so 2.675f with 2 decimals gives 2.68.
    return new BigDecimal(Float.toString(f)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toString();
  }

  /** An Integer, a Float (when exact enough) or a Double; null for null. */
  public static Object getNumericValue(String s) {
    if (s == null)
      return null;
    s = s.trim();
    try {
      // Integer is tried first, so "12" stays an Integer; decimals and values outside the int
      // range fall through.
      return new Integer(s);
    } catch (NumberFormatException e) {
    }
    // Text that is no number at all throws NumberFormatException here.
    double d = Double.parseDouble(s);
    Float f = new Float(d);
    // A Float is returned only when its text reads back as the same double: "1.5" gives a Float,
    // while "0.123456789" gives a Double because the float reads back as 0.12345679.
    if (Double.parseDouble(f.toString()) == d)
      return f;
    return new Double(d);
  }

  /** The trimmed items of a <code>delim</code> separated list, or null when there is a single item. */
  public static Vector parseMultiple(String s, String delim) {
    // Without the delimiter the result is null, not a one-item list. Every character of delim
    // separates items and empty items are dropped, so "a,,b" gives [a, b].
    if (s.indexOf(delim) == -1)
      return null;
    Vector items = new Vector();
    StringTokenizer st = new StringTokenizer(s, delim);
    while (st.hasMoreTokens()) {
      String item = st.nextToken().trim();
      if (item.length() > 0)
        items.addElement(item);
    }
    return items;
  }

  /**
   * Splits an entry of the query syntax: "a..b" gives [a, "..", b]; otherwise
   * [value, operator] with the operator one of =, !=, <, >, <=, >= ("=" when
   * none is given).
   */
  public static Vector parseOperator(String s) {
    Vector v = new Vector();
    s = s.trim();
    // Ranges are checked first, so "<1..5" is a range whose first part is "<1".
    int range = s.indexOf("..");
    if (range != -1) {
      v.addElement(s.substring(0, range).trim());
      v.addElement("..");
      v.addElement(s.substring(range + 2).trim());
      return v;
    }
    // Two-character operators come before their one-character prefixes, so "<=5" is not read as
    // "<" with "=5".
    String[] operators = {"<=", ">=", "!=", "<", ">", "="};
    // With no operator the result is "=". The value may end up empty, since ">=" gives ["", ">="].
    String op = "=";
    for (int i = 0; i < operators.length; i++)
      if (s.startsWith(operators[i])) {
        op = operators[i];
        s = s.substring(op.length()).trim();
        break;
      }
    v.addElement(s);
    v.addElement(op);
    return v;
  }

  /**
   * Turns an entered value into an SQL LIKE pattern: the user's wildcards
   * * and ? become % and _, and % is added around the value.
   */
  public static String setWildCards(String s) {
    // Any % and _ already present also act as wildcards; "ab*" gives "%ab%".
    s = s.replace('*', '%').replace('?', '_');
    if (!s.startsWith("%"))
      s = "%" + s;
    if (!s.endsWith("%"))
      s = s + "%";
    return s;
  }

  public static Vector arrayToVector(Object[] array) {
    Vector v = new Vector();
    for (int i = 0; i < array.length; i++)
      v.addElement(array[i]);
    return v;
  }

  /** Gives every unnamed component of the tree a unique name (class and counter), for GUI tests. */
  public static void nameComponents(Container container) {
    Component[] comps = container.getComponents();
    for (int i = 0; i < comps.length; i++) {
      // Names already set are kept, and every container is descended whether or not it was
      // renamed.
      if (comps[i].getName() == null)
        comps[i].setName(comps[i].getClass().getName() + "_" + (nameCounter++));
      if (comps[i] instanceof Container)
        nameComponents((Container) comps[i]);
    }
  }
}
