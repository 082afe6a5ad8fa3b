package app.chart;

import c.b.a.ac.util.ArrayHelper;

/**
 * Single-column cursor over the non-empty rows of a view between start and last. Offsets are
 * relative to start. firstOffset -1 means there are no values, and equal offsets mean exactly one
 * value.
 */
class IntervalCursor2 extends BaseCalculator {
	private IndexIterator iterator;
	private int firstOffset;
	private int lastOffset;
	private FrameView view;
	private int start;
	private int last;
	/**
	 * This is the hint passed to indexOf. With a single value, -1 also means isVisible has not yet
	 * delivered it.
	 */
	private int searchHint = -1;
	private FrameEntry entry = new FrameEntry();

	public IntervalCursor2(CellCalc ctx, Sheet src, FrameView view,
			int start, int last) {
		super(ctx, src);
		int first = -1;
		this.view = view;
		this.start = start;
		this.last = last;
		int[] limits = new int[2];
		limits[0] = -1;
		limits[1] = -1;
		IndexIterator selected = null;
		int lastRowOffset;

		// limits receives the entry indexes that bound start..last. Without bounds the cursor
		// stays empty.
		if (view.findBounds(start, last, limits)) {
			// searchHint doubles as the scan position while the bounds are
			// located
			// iterate from lowest index
			IndexIterator firstIterator = this.view.createIterator(this.start,
					searchHint = limits[0], this.last, limits[1], false);
			int firstRow;
			boolean rescanned;

			// find first non-empty value
			if (this.view.getType(searchHint) == 0) {
				// The entry at limits[0] is known to be empty, so it is consumed before scanning.
				firstIterator.next();
				while (true) {
					int index = firstIterator.next();
					searchHint = index;
					if (index < 0) {
						iterator = null;
						firstRow = -1;
					} else {
						if (this.view.getType(index) == 0)
							continue;
						firstRow = (lastValue = this.view.readEntry(searchHint,
								entry, 7)).row;
						limits[0] = searchHint;
					}
					rescanned = true;
					break;
				}
			} else {
				firstRow = (lastValue = this.view.readEntry(searchHint, entry,
						7)).row;
				rescanned = false;
			}

			// if cell with non-empty value was found
			// we should process last limit as well
			if (firstRow > -1) {
				// The last non-empty row needs finding only when the bounds span more than one
				// entry.
				if (limits[1] > searchHint) {
					int lastRow;
					// find last non-empty value
					if (this.view.getType(limits[1]) != 0) {
						lastRow = this.view.getRow(limits[1]);
					} else {
						// use backward iterator to find previous non-empty
						// value
						IndexIterator lastIterator = this.view.createIterator(
								firstRow, searchHint, this.last, limits[1], true);
						lastIterator.next();
						while (this.view.getType(searchHint = lastIterator.next()) == 0) {
						}
						lastRow = this.view.getRow(searchHint);
						limits[1] = searchHint;
						// make the first index active again
						searchHint = limits[0];
						rescanned = true;
					}
					// After a rescan the bounds changed, so a new iterator is built over the
					// trimmed range. When firstRow equals lastRow none is needed, since a single
					// value is served without an iterator.
					if (rescanned) {
						if (firstRow < lastRow)
							selected = this.view.createIterator(firstRow,
									searchHint, lastRow, limits[1], false);
					} else {
						selected = firstIterator;
					}
					// Example: start 10 with non-empty rows 12 and 15 gives offsets 2 and 5.
					lastRowOffset = lastRow - this.start;
					first = firstRow - this.start;
				} else {
					first = firstRow - this.start;
					lastRowOffset = first;
					// the single value has not been delivered yet
					searchHint = -1;
				}
			} else {
				// No non-empty entry was found, so both offsets stay -1.
				selected = firstIterator;
				first = firstRow;
				lastRowOffset = -1;
			}
		} else {
			lastRowOffset = -1;
		}
		this.iterator = selected;
		this.firstOffset = first;
		this.lastOffset = lastRowOffset;
	}

	private IntervalCursor2(CellCalc ctx, Sheet src, FrameView view,
			int start, int last, int firstOffset, int lastOffset) {
		super(ctx, src);
		this.view = view;
		this.start = start;
		this.last = last;
		this.firstOffset = firstOffset;
		this.lastOffset = lastOffset;
		// A copy gets its own iterator over the same rows, so moving one cursor does not move the
		// other.
		if (lastOffset > -1)
			this.iterator = view
					.createRangeIterator(firstOffset + start, lastOffset + start, false);
	}

	@Override
	public int getFlags() {
		return lastOffset;
	}

	@Override
	public NodeView getCellAt(int i, int j) {
		// i is an offset from start, not an absolute row.
		if (i < firstOffset || i > lastOffset)
			return EmptyCell.INSTANCE;
		// With one value the result is built once and cached.
		if (firstOffset == lastOffset) {
			if (cachedResult != null)
				return cachedResult;
			else {
				cachedResult = buildDefaultResult();
				return cachedResult;
			}
		}
		// A negative result is minus the insertion point minus one. Keeping the hint speeds up
		// sequential lookups.
		int entryIndex = view.indexOf(i + start, searchHint);
		searchHint = entryIndex;
		if (entryIndex < 0) {
			searchHint = -entryIndex - 1;
			return EmptyCell.INSTANCE;
		}
		FrameEntry e = view.readEntry(entryIndex,
				entry, 4);
		return buildResult(e);
	}

