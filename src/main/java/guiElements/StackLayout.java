package guiElements;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Lays the components of a container out in one row (HORIZONTAL) or one
 * column (VERTICAL), with a margin on each side of every component.
 * <p>
 * A component is added with a constraint of blank separated words, in any
 * order and case: <code>Left</code>, <code>Right</code>, <code>Top</code>,
 * <code>Bottom</code>, <code>Center</code> (the default) place it;
 * <code>Wide</code>, <code>Tall</code> and <code>Fill</code> (both) stretch
 * it, with an optional weight <code>*n</code>; <code>Width=n</code> and
 * <code>Height=n</code> fix its size; <code>Flush</code> drops its margin.
 * <p>
 * Along the stack, stretched components share the space the others leave, in
 * proportion to their weights. When none stretches, the spare space goes into
 * equal gaps: before each centred component, before the first of a run of
 * Right/Bottom ones and after a trailing centred one. Across the stack a
 * stretched component takes the whole depth, the others are aligned.
 */
public class StackLayout implements LayoutManager2
{
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  /**
   * Positions along either axis: START is left or top, END is right or bottom.
   */
  static final int START = 0, CENTER = 1, END = 2;
  /**
   * Shared Spec for components added without a constraint; nothing in this class changes its
   * fields.
   */
  static final Spec DEFAULT = new Spec();

  int orientation;
  int margin;
  Hashtable specs = new Hashtable();

  /**
   * The sizes of the components met during the outermost size computation
   * (nested stacks would otherwise ask each other again and again); used
   * under the AWT tree lock only.
   */
  static Hashtable known;
  /**
   * Counts nested enter() calls: the first one creates known and the matching last leave() drops
   * it.
   */
  static int nesting;

  /** The constraint of one component. */
  static class Spec
  {
    int hPos = CENTER, vPos = CENTER;
    int hWeight, vWeight;
    /**
     * -1 means no fixed size. A weight of 0 means the component does not stretch on that axis.
     */
    int width = -1, height = -1;
    boolean flush;
  }

  public StackLayout()
  {
    this(HORIZONTAL);
  }

  public StackLayout(int orientation)
  {
    this(orientation, 2);
  }

  public StackLayout(int orientation, int margin)
  {
    this.orientation = orientation;
    this.margin = margin;
  }

  /**
   * A null constraint gives the defaults and unknown words are ignored. Later words override
   * earlier ones, so "left right" ends as right. A bad number after '*' or '=' throws
   * NumberFormatException; "Fill*2" sets both weights to 2.
   */
  static Spec parse(String constraint)
  {
    Spec s = new Spec();
    if (constraint == null)
      return s;
    StringTokenizer st = new StringTokenizer(constraint);
    while (st.hasMoreTokens()) {
      // Lower-casing lets "Width=30" match the "width=" prefix below.
      String word = st.nextToken().toLowerCase();
      int weight = 1;
      int star = word.indexOf('*');
      if (star >= 0) {
        weight = Integer.parseInt(word.substring(star + 1));
        word = word.substring(0, star);
      }
      if (word.equals("left"))
        s.hPos = START;
      else if (word.equals("right"))
        s.hPos = END;
      else if (word.equals("top"))
        s.vPos = START;
      else if (word.equals("bottom"))
        s.vPos = END;
      else if (word.equals("wide"))
        s.hWeight = weight;
      else if (word.equals("tall"))
        s.vWeight = weight;
      else if (word.equals("fill"))
        s.hWeight = s.vWeight = weight;
      else if (word.equals("flush"))
        s.flush = true;
      else if (word.startsWith("width="))
        s.width = Integer.parseInt(word.substring(6));
      else if (word.startsWith("height="))
        s.height = Integer.parseInt(word.substring(7));
    }
    return s;
  }

  public void addLayoutComponent(String name, Component comp)
  {
    specs.put(comp, parse(name));
  }

  public void addLayoutComponent(Component comp, Object constraints)
  {
    // Constraints must be a String or null; any other object throws ClassCastException.
    specs.put(comp, parse((String) constraints));
  }

  public void removeLayoutComponent(Component comp)
  {
    specs.remove(comp);
  }

  Spec spec(Component comp)
  {
    Spec s = (Spec) specs.get(comp);
    return s != null ? s : DEFAULT;
  }

  /**
   * The size a component asks for: the larger of the old minimumSize() (which
   * several widgets override alone) and getMinimumSize(), or of the preferred
   * size when it stretches; Width=/Height= win.
   */
  Dimension natural(Component c, Spec s)
  {
    // Only valid between enter() and leave(), because known is null outside them.
    Dimension[] k = (Dimension[]) known.get(c);
    if (k == null)
      known.put(c, k = new Dimension[2]);
    if (k[0] == null) {
      Dimension m = c.minimumSize();
      Dimension g = c.getMinimumSize();
      k[0] = new Dimension(Math.max(m.width, g.width), Math.max(m.height, g.height));
    }
    // This is a copy, so Width= and Height= never overwrite the cached size.
    Dimension d = new Dimension(k[0]);
    if (s.hWeight > 0 || s.vWeight > 0) {
      if (k[1] == null)
        k[1] = c.getPreferredSize();
      d.width = Math.max(d.width, k[1].width);
      d.height = Math.max(d.height, k[1].height);
    }
    if (s.width >= 0)
      d.width = s.width;
    if (s.height >= 0)
      d.height = s.height;
    return d;
  }

