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
	public boolean isReady() {
		return delegate.isReady();
	}

	@Override
	public NodeView getCellAt(int row, int col) {
		NodeView cell = cache.getCell(row, col);
		if (cell != null) {
			return cell;
		}

		// Cache miss: resolve through the delegate and remember the result under (row, col).
		NodeView inner = delegate.getCellAt(row, col);
		int size = inner.sizeOfChecked(current, false);
		if (size == 3) {
			cell = inner.getParent(current);
		} else {
			// The inner view is unwrapped only while the delegate is not finished. After that it
			// is stored as it is.
			if (!delegate.isReady())
				cell = inner.unwrap();
			else
				cell = inner;
			cell.setFlag(false);
		}
		cache.putCell(row, col, cell);
		return cell;
	}

	@Override
	public void bind(CellCalc pRange) {
		super.bind(pRange);
		cache.setRange(current);
	}

	@Override
	public boolean hasIndex(int pRowIndex) {
		if (cache.seekRow(pRowIndex)) {
			if (cache.getCurrent() != null) {
				// hasPending means the cache answered without moving the delegate. The next call
				// to isVisible() must first move the delegate to the cached position before stepping
				// it.
				hasPending = true;
				return true;
			}
			if (delegate.hasIndex(pRowIndex)) {
				cache.setRow(delegate.getAnchor());
				hasPending = false;
				return true;
			} else {
				cache.clearCurrent();
			}
		}

		return false;
	}

	@Override
	public int getMode() {
		return delegate.getMode();
	}

	@Override
	public ViewConfig withIndex(int rowIndex) {
		// The pinned check comes before the selected check here; withOffset tests them in the
		// opposite order.
		if (delegate.isPinned())
			return this;
		if (delegate.isSelected()) {
			return new ConstantIterator(getCellAt(rowIndex, 0));
		} else {
			return new FilteredCursor(delegate.withIndex(rowIndex), cache.forRow(rowIndex), current);
		}
	}

	@Override
	public ViewConfig withSource(CellCalc range) {
		ViewConfig view = delegate.withSource(range);
		return new FilteredCursor(view, cache.forView(view), range);
	}

	@Override
	public void release(boolean pReversed) {
		delegate.release(pReversed);
	}

	@Override
	public boolean containsPoint(int ri, int ci) {
		if (cache.seekCell(ri, ci)) {
			if (cache.getCurrent() != null) {
				hasPending = true;
				return true;
			} else if (delegate.containsPoint(ri, ci)) {
				cache.setPosition(delegate.getPadding(), delegate.getHeight());
				hasPending = false;
				return true;
			} else {
				cache.clearCurrent();
			}
		}
		return false;
	}

	@Override
	public ViewConfig withOffset(int colIndex) {
		if (delegate.isSelected()) {
			return this;
		} else if (delegate.isPinned()) {
			return new ConstantIterator(getCellAt(0, colIndex));
		} else {
			return new FilteredCursor(delegate.withOffset(colIndex), cache.forColumn(colIndex), current);
		}
	}

	@Override
	public ViewConfig rebind(CellCalc range) {
		// A cached view for this range is marked shared before it is handed out. Without one, this
		// cursor serves the range itself.
		ViewConfig view = cache.findView(range, delegate.getMode());
		if (view != null) {
			view.setAnimated(true);
			return view;
		}

		return this;
	}

	@Override
	public void reset() {
		// The cache and the delegate are reset together so neither keeps a position the other has
		// dropped.
		cache.clear();
		delegate.reset();
		hasPending = false;
	}

	@Override
	public boolean isVisible() {
		if (cache.advance()) {
			if (cache.getCurrent() != null) {
				hasPending = true;
				return true;
			} else if (hasPending) {
				// The delegate is behind after cache hits, so realign it to the cache position
				// instead of stepping it.
				if (delegate.containsPoint(cache.getRow(), cache.getColumn())) {
					cache.setPosition(delegate.getPadding(), delegate.getHeight());
					hasPending = false;
					return true;
				}
			} else if (delegate.isVisible()) {
				int localRow = delegate.getPadding();
				int localCol = delegate.getHeight();

				// If the delegate lands behind the cache position (same row at an earlier column,
				// or an earlier row), move it forward. If it lands ahead, move the cache up to it.
				if (localRow == cache.getRow()) {
					if (localCol >= cache.getColumn()) {
						if (localCol > cache.getColumn()) {
							cache.setPosition(localRow, localCol);
						}

						return true;
					} else if (delegate.containsPoint(cache.getRow(), cache.getColumn())) {
						cache.setPosition(delegate.getPadding(), delegate.getHeight());
						return true;
					}
				} else if (localRow >= cache.getRow()) {
					cache.setPosition(localRow, localCol);
					return true;
				} else if (delegate.containsPoint(cache.getRow(), cache.getColumn())) {
					cache.setPosition(delegate.getPadding(), delegate.getHeight());
					return true;
				}
			}

			// Reached only when no source produced a position. Clearing the current cell keeps
			// getCurrent() from returning a stale value.
			cache.clearCurrent();
		}

		return false;
	}

	@Override
	public NodeView getCurrent() {
		// Same resolution as getCellAt, but the result is kept as the cache's current cell instead of
		// under a position.
		if (cache.getCurrent() == null) {
			NodeView inner = delegate.getCurrent();
			int size = inner.sizeOfChecked(current, false);
			NodeView cell;
			if (size == 3) {
				cell = inner.getParent(current);
			} else {
				if (!delegate.isReady())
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
	public int getHeight() {
		return cache.getColumn();
	}

	@Override
	public int getAnchor() {
		return cache.getLastRow();
	}

	@Override
	public int getPadding() {
		return cache.getRow();
	}
}
