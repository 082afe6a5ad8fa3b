package app.chart;

final class MathUtils {
    private MathUtils() {
    }

    /** The quotient rounded up, for a non-negative dividend and positive divisor. */
    static int ceilDiv(int dividend, int divisor) {
        return (dividend + divisor - 1) / divisor;
    }
}
