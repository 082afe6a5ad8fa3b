/*
 * Walks a band of sorted intervals, given by the parallel starts and ends arrays, inside a window
 * of step positions that begins at offset. Positions inside an interval yield filledValue and
 * others yield emptyValue. computeBounds finds which intervals overlap the window and clips the
 * first start and last end to it, keeping positions relative to offset. bind shifts offset when
 * the calculation's row or column changes and then recomputes the bounds. reset, isVisible and
 * hasIndex step or seek a cursor kept in curIdx, curPos, curStart and curEnd, and reversed chooses
 * whether rows or columns index the intervals.
 */
package app.chart;

import java.util.Arrays;

class IntervalCursor extends CellUtil
{
	/**
	 * Inclusive indexes into starts and ends of the first and last interval overlapping the
	 * window.
	 */
	private int startIdx, endIdx;
	// first start position in range, relative to the offset.
	private int firstStart;
	// last end position in range
	private int lastEnd;
	/**
	 * step is the window length, and spanCount is the number of overlapping intervals. curIdx,
	 * curStart and curEnd give the cursor's interval and its relative bounds.
	 */
	private int step, lastSeen, offset, spanCount, curPos, curStart, curEnd, curIdx;
	private int[] starts, ends;
	private boolean reversed;
	// follows the current row or column of the calculation
	private boolean hasBounds;
	private int count;
	private NodeView filledValue, emptyValue;

	/**
	 * Copies every field, so the new cursor starts where this one is. The starts and ends arrays
	 * are shared, not copied.
	 */
	IntervalCursor(IntervalCursor source)
	{
		this.emptyValue = source.emptyValue;
		this.filledValue = source.filledValue;
		count = source.count;
		starts = source.starts;
		ends = source.ends;
		reversed = source.reversed;
		step = source.step;
		hasBounds = source.hasBounds;
		lastSeen = source.lastSeen;
		offset = source.offset;
		startIdx = source.startIdx;
		endIdx = source.endIdx;
		spanCount = source.spanCount;
		firstStart = source.firstStart;
		lastEnd = source.lastEnd;
		this.curIdx = source.curIdx;
		this.curPos = source.curPos;
		this.curStart = source.curStart;
		this.curEnd = source.curEnd;
	}

	public IntervalCursor(NodeView emptyValue, NodeView filledValue, int mode,
			int[] starts,
			int[] ends, int offset, int span, boolean reversed, int lastSeen, boolean rowRelative)
	{
		this.emptyValue = emptyValue;
		this.filledValue = filledValue;
		this.count = mode;
		this.starts = starts;
		this.ends = ends;
		this.offset = offset;
		this.lastSeen = lastSeen;
		hasBounds = rowRelative;
		step = span;
		this.reversed = reversed;
		computeBounds();
	}

	private void computeBounds()
	{
		startIdx = Arrays.binarySearch(starts, 0, starts.length, offset);
		// Example: with starts {0,10}, ends {5,20} and offset 7, the search returns -2. That gives
		// index 0, whose end 5 is at or before 7, so startIdx becomes 1.
		if (startIdx < 0)
		{
			// -1 means offset lies before every start, so the first interval is used.
			if (startIdx == -1)
			{
				startIdx = 0;
			}
			else
			{
				startIdx = -startIdx - 2;
				if (ends[startIdx] <= offset)
				{
					startIdx++;
				}
			}
		}
		// Searches for step + offset, the first position past the window. Continuing the example
		// with step 5, key 12 returns -3, so endIdx = 1.
		endIdx = Arrays.binarySearch(starts, startIdx, starts.length, step+offset);
		if (endIdx < 0)
		{
			endIdx = -endIdx - 2;
		}
		else
		{
			// adjust for inclusive bounds.
			endIdx--;
		}
		if (startIdx <= endIdx)
		{
			spanCount = endIdx - startIdx + 1;
			// first start relative to the offset, not below zero
			firstStart = Math.max(starts[startIdx] - offset, 0);
			// The last end is clipped to the window: in the example, 20 - 7 = 13 becomes 5, and
			// firstStart is 10 - 7 = 3.
			lastEnd = Math.min(step, ends[endIdx] - offset);
		}
		else
		{
			// No interval overlaps. Span-dependent getters then answer -1 or emptyValue.
			spanCount = 0;
		}
	}

	@Override
	public int getFlags()
	{
		return spanCount > 0 ? lastEnd : -1;
	}

	@Override
	public boolean isLocked()
	{
		return hasBounds && reversed;
	}

