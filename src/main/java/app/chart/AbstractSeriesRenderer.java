package app.chart;

abstract class AbstractSeriesRenderer
	implements Evaluator
{

	public AbstractSeriesRenderer(CellCalc context, FunctionCall s, NodeView nodes[], int level, int r)
	{
		this.context = context;
		// Keeps the name and type of s but swaps in the given nodes; the original arguments stay
		// in sourceNodes.
		call = new FunctionCall(s.getName(), s.getType(), nodes);
		sourceNodes = s.getArguments();
		this.nodes = nodes;
		start = level;
		count = r;
		enabled = false;
	}

	@Override
	public void setEnabled(boolean flag)
	{
		enabled = flag;
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public int getType()
	{
		return 6;
	}

	@Override
	public void copyFrom(CellCalc context1)
	{
		// Only row and column are copied, and nothing happens when both refer to the same context.
		if (context1 != context)
		{
			context.row = context1.row;
			context.column = context1.column;
		}
	}

	/** The argument slot the value of the index-th combined view goes into. */
	protected abstract int slotOf(int index);

	/** Puts the value into its argument slot; the cell's result comes once every view is in. */
	@Override
	public boolean accept(int index, NodeView value)
	{
		nodes[slotOf(index)] = value;
		return false;
	}

	@Override
	public boolean apply(NodeView first)
	{
		return accept(0, first);
	}

	@Override
	public boolean multiply(NodeView second)
	{
		return accept(1, second);
	}

	/** The value of the call over the values put in. */
	@Override
	public NodeView finish()
	{
		return call.getParent(context);
	}

	@Override
	public NodeView getResult()
	{
		return finish();
	}

	@Override
	public NodeView getFallback(boolean last)
	{
		return finish();
	}

	@Override
	public boolean isFinal()
	{
		return true;
	}

	protected CellCalc context;
	protected FunctionCall call;
	protected NodeView sourceNodes[];
	protected NodeView nodes[];
	protected int start;
	protected int count;
	protected boolean enabled;
}
