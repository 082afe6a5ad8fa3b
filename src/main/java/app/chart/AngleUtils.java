package app.chart;

/** Helpers of the ChartModel error-bar and range layout (ChartLayout2). */
final class AngleUtils {

    private AngleUtils() {
    }

    /**
     * Whether the chart type draws its bars sideways (the 2-D bar types 6-8 and the 3-D ones), so
     * its error bars run across.
     */
    static boolean isCloseIndex(int type) {
        return type >= 6 && type <= 8 || Margins.isFlatKind(type);
    }

    /**
     * Whether the axis has a range to test values against: its upper bound (getRangeMin) lies above
     * its lower bound (getSpacing), as filterByAxisRange reads them.
     */
    static boolean isUsable(ChartAxis axis) {
        return axis.getRangeMin() > axis.getSpacing();
    }

    /** The value in the axis' display units: times ten to the units' power. */
    static double scaleValue(double value, int power) {
        return value * Math.pow(10.0, power);
    }
}
