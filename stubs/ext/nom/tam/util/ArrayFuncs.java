// Stand-in for ext.nom.tam.util.ArrayFuncs (the archive's copy of
// nom.tam.util): flatten delegates to nom-tam-fits; flatten with bounds cuts
// a sub-array first. Bounds are one {first, last} pair per dimension,
// outermost first, inclusive; -1 takes the whole dimension.
package ext.nom.tam.util;

import java.lang.reflect.Array;

public final class ArrayFuncs {

  public static Object flatten(Object input) {
    return nom.tam.util.ArrayFuncs.flatten(input);
  }

  public static Object flatten(Object input, int[][] bounds) {
    return slice(input, bounds, 0);
  }

  // the flat array of the elements of a inside bounds[dim..]
  private static Object slice(Object a, int[][] bounds, int dim) {
    int first = 0;
    int last = Array.getLength(a) - 1;
    if (dim < bounds.length && bounds[dim][0] != -1) {
      first = bounds[dim][0];
      last = bounds[dim][1];
    }
    Class base = nom.tam.util.ArrayFuncs.getBaseClass(a);
    if (a.getClass().getComponentType().isPrimitive()) {
      Object out = Array.newInstance(base, last - first + 1);
      System.arraycopy(a, first, out, 0, last - first + 1);
      return out;
    }
    Object[] parts = new Object[last - first + 1];
    int size = 0;
    for (int i = first; i <= last; i++) {
      parts[i - first] = slice(Array.get(a, i), bounds, dim + 1);
      size += Array.getLength(parts[i - first]);
    }
    Object out = Array.newInstance(base, size);
    int offset = 0;
    for (int i = 0; i < parts.length; i++) {
      System.arraycopy(parts[i], 0, out, offset, Array.getLength(parts[i]));
      offset += Array.getLength(parts[i]);
    }
    return out;
  }
}
