package app.chart;

/**
 * The fields of a pivot table by axis: all fields of the cache, and the row (axis 1), column
 * (axis 2), page (axis 4) and data (axis 8) fields in their order; with the table's field
 * caption and its flags (1 row grand totals, 2 has column fields, 8 grand totals shown).
 */
class FieldSets {
    final PivotTable owner;
    ItemList8 allFields;
    final ItemList8 rowFields;
    final ItemList8 columnFields;
    final ItemList8 pageFields;
    final ItemList8 dataFields;
    /** The caption of the data fields' header. */
    String title;
    /** The view's option bits (record 0xB0). */
    int options;
    private int flags;

    FieldSets(PivotTable owner) {
        this.owner = owner;
        allFields = new ItemList8(owner, 0);
        rowFields = new ItemList8(owner, 1);
        columnFields = new ItemList8(owner, 2);
        pageFields = new ItemList8(owner, 4);
        dataFields = new ItemList8(owner, 8);
    }

    boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    void setFlag(boolean on, int flag) {
        flags = on ? flags | flag : flags & ~flag;
    }
}
