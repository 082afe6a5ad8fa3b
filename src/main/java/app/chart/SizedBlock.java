package app.chart;

abstract class SizedBlock extends BaseCursor {
	protected int count;
	protected int size;
	protected int start;

	/**
	 * constantHeight takes start from the column count and size from the row count; otherwise the
	 * two are swapped.
	 */
	public SizedBlock(ViewConfig ownerTable, int count, boolean constantHeight) {
		super(ownerTable);
		this.count = count;
		if (constantHeight) {
			start = ownerTable.getColumnCount();
			size = ownerTable.getRowCount();
		} else {
			start = ownerTable.getRowCount();
			size = ownerTable.getColumnCount();
		}
	}

	@Override
	public void reset() {
		view.reset();
		position = 0;
		lastIndex = -1;
		dirtyFlag = true;
		resetFlag = true;
	}

	@Override
	public int getCellCount() {
		// Example: count 3 over a size of 4 gives 12 cells.
		return count * size;
	}
}
