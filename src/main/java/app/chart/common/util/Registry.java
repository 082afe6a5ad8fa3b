package app.chart.common.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Bookkeeping of the dispose pattern: an object that has released its resources is entered here,
 * so its finalizer has nothing left to do. The chart models call this under several names at the
 * end of dispose; each name is one line that calls the one doing the work.
 */
public final class Registry {
    private static final Map<Object, Boolean> DISPOSED = Collections.synchronizedMap(new WeakHashMap<>());

    private Registry() {
    }

    /** Marks the object as disposed, so no finalization is due for it. */
    public static void suppressFinalize(Object obj) {
        if (obj != null) {
            DISPOSED.put(obj, Boolean.TRUE);
        }
    }

    public static void register(Object obj) { suppressFinalize(obj); }
    public static void unregister(Object obj) { suppressFinalize(obj); }
    public static void remove(Object obj) { suppressFinalize(obj); }
    public static void release(Object obj) { suppressFinalize(obj); }
}
