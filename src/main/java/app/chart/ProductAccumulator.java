/*
 * Multiplies the values fed to it into a running product. A zero, a skipped entry or a null fixes
 * the product at 0, and every later input call returns BoolExpression.ZERO without multiplying.
 */
package app.chart;

class ProductAccumulator extends AccumulatorBase {
    private double product = 1.0D;
    private boolean zeroed = false;
    /**
     * Without this flag an empty run would report the starting product of 1; with no input,
     * getResult gives NumberValue.ZERO instead.
     */
    private boolean touched = false;

    public ProductAccumulator(boolean option) {
        super(false, false, option);
    }

    @Override
    public NodeView getResult() {
        return this.touched ? new NumberValue(this.product) : NumberValue.ZERO;
    }

    @Override
    protected NodeView accept(double value) {
        this.touched = true;
        if (this.zeroed) {
            return BoolExpression.ZERO;
        } else if (value == 0.0D) {
            this.zeroed = true;
            this.product = 0.0D;
            return BoolExpression.ZERO;
        } else {
            this.product *= value;
            return null;
        }
    }

    @Override
    protected NodeView acceptWeighted(double value, int count) {
        this.touched = true;
        if (this.zeroed) {
            return BoolExpression.ZERO;
        } else if (value == 0.0D) {
            this.zeroed = true;
            this.product = 0.0D;
            return BoolExpression.ZERO;
        } else {
            // A value repeated count times is applied in one step: value 3 with count 2 multiplies
            // the product by 9.
            this.product *= Math.pow(value, (double)count);
            return null;
        }
    }

    @Override
    protected NodeView skip(int code) {
        this.touched = true;
        this.zeroed = true;
        this.product = 0.0D;
        return BoolExpression.ZERO;
    }

    @Override
    protected boolean skipsNulls() {
        // True only once the product has been fixed at 0.
        return this.zeroed;
    }

    @Override
    protected NodeView acceptNull() {
        this.touched = true;
        this.zeroed = true;
        this.product = 0.0D;
        return BoolExpression.ZERO;
    }
}
