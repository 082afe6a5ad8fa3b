package app.chart;

/** Evaluates a function call cell by cell for array arguments at scattered slots: the index-th view's values go into slot slots[index]. */
class SparseEvaluator extends AbstractSeriesRenderer
{
	private final int[] slots;

	SparseEvaluator(CellCalc context, FunctionCall call, NodeView[] nodes, int row, int column, int[] slots)
	{
		super(context, call, nodes, row, column);
		this.slots = slots;
	}

	@Override
	protected int slotOf(int index)
	{
		return slots[index];
	}

	@Override
	public CombineStrategy copyFor(CellCalc context)
	{
		return context == null ? this : new SparseEvaluator(context, call, nodes.clone(), start, count, slots);
	}
}