	@Override
	public NodeView getCellAt(int row, int column)
	{
		// Converts the row or column to an absolute key and searches only the overlapping
		// intervals. With starts {0,10}, ends {5,20}, startIdx 1 and key 12, the search returns
		// -3, and ends[1] = 20 > 12, so the cell is filled.
		if (spanCount < 1) return emptyValue;
		int k = reversed ? row : column;
		k += offset;
		int idx = Arrays.binarySearch(starts, startIdx, startIdx + spanCount, k);
		
		if (idx < 0)
		{
			// not at the starts - check if in coordinate block at all.
			if (idx == -1 || ends[-idx - 2] <= k)
			return emptyValue;
		}
		return filledValue;
	}

	@Override
	public void bind(CellCalc c)
	{
		int lk;
		// Runs only when hasBounds is set. Moving from column 3 to 5 lowers offset by 2 before the
		// bounds are recomputed. An unchanged row or column returns early and keeps the cursor as
		// it is.
		if (!hasBounds) return;
		if (reversed)
		{
			lk = c.row;
			// get current row if working on columns.
			if (lk != lastSeen)
			{
				offset += lastSeen - lk;
			}
			else
				return;
		}
		else
		{
			lk = c.column;
			// get current column if working on rows.
			if (lk != lastSeen)
			{
				offset += lastSeen - lk;
			}
			else
				return;
		}
		lastSeen = lk;
		// adjust positions to new offsets.
		computeBounds();
	}

	@Override
	public boolean hasIndex(int k)
	{
		// Seeks relative position k, reusing the cursor. k equal to curPos answers at once. k
		// below curStart searches the intervals before curIdx, k at curEnd moves to the next
		// interval, and a larger k searches the intervals after curIdx. A k in a gap is moved to
		// the next interval's start, which becomes curPos. False means no interval is left, and
		// curPos is then -1.
		if (spanCount < 1) return false;
		if (k == curPos) return true;
		if (curIdx <= endIdx && k < curEnd)
		{
			if (k < curStart)
			{
				// The search range ends just before curIdx, since later intervals cannot start at
				// or below curStart.
				int arrayPos = Arrays.binarySearch(starts, startIdx, curIdx - startIdx + startIdx, k + offset);
				curIdx = arrayPos;
				if (arrayPos >= 0)
				{
					curStart = starts[arrayPos] - offset;
					curEnd = ends[arrayPos] - offset;
				}
				else
				{
					if (arrayPos == -1)
					{
						curIdx = 0;
						// k is before the first start searched, so the cursor jumps to the clipped
						// firstStart.
						k = curStart = firstStart;
						curEnd = ends[0] - offset;
					}
					else
					{
						curIdx = -arrayPos - 2;
						if ((curEnd = ends[curIdx] - offset) > k)
						{
							curStart = starts[curIdx] - offset;
						}
						else
						{
							curIdx++;
							k = curStart = starts[curIdx] - offset;
							curEnd = ends[curIdx] - offset;
						}
					}
				}
			}
		}
		else if (curIdx <= endIdx && k == curEnd)
		{
			curIdx++;
			// The last overlapping interval uses the clipped lastEnd instead of its raw end.
			if (curIdx < endIdx)
				curEnd = ends[curIdx] - offset;
			else if (curIdx <= endIdx)
				curEnd = lastEnd;
			else
			{
				curPos = -1;
				return false;
			}
			k = curStart = starts[curIdx] - offset;
		}
		else if (curIdx <= endIdx)
		{
			curIdx++;
			if (curIdx > endIdx)
			{
				curPos = -1;
				return false;
			}
			int arrayPos = Arrays.binarySearch(starts, curIdx, endIdx - curIdx + 1 + curIdx,
					k + offset);
			curIdx = arrayPos;
			if (arrayPos >= 0)
			{
				if (arrayPos < endIdx)
					curEnd = ends[arrayPos] - offset;
				else
					curEnd = lastEnd;
				k = curStart = starts[curIdx] - offset;
			}
			else
			{
				curIdx = -arrayPos - 2;
				// k falls in the gap after interval curIdx, so the cursor moves forward to the
				// following interval's start.
				if ((curEnd = ends[curIdx] - offset) <= k)
				{
					curIdx++;
					if (curIdx < endIdx)
						curEnd = ends[curIdx] - offset;
					else if (curIdx <= endIdx)
						curEnd = lastEnd;
					else
					{
						curPos = -1;
						return false;
					}
					k = curStart = starts[curIdx] - offset;
				}
				else
				{
					curStart = starts[curIdx] - offset;
				}
			}
		}
		else
		{
			// cursor is past the last interval: search the whole range
			int arrayPos = Arrays.binarySearch(starts, startIdx, spanCount + startIdx, k + offset);
			curIdx = arrayPos;
			if (arrayPos >= 0)
			{
				curEnd = arrayPos < endIdx ? ends[arrayPos] - offset : lastEnd;
				curStart = starts[curIdx] - offset;
			}
			else if (arrayPos == -1)
			{
				curIdx = 0;
				k = curStart = firstStart;
				curEnd = ends[0] - offset;
			}
			else
			{
				curIdx = -arrayPos - 2;
				if ((curEnd = ends[curIdx] - offset) <= k)
				{
					curIdx++;
					if (curIdx < endIdx)
						curEnd = ends[curIdx] - offset;
					else if (curIdx <= endIdx)
						curEnd = lastEnd;
					else
					{
						curPos = -1;
						return false;
					}
					k = curStart = starts[curIdx] - offset;
				}
				else
				{
					curStart = starts[curIdx] - offset;
				}
			}
		}
		curPos = k;
		return true;
	}

