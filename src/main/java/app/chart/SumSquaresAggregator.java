/*
 * Accumulates the sum of squares of the values it is fed, counting a weighted value i times (3
 * with weight 2 adds 18). Skipped or null input yields BoolExpression.NONE, and getResult wraps
 * the total in a NumberValue.
 */
package app.chart;

class SumSquaresAggregator extends AccumulatorBase {

	public SumSquaresAggregator() {
		super(false, false, false);
	}

	@Override
	public NodeView getResult() {
		return new NumberValue(this.sumOfSquares);
	}

	@Override
	protected NodeView accept(double d) {
		this.sumOfSquares += d * d;
		return null;
	}

	@Override
	protected NodeView acceptWeighted(double d, int i) {
		this.sumOfSquares += d * d * i;
		return null;
	}

	@Override
	protected NodeView skip(int i) {
		return BoolExpression.NONE;
	}

	@Override
	protected boolean skipsNulls() {
		return true;
	}

	@Override
	protected NodeView acceptNull() {
		return BoolExpression.NONE;
	}

	private double sumOfSquares = 0.0D;
}
