package app.chart;

/**
 * A pivot table data item (record 0xC5): the field it summarizes, the summary function (0 sum ...
 * 10 varp), the "show values as" mode, its base field and base item, the number format and the
 * caption. The binary (XLSB) reader fills the same values under its own names (the function is
 * one store): flags = display mode, offset = base field, count = base item, styleId = format index,
 * styleName = format, formulaText = caption.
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
    int flags;
    int offset;
    int count;
    short styleId;
    Object styleName;
    String formulaText;

    /** The source field's index (the data field's own field), 0 when not linked. */
    int getFieldIndex() {
        if (row != null && row.anchorRow instanceof Attributes) {
            return ((Attributes) row.anchorRow).index;
        }
        return row == null ? 0 : row.index;
    }
}
