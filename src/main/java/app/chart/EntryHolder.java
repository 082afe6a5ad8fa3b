/*
 * Holds one Entry; setKey takes a key but keeps nothing.
 */
package app.chart;

public class EntryHolder {
	
	private Entry entry;
	public EntryHolder() {
		super();
	}

	public void setKey(Long key) {
	}

	public Entry getEntry() {
		return this.entry;
	}

	public void setEntry(Entry entry) {
		this.entry = entry;
	}

}
