package app.chart.common.util;

import java.util.Random;

/** Random whole numbers (RANDBETWEEN). */
public final class RandomUtil {
    private RandomUtil() {
    }

    /** A random whole number from low to high, both included. */
    public static long between(Random random, int low, int high) {
        return low + (long) Math.floor(random.nextDouble() * ((long) high - low + 1));
    }
}
