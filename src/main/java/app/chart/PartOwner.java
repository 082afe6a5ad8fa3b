package app.chart;

import java.util.ArrayList;

/**
 * The formats of a pivot table: each entry (PivotFormat) is a cell format applied to a pivot area.
 * parent is the table.
 */
public class PartOwner {
    PivotTable parent;
    private final ArrayList<PivotFormat> items = new ArrayList<>();

    PartOwner(PivotTable table) {
        this.parent = table;
    }

    PartOwner() {
    }

    PivotFormat get(int index) {
        return items.get(index);
    }

    short getCount() {
        return (short) items.size();
    }

    void add(PivotFormat item) {
        items.add(item);
    }

    boolean remove(Object item) {
        return items.remove(item);
    }
}
