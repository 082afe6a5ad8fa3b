/*
 * Lists the field entries that belong to a page-break set. `findValues` looks up those entries'
 * values through the book's pivot caches, using the owner's index to pick the cache and the
 * owner's name to pick the field.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.common.util.collections.ListUtil;

public
class ElementList extends ListBase<FieldEntry> {

    PageBreakSet owner;

    ElementList(PageBreakSet owner) {
        this.owner = owner;
    }

    /**
     * Returns the index the entry now has. For example, after two earlier adds it returns 2, which
     * `get(2)` then reads back.
     */
    int addElement(FieldEntry c) {
        ListUtil.add(this.items, c);
        return this.items.size() - 1;
    }

    PageBreakSet getOwner() {
        return this.owner;
    }

    ArrayList findValues() {
        // Returns the values of the first cached field whose name equals the owner's name. The
        // result is null when no cache matches the owner's index or no field matches the name.
        ChartHolder chartHolder = this.owner.getDocument().getBook().getPivotCaches().find(this.owner.index);
        if (chartHolder != null) {
            ArrayList vector = chartHolder.fields;
            int n = vector.size();
            for (int i = 0; i < n; i++) {
                ColumnInfo refCompo = (ColumnInfo)vector.get(i);
                if (refCompo.name.equals(this.owner.getName())) {
                    return refCompo.values;
                }
            }
        }
        return null;
    }

    @Override
    public FieldEntry get(int i) {
        return this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
