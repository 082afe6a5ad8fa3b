/*
 * Comparison operators for formula evaluation: static factories hand out a fresh operator object
 * per call, and each operator resolves its two operand nodes against a CellCalc and yields
 * BoolExpression.TRUE or FALSE. The shared evaluate reduces an ordering comparison to a signed int
 * from a per-type comparison helper, and the subclass's test then decides on that sign. The two
 * equality operators skip that path and ask ValuesEqual directly. Each subclass also supplies its
 * op code, its printed symbol and a copy of itself.
 */
package app.chart;

import c.b.a.ac.util.Log;

abstract class Expression	extends Expression2		
{

	public static Expression greaterOrEqual()
	{
		return new GreaterOrEqualOp();
	}

	public static Expression greaterThan()
	{
		return new GreaterThanOp();
	}

	public static Expression lessOrEqual()
	{
		return new LessOrEqualOp();
	}

	public static Expression lessThan()
	{
		return new LessThanOp();
	}

	public static Expression notEqual()
	{
		return new NotEqualOp();
	}

	public static Expression equal()
	{
		return new EqualOp();
	}

	/**
	 * Only EqualOp and NotEqualOp override this to return true; the four ordering operators keep
	 * false.
	 */
	boolean isEquality()
	{
		return false;
	}

	/**
	 * Receives the sign-style result of the shared evaluate (negative, zero or positive) and maps
	 * it to a truth value, e.g. GreaterThanOp turns 1 into true and 0 into false.
	 */
	abstract boolean test(int i);

	@Override
	protected NodeView evaluate(CellCalc p)
	{
		// The left operand is resolved first, and a node of depth 0 is returned as the result
		// unchanged, so the right operand is never resolved in that case.
		NodeView node = left.getParent(p);

		if (node.getDepth() == 0)
			return node;

		NodeView nodea = this.right.getParent(p);

		if (nodea.getDepth() == 0)
		{
			return nodea;
		}

		int result;
		// The same node on both sides counts as equal without calling any helper, so >= and <=
		// give true and > and < give false.
		if (node == nodea)
		{
			result = 0;
		}
		else
		{
			// compare according to the type of the right operand
			switch (nodea.getDepth())
			{
				case 1:
					result = BooleanComparison.compare(node, ((BoolExpression)nodea).getValue(), p);
					break;
				case 3:
					result = NumberComparison.compare(node, ((NumberValue)nodea).getValue(), p);
					break;
				case 2:
					result = TextComparison.compare(node, ((TextValue)nodea).getValue(), p);
					break;
				case 10:
					result = EmptyComparison.compare(node, p);
					break;
				// Any other depth of the right operand is logged only when the render state is
				// enabled, then forces -1, so LessThanOp and LessOrEqualOp give true and the other
				// two ordering operators give false.
				default:
					if (p.calcStack.context.renderState.enabled)
					{
						Log.log("Unsupported node type to compare for Operator: " + nodea.getDepth());
					}
					result = -1;
			}
		}
		return test(result) ? BoolExpression.TRUE : BoolExpression.FALSE;
	}

	private static class EqualOp	extends Expression		
	{

		@Override
		boolean isEquality()
		{
			return true;
		}

		@Override
		public byte opCode()
		{
			return 11;
		}

		@Override
		boolean test(int i)
		{
			return i == 0;
		}

		@Override
		public void appendSymbol(StringBuilder stringbuilder,
				FormulaFormatContext formulaformatcontext)
		{
			stringbuilder.append("=");
		}

		@Override
		public Expression2 copy()
		{
			return new EqualOp();
		}

		/**
		 * Equality does not use the sign switch: both operands are still resolved left then right
		 * with the same depth-0 early return, and ValuesEqual alone decides.
		 */
		@Override
		protected NodeView evaluate(CellCalc p)
		{
			NodeView nodea = left.getParent(p);
			if (nodea.getDepth() == 0)
				return nodea;

			NodeView nodeb = right.getParent(p);
			if (nodeb.getDepth() == 0)
			{
				return nodeb;
			}
			else
			{
				return ValuesEqual.areEqual(nodea, nodeb, p) ? BoolExpression.TRUE : BoolExpression.FALSE;
			}
		}

		@Override
		public String symbol()
		{
			return "=";
		}
	}

	private static class NotEqualOp	extends Expression		
	{

		@Override
		boolean isEquality()
		{
			return true;
		}

		@Override
		public byte opCode()
		{
			return 14;
		}

		@Override
		boolean test(int i)
		{
			return i != 0;
		}

		@Override
		public void appendSymbol(StringBuilder stringbuilder,
				FormulaFormatContext formulaformatcontext)
		{
			stringbuilder.append("<>");
		}

		@Override
		public Expression2 copy()
		{
			return new NotEqualOp();
		}

		/**
		 * Same steps as EqualOp.evaluate with TRUE and FALSE swapped, so for any pair of resolved
		 * operands the two operators always give opposite answers.
		 */
		@Override
		protected NodeView evaluate(CellCalc p)
		{
			NodeView nodea = left.getParent(p);
			if (nodea.getDepth() == 0)
				return nodea;

			NodeView nodeb = right.getParent(p);
			if (nodeb.getDepth() == 0)
			{
				return nodeb;
			}
			else
			{
				return ValuesEqual.areEqual(nodea, nodeb, p) ? BoolExpression.FALSE : BoolExpression.TRUE;
			}
		}

		@Override
		public String symbol()
		{
			return "<>";
		}
	}

	private static class GreaterOrEqualOp	extends Expression		
	{

		@Override
		public byte opCode()
		{
			return 12;
		}

		@Override
		boolean test(int i)
		{
			return i >= 0;
		}

		@Override
		public void appendSymbol(StringBuilder stringbuilder,
				FormulaFormatContext formulaformatcontext)
		{
			stringbuilder.append(">=");
		}

		@Override
		public String symbol()
		{
			return ">=";
		}

		@Override
		public Expression2 copy()
		{
			return new GreaterOrEqualOp();
		}
	}

	private static class GreaterThanOp	extends Expression		
	{

		@Override
		public byte opCode()
		{
			return 13;
		}

		@Override
		boolean test(int i)
		{
			return i > 0;
		}

		@Override
		public void appendSymbol(StringBuilder stringbuilder,
				FormulaFormatContext formulaformatcontext)
		{
			stringbuilder.append(">");
		}

		@Override
		public String symbol()
		{
			return ">";
		}

		@Override
		public Expression2 copy()
		{
			return new GreaterThanOp();
		}
	}

	private static class LessOrEqualOp	extends Expression		
	{

		@Override
		public byte opCode()
		{
			return 10;
		}

		@Override
		boolean test(int i)
		{
			return i <= 0;
		}

		@Override
		public void appendSymbol(StringBuilder stringbuilder,
				FormulaFormatContext formulaformatcontext)
		{
			stringbuilder.append("<=");
		}

		@Override
		public String symbol()
		{
			return "<=";
		}

		@Override
		public Expression2 copy()
		{
			return new LessOrEqualOp();
		}
	}

	private static class LessThanOp	extends Expression		
	{

		@Override
		public byte opCode()
		{
			return 9;
		}

		@Override
		boolean test(int i)
		{
			return i < 0;
		}

		@Override
		public void appendSymbol(StringBuilder stringbuilder,
				FormulaFormatContext formulaformatcontext)
		{
			stringbuilder.append("<");
		}

		@Override
		public String symbol()
		{
			return "<";
		}

		@Override
		public Expression2 copy()
		{
			return new LessThanOp();
		}
	}

}
