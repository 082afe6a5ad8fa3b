package app.chart;

/**
 * Applies a line spacing amount to a measured line height, in points.
 */
class LineHeight {

    /** Mode 1 gives the amount itself; mode 0 scales the measured height by it. */
    static float compute(Range spacing, float measuredHeight) {
        if (spacing.mode == 1) {
            return spacing.value / 100.0F;
        }
        return measuredHeight * spacing.value / 100000.0F;
    }
}
