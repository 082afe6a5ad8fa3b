package app.chart;

/**
 * Record 223 (224 ends it): a grouping by ranges (of numbers, or date parts), its kind and its
 * number of group items (4 bytes each).
 */
class FormulaBodyRecord extends RecordBase {
    FormulaBodyRecord(FieldInfo group) {
        recordType = 223;
        data = new byte[8];
        putInt(data, 0, group.kind);
        putInt(data, 4, group.values == null ? 0 : group.values.size());
    }
}
