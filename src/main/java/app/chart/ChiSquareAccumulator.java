/*
 * Sums (actual - expected)^2 / expected over pairs of observed and expected values into a
 * chi-square statistic, then passes it with the degrees of freedom to StatFunctions to build the
 * result.
 */
package app.chart;

/**
 * Accumulator for chi square statistic.
 */
class ChiSquareAccumulator implements PairFunction {
	/**
	 * Constructor.
	 */
	ChiSquareAccumulator(int degreesOfFreedom) {
		this.degreesOfFreedom = degreesOfFreedom;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NodeView neutralResult() {
		return StatFunctions.chiSquareResult(statistic, degreesOfFreedom);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NodeView combine(double actual, double expected) {
		++count;
		if (expected == 0) {
			return ErrorValue.DIV_ZERO;
		}
		double diff = actual - expected;
		// Each pair adds its term, so 12 against 10 adds 0.4. A null return lets the caller
		// continue, and an expected value of zero stops with a division error.
		statistic += diff * diff / expected;
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NodeView combineRepeated(double actual, double expected, int weight) {
		if (expected == 0) {
			return ErrorValue.DIV_ZERO;
		}
		count += weight;
		double diff = actual - expected;
		// Adds the same term multiplied by weight, so three copies of 12 against 10 add 1.2.
		statistic += diff * diff / expected * weight;
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public NodeView nonNumericResult() {
		return ErrorValue.NOT_AVAILABLE;
	}

	private int degreesOfFreedom;
	private double statistic = 0;
	private int count = 0;
}
