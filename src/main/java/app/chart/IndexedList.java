/*
 * A list of indexed items where add returns the new item's index, which is the size minus one; get
 * goes through getAt's cast.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

class IndexedList extends ListBase {
	public int add(IndexedItem indexedItem) {
		ListUtil.addItem(this.items, indexedItem);
		return this.items.size() - 1;
	}

	public IndexedItem getAt(int i) {
		return (IndexedItem) this.items.get(i);
	}

	@Override
	public Object get(int i) {
		return getAt(i);
	}
}
