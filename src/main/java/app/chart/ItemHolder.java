/*
 * Holds an item list that may be absent. The count and the iterator both treat a null list as
 * empty, while getItems returns the field as is, possibly null.
 */
package app.chart;

import java.util.ArrayList;

class ItemHolder implements Iterable
{
    private ArrayList items;
    
    ArrayList getItems() {
        return this.items;
    }
    
    void setItems(final ArrayList items) {
        this.items = items;
    }

    /** The number of items; 0 while no list is set. */
    int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public java.util.Iterator iterator() {
        return items == null ? java.util.Collections.emptyIterator() : items.iterator();
    }
}
