package app.chart;

/**
 * Record 219 (220 ends it): how a cache field is grouped, the field it groups (4 bytes, -1 for
 * none) and the kind of grouping (4 bytes).
 */
class FieldGroupRecord extends RecordBase {
    FieldGroupRecord(FieldInfo group) {
        recordType = 219;
        data = new byte[8];
        putInt(data, 0, group.fieldIndex);
        putInt(data, 4, group.kind);
    }
}
