package app.chart;

/**
 * Which of two border lines that meet between two cells is drawn: the heavier one. Line styles
 * are the border style ids (0 none, 1 thin, 2 medium, 3 dashed, 4 dotted, 5 thick, 6 double, 7
 * hair, 8 medium dashed, 9 dash-dot, 10 medium dash-dot, 11 dash-dot-dot, 12 medium
 * dash-dot-dot, 13 slanted dash-dot).
 */
final class BorderMerge {
    /** Weight of each style id, lightest first. */
    private static final int[] WEIGHT = {0, 6, 11, 5, 2, 12, 13, 1, 10, 4, 9, 3, 7, 8};

    private BorderMerge() {
    }

    private static int weight(int style) {
        return style >= 0 && style < WEIGHT.length ? WEIGHT[style] : 0;
    }

    /** Whether the neighbour's line (style other) replaces this cell's line (style own). */
    static boolean isMergeable(int own, int other) {
        return weight(other) > weight(own);
    }
}
