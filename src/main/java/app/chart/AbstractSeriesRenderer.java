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

	protected CellCalc context;
	protected FunctionCall call;
	protected NodeView sourceNodes[];
	protected NodeView nodes[];
	protected int start;
	protected int count;
	protected boolean enabled;
}
