package app.chart;

import java.util.ArrayList;

/**
 * An ordered list of items; subclasses give get the type of the items they hold.
 */
public class BaseTokenList<T> implements Iterable<T> {
    protected ArrayList<T> items = new ArrayList<>();

    public int getCount() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    public java.util.Iterator<T> iterator() {
        return items.iterator();
    }

    public void clear() {
        items.clear();
    }

    public void add(T item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public boolean remove(Object item) {
        return items.remove(item);
    }

    public T set(int index, T item) {
        return items.set(index, item);
    }
}
