/*
 * Ordered list of Row2 rows belonging to one Series.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

public class RowList2 extends BaseTokenList<Row2> {
	private Series parent;
	RowList2(Series parent) {
		this.parent = parent;
	}
	int addRow(int rowIndex) {
		Row2 row;
		row = new Row2(parent, rowIndex);
		// Ids come from the series collection's shared counter, post-incremented, so each added
		// row gets the next unused number.
		row.setId(parent.getSeriesCollection().getCounters().nextId++);
		ListUtil.add(items, row);
		return getCount() - 1;
	}
	void append(Row2 aRow) {
		ListUtil.add(items, aRow);
	}
	/**
	 * Appends copies after any rows already here; each copy is listed before its contents are
	 * copied.
	 */
	void copyRowsFrom(RowList2 rowList, ResourceIdMapper context) {
		Row2 rowCopy;
		for (int index = 0; index < rowList.getCount(); index ++) {
			rowCopy = new Row2(parent, rowList.get(index).getRowIndex(), rowList.get(index).getSpanCount());
			ListUtil.add(items,(rowCopy));
			rowCopy.copyFrom(rowList.get(index), context);
		}
	}
	@Override
	public Row2 get(int index) {
		return items.get(index);
	}
}
