/*
 * An iterable wrapper over an ArrayList that subclasses fill through the protected items field.
 * Removal, lookup, count and iteration pass straight to that list, so an out-of-range index
 * throws.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ListBase<T> implements Iterable<T> {
	protected ArrayList<T> items = new ArrayList<>();

	public void removeAt(int i) {
		ArrayList<T> arrayList = this.items;
		arrayList.remove(i);
	}

	public void clear() {
		this.items.clear();
	}

	public T get(int index) {
		return this.items.get(index);
	}

	public int getCount() {
		return this.items.size();
	}

	@Override
	public Iterator<T> iterator() {
		return this.items.iterator();
	}
}
