package app.chart;

import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;

/**
 * One list of a pivot table's fields. The axis code says which: 0 all fields (one per cache
 * field, by cache field index), 1 row, 2 column, 4 page, 8 data fields, as in
 * PivotTable.getFieldsByType.
 */
public class PivotFieldCollection {
    PivotTable table;
    int axisCode;
    ArrayList items = new ArrayList();
    /** Cleared by reset() before each layout walk over the list. */
    private boolean lastFlag;

    PivotFieldCollection(PivotTable table, int axisCode) {
        this.table = table;
        this.axisCode = axisCode;
    }

    /**
     * All fields of a table: one field per cache field, in cache order, each indexed by its
     * position and titled with the cache field's name.
     */
    PivotFieldCollection(PivotTable table, ChartHolder cache) {
        this(table, 0);
        ArrayList fields = cache == null ? null : cache.fields;
        if (fields == null) {
            return;
        }
        for (int i = 0; i < fields.size(); i++) {
            ColumnInfo info = (ColumnInfo) fields.get(i);
            Attributes field = new Attributes();
            field.model = table;
            field.owner = this;
            field.columnInfo = info;
            field.setIndex(i);
            field.setName(info.name);
            items.add(field);
        }
    }

    int getAxis() {
        return axisCode;
    }

    int size() {
        return items.size();
    }

    int getCount() {
        return items.size();
    }

    Attributes getItem(int index) {
        return (Attributes) items.get(index);
    }

    Attributes getRow(int index) {
        return (Attributes) items.get(index);
    }

    void addItem(Attributes field) {
        items.add(field);
    }

    /** The first field whose name equals title, ignoring case; null when none does. */
    Attributes findByTitle(String title) {
        for (int i = 0; i < items.size(); i++) {
            Attributes field = (Attributes) items.get(i);
            if (StringUtils.equalsIgnoreCase(field.getName(), title)) {
                return field;
            }
        }
        return null;
    }

    boolean isLastFlag() {
        return lastFlag;
    }

    void reset() {
        lastFlag = false;
    }
}
