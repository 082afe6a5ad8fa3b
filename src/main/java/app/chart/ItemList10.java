package app.chart;

import app.chart.common.util.collections.ListUtil;
import java.util.Iterator;

class ItemList10 extends ListBase {
    public Span2 getItem(int index) {
        return (Span2) this.items.get(index);
    }

    void addItem(Span2 item) {
        ListUtil.add(this.items, item);
    }

    /**
     * Appends copies of start, length and text, so the lists share no Span2 objects. Existing items
     * are kept.
     */
    void copyItems(ItemList10 source, ResourceIdMapper mapper) {
        Iterator iterator = source.iterator();

        while (iterator.hasNext()) {
            Span2 item = (Span2) iterator.next();
            Span2 copy = new Span2();
            copy.start = item.start;
            copy.length = item.length;
            copy.text = item.text;
            this.addItem(copy);
        }

    }

    /**
     * Goes through getItem, so an item that is not a Span2 throws ClassCastException.
     */
    @Override
    public Object get(int index) {
        return this.getItem(index);
    }
}
