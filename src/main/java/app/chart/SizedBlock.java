package app.chart;

abstract class SizedBlock extends BaseCursor {
	protected int count;
	protected int size;
	protected int start;

	/**
	 * constantHeight takes start from the owner's row count (getOffset) and size from its column
	 * count (getSpan); otherwise the two are swapped.
	 */
	public SizedBlock(ViewConfig ownerTable, int count, boolean constantHeight) {
		super(ownerTable);
		this.count = count;
		if (constantHeight) {
			start = ownerTable.getOffset();
			size = ownerTable.getSpan();
		} else {
			start = ownerTable.getSpan();
			size = ownerTable.getOffset();
		}
	}

	@Override
	public void reset() {
		source.reset();
		position = 0;
		lastIndex = -1;
		dirtyFlag = true;
		resetFlag = true;
	}

	@Override
	public int getDepth() {
		// Example: count 3 over a size of 4 gives 12 cells.
		return count * size;
	}
}
