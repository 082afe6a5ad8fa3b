/*
 * Finds the x where scale·(1+x)^exponent + slope·(1+rate·x)·((1+x)^exponent − 1)/x + offset is
 * zero, using the RootFinder base with an exact derivative. create copies the five coefficients
 * into a new instance and iterates from the guess y. It returns the root as a number, or a
 * calculation error when findRoot fails.
 */
package app.chart;

class PowerTrendline extends RootFinder {
    private double exponent;
    private double scale;
    private double slope;
    private double offset;
    private double rate;

    static NodeView create(double p, double h, double k, double l, double m, double y) {
        PowerTrendline trend = new PowerTrendline();
        trend.exponent = p;
        trend.slope = h;
        trend.scale = k;
        trend.offset = l;
        trend.rate = m;
        // Iterate from the guess y with tolerance 1e-7 and at most 20 steps.
        if (!trend.findRoot(y, 1.0E-7d, 20)) {
            return ErrorValue.CALC_ERROR;
        }
        return new NumberValue(trend.root);
    }

    @Override // app.chart.RootFinder
    public double evaluate(double x) {
        double xp1p = Math.pow(1.0d + x, this.exponent);
        return this.scale * xp1p + this.slope * ((this.rate * x) + 1.0d) * (xp1p - 1.0d) / x + this.offset;
    }

    @Override // app.chart.RootFinder
    protected boolean rejectsPoint(double y, double x) {
        return false;
    }

    @Override // app.chart.RootFinder
    public double derivative(double x) {
        // Exact derivative of evaluate with (1+x)^(exponent−1) factored out. Both methods divide
        // by x, so x = 0 gives non-finite values.
        double xp1pm1 = Math.pow(1.0d + x, this.exponent - 1.0d);
        double smxs = this.slope / (x * x);
        return ((this.scale * this.exponent) + (this.exponent * this.slope * (this.rate + (1.0d / x))) + (-(this.slope / x)) + (-smxs)) * xp1pm1 + smxs;
    }

    @Override // app.chart.RootFinder
    protected boolean acceptsPoint(double y, double x) {
        return true;
    }
}
