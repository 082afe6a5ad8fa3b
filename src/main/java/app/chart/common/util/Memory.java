package app.chart.common.util;

/**
 * Memory hints for readers of large inputs.
 */
public final class Memory {
    private Memory() {
    }

    /** Asks the runtime to drop unreachable objects (after a large input is read). */
    public static void release() {
        System.gc();
    }

    /** Asks the runtime to finish pending finalization so the freed space can be reused. */
    public static void compact() {
        System.runFinalization();
    }
}
