/*
 * Finds the value of the fourth argument to FinanceMath.couponBondPrice at which the price equals
 * offset, using the Newton iteration inherited from RootFinder. evaluate returns the price minus
 * offset. derivative is a central difference of width twice the step. Both tolerance checks test
 * only the absolute value of evaluate at the point.
 */
package app.chart;

class NewtonSolver extends RootFinder {
    private CalendarDate source;
    private CalendarDate target;
    private double value;
    private double periods;
    private int basis;
    private int frequency;
    private double offset;
    private double step;

    public NewtonSolver(CalendarDate source, CalendarDate target, double value, double offset, double periods, int basis, int frequency, double step) {
        this.source = source;
        this.target = target;
        this.value = value;
        this.periods = periods;
        this.basis = basis;
        this.frequency = frequency;
        this.offset = offset;
        this.step = step;
    }

    static NodeView solve(CalendarDate source, CalendarDate target, double value, double offset, double periods, int basis, int frequency, double step, double guess) {
        NewtonSolver solver = new NewtonSolver(source, target, value, offset, periods, basis, frequency, step);
        // The search uses a tolerance of 1e-7 and at most 20 iterations; if it fails to converge,
        // the result is the NUM error instead of a number.
        return solver.findRoot(guess, 1.0E-7d, 20) ? new NumberValue(solver.root) : ErrorValue.NUM;
    }

    @Override
    public double evaluate(double d) {
        return FinanceMath.couponBondPrice(this.source, this.target, this.value, d, this.periods, this.basis, this.frequency) - this.offset;
    }

    @Override
    protected boolean isWithinTolerance(double d, double tolerance) {
        return Math.abs(evaluate(d)) < tolerance;
    }

    // central difference approximation
    @Override
    public double derivative(double d) {
        // With a step of 0.0001, the price is evaluated at d plus and minus 0.0001 and the
        // difference is divided by 0.0002, so each derivative costs two price evaluations.
        return (evaluate(d + this.step) - evaluate(d - this.step)) / (this.step * 2.0d);
    }

    @Override
    protected boolean isWithinBound(double d, double tolerance) {
        return Math.abs(evaluate(d)) < tolerance;
    }
}
