package app.core.common;

import java.lang.reflect.Array;

/** Array helpers. */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** A shallow copy of an array of any element type. */
    public static Object copy(Object array) {
        int length = Array.getLength(array);
        Object copy = Array.newInstance(array.getClass().getComponentType(), length);
        System.arraycopy(array, 0, copy, 0, length);
        return copy;
    }
}
