package app.chart.support;

/**
 * Array copies.
 */
public final class ArrayCopier {
    private ArrayCopier() {
    }

    /** A copy of the whole array. */
    public static byte[] copy(byte[] values) {
        return values.clone();
    }
}
