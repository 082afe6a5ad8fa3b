/*
 * A plain holder of a nullable Long key, a count and a mutable item list; setLabel stores nothing.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

class Group {
	private Long key;
	private long count;
	private List<LabelValue> items = new ArrayList<LabelValue>();

	public Long getKey() {
		return key;
	}

	public long getCount() {
		return count;
	}

	public void setKey(Long key) {
		this.key = key;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setLabel(String label) {
	}

	public List<LabelValue> getItems() {
		// Returns the field itself, so callers' changes show up in the group.
		return items;
	}
}
