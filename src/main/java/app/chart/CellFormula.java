package app.chart;

/**
 * A pivot table data item (record 0xC5; the binary reader's 293 holds the same values): the field
 * it summarizes, the summary function (0 sum ... 10 varp), the "show values as" mode, its base
 * field and base item, the number format and the caption.
 */
class CellFormula {
    /** The data field (pivot field) this item belongs to. */
    Attributes row;
    int function;
    int displayFormat;
    short baseField;
    short baseItem;
    short formatIndex;
    Object format;
    String name;

    /** The source field's index (the data field's own field), 0 when not linked. */
    int getFieldIndex() {
        if (row != null && row.anchorRow instanceof Attributes) {
            return ((Attributes) row.anchorRow).index;
        }
        return row == null ? 0 : row.index;
    }
}