  static void enter()
  {
    if (nesting++ == 0)
      known = new Hashtable();
  }

  static void leave()
  {
    if (--nesting == 0)
      known = null;
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    synchronized (parent.getTreeLock()) {
      enter();
      try {
        return layoutSize(parent);
      } finally {
        leave();
      }
    }
  }

  Dimension layoutSize(Container parent)
  {
    boolean vertical = orientation == VERTICAL;
    int along = 0, across = 0;
    Component[] comps = parent.getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (!comps[i].isVisible())
        continue;
      Spec s = spec(comps[i]);
      Dimension d = natural(comps[i], s);
      // The margin applies on both sides, so it counts twice; Flush removes both.
      int m = s.flush ? 0 : 2 * margin;
      along += (vertical ? d.height : d.width) + m;
      across = Math.max(across, (vertical ? d.width : d.height) + m);
    }
    Insets in = parent.getInsets();
    if (vertical)
      return new Dimension(across + in.left + in.right, along + in.top + in.bottom);
    return new Dimension(along + in.left + in.right, across + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    // The minimum is the same as the preferred size, so a parent never squeezes this container
    // below it.
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent)
  {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent)
  {
    return 0.5f;
  }

  public void invalidateLayout(Container parent)
  {
  }

  public void layoutContainer(Container parent)
  {
    synchronized (parent.getTreeLock()) {
      enter();
      try {
        place(parent);
      } finally {
        leave();
      }
    }
  }

  void place(Container parent)
  {
    boolean vertical = orientation == VERTICAL;
    Insets in = parent.getInsets();
    Dimension size = parent.getSize();
    int length = vertical ? size.height - in.top - in.bottom : size.width - in.left - in.right;
    int depth = vertical ? size.width - in.left - in.right : size.height - in.top - in.bottom;
    Component[] comps = parent.getComponents();
    int n = comps.length;
    Spec[] s = new Spec[n];
    int[] len = new int[n], wid = new int[n], weight = new int[n], m = new int[n];
    int used = 0, weights = 0, slots = 0, last = -1, prev = START;
    for (int i = 0; i < n; i++) {
      if (!comps[i].isVisible())
        continue;
      s[i] = spec(comps[i]);
      Dimension d = natural(comps[i], s[i]);
      len[i] = vertical ? d.height : d.width;
      wid[i] = vertical ? d.width : d.height;
      // A fixed size along the stack cancels stretching on that axis, so "Wide Width=50" stays 50
      // wide in a row.
      weight[i] = vertical ? (s[i].height < 0 ? s[i].vWeight : 0) : (s[i].width < 0 ? s[i].hWeight : 0);
      m[i] = s[i].flush ? 0 : margin;
      // Stretched components add only their margins here; their length comes from the spare space
      // later.
      used += 2 * m[i] + (weight[i] > 0 ? 0 : len[i]);
      weights += weight[i];
      int pos = vertical ? s[i].vPos : s[i].hPos;
      // Gap slots: one before each centred component and one before the first of a run of END
      // components. Consecutive END ones share a single slot.
      if (pos == CENTER || (pos == END && prev != END))
        slots++;
      prev = pos;
      last = i;
    }
    if (last < 0)
      return;
    // A trailing centred component also gets a gap after it, which balances the centring.
    if ((vertical ? s[last].vPos : s[last].hPos) == CENTER)
      slots++;
    // Clamped at 0: when content is too long, components overflow the container instead of
    // shrinking.
    int spare = Math.max(length - used, 0);
    int x = 0, w = 0, gap = 0;
    prev = START;
    // Hidden components left s[i] null and are skipped; the loop stops at the last visible one.
    for (int i = 0; i <= last; i++) {
      if (s[i] == null)
        continue;
      int pos = vertical ? s[i].vPos : s[i].hPos;
      // Gaps are used only when nothing stretches; otherwise the stretched components take all the
      // spare space.
      if (weights == 0 && (pos == CENTER || (pos == END && prev != END))) {
        // Cumulative rounding keeps the sum exact. With spare 10 and 3 slots the gaps are 3, 3 and
        // 4.
        x += spare * (gap + 1) / slots - spare * gap / slots;
        gap++;
      }
      prev = pos;
      if (weight[i] > 0) {
        // Same rounding by weight. With spare 10 and weights 1 and 2 the lengths are 3 and 7.
        len[i] = spare * (w + weight[i]) / weights - spare * w / weights;
        w += weight[i];
      }
      int posAcross = vertical ? s[i].hPos : s[i].vPos;
      int y;
      // Stretching across applies only without a fixed size on that axis; it fills the depth
      // inside the margins.
      if ((vertical ? s[i].hWeight : s[i].vWeight) > 0 && (vertical ? s[i].width : s[i].height) < 0) {
        wid[i] = depth - 2 * m[i];
        y = m[i];
      } else if (posAcross == START)
        y = m[i];
      else if (posAcross == END)
        y = depth - m[i] - wid[i];
      else
        y = (depth - wid[i]) / 2;
      // The leading margin is added before placement and the trailing one after it, so flush
      // neighbours touch.
      x += m[i];
      if (vertical)
        comps[i].setBounds(in.left + y, in.top + x, wid[i], len[i]);
      else
        comps[i].setBounds(in.left + x, in.top + y, len[i], wid[i]);
      x += len[i] + m[i];
    }
  }
}
