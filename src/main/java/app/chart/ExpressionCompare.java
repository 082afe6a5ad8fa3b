package app.chart;

/**
 * The regression line of the first range's values on the second's, by function id: 315 SLOPE,
 * 311 INTERCEPT, 309 and 562 FORECAST (the line's value at the number the first argument gives).
 */
class ExpressionCompare extends PairSums {
    private final int mode;
    private final CellCalc context;
    private final NodeView argument;

    ExpressionCompare(int mode, CellCalc context, NodeView argument) {
        this.mode = mode;
        this.context = context;
        this.argument = argument;
    }

    @Override
    public NodeView neutralResult() {
        // First range y, second x: the slope is Sxy / Sxx over the second range.
        double slope = devXY() / devY();
        double intercept = (sx - slope * sy) / n;
        switch (mode) {
            case 315:
                return number(slope);
            case 311:
                return number(intercept);
            default:
                NodeView x = argument.getParent(context);
                if (x.getDepth() == 0) {
                    return x;
                }
                Double value = ArithmeticNode.number(x);
                return value == null ? ErrorValue.VALUE : number(intercept + slope * value);
        }
    }
}
