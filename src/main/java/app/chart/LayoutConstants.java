package app.chart;

/**
 * Legend symbol sizes of a ChartModel chart, the values the AutoFitTextItem legend (TableLayout)
 * uses: a line symbol is MIN_WIDTH pixels wide, and a marker's radius is FILL_RATIO of the
 * symbol height.
 */
final class LayoutConstants {
    static final float MIN_WIDTH = 28.0F;
    static final float FILL_RATIO = 0.4F;

    private LayoutConstants() {
    }
}
