/*
 * Computes a numeric aggregate chosen by an integer code over a list of boxed Double values and
 * wraps the result as a NodeView. apply screens a zero count, then dispatches to one helper per
 * code. Each helper decides whether an empty or short list yields NumberValue.EMPTY or
 * ErrorValue.DIV_ZERO. Any element that is not a Double throws ClassCastException.
 */
package app.chart;

import java.util.ArrayList;

/**
 * Computes aggregate functions over a list of numbers.
 */
class AggregateFunctions
{
	/**
	 * Calculates the aggregate function's result based on the type.
	 * @param func The type of the aggregate function
	 * @param len The argument count
	 * @param args The numeric arguments
	 * @param retOnEmpty True to compute a result even when the argument count is zero
	 * @return The result node
	 */
	static NodeView apply(int func, int len, ArrayList args, boolean retOnEmpty)
	{
		// With retOnEmpty false, a zero len gives the empty cell for every code; with it true, the
		// helpers run and choose their own empty result.
		if (len == 0 && !retOnEmpty)
			return EmptyCell.INSTANCE;

		// Codes: 0 sum, 2 average, 3 max, 4 min, 5 product, 7 and 9 sample deviation and variance,
		// 8 and 10 population ones; unknown codes give the empty cell.
		switch (func)
		{
			case 2:
				return average(args, retOnEmpty);
			// Code 1 wraps the caller's len while code 6 wraps the list's own size, so the two
			// differ whenever len and args.size() disagree.
			case 1:
				return ValuesEqual.of(len);
			case 6:
				return ValuesEqual.of(args.size());
			case 3:
				return max(args);
			case 4:
				return min(args);
			case 7:
				return stdDev(args);
			case 8:
				return stdDevP(args);
			case 0:
				// Unlike the other helpers, sum has no empty check and yields 0 for an empty list.
				return new NumberValue(sum(args));
			case 9:
				return var(args);
			case 10:
				return varP(args);
			case 5:
				return product(args);
			default:
				return EmptyCell.INSTANCE;
		}
	}

	private static double sum(ArrayList args)
	{
		double ret = 0;
		for (int i = 0; i < args.size(); i++)
			ret += ((Double)args.get(i)).doubleValue();
		return ret;
	}

	private static NodeView average(ArrayList args, boolean retOnEmpty)
	{
		if (args.size() == 0)
		{
			if (retOnEmpty)
				return ErrorValue.DIV_ZERO;
			else
				return NumberValue.EMPTY;
		}
		else
		{
			double ret = 0;
			for (int i = 0; i < args.size(); i++)
				ret += ((Double)args.get(i)).doubleValue();
			ret /= args.size();
			return new NumberValue(ret);
		}
	}

	private static NodeView max(ArrayList args)
	{
		if (args.size() == 0)
		{
			return NumberValue.EMPTY;
		}
		else
		{
			// Seeding with the first element rather than 0 keeps all-negative lists correct: [-3,
			// -7] gives -3.
			double ret = ((Double)args.get(0)).doubleValue();
			for (int i = 1; i < args.size(); i++)
				if (((Double)args.get(i)).doubleValue() > ret)
					ret = ((Double)args.get(i)).doubleValue();
			return new NumberValue(ret);
		}
	}

	private static NodeView min(ArrayList args)
	{
		if (args.size() == 0)
		{
			return NumberValue.EMPTY;
		}
		else
		{
			double ret = ((Double)args.get(0)).doubleValue();
			for (int i = 1; i < args.size(); i++)
				if (((Double)args.get(i)).doubleValue() < ret)
					ret = ((Double)args.get(i)).doubleValue();
			return new NumberValue(ret);
		}
	}

	private static NodeView product(ArrayList args)
	{
		if (args.size() == 0)
		{
			return NumberValue.EMPTY;
		}
		else
		{
			double ret = 1;
			for (int i = 0; i < args.size(); i++)
				ret *= ((Double)args.get(i)).doubleValue();
			return new NumberValue(ret);
		}
	}

	private static NodeView stdDev(ArrayList args)
	{
		// The sample forms divide by n(n-1), so fewer than two values give DIV_ZERO.
		if (args.size() < 2)
			return ErrorValue.DIV_ZERO;

		double n = args.size();
		double sum = 0;
		double sum2 = 0;

		for (int i = 0; i < args.size(); i++)
		{
			double arg = ( (Double)args.get(i) ).doubleValue();
			sum += arg;
			sum2 += arg * arg;
		}

		// Single-pass form sqrt((n*sum2 - sum*sum)/(n(n-1))): for 2,4,4,4,5,5,7,9, n=8, sum=40 and
		// sum2=232, giving 256/56 ≈ 4.571, about 2.138.
		return new NumberValue(Math.sqrt((n*sum2-sum*sum)/(n*(n-1))));
	}

	private static NodeView stdDevP(ArrayList args)
	{
		if (args.size() < 1)
			return ErrorValue.DIV_ZERO;

		double n = args.size();
		double sum = 0;
		double sum2 = 0;

		for (int i = 0; i < args.size(); i++)
		{
			double arg = ( (Double)args.get(i) ).doubleValue();
			sum += arg;
			sum2 += arg * arg;
		}

		// The population form divides by n*n instead: the same data gives 256/64 = 4, so 2.
		return new NumberValue(Math.sqrt(((n*sum2-sum*sum))/(n*n)));
	}

	private static NodeView varP(ArrayList args)
	{
		if (args.size() < 1)
			return ErrorValue.DIV_ZERO;

		double n = args.size();
		double sum = 0;
		double sum2 = 0;

		for (int i = 0; i < args.size(); i++)
		{
			double arg = ( (Double)args.get(i) ).doubleValue();
			sum += arg;
			sum2 += arg * arg;
		}

		return new NumberValue(((n * sum2 - sum * sum)) / (n * n));
	}

	private static NodeView var(ArrayList args)
	{
		if (args.size() < 2)
			return ErrorValue.DIV_ZERO;

		double n = args.size();
		double sum = 0;
		double sum2 = 0;

		for (int i = 0; i < args.size(); i++)
		{
			double arg = ( (Double)args.get(i) ).doubleValue();
			sum += arg;
			sum2 += arg * arg;
		}

		return new NumberValue(((n * sum2 - sum * sum)) / (n * (n - 1)));
	}
}
