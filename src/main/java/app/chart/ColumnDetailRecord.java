package app.chart;

/**
 * Record 189 (190 ends it): the start of a cache field's items, their count (4 bytes) and what
 * kinds of value they hold (4 bytes: 1 text, 2 numbers, 4 whole numbers only, 8 dates, 16 times).
 */
class ColumnDetailRecord extends RecordBase {
    ColumnDetailRecord(ColumnInfo field) {
        recordType = 189;
        data = new byte[8];
        putInt(data, 0, field.values == null ? 0 : field.values.size());
        putInt(data, 4, (field.hasText() ? 1 : 0) | (field.hasDouble() ? 2 : 0) | (field.hasInteger() ? 4 : 0)
                | (field.hasDate() ? 8 : 0) | (field.hasTime() ? 16 : 0));
    }
}
