/*
 * Keeps a running count, sum and sum of squares, and derives the variance from them only when
 * getResult is called. Zeros, nulls and skipped entries raise the count without touching the sums.
 */
package app.chart;

/**
 * Accumulates values and computes their population or sample variance.
 */
class VarianceAggregator extends AccumulatorBase
{
	private int count = 0;
    private double sumOfSquares = 0, sum = 0;
	private boolean population = false;
	public VarianceAggregator( boolean population2, boolean countNA, boolean countStrings)
	{
		super( countNA, false, countStrings );
		population = population2;
	}
	
	@Override
	public NodeView getResult()
	{
		// With values 1, 2, 3 the sum is 6, the sum of squares 14 and the count 3; population
		// gives 14/3 - 4 ≈ 0.667 and sample gives (14 - 12) / 2 = 1. Too small a count returns the
		// division-by-zero error instead.
		double variance = 0.0;
		if ( this.population )
		{
			if ( count <= 0 )
				return ErrorValue.DIV_ZERO;
			double mean = sum / count;
			variance = sumOfSquares / count - mean * mean;
		}
		else
		{
			if ( count <= 1)
				return ErrorValue.DIV_ZERO;
			variance = ( sumOfSquares - ( sum / count * sum ) ) / ( count - 1);
		}
		return new NumberValue ( variance );
	}
	@Override
	protected NodeView accept( double v )
	{
		count++;
		if ( v!= 0.0)
		{
			sum += v;
			sumOfSquares += v*v;
		}
		return null;
	}
	/**
	 * Adds occurances copies of v at once: the sum grows by occurances*v and the sum of squares by
	 * occurances*v*v.
	 */
	@Override
	protected NodeView acceptWeighted( double v, int occurances )
	{
		count += occurances;
		if ( v != 0.0)
		{
			double weighted = occurances * v;
			sum += weighted;
			sumOfSquares += v*weighted;
		}
		return null;
	}
	@Override
	protected NodeView skip( int n )
	{
		count += n;
		return null;
	}
	@Override
	protected boolean skipsNulls()
	{
		// nulls are counted as zero values
		return false;
	}
	@Override
	protected NodeView acceptNull(  )
	{
		count++;
		return null;
	}
}
