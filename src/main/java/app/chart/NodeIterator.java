package app.chart;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the children of one node in order, reading the sibling chain as it goes.
 */
class NodeIterator implements Iterator {
    private final Element2 parent;
    private Element2 next;

    NodeIterator(Element2 parent) {
        this.parent = parent;
        this.next = parent.getFirstChild();
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public Object next() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        Element2 current = next;
        next = current.getNextSibling();
        return current;
    }
}
