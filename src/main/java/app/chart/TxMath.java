package app.chart;

/**
 * Unit constants for shape properties.
 */
final class TxMath {
    /** English metric units per point: stored lengths are divided by it to give points. */
    static final double ROUND_ERROR = 12700.0;

    private TxMath() {
    }
}
