package app.chart;

import app.chart.common.util.CollectionUtils;

/**
 * Defines a set of range values in list.
 * 
 */
public class RangeList extends ListBase {

	private int start;

	private int end;

	RangeList(PairList group, int start, int end) {
		super();
		// start and end are stored as given and never change afterwards.
		this.start = start;
		this.end = end;
	}

	/**
	 * Adds an entry to the end of the list
	 * 
	 * @param axis
	 *            the entry to be added
	 * @return the index of the added entry
	 */
	int addEntry(RangeItem axis) {
		// Returns the new entry's position: after adding to 2 entries, it returns 2.
		CollectionUtils.ListUtil.add(items, axis);
		return getCount() - 1;
	}

	/**
	 * Returns the end.
	 * 
	 * @return the end.
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * Returns the start.
	 * 
	 * @return the start.
	 */
	public int getStart() {
		return start;
	}

	@Override
	public RangeItem get(int index) {
		return (RangeItem) items.get(index);
	}
}
