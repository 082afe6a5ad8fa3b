/*
 * Static array helpers: a reflective length probe for nested arrays, and typed wrappers over
 * Arrays.fill, which fills from inclusive to exclusive and throws when the range is reversed or
 * out of bounds.
 */
package c.b.a.ac.util;

import java.lang.reflect.Array;
import java.util.Arrays;

public class ArrayHelper {
    /**
     * Follows element 0 down depth levels and returns that array's length; for int[3][5], depth 1
     * gives 5. An empty level has no element 0, so Array.get throws.
     */
    public static int getDimension(Object array, int depth) {
        if (depth == 0) {
            return Array.getLength(array);
        }
        Object nested = Array.get(array, 0);
        return getDimension(nested, depth - 1);
    }

    public static void fill(byte[] array, int from, int to, byte value) {
        Arrays.fill(array, from, to, value);
    }

    public static void fill(char[] array, int from, int to, char value) {
        Arrays.fill(array, from, to, value);
    }

    public static void fill(double[] array, int from, int to, double value) {
        Arrays.fill(array, from, to, value);
    }

    public static void fill(int[] array, int from, int to, int value) {
        Arrays.fill(array, from, to, value);
    }

    public static void fill(Object[] array, int from, int to, Object value) {
        Arrays.fill(array, from, to, value);
    }

    public static void fill(boolean[] array, int from, int to, boolean value) {
        Arrays.fill(array, from, to, value);
    }
}
