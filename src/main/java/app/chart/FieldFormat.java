package app.chart;

/**
 * The extended settings of a pivot field (record 0x100): the option bits (low two bytes), the
 * layout flags (third byte: 0x20 outline form, 0x80 subtotals at the top; 0 tabular), the number
 * of items its top/bottom filter shows, the sort and filter data fields (-1 none), the number
 * format and the subtotal caption.
 */
class FieldFormat {
    int options = 0x1E;
    byte flags;
    int showCount = 10;
    short sortField = -1;
    short showField = -1;
    short formatIndex;
    String subtotalName;
    /** The number format the index names. */
    Object format;
}
