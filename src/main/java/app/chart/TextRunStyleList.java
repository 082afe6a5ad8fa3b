package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The columns of a table, left to right. Each column (a TextRunStyle) knows this list as its
 * parent, and through it the table.
 */
class TextRunStyleList implements Iterable<TextRunStyle> {
    private final Table2 table;
    private final ArrayList<TextRunStyle> columns = new ArrayList<>();

    TextRunStyleList(Table2 table) {
        this.table = table;
    }

    Table2 getTable() {
        return table;
    }

    int getCount() {
        return columns.size();
    }

    /** The column called name (any case), or null. */
    TextRunStyle findByName(String name) {
        for (TextRunStyle column : this) {
            if (column.getName() != null && column.getName().equalsIgnoreCase(name)) {
                return column;
            }
        }
        return null;
    }

    TextRunStyle get(int index) {
        return columns.get(index);
    }

    void insert(int index, TextRunStyle column) {
        columns.add(index, column);
    }

    void add(TextRunStyle column) {
        columns.add(column);
    }

    void removeAt(int index) {
        columns.remove(index);
    }

    @Override
    public Iterator<TextRunStyle> iterator() {
        return columns.iterator();
    }

    /** Whether the table shows a totals row under its data. */
    boolean hasTotals() {
        return table.isTotalsRowShown();
    }

    /**
     * The id for a new column: one past the highest id in use (a column stores its id plus one as
     * its level), so ids stay unique after columns are removed.
     */
    int nextColumnId() {
        int max = 0;
        for (TextRunStyle column : columns) {
            max = Math.max(max, column.level);
        }
        return max;
    }

    /** Replaces the columns by copies of the source's columns, in the same order. */
    void copyFrom(TextRunStyleList source, ResourceIdMapper mapper) {
        columns.clear();
        for (TextRunStyle column : source.columns) {
            TextRunStyle copy = new TextRunStyle(this);
            columns.add(copy);
            copy.copyFrom(column, mapper);
        }
    }
}
