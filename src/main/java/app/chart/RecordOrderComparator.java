/*
 * Orders SortKey objects by ascending integer rank; a rank of -1 is computed from the key's source
 * by UnitConverter.toIntValue and cached on the key, so it is computed only once.
 */
package app.chart;

import java.util.Comparator;

class RecordOrderComparator implements Comparator {

	RecordOrderComparator() {
	}

	@Override
	public int compare(Object e0, Object e1) {
		SortKey a = (SortKey) e0;
		SortKey b = (SortKey) e1;
		int i = a.rank;
		if (i == -1) {
			i = a.rank = UnitConverter.toIntValue(a.source);
		}

		int id = b.rank;
		if (id == -1) {
			id = b.rank = UnitConverter.toIntValue(b.source);
		}

		return i > id ? 1 : (id > i ? -1 : 0);
	}
}
