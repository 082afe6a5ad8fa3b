/*
 * Tracks a sheet's pane split and active pane. start is the split column and length the split row.
 * rowCount and colCount give the far pane's first column and first row as offsets from the Sheet's
 * firstVisibleColumn and firstVisibleRow. resize validates a new split, sets the mode and the
 * sheet's first visible cells, then calls rebuildRecord to replace the sheet's selection list with
 * one entry per pane. shiftRows and shiftCells move the split and the sheet's pane records when
 * rows or columns are inserted or deleted.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import java.util.ArrayList;

public class SpanTracker {
	private int start;

	/**
	 * Active pane; it is 3 until set, and resize and rebuildRecord store 0, 1 or 2 here.
	 */
	private byte mode = 3;

	boolean modified = false;

	void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * Despite the names, rowCount is the column offset and colCount the row offset; see
	 * setLeftColumn and setTopRow.
	 */
	private int rowCount;
	private int colCount;
	/**
	 * Stored as a short, so split rows above 32767 do not keep their value.
	 */
	private short length;
	private Sheet sheet;

	byte getMode() {
		return mode;
	}

	SpanTracker(Sheet pSheet) {
		sheet = pSheet;
	}

	void setStart(int pStart) {
		start = pStart;
	}

	/** Pane record fields: the split column (x) and row (y), first row and column of the far pane, active pane. */
	void setSplitX(int x) {
		start = x;
	}

	void setSplitY(int y) {
		length = (short) y;
	}

	void setTopRow(int row) {
		// Stored relative to firstVisibleRow, so getTopRow returns the same row only while
		// firstVisibleRow is unchanged; for example, with firstVisibleRow 10, setTopRow(25) stores
		// 15.
		colCount = row - sheet.firstVisibleRow;
	}

	void setLeftColumn(int column) {
		rowCount = column - sheet.firstVisibleColumn;
	}

	int getSplitX() {
		return start;
	}

	int getSplitY() {
		return length;
	}

	/** The first row of the far pane (as setTopRow takes it). */
	int getTopRow() {
		return colCount + sheet.firstVisibleRow;
	}

	/** The first column of the far pane (as setLeftColumn takes it). */
	int getLeftColumn() {
		return rowCount + sheet.firstVisibleColumn;
	}

	byte getActivePane() {
		return mode;
	}

	/** A custom view's split position (as setSplitX/setSplitY). */
	void setSplitColumn(int column) {
		start = column;
	}

	void setSplitRow(int row) {
		length = (short) row;
	}

	void setActivePane(byte pane) {
		mode = pane;
	}

	void shiftRows(int rowIndex, int increment) {
		// Does nothing when the split row is at or above rowIndex, or when the offset is already 1
		// or less and rows are being removed.
		if (length <= rowIndex || (colCount <= 1 && increment < 0))
			return;

		// Also does nothing when rowIndex falls outside the window from firstVisibleRow up to, but
		// not including, firstVisibleRow + colCount.
		if (rowIndex < sheet.firstVisibleRow || rowIndex >= (sheet.firstVisibleRow + colCount))
			return;

		int end = rowIndex;

		// The offset never drops below 1, and increment is cut to match; for example, colCount 3
		// and increment -5 become colCount 1 and increment -2.
		if ((colCount + increment) <= 0) {
			increment = -colCount + 1;
			colCount = 1;
		} else {
			colCount = colCount + increment;
		}

		ArrayList list = sheet.getPaneRecords();
		length += (short) (increment);

		for (int i = 0; i < list.size(); i++) {
			HeaderSpec rec = (HeaderSpec) list.get(i);
			// A range flagged for deletion is removed, and j steps back so the element that moved
			// into slot j is still checked.
			for (int j = 0; j < rec.getRanges().size(); j++) {
				RangeBounds2 range = (RangeBounds2) rec.getRanges().get(j);
				boolean[] del = new boolean[1];
				RangeShifter.shiftRows(range, rowIndex, increment, del);
				if (!del[0])
					rec.getRanges().set(j, range);
				else {
					rec.getRanges().remove(j);
					j--;
				}
			}

			// Pane rows at or below the shifted row move by increment but never go below 0.
			if (rec.getRow() >= end) {
				rec.setRow(rec.getRow() + increment);
				if (rec.getRow() < 0)
					rec.setRow(0);
			}
		}
	}

	void setBounds(int pSpanCount, int pSpanSize, int pStart, int pSize) {
		rowCount = pSpanCount;
		colCount = pSpanSize;
		start = pStart;
		length = (short) pSize;
	}

	void setSize(int value) {
		length = (short) (value);
	}

	void shiftCells(int colIndex, int increment) {
		// Only a split column to the right of colIndex is shifted.
		if (!(start > colIndex))
			return;

		if (rowCount <= 1 && increment < 0)
			return;

		if (colIndex < sheet.firstVisibleColumn || colIndex >= (sheet.firstVisibleColumn + rowCount))
			return;

		int end = colIndex;
		if ((rowCount + increment) <= 0) {
			increment = -rowCount + 1;
			rowCount = 1;
		} else {
			rowCount = rowCount + increment;
		}

		boolean shiftTotally = false;
		start += increment;
		ArrayList list = sheet.getPaneRecords();
		for (int i = 0; i < list.size(); i++) {
			HeaderSpec h = (HeaderSpec) list.get(i);
			for (int j = 0; j < h.getRanges().size(); j++) {
				RangeBounds2 rect = (RangeBounds2) h.getRanges().get(j);

				boolean[] del = new boolean[1];
				RangeShifter.shiftColumns(rect, colIndex, increment, del);
				if (!del[0])
					h.getRanges().set(j, rect);
				else {
					h.getRanges().remove(j);
					j--;
				}
			}

			// Once any pane record loses all its ranges, the loop stops, leaving later records
			// unshifted, and the panes are rebuilt after the loop.
			if (h.getRanges().size() == 0) {
				shiftTotally = true;
				break;
			}

			if (h.getColumn() >= end) {
				h.setColumn(h.getColumn() + increment);

				if (h.getColumn() < end)
					h.setColumn(end);
			}
		}

		// After updatePanes returns, the sheet's tracker is given back the active pane held before
		// the call.
		byte mode2save = mode;
		if (shiftTotally) {
			sheet.updatePanes(rowCount == 0 ? 0 : rowCount, colCount == 0 ? 0 : colCount, rowCount, colCount);
			sheet.getSpanTracker().mode = mode2save;
		}
	}

	void setSpanBounds(int start, int pSize, int pSpanCount, int pSpanSize) {
		this.start = start;
		length = (short) pSize;
		rowCount = pSpanCount;
		colCount = pSpanSize;
	}

	int getLength() {
		return length;
	}

	void setSpanCount(int value) {
		rowCount = value;
	}

	void resize(int pStart, int pSize, int pSpanCount, int pSpanSize) {
		// A zero span count clears pStart and a zero span size clears pSize; if both end up zero,
		// there is no split and the call throws.
		if (pSpanCount == 0)
			pStart = 0;

		if (pSpanSize == 0)
			pSize = 0;

		if (pStart == 0 && pSize == 0)
			throw new IllegalArgumentException();

		start = pStart;
		length = (short) pSize;
		rowCount = pSpanCount;
		colCount = pSpanSize;

		// The mode is 1 with no split column, 2 with no split row, and 0 with both. For example,
		// resize(5, 0, 2, 0) gives mode 2, colCount 0 and a first column of 5 - 2 = 3. A count
		// larger than its split is clamped to the split, and the first cell becomes 0.
		if (pStart == 0) {
			mode = 1;
			rowCount = 0;

			if (pSpanSize > pSize) {
				colCount = pSize;
				pSpanSize = 0;
			} else {
				pSpanSize = pSize - pSpanSize;
			}

			pSpanCount = 0;
		} else if (pSize == 0) {
			mode = 2;
			colCount = 0;
			if (pSpanCount > pStart) {
				rowCount = pStart;
				pSpanCount = 0;
			} else {
				pSpanCount = pStart - pSpanCount;
			}

			pSpanSize = 0;
		} else {
			mode = 0;
			int maxSpanSize = pSize;
			int maxSpanCount = pStart;
			if (pSpanSize > maxSpanSize) {
				colCount = maxSpanSize;
				pSpanSize = 0;
			} else {
				pSpanSize = maxSpanSize - pSpanSize;
			}

			if (pSpanCount > maxSpanCount) {
				rowCount = maxSpanCount;
				pSpanCount = 0;
			} else {
				pSpanCount = maxSpanCount - pSpanCount;
			}
		}

		// Walks the first visible column down past hidden columns; the next loop does the same for
		// rows.
		int diff = pSpanCount;
		if (diff != 0) {
			while (diff >= 0) {
				int index = sheet.getWorksheet().getColumns().indexFor(diff);
				if (index > -1 ? sheet.getWorksheet().getColumns().getItemAt(index).isHidden() : false)
					diff--;
				else
					break;
			}
		}

		pSpanCount = diff;
		diff = pSpanSize;
		if (diff != 0) {
			while (diff >= 0) {

				int index = sheet.getWorksheet().getCellStore().indexOfRow(diff);
				if (index > -1 ? sheet.getWorksheet().getCellStore().rowAt(index, false).isHidden() : false)
					diff--;
				else
					break;
			}
		}
		// A row walk that runs past 0 is clamped to row 0.
		pSpanSize = diff >= 0 ? diff : 0;
		sheet.firstVisibleColumn = pSpanCount;
		sheet.firstVisibleRow = pSpanSize;
		rebuildRecord();
	}

	public void setPosition(int pPosition) {
		start = pPosition;
	}

	int getStart() {
		return start;
	}

	void setSpanSize(int value) {
		colCount = value;
	}

	int getSpanCount() {
		return rowCount;
	}

	int getSpanSize() {
		return colCount;
	}

	public void setLength(int value) {
		length = (short) value;
	}

	public int getSize() {
		return length;
	}

	public int getPosition() {
		return start;
	}

	/**
	 * Installs a new selection list that always begins with pane 0x03 at the first visible cell.
	 * Pane 0x01 or 0x02 follows for a one-way split, or 0x02, 0x01 and 0x00 for a split in both
	 * directions. The last pane added sits at (start, length).
	 */
	void rebuildRecord() {
		SelectionList anchorRecord = new SelectionList(sheet);
		sheet.setSelections(anchorRecord);
		HeaderSpec pane;
		if (start == 0) {
			pane = new HeaderSpec(0x03);
			pane.setPosition(sheet.firstVisibleColumn, sheet.firstVisibleRow);
			CollectionUtils.instance.append(anchorRecord, pane);
			pane = new HeaderSpec(0x01);
			mode = 1;
		} else if (length == 0) {
			pane = new HeaderSpec(0x03);
			pane.setPosition(sheet.firstVisibleColumn, sheet.firstVisibleRow);
			CollectionUtils.instance.append(anchorRecord, pane);
			pane = new HeaderSpec(0x02);
			mode = 2;
		} else {
			pane = new HeaderSpec(0x03);
			pane.setPosition(sheet.firstVisibleColumn, sheet.firstVisibleRow);
			CollectionUtils.instance.append(anchorRecord, pane);

			pane = new HeaderSpec(0x02);
			pane.setPosition(start, sheet.firstVisibleRow);
			CollectionUtils.instance.append(anchorRecord, pane);

			pane = new HeaderSpec(0x01);
			pane.setPosition(sheet.firstVisibleColumn, length);
			CollectionUtils.instance.append(anchorRecord, pane);

			pane = new HeaderSpec(0x00);
			mode = 0;
		}

		pane.setPosition(start, length);
		CollectionUtils.instance.append(anchorRecord, pane);
	}
}
