package app.chart;

/** Evaluates a function call cell by cell when its first count arguments are arrays: the index-th view's values go into slot index. */
class FullEvaluator extends AbstractSeriesRenderer
{
	private final int length;

	FullEvaluator(CellCalc context, FunctionCall call, NodeView[] nodes, int row, int column, int length)
	{
		super(context, call, nodes, row, column);
		this.length = length;
	}

	@Override
	protected int slotOf(int index)
	{
		return index;
	}

	@Override
	public CombineStrategy copyFor(CellCalc context)
	{
		return context == null ? this : new FullEvaluator(context, call, nodes.clone(), start, count, length);
	}
}
