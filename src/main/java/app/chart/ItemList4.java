/*
 * List of sheet objects; add appends an item and returns its zero-based index, and get casts the
 * stored item back.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;

public class ItemList4 extends ListBase {
    ItemList4() {
    }

    int add(SheetObject obj) {
        ListUtil.add(this.items, obj);
        return this.items.size() - 1;
    }

    @Override
    public SheetObject get(int index) {
        return (SheetObject) this.items.get(index);
    }
}
