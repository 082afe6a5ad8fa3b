package app.chart;

/**
 * Answers from the CellCursor cache first and only falls back to the delegate on a miss. Every cell it
 * resolves is stored in the cache, so repeat reads of a position skip the delegate.
 */
class FilteredCursor extends DelegatingCursor {
	private CellCursor cache;
	private boolean hasPending;

	public FilteredCursor(ViewConfig view, CellCursor cache, CellCalc range) {
		super(view, range);
		this.cache = cache;
	}

	@Override
	public boolean isFinished() {
		return delegate.isFinished();
	}

	@Override
	public NodeView cellAt(int row, int col) {
		NodeView cell = cache.getCell(row, col);
		if (cell != null) {
			return cell;
		}

		// Cache miss: resolve through the delegate and remember the result under (row, col).
		NodeView inner = delegate.cellAt(row, col);
		int size = inner.sizeOfChecked(current, false);
		if (size == 3) {
			cell = inner.getParent(current);
		} else {
			// The inner view is unwrapped only while the delegate is not finished. After that it
			// is stored as it is.
			if (!delegate.isFinished())
				cell = inner.unwrap();
			else
				cell = inner;
			cell.setFlag(false);
		}
		cache.putCell(row, col, cell);
		return cell;
	}

	@Override
	public void setRange(CellCalc pRange) {
		super.setRange(pRange);
		cache.setRange(current);
	}

	@Override
	public boolean seekRow(int pRowIndex) {
		if (cache.seekRow(pRowIndex)) {
			if (cache.getCurrent() != null) {
				// hasPending means the cache answered without moving the delegate. The next call
				// to next() must first move the delegate to the cached position before stepping
				// it.
				hasPending = true;
				return true;
			}
			if (delegate.seekRow(pRowIndex)) {
				cache.setRow(delegate.lastRow());
				hasPending = false;
				return true;
			} else {
				cache.clearCurrent();
			}
		}

		return false;
	}

	@Override
	public int count() {
		return delegate.count();
	}

	@Override
	public ViewConfig subCursor(int rowIndex) {
		// The pinned check comes before the selected check here; columnSlice tests them in the
		// opposite order.
		if (delegate.isPinned())
			return this;
		if (delegate.isSelected()) {
			return new ConstantIterator(cellAt(rowIndex, 0));
		} else {
			return new FilteredCursor(delegate.subCursor(rowIndex), cache.forRow(rowIndex), current);
		}
	}

	@Override
	public ViewConfig withRange(CellCalc range) {
		ViewConfig view = delegate.withRange(range);
		return new FilteredCursor(view, cache.forView(view), range);
	}

	@Override
	public void setReversed(boolean pReversed) {
		delegate.setReversed(pReversed);
	}

	@Override
	public boolean moveCell(int ri, int ci) {
		if (cache.seekCell(ri, ci)) {
			if (cache.getCurrent() != null) {
				hasPending = true;
				return true;
			} else if (delegate.moveCell(ri, ci)) {
				cache.setPosition(delegate.currentRow(), delegate.currentColumn());
				hasPending = false;
				return true;
			} else {
				cache.clearCurrent();
			}
		}
		return false;
	}

	@Override
	public ViewConfig columnSlice(int colIndex) {
		if (delegate.isSelected()) {
			return this;
		} else if (delegate.isPinned()) {
			return new ConstantIterator(cellAt(0, colIndex));
		} else {
			return new FilteredCursor(delegate.columnSlice(colIndex), cache.forColumn(colIndex), current);
		}
	}

	@Override
	public ViewConfig findRange(CellCalc range) {
		// A cached view for this range is marked shared before it is handed out. Without one, this
		// cursor serves the range itself.
		ViewConfig view = cache.findView(range, delegate.count());
		if (view != null) {
			view.setShared(true);
			return view;
		}

		return this;
	}

	@Override
	public void clearState() {
		// The cache and the delegate are reset together so neither keeps a position the other has
		// dropped.
		cache.clear();
		delegate.clearState();
		hasPending = false;
	}

	@Override
	public boolean next() {
		if (cache.advance()) {
			if (cache.getCurrent() != null) {
				hasPending = true;
				return true;
			} else if (hasPending) {
				// The delegate is behind after cache hits, so realign it to the cache position
				// instead of stepping it.
				if (delegate.moveCell(cache.getRow(), cache.getColumn())) {
					cache.setPosition(delegate.currentRow(), delegate.currentColumn());
					hasPending = false;
					return true;
				}
			} else if (delegate.next()) {
				int localRow = delegate.currentRow();
				int localCol = delegate.currentColumn();

				// If the delegate lands behind the cache position (same row at an earlier column,
				// or an earlier row), move it forward. If it lands ahead, move the cache up to it.
				if (localRow == cache.getRow()) {
					if (localCol >= cache.getColumn()) {
						if (localCol > cache.getColumn()) {
							cache.setPosition(localRow, localCol);
						}

						return true;
					} else if (delegate.moveCell(cache.getRow(), cache.getColumn())) {
						cache.setPosition(delegate.currentRow(), delegate.currentColumn());
						return true;
					}
				} else if (localRow >= cache.getRow()) {
					cache.setPosition(localRow, localCol);
					return true;
				} else if (delegate.moveCell(cache.getRow(), cache.getColumn())) {
					cache.setPosition(delegate.currentRow(), delegate.currentColumn());
					return true;
				}
			}

			// Reached only when no source produced a position. Clearing the current cell keeps
			// currentCell() from returning a stale value.
			cache.clearCurrent();
		}

		return false;
	}

	@Override
	public NodeView currentCell() {
		// Same resolution as cellAt, but the result is kept as the cache's current cell instead of
		// under a position.
		if (cache.getCurrent() == null) {
			NodeView inner = delegate.currentCell();
			int size = inner.sizeOfChecked(current, false);
			NodeView cell;
			if (size == 3) {
				cell = inner.getParent(current);
			} else {
				if (!delegate.isFinished())
					cell = inner.unwrap();
				else
					cell = inner;
				cell.setFlag(false);
			}

			cache.setCurrent(cell);
		}

		return cache.getCurrent();
	}

	@Override
	public int currentColumn() {
		return cache.getColumn();
	}

	@Override
	public int lastRow() {
		return cache.getLastRow();
	}

	@Override
	public int currentRow() {
		return cache.getRow();
	}
}
