package app.chart.common.util;

/**
 * Memory hints for readers of large inputs.
 */
public final class Memory {
    private Memory() {
    }

    /** Bytes of heap in use; with collectFirst a collection runs before it is measured. */
    public static long usedMemory(boolean collectFirst) {
        if (collectFirst) {
            release();
        }
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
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
