package app.chart;

/**
 * One table part of a sheet as the sheet part lists it (records 660 to 662): the table and the
 * relationship to its part, whose id StringRecord5 (661) writes.
 */
class RowBreakEntry {
    final Table2 table;
    final Relationship part;

    RowBreakEntry(Table2 table, Relationship part) {
        this.table = table;
        this.part = part;
    }
}
