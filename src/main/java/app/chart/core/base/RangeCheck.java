package app.chart.core.base;

/**
 * Keeps a date serial within the days a date can stand for: 0 (the day before 1900-01-01) to
 * 2958465 (9999-12-31). NaN becomes 0.
 */
public final class RangeCheck {
    private static final double LAST_DAY = 2958465.0;

    private RangeCheck() {
    }

    public static double toRange(double serial) {
        if (Double.isNaN(serial) || serial < 0.0) {
            return 0.0;
        }
        return Math.min(serial, LAST_DAY);
    }
}