	@Override
	public boolean hasIndex(int index) {
		if (firstOffset < 0)
			return false;
		// Any index at or before the first value rewinds to it. With a single value there is
		// nothing to rewind.
		if (index <= firstOffset) {
			if (firstOffset < lastOffset) {
				iterator.reset();
				FrameEntry fe = view.readEntry(iterator.next(),
						entry, decimals);
				lastValue = fe;

				cachedResult = null;
			}
			return true;
		} else if (index <= lastOffset) {
			// Seeks to the absolute row. isVisible then lands on the first non-empty row at or
			// after it.
			iterator.seek(index + start);
			return isVisible();
		} else
			return false;
	}

	@Override
	public ViewConfig withOffset(int index) {
		return this;
	}

	@Override
	public ViewConfig withSource(CellCalc c) {
		IntervalCursor2 result = new IntervalCursor2(c, source, view,
				start, last, firstOffset, lastOffset);
		result.copyFrom(this);
		result.searchHint = searchHint;
		return result;
	}

	@Override
	public boolean containsPoint(int offset, int index) {
		// There is only one column, so the column argument is ignored.
		return hasIndex(offset);
	}

	@Override
	public int getSpan() {
		return 1;
	}

	// get internal value reference
	public FrameEntry getEntry(int index, int offset) {
		// Returns null for offsets without a value. Otherwise the result is lastValue or is read
		// into the shared entry buffer, so a later read may change it.
		if (offset < firstOffset || offset > lastOffset)
			return null;
		if (firstOffset == lastOffset) {
			return lastValue;
		}
		int i = view.indexOf(offset + start, searchHint);
		searchHint = i;
		if (i < 0) {
			searchHint = -i - 1;
			return null;
		}
		return view.readEntry(searchHint, entry, decimals);
	}

	@Override
	public ViewConfig withIndex(int scale) {
		return new ErrorBarState(context, source, getEntry(0, scale));
	}

	@Override
	public int getOffset() {
		// The count is inclusive: start 10 and last 15 give 6 rows.
		return last - start + 1;
	}

	@Override
	public ViewConfig rebind(CellCalc ctx) {
		ViewConfig result;
		if (lastOffset < 0) {
			// With no values this is an all-empty matrix one column wide and getOffset() rows
			// tall.
			result = new FixedSizeMatrix(EmptyCell.INSTANCE, 8, 1, getOffset());
		} else {
			NodeView[] data;
			if (lastOffset == firstOffset) {
				if (cachedResult == null)
					cachedResult = buildDefaultResult();
				data = new NodeView[] { cachedResult };
			} else {
				// The slots cover only firstOffset..lastOffset, and ArrayMatrix is told to shift
				// by -firstOffset. Example: offsets 2..5 give 4 slots, and row start+3 goes to
				// data[1].
				data = new NodeView[lastOffset - firstOffset + 1];
				ArrayHelper.fill(data, 0, data.length, EmptyCell.INSTANCE);

				// use current cell iterator to define cells that has
				// values
				iterator.reset();

				int entryIndex;
				while ((entryIndex = iterator.next()) >= 0) {
					if (view.getType(entryIndex) != 0) {
						FrameEntry data1 = view.readEntry(entryIndex, entry, 5);
						data[data1.row - start - firstOffset] = buildResult(data1);
					}
				}
				// The loop ran the shared iterator to its end. Seeking past the current value lets
				// isVisible continue from where it was.
				FrameEntry fe = lastValue;
				if (fe != null)
					iterator.seek(fe.row + 1);
			}
			result = new SliceCursor(data, true, -firstOffset, getOffset(), 8,
					EmptyCell.INSTANCE, -1, false);
		}
		return result;
	}

	@Override
	public void reset() {
		// With a single value, clearing searchHint lets isVisible deliver it again.
		if (lastOffset > firstOffset) {
			iterator.reset();
		} else if (firstOffset > -1) {
			searchHint = -1;
		}
	}

	@Override
	public int getDepth() {
		return getOffset();
	}

	@Override
	public boolean isVisible() {
		if (firstOffset < 0)
			return false;
		if (firstOffset == lastOffset) {
			// The single value is delivered once, and searchHint > -1 marks it as delivered.
			if (searchHint > -1)
				return false;
			searchHint = 0;
			return true;
		}
		int ei = iterator.next();
		if (ei < 0)
			return false;
		// Empty entries are skipped. The method returns false once the iterator runs out.
		if (view.getType(ei) == 0) {
			while ((ei = iterator.next()) >= 0) {
				if (view.getType(ei) != 0)
					break;
			}
			if (ei < 0)
				return false;
		}
		FrameEntry fe = view.readEntry(ei, entry, decimals);
		lastValue = fe;
		// The current value changed, so any cached result is stale.
		cachedResult = null;
		return true;
	}

	@Override
	public int getPadding() {
		// Requires a current value. The result is relative to start.
		return lastValue.row - start;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public int getAnchor() {
		return lastValue.row - start;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getWeight() {
		return firstOffset;
	}

	@Override
	public boolean isSelected() {
		return true;
	}

	@Override
	public boolean isPinned() {
		return false;
	}

	@Override
	public int getStride() {
		return lastOffset < 0 ? -1 : 0;
	}

	@Override
	public int getRadius() {
		return lastOffset;
	}

	@Override
	public int getMargin() {
		return firstOffset < 0 ? -1 : 0;
	}

	@Override
	public int getTotal() {
		return firstOffset;
	}

}
