package app.chart;

/**
 * A cursor over a sheet's rows in a key range (a DataSource's viewport): moveNext steps to the
 * next row, seek moves to a key, and the current row is given as its key, its cell cursor
 * (FrameView) and its row wrapper (LinesEvent). advance, getRow and getCell are the names the
 * sheet classes call.
 */
abstract class SheetViewport extends ElementSource
{
	/** Moves so that the next row returned is the one of key, or the first past it. */
	public abstract void seek(int key);

	public abstract int currentIndex();

	public abstract FrameView currentRow();

	public abstract LinesEvent currentCellWrapper();

	public Object currentCell() {
		return currentCellWrapper();
	}

	@Override
	public Object current() {
		return currentCell();
	}

	/** Whether the viewport keeps itself in step with its source (a caching viewport does). */
	public boolean isReady() {
		return false;
	}

	/** Brings the viewport in step with rows added to its source. */
	public void refresh() {
	}

	/** Goes back to before the first row. */
	public void close() {
		reset();
	}

	/** Limits the walk to the keys from to to. */
	public void setRange(int from, int to) {
	}

	/** Called when a caching viewport finds its source changed while it was used. */
	public void reportUnsafeUse(int expectedVersion, int actualVersion) {
	}

	/**
	 * Whether moveNext goes on to the next row by itself after a ranged walk has finished a row
	 * (the viewports of the slice all do); a viewport that doesn't is rewound past the row.
	 */
	public boolean isWrapped() {
		return true;
	}

	/** Moves past the row of key (from the start for -1); limit is the walk's last key (-1: open). */
	public void rewind(int key, int limit) {
		reset();
		if (key >= 0)
			seek(key + 1);
	}

	/** The last key of the walk, -1 when open. */
	public int getBitLength() {
		return -1;
	}

	/**
	 * hasNext / next walk the rows as an iterator does; a row that hasNext or advance stepped onto
	 * stays pending (next returns it) until next takes it or the viewport moves elsewhere.
	 */
	private boolean pending;
	private int pendingIndex;

	public boolean advance() {
		boolean onRow = moveNext();
		pending = onRow;
		pendingIndex = onRow ? currentIndex() : -1;
		return onRow;
	}

	/** Whether a row is left, stepping onto it unless one is pending. */
	public boolean hasNext() {
		if (pending && currentIndex() == pendingIndex) {
			return true;
		}
		return advance();
	}

	/** The next row (the pending one, else the one hasNext steps onto). */
	public FrameView next() {
		hasNext();
		pending = false;
		return currentRow();
	}

	public FrameView getRow() {
		return currentRow();
	}

	public LinesEvent getCell() {
		return currentCellWrapper();
	}
}