	@Override
	public int getMode()
	{
		return count;
	}

	@Override
	public ViewConfig withIndex(int offset)
	{
		// Only a reversed cursor turns a row offset into a constant node; otherwise this cursor is
		// returned unchanged.
		if (!reversed) return this;
		NodeView node = getCellAt(offset, 0);
		return new ConstantIterator(node);
	}

	@Override
	public ViewConfig withSource(CellCalc c)
	{
		// Returns a copy so its cursor moves independently of this one.
		return new IntervalCursor(this);
	}

	@Override
	public boolean containsPoint(int row, int column)
	{
		return hasIndex(reversed ? row : column);
	}

	@Override
	public int getOffset()
	{
		return reversed ? step : 1;
	}

	@Override
	public ViewConfig withOffset(int offset)
	{
		if (reversed) return this;
		return new ConstantIterator(getCellAt(0, offset));
	}

	@Override
	public int getSpan()
	{
		return reversed ? 1 : step;
	}

	@Override
	public void reset()
	{
		// Places curPos one before firstStart so the first isVisible call lands on it. With no
		// spans, curPos is set to step, the same end value isVisible uses.
		curIdx = startIdx;
		if(spanCount < 1)
			curPos = step;
		else
		{
			curStart = firstStart;
			curEnd = curIdx < endIdx ? ends[curIdx] - offset : lastEnd;
			curPos = firstStart - 1;
		}
	}

	@Override
	public int getDepth()
	{
		// returns # of rows/or columns for the band
		return step;
	}

	@Override
	public boolean isVisible()
	{
		// Steps one position and jumps gaps. Intervals [3,5) and [8,10) with offset 0 and step 12
		// yield 3, 4, 8 and 9, then false with curPos set to 12.
		if (++curPos < curEnd)
			return true;
		curIdx++;
		if (curIdx < endIdx)
			curEnd = ends[curIdx] - offset;
		else if (curIdx == endIdx)
			curEnd = lastEnd;
		else
		{
			curPos = step;
			return false;
		}
		// continue at the start of the next interval.

		curStart = curPos = starts[curIdx] - offset;
		return true;
	}

	@Override
	public NodeView getCurrent()
	{
		return filledValue;
	}

	@Override
	public int getHeight()
	{
		return reversed ? 0 : curPos;
	}

	@Override
	public boolean isEnabled()
	{
		return step == 1;
	}

	@Override
	public int getAnchor()
	{
		return curPos;
	}

	@Override
	public NodeView getPrimary()
	{
		// A filled node is reported only when the window is one position long and an interval
		// overlaps it.
		return (step == 1) && spanCount > 0  ? filledValue : emptyValue;
	}

	@Override
	public boolean isDirty()
	{
		return true;
	}

	@Override
	public int getPadding()
	{
		return reversed ? curPos : 0;
	}

	@Override
	public int getMargin()
	{
		// Returns -1 without spans, else firstStart only when not reversed; getTotal gives the
		// reversed counterpart.
		return spanCount > 0 ? (reversed ? 0 : firstStart) : -1;
	}

	@Override
	public boolean isPinned()
	{
		return !reversed;
	}

	@Override
	public boolean isSelected()
	{
		return reversed;
	}

	@Override
	public int getRadius()
	{
		return spanCount > 0 ? (reversed ? lastEnd : 0) : -1;
	}

	@Override
	public int getStride()
	{
		return spanCount > 0 ? (reversed ? 0 : lastEnd) : -1;
	}

	@Override
	public int getTotal()
	{
		return spanCount > 0 ? (reversed ? firstStart : 0) : -1;
	}

	@Override
	public int getWeight()
	{
		return spanCount > 0 ? firstStart : -1;
	}

	@Override
	public NodeView getFocus()
	{
		return (step == 1) && spanCount > 0 ? filledValue : emptyValue;
	}

	@Override
	public boolean isActive()
	{
		return hasBounds && !reversed;
	}
}
