package app.chart;

/**
 * Conversions between degrees and radians.
 */
final class AngleMath {
    private AngleMath() {
    }

    static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }
}
