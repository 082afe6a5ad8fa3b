package app.chart;

final class ChartUtil {
    private ChartUtil() {
    }

    /** A cell that lies before the range's first cell (a negative offset) is no part of it. */
    static boolean shouldIgnoreFragment(Displacement2 d) {
        return d.chunkX < 0 || d.chunkZ < 0;
    }
}
