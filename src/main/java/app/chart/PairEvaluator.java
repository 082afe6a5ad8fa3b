package app.chart;

/** Evaluates a function call cell by cell for two array arguments: the first view's values go into slot first, the second's into slot second. */
class PairEvaluator extends AbstractSeriesRenderer
{
	private final int first;
	private final int second;

	PairEvaluator(CellCalc context, FunctionCall call, NodeView[] nodes, int row, int column, int first, int second)
	{
		super(context, call, nodes, row, column);
		this.first = first;
		this.second = second;
	}

	@Override
	protected int slotOf(int index)
	{
		return index == 0 ? first : second;
	}

	@Override
	public CombineStrategy copyFor(CellCalc context)
	{
		return context == null ? this : new PairEvaluator(context, call, nodes.clone(), start, count, first, second);
	}
}
