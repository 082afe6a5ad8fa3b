package app.chart;

/**
 *  A cell node that also keeps a set of bit flags and an index.
 */
class FlaggedCell extends LayoutNode
{
	private  int flags;
	int index = 0;

	/**
	 * Default cell constructor.
	 */
	FlaggedCell(Workbook3 context, TextNode value, int styleIndex)
	{
		super(context, value, styleIndex);
	}

	/**
	 * Copies the flags and index from another cell, then the base data.
	 * @param source The source cell.
	 * @param callback Passed on to the base copy.
	 */
	@Override
	void copyFrom(LayoutNode source, ResourceIdMapper callback)
	{
		// The source must be a FlaggedCell, or this cast throws ClassCastException.
		FlaggedCell cell = (FlaggedCell)source;
		this.flags = cell.flags;
		this.index = cell.index;

		super.copyFrom(source, callback);
	}
	
	boolean hasFlag(int styleFlag)
	{
		// True when any bit of styleFlag is set, not only when all of them are.
		return (styleFlag & flags) != 0;
	}
	
	void addFlag(int styleFlag)
	{
		flags = flags | styleFlag;
	}
}
