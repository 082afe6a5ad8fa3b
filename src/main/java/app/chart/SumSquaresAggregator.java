package app.chart;

class SumSquaresAggregator extends AccumulatorBase {

	public SumSquaresAggregator() {
		super(false, false, false);
	}

	/**
	 * Squares the inputs. With d = 3 and weight i = 2, the weighted call adds 18.
	 */
	@Override
	public Node result() {
		return new NumberValue(this.sumOfSquares);
	}

	@Override
	protected Node accumulate(double d) {
		this.sumOfSquares += d * d;
		return null;
	}

	@Override
	protected Node accumulateWeighted(double d, int i) {
		this.sumOfSquares += d * d * i;
		return null;
	}

	@Override
	protected Node skipInt(int i) {
		// Both the skip case and the empty case yield BoolExpression.NONE.
		return BoolExpression.NONE;
	}

	@Override
	protected boolean acceptsEmpty() {
		return true;
	}

	@Override
	protected Node emptyResult() {
		return BoolExpression.NONE;
	}

	private double sumOfSquares = 0.0D;
}
