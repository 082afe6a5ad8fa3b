package app.chart;

/**
 * The sums the two-range statistics are made of (count, the sums of x, y, x², y² and xy over the
 * pairs MatrixOps.compareSequences feeds); each subclass gives its result from them.
 */
abstract class PairSums implements PairFunction {
    double n;
    double sx;
    double sy;
    double sxx;
    double syy;
    double sxy;

    @Override
    public NodeView combine(double x, double y) {
        return combineRepeated(x, y, 1);
    }

    @Override
    public NodeView combineRepeated(double x, double y, int count) {
        n += count;
        sx += x * count;
        sy += y * count;
        sxx += x * x * count;
        syy += y * y * count;
        sxy += x * y * count;
        return null;
    }

    @Override
    public NodeView nonNumericResult() {
        return ErrorValue.DIV0;
    }

    /** The sum of squared deviations of x (n·Σx² − (Σx)², over n). */
    double devX() {
        return sxx - sx * sx / n;
    }

    double devY() {
        return syy - sy * sy / n;
    }

    double devXY() {
        return sxy - sx * sy / n;
    }

    /** value as a number, #DIV/0! when it is not a finite number. */
    static NodeView number(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) ? ErrorValue.DIV0 : new NumberValue(value);
    }
}
