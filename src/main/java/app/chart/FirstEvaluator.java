package app.chart;

/** Evaluates a function call cell by cell for one array argument: its values go into argument slot index. */
class FirstEvaluator extends AbstractSeriesRenderer
{
	private final int index;

	FirstEvaluator(CellCalc context, FunctionCall call, NodeView[] nodes, int row, int column, int index)
	{
		super(context, call, nodes, row, column);
		this.index = index;
	}

	@Override
	protected int slotOf(int view)
	{
		return index;
	}

	@Override
	public CombineStrategy copyFor(CellCalc context)
	{
		return context == null ? this : new FirstEvaluator(context, call, nodes.clone(), start, count, index);
	}
}
