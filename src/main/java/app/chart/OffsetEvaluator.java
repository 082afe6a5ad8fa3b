package app.chart;

/** Evaluates a function call cell by cell when its array arguments are the length slots from first on. */
class OffsetEvaluator extends AbstractSeriesRenderer
{
	private final int first;
	private final int length;

	OffsetEvaluator(CellCalc context, FunctionCall call, NodeView[] nodes, int row, int column, int first, int length)
	{
		super(context, call, nodes, row, column);
		this.first = first;
		this.length = length;
	}

	@Override
	protected int slotOf(int index)
	{
		return first + index;
	}

	@Override
	public CombineStrategy copyFor(CellCalc context)
	{
		return context == null ? this : new OffsetEvaluator(context, call, nodes.clone(), start, count, first, length);
	}
}
